package edu.ellavo.cis.viewer;

import java.awt.Font;

import javax.swing.JComponent;

/**
   This interface defines the methods required of all binary
   search tree objects by the BSTFrame class.
*/
public interface BSTInterface {

	/**
	 * Put and remove never change the receiver. Callers must use the returned tree, which may be
	 * this same object when nothing changed.
	 */
	public BSTInterface put(String key) throws NullPointerException;
		//Puts a string into this tree.  Returns a new tree that results from "putting" key in this object.
		//This object remains unchanged.  If key is already in this object, returns this object unchanged.
		//Throws a NullPointerException if key is null.

	public BSTInterface remove(String key) throws NullPointerException;
		//Removes a string from this tree.  Returns a new tree that results from removing key from this object.
		//This object remains unchanged.  If key is not in this object, returns this object unchanged.
		//Throws a NullPointerException if key is null.

	public JComponent getDrawing();
		//Returns a visible rendition of this object using the default font.

	public JComponent getDrawing(Font fnt);
		//Returns a visible rendition of this object drawn with the given font.

	public Object clone();
		//Returns a copy of this object.

}
