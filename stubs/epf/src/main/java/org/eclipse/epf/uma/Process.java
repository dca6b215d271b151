/*
 * Stand-in for the EPF method model type org.eclipse.epf.uma.Process, as 016_ape's views call it.
 */
package org.eclipse.epf.uma;

import java.util.List;

/**
 * A process: a named breakdown of activities and task descriptors.
 */
public interface Process {

	/**
	 * @return the process's name
	 */
	String getName();

	/**
	 * @return the top-level elements of the process, in order
	 */
	List<BreakdownElement> getBreakdownElements();
}
