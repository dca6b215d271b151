/*
 * Keeps a tree of half-open row ranges [startRow, endRow), where each box's children are the
 * ranges nested inside it, in row order. add places a new range in the deepest box able to hold
 * it, or makes it the parent of siblings it covers. remove lifts a removed box's children into its
 * place. Both recompute height, the nesting depth below the box. insertRow and removeRow stretch
 * or shift the whole tree when rows are edited.
 */
package edu.ellavo.cis.ndpc.gui;

import java.util.ArrayList;
import java.util.Arrays;

public class GUIBox {
	public static final int SHIFT_UP = -1;
	public static final int SHIFT_DOWN = 1;
	
	private ArrayList children;
	private int startRow;
	private int	endRow;
	private Boundary bounds;
	/**
	 * Nesting depth below this box: 0 with no children, one more per level. add, remove and
	 * removeRow refresh it; insertRow does not.
	 */
	private int height;
	
	
	public GUIBox(int startRow, int endRow) {
		this(startRow, endRow, new Boundary());
	}
	
	public GUIBox(int startRow, int endRow, Boundary bounds) {
		this.startRow = startRow;
		this.endRow	= endRow;
		children = new ArrayList(0);
		this.bounds = bounds;
		height = 0;
	}
	
	public int startRow() {
		return startRow;
	}
	
	public int endRow() {
		return endRow;
	}
	
	public int height() {
		return height;
	}
	
	public boolean overlaps(GUIBox box) {
		if (box == null)
			return false;
			
		// True only when one range crosses the other's start or end; nested or identical ranges
		// give false. Example: [2,5) and [4,8) overlap, but [2,8) and [4,6) do not.
		if (startRow < box.startRow && endRow > box.startRow && endRow < box.endRow ||
			startRow > box.startRow && startRow < box.endRow && endRow > box.endRow)
			return true;

		return false;
	}
	
	public boolean strictOverlaps(GUIBox box) {
		if (overlaps(box) || equals(box))
			return true;
		else
			return false;
	}
	
	public boolean equals(Object b) {
		GUIBox box;
		boolean equal = false;
		// Equality compares row ranges only, not children; a null or non-GUIBox argument throws
		// inside the try and yields false.
		try {
			box = (GUIBox) b;
			equal = (startRow == box.startRow && endRow == box.endRow);
		} catch (Exception e) {
		}
		return equal;
	}
	
	public boolean contains(int row) {
		if (row >= startRow && row < endRow)
			return true;
		else
			return false;
	}
	
	public boolean contains(int startRow, int endRow) {
		boolean contains = false;
		GUIBox b;
		// Searches descendants only, never this box itself, and stops at the first match.
		for (int i = 0; !contains && i < children.size(); i++) {
			b = (GUIBox) children.get(i);
			contains = ((b.startRow == startRow && b.endRow == endRow) || b.contains(startRow, endRow));				
		}
		return contains;
	}
	
	public boolean contains(GUIBox box) {
		if (box == null)
			return false;
		else
			return contains(box.startRow, box.endRow);
	}
	
	public void add(int startRow, int endRow) {
		add(new GUIBox(startRow, endRow));
	}
	
	public void add(GUIBox box) {
		boolean added = false;
		GUIBox b;
		for (int i = 0; i < children.size(); i++) {
			b = (GUIBox) children.get(i);
			// canContain is inclusive, so a box with the same range as an existing child is nested
			// inside that child.
			if (b.canContain(box)) {
				b.add(box);
				added = true;
				i = children.size();
			} else if (box.canContain(b)) {
				int pos = i;
				box.add(b);
				children.remove(i);
				for (; i < children.size(); i++) {
					b = (GUIBox) children.get(i);
					if (box.canContain(b)) {
						box.add(b);
						children.remove(i);
						i--;
					}
				}
				children.add(pos, box);
				added = true;
			} else if (box.isBefore(b)) {
				children.add(i, box);
				added = true;
				i = children.size();
			}
		}	
		if (!added) {
			children.add(box);
		}
		height = computeHeight();
	}

	public boolean remove(GUIBox box) {
		boolean removed = false;
		GUIBox b;
		int size = children.size();
		// A range match lifts that child's children into its slot in order; otherwise the search
		// descends into the first covering child and stops there.
		for (int i = 0; !removed && i < size; i++) {
			b = (GUIBox) children.get(i);
			if (b.equals(box)) {
				children.remove(i);
				if (b.containsBoxes()) {
					Object[] boxes = b.getChildren();
					for (int j = 0; j < boxes.length; j++)						
						children.add(i++, boxes[j]);
				}
				removed = true;
			} else if (b.canContain(box)) {
				removed = b.remove(box);
				i = size;
			}
		}
		if (removed)
			height = computeHeight();
		return removed;
	}
	
	public boolean canContain(GUIBox box) {
		if (startRow <= box.startRow && endRow >= box.endRow)
			return true;
		else
			return false;
	}

	public boolean containsBoxes() {
		if (children.size() > 0)
			return true;
		else
			return false;
	}
	
	public boolean hasChildren() {
		if (children.size() > 0)
			return true;
		else
			return false;		
	}
	
	public Object[] getChildren() {
		int size = children.size();
		Object[] boxes = new Object[size];
		for (int i = 0; i < size; i++)
			boxes[i] = children.get(i);
		return boxes;
	}
	
	/**
	 * Ranges are half-open, so endRow equal to box.startRow gives true.
	 */
	public boolean isBefore(GUIBox box) {
		if (endRow <= box.startRow)
			return true;
		else
			return false;
	}
	
	public void print(int spaces) {
		GUIBox box;
		char[] c = new char[spaces];
		Arrays.fill(c, ' ');
		
		for (int i = 0; i < children.size(); i++) {
			box = (GUIBox) children.get(i);
			box.print(spaces + 2);
		}
	}
	
	/**
	 * A box with no children gives -1 + 1 = 0; a root holding [1,8), which holds [2,4), gives 2.
	 */
	private int computeHeight() {
		GUIBox b;
		int i;
		int h = -1;
		for (i = 0; i < children.size(); i++) {
			b = (GUIBox) children.get(i);
			int height = b.computeHeight();
			if (height > h) h = height;
		}
		return h + 1;
	}
	
	public Boundary getBounds() {
		return bounds;
	}

	public void setBounds(int x1, int y1, int x2, int y2) {
		bounds.set(x1,y1,x2,y2);
	}

	public void setBounds(Boundary bounds) {
		this.bounds = bounds;
	}
	
	/**
	 * rows * direction moves both ends, so shift(1, SHIFT_UP) turns [4,7) into [3,6).
	 */
	public void shift(int rows, int direction) {
		startRow += rows * direction;
		endRow += rows * direction;
	}
	
	public void shiftBase(int rows, int direction) {
        endRow += rows * direction;
	}

	public void shiftTop(int rows, int direction) {
		startRow += rows*direction;
	}
	
	public void removeRow (int row) {
		// For row 4, [3,6) shrinks to [3,5). For row 2, [5,8) moves whole to [4,7).
		if (containsRow(row)) {
			shiftBase(1, SHIFT_UP);
			for (int i=0; i<children.size(); i++) {
				GUIBox b = (GUIBox)children.get(i);
				b.removeRow(row);
                // A child left with zero rows is dropped. A child that now matches this box's
                // range hands over its children list, and the loop stops.
                if (b.endRow == b.startRow) {
					children.remove(i);
					i--;
                } else if (b.equals(this)) {
					children = b.children;
					i = children.size();  // breakout of loop
				}
			}
			height = computeHeight();
		} else {
			if (startRow > row) shift(1, SHIFT_UP);
			for (int i=0; i<children.size(); i++) {
				GUIBox b = (GUIBox)children.get(i);
				b.removeRow(row);
			}			
		}
	}

	public void insertRow (int row) {
		// Inserting at or inside a box stretches its end, so [3,6) becomes [3,7) for row 3. A box
		// starting after the row moves down. A row equal to endRow changes nothing.
		if (containsRow(row) && startRow <= row) {
			shiftBase(1, SHIFT_DOWN);
		} else {
			if (startRow > row) shift(1, SHIFT_DOWN);
		}
		for (int i=0; i<children.size(); i++) {
			GUIBox b = (GUIBox)children.get(i);
			b.insertRow(row);
		}
	}
	
	public boolean containsRow(int row) {
		if (row >= startRow && row < endRow)
			return true;
		else
			return false;
	}
		
	public String toString() {
		StringBuffer s = new StringBuffer();
		s.append("GUIBox[");
		s.append(startRow);
		s.append(",");
		s.append(endRow);
		s.append("], height=");
		s.append(height);
		return s.toString();
	}
}
