package laser2.fsaeditor.gfsaInterfaces;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

import laser2.fsainterface.FsaStateInterface;

/** The interface implemented by all states with attributes to describe
    their appearance.  Special methods enable <code>GraphicState</code>
    to be displayed and modified.
    @see GraphicState */
public interface GraphicStateInterface extends FsaStateInterface {

    /** Returns this <code>GraphicState</code>'s center.  This is the
	same as its center for the purpose of drawing. */
    public Point getCenter();

    /** Changes this <code>GraphicState</code>'s coordinates to
	<code>(x, y)</code>. */
    public void changeCoords(int x, int y);

    /** Returns the x offset from this <code>GraphicState</code>'s
	center, to where the label should be drawn. */
    public int getOffsetX();

    /** Returns the y offset from this <code>GraphicState</code>'s
	center, to where the label should be drawn. */
    public int getOffsetY();

    /** Returns at which point the center of this
	<code>GraphicState</code> should be drawn. */
    public Point getDrawCenter();

    /** Returns the size of this <code>GraphicState</code>, as defined
	by the radius of its bounding circle. */
    public int getSize();

    /** Sets the size of this <code>GraphicState</code>, as defined
	by the radius of its bounding circle. */
    public void setSize(int size);

    /** Returns the display color of this <code>GraphicState</code>. */
    public Color getColor();

    /** Specifies the display color of this <code>GraphicState</code>,
	as defined by the name of a predefined global color. */
    public void setColor(String color);

    /** Specifies the display color of this <code>GraphicState</code>. */
    public void setColor(Color color);

    /** Changes this <code>GraphicState</code>'s color to the
	highlighted color. */
    public void highlight();

    /** Changes this <code>GraphicState</code>'s color to that
	specified by setColor(). */
    public void unhighlight();

    /** Returns <code>true</code> if <code>p</code> falls within
	this <code>GraphicState</code>'s bounding rectangle. */
    public boolean isWithin(Point p);

    /** Returns <code>true</code> if this <code>GraphicState</code>
	overlaps the <code>GraphicState</code> <code>state</code>. */
    public boolean overlap(GraphicStateInterface state);

    /** Returns <code>true</code> if this GraphicState overlaps any
	of the <code>GraphicStates</code> of its <code>GraphicFSA</code>
	(as accessed through the <code>Enumeration</code>
	<code>getStates</code>). */
    public boolean overlap();

    /** Draws this <code>GraphicState</code> if it currently visible;
	that is, if the <code>graphic</code> field of its
	<code>FSA</code> is <code>true</code>.  */
    public void draw(Graphics g);

    /** Returns <code>true</code> if the <code>graphic</code> field
	of its <code>FSA</code> is <code>true</code>.  */
    public boolean isVisible();

}
