package laser2.flavers.findpath;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;

import laser2.flavers.tuple.Tuple;
import laser2.graph.annotation.SourceManager;
import laser2.graph.tfg.TaskInterface;
import laser2.graph.tfg.TfgException;
import laser2.graph.tfg.TfgInterface;
import laser2.graph.tfg.TfgNodeInterface;
import laser2.util.SourceInfo;

/**
 * A step of a path: a TFG node and the tuple of FSA states on entering it.
 */
public class PathNode implements Serializable {
  private static final long serialVersionUID = 1L;
  private TfgNodeInterface tfgNode;
  private Tuple tuple;
  private int id;

  public PathNode(TfgNodeInterface tfgNode, Tuple tuple) {
    this.tfgNode = tfgNode;
    this.tuple = tuple;
    this.id = -1;
  }

  public TfgNodeInterface getTfgNode() {
    return this.tfgNode;
  }

  public Tuple getTuple() {
    return this.tuple;
  }

  /** Returns the position of this node in its path or graph.
   * @return the position, or -1 if in neither.
   */
  public int getID() {
    return this.id;
  }

  public void setID(int id) {
    this.id = id;
  }

  /** Returns the tasks the TFG node belongs to.
   * @return the tasks.
   */
  public Collection getTasks() {
    Collection tasks = new ArrayList();
    TfgInterface tfg = (TfgInterface)this.tfgNode.getGraph();
    Enumeration allTasks = tfg.getTasks();
    while (allTasks.hasMoreElements()) {
      TaskInterface task = (TaskInterface)allTasks.nextElement();
      try {
        if (this.tfgNode.isInTask(task.getID())) {
          tasks.add(task);
        }
      }
      catch (TfgException te) {
        throw new laser2.util.InternalError(this, te);
      }
    }
    return tasks;
  }

  /** Returns the first source place of the TFG node.
   * @return the place, or <code>null</code>.
   */
  public SourceInfo getSourceInfo() {
    Enumeration infos = new SourceManager().getAllSourceInfo(this.tfgNode);
    if (infos.hasMoreElements()) {
      return (SourceInfo)infos.nextElement();
    }
    return null;
  }

  /** Returns this step as one line, with the parts the options select.
   * @param options the print options.
   * @return the line.
   */
  public String print(PrintOptions options) {
    StringBuffer line = new StringBuffer();
    if (options.getIndex()) {
      line.append(this.id + ". ");
    }
    if (options.getEvent()) {
      line.append(this.tfgNode.getLabel().getFullName() + " ");
    }
    SourceInfo info = this.getSourceInfo();
    if (options.getSource() && info != null) {
      line.append(info.getFileName() + " ");
    }
    if (options.getLocation() && info != null) {
      line.append("line " + info.getLineNumber() + " ");
    }
    if (options.getTask()) {
      line.append("[");
      boolean first = true;
      java.util.Iterator tasks = this.getTasks().iterator();
      while (tasks.hasNext()) {
        line.append((first ? "" : ", ") + ((TaskInterface)tasks.next()).getName());
        first = false;
      }
      line.append("] ");
    }
    if (options.getTuple()) {
      line.append(this.tuple);
    }
    return line.toString().trim();
  }

  public String toString() {
    return "TfgNode: " + this.tfgNode + ", Tuple: " + this.tuple;
  }
}
