/*
 * Shows a non-modal about dialog with an image, two text lines and an Ok button, stacked
 * vertically. Ok disposes of the dialog.
 */
package laser2.fsaeditor;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

import laser2.fsaeditor.abstractFsaEditor.AbstractAboutDialog;

public class SplashScreen extends AbstractAboutDialog implements ActionListener {
	public SplashScreen(JFrame parent) {
		// The false argument makes the dialog non-modal, so the editor stays usable while it is
		// open.
		super(parent, "FSA Editor 1.0", false);

		Container cp = getContentPane();
		GridBagLayout gb = new GridBagLayout();
		cp.setLayout(gb);
		GridBagConstraints c = new GridBagConstraints();
		// REMAINDER makes each component end its own row, which stacks all four in a single
		// column.
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.insets = new Insets(5, 10, 5, 10);

		// The leading slash makes the resource path start at the classpath root rather than at
		// this class's package.
		JLabel label0 = new JLabel(new ImageIcon(getClass().getResource(
		"/laser/fsaeditor/gifs/splashscreen.gif")));
		gb.setConstraints(label0, c);
		cp.add(label0);

		JLabel label1 = new JLabel("Copyright (C) 1998 - 2002, Example Institute.");
		gb.setConstraints(label1, c);
		cp.add(label1);
		
		JLabel label2 = new JLabel("All Rights Reserved");
		gb.setConstraints(label2, c);
		cp.add(label2);

		JButton okButton = new JButton("Ok");
		okButton.setActionCommand("Ok");
		okButton.addActionListener(this);
		gb.setConstraints(okButton, c);
		cp.add(okButton);

	}

	public void actionPerformed(ActionEvent evt) {
		String cmd = evt.getActionCommand();
		if (cmd.equals("Ok")) {
			// dispose() releases the dialog's window resources instead of only hiding it.
			dispose();
		}
	}
}
