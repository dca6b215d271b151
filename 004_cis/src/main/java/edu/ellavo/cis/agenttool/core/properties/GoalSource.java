/*
 * Exposes a goal's definition, description, preference and number in the Properties view, adding
 * them to the name, bounds, id and parent entries inherited from ModelElementSource. The
 * descriptor array is built on the first request and cached. Reads go straight to the Goal. Writes
 * are wrapped in change commands, and ids this class does not handle fall through to the
 * superclass.
 */
package edu.ellavo.cis.agenttool.core.properties;

import edu.ellavo.cis.agenttool.core.command.ChangeDefinitionCommand;
import edu.ellavo.cis.agenttool.core.command.ChangeDescriptionCommand;
import edu.ellavo.cis.agenttool.core.command.ChangePreferenceCommand;
import edu.ellavo.cis.agenttool.core.directedit.PreferenceValidator;
import edu.ellavo.cis.agenttool.core.model.Goal;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * Properties wrapper for Goal elements.
 */
public class GoalSource extends ModelElementSource {

    /**
     * Category under which all four goal-specific properties are grouped.
     */
    protected final static String GOAL = "Goal";
    private IPropertyDescriptor[] propertyDescriptors;

    public GoalSource(Goal e) {
        super(e);
    }

    @Override
    public IPropertyDescriptor[] getPropertyDescriptors() {
        if (propertyDescriptors == null) {
            IPropertyDescriptor[] superDescriptors = super.getPropertyDescriptors();
            // read-only properties
            PropertyDescriptor numD = new PropertyDescriptor("NUMBER", "Number");
            numD.setCategory(GOAL);
            // editable text properties
            PropertyDescriptor defD = new TextPropertyDescriptor("DEFINITION",
                    "Definition");
            defD.setCategory(GOAL);
            PropertyDescriptor descD = new TextPropertyDescriptor("DESCRIPTION",
                    "Description");
            descD.setCategory(GOAL);
            PropertyDescriptor prefD = new TextPropertyDescriptor("PREFERENCE",
                    "Preference");
            // The validator checks the preference text before setPropertyValue receives it.
            prefD.setValidator(new PreferenceValidator());
            prefD.setCategory(GOAL);

            // Inherited descriptors come first, then definition, description, preference and
            // number; the +4 must match the number of entries added.
            propertyDescriptors = new IPropertyDescriptor[superDescriptors.length + 4];
            System.arraycopy(superDescriptors, 0, propertyDescriptors, 0, superDescriptors.length);
            propertyDescriptors[superDescriptors.length] = defD;
            propertyDescriptors[superDescriptors.length + 1] = descD;
            propertyDescriptors[superDescriptors.length + 2] = prefD;
            propertyDescriptors[superDescriptors.length + 3] = numD;
        }
        return propertyDescriptors;
    }

    @Override
    public Object getPropertyValue(Object id) {
        if (id.equals("DEFINITION")) {
            return ((Goal) elem).getDefinition();
        }
        if (id.equals("DESCRIPTION")) {
            return ((Goal) elem).getDescription();
        }
        if (id.equals("PREFERENCE")) {
            // Returned as text for the text cell editor; for example, a preference of 0.5 is shown
            // as "0.5".
            return Double.toString(((Goal) elem).getPreference());
        }
        if (id.equals("NUMBER")) {
            // Returned as whatever getNumber yields, with no string conversion.
            return ((Goal) elem).getNumber();
        }
        return super.getPropertyValue(id);
    }

    @Override
    public void setPropertyValue(Object id, Object value) {
        if (id.equals("DEFINITION")) {
            // Each edit builds its command and runs it via execute() only if canExecute() allows
            // it; otherwise the value is silently dropped.
            Command cmd = new ChangeDefinitionCommand((Goal) elem, (String) value);
            if (cmd.canExecute()) {
                cmd.execute();
            }
        } else if (id.equals("DESCRIPTION")) {
            Command cmd = new ChangeDescriptionCommand((Goal) elem, (String) value);
            if (cmd.canExecute()) {
                cmd.execute();
            }
        } else if (id.equals("PREFERENCE")) {
            // The preference arrives as a String and is passed unparsed to the command.
            Command cmd = new ChangePreferenceCommand((Goal) elem, (String) value);
            if (cmd.canExecute()) {
                cmd.execute();
            }
        } else {
            super.setPropertyValue(id, value);
        }
    }
}
