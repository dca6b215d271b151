package laser2.flavers.flui.attribute.view;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

import laser2.flavers.flui.attribute.Attributes;
import laser2.flavers.flui.attribute.BooleanAttribute;
import laser2.flavers.flui.ui.FlaversUI;

/**
 * Modal dialog that shows a group of attributes as check boxes; OK stores the boxes' states in
 * the attributes, Cancel leaves them as they were.
 */
public class AttributesView extends JDialog {

    private List attributes;
    private JCheckBox[] boxes;

    /**
     * Create the dialog for the given attributes.
     * @param parent The FLAVERS window the dialog belongs to
     * @param attrs The attributes to show and edit
     */
    public AttributesView(FlaversUI parent, Attributes attrs)
    {
	super(parent, attrs.getName(), true);
	attributes = attrs.getAttributes();
	boxes = new JCheckBox[attributes.size()];
	JPanel boxPanel = new JPanel(new GridLayout(boxes.length, 1));
	for (int i = 0; i < boxes.length; i++) {
	    BooleanAttribute attr = (BooleanAttribute) attributes.get(i);
	    boxes[i] = new JCheckBox(attr.getName(), attr.booleanValue());
	    boxPanel.add(boxes[i]);
	}
	JButton ok = new JButton("OK");
	ok.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    apply();
		    dispose();
		}
	    });
	JButton cancel = new JButton("Cancel");
	cancel.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    dispose();
		}
	    });
	JPanel buttons = new JPanel();
	buttons.add(ok);
	buttons.add(cancel);
	getContentPane().add(boxPanel, BorderLayout.CENTER);
	getContentPane().add(buttons, BorderLayout.SOUTH);
	pack();
	setLocationRelativeTo(parent);
    }

    /** Store the check boxes' states in the attributes */
    private void apply()
    {
	for (int i = 0; i < boxes.length; i++) {
	    ((BooleanAttribute) attributes.get(i)).setValue(Boolean.valueOf(boxes[i].isSelected()));
	}
    }
}
