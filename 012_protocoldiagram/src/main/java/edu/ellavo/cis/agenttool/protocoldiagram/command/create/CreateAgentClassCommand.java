/*
 * Adds an agent class to a schema as an undoable command, naming it through the schema when the
 * name is empty and giving it a fixed shape.
 */
package edu.ellavo.cis.agenttool.protocoldiagram.command.create;

import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.protocol.AgentClass;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

public class CreateAgentClassCommand extends Command {
	private final AgentClass agentClass;

	private final Rectangle bounds;

	private final Schema schema;

	public CreateAgentClassCommand(AgentClass agentClass, Rectangle bounds,
			Schema schema) {
		this.agentClass = agentClass;
		this.bounds = bounds;
		this.schema = schema;

	}

	@Override
	public void execute() {
		if (agentClass.getName().equals("")) {
			agentClass.setName(schema.generateUniqueName("Agent"));
		}
		agentClass.setParent(schema);
		// Only the drop x is kept. The top is pinned at 20 and the size at 100 by 600, so a drop
		// at (140, 300) gives (140, 20, 100, 600).
		agentClass.setBounds(new Rectangle(bounds.x, 20, 100, 600));
		schema.addChild(agentClass);
	}

	@Override
	public void undo() {
		schema.removeChild(agentClass);
	}

}
