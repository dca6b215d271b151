package laser2.fsaeditor.genericFsaEditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.Enumeration;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;

import laser2.alphabet.Alphabet;
import laser2.fsaeditor.abstractFsaEditor.AbstractAboutDialog;
import laser2.fsaeditor.abstractFsaEditor.AbstractAlphabetEditor;
import laser2.fsaeditor.abstractFsaEditor.AbstractDialogCreator;
import laser2.fsaeditor.abstractFsaEditor.AbstractPreferenceDialog;
import laser2.fsaeditor.abstractFsaEditor.GFSAInterfaceCreator;
import laser2.fsaeditor.gfsaInterfaces.DAGLayoutStrategy;
import laser2.fsaeditor.gfsaInterfaces.DepthLayoutStrategy;
import laser2.fsaeditor.gfsaInterfaces.GraphicFSAInterface;
import laser2.fsaeditor.gfsaInterfaces.GraphicStateInterface;
import laser2.fsaeditor.gfsaInterfaces.LayoutStrategy;
import laser2.fsaeditor.gfsaInterfaces.RingLayoutStrategy;
import laser2.fsaeditor.gfsaInterfaces.SpringLayoutStrategy;
import laser2.fsaeditor.gfsaInterfaces.ZigZagLayoutStrategy;
import laser2.fsainterface.FsaError;
import laser2.fsainterface.FsaInterface;
import laser2.fsainterface.FsaStateInterface;
import laser2.util.FileUtils;
import laser2.util.PersistenceException;

/**
 *
 * 
 * The GUI of the FSA Editor.
 * 
 */
public class FSAEditor extends JFrame implements ActionListener {

	/** 
	* JButton for adding states. 
	*/
	private JButton addState;

	/** 
	* JButton for adding start states. 
	*/
	private JButton addStartState;

	/** 
	* JButton for adding accept states. 
	*/
	private JButton addAcceptState;

	/** 
	* JButton for adding accept start states. 
	*/
	private JButton addAcceptStartState;

	/** 
	* JButton for adding transitions. 
	*/
	private JButton addTransition;

	/** 
	* JButton for deleting states. 
	*/
	private JButton deleteState;

	/** 
	* JButton for deleting transitions. 
	*/
	private JButton deleteTransition;

	/** 
	* JButton for moving states. 
	*/
	private JButton moveState;

	/** 
	* ButtonGroup containing the buttons. 
	*/
	private ButtonGroup buttons = new ButtonGroup();

	/** 
	* JMenuBar of the editor.  
	*/
	protected JMenuBar mb;

	/** 
	* JMenu for the file actions.
	*/
	protected JMenu file;

	/** 
	* JMenu for the edit actions.
	*/
	protected JMenu edit;

	/** 
	* JMenu for the tool actions.
	*/
	protected JMenu run;
	
	/** 
	* JMenu for the preference.
	*/
	protected JMenu preference;

	/** 
	* JMenu for the help.
	*/
	protected JMenu help;

	/** 
	* JMenu for the layout actions.
	*/
	protected JMenu redraw;

	/** 
	* The GraphicFSAInterface to be displayed. 
 	*/
  	protected GraphicFSAInterface gfsa;
	
	/** 
	* The canvas on which to display. 
 	*/
	private EditorCanvas canvas;

	/** 
	* EditorCanvas lives inside a JScrollPane. 
 	*/
	private JScrollPane pane;
	
	/**
	* Preference dialog holding preference panels.
	*/
	private AbstractPreferenceDialog preferenceDialog;

	/**
	* Holds the reader/writer/converter.
	*/
	private Store theStore;
	
	/**
	* Indicates if this window is a child of another window or not.
	*/
	private boolean uiRunning = false;	

	/** 
	* GFSAInterfaceCreator for the graphic package used by the UI. 
 	*/
	public GFSAInterfaceCreator creator;
	
	/** 
	* Creator for dialog windows. 
 	*/
	public AbstractDialogCreator dCreator;

	/**
	* Constructor that takes store, GFSAInterfaceCreator and dialog creator as 
	* parameters.
	*/
	public FSAEditor(Store s, GFSAInterfaceCreator c, AbstractDialogCreator dc) {
		super("FSA Editor");
		creator = c;
		try {
			// If the creator fails, the JVM exits with status 1 and no editor is built.
			gfsa = c.newGraphicFSAInterface();
		} catch(FsaError e) {
			System.out.println("Cannot create a new GFSA.");
			System.exit(1);
		}
		dCreator = dc;
		// The overridden setTitle turns this into the editor name plus the base name of the FSA
		// title, and it needs gfsa to be set first.
		setTitle(gfsa.getTitle());
		theStore = s;
		// init() builds the canvas from gfsa, so gfsa must be assigned before it; the preference
		// dialog is made only after the window is built.
		init();
		preferenceDialog = dc.getPreferenceDialog(this, gfsa);
	}
	
	/**
	* Constructor that takes store, uiRunning, GFSAInterfaceCreator and dialog creator as 
	* parameters.
	*/
	public FSAEditor(Store s, boolean status, GFSAInterfaceCreator c, AbstractDialogCreator dc) {
		super("FSA Editor");
		creator = c;
		try {
		    gfsa = c.newGraphicFSAInterface();
		} catch(FsaError e) {
		    System.out.println("Cannot create a new GFSA.");
		    System.exit(1);
		}
		dCreator = dc;
		setTitle(gfsa.getTitle());
		// This flag decides whether exit() ends the JVM or only disposes this window.
		uiRunning = status;
		theStore = s;
		init();
		preferenceDialog = dc.getPreferenceDialog(this, gfsa);
	}

	/**
	* Constructor that takes FSAInterface, store, GFSAInterfaceCreator and dialog creator as 
	* parameters.
	*/
	public FSAEditor(FsaInterface newFSA, Store s, GFSAInterfaceCreator c, AbstractDialogCreator dc) {
		super("FSA Editor");
		creator = c;
		dCreator = dc;
		theStore = s;
		try {
		    gfsa = c.newGraphicFSAInterface();
		    // A failure to build from the given FSA also exits the JVM with status 1.
		    gfsa.makeGraphicFSA(newFSA);
		} catch(FsaError e) {
		    System.out.println("Cannot create a new GFSA.");
		    System.exit(1);
		}
		setTitle(gfsa.getTitle());
		init();
		preferenceDialog = dc.getPreferenceDialog(this, gfsa);
	}
	
	/**
	* Constructor that takes GraphicFSAInterface, store, GFSAInterfaceCreator and dialog creator as 
	* parameters.
	*/
	public FSAEditor(GraphicFSAInterface newGFSA, Store s, GFSAInterfaceCreator c, AbstractDialogCreator dc) {
		super(" FSA Editor");
		creator = c; 
		// The given object is used as is, not copied, so every edit made in this window acts on
		// the caller's GraphicFSAInterface.
		gfsa = newGFSA;
		dCreator = dc;
		theStore = s;
		setTitle(gfsa.getTitle());
		init();
		preferenceDialog = dc.getPreferenceDialog(this, gfsa);
	}

	/**
	* Constructor that takes filename, store, uiRunning, GFSAInterfaceCreator and dialog creator as 
	* parameters.
	*/
	public FSAEditor(String filename, Store s, boolean status, GFSAInterfaceCreator c, AbstractDialogCreator dc) {
		super(" FSA Editor");
		creator = c;
		dCreator = dc;
		uiRunning = status;
		theStore = s;
		try {
		    gfsa = c.newGraphicFSAInterface();
		} catch(FsaError e) {
		    System.out.println("Cannot create a new GFSA.");
		    System.exit(1);
		}
		// The filename must be set on the store before readPersistent, and the read must come
		// before init(), so that computeLayout in init lays out the loaded states and the title
		// shows the loaded name.
		s.setFilename(filename);
		s.readPersistent(this, gfsa);
		setTitle(gfsa.getTitle());
		init();
		preferenceDialog = dc.getPreferenceDialog(this, gfsa);
	}

	/**
	* Initialize the window and create menu items.
	*/
	protected void init() {
		Container cp = getContentPane();
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		cp.setLayout(gb); 
 
		// Each image must be on the classpath under this path; getResource returns null when it is
		// not.
		ImageIcon addStateImage = new ImageIcon(getClass().getResource("/laser/fsaeditor/gifs/add_state.gif"));
		ImageIcon addStartStateImage = new ImageIcon(getClass().getResource("/laser/fsaeditor/gifs/start_state.gif"));
		ImageIcon addAcceptStateImage = new ImageIcon(getClass().getResource("/laser/fsaeditor/gifs/accept_state.gif"));
		ImageIcon addAcceptStartStateImage = new ImageIcon(getClass().getResource("/laser/fsaeditor/gifs/acceptstart_state.gif"));
		ImageIcon addTransitionImage = new ImageIcon(getClass().getResource("/laser/fsaeditor/gifs/add_transition.gif"));
		ImageIcon deleteStateImage = new ImageIcon(getClass().getResource("/laser/fsaeditor/gifs/delete_state.gif"));
		ImageIcon deleteTransitionImage = new ImageIcon(getClass().getResource("/laser/fsaeditor/gifs/delete_transition.gif"));
		ImageIcon moveStateImage = new ImageIcon(getClass().getResource("/laser/fsaeditor/gifs/move_state.gif"));

		// Buttons fill column 0, rows 0 to 7, with weightx 0 so they never widen and weighty 5 so
		// they share vertical space.
		buildConstraints(constraints, 0, 0, 1, 1, 0, 5);
		constraints.fill = GridBagConstraints.BOTH;
		addState = createButton("Add State", addStateImage);
		gb.setConstraints(addState, constraints);
		cp.add(addState);

		buildConstraints(constraints, 0, 1, 1, 1, 0, 5);
		constraints.fill = GridBagConstraints.BOTH;
		addStartState = createButton("Add Start State", addStartStateImage);
		gb.setConstraints(addStartState, constraints);
		cp.add(addStartState); 

		buildConstraints(constraints, 0, 2, 1, 1, 0, 5);
		constraints.fill = GridBagConstraints.BOTH;
		addAcceptState = createButton("Add Accepting State", addAcceptStateImage);
		gb.setConstraints(addAcceptState, constraints);
		cp.add(addAcceptState); 

		buildConstraints(constraints, 0, 3, 1, 1, 0, 5);
		constraints.fill = GridBagConstraints.BOTH;
		addAcceptStartState = createButton("Add Accepting Start State", addAcceptStartStateImage);
		gb.setConstraints(addAcceptStartState, constraints);
		cp.add(addAcceptStartState); 

		buildConstraints(constraints, 0, 4, 1, 1, 0, 5);
		constraints.fill = GridBagConstraints.BOTH;
		addTransition = createButton("Add Transition", addTransitionImage);
		gb.setConstraints(addTransition, constraints);
		cp.add(addTransition);

		buildConstraints(constraints, 0, 5, 1, 1, 0, 5);
		constraints.fill = GridBagConstraints.BOTH;
		deleteState = createButton("Delete State", deleteStateImage);
		gb.setConstraints(deleteState, constraints);
		cp.add(deleteState);

		buildConstraints(constraints, 0, 6, 1, 1, 0, 5);
		constraints.fill = GridBagConstraints.BOTH;
		deleteTransition = createButton("Delete Transition", deleteTransitionImage);
		gb.setConstraints(deleteTransition, constraints);
		cp.add(deleteTransition);

		buildConstraints(constraints, 0, 7, 1, 1, 0, 5);
		constraints.fill = GridBagConstraints.BOTH;
		moveState = createButton("Move State", moveStateImage);
		gb.setConstraints(moveState, constraints);
		cp.add(moveState);

		// The scroll pane sits in column 1 and spans 14 by 14 cells; its weight of 100 in both
		// directions gives it most of the extra space.
		buildConstraints(constraints, 1, 0, 14, 14, 100, 100);
		constraints.fill = GridBagConstraints.BOTH;

		// initialize layout algorithm;
		LayoutStrategy.setLayoutBounds(100, 100, 400,
		400);
		// compute layout for GFSAI;
		gfsa.computeLayout();
		// set up the Canvas and display it;
		canvas = new EditorCanvas(gfsa, creator, dCreator);
		// Both scrollbars are always shown, whether or not the canvas overflows.
		pane = new JScrollPane(canvas, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		pane.setBackground(Color.white);
		gb.setConstraints(pane, constraints);
		cp.add(pane);

		mb = new JMenuBar();
		file = new JMenu("File");
		// Each label is also its action command, and actionPerformed matches these exact strings,
		// so a renamed label needs the same change there; Edit items must also match the button
		// commands given in createButton.
		file.add(createMenuItem("New"));
		file.add(createMenuItem("Open..."));
		file.add(createMenuItem("Save"));
		file.add(createMenuItem("Save As..."));
		file.add(createMenuItem("Exit Editor"));
		mb.add(file);
    
		edit = new JMenu("Edit");
		edit.add(createMenuItem("Add State"));
		edit.add(createMenuItem("Add Accepting State"));
		edit.add(createMenuItem("Add Start State"));
		edit.add(createMenuItem("Add Accepting Start State"));
		edit.add(createMenuItem("Delete State"));
		edit.add(createMenuItem("Add Transition"));
		edit.add(createMenuItem("Delete Transition"));
		edit.add(createMenuItem("Move State"));
		edit.add(createMenuItem("Redraw"));
		edit.addSeparator();
		edit.add(createMenuItem("Edit Alphabet"));
		mb.add(edit);
    
		run = new JMenu("Tool");
		run.add(createMenuItem("Relabel States"));
		run.add(createMenuItem("Delete Dead"));
		run.add(createMenuItem("Delete Unreachable"));
		run.addSeparator();
		run.add(createMenuItem("Resolve FSA..."));
		run.add(createMenuItem("NFA to DFA"));
		run.add(createMenuItem("Minimize"));
		run.addSeparator();
		run.add(createMenuItem("Run"));
		mb.add(run);

		redraw = new JMenu("Layout");
		redraw.add(createMenuItem("Zig Zag"));
		redraw.add(createMenuItem("Ring"));
		redraw.add(createMenuItem("Depth-First"));
		redraw.add(createMenuItem("Spring"));
		redraw.add(createMenuItem("DAG"));
		mb.add(redraw);
        
        preference = new JMenu("Preference");
		preference.add(createMenuItem("General Preference"));
		mb.add(preference);

		help = new JMenu("Help");
		help.add(createMenuItem("FSA Editor Help"));
		help.add(createMenuItem("Index"));
		help.add(createMenuItem("About FSA Editor"));
		mb.add(help);

		setJMenuBar(mb);

		// Closing the window goes through exit(), so unsaved changes prompt a save before the
		// program ends or the window is disposed.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) { 
				exit();
			}
		});
	}

	/**
	* Utility method for creating a new button with <CODE>name</CODE> as its action command.
	*
	* @param name the action command of the button to be created 
	* @param image the icon of the button
	* @return the JButton created 
	*/ 
	protected JButton createButton(String name,ImageIcon image) {
		JButton b = new JButton(image);
		b.setActionCommand(name);
		b.addActionListener(this);
		// Every toolbar button joins this group; actionPerformed walks it to find the button whose
		// command matches an Edit menu item.
		buttons.add(b);
		return b;
	}

	/**
	* Utility method for creating a new JMenuItem with <CODE>name</CODE> as its label.
	*
	* @param name the label of the menu item to be created
	* @return JMenuItem created
	*/ 
	protected JMenuItem createMenuItem(String name) {
		JMenuItem m = new JMenuItem(name);
		m.setActionCommand(name);
		m.addActionListener(this);
		return m;
	}

	/**
	* Utility method for creating new GridBagConstraints.
	*
	* @param gbc GridBagConstraint object
	* @param gx column in the grid
	* @param gy row in the grid
	* @param gw horizontal span
	* @param gh vertical span
	* @param wx horizontal expansion value
	* @param wy vertical expansion value
	*/ 	
	protected void buildConstraints(GridBagConstraints gbc, int gx, int gy, int gw, int gh, int wx, int wy) {
		gbc.gridx = gx;
		gbc.gridy = gy;
		gbc.gridwidth = gw;
		gbc.gridheight = gh;
		// The int weights are widened to the double fields.
		gbc.weightx = wx;
		gbc.weighty = wy;
	}
	
	/**
	* Returns the name of this editor: FSA Editor
	* 
	* @return Editor name: FSA Editor
	*/
	protected String getEditorName() {
		return "FSA Editor";
	}
	
	/**
	* Sets the title of this components along with name of editor
	*
	*@param filename Title of the component
	*/
	public void setTitle(String filename) {
		// Every title passes through here, so the shown title is getEditorName() plus ": " and the
		// base name; subclasses can change the prefix by overriding getEditorName.
		super.setTitle(getEditorName() + ": " + FileUtils.getBaseName(filename));
	}

	/**
	* ActionListener implementation that controls what to do in response to 
	* menu and button clicks.
	*
	* @param evt The button click event
	*/
	public void actionPerformed(ActionEvent evt) {
		String cmd = evt.getActionCommand();
		// Only Edit menu items take this path; File, Tool, Layout and Help items never move focus
		// to a toolbar button.
		if(evt.getSource() instanceof JMenuItem && edit.isMenuComponent((Component) evt.getSource()) ) {
			Enumeration buttonEnum =  buttons.getElements();
			while(buttonEnum.hasMoreElements()) {
				JButton currentButton = (JButton) buttonEnum.nextElement();
				// Find the corresponding button for the menu item;
				// temporarily set focus on it to trigger canvas actions;
				if(cmd.equals(currentButton.getActionCommand()))			
					currentButton.requestFocus();
			}
		}
		// The flag string selects the canvas mode; Move State gets a hand cursor and every other
		// mode a crosshair.
		if (cmd.equals("Add State")) {
			canvas.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
			canvas.setFlag("state");
		} else if (cmd.equals("Add Start State")) {
			canvas.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
			canvas.setFlag("starting state");
		} else if (cmd.equals("Add Transition")) { 
			canvas.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
			canvas.setFlag("add transition");
		} else if (cmd.equals("Add Accepting State")) {
			canvas.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
			canvas.setFlag("accepting state");
		} else if (cmd.equals("Add Accepting Start State")) {
			canvas.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
			canvas.setFlag("accepting starting state");
		} else if (cmd.equals("Delete State")) {
			canvas.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
			canvas.setFlag("delete state");
		} else if (cmd.equals("Delete Transition")) { 
			canvas.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
			canvas.setFlag("delete transition");
		} else if (cmd.equals("Move State")) { 
			canvas.setCursor(new Cursor(Cursor.HAND_CURSOR));
			canvas.setFlag("move state");
		} else if (cmd.equals("Exit Editor")) {
			exit();
		} else if (cmd.equals("New")) {
			newFile();
		} else if (cmd.equals("Open...")) {
			openFile();
		} else if (cmd.equals("Save As...")) {
			saveFileAs();
		} else if (cmd.equals("Save")) {
			saveFile();
		} else if (cmd.equals("Redraw")) {
			redrawCanvas();
		} else if(cmd.equals("Edit Alphabet")) {
		    AbstractAlphabetEditor alphaEditor = dCreator.getAlphabetEditor(this,gfsa);
		    alphaEditor.setSize(400, 300);
		    alphaEditor.setVisible(true);
		} else if (cmd.equals("Relabel States")) {
			relabelStates();
		} else if (cmd.equals("Run")) {
			run();
		} else if (cmd.equals("Zig Zag")) {
			// A layout change recomputes positions at once; the repaint comes from updatePane at
			// the end of this method.
			gfsa.setLayout(new ZigZagLayoutStrategy());
			gfsa.computeLayout();
		} else if (cmd.equals("Ring")) {
			gfsa.setLayout(new RingLayoutStrategy());
			gfsa.computeLayout();

		} else if (cmd.equals("Depth-First")) {
			gfsa.setLayout(new DepthLayoutStrategy());
			gfsa.computeLayout();


		} else if (cmd.equals("Spring")) {

			gfsa.setLayout(new SpringLayoutStrategy());
			
			gfsa.computeLayout();

		} else if (cmd.equals("DAG")) {
			gfsa.setLayout(new DAGLayoutStrategy());
			gfsa.computeLayout();
		} else if (cmd.equals("Delete Dead")) {
			deleteDead();
		} else if (cmd.equals("Delete Unreachable" )) {
			deleteUnreachable();
		} else if (cmd.equals("Resolve FSA...")) {
			resolveFSA();
		} else if (cmd.equals("NFA to DFA")) {
			NFAtoDFA();
		} else if (cmd.equals("Minimize")) {
			minimize();
		} else if (cmd.equals("General Preference")) {
			// The FSA is marked modified whenever this dialog is opened, even if no preference
			// changes.
			preferenceDialog.setDefaults();
			preferenceDialog.setVisible(true);
			gfsa.setModified(true);
		} else if (cmd.equals("About FSA Editor")) {
		AbstractAboutDialog splsh = dCreator.getAboutDialog(this); 
			splsh.setSize(450, 400);
			splsh.setVisible(true);
		}
		// Every command ends with a repaint, including those that already repainted.
		updatePane();
    }

	/**
	* Checks to see if any states overlap with each other
	*/
	public boolean anyOverlaps() {
		// Returns true at the first state that reports an overlap; an FSA with no states gives
		// false.
		Enumeration siter = gfsa.getStates();
    	while (siter.hasMoreElements()) {
    		GraphicStateInterface currState = (GraphicStateInterface)siter.nextElement();		
    		if(currState.overlap()) {
				return true;
    		}
    	}
    	return false;
	}

	/**
	* Empties an FSA and creates new one
	*/
	protected void newFile() {
		int actionID = -1;

		if(gfsa.isModified() ) {
			actionID = ModalWindow.showModalWindow(this, "Warning!","Current FSA has not been saved, save it?");
			// A result of 1 means the user chose to save; any other answer goes on without saving.
			if (actionID == ModalWindow.ACTION_YES) {
				Save_load(FileDialog.SAVE, "Save File");
			}
		}
		// "Untitled" is the title saveFile tests for, to send a never-saved FSA to Save As instead
		// of writing it.
		gfsa.setTitle("Untitled");
		// The FSA is cleared even when the user chose to save and then cancelled the file dialog,
		// since Save_load does nothing on cancel.
		gfsa.removeAll();
		setTitle(gfsa.getTitle());

		updatePane();
	}

	/**
	* Opens an FSA from persistent storage.
	*/
	protected void openFile() { 

		int actionID = -1;

		if(gfsa.isModified()) {
			actionID = ModalWindow.showModalWindow(this, "Warning!", "Current FSA has not been saved, save it?");

			if (actionID == ModalWindow.ACTION_YES) {
				Save_load(FileDialog.SAVE, "Save File");
			}
		}
		// The open dialog is shown even if the user declined to save or cancelled the save.
		Save_load(FileDialog.LOAD, "Open File");
	}

	/**
	* Saves the FSA to persistent storage; if the FSA is untitled saves as;
	*/
	protected void saveFile() {
		// The comparison is exact, so only a title of precisely "Untitled" goes to Save As.
		if (gfsa.getTitle().equals("Untitled")) {
			saveFileAs();
		} else {
			theStore.makePersistent(this, gfsa);
			setTitle(gfsa.getTitle());
		}
	}
	
	/**
	* Saves the FSA to persistent storage.
	*/
	protected void saveFileAs() {
		Save_load(FileDialog.SAVE, "Save File");
	}

	/**
	* Redraws the GFSA contained in this canvas.
	*/
	protected void redrawCanvas() {
		canvas.redraw();
	}

	/**
	* Renames all states with State[id].
	*/
	protected void relabelStates() {
		boolean changes = false;
		String oldName = null;

		// Give all of them new names;
		Enumeration allStates = gfsa.getStates();
		while(allStates.hasMoreElements()) {
			FsaStateInterface state = (FsaStateInterface)allStates.nextElement();
			oldName = state.getName();
			// Names become "State " plus the ID; ID 3 gives "State 3".
			state.setName("State " + state.getID());
			if(!oldName.equals(state.getName())) {
				changes = true;
			}
		}
		// Set the modify flag;
		if(changes) {
			gfsa.setModified(true);
		}
	}
    
	/**
	* Remove all dead states;
	*/
	protected void deleteDead() {
		int status = ModalWindow.confirmWindow(this, "Continue with deleting the dead states?");
		if (status == ModalWindow.ACTION_YES) {
			try {
				int oldNumberOfStates = gfsa.numberOfStates();
				gfsa.deleteDead();
				// The FSA is marked modified and repainted only when the state count fell.
				if (gfsa.numberOfStates() < oldNumberOfStates) {
					gfsa.setModified(true);
					updatePane();
				}
			} catch(FsaError e) {
				// After an FsaError the error is shown and exit() runs, which may end the program.
				ModalWindow.exceptionWindow(this, e.toString());
				exit();
			}
		}
	}

	/**
	* Delete all the unreachable states.
	*/
	protected void deleteUnreachable() {
		// precondition - must have a start state;
		if(gfsa.getStartState() == null) {
			// Reachability is measured from the start state, so without one the command stops
			// here.
			ModalWindow.errorWindow(this, "There is no start state. Cannot delete unreachable states.");
			return;
		}
		// continue ...;
		int status = ModalWindow.confirmWindow(this, "Continue with deleting the unreachable states?");
		if(status == ModalWindow.ACTION_YES) {
        		try {
                	int oldNumberOfStates = gfsa.numberOfStates();
                	gfsa.deleteUnreachable();
                	if(gfsa.numberOfStates() < oldNumberOfStates) {
                    	gfsa.setModified(true);
                    	updatePane();
                	}
			} catch(FsaError e) {
                	ModalWindow.exceptionWindow(this, e.toString());
                	exit();
			}
		}
	}

	/**
	* Resolve an FSA with an alphabet.
	*/
	protected void resolveFSA() {
		if(gfsa.getAlphabet().isResolved()) {
       	 	ModalWindow.showModalWindow(this, "Message", "The FSA is already resolved.", ModalWindow.OKBUTTON );
        } else {
            	int status = ModalWindow.confirmWindow(this, "Continue with resolving the FSA?");
            	if (status == ModalWindow.ACTION_YES) {
                		FileDialog fd = new FileDialog(this, "Import Alphabet...", FileDialog.LOAD);
                		fd.setVisible(true);
                		// A null file means the import dialog was cancelled, and the FSA is left
                		// as it was.
                		if(fd.getFile() != null) {
                    		// read in the alphabet;
                    		Alphabet tempAlphabet = null;
                    		try {
                        		tempAlphabet = (Alphabet)Alphabet.readPersistent(fd.getDirectory() + fd.getFile());
                    		} catch(PersistenceException pe) {
                        		// A failed read shows the error and returns before the FSA is
                        		// touched.
                        		ModalWindow.exceptionWindow(this, pe.toString());
								return;
                    		} catch(IOException ioe) {
								ModalWindow.exceptionWindow(this, ioe.toString());
                        		return;
                    		}
                    	// resolve this Automaton;
                    	try {
                        	GraphicFSAInterface resolvedGfsa = (GraphicFSAInterface)gfsa.resolveFSA(tempAlphabet);
                        	// makeGraphicFSA fills the existing gfsa rather than replacing the
                        	// field, so the canvas and preference dialog, which were handed this
                        	// same object, go on showing it.
                        	gfsa.makeGraphicFSA(resolvedGfsa);
                        	gfsa.setModified(true);
                        	updatePane();
                    	} catch(FsaError e) {
                        	ModalWindow.exceptionWindow(this, e.toString());
				    	}
				}
			}
		}
	}

	/**
	* Turn an NFA into a DFA.
	*
	* Procedure:
    * 1. check precondition: NFA must be resolved;
    * 2. check status: if NFA is a DFA, return;
    * 3. confirm the operation, then convert;
    */
	protected void NFAtoDFA() {
		// 1;
		if(!gfsa.getAlphabet().isResolved()) {
			ModalWindow.errorWindow(this, "The FSA must be resolved.");
			return;
		}
		// 2;
		if (gfsa.isDeterministic()) {
			ModalWindow.showModalWindow(this, "Message", "The FSA is already a DFA.", ModalWindow.OKBUTTON);
				return;
		}

		int status = ModalWindow.confirmWindow(this, "Continue with converting to a DFA?");
		if (status == ModalWindow.ACTION_YES) {
			try {
				FsaInterface dfa = gfsa.createDFA();
				gfsa.makeGraphicFSA(dfa);
				gfsa.setModified(true);
        updatePane();
			} catch(FsaError e) {
				ModalWindow.exceptionWindow(this, e.toString());
			}
		}
	}

	/**
	* Minimize a DFA.
	*
	* Procedure:
    * 1. check precondition: FSA must be resolved and be a DFA;
    * 2. check for warnings: no start state or no accepting states give an empty FSA;
    * 3. confirm the operation, then minimize;
    */
	protected void minimize() {
		// 1;
		boolean precondition = true;
		String message = "";
		boolean error =  false;
		String errorMessage = "";
		// The enumeration is taken here but only walked after the precondition checks pass.
		Enumeration allStates = gfsa.getStates();
		int numberOfAcceptStates = 0;
		// check to see if the precondition is met;
		if(!gfsa.getAlphabet().isResolved()) {
			precondition = false;
			// Both failures can be reported together, as "The FSA must be resolved. The FSA must
			// be a DFA."
			message += "The FSA must be resolved. ";
		}
		if(!gfsa.isDeterministic()) {
			precondition = false;
			message += "The FSA must be a DFA.";
		}
		if(!precondition) {
			ModalWindow.errorWindow(this, message);
			return;
		}
	
		// 2 check for warnings;
		// check: start state;
		if(gfsa.getStartState() == null) {
			error = true;
			errorMessage += "There is no start state. ";
		}
		// check: accept states;
		while(allStates.hasMoreElements()) {
			GraphicStateInterface currentState = (GraphicStateInterface)allStates.nextElement();
			if(currentState.isAccept()) {
				numberOfAcceptStates++;
		    }
		}
		// Without a start state or without any accepting state the user is warned that the result
		// will be empty, but may still go on.
		if(numberOfAcceptStates == 0) {
			error = true;
			errorMessage += "There are no accepting states. ";
		}
	
		// confirm the operation;
		if(error) {
			errorMessage += "Minimization will produce an empty FSA. Continue?";
		} else {
			errorMessage += "Continue with the minimization?";
		}
		int status = ModalWindow.confirmWindow(this, errorMessage);
		// 3;
		if(status == ModalWindow.ACTION_YES) {
			ModalWindow mw;
			FsaInterface fsa = null;
			try {
				fsa = gfsa.minimize();
				// The result replaces the FSA only when it has fewer states; an equal count is
				// reported as already minimal.
				if(fsa.numberOfStates() < gfsa.numberOfStates()) {
					gfsa.makeGraphicFSA(fsa);
					gfsa.setModified(true);
				} else {
					mw = new ModalWindow("Message", "The FSA is already minimal.", this, ModalWindow.OKBUTTON);
					mw.setVisible(true);
				}
			} catch(FsaError e) {
				ModalWindow.exceptionWindow(this, e.toString());
			}
			updatePane();
		}
	} 

	/**
	* Run a GFSA.
	*/
	protected void run() {

		// Tracing needs a resolved FSA with a start state; the trace window is created here and
		// not kept.
		if(gfsa.isResolved() && gfsa.getStartState() != null) {
			new TraceWindow(gfsa);
		} else {
			ModalWindow.errorWindow(this, 
				"The FSA must be resolved and have a start state.");
		}
		updatePane();
	}
	
	/**
	* Exits the program, or closes this window if it is a child window.
	*/
	public void exit() {
		int actionID = -1;
		
		if (gfsa.isModified()) {
			actionID = ModalWindow.showModalWindow(this, "Warning!",
			    "Current FSA has not been saved, save it?");
			if (actionID == ModalWindow.ACTION_YES) {
				Save_load(FileDialog.SAVE, "Save File");
			}
		}
		// A window that is not a child ends the whole JVM with status 0; a child window only
		// disposes itself.
		if(!uiRunning)
			System.exit(0);
		else
			dispose();
	}
	
	/**
	* Loads/ saves the automaton to/from persistent store.
	*/
  	public void Save_load(int state, String msg) {
		FileDialog file;
		String curFile;
		String filename;
	
		file = new FileDialog(this, msg, 
			state);
		// The current title is taken as a path, and the dialog opens in its folder; for
		// "dir/sub/a.fsa" the folder is "dir/sub". A title without a separator leaves the dialog's
		// default folder.
		String oldfilename = gfsa.getTitle();
		if (oldfilename != null) {
			int index = oldfilename.lastIndexOf(System.getProperty("file.separator"));
			if (index != -1) {
				file.setDirectory(oldfilename.substring(0, index));
			}
		}
		// The dialog is modal, so this call blocks until the user picks a file or cancels.
		file.show();
		// getFile is null on cancel; then nothing is read or written and only the repaint below
		// runs.
		if((curFile = file.getFile()) != null) {
			filename = file.getDirectory() + curFile;
			theStore.setFilename(filename);
			// The cursor is reset to the default before the store call and again after it.
			this.setCursor(Cursor.getDefaultCursor());
			// state is expected to be FileDialog.LOAD or FileDialog.SAVE; any value other than
			// LOAD is treated as a save.
			if (state == FileDialog.LOAD) {
				theStore.readPersistent(this, gfsa);
				setTitle(gfsa.getTitle());
				updatePane();
			} else {
				theStore.makePersistent(this, gfsa);
				setTitle(gfsa.getTitle());
			}
			setCursor(Cursor.getDefaultCursor());
		}
		updatePane();
    }

	/**
	* Updates panel containing the canvas.
	*/
	public void updatePane() {
 		 // This only repaints; it does not recompute the layout.
 		 pane.repaint();
	}
}
