/*
 * Shows a relationship's endpoints, and for associations its role names and multiplicities, in the
 * Properties view. Which descriptors appear depends on the relationship type at the first call;
 * after that the array is cached. Reads turn null strings into empty text. Writes dispatch on the
 * property id to name, multiplicity or role-name commands, each run only when the command allows
 * it.
 */
package edu.ellavo.cis.agenttool.core.properties;

import edu.ellavo.cis.agenttool.core.command.ChangeMultiplicityCommand;
import edu.ellavo.cis.agenttool.core.command.ChangeNameCommand;
import edu.ellavo.cis.agenttool.core.command.ChangeRoleNameCommand;
import edu.ellavo.cis.agenttool.core.model.Relationship;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * Properties wrapper for Relationship elements.
 */
public class RelationshipSource extends PropertyAwareSource {

    /**
     * Category for the four association-only properties.
     */
    protected final static String RELATIONSHIP = "Relationship";
    private IPropertyDescriptor[] propertyDescriptors;

    public RelationshipSource(Relationship e) {
        super(e);
    }

    @Override
    public IPropertyDescriptor[] getPropertyDescriptors() {
        // The type is checked only when the array is first built. A later type change does not
        // change which properties are listed.
        if (propertyDescriptors == null) {
            Relationship rel = (Relationship) elem;
            IPropertyDescriptor[] superDescriptors = super.getPropertyDescriptors();
            // common properties
            PropertyDescriptor parentD = new TextPropertyDescriptor("PARENT", "Parent");
            parentD.setCategory(COMMON);

            // Like Parent, editing Child renames that endpoint element (see setPropertyValue).
            PropertyDescriptor childD = new TextPropertyDescriptor("CHILD", "Child");
            childD.setCategory(COMMON);

            // Associations and directed associations get six extra entries; every other type,
            // PROTOCOL included, gets only Parent and Child.
            if (rel.getType().equals(Relationship.RelationshipType.ASSOCIATION)
                    || rel.getType().equals(Relationship.RelationshipType.ASSOCIATION_DIRECTED)) {
                // role and multiplicity are editable only for
                // associations
                PropertyDescriptor destMultiplicityD = new TextPropertyDescriptor("MULTIPLICITY_DEST",
                        "Destination Multiplicity");
                destMultiplicityD.setCategory(RELATIONSHIP);

                PropertyDescriptor srcMultiplicityD = new TextPropertyDescriptor("MULTIPLICITY_SRC",
                        "Source Multiplicity");
                srcMultiplicityD.setCategory(RELATIONSHIP);

                PropertyDescriptor destRoleD = new TextPropertyDescriptor("ROLE_DEST", "Destination Role Name");
                destRoleD.setCategory(RELATIONSHIP);

                PropertyDescriptor srcRoleD = new TextPropertyDescriptor("ROLE_SRC", "Source Role Name");
                srcRoleD.setCategory(RELATIONSHIP);

                // Order after the inherited name entry: parent, child, destination multiplicity,
                // source multiplicity, destination role, source role.
                propertyDescriptors = new IPropertyDescriptor[superDescriptors.length + 6];
                System.arraycopy(superDescriptors, 0, propertyDescriptors, 0, superDescriptors.length);
                propertyDescriptors[superDescriptors.length] = parentD;
                propertyDescriptors[superDescriptors.length + 1] = childD;
                propertyDescriptors[superDescriptors.length + 2] = destMultiplicityD;
                propertyDescriptors[superDescriptors.length + 3] = srcMultiplicityD;
                propertyDescriptors[superDescriptors.length + 4] = destRoleD;
                propertyDescriptors[superDescriptors.length + 5] = srcRoleD;
            } else {
                // non-associations
                propertyDescriptors = new IPropertyDescriptor[superDescriptors.length + 2];
                System.arraycopy(superDescriptors, 0, propertyDescriptors, 0, superDescriptors.length);
                propertyDescriptors[superDescriptors.length] = parentD;
                propertyDescriptors[superDescriptors.length + 1] = childD;

            }
        }
        return propertyDescriptors;
    }

    @Override
    public Object getPropertyValue(Object id) {
        if (id.equals("PARENT")) {
            // Endpoint names are read live, so renaming an endpoint shows up here too.
            return ((Relationship) elem).getParent().getName();
        }
        if (id.equals("CHILD")) {
            return ((Relationship) elem).getChild().getName();
        }
        if (id.equals("MULTIPLICITY_DEST")) {
            String str = ((Relationship) elem).getDestMultiplicity();
            // An unset multiplicity or role returns "" so the text cell editor shows an empty
            // field; the same mapping is repeated for all four.
            if (str != null) {
                return str;
            } else {
                return "";
            }
        }
        if (id.equals("MULTIPLICITY_SRC")) {
            String str = ((Relationship) elem).getSrcMultiplicity();
            if (str != null) {
                return str;
            } else {
                return "";
            }
        }
        if (id.equals("ROLE_DEST")) {
            String str = ((Relationship) elem).getDestRole();
            if (str != null) {
                return str;
            } else {
                return "";
            }
        }
        if (id.equals("ROLE_SRC")) {
            String str = ((Relationship) elem).getSrcRole();
            if (str != null) {
                return str;
            } else {
                return "";
            }
        }
        // common props
        return super.getPropertyValue(id);
    }

    @Override
    public void setPropertyValue(Object id, Object value) {
        // Handled here instead of in the superclass, so for types other than the three listed the
        // new name is dropped without notice.
        if (id.equals("NAME")) {
            Relationship rel = (Relationship) elem;
            Relationship.RelationshipType type = rel.getType();
            if (type.equals(Relationship.RelationshipType.ASSOCIATION)
                    || type.equals(Relationship.RelationshipType.ASSOCIATION_DIRECTED) || type.equals(Relationship.RelationshipType.PROTOCOL)) {
                Command cmd = new ChangeNameCommand(elem, (String) value);
                if (cmd.canExecute()) {
                    cmd.execute();
                }
            }
        } else if (id.equals("PARENT")) {
            // Renames the parent endpoint element; the relationship keeps pointing at the same
            // object.
            Command cmd = new ChangeNameCommand(((Relationship) elem).getParent(), (String) value);
            if (cmd.canExecute()) {
                cmd.execute();
            }
        } else if (id.equals("CHILD")) {
            Command cmd = new ChangeNameCommand(((Relationship) elem).getChild(), (String) value);
            if (cmd.canExecute()) {
                cmd.execute();
            }
        } else if (id.equals("MULTIPLICITY_SRC")) {
            // The boolean selects the end: true for source, false for destination. The same
            // convention applies to the role-name commands below.
            Command cmd = new ChangeMultiplicityCommand((Relationship) elem, (String) value, true);
            if (cmd.canExecute()) {
                cmd.execute();
            }
        } else if (id.equals("MULTIPLICITY_DEST")) {
            Command cmd = new ChangeMultiplicityCommand((Relationship) elem, (String) value, false);
            if (cmd.canExecute()) {
                cmd.execute();
            }
        } else if (id.equals("ROLE_SRC")) {
            Command cmd = new ChangeRoleNameCommand((Relationship) elem, (String) value, true);
            if (cmd.canExecute()) {
                cmd.execute();
            }
        } else if (id.equals("ROLE_DEST")) {
            Command cmd = new ChangeRoleNameCommand((Relationship) elem, (String) value, false);
            if (cmd.canExecute()) {
                cmd.execute();
            }
        } else {
            // Only ids not matched above reach here; with NAME handled locally, the superclass's
            // setPropertyValue acts on nothing.
            super.setPropertyValue(id, value);
        }
    }
}
