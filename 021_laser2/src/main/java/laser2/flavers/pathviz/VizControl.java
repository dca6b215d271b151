/*
 * Steps a VisualPath on behalf of its frame. next and prev step it by hand, while execute starts a
 * Swing timer whose every tick advances one step until the strategy reports the last node or a
 * pause is set. init must run before any step, reset or query, because path stays null until then.
 * execute and pause also switch the menu and tool bar states through the parent frame.
 */
package laser2.flavers.pathviz;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import laser2.flavers.flui.server.AnalysisServerInterface;

public class VizControl implements ActionListener {
	
	
	private VisualPath           path;
	private AnalysisServerInterface               visInter;
	private String                analysisID;
	private boolean               executing;
	private boolean               pause;
	private Timer                 timer;
	private int                   speed;     // Default: 1000!
	private VizFrame          		parent;  

	public VizControl(VizFrame f, AnalysisServerInterface inter, String analysis) {
		visInter = inter;
		parent = f;
		analysisID = analysis;
		pause        = false;
		speed 			 = 1000;
		// Each tick calls actionPerformed every speed milliseconds, so 1000 gives one step per
		// second. The zero initial delay makes the first step happen at once on start, and
		// coalescing merges ticks that queue up while the event thread is busy.
		timer        = new Timer(speed, this);
		timer.setInitialDelay(0);
		timer.setCoalesce(true);
	}
	
	public void init(VisualPath vp) {
		path = vp;
		path.init();
		path.currentUpdated();
		parent.setStatusMessage("Current Traversal Strategy: " + path.getStrategy().toString());
		

	}
	
	public void next() {
		path.next();
	}
	
	public void prev() {
		path.prev();
	}

	public void execute() {
		// The pause flag is cleared before the timer starts, because actionPerformed stops the
		// timer whenever it is set.
		if (pause) clearPause();
		executing = true;
		parent.getVizMenuBar().setMenuItemsForExecute();
		parent.getVizToolBar().setButtonsForExecute();
		timer.start();
	}
	
	public void pause() {
		parent.getVizMenuBar().setMenuItemsForPause();
		parent.getVizToolBar().setButtonsForPause();
		timer.stop();
		pause = true;
	}
	
	public boolean isPaused() {
		return pause;
	}
	
	public boolean isExecuting() {
		return executing;
	}
	
	public void clearPause() {
		pause = false;
	}
  
	public void actionPerformed(ActionEvent e) {
		next();
		if (path.isLast()) {
			executing=false;
			timer.stop();
		}
		if (pause) {
			timer.stop();
		}
	}
	  

	/**
	 * The pause flag is left unchanged here; only executing is cleared.
	 */
	public void reset() {
		executing	= false;
		timer.stop();
		path.reset();   
	}
	
	public VisualPathNode current() {
		return path.getCurrent();
	}
	
	
	
	public void setStrategy(TraversalStrategy s) {
		path.setStrategy(s);
	}
	
	public VisualPath getVisualPath() {
		return path;
	}
}
