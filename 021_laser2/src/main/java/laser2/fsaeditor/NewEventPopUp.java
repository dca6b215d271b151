/*
 * Shows a modal dialog that reads one event label from a text field and adds it to the graphic
 * FSA. Ok and pressing Enter in the field both try to add the typed label and then hide the
 * dialog, while Cancel clears the field and hides it. A label that fails to parse or is already
 * present is reported in an exception window rather than added.
 */
package laser2.fsaeditor;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;

import laser2.alphabet.DuplicateLabel;
import laser2.alphabet.InvalidLabel;
import laser2.alphabet.Label;
import laser2.fsaeditor.abstractFsaEditor.AbstractNewEventDialog;
import laser2.fsaeditor.genericFsaEditor.ModalWindow;
import laser2.fsaeditor.genericFsaEditor.Util;
import laser2.fsaeditor.gfsaInterfaces.GraphicFSAInterface;

/**
 * @title FsaEditor
 */
public class NewEventPopUp extends AbstractNewEventDialog implements ActionListener {
	private JTextField text_;
	private GraphicFSAInterface gfsa_;
	
	public NewEventPopUp(JFrame frame, GraphicFSAInterface gfsa) {
		super(frame, "Specify New Event", true);
		gfsa_ = gfsa;
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gc = new GridBagConstraints();

		Container cp = getContentPane();
		cp.setLayout(gb);

		text_ = new JTextField(16);
		text_.setActionCommand("Event");
		text_.addActionListener(this);
		
		gc.insets = new Insets(3, 3, 3, 3);
		// REMAINDER makes the text field end row 0, so the buttons below start on a new row.
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.gridy = 0;
		gb.setConstraints(text_, gc);
		cp.add(text_);

		JButton ok = new JButton("Ok");
		ok.setActionCommand("Ok");
		ok.addActionListener(this);
		gc.gridwidth = 2;
		gc.gridx = 0;
		gc.gridy = 1;
		gb.setConstraints(ok, gc);
		cp.add(ok);

		JButton cancel = new JButton("Cancel");
		cancel.setActionCommand("Cancel");
		cancel.addActionListener(this);
		gc.gridy = 1;
		gc.gridx = 3;
		gb.setConstraints(cancel, gc);
		cp.add(cancel);
		
		pack();
	}
	
	/**
	 * Parses the field through Label.parseString and hands the result to gfsa_. An invalid label
	 * returns early and keeps its text for the next showing, while a duplicate label falls through
	 * and clears the field.
	 */
	private void addLabelInTextBox() {
		String name = getText();
		if (name != null) {
			try {
				Label label = Label.parseString(name);
				gfsa_.addLabel(label);
			} catch (InvalidLabel il) {
				ModalWindow.exceptionWindow(Util.getParentFrame(this),
				il.toString());
				return;
			} catch (DuplicateLabel dl) {
				ModalWindow.exceptionWindow(Util.getParentFrame(this),
				dl.toString());
			}
		}
		// Reached after a successful add, a duplicate, or a null text, so the dialog reopens empty
		// in each of those cases.
		text_.setText(null);
	}
	
	public void actionPerformed(ActionEvent evt) {
		String cmd = evt.getActionCommand();
		if (cmd.equals("Ok")) {
			addLabelInTextBox();
			setVisible(false);
		} else if (cmd.equals("Cancel")) {
			text_.setText(null);
			setVisible(false);
		} else if (cmd.equals("Event")) {
			addLabelInTextBox();
			setVisible(false);
		}
	}
	
	public String getText() { return text_.getText(); }
	
	/**
	 * Every call also asks for keyboard focus on the text field, whether the dialog is being shown
	 * or hidden.
	 */
	public void setVisible(boolean b) {
		super.setVisible(b);
		text_.requestFocus();
	}

}
