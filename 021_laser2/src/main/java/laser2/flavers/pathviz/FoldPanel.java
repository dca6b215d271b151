package laser2.flavers.pathviz;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Class FoldPanel
 * Panel for Display any kind of JPanel
 * it can be fold and unfold.
 * 
 */
class FoldPanel extends JPanel implements ActionListener{

    /** button for fold and unfold this panel.*/
    private JButton foldButton;

    /** component shown in this panel.*/
    private JComponent pane;

    /** name of this panel.*/
    private String name_;

    /** fold status. If true, this panel is in folding status.*/
    private boolean folded = false;

    /** it is active when it's true.*/
    private boolean active_ = false;
	
    /** width*/
    private int width;

    /** height*/
    private int height;

    /** width when this panel is folded*/
    protected static final int FOLDED_WIDTH = 20;

    /** orientation of this panel, HORIZONTAL or VERTICAL*/
    private int orientation;

    /** orientation of this panel. It can be HORIZONTAL or VERTICAL*/
    public static final int HORIZONTAL = 0;
    /** orientation of this panel. It can be HORIZONTAL or VERTICAL*/
    public static final int VERTICAL = 1;
    /** offset for scrolled panel.*/
    public static final int SCROLL_OFFSET = 20;
	
    /**
     * It constructs FoldPanel for the given orientation.
     *
     * @param orient - orientation of FoldPanel
     */
    public FoldPanel(int orient)
    {
	super();
	orientation = orient;		
	pane = null;
	this.setLayout(new BorderLayout());
	foldButton = new JButton();
	this.setName(null);
	foldButton.setBackground(Color.lightGray);
	foldButton.setActionCommand("toggle");
	foldButton.setMargin(new Insets(0,0,0,0));
	foldButton.setEnabled(true);
	foldButton.addActionListener(this);
	if(orient == VERTICAL) {
	    this.add(foldButton,BorderLayout.WEST);
	    foldButton.setFont(new Font("Helvetica",Font.BOLD,16));
	} else {
	    this.add(foldButton,BorderLayout.NORTH);
	    foldButton.setFont(new Font("TimesRoman",Font.BOLD,10));
	}
    }
	
	
    /** Replaces the contained component and sizes the panel around it.*/
    public void add(JComponent component)
    {
	// Only one component is held; the previous one is removed first.
	if(pane != null) this.remove(pane);
	pane = component;
	// A new component always starts unfolded.
	folded = false;
	if(orientation == VERTICAL) {
	    // The button strip adds FOLDED_WIDTH on the side for vertical and on top for horizontal,
	    // for example a 300 by 500 component gives a 320 by 500 vertical panel.
	    width = component.getWidth() + FOLDED_WIDTH;
	    height = component.getHeight();
	    this.add(component,BorderLayout.CENTER);
	    component.setLocation(FOLDED_WIDTH,0);
	    component.setPreferredSize(new Dimension(component.getWidth(), height));
	    component.setSize(component.getWidth(), 0);
	    foldButton.setSize(FOLDED_WIDTH, height);
	    foldButton.setPreferredSize(new Dimension(FOLDED_WIDTH, height));
	    this.setSize(width, height);
	    this.setPreferredSize(new Dimension(width, height));
	} else {
	    width = component.getWidth();
	    height = component.getHeight() + FOLDED_WIDTH;
	    this.add(component,BorderLayout.CENTER);
	    component.setLocation(0, FOLDED_WIDTH);
	    component.setPreferredSize(new Dimension(width, component.getHeight()));
	    component.setSize(0, component.getHeight());
	    foldButton.setSize(width, FOLDED_WIDTH);
	    foldButton.setPreferredSize(new Dimension(width, FOLDED_WIDTH));
	    this.setSize(width, height);
	    // Preferred width 0 lets the enclosing layout choose the width of a horizontal panel.
	    this.setPreferredSize(new Dimension(0, height));
	}
    }
	
    /**
     * Sets active when it's true.
     */
    public void setActive(boolean active)
    {
	active_ = active;
	if(active_)
	    foldButton.setBackground(Color.green);
	else
	    foldButton.setBackground(Color.lightGray);
    }
    /** Sets the name and updates the fold button text with the fold prefix.*/
    public void setName(String newName)
    {
	String prefix = null;
	// The prefix is "+" when folded and "-" when open; setName is called again after every fold
	// change to refresh it.
	if(isFolded())
	    prefix = "+";
	else
	    prefix = "-";
		
	// A null name is stored as empty, so the constructor's setName(null) leaves a bare prefix.
	if(newName != null)
	    name_ = newName;
	else
	    name_ = "";
	// Only horizontal panels show the name; a vertical strip is too narrow, so it shows just the
	// prefix.
	if(orientation == HORIZONTAL)
	    foldButton.setText(prefix + " " + name_);
	else
	    foldButton.setText(prefix);
    }
	
    /** return status of folding.
     * If this frame is folded, return true.
     */
    public boolean isFolded()
    {
	return folded;
    }

    /**
     * Toggles between folded and unfolded state and resizes the panel.
     */
    public void foldAction()
    {
	// Unfolding restores the size saved by add; folding keeps one dimension and shrinks the other
	// to FOLDED_WIDTH.
	if(folded)
	    {
		folded = false;
		setName(name_);		
		this.setSize(width, height);
		this.setPreferredSize(new Dimension(width, height));
	    }
	else
	    {
		folded = true;
		setName(name_);
		if(orientation == VERTICAL)
		    {
			this.setSize(FOLDED_WIDTH, height);
			this.setPreferredSize(new Dimension(FOLDED_WIDTH, height));
		    }
		else
		    {
			this.setSize(width, FOLDED_WIDTH);
			this.setPreferredSize(new Dimension(width, FOLDED_WIDTH));
		    }
	    }
	// Invalidate then validate so the parent lays out again around the new preferred size.
	this.invalidate();
	this.validate();
    }

    /**
     * Folds or unfolds the panel when the fold button is pressed.
     */
    public void actionPerformed(ActionEvent evt)
    {
	String cmd = evt.getActionCommand(); 
			
	if(cmd.equals("toggle"))
	    {
		foldAction();
	    }
    }
}
