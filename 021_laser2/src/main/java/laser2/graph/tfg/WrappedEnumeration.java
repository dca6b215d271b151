package laser2.graph.tfg;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Enumerates a vector once around, from a start index to its end and then
 * from its beginning up to the start index.
 */
public class WrappedEnumeration implements Enumeration {
	private Vector elements;
	private int start;
	private int count;

	public WrappedEnumeration(Vector elements, int start) {
		this.elements = elements;
		this.start = elements.isEmpty() ? 0 : start % elements.size();
		this.count = 0;
	}

	public boolean hasMoreElements() {
		return this.count < this.elements.size();
	}

	public Object nextElement() {
		if (!this.hasMoreElements()) {
			throw new NoSuchElementException();
		}
		return this.elements.elementAt((this.start + this.count++) % this.elements.size());
	}
}
