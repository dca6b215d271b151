/*
 * Adds editable range maximum and minimum text entries, in the "Relationship" category, to the
 * property sheet of a trigger relationship, after the entries inherited from RelationshipSource.
 * Reads come from the relationship's getters. Writes build a ChangeRangeCommand, whose boolean
 * flag chooses the bound, and run it only when canExecute allows. All other ids pass to the
 * superclass.
 */
package edu.ellavo.cis.agenttool.core.properties;

import edu.ellavo.cis.agenttool.core.command.ChangeRangeCommand;
import edu.ellavo.cis.agenttool.core.model.goal.TriggerRelationship;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class TriggerSource extends RelationshipSource {
    /**
     * Combined descriptors, built once on first request and then returned unchanged.
     */
    private IPropertyDescriptor[] propertyDescriptors;

    public TriggerSource(TriggerRelationship tr) {
        super(tr);
    }

    public IPropertyDescriptor[] getPropertyDescriptors() {
        if (propertyDescriptors == null) {
            IPropertyDescriptor[] superDescriptors = super
                    .getPropertyDescriptors();
            PropertyDescriptor maxD = new TextPropertyDescriptor(
                    "MAX", "Range Maximum");
            maxD.setCategory("Relationship");

            PropertyDescriptor minD = new TextPropertyDescriptor(
                    "MIN", "Range Minimum");
            minD.setCategory("Relationship");

            // With n inherited entries, the maximum goes at index n and the minimum at n+1.
            propertyDescriptors = new IPropertyDescriptor[superDescriptors.length + 2];
            System.arraycopy(superDescriptors, 0, propertyDescriptors, 0,
                    superDescriptors.length);
            propertyDescriptors[superDescriptors.length] = maxD;
            propertyDescriptors[superDescriptors.length + 1] = minD;
        }
        return propertyDescriptors;
    }

    public Object getPropertyValue(Object id) {
        if (id.equals("MAX"))
            return ((TriggerRelationship) elem).getMax();
        if (id.equals("MIN"))
            return ((TriggerRelationship) elem).getMin();
        return super.getPropertyValue(id);
    }

    public void setPropertyValue(Object id, Object value) {
        if (id.equals("MAX")) {
            // Passing false makes this command act on the maximum; the MIN branch below passes
            // true. The typed text is handed over as a String without being parsed here.
            Command cmd = new ChangeRangeCommand((TriggerRelationship) elem,
                    (String) value, false);
            if (cmd.canExecute())
                cmd.execute();
        } else if (id.equals("MIN")) {
            Command cmd = new ChangeRangeCommand((TriggerRelationship) elem,
                    (String) value, true);
            if (cmd.canExecute())
                cmd.execute();
        } else {
            // Any id other than MAX or MIN is handled by RelationshipSource.
            super.setPropertyValue(id, value);
        }
    }
}
