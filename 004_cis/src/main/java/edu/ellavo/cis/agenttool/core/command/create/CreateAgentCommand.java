/*
 * Adds an Agent to a Schema at given bounds as an undoable GEF command; execute names, parents and
 * places the agent, and undo detaches it.
 */
package edu.ellavo.cis.agenttool.core.command.create;

import edu.ellavo.cis.agenttool.core.model.Agent;
import edu.ellavo.cis.agenttool.core.model.Schema;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

public class CreateAgentCommand extends Command {

    private final Agent agent;

    private final Rectangle bounds;

    private final Schema schema;

    public CreateAgentCommand(final Agent a, final Rectangle b, final Schema p) {
        agent = a;
        bounds = b;
        schema = p;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.gef.commands.Command#execute()
     */
    @Override
    public void execute() {
        if (agent.getName().equals("")) {
            agent.setName(schema.generateUniqueName("Agent"));
        }
        agent.setParent(schema);
        agent.setBounds(bounds);
        schema.addChild(agent);
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.gef.commands.Command#undo()
     */
    @Override
    public void undo() {
        // Only the child link is removed; name, parent and bounds stay set, so redo through
        // execute keeps the generated name, which is no longer empty.
        schema.removeChild(agent);
    }
}
