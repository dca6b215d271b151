/*
 * On each action event, sorts the frame's frequency table with the comparator stored at
 * construction, then updates the frequency panel once the sort is done.
 */
package edu.ellavo.cis.huffmanCodes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Comparator;

class SortListener implements ActionListener {
  private HuffmanFrame theFrame;
  private Comparator theComparator;

  public SortListener(HuffmanFrame f, Comparator c) {
    theFrame = f;
    theComparator = c;
  }

  public void actionPerformed( ActionEvent e ) {
    theFrame.sortFrequencyTable(theComparator);
    theFrame.updateFrequencyPanel();
  }
}
