/*
 * Relays each action event to the put method of the frame given at construction, ignoring the
 * event itself.
 */
package edu.ellavo.cis.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PutListener implements ActionListener {

   private BSTFrame theFrame;

   public PutListener (BSTFrame f) {

      theFrame = f;

   }

   public void actionPerformed (ActionEvent e) {

      theFrame.put();

   }

}
