/*
 * A non-modal status dialog that shows a text area supplied by the parent window, appends messages
 * to it and keeps the view scrolled to the newest line. Closing it from the window's close button
 * or from File > Close both go through close(), which tells the parent the panel is off and hides
 * the dialog.
 */
package laser2.flavers.flui.ui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

class DialogStatusPanel extends JDialog {

    JPanel topPanel;
    JTextArea body;
    JScrollPane scrollPane;
    FlaversUI par;


    /** No default constructor
     */
    public DialogStatusPanel(FlaversUI parent, JTextArea jta)
    {
	// The false argument makes the dialog non-modal, so the parent window stays usable while the
	// panel is open.
	super(parent,"Status Panel", false);
	topPanel = new JPanel();
	par = parent;
	body = jta;
	setSize(800,150);
	topPanel.setLayout(new BorderLayout());
	setJMenuBar(createMenuBar());
	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent event) {
		    close();
		}
	    });
	// These settings change the caller's own text area object, not a copy, so they apply wherever
	// else that object is used.
	body.setFont(new Font("Dialog", Font.PLAIN, 14));
        body.setEditable(false);

        scrollPane =
            new JScrollPane(body,
			    JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
			    JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        topPanel.add(scrollPane, BorderLayout.CENTER);
	getContentPane().add(topPanel);
    }


    /**
     * Synchronized on the dialog so an append and its following scroll from one caller finish
     * before another caller's append starts.
     */
    public synchronized void addMessage(String message)
    {
        body.append(message + "\n");
	viewMostRecent();
    }


    /** Creates the menu bar for the window
     *  @return the window's menu bar
     */
    private JMenuBar createMenuBar()
    {
        JMenuBar mb = new JMenuBar();
	// The File menu
        JMenu m = new JMenu("File");
	mb.add(m);
	// Close
	JMenuItem i = new JMenuItem("Close");
	i.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent event) {
		    close();
		}
	    });
	m.add(i);
	return mb;
    }


    /** Closes the status panel window
     */
    public void close()
    {
	// The dialog is only hidden, not disposed, so it can be shown again with its text kept.
	par.setStatusPanelStatus(false);
	this.setVisible(false);
    }


protected void viewMostRecent() {
JScrollBar verticalScrollBar = scrollPane.getVerticalScrollBar(); // get the scrollbar


// Lays the view out first so the scrollbar's maximum already covers the new text when the value is
// set.
validate();  // now display the most recent addition
verticalScrollBar.setValue(verticalScrollBar.getMaximum()); // force it to last
} // end of void viewMostRecent 

}
