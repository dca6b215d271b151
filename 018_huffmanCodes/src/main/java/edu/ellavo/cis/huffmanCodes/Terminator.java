package edu.ellavo.cis.huffmanCodes;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class Terminator extends WindowAdapter {
  /* PURPOSE:
       Used to handle the window closing event for a frame.
     INPUTS:
       None.
     OUTPUTS:
       None.
     ASSERTS:
       Calls "exit(0);" when the event occurs.
  */

  public void windowClosing( WindowEvent e ) {
    // Ends the whole JVM, not just this window, so any other open frame closes with it.
    System.exit(0);
  }
}
