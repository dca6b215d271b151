/*
 * A radio button standing for one source file and labelled with its name, where being selected
 * means the file is the system root. SourcesView puts these in one ButtonGroup, so at most one is
 * selected at a time.
 */
package laser2.flavers.flui.ui;

import javax.swing.JRadioButton;

import laser2.flavers.flui.session.AnalysisSpec;
import laser2.flavers.util.SourceFileSpec;

/** each one of these is a source file in SourcesView */
public class SourceView extends JRadioButton implements Comparable {

    private SourcesView view_;
    private SourceFileSpec model;

    protected SourceView(SourcesView view, SourceFileSpec name) {
        super(name.getName(), false);
        view_ = view;
        model = name;
    }

    public SourceFileSpec getSpec() {
        return model;
    }

    public String getName() {
        return getText();
    }

    public boolean getRoot() {
        return (isSelected());
    }

    public void setRoot(boolean root) {
        setSelected(root);
    }

    public int compareTo(Object obj2) {
        SourceView view2 = (SourceView)obj2;
        return getName().compareTo(view2.getName());
    }

    public void doClick() {
        // Programmatic clicks go through only while the owning SourcesView has an analysis open;
        // otherwise they are ignored.
        AnalysisSpec analysis = view_.getAnalysisSpec();
        if (analysis != null) {
            super.doClick();
        }
    }
}
