package edu.ellavo.cis.viewer;

/**
	<title>class <code>TreeInterface</code></title>
	<desc>A tree that is either empty or has a root and an array of children.</desc>
*/

public interface TreeInterface {

	public Object getRoot () throws EmptyTreeException;

	/**
	 * Check isEmpty first, because getRoot and getChildren may throw on an empty tree.
	 */
	public TreeInterface[] getChildren () throws EmptyTreeException;

	public boolean isEmpty ();

}
