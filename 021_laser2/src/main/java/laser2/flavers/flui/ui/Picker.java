/*
 * Generic modal chooser that lists the given elements and reports the selected one to the calling
 * UIPanel through setDialogSelected. Double-click or OK calls reportPickedValue, which reports and
 * then disposes. Cancel disposes without reporting, so the caller receives no call at all.
 */
package laser2.flavers.flui.ui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class Picker extends JDialog {

  private JList itemList; 
  private JFrame parentFrame;
  private UIPanel caller;
  private JButton okButton;
  private JScrollPane scrollPane;

   public Picker(FlaversUI parent, UIPanel caller, String title, List elements) {
       // Copies the List into a new Vector, which the JList constructor accepts, then delegates to
       // the Vector constructor.
       this(parent, caller, title, new Vector(elements));
   }

   /**
    * Being modal, the dialog blocks in show() at the end, so this constructor returns only after a
    * pick or a cancel.
    */
   public Picker(FlaversUI parent, UIPanel caller, String title, Vector elements) {
     super(parent, title, true);
   	
     parentFrame = parent;
     this.caller = caller;
   	
     itemList = new JList(elements);
     itemList.setFont(new Font("Dialog", Font.BOLD, 12));
     itemList.addMouseListener(
       new MouseAdapter() {
          public void mouseClicked(MouseEvent e) {
             if (e.getClickCount() == 2) {
               reportPickedValue();
             }
         }  
       }
     );

     JPanel layoutPanel = new JPanel();
     GridBagConstraints c = new GridBagConstraints();
     GridBagLayout gb = new GridBagLayout();
   	
     layoutPanel.setLayout(gb);
   	
     scrollPane = new JScrollPane(itemList);
     scrollPane.getViewport().add(itemList, BorderLayout.CENTER);
   	
     c.gridheight = 3;
     // The constraints object is shared; setConstraints stores a copy, so the edits below apply
     // only to the buttons, and REMAINDER stacks them one per row.
     c.gridwidth = GridBagConstraints.RELATIVE;
     c.fill = GridBagConstraints.BOTH;
     c.weightx = 2;
     gb.setConstraints(scrollPane, c);
   	
     c.gridheight = 1;
     c.gridwidth = GridBagConstraints.REMAINDER;
     c.fill = GridBagConstraints.HORIZONTAL;
     c.weightx = 0;
   	
     okButton = new JButton("OK");
     okButton.addActionListener(new ActionListener() {
       public void actionPerformed(ActionEvent event) {
          reportPickedValue();
       }
     });

     gb.setConstraints(okButton, c);
     layoutPanel.add(okButton);
   	
     JButton b = new JButton("Cancel");
     b.addActionListener(new ActionListener() {
       public void actionPerformed(ActionEvent event) {
          close();
       }
     });
   	
     gb.setConstraints(b, c);
     layoutPanel.add(b);
   	
     getContentPane().setLayout(new BorderLayout());
     getContentPane().add("Center", scrollPane);
     getContentPane().add("East", layoutPanel);
     pack();
     show();
  }

   /**
    * Adds 5 pixels to every side of the dialog's own insets, e.g. 30, 8, 8, 8 becomes 35, 13, 13,
    * 13.
    */
   public Insets getInsets() {
     Insets parent = super.getInsets();
     return new Insets(parent.top + 5, parent.left + 5, parent.bottom + 5, parent.right + 5);
  }

  public void reportPickedValue() {
     // The selection is cast to String, so elements must be Strings; with nothing selected the
     // caller receives null and the dialog still closes.
     caller.setDialogSelected((String)itemList.getSelectedValue());
     close();
  }

  public void close() {
    dispose();
  }

}
