/*
 * Shows a soft goal in a property sheet under the "Goal" category with four entries: number,
 * definition, description and preference. These come after the entries inherited from
 * ModelElementSource. Reads go straight to the element, cast to Goal. Edits to definition,
 * description and preference are each wrapped in a command, which runs only if canExecute allows
 * it. Any other id goes to the superclass.
 */
package edu.ellavo.cis.agenttool.core.properties;

import edu.ellavo.cis.agenttool.core.command.ChangeDefinitionCommand;
import edu.ellavo.cis.agenttool.core.command.ChangeDescriptionCommand;
import edu.ellavo.cis.agenttool.core.command.ChangePreferenceCommand;
import edu.ellavo.cis.agenttool.core.directedit.PreferenceValidator;
import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.goal.SoftGoal;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class SoftGoalSource extends ModelElementSource {
    /**
     * This is the category label shown in the sheet, which is the text "Goal". It is not the XML
     * name of a soft goal.
     */
    protected static final String SOFT_GOAL = "Goal";

    /**
     * Built lazily on the first getPropertyDescriptors call and reused after that.
     */
    private IPropertyDescriptor[] propertyDescriptors;

    public SoftGoalSource(SoftGoal softGoal) {
        super(softGoal);
    }

    public IPropertyDescriptor[] getPropertyDescriptors() {
        if (propertyDescriptors == null) {
            IPropertyDescriptor[] superDescriptors = super
                    .getPropertyDescriptors();

            // Number uses a plain PropertyDescriptor with no editor, and setPropertyValue has no
            // branch for it, so it can be viewed but not edited here.
            PropertyDescriptor numD = new PropertyDescriptor(
                    "NUMBER", "Number");
            numD.setCategory(SOFT_GOAL);
            
            PropertyDescriptor defD = new TextPropertyDescriptor(
                    "DEFINITION", "Definition");
            defD.setCategory(SOFT_GOAL);

            PropertyDescriptor descD = new TextPropertyDescriptor(
                    "DESCRIPTION", "Description");
            descD.setCategory(SOFT_GOAL);
            
            PropertyDescriptor prefD = new TextPropertyDescriptor(
                    "PREFERENCE", "Preference");
            // The cell editor runs preference text through this validator before the value reaches
            // setPropertyValue.
            prefD.setValidator(new PreferenceValidator());
            prefD.setCategory(SOFT_GOAL);

            // The array order is definition, description, preference, number, which differs from
            // the order of creation. With 2 inherited entries, the length is 6, definition is at
            // index 2 and number is at index 5.
            propertyDescriptors = new IPropertyDescriptor[superDescriptors.length + 4];
            System.arraycopy(superDescriptors, 0, propertyDescriptors, 0,
                    superDescriptors.length);
            propertyDescriptors[superDescriptors.length] = defD;
            propertyDescriptors[superDescriptors.length + 1] = descD;
            propertyDescriptors[superDescriptors.length + 2] = prefD;
            propertyDescriptors[superDescriptors.length + 3] = numD;
        }
        return propertyDescriptors;
    }

    public Object getPropertyValue(Object id) {
        if (id.equals("DEFINITION"))
            return ((Goal) elem).getDefinition();
        if (id.equals("DESCRIPTION"))
            return ((Goal) elem).getDescription();
        if (id.equals("PREFERENCE"))
            return Double.toString(((Goal) elem).getPreference());
        if (id.equals("NUMBER"))
            return ((Goal) elem).getNumber();
        return super.getPropertyValue(id);
    }

    public void setPropertyValue(Object id, Object value) {
        if (id.equals("DEFINITION")) {
            // The command is executed directly. If canExecute is false, the edit is dropped
            // without any message, and the same holds in the two branches below.
            Command cmd = new ChangeDefinitionCommand((Goal) elem, (String) value);
            if (cmd.canExecute())
                cmd.execute();
        } else if (id.equals("DESCRIPTION")) {
            Command cmd = new ChangeDescriptionCommand((Goal) elem,
                    (String) value);
            if (cmd.canExecute())
                cmd.execute();
        } else if (id.equals("PREFERENCE")) {
            Command cmd = new ChangePreferenceCommand((Goal) elem, (String) value);
            if (cmd.canExecute())
                cmd.execute();
        } else {
            // Ids not handled here, including NUMBER, go to ModelElementSource.
            super.setPropertyValue(id, value);
        }
    }
}
