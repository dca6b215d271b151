/*
 * Shows status messages in a read-only text area inside a scroll pane whose bars are always
 * visible, under a "Status Panel" label; addMessage appends one line and, while atEnd is set,
 * scrolls to the newest text.
 */
package laser2.flavers.flui.ui;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

class AttachedStatusPanel extends JPanel {

    private JTextArea body; 

    private boolean atEnd;

    private JScrollPane scrollPane; 

    FlaversUI parent; 

    /**
     * The caller supplies the text area; the constructor makes it read-only and sets its font
     * before wrapping it.
     */
    public AttachedStatusPanel(FlaversUI parent, JTextArea jta) {
        body = jta;  
        setAtEnd(true); 
        this.parent = parent;

        setLayout(new BorderLayout());
        body.setFont(new Font("Dialog", Font.PLAIN, 14));
        body.setEditable(false);      

        // add the scroll pane where appropriate  
        scrollPane = new JScrollPane(body,
                                     JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, 
                                     JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

        add(scrollPane, BorderLayout.CENTER);
        add(new JLabel("Status Panel"), BorderLayout.NORTH); 
    }

    public void addMessage(String message) { 
        body.append(message + "\n"); 
        viewMostRecent(); 
    }

    protected boolean getAtEnd() {
	return atEnd; 
    }

    protected void setAtEnd(boolean atEnd) { 
	this.atEnd = atEnd; 
    }

    // scroll to the latest message when the view is at the end
    protected void viewMostRecent() {
        JScrollBar verticalScrollBar = scrollPane.getVerticalScrollBar();
       
	// validate comes first so the scroll bar's maximum includes the appended text; when atEnd is
	// false the scroll position is left where the user put it.
	if (this.getAtEnd()) { 
            validate();
        
            // scroll with vbar state.
            verticalScrollBar.setValue(verticalScrollBar.getMaximum());
            this.setAtEnd(true); 
	}
	else { 
	    validate(); 
	    this.setAtEnd(false); 
	}
    }
}
