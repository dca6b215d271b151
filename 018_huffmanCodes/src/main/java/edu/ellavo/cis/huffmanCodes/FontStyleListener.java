/*
 * Each action event is passed on as a call to the frame's setFontStyle, and the event itself is
 * never read.
 */
package edu.ellavo.cis.huffmanCodes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FontStyleListener implements ActionListener {
  private HuffmanFrame parent;

  public FontStyleListener(HuffmanFrame f) {
    parent = f;
  }

  public void actionPerformed( ActionEvent e ) {
    parent.setFontStyle();
  }
}
