/*
 * Holds a model element of type ACTION with an ordered list of Method children. It fires a "CHILD"
 * property change whenever that list gains, loses or is replaced, and writes itself as an Action
 * XML element holding its methods and outgoing relationships.
 */
package edu.ellavo.cis.agenttool.core.model.capability;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.xml.XMLWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.eclipse.draw2d.geometry.Rectangle;

public class CapabilityAction extends ModelElement {
	private List<Method> methods = new ArrayList<Method>();

	public CapabilityAction() {
	}

	public CapabilityAction(UUID id, String n, Rectangle bounds, Schema s) {
		super(id, n, bounds, s);
	}

	/**
	 * @param method
	 */
	public void addMethod(Method method) {
		// ArrayList.add always returns true, so every call fires the event, duplicates included,
		// with the added method as the new value.
		if (methods.add(method)) {
			firePropertyChange("CHILD", null, method);
		}
	}

	/**
	 * @return the methods
	 */
	public List<Method> getMethods() {
		return methods;
	}

	/* (non-Javadoc)
	 * @see edu.ellavo.cis.agenttool.core.model.ModelElement#getType()
	 */
	@Override
	public ModelElementType getType() {
		return ModelElementType.ACTION;
	}

	/**
	 * @param method
	 */
	public void removeMethod(Method method) {
		// Only the first equal entry is removed; if none matches, remove returns false and no
		// event fires.
		if (methods.remove(method)) {
			firePropertyChange("CHILD", method, null);
		}
	}

	/**
	 * @param m the methods to set
	 */
	public void setMethods(List<Method> m) {
		// The given list is stored itself, not a copy, so later edits made through it fire no
		// event.
		this.methods = m;
		firePropertyChange("CHILD", null, m);
	}

	/**
	 * @see edu.ellavo.cis.agenttool.core.model.ModelElement#writeXML()
	 */
	@Override
	public String writeXML() {
		StringBuilder xml = new StringBuilder();
		xml.append(XMLWriter.openElement("Action", this));
		xml.append(XMLWriter.writeMethods(this.methods));
		xml.append(XMLWriter.writeRelationships(getSrcRelationships()));
		xml.append(XMLWriter.closeElement("Action"));
		return xml.toString();
	}

}
