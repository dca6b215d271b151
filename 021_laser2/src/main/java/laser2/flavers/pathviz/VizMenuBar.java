package laser2.flavers.pathviz;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * PathViz menu bar. Menu bar for PathViz application.
 * This menu provides options to the user such as exiting, executing and
 * pausing execution, single-stepping, resetting traversal, choosing a
 * traversal strategy and toggling view options.
 * @see VizFrame
 */

public class VizMenuBar extends JMenuBar implements PathVizListener {

    private JMenu file;
    private JMenu visualization;
    private JMenu view;
    private JMenu options;
    private JMenu help;

    private JMenu fsaOptions;
    private JMenu nodeOptions;

    private JMenuItem previous;
    private JMenuItem next;
    private JMenuItem execute;
    private JMenuItem pause;
    private JMenuItem reset;
    private JMenuItem helpAbout;

    private VizControl control;

    private JCheckBoxMenuItem fsaToggle;
    private JCheckBoxMenuItem srcToggle;

    private JMenuItem basic;
    private JMenuItem propertyTask;
    private JMenuItem task;
    private JMenuItem sourceAnnotated;

    /**
     * Constructs a new menu bar with the given VizControl and VizFrame.
     * @param control the VizControl defining the behavior of the menu bar
     * @param parent the VizFrame instance that contains the menu bar
     */
    public VizMenuBar(VizControl control, VizFrame parent) {

	this.control = control;

	// The false argument creates each menu without tear-off behaviour.
	file = new JMenu("File", false);
	visualization = new JMenu("Visualization", false);
	view = new JMenu("View", false);
	options = new JMenu("Options", false);
	fsaOptions = new JMenu("FSA Panel", false);
	nodeOptions = new JMenu("Path Panel", false);
	help = new JMenu("Help", false);

	JMenuItem exit = new JMenuItem("Exit");

	previous = new JMenuItem("Previous Step");
	// Previous and Pause start disabled, the same state setMenuItemsForNewPath produces for a
	// freshly loaded path.
	previous.setEnabled(false);
	next = new JMenuItem("Next Step");
	execute = new JMenuItem("Execute");
	pause = new JMenuItem("Pause");
	pause.setEnabled(false);
	reset = new JMenuItem("Reset");

	JMenu traversal = new JMenu("Traversal Strategy");
	basic = new JMenuItem("Basic Strategy");
	propertyTask = new JMenuItem("Property Task Strategy...");
	sourceAnnotated = new JMenuItem("Source Annotated Strategy");
	task = new JMenuItem("Task Strategy");

	ButtonGroup bg = new ButtonGroup();
	bg.add(basic); bg.add(task);
	bg.add(propertyTask); bg.add(sourceAnnotated);

	fsaToggle = new JCheckBoxMenuItem("Show FSA Panel", true);
	srcToggle = new JCheckBoxMenuItem("Show Source Panel", true);
	JCheckBoxMenuItem stateLabelsToggle =
	    new JCheckBoxMenuItem("Show State Labels", false);
	JCheckBoxMenuItem transitionLabelsToggle =
	    new JCheckBoxMenuItem("Show Transition Labels", true);

	JCheckBoxMenuItem eventToggle =
	    new JCheckBoxMenuItem("Show Events", true);
	JCheckBoxMenuItem locationToggle =
	    new JCheckBoxMenuItem("Enable Full Source Paths", false);
	JCheckBoxMenuItem sourceToggle =
	    new JCheckBoxMenuItem("Show Source Files", false);
	JCheckBoxMenuItem stepToggle =
	    new JCheckBoxMenuItem("Show Steps", false);
	JCheckBoxMenuItem taskToggle =
	    new JCheckBoxMenuItem("Show Threads", false);
	JCheckBoxMenuItem tupleToggle =
	    new JCheckBoxMenuItem("Show Tuples", false);

	helpAbout = new JMenuItem("About PathViz");

	// This listener dispatches on the action command, which defaults to the item's label. A label
	// renamed here without changing the matching string in the listener makes that item do
	// nothing.
	VisualizationActionListener vizListener =
	    new VisualizationActionListener(control, parent);
	ViewOptionActionListener viewOpListener =
	    new ViewOptionActionListener(parent);
        
        exit.addActionListener(new ExitActionListener(parent));
        
	previous.addActionListener(vizListener);
	next.addActionListener(vizListener);
	execute.addActionListener(vizListener);
	pause.addActionListener(vizListener);
	reset.addActionListener(vizListener);
	basic.addActionListener(vizListener);
	propertyTask.addActionListener(vizListener);
	task.addActionListener(vizListener);
	sourceAnnotated.addActionListener(vizListener);

	// These check box items are also matched by their label text, so their labels and the strings
	// in ViewOptionActionListener must change together.
	fsaToggle.addActionListener(viewOpListener);
	srcToggle.addActionListener(viewOpListener);
	stateLabelsToggle.addActionListener(viewOpListener);
	transitionLabelsToggle.addActionListener(viewOpListener);

	eventToggle.addActionListener(viewOpListener);
	sourceToggle.addActionListener(viewOpListener);
	locationToggle.addActionListener(viewOpListener);
	stepToggle.addActionListener(viewOpListener);
	taskToggle.addActionListener(viewOpListener);
	tupleToggle.addActionListener(viewOpListener);

	helpAbout.addActionListener(new HelpAboutActionListener(parent));

	file.add(exit);

	visualization.add(previous);
	visualization.add(next);
	visualization.add(execute);
	visualization.add(pause);
	visualization.add(reset);

        traversal.add(basic);
        traversal.add(task);
	traversal.add(propertyTask);
	traversal.add(sourceAnnotated);

	view.add(fsaToggle);
	view.add(srcToggle);

	fsaOptions.add(stateLabelsToggle);
	fsaOptions.add(transitionLabelsToggle);
	
	nodeOptions.add(eventToggle);
	nodeOptions.add(sourceToggle);
	nodeOptions.add(locationToggle);
	nodeOptions.add(stepToggle);
	nodeOptions.add(taskToggle);
	nodeOptions.add(tupleToggle);

	options.add(fsaOptions);
	options.add(nodeOptions);

        // The strategy submenu is added after the step items, so it appears at the bottom of the
        // Visualization menu.
        visualization.add(traversal);

	
	help.add(helpAbout);

	add(file);
	add(visualization);
	add(view);
	add(options);
	add(help);

    }


    /**
     * Handles an incoming PathViz event.<P>
     * It determines what type of event has been published, and
     * sets menu item attributes accordingly.
     * @param e a PathViz event
     */
    public void handlePathVizEvent(PathVizEvent e) {


	// Only event types 2 and 0 are acted on; any other type leaves the menu unchanged.
	int type = e.getEventType();

	//If a visualization node has been changed
	if (type == PathVizEvent.CURRENT_UPDATED) {

	    // For this event type the source must be a VisualPathNode; any other source throws
	    // ClassCastException here.
	    VisualPathNode node = (VisualPathNode)e.getSource();

	    //if previous step does not exist
	    if (node.getPrevVPNode() == null) {
		previous.setEnabled(false);
	    }
	    //if previous step exists
	    else {
		//and visualization not currently executing
		//or is currently executing and paused
		if ((!control.isExecuting() || control.isPaused())) {
		    previous.setEnabled(true);
		}
	    }

	    //if next step does not exist
	    if (node.getNextVPNode() == null) {
		// At the last node there is nothing left to run, so Execute and Pause go off. Previous
		// comes on even if control still reports executing, which lets the user step back from the
		// end.
		next.setEnabled(false);
		execute.setEnabled(false);
		pause.setEnabled(false);
		previous.setEnabled(true);
	    }
	    //if next step exists
	    else {
		//and visualization not currently executing
		//or is currently executing and paused
		if ((!control.isExecuting() || control.isPaused())) {
		    next.setEnabled(true);
		    execute.setEnabled(true);
		}
	    }
	}

	//If a new visualization path has been initiated
	else if (type == PathVizEvent.NEW_PATH) {
	    // A new path resets the items exactly as setMenuItemsForNewPath does.
	    setMenuItemsForNewPath();
	}

    } 

    /**
     * Sets the appropriate menu items for a case in which no input path
     * currently exists.<P>
     * This method disables the "Visualization" "View" and "Options" menus.
     */
    public void setMenuItemsForNoPath() {
	// This disables the whole menus, and the items inside keep their own enabled state. No method
	// in this class enables these menus again.
	visualization.setEnabled(false);
	view.setEnabled(false);
	options.setEnabled(false);
    }


    /**
     * Sets the appropriate menu items for a case in which no source
     * currently exists.<P>
     * This method disables the "Show Source Panel" option menu item.
     */
    public void setMenuItemsForNoSource() {
	// Only the toggle is disabled; its checked state is left as it was. setMenuItemsForNewPath
	// enables it again.
	srcToggle.setEnabled(false);
    }

    /**
     * Sets the appropriate menu item for a case in which the visualization
     * is currently executing.<P>
     * This method enables the "Pause" menu item and disables
     * the "Next Step" and "Previous Step" menu items.
     */
    public void setMenuItemsForExecute() {
	// This must stay in step with setButtonsForExecute in VizToolBar so that the menu and the tool
	// bar agree.
	pause.setEnabled(true);
	next.setEnabled(false);
	previous.setEnabled(false);
    }

/**
     * Sets the appropriate menu items for a case in which the visualization
     * is paused.<P>
     * This method disables the "Pause" menu item and enables
     * the "Next Step" and "Previous Step" menu items.
     */
    public void setMenuItemsForPause() {
	pause.setEnabled(false);
	next.setEnabled(true);
	previous.setEnabled(true);
    }

    /**
     * Sets the appropriate menu items for a case in which the visualization
     * has just been initialized.<P>
     * This method enables the following:<BR>
     * <UL>
     * <LI> "Visualization" -> "Reset" menu item
     * <LI> "Visualization" -> "Next Step" menu item
     * <LI> "Visualization" -> "Execute" menu item
     * <LI> "View" -> "Show Source Panel" menu item
     * </UL>
     * This method disables the following:<BR>
     * <UL>
     * <LI> "Visualization" -> "Previous Step" menu item
     * <LI> "Visualization" -> "Pause" menu item
     * </UL>
     */
    public void setMenuItemsForNewPath() {

	// This also enables the source toggle again if setMenuItemsForNoSource had disabled it.
	previous.setEnabled(false);
	next.setEnabled(true);
	execute.setEnabled(true);
	pause.setEnabled(false);
	reset.setEnabled(true);
	srcToggle.setEnabled(true);

    }

    /**
     * Panel toggles re-lay out the frame through updateView. Path panel toggles re-render through
     * updatePrintOptions. FSA label toggles go straight to the FSA pane. It is registered only on
     * check box items, so the casts below hold, and an unmatched command does nothing.
     */
    class ViewOptionActionListener implements ActionListener {
	
	private VizFrame frame;
	
	ViewOptionActionListener(VizFrame f) {
	    frame = f;
	}

	public void actionPerformed(ActionEvent evt) {
	    
	    String cmd = evt.getActionCommand();
	    
	    if (cmd.equals("Show FSA Panel")) {
		// This local hides the field of the same name; the new state is read from the item that
		// fired the event.
		JCheckBoxMenuItem fsaToggle =
		    (JCheckBoxMenuItem)evt.getSource();
		frame.setFsaPaneVisibility(fsaToggle.isSelected());
		frame.updateView();
	    }
	    
	    else if (cmd.equals("Show Source Panel")) {
		JCheckBoxMenuItem srcToggle =
		    (JCheckBoxMenuItem)evt.getSource();
		frame.setSrcPaneVisibility(srcToggle.isSelected());
		frame.updateView();
	    }
		
	    else if (cmd.equals("Show State Labels")) {
		JCheckBoxMenuItem toggle =
		    (JCheckBoxMenuItem)evt.getSource();
		frame.getFsaPane().setStateLabels(toggle.isSelected());
	    }
	    
	    else if (cmd.equals("Show Transition Labels")) {
		JCheckBoxMenuItem toggle =
		    (JCheckBoxMenuItem)evt.getSource();
		frame.getFsaPane().setTransitionLabels(toggle.isSelected());
	    }
	    
	    else if (cmd.equals("Show Events")) {
		JCheckBoxMenuItem toggle =
		    (JCheckBoxMenuItem)evt.getSource();
		frame.setEventVisibility(toggle.isSelected());
		frame.updatePrintOptions();
	    }
	    
	    else if (cmd.equals("Show Source Files")) {
		JCheckBoxMenuItem toggle =
		    (JCheckBoxMenuItem)evt.getSource();
		frame.setSourceVisibility(toggle.isSelected());
		frame.updatePrintOptions();
	    }
	
	    else if (cmd.equals("Enable Full Source Paths")) {
		JCheckBoxMenuItem toggle =
		    (JCheckBoxMenuItem)evt.getSource();
		frame.setLocationVisibility(toggle.isSelected());
		frame.updatePrintOptions();
	    }
	    
	    else if (cmd.equals("Show Steps")) {
		JCheckBoxMenuItem toggle =
		    (JCheckBoxMenuItem)evt.getSource();
		frame.setStepVisibility(toggle.isSelected());
		frame.updatePrintOptions();
	    }
	    
	    else if (cmd.equals("Show Threads")) {
		JCheckBoxMenuItem toggle =
		    (JCheckBoxMenuItem)evt.getSource();
		frame.setTaskVisibility(toggle.isSelected());
		frame.updatePrintOptions();
	    }
	    
	    else if (cmd.equals("Show Tuples")) {
		JCheckBoxMenuItem toggle =
		    (JCheckBoxMenuItem)evt.getSource();
		frame.setTupleVisibility(toggle.isSelected());
		frame.updatePrintOptions();
	    }	  

	}//actionPerformed

    }//ViewOptionActionListener

    /**
     * Each command is tested with its own if statement, so a command string has to match exactly
     * one label to run exactly one action.
     */
    class VisualizationActionListener implements ActionListener {

	private VizControl control;
	private VizFrame frame;

	VisualizationActionListener(VizControl c, VizFrame f) {
	    control = c;
	    frame = f;
	}

	public void actionPerformed(ActionEvent evt) {

            String cmd = evt.getActionCommand();

	    if (cmd.equals("Reset")) {
		control.reset();
	    }

	    if (cmd.equals("Previous Step")) {
		control.prev();
	    }

	    if (cmd.equals("Next Step")) {
		control.next();
	    }

	    if (cmd.equals("Execute")) {
		control.execute();
	    }
            
            if (cmd.equals("Pause")) {
                control.pause();
            }

            if (cmd.equals("Basic Strategy")) {
		// The new strategy is built around the node currently shown.
		VisualPathNode currentNode = control.current();
                
		try {
                    control.setStrategy(new BasicStrategy(currentNode, new Object[0]));
                } catch (TraversalStrategyArgsException e) {
                    JOptionPane.showMessageDialog
                        (frame, e.getMessage(), "Basic Strategy Error",
                         JOptionPane.ERROR_MESSAGE);
		}

            }

	    if (cmd.equals("Property Task Strategy...")) {

                // This listener sets no strategy for this command; any strategy change is left to
                // the dialog.
                PropertyTaskStrategyDialog traversalDialog =
                    new PropertyTaskStrategyDialog(control.getVisualPath(),
                                                              frame);
		traversalDialog.show();
                
	    }

            if (cmd.equals("Task Strategy")) {
                VisualPathNode currentNode = control.current();

                // The Task item also uses PropertyTaskStrategy. It differs from the Property Task
                // item by passing this single fixed argument instead of opening a dialog.
                Object[] args = { new Boolean(true) };

                try {
                    control.setStrategy(new PropertyTaskStrategy(currentNode, args));
                } catch (TraversalStrategyArgsException e) {
                    JOptionPane.showMessageDialog
                        (frame, e.getMessage(), "Task Strategy Error",
                         JOptionPane.ERROR_MESSAGE);
                }

	    }

            if (cmd.equals("Source Annotated Strategy")) {
                VisualPathNode currentNode = control.current();

                try {
                    control.setStrategy(new SourceAnnotatedStrategy(currentNode, new Object[0]));
                } catch (TraversalStrategyArgsException e) {
                    JOptionPane.showMessageDialog
                        (frame, e.getMessage(), "Source Annotated Strategy Error",
                         JOptionPane.ERROR_MESSAGE);
                }
                
            }

            // This runs after every command, including stepping and reset. When setStrategy
            // throws, it reports the strategy that is still in force.
            frame.setStatusMessage("Current Traversal Strategy: " +
                                   control.getVisualPath().getStrategy().toString());

        }//actionPerformed

    }//VisualizationActionListener

    class ExitActionListener implements ActionListener {

	private VizFrame frame;

	ExitActionListener(VizFrame f) {
	    frame = f;
	}

	public void actionPerformed(ActionEvent evt) {

	    frame.exit();

	}

    }

    class HelpAboutActionListener implements ActionListener {

	private VizFrame frame;

	HelpAboutActionListener(VizFrame f) {
	    frame = f;
	}

	public void actionPerformed(ActionEvent evt) {

	    JOptionPane.showMessageDialog
                (frame, "PathViz Version 0.1\n" +
                 "Copyright 2001-2004 Sample Institute\n" +
                 "All Rights Reserved.", "About PathViz",
                 JOptionPane.PLAIN_MESSAGE, null);

	}

    }

}
