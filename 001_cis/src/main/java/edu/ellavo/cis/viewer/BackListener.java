/*
 * Passes each action event it receives to the back method of the frame given at construction.
 */
package edu.ellavo.cis.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackListener implements ActionListener {

	private BSTFrame theFrame;

	public BackListener (BSTFrame f) {

		theFrame = f;

	}

	public void actionPerformed (ActionEvent e) {

		theFrame.back();

	}

}
