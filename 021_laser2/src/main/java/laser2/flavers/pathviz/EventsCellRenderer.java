/*
 * Renders every EventListItem row with this one reused label: the item's string is the text, a
 * selected row gets yellow with a blue border, and other rows get the item's own colour.
 */
package laser2.flavers.pathviz;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Display the information at Cell
 *
 */

public class EventsCellRenderer extends JLabel implements ListCellRenderer {
    public EventsCellRenderer() {
        // Opaque, so the background colours set per row are actually painted.
        setOpaque(true);
    }
    public Component getListCellRendererComponent(JList list,
                                                  Object value, 
                                                  int index, 
                                                  boolean isSelect,
                                                  boolean hasFocus) {
        setText(((EventListItem)value).toString());
        setForeground(Color.black);
        if (isSelect) {
            setBackground(Color.yellow);
            setBorder(BorderFactory.createLineBorder(Color.blue, 1));
        } else {
            setBackground(((EventListItem)value).getColor());
            // A one-pixel border in the list's background colour keeps unselected cells the same
            // size as selected ones.
            setBorder(BorderFactory.createLineBorder(list.getBackground(), 1));
        }
        return this;
    }
}
