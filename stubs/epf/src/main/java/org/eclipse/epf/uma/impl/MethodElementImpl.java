/*
 * Stand-in for the EPF method model class org.eclipse.epf.uma.impl.MethodElementImpl, the named
 * EMF object that the other stand-in elements extend.
 */
package org.eclipse.epf.uma.impl;

import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * A named element of a method library. Its resource (the file it was read from) is the EMF one
 * it was added to.
 */
public class MethodElementImpl extends EObjectImpl {

	private String name;

	/**
	 * @return the element's name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the element's name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The name, which the library tree shows.
	 */
	public String toString() {
		return name;
	}
}
