/*
 * Stand-in for the EPF method model class org.eclipse.epf.uma.impl.WorkProductDescriptorImpl: the
 * use of a work product inside a process.
 */
package org.eclipse.epf.uma.impl;

import org.eclipse.epf.uma.WorkProductDescriptor;

/**
 * A work product descriptor, naming the artifact it stands for.
 */
public class WorkProductDescriptorImpl extends MethodElementImpl implements WorkProductDescriptor {

	private ArtifactImpl workProduct;

	/**
	 * @return the artifact described
	 */
	public ArtifactImpl getWorkProduct() {
		return workProduct;
	}

	/**
	 * @param workProduct the artifact described
	 */
	public void setWorkProduct(ArtifactImpl workProduct) {
		this.workProduct = workProduct;
	}
}
