package edu.ellavo.cis.ndpc;

import edu.ellavo.cis.viewer.TreeDrawing;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * Viewer for proof trees in the proof engine. This viewer shows only one
 * proof tree at time. To view a proof tree, simply call the viewTree() method
 * with the ProofTree to be displayed.
 */

public class ProofTreeViewer
{
	/**
	 * This is created in init(), so viewTree relies on the constructor having run first.
	 */
	private JScrollPane pane;

	/**
	 * The main method of this class. It simply creates a ProofTreeViewer
	 * instance.
	 */
	public static void main(String[] arg)
	{
		new ProofTreeViewer();
	}

	/**
	 * Constructs a ProofTreeViewer instance.
	 */
	public ProofTreeViewer()
	{
		JFrame frame = new JFrame("PPL Proof Tree Viewer");
		frame.getContentPane().add(init());
		frame.pack();
		frame.setLocation(300, 300);
		frame.setVisible(true);
	}

	/**
	 * Initializes the viewer visual display.
	 */
	private JComponent init()
	{
		pane = new JScrollPane();
		// This is the preferred size of the scroll area, 200 wide and 300 tall, which pack() uses
		// to size the frame.
		pane.setPreferredSize(new Dimension(200, 300));
		Box b = Box.createVerticalBox();
		b.setAlignmentY(Component.TOP_ALIGNMENT);
		b.add(pane);
		return b;
	}

	/**
	 * This is the method that is called to view a proof tree. A tree drawing
	 * is created and displayed through the proof tree viewer.
	 */
	public void viewTree(ProofTree tree)
	{
		JComponent drawing = null;
		if (tree != null)
		{
			// The 100 is handed to TreeDrawing unchanged.
			drawing = new TreeDrawing(tree, 100).getDrawing();
		}
		// A null tree passes null here and clears the view.
		pane.setViewportView(drawing);
	}
}
