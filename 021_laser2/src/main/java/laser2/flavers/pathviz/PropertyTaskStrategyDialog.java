/*
 * Builds a modal dialog that lists a visual path's FSAs as checkboxes and offers options for a
 * PropertyTaskStrategy. The constructor builds one checkbox per FSA, in the order returned by
 * getFSAs(). When Ok is pressed, actionPerformed collects the positions of the checked boxes and
 * the option flags into an argument array. It then installs a new PropertyTaskStrategy that starts
 * from the path's current node. Cancel only closes the dialog.
 */
package laser2.flavers.pathviz;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

import laser2.flavers.property.Property;
import laser2.fsainterface.FsaInterface;

/**
 * A simple dialog so that the user can determine under what
 * conditions we for the PropertyTaskStrategy. 
 * 
 * Options can be set for the strategy as well as what properties to monitor.
 */
public class PropertyTaskStrategyDialog extends JDialog
  implements ActionListener {
  private JPanel mainPanel;
  private JPanel buttonPanel;
  private JPanel optionsPanel;
  private JPanel propertiesPanel;

  private JCheckBox taskChanges;
  private ButtonGroup propertiesRadioGroup;
  private JRadioButton allPropertiesChange;
  private JRadioButton anyPropertyChange;

  private JButton okButton;
  private JButton cancelButton;
  /**
   * One checkbox per FSA, where properties[i] stands for getFSAs()[i], so the indices passed to
   * the strategy are positions in that array.
   */
  private JCheckBox[] properties;

  private VisualPath visualPath;

  /**
   * Constructor
   * @param vp a <code>VisualPath</code> 
   * @param f the <code>VizFrame</code> that created this object
   */
  public PropertyTaskStrategyDialog(VisualPath vp, VizFrame f) {
    // The true flag makes the dialog modal, so showing it blocks input to the owning frame until
    // it is disposed.
    super(f, true);

    visualPath = vp;

    mainPanel = new JPanel();
    mainPanel.setLayout(new GridLayout(1, 2));
    buttonPanel = new JPanel();
    optionsPanel = new JPanel();
    optionsPanel.setLayout(new BoxLayout(optionsPanel, BoxLayout.Y_AXIS));
    optionsPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
					    "Options"));
    propertiesPanel = new JPanel();
    propertiesPanel.setLayout(new BoxLayout(propertiesPanel,
					    BoxLayout.Y_AXIS));
    propertiesPanel.setBorder(new TitledBorder(BorderFactory.
					       createEtchedBorder(),
					       "FSAs"));
    propertiesPanel.setToolTipText("Select FSAs to be monitored");
    taskChanges = new JCheckBox();
    taskChanges.setText("Monitor Task Changes");
    allPropertiesChange = new JRadioButton();
    anyPropertyChange = new JRadioButton();
    // With "Any" preselected, the third strategy argument stays false unless the user switches to
    // "All".
    anyPropertyChange.setSelected(true);
    propertiesRadioGroup = new ButtonGroup();
    okButton = new JButton();
    cancelButton = new JButton();
    
    allPropertiesChange.setText("All Monitored FSAs");
    anyPropertyChange.setText("Any Monitored FSAs");
    okButton.setText("Ok");
    okButton.addActionListener(this);
    cancelButton.setText("Cancel");
    cancelButton.addActionListener(this);
    
    setTitle("Property Task Strategy Dialog");
    optionsPanel.add(taskChanges, null);
    optionsPanel.add(anyPropertyChange, null);
    optionsPanel.add(allPropertiesChange, null);
    mainPanel.add(propertiesPanel);
    getContentPane().add(mainPanel, BorderLayout.CENTER);
    mainPanel.add(optionsPanel);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    buttonPanel.add(okButton, null);
    buttonPanel.add(cancelButton, null);
    
    // The ButtonGroup makes the two radio buttons mutually exclusive, so exactly one stays
    // selected.
    propertiesRadioGroup.add(anyPropertyChange);
    propertiesRadioGroup.add(allPropertiesChange);

    FsaInterface[] fsas = visualPath.getFSAs();
    properties = new JCheckBox[fsas.length];

    for(int i = 0; i < fsas.length; i++) {
      properties[i] = new JCheckBox(fsas[i].getName());
      // FSAs that are Property instances start checked; all others start unchecked.
      if(fsas[i] instanceof Property) {
	properties[i].setSelected(true);
      }
      propertiesPanel.add(properties[i]);
    }
    
    // pack() runs after every checkbox is added, so the dialog is sized to fit the full FSA list.
    pack();
  }
  
  /**
   * Called via the OK or the Cancel button being pressed.
   * If the OK button is pressed the data in the dialog is
   * used to set the traversal strategy for the visual
   * path associated with this dialog.
   * @param e contains the event
   */
  public void actionPerformed(ActionEvent e) {
    // Any source other than the Cancel button, which in practice is Ok, applies the settings.
    if(!e.getSource().equals(cancelButton)) {
      boolean selectedProperty = false;
      Vector propertyIndices;
      propertyIndices = new Vector();

      // Need to determine what properties
      // The user wants to monitor.
      for(int i = 0; i < properties.length; i++) {
	boolean monitor = properties[i].isSelected();
	if(monitor) {
	  selectedProperty = true;
	  propertyIndices.add(new Integer(i));
	}
      }
      // With nothing checked, the dialog shows an error and returns without calling dispose, so it
      // stays open for the user to correct.
      if(!selectedProperty) {
	JOptionPane.showMessageDialog(this, 
				      "You must selected at least one FSA.", 
				      "Property Task Strategy Error", 
				      JOptionPane.ERROR_MESSAGE);
	return;
      }

      // The arguments are, in order: a Boolean for task changes, an Object[] of Integer indices
      // and a Boolean for all-change. For example, checking the first and third FSA with the
      // defaults gives {false, [0, 2], false}.
      Vector argsVector = new Vector();
      argsVector.add(new Boolean(taskChanges.isSelected()));
      argsVector.add(propertyIndices.toArray());
      argsVector.add(new Boolean(allPropertiesChange.isSelected()));

      try {
	visualPath.
	  setStrategy(new PropertyTaskStrategy(visualPath.
					       getCurrent(),
					       argsVector.toArray()));
	dispose();
      }
      catch(TraversalStrategyArgsException argsException) {
	JOptionPane.showMessageDialog(this, 
				      argsException.getMessage(), 
				      "Property Task Strategy Error", 
				      JOptionPane.ERROR_MESSAGE);
	dispose();
      }
    }
    else dispose();
  }
}
