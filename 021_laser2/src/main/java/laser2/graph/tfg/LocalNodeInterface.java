/*
 * Node type that, unlike the marker node interfaces, exposes an associated task through getTask.
 */
package laser2.graph.tfg;

public interface LocalNodeInterface extends TfgNodeInterface {

	public TaskInterface getTask();

}
