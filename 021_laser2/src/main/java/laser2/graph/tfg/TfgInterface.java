package laser2.graph.tfg;

import java.util.Enumeration;
import java.util.List;

import laser2.alphabet.Alphabet;
import laser2.alphabet.Label;
import laser2.graph.GraphInterface;

/**
 * A task flow graph: a graph of labelled nodes divided into tasks, with
 * global and local variables and messaging (MIP) edges between tasks.
 */
public interface TfgInterface extends GraphInterface {
	/** Returns the alphabet of the node labels.
	 * @return the alphabet.
	 */
	public Alphabet getAlphabet();

	/** Returns the label of nodes with no event.
	 * @return the tau label.
	 */
	public Label getTau();

	/** Adds a task.
	 * @param name the task name, unique in the graph.
	 * @return the task's ID.
	 * @throws TfgException the name is taken.
	 */
	public int addTask(String name) throws TfgException;

	/** Returns a task by name.
	 * @param name the name.
	 * @return the task, or <code>null</code>.
	 */
	public TaskInterface getTask(String name);

	/** Returns a task by ID.
	 * @param taskID the ID.
	 * @return the task, or <code>null</code>.
	 */
	public TaskInterface getTask(int taskID);

	/** Enumerates the tasks in ID order.
	 * @return the tasks.
	 */
	public Enumeration getTasks();

	public int numberOfTasks();

	public boolean isValidTaskID(int taskID);

	public void addGlobalVariable(Variable variable) throws TfgException;

	public void removeGlobalVariable(Variable variable) throws TfgException;

	/** Returns a variable, global or local, by name.
	 * @param name the name.
	 * @return the variable, or <code>null</code>.
	 */
	public Variable getVariable(String name);

	public List getGlobalVariables();

	/** Returns the local variables of all tasks.
	 * @return the variables.
	 */
	public List getLocalVariables();

	/** Returns the labels of the alphabet that match a label.
	 * @param label the label, possibly with wildcards.
	 * @return the matching labels.
	 */
	public Enumeration getMatchingLabels(Label label);

	public int numberOfMIPEdges();

	/** Returns whether the messaging edges were added.
	 * @return <code>true</code> once addMIPEdges has run.
	 */
	public boolean doneMIPEdges();

	/** Adds the messaging edges with the graph's MIP strategy.
	 * @param args the strategy's arguments.
	 * @throws MIPException the strategy fails.
	 * @throws TfgException the graph cannot take the edges.
	 */
	public void addMIPEdges(Object[] args) throws MIPException, TfgException;

	/** Clears the analysis information of every node. */
	public void clearAnalysisInformation();

	public void setPredecessorEdgeOrdering(EdgeOrderingInterface edgeOrdering);

	public void setSuccessorEdgeOrdering(EdgeOrderingInterface edgeOrdering);

	/** Returns a graph reduced by the refinement policy, or a copy if there is none.
	 * @param args the policy's arguments.
	 * @return the reduced graph.
	 * @throws TfgException the reduction fails.
	 */
	public TfgInterface reduceTfgNodes(Object[] args) throws TfgException;

	public void setRefinementPolicy(laser2.graph.RefinementPolicy policy);
}
