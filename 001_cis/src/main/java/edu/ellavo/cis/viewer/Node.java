/*
 * Holds a string, an integer tag and a color fixed at construction; the shorter constructors pass
 * tag 0 and black to the full one.
 */
package edu.ellavo.cis.viewer;

import java.awt.Color;

public final class Node implements Cloneable {

	private String contents;
	private int tag;
	private Color theColor;

	public Node (String s) throws NullPointerException {

		this(s, 0, Color.black);

	}

	public Node (String s, int tag) throws NullPointerException {

		this(s, tag, Color.black);

	}

	public Node (String s, Color col) throws NullPointerException {

		this(s, 0, col);

	}

	public Node (String s, int tag, Color col) throws NullPointerException {

		// Every other constructor delegates here, so all of them reject a null string or color.
		if (s == null || col == null) throw new NullPointerException();

		contents = s;
		theColor = col;
		this.tag = tag;

	}

	public String getContents () {

		return contents;

	}

	public int getTag () {

		return tag;

	}

	public Color getColor () {

		return theColor;

	}

	/**
	 * No setters exist, so the node itself serves as its clone.
	 */
	public Object clone () {

		return this;

	}

}
