/*
 * Adds one Parameter to a Method, ProtocolMessage, TriggerRelationship, Goal or Action as an
 * undoable GEF command. execute calls addParameter and undo calls removeParameter with the same
 * Parameter object, both dispatching on the same five types in the same order.
 */
package edu.ellavo.cis.agenttool.core.command.create;

import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.PropertyAwareObject;
import edu.ellavo.cis.agenttool.core.model.capability.Method;
import edu.ellavo.cis.agenttool.core.model.goal.TriggerRelationship;
import edu.ellavo.cis.agenttool.core.model.plan.Action;
import edu.ellavo.cis.agenttool.core.model.protocol.ProtocolMessage;

import org.eclipse.gef.commands.Command;

public class CreateParameterCommand extends Command {

    private final PropertyAwareObject obj;

    private final Parameter parameter;

    /**
     * The constructor accepts any PropertyAwareObject; an unsupported type is only detected when
     * execute or undo runs.
     */
    public CreateParameterCommand(final PropertyAwareObject o, final Parameter p) {
        obj = o;
        parameter = p;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.gef.commands.Command#execute()
     */
    @Override
    public void execute() {
        // The first matching type wins, so an object that is an instance of several of these types
        // is handled by the earliest branch.
        if (obj instanceof Method) {
            ((Method) obj).addParameter(parameter);
        } else if (obj instanceof ProtocolMessage) {
            ((ProtocolMessage) obj).addParameter(parameter);
        } else if (obj instanceof TriggerRelationship) {
            ((TriggerRelationship) obj).addParameter(parameter);
        } else if (obj instanceof Goal) {
            ((Goal) obj).addParameter(parameter);
        } else if (obj instanceof Action) {
            ((Action) obj).addParameter(parameter);
        } else {
            // Reached for any other type; nothing has been modified at that point.
            throw new IllegalArgumentException();
        }
    }

    /**
     * Removes the same instance execute added; redo falls back to GEF's default, which calls
     * execute and adds it again.
     */
    public void undo() {
        if (obj instanceof Method) {
            ((Method) obj).removeParameter(parameter);
        } else if (obj instanceof ProtocolMessage) {
            ((ProtocolMessage) obj).removeParameter(parameter);
        } else if (obj instanceof TriggerRelationship) {
            ((TriggerRelationship) obj).removeParameter(parameter);
        } else if (obj instanceof Goal) {
            ((Goal) obj).removeParameter(parameter);
        } else if (obj instanceof Action) {
            ((Action) obj).removeParameter(parameter);
        } else {
            throw new IllegalArgumentException();
        }
    }
}
