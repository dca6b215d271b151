package edu.ellavo.cis.ndpc.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;

/**
 * This class contains methods useful for
 * manipulating boxes and handles on a 2-dimensional 
 * integer grid. 
 */
public class BoxHandler {
  
  
  /** Code for no handle selected */
  public static final int HANDLE_NONE   = -1;
  
  /** Code for the top-left handle */  
  public static final int HANDLE_TLEFT	 = 0;
  
  /** Code for the top-center handle */    
  public static final int HANDLE_TCENTER	 = 1;
    
  /** Code for the top-right hand corner of a fill handle */  
  public static final int HANDLE_TRIGHT  = 2;

  /** Code for the center-left handle */
  public static final int HANDLE_CLEFT   = 3;

  /** Code for the center-right handle */  
  public static final int HANDLE_CRIGHT  = 4;

  /** Code for the bottom-left handle */
  public static final int HANDLE_BLEFT   = 5;

  /** Code for the bottom-center handle */
  public static final int HANDLE_BCENTER   = 6;
  
  
  /** Code for the bottom-right handle */
  public static final int HANDLE_BRIGHT  = 7;
  
  // Handle positions
  
  /** Code for the top hand position */
  public static final int HANDLE_TOP = 8;
  
  /** Code for the bottom handle position */
  public static final int HANDLE_BOTTOM = 9;
  
  /** Code for the center handle position */
  public static final int HANDLE_CENTER = 10;
  
  
  /** The spacings between two cells */
  private static int spacing = 0; 
  
  /** The List of all the boxes in the current sheet. */
  private ArrayList boxList = new ArrayList();

  /** The root box used for efficient operations */
  private GUIBox rootbox; 

  /** The currently selected box */
  private GUIBox selected = null;

  /** The current fill handle */
  private FillHandle handle;

  
  /**
   * Constructor. 
   */
  public BoxHandler() {
	  // The root spans a huge row range so every added box fits inside it. Halving the limits
	  // keeps sums and differences clear of int overflow.
	  this.rootbox = new GUIBox(Integer.MIN_VALUE/2,Integer.MAX_VALUE/2); 
    this.handle  = new FillHandle();
  }
	
  
  /**
   * Returns the spacing.
   * @return spacing
   */
  public static int getSpacing() { return spacing; }
  
  
  /**
   * Sets the spacing value.
   * @param value value
   */
  public static void setSpacing(int value) { spacing = value; }
  
  
  /**
   * Returns the root box height.
   */
  public int height() { return rootbox.height(); }
  
  
  /**
   * Returns the number of boxes contained in this box handler.
   * @return box count
   */
  public int boxCount() { return boxList.size(); }
  
  
  /**
   * Returns the current handle.
   * @return the current handle 
   */
  public FillHandle getHandle() { return handle; }
  
  
  /**
   * Returns the box with the given index.
   * @param index index
   * @return box
   */
  public GUIBox get(int index) { 
  	return (index<0 || index>=boxList.size()) ? null : (GUIBox)boxList.get(index); 
  }
  

  /**
   * Finds out if a box spans the two rows.
   * @param startRow start row
   * @param endRow end row
   */
  public boolean containsBox(int startRow, int endRow) {  	
    return rootbox.contains(startRow, endRow);
  }
  
  
  /**
   * Adds a new box specified by two rows.
   * @param startRow start row
   * @param endRow end row
   * @return the newly added box
   */
  public GUIBox addBox(int startRow, int endRow) { return addBox(startRow, endRow, null); }
  
  
  /**
   * Adds a new box specified by two rows and the boundary.
   * @param startRow start row
   * @param endRow end row
   * @param bounds the box boundary
   * @return the newly added box
   */
  public GUIBox addBox(int startRow, int endRow, Boundary bounds) {
		
    GUIBox b = null;
    // The rows are ordered so the smaller one is always the start.
    if (startRow<endRow) b = new GUIBox(startRow, endRow);
    else b = new GUIBox(endRow, startRow);
		
    // The box goes into both the tree and the flat list, and the two must stay in step.
    rootbox.add(b);
    boxList.add(b);

    if (bounds!=null) b.setBounds(bounds);
		
    return b;
  }
  

  /**
   * Adds a new box.
   * @param box box
   * @return the added box
   */
  public GUIBox addBox(GUIBox box) {
    	
  	if (box!=null) {
      rootbox.add(box);
      boxList.add(box);
  	}
    return box;
  }


  /**
   * Removes all the custom boxes.
   */
  public void removeAllBoxes() {
		
		 selected = null;
		 // A fresh root, handle and list replace the old state together, so no stale selection or
		 // handle survives.
		 rootbox = new GUIBox(Integer.MIN_VALUE/2,Integer.MAX_VALUE/2); 
		 handle = new FillHandle();
		 boxList.clear();
  }
  
  
  /**
   * Draws all the boxes.
   * @param g graphics context
   */
  public void drawBoxes(Graphics g) {
		
		GUIBox b = null;
		for (int i=0; i<boxList.size(); i++) {
			b = (GUIBox)boxList.get(i);
			drawBox(g, b);
		}
		
		if (selected!=null) highLightSelectedBox(g);
  }
  

  /**
   * Highlights the currently selected box
   * @param g graphics context
   */
  public void highLightSelectedBox(Graphics g) {
  	highLightBox(g, selected);
  }
  
  
  /**
   * Highlights the specified box
   * @param g graphics context
   * @param box box to highlight
   */
  public void highLightBox(Graphics g, GUIBox box) {
		
  	if (box!=null) {
      Boundary b = box.getBounds();
		
	    Color c = g.getColor();
	    g.setColor(Color.RED);

	    // draw outline 
	    g.drawRect(b.x1,b.y1,b.x2-b.x1,b.y2-b.y1);
	    // The second rectangle, one pixel larger on each side, thickens the outline to two pixels.
	    g.drawRect(b.x1-1,b.y1-1,b.x2-b.x1+2,b.y2-b.y1+2);

	    // draw handle
	    b = handle.topLeft;
	    g.fillRect(b.x1,b.y1,b.x2-b.x1,b.y2-b.y1); 

	    b = handle.topRight;
	    g.fillRect(b.x1,b.y1,b.x2-b.x1,b.y2-b.y1); 
			
			b = handle.bottomLeft;
			g.fillRect(b.x1,b.y1,b.x2-b.x1,b.y2-b.y1); 
			
			b = handle.bottomRight;
			g.fillRect(b.x1,b.y1,b.x2-b.x1,b.y2-b.y1);
			
			b = handle.topCenter;
			g.fillRect(b.x1,b.y1,b.x2-b.x1,b.y2-b.y1);

			b = handle.bottomCenter;
			g.fillRect(b.x1,b.y1,b.x2-b.x1,b.y2-b.y1);

			// The caller's colour is restored so later drawing is unaffected.
			g.setColor(c);  			
  	}
  }
  
  
  /**
   * Draws the specified box.
   * @param g graphics context
   * @param box box to draw
   */
  public void drawBox(Graphics g, GUIBox box) {
		
		Boundary b = box.getBounds();
		g.drawRect(b.x1,b.y1,b.x2-b.x1,b.y2-b.y1);
  }
  
  
  /**
   * Draws a single cell box specified by two corner points.
   * @param g graphics context
   * @param b boundary
   */
  public void drawBox(Graphics g, Boundary b) {
		  	 
  	// A rectangle with a negative height would draw nothing, so y1 and y2 are swapped when
  	// inverted. Equal y values draw a line.
  	if (b.y1<b.y2) g.drawRect(b.x1,b.y1,b.x2-b.x1,b.y2-b.y1);
		else if (b.y1>b.y2) g.drawRect(b.x1,b.y2,b.x2-b.x1,b.y1-b.y2);
		else g.drawLine(b.x1, b.y1, b.x2, b.y2);
  }
  
  
  /**
   * Clears a single cell box specified by two corner points.
   * @param g graphics context
   * @param b boundary
   */
	public void clearBox(Graphics g, Boundary b) {
	  
	  Color c = g.getColor();
	  // White is used to paint over the lines drawn earlier.
	  g.setColor(Color.WHITE);
	  	  
  	if (b.y1<b.y2) g.drawRect(b.x1,b.y1,b.x2-b.x1,b.y2-b.y1);
		else if (b.y1>b.y2) g.drawRect(b.x1,b.y2,b.x2-b.x1,b.y1-b.y2);
		else g.drawLine(b.x1, b.y1, b.x2, b.y2); 
		
		g.setColor(c);
	}
	  

	/**
   * This method clears the currently highlighted box
   * @param g graphics context
   */
	public void clearHighlightedBox(Graphics g) {
	  
	  // This assumes a box is selected; with no selection it throws NullPointerException.
	  Boundary b = selected.getBounds();
	  
	  Color c = g.getColor();
	  g.setColor(Color.WHITE);

	  // draw outline 
	  g.drawRect(b.x1,b.y1,b.x2-b.x1,b.y2-b.y1);
	  g.drawRect(b.x1-1,b.y1-1,b.x2-b.x1+2,b.y2-b.y1+2);
	  
	  // draw handle
	  b = handle.topLeft;
	  g.fillRect(b.x1,b.y1,b.x2-b.x1,b.y2-b.y1); 

	  b = handle.topRight;
	  g.fillRect(b.x1,b.y1,b.x2-b.x1,b.y2-b.y1); 
	  
	  b = handle.bottomLeft;
	  g.fillRect(b.x1,b.y1,b.x2-b.x1,b.y2-b.y1); 
	  
	  b = handle.bottomRight;
	  g.fillRect(b.x1,b.y1,b.x2-b.x1,b.y2-b.y1);
	  
	  b = handle.topCenter;
	  g.fillRect(b.x1,b.y1,b.x2-b.x1,b.y2-b.y1);

	  b = handle.bottomCenter;
	  g.fillRect(b.x1,b.y1,b.x2-b.x1,b.y2-b.y1);
	  
	  g.setColor(c);
	}
	
	
  /**
   * Finds out which box is closest to a specified point
   * @param p point
   * @return closest box
   */
  public GUIBox closestBox(Point p) { 
  	return closestBox(p.x,p.y);
  }
  
  
  /**
   * Finds out which box is closest to a specified point
   * @param x_pixel x pixel value
   * @param y_pixel y pixel value
   * @return closest box
   */
  public GUIBox closestBox(int x_pixel, int y_pixel) {
	  
	  // A point counts as near an edge when it is within 2 pixels of that edge and inside its
	  // extent.
	  int distance = 2;

    int index = -1;
    GUIBox box = null;
    Boundary b = null;
    
    // The selected box is tested first so it takes priority over boxes that overlap it.
    if (selected!=null) {
      b = selected.getBounds();
			if ((b.x1-x_pixel>=-distance && b.x1-x_pixel<=distance && y_pixel>=b.y1 && y_pixel<=b.y2) || 
				  (b.x2-x_pixel>=-distance && b.x2-x_pixel<=distance && y_pixel>=b.y1 && y_pixel<=b.y2) || 
				  (b.y1-y_pixel>=-distance && b.y1-y_pixel<=distance && x_pixel>=b.x1 && x_pixel<=b.x2) || 
				  (b.y2-y_pixel>=-distance && b.y2-y_pixel<=distance && x_pixel>=b.x1 && x_pixel<=b.x2)) box = selected;
    }
    
    if (box==null) {
      for (int i=0; i<boxList.size(); i++) {
      	box = (GUIBox)boxList.get(i);
      	b = box.getBounds();
      	if ((b.x1-x_pixel>=-distance && b.x1-x_pixel<=distance && y_pixel>=b.y1 && y_pixel<=b.y2) || 
      		 (b.x2-x_pixel>=-distance && b.x2-x_pixel<=distance && y_pixel>=b.y1 && y_pixel<=b.y2) || 
      		 (b.y1-y_pixel>=-distance && b.y1-y_pixel<=distance && x_pixel>=b.x1 && x_pixel<=b.x2) || 
      		 (b.y2-y_pixel>=-distance && b.y2-y_pixel<=distance && x_pixel>=b.x1 && x_pixel<=b.x2)) {
      		
      		index = i;
      		// Setting i to the size ends the loop at the first match.
      		i = boxList.size();
      	}
      }
      
      // Without a match, box still holds the last box checked, so it is reset to null.
      if (index==-1) box = null;    
    }
    
    return box; 
    
  }

  
  /**
   * Selects the specified box
   * @param box the box to select
   */
  public void selectBox(GUIBox box) {
  	if (box!=null) {
  		selected = box;
  		handle = computeHandle(selected.getBounds());
  	}
  }
  
  
  /**
   * Re-select the box
   */
  public void reselectBox() {
        
    if (selected!=null) handle = computeHandle(selected.getBounds());             
  }
  
  
  /**
   * Returns the selected box.
   * @return the selected box
   */
  public GUIBox getSelectedBox() { return selected; }
  
  
  /**
   * Can we add this box?
   * @param startRow start row
   * @param endRow end row
   * @return validity value 
   */
  public boolean canAddBox(int startRow, int endRow) {
		
		boolean canAdd = true;
		
		// A box must span at least two distinct rows.
		if (startRow==endRow) canAdd = false;
		else {
				
		  if (startRow>endRow) {
		  	int temp = startRow;
		  	startRow = endRow;
		  	endRow   = temp;
		  }
			
			GUIBox b = new GUIBox(startRow, endRow);

			// A box already contained in the tree cannot be added.
			if (rootbox.contains(b)) canAdd = false;
			else {
			    GUIBox box = null;
			    int size = boxList.size();
			    for (int i=0; i<size; i++) {
					box = (GUIBox)boxList.get(i);
					// A new box may nest inside an existing one but must not partly overlap it or
					// duplicate it.
					if (box.strictOverlaps(b) || box.equals(b)) {
					    canAdd = false;
					    i  = size;
					}
			    }
			}
		}
		
		return canAdd;	
  }
  
  
  /** 
   * Removes the selected box
   */
  public void removeSelectedBox() {
		
	  for (int i=0; i<boxList.size(); i++) {
	      GUIBox b = (GUIBox)boxList.get(i);
	      // Only the first equal box is removed from the list and the tree.
	      if (b.equals(selected))  {
			  boxList.remove(i);
			  rootbox.remove(b);
			  i = boxList.size();
	      }
	  }
	  // The selection is cleared even when no box matched.
	  clearSelection();
	}
	
	
	/** 
	 * Clear the selection
	 */
	public void clearSelection() {  selected = null; }
	
    
	/**
     * Find out the handle.
     * @param b  box
     * @return the fill handle
     */
    public FillHandle computeHandle(Boundary b) {                
        // The handle needs y1 at the top, so inverted bounds are swapped first.
        if (b.y1<=b.y2) return computeHandle(b.x1,b.x2,b.y1,b.y2);
        return computeHandle(b.x1,b.x2,b.y2,b.y1);        
    }
    
    
    /**
     * Finds out the handle.
     * @param x1 x1 value
     * @param x2 x2 value
     * @param y1 y1 value
     * @param y2 y2 value
     * @return the fill handle
     */
    public FillHandle computeHandle(int x1, int x2, int y1, int y2) {
        
        // Each handle square is 2*w = 6 pixels on a side, centred on its anchor point. For
        // example, a corner at (10,20) gives the square (7,17)-(13,23).
        int w = 3;                        
        FillHandle h = new FillHandle();

        h.topLeft      = new Boundary(x1-w,y1-w,x1+w,y1+w);
        // (x2-x1)/2 is integer division, so an odd width places the centre 0.5 pixels to the left.
        h.topCenter    = new Boundary(x1+(x2-x1)/2-w,y1-w,x1+(x2-x1)/2+w,y1+w);
		    h.topRight     = new Boundary(x2-w,y1-w,x2+w,y1+w);
		    
		    h.bottomLeft   = new Boundary(x1-w,y2-w,x1+w,y2+w);
        h.bottomCenter = new Boundary(x1+(x2-x1)/2-w,y2-w,x1+(x2-x1)/2+w,y2+w);    		    
		    h.bottomRight  = new Boundary(x2-w,y2-w,x2+w,y2+w);        
        
		    return h;
    }
    
  
  /**
   * Inserts a row above the specified row.
   * @param row row
   */
  public void insertRow(int row) { rootbox.insertRow(row); }
  
  
  /**
   * Appends a row after the specified row.
   * @param row row
   */
  public void appendRow(int row) { rootbox.insertRow(row+1); }


  /**
   * Removes a row at the specified position.
   * @param row row
   */
  public void removeRow(int row) { 
  	rootbox.removeRow(row);
    // Removing a row can change the tree, so the flat list is rebuilt from it.
    rebuildList();
  }
  
  
  /**
   * Rebuilds the box list.
   */
  private void rebuildList() {
    boxList.clear();
    addToList(rootbox.getChildren());
  }
  
  
  /**
   * Adds the specified boxes to the box list.
   * @param boxes boxes
   */
  private void addToList(Object[] boxes) {
  	
    GUIBox b = null;
    for (int i=0; i<boxes.length; i++) {
    	// The list is filled depth first, with each parent added before its children.
    	b = (GUIBox)boxes[i];
    	boxList.add(b);
    	addToList(b.getChildren());
    } 
  }
  
  
  /**
   * Returns the type of the handle, given a point.
   * @param handle fill handle
   * @param p point
   * @return handle type
   */
  public int getHandleType(FillHandle handle, Point p) {
  	return getHandleType(handle, p.x, p.y);
  }
  
  
  /**
   * Returns the type of the handle, given an x and an y pixel values.
   * @param handle fill handle
   * @param x x pixel value
   * @param y y pixel value
   * @return handle type
   */
  public int getHandleType(FillHandle handle, int x, int y) { 
  	
    int h = -1;
	    // Handles are tested in a fixed order, so where squares overlap on small boxes the earlier
	    // handle wins.
	    if (handle.topLeft.containsPoint(x, y))           h = HANDLE_TLEFT;
	    else if (handle.topCenter.containsPoint(x, y))    h = HANDLE_TCENTER;
      else if (handle.topRight.containsPoint(x, y))     h = HANDLE_TRIGHT;
	    
      else if (handle.centerLeft.containsPoint(x, y))   h = HANDLE_CLEFT;
	    else if (handle.centerRight.containsPoint(x, y))  h = HANDLE_CRIGHT;
      
      else if (handle.bottomLeft.containsPoint(x, y))   h = HANDLE_BLEFT;
      else if (handle.bottomCenter.containsPoint(x, y)) h = HANDLE_BCENTER;
	    else if (handle.bottomRight.containsPoint(x, y))  h = HANDLE_BRIGHT;
	    return h;  	
  }
  
  
  /**
   * Returns the handle position pixel value, given an x and an y pixel values.
   * @param handle fill handle
   * @param x x pixel value
   * @param y y pixel value
   * @return handle position value
   */
  public int getHandlePos(FillHandle handle, int x, int y) {

	// -1 means the point is on no handle, the same value as HANDLE_NONE.
	int h = -1;
    
    if (handle.topLeft.containsPoint(x,y) || handle.topCenter.containsPoint(x,y)  ||
        handle.topRight.containsPoint(x,y)) {
    	
        h = HANDLE_TOP;
    }                
    else if (handle.centerLeft.containsPoint(x,y) || 
    		 handle.centerRight.containsPoint(x,y)) {
    	
        h = HANDLE_CENTER;
    }        
    else if (handle.bottomLeft.containsPoint(x,y) || handle.bottomCenter.containsPoint(x,y) ||
        handle.bottomRight.containsPoint(x,y)) {
    	
        h = HANDLE_BOTTOM;
    }
    return h;        	
  }
  

  /**
   * Prints all the boxes for debugging purposes.
   */
  public void print() { rootbox.print(1); }
    
  
} // class BoxHandler
