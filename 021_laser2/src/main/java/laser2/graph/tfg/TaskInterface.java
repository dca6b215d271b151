package laser2.graph.tfg;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.List;

import laser2.alphabet.Alphabet;

/**
 * A task of a task flow graph: its nodes, start and exit node and local variables.
 */
public interface TaskInterface extends Serializable {
	public TfgInterface getTfg();

	public String getName();

	public int getID();

	/** Returns the alphabet of the labels of the task's nodes.
	 * @return the alphabet.
	 */
	public Alphabet getAlphabet();

	public TfgNodeInterface getStartNode();

	public void setStartNode(TfgNodeInterface startNode) throws TfgException;

	public TfgNodeInterface getExitNode();

	public void setExitNode(TfgNodeInterface exitNode) throws TfgException;

	public Enumeration getAllNodes();

	public int numberOfNodes();

	public void addLocalVariable(Variable localVariable) throws TfgException;

	public void removeLocalVariable(Variable localVariable) throws TfgException;

	public List getLocalVariables();
}
