/*
 * Stand-in for the EPF method model type org.eclipse.epf.uma.BreakdownElement, the element of a
 * process's work breakdown, as 016_ape's views call it.
 */
package org.eclipse.epf.uma;

/**
 * An element of a process's work breakdown: an activity, a task descriptor or a work product
 * descriptor.
 */
public interface BreakdownElement {

	/**
	 * @return the element's name
	 */
	String getName();
}
