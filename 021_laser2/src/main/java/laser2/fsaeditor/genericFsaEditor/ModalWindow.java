package laser2.fsaeditor.genericFsaEditor;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A modal dialog that shows a question with either an OK button or Yes and No buttons.
 */
public class ModalWindow extends JDialog implements ActionListener {

   /*--------------**
    ** CONSTRUCTORS
    **--------------*/
	// by default the type is yes and no
    public ModalWindow(String title, String question, JFrame parent) {
        super(parent, title, true);
        CreateModalWindow(title, question, parent, YESNOBUTTON);
    }

    public ModalWindow(String title, String question, JFrame parent, int type) {
        super(parent, title, true);
        CreateModalWindow(title, question, parent, type);
    }

    /** Shows the given question and responses in a modal window.  Returns status, the code
     * of the ACTION_xx that was selected (ACTION_YES, ACTION_NO, ACTION_OK),
     * or ACTION_PENDING if the window was closed without clicking a button.
     */
    public static int showModalWindow(JFrame parent, String title, String question, int type) {
        ModalWindow mw = new ModalWindow(title, question, parent, type);
        mw.center(parent);
        // The dialog is modal, so this call blocks until it is disposed; only then is status read.
        mw.setVisible(true);
        return mw.getStatus();
    }

    public static int showModalWindow(JFrame parent, String title, String question) {
        ModalWindow mw = new ModalWindow(title, question, parent, YESNOBUTTON);
        mw.center(parent);
        mw.setVisible(true);
        return mw.getStatus();
    }

    
    /** Displays an exception window
     * @param parent the Frame of the parent window
     * @param info the description of the error
     * @return the status code
     */
    public static int exceptionWindow (JFrame parent, String info) {
    	// With a single OK button the result is ACTION_OK, or ACTION_PENDING if the window was
    	// closed.
    	ModalWindow mw = new ModalWindow("Exception", info, parent, OKBUTTON);
    	mw.center(parent);
    	mw.setVisible(true);
    	return mw.getStatus();
    }
    
    public static int errorWindow (JFrame parent, String info) {
    	ModalWindow mw = new ModalWindow("Error", info, parent, OKBUTTON);
    	mw.center(parent);
    	mw.setVisible(true);
    	return mw.getStatus();
    }
        
    /** Displays a modal window with yes and no buttons
     * @param parent the Frame of the parent window
     * @param question the question to be asked
     * @return the status code
     */
    public static int confirmWindow(JFrame parent, String question) {
    	ModalWindow mw = new ModalWindow("Confirm", question, parent, YESNOBUTTON);
    	mw.center(parent);
    	mw.setVisible(true);
    	return mw.getStatus();
    }
    
    

    /**
     * A type other than OKBUTTON or YESNOBUTTON adds only the question label, leaving no button to
     * close the dialog with.
     */
    public void CreateModalWindow(String title, String question, JFrame parent, int type) {
    	this.type = type;
        // Make the objects and add this as the listener for when the
        // buttons are clicked
        btnYes.setActionCommand("Yes");
        btnNo.setActionCommand("No");
        btnOk.setActionCommand("Ok");
        btnYes.addActionListener(this);
        btnNo.addActionListener(this);
        btnOk.addActionListener(this);

        // Set up the Layout
        Container cp = getContentPane();
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        cp.setLayout(gbl);

        // Add whitespace around the sides
        c.insets.top = 10;
        c.insets.left = 10;
        c.insets.right = 10;
        c.insets.bottom = 10;
        
        // The label that contains the question being asked
        buildConstraints(c, 0,0,2,1,100,100);
        JLabel questionlabel = new JLabel(question, SwingConstants.CENTER);
        // Fill and constraints persist in the shared GridBagConstraints object, so each later
        // component inherits whatever was set last.
        c.fill=GridBagConstraints.HORIZONTAL;
        gbl.setConstraints(questionlabel,c);
        cp.add(questionlabel);

        // The buttons
        if (this.type == OKBUTTON) {
        	
            buildConstraints(c, 0, 1, 1, 1, 50, 50);
            c.fill=GridBagConstraints.NONE;
            gbl.setConstraints(btnOk,c);
            cp.add(btnOk);
        }
        else if (this.type == YESNOBUTTON) {
            buildConstraints(c, 0, 1, 1, 1, 50, 50);
            gbl.setConstraints(btnYes, c);
            cp.add(btnYes);
            // The Yes and No buttons share row 1 and split the horizontal weight 50/50 under the
            // two-column question label.
            buildConstraints(c, 1, 1, 1, 1, 50, 50);
            gbl.setConstraints(btnNo, c);
            cp.add(btnNo);
        }
        // pack must follow all adds so the size fits the label and buttons; center relies on this
        // size.
        pack();
    }

    public int getStatus() {
    	return status;
    }

    public void setVisible(boolean b) {
        if (b) {
            // Resets status on every show so a reused dialog does not report the previous answer
            // if closed with the window button.
            status = ACTION_PENDING;
        }
        super.setVisible(b);
    }

    public void actionPerformed(ActionEvent evt) {
        String cmd = evt.getActionCommand();

        if (cmd.equals("Yes")) {
            // dispose releases the modal wait, so the status is set right after; it is read only
            // once showModalWindow resumes.
            dispose();
            status = ACTION_YES;
        }
        else if (cmd.equals("Ok")) {
            dispose();
            status = ACTION_OK;
        }
        else if (cmd.equals("No")){
            dispose();
            status = ACTION_NO;
        }
    }
    /*---------------------**
     ** HELPER METHODS
     **---------------------*/
    protected void buildConstraints(GridBagConstraints gbc, int gx, int gy, int gw, int gh, int wx, int wy) {
        gbc.gridx = gx;
        gbc.gridy = gy;
        gbc.gridwidth = gw;
        gbc.gridheight = gh;
        gbc.weightx = wx;
        gbc.weighty = wy;
    }
    
    protected void center(JFrame parent) {
        Rectangle p = parent.getBounds();
        Rectangle t = this.getBounds();
        // The parent's position is added, so the dialog sits centered over the parent wherever it
        // is. For example, a 400x300 parent at (0, 0) and a 200x100 dialog give (100, 100).
        setLocation(p.x + (p.width-t.width)/2, p.y + (p.height-t.height)/2);
    }

    /*---------------------**
     ** INSTANCE VARIABLES
     **---------------------*/
    public static  final int ACTION_PENDING = 0,
                             ACTION_YES = 1,
                             ACTION_NO = 2,
                             ACTION_OK = 3;
    public static final int OKBUTTON = 1,
    						YESNOBUTTON = 2;
    private int type = YESNOBUTTON;

    private JButton btnYes = new JButton ("YES"),
                    btnNo = new JButton("NO"),
                    btnOk = new JButton ("OK");

    /**
     * Package-visible and mutable, so classes in this package can change it between the close and
     * getStatus.
     */
    int status = ACTION_PENDING;
}
