/*
 * Collects a thread name and a variable name in a modal dialog and hands them to the OptionsPanel,
 * which checks them and records the variable. Either constructor calls init, which builds the
 * fields and buttons, wires OK, Cancel and the window close to close, then shows the dialog. OK
 * passes both field texts to OptionsPanel.closeVariableDialog before disposing; Cancel and the
 * window close dispose without passing anything.
 */
package laser2.flavers.java.util.optioneditor.editor;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Provides a dialog for specifying a new variable for a thread.
 */
public class VariableDialog extends JDialog {

	/**
	 * OptionsPanel also uses this title for its error message when the entered names are rejected.
	 */
	public static final String VARIABLE_DIALOG_TITLE = "New Variable";

	/**
	 * Preferred size of the upper panel holding the labels and text fields; pack() sizes the
	 * dialog around it.
	 */
	public static final int DEFAULT_WIDTH  = 300;
	public static final int DEFAULT_HEIGHT = 100;

	private JTextField threadName_;
	private JTextField variableName_;
	private JButton    okButton_;
	private JButton    cancelButton_;

	/**
	 * Receives the entered names on OK; set in init before the dialog is shown.
	 */
	private OptionsPanel optionsPanel_;

	/* Common constructor */
	private void init(final OptionsPanel optionsPanel) {
		setTitle(VARIABLE_DIALOG_TITLE);

		// Two equal rows: the label-and-field panel above, the button row below.
		getContentPane().setLayout(new GridLayout(2, 1));

		JPanel topPanel = new JPanel();
		GridBagConstraints gbc = new GridBagConstraints();
		GridBagLayout gbl = new GridBagLayout();
		topPanel.setLayout(gbl);
		topPanel.setPreferredSize(new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT));

		JLabel threadNamePrompt = new JLabel("Thread name:");
		// A gridwidth of REMAINDER ends the row after each component, so the four components stack
		// in one column; the same constraints object is reused for each.
		gbc.gridheight = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.;
		gbl.setConstraints(threadNamePrompt, gbc);
		topPanel.add(threadNamePrompt);
		threadName_ = new JTextField();
		gbc.gridheight = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.;
		gbl.setConstraints(threadName_, gbc);
		topPanel.add(threadName_);

		JLabel variableNamePrompt = new JLabel("Variable Name:");
		gbc.gridheight = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.;
		gbl.setConstraints(variableNamePrompt, gbc);
		topPanel.add(variableNamePrompt);
		variableName_ = new JTextField();
		gbc.gridheight = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.;
		gbl.setConstraints(variableName_, gbc);
		topPanel.add(variableName_);

		getContentPane().add(topPanel);

		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new FlowLayout(FlowLayout.CENTER));

		okButton_ = new JButton("OK");
		okButton_.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close(true);
			}
		});
		bottomPanel.add(okButton_);

		cancelButton_ = new JButton("Cancel");
		cancelButton_.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close(false);
			}
		});
		bottomPanel.add(cancelButton_);

		getContentPane().add(bottomPanel);

		// Must be assigned before show(), because a button press calls close, which uses this
		// field.
		optionsPanel_ = optionsPanel;

		/* Register the on-closing operation */
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				close(false);
			}
		});

		/* Display the window */
		pack();
		// The dialog is modal, so this call returns only after close disposes it.
		show();
	}

	/**
	 * Constructs a variable dialog with the specified owner.
	 * @param owner the JDialog from which the dialog is displayed
	 * @param optionsPanel the OptionsPanel
	 */
	public VariableDialog(JDialog owner, OptionsPanel optionsPanel) {
		// true makes the dialog modal, blocking input to the owner until it closes.
		super(owner, true);
		init(optionsPanel);
	}

	/**
	 * Constructs a variable dialog with the specified owner.
	 * @param owner the JFrame from which the dialog is displayed
	 * @param optionsPanel the OptionsPanel
	 */
	public VariableDialog(JFrame owner, OptionsPanel optionsPanel) {
		super(owner, true);
		init(optionsPanel);
	}

	/* Called when the dialog is closed */
	public void close(boolean commitChanges) {
		if (commitChanges) {
			// Names go unchecked here; closeVariableDialog rejects empty or duplicate names with
			// an error message.
			optionsPanel_.closeVariableDialog(threadName_.getText(), variableName_.getText());
		}
		dispose();
	}
}
