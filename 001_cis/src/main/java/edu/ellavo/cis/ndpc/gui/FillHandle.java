package edu.ellavo.cis.ndpc.gui;

/**
 * A fill handle contains 8 boxes: top left, top center, top right,
 * center left, center right, bottom left, bottom center and bottom right.
 * It is used to represent a handle which is used for cell selection to the user.
 * 
 */
public class FillHandle {
  
  
  /** The top left box of a fill handle */
  public Boundary topLeft;
  
  /**
   * The top centre box of a fill handle.
   */
  public Boundary topCenter;
  
  /** The top right box of a fill handle */
  public Boundary topRight;
  
  
  /** The center left box of a fill handle */
  public Boundary centerLeft;
  
  /** The center right box of a fill handle */
  public Boundary centerRight;
  
  
  /** The bottom left box of a fill handle */
  public Boundary bottomLeft;
  
  /**
   * The bottom centre box of a fill handle.
   */
  public Boundary bottomCenter;
  
  /** The bottom right box of a fill handle */
  public Boundary bottomRight;
  
  
  /**
   * Constructor.
   */
  public FillHandle() {
  	
  	// Only the centre boxes are created here. computeHandle never sets them, so they stay empty,
  	// while the other six stay null until computeHandle fills them.
  	centerLeft  = new Boundary();
  	centerRight = new Boundary(); 
  }
  
  
  /**
   * Returns a string representation of the fill handle.
   * @return fill handle states
   */
  @Override
  public String toString() {
	  
	StringBuffer sb = new StringBuffer();
	

    sb.append("Handle: "                      ).append("\n");
    // Fields that were never set print as "null".
    sb.append("  TL="+topLeft                 ).append("\n");
    sb.append("  TC="+topCenter               ).append("\n");
    sb.append("  TR="+topRight                ).append("\n");
	
	sb.append("  CL="+centerLeft              ).append("\n");
	sb.append("  CR="+centerRight             ).append("\n");
    
    sb.append("  BL="+bottomLeft              ).append("\n");
	sb.append("  BC="+bottomCenter            ).append("\n");
    sb.append("  BR="+bottomRight             ).append("\n");
    
    return sb.toString();
  }
  
  
}// class FillHandle
