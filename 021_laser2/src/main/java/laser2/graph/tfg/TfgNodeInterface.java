package laser2.graph.tfg;

import laser2.alphabet.Label;
import laser2.graph.GraphNodeInterface;

/**
 * A node of a task flow graph, labelled with an event.
 */
public interface TfgNodeInterface extends GraphNodeInterface {
	public Label getLabel();

	/** Returns whether the node is labelled with the graph's tau label.
	 * @return <code>true</code> for a tau node.
	 */
	public boolean isTau();

	/** Returns the information an analysis attached to the node.
	 * @return the information, or <code>null</code>.
	 */
	public Object getAnalysisInformation();

	public void setAnalysisInformation(Object info);

	public void setPredecessorEdgeOrdering(EdgeOrderingInterface edgeOrdering);

	public void setSuccessorEdgeOrdering(EdgeOrderingInterface edgeOrdering);

	/** Returns whether the node belongs to a task.
	 * @param taskID the task's ID.
	 * @return <code>true</code> if it does.
	 * @throws TfgException the test cannot be done.
	 */
	public boolean isInTask(int taskID) throws TfgException;

	public int numberOfMIPSuccessors();
}
