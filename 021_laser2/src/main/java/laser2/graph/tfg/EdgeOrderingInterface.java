/*
 * Ordering strategy: initialize receives the edges once, and getEdges then yields them in the
 * strategy's order.
 */
package laser2.graph.tfg;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public interface EdgeOrderingInterface extends Cloneable, Serializable {

	public void initialize(Vector edges);

	public Enumeration getEdges();

	public Object clone();

}
