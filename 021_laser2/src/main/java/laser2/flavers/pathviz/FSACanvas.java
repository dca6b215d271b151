package laser2.flavers.pathviz;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import laser2.flavers.property.Property;
import laser2.fsaeditor.abstractFsaEditor.GFSAInterfaceCreator;
import laser2.fsaeditor.genericFsaEditor.FSADisplayCanvas;
import laser2.fsaeditor.genericFsaEditor.ModalWindow;
import laser2.fsaeditor.gfsaInterfaces.DAGLayoutStrategy;
import laser2.fsaeditor.gfsaInterfaces.DepthLayoutStrategy;
import laser2.fsaeditor.gfsaInterfaces.GraphicFSAInterface;
import laser2.fsaeditor.gfsaInterfaces.GraphicStateInterface;
import laser2.fsaeditor.gfsaInterfaces.LayoutStrategy;
import laser2.fsaeditor.gfsaInterfaces.RingLayoutStrategy;
import laser2.fsaeditor.gfsaInterfaces.SpringLayoutStrategy;
import laser2.fsaeditor.gfsaInterfaces.ZigZagLayoutStrategy;
import laser2.fsaeditor.graphicfsa.GFSACreator;
import laser2.fsaeditor.graphicfsa.GraphicFSA;
import laser2.fsainterface.FsaError;
import laser2.fsainterface.FsaInterface;
import laser2.fsainterface.InvalidIndex;

/**
 * FSACanvas is contained by FSAPanel. It displays the graphic-based FSA.
 */

public class FSACanvas extends FSADisplayCanvas implements MouseListener, MouseMotionListener, ActionListener
{
	/** state that mouse clicked*/
	private GraphicStateInterface tempState; // the state the mouse clicks in
	/** true if moving state on canvas*/
	private boolean moveState = false;	// true if moving around the states
	/** x coordinate for moving state.*/
	private int tempX, tempY; 			// x and y for moving the states
	/** highlighted state among states*/	
	private GraphicStateInterface highlitState;// current highlighted state
	/** current running state.*/
	private GraphicStateInterface activeState;

    // Popup menu
    private JPopupMenu layoutMenu;
    private JMenuItem dagItem;
    private JMenuItem depthItem;
    private JMenuItem ringItem;
    private JMenuItem springItem;
    private JMenuItem zigItem;
    private JCheckBoxMenuItem stateCheckBox;
    private JCheckBoxMenuItem transitionCheckBox;
	
    static private GraphicFSAInterface createGraphicFSAInterface(FsaInterface fsa)
    {
        GFSAInterfaceCreator creator = new GFSACreator();
        GraphicFSAInterface gfsa = null;
        try
        {
            gfsa = creator.newGraphicFSAInterface();
            gfsa.makeGraphicFSA(fsa);
            return gfsa;
        }
        catch(FsaError fe)
        {
            // FsaError is rethrown unchecked because this runs inside the super() call, where the
            // constructor cannot catch it.
            throw new IllegalArgumentException("Fsa, "+fsa+", cannot be made graphic.");
        }
    }
    /**
     * Constructor
     *
     * @param fsa - the FSA being rendered
     * @param x - width of the canvas
     * @param y - height of the canvas
     */
    public FSACanvas(FsaInterface fsa, int x, int y)
    {
        // The graphic FSA must exist before the superclass is built, hence the static helper call.
        super(FSACanvas.createGraphicFSAInterface(fsa));
        setSize(x,y);
        gfsa.setRadius(20);
        // Property FSAs show the crash state and transition labels; other FSAs show state labels
        // instead.
        if (fsa instanceof Property)
        {
            ((GraphicFSA)gfsa).setCrashVisible(true);
            ((GraphicFSA)gfsa).setStateLabels(false);
            ((GraphicFSA)gfsa).setTransitionLabels(true);
        }
        else
        {
            ((GraphicFSA)gfsa).setCrashVisible(false);
            ((GraphicFSA)gfsa).setStateLabels(true);
            ((GraphicFSA)gfsa).setTransitionLabels(false);
        }
		
        addMouseListener(this);
        addMouseMotionListener(this);

        // Initialize the menu items and add a listener for each
        layoutMenu = new JPopupMenu("Layout");
        dagItem = new JMenuItem("Dag");
        depthItem = new JMenuItem("Depth");
        ringItem = new JMenuItem("Ring");
        springItem = new JMenuItem("Spring");
        zigItem = new JMenuItem("ZigZag");
        // The check boxes start from the label settings just made on the graphic FSA, so they
        // match.
        stateCheckBox = new JCheckBoxMenuItem("Show State Labels",
                ((GraphicFSA)gfsa).getStateLabels());
        transitionCheckBox = new JCheckBoxMenuItem("Show Transition Labels",
                ((GraphicFSA)gfsa).getTransitionLabels());

        dagItem.addActionListener(this);
        depthItem.addActionListener(this);
        ringItem.addActionListener(this);
        springItem.addActionListener(this);
        zigItem.addActionListener(this);
        stateCheckBox.addActionListener(this);
        transitionCheckBox.addActionListener(this);

        layoutMenu.add(dagItem);
        layoutMenu.add(depthItem);
        layoutMenu.add(ringItem);
        layoutMenu.add(springItem);
        layoutMenu.add(zigItem);
        layoutMenu.addSeparator();
        layoutMenu.add(stateCheckBox);
        layoutMenu.add(transitionCheckBox);

        // Both layout bounds come from the width x; the height y is not used.
        LayoutStrategy.setLayoutBounds(40, 40, x - 75, x - 75);
        // Ring layout is the default; layoutGraph also calls reset, which marks the start state as
        // current.
        layoutGraph(new RingLayoutStrategy());
    }

	
	/**
	 * It returns container of this object.
	 */
	public JFrame getParentFrame() {
		Component f;
		// make sure 'this' is in a JFrame ancestor   
		for (f = this.getParent(); f != null && !(f instanceof JFrame); f = f.getParent());
		return (JFrame) f;
	}
	
	/**
	 * Through the exception window, handle error.
	 */
	protected void internalError(Exception e) 
	{
		ModalWindow.exceptionWindow(this.getParentFrame(), e.toString());
    	e.printStackTrace();
	}
	
	/**
	 * Checks to see if we are dragging a state. If so, moves
	 * the state to the current mouse position.
	 */
	public void mouseDragged(MouseEvent evt)
	{
		GraphicStateInterface crash = (GraphicStateInterface)gfsa.getCrashState();
		// take into account the offset for the crash state.
		int x = evt.getX() + crash.getOffsetX();
		int y = evt.getY() + crash.getOffsetY();
			
		if (moveState)
		{
			// x and y already include the offset, as in mouseReleased.
			tempState.changeCoords(x, y);
			this.getParent().repaint();
		}
	}
	
	/** 
	 * On mouse press, determine if we are moving a state
	 */
	public void mousePressed(MouseEvent evt)
	{	
		// take into account the offset for the crash state
		GraphicStateInterface crash = (GraphicStateInterface)gfsa.getCrashState();
		int x = evt.getX() + crash.getOffsetX();
		int y = evt.getY() + crash.getOffsetY();
		// Get the index of this state on the canvas
		Point point = new Point(x, y);
		int index = gfsa.whichState(point);
		// get the state, if there was one
		if (index >= 0)
		{
			try
			{
				tempState = (GraphicStateInterface)gfsa.getStateWithID(index);
				// set movestate to true
				moveState = true;
			
				// The starting center is saved so the state can be put back if the drop is
				// rejected.
				tempX = tempState.getDrawCenter().x + crash.getOffsetX();
				tempY = tempState.getDrawCenter().y + crash.getOffsetY();
			}
			catch (InvalidIndex ii)
			{
				internalError(ii);
			}
		}
	}
	
	/**
	 * Upon the release of the mouse, stops move state, checks to
	 * see if state is moved off canvas or overlapped with another
	 * state.
	 */
	public void mouseReleased(MouseEvent evt)
	{
        // The popup is checked on release because on some platforms the popup trigger comes with
        // the release.
        if (evt.isPopupTrigger())
        {
            layoutMenu.show(evt.getComponent(), evt.getX(), evt.getY());
        }
		// take into account the offset for the crash state
		GraphicStateInterface crash = (GraphicStateInterface)gfsa.getCrashState();
		int x = evt.getX() + crash.getOffsetX();
		int y = evt.getY() + crash.getOffsetY();
		
		if (moveState)
		{
			// Drops outside 0..2000 on either axis are rejected and the state goes back to where
			// it was.
			if (x < 0 || x > 2000 || y < 0 || y > 2000)
			{
				ModalWindow.errorWindow(getParentFrame(), 
					"The coordinates are out of the canvas bounds. Try again.");
				// moveState is cleared on this path too, so later drags do not move this state.
				tempState.changeCoords(tempX, tempY);
				moveState = false;
			}
			else
			{
				tempState.changeCoords(x, y);
                // The FSA is marked modified even when the overlap check below undoes the move.
                gfsa.setModified(true);
				if (tempState.overlap())
				{
					ModalWindow.errorWindow(getParentFrame(), "The states cannot overlap. Please try again.");
					tempState.changeCoords(tempX, tempY);
				}
				moveState = false;
			}
			this.getParent().repaint();
		}
	}
	
	public void mouseEntered(MouseEvent evt) {}
	public void mouseClicked(MouseEvent evt) {}
	public void mouseExited(MouseEvent evt) {}
	/**
	 * If mouse moves on top of a state in the canvas, color
	 * state to show which is highlighted.
	 */
	public void mouseMoved(MouseEvent evt)
	{
		GraphicStateInterface crash = (GraphicStateInterface)gfsa.getCrashState();
		int x = evt.getX() + crash.getOffsetX();
		int y = evt.getY() + crash.getOffsetY();
		Point point = new Point(x, y);

		// Get the index of this state on the canvas
		int index = gfsa.whichState(point);
		// get the state, if there was one
		if (index >= 0)
		{
			try
			{
				GraphicStateInterface newState = (GraphicStateInterface)gfsa.getStateWithID(index);
				// if we're not already on this state
				if (newState != highlitState)
				{
					// recolor the previous state back to its original color
					if (highlitState != null)
						highlitState.setColor(determineStateColor(highlitState));
				
					// set the current state
					highlitState = newState;
					highlitState.setColor(Color.lightGray);
					this.getParent().repaint();
				}
			}
			catch (InvalidIndex ii)
			{
				internalError(ii);
			}
		}
		else if (highlitState != null)
		{
			highlitState.setColor(determineStateColor(highlitState));
			highlitState = null;
			this.getParent().repaint();
		}
	}	

    public void actionPerformed(ActionEvent evt)
    {
        String cmd = evt.getActionCommand();

        // Layout options
        if(cmd.equals("Dag"))
        {
            layoutGraph(new DAGLayoutStrategy());
            this.getParent().repaint();
        }
        if(cmd.equals("Depth"))
        {
            layoutGraph(new DepthLayoutStrategy());
            this.getParent().repaint();
        }
        if(cmd.equals("Ring"))
        {
            layoutGraph(new RingLayoutStrategy());
            this.getParent().repaint();
        }
        if(cmd.equals("Spring"))
        {
            layoutGraph(new SpringLayoutStrategy());
            this.getParent().repaint();
        }
        if(cmd.equals("ZigZag"))
        {
            layoutGraph(new ZigZagLayoutStrategy());
            this.getParent().repaint();
        }
        // Show state labels
        if(cmd.equals("Show State Labels"))
        {
            JCheckBoxMenuItem toggle = (JCheckBoxMenuItem) evt.getSource();
            if(toggle.isSelected())
                setStateLabels(true);
            else
               setStateLabels(false);
            redraw();
        }
        // Show transition labels
        if(cmd.equals("Show Transition Labels"))
        {
            JCheckBoxMenuItem toggle = (JCheckBoxMenuItem) evt.getSource();
            if(toggle.isSelected())
                setTransitionLabels(true);
            else
               setTransitionLabels(false);
            redraw();
        }
    }

	/**
	 * Paints the graphic-based FSA in the panel.
	 */
	public void paint(Graphics g)
	{
		// Only a fixed 250 by 250 area is cleared white before the superclass draws, whatever the
		// canvas size.
		int width = 250;
		int height = 250;
		g.setColor(Color.white);
		g.fillRect(0, 0, width, height);
		super.paint(g);
	}
	
    /**
     * Sets the layout strategy for the graph.
     */
    public void layoutGraph(LayoutStrategy layout) {
        gfsa.setLayout(layout);
        layout.computeLayout((GraphicFSA)gfsa);
        reset();
    }

    /**
     * Sets the visibility of state labels. 
     */
    public void setStateLabels(boolean visible) {
        ((GraphicFSA)gfsa).setStateLabels(visible);
    }

    /**
     * Sets the visibility of transition labels.
     */
    public void setTransitionLabels(boolean visible) {
        ((GraphicFSA)gfsa).setTransitionLabels(visible);
    }

    private Color determineStateColor(GraphicStateInterface state) {
        // This needs activeState set; before setCurrentState has run it would throw.
        if((state.getID() == activeState.getID())) {
            if(getGraphicFSA() instanceof Property) {
                boolean all = ((Property)getGraphicFSA()).isAll();
                // For an "all" property, accepting states are yellow and sinks red; otherwise the
                // meaning flips, so accepting sinks are red, other accepting states orange, and
                // non-accepting ones yellow.
                if(all) {
                    if(state.isAccept()) return Color.yellow;
                    else if(state.isSink()) return Color.red;
                    else return Color.orange;
                } else {
                    if(state.isAccept()) {
                        if(state.isSink()) return Color.red;
                        else return Color.orange;
                    }
                    else {
                        return Color.yellow;
                    }
                }
            }
            else return Color.yellow;
        }
        // Any state that is not the active one is white.
        return Color.white;
    }

    public void reset() {
        Enumeration states = gfsa.getStates();
        while(states.hasMoreElements()) {
            GraphicStateInterface nextState = 
                (GraphicStateInterface) states.nextElement();
            // The crash state is skipped so its own color stays.
            if (nextState.isCrash()) continue;
            nextState.setColor(Color.white);
        }
        setCurrentState(gfsa.getStartState().getID());
    }

    public void setCurrentState(int id) {
        GraphicStateInterface nextState;
        try {
            // An unknown id is logged and ignored, leaving the active state as it was.
            nextState = (GraphicStateInterface)gfsa.getStateWithID(id);
        } catch (InvalidIndex e){
            System.out.println("Error mapping tuple to Fsa.");
            return;
        }
        // The old state is recolored after activeState changes, so it now gets white.
        GraphicStateInterface oldActiveState = activeState;
        activeState = nextState;
        if(oldActiveState != null)
            oldActiveState.setColor(
                    determineStateColor(oldActiveState));
        activeState.setColor(
                determineStateColor(activeState));
    }
}
