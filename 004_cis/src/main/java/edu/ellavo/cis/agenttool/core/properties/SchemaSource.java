/*
 * Exposes a schema's diagram type and embedded flag as two extra read-only entries in a property
 * sheet, added after the descriptors inherited from PropertyAwareSource. getPropertyDescriptors
 * builds the combined array on its first call and caches it. getPropertyValue answers the two new
 * ids and passes every other id to the superclass.
 */
package edu.ellavo.cis.agenttool.core.properties;

import edu.ellavo.cis.agenttool.core.model.Schema;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class SchemaSource extends PropertyAwareSource {
    protected static final String DIAGRAM = "Diagram";

    /**
     * Cache for the combined descriptors; null until the first getPropertyDescriptors call, then
     * reused on every later call.
     */
    private IPropertyDescriptor[] propertyDescriptors;

    public SchemaSource(Schema e) {
        super(e);
    }

    public IPropertyDescriptor[] getPropertyDescriptors() {
        if (propertyDescriptors == null) {
            IPropertyDescriptor[] superDescriptors = super
                    .getPropertyDescriptors();
            // A plain PropertyDescriptor has no cell editor, and no setPropertyValue branch exists
            // here, so the diagram type is display-only.
            PropertyDescriptor typeD = new PropertyDescriptor(
                    "DIAGRAM_TYPE", "Diagram Type");
            typeD.setCategory(DIAGRAM);
            PropertyDescriptor embD = new PropertyDescriptor("EMBEDDED", "Embedded");
            embD.setCategory(DIAGRAM);
            // The inherited entries keep their positions and the two new ones go at the end: with
            // 3 inherited descriptors the array has length 5, with type at index 3 and embedded at
            // 4.
            propertyDescriptors = new IPropertyDescriptor[superDescriptors.length + 2];
            System.arraycopy(superDescriptors, 0, propertyDescriptors, 0,
                    superDescriptors.length);
            propertyDescriptors[superDescriptors.length] = typeD;
            propertyDescriptors[superDescriptors.length + 1] = embD;
        }
        return propertyDescriptors;
    }

    public Object getPropertyValue(Object id) {
        if (id.equals("DIAGRAM_TYPE")) {
            return Schema.typeToString(((Schema) elem).getType());
        } else if (id.equals("EMBEDDED")) {
            // Given as the text "true" or "false" rather than a Boolean object.
            return Boolean.toString(((Schema)elem).isEmbedded());
        }
        return super.getPropertyValue(id);
    }

}
