/*
 * Stand-in for the EPF method model class org.eclipse.epf.uma.impl.ActivityImpl: an activity of a
 * process, holding a breakdown of its own.
 */
package org.eclipse.epf.uma.impl;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.uma.BreakdownElement;

/**
 * An activity: a named, ordered list of breakdown elements.
 */
public class ActivityImpl extends MethodElementImpl implements BreakdownElement {

	private List<BreakdownElement> breakdownElements = new ArrayList<BreakdownElement>();

	/**
	 * @return the activity's elements, in order (a live list)
	 */
	public List<BreakdownElement> getBreakdownElements() {
		return breakdownElements;
	}
}
