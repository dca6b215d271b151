/*
 * Shows a modal list of the test cases in the open session's system spec and asks the parent
 * frame's analysis panel to open the chosen one by name. The list is built once in the constructor
 * from getAnalyses. Double-click, OK, or Enter while OK has focus all call getAnalysisName, then
 * openAnalysis, then close. Cancel only disposes the dialog.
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
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import laser2.flavers.testcase.TestCaseFileSpec;

public class OpenAnalysisDialog extends JDialog {

  private JList itemList; 
  private FlaversUI parentFrame;
  private JButton okButton_;
  private JScrollPane scrollPane_;

   /**
    * Because the dialog is modal, show() at the end blocks until the dialog is disposed, so the
    * constructor returns only after the user has chosen or cancelled.
    */
   public OpenAnalysisDialog(FlaversUI parent) {
     super(parent, "Open Analysis", true);
   	
     parentFrame = parent;
   	
     itemList = new JList(getAnalyses());
     itemList.setFont(new Font("Dialog", Font.BOLD, 12));
     itemList.addMouseListener(
       new MouseAdapter() {
          public void mouseClicked(MouseEvent e) {
             // Only a double click acts; single clicks just move the selection.
             if (e.getClickCount() == 2) {
               openAnalysis(getAnalysisName());
               close();
             }
         }  
       }
     );

     JPanel layoutPanel = new JPanel();
     // One constraints object is reused for every component; GridBagLayout.setConstraints stores a
     // copy, so later changes to c leave constraints already set untouched.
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
     // REMAINDER ends the row after each button, so OK and Cancel stack vertically in the east
     // panel.
     c.gridwidth = GridBagConstraints.REMAINDER;
     c.fill = GridBagConstraints.HORIZONTAL;
     c.weightx = 0;
   	
     okButton_ = new JButton("OK");
     okButton_.addActionListener(new ActionListener() {
       public void actionPerformed(ActionEvent event) {
          // With nothing selected the name is null, openAnalysis does nothing, and the dialog
          // still closes.
          openAnalysis(getAnalysisName());
          close();
       }
     });
     okButton_.addKeyListener(new KeyAdapter() {
       public void keyPressed(KeyEvent event) {
          int theKey = event.getKeyCode();
          if (theKey == KeyEvent.VK_ENTER) {
             openAnalysis(getAnalysisName());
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
    * Adds 5 pixels to every side of the dialog's own insets, e.g. insets of 30, 8, 8, 8 become 35,
    * 13, 13, 13.
    */
   public Insets getInsets() {
     Insets parent = super.getInsets();
     return new Insets(parent.top + 5, parent.left + 5, parent.bottom + 5, parent.right + 5);
  }

  
  // Return sorted Vector of SpecViews of all test cases in the currently open session
  private Vector getAnalyses() {
        // The TreeSet orders entries by SpecView's natural ordering and drops any that compare
        // equal; the result is then copied into the Vector the JList constructor takes.
        TreeSet analyses = new TreeSet();

        //Getting test cases from system spec
        Iterator testCaseSpecsItr = parentFrame.getSessionManager().getSession().getSystemSpec().getTestCases()
                .iterator();
        while (testCaseSpecsItr.hasNext()) {
             TestCaseFileSpec currentTestCaseSpec = (TestCaseFileSpec) testCaseSpecsItr.next();
             analyses.add(new SpecView(currentTestCaseSpec,null));
         }
         return new Vector(analyses);
    }

  public String getAnalysisName() {
    // Returns null when no row is selected; openAnalysis relies on that to skip opening.
    SpecView analysisSpec = (SpecView)itemList.getSelectedValue();
    String analysisName = null;
    if (analysisSpec != null) {
      analysisName = analysisSpec.getName();
    }
    return analysisName;
  }
  
  public void openAnalysis(String analysisName) {
     if(analysisName!=null)
       parentFrame.getAnalPanel().openingAnalysis(analysisName);
  }

  public void close() {
    dispose();
  }
 

}
