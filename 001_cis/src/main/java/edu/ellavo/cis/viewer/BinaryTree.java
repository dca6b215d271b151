package edu.ellavo.cis.viewer;

import java.awt.Font;

/**
	Immutable binary trees whose nodes are <code>Node</code> objects.
*/

public final class BinaryTree implements Cloneable {

	private boolean empty;
	private Node root;
	private BinaryTree left;
	private BinaryTree right;
	private TreeDrawing drawing;

	/**
	 * An empty tree leaves root and children null. The accessors throw EmptyTreeException before
	 * these could be returned.
	 */
	public BinaryTree () {

		//Creates an empty BinaryTree object.

		empty = true;
		drawing = new TreeDrawing();

	}

	public BinaryTree (Node root, BinaryTree left, BinaryTree right) throws NullPointerException {

		//Creates a BinaryTree object, whose root and children are the corresponding arguments.
		//If left is null then the object's left child is the empty tree.
		//If right is null then the object's right child is the empty tree.

		empty = false;
		this.root = root;
		// A null child becomes a new empty tree, so a non-empty tree never has a null left or
		// right child.
		this.left = (left == null ? new BinaryTree() : left);
		this.right = (right == null ? new BinaryTree() : right);
		// The drawing is built once from the children's drawings, so it relies on the children
		// never changing after construction.
		drawing = new TreeDrawing(this.root, new TreeDrawing[] {this.left.drawing, this.right.drawing});

	}

	public boolean isEmpty () {

		//Returns true if and only if this object is empty.

		return empty;

	}

	public Node getRoot () throws EmptyTreeException {

		//Returns the root of this object.
		//Throws an EmptyTreeException if this object is empty.

		if (empty) throw new EmptyTreeException();

		return root;

	}

	public BinaryTree getLeftChild () throws EmptyTreeException {

		//Returns the left child of this object.
		//Throws an EmptyTreeException if this object is empty.

		if (empty) throw new EmptyTreeException();

		return left;

	}

	public BinaryTree getRightChild () throws EmptyTreeException {

		//Returns the right child of this object.
		//Throws an EmptyTreeException if this object is empty.

		if (empty) throw new EmptyTreeException();

		return right;

	}

	public TreeComponent getDrawing () {

		//Returns a visible rendition of this object using the default font.

		return drawing.getDrawing();

	}

	public TreeComponent getDrawing (Font fnt) throws NullPointerException {

		//Returns a visible rendition of this object drawn with the given font.

		return drawing.getDrawing(fnt);

	}

	public Object clone () {

		//Trees are immutable, so the object itself serves as its clone.

		return this;

	}

}
