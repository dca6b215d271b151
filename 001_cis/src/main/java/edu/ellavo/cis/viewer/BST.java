package edu.ellavo.cis.viewer;

import java.awt.Font;

import javax.swing.JComponent;

/**
	<title>class <code>BST</code></title>
	<desc>Immutable binary search trees of strings, ordered by <code>String.compareTo</code>,
	kept in a <code>BinaryTree</code> whose nodes hold the keys.</desc>
*/

public final class BST implements BSTInterface {

	/**
	 * The keys, in the tree that getDrawing shows.
	 */
	final BinaryTree tree;

	public BST () {

		//Creates an empty tree.

		this(new BinaryTree());

	}

	private BST (BinaryTree t) {

		tree = t;

	}

	public BSTInterface put (String key) throws NullPointerException {

		if (key == null) throw new NullPointerException();

		BinaryTree t = put(tree, key);
		return (t == tree ? this : new BST(t));

	}

	public BSTInterface remove (String key) throws NullPointerException {

		if (key == null) throw new NullPointerException();

		BinaryTree t = remove(tree, key);
		return (t == tree ? this : new BST(t));

	}

	private static BinaryTree put (BinaryTree t, String key) {

		//Returns t with key put in it; t itself if key is already there.

		if (t.isEmpty()) return new BinaryTree(new Node(key), null, null);

		int c = key.compareTo(t.getRoot().getContents());
		if (c < 0) {
			BinaryTree left = put(t.getLeftChild(), key);
			return (left == t.getLeftChild() ? t : new BinaryTree(t.getRoot(), left, t.getRightChild()));
		}
		if (c > 0) {
			BinaryTree right = put(t.getRightChild(), key);
			return (right == t.getRightChild() ? t : new BinaryTree(t.getRoot(), t.getLeftChild(), right));
		}
		return t;

	}

	private static BinaryTree remove (BinaryTree t, String key) {

		//Returns t without key; t itself if key is not there.
		//A node with two children takes the smallest key of its right child.

		if (t.isEmpty()) return t;

		int c = key.compareTo(t.getRoot().getContents());
		if (c < 0) {
			BinaryTree left = remove(t.getLeftChild(), key);
			return (left == t.getLeftChild() ? t : new BinaryTree(t.getRoot(), left, t.getRightChild()));
		}
		if (c > 0) {
			BinaryTree right = remove(t.getRightChild(), key);
			return (right == t.getRightChild() ? t : new BinaryTree(t.getRoot(), t.getLeftChild(), right));
		}
		if (t.getLeftChild().isEmpty()) return t.getRightChild();
		if (t.getRightChild().isEmpty()) return t.getLeftChild();

		BinaryTree min = t.getRightChild();
		while (!min.getLeftChild().isEmpty()) min = min.getLeftChild();
		return new BinaryTree(min.getRoot(), t.getLeftChild(), remove(t.getRightChild(), min.getRoot().getContents()));

	}

	public JComponent getDrawing () {

		return tree.getDrawing();

	}

	public JComponent getDrawing (Font fnt) throws NullPointerException {

		return tree.getDrawing(fnt);

	}

	public Object clone () {

		//Trees are immutable, so the object itself serves as its clone.

		return this;

	}

}
