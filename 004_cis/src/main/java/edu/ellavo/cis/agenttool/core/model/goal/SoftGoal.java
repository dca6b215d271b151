/*
 * A Goal of type SOFT_GOAL that answers property-sheet requests with a SoftGoalSource built on
 * first use and reused afterwards. It writes itself as a SoftGoal XML element wrapping its source
 * relationships.
 */
package edu.ellavo.cis.agenttool.core.model.goal;

import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.properties.SoftGoalSource;
import edu.ellavo.cis.agenttool.core.xml.XMLWriter;

import java.util.UUID;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * The SoftGoal class represents a Soft Goal that may be part of a Goal Diagram.
 */
public class SoftGoal extends Goal {
	/**
	 * Stays null until the first IPropertySource request, then holds the one source returned for
	 * every later request.
	 */
	private SoftGoalSource propertySource = null;

	public SoftGoal() {}

	public SoftGoal(UUID id, String name, String num, double p, Rectangle bounds, Schema s) {
		super(id, name, num, p, bounds, s);
	}

	/**
	 * Returns a lazily created property source for IPropertySource requests.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Object getAdapter(Class adapter) {
		// The check is identity on the Class object, so only exactly IPropertySource.class gets
		// the cached source; any other adapter type is passed up to Goal.
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new SoftGoalSource(this);
			}
			return propertySource;
		}
		return super.getAdapter(adapter);
	}

	/* (non-Javadoc)
	 * @see edu.ellavo.cis.agenttool.core.model.ModelElement#getType()
	 */
	@Override
	public ModelElementType getType() {
		return ModelElementType.SOFT_GOAL;
	}

	/**
	 * @see edu.ellavo.cis.agenttool.core.model.ModelElement#writeXML()
	 */
	@Override
	public String writeXML() {
		StringBuilder xml = new StringBuilder();
		xml.append(XMLWriter.openElement("SoftGoal", this));
		xml.append(XMLWriter.writeRelationships(getSrcRelationships()));
		xml.append(XMLWriter.closeElement("SoftGoal"));
		return xml.toString();
	}

}
