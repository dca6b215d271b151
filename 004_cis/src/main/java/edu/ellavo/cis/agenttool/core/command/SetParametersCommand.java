/*
 * Replaces the entire parameter list of a Method, ProtocolMessage, TriggerRelationship, Goal or
 * Action as an undoable GEF command. The constructor reads the object's current list before any
 * change, execute installs the new list, and undo puts the captured list back. All three dispatch
 * on the same five runtime types in the same order, so the first matching type decides which
 * getter or setter is used.
 */
package edu.ellavo.cis.agenttool.core.command;

import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.PropertyAwareObject;
import edu.ellavo.cis.agenttool.core.model.capability.Method;
import edu.ellavo.cis.agenttool.core.model.goal.TriggerRelationship;
import edu.ellavo.cis.agenttool.core.model.plan.Action;
import edu.ellavo.cis.agenttool.core.model.protocol.ProtocolMessage;

import java.util.List;

import org.eclipse.gef.commands.Command;

public class SetParametersCommand extends Command {

    /**
     * The list execute installs, kept by reference exactly as passed in.
     */
    private final List<Parameter> newParameters;

    private final PropertyAwareObject obj;

    /**
     * Captured at construction time, so undo restores the list the object had when the command was
     * built, not the one it had when execute ran.
     */
    private final List<Parameter> oldParameters;

    public SetParametersCommand(final PropertyAwareObject o, final List<Parameter> p) {
        obj = o;
        if (obj instanceof Method) {
            oldParameters = ((Method) obj).getParameters();
        } else if (obj instanceof ProtocolMessage) {
            oldParameters = ((ProtocolMessage) obj).getParameters();
        } else if (obj instanceof TriggerRelationship) {
            oldParameters = ((TriggerRelationship) obj).getParameters();
        } else if (obj instanceof Goal) {
            oldParameters = ((Goal) obj).getParameters();
        } else if (obj instanceof Action) {
            oldParameters = ((Action) obj).getParameters();
        } else {
            // Any other object type is rejected here, before the command can ever be executed or
            // placed on a command stack.
            throw new IllegalArgumentException();
        }
        newParameters = p;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.gef.commands.Command#execute()
     */
    @Override
    public void execute() {
        if (obj instanceof Method) {
            ((Method) obj).setParameters(newParameters);
        } else if (obj instanceof ProtocolMessage) {
            ((ProtocolMessage) obj).setParameters(newParameters);
        } else if (obj instanceof TriggerRelationship) {
            ((TriggerRelationship) obj).setParameters(newParameters);
        } else if (obj instanceof Goal) {
            ((Goal) obj).setParameters(newParameters);
        } else if (obj instanceof Action) {
            ((Action) obj).setParameters(newParameters);
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Reinstalls oldParameters; redo is not overridden, so GEF's default redo calls execute and
     * sets newParameters again.
     */
    public void undo() {
        if (obj instanceof Method) {
            ((Method) obj).setParameters(oldParameters);
        } else if (obj instanceof ProtocolMessage) {
            ((ProtocolMessage) obj).setParameters(oldParameters);
        } else if (obj instanceof TriggerRelationship) {
            ((TriggerRelationship) obj).setParameters(oldParameters);
        } else if (obj instanceof Goal) {
            ((Goal) obj).setParameters(oldParameters);
        } else if (obj instanceof Action) {
            ((Action) obj).setParameters(oldParameters);
        } else {
            throw new IllegalArgumentException();
        }
    }
}
