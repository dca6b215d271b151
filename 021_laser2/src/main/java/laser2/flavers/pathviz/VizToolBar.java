package laser2.flavers.pathviz;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * Provides a tool bar for the PathViz application.
 * This tool bar provides quick access to the most frequently used
 * functions of PathViz, including single-stepping, executing, pausing
 * execution, and resetting traversal.
 *
 * @see VizMenuBar
 * @see VizFrame
 */

public class VizToolBar extends JToolBar implements PathVizListener {

    private VizToolBarButton previousButton;
    private VizToolBarButton nextButton;
    private VizToolBarButton executeButton;
    private VizToolBarButton pauseButton;
    private VizToolBarButton resetButton;

    private VizControl control;

    /**
     * Constructs a PathViz tool bar using the specified VizControl
     * to determine the proper enabling/disabling of tool bar buttons.
     * @param control the VizControl defining the behavior of the tool bar.
     */
    public VizToolBar(VizControl control) {

	// JToolBar uses the component name as the title of its window when the bar is floated.
	setName("Viz Toolbar");

	this.control = control;

	//Create new action listener
	CommandActionListener listener =
	    new CommandActionListener(control);

	//Instantiate tool bar buttons
	previousButton =
	    new VizToolBarButton("/laser/flavers/pathviz/images/Previous.gif",
				  "Previous Step", false);

	// The initial enabled flags match setButtonsForNewPath and the menu bar's starting state.
	nextButton =
	    new VizToolBarButton("/laser/flavers/pathviz/images/Next.gif",
				  "Next Step", true);

	executeButton =
	    new VizToolBarButton("/laser/flavers/pathviz/images/Execute.gif",
				  "Execute", true);

	pauseButton =
	    new VizToolBarButton("/laser/flavers/pathviz/images/Pause.gif",
				  "Pause", false);

	resetButton =
	    new VizToolBarButton("/laser/flavers/pathviz/images/Reset.gif",
				  "Reset", true);

	//Add listeners to buttons
	previousButton.addActionListener(listener);
	nextButton.addActionListener(listener);
	executeButton.addActionListener(listener);
	pauseButton.addActionListener(listener);
	resetButton.addActionListener(listener);

	//Add buttons to tool bar
	add(previousButton);
	add(nextButton);
	add(executeButton);
	add(pauseButton);
	add(resetButton);

    }


    /**
     * Sets the appropriate button attributes for a case in which no input path
     * currently exists.<P>
     * This method disables all buttons in toolbar.
     */
    public void setButtonsForNoPath() {
	// Unlike the menu bar, which disables whole menus, this disables each button.
	// setButtonsForNewPath enables all of them except Previous and Pause.
	previousButton.setEnabled(false);
	nextButton.setEnabled(false);
	executeButton.setEnabled(false);
	pauseButton.setEnabled(false);
	resetButton.setEnabled(false);
    }


    /**
     * Sets the appropriate button attributes for a case in which the visualization
     * is currently executing.<P>
     * This method enables the pause button and disables
     * the next and previous buttons.
     */
    public void setButtonsForExecute() {
	pauseButton.setEnabled(true);
	nextButton.setEnabled(false);
	previousButton.setEnabled(false);
    }

    /**
     * Sets the appropriate button attributes for a case in which the visualization
     * is paused.<P>
     * This method disables the pause button and enables
     * the next and previous buttons.
     */
    public void setButtonsForPause() {
	pauseButton.setEnabled(false);
	nextButton.setEnabled(true);
	previousButton.setEnabled(true);
    }

    /**
     * Sets the appropriate button attributes for a case in which a new visualization
     * path is loaded.<P>
     * This method enables the reset, next and execute button while disabling the previous
     * and pause buttons.
     */
    public void setButtonsForNewPath() {
	previousButton.setEnabled(false);
	nextButton.setEnabled(true);
	executeButton.setEnabled(true);
	pauseButton.setEnabled(false);
	resetButton.setEnabled(true);
    }

    /**
     * Handles an incoming PathViz event.<P>
     * It determines what type of event has been published, and
     * sets button attributes accordingly.
     * @param e a PathViz event
     */
    public void handlePathVizEvent(PathVizEvent e) {
	
	//Handle incoming event
	int type = e.getEventType();
	
	// These rules copy VizMenuBar.handlePathVizEvent and must be kept in step with it. At the last
	// node Previous is forced on even while executing.
	if (type == PathVizEvent.CURRENT_UPDATED) {
	    VisualPathNode node = (VisualPathNode)e.getSource();
	    if (node.getPrevVPNode() == null) {
		previousButton.setEnabled(false);
	    }
	    else {
		if ((!control.isExecuting() || control.isPaused()))
		    previousButton.setEnabled(true);
	    }
	    if (node.getNextVPNode() == null) {
        	nextButton.setEnabled(false);
		executeButton.setEnabled(false);
		pauseButton.setEnabled(false);
		previousButton.setEnabled(true);
    	    }
	    else {
		if ((!control.isExecuting() || control.isPaused())) {
		    nextButton.setEnabled(true);
		    executeButton.setEnabled(true);
		}
	    }
	}
        else if (type == PathVizEvent.NEW_PATH) {
	    setButtonsForNewPath();
	}
    }

    /**
     * This dispatches on the source button object rather than on the command text, so button
     * labels can change without breaking dispatch.
     */
    class CommandActionListener implements ActionListener {

	private VizControl control;

	CommandActionListener(VizControl c) {
	    control = c;
	}

        public void actionPerformed(ActionEvent evt) {

	    Object source = evt.getSource();

	    if (source.equals(previousButton)) {
		control.prev();
	    }

	    else if (source.equals(nextButton)) {
		control.next();
	    }

	    else if (source.equals(executeButton)) {
		control.execute();

	    }
	    
	    else if (source.equals(pauseButton)) {
		control.pause();
	    }

	    else if (source.equals(resetButton)) {
		control.reset();
	    }

	 }

    }

    class VizToolBarButton extends JButton {
	
        //Insets for buttons
        private final Insets  margins = new Insets(0, 0, 0, 0);

	public VizToolBarButton(String imageFile, boolean enabled) {
	    // Equal preferred and maximum sizes keep the tool bar's layout from stretching the
	    // buttons. The 75 by 50 size leaves room for the icon above a 10-point label.
	    setPreferredSize(new Dimension(75, 50));
            setMaximumSize(new Dimension(75, 50));
	    setEnabled(enabled);
	    setMargin(margins);
	    setVerticalTextPosition(SwingConstants.BOTTOM);
            setHorizontalTextPosition(SwingConstants.CENTER);
            setFont(new Font("SansSerif", Font.PLAIN, 10));

	    // The image path is resolved on the class path; getResource returns null when the image is
	    // absent.
	    setIcon(new ImageIcon(getClass().getResource(imageFile)));
	}

	public VizToolBarButton(String imageFile, String toolTip, boolean enabled) {
	    this(imageFile, enabled);
	    // The second argument becomes the visible button text under the icon, not a tooltip.
	    setText(toolTip);
	}
    }
}
