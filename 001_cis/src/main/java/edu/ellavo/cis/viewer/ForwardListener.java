/*
 * Relays each action event to the forward method of the frame given at construction, ignoring the
 * event's contents.
 */
package edu.ellavo.cis.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardListener implements ActionListener {

	private BSTFrame theFrame;

	public ForwardListener (BSTFrame f) {

		theFrame = f;

	}

	public void actionPerformed (ActionEvent e) {

		theFrame.forward();

	}

}
