/*
 * Stand-in for the EPF method model class org.eclipse.epf.uma.impl.TaskImpl: a task of a method
 * plug-in with its inputs.
 */
package org.eclipse.epf.uma.impl;

import java.util.ArrayList;
import java.util.List;

/**
 * A task defined in a method plug-in.
 */
public class TaskImpl extends MethodElementImpl {

	private List<ArtifactImpl> mandatoryInput = new ArrayList<ArtifactImpl>();
	private List<ArtifactImpl> optionalInput = new ArrayList<ArtifactImpl>();

	/**
	 * @return the artifacts the task needs (a live list)
	 */
	public List<ArtifactImpl> getMandatoryInput() {
		return mandatoryInput;
	}

	/**
	 * @return the artifacts the task may use (a live list)
	 */
	public List<ArtifactImpl> getOptionalInput() {
		return optionalInput;
	}
}
