/*
 * Passes each action event on to the makeClone method of the frame it was built with, ignoring the
 * event.
 */
package edu.ellavo.cis.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloneListener implements ActionListener {

	private BSTFrame theFrame;

	public CloneListener (BSTFrame f) {

		theFrame = f;

	}

	public void actionPerformed (ActionEvent e) {

		theFrame.makeClone();

	}

}
