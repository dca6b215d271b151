package laser2.flavers.pathviz;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.BevelBorder;

import laser2.flavers.findpath.Path;
import laser2.flavers.findpath.PrintOptions;
import laser2.flavers.flui.server.AnalysisServerInterface;

/**
 * VizFrame<br>
 * 
 * This class is the top-level main frame of PathViz.<br>
 * The super-parent of this class is a standard JFrame,
 * so each instance of VizFrame will appear in its
 * own separate window.
 *
 */


public class VizFrame extends JFrame {
	private VizMenuBar              mb;
	private VizToolBar              toolBar;
	private EventScrollPane         eventPane;
	private TasksPanelScrollPane    tasksPanel;
	private JPanel									  vizComponentPane;
	private JSplitPane              splitPane;
	private JLabel                  statusLabel;
	private Container               centerComponent;
    private PrintOptions            options;
	private boolean                 event;
	private boolean 								source;
	private boolean 								location;
	private boolean 								step;
	private boolean 								task;
	private boolean 								tuple;
	private VizControl 							control;
	private FsaPanelScrollPane 			fsaPane;
	public static final int FsaPaneWidth = 250;
	public static final int DEFAULT_WIDTH  = 900;
	
	public static final int DEFAULT_HEIGHT = 700;
	private boolean standAlone = true;
	private String rootDirectory;
	/* flags to remember which parts we want to show (fsaPane and srcPane)*/
	private boolean fsaVisibility; 
	private boolean srcVisibility;

	
	public VizFrame(int x,int y, AnalysisServerInterface inter, String analysis, String root) {
		super("");
		init(x,y,inter,analysis,root);
	}

	public VizFrame(AnalysisServerInterface inter, String analysis, String root) {
	    this(DEFAULT_WIDTH, DEFAULT_HEIGHT,inter,analysis,root);
	}

	
	public VizFrame(int x, int y, AnalysisServerInterface inter, String analysis, String root, Path p) {
	    this(x, y, inter, analysis, root);
	    newPath(p);
	}
	
	public VizFrame(AnalysisServerInterface inter, String analysis, String root, Path p) {
		this(DEFAULT_WIDTH, DEFAULT_HEIGHT, inter, analysis, root, p);
	}

	
	private void init(int x, int y, AnalysisServerInterface inter, String analysis, String root) {
	    setAnalysisName(analysis);
	    // A missing analysis server means stand-alone mode, in which closing the frame ends the
	    // whole JVM.
	    if (inter == null) standAlone = true;
	    else standAlone = false;
	    // Without a given root the working directory of the process is used.
	    if (root == null) rootDirectory = System.getProperty("user.dir");
	    else rootDirectory = root;
	    addWindowListener(new VizFrameListener(standAlone));
	    setSize(x, y);
	    validate();
	    
	    Container cp = getContentPane();
	    cp.setBackground(Color.white);
	    
	    // Initialize Swing Components
	    	
		eventPane      = new EventScrollPane();
		event					 = true;
		source				 = false;
		location			 = false;
		step					 = false;
		task					 = false;
		tuple					 = false;
		tasksPanel     = new TasksPanelScrollPane(this);
		
		// The control must exist before the menu bar and tool bar, which are constructed with it.
		control    = new VizControl(this, inter, analysis);
		mb         = new VizMenuBar(control, this);
	    setJMenuBar(mb);
	    
	    toolBar    = new VizToolBar(control);
	    cp.add(toolBar, BorderLayout.NORTH);
	    
	    statusLabel = new JLabel();
	    statusLabel.setForeground(Color.black);
	    statusLabel.setBorder(new BevelBorder(BevelBorder.LOWERED));
	    cp.add(statusLabel, BorderLayout.SOUTH);
	    
	    // Scroll Pane containing the FSAs (automaton viewers)
	    fsaPane = new FsaPanelScrollPane();
	    fsaPane.setSize(new Dimension(FsaPaneWidth,100));
	    fsaPane.setPreferredSize(new Dimension(FsaPaneWidth,100));
		// Initially, the Automata pane and the source code pane are visible.
	    fsaVisibility = true;
		srcVisibility = true;
	    // Builds the initial layout with both panes shown; no path is loaded yet.
	    updateView();
  	  	setVisible(true);
	}
	
	protected void setAnalysisName(String analysisName) {
	    String title = "PathViz";
	    
	    if (analysisName != null) {
	      title += ": " + analysisName;
	    }
	    setTitle(title);
	  }

	
	
	
	
	
	/**
	 * This method creates a VisualPath from the given path, registers the
	 * frame's panes, menu bar and tool bar as its listeners and hands it
	 * to the control, so that its traversal can take place within PathViz.
	 * <p>
	 * If the given path is the "no path" object, this method behaves differently:
	 * It tells the user that no other paths are found, grays out 
	 * the appropriate menu and toolbar entries, hides the FSA and source panes
	 * and calls updateView().
	 */
	
	public void newPath(Path p) {
		
		// Compared by identity, so only the shared NO_PATH object triggers this branch.
		if (p == Path.NO_PATH) {
			getVizMenuBar().setMenuItemsForNoPath();
			getVizToolBar().setButtonsForNoPath();
			setFsaPaneVisibility(false);
			setSrcPaneVisibility(false);		
			// The visibility flags alone do not change the layout; updateView() must follow them.
			updateView();
			// The dialog is modal and shown last, so the reduced layout is already in place behind
			// it.
			JOptionPane.showMessageDialog(this,"There are no (more) anomalous paths.");
			return;
		}
		/* Always simply replace the current path with the new one,
		* w/o asking whether to save this one first. */
		
		ArrayList lis = new ArrayList();
		lis.add(eventPane);
		lis.add(tasksPanel);
		lis.add(fsaPane);
		lis.add(mb);
		lis.add(toolBar);
		VisualPath vp = new VisualPath(p, lis);
		
		// Replaces the previous VisualPath; the old one keeps its own listener copy but is no
		// longer driven by the control.
		control.init(vp);

		updateView();
    
	}
	
	
	
	/**
	 * This method updates the actual layout/view of the frame window.<br>
	 * Depending on the state of the FsaPaneVisibility- and the SrcPaneVisibility-flags,
	 * the correct UI-view is choosen and implemented.
	 * <p>
	 * <p>
	 * IMPORTANT:
	 *  
	 * The views are realized with nested SplitPanels and JPanels.
	 * When the view has already been initialized, the old view
	 * has to be emptied from nested components before the
	 * the new one can be added.<br>
	 * This implies clean up work because of Listeners that have been attached
	 * to certain components that will no longer be a part of the current view.
	 *
	 */
	public void updateView() {
		Container cp = this.getContentPane();
		
		/* All components that are member variables can be removed directly,
		 * i.e. as a consequence of that all references to nested JPanels
		 * are dropped, and the garbage collector will take care of that.<br>
		 * The references to the SplitPanes as well as the formerly
		 * used "middle JPanel" have to be added a null value.
		 */
		
		if (centerComponent != null) {
			cp.remove(centerComponent);
			centerComponent = null;
			if (splitPane != null) {
				splitPane.removeComponentListener(tasksPanel);
				splitPane = null;
			}
			if (vizComponentPane != null) {
				vizComponentPane.removeComponentListener(tasksPanel);
				vizComponentPane = null;
			}
		} 
				
		
		/* Depending on the two flags for showing/hiding the panels,
		 * four different views are possible.
		 */
		if ((fsaVisibility == false) && (srcVisibility == false)) {
			centerComponent = eventPane;
			cp.add(centerComponent, BorderLayout.CENTER);	
		} else if ((fsaVisibility == false) && (srcVisibility == true)) {
			splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
												  eventPane, 
												  tasksPanel);
			splitPane.setOneTouchExpandable(false);
			splitPane.setDividerLocation(300);
			// tasksPanel follows the split pane size in this view, and the panel holding it in the
			// view with both panes shown.
			splitPane.addComponentListener(tasksPanel);		
			centerComponent = splitPane;		
			cp.add(centerComponent, BorderLayout.CENTER);
		} else if ((fsaVisibility == true) && (srcVisibility == false)) {
			vizComponentPane = new JPanel(new BorderLayout());
			vizComponentPane.add(fsaPane, BorderLayout.EAST);
			vizComponentPane.add(eventPane, BorderLayout.CENTER);
			centerComponent = vizComponentPane;
			cp.add(centerComponent, BorderLayout.CENTER);
		} else {
			vizComponentPane = new JPanel(new BorderLayout());
			vizComponentPane.addComponentListener(tasksPanel);
			vizComponentPane.add(fsaPane, BorderLayout.EAST);
			vizComponentPane.add(tasksPanel, BorderLayout.CENTER);
			splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
												 eventPane,
												 vizComponentPane);
			splitPane.setOneTouchExpandable(false);
			splitPane.setDividerLocation(300);
			centerComponent = splitPane;
			cp.add(centerComponent, BorderLayout.CENTER);
		}
		
		// Invalidate, validate and repaint in this order so the swapped centre component is laid
		// out and drawn at once.
		cp.invalidate();
		cp.validate();
		cp.repaint();
	}
	
	
	
	public String getRootDirectory() {
		return rootDirectory;
	}
	
	public FsaPanelScrollPane getFsaPane() {
		return fsaPane;
	}
	
	public TasksPanelScrollPane getTasksPanel() {
		return tasksPanel;
	}
	
	protected VizControl getVizControl() {
		return control;
	}
	
	
	public VizToolBar getVizToolBar() {
	  return toolBar;
	}
	
	public VizMenuBar getVizMenuBar() {
		return mb;
	}
	
	public void exit() {
		if (standAlone) System.exit(0);
		else dispose();	
	}
	public void setStatusMessage(String message) {
		statusLabel.setText(message);
	}
	
	/**
	 * Only stores the flag; updateView() must be called for it to take effect.
	 */
	public void setFsaPaneVisibility(boolean showing) {
		fsaVisibility = showing;
	}
	
	public void setSrcPaneVisibility(boolean showing) {
		srcVisibility = showing;
	}
	
	public void setEventVisibility(boolean showing) {
		event = showing;
	}
	
	public void setSourceVisibility(boolean showing) {
		source = showing;
	}
	
	public void setLocationVisibility(boolean showing) {
		location = showing;
	}
	
	public void setStepVisibility(boolean showing) {
		step = showing;
	}
	
	public void setTaskVisibility(boolean showing) {
		task = showing;
	}
	
	public void setTupleVisibility(boolean showing) {
		tuple = showing;
	}
	
	/**
	 * This method creates a new <code>PrintOptions</code>-instance
	 * from the current visibility flags and passes it along to the
	 * eventPane-window.
	 *
	 */
	public void updatePrintOptions() {
		// create optionsobject first...
		try {
			// Flag order must match the PrintOptions constructor: step before event; the last two
			// options are always off.
			options = new PrintOptions(step, event, 
                                   source, location, task, 
                                   tuple, false, false);
		} catch (Exception e) {}

		eventPane.updatePrintOptions(options);
	}
	
	
	// window listener: disposes the frame on closing and exits
	// the application when running stand-alone

	class VizFrameListener extends WindowAdapter {
		private boolean standAlone = true;
		
		VizFrameListener(boolean b) {
			standAlone = b;
		}
		
		/**
		 * Disposing here triggers windowClosed, where the stand-alone exit happens.
		 */
		public void windowClosing(WindowEvent e) {
	        e.getWindow().dispose();
		}
		
		public void windowClosed(WindowEvent e) {
			if (standAlone) System.exit(0);
		}
	}



}
