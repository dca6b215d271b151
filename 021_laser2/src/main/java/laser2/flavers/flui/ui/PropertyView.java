/*
 * Shows one property as a check box labelled with its name, where the checked state marks whether
 * the property is part of the open analysis. Views sort by that label, and doClick does nothing
 * while the owning PropertiesView has no analysis spec.
 */
package laser2.flavers.flui.ui;

import javax.swing.JCheckBox;

import laser2.flavers.flui.session.AnalysisSpec;
import laser2.flavers.property.PropertySpecInterface;

/**
 * This class is designed to provide a clickable view of
 * property names, which are a relatively complex data object.
 */

public class PropertyView extends JCheckBox implements Comparable {
    private PropertiesView view_;
    private PropertySpecInterface model;
    protected PropertyView(PropertiesView view, PropertySpecInterface name) {
        super(name.getName(),false);
        view_=view;
        model=name;
    }

    public PropertySpecInterface getSpec() {
        return model;
    }

    public String getName() {
        return getText();
    }

    public boolean getAnalysis() {
        return isSelected();
    }

    public void setAnalysis(boolean added) {
        setSelected(added);
    }

    /**
     * Plain case-sensitive String order of the labels; anything other than a PropertyView throws
     * ClassCastException.
     */
    public int compareTo(Object obj2) {
        PropertyView view2 = (PropertyView)obj2;
        return (getName().compareTo(view2.getName()));
    }


    public void doClick() {
        AnalysisSpec analysis=view_.getAnalysisSpec();
        if (analysis!=null)
            super.doClick();
    }


}
