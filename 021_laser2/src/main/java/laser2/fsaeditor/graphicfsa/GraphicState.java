package laser2.fsaeditor.graphicfsa;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

import laser2.alphabet.Label;
import laser2.fsa.Fsa;
import laser2.fsa.FsaState;
import laser2.fsaeditor.genericFsaEditor.CanvasBounds;
import laser2.fsaeditor.genericFsaEditor.Util;
import laser2.fsaeditor.gfsaInterfaces.GraphicStateInterface;
import laser2.fsainterface.FsaError;
import laser2.fsainterface.FsaStateInterface;
import laser2.fsainterface.FsaTransitionInterface;
import laser2.fsainterface.InvalidIndex;

/**
 A GraphicState is a state with a center point coordinate (and other graphical properties)
*/
public class GraphicState extends FsaState implements CanvasBounds, GraphicStateInterface {

    private static final long serialVersionUID = -8543340335966661731L;
    
    // The default values and initialization   
    /**
       DEFAULT_CENTER is the default center point of this state.
       The default is the point (0,0)   
    */
    public static final Point DEFAULT_CENTER = new Point(0,0);
    /**
       coordX is the x coordinate of the center of this state.
       Note that the drawn center (drawX) will differ from coordX by
       offsetX if there's scrolling.
    */
    private int coordX;
    /**
       coordY is the y coordinate of the center of this state.
       Note that this center differs from drawY by offsetY
       if there's scrolling.
    */
    private int coordY;
    /**
       offsetX and offsetY define the upper left hand corner of the 
       canvas that this state will be drawn upon if scrolling has
       occurred
    */
    protected static int offsetX = 0;
    protected static int offsetY = 0;    
    /**
       drawX and drawY is the drawn coordinate of this state's center.
       drawX and drawY can differ from coordX and coordY if 
       there has been scrolling.
    */
    private int drawX;
    private int drawY;
    /**
       radius is the radius of the circle when the state is drawn.
       Size refers to the radius of the circle.
       Diameter is radius * 2.
       defaults to radius equal to 25
    */
    private int radius = 25;
    /**
       color of the state
    */
    private Color color;    
    /**
       LENGTH_OF_START_ARROW is the length of the arrow signifying the 
       starting state    
    */
    protected static int LENGTH_OF_START_ARROW = 30;    
    /**
       highlighted signifies if the state has been highlighted
    */
    protected boolean highlighted = false;
    /**
       ACCEPTABLE_STATE_OVERLAP - In determining whether two states overlap, there is 
       a tolerance of ACCEPTABLE_STATE_OVERLAP pixels                  
       before an overlap is determined.
    */
    protected static int ACCEPTABLE_STATE_OVERLAP = 5;
    
    /**
       init initializes the state
       @param myFSA is the parent FSA
       @param x is the x coordinate of the state
       @param y is the y coordinate of the state
       @param accept is true if the state is accepting, false else
       @param start is true if the state is starting, false else
    */
    private void init(GraphicFSA myFSA,int x,int y,boolean accept,boolean start) {
        // The point goes through changeCoords, so a coordinate outside the open range 1..1999 is
        // dropped and the center stays at (0,0); the default center itself is never accepted and
        // only leaves coordX and coordY at their zero start.
        Point p = new Point(x,y);
        this.setCenter(p);
        // Called again here because changeCoords skips setDrawCoords when the point is rejected,
        // and the draw coordinates must still reflect the current offset.
        setDrawCoords();
        // ID 0 is named "Trap"; every other state gets "State " followed by its ID, e.g. ID 3
        // gives "State 3".
        if(this.getID() == 0) {
            name_ = "Trap";
        } else {
            name_ = "State "+getID();
        };                
        this.setIsAccept(accept);        
        if(start) {
            // A failure to make this state the start state is treated as an internal error, not
            // passed to the caller as FsaError.
            try {
                this.getFsa().setStartState(this);
            } catch (FsaError fe) {
                throw new laser2.util.InternalError(this,fe);
            };
         };
        // Radius and color are copied from the parent FSA last, overriding the field default of 25
        // and the unset color.
        radius = myFSA.getRadius();
        color = myFSA.getColor();
     }
    
    void init(GraphicFSA myFSA) {
        this.init(myFSA,DEFAULT_CENTER.x,DEFAULT_CENTER.y,false,false);
    }
    
    /**
       Constructs a new state.
       @param myFSA is the state's parent FSA
       @exception FsaError
       @see FsaError
    */
    protected GraphicState(GraphicFSA myFSA) throws FsaError{
        super(myFSA);
        this.init(myFSA);
    }      
    
    /** inherit doc from FsaState */
    public FsaTransitionInterface createFsaTransition(Label theLabel, FsaStateInterface toState) throws FsaError{        
         return new GraphicTransition(this,(GraphicState)toState,theLabel);         
     }
    
     /**
        @see getID
     */
     protected void setID(int id) {
         super.setID(id);
     }    
    
    /**
       @return the center point of this state as a Point
    */    
    public Point getCenter() {
        return new Point(this.coordX,this.coordY);
    }    
    /**
       changeCoordX changes this state's x coordinate to the input value
       @param x is the new x coordinate of the state     
    */
    protected void changeCoordX(int x) {
        this.coordX = x;
        this.setDrawCoords();
    }    
    /**
       changeCoordY(int y) changes this state's y coordinate to the input value
       @param y is the new y coordinate of the state
    */
    protected void changeCoordY(int y) {
        this.coordY = y;
        this.setDrawCoords();
    }        
    /**
       changeCoords changes this state's coordinate to the input value
       @param x is the new x coordinate of the state
       @param y is the new y coordinate of the state
    */
    public void changeCoords(int x, int y) {
        // Moves outside the open range 1..1999 on either axis are ignored silently, leaving both
        // coordinates unchanged; x=0 or x=2000 is rejected.
        if((x>0) && (x<2000) && (y>0) && (y<2000)) {
           this.coordY = y;
           this.coordX = x;
           this.setDrawCoords();
        };
    }
    /**
     * Goes through the same bounds check as changeCoords, so an out of range point has no effect.
     */
    public void setCenter(Point p) {
        this.changeCoords(p.x,p.y);        
    }
    public int getOffsetX() {
        return offsetX;
    }
    /**
     * The offsets are static, so changing them moves every GraphicState at once; each state picks
     * up the change only when setDrawCoords runs, which draw does first.
     */
    protected void changeOffsetX(int x) {
        offsetX = x;
    }
    public int getOffsetY() {
        return offsetY;
    }    
    protected static void changeOffsetY(int y) {
        offsetY = y;
    }           
    public Point getDrawCenter()  {
        return new Point(this.drawX,this.drawY);
    }    
    /**
     * Draw coordinates are the model center minus the shared scroll offset, e.g. center (300,200)
     * with offset (100,50) draws at (200,150).
     */
    protected void setDrawCoords() {
        this.drawX= this.coordX - offsetX;
        this.drawY= this.coordY - offsetY;
    }
    /**
       @return the size (radius) of the state
    */       
    public int getSize() {
        return this.radius;
    } 
    /**
       setSize changes the size of the state to the input value
       @param r is the new radius of the state
    */           
    public void setSize(int r) {
        // A zero or negative radius is ignored and the old size kept.
        if(r>0) {
            this.radius = r;
        }
    }        
    /**
       getColor returns the color of this state
       @return the color of this state
    */               
    public Color getColor() {
        return this.color;
    }
    /**
       setColor changes the state to the input color
       @param colorName is a string representing the color
    */           
    public void setColor(String colorName) {
        this.setColor(Util.stringToColor(colorName));
    }
    public void setColor(Color color) {
        // A null color, for instance from a name that does not convert, falls back to white.
        if(color==null) {
            color = Color.white;
        };
        this.color = color;
    }     
    /**
       highlight highlights the state
    */
    public void highlight() {
        this.highlighted = true;
    }
    /**
       unhighlight unhighlights the state    
    */
    public void unhighlight() {
        this.highlighted = false;
    }
    /**
       getHightlighted returns the highlight status of the state
    */
    public boolean getHightlighted() {
        return this.highlighted;
    }
    
    /**
     * Uses the square bounding box of the circle, in model coordinates rather than draw
     * coordinates, with strict bounds, so a point exactly on an edge is outside.
     */
    public boolean isWithin(Point point) {
        if((point.x > this.coordX-this.radius) && (point.x < this.coordX + this.radius) && 
            (point.y > this.coordY-this.radius) && (point.y < this.coordY+this.radius)) {
            return true;
        } else {
            return false;
        }
    }
    /**
       overlap determines whether or not the state 
       overlaps with another state
       @param state is the other GraphicState to check overlap with
    */
    public boolean overlap(GraphicStateInterface state) {
        // States count as overlapping when centers are closer than both radii plus the tolerance,
        // e.g. two radius 25 states overlap below a distance of 55. The distance is truncated to
        // int before comparing.
        if((int)Util.getDistance(this.getCenter(),state.getCenter()) < this.getSize() + state.getSize() + this.ACCEPTABLE_STATE_OVERLAP) {
            return true;
        } else {
            return false;
        }
    }  
    /**
       overlap determines whether or not the state 
       overlaps with any other state in the same FSA
    */
    public boolean overlap() {        
        int numOfStates = this.getFsa().numberOfStates();        
        try {            
            // Assumes state IDs run densely from 0 to numberOfStates-1; an InvalidIndex ends the
            // scan and reports no overlap.
            for(int i=0;i<numOfStates;i++) {
                if(!this.getFsa().getStateWithID(i).isCrash()) {
                    if(this.overlap(((GraphicState)this.getFsa().getStateWithID(i)))) {
                        // This state always overlaps itself, so it is skipped only after the
                        // overlap test.
                        if((GraphicState)this.getFsa().getStateWithID(i) != this) {
                            return true;
                        };
                    };
                };
            };
        } catch (InvalidIndex index) {            
        };    
        return false;
    }         
    /**
       drawLabel draws a state label with the state's getName() string.
       The string is center justified.
       @param g is the Graphics object
    */
    protected void drawLabel(Graphics g) {
        GraphicFSA gfsa = (GraphicFSA) this.getFsa();
        if(gfsa.getStateLabels()) {
            if(this.getName() != null) {
                FontMetrics fm = g.getFontMetrics();            
                // Horizontally centered on the draw center; the y value is the text baseline, so
                // the label sits just above center.
                g.drawString(this.getName(),this.drawX-fm.stringWidth(this.getName())/2,this.drawY);            
            };        
        };
    }    
    protected void drawFillOval(Graphics g, int x, int y, int width, int height) {
        if(this.highlighted==true) {
            g.setColor(Color.white);
            g.fillOval(x,y,width,height);
            g.setColor(Color.red);
            // Highlight draws a red ring from width/10 to width/5 inward, e.g. diameter 50 gives
            // rings at insets 5 through 9.
            for(int i=width/10;i<width/5;i++) {
                g.drawOval(x+i,y+i,width-2*i,height-2*i);                
            };            
            // The pen is left black so the outline drawn next is black.
            g.setColor(Color.black);
        } else {
            g.setColor(this.color);
            g.fillOval(x,y,width,height);
            g.setColor(Color.black);
        }                        
    }
    protected void drawState(Graphics g) {        
        int diameter = this.radius*2;
        int x = this.drawX-this.radius;
        int y = this.drawY-this.radius;
        this.drawFillOval(g,x,y,diameter,diameter);        
        drawOval(g,x,y,diameter,diameter);        
        this.drawLabel(g);                
    }
    protected void drawStartingState(Graphics g) {
        int x = this.drawX-this.radius;
        int y = this.drawY-this.radius;        
        int diameter = this.radius*2;        
        drawFillOval(g,x,y,diameter,diameter);        
        drawOval(g,x,y,diameter,diameter);        
        // The extra ovals one pixel outside and inside thicken the border of the start state.
        drawOval(g,x-1,y-1,diameter+2,diameter+2);
        drawOval(g,x+1,y+1,diameter-2,diameter-2);
        
        // The start arrow runs horizontally into the left edge of the circle,
        // LENGTH_OF_START_ARROW pixels long, with a 10 by 5 arrowhead.
        int startX = this.drawX-this.LENGTH_OF_START_ARROW-this.radius;
        int startY = this.drawY;
        int endX = this.drawX-this.radius;
        int endY = this.drawY;
        g.drawLine(startX,startY,endX,endY);
        g.drawLine(endX-10,endY-5,endX,endY);
        g.drawLine(endX-10,endY+5,endX,endY);
        this.drawLabel(g);
    }
    protected void drawAcceptingState(Graphics g) {        
        int x = this.drawX-this.radius;
        int y = this.drawY-this.radius;        
        int diameter = this.radius*2;        
        drawFillOval(g,x,y,diameter,diameter);        
        drawOval(g,x,y,diameter,diameter);        
        // The inner circle is inset 10 pixels; with a radius of 10 or less its size becomes zero
        // or negative.
        drawOval(g, x+10,y+10,diameter-20,diameter-20);
        this.drawLabel(g);
    }
    protected void drawStartAccept(Graphics g) {        
        int x = this.drawX-this.radius;
        int y = this.drawY-this.radius;        
        int diameter = this.radius*2;        
        drawFillOval(g,x,y,diameter,diameter);        
        drawOval(g,x,y,diameter,diameter);        
        drawOval(g,x-1,y-1,diameter+2,diameter+2);
        drawOval(g,x+1,y+1,diameter-2,diameter-2);
        int startX = this.drawX-this.LENGTH_OF_START_ARROW-this.radius;
        int startY = this.drawY;
        int endX = this.drawX-this.radius;
        int endY = this.drawY;
        g.drawLine(startX,startY,endX,endY);
        g.drawLine(endX-10,endY-5,endX,endY);
        g.drawLine(endX-10,endY+5,endX,endY);                
        drawOval(g,x+10,y+10,diameter-20,diameter-20);
        this.drawLabel(g);
    }
    protected void drawOval(Graphics g, int x, int y, int width,int height) {
        g.drawOval(x,y,width,height);
    }
    /**
       Draws the state according the state's center point and radius    
    */
    public void draw(Graphics g) {        
        // Draw coordinates are refreshed first so a scroll offset changed since the last move is
        // applied.
        this.setDrawCoords();
        g.setFont(((GraphicFSA)this.getFsa()).getFont());
        if(this.isAccept() && this.isStart()) {
            this.drawStartAccept(g);
        } else if(this.isAccept()) {
           this.drawAcceptingState(g);
        } else if(this.isStart()) {
           this.drawStartingState(g);            
        } else {
            this.drawState(g);
        }                
    }
    /**
     * Center, size and color are set on the copy afterwards; the center still passes the 1..1999
     * bounds check.
     */
    public FsaState copy(Fsa anFsa) throws FsaError {
        GraphicState copiedState = (GraphicState) super.copy(anFsa);
        copiedState.setCenter(this.getCenter());
        copiedState.setSize(this.getSize());
        copiedState.setColor(this.getColor());
        return copiedState;
    }     
    /**
     * Produces one DOT node line, e.g. 2 [ label = "State 2", start = false, accept = true, coordx
     * = 120, coordy = 80, color = "..." ]; with the name written as is, unescaped.
     */
    public String toDot() {
        String dot = getID()+" [ ";
        dot = dot + "label = \"" + getName() + "\"";
        dot = dot + ", start = " + isStart();
        dot = dot + ", accept = " + isAccept();
        dot = dot + ", coordx = " + coordX + ", coordy = " + coordY;
        dot = dot + ", color = \""+Util.colorToString(this.color)+"\"";
        dot = dot + " ];";
        return dot;
    }
    /**
     * Only crash states can be hidden, and only when the FSA has crash visibility turned off.
     */
    public boolean isVisible() {
        GraphicFSA gfsa = (GraphicFSA)this.myFsa_;
        if(this.isCrash() && gfsa.getCrashVisible() == false) {
            return false;
        } 
        return true;
    }    
}
