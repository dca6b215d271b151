package edu.ellavo.cis.huffmanCodes;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Main window: a text is entered, and the frame shows the frequency of each of its characters
 * with the character's Huffman code, sorted as the Sort menu chooses, in the font the Font menu
 * sets.
 */
public class HuffmanFrame extends JFrame {
  /* PURPOSE:
       Counts the characters of a text, builds their Huffman tree and shows
     the table of frequencies and codes.
     INVARIANT:
       frequencyTable -- The CharFrequency entries of the last text, in the
         order shown.
       currentFont -- The font of the text and of the table.
  */

  private static final int[] FONT_SIZES = {10, 12, 14, 18, 24};

  private JTextArea textArea;
  private JPanel frequencyPanel;
  private JCheckBoxMenuItem boldItem;
  private JCheckBoxMenuItem italicItem;
  private Vector frequencyTable = new Vector();
  private Font currentFont = new Font("Monospaced", Font.PLAIN, 12);

  /* PURPOSE:
       Constructor.  Builds the window with its text area, its Compute
     button, the frequency panel and the Sort and Font menus.
     INPUTS:
       None.
     OUTPUTS:
       None.
  */
  public HuffmanFrame() {
    super("Huffman Codes");
    addWindowListener(new Terminator());

    textArea = new JTextArea(6, 40);
    textArea.setFont(currentFont);
    JButton computeButton = new JButton("Compute Codes");
    computeButton.addActionListener(new ActionListener() {
      public void actionPerformed( ActionEvent e ) {
        computeCodes(textArea.getText());
      }
    });
    JPanel inputPanel = new JPanel(new BorderLayout());
    inputPanel.add(new JScrollPane(textArea), BorderLayout.CENTER);
    inputPanel.add(computeButton, BorderLayout.SOUTH);

    frequencyPanel = new JPanel(new GridLayout(0, 3, 10, 2));
    JPanel tablePanel = new JPanel(new BorderLayout());
    tablePanel.add(frequencyPanel, BorderLayout.NORTH);

    getContentPane().add(inputPanel, BorderLayout.NORTH);
    getContentPane().add(new JScrollPane(tablePanel), BorderLayout.CENTER);
    setJMenuBar(createMenuBar());
    updateFrequencyPanel();
    setSize(500, 500);
  }//HuffmanFrame constructor

  /* PURPOSE:
       Builds the Sort menu (by character or frequency, each ascending or
     descending) and the Font menu (sizes, bold, italic).
     INPUTS:
       None.
     OUTPUTS:
       The menu bar of this frame.
  */
  private JMenuBar createMenuBar() {
    JMenu sortMenu = new JMenu("Sort");
    addSortItem(sortMenu, "By Character, Ascending", new CharacterComparator());
    addSortItem(sortMenu, "By Character, Descending",
                new ReverseComparator(new CharacterComparator()));
    addSortItem(sortMenu, "By Frequency, Ascending", new FrequencyComparator());
    addSortItem(sortMenu, "By Frequency, Descending",
                new ReverseComparator(new FrequencyComparator()));

    JMenu fontMenu = new JMenu("Font");
    for (int i = 0; i < FONT_SIZES.length; i++) {
      JMenuItem item = new JMenuItem(FONT_SIZES[i] + " pt");
      item.addActionListener(new FontSizeListener(this, FONT_SIZES[i]));
      fontMenu.add(item);
    }//for
    fontMenu.addSeparator();
    boldItem = new JCheckBoxMenuItem("Bold");
    boldItem.addActionListener(new FontStyleListener(this));
    fontMenu.add(boldItem);
    italicItem = new JCheckBoxMenuItem("Italic");
    italicItem.addActionListener(new FontStyleListener(this));
    fontMenu.add(italicItem);

    JMenuBar menuBar = new JMenuBar();
    menuBar.add(sortMenu);
    menuBar.add(fontMenu);
    return menuBar;
  }//createMenuBar

  private void addSortItem(JMenu menu, String label, Comparator c) {
    JMenuItem item = new JMenuItem(label);
    item.addActionListener(new SortListener(this, c));
    menu.add(item);
  }//addSortItem

  /* PURPOSE:
       Counts the characters of text, builds their Huffman tree and shows
     the new table, sorted by character.
     INPUTS:
       text -- The text entered.
     OUTPUTS:
       None.
  */
  public void computeCodes(String text) {
    frequencyTable = countFrequencies(text);
    buildTree(frequencyTable);
    updateFrequencyPanel();
  }//computeCodes

  /* PURPOSE:
       Counts how often each character occurs in text.
     INPUTS:
       text -- The text to count.
     OUTPUTS:
       A Vector of CharFrequency, one per distinct character, sorted by
     character (empty for an empty text).
  */
  static Vector countFrequencies(String text) {
    Vector table = new Vector();
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      CharFrequency entry = null;
      for (int j = 0; j < table.size() && entry == null; j++) {
        if (((CharFrequency) table.elementAt(j)).getCharacter() == c) {
          entry = (CharFrequency) table.elementAt(j);
        }//if
      }//for
      if (entry == null) {
        table.add(new CharFrequency(c));
      } else {
        entry.increment();
      }//if
    }//for
    Collections.sort(table, new CharacterComparator());
    return table;
  }//countFrequencies

  /* PURPOSE:
       Builds the Huffman tree of the entries of table: each is put in a
     priority queue keyed by its frequency, then the two smallest are taken
     out and joined under a node whose key is their sum, until one tree is
     left.  Each entry is then given its code.
     INPUTS:
       table -- The CharFrequency entries.
     OUTPUTS:
       The root of the tree, or null when table is empty.
  */
  static HuffmanNode buildTree(Vector table) {
    PriorityQueue queue = new PriorityQueue();
    for (int i = 0; i < table.size(); i++) {
      CharFrequency entry = (CharFrequency) table.elementAt(i);
      queue.put(entry.getFrequency(), new HuffmanNode(entry));
    }//for
    if (queue.isEmpty()) {
      return null;
    }//if

    while (queue.size() > 1) {
      int leftKey = queue.minKey();
      HuffmanNode left = (HuffmanNode) queue.removeMin();
      int rightKey = queue.minKey();
      HuffmanNode right = (HuffmanNode) queue.removeMin();
      queue.put(leftKey + rightKey, new HuffmanNode(left, right));
    }//while

    HuffmanNode root = (HuffmanNode) queue.removeMin();
    // A text of one distinct character still needs one bit per character.
    root.assignCodes(root.isLeaf() ? "0" : "");
    return root;
  }//buildTree

  /* PURPOSE:
       Sorts the frequency table.
     INPUTS:
       c -- The comparator giving the order.
     OUTPUTS:
       None.
  */
  public void sortFrequencyTable(Comparator c) {
    Collections.sort(frequencyTable, c);
  }//sortFrequencyTable

  /* PURPOSE:
       Redraws the frequency panel from the frequency table in the current
     font.
     INPUTS:
       None.
     OUTPUTS:
       None.
  */
  public void updateFrequencyPanel() {
    frequencyPanel.removeAll();
    addRow("Character", "Frequency", "Code");
    for (int i = 0; i < frequencyTable.size(); i++) {
      CharFrequency entry = (CharFrequency) frequencyTable.elementAt(i);
      addRow(entry.getLabel(), String.valueOf(entry.getFrequency()), entry.getCode());
    }//for
    frequencyPanel.revalidate();
    frequencyPanel.repaint();
  }//updateFrequencyPanel

  private void addRow(String character, String frequency, String code) {
    String[] cells = {character, frequency, code};
    for (int i = 0; i < cells.length; i++) {
      JLabel label = new JLabel(cells[i]);
      label.setFont(currentFont);
      frequencyPanel.add(label);
    }//for
  }//addRow

  /* PURPOSE:
       Sets the size of the font of the text and the table.
     INPUTS:
       size -- The new point size.
     OUTPUTS:
       None.
  */
  public void setFontSize(int size) {
    applyFont(currentFont.deriveFont((float) size));
  }//setFontSize

  /* PURPOSE:
       Sets the style of the font of the text and the table from the Bold
     and Italic menu items.
     INPUTS:
       None.
     OUTPUTS:
       None.
  */
  public void setFontStyle() {
    int style = Font.PLAIN;
    if (boldItem.isSelected()) {
      style |= Font.BOLD;
    }//if
    if (italicItem.isSelected()) {
      style |= Font.ITALIC;
    }//if
    applyFont(currentFont.deriveFont(style));
  }//setFontStyle

  private void applyFont(Font f) {
    currentFont = f;
    textArea.setFont(f);
    updateFrequencyPanel();
  }//applyFont

  public static void main(String[] args) {
    HuffmanFrame frame = new HuffmanFrame();
    frame.setVisible(true);
  }//main

}//class HuffmanFrame
