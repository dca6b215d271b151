package edu.ellavo.cis.agenttool.core.command.create;

import edu.ellavo.cis.agenttool.core.command.ChangeNumberCommand;
import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship;

import java.util.Iterator;

import org.eclipse.gef.commands.Command;

/**
 * Create a Relationship command to create a relationship between 2 model elements.
 */
public class CreateRelationshipCommand extends Command {

    /** The child is the element that is the destination of the RelationshipType */
    protected ModelElement child;

    /** The parent is the element that is the source of the RelationshipType */
    protected final ModelElement parent;

    /** The Relationship created by the command. */
    protected Relationship relationship;

    /** The type of RelationshipType that is created by the command. */
    protected final Relationship.RelationshipType type;

    /** The command for changing the number of the child goal under a goal. */
    private ChangeNumberCommand cmd = null;

    /**
     * The child is left null until setChild is called; canExecute returns false until then.
     */
    public CreateRelationshipCommand(final ModelElement p, final Relationship.RelationshipType t) {
        parent = p;
        type = t;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.gef.commands.Command#canExecute()
     */
    @Override
    public boolean canExecute() {
        // A missing child is always refused. The && binds tighter than ||, so the self-link clause
        // reads (self-link and not PROTOCOL) and not ASSOCIATION_DIRECTED: a self-link is refused
        // unless the type is PROTOCOL or ASSOCIATION_DIRECTED.
        if ((child == null) || (child.equals(parent) && !type.equals(Relationship.RelationshipType.PROTOCOL))
                && !type.equals(Relationship.RelationshipType.ASSOCIATION_DIRECTED)) {
            return false;
        }
        // Models cannot have duplicate relationships (other than protocol, asynchronous and synchronous ones)
        if (!type.equals(Relationship.RelationshipType.PROTOCOL)
                && !type.equals(Relationship.RelationshipType.ASYNCHRONOUS)
                && !type.equals(Relationship.RelationshipType.SYNCHRONOUS)) {
            // Scans relationships arriving at the child for one of the same type from the same
            // parent.
            for (final Iterator iter = child.getDestRelationships().iterator(); iter.hasNext();) {
                final Relationship curRel = (Relationship) iter.next();
                if (curRel.getType().equals(type) && curRel.getParent().equals(parent)) {
                    return false;
                }
            }
        }
        // An element can have more than 1 Performs Relationship, but no more than one to the same type of child
        if (type.equals(Relationship.RelationshipType.PERFORMS)) {
            // Two PERFORMS links from the same parent are refused when their children share a
            // type, even if they are different elements.
            for (final Iterator iter = parent.getSrcRelationships(Relationship.RelationshipType.PERFORMS).iterator(); iter
                    .hasNext();) {
                final Relationship curRel = (Relationship) iter.next();
                if (curRel.getChild().getType().equals(child.getType())) {
                    return false;
                }
            }
        }

        return true;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.gef.commands.Command#execute()
     */
    @Override
    public void execute() {
        // A new Relationship is built only here; redo reattaches this same object, so its name,
        // roles and bendpoints come back unchanged.
        relationship = new Relationship(parent, child, type);
        parent.addSrcRelationship(relationship);
        child.addDestRelationship(relationship);
        switch (type) {
        case VALUE:
        case COMPOSITE:
        case AND:
        case OR:
            // Goal decomposition types also renumber the child goal beneath its parent.
            renameGoals();
            break;
        case ASSOCIATION_DIRECTED:
            relationship.setDestRole(child.getName());
            relationship.setDestMultiplicity("*");
            relationship.setName("association");
            if (parent.equals(child)) {
                // A self-link gets two bendpoints 60 units left of and 60 units above the
                // element's top-left corner, so the line loops outside the figure instead of
                // collapsing onto it.
                relationship.addBendpoint(relationship.getBendpoints().size(), parent.getBounds().getLocation().translate(-60, 0));
                relationship.addBendpoint(relationship.getBendpoints().size(), parent.getBounds().getLocation().translate(0, -60));
            }
            break;
        case ASSOCIATION:
            relationship.setDestRole(child.getName());
            relationship.setDestMultiplicity("*");
            relationship.setSrcRole(parent.getName());
            relationship.setSrcMultiplicity("*");
            relationship.setName("association");
            break;
        case PROTOCOL:
            relationship.setName("protocol");
            if (parent.equals(child)) {
                relationship.addBendpoint(relationship.getBendpoints().size(), parent.getBounds().getLocation().translate(-60, 0));
                relationship.addBendpoint(relationship.getBendpoints().size(), parent.getBounds().getLocation().translate(0, -60));
            }
            break;
        default:
            break;
        }
    }

    public ModelElement getParent() {
        return parent;
    }

    /**
     * Return the type of relationshipType that this command represents.
     */
    public Relationship.RelationshipType getType() {
        return type;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.gef.commands.Command#redo()
     */
    @Override
    public void redo() {
        // Reuses the relationship built by execute instead of creating a new one.
        parent.addSrcRelationship(relationship);
        child.addDestRelationship(relationship);

        // The renumbering command is redone only if execute created one.
        if (cmd != null) {
            cmd.redo();
        }
    }

    public void setChild(final ModelElement m) {
        child = m;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.gef.commands.Command#undo()
     */
    @Override
    public void undo() {
        // The renumbering is undone after the links are detached.
        parent.removeSrcRelationship(relationship);
        child.removeDestRelationship(relationship);

        if (cmd != null) {
            cmd.undo();
        }
    }

    private void renameGoals() {
        if (parent instanceof Goal && child instanceof Goal) {
            final Goal parentGoal = (Goal) parent;
            final String parentNum = parentGoal.getNumber();
            if (!parentNum.equals("0")) {
                // Example: parent number 2 with three sources of this type, counting the link just
                // added, gives the child number 2.3. A parent numbered "0" leaves the child's
                // number as it is.
                cmd = new ChangeNumberCommand((Goal) child, parentNum + "." + parentGoal.countSrcRels(type));
                // A renumber refused by canExecute is still kept in cmd, so undo and redo still
                // call it.
                if (cmd.canExecute()) {
                    cmd.execute();
                }
            }
        }
    }
}
