package edu.ellavo.cis.ndpc;

import edu.ellavo.cis.viewer.TreeDrawing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * ParseTreeViewer class provides a viewer for parse tree (well-formed formula
 * tree).  ParseTreeViewer builds a parse tree using a <code>LangParser</code>
 * and displays the tree using <code>TreeDrawing</code> class.
 * @see edu.ellavo.cis.ndpc.LangParser
 */
public class ParseTreeViewer {

  private JTextField formulaField;
  private JTextArea messageField;
  private JScrollPane pane;
  private JRadioButton rPred, rProp;


  /**
   * Main function will show the viewer as a visible frame.
   */
  public static void main(String[] arg) {
    new ParseTreeViewer();
  }


  /**
   * Constructs a viewer as a frame, and sets it visible.
   */
  public ParseTreeViewer() {
    final JFrame frame = new JFrame("PPL Parse Tree Viewer");

    frame.getContentPane().add(init());
    frame.setLocation(200, 100);
    frame.pack();
    frame.setVisible(true);
  }


  /** Init GUI. */
  private JComponent init() {
    // example to start with
    final String formula = "AxEx(P(x0)->f(x)=f(y)) <-> (h(m)=h(c) ^ Q(x)) v (Q(m,t) ^ f(c,y,e)=f(d))";

    // input panel
    JPanel panelInput = new JPanel();
    JLabel label = new JLabel("ProofFormula: ");
    formulaField = new JTextField(formula, 40);
    JButton button = new JButton("Build Parse Tree");
    panelInput.add(label);
    panelInput.add(formulaField);
    panelInput.add(button);

    // select language panel
    JPanel panelLanguage = new JPanel();
    panelLanguage.setLayout(new FlowLayout(FlowLayout.LEFT));
    rPred = new JRadioButton("Predicate Logic");
    rProp = new JRadioButton("Propositional Logic");
    // Propositional logic is selected by default, so the predicate example formula only parses
    // once the user switches to predicate logic.
    rProp.setSelected(true);
    panelLanguage.add(new JLabel("Language: "));
    panelLanguage.add(rPred);
    panelLanguage.add(rProp);
    ButtonGroup langGroup = new ButtonGroup();
    langGroup.add(rPred);
    langGroup.add(rProp);

    button.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          String formula = formulaField.getText();
          parse(formula);
        }
      }
    );

    // message panel
    JPanel panelMessage = new JPanel();
    messageField = new JTextArea("(Ready)", 10, 60);
    messageField.setEditable(false);
    // The preferred height follows the row count of the text area
    // while fixing the width.
    messageField.setPreferredSize(new Dimension(300, messageField.getPreferredSize().height));
    panelMessage.add(messageField);

    // drawing panel
    pane = new JScrollPane();
    pane.setPreferredSize(new Dimension(200, 300));

    // place panels
    Box b =Box.createVerticalBox();
    b.setAlignmentY(Component.TOP_ALIGNMENT);
    b.add(panelInput);
    b.add(panelLanguage);
    b.add(pane);
    b.add(panelMessage);

    return b;
  }

  /** Parse a formula. */
  private void parse(String formula) {
    JComponent drawing = null;
    // A new parser is made on every click according to the selected button, so switching languages
    // takes effect on the next build.
    ProofFormula pf = new ProofFormula(formula);

    // use the selected language parser to build up a tree
    try {
      // parse
      LangParser parser = null;
      if (rPred.isSelected()) {
        System.out.println("Parse predicate formula: " + formula);
        parser = new PredLParser();
      } else {
        System.out.println("Parse propositional formula: " + formula);
        parser = new PropLParser();
      }
      parser.parse(pf);
      
      if (pf.tree != null) {
        ParseTree tree = pf.tree;
        // build drawing
        drawing = new TreeDrawing(tree, 100).getDrawing();

        // display message
        messageField.setText("(Ready)");
      } else {
        messageField.setText("Unable to build tree");
      }

    } catch (Exception e) {
      // Any failure, parse errors included, is shown in the message area rather than thrown, and
      // drawing stays null.
      messageField.setText(e.toString());
    } finally {
      // draw
      pane.setViewportView(drawing);
    }
  }


  /**
   * Views a parse tree in a parse tree viewer.
   * @param formula the formula represented by the parse tree
   * @param tree the parse tree
   */
  public void viewTree(String formula, ParseTree tree) {
    JComponent drawing = null;

      // Unlike parse, this only shows a tree it is given; the formula text is not parsed again and
      // may not match the tree.
      if (tree != null) {
        // display formula
        formulaField.setText(formula);
        // build drawing
        drawing = new TreeDrawing(tree, 100).getDrawing();

        // display message
        messageField.setText("(Ready)");
      } else {
        messageField.setText("Unable to build tree");
      }
      // draw
      pane.setViewportView(drawing);
  }


}
