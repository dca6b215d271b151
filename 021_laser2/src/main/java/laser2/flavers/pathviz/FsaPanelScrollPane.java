package laser2.flavers.pathviz;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import laser2.flavers.findpath.PathNode;
import laser2.fsainterface.FsaError;
import laser2.fsainterface.FsaInterface;

/**
 * This class extends JPanel to display a number of FSAs in in an instance of
 * FsaPanel(which is rather appropriately named). This allows the individual FSAs
 * to be folded away, if they are not needed or require too much screen space.<P>
 * 
 * The class implements ComponentListener since it sometimes has to reposition its
 * its sub components if the overall size of the screen changes.
 */
public class FsaPanelScrollPane extends JPanel implements ComponentListener, PathVizListener
{	
	private FsaInterface[] FSAs;
	private FsaPanel fsapan;
	private JScrollPane pane;

	
	public FsaPanelScrollPane()
	{
		setBackground(Color.lightGray);
		setLayout(new BorderLayout());
		addComponentListener(this);

		fsapan = new FsaPanel();

		// Vertical scrolling only; width always follows the viewport.
		pane = new JScrollPane(fsapan,
			JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
			JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		add(pane, BorderLayout.CENTER);

		invalidate();
		validate();	
	}


	public void addFsa(FsaInterface fsa) throws FsaError
	{
		fsapan.addFsa(fsa);
	}


	public void processTuple(PathNode pathNode)
	{
		fsapan.processTuple(pathNode);
	}


	public void setStateLabels(boolean visible)
	{
		fsapan.setStateLabels(visible);
	}


	public void setTransitionLabels(boolean visible)
	{
		fsapan.setTransitionLabels(visible);
	}


	public void removeAllFsas()
	{
		fsapan.removeAllFsas();
	}


	public void reset()
	{
		fsapan.reset();
	}


	/**
	 * Called whenever the user resizes the main frame. This method repositions the
	 * FSA views contained within the FsaPanel, since they are laid out by hand
	 * rather than by a layout manager.
	 */
	public void componentResized(ComponentEvent e)
	{
		// Needed because FsaPanel has no layout manager to react to resizes.
		fsapan.repositionFsas();
	}

	public void componentHidden(ComponentEvent e)	{ ;	}
	public void componentMoved(ComponentEvent e)	{ ;	}
	public void componentShown(ComponentEvent e)	{ ;	}


	public void handlePathVizEvent(PathVizEvent e)
	{	try
		{
			int type = e.getEventType();
	
			if (type == PathVizEvent.NEW_PATH)
			{
				// For NEW_PATH the source must be a VisualPath, and for CURRENT_UPDATED a
				// VisualPathNode; other types are ignored.
				VisualPath vp = (VisualPath) e.getSource();

				FSAs = vp.getFSAs();
				// Old views are cleared first so that each view's position again matches the tuple
				// index.
				removeAllFsas();
				// Add a view for each FSA of the new path.
				for (int i = 0; i < FSAs.length; i++)
				{
					addFsa(FSAs[i]);
				}
			}
	
			if (type == PathVizEvent.CURRENT_UPDATED)
			{
				// Redraw the current position using the active node contained in the
				// source of the message.
				VisualPathNode node = (VisualPathNode) e.getSource();
				processTuple(node.getPathNode());
			}

			if (type == PathVizEvent.RESET)
			{
				reset();
			}
		}
		catch (FsaError fe)
		{
			throw new laser2.util.InternalError(
				"An error has occured while creating FSA views", FSAs, fe);
		}
	}
}
