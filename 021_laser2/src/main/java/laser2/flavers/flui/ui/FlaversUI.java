package laser2.flavers.flui.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.Naming;
import java.rmi.RMISecurityManager;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import laser2.flavers.ada.flui.ui.AdaPanelFactory;
import laser2.flavers.flui.server.AnalysisServerInterface;
import laser2.flavers.flui.server.LPServerInterface;
import laser2.flavers.flui.session.AnalysisSpec;
import laser2.flavers.flui.session.AnalysisSpecNameEvent;
import laser2.flavers.flui.session.AnalysisSpecNameListener;
import laser2.flavers.flui.session.Session;
import laser2.flavers.flui.session.SessionEvent;
import laser2.flavers.flui.session.SessionListener;
import laser2.flavers.flui.session.SessionManager;
import laser2.flavers.java.flui.ui.JavaPanelFactory;
import laser2.util.sharing.DuplicateName;
import laser2.util.sharing.Whiteboard;
import laser2.util.sharing.WhiteboardItem;

/**
 * This is main GUI class for Flavers. It manages its own panels via its
 * associated PanelFactories for the various modes. It also uses a SessionManager
 * to manage the sessions and analyses as well as a UICommunicator to
 * communicate with the remote LPServer and AnalysisServer entities.
 */
@SuppressWarnings("serial")
public class FlaversUI extends JFrame implements AnalysisSpecNameListener, ChangeListener, SessionListener {

    /*
     * These variables define all the phrases necessary for the FLAVERS UI
     */

    /** The title of the FLAVERS window */
    public static final String FLUI_TITLE = "FLAVERS";

    /** The separator between the modes, system, and analysis names*/
    public static final String FLUI_TITLE_SEPARATOR = " - ";

    /** The prefix by the specification system name */
    public static final String FLUI_TITLE_MODE_PREFIX = " (";

    /** The suffix by the specification system name */
    public static final String FLUI_TITLE_MODE_SUFFIX

    = ") ";

    /** The header for the Session system name */
    public static final String FLUI_TITLE_SYSTEM_HEADER = "System: ";

    /** The header for the Analysis name */
    public static final String FLUI_TITLE_ANALYSIS_HEADER = "Analysis: ";

/** The copyright notice */
public static final String COPYRIGHT_NOTICE = "Copyright (c) 1999 - 2005, Acme Labs, All Rights Reserved.";

// GUI elements

	JTabbedPane tabbedPane;

	// top level panels

	   JPanel topPanel;

	   JPanel leftPanel;

	   private UICommunicator com;

/** The size of the UI Frame */
public static int INITIAL_HEIGHT = 600;
public static int INITIAL_WIDTH = 800;

// The images for the various panels

	private ImageIcon systemIcon;
	private ImageIcon propIcon;
	private ImageIcon constIcon;
	private ImageIcon analIcon;
	private ImageIcon laserLogo;

	// the list of factories for the various modes of the UI

	private Vector modes;
	private static PanelFactory currentMode;

	// The GUI elements that are common between the modes

	// The main panels

	private JPanel logoPanel;

	private SystemPanel sysPanel;
	private PropertyPanel propPanel;
	private ConstraintsPanel constPanel;
	private AnalysisPanel analPanel;
	private ResultsPanel resultsPanel;

	private JMenuBar menuBar;

	private SessionManager sessionManager;
	private Whiteboard whiteboard;

/** The index of the previously selected tab and the menus shown per tab */
	private int prevSelectedTab = 0;
	private Vector menus;

// The menus

	private JMenu logoMenu;
	private JMenu sysMenu;
	private JMenu propMenu;
	private JMenu constMenu;
	private JMenu analMenu;
	private JMenu resultsMenu;

// The status panel elements
	private JPanel bottomPanel;
	private AttachedStatusPanel sp = null;
	private DialogStatusPanel dsp = null;
	private JTextArea statusPanelText = new JTextArea();
	private boolean attachedStatus = true;
	private boolean statusPanelStatus = true;

// The Servers to connect to

	private LPServerInterface lpServer;
	private AnalysisServerInterface analysisServer;

	/**
	 * Create a new Flavers UI to interact with the given LP server
	 * @param lpServerHost The host of the LP Server
	 * @param lpServerPort The port of the LP Server
	 */
	public FlaversUI( String lpServerHost, int lpServerPort ) {
		whiteboard = new Whiteboard();

		try {
			System.out.println( "Looking up the LP Server as specified..." );
			lpServer = (LPServerInterface)Naming.lookup( "//" + lpServerHost + ":" +
		 			lpServerPort + "/" + "LPServer" );
			// The whiteboard holds the server under the name "lpServer". A DuplicateName from add
			// is ignored, but any other lookup failure ends the process.
			whiteboard.add( new WhiteboardItem( "lpServer", lpServer ) );
		}
		catch ( DuplicateName e ) {
		}
		catch( Exception e ) {
			System.err.println( "LPServer connection cannot be established: "
					+ e.getMessage());
			System.exit(1);
		}

		try {
			System.out.println( "Looking up the Analysis Server as specified...");
			// The Analysis Server is obtained from the LP Server rather than looked up on its own,
			// so this step needs lpServer to have been set above.
			analysisServer = lpServer.getAnalysisServer();
			whiteboard.add( new WhiteboardItem( "analysisServer", analysisServer ) );
		}
		catch ( Exception e ){
			System.err.println( "AnalysisServer connection cannot be established: " +
					e.getMessage());
			System.exit(1);
		}


		try {
			com = new UICommunicator( this );
			// The communicator is registered with the Analysis Server so the server can call back
			// into this UI.
			analysisServer.setUI( com );
			System.out.println( "UICommunicator started." );
		}
		catch( Exception e ) {
			System.err.println( "UICommunicator cannot be started: " + e.getMessage() );
			System.exit(1);
		}

		System.out.println( "Connections Established.");

		// Initalize the UI elements
		init();
	}

	/** Create our Flavers UI outside of any mode specific panels */
	public void init() {
		// Set our title
		this.setTitle( "Flavers User Interface" );

		// First create our menuBar
		menuBar = new JMenuBar();
		this.setJMenuBar( menuBar );
		createMenuBar();

		// now create the bases panels
		topPanel = new JPanel();
		leftPanel = new JPanel();
		leftPanel.setLayout( new BorderLayout() );
		bottomPanel = new JPanel();
		bottomPanel.setLayout( new BorderLayout() );
		bottomPanel.setPreferredSize( new Dimension( INITIAL_WIDTH, 150 ) );

		// Set our size information
		this.setSize( INITIAL_WIDTH, INITIAL_HEIGHT );

		// Setup our topPanel layout panel
		topPanel.setLayout( new BorderLayout() );
		this.getContentPane().add( topPanel, BorderLayout.CENTER );

		// Next load up the necessary images
		loadImages();

		// Initialize the PanelFactories for the supported modes of the UI

		modes = new Vector();

		modes.addElement( new AdaPanelFactory() );
		modes.addElement( new JavaPanelFactory() );

		// The first factory is the default mode; setMode(String) falls back to it when no factory
		// claims a name.
		currentMode = (PanelFactory)modes.firstElement();

		// Initialize our Session Manager
		sessionManager = new SessionManager( currentMode.createSpecFactory( lpServer ),
										whiteboard );

		// Initialize the menus

		menus = new Vector();

		// The empty logo menu takes index 0 in menus so that menu indexes line up with tab
		// indexes.
		logoMenu = new JMenu( "" );
		sysMenu = new JMenu( "Source" );
		propMenu = new JMenu( "Properties" );
		constMenu = new JMenu( "Constraints" );
		analMenu = new JMenu( "Analysis" );
		resultsMenu = new JMenu( "Results" );

		menus.addElement( logoMenu );
		menus.addElement( sysMenu );
		menus.addElement( propMenu );
		menus.addElement( constMenu );
		menus.addElement( analMenu );
		menus.addElement( resultsMenu );

		// Now create our panels, then add them
		logoPanel = createLogo();

		// Panels receive their tab's menu to fill; setMode clears and refills the same menu
		// objects.
		sysPanel = currentMode.createSystemPanel( this, sysMenu );
		analPanel = currentMode.createAnalysisPanel( this, analMenu );
		propPanel = currentMode.createPropertyPanel( this, propMenu );
		constPanel = currentMode.createConstraintsPanel( this, constMenu );

		resultsPanel = currentMode.createResultsPanel( this, resultsMenu );

		tabbedPane = new JTabbedPane();

		tabbedPane.addTab( "", laserLogo, logoPanel );
		tabbedPane.addTab( "Source", systemIcon , sysPanel );
		tabbedPane.addTab( "Properties", propIcon , propPanel );
		tabbedPane.addTab( "Constraints", constIcon , constPanel );
		tabbedPane.addTab( "Analysis", analIcon , analPanel );
		tabbedPane.addTab( "Results", analIcon , resultsPanel );
		// Every tab but the logo stays disabled until openSystem succeeds; closeSystem disables
		// them again.
		tabbedPane.setEnabledAt( 1, false );
		tabbedPane.setEnabledAt( 2, false );
		tabbedPane.setEnabledAt( 3,false );
		tabbedPane.setEnabledAt( 4, false );
		tabbedPane.setEnabledAt( 5, false );

		tabbedPane.addChangeListener( this );

	// Center the Frame
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

	// Example: on a 1280x1024 screen the 800x600 frame is placed at (240, 212). pack() in
	// addAttachedStatusPanel may still change the size afterwards.
	setLocation(screenSize.width/2 - INITIAL_WIDTH/2, screenSize.height/2 - INITIAL_HEIGHT/2);

	// Add our remaining components
	leftPanel.add( tabbedPane, BorderLayout.CENTER );
	topPanel.add( leftPanel, BorderLayout.CENTER );

	// Both status panels share statusPanelText, so switching between the attached and dialog views
	// keeps the message text.
	sp = new AttachedStatusPanel( this, statusPanelText );
	dsp = null;
	addAttachedStatusPanel();

// Add a listener to handle shutdown requests
		this.addWindowListener(
			new WindowAdapter(){
				public void windowClosing( WindowEvent e ){
					System.exit(0);
				}
			}
		);
	}

	/** Turn on or off the visibility of the status panel
	 */
	public void setStatusPanelStatus( boolean status ) {
		this.statusPanelStatus = status;
	}

	/**
	 * Set the mode for the Flavers user interface
	 * @param systemName The system name to be associated with the mode
	 */

	public void setMode( String systemName ) {
		boolean switched = false;

		// No break: if several factories accept the name, the last one in the list wins, and each
		// earlier match triggers its own rebuild.
		for ( int i = 0; i < modes.size(); ++i ) {
			PanelFactory currentFactory = (PanelFactory)modes.elementAt(i);

			if (currentFactory.isMode( systemName ) ) {
				setMode( currentFactory );
				switched = true;
			}
		}
		// Unknown system names fall back to the first factory, the Ada one.
		if (!switched) {
			// Some kind of default
			PanelFactory currentFactory = (PanelFactory)modes.firstElement();
			setMode( currentFactory );
		}

		// refresh
		this.repaint();
	}

	private void setMode( PanelFactory mode ) {
		// Selecting the factory already in use returns early, so the panels, menus and
		// SessionManager are not rebuilt and the open session is not dropped.
		if ( mode == currentMode )
			return;

		System.out.println( "Switching mode to " + mode.getMode() + "." );

		currentMode = mode;

		// Any session held by the previous manager is closed before a new SessionManager
		// replaces it.
		closeSystem();
		sessionManager = new SessionManager( currentMode.createSpecFactory( lpServer ),
											whiteboard );

		// Tabs are removed from the highest index down so that each remaining index stays valid;
		// the logo tab at index 0 is kept across mode switches.
		tabbedPane.removeTabAt( 5 );
		tabbedPane.removeTabAt( 4 );
		tabbedPane.removeTabAt( 3 );
		tabbedPane.removeTabAt( 2 );
		tabbedPane.removeTabAt( 1 );

		// Each tab menu is cleared before the new factory fills it, otherwise items from the
		// previous mode would remain.
		sysMenu.removeAll();
		sysPanel = currentMode.createSystemPanel( this, sysMenu );

		analMenu.removeAll();
		analPanel = currentMode.createAnalysisPanel( this, analMenu );

		propMenu.removeAll();
		propPanel = currentMode.createPropertyPanel( this, propMenu );

		constMenu.removeAll();
		constPanel = currentMode.createConstraintsPanel( this, constMenu );

		resultsMenu.removeAll();
		resultsPanel = currentMode.createResultsPanel( this, resultsMenu );

		// Tabs are re-added in the same order as in init so that tab index and menu index keep
		// matching in stateChanged. Tabs added here start disabled, as in init.
		tabbedPane.addTab( "Source", systemIcon , sysPanel );
		tabbedPane.addTab( "Properties", propIcon , propPanel );
		tabbedPane.addTab( "Constraints", constIcon , constPanel );
		tabbedPane.addTab( "Analysis", analIcon , analPanel );
		tabbedPane.addTab( "Results", analIcon , resultsPanel );
		tabbedPane.setEnabledAt( 1, false );
		tabbedPane.setEnabledAt( 2, false );
		tabbedPane.setEnabledAt( 3, false );
		tabbedPane.setEnabledAt( 4, false );
		tabbedPane.setEnabledAt( 5, false );
		setFrameName();

	}

	private void addAttachedStatusPanel() {
		// pack() resizes the frame to fit the status panel, which has a preferred height of 150.
		this.sp.setVisible( true );
		this.bottomPanel.add( this.sp, BorderLayout.CENTER );
		this.bottomPanel.doLayout();
		this.topPanel.add( this.bottomPanel, BorderLayout.SOUTH);
		this.pack();
	}

	private void removeAttachedStatusPanel(){
		this.sp.setVisible( false );
		this.bottomPanel.remove( this.sp );
		this.bottomPanel.repaint();
		this.topPanel.remove( this.bottomPanel );
		this.topPanel.invalidate();
		this.pack();
	}

	/** Switch between the open modes for the status bar
	 */
	private void switchStatusPanelStatus() {
		// The attached/dialog choice is left unchanged here; only visibility flips.
		if ( this.statusPanelStatus ) {
			this.statusPanelStatus = false;
			if ( this.attachedStatus ) {
				this.removeAttachedStatusPanel();
			} else {
				this.dsp.setVisible( false );
			}
		} else {
			this.statusPanelStatus = true;
			if ( this.attachedStatus ) {
				this.addAttachedStatusPanel();
			} else {
				this.dsp.setVisible( true );
			}
		}
	}

	/** Switch the viewing mode from Attached to Dialog or vice versa
	 */
	private void switchStatusPanelViewMode() {
		if ( this.statusPanelStatus ) {
			if ( this.attachedStatus ) {
				this.attachedStatus = false;
				this.removeAttachedStatusPanel();
				this.sp = null;
				this.dsp = new DialogStatusPanel( this, this.statusPanelText );
				this.dsp.setVisible( true );
			} else {
				this.attachedStatus = true;
				this.dsp.dispose();
				this.dsp = null;
				this.sp = new AttachedStatusPanel( this, this.statusPanelText );
				this.addAttachedStatusPanel();
			}
		} else {
			// While the status panel is hidden, only the view is swapped; the new dialog is not
			// shown until the panel is turned back on.
			if ( this.attachedStatus ) {
				this.attachedStatus = false;
				this.sp = null;
				this.dsp = new DialogStatusPanel( this, this.statusPanelText );
			} else {
				this.attachedStatus = true;
				this.dsp.dispose();
				this.dsp = null;
				this.sp = new AttachedStatusPanel( this, this.statusPanelText );
			}
		}
	}

	/**
	 * Get any associated session manager with the Flavers UI.
	 * @return the associated SessionManager.
	 */
	public SessionManager getSessionManager() {
		return sessionManager;
	}


	/** Set the frame name based on the current session manager settings */
	public void setFrameName() {
		StringBuffer name = new StringBuffer(FLUI_TITLE);
		// Example title: "FLAVERS (Ada) - System: S - Analysis: A". The analysis part only appears
		// when a session is open.
		name.append(FLUI_TITLE_MODE_PREFIX + getMode().getMode()
		+ FLUI_TITLE_MODE_SUFFIX);

		Session session = getSessionManager().getSession();
		if (session != null ) {
			name.append(FLUI_TITLE_SEPARATOR + FLUI_TITLE_SYSTEM_HEADER + session.getName());

			AnalysisSpec analysis = session.getAnalysisSpec();
			if (analysis != null) {
				name.append(FLUI_TITLE_SEPARATOR + FLUI_TITLE_ANALYSIS_HEADER
				+ analysis.getName());
			}
		}
		// update the title
		this.setTitle( name.substring( 0, name.length() ) );
		this.repaint();
	}


	/**
	 * Create the FLAVERS menu bar
	 */
	private void createMenuBar() {

		menuBar.getAccessibleContext().setAccessibleName( "Flavers Menu" );

		JMenu file = menuBar.add( new JMenu( "File" ) );
		file.setMnemonic( 'F' );

		JMenuItem mi = file.add( new JMenuItem( "New System..." ) );
		mi.setMnemonic( 'w' );
		mi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				createSystem();
			}
		});

		mi = file.add( new JMenuItem( "Open System..." ) );
		mi.setMnemonic( 'o' );
		mi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				getSystems();
			}
		});

		mi = file.add( new JMenuItem( "Close System" ) );
		mi.setMnemonic( 'c' );
		mi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				closeSystem();
			}
		});

		file.addSeparator();

		mi = file.add( new JMenuItem( "Show/Hide Status" ) );
		mi.setMnemonic( 'h' );
		mi.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				switchStatusPanelStatus();
			}
		});

		mi = file.add( new JMenuItem( "Switch SP" ) );
		mi.setMnemonic( 's' );
		mi.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				switchStatusPanelViewMode();
			}
		});
		file.addSeparator();

		mi = file.add(new JMenuItem("Exit"));
		mi.setMnemonic('x');

		mi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.exit(0);
			}
		});
	}

	/** Get the associated SystemPanel object */
	public SystemPanel getSystemPanel() {
		return sysPanel;
	}

	/** Get the associated PropertyPanel object */
	public PropertyPanel getPropPanel() {
		return propPanel;
	}

	/** Get the associated ResultsPanel object */
	public ResultsPanel getResultsPanel() { return resultsPanel; }

	/** Get the associated AnalysisPanel object */
	public AnalysisPanel getAnalPanel() {
		return analPanel;
	}

	/** Get the associated ConstraintsPanel object */
	public ConstraintsPanel getConstPanel() {
		return constPanel;
	}

	/** Get the current PanelFactory */
	public PanelFactory getMode() {
		return currentMode;
	}

	/**
	 * Get the whiteboard for the FLAVERS session
	 * @return the whiteboard shared by this UI
	 */
	public Whiteboard getWhiteboard() {
		return whiteboard;
	}

	/** Load various system images */
	private void loadImages() {
		systemIcon = new ImageIcon( getClass().getResource("icons/system.gif") );
		propIcon = new ImageIcon( getClass().getResource("icons/property.gif") );
		analIcon = new ImageIcon( getClass().getResource("icons/analysis.gif") );
		constIcon = new ImageIcon( getClass().getResource("icons/constraint.gif" ) );
		laserLogo = new ImageIcon( getClass().getResource( "icons/laser2.gif" ) );
	}

	/** Display a system selector dialog on the currently mode */
	private void getSystems( ) {
		new OpenSystemDialog(this);
	}

	private void createSystem () {
		String newSystemName = JOptionPane.showInputDialog( this,
					"New System Name:", "New System",
					JOptionPane.QUESTION_MESSAGE );

		// A cancelled dialog gives null. The mode is switched before the session is created so
		// that the matching factory's SessionManager creates it.
		if ( newSystemName != null &&
				Util.validName(this, "System", newSystemName, sessionManager.getSessions())) {
			// System name valid so create session
			setMode(newSystemName);
			Session newSession =  sessionManager.createSession( newSystemName );
			if ( newSession != null ) {
				openSystem( newSession.getName() );
			}
		}

	}

	/**
	 * Open a Flavers session with the given session name.
	 * @param name The name of the session to be opened.
	 */
	void openSystem( String name ) {
		// The mode has to be switched before openSession, because setMode may replace
		// sessionManager.
		setMode(name);
		Session session = sessionManager.openSession( name );
		if ( session != null ) {
			session.addSessionListener(this);
			setFrameName();
			// enable the system
			tabbedPane.setEnabledAt( 1, true );
			tabbedPane.setEnabledAt( 2, true );
			tabbedPane.setEnabledAt( 3, true );
			tabbedPane.setEnabledAt( 4, true );
			tabbedPane.setEnabledAt( 5, true );
			// create default analysis name
			session.openAnalysisSpec( getAnalPanel()
					.getUnusedAnalysisName(), true );
		}
	}

	/**
	 * Close any open flavers sessions.
	 */
	public void closeSystem() {
		Session session = getSessionManager().getSession();
		if ( session != null ) {
			sessionManager.closeSession();
			session.removeSessionListener( this );
			setFrameName();
			// Selecting the logo tab first stops a tab from staying selected after it is disabled.
			tabbedPane.setSelectedIndex( 0 );
			tabbedPane.setEnabledAt( 1, false );
			tabbedPane.setEnabledAt( 2, false );
			tabbedPane.setEnabledAt( 3,false );
			tabbedPane.setEnabledAt( 4, false );
			tabbedPane.setEnabledAt( 5, false );
		}
	}


	/**
	 * Session listener for an analysis being opened.
	 */
	public void
	openedAnalysis( SessionEvent event ) {
		openAnalysis( event.getAnalysis() );
	}

	public void
	openAnalysis( AnalysisSpec analysis ) {
		if ( analysis != null ) {
			analysis.addAnalysisSpecNameListener(this);
			setFrameName();
		}
	}

	/**
	 * Session listener for an analysis being closed.
	 */
	public void
	closedAnalysis( SessionEvent event ) {
		closeAnalysis( event.getAnalysis() );
	}

	public void
	closeAnalysis( AnalysisSpec analysis ) {
		if ( analysis != null ) {
			analysis.removeAnalysisSpecNameListener(this);
			setFrameName();
		}
	}

	public void setName( AnalysisSpecNameEvent event ) {
		setFrameName();
	}

	/**
	 * A listener method for when a option of the JTabbedPane has been chosen.
	 *
	 * @param e the ChangeEvent object.
	 */
	public void stateChanged( ChangeEvent e ) {

		if ( e.getSource() instanceof JTabbedPane ) {
			JTabbedPane pane = (JTabbedPane) e.getSource();

			// Get the current tab index
			int tabIndex = pane.getSelectedIndex();

			// Indexes into menus assume tab order equals menu order: logo, Source, Properties,
			// Constraints, Analysis, Results. A selected index of -1 (no tab selected) is ignored.
			if ( tabIndex != this.prevSelectedTab && tabIndex >= 0 ) {
				System.out.println("Disabling: " + ((JMenu)menus.elementAt(prevSelectedTab)).getText() );
				// Only the menu of the selected tab sits in the menu bar next to File; the
				// previous tab's menu is removed before the new one is added, so at most one tab
				// menu shows at a time.
				menuBar.remove( (JMenu) menus.elementAt( prevSelectedTab ) );
				this.prevSelectedTab = tabIndex;
				System.out.println("Enabling: " + ((JMenu)menus.elementAt(prevSelectedTab)).getText() );
				menuBar.add( (JMenu) menus.elementAt(prevSelectedTab) );
				menuBar.doLayout();
				menuBar.repaint();
			}


		}
	}

	/**
	 * Get the UI Communicator for this UI
	 * @return The communicator of this UI
	 */
	public UICommunicator getCom() {
		return this.com;
	}

	/**
	 *	Add a status message to the status pane
	 *
	 * @param status The status message
	 */
	public void reportStatus( String status ) {
		// Messages go to whichever view is current; the inactive one is null.
		if ( this.attachedStatus ) {
			this.sp.addMessage( status );
		} else {
			dsp.addMessage( status );
		}
	}

	/** Create the FLAVERS Logo Panel */
	private JPanel createLogo() {
		JPanel p = new JPanel();
		p.setLayout( new BorderLayout());

		// get our logo for the UI
		ImageIcon logo = new ImageIcon( getClass().getResource("icons/splash.gif"), "Flavers" );

		JLabel copyright = new JLabel( COPYRIGHT_NOTICE,
							SwingConstants.CENTER );

		p.add( copyright, BorderLayout.SOUTH );

		// get the image for the logo

		JLabel logoLabel = new JLabel( logo );
		logoLabel.getAccessibleContext().setAccessibleName("Flavers");
		p.add( logoLabel, BorderLayout.CENTER );

		return p;
	}

	/**
	 * This method prints out the help text
	 */
	private static final void printHelp() {

		System.out.println( "Copyright (c) 1999 - 2004, Acme Labs\nAll Rights Reserved.\n" );
		System.out.println( "Usage:  java laser2.flavers.flui.ui.FlaversUI [host] [port]\n");
		System.out.println( "Where:\n" +
		"[host] is the host name or IP address of the LPServer ( String )" + "\n" +
		"[port] is the port used by the LPServer ( Integer )\n" );
	}

	/**
	 * The Flavers user interface main routine. Usage is as follows:
	 * 		java laser2.flavers.flui.ui.FlaversUI [host] [port]
	 *
	 * where: [host] is the host name or IP address of the LPServer to use
	 * [port] is the port used by the LPServer
	 */
	public static void main( String args[] ) {
		FlaversUI flui = null;
		String lpServer;
		int lpPort;

		if ( args.length != 2 ) {
			printHelp();
			System.exit( 1 );
		}

		// The security manager is installed before the RMI lookups in the constructor.
		System.setSecurityManager( new RMISecurityManager() );

		// get the LP server to use

		lpServer = args[0];

		// A non-numeric port throws NumberFormatException here and the program stops.
		lpPort = (new Integer(args[1])).intValue();

		// create our user interface

		flui = new FlaversUI( lpServer, lpPort );

		flui.setVisible( true );
	}
}
