/*
 * Each action event sets the frame's font to the fixed point size given when this listener was
 * built.
 */
package edu.ellavo.cis.huffmanCodes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FontSizeListener implements ActionListener {
  private HuffmanFrame parent;
  private int size;

  public FontSizeListener(HuffmanFrame f, int i) {
    parent = f;
    size = i;
  }

  public void actionPerformed( ActionEvent e ) {
    parent.setFontSize(size);
  }
}
