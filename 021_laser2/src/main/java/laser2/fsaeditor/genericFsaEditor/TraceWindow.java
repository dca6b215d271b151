package laser2.fsaeditor.genericFsaEditor;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.Enumeration;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import laser2.alphabet.Alphabet;
import laser2.alphabet.AlphabetException;
import laser2.alphabet.Label;
import laser2.fsaeditor.gfsaInterfaces.GraphicFSAInterface;
import laser2.fsaeditor.gfsaInterfaces.GraphicStateInterface;
import laser2.fsainterface.StateSet;
import laser2.util.PersistenceException;

/**
 * This class represents a window for stepping through an event list and 
 * highlighting the states which are current.
 *
 * @see Util
 */
public class TraceWindow extends JFrame 
               implements StatusCodes, ActionListener {
                   
    private JPanel buttonPanel;
    private EventList list; // the EventList contained in this JFrame

    private FSADisplayCanvas FSAWin;  //Canvas containing the graphic 
                                      // representation of the graphic fsa
                                                                
    private Engine engine; // the Engine which will operate on this tracewindow
    private int stat; // status of the current state of the trace
    private boolean breakrun;  // do we break out of a running trace?
    private GraphicFSAInterface gfsa; // The FSA containing states 
                                      // in list are highlighted 
    private JList eventList;  // List showing all possible events
    private JScrollPane alphaPane; // scroll pane for the alphabet list
    private JScrollPane eventPane; // scroll for the trace list
    
    private DefaultListModel listModel;
    private JScrollPane tracePane;      // scroll for the trace
    private Alphabet resolvedAlphabet;
  
    
    //----------------------------------------------------------------------------
    /**
     * Constructs a TraceWindow.  The contents of the fsa are used to partially
     * construct the list that will be shown in the left hand panel of the 
     * TraceWindow.  This list can be edited on the fly, but is NOT permanently
     * attached to the fsa in any way.
     */
    public TraceWindow(GraphicFSAInterface G) {
        super("Executor");
        gfsa = G;
        resolvedAlphabet = new Alphabet();
        Container cp = getContentPane();
        // Create a container
        GridBagLayout gb = new GridBagLayout();
        cp.setLayout(gb);
        //Create a new MenuBar, menus, and menu items
        JMenuBar mb = new JMenuBar();
        setJMenuBar(mb);
        JMenu mFile = new JMenu("List", false);
        mFile.add(createMenuItem("New"));
        mFile.add(createMenuItem("Open..."));
        mFile.add(createMenuItem("Save"));
        mFile.add(createMenuItem("Save As..."));
        mFile.add(createMenuItem("Quit"));
        mb.add(mFile);
        JMenu alpha = new JMenu("Alphabet", false);
        alpha.add(createMenuItem("Import..."));
        alpha.add(createMenuItem("Export..."));
        mb.add(alpha);

        try {
            list = new EventList();
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.gridx = 0;
            constraints.gridy = 0;
            constraints.gridwidth = 1;
            constraints.gridheight = 40;
            constraints.weightx = 0;
            constraints.weighty = 100;
            constraints.fill = GridBagConstraints.VERTICAL; 
            eventPane = new JScrollPane(list, 
                                        JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, 
                                        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

            gb.setConstraints(eventPane, constraints);
            cp.add(eventPane);
            
            Alphabet myAlpha = G.getAlphabet();
            listModel = new DefaultListModel();
            eventList = new JList(listModel);

            Enumeration labelEnum = myAlpha.getLabels();

            while (labelEnum.hasMoreElements()) {
                Label currLabel = (Label) labelEnum.nextElement();
                // Only resolved labels are copied into resolvedAlphabet; clones keep later edits
                // here from reaching the FSA's own alphabet.
                if (currLabel.isResolved()) {
                    try {
                        resolvedAlphabet.addLabel((Label) currLabel.clone());
                    }
                    catch (AlphabetException ae) {
                        internalError(ae);
                    }
                }
            }
            
            updateAlphabetList();
            
            eventList.setBackground(Color.white);
            constraints = new GridBagConstraints();
            constraints.gridx = 10;
            constraints.gridy = 0;
            constraints.gridwidth = 1;
            constraints.gridheight = 40;
            constraints.weightx = 0;
            constraints.weighty = 100;
            constraints.fill = GridBagConstraints.VERTICAL;

            alphaPane = new JScrollPane(eventList,
                                        JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                                        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

            gb.setConstraints(alphaPane, constraints);
            cp.add(alphaPane);
            //Create buttons
            buttonPanel = new JPanel();
            buttonPanel.setLayout(new GridLayout(0,1));
            buttonPanel.add(createButton("Insert"));
            buttonPanel.add(createButton("Delete"));
            buttonPanel.add(createButton("Step"));
            buttonPanel.add(createButton("Run"));
            buttonPanel.add(createButton("Test"));
            buttonPanel.add(createButton("Backstep"));
            buttonPanel.add(createButton("Reset"));
            buttonPanel.add(createButton("Redraw"));
            Util.addComponent(cp, buttonPanel, 6, 0, 1, 10, 0, 10);
            
            FSAWin = new FSADisplayCanvas(G);
            tracePane = new JScrollPane (
                                            FSAWin, 
                                            JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                                            JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

            constraints = new GridBagConstraints();
            constraints.gridx = 16;
            constraints.gridy = 0;
            constraints.gridwidth = 40;
            constraints.gridheight = 40;
            constraints.weightx = 100;
            constraints.weighty = 100;
            constraints.fill = GridBagConstraints.BOTH;

            gb.setConstraints(tracePane, constraints);
            cp.add(tracePane);

            // closing the window quits the executor
            addWindowListener( new WindowAdapter() {
                public void windowClosing(WindowEvent event) {
                    actionQuit();
                }
            });
            pack();
            setSize(800, 800);
        }
        catch (AWTException awte) {
            internalError(awte);
        }
        // The engine is created after the try block and then reset, so the initial states are lit
        // before the window is shown.
        engine = new Engine(G);
        actionReset();  // set up for running. 
        setVisible(true);
        SymMouse aSymMouse = new SymMouse();
        addMouseListener(aSymMouse);
    }
    
    /**
     * Puts up an error message and kills the program.
     */
    protected void internalError(Exception e) {
        // The parent frame is cast to FSAEditor, so this window must be opened with an FSAEditor
        // as its parent frame.
        ModalWindow.exceptionWindow( Util.getParentFrame(this), e.toString());
        e.printStackTrace();
        ((FSAEditor) (Util.getParentFrame(this))).exit();
    }
    
    //---------------------------------------------------------------
    /** 
     * creates a menu item with the given name
     * @param name name of the menu item
     * @return the new menu item
     */
    private JMenuItem createMenuItem(String name) {
        JMenuItem m = new JMenuItem(name);
        m.setActionCommand(name);
        m.addActionListener(this);
        return m;
    }
    //------------------------------------------------------------------
    /**
     * Creates a button with the given name.
     * @param name button name
     * @return the new button
     */
    private JButton createButton(String name) {
        JButton b = new JButton(name);
        b.setActionCommand(name);
        b.addActionListener(this);
        return b;
    }
    
    private void updateAlphabetList() {
        // The model is cleared and rebuilt from getLabels(true) each time, so the list always
        // mirrors resolvedAlphabet.
        if (listModel.getSize() > 0) {
            listModel.clear();
        }
        Label[] allLabels = resolvedAlphabet.getLabels(true);
        for (int i=0; i < allLabels.length ; i++) {
            listModel.addElement(allLabels[i]);
        }
    }
    //-------------------------------------------------------------------
    /**
     * implements ActionListener
     * @param evt the ActionEvent
     */
     public void actionPerformed(ActionEvent evt) {
        String cmd = evt.getActionCommand();
        if (cmd.equals("Quit")) 
            actionQuit();
        else if (cmd.equals("New")) 
            actionNew();
        else if (cmd.equals("Open...")) 
            actionOpen();
        else if (cmd.equals("Save As...")) 
            actionSaveAs();
        else if (cmd.equals("Save")) 
            actionSave();
        else if (cmd.equals("Import...")) 
            actionImportAlphabet();
        else if (cmd.equals("Export...")) 
            actionExportAlphabet();
        else if (cmd.equals("Step")) 
            actionStep();
        else if (cmd.equals("Run")) 
            actionRun();
        else if (cmd.equals("Test")) 
            actionTest();
        else if (cmd.equals("Backstep")) 
            actionBackstep();
        else if (cmd.equals("Reset")) 
            actionReset();
        else if (cmd.equals("Break")) 
            actionBreak();
        else if (cmd.equals("Redraw"))
            redraw();
        else if (cmd.equals("Insert"))
            actionInsert();
        else if (cmd.equals("Delete"))
            actionDelete();
    }
    //-----------------------------------------------------------------
    /**
     * Import a new Alphabet from a chosen file.
     * All the labels from the file Alphabet are added to the Alphabet that is
     * displayed in eventList if they are not already in it.
     */
    public void actionImportAlphabet() {
        FileDialog fd = null;
        Alphabet tempAlphabet = null;

        fd = new FileDialog(this, "Import Alphabet...", FileDialog.LOAD);
        
        fd.setVisible(true);
        if (fd.getFile() != null ) {
            try {
                tempAlphabet = (Alphabet) Alphabet.readPersistent(fd.getDirectory() + fd.getFile());
            }
            catch (PersistenceException pe) { 
                ModalWindow.exceptionWindow(this, pe.toString() );
                return;
            }
            catch (IOException ioe) {
                ModalWindow.exceptionWindow(this, ioe.toString() );
                return;
            }
            
            // Unresolved alphabets are refused as a whole, so that every label offered for
            // insertion is resolved.
            if (!tempAlphabet.isResolved()) {
                ModalWindow.errorWindow(this, "The imported alphabet must be resolved."); 
                return;
            }
            else {
                try {
                    Label[] allLabels = tempAlphabet.getLabels(true);
                
                    for (int i = 0; i < allLabels.length; i++) {
                        // Labels already present under getEqualLabel are skipped, so importing the
                        // same file twice adds no duplicates.
                        if (resolvedAlphabet.getEqualLabel(allLabels[i]) == null) {
                            resolvedAlphabet.addLabel((Label) allLabels[i].clone());
                        }
                    }
                    updateAlphabetList();
                }  // end try
                catch (AlphabetException ae) {
                    internalError(ae);
                }  // end catch
            } // end else
        }  // end if
    }
    //-----------------------------------------------------------------
    public void actionExportAlphabet() {
        FileDialog fd = null;

        fd = new FileDialog(this, "Export Alphabet...", FileDialog.SAVE);
        fd.setVisible(true);
        try {
            if (fd.getFile() != null) {
                resolvedAlphabet.makePersistent(fd.getDirectory() + fd.getFile());
            }
        }
        catch (IOException ioe) {
            ModalWindow.exceptionWindow(this, ioe.toString() );
        }
        catch (PersistenceException pe) {
            ModalWindow.exceptionWindow(this, pe.toString() );
        }
    }
    //-------------------------------------------------------------------------
    /**
     * Highlights all the states in the StateSet passed as an 
     * argument.
     * @param states a StateSet of the states that are to be painted 
     * redrawn as highlighted
     */
     protected void highlight(StateSet states) {
        Enumeration allStates = states.getMembers();
        while (allStates.hasMoreElements()) {
            GraphicStateInterface state = (GraphicStateInterface) allStates.nextElement();
            if (!state.isCrash()) {
                FSAWin.highlight(state);
            }
        }
    }
    //---------------------------------------------------------------------
    /**
     * unHighlights all the states in the StateSet passed as an argument
     */
    protected void unhighlight(StateSet states) {
        Enumeration allStates = states.getMembers();
        while (allStates.hasMoreElements()) {
            GraphicStateInterface state = (GraphicStateInterface) allStates.nextElement();
            if (!state.isCrash()) {
                FSAWin.unhighlight(state);
            }
        }
    }
    //---------------------------------------------------------------------
    public void redraw() {
        tracePane.repaint();
    }
    
    //---------------------------------------------------------------------
    /**
     * Exit the executor, offer to save the list if it's changed.
     * 
     */
    protected void actionQuit() {
        // The states are read before a possible save dialog so that the ones lit now are
        // unhighlighted; the canvas belongs to the shared FSA display and keeps its highlights
        // after this window closes.
        StateSet currentStates = engine.currentState();
        // The user is offered Save As, not Save, even when the list already has a filename;
        // cancelling the dialog still quits.
        if (list.isModified()) {
            actionSaveAs();
        }
        unhighlight(currentStates);
        dispose();
    }
    //-----------------------------------------------------------
    /**
     * Determines whether the FSA, in the current state would accept the current
     * list.
     */
     protected void updateStatus() {
        // The status codes used by this class are 0 for accepted, 2 for not accepted and 3 for
        // crashed; 3 needs the current set to hold exactly one member, the crash state.
        if (gfsa.accept(engine.currentState())) {
            stat = VALID_ACCEPTING;
        }
        else {
            // see if gfsa is in the crash state
            if (engine.currentState().size() == 1 && 
                engine.currentState().isMember(gfsa.getCrashState())) {
                
                stat = INVALID;
            }
            else  {
                stat = VALID_NONACCEPTING;
            }
        }
    }
    //-----------------------------------------------------------
    /**
     * "Reset" is a misnomer. This function sets the ENGINE up to work on the current
     * list, highlights the initial state, and updates the status.
     */
     protected void actionReset() {
        // Old highlights are cleared before engine.reset replaces the current state set; without
        // this they would stay painted on the canvas.
        StateSet currentStates = engine.currentState();
        unhighlight(currentStates);
        engine.reset();
        currentStates = engine.currentState();
        highlight(currentStates);
        // The list pointer resets along with the engine so the next step reads the first event.
        list.reset();
        updateStatus();
    }
    //--------------------------------------------------------
    protected void actionRun() {
        breakrun = false;
        // Runs until the pointer reaches the last list position (the finish mark) or breakrun is
        // set; breakrun is cleared here and nothing in this class sets it afterward, so the loop
        // only ends on reaching the end or a status of 3 or 4.
        while ( !breakrun && (list.getPointerLocation() != list.getListSize() - 1) ) {
            stat = actionStep();
            // Status 3 is the crash state and 4 is a label outside the alphabet; either one stops
            // the run before the list ends, and the pointer is not advanced for that event.
            if (stat == INVALID || stat == INVALID_EVENT) {
                break;
            }
            try {
                // The panes are painted at once so each step's highlighting shows during the
                // 300 ms pause, which otherwise blocks the thread that handled the button.
                eventPane.paintImmediately(0, 0, eventPane.getWidth(), eventPane.getHeight());
                tracePane.paintImmediately(0, 0, tracePane.getWidth(), tracePane.getHeight());
                Thread.sleep(300);
            }
            catch ( InterruptedException e) {
                System.out.print('\007');
            }
        }
        // A verdict is shown only when the run crashed or reached the end; a run stopped by status
        // 4 has already shown its own error box in actionStep and shows nothing more.
        if (stat == INVALID || list.getPointerLocation() == list.getListSize() - 1) {
            // Status 0 here is the value engine.step returned for the last event, not a result
            // from updateStatus, so acceptance follows the engine's own report.
            if (stat == VALID_ACCEPTING) {
                ModalWindow.showModalWindow ( 
                    this,
                    "Message",
                    "The event list is accepted by the current FSA.", ModalWindow.OKBUTTON);
            }
            else {
                ModalWindow.showModalWindow ( 
                    this,
                    "Message",
                    "The event list is rejected by the current FSA.", ModalWindow.OKBUTTON);
            }
        }
    }
    //----------------------------------------------------------
    // Returns ACCEPTED, NOT_ACCEPTED, or CRASHED, according to the engines 
    // state, unless the current label is not contained in the FSA's 
    // alphabet, in which case NOT_IN_ALPHABET is returned, and the step does 
    // not occur.
    //
    protected int actionStep() {
        Label nextEvent;
        // The last list position is the finish mark added by actionNew, so "at bottom" means every
        // event has been consumed; stepping then returns the old stat unchanged.
        if (list.getPointerLocation() == list.getListSize() - 1) {
            ModalWindow.showModalWindow(this, "Executor","Can't step past bottom of list.",ModalWindow.OKBUTTON);
        }
        else {
            try {
                StateSet previousStates = engine.currentState();
                nextEvent = list.getNextEvent();
                stat = engine.step(nextEvent);
                // On a crash the previous states are unhighlighted and the pointer stays put;
                // highlight() skips crash states, so nothing is lit afterwards.
                if (stat == INVALID) {
                    unhighlight(previousStates);
                }
                else if (stat == INVALID_EVENT) {
                    // error message box 
                    ModalWindow.errorWindow(this, 
                        "The current label, " + nextEvent + ", is not contained in the Alphabet.");
                }
                else {
                    // The pointer moves down before rehighlighting so the list and the canvas
                    // always show the same position after a successful step.
                    list.pointerDown();
                    unhighlight(previousStates);
                    StateSet currentStates = engine.currentState();
                    highlight(currentStates);
                }
            } // end try
            catch (PointerAtBottomException pabe) {
                internalError(pabe);
            }
        } // end else
        return stat;
    }
    //----------------------------------------------------------------
    protected void actionTest() {
        Label nextEvent = null;
        boolean passed = false;
        breakrun = false;
        boolean valid = true;
        // Test always starts from the initial state, whatever position the list was stepped to
        // before.
        actionReset();

        // An empty list, holding only the finish mark, skips the loop, and the verdict is taken
        // from the initial states alone.
        if (list.getPointerLocation() != list.getListSize() - 1) {
            // stat was set by actionReset through updateStatus; if the initial states are already
            // only the crash state (3), the loop never runs.
            while ( stat != INVALID && stat != INVALID_EVENT &&
                    !breakrun && valid) {

                try {
                    nextEvent = list.getNextEvent();
                    stat = engine.step(nextEvent);
                    if (stat != INVALID && stat != INVALID_EVENT) {
                        list.pointerDown();
                    }
                    else valid = false;
                    
                    // Breaking at the finish mark keeps getNextEvent from being called past the
                    // end of the list.
                    if (list.getPointerLocation() == list.getListSize() - 1)
                        break;
                } // end try
                catch (PointerAtBottomException pabe) {
                    internalError(pabe);
                } // end catch
            }  // end while
        }  // end if

        // Only the initial states are unhighlighted because Test never lit intermediate states;
        // actionReset highlighted these.
        unhighlight(gfsa.getInitial());

        // After a crash the current set is only the crash state, which highlight() ignores anyway.
        if (stat != INVALID)
            highlight(engine.currentState());

        passed = gfsa.accept(engine.currentState()) && valid;

        if (stat == INVALID_EVENT) {
            ModalWindow.showModalWindow ( this, "Message",
                "The event, " + nextEvent + ", is not contained in the alphabet.",
                ModalWindow.OKBUTTON );
        }
        else if (passed) {
            ModalWindow.showModalWindow(
                this, 
                "Message",
                "The event list is accepted by the current FSA.",
                ModalWindow.OKBUTTON);
        }
        else 
            ModalWindow.showModalWindow(
                this, 
                "Message",
                "The event list is rejected by the current FSA.",
                ModalWindow.OKBUTTON);

        // The repeated unhighlight/highlight after the message box makes the final states the only
        // lit ones, even if the stat-3 branch above skipped highlighting.
        unhighlight(gfsa.getInitial());
        highlight(engine.currentState());
    }
    //----------------------------------------------------------------
    public void actionBreak() {
    }
    //----------------------------------------------------------------
    public void actionBackstep() {
        boolean goterrors = false;
        // A crashing step leaves the pointer in place, so backing out of it must not move it up.
        boolean crashed = (stat == INVALID);

        // The states are captured before backstep so that their highlighting can be removed once
        // the engine has moved back.
        StateSet oldstates = engine.currentState();

        try {
            engine.backstep();
        }
        catch (NoPrevStateException npse) {
            ModalWindow.showModalWindow(this, 
                                        "Error", 
                                        "Can't backstep past beginning of list.", 
                                        ModalWindow.OKBUTTON);
            goterrors = true;
        }
        if ( !goterrors ) {
            unhighlight(oldstates);
            StateSet newStates = engine.currentState();
            highlight(newStates);
            try {
                // The engine and the list pointer move back together, except after a crash; a
                // pointer already at the top while the engine could still step back is treated as
                // an internal error.
                if (!crashed) {
                    list.pointerUp();
                }
            }
            catch (PointerAtTopException pate) {
                internalError(pate); 
            }
        }
        updateStatus();
    }
    //-------------------------------------------------------------------
    /**
     * Delete the current contents of the list and reset the list
     * 
     */
    public void actionNew() {
        
        if (list.isModified() && ModalWindow.showModalWindow(this, "Warning!",
            "Current list has not been saved, save it?") == ModalWindow.ACTION_YES ) {
                actionSaveAs();
        }
        // The finish mark is appended after clearing because step, run and test treat the last
        // position as the end of the list.
        list.deleteAll();
        list.addFinishMark();
        // The list is marked unmodified only after the finish mark is added, since adding it may
        // itself set the modified flag.
        list.setModified(false);
        actionReset();
    }
    //-------------------------------------------------------------------
    public void actionOpen() {
        // offer to save the current list
        int actionID;
        if (list.isModified()) {
            actionID = ModalWindow.showModalWindow(this,
                                         "Warning!", 
                                         "Current list has been modified, save it?");
            if (actionID == ModalWindow.ACTION_YES) {
                actionSaveAs();
            }
        }
        // load the chosen file
        try {
            FileDialog fd = new FileDialog(this,"Open File...", FileDialog.LOAD);
            fd.setVisible(true);
            if (fd.getFile() != null) {
                list.open(fd.getDirectory() + fd.getFile());
                setTitle("FSA Executor: " + fd.getFile() );
                // actionReset comes before setModified(false) so that the newly loaded list starts
                // from the initial state with a clean flag.
                actionReset();
                list.setModified(false);
            }
        }
        catch (IOException ioe) {
            ModalWindow.exceptionWindow(this, ioe.toString() );
        }
    }
    //------------------------------------------------------------------
    // called if user selects "Save as..."
    //
    public void actionSaveAs() {
        FileDialog fd = new FileDialog(this, "Save List", FileDialog.SAVE);
        fd.show();
        
        if (fd.getFile() != null) {
            String filename = fd.getDirectory() + fd.getFile();
            
            try {
                list.save(filename);
                setTitle("FSA Executor: " + fd.getFile());
                list.setModified(false);
            }
            catch (IOException ioe) {
                ModalWindow.showModalWindow(
                    Util.getParentFrame(this), 
                    "Error",
                    "An error occurred while saving file " + filename, 
                    ModalWindow.OKBUTTON);
            }
        }
    }
    //-------------------------------------------------------------------
    // called if user selects "Save"
    //
    public void actionSave() {
        String filename;
        // if not set, prompt using dialog for filename
        if ((filename = list.getFilename()) == null) {
            actionSaveAs();
        }
        // else save the file under the current filename
        else {
            try { 
                list.save(filename);
                list.setModified(false);
            }
            catch (IOException ioe) {
                ModalWindow.showModalWindow(
                                    this, 
                                    "Error",
                                    "An error occurred while saving file " + filename, 
                                    ModalWindow.OKBUTTON);
            }
        }
    }
//---------------------------------------------------------------------------------------------

    public void actionInsert() {
        // Events can only be inserted at or below the pointer, since the rows above it have
        // already been executed by the engine.
        if (list.getCursorLocation() >= list.getPointerLocation()) {
            if ((Label) eventList.getSelectedValue() != null) {
            list.insert((Label) eventList.getSelectedValue());
            }
        }
        else ModalWindow.showModalWindow(
            this, 
            "Error", 
            "Can't insert above pointer.", 
            ModalWindow.OKBUTTON);
    }
    //---------------------------------------------------------------------------------------------
    public void actionDelete() {
    
        // Rows above the pointer have already been consumed, so deleting one would leave the
        // engine state out of step with the list.
        if (list.getCursorLocation() < list.getPointerLocation()) {
            ModalWindow.showModalWindow(
                this, 
                "Error",
                "Can't delete above pointer.", 
                ModalWindow.OKBUTTON);
                return;
            }
        list.delete();
    }
    
    /**
     * Passes mouse-entered events on this window to TraceWindow_mouseEntered.
     */
    class SymMouse extends MouseAdapter {
        public void mouseEntered(MouseEvent event) {
            Object object = event.getSource();
            if (object == TraceWindow.this)
                TraceWindow_mouseEntered(event);
        }
    }
    void TraceWindow_mouseEntered(MouseEvent event) {
    }
}
