/*
 * A JLabel showing a spec's name with an optional icon, compared and printed by that name so lists
 * of specs can be sorted and rendered as text.
 */
package laser2.flavers.flui.ui;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import laser2.flavers.util.SpecInterface;

/** items which can be made into JLabels for specs */

public class SpecView extends JLabel implements Comparable {

    private SpecInterface model_;

    public SpecView(SpecInterface model, ImageIcon icon) {
        super(model.getName(), icon, JLabel.LEFT);
        model_ = model;
    }

    public SpecInterface getSpec() {
        return model_;
    }

    public String getName() {
        // Reads the name from the spec on each call instead of the label text.
        return model_.getName();
    }

    public int compareTo(Object obj2) {
        SpecView view2 = (SpecView)obj2;
        return getName().compareTo(view2.getName());
    }

    public String toString() {
        return getName();
    }
}
