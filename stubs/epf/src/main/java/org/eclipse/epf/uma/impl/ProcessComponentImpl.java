/*
 * Stand-in for the EPF method model class org.eclipse.epf.uma.impl.ProcessComponentImpl: the
 * process component read from a deliveryprocesses/<name>/model.xmi file.
 */
package org.eclipse.epf.uma.impl;

import org.eclipse.epf.uma.Process;

/**
 * A process component, holding one process.
 */
public class ProcessComponentImpl extends MethodElementImpl {

	private Process process;

	/**
	 * @return the component's process
	 */
	public Process getProcess() {
		return process;
	}

	/**
	 * @param process the component's process
	 */
	public void setProcess(Process process) {
		this.process = process;
	}
}
