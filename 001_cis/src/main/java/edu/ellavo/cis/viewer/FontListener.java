/*
 * Relays each action event to the adjustFont method of the frame passed in; the event goes unread.
 */
package edu.ellavo.cis.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FontListener implements ActionListener {

	private BSTFrame theFrame;

	public FontListener(BSTFrame f) {

		theFrame = f;

	}

	public void actionPerformed(ActionEvent e) {

		theFrame.adjustFont();

	}

}
