package edu.ellavo.cis.ndpc;

import edu.ellavo.cis.ndpc.gui.GUIController;
import edu.ellavo.cis.ndpc.gui.GUIHandler;
import edu.ellavo.cis.ndpc.gui.GUIListener;
import edu.ellavo.cis.ndpc.gui.GUIManager;
import edu.ellavo.cis.ndpc.gui.RawProof;
import edu.ellavo.cis.ndpc.io.IO;
import edu.ellavo.cis.ndpc.io.InputFile;
import edu.ellavo.cis.ndpc.io.Latex;
import edu.ellavo.cis.ndpc.io.OutputFile;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Natural Deduction Proof Checker GUI main class
 *
 */
public final class Main {
	/** Program title */
	private static final String PRG_TITLE = "Natural Deduction Proof Checker";
	
	/** Program version string */
	private static final String PRG_VERSION = "Version 0.2.2.0";
	
	/** Program copyright string */
	private static final String PRG_COPYRIGHT = "Copyright \u00A9 2007" + 
		", " + "Alex Carver, Jamie Rowe. All rights reserved.";
	
	/** Menu action */
	private static final String ACTION_VIEW = "VIEW";
	private static final String ACTION_OPEN = "OPEN";
	private static final String ACTION_EXPORT = "EXPORT";
	private static final String ACTION_EXPORT_IMAGE = "EXPORT_IMAGE";
	private static final String ACTION_PRINT = "PRINT";
	private static final String ACTION_NEWPRED = "NEWPRED";
	private static final String ACTION_NEWPROP = "NEWPROP";
	private static final String ACTION_SAVE = "SAVE";
	private static final String ACTION_SAVEAS = "SAVEAS";
	private static final String ACTION_DRAWBOX = "DRAWBOX";
	private static final String ACTION_CHECK = "CHECK"; 
	private static final String ACTION_CLEAR = "CLEAR";
	private static final String ACTION_CLOSE = "CLOSE";
	private static final String ACTION_FONT = "FONT";
	private static final String ACTION_ABOUT = "ABOUT";
	
	/** Menu item icon images */
	private static final ImageIcon IMAGE_VIEW = Utils.createImageIcon("Find24.gif");
	private static final ImageIcon IMAGE_NEWPRED = Utils.createImageIcon("Add24.gif");
	private static final ImageIcon IMAGE_NEWPROP = Utils.createImageIcon("New24.gif");
	private static final ImageIcon IMAGE_OPEN = Utils.createImageIcon("Open24.gif");
	private static final ImageIcon IMAGE_SAVE = Utils.createImageIcon("Save24.gif");
	private static final ImageIcon IMAGE_SAVEAS = Utils.createImageIcon("SaveAs24.gif");
	private static final ImageIcon IMAGE_DRAWBOX = Utils.createImageIcon("DrawBox24.gif");
	private static final ImageIcon IMAGE_CLEAR = Utils.createImageIcon("Clear24.gif");
	private static final ImageIcon IMAGE_CHECK = Utils.createImageIcon("Check24.gif");
	private static final ImageIcon IMAGE_EXPORT = Utils.createImageIcon("Export24.gif");
	public static final ImageIcon IMAGE_ABOUT = Utils.createImageIcon("About4.gif");
	public static final ImageIcon IMAGE_PRINT = Utils.createImageIcon("Print24.gif");
	
	/** No modifiers key. */
	private static final int NO_MODIFIERS = 0;
	
	/** Default blank GUI */
	private static final JPanel BLANK_GUI = new JPanel();
	
	/** Event handlers */
	private ActionHandler actionHandler = new ActionHandler();
	private MenuHandler menuHandler = new MenuHandler();
	private WindowHandler windowHandler = new WindowHandler();
	
	/** Border and layouts */
	private Border border = BorderFactory.createLineBorder(Color.black);
	private FlowLayout leftFlowLayout = new FlowLayout(FlowLayout.LEFT);
	
	/** Feedback message area */
	private JTextArea messageArea;
	
	/** Font size combo box */
	private JComboBox fontCombo;
	
	/** Application frame */
	private JFrame frame = createJFrame();
	
	/** Proof file */
	private File file = null;
	
	/** Menu bar */
	private JMenuBar menuBar;
	
	/** Popup menu */
	private JPopupMenu popupMenu;
	
	/** Toolbar component */
	private JToolBar toolBar;
	
	/** Proof GUI pane */
	private JScrollPane guiPane;
	
	/** Proof exists flag. */
	private boolean proof_exists = false;
	
	/** Proof modified flag. */
	private boolean proof_modified = false;
	
	/** Clear message area flag. */
	private boolean clear_area = true;
	
	/** Application frame title text */
	private StringBuffer frame_title = new StringBuffer();
	
	/** Proof type */
	private int proof_type;
	
	/** Vertical scrollbar */
	private JScrollBar vScrollBar;
	
	/** Horizontal scrollbar */
	private JScrollBar hScrollBar;
	
	/** GUI controller */
	private GUIController guiController;
	
	/**
	 * Constructor.
	 */
	public Main() {
		GUIListener l = new GUIListener(new GUIEventHandler());
		
		MouseListener mListener = new PopupListener();
		BLANK_GUI.addMouseListener(mListener);
		
		GUIController.init();
		GUIController.setGUIManager(new GUIFeedbackManager());
		GUIController.addMouseListener(mListener);
		GUIController.addMouseListener(l);
		GUIController.addMouseMotionListener(l);
		GUIController.addKeyListener(l);
		
		this.setEnabled();
		this.setTitle(true);
		this.frame.setVisible(true);
	}
	
	/**
	 * Create the application frame component.
	 * @return the frame
	 */
	private JFrame createJFrame() {
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		Point centerPoint = ge.getCenterPoint();
		Rectangle windowBounds = ge.getMaximumWindowBounds();
		
		Dimension frameSize = new Dimension(700, 600);
		if(frameSize.width > windowBounds.width) {
			frameSize.width = windowBounds.width;
		}
		if(frameSize.height > windowBounds.height) {
			frameSize.height = windowBounds.height;
		}
		
		Point frameLocation = new Point(centerPoint.x - (frameSize.width / 2),
				centerPoint.y - (frameSize.height / 2));
		
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		frame.setSize(frameSize);
		frame.setLocation(frameLocation);
		frame.addWindowListener(this.windowHandler);
		
		// split pane
		JSplitPane splitPane = this.createSplitPane(frameSize);
		int divLoc = (int)java.lang.Math.floor((frameSize.height - 100) * .65);
		splitPane.setDividerLocation(divLoc);
		
		// proof area
		Dimension proofAreaSize = new Dimension(frameSize.width, divLoc);
		Dimension messageAreaSize = new Dimension(frameSize.width, frameSize.height - divLoc);
		splitPane.setTopComponent(this.createProofArea(proofAreaSize));
		splitPane.setBottomComponent(this.createMessageArea(messageAreaSize));

		// menu bar
		frame.setJMenuBar(this.createMenuBar());
		this.createPopupMenu();
		
		// toolbar
		frame.getContentPane().add(this.createToolBar(), BorderLayout.PAGE_START);
		
		// main content
		frame.getContentPane().add(splitPane, BorderLayout.CENTER);

		return frame;
	}
	
	/**
	 * Create a JSplitPane component.
	 * @param size the size of the split pane.
	 * @return the JSplitPane.
	 */
	private JSplitPane createSplitPane(Dimension size) {
		JSplitPane splitPane = new JSplitPane();
		splitPane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
		splitPane.setContinuousLayout(true);
		splitPane.setOneTouchExpandable(true);
		splitPane.setOpaque(true);
		splitPane.setDividerSize(10);
		splitPane.setPreferredSize(size);
		
		return splitPane;
	}
	
	/**
	 * Create the proof area.
	 * @param d the size of the proof area.
	 * @return the proof area component.
	 */
	private Component createProofArea(Dimension d) {
		this.vScrollBar = new JScrollBar(JScrollBar.VERTICAL);
		this.hScrollBar = new JScrollBar(JScrollBar.HORIZONTAL);
		
		this.guiPane = new JScrollPane();
		this.guiPane.setViewportView(BLANK_GUI);
		this.guiPane.setPreferredSize(d);
		this.guiPane.setFocusable(false);
		this.guiPane.setVerticalScrollBar(this.vScrollBar);
		this.guiPane.setHorizontalScrollBar(this.hScrollBar);
		return this.guiPane;
	}
	
	/**
	 * Create the message area.
	 * @param d size of the message area.
	 * @return the message area component.
	 */
	private Component createMessageArea(Dimension d) {
		JScrollPane messagePane = new JScrollPane();
		
		JTextArea textArea = new JTextArea(7,2);
		textArea.setAutoscrolls(true);
		textArea.setWrapStyleWord(true);
		textArea.setLineWrap(true);
		textArea.setFont(new java.awt.Font("Monospaced",Font.PLAIN, 14));
		textArea.setFocusable(false);
		textArea.setEditable(false);
		messagePane.setViewportView(textArea);
		
		messagePane.setPreferredSize(d);
		
		messageArea = textArea;
		return messagePane;
	}
	
	/**
	 * Create the menu bar component.
	 * @return the menu bar.
	 */
	private JMenuBar createMenuBar() {
		JMenu menu;
 		JMenuItem menuItem;
 		
		menuBar = new JMenuBar();
		
		menu = this.createMenu("File", KeyEvent.VK_F, ""); // File menu
		JMenu menuProof = this.createMenu("Proof", KeyEvent.VK_P, ""); // Proof menu
		JMenu menuNew = this.createMenu("New", KeyEvent.VK_N, "New"); // New sub-menu
		JMenu menuHelp = this.createMenu("Help", KeyEvent.VK_H, ""); // Help menu
		JMenu menuExport = this.createMenu("Export", KeyEvent.VK_E, ""); // Export sub-menu
		
		// File menu
		menu.add(menuNew); // New
		menuItem = this.createMenuItem("Propositional Logic proof", IMAGE_NEWPROP, KeyEvent.VK_P, KeyStroke.getKeyStroke(KeyEvent.VK_P,InputEvent.CTRL_MASK), ACTION_NEWPROP, "New Propositional Logic Proof"); // New Prop
		menuNew.add(menuItem);
		menuItem = this.createMenuItem("Predicate Logic proof", IMAGE_NEWPRED, KeyEvent.VK_D, KeyStroke.getKeyStroke(KeyEvent.VK_D,InputEvent.CTRL_MASK), ACTION_NEWPRED, "New Predicate Logic Proof"); // New Pred
		menuNew.add(menuItem);
		menuItem = this.createMenuItem("Open...", IMAGE_OPEN, KeyEvent.VK_O, KeyStroke.getKeyStroke(KeyEvent.VK_O,InputEvent.CTRL_MASK), ACTION_OPEN, "Open Proof"); // Open
		menu.add(menuItem);
		menu.addSeparator();
		menuItem = this.createMenuItem("Save", IMAGE_SAVE, KeyEvent.VK_S, KeyStroke.getKeyStroke(KeyEvent.VK_S,InputEvent.CTRL_MASK), ACTION_SAVE, "Save Proof"); // Save
		menu.add(menuItem);
		menuItem = this.createMenuItem("Save As...", IMAGE_SAVEAS, KeyEvent.VK_A, KeyStroke.getKeyStroke(KeyEvent.VK_A,InputEvent.CTRL_MASK), ACTION_SAVEAS, "Save Proof As"); // Save As
		menu.add(menuItem);
		menu.addSeparator();
		menu.add(menuExport); // Export
		menuItem = this.createMenuItem("LaTeX...", null, KeyEvent.VK_E, KeyStroke.getKeyStroke(KeyEvent.VK_E,InputEvent.CTRL_MASK), ACTION_EXPORT, "Export to LaTeX"); // Export to LaTeX
		menuExport.add(menuItem);
		menuItem = this.createMenuItem("Image...", null, KeyEvent.VK_E, KeyStroke.getKeyStroke(KeyEvent.VK_I,InputEvent.CTRL_MASK), ACTION_EXPORT_IMAGE, "Export to image"); // Export to image
		menuExport.add(menuItem);
		menu.addSeparator();
		menuItem = this.createMenuItem("Print...", IMAGE_PRINT, KeyEvent.VK_P, KeyStroke.getKeyStroke(KeyEvent.VK_P,InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), ACTION_PRINT, "Print Proof"); // Print
		menu.add(menuItem);
		menu.addSeparator();
		menuItem = this.createMenuItem("Close", null, KeyEvent.VK_C, KeyStroke.getKeyStroke(KeyEvent.VK_F4,InputEvent.ALT_MASK), ACTION_CLOSE, "Close");
		menu.add(menuItem);
		
		// Proof menu
		menuItem = this.createMenuItem("Draw Box...", IMAGE_DRAWBOX, KeyEvent.VK_B, KeyStroke.getKeyStroke(KeyEvent.VK_B,InputEvent.CTRL_MASK), ACTION_DRAWBOX, "Draw Box");
		menuProof.add(menuItem);
		menuItem = this.createMenuItem("Clear Message Area", IMAGE_CLEAR, KeyEvent.VK_F3, KeyStroke.getKeyStroke(KeyEvent.VK_F3, NO_MODIFIERS), ACTION_CLEAR, "Clear Message Area");
		menuProof.add(menuItem);
		menuProof.addSeparator();
		menuItem = this.createMenuItem("Check", IMAGE_CHECK, KeyEvent.VK_K, KeyStroke.getKeyStroke(KeyEvent.VK_F5, NO_MODIFIERS), ACTION_CHECK, "Check Proof");
		menuProof.add(menuItem);
		
		// Help menu
		menuItem = this.createMenuItem("About " + PRG_TITLE, null, KeyEvent.VK_A, null, ACTION_ABOUT, "About Natural Deduction Proof Checker");
		menuHelp.add(menuItem);
		
		// Add to menu bar
		menuBar.add(menu);
		menuBar.add(menuProof);
		menuBar.add(menuHelp);
		this.addMenuListener(menuBar, this.actionHandler, this.menuHandler);
		
		return menuBar;
	}
	
	/**
	 * Create a menu.
	 * @param text menu text.
	 * @param mnemonic mnemonic key.
	 * @param accessDescr accessibility description.
	 * @return the menu.
	 */
	private JMenu createMenu(String text, int mnemonic, String accessDescr) {
		JMenu menu = new JMenu(text);
		menu.setMnemonic(mnemonic);
		menu.getAccessibleContext().setAccessibleDescription(accessDescr);
		return menu;
	}
	
	/**
	 * Create a menu item.
	 * @param text text.
	 * @param image image.
	 * @param mnemonic mnemonic key.
	 * @param keyStroke key stroke.
	 * @param actionCmd action command.
	 * @param accessDescr accessibility description.
	 * @return the menu item.
	 */
	private JMenuItem createMenuItem(String text, ImageIcon image,
				int mnemonic, KeyStroke keyStroke, String actionCmd, String accessDescr) {
		JMenuItem menuItem = new JMenuItem(text, image);
		menuItem.setMnemonic(mnemonic);
		menuItem.setAccelerator(keyStroke);
		menuItem.setActionCommand(actionCmd);
		menuItem.getAccessibleContext().setAccessibleDescription(accessDescr);
				
		return menuItem;
	}
	
	/**
	 * Create the pop-up menu.
	 */
	private void createPopupMenu() {
		JMenuItem menuItem;
		this.popupMenu = new JPopupMenu();
		
		JMenu menuNew = this.createMenu("New", KeyEvent.VK_N, "New"); // New sub-menu
		
		this.popupMenu.add(menuNew); // New
		menuItem = this.createMenuItem("Propositional Logic proof", IMAGE_NEWPROP, KeyEvent.VK_P, KeyStroke.getKeyStroke(KeyEvent.VK_P,InputEvent.CTRL_MASK), ACTION_NEWPROP, "New Propositional Logic Proof"); // New Prop
		menuNew.add(menuItem);
		menuItem = this.createMenuItem("Predicate Logic proof", IMAGE_NEWPRED, KeyEvent.VK_D, KeyStroke.getKeyStroke(KeyEvent.VK_D,InputEvent.CTRL_MASK), ACTION_NEWPRED, "New Predicate Logic Proof"); // New Pred
		menuNew.add(menuItem);
		
		menuItem = this.createMenuItem("Open...", IMAGE_OPEN, KeyEvent.VK_O, KeyStroke.getKeyStroke(KeyEvent.VK_O,InputEvent.CTRL_MASK), ACTION_OPEN, "Open Proof");
		this.popupMenu.add(menuItem);
		
		menuItem = this.createMenuItem("Export to LaTeX...", IMAGE_EXPORT, KeyEvent.VK_E, KeyStroke.getKeyStroke(KeyEvent.VK_E,InputEvent.CTRL_MASK), ACTION_EXPORT, "Export to LaTeX");
		this.popupMenu.add(menuItem);
		
		this.popupMenu.addSeparator();
		
		menuItem = this.createMenuItem("Draw Box...", IMAGE_DRAWBOX, KeyEvent.VK_B, KeyStroke.getKeyStroke(KeyEvent.VK_B,InputEvent.CTRL_MASK), ACTION_DRAWBOX, "Draw Box");
		this.popupMenu.add(menuItem);
		
		menuItem = this.createMenuItem("Clear Message Area", IMAGE_CLEAR, KeyEvent.VK_F3, KeyStroke.getKeyStroke(KeyEvent.VK_F3, NO_MODIFIERS), ACTION_CLEAR, "Clear Message Area");
		this.popupMenu.add(menuItem);
		
		this.popupMenu.addSeparator();
		
		menuItem = this.createMenuItem("Check Proof", IMAGE_CHECK, KeyEvent.VK_K, KeyStroke.getKeyStroke(KeyEvent.VK_F5, NO_MODIFIERS), ACTION_CHECK, "Check Proof");
		this.popupMenu.add(menuItem);
		
		this.addMenuListener(this.popupMenu, this.actionHandler, this.menuHandler);
	}
	
	/**
	 * Add menu listeners.
	 * @param menuElem menu element.
	 * @param aListener action listener.
	 * @param mListener menu listener.
	 */
	private void addMenuListener(MenuElement menuElem, ActionListener aListener, MenuListener mListener) {
		MenuElement[] elements = menuElem.getSubElements();
		if(elements.length > 0) {
			for(int i = 0; i < elements.length; i++) {
				this.addMenuListener(elements[i], aListener, mListener);
			}
		}
		
		if(menuElem instanceof JMenu) {
			JMenu menu = (JMenu)menuElem;
			if(menu.isTopLevelMenu()) {
				menu.addMenuListener(mListener);
			}
		}
		if(menuElem instanceof JMenuItem) {
			((JMenuItem)menuElem).addActionListener(aListener);
		}
	}
	
	/**
	 * Create the toolbar.
	 * @return the toolbar.
	 */
	private JToolBar createToolBar() {
		this.toolBar = new JToolBar();
		
		JButton button = this.createToolbarButton(IMAGE_NEWPROP, ACTION_NEWPROP, "New Propositional Logic proof", 
				this.actionHandler, border);
		this.toolBar.add(button);
		button = this.createToolbarButton(IMAGE_NEWPRED, ACTION_NEWPRED, "New Predicate Logic proof", 
				this.actionHandler, border);
		this.toolBar.add(button);
		button = this.createToolbarButton(IMAGE_OPEN, ACTION_OPEN, "Open existing proof", 
				this.actionHandler, this.border);
		this.toolBar.add(button);
		this.toolBar.addSeparator();
		button = this.createToolbarButton(IMAGE_SAVE, ACTION_SAVE, "Save proof", 
				this.actionHandler, this.border);
		this.toolBar.add(button);
		button = this.createToolbarButton(IMAGE_PRINT, ACTION_PRINT, "Print proof", 
				this.actionHandler, this.border);
		this.toolBar.add(button);
		button = this.createToolbarButton(IMAGE_EXPORT, ACTION_EXPORT, "Export to LaTeX", 
				this.actionHandler, this.border);
		this.toolBar.add(button);
		this.toolBar.addSeparator();
		button = this.createToolbarButton(IMAGE_DRAWBOX, ACTION_DRAWBOX, "Draw Box", 
				this.actionHandler, this.border);
		this.toolBar.add(button);
		button = this.createToolbarButton(IMAGE_CLEAR, ACTION_CLEAR, "Clear Message Area", 
				this.actionHandler, this.border);
		this.toolBar.add(button);
		this.toolBar.addSeparator();
		button = this.createToolbarButton(IMAGE_CHECK, ACTION_CHECK, "Check proof", 
				this.actionHandler, this.border);
		this.toolBar.add(button);
		
		int[] fts = {8,9,10,11,12,13,14,15,16,17,18,19,20,21,22};
		Integer[] fonts = new Integer[fts.length];
		for(int i = 0; i < fts.length; i++) {
			fonts[i] = new Integer(fts[i]);
		}
		
		this.fontCombo = new JComboBox(fonts);
		this.fontCombo.setEditable(false);
		this.fontCombo.setActionCommand(ACTION_FONT);
		this.fontCombo.addActionListener(this.actionHandler);
		this.fontCombo.setSize(new Dimension(40, this.fontCombo.getHeight()));
		this.fontCombo.setSelectedItem(new Integer(16));
		
		JLabel fontLabel = new JLabel("Font size: ");
		JPanel fontPanel = new JPanel(this.leftFlowLayout);
		fontPanel.add(fontLabel);
		fontPanel.add(this.fontCombo);
		this.toolBar.add(fontPanel);
		
		this.toolBar.setFloatable(true);
		this.toolBar.setRollover(true);
		
		return this.toolBar;
	}
	
	/**
	 * Create a toolbar button.
	 * @param image button image.
	 * @param action action command.
	 * @param toolTipText tool tip text.
	 * @param listener action listener.
	 * @param border button border.
	 * @return the button.
	 */
	private JButton createToolbarButton(ImageIcon image, String action, String toolTipText,
			ActionListener listener, Border border) {
		return this.createToolbarButton(image, null, action, toolTipText, listener, border);
	}

	/**
	 * Create a toolbar button.
	 * @param image button image.
	 * @param altText alternate text.
	 * @param action action command.
	 * @param toolTipText tool tip text.
	 * @param listener action listener.
	 * @param border button border.
	 * @return the button.
	 */
	private JButton createToolbarButton(ImageIcon image, String altText, String action, String toolTipText, 
				ActionListener listener, Border border) {
		JButton button = new JButton();
		if(image != null) {
			button.setIcon(image);
		}
		else {
			button.setText(altText);
		}
		if(action != null) {
			button.setActionCommand(action);
		}
		button.setToolTipText(toolTipText);
		button.addActionListener(listener);
		button.setBorder(border);
		
		return button;
	}
	
	/**
	 * Set component based on current state.
	 */
	private void setEnabled() {
		this.setEnabled((MenuElement)this.menuBar);
		this.setEnabled((MenuElement)this.popupMenu);
		this.setEnabled(this.toolBar);
	}
	
	/**
	 * Set menu component enabled based on current state.
	 * @param component component to update.
	 */
	private void setEnabled(Component component) {
		if(component instanceof MenuElement) {
			this.setEnabled((MenuElement)component);
		}
		else if(component instanceof JButton) {
			JButton button = (JButton)component;
			button.setEnabled(this.getEnabled(button.getActionCommand()));
		}
		else if(component instanceof JComboBox) {
			JComboBox comboBox = (JComboBox)component;
			comboBox.setEnabled(this.getEnabled(comboBox.getActionCommand()));
		}
		else if(component instanceof Container) {
			this.setEnabled(((Container)component).getComponents());
		}
	}
	
	/**
	 * Set menu components enabled based on current state.
	 * @param components components to update.
	 */
	private void setEnabled(Component[] components) {
		for(int i = 0; i < components.length; i++) {
			this.setEnabled(components[i]);
		}
	}
	
	/**
	 * Set enabled menu components based on current state.
	 * @param menuElem menu element.
	 */
	private void setEnabled(MenuElement menuElem) {
		MenuElement[] elements = menuElem.getSubElements();
		if(elements.length > 0) {
			for(int i = 0; i < elements.length; i++) {
				this.setEnabled(elements[i]);
			}
		}
		
		if(menuElem instanceof JMenuItem) {
			JMenuItem menuItem = (JMenuItem)menuElem;
			menuItem.setEnabled(this.getEnabled(menuItem.getActionCommand()));
		}
	}
	
	/**
	 * Get whether component is enabled based on current state.
	 * @param actionCmd component action command.
	 * @return true if enabled false otherwise
	 */
	private boolean getEnabled(String actionCmd) {
		boolean enabled = true;
		
		if(actionCmd.equals(ACTION_NEWPROP)) {
			enabled = true;
		}
		else if(actionCmd.equals(ACTION_NEWPRED)) {
			enabled = true;
		}
		else if(actionCmd.equals(ACTION_OPEN)) {
			enabled = true;
		}
		else if(actionCmd.equals(ACTION_SAVE)) {
			enabled = this.proof_exists && this.proof_modified; 
		}
		else if(actionCmd.equals(ACTION_SAVEAS)) {
			enabled = this.proof_exists;
		}
		else if(actionCmd.equals(ACTION_PRINT)) {
			enabled = this.proof_exists;
		}
		else if(actionCmd.equals(ACTION_CLOSE)) {
			enabled = true;
		}
		else if(actionCmd.equals(ACTION_EXPORT)) {
			enabled = this.proof_exists;
		}
		else if(actionCmd.equals(ACTION_EXPORT_IMAGE)) {
			enabled = this.proof_exists;
		}
		else if(actionCmd.equals(ACTION_CHECK)) {
			enabled = this.proof_exists;
		}
		else if(actionCmd.equals(ACTION_CLEAR)) {
			enabled = this.proof_exists && this.clear_area;
		}
		else if(actionCmd.equals(ACTION_DRAWBOX)) {
			enabled = this.proof_exists;
		}
		else if(actionCmd.equals(ACTION_FONT)) {
			enabled = this.proof_exists;
		}
		else if(actionCmd.equals(ACTION_VIEW)) {
			enabled = this.proof_exists;
		}
		else if(actionCmd.equals(ACTION_FONT)) {
			enabled = this.proof_exists;
		}
		return enabled;
	}
	
	/**
	 * Check proof.
	 */
	private void check() {
		// build RawProof data structure
		RawProof rawProof = this.guiController.getProof();
		
		// check Raw Proof
		ProofChecker pc = new ProofChecker();
		
		try {
			if(rawProof.getType() == 0) { // predicate logic
				pc.check(rawProof, new PredLParser());
			}
			else if(rawProof.getType() == 1) { // propositional logic
				pc.check(rawProof, new PropLParser());
			}
			this.messageArea.setText("Proof: OK");
		}
		catch(Exception pce) {
			this.messageArea.setText(pce.getMessage());
		}
	}
	
	/**
	 * Clear feedback message area.
	 */
	private void clear() {
		this.messageArea.setText("");
	}
	
	/**
	 * Close the program.
	 */
	private void close() {
		if(this.canCloseProof()) {
			System.exit(0);
		}
	}
	
	/**
	 * Determine if the proof can be closed and if necessary, prompt the user to save modifications.
	 * @return true if the proof can be closed, false otherwise.
	 */
	private boolean canCloseProof() {
		boolean closed = true;
		if(this.proof_exists && this.proof_modified) {
			int response;
			String message;
			if(this.file == null) {
				message = "Save proof to file?";
			}
			else {
				message = "Save changes to proof?";
			}
			response = JOptionPane.showConfirmDialog(this.frame, message, "Confirm", JOptionPane.YES_NO_CANCEL_OPTION, 
							JOptionPane.INFORMATION_MESSAGE);
			
			if(response == JOptionPane.OK_OPTION) {
				if(this.saveProof()) {
					this.proof_modified = false;
					this.file = null;
				}
				else {
					closed = false;
				}
			}
			else if(response == JOptionPane.NO_OPTION) {
				this.proof_modified = false;
			}
			else {
				closed = false;
			}
		}
		
		return closed;
	}
	
	/**
	 * View the proof's constructed proof tree.
	 */
	private void view() {
		this.messageArea.setText("View Proof Tree");
		
		// build RawProof data structure
		RawProof rawProof = this.guiController.getProof();
		
		// check Raw Proof
		ProofChecker pc = new ProofChecker();
		
		try {
			Proof proof = null;
			if(rawProof.getType() == 0) {
				proof = pc.buildProof(rawProof);
			}
			else {
				proof = pc.buildProof(rawProof);
			}
			new ProofTreeViewer().viewTree(proof.getTree());
			this.messageArea.setText("View proof tree");
		}
		catch(Exception pce) {
			this.messageArea.setText(pce.getMessage());
		}
	}
	
	/**
	 * Create a new proof.
	 * @param type proof type.
	 */
	private void newProof(int type) {
		if(!this.proof_exists || (this.proof_exists && this.canCloseProof())) {
			RawProof proof = new RawProof(type);
			proof.addStatement(null);
			this.setProof(proof);
			this.proof_exists = true;
			this.proof_modified = false;
			this.proof_type = type;
			this.file = null;
		}
	}
	
	/**
	 * Set the currently viewed proof.
	 * @param proof proof to set.
	 */
	private void setProof(RawProof proof) {
		JComponent comp = BLANK_GUI;
		if(proof != null) {
			this.guiController = GUIController.setProof(proof);
			if(this.guiController != null) {
				comp = this.guiController.getGUI();
			}
		}
		
		this.guiPane.setViewportView(comp);
		comp.scrollRectToVisible(comp.getVisibleRect());
		this.messageArea.setText("");
	}
	
	/**
	 * Open a proof file.
	 */
	private void openProof() {
		this.messageArea.setText("Opening proof...");
		InputFile infile = IO.openInputFile(this.frame);
		if(infile != null) {
			if(!this.proof_exists || (this.proof_exists && this.canCloseProof())) {
				RawProof proof;
				Object data;
				this.file = infile.getFile();
				try {
					proof = null;
					data = IO.readFromFile(infile);
					if(IO.getType(infile) == IO.TYPE_OBJECT) { // serialized proof object
						proof = (RawProof)data;
					} 
					else if(IO.getType(infile) == IO.TYPE_TEXT) { // plain text proof
						proof = RawProof.fromString((String)data);
					}
					
					this.setProof(proof);
					
					this.proof_exists = true;
					this.proof_type = proof.getType();
					this.messageArea.setText("Loaded proof from file: " + this.file.getAbsolutePath());
				}
				catch(Exception e) {
					this.setProof(null);
					this.proof_exists = false;
					this.messageArea.setText("Could not load proof\n " + this.file.getAbsolutePath() + 
							" does not seem to be a valid proof file");
				}
			}
			infile.close();
		}
		else {
			this.messageArea.setText("");
		}
	}
	
	/**
	 * Save the proof file.
	 * @return true if the file was saved, false otherwise.
	 */
	private boolean saveProof() {
		this.messageArea.setText("Saving proof...");
		boolean saved = false;
		if(this.file == null) {
			saved = this.saveProofAs();
		}
		else if(this.proof_exists && this.proof_modified) {
			OutputFile outfile;
			RawProof proof;
			outfile = IO.openOutputFile(this.file);
			if(outfile != null) {
				try {
					proof = this.guiController.getProof();
					try {
						IO.writeToFile(outfile, proof);
					}
					finally {
						outfile.close();
					}
					this.proof_modified = false;
					this.messageArea.setText("Saved changes to " + this.file.getAbsolutePath());
					saved = true;
				}
				catch(Exception ioe) {
					this.messageArea.setText("Error while saving proof\n" + ioe.toString());
				}
			}
			else {
				this.messageArea.setText("Could not open file: " + this.file.getAbsolutePath());
			}
		}
		else {
			this.messageArea.setText("Nothing to Save");
		}
		
		return saved;
	}
	
	/**
	 * Save the proof file and prompt for file name if necessary.
	 * @return true if the file was saved, false otherwise.
	 */
	private boolean saveProofAs() {
		this.messageArea.setText("Saving proof...");
		boolean saved = false;
		if(this.proof_exists) {
			OutputFile outfile;
			RawProof proof;
			
			try {
				outfile = IO.openOutputFile(this.frame);
				if(outfile != null) {
					this.file = outfile.getFile();
					proof = this.guiController.getProof();
					try {
						IO.writeToFile(outfile, proof);
					}
					finally {
						outfile.close();
					}
					this.proof_modified = false;
					this.messageArea.setText("Saved proof to file: " + this.file.getAbsolutePath());
					saved = true;
				}
				else {
					this.messageArea.setText("");
				}
			}
			catch(Exception ioe) {
				this.messageArea.setText("Error while saving proof\n" + ioe.toString());
			}
		}
		else {
			this.messageArea.setText("Nothing to Save As");
		}
		
		return saved;
	}
	
	/**
	 * Export proof to LaTeX.
	 */
	private void exportLatex() {
		this.messageArea.setText("Exporting proof...");
		File file;
		try {
			file = Latex.export(this.guiController.getProof());
			if(file != null) {
				this.messageArea.setText("Exported proof to file: " + file.getAbsolutePath());
			}
			else {
				this.messageArea.setText("");
			}
		}
		catch (Exception ioe){
			this.messageArea.setText(ioe.toString());
		}
	}
	
	/**
	 * Export proof to image.
	 */
	private void exportImage() {
		this.messageArea.setText("Exporting proof...");
		if(this.proof_exists) {
			try {
				OutputFile outfile = IO.openImageOutputFile(this.frame);
				if(outfile != null) {
					File file = outfile.getFile();
					
					String format = file.getName().substring(
							file.getName().lastIndexOf('.') + 1);
					try {
						ImageIO.write(this.guiController.getImage(),
								format,
								file);
					}
					finally {
						outfile.close();
					}
					this.messageArea.setText("Exported image to file: " + file.getAbsolutePath() +
							" " + file.getName());
				}
				else {
					this.messageArea.setText("");
				}
			}
			catch(Exception ioe) {
				this.messageArea.setText("Error while exporting proof as image\n" + ioe.toString());
			}
		}
		else {
			this.messageArea.setText("Nothing to Save As");
		}
	}
	
	/**
	 * Print the proof.
	 */
	private void printProof() {
		this.messageArea.setText("Printing proof...");
		PrinterJob printJob = PrinterJob.getPrinterJob();
		PageFormat format = printJob.defaultPage();
		format.setOrientation(PageFormat.PORTRAIT);
		printJob.setPrintable(new Printable() {
	        public int print(Graphics pg, PageFormat pf, int page) {
	            if (page > 0) { 
	                return NO_SUCH_PAGE;
	            }

	            Graphics2D g2 = (Graphics2D)pg;
 	            	            
	            double scale = Math.min(pf.getImageableHeight() / guiController.getGUI().getHeight(),
	            		pf.getImageableWidth() / guiController.getGUI().getWidth());
	            
	            g2.setPaint(Color.black);
	            g2.translate(pf.getImageableX(), pf.getImageableY());
	            g2.scale(scale, scale);
	            guiController.getGUI().printAll(g2);
	            return PAGE_EXISTS;
	        }});
		if(printJob.printDialog() == false) {
			return;
		}
		try {
			printJob.print();
		}
		catch(PrinterException e) {
			e.printStackTrace();
		}
		this.messageArea.setText("");
	}
	
	/**
	 * Draw a box.
	 */
	private void drawBox() {
		this.guiController.pauseCursor();
		BoxDialog boxDialog = new BoxDialog(this.frame);
		boxDialog.setVisible(true);
		if(!boxDialog.canceled()) {
			int startRow = boxDialog.getStartRow();
			int endRow = boxDialog.getEndRow();
			
			if(startRow > endRow) {
				int temp = startRow;
				startRow = endRow;
				endRow = temp;
			}
			
			if(!this.guiController.drawBox(startRow - 1, endRow, true)) {
				this.messageArea.setText("Cannot draw box: Rows[" + startRow + "," + endRow + "]\n");
			}
		}
		boxDialog.dispose();
		boxDialog = null;
		this.guiController.resumeCursor();
	}
	
	/**
	 * Change the font size.
	 */
	private void changeFontSize() {
		Object fontInt;
		try {
			fontInt = this.fontCombo.getSelectedItem();
			if(fontInt != null) {
				int fontsize = ((Integer)fontInt).intValue();
				this.guiController.setFontsize(fontsize);
			}
		}
		catch(Exception e) {
			return;
		}
	}
	
	/**
	 * Show the "about" dialog.
	 */
	private void about() {
		new AboutBox(this.frame).setVisible(true);
	}
	
	/**
	 * Set the proof modified flag.
	 * @param value value to set.
	 */
	private void setModified(boolean value){
		if(value && !this.proof_modified) {
			this.proof_modified = value;
			this.setTitle();
			this.setEnabled();
		}
	}
	
	/**
	 * Create the application frame title.
	 * @return the title.
	 */
	private StringBuffer createTitle() {
		StringBuffer title = new StringBuffer();
			
		if(this.proof_exists) {
			title.append(RawProof.getTypeString(this.proof_type)).append(" - ");
			
			if(this.file != null) {
				title.append(this.file.getName());
			}
			else {
				title.append("Untitled");
			}
			title.append(" - ");
		}
		title.append(PRG_TITLE).append("*");
		
		return title;
	}
	
	/**
	 * Set the application frame title.
	 */
	private void setTitle() {
		this.setTitle(false);
	}
	
	/**
	 * Set the application frame title and force refresh if necessary.
	 * @param create force refresh.
	 */
	private void setTitle(boolean create){
		StringBuffer title;
		if(create){
			title = this.createTitle();
			if(this.frame_title.length() > 0) {
				this.frame_title.delete(0,this.frame_title.length());
			}
			this.frame_title.append(title);
		}
		
		if(this.proof_modified) {
			this.frame.setTitle(this.frame_title.substring(0, this.frame_title.length()));
		}
		else {
			this.frame.setTitle(this.frame_title.substring(0, this.frame_title.length() - 1));
		}
	}
	
	/**
	 * About box.
	 */
	class AboutBox extends JDialog {
		/**
		 * Constructor.
		 * @param aFrame main application frame.
		 */
		AboutBox(JFrame aFrame) {
			super(aFrame, "About " + PRG_TITLE, true);
			
			this.addComponents();
			this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
			this.setResizable(false);
			this.pack();
			this.setSize(this.getPreferredSize());
			this.setLocationRelativeTo(aFrame);
		}
		
		private void addComponents() {
			// Layout
			GridBagLayout gridbag = new GridBagLayout();
			GridBagConstraints c = new GridBagConstraints();
			
			// Add image
			c.insets.top = 1;
			c.insets.left = 1;
			c.fill = GridBagConstraints.BOTH;
			c.weightx = 1;
			c.gridwidth = 1;
			c.gridheight = 4;
			JLabel labelImage = new JLabel(IMAGE_ABOUT);
			labelImage.setBorder(border);
			gridbag.setConstraints(labelImage, c);
			
			// Add label text area
			c.insets.left = 0;
			c.insets.right = 1;
			c.weighty = 0;
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.gridheight = 4;
			JTextArea aboutText = new JTextArea();
			StringBuffer aboutStr = new StringBuffer(100);
	        aboutStr.append("\n");
	        aboutStr.append("  ").append(PRG_TITLE).append("\n");
	        aboutStr.append("  ").append(PRG_VERSION).append("\n\n");
	        aboutStr.append("  ").append(PRG_COPYRIGHT).append(" \n");
	        aboutText.setText(aboutStr.toString());
	        aboutText.setEditable(false);
	        aboutText.setFocusable(false);
			gridbag.setConstraints(aboutText, c);
			
			// Add button
			JButton aboutButton = new JButton("OK");
			aboutButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dispose();
				}
			});
			
			c.insets.top = 5;
			c.insets.bottom = 5;
			c.fill = GridBagConstraints.NONE;
			c.anchor = GridBagConstraints.LAST_LINE_END;
			c.gridwidth = 2;
			gridbag.setConstraints(aboutButton, c);
			
			// Add components
			this.getContentPane().add(labelImage);
			this.getContentPane().add(aboutText);
			this.getContentPane().add(aboutButton);
			this.getContentPane().setLayout(gridbag);
		}
	}
	
	/**
	 * Box draw dialog.
	 */
	class BoxDialog extends JDialog implements ActionListener{
		static final long serialVersionUID = 1L;
		
		private int startRow = -1;
		private int endRow = -1;
		private JTextField startRowField;
		private JTextField endRowField;
		private JButton buttonDraw;
		private JButton buttonCancel;
		private boolean canceled = true;
		
		/**
		 * Constructor.
		 * @param aFrame application frame.
		 */
		public BoxDialog(JFrame aFrame){
			super(aFrame, "Draw Box", true);
			this.setSize(400,100);
			this.setLocationRelativeTo(aFrame);
			this.setResizable(false);
			
			this.startRowField = new JTextField(2);
			this.endRowField = new JTextField(2);
			JPanel panel = new JPanel(leftFlowLayout);
			panel.add(new JLabel("Start Row:"));
			panel.add(this.startRowField);
			panel.add(new JLabel("  End Row:"));
			panel.add(this.endRowField);
			this.buttonDraw = new JButton("Draw");
			this.buttonCancel = new JButton("Cancel");
			panel.add(this.buttonDraw);
			panel.add(this.buttonCancel);
			
			this.buttonDraw.addActionListener(this);
			this.buttonCancel.addActionListener(this);
			
			this.setContentPane(panel);
		}
		
		/**
		 * @return the startRow
		 */
		public int getStartRow() {
			return startRow;
		}
		
		/**
		 * @return the endRow
		 */
		public int getEndRow(){
			return this.endRow;
		}
		
		/**
		 * Determine whether or not the dialog was canceled.
		 * @return true if canceled.
		 */
		public boolean canceled() {
			return canceled;
		}
		
		/**
		 * Handle Button events.
		 * @param e action event.
		 */
		public void actionPerformed(ActionEvent e){
			try {
				if(e.getSource() == this.buttonDraw) {
					this.startRow = Integer.parseInt(this.startRowField.getText());
					this.endRow = Integer.parseInt(this.endRowField.getText());
					this.canceled = false;
				}
				else if(e.getSource() == this.buttonCancel) {
					this.canceled = true;
				}
				this.setVisible(false);
				
			}
			catch(Exception e1) {
				
			}
		}
	}
	
	/**
	 * Window event handler.
	 */
	class WindowHandler extends WindowAdapter {
		/**
		 * Handle window closing.
		 * @param we window event.
		 */
		public void windowClosing(WindowEvent we) {
			Main.this.close();
		}
	}
	
	/**
	 * Action event handler
	 */
	class ActionHandler implements ActionListener {
		/**
		 * Perform Action based on menu selection
		 * @param e action event
		 */
		public void actionPerformed(ActionEvent e) {
			boolean setEnabled = true;
			boolean setTitle = true;
			String actionCmd = e.getActionCommand();
			
			// New
			if(actionCmd.equals(ACTION_NEWPROP)) {
				Main.this.newProof(1);
			}
			else if(actionCmd.equals(ACTION_NEWPRED)) {
				Main.this.newProof(0);
			}
			// Open
			else if(actionCmd.equals(ACTION_OPEN)) {
				Main.this.openProof();
			}
			// Save
			else if(actionCmd.equals(ACTION_SAVE)) {
				setTitle = setEnabled = Main.this.saveProof();
			}
			// Save As
			else if(actionCmd.equals(ACTION_SAVEAS)) {
				setTitle = setEnabled = Main.this.saveProofAs();
			}
			// Close
			else if(actionCmd.equals(ACTION_CLOSE)) {
				Main.this.close();
			}
			// Export
			else if(actionCmd.equals(ACTION_EXPORT)) {
				Main.this.exportLatex();
				setTitle = setEnabled = false;
			}
			// Export Image
			else if(actionCmd.equals(ACTION_EXPORT_IMAGE)) {
				Main.this.exportImage();
			}
			// Print
			else if(actionCmd.equals(ACTION_PRINT)) {
				Main.this.printProof();
			}
			// Check
			else if(actionCmd.equals(ACTION_CHECK)) {
				Main.this.check();
				setTitle = setEnabled = false;
			}
			// Clear
			else if(actionCmd.equals(ACTION_CLEAR)) {
				Main.this.clear();
				setTitle = setEnabled = false;
			}
			// Draw Box
			else if(actionCmd.equals(ACTION_DRAWBOX)) {
				Main.this.drawBox();
			}
			// Font Size
			else if(actionCmd.equals(ACTION_FONT)) {
				Main.this.changeFontSize();
				setTitle = setEnabled = false;
			}
			// View Proof Tree
			else if(actionCmd.equals(ACTION_VIEW)) {
				Main.this.view();
				setTitle = setEnabled = false;
			}
			else if(actionCmd.equals(ACTION_ABOUT)) {
				Main.this.about();
				setTitle = setEnabled = false;
			}
			
			if(setEnabled) {
				Main.this.setEnabled();
			}
			if(setTitle) {
				Main.this.setTitle(true);
			}
			if(Main.this.guiController != null) {
				Main.this.guiController.getGUI().requestFocusInWindow();
			}
		}
	}
	
	/**
	 * Mouse event handler for pop-up menu.
	 */
	class PopupListener extends MouseAdapter {
		/**
		 * Handle mouse pressed event.
		 * @param e mouse event.
		 */
	    public void mousePressed(MouseEvent e) {
	        maybeShowPopup(e);
	    }
	    
	    /**
	     * Handle mouse released event.
	     * @param e mouse event.
	     */
	    public void mouseReleased(MouseEvent e) {
	        maybeShowPopup(e);
	    }
	    
	    /**
	     * If mouse event is trigger for pop-up menu, show pop-up menu
	     * @param e mouse event.
	     */
	    private void maybeShowPopup(MouseEvent e) {
	        if (e.isPopupTrigger()) {
	        	popupMenu.show(e.getComponent(), e.getX(), e.getY());
	        }
	    }
	}
	
	/**
	 * Menu event handler
	 */
	class MenuHandler implements MenuListener{
		/**
		 * Handle menu selected.
		 * @param e menu event
		 */
		public void menuSelected(MenuEvent e) {
			this.pause();
		}
		
		/**
		 * Handle menu deselected.
		 * @param e menu event.
		 */
		public void menuDeselected(MenuEvent e) {
			this.resume();
		}
		
		/**
		 * Handle menu canceled.
		 * @param e menu event.
		 */
		public void menuCanceled(MenuEvent e) {
			this.resume();
		}
		
		/**
		 * Resume the cursor when menu deselected or canceled.
		 */
		private void resume() {
			if(guiController != null) {
				guiController.resumeCursor();
			}
		}
		
		/**
		 * Pause the cursor when menu selected.
		 */
		private void pause() {
			if(guiController != null) {
				guiController.pauseCursor();
			}
		}
	}
	
	/**
	 * GUI Feedback manager.
	 */
	class GUIFeedbackManager implements GUIManager {
		/**
		 * Output message.
		 * @param message message to be outputted.
		 */
		public void report(String message) {
			messageArea.setText(message);
		}
	}
	
	/**
	 * GUI event handler.
	 */
	class GUIEventHandler implements GUIHandler {
		/**
		 * Handle a cancel request by cancelling the current edit.
		 */
		public void cancel() {
			boolean modified = guiController.cancel();
			setModified(modified);
		}
		
		/**
		 * Handle key press.
		 * @param e key event.
		 */
		public void pressKey(KeyEvent e) {
			if(!e.isAltDown()) {
				boolean setPoints = true;
				int keyCode = e.getKeyCode();
				
				if(e.isControlDown() && keyCode != KeyEvent.VK_END) {
					setPoints = false;
				}
				else if(keyCode != KeyEvent.VK_SHIFT){
					boolean redraw = false;
					boolean modified = false;
					
					if(keyCode == KeyEvent.VK_SHIFT) {
						setPoints = false;
					}
					else if(keyCode == KeyEvent.VK_ENTER) {
						modified = guiController.enter();
						redraw = true;
					}
					else if(keyCode == KeyEvent.VK_DELETE) {
						modified = guiController.delete();
					}
					else if(keyCode == KeyEvent.VK_BACK_SPACE) {
						modified = guiController.backSpace();
					}
					else if(keyCode == KeyEvent.VK_HOME) {
						guiController.goHome();
					}
					else if(keyCode == KeyEvent.VK_END) {
						if(e.isControlDown()) {
							guiController.goCtrlEnd();
						}
						else {
							guiController.goEnd();
						}
					}
					else if(keyCode == KeyEvent.VK_TAB) {
						if(e.isShiftDown()) {
							guiController.tabBackward();
						}
						else {
							guiController.tabForward();
						}
					}
					else if(keyCode == KeyEvent.VK_UP) {
						guiController.arrowUp();
					}
					else if(keyCode == KeyEvent.VK_DOWN) {
						guiController.arrowDown();
					}
					else if(keyCode == KeyEvent.VK_LEFT) {
						guiController.arrowLeft();		
					}
					else if(keyCode == KeyEvent.VK_RIGHT) {
						guiController.arrowRight();				
					}
					else if(keyCode == KeyEvent.VK_PAGE_UP) {
						guiController.pageUp();		
					}
					else if(keyCode == KeyEvent.VK_PAGE_DOWN) {
						guiController.pageDown();
					}
					else if(!e.isActionKey() && keyCode != KeyEvent.VK_SHIFT && keyCode != KeyEvent.VK_ESCAPE) {
						modified = guiController.putChar(e.getKeyChar());
					}
					
					if(redraw){
						guiController.getGUI().repaint();
					}
					if(modified) {
						setModified(modified);
					}
					if(setPoints) {
						guiController.setPoints();
					}
				}
			}
		}
		
		/**
		 * Handle mouse drag begin.
		 * @param x x-coordinate of the begin point.
		 * @param y y-coordinate of the begin point.
		 */
		public void beginDragMouse(int x, int y) {
			guiController.mouseDragBegin(x, y);
		}
		
		/**
		 * Handle mouse drag.
		 * @param x x-coordinate of the new point of drag.
		 * @param y y-coordinate of the new point of drag.
		 */
		public void dragMouse(int x, int y) {
			guiController.mouseDrag(x, y);
		}
		
		/**
		 * Handle mouse drag end.
		 * @param x x-coordinate of the end point.
		 * @param y y-coordinate of the end point.
		 */
		public void endDragMouse(int x, int y) {
			boolean modified = guiController.mouseDragEnd(x, y);
			setModified(modified);
		}
		
		/**
		 * Handle mouse move.
		 * @param x x-coordinate of the new point.
		 * @param y y-coordinate of the new point.
		 */
		public void moveMouse(int x, int y) {
			guiController.mouseMove(x, y);
		}
		
		/**
		 * Handle mouse click.
		 * @param x x-coordinate of the click point.
		 * @param y y-coordinate of the click point.
		 */
		public void clickMouse(int x, int y) {
			guiController.mouseClick(x, y);
		}
		
		/**
		 * Handle mouse click and press.
		 * @param x x-coordinate of the click point.
		 * @param y y-coordinate of the click point.
		 */
		public void pressMouse(int x, int y) {
			guiController.mousePress(x, y);
		}
	}
	
	/**
	 * Program entry point
	 * @param args arguments
	 */
	public static void main(String[] args) {
		new Main();
	}
}
