/*
 * Creates a protocol message between two model elements, building on the shared relationship
 * command. The caller may set a location before execute. execute then builds a fresh message,
 * links it to both ends and names it after its type.
 */
package edu.ellavo.cis.agenttool.protocoldiagram.command.create;

import edu.ellavo.cis.agenttool.core.command.create.CreateRelationshipCommand;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.protocol.ProtocolMessage;

import org.eclipse.draw2d.geometry.Point;

public class CreateProtocolMessageCommand extends CreateRelationshipCommand {
	private Point location;

	public CreateProtocolMessageCommand(ModelElement parent,
			Relationship.RelationshipType type) {
		super(parent, type);
	}

	@Override
	public void execute() {
		relationship = new ProtocolMessage(parent, child, type);
		if (location != null) {
			relationship.setLocation(location);
		}
		parent.addSrcRelationship(relationship);
		child.addDestRelationship(relationship);
		// Only ASYNCHRONOUS and SYNCHRONOUS are accepted. Any other type throws, and by then the
		// message is already linked to both ends.
		switch (type) {
		case ASYNCHRONOUS:
			relationship.setName("asynchronous");
			break;
		case SYNCHRONOUS:
			relationship.setName("synchronous");
			break;
		default:
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Sets the location of the message.
	 * 
	 * @param location
	 *            The location to set.
	 */
	public void setLocation(Point location) {
		this.location = location;
	}
}
