/*
 * Holds the nodes, optional start and exit nodes, and local variables of one task inside a Tfg,
 * and writes them out in dot graph format. Nodes and variables are accepted only after checks that
 * they belong to the same Tfg or task. Removing a node also clears any start or exit reference to
 * it. Subclasses supply getType, which appears here only in exception messages and toString. The
 * dot output is either a standalone graph that includes edges, or a subgraph block that lists only
 * local nodes.
 */
package laser2.flavers.abstracttfg;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import laser2.alphabet.Alphabet;
import laser2.alphabet.AlphabetException;
import laser2.alphabet.Label;
import laser2.graph.tfg.LocalNodeInterface;
import laser2.graph.tfg.TaskInterface;
import laser2.graph.tfg.TfgInterface;
import laser2.graph.tfg.TfgNodeInterface;
import laser2.graph.tfg.Variable;
import laser2.util.DotGraphHelper;
import laser2.util.VisualizableException;

public abstract class AbstractTask implements TaskInterface
{
	private static final long serialVersionUID = 5331740955844778489L;
	
	private TfgInterface tfg;
	private String name;
	private int ID;
	private AbstractTfgNode startNode;
	private AbstractTfgNode exitNode;
	/**
	 * Keeps nodes in insertion order, which is the order getAllNodes and the dot output visit
	 * them. addNode keeps this list free of duplicates.
	 */
	private Vector allNodes;
	/**
	 * Can come back null from deserialized data that lacks this field, so readObject replaces null
	 * with an empty list.
	 */
	private List localVariables;
	
	private void init(String name, int ID, TfgInterface tfg)
	{
		this.tfg = tfg;
		this.name = name;
		this.ID = ID;
		
		allNodes = new Vector();
		
		localVariables = new LinkedList();
	}
	
	protected AbstractTask(String name, int ID, TfgInterface tfg)
	{
		init(name, ID, tfg);
	}
	
	public TfgInterface getTfg()
	{
		return tfg;
	}
	
	public String getName()
	{
		return name;
	}
	
	public int getID()
	{
		return ID;
	}
	
	protected abstract String getType();
	
	/**
	 * Adds a clone of each distinct label found among the task's nodes, in node order. A label
	 * already in the alphabet is skipped, so two nodes with the same label add it once. Because
	 * containsLabel is checked first, an AlphabetException from addLabel is rethrown unchecked as
	 * InternalError.
	 */
	public Alphabet getAlphabet()
	{
		Alphabet alphabet = new Alphabet();
		
		Enumeration allNodesEnum = getAllNodes();
		while(allNodesEnum.hasMoreElements())
		{
			TfgNodeInterface currentNode = (TfgNodeInterface)allNodesEnum.nextElement();
			Label currentLabel = currentNode.getLabel();
			
			if(alphabet.containsLabel(currentLabel) == false)
			{
			  try
				{
				  alphabet.addLabel((Label)currentLabel.clone());
				}
			  catch(AlphabetException ae)
			  {
				  throw new laser2.util.InternalError(this, ae);
			  }
			}
		}
		
		return alphabet;
	}
	
	public TfgNodeInterface getStartNode()
	{
		return startNode;
	}
	
	public void setStartNode(TfgNodeInterface startNode) throws AbstractTfgException
	{
		// The cast makes a node that is not an AbstractTfgNode fail with ClassCastException.
		// Membership is then tested by task ID, and on failure the stored start node stays
		// unchanged.
		AbstractTfgNode beginNode = (AbstractTfgNode)startNode;
		if(beginNode.isInTask(getID()) == false)
			throw new AbstractTfgException("The startNode, " + beginNode + ", is not in this " + getType() + ", " + this);
		
		this.startNode = beginNode;
	}
	
	public TfgNodeInterface getExitNode()
	{
		return exitNode;
	}
	
	public void setExitNode(TfgNodeInterface exitNode) throws AbstractTfgException
	{
		// Uses the same task-ID check as setStartNode, so a rejected node leaves the previous exit
		// node in place.
		AbstractTfgNode endNode = (AbstractTfgNode)exitNode;
		if(endNode.isInTask(getID()) == false)
			throw new AbstractTfgException("The endNode, " + endNode + ", is not in this " + getType() + ", " + this);
		
		this.exitNode = endNode;
	}
	
	public void addNode(TfgNodeInterface node) throws AbstractTfgException
	{
		// The node must belong to this same graph object. Duplicates are found with
		// Vector.contains, which compares with equals.
		if(node.getGraph() != getTfg())
			throw new AbstractTfgException("The node must belong to this Tfg.");
		
		if(allNodes.contains(node) == true)
			throw new AbstractTfgException("The node was already added to this " + getType() + ".");
		
		allNodes.addElement(node);
	}
	
	public void removeNode(TfgNodeInterface node)
	{
		// Clearing the start and exit references first keeps them from pointing at a removed node.
		// Removing a node that is not in the list leaves the list as it is.
		if(node == startNode)
			startNode = null;
		
		if(node == exitNode)
			exitNode = null;
		
		allNodes.removeElement(node);
	}
	
	public Enumeration getAllNodes()
	{
		return allNodes.elements();
	}
	
	/**
	 * Gives subclasses the mutable list itself, so changes made through it skip addNode's checks.
	 */
	protected List internalGetAllNodes()
	{
		return allNodes;
	}
	
	public int numberOfNodes()
	{
		return allNodes.size();
	}
	
	/**
	 * The variable must be local, and its task name must equal this task's name. It is registered
	 * with the whole Tfg, which must be an AbstractTfg, before it is added here. If that
	 * registration throws, this task's list is not changed.
	 */
	public void addLocalVariable(Variable localVariable) throws AbstractTfgException
	{
		if(localVariable.isLocal() == false)
			throw new AbstractTfgException("Variable, " + localVariable.getName() + ", is not local.");
		if(localVariable.getTaskName().equals(getName()) == false)
			throw new AbstractTfgException("Variable, " + localVariable.getName() + ", is not contained within " + getType() + ", " + getName());
		
		((AbstractTfg)getTfg()).addVariable(localVariable);
		
		localVariables.add(localVariable);
	}
	
	public void removeLocalVariable(Variable localVariable) throws AbstractTfgException
	{
		if(localVariable.isLocal() == false)
			throw new AbstractTfgException("Variable, " + localVariable.getName() + ", is not local.");
		// Ownership is tested here by the identity of the variable's task object, not by name.
		if(localVariable.getTask() != this)
			throw new AbstractTfgException("Variable, " + localVariable.getName() + ", is not contained within " + getType() + ", " + getName());
		
		((AbstractTfg)getTfg()).removeVariable(localVariable);
		
		localVariables.remove(localVariable);
	}
	
	public List getLocalVariables()
	{
		// Returns a new list on each call, so callers and copy can change it without touching this
		// task's list.
		return new LinkedList(localVariables);
	}
	
	/**
	 * Creates a task with the same name in newTfg and adds a clone of each local variable to it.
	 * Only the name and the local variables carry over: nodes and start or exit nodes are not
	 * copied.
	 */
	protected AbstractTask copy(AbstractTfg newTfg) throws AbstractTfgException
	{
		AbstractTask newTask = (AbstractTask)newTfg.getTask(newTfg.addTask(getName()));
		
	  Iterator localVariablesItr = getLocalVariables().iterator();
	  while(localVariablesItr.hasNext())
	  {
		  Variable oldLocalVariable = (Variable)localVariablesItr.next();
		  Variable newLocalVariable = (Variable)oldLocalVariable.clone();
		  
		  newTask.addLocalVariable(newLocalVariable);
	  }
	  
		return newTask;
	}
	
	/**
	 * Each attribute line gets a four-space indent. The start and exit node IDs are added only
	 * when those nodes are set, so a task without them still renders.
	 */
	protected String getDotSubgraphAttributes() throws VisualizableException
	{
		String indent = "    ";
		StringBuffer toReturn = new StringBuffer();
		
		toReturn.append(indent + DotGraphHelper.toOuterDotAttribute("color", "blue"));
		toReturn.append(indent + DotGraphHelper.toDotNodeAttributeList(DotGraphHelper.toInnerDotAttribute("style", "filled")) + "\n");
		
		toReturn.append(indent + DotGraphHelper.toOuterDotAttribute("label", "\"" + getName() + "\""));
		if(getStartNode() != null)
			toReturn.append(indent + DotGraphHelper.toOuterDotAttribute("start_node", getStartNode().getID() + ""));
		if(getExitNode() != null)
			toReturn.append(indent + DotGraphHelper.toOuterDotAttribute("exit_node", getExitNode().getID() + ""));
		
		toReturn.append(indent + DotGraphHelper.toOuterDotAttribute("node_count", numberOfNodes() + ""));
		
	  Iterator variablesItr = getLocalVariables().iterator();
	  while(variablesItr.hasNext())
	  {
		  Variable currentVariable = (Variable)variablesItr.next();
	    toReturn.append(indent + DotGraphHelper.toOuterDotAttribute(currentVariable.toDot()));
	  }
		
		return toReturn.substring(0, toReturn.length());
	}
	
	public void toDot(File outFile) throws IOException, VisualizableException
	{
		BufferedWriter out = new BufferedWriter(new FileWriter(outFile));
		
		// Closing in finally releases the file even when writing throws.
		try
		{
			toDot(out);
		}
		finally
		{
			out.close();
		}
	}
	
	public void toDot(Writer out) throws IOException, VisualizableException
	{
		toDot(out, true);
	}
	
	/**
	 * When graph is true, this writes a full graph: the header, the attributes, every node, then
	 * the control-flow edges that stay inside the task, and finally the closing brace. When graph
	 * is false, it writes a subgraph keyed by the task ID that holds only LocalNodeInterface nodes
	 * and no edges.
	 */
	protected void toDot(Writer out, boolean graph) throws IOException, VisualizableException
	{
		if(graph == true)
		{
			DotGraphHelper.writeLine(out, DotGraphHelper.toDotGraphHeader("\"" + getName() + "\""));
			DotGraphHelper.writeLine(out, getDotSubgraphAttributes());
			
			Enumeration taskNodes = getAllNodes();
			while(taskNodes.hasMoreElements())
			{
				AbstractTfgNode currentNode = (AbstractTfgNode)taskNodes.nextElement();
				DotGraphHelper.writeLine(out, "    " + currentNode.toDot());
			}
			
			taskNodes = getAllNodes();
			int taskID = getID();
			while(taskNodes.hasMoreElements())
			{
				AbstractTfgNode currentNode = (AbstractTfgNode)taskNodes.nextElement();
				
				Enumeration taskSuccessorEdges = currentNode.getCFSuccessorEdges();
				while(taskSuccessorEdges.hasMoreElements())
				{
					try
					{
						AbstractTfgEdge currentEdge = (AbstractTfgEdge)taskSuccessorEdges.nextElement();
						
						AbstractTfgNode nextNode = (AbstractTfgNode)currentEdge.getDestinationNode();
						
						// An edge is drawn only when its destination is in this task and is not a
						// final node. Edges into a final node are left out even when that node
						// belongs to the task.
						if(nextNode.isInTask(taskID) == true && nextNode.isFinalNode() == false)
  						DotGraphHelper.writeLine(out, "    " + currentEdge.toDot());
					}
					catch(AbstractTfgException ate)
					{
						// An AbstractTfgException raised while inspecting an edge is rethrown
						// unchecked as InternalError.
						throw new laser2.util.InternalError(this, ate);
					}
				}
			}
			
			DotGraphHelper.writeLine(out, "}");
		}
		else
		{
			DotGraphHelper.writeLine(out, "  " + DotGraphHelper.toDotSubgraphHeader(getID()));
			DotGraphHelper.writeLine(out, getDotSubgraphAttributes());
			
			Enumeration taskNodes = getAllNodes();
			while(taskNodes.hasMoreElements())
			{
				AbstractTfgNode currentNode = (AbstractTfgNode)taskNodes.nextElement();
				
				if(currentNode instanceof LocalNodeInterface)
  				DotGraphHelper.writeLine(out, "    " + currentNode.toDot());
			}
			
			DotGraphHelper.writeLine(out, "  }");
		}
	}
	
	public String toString()
	{
		String toReturn = "";
		// For example, if getType returned "Thread", a task named main with ID 3 would print as
		// "Thread, main, with ID, 3".
		toReturn += getType() + ", " + getName() + ", with ID, " + getID();
		return toReturn;
	}
	
	private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException
	{
		in.defaultReadObject();
		
		// Restoring an empty list keeps later add, remove and copy calls from hitting null.
		if(localVariables == null)
			localVariables = new LinkedList();
	}
}
