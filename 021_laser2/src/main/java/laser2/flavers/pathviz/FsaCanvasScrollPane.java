package laser2.flavers.pathviz;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

import laser2.fsainterface.FsaError;
import laser2.fsainterface.FsaInterface;

/**
 * This class extends FoldPanel to provide a view on a single FSA which contains
 * a FSACanvas. It is used by the FsaPanel to display a number of FSAs.
 */
public class FsaCanvasScrollPane extends FoldPanel
{
	private FSACanvas graphicCanvas;
	private FsaTextCanvas textCanvas;

	/**
	 * The height in pixels of the FSA's graphical view. Note, a height must be
	 * used (rather than simply not specifying a height) so that the FsaPanel knows
	 * how much space it needs to leave for each FsaCanvasScrollPane
	 */
	private static final int fsaViewHeight = 250;
	private int textViewHeight;
	private boolean inTextMode;
	private boolean canChangeDisplayMode;
	private JScrollPane fsaPane;
	private JScrollPane txtPane;
	private JPopupMenu popMenu;
	private JMenuItem popMenuItem;
	
	private static final String MENU_ITEM_LABEL_TEXT = "View as value";
	private static final String MENU_ITEM_LABEL_FSA = "View as FSA";

	/**
	 * Create FsaCanvasScrollPane for displaying an FSA to width x. 
	 * 
	 * @param fsa The FSA to be displayed.
	 * @param x The width of the pane.
	 */
	public FsaCanvasScrollPane(FsaInterface fsa, int x) throws FsaError
	{
		// A collapsed height of zero is passed up; each view sets its own size below, since
		// FsaPanel positions children by hand.
		super(0);

		// Only an FSA whose unqualified class name is "Property" starts and stays in graphical
		// mode; all others start as text and may be toggled.
		if (basename(fsa.getClass().getName()).equalsIgnoreCase("Property"))
		{
			inTextMode = false;
			canChangeDisplayMode = false;
		}
		else
		{
			inTextMode = true;
			canChangeDisplayMode = true;
		}

		// The canvas is built at 230 by 230, leaving room inside the 250 pixel pane height.
		graphicCanvas = new FSACanvas(fsa, 230, 230);
		fsaPane = new JScrollPane(graphicCanvas,
			JScrollPane.VERTICAL_SCROLLBAR_NEVER,
			JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED); 
		fsaPane.setSize(x, fsaViewHeight);
		fsaPane.setViewportView(graphicCanvas);

		textCanvas = new FsaTextCanvas(fsa);
		// The text view keeps its preferred height so toggling back restores it exactly.
		textViewHeight = textCanvas.getPreferredSize().height;
		txtPane = new JScrollPane(textCanvas,
			JScrollPane.VERTICAL_SCROLLBAR_NEVER,
			JScrollPane.HORIZONTAL_SCROLLBAR_NEVER); 
		txtPane.setSize(x, textViewHeight);
		txtPane.setViewportView(textCanvas);

		// Add popup menu.
		popMenu = new JPopupMenu();

		// The menu label names the mode the item switches to, not the current one.
		if (inTextMode)
			popMenuItem = new JMenuItem(MENU_ITEM_LABEL_FSA);
		else
			popMenuItem = new JMenuItem(MENU_ITEM_LABEL_TEXT);
		popMenuItem.addActionListener(new ToggleMenuListener(this));
		popMenu.add(popMenuItem);

		// Add listener to both views
		PopupListener pmListener = new PopupListener(popMenu, this);
		graphicCanvas.addMouseListener(pmListener);
		textCanvas.addMouseListener(pmListener);

		if (inTextMode)
			add(txtPane);
		else
			add(fsaPane);
		// For example, a class "a.b.Property" with name "P1" gives the title "Property: P1".
		setName(basename(fsa.getClass().getName()) + ": " + fsa.getName());
	}


	public FsaInterface getFsaInterface()
	{
		return textCanvas.getFsaInterface();
	}


	public void setCanChangeDisplayMode(boolean allow)
	{
		canChangeDisplayMode = allow;
	}


	public boolean canChangeDisplayMode()
	{
		return canChangeDisplayMode;
	}


	public boolean isInTextMode()
	{
		return inTextMode;
	}


	public void switchToTextMode()
	{
		if (canChangeDisplayMode() && !inTextMode)
		{
			toggleFsaAndTextMode();
		}
	}
	
	
	public void switchToGraphicalMode()
	{
		if (canChangeDisplayMode() && inTextMode)
		{
			toggleFsaAndTextMode();
		}
	}


	/**
	 * Returns the part after the last dot, the whole string if there is none, and null for null
	 * input.
	 */
	private String basename(String fullname)
	{
		int lastDot = -1;
		String basename = null;

		if (fullname != null)
		{
			lastDot = fullname.lastIndexOf(".");

			if (lastDot != -1)
				basename = fullname.substring(lastDot + 1);
			else
				basename = fullname;
		}

		return basename;
	}


	public void reset()
	{
		graphicCanvas.reset();
		textCanvas.reset();
	}


	public void setStateLabels(boolean visible)
	{
		graphicCanvas.setStateLabels(visible);
	}


	public void setTransitionLabels(boolean visible)
	{
		graphicCanvas.setTransitionLabels(visible);
	}


	/**
	 * This method will called when a fold panel is folded.
	 */
	public void foldAction()
	{
		super.foldAction();
		// Width follows the parent so that FsaPanel can restack views after the height changes;
		// the parent must be an FsaPanel.
		setSize(getParent().getSize().width, getSize().height);
		((FsaPanel)getParent()).repositionFsas();
	}


	public void setCurrentState(int id)
	{
		graphicCanvas.setCurrentState(id);
		textCanvas.setCurrentState(id);
	}


	/**
	 * Only one of the two scroll panes is ever added at a time; the height is reset on each switch
	 * because the panel lays out by hand.
	 */
	public void toggleFsaAndTextMode()
	{
		if (inTextMode)
		{
			remove(txtPane);
			fsaPane.setSize(fsaPane.getWidth(), fsaViewHeight);
			add(fsaPane);
			popMenuItem.setText(MENU_ITEM_LABEL_TEXT);
		}
		else
		{
			remove(fsaPane);
			txtPane.setSize(txtPane.getWidth(), textViewHeight);
			add(txtPane);
			popMenuItem.setText(MENU_ITEM_LABEL_FSA);
		}

		inTextMode = ! inTextMode;
		// The parent restacks all views because this view's height can change between 250 and the
		// text height.
		validate();
		((FsaPanel)getParent()).repositionFsas();
	}



	// inner classes
	
	/**
	 * This class listens for mouse events and, if a suitable event occurs,
	 * shows the menu popup window. Otherwise is ingnores the event.
	 */
	private class PopupListener extends MouseAdapter
	{
		private JPopupMenu theMenu;
		private FsaCanvasScrollPane parent;


		public PopupListener(JPopupMenu menu, FsaCanvasScrollPane parentContainer)
		{
			theMenu = menu;
			parent = parentContainer;
		}
	
	
		public void mousePressed(MouseEvent e)
		{
			maybeShowPopup(e);
		}

	
		public void mouseReleased(MouseEvent e)
		{
			maybeShowPopup(e);
		}


		private void maybeShowPopup(MouseEvent e)
		{
			// Both press and release are checked since platforms differ in which event is the
			// popup trigger; the menu is hidden when toggling is not allowed.
			if (e.isPopupTrigger() && parent.canChangeDisplayMode())
			{
				theMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}


	/**
	 * Action Listener which listens for menu item presses and toggles the mode
	 * of the parent pane accordingly.
	 */
	private class ToggleMenuListener implements ActionListener
	{
		FsaCanvasScrollPane parent;

		public ToggleMenuListener(FsaCanvasScrollPane parentContainer)
		{
			parent = parentContainer;
		}
	
		public void actionPerformed(ActionEvent e)
		{
			parent.toggleFsaAndTextMode();
		}
	}
}
