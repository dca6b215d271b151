package laser2.fsaeditor.graphicfsa;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Enumeration;

import laser2.alphabet.Label;
import laser2.fsa.Fsa;
import laser2.fsa.FsaTransition;
import laser2.fsaeditor.genericFsaEditor.Util;
import laser2.fsaeditor.gfsaInterfaces.GraphicTransitionInterface;
import laser2.fsainterface.DuplicateTransition;
import laser2.fsainterface.FsaError;
import laser2.fsainterface.InvalidState;
import laser2.fsainterface.InvalidTransition;

/**
A GraphicTransition is a Transition with graphical properties
 */

public class GraphicTransition extends FsaTransition
	implements GraphicTransitionInterface{

	private static final long serialVersionUID = 5890972208845972320L;
	
	/**
       startPoint is the starting point of the non-self-loop arrow which 
       begins on the starting state's boundary and points at the ending state.
       Assigned in setPoints.
    */
    private Point startPoint;
	/**
       endPoint is the ending point of the non-self-loop arrow which 
       ends on the ending state's boundary.
       Assigned in setPoints.
    */
    private Point endPoint;    
    /**
       arrowHead1 is the first point of the arrowhead
       arrowHead2 is the second point of the arrowhead
       [head1,endPoint,head2] is the arrowhead
       arrowHead1 and arrowHead2 are assigned in setArrow,
       whenever endPoint is changed
    */
    protected Point arrowHead1;
    /**
       @see arrowHead1
    */
    protected Point arrowHead2;
    /**
       color is the color of the transition
    */
    private Color transitionColor;
    /**
       proximityTolerance is the number of pixels before
       the mouse is in proximity of an arrow.
    */
    protected static int proximityTolerance = 10;
    /**
       highlighted signifies if the transition 
       has been highlighted
    */   
    protected boolean highlighted = false;
    
    /**
     * Goes through setColor so the null and white substitution applies from the start.
     */
    private void init(Color theColor) {
        this.setColor(theColor);
    }
    
    /**
       Constructs a new transition from startState to endState.
       @param startState is the state the transition leaves
       @param endState is the state the transition enters
       @param thelabel is the label of the transition
    */
    protected GraphicTransition(GraphicState startState, GraphicState endState, Label thelabel) throws DuplicateTransition, InvalidState, InvalidTransition {
        super(startState,endState,thelabel);
        this.init(Color.black);
    }
    
    /**
       @return the starting point of this transition's arrow as a Point
    */    
    public Point getStartPoint() {
        return this.startPoint;
    } 

    /**
       @return the ending point of this transition's arrow as a Point
    */        
    public Point getEndPoint() {
        return this.endPoint;
    }
    /**
       setPoints orients the arrow (ie. startPoint and 
       endPoint) whenever the positions of states change.
       This method only handles non self-loops, self-loops have their own drawing method (ie drawSelfLoop)
    */    
    protected void setPoints(GraphicState start, GraphicState end) {
        // Both ends use the start state's radius, so with states of different size the arrow end
        // may not meet the target circle.
        int r = start.getSize();        
        int x1=start.getDrawCenter().x;
        int y1=start.getDrawCenter().y;
        int x2=end.getDrawCenter().x;
        int y2=end.getDrawCenter().y;
        int a=r,x3=0,x4=0,y3=0,y4=0;        
        double dist = Util.getDistance(start.getDrawCenter(), end.getDrawCenter());
        // Arcsin covers only -90 to 90 degrees, so the x2>=x1 test below decides left or right.
        // With both centers equal dist is 0 and the angle is NaN; isSelfLoop keeps that case out.
        double native_angle = Math.asin((double)(y2-y1)/dist); // native_angle ranges from -90 degree to 90 degree
        // The -0.3 radian shift moves both ends off the center line, so arrows in opposite
        // directions between two states are drawn apart instead of on top of each other.
        double plusangle = -0.3;    
        double final_angle = native_angle+plusangle;    
        
        if(x2>=x1) {            
            x3 = x1 + (int)(a*Math.cos(final_angle));
            y3 = y1 + (int)(a*Math.sin(final_angle));
            x4 = x2 + (int)(a*Math.cos(Math.PI-plusangle+native_angle));
            y4 = y2 + (int)(a*Math.sin(Math.PI-plusangle+native_angle));        
        } else {
            final_angle=native_angle-plusangle;     
            x3 = x1 - (int)(a*Math.cos(final_angle));
            y3 = y1 + (int)(a*Math.sin(final_angle));
            x4 = x2 + (int)(a*Math.cos(-plusangle-native_angle));
            y4 = y2 + (int)(a*Math.sin(-plusangle-native_angle));
        };
        
        startPoint = new Point(x3,y3);
        endPoint = new Point(x4,y4);
        // Arrowhead points depend on endPoint and must be recomputed whenever it changes.
        setArrow(startPoint,endPoint); 
    }
    
    /**
       calculates the arrowhead points of the arrow
       defined by the given start and end points
    */
    protected void setArrow(Point start, Point end){    
        // The arrowhead tips sit 10 pixels back along the line and 5 pixels to either side of the
        // end point.
        int a=10;//not necessarily the length of the arrow!
        int b=5;//not necessarily the width of the arrow!
        int x3=0,y3=0;
        int x2 = start.x;
        int y2 = start.y;
        int x1 = end.x;
        int y1 = end.y;
        double dist = Util.getDistance(start, end);
        double cos_a = (x2-x1)/dist;// cos of angle a
        double sin_a = (y2-y1)/dist;// sin of angle b or a, same thing
        int x4 = x1 + (int)(a*cos_a - b*sin_a);
        x3 = x1 + (int)(a*cos_a + b*sin_a);
        y3 = y1 + (int)(a*sin_a - b*cos_a);
        // y1 is reused here as the second arrowhead's y; the end point's y is no longer available
        // after this line.
        y1 = y1 + (int)(a*sin_a + b*cos_a);
        arrowHead1 = new Point(x3,y3);
        arrowHead2 = new Point(x4,y1);    
    }

     /**
       getColor returns the color of this transition
       @return the color of this transition
    */                
    public Color getColor() {
        return this.transitionColor;
    }
    /**
       setColor changes the transition to the input color
       @param colorName is a string representing the color
    */           
    public void setColor(String colorName) {
        this.setColor(Util.stringToColor(colorName));
    }
    public void setColor(Color color) {
        // White and null become black, presumably so transitions stay visible on a white canvas.
        if((color == null) || color.equals(Color.white)) {
            color = Color.black;
        };
        this.transitionColor = color;
    }          
    /**
       highlight highlights the transition
    */
    public void highlight() {
        this.highlighted = true;
    }
    /**
       unhighlight unhighlights the transition    
    */
    public void unhighlight() {
        this.highlighted = false;
    }
    /**
       getHighlighted returns the highlight status of the transition
    */
    public boolean getHighlighted() {
        return this.highlighted;
    }

    /**
       eventString() returns the labels of all transitions between
       the same two states, separated by commas
    */
    public String eventString() {
        // The result always starts with one space; with no matching transition it is just " ".
        String s=" ";
        FsaTransition currFsaTransition;
            
        Enumeration titer = this.getFrom().getNextTransitions();
        int i = 0;    
        while(titer.hasMoreElements()) {
            currFsaTransition = (FsaTransition) titer.nextElement();  
            // Collects every transition from the same source to the same target, this one
            // included, so parallel transitions share one label.
            if(currFsaTransition.getTo() == this.getTo()) {            
                if(i==0) {
                    s = s+currFsaTransition.getLabel();
                } else {
                    s = s+", "+currFsaTransition.getLabel();
                };
                i++;
            };        
        };
        return s;
    }
    
    
    
    /**
       isWithin determines if a point and this transition intersect
       @param click is the point to check intersection with
    */
    public boolean isWithin(Point click) {
        if(isSelfLoop()){
            int x=((GraphicState)this.getFrom()).getDrawCenter().x;
            int y=((GraphicState)this.getFrom()).getDrawCenter().y;
            int r=((GraphicState)this.getFrom()).getSize();
            // A self-loop is hit anywhere in the box one radius to each side of center, from the
            // center up to two radii above it.
            if((click.x>x-r) && (click.x<x+r) && (click.y>y-2*r) && (click.y<y)){
                return true;
            }
            return false;
        }
        // Heron's formula gives the triangle area; area equals half the base times the click's
        // distance to the line, so area <= ab*tolerance/2 means within 10 pixels of the line. The
        // two length checks keep clicks beyond either end out. Before the first draw startPoint
        // and endPoint are unset.
        double ab = Util.getDistance(startPoint, endPoint);
        double ac = Util.getDistance(startPoint, click);
        double bc = Util.getDistance(endPoint, click);
        double p = (ab+ac+bc)/2.0;
        double area = Math.sqrt(p*(p-ab)*(p-bc)*(p-ac));
        double e_proxim = ab * proximityTolerance / 2.0;
        if((area <=e_proxim) && (ac <= ab) && (bc <= ab)) {
            return true;
        } else {
            return false;
        }        
    }
    
    
    
    /**
       Method for drawing the label of the event associated with a non-self-loop
       If not self-loop, the labels are automatically drawn with this method
    */
    protected void drawLabel(Graphics g) {
        GraphicFSA gfsa = (GraphicFSA) this.getTo().getFsa();
        if(gfsa.getTransitionLabels()) {
            Point m = Util.midPoint(startPoint,endPoint);
            FontMetrics fm = g.getFontMetrics();            
            String s = this.eventString();
            g.drawString(s,m.x-fm.stringWidth(s)/2,m.y);  
        };
    }
    
    
    /**
       Draws the label of a self-loop centered above the given line segment
    */
    protected void drawRecursiveLabel(Graphics g, Point linesegstart, Point linesegend) {
        GraphicFSA gfsa = (GraphicFSA) this.getTo().getFsa();
        if(gfsa.getTransitionLabels()) {
            Point m = Util.midPoint(linesegstart,linesegend);
            FontMetrics fm = g.getFontMetrics();            
            String s = this.eventString();
            g.drawString(s,m.x-fm.stringWidth(s)/2,m.y-2);
        };
    }
    
    
    protected void drawSelfLoop(Graphics g) {
        if(highlighted==true) {
            g.setColor(Color.red);        
        } else {
            g.setColor(this.transitionColor);        
        };
        int r=((GraphicState)getFrom()).getSize();        
        
        Point p=((GraphicState)getTo()).getDrawCenter();
        // Math.sin and Math.cos take radians here, so 60 is 60 radians, not degrees; the loop
        // width depends on that value.
        int dx=(int)(r*Math.sin(60));            
        int dy=(int)(r*Math.cos(60));        
        int p1x=p.x+dx;
        int p1y=p.y+dy;
        int p2x=p.x-dx;
        int p2y=p1y;
        int p3x=p1x;        
        // The loop is a three-sided box rising one radius above the side points, with the label on
        // its top edge.
        int p3y=p1y-r;
        int p4x=p2x;
        int p4y=p2y-r;    
        
        g.drawLine(p1x,p1y,p3x,p3y);
        g.drawLine(p3x,p3y,p4x,p4y);
        g.drawLine(p2x,p2y,p4x,p4y);
        Point topright = new Point(p3x,p3y);
        Point topleft = new Point(p4x,p4y);
        drawRecursiveLabel(g,topright,topleft);
        /*drawing the arrow for the self loop*/
        int a=10;
        int b=5;
        int x3=0,y3=0;
        // The arrowhead is drawn at the left lower point, pointing back along the left side of the
        // box.
        int x2 = p4x;
        int y2 = p4y; 
        int x1 = p2x;
        int y1 = p2y;
        double dist=Util.getDistance(new Point(p2x,p2y),new Point(p4x,p4y));
        double cos_a = (x2-x1)/dist;// cos of angle a
        double sin_a = (y2-y1)/dist;// sin of angle b or a, same thing
        x3 = x1 + (int)(a*cos_a + b*sin_a);
        int x4 = x1 + (int)(a*cos_a - b*sin_a);
        y3 = y1 + (int)(a*sin_a - b*cos_a);
        y1 = y1 + (int)(a*sin_a + b*cos_a);
        Point arrow1 =new Point(x3,y3);
        Point arrow2 =new Point(x4,y1);    
        g.drawLine(arrow1.x,arrow1.y,p2x,p2y);
        g.drawLine(arrow2.x,arrow2.y,p2x,p2y);        
    }
    
    
    protected void drawNonSelfLoop(Graphics g) {
        // Points are recomputed on each draw so moved or scrolled states are followed; isWithin
        // uses the points from the last draw.
        this.setPoints((GraphicState)getFrom(),(GraphicState)getTo());
        if(highlighted==true) {
            g.setColor(Color.red);        
        } else {
            g.setColor(this.transitionColor);        
        };
        g.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
        g.drawLine(endPoint.x, endPoint.y, arrowHead1.x, arrowHead1.y);
        g.drawLine(endPoint.x, endPoint.y, arrowHead2.x, arrowHead2.y);
        drawLabel(g);        
    }
    
    
    /**
       default method name for drawing an object. A 
       Graphics context has to be passed.
    */
    public void draw(Graphics g) {
        GraphicFSA gfsa = (GraphicFSA) this.getFrom().getFsa();
        g.setFont(gfsa.getFont());
        if(this.isSelfLoop()) {
            this.drawSelfLoop(g);
        } else {
            this.drawNonSelfLoop(g);
        };
    }    
    
    
    public FsaTransition copy(Fsa anFsa) throws FsaError {
        GraphicTransition copiedTransition = (GraphicTransition) super.copy(anFsa);        
        copiedTransition.setColor(this.getColor());
        return copiedTransition;
    }   
    
    
    /**
     * @return The DOT representation of this transition
    */
    public String toDot() {
        String dot = this.getFrom().getID() + " -> " + this.getTo().getID() + " [ ";
        dot = dot + "label = \"" + this.getLabel().getFullName() + "\"";
        // Transitions into a crash state get no color attribute.
        if(!this.to_.isCrash()) {
            dot = dot + ", color = \""+ Util.colorToString(this.transitionColor)+"\"";
        };
        dot = dot + " ];";        
        return dot;
    }    
    
}
