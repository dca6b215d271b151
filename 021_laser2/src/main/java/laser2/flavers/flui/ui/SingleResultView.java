package laser2.flavers.flui.ui;

import javax.swing.JLabel;

// A JLabel that stores a ResultsTuple internally.
public class SingleResultView extends JLabel {
    
    // The data associated with this label.  From this, the label is created.
    private ResultsTuple model;
    
    /**
     * The text is fixed from toString at construction, so a later setResult on the tuple does not
     * change the label. The model must not be null.
     */
    public SingleResultView(ResultsTuple model) {
        super(model.toString());
        this.model = model;
    }
    
    public ResultsTuple model() {
        return this.model;
    }
}
