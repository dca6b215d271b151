/*
 * Shows the labels of an alphabet in a dialog, one text row per label, in a scrolling list with an
 * Ok button below it. The button's action goes to an AlphabetListListener built around this
 * dialog.
 */
package laser2.fsaeditor.genericFsaEditor;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Enumeration;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;

import laser2.alphabet.Alphabet;

public class AlphabetList extends JDialog {
  private JList alphaList;
  private JButton btnOk;
  private DefaultListModel list;
  private JScrollPane pane;
  

  public AlphabetList(JFrame parent,Alphabet alphabet) {
    // The false flag makes the dialog non-modal, so the editor window stays usable while the list
    // is open.
    super(parent,"Alphabet",false);
    setFont(new Font("Helvetica",Font.PLAIN,14));
    setBackground(Color.lightGray);

    Enumeration labelEnum;
    Alphabet myAlpha=alphabet;
    Container cp=getContentPane();
    GridBagLayout layout=new GridBagLayout();

    GridBagConstraints constraints=new GridBagConstraints();
    cp.setLayout(layout);

    list=new DefaultListModel();
    alphaList=new JList(list);
    pane=new JScrollPane(alphaList);

    labelEnum=myAlpha.getLabels();

    // Each label is stored as its toString() text, so the model holds Strings rather than Label
    // objects; an empty alphabet gives an empty list.
    while(labelEnum.hasMoreElements()) {
      list.addElement(labelEnum.nextElement().toString());
    }

    constraints.fill=GridBagConstraints.BOTH;

    // With REMAINDER for both width and height, the scroll pane ends its row and column and takes
    // the remaining space.
    constraints.gridwidth=GridBagConstraints.REMAINDER;
    constraints.gridheight=GridBagConstraints.REMAINDER;

    layout.setConstraints(pane,constraints);

    cp.add(pane);

    btnOk=new JButton("Ok");

    // The same constraints object is reused for the button, and only fill changes, so the button
    // keeps its preferred size instead of stretching.
    constraints.fill=GridBagConstraints.NONE;

    layout.setConstraints(btnOk,constraints);

    cp.add(btnOk);

    AlphabetListListener lis=new AlphabetListListener(this);
    btnOk.addActionListener(lis);

    // pack() only sizes the dialog to its contents; the caller still has to make it visible.
    pack();
  }
}
