package laser2.flavers.pathviz;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JPanel;

import laser2.alphabet.Label;
import laser2.flavers.findpath.PathNode;
import laser2.flavers.tuple.Tuple;
import laser2.fsainterface.FsaError;
import laser2.fsainterface.FsaInterface;
import laser2.graph.tfg.TfgNodeInterface;

/**
 * This class extends JPanel to display a number of FSAs, each in an instance of
 * FsaCanvasScrollPane. This allows the individual FSAs to be folded away, if they are
 * not required.
 */
public class FsaPanel extends JPanel
{
	private Vector fsas;
	
	public FsaPanel()
	{
		super();

		// No layout manager is used; repositionFsas places every child.
		setLayout(null);
		setBackground(Color.lightGray);
		fsas = new Vector();
	}


	/**
	 * This method lays out the FsaCanvasScrollPanes within the FsaPanel keeping each
	 * FsaCanvasScrollPane the same width as the parent of the FsaPanel even when it is
	 * resized.
	 */
	public void repositionFsas()
	{
		int vertical = 0;
		FsaCanvasScrollPane f;
		int parentHeight = getParent().getSize().height;
		int parentWidth = getParent().getSize().width;

		for (int i = 0; i < fsas.size(); i++)
		{
			f = (FsaCanvasScrollPane) fsas.elementAt(i);
			f.setLocation(0, vertical);
			f.setSize(parentWidth, f.getSize().height);
			vertical = vertical + f.getHeight();
		}

		// The panel grows past the parent only when the views need it, so the enclosing scroll
		// pane scrolls just then; otherwise it fills the parent.
		if (vertical > parentHeight)
		{
			setPreferredSize(new Dimension(parentWidth, vertical));
			setSize(parentWidth, vertical);
		}
		else
		{
			setPreferredSize(new Dimension(parentWidth, parentHeight));
			setSize(parentWidth, parentHeight);
		}

		invalidate();
		validate();
		repaint();
	}


	/**
	 * Update the view of the FSAs so that it represents the states of the FSAs
	 * corresponding to the tuple of the given path node. Each FSA view is marked
	 * active if the node's label is in the FSA's alphabet, and its current state is
	 * set from the tuple.
	 * 
	 * @param pathNode The path node whose tuple should now be displayed in the view.
	 */
	public void processTuple(PathNode pathNode)
	{
		TfgNodeInterface node = pathNode.getTfgNode();
		Label label = node.getLabel();				// The transition label of the node
		Tuple tuple = pathNode.getTuple();
		FsaCanvasScrollPane fsaView;
		int id;

		// go through the FSAs, setting the active flag and the current state
		for (int i = 0; i < fsas.size(); i++)
		{	
			fsaView = (FsaCanvasScrollPane) fsas.elementAt(i);
			// Tuple position i must match the i-th view, which holds because views are added in
			// the order of the path's FSA array.
			id = tuple.getValueAt(i).getID();

			// A view is active only when the node's label is in that FSA's alphabet.
			fsaView.setActive(fsaView.getFsaInterface().getAlphabet().containsLabel(label));
			fsaView.setCurrentState(id);
		}

		invalidate();
		validate();
		repaint();
	}


	/**
	 * Sets whether or not the labels of all the states on all the fsas should be drawn.
	 * 
	 * @param visible If true then the state labels are drawn on the FSAs, otherwise they are not drawn.
	 */
	public void setStateLabels(boolean visible)
	{
		FsaCanvasScrollPane f;
		
		for (int i = 0; i < fsas.size(); i++)
		{
			f = (FsaCanvasScrollPane)fsas.elementAt(i);
			f.setStateLabels(visible);
		}

		invalidate();
		validate();
		repaint();
	}


	/**
	 * Sets whether or not the labels of all the transitons on all the fsas should be drawn.
	 * 
	 * @param visible If true then the labels are drawn on the FSAs, otherwise they are not drawn.
	 */
	public void setTransitionLabels(boolean visible)
	{
		FsaCanvasScrollPane f;
		
		for (int i = 0; i < fsas.size(); i++)
		{
			f = (FsaCanvasScrollPane)fsas.elementAt(i);
			f.setTransitionLabels(visible);
		}

		invalidate();
		validate();
		repaint();
	}


	/**
	 * Add an FsaCanvasScrollPane instance to represent the FSA given inside a
	 * scrollpane. The FsaCanvasScrollPane is added to the end of the vector of
	 * FsaCanvasScrollPanes.
	 * 
	 * @param fsa The FSA to be represented.
	 */
	public void addFsa(FsaInterface fsa) throws FsaError
	{
		// The width is only initial; repositionFsas resets it to the parent's width.
		FsaCanvasScrollPane f = new FsaCanvasScrollPane(fsa, getSize().width);
		fsas.addElement(f);
		add(f);
		repositionFsas();
	}


	/**
	 * Remove all the FSAs being displayed so that a different set can be shown.
	 */
	public void removeAllFsas()
	{
		// Both the vector and the child components are cleared so that indexes stay aligned with
		// tuple positions.
		fsas.removeAllElements();
		removeAll();
	}
	
	
	/**
	 * Reset the position of the active state within each of the displayed FSAs to
	 * be at the start state.
	 */
	public void reset()
	{
		FsaCanvasScrollPane f;

		for (int i = 0; i < fsas.size(); i++)
		{
			f = (FsaCanvasScrollPane)fsas.elementAt(i);
			f.reset();
		}

		repaint();
	}
}
