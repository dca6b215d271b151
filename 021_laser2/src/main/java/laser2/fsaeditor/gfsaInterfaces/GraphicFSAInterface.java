package laser2.fsaeditor.gfsaInterfaces;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;

import laser2.fsainterface.FsaError;
import laser2.fsainterface.FsaInterface;

/** The interface implemented by all finite-state automata with attributes
    to describe their appearance.  Special methods enable
    <code>GraphicFSA</code> to be displayed and modified.
    @see GraphicFSA */
public interface GraphicFSAInterface extends laser2.fsainterface.FsaInterface {

    /** Returns the title of this <code>GraphicFSA</code>. */
    public String getTitle();

    /** Sets this <code>GraphicFSA</code>'s title to <code>title</code>. */
    public void setTitle(String title);

    /** Returns the name of the font to be used to display this
	<code>GraphicFSA</code>'s states. */
    public String getFontName();

    /** Specifies the name of the font to use to display this
	<code>GraphicFSA</code>'s states. */
    public void setFontName(String fontName);

    /** Returns the style of the font to be used to display this
	<code>GraphicFSA</code>'s states. */
    public int getFontStyle();

    /** Specifies the style of the font to use to display this
	<code>GraphicFSA</code>'s states. */
    public void setFontStyle(int fontStyle);

    /** Returns the size of the font to be used to display this
	<code>GraphicFSA</code>'s states. */
    public int getFontSize();

    /** Specifies the size of the font to use to display this
	<code>GraphicFSA</code>'s states. */
    public void setFontSize(int fontSize);

    /** Specifies the font which is to be used to display this
	<code>GraphicFSA</code>'s states and their transitions. */
    public void setFont(Font font);

    /** Returns the font which is to be used to display this
	<code>GraphicFSA</code>'s states and their transitions. */
    public Font getFont();

    /** Returns the radius of this <code>GraphicFSA</code>'s
	states.  Used in determining whether the user intended to
	move a transition line (by dragging the mouse over the
	state). */
    public int getRadius();


    /** Sets the radius of this <code>GraphicFSA</code>'s
	states.  Used in determining whether the user intended to
	move a transition line (by dragging the mouse over the
	state). */
    public void setRadius(int radius);


    /** Set the display color of this <code>GraphicFSA</code>'s
	states and transitions. */
    public void setColor(String color);

    /** Returns the color used to display this <code>GraphicFSA</code>'s
	states and transitions. */
    public Color getColor();

    /** Set the display color of this <code>GraphicFSA</code>'s
	states and transitions. */
    public void setColor(Color color);

    /** Returns <code>true</code> if this <code>GraphicFSA</code>'s
	information has been modified since loading. */
    public boolean isModified();

    /** Sets this <code>GraphicFSA</code>'s <code>modified</code> status. */
    public void setModified(boolean modified);

    /** Returns the <code>GraphicTransition</code> between two states
	in which the <code>Point</code> is positioned, or
	<code>null</code> if there is no such <code>GraphicTransition</code>. */
    public GraphicTransitionInterface getTransition(Point location);

    /** Returns the index of the state which the <code>Point</code> is
	within, or -1 if there is no state at that location. */
    public int whichState(Point location);

    /** Returns a <code>Point</code> identifying the transition located
	at <code>point</code>. */
    public Point whichTransition(Point point);

    /** Builds this <code>GraphicFSA</code> from the FSA passed as a
	parameter. */
    public void makeGraphicFSA(FsaInterface fsa)
	throws FsaError;

    /** Arranges the <code>GraphicStates</code> within the
	<code>LayoutStrategy</code>'s rectangle.  Invoking this
	method does not change the behavior of
	<code>GraphicFSA</code>. */
    public void computeLayout();

    /** Specifies the <code>LayoutStrategy</code> which is to be used
	to lay out the <code>GraphicStates</code>. */
    public void setLayout(LayoutStrategy layout);

    /** Draw the states and transitions of this <code>GraphicFSA</code>. */
    public void draw(Graphics g);

}
