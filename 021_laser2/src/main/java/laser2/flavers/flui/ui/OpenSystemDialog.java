/*
 * Shows a modal, name-sorted list of the sessions known to the parent frame's session manager and
 * opens the chosen one through the parent frame. Double-click, OK, or Enter while OK has focus
 * each read the selection with getSystemName, pass it to openSystem, then close. Cancel only
 * disposes.
 */
package laser2.flavers.flui.ui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class OpenSystemDialog extends JDialog {

  private JList itemList; 
  private FlaversUI parentFrame;
  private JButton okButton_;
  private JScrollPane scrollPane_;

   /**
    * Being modal, the dialog blocks in show() at the end, so the constructor returns only once the
    * dialog is disposed.
    */
   public OpenSystemDialog(FlaversUI parent) {
     super(parent, "Open System", true);
   	
     parentFrame = parent;
   	
     itemList = new JList(getSystems());
     itemList.setFont(new Font("Dialog", Font.BOLD, 12));
     itemList.addMouseListener(
       new MouseAdapter() {
          public void mouseClicked(MouseEvent e) {
             if (e.getClickCount() == 2) {
               openSystem(getSystemName());
               close();
             }
         }  
       }
     );

     JPanel layoutPanel = new JPanel();
     // The same constraints object is reused; setConstraints stores a copy, so the later edits to
     // c only affect the buttons.
     GridBagConstraints c = new GridBagConstraints();
     GridBagLayout gb = new GridBagLayout();
   	
     layoutPanel.setLayout(gb);
   	
     scrollPane_ = new JScrollPane(itemList);
     scrollPane_.getViewport().add(itemList, BorderLayout.CENTER);
   	
     c.gridheight = 3;
     c.gridwidth = GridBagConstraints.RELATIVE;
     c.fill = GridBagConstraints.BOTH;
     c.weightx = 2;
     gb.setConstraints(scrollPane_, c);
   	
     c.gridheight = 1;
     // REMAINDER puts each button on its own row, stacking OK above Cancel.
     c.gridwidth = GridBagConstraints.REMAINDER;
     c.fill = GridBagConstraints.HORIZONTAL;
     c.weightx = 0;
   	
     okButton_ = new JButton("OK");
     okButton_.addActionListener(new ActionListener() {
       public void actionPerformed(ActionEvent event) {
          // A null name (no selection) skips openSystem, but the dialog still closes.
          openSystem(getSystemName());
          close();
       }
     });
     okButton_.addKeyListener(new KeyAdapter() {
       public void keyPressed(KeyEvent event) {
          int theKey = event.getKeyCode();
          if (theKey == KeyEvent.VK_ENTER) {
             openSystem(getSystemName());
             close();
          }
       }
     });
   	
     gb.setConstraints(okButton_, c);
     layoutPanel.add(okButton_);
   	
     JButton b = new JButton("Cancel");
     b.addActionListener(new ActionListener() {
       public void actionPerformed(ActionEvent event) {
          close();
       }
     });
   	
     gb.setConstraints(b, c);
     layoutPanel.add(b);
   	
     getContentPane().setLayout(new BorderLayout());
     getContentPane().add("Center", scrollPane_);
     getContentPane().add("East", layoutPanel);
     pack();
     show();
  }

   /**
    * Pads each side by 5 pixels, e.g. insets of 30, 8, 8, 8 become 35, 13, 13, 13.
    */
   public Insets getInsets() {
     Insets parent = super.getInsets();
     return new Insets(parent.top + 5, parent.left + 5, parent.bottom + 5, parent.right + 5);
  }

  private Vector getSystems() {
    // Each entry is cast to String, so every entry must be a non-null String or the comparator
    // throws. The Vector from getSessions is sorted in place and returned as is.
    Vector systems = parentFrame.getSessionManager().getSessions();
    
    // sort systems by name ascending
    Collections.sort(systems,
        new Comparator() {
            public int compare(Object first, Object second) {
                String firstName = (String)first;
                String secondName = (String)second;
                // String.compareTo is case-sensitive and compares UTF-16 code units, so "Zeta"
                // sorts before "alpha".
                return firstName.compareTo(secondName);
            }
    } );
    
    return systems;
  }

  public String getSystemName() {
    // Null when nothing is selected.
    return (String) itemList.getSelectedValue();
  }
  
  public void openSystem(String systemName) {
     if (systemName != null)
       parentFrame.openSystem(systemName);
  }

  public void close() {
    dispose();
  }
 

}
