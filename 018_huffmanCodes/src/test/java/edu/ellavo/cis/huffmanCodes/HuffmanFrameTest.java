/*
 * Drives a HuffmanFrame through its components and menus. It also checks that the codes from
 * countFrequencies and buildTree are prefix-free and have the expected total length. find walks
 * the Swing component tree depth first, so labels come back in the order the grid adds them: three
 * header labels, then character, frequency and code for each row.
 */
package edu.ellavo.cis.huffmanCodes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

/**
 * The Huffman codes window (needs a display, e.g. under xvfb-run) and its code building.
 */
class HuffmanFrameTest {

  @Test
  void showsFrequenciesAndCodesSortedAndInTheChosenFont() {
    HuffmanFrame frame = new HuffmanFrame();
    Container content = frame.getContentPane();
    find(content, JTextArea.class).get(0).setText("abracadabra");
    find(content, JButton.class).stream().filter(b -> "Compute Codes".equals(b.getText()))
        .findFirst().get().doClick();
    // abracadabra has five distinct characters, so a header plus five rows of three labels gives
    // 18; index 3 is the first row's character.
    List<JLabel> labels = find(content, JLabel.class);
    // header, then a b c d r by character
    assertEquals(18, labels.size());
    assertEquals("a", labels.get(3).getText());
    assertEquals("5", labels.get(4).getText());
    // a, with frequency 5 and the most frequent, gets a one-bit code.
    assertEquals(1, labels.get(5).getText().length());

    JMenu sort = frame.getJMenuBar().getMenu(0);
    // Sort items follow menu order: character ascending, character descending, frequency
    // ascending, frequency descending; descending by character puts r first.
    sort.getItem(1).doClick();
    assertEquals("r", find(content, JLabel.class).get(3).getText());
    sort.getItem(2).doClick();
    // Frequency ascending puts a character with count 1 (c or d) first.
    assertEquals("1", find(content, JLabel.class).get(4).getText());
    sort.getItem(3).doClick();
    // Frequency descending puts a, with count 5, first.
    assertEquals("a", find(content, JLabel.class).get(3).getText());

    JMenu font = frame.getJMenuBar().getMenu(1);
    // Items 0 to 4 are the sizes 10 to 24 pt and item 5 is the separator, so item 4 picks 24 pt
    // and item 6 is Bold.
    font.getItem(4).doClick();
    font.getItem(6).doClick();
    JLabel first = find(content, JLabel.class).get(3);
    assertEquals(24, first.getFont().getSize());
    assertTrue(first.getFont().isBold());
    frame.dispose();
  }

  @Test
  void codesArePrefixFreeAndOfOptimalTotalLength() {
    // a5 b2 r2 c1 d1: an optimal code takes 23 bits
    assertCodes("abracadabra", 23);
    // a single distinct character still gets a one-bit code
    assertCodes("aaaa", 4);
  }

  @Test
  void emptyTextHasNoTree() {
    Vector table = HuffmanFrame.countFrequencies("");
    assertTrue(table.isEmpty());
    assertNull(HuffmanFrame.buildTree(table));
  }

  /**
   * Sums frequency times code length over all entries and checks that no code starts with another.
   * For "aaaa" the lone entry gets code "0", so the total is 4 × 1 = 4.
   */
  private static void assertCodes(String text, int optimalBits) {
    Vector table = HuffmanFrame.countFrequencies(text);
    assertNotNull(HuffmanFrame.buildTree(table));
    int bits = 0;
    for (Object o : table) {
      CharFrequency entry = (CharFrequency) o;
      assertFalse(entry.getCode().isEmpty());
      bits += entry.getFrequency() * entry.getCode().length();
      for (Object other : table) {
        if (other != o) {
          // Only distinct entries are compared, since every code is a prefix of itself.
          assertFalse(((CharFrequency) other).getCode().startsWith(entry.getCode()));
        }
      }
    }
    assertEquals(optimalBits, bits);
  }

  /**
   * Recurses into every child container, because the labels sit in panels nested inside scroll
   * panes.
   */
  private static <T> List<T> find(Container c, Class<T> type) {
    List<T> found = new ArrayList<>();
    for (Component child : c.getComponents()) {
      if (type.isInstance(child)) {
        found.add(type.cast(child));
      }
      if (child instanceof Container) {
        found.addAll(find((Container) child, type));
      }
    }
    return found;
  }
}
