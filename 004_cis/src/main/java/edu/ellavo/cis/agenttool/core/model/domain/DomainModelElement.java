/*
 * Gives domain diagram elements four ordered child lists: attributes, qualities, constraint
 * strings and methods. Each list has add, remove, getter and setter, and every successful change
 * or replacement fires a "CHILD" property change carrying the affected item or list. Subclasses
 * supply the type and XML form and read these lists through the getters.
 */
package edu.ellavo.cis.agenttool.core.model.domain;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.capability.Method;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.eclipse.draw2d.geometry.Rectangle;

public abstract class DomainModelElement extends ModelElement {
	/**
	 * Each list starts empty and non-null until a setter replaces it.
	 */
	private List<Attribute> attributes = new ArrayList<Attribute>();
	private List<Quality> qualities = new ArrayList<Quality>();
	private List<String> constraints = new ArrayList<String>();
	private List<Method> methods = new ArrayList<Method>();

	public DomainModelElement() {}

	public DomainModelElement(UUID id, String n, Rectangle bounds, Schema s) {
		super(id, n, bounds, s);
	}

	/**
	 * @param att
	 */
	public void addAttribute(Attribute att) {
		// ArrayList.add always returns true, so the event fires on every add, duplicates included,
		// with old value null and the added item as the new value.
		if (attributes.add(att)) {
			firePropertyChange("CHILD", null, att);
		}
	}

	/**
	 * @param qua
	 */
	public void addQuality(Quality qua) {
		if (qualities.add(qua)) {
			firePropertyChange("CHILD", null, qua);
		}
	}

	/**
	 * @return the qualities
	 */
	public List<Quality> getQualities() {
		return qualities;
	}

	/**
	 * @param qua
	 */
	public void removeQuality(Quality qua) {
		// remove drops only the first equal entry and returns false when none is found, in which
		// case no event fires; the removed item is sent as the old value.
		if (qualities.remove(qua)) {
			firePropertyChange("CHILD", qua, null);
		}
	}

	/**
	 * @param q
	 *            the qualities to set
	 */
	public void setQualities(List<Quality> q) {
		this.qualities = q;
		firePropertyChange("CHILD", null, q);
	}

	/**
	 * @param c
	 */
	public void addConstraint(String c) {
		if (constraints.add(c)) {
			firePropertyChange("CHILD", null, c);
		}
	}

	/**
	 * @param m
	 */
	public void addMethod(Method m) {
		if (methods.add(m)) {
			firePropertyChange("CHILD", null, m);
		}
	}

	/**
	 * @return the attributes
	 */
	public List<Attribute> getAttributes() {
		return attributes;
	}

	/**
	 * @return the constraints
	 */
	public List<String> getConstraints() {
		return constraints;
	}

	/**
	 * @return the methods
	 */
	public List<Method> getMethods() {
		return methods;
	}

	/**
	 * @param att
	 */
	public void removeAttribute(Attribute att) {
		if (attributes.remove(att)) {
			firePropertyChange("CHILD", att, null);
		}
	}

	/**
	 * @param c
	 */
	public void removeConstraint(String c) {
		// Constraints are plain strings, so removal matches by string equality: removing "x" drops
		// the first "x" entry.
		if (constraints.remove(c)) {
			firePropertyChange("CHILD", c, null);
		}
	}

	/**
	 * @param m
	 */
	public void removeMethod(Method m) {
		if (methods.remove(m)) {
			firePropertyChange("CHILD", m, null);
		}
	}

	/**
	 * @param a
	 *            the attributes to set
	 */
	public void setAttributes(List<Attribute> a) {
		// The caller's list is stored without copying, so later edits to it fire no event.
		this.attributes = a;
		firePropertyChange("CHILD", null, a);
	}

	/**
	 * @param c
	 *            the constraints to set
	 */
	public void setConstraints(List<String> c) {
		this.constraints = c;
		firePropertyChange("CHILD", null, c);
	}

	/**
	 * @param m
	 *            the methods to set
	 */
	public void setMethods(List<Method> m) {
		this.methods = m;
		firePropertyChange("CHILD", null, m);
	}

}
