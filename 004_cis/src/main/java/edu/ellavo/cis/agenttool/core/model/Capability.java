/*
 * A capability model element holding lists of attributes and failures. Adding or removing an item
 * fires a "CHILD" change only when the list reports a change. The item is passed as the new value
 * on add and as the old value on remove. writeXML emits attributes, then failures, then source
 * relationships inside a Capability element.
 */
package edu.ellavo.cis.agenttool.core.model;

import edu.ellavo.cis.agenttool.core.model.domain.Attribute;
import edu.ellavo.cis.agenttool.core.model.domain.Failure;
import edu.ellavo.cis.agenttool.core.xml.XMLWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.eclipse.draw2d.geometry.Rectangle;

public class Capability extends ModelElement {

	private List<Attribute> attributes = new ArrayList<Attribute>();
	private List<Failure> failures = new ArrayList<Failure>();

	public Capability() {
		super();
	}

	public Capability(UUID id, final String n, final Rectangle bounds, final Schema s) {
		super(id, n, bounds, s);
	}

	public void addAttribute(final Attribute att) {
		if (attributes.add(att))
			firePropertyChange("CHILD", null, att);
	}

	/**
	 * Returns the live list, so changes made through it fire no event.
	 */
	public List<Attribute> getAttributes() {
		return attributes;
	}

	public void addFailure(final Failure fai) {
		if (failures.add(fai))
			firePropertyChange("CHILD", null, fai);
	}

	public List<Failure> getFailures() {
		return failures;
	}

	public ModelElementType getType() {
		return ModelElementType.CAPABILITY;
	}

	public void removeAttribute(final Attribute att) {
		if (attributes.remove(att))
			firePropertyChange("CHILD", att, null);
	}

	public void removeFailure(final Failure fai) {
		if (failures.remove(fai))
			firePropertyChange("CHILD", fai, null);
	}

	/**
	 * Keeps the given list itself rather than a copy, and fires "CHILD" with the whole list as the
	 * new value; setFailures behaves the same way.
	 */
	public void setAttributes(List<Attribute> attributes) {
		this.attributes = attributes;
		firePropertyChange("CHILD", null, attributes);
	}

	public void setFailures(List<Failure> failures) {
		this.failures = failures;
		firePropertyChange("CHILD", null, failures);
	}

	public String writeXML() {
		StringBuilder xml = new StringBuilder();

		xml.append(XMLWriter.openElement("Capability", this));
		xml.append(XMLWriter.writeAttributes(getAttributes()));
		xml.append(XMLWriter.writeFailures(getFailures()));
		xml.append(XMLWriter.writeRelationships(getSrcRelationships()));
		xml.append(XMLWriter.closeElement("Capability"));
		return xml.toString();
	}

}
