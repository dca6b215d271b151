package laser2.fsaeditor;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import laser2.fsaeditor.abstractFsaEditor.AbstractInsertEventListDialog;
import laser2.fsaeditor.genericFsaEditor.EventList;

/**
 * InsertEventListDialog - Allows the creation of a new event label in the FSAEditor.
 * <P> 
 * @see EventList
 */
public class InsertEventListDialog extends AbstractInsertEventListDialog implements ActionListener {
    /**
     * tf - The TextField where the new event label is entered.
     */
    private JTextField tf;
    
    /**
     * list - The list that we are affecting.
     */
    private EventList list;
    
    /**
     * Stores the value of event that the user entered.
     */
    private String event;
    
    /**
     * Constructor:  Creates a new EventList window connected to the given EventList.
     * <P> 
     * @param parent - The parent of this EventList window.
     * @param list - The EventList that we are connected to.  
     */
    public InsertEventListDialog(JFrame parent, EventList list) {
        // A modal dialog: the caller blocks until it is hidden.
        super(parent, "Insert an FSAEvent", true);
        Container cp = getContentPane();
        this.list = list;
        
        cp.setLayout(new BorderLayout(5,5));
        cp.add("Center",new JLabel("Insert an FSAEvent"));
        
        tf = new JTextField("",15);
        // Pressing Enter in the field fires the "new" command.
        tf.setActionCommand("new");
        tf.addActionListener(this);
        cp.add("South", tf);
        
        // Sizes the dialog to fit the label and the field.
        pack();
    }
    
    /**
     * Activates the appropriate InsertEventListDialog method corresponding to the event command.
     * <P>
     * @param evt - The ActionEvent we are to process.
     */
    public void actionPerformed(ActionEvent evt) {
        // A new event was entered: store it and close the dialog.
        String cmd = evt.getActionCommand();
        if (cmd.equals("new")) {
            
            // The text is stored before hiding, so when the caller regains control, getEvent
            // already returns it.
            event = tf.getText();
            setVisible(false);
        }
    }

    /**
     * Returns a String representing the FSAEvent that was entered.
     * <P>
     * @return a String representing the given FSAEvent.
     */
    @Override
    public String getEvent() {
        // Returns null if the dialog was closed without pressing Enter, and an empty string if
        // Enter was pressed on an empty field.
        return event;
    }
}
