/*
 * Extends the generic FSA editor with a Complement command on the Run menu and three preference
 * toggles for state labels, transition labels and the crash state. The toggles act only when the
 * edited automaton is a GraphicFSA, writing their selection into it and redrawing. actionPerformed
 * handles these four commands and passes every other command to the base class. Each constructor
 * and every updatePane call copy the automaton's current settings back into the toggles, so the
 * menus follow a loaded or replaced automaton.
 */
package laser2.fsaeditor;

import java.awt.event.ActionEvent;

import javax.swing.JRadioButtonMenuItem;

import laser2.fsaeditor.abstractFsaEditor.AbstractDialogCreator;
import laser2.fsaeditor.abstractFsaEditor.GFSAInterfaceCreator;
import laser2.fsaeditor.genericFsaEditor.FSAEditor;
import laser2.fsaeditor.genericFsaEditor.ModalWindow;
import laser2.fsaeditor.genericFsaEditor.Store;
import laser2.fsaeditor.gfsaInterfaces.GraphicFSAInterface;
import laser2.fsaeditor.graphicfsa.GFSACreator;
import laser2.fsaeditor.graphicfsa.GraphicFSA;
import laser2.fsainterface.FsaError;
import laser2.fsainterface.FsaInterface;

// FsaEditor - The interactive FSA Editor.  This class drives the creation and manipulation of FSA.
//
// @see GraphicFSA

public class FsaEditor extends FSAEditor {

    protected JRadioButtonMenuItem stateLabels;
    protected JRadioButtonMenuItem transitionLabels;
    protected JRadioButtonMenuItem showCrashState;

    /**
     * Constructor - Creates a clean FsaEditor.
     */
    public FsaEditor(Store s) {
	// Uses the default creators: GFSACreator for the graphic automaton and DialogCreator for the
	// dialogs.
	super(s, new GFSACreator(), new DialogCreator());
	updatePane();
    }

    public FsaEditor(Store s, boolean status, GFSAInterfaceCreator c, AbstractDialogCreator dc) {
	super(s, status, c, dc);
	updatePane();
    }

    public FsaEditor(FsaInterface newFSA, Store s, GFSAInterfaceCreator c, AbstractDialogCreator dc) {
	super(newFSA, s, c, dc);
	updatePane();
    }

    public FsaEditor(GraphicFSAInterface newGFSA, Store s, GFSAInterfaceCreator c, AbstractDialogCreator dc) {
	super(newGFSA, s, c, dc);
	updatePane();
    }

    public FsaEditor(String filename, Store s, boolean status, GFSAInterfaceCreator c, AbstractDialogCreator dc) {
	super(filename, s, status, c, dc);
	updatePane();
    }

    /**  Initializes the visual components of FsaEditor. */
    @Override
    protected void init() {
	super.init();
	//let us add some stuff to the Run menu:
	run.addSeparator();
	run.add(createMenuItem("Complement"));

	//now, add menu items in the preference menu:
	preference.addSeparator();
	stateLabels = new JRadioButtonMenuItem("Show State Labels");
	stateLabels.setActionCommand("Show State Labels");
	stateLabels.addActionListener(this);
	preference.add(stateLabels);

	transitionLabels = new JRadioButtonMenuItem("Show Transition Labels");
	transitionLabels.setActionCommand("Show Transition Labels");
	transitionLabels.addActionListener(this);
	preference.add(transitionLabels);

	// The crash-state item is created only for a GraphicFSA, so showCrashState stays null
	// otherwise, and updateMenus checks for that.
	if (gfsa instanceof GraphicFSA) {
	    showCrashState  = new JRadioButtonMenuItem("Show Crash State");
	    showCrashState.setActionCommand("Show Crash State");
	    showCrashState.addActionListener(this);
	    preference.add(showCrashState);
	    showCrashState.setSelected(((GraphicFSA)gfsa).getCrashVisible());
	}
    }

    @Override
    protected String getEditorName() {
	return "Fsa Editor";
    }

    protected void updateMenus() {
	//update menu check states.
	if (!(gfsa instanceof GraphicFSA)) {
	    // Only a GraphicFSA exposes the label and crash getters used below, so for any other
	    // automaton the menu states are left untouched.
	    return;
	}
	stateLabels.setSelected(((GraphicFSA)gfsa).getStateLabels());
	transitionLabels.setSelected(((GraphicFSA)gfsa).getTransitionLabels());
	if (showCrashState != null) {
	    showCrashState.setSelected(((GraphicFSA)gfsa).getCrashVisible());
	}
    }

    /**
     * Entry point for all button, and menu presses.
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
	String cmd = evt.getActionCommand();

	if (cmd.equals("Show State Labels")) {
	    if(gfsa instanceof GraphicFSA) {
		GraphicFSA g = (GraphicFSA) gfsa;
		g.setStateLabels(stateLabels.isSelected());
		updatePane();
	    }
	} else if (cmd.equals("Show Transition Labels")) {
	    if(gfsa instanceof GraphicFSA) {
		GraphicFSA g = (GraphicFSA) gfsa;
		g.setTransitionLabels(transitionLabels.isSelected());
		updatePane();
	    }
	} else if (cmd.equals("Show Crash State")) {
	    if(gfsa instanceof GraphicFSA) {
		GraphicFSA g = (GraphicFSA) gfsa;
		g.setCrashVisible(showCrashState.isSelected());
		// Showing or hiding the crash state changes which states are drawn, so the layout is
		// recomputed before the redraw.
		g.computeLayout();
		updatePane();
	    }
	} else if (cmd.equals("Complement")) {
	    if(gfsa instanceof GraphicFSA) {
		GraphicFSA g = (GraphicFSA) gfsa;
		//in this implementation, we first compute the
		//complement of our Fsa, then we render it
		//to our drawing canvas.

		try {
		    //the complement will contain the new drawables.
		    GraphicFSA complement = (GraphicFSA) g.complement();
		    // The complement is built as a separate GraphicFSA and its contents are then copied
		    // into g, so the edited object stays the same instance; the result counts as an
		    // unsaved change.
		    g.makeGraphicFSA(complement);
		    g.setModified(true);
		    updatePane();
		} catch (FsaError e) {
		    // On failure the automaton is left as it was, because makeGraphicFSA is reached only
		    // after complement() returns.
		    e.printStackTrace();
		    ModalWindow.exceptionWindow(this, e.toString());
		}
	    }
	} else {
	    super.actionPerformed(evt);
	}
    }

    @Override
    public void updatePane() {
	super.updatePane();
	// Runs after the base redraw so the radio items reflect the automaton's current settings after
	// any change.
	updateMenus();
    }
}
