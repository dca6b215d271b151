package laser2.fsaeditor.gfsaInterfaces;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

import laser2.fsainterface.FsaTransitionInterface;

/** The interface implemented by all transitions with attributes to
    describe their appearance.  Transitions of this type can be
    maintained by a <code>GraphicFSA</code>.
    @see GraphicFSA */
public interface GraphicTransitionInterface extends FsaTransitionInterface {

    /** Returns the computed coordinates of the start point for this
     * <code>GraphicTransition</code>; these are based upon the
     * coordinates of the start state.  This method must not be used
     * until after <code>derive()</code> has been called for this
     * <code>GraphicTransition</code> (which is accomplished by
     * calling <code>derive()</code> on its <code>GraphicFSA</code>).
     */
    public Point getStartPoint();

    /** Returns the computed coordinates of the end point for this
     * <code>GraphicTransition</code>; these are based upon the
     * coordinates of the end state.  This method must not be used
     * until after <code>derive()</code> has been called for this
     * <code>GraphicTransition</code> (which is accomplished by
     * calling <code>derive()</code> on its <code>GraphicFSA</code>).
     */
    public Point getEndPoint();

    /** Specifies the display color of this <code>GraphicTransition</code>,
	as defined by the name of a predefined global color. */
    public void setColor(String color);

    /** Specifies the display color of this <code>GraphicTransition</code>. */
    public void setColor(Color color);

    /** Returns the display color of this <code>GraphicTransition</code>. */
    public Color getColor();

    /** Changes this <code>GraphicTransition</code>'s color to the
	highlighted color. */
    public void highlight();

    /** Changes this <code>GraphicTransition</code>'s color to that
	specified by setColor(). */
    public void unhighlight();

    /** Returns <code>true</code> if <code>p</code> falls within this
     * <code>GraphicTransition</code>'s bounding rectangle.
     */
    public boolean isWithin(Point p);

    /** Draws this <code>GraphicTransition</code> if is currently visible;
     * that is, if the <code>graphic</code> field of its
     * <code>GraphicFSA</code> is <code>true</code>.  This method must not
     * be used until after <code>derive()</code> has been called for this
     * <code>GraphicTransition</code> (which is accomplished by
     * calling <code>derive()</code> on its <code>GraphicFSA</code>).
     */
    public void draw(Graphics g);

}
