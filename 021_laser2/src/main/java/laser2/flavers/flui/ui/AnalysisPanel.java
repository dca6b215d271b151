/*
 * Shows the analysis spec open in the current session (its name, system root, property specs and
 * constraint specs) and provides the Analysis menu actions that create, open, close, save, rename,
 * run and inspect it. openSystem attaches the panel to a Session as a SessionListener. The
 * session's openedAnalysis and closedAnalysis callbacks then register or unregister the panel on
 * the AnalysisSpec, whose events keep the fields and lists current. Menu items are enabled in
 * stages: none until a system is open, and the per-analysis items only while an analysis is shown.
 * Viewed artifacts are copied locally, opened with a viewer configured in the user's fluiprop
 * file, and deleted on reset.
 */
package laser2.flavers.flui.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import laser2.flavers.constraint.ConstraintSpecInterface;
import laser2.flavers.flui.attribute.view.AttributesView;
import laser2.flavers.flui.server.ServerOptions;
import laser2.flavers.flui.session.AnalysisSpec;
import laser2.flavers.flui.session.AnalysisSpecConstraintEvent;
import laser2.flavers.flui.session.AnalysisSpecConstraintListener;
import laser2.flavers.flui.session.AnalysisSpecNameEvent;
import laser2.flavers.flui.session.AnalysisSpecNameListener;
import laser2.flavers.flui.session.AnalysisSpecPropertyEvent;
import laser2.flavers.flui.session.AnalysisSpecPropertyListener;
import laser2.flavers.flui.session.AnalysisSpecSystemRootEvent;
import laser2.flavers.flui.session.AnalysisSpecSystemRootListener;
import laser2.flavers.flui.session.Session;
import laser2.flavers.flui.session.SessionEvent;
import laser2.flavers.flui.session.SessionListener;
import laser2.flavers.property.PropertySpecInterface;
import laser2.flavers.util.InvalidSpecException;
import laser2.flavers.util.SourceFileSpec;
import laser2.util.FileUtils;

/**
 * Implements the four AnalysisSpec listener interfaces so one panel instance can be registered on
 * an analysis, and SessionListener so it hears the session open and close analyses.
 */
public class AnalysisPanel extends UIPanel 
    implements AnalysisSpecConstraintListener,
	       AnalysisSpecNameListener,
	       AnalysisSpecPropertyListener,
               AnalysisSpecSystemRootListener,
               SessionListener {

    /* these defs are needed to calculate the path to fluiprop */ 
    private static String home = System.getProperty("user.home");     
    /**
     * Together with home, this builds the fluiprop path used in viewArtifact; for example, home
     * /home/u and separator / give /home/u/fluiprop.
     */
    private static String fs = System.getProperty("file.separator");

    /* server directory holding the artifacts */ 
    private static String ARTIFACT_DIR = "artifacts"; 

    /* title of the view artifact dialogs */ 
    public static final String VIEW_ARTIFACT_TITLE = "View Artifact";

    /**
     * Holds the local File copies written by viewArtifact; reset deletes each one and clears the
     * list.
     */
    private List viewedArtifacts = new ArrayList(); 
    
    /** This is the model for this View */ 
    private Session model; 
   
    /**
     * Placeholders shown by setMyName and setMySystemRoot when given null, and used by reset to
     * clear the display.
     */
    public static final String NO_NAME = "";
    public static final String NO_SYSTEM_ROOT = "";

    /** This is the name of this AnalysisSpec view, if any. */ 
    private String nameView;

    /** This is the system root associated with this AnalysisSpec view, 
     *  if any. */
    private SourceFileSpec systemRootView;

    /** This view is the rendering of the PropertySpecs (if any) attached 
     *  to this AnalysisSpec */ 
    private SpecsView propertiesView;

    /** This view is the rendering of the ConstraintSpecs (if any) attached 
     *  to this AnalysisSpec */ 
    private SpecsView constraintsView;

    /** Display of this AnalysisSpec's name (if any) */ 
    private JTextField nameField; 
    /** Display of this AnalysisSpec's system-root (if any) */ 
    private JTextField systemRootField; 

    /** Display of this AnalysisSpec's PropertySpecs (if any) */ 
    private JList propertiesList; 
   
    /** Display of this AnalysisSpec's ConstraintSpecs (if any) */
    private JList constraintsList; 
	
    /** Panels for display ... */ 
    private JPanel northPanel = new JPanel();
    private JPanel centerPanel = new JPanel();
    
    private JPanel namePanel = new JPanel();
    private JPanel systemRootPanel = new JPanel();
    
    private JPanel propPanel = new JPanel();
    private JPanel constPanel = new JPanel();
    
    /**
     * These items are created in addMenuOptions and start disabled. openSystem enables New, Open
     * and Server Options, openAnalysis enables the per-analysis items, and closeAnalysis and
     * closeSystem disable them again.
     */
    private JMenuItem newAnalysis_; 
    private JMenuItem openAnalysis_; 
    private JMenuItem closeAnalysis_; 

    private JMenuItem runAnal; 
    private JMenuItem setName; 

    private JMenuItem viewArtifacts; 

    private JMenuItem saveAnalysis_; 

    private JMenuItem serverOptions; 
    /**
     * A single instance for the panel's lifetime, edited through serverOptions and passed to every
     * RunAnalysis.
     */
    private ServerOptions serverOpts;

    /** Construct an AnalysisPanel and attach item to existing myMenu. */
    public AnalysisPanel(FlaversUI parentFrame, 
                        JMenu menu) {  
	// myMenu and parent are assigned here, before addMenuOptions runs at the end of the
	// constructor, because it builds its items on myMenu.
	super(parentFrame);
        myMenu = menu; 
        parent = parentFrame;
        serverOpts = new ServerOptions();
        
	AnalysisPanel.this.setName("Analysis Panel"); 

	AnalysisPanel.this.setFont(new Font("Dialog", Font.PLAIN, 12)); 
	AnalysisPanel.this.setLayout(new BorderLayout()); 

	// Set initial values of all fields: that is, make them empty. 
	model = null; 
	nameView = NO_NAME;
	systemRootView = null;
	// The two SpecsView models start with no specs and back the JLists built below; specs are
	// added and removed through these models, not through the lists.
	propertiesView = 
	    new SpecsView(null, new ImageIcon(this.getClass().getResource
                                              ("icons/property.gif")));
	constraintsView = 
	    new SpecsView(null, new ImageIcon(this.getClass().getResource
                                              ("icons/constraint.gif")));

	// Make a read-only text field for AnalysisSpec name, and a 
        // read-only text field for the AnalysisSpec's system-root. 
        nameField = new JTextField(); 
	nameField.setEditable(false); 
	nameField.setFont(new Font("Dialog", Font.BOLD, 12)); 
	nameField.setForeground(Color.black); 
	nameField.setBackground(Color.white); 

	systemRootField = new JTextField(); 
	systemRootField.setEditable(false); 
	systemRootField.setFont(new Font("Dialog", Font.BOLD, 12)); 
	systemRootField.setForeground(Color.black); 
	systemRootField.setBackground(Color.white); 
	
	/* Cell rendering for JLists */
	
	propertiesList = new JList(propertiesView); 
	// The list elements are SpecView components themselves, so the renderer returns the element
	// after fixing its colours; isSelected and cellHasFocus are ignored, so a selected row looks
	// like any other.
	propertiesList.setCellRenderer(new ListCellRenderer() { 
		public Component getListCellRendererComponent(JList list,
                                                              Object value,
                                                              int index, 
                                                              boolean isSelected,
                                                              boolean cellHasFocus) {
                    SpecView sv = (SpecView) value;
                    sv.setForeground(Color.black);
                    sv.setBackground(Color.white);
                    return sv; 
                }
            });
        constraintsList = new JList(constraintsView);
	constraintsList.setCellRenderer(new ListCellRenderer() {
                public Component getListCellRendererComponent(JList list,
                                                              Object value, 
                                                              int index,
                                                              boolean isSelected, 
                                                              boolean cellHasFocus) {
                    SpecView sv = (SpecView) value;
                    sv.setForeground(Color.black);
                    sv.setBackground(Color.white);
                    return sv;
                }
            });

	// Set up layouts for the center and northern panels
	northPanel.setLayout(new GridLayout(2,1));
	centerPanel.setLayout(new GridLayout(2,1));

	// Set up line boxes around each panel.

	namePanel.setBorder(new TitledBorder
                            (new EtchedBorder(),"Analysis Name"));
	systemRootPanel.setBorder(new TitledBorder
                                  (new EtchedBorder(),"System Root"));
	propPanel.setBorder(new TitledBorder
                            (new EtchedBorder(),"Properties"));
	constPanel.setBorder(new TitledBorder
                             (new EtchedBorder(),"Constraints"));
	
	// Set BorderLayout  for the name and propAndConst panels..
	namePanel.setLayout(new BorderLayout());
	systemRootPanel.setLayout(new BorderLayout());
	propPanel.setLayout(new BorderLayout());
	constPanel.setLayout(new BorderLayout());
	

	// Cannot add the various objects to the panels as-is.
        // Instead the various JLists must be registered with 
	// a JScrollPane.    
	
	JScrollPane propScrollPane = new JScrollPane(propertiesList);
	JScrollPane constScrollPane = new JScrollPane(constraintsList);
        propScrollPane.getViewport().add(propertiesList,BorderLayout.CENTER);
        constScrollPane.getViewport().add(constraintsList,BorderLayout.CENTER);
	
	// Now add the nameField, systemRootField, and JLists
	// to the necessary places. 
	namePanel.add(nameField,BorderLayout.CENTER);
	systemRootPanel.add(systemRootField,BorderLayout.CENTER);
	propPanel.add(propScrollPane,BorderLayout.CENTER);
	constPanel.add(constScrollPane,BorderLayout.CENTER);
	
	// Add the various panels to the main panels.
	northPanel.add(namePanel);
	northPanel.add(systemRootPanel);
	
	centerPanel.add(propPanel);
	centerPanel.add(constPanel);
	
	// Add the main panels to the AnalysisPanel(this)
	 
	this.add(northPanel,BorderLayout.NORTH); 
	this.add(centerPanel,BorderLayout.CENTER);
	addMenuOptions();
      
        
    }

    /**
     * Creates each item with its mnemonic and wires it to its action, then disables all eight;
     * openSystem and openAnalysis enable them later.
     */
    public void addMenuOptions() {
        /* set up the menu ... */ 
        // Put mnemonics on menu
        myMenu.setMnemonic('A'); 
        //Create sub-menu items (including shortcuts)
        newAnalysis_ = createMenuItem(myMenu,"New Analysis...",'w');
        newAnalysis_.addActionListener(new ActionListener() { 
		public void actionPerformed(ActionEvent event) { 
		    createAnalysis();
		}
	    });
        openAnalysis_ = createMenuItem(myMenu,"Open Analysis...",'o');
        openAnalysis_.addActionListener(new ActionListener() { 
		public void actionPerformed(ActionEvent event) { 
		    getAnalyses(); 
		}
	    });
	closeAnalysis_ = createMenuItem(myMenu,"Close Analysis...",'c');
	closeAnalysis_.addActionListener(new ActionListener() { 
		public void actionPerformed(ActionEvent e) { 
		    closingAnalysis(); 
		}
	    });

	myMenu.addSeparator(); 
        
	setName = createMenuItem(myMenu,"Change/Set Analysis Name...",'n');
        setName.addActionListener(new ActionListener() { 
                public void actionPerformed(ActionEvent e) { 
                    setAnalysisName();
                }
            });
        
        runAnal = createMenuItem(myMenu,"Run Analysis",'r');
        runAnal.addActionListener(new ActionListener() { 
                public void actionPerformed(ActionEvent e) { 
                    runAnalysis();
                }
            });

        saveAnalysis_ = createMenuItem(myMenu,"Save Analysis",'s');
        saveAnalysis_.addActionListener(new ActionListener() { 
		public void actionPerformed(ActionEvent event) { 
		    saveAnalysis();
		}
	    });

	viewArtifacts = createMenuItem(myMenu,"View Artifact...",'v');
        viewArtifacts.addActionListener(new ActionListener() { 
		public void actionPerformed(ActionEvent e) { 
		    viewArtifact(); 
		}
	    });

        myMenu.addSeparator();

	serverOptions = createMenuItem(myMenu,"Server Options...",'p'); 
	serverOptions.addActionListener(new ActionListener() { 
		public void actionPerformed(ActionEvent e) { 
		    serverOptions(); 
		}
	    });

	// Disable these options until a system is opened
        newAnalysis_.setEnabled(false);
        openAnalysis_.setEnabled(false);
	closeAnalysis_.setEnabled(false);
        setName.setEnabled(false);
        runAnal.setEnabled(false);
        saveAnalysis_.setEnabled(false);
	viewArtifacts.setEnabled(false);
        serverOptions.setEnabled(false);
    }

    public void setSession(Session session) { 
	model = session; 
    }

    public Session getSession() { 
	return model; 
    }

    /**
     * Opening goes through an OpenAnalysisDialog; the panel itself changes only when the session
     * reports openedAnalysis.
     */
    private void getAnalyses() {
	// Use the session manager to retrieve analyses for current
	// system.
	 
        new OpenAnalysisDialog(parent);
    }

    /**
     * A cancelled dialog gives null and nothing happens, and a name rejected by
     * invalidAnalysisName is dropped too. The true flag marks creation, whereas openingAnalysis
     * passes false. The display is filled later through openedAnalysis, not here.
     */
    private void createAnalysis() {
	String analysisName = 
	    getAnalysisName("New Analysis", "New Analysis Name:");
	if ((analysisName != null) && (! invalidAnalysisName(analysisName))) 
	    getSession().openAnalysisSpec(analysisName, true);
    }

    void openingAnalysis(String analysisName) { 
	// Try to open the named analysis spec 
	getSession().openAnalysisSpec(analysisName, false);
    }

    /**
     * Session callback that hands the event's analysis to openAnalysis.
     */
    public void openedAnalysis(SessionEvent event) { 
	openAnalysis(event.getAnalysis());
    }

    /**
     * Registers for all four kinds of analysis event, then copies the current name, system root,
     * properties and constraints into the view so specs already in the analysis appear; a null
     * analysis changes nothing.
     */
    public void openAnalysis(AnalysisSpec analysis) {
	if (analysis != null) { 
	    
	    // Register to receive updates from the analysis
	    analysis.addAnalysisSpecNameListener(this);
	    analysis.addAnalysisSpecSystemRootListener(this);
	    analysis.addAnalysisSpecPropertyListener(this); 
	    analysis.addAnalysisSpecConstraintListener(this); 
	    
	    setMyName(analysis.getName());
	    setMySystemRoot(analysis.getSystemRoot());
	    
	    // Some properties and constraints may already be 
	    // in the analysis. If so, display them in
	    // this view.
	    
	    Iterator propertiesItr = analysis.getProperties().iterator(); 
	    while (propertiesItr.hasNext()) { 
		PropertySpecInterface currentProperty = 
		    (PropertySpecInterface) propertiesItr.next(); 
		addProperty(currentProperty); 
	    }
	    
	    Iterator constraintsItr = analysis.getConstraints().iterator(); 
	    while (constraintsItr.hasNext()) { 
		ConstraintSpecInterface currentConstraint = 
		    (ConstraintSpecInterface) constraintsItr.next(); 
		addConstraint(currentConstraint); 
	    }

	    // Enable the analysis options:
	    setName.setEnabled(true);
            runAnal.setEnabled(true);
	    viewArtifacts.setEnabled(true);
            saveAnalysis_.setEnabled(true);
	    closeAnalysis_.setEnabled(true);
	}
 
    }

    /**
     * Only asks the session to close; the panel resets when closedAnalysis arrives.
     */
    void closingAnalysis() { 
	getSession().closeAnalysisSpec(); 
    }

    public void closedAnalysis(SessionEvent event) { 
	closeAnalysis(event.getAnalysis());
    }

    /**
     * A modified analysis is offered for saving first: only the Save button saves, while Don't
     * Save or dismissing the dialog skips it. The listeners are then removed so later changes to
     * that spec no longer reach the panel. Reset and disabling run even when analysis is null.
     */
    public void closeAnalysis(AnalysisSpec analysis) {

	if (analysis != null) {
	    if (analysis.getModified()) {
		Object[] options = {"Save", "Don't Save"};
		int result = 
		    JOptionPane.showOptionDialog(parent, 
						 "Save changes to analysis " +
						 analysis.getName() + "?", 
						 "Save Analysis", 
						 JOptionPane.YES_NO_OPTION,
						 JOptionPane.QUESTION_MESSAGE,
						 null, 
						 options,
						 options[0]);
		switch (result) {
		case JOptionPane.YES_OPTION: 
		    // "Save" button clicked 
		    saveAnalysis(analysis); 
		    break;
		default:
		    break;       
		}
	    }
            // Unregister from receiving updates from the analysis
            analysis.removeAnalysisSpecNameListener(this);
            analysis.removeAnalysisSpecSystemRootListener(this);
            analysis.removeAnalysisSpecPropertyListener(this); 
            analysis.removeAnalysisSpecConstraintListener(this); 
        }
			
        // Reset the AnalysisPanel (clear name, systemRoot, properties, 
	// and constraints).
	reset(); 

       
        // Disable the analysis options.
        setName.setEnabled(false);
        runAnal.setEnabled(false);
	viewArtifacts.setEnabled(false);
        saveAnalysis_.setEnabled(false);
	closeAnalysis_.setEnabled(false);

    }

    /**
     * Saves whatever analysis the session currently holds; does nothing without a session.
     */
    protected void saveAnalysis() {
	if (model != null) 
	    saveAnalysis(model.getAnalysisSpec());
    }
   
    /**
     * A RemoteException from save is shown in a warning dialog instead of propagating, so callers
     * such as closeAnalysis carry on.
     */
    protected void saveAnalysis(AnalysisSpec analysis) {
	if (analysis != null) 
	    try { 
		analysis.save();
	    }
	    catch(RemoteException re) { 
		JOptionPane.showMessageDialog(parent, re.getMessage(), 
					      "Save Analysis", 
					      JOptionPane.WARNING_MESSAGE); 
	    }
    }
    
    /**
     * Null becomes NO_NAME so neither nameView nor the text field holds null.
     */
    protected void setMyName(String name) {
	if (name == null)
	    name = NO_NAME;	
	nameView = name;          // set nameView
	nameField.setText(name);  // set displayed name
    }
    
    protected String getMyName() {
	return nameView; 
    }

    /**
     * The field shows the spec's name, or NO_SYSTEM_ROOT for null, while systemRootView keeps the
     * spec itself, which may be null.
     */
    protected void setMySystemRoot(SourceFileSpec systemRoot) {
	String systemRootName = null;
	if (systemRoot == null)
	    systemRootName = NO_SYSTEM_ROOT; 
	else 
	    systemRootName = systemRoot.getName();
	
	systemRootView = systemRoot;         // set systemRootView
	systemRootField.setText(systemRootName); // set displayed systemRoot
    }
    
    protected SourceFileSpec getMySystemRoot() {
	return systemRootView; 
    }

    protected void addProperty(PropertySpecInterface propertySpec) {
	propertiesView.addSpecView(propertySpec);
    }
    
    protected void removeProperty(PropertySpecInterface propertySpec) {
	propertiesView.removeSpecView(propertySpec);
    }

    protected void addConstraint(ConstraintSpecInterface constraintSpec) { 
	constraintsView.addSpecView(constraintSpec);
    }

    protected void removeConstraint(ConstraintSpecInterface constraintSpec) {
	constraintsView.removeSpecView(constraintSpec);
    }

    /**
     * Returns the display to its constructed state and deletes the local copies of viewed
     * artifacts; a failed delete is ignored, and the file is forgotten anyway.
     */
    protected void reset() {
        setMyName(NO_NAME); 
	setMySystemRoot(null);
	propertiesView.removeAllSpecViews();
	constraintsView.removeAllSpecViews();
        // delete the files of all viewed artifacts ... 
        for (int i = 0; i <= viewedArtifacts.size() - 1; i++) { 
            File tempFile = (File) viewedArtifacts.get(i);
            tempFile.delete();            
        }
        viewedArtifacts.clear(); // forget the files 
    }

    /**
     * These handlers pass each AnalysisSpec event to the matching protected method, so changes
     * made on the spec show up in the panel.
     */
    public void setName(AnalysisSpecNameEvent event) {
	setMyName(event.getNewName());
    }
    
    public void setSystemRoot(AnalysisSpecSystemRootEvent event) {
	setMySystemRoot(event.getNewSystemRoot());
    }
    
    public void addedProperty(AnalysisSpecPropertyEvent event) {
	addProperty(event.getSpec());
    }
    
    public void removedProperty(AnalysisSpecPropertyEvent event) {
	removeProperty(event.getSpec());
    }

    public void addedConstraint(AnalysisSpecConstraintEvent event) { 
	addConstraint(event.getConstraintSpec());
    }

    public void removedConstraint(AnalysisSpecConstraintEvent event) {
	removeConstraint(event.getConstraintSpec());
    }

    /**
     * Registers with the session and enables creating, opening and server options; Close stays
     * disabled because no analysis is open yet. A null session leaves everything unchanged.
     */
    public void openSystem(Session session) {
	if (session != null) { 
	    session.addSessionListener(this);
	    setSession(session);
	    // Enable {create-analysis, get-analysis} options:
	    newAnalysis_.setEnabled(true);
	    openAnalysis_.setEnabled(true);
	    closeAnalysis_.setEnabled(false);
	    serverOptions.setEnabled(true);
	}
    }

    /**
     * Any open analysis is closed first, which may prompt to save, before the panel detaches from
     * the session; the session is cleared and every item disabled even for a null argument.
     */
    public void closeSystem(Session session) { 
	if (session != null) {
	    AnalysisSpec analysis = session.getAnalysisSpec();
	    if (analysis != null) 
		closeAnalysis(analysis);
	    session.removeSessionListener(this);
	}
	// Reset the session
	setSession(null); 

	// Disable {create-analysis, open-analysis} options:
	newAnalysis_.setEnabled(false);
	openAnalysis_.setEnabled(false);
	closeAnalysis_.setEnabled(false);
	setName.setEnabled(false);
	
	runAnal.setEnabled(false);
	saveAnalysis_.setEnabled(false);
	viewArtifacts.setEnabled(false);
	
        serverOptions.setEnabled(false);
    }

    /**
     * A name is invalid when Util.validSpecName rejects it against the system's existing test
     * cases, copied into a Vector; getUnusedAnalysisName searches the same test cases.
     */
    protected boolean invalidAnalysisName(String name) { 
	Vector analyses = 
	    new Vector((getSession()).getSystemSpec().
                                     getTestCases());
	return !Util.validSpecName(parent, "Analysis", name, analyses); 
    }

    /**
     * Appends .txt unless already present: "report" becomes "report.txt", while "report.txt" is
     * kept. Null from Cancel and the empty string come back unchanged, so callers must check for
     * null.
     */
    protected String getAnalysisName(String title, String msg) {
	String name = JOptionPane.showInputDialog(parent, msg, title, 
						  JOptionPane.QUESTION_MESSAGE);

        // we add a .txt extension if the user hasn't done so
        if(name != null && !name.equals("") && !name.endsWith(".txt")) {
            name = name+".txt";
        }
	return name;
    }
      
    /**
     * Validation sees the name with .txt; FileUtils.getBaseName is then given the name and ".txt",
     * and its result is stored on the analysis, whose name event updates the field. An analysis is
     * open here because this menu item is enabled only while one is shown.
     */
    protected void setAnalysisName() {
        // allow for the user to set the analysis name.
        // usually only done to choose a default name.
        String analysisName = 
	    getAnalysisName("Set/Change Analysis Name", 
                            "Specify a name for this analysis:");

	if ((analysisName != null) && (! invalidAnalysisName(analysisName))) {
	    analysisName = FileUtils.getBaseName(analysisName,".txt");
	    getSession().getAnalysisSpec().setName(analysisName);
	}
    }

    /**
     * Tries newAnalysis.txt, then newAnalysis1.txt, newAnalysis2.txt and so on, until getTestCase
     * returns null; if the first two exist, the result is newAnalysis2.txt. Requires model to be
     * set.
     */
    protected String getUnusedAnalysisName(){
        
        // Come up with an unused default analysis name.
        // we add TXT suffix
        String analysisNamePrefix = "newAnalysis";
        String analysisName = analysisNamePrefix+".txt";
        int analysisNameSuffix = 1;
        while(model.getSystemSpec().getTestCase(analysisName) != null){
            analysisName = analysisNamePrefix+analysisNameSuffix+".txt";
            analysisNameSuffix++;
        }
        return analysisName;
    } 
      
    /**
     * An invalid spec is reported with the exception's message and nothing runs. Otherwise
     * RunAnalysis receives the server, the system name, the analysis problem spec and the shared
     * serverOpts, and is started.
     */
    public void runAnalysis() {
        /* check prerequisites */ 
        try {
            getSession().getAnalysisSpec().checkPrerequisites(); 
        } catch (InvalidSpecException ise) { 
            JOptionPane.showMessageDialog
                (parent, 
                 ise.getMessage(),
                 "Invalid Analysis Specification", 
                 JOptionPane.WARNING_MESSAGE);
            return;
        } 

        RunAnalysis ra = new RunAnalysis
            (lpServer,
             getSession().getSystemSpec().getName(), 
             getSession().getAnalysisSpec().getAnalysisProblemSpec(), 
             serverOpts);

        ra.start(); 
    }

    /**
     * The TreeSet sorts the artifact names before the Picker lists them. pickedValue is cleared
     * before the Picker and read right after it, so only a choice made there is used; it is then
     * cleared again so it is not reused.
     */
    protected void viewArtifact() { 
        TreeSet artifacts = 
            new TreeSet(parent.getSessionManager().getSession().
                        getSystemSpec().
			getArtifacts());

	if (artifacts.size() > 0) { 
            pickedValue = null; 
            new Picker(parent, this, VIEW_ARTIFACT_TITLE, 
                                    new ArrayList(artifacts) 
                );
           
            if (pickedValue != null) {
                String theArtifact = pickedValue;
                pickedValue = null;

                // we'll use this file as the view target. 
                File viewFile = new File(theArtifact);
                boolean inWorkingDir;
                try {
                    inWorkingDir = isInsideDirectory(new File("."), viewFile);
                } catch (IOException ioe) {
                    inWorkingDir = false;
                }
                if (!inWorkingDir) {
                    JOptionPane.showMessageDialog
                        (parent,
                         "Artifact " + theArtifact + " cannot be viewed: invalid artifact name",
                         VIEW_ARTIFACT_TITLE, 
                         JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // deleteOnExit also removes copies that reset never reaches, such as when the
                // program exits with an analysis still open.
                viewFile.deleteOnExit();

                // bring up the artifact in a viewer 
                File propertyFile = null;               
                FileInputStream propertyStream = null;
	  
                // loading properties from property file
                Properties props = new Properties();
               
                // need to retrieve the properties 
                try { 
                    // Viewer commands are read from the fluiprop file in the user's home
                    // directory, for example ~/fluiprop. If that file is missing, only this
                    // action is abandoned.
                    propertyFile = new File(home +fs +ConfigurationConstants.CONFIG_FILE);
                    propertyStream = new FileInputStream(propertyFile);
                } catch (FileNotFoundException fnf) {
                    System.out.println("Could not locate file " + 
                                       propertyFile.getPath());
                    JOptionPane.showMessageDialog
                        (parent,
                         "Could not locate file " + propertyFile.getPath(),
                         VIEW_ARTIFACT_TITLE, 
                         JOptionPane.ERROR_MESSAGE);
                    return;
                }
                try {
                    props.load(propertyStream); 
                    propertyStream.close(); 

                    // suffix is found after the name 
                    int dot = theArtifact.lastIndexOf(".");
                    String viewerCommand = dot < 0 ? null :
                        props.getProperty("viewer"+theArtifact.
                                          substring(dot));
                    if (viewerCommand != null) {
                       
                        // retrieve the file 
                        char[] theFile = 
                            lpServer.getFile(sessionManager.getSession().getSystemSpec().
                                             getName(), 
                                             ARTIFACT_DIR, 
                                             theArtifact);
                       
                        // print it 
                        PrintWriter out = new PrintWriter(new FileWriter(viewFile));
                        viewedArtifacts.add(viewFile); 
                        out.print(theFile); 
                        out.close();

                        // crude but effective 
                        String command = viewerCommand + " " + viewFile.getPath();

                        // launch the viewer 
			ArtifactViewerWrapper avw = new ArtifactViewerWrapper
                            (viewFile, command);
                        avw.start(); 		              
                    }
                    else {
			JOptionPane.showMessageDialog
                            (parent, 
                             "No artifact viewer specified for artifacts of type " + 
                             (dot < 0 ? theArtifact : theArtifact.substring(dot)),
                                 VIEW_ARTIFACT_TITLE, 
			     JOptionPane.WARNING_MESSAGE);
		    }		
                } catch (IOException ioe) {  
                    JOptionPane.showMessageDialog
                        (parent,
                         "Artifact " + theArtifact + " cannot be viewed: " + ioe,
                         VIEW_ARTIFACT_TITLE, 
                         JOptionPane.ERROR_MESSAGE);
                    return; 
                }
            }
        }        
        else
	    JOptionPane.showMessageDialog
                (parent, "There are no artifacts for this system.", 
                 VIEW_ARTIFACT_TITLE, 
		 JOptionPane.WARNING_MESSAGE);
    }


    /**
     * Canonical paths resolve "." and "..", then the file must lie strictly below the base. With
     * base /w the prefix is /w/, so /w/a.dot passes, while /w itself and /wx/a.dot fail. The
     * length check rejects a path equal to the prefix, which only arises when the base already
     * ends in a separator, as a root does.
     */
    private static boolean isInsideDirectory(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.startsWith(prefix) && filePath.length() > prefix.length();
    }

    /**
     * Opens an AttributesView on serverOpts, the same instance that later runAnalysis calls pass
     * to RunAnalysis.
     */
    protected void serverOptions() { 
	AttributesView serverOptsView = new AttributesView(parent, serverOpts); 
	serverOptsView.setVisible(true); 
    }
}
