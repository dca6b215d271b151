/*
 * Stand-in for the EPF method model class org.eclipse.epf.uma.impl.TaskDescriptorImpl: the use of
 * a task inside a process.
 */
package org.eclipse.epf.uma.impl;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.WorkProductDescriptor;

/**
 * A task descriptor with its predecessor links, inputs and outputs.
 */
public class TaskDescriptorImpl extends MethodElementImpl implements BreakdownElement {

	private List<WorkOrderImpl> linkToPredecessor = new ArrayList<WorkOrderImpl>();
	private List<WorkProductDescriptor> mandatoryInput = new ArrayList<WorkProductDescriptor>();
	private List<WorkProductDescriptor> output = new ArrayList<WorkProductDescriptor>();

	/**
	 * @return the links to the tasks this one follows (a live list)
	 */
	public List<WorkOrderImpl> getLinkToPredecessor() {
		return linkToPredecessor;
	}

	/**
	 * @return the work products the task needs (a live list)
	 */
	public List<WorkProductDescriptor> getMandatoryInput() {
		return mandatoryInput;
	}

	/**
	 * @return the work products the task makes (a live list)
	 */
	public List<WorkProductDescriptor> getOutput() {
		return output;
	}
}
