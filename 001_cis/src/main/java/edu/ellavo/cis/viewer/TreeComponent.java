package edu.ellavo.cis.viewer;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JPanel;

public class TreeComponent extends JPanel {

	private TreeDrawing theTree;
	/**
	 * A monospaced font gives every character the width of 'm', which matches the column count
	 * used for sizing.
	 */
	public static final Font DEFAULT_FONT = new Font("Monospaced", Font.PLAIN, 12);

	public TreeComponent (TreeDrawing tree) throws NullPointerException {

		this(tree, DEFAULT_FONT);

	}

	public TreeComponent (TreeDrawing tree, Font fnt) throws NullPointerException {

		//Returns a TreeComponent containing tree at font.
		//Throws a NullPointerException if tree or fnt is null.

		if (tree == null || fnt == null) throw new NullPointerException();

		theTree = tree;
		setFont(fnt);
		// No layout manager is set, since the tree is painted directly rather than placed as child
		// components.
		setLayout(null);

	}

	public Dimension getPreferredSize () {

		//The drawing's size is measured in characters and lines of the current font.
		FontMetrics fm = getFontMetrics(getFont());
		// One column is the width of 'm'. For example, a drawing 10 columns wide in a font whose
		// 'm' is 7 pixels wide asks for 70 pixels.
		int width = theTree.getWidth() * fm.charWidth('m');
		int height = theTree.getHeight() * fm.getHeight();

		return new Dimension(width, height);

	}

	protected void paintComponent (Graphics g) {

		super.paintComponent(g);

		theTree.paint(g);

	}

	//Child components are never painted.
	protected void paintChildren (Graphics g) {}

}
