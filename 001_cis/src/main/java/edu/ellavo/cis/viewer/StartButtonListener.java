/*
 * Calls openWindow on the Viewer given at construction whenever an action event arrives, ignoring
 * the event.
 */
package edu.ellavo.cis.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartButtonListener implements ActionListener {

	private Viewer theViewer;

	public StartButtonListener (Viewer v) {

		theViewer = v;

	}

	public void actionPerformed (ActionEvent e) {

		theViewer.openWindow();

	}

}
