package edu.ellavo.cis.viewer;

/**
	<title>class <code>TreeBooleanPair</code></title>
	<desc>Final (immutable) pairs consisting of a <code>BinaryTree</code> and
	<code>boolean</code> flag that indicates either that this tree
	is balanced or that it is not.</desc>
*/

final class TreeBooleanPair {

	private BinaryTree theTree;
	private boolean balanced;

	/**
	 * Both values are stored as given. The flag is not checked against the tree's shape.
	 */
	public TreeBooleanPair (BinaryTree t, boolean b) {

		//Returns a pair that associates tree t with flag b.

		theTree = t;
		balanced = b;

	}

	public BinaryTree getTree () {

		//Returns the tree of this pair.

		return theTree;

	}

	public boolean isBalanced () {

		//Returns the flag of this pair.

		return balanced;

	}

}
