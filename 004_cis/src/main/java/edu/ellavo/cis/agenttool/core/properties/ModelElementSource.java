/*
 * Adds parent, bounds and UUID properties for diagram elements to the name entry from
 * PropertyAwareSource. The bounds appear as four separate text fields. An edit to any of them
 * parses the text, changes one field of the element's bounds rectangle, and applies the result
 * through a MoveElementCommand. Descriptors are built once and cached, and unknown ids are passed
 * up to the superclass.
 */
package edu.ellavo.cis.agenttool.core.properties;

import edu.ellavo.cis.agenttool.core.command.ChangeNameCommand;
import edu.ellavo.cis.agenttool.core.command.MoveElementCommand;
import edu.ellavo.cis.agenttool.core.model.ModelElement;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * Properties wrapper for ModelElements. All ModelElements can be resized and
 * moved.
 */
public class ModelElementSource extends PropertyAwareSource {

    /**
     * Category grouping X, Y, width and height.
     */
    protected final static String BOUNDS = "Bounds";
    private IPropertyDescriptor[] propertyDescriptors;

    public ModelElementSource(ModelElement e) {
        super(e);
    }

    @Override
    public IPropertyDescriptor[] getPropertyDescriptors() {
        // Built once per instance; later calls return the same array.
        if (propertyDescriptors == null) {
            IPropertyDescriptor[] superDescriptors = super.getPropertyDescriptors();
            // name is handled above in PropertyAwareSource
            // common properties
            PropertyDescriptor parentD = new TextPropertyDescriptor("PARENT", "Parent");
            parentD.setCategory(COMMON);
            // bounds properties
            // handles resize and moves with the coordinates
            PropertyDescriptor XD = new TextPropertyDescriptor("X", "X");
            XD.setCategory(BOUNDS);
            PropertyDescriptor YD = new TextPropertyDescriptor("Y", "Y");
            YD.setCategory(BOUNDS);
            PropertyDescriptor widthD = new TextPropertyDescriptor("WIDTH", "Width");
            widthD.setCategory(BOUNDS);
            PropertyDescriptor heightD = new TextPropertyDescriptor("HEIGHT", "Height");
            heightD.setCategory(BOUNDS);
            // read-only uuid
            PropertyDescriptor idD = new PropertyDescriptor("ID", "UUID");
            idD.setCategory(COMMON);

            // The +6 must equal the number of entries placed after the inherited ones, in the
            // order X, Y, width, height, UUID, parent.
            propertyDescriptors = new IPropertyDescriptor[superDescriptors.length + 6];
            System.arraycopy(superDescriptors, 0, propertyDescriptors, 0, superDescriptors.length);
            propertyDescriptors[superDescriptors.length] = XD;
            propertyDescriptors[superDescriptors.length + 1] = YD;
            propertyDescriptors[superDescriptors.length + 2] = widthD;
            propertyDescriptors[superDescriptors.length + 3] = heightD;
            propertyDescriptors[superDescriptors.length + 4] = idD;
            propertyDescriptors[superDescriptors.length + 5] = parentD;
        }
        return propertyDescriptors;
    }

    @Override
    public Object getPropertyValue(Object id) {
        if (id.equals("PARENT")) {
            return ((ModelElement) elem).getParent().getName();
        }
        if (id.equals("X")) {
            // Coordinates and sizes are returned as strings to suit the text cell editors.
            return Integer.toString(((ModelElement) elem).getBounds().x);
        }
        if (id.equals("Y")) {
            return Integer.toString(((ModelElement) elem).getBounds().y);
        }
        if (id.equals("WIDTH")) {
            return Integer.toString(((ModelElement) elem).getBounds().width);
        }
        if (id.equals("HEIGHT")) {
            return Integer.toString(((ModelElement) elem).getBounds().height);
        }
        if (id.equals("ID")) {
            return ((ModelElement) elem).getId().toString();
        }
        return super.getPropertyValue(id);
    }

    @Override
    public void setPropertyValue(Object id, Object value) {
        ModelElement element = (ModelElement) elem;
        if (id.equals("PARENT")) {
            //this works for other elements cos all have a name property
            Command cmd = new ChangeNameCommand(element.getParent(), (String) value);
            if (cmd.canExecute()) {
                cmd.execute();
            }
        } else if (id.equals("HEIGHT")) {
            try {
                // Non-numeric text such as "abc" throws NumberFormatException, which is caught
                // below, so nothing changes.
                int height = Integer.parseInt((String) value);
                // Values below -1 are ignored: "-5" leaves the height as it was, while "-1" and
                // "0" are applied.
                if (height >= -1) {
                    // The rectangle returned by getBounds is changed in place and then handed to
                    // the command.
                    Rectangle rect = element.getBounds();
                    rect.height = height;
                    Command cmd = new MoveElementCommand(element, rect);
                    if (cmd.canExecute()) {
                        cmd.execute();
                    }
                }
            } catch (NumberFormatException exp) {
                // fail quietly
            }
        } else if (id.equals("WIDTH")) {
            try {
                int width = Integer.parseInt((String) value);
                // Same lower bound as height: anything under -1 is dropped without notice.
                if (width >= -1) {
                    Rectangle rect = element.getBounds();
                    rect.width = width;
                    Command cmd = new MoveElementCommand(element, rect);
                    if (cmd.canExecute()) {
                        cmd.execute();
                    }
                }
            } catch (NumberFormatException exp) {
                // fail quietly
            }
        } else if (id.equals("X")) {
            try {
                // X and Y have no range check, so a value such as "-20" is applied as given.
                int x = Integer.parseInt((String) value);
                Rectangle rect = element.getBounds();
                rect.x = x;
                Command cmd = new MoveElementCommand(element, rect);
                if (cmd.canExecute()) {
                    cmd.execute();
                }
            } catch (NumberFormatException exp) {
                // fail quietly
            }
        } else if (id.equals("Y")) {
            try {
                int y = Integer.parseInt((String) value);
                Rectangle rect = element.getBounds();
                rect.y = y;
                Command cmd = new MoveElementCommand(element, rect);
                if (cmd.canExecute()) {
                    cmd.execute();
                }
            } catch (NumberFormatException exp) {
                // fail quietly
            }
        } else {
            // NAME and any unknown id go to PropertyAwareSource.
            super.setPropertyValue(id, value);
        }
    }
}
