/*
 * Relays each action event to the remove method of the frame passed to its constructor; the
 * event's details are not read.
 */
package edu.ellavo.cis.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveListener implements ActionListener {

	   private BSTFrame theFrame;

	   public RemoveListener (BSTFrame f) {

	      theFrame = f;

	   }

	   public void actionPerformed (ActionEvent e) {

	      theFrame.remove();

	   }

}
