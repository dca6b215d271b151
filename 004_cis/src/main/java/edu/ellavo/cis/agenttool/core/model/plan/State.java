/*
 * Internal plan state that owns an ordered list of actions; adding or removing an action fires a
 * CHILD change only when the list really changed, and its XML puts the actions before the outgoing
 * relationships.
 */
package edu.ellavo.cis.agenttool.core.model.plan;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.xml.XMLWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * An internal state of a plan diagram, holding the actions done in it.
 */
public class State extends ModelElement {

	private List<Action> actions = new ArrayList<Action>();

	public State() {
		super();
	}

	public State(UUID id, String name, Rectangle bounds, Schema s) {
		super(id, name, bounds, s);
	}

	public void addAction(Action action) {
		// List.add returns true whenever it adds, so every action passed here fires a change,
		// duplicates included.
		if (actions.add(action))
			firePropertyChange(CHILD, null, action);
	}

	public List<Action> getActions() {
		return actions;
	}

	@Override
	public ModelElementType getType() {
		return ModelElementType.STATE;
	}

	public void removeAction(Action action) {
		if (actions.remove(action))
			firePropertyChange(CHILD, action, null);
	}

	/**
	 * Replaces the whole list with the caller's own list, without copying it, and fires one CHILD
	 * change with the new list as its value.
	 */
	public void setActions(List<Action> a) {
		actions = a;
		firePropertyChange(CHILD, null, a);
	}

	/**
	 * The actions, then the relationships that start at this state.
	 */
	@Override
	public String writeXML() {
		StringBuilder xml = new StringBuilder();
		xml.append(XMLWriter.openElement("InternalState", this));
		xml.append(XMLWriter.writeActions(actions));
		xml.append(XMLWriter.writeRelationships(getSrcRelationships()));
		xml.append(XMLWriter.closeElement("InternalState"));
		return xml.toString();
	}
}
