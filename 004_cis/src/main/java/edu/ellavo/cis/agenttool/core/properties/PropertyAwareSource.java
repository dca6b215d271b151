package edu.ellavo.cis.agenttool.core.properties;

import edu.ellavo.cis.agenttool.core.command.ChangeNameCommand;
import edu.ellavo.cis.agenttool.core.directedit.NameValidator;
import edu.ellavo.cis.agenttool.core.model.PropertyAwareObject;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * Properties wrapper for PropertyAwareObjects.
 * 
 * @see org.eclipse.ui.views.properties.IPropertySource
 */
public class PropertyAwareSource implements IPropertySource {

    /**
     * Category shared with subclasses; NAME and the parent rows sit under it.
     */
    protected final static String COMMON = "Common";
    // these property components (for the categories) will each be displayed
    // as a tree node in the Properties view within Eclipse
    protected final PropertyAwareObject elem;
    private IPropertyDescriptor[] propertyDescriptors;

    public PropertyAwareSource(PropertyAwareObject e) {
        elem = e;
    }

    /**
     * Returns the object whose properties are being edited.
     * 
     * @return Object an instance of PropertyAwareObject
     */
    public Object getEditableValue() {
        return elem;
    }

    /**
     * Returns the descriptors for all of the editable properties of the target
     * element.
     * 
     * @return IPropertyDescriptor[] an array of the property descriptors for the
     * target element.
     */
    public IPropertyDescriptor[] getPropertyDescriptors() {
        // Built once per instance; subclasses copy this array first, so NAME is always the first
        // row.
        if (propertyDescriptors == null) {
            // common properties
            PropertyDescriptor nameD = new TextPropertyDescriptor("NAME", "Name");
            nameD.setCategory(COMMON);
            // we can edit names
            nameD.setValidator(new NameValidator());
            propertyDescriptors = new PropertyDescriptor[]{nameD};
        }
        return propertyDescriptors;
    }

    /**
     * Returns the value of a given property for the target element. These
     * properties must respect the properties listed for the target object.
     * 
     * @param id Object a key within the map of the properties for the target object.
     * @return Object
     */
    public Object getPropertyValue(Object id) {
        if (id.equals("NAME")) {
            return elem.getName();
        }
        // VISIBLE is answered though no descriptor lists it, as "true" or "false".
        if (id.equals("VISIBLE")) {
            return Boolean.toString(elem.isVisible());
        }
        // Unknown ids give null.
        return null;
    }

    /**
     * Always reports the property as not set.
     * @param id Object
     * @return boolean
     */
    public boolean isPropertySet(Object id) {
        // Returning false keeps the view from offering a reset for any property.
        return false;
    }

    /**
     * Does nothing; properties are not reset.
     * @param id Object
     */
    public void resetPropertyValue(Object id) {
        // no-op
    }

    /**
     * Changes the mapped value for a given property in the target object. 
     * @param id Object an object within the defined properties of the target object
     * @param value Object
     */
    public void setPropertyValue(Object id, Object value) {
        // Other ids are ignored; a non-String value fails the cast.
        if (id.equals("NAME")) {
            Command cmd = new ChangeNameCommand(elem, (String) value);
            if (cmd.canExecute()) {
                cmd.execute();
            }
        }
    }
}
