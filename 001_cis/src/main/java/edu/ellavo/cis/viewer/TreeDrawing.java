package edu.ellavo.cis.viewer;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
	<title>class <code>TreeDrawing</code></title>
	<desc>Immutable layouts of trees on a grid of character cells. Each node's label takes
	one line, the edges to its children take the next line, and the children stand side by
	side below, one column apart, with the label centred over them. Sizes are counted in
	columns of the width of 'm' and in lines of the font used to paint.</desc>
*/

public final class TreeDrawing {

	private boolean empty;
	private String label;
	private Color color;
	private TreeDrawing[] children;
	private int[] childColumns;
	private int labelColumn;
	private int width;
	private int height;

	public TreeDrawing () {

		//Creates the drawing of an empty tree: one column wide, no lines high, nothing drawn.

		empty = true;
		label = "";
		color = Color.black;
		children = new TreeDrawing[0];
		childColumns = new int[0];
		width = 1;

	}

	public TreeDrawing (Object root, TreeDrawing[] children) throws NullPointerException {

		//Creates the drawing of a tree whose root is root and whose subtrees are drawn by children.
		//A Node root is drawn as its contents in its color; any other root as its string in black.
		//If children is null the root is a leaf.

		this(root instanceof Node ? ((Node) root).getContents() : root.toString(),
			root instanceof Node ? ((Node) root).getColor() : Color.black, children);

	}

	public TreeDrawing (TreeInterface tree, int n) throws NullPointerException {

		//Creates the drawing of tree, labelling each node with the string of its root cut to at most n characters.

		this();
		if (!tree.isEmpty()) {
			String s = tree.getRoot().toString();
			TreeInterface[] subtrees = tree.getChildren();
			TreeDrawing[] drawings = null;
			if (subtrees != null) {
				drawings = new TreeDrawing[subtrees.length];
				for (int i = 0; i < subtrees.length; i++) {
					drawings[i] = new TreeDrawing(subtrees[i], n);
				}
			}
			layOut(s.length() > n ? s.substring(0, n) : s, Color.black, drawings);
		}

	}

	private TreeDrawing (String s, Color col, TreeDrawing[] children) {

		this();
		layOut(s, col, children);

	}

	private void layOut (String s, Color col, TreeDrawing[] subtrees) {

		//Places the label over the children and computes the size of this drawing.

		empty = false;
		label = s;
		color = col;
		children = (subtrees == null ? new TreeDrawing[0] : subtrees);
		childColumns = new int[children.length];
		int labelWidth = Math.max(1, label.length());

		if (children.length == 0) {
			labelColumn = 0;
			width = labelWidth;
			height = 1;
			return;
		}

		int column = 0;
		int childHeight = 0;
		for (int i = 0; i < children.length; i++) {
			childColumns[i] = column;
			column += children[i].width + 1;
			childHeight = Math.max(childHeight, children[i].height);
		}
		int first = childColumns[0] + children[0].centre();
		int last = childColumns[children.length - 1] + children[children.length - 1].centre();
		labelColumn = (first + last) / 2 - labelWidth / 2;
		//A label wider than its children moves them right, so that no column is negative.
		if (labelColumn < 0) {
			for (int i = 0; i < children.length; i++) {
				childColumns[i] -= labelColumn;
			}
			column -= labelColumn;
			labelColumn = 0;
		}
		width = Math.max(column - 1, labelColumn + labelWidth);
		height = (childHeight == 0 ? 1 : childHeight + 2);

	}

	private int centre () {

		//Returns the column over which an edge to this drawing ends.

		return labelColumn + Math.max(1, label.length()) / 2;

	}

	private int centreX (int column, int cw) {

		//Returns the pixel at the middle of the label of this drawing placed at column.

		return (column + labelColumn) * cw + Math.max(1, label.length()) * cw / 2;

	}

	public int getWidth () {

		//Returns the width of this drawing in columns.

		return width;

	}

	public int getHeight () {

		//Returns the height of this drawing in lines.

		return height;

	}

	public void paint (Graphics g) {

		//Paints this drawing at the top left of g, with the font of g.

		FontMetrics fm = g.getFontMetrics();
		paint(g, fm, 0, 0);

	}

	private void paint (Graphics g, FontMetrics fm, int column, int line) {

		if (empty) return;

		int cw = fm.charWidth('m');
		int lh = fm.getHeight();
		Color edgeColor = g.getColor();
		int x = (column + labelColumn) * cw + (Math.max(1, label.length()) * cw - fm.stringWidth(label)) / 2;
		g.setColor(color);
		g.drawString(label, x, line * lh + fm.getAscent());
		g.setColor(edgeColor);

		int fromX = centreX(column, cw);
		for (int i = 0; i < children.length; i++) {
			if (!children[i].empty) {
				int toX = children[i].centreX(column + childColumns[i], cw);
				g.drawLine(fromX, (line + 1) * lh, toX, (line + 2) * lh);
				children[i].paint(g, fm, column + childColumns[i], line + 2);
			}
		}

	}

	public TreeComponent getDrawing () {

		//Returns a visible rendition of this drawing using the default font.

		return new TreeComponent(this);

	}

	public TreeComponent getDrawing (Font fnt) throws NullPointerException {

		//Returns a visible rendition of this drawing with the given font.

		return new TreeComponent(this, fnt);

	}

}
