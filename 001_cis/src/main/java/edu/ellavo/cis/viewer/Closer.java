/*
 * Exits the program with status 0 once a window begins closing.
 */
package edu.ellavo.cis.viewer;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class Closer extends WindowAdapter {

	public void windowClosing (WindowEvent e) {

		System.exit(0);

	}

}
