/*
 * Shows a modal dialog that edits one graphic state's name, accepting flag, start flag and color.
 * The controls start from the state's current values. A chosen color is kept in a field and
 * reaches the state only when applyChanges runs, which happens on Ok or Apply. Cancel only hides
 * the dialog and leaves any earlier Apply in place.
 */
package laser2.fsaeditor;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import laser2.fsaeditor.abstractFsaEditor.AbstractStateEditorDialog;
import laser2.fsaeditor.genericFsaEditor.FSAEditor;
import laser2.fsaeditor.gfsaInterfaces.GraphicStateInterface;
import laser2.fsainterface.FsaError;

class StateEditorWindow extends AbstractStateEditorDialog implements ActionListener {

	StateEditorWindow(GraphicStateInterface _state, JFrame _parent) {
		super(_parent, "Edit State: " + _state.getName(), true);
		
		this.state = _state;
		this.color = state.getColor();
		// The parent must be an FSAEditor, because the cast fails at construction otherwise.
		this.editor = (FSAEditor)_parent;

		Box outerBox = new Box(BoxLayout.Y_AXIS);

		outerBox.add(Box.createVerticalStrut(10));

		Box labelRow = new Box(BoxLayout.X_AXIS);
		labelRow.add(Box.createHorizontalStrut(10));
		labelRow.add(new JLabel("Label:"));
		labelRow.add(Box.createHorizontalStrut(10));
		nameTextField = new JTextField(state.getName());
		labelRow.add(nameTextField);
		labelRow.add(Box.createHorizontalStrut(10));
		outerBox.add(labelRow);

		outerBox.add(Box.createVerticalStrut(10));

		Box checkRow = new Box(BoxLayout.X_AXIS);
		acceptingCheckBox = new JCheckBox("Accepting", state.isAccept());
		checkRow.add(acceptingCheckBox);
		checkRow.add(Box.createHorizontalStrut(10));
		startingCheckBox = new JCheckBox("Start State", state.isStart());
		checkRow.add(startingCheckBox);
		outerBox.add(checkRow);


		outerBox.add(Box.createVerticalStrut(10));

		Box colorBox = new Box(BoxLayout.X_AXIS);
		colorButton = new JButton("Change Color...");
		colorButton.setActionCommand("Change Color...");
		colorButton.addActionListener(this);
		colorBox.add(colorButton);
		outerBox.add(colorBox);

		outerBox.add(Box.createVerticalStrut(10));

		Box buttonRow = new Box(BoxLayout.X_AXIS);
		okButton = new JButton("Ok");
		okButton.setActionCommand("Ok");
		okButton.addActionListener(this);
		buttonRow.add(okButton);
		buttonRow.add(Box.createHorizontalStrut(10));
		applyButton = new JButton("Apply");
		applyButton.setActionCommand("Apply");
		applyButton.addActionListener(this);
		buttonRow.add(applyButton);
		buttonRow.add(Box.createHorizontalStrut(10));
		cancelButton = new JButton("Cancel");
		cancelButton.setActionCommand("Cancel");
		cancelButton.addActionListener(this);
		buttonRow.add(cancelButton);
		outerBox.add(buttonRow);

		outerBox.add(Box.createVerticalStrut(10));


		getContentPane().add(outerBox);

		// With the dialog at 400 by 300, subtracting 200 and 150 centres it on the parent. For
		// example, a parent at x=100 with width 800 gives x = 100 + 400 - 200 = 300.
		setSize(400, 300);
		Rectangle bounds = _parent.getBounds();
		setLocation(bounds.x + bounds.width / 2 - 200, bounds.y + bounds.height / 2 - 150);
	}

	/** Action listener for the buttons and whatnot. */
	public void actionPerformed(ActionEvent evt) {
		String cmd = evt.getActionCommand();
		if (cmd.equals("Change Color...")) {
			// The pick only updates the color field, and the state takes it at the next Ok or
			// Apply.
			Color chosen = JColorChooser.showDialog(this, "Change State Color", color);
			// a cancelled chooser returns null; keep the current color then
			if (chosen != null)
				color = chosen;
		} else if (cmd.equals("Ok")) {
			applyChanges();
			// The dialog hides even when applyChanges has just reported a start-state error.
			setVisible(false);
		} else if (cmd.equals("Apply")) {
			applyChanges();
		} else if (cmd.equals("Cancel")) {
			setVisible(false);
		}
	}

	/** Copies the dialog's values into the state and refreshes the editor. */
	private void applyChanges() {
		state.setName(nameTextField.getText());
		state.setIsAccept(acceptingCheckBox.isSelected());
		try {
			// A checked box makes this state the FSA's start state. An unchecked box clears the
			// start state with null only if this state is the current start, and otherwise nothing
			// changes.
			if (startingCheckBox.isSelected()) 
				state.getFsa().setStartState(state);
			else if (state.isStart())
				state.getFsa().setStartState(null);
		} catch (FsaError e) {
			// By this point the name and accept flag are already set. The color and repaint below
			// still run after the error is shown.
			startingCheckBox.setSelected(state.isStart());
			JOptionPane.showMessageDialog(this, e.toString(), "Edit State", JOptionPane.ERROR_MESSAGE);
		}

		state.setColor(color);
		// updatePane redraws the editor so the new name, flags and color become visible.
		editor.updatePane();
	}

	private GraphicStateInterface state;
	/**
	 * Holds the pending color, which starts as the state's own color.
	 */
	private Color color;
	private FSAEditor editor;
	private JCheckBox acceptingCheckBox;
	private JCheckBox startingCheckBox;
	private JButton colorButton;
	private JTextField nameTextField;
	private JButton okButton;
	private JButton applyButton;
	private JButton cancelButton;
}
