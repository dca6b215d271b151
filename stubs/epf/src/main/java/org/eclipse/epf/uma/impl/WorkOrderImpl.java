/*
 * Stand-in for the EPF method model class org.eclipse.epf.uma.impl.WorkOrderImpl: a link from a
 * task descriptor to its predecessor.
 */
package org.eclipse.epf.uma.impl;

import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.epf.uma.BreakdownElement;

/**
 * A work order, naming the predecessor of the element that holds it.
 */
public class WorkOrderImpl extends EObjectImpl {

	private BreakdownElement pred;

	/**
	 * @param pred the predecessor
	 */
	public WorkOrderImpl(BreakdownElement pred) {
		this.pred = pred;
	}

	/**
	 * @return the predecessor
	 */
	public BreakdownElement basicGetPred() {
		return pred;
	}
}
