package edu.ellavo.cis.viewer;

import java.awt.Color;

/*  Supplies the color in which a given object is drawn.
*/

public interface Colorizer {

	/**
	 * The argument may be any object that is to be drawn. The result is the color to draw it in.
	 */
	public Color getColor (Object o);

}
