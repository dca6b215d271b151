package edu.ellavo.cis.ndpc;

import edu.ellavo.cis.viewer.EmptyTreeException;
import edu.ellavo.cis.viewer.TreeInterface;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Stack;

/**
 * ParseTree class is a logical formula tree.
 * It impements the <code>TreeInterface</code> interface for storing
 * data represented as a tree.
 * @see edu.ellavo.cis.viewer.TreeInterface
 */
public class ParseTree implements TreeInterface, Cloneable {

  /**
   * size counts every node in this subtree, this one included; add, addFirst and replaceWith keep
   * it in step with the children.
   */
  private int size;
  private Symbol root;
  private LinkedList children;
  /**
   * hasChildren is true exactly when children is non-null; the getters rely on this instead of
   * checking for null.
   */
  private boolean hasChildren;
  private ParseTree parent;

  /**
   * Constructs a tree specifying a root node.
   * @param root the root node
   */
  public ParseTree(Symbol root) {
    parent = null;
    this.root = root;
    hasChildren = false;
    size = 1;
  }

  /**
   * Constructs a tree with specified root and a child tree.
   * @param root the root node
   * @param child a child tree
   */
  public ParseTree(Symbol root, ParseTree child) {
    // The root node is counted before add, so a root with a one-node child gives size 2.
    this.root = root;
    size = 1;
    if (root != null && child != null) {
      add(child);
    }
  }

  /**
   * Constructs a tree with specified root and two child trees.
   * @param root the root node
   * @param leftChild the left side child tree
   * @param rightChild the right side child tree
   */
  public ParseTree(Symbol root, ParseTree leftChild, ParseTree rightChild) {
    this.root = root;
    size = 1;
    // The children are added only when the root and both children are present.
    if (root != null && leftChild != null && rightChild != null) {
      add(leftChild);
      add(rightChild);
    }
  }

  /**
   * Adds a child tree to the end of the list of children of this tree.
   * @param child a child tree
   */
  public void addChild(ParseTree child) {
    addChild(child, false);
  }

  /**
   * Adds a child tree to the list of children of this tree.
   * @param child a child tree
   * @param first <code>true</code> if adding at the front of the list;
   *        <code>false</code> otherwise.
   * @return <code>true</code> if added;
   *         <code>false</code> otherwise.
   */
  public boolean addChild(ParseTree child, boolean first) {
    if (child == null) {
      return false;
    }

    if (first) {
      addFirst(child);
    } else {
      add(child);
    }
    return true;
  }


  /**
   * Gets a count of the tree nodes represented by this tree.
   * @return a count of this tree node
   */
  public int size() {
    return size;
  }


  /**
   * {@inheritDoc}
   */
  public Object getRoot() throws EmptyTreeException {
    return root;
  }

  /**
   * {@inheritDoc}
   */
  public TreeInterface[] getChildren() throws EmptyTreeException {
    TreeInterface[] childArray = null;
    if (hasChildren) {
      // copy children to an array
      childArray = new TreeInterface[children.size()];
      for (int i = 0; i < children.size(); i++) {
        childArray[i] = (TreeInterface)children.get(i);
      }
      return childArray;
    } else {
      return childArray;
    }
  }

  /**
   * {@inheritDoc}
   */
  public boolean isEmpty() {
    // A parse tree always has a root symbol here, so it never reports itself as empty to the
    // viewer.
    return false;
  }


  /**
   * Gets the root node a logical formula tree represents.
   * @return the root node of this tree
   */
  public Symbol getRootNode() {
    return root;
  }


  /**
   * Gets subtree count.
   * @return subtree count
   */
  public int getSubtreeCount() {
    return hasChildren ? children.size() : 0;
  }


  /**
   * Gets a list of subtrees in an array.
   * @return an array of subtrees
   */
  public ParseTree[] getSubtrees() {
    ParseTree[] subtreeArray = null;
    if (hasChildren) {
      // copy children to an array
      subtreeArray = new ParseTree[children.size()];
      for (int i = 0; i < children.size(); i++) {
        subtreeArray[i] = (ParseTree)children.get(i);
      }
      return subtreeArray;
    } else {
      return subtreeArray;
    }
  }


  /**
   * Gets the left side subtree.
   * @return the left side subtree
   */
  public ParseTree getLeftSubtree() {
    ParseTree leftSubtree = null;
    // Left and right subtrees exist only for a node with exactly two children; unary nodes use
    // getSubtree instead.
    if (hasChildren && children.size() == 2) {
      leftSubtree = (ParseTree)children.getFirst();
    }
    return leftSubtree;
  }


  /**
   * Gets the right side subtree.
   * @return the right side subtree
   */
  public ParseTree getRightSubtree() {
    ParseTree rightSubtree = null;
    if (hasChildren && children.size() == 2) {
      rightSubtree = (ParseTree)children.getLast();
    }
    return rightSubtree;
  }

  /**
   * Gets a single subtree. For special case that supports unary operator.
   * @return the single subtree
   */
  public ParseTree getSubtree() {
    ParseTree subtree = null;
    if (hasChildren && children.size() == 1) {
      subtree = (ParseTree)children.getFirst();
    }
    return subtree;
  }


  /**
   * Gets a string representation of a logical formula tree.
   * @return the root node of the formula tree.
   */
  public String toString() {
    return root.toString();
  }


  /**
   * Gets all the string represented by this tree all the way down to leaf.
   * @return a string representation of this tree.
   */
  public String allToString() {
    StringBuffer s = new StringBuffer(root.toString());
    if (hasChildren && children.size() > 0) {
      Iterator it = children.iterator();
      s = s.append('(').append(((ParseTree)it.next()).allToString());
      while (it.hasNext()) {
        s.append(',').append(((ParseTree)it.next()).allToString());
      }
      s.append(')');
    }
    return s.toString();
  }


  /* methods for formula rewritting */
  /**
   * Gets the parent of this parse tree.
   * @return the parent tree
   */
  public ParseTree getParent() {
    return parent;
  }

  /**
   * Replaces this tree with the specified tree. The specified tree must be in
   * the same scope as this tree.<P>
   * For example, if the function is called by an object of type
   * <code>ParseTree</code>, the specified tree is of type <code>ParseTree</code>
   * which represents a part of well-formed formula; whereas, the free variables
   * of the specified tree are supposed to be bounded to the same quantifiers
   * bounding this parse tree.  If a quantifier is to be added to bound the
   * free variables of the specified tree, then this function must be called
   * by the parent tree if reflecting the changes is desired.<P>
   * This function is used for formula rewriting.
   * @param tree the specified tree.
   * @return the result of replacement. <code>true</code> if succeeded;
   *         <code>false</code> otherwise.
   */
  public boolean replaceWith(ParseTree tree) {
    boolean replaced = false;
    ParseTree child;
    if (tree != null) {
      // replace this tree's node symbol
      root = (Symbol)tree.root.clone();
      if (tree.hasChildren) {
        if (hasChildren) {
          children.clear();
        } else {
          children = new LinkedList();
        }
        // clone and add the children
        for (int i = 0; i < tree.children.size(); i++) {
          child = (ParseTree)((ParseTree)tree.children.get(i)).clone();
          child.parent = this;
          children.add(child);
        }
      } else {
        children = null;
      }
      hasChildren = (children != null);
      // adjust parent size
      for (ParseTree p = parent; p != null; p = p.parent) {
        // Every ancestor's size is adjusted by the change in this subtree's size.
        p.size += (tree.size - size);
      }
      size = tree.size;
      replaced = true;
    }
    return replaced;
  }


  /**
   * Gets parent's children list position of this tree.
   */
  public int getPosition() {
    int position = 0;
    if (parent != null && parent.hasChildren) {
      for (int i = 0; i < parent.children.size(); i++) {
        // Identity comparison is used because equals would match structurally equal siblings; with
        // no match, the position falls back to 0.
        if (parent.children.get(i) == this) {
          position = i;
        }
      }
      return position;
    }
    return position;
  }


  /**
   * Builds up a path from the highest ancestor in this tree to this tree. The
   * path represents the position (list position) of its ancestor in their
   * parent tree.  For exmaple, if path is a[0]a[1]a[2], the tree in this
   * position will be tree.getChild(0).getChild(1).getChild(2) where tree is
   * the highest ancestor.
   * @return the path from the highest ancestor to this tree.
   */
  public int[] getPath() {
    int[] pathArr = null;
    ParseTree thisTree;
    Stack path = new Stack();

    if (parent == null) {
      ;  // root, do nothing
    } else {
      thisTree = this;
      while (thisTree.parent != null) {
        // Positions are pushed from this node upward, so popping the stack gives the order from
        // the top ancestor down; a root gives an empty array.
        path.push(new Integer(thisTree.getPosition()));
        thisTree = thisTree.parent;
      }
    }
    pathArr = new int[path.size()];
    int i = 0;
    while (!path.isEmpty()) {
      pathArr[i++] = ((Integer)path.pop()).intValue();
    }
    return pathArr;
  }
  

  /**
   * Gets subtree at the specified position in the tree's children list.
   * @param position the tree's children list position
   * @return the subtree at the <code>position</code> in the tree's children
   * list
   */
  public ParseTree getSubtree(int position) {
    ParseTree subtree = null;
    if (hasChildren && children.size() > position && position >= 0) {
      subtree = (ParseTree)children.get(position);
    }
    return subtree;
  }


  /**
   * Returns a copy of this tree.
   * @return a copy of this tree
   */
  public Object clone() {
    ParseTree child, newTree;

    // The clone has no parent; its cloned children are set to point back to it.
    newTree = new ParseTree((Symbol)root.clone());
    newTree.hasChildren = this.hasChildren;
    newTree.size = this.size;
    if (hasChildren) {
      newTree.children = new LinkedList();
      // clone and add children
      for (int i = 0; i < children.size(); i++) {
        child = (ParseTree)children.get(i);
        newTree.children.add(child.clone());
        ((ParseTree)newTree.children.getLast()).parent = newTree;
      }
    }
    return newTree;
  }


  /**
   * Test if this tree contains the specified tree.
   * @param node a tree to be tested
   * @return <code>true</code> if this tree contains; <code>false</code>
   * otherwise.
   */
  public boolean containsNode(ParseTree node) {
    boolean hasNode = false;
    ParseTree childNode;
    if (this.equals(node)) {
      hasNode = true;
    } else if (hasChildren) {
      for (int i = 0; !hasNode && i < children.size(); i++) {
        childNode = (ParseTree)children.get(i);
        hasNode = childNode.containsNode(node);
      }
    }
    return hasNode;
  }


  /**
   * Test if this tree contains the specified leaf.
   * @param leaf a leaf tree to be tested
   * @return <code>true</code> if this tree contains; <code>false</code>
   * otherwise.
   */
  public boolean containsLeaf(ParseTree leaf) {
    boolean hasLeaf = false;
    ParseTree node;
    if (isLeaf() && this.equals(leaf)) {
      hasLeaf = true;
    } else if (hasChildren) {
      for (int i = 0; !hasLeaf && i < children.size(); i++) {
        node = (ParseTree)children.get(i);
        hasLeaf = node.containsLeaf(leaf);
      }
    }
    return hasLeaf;
  }


  /**
   * Test if this tree is a leaf.
   * @return <code>true</code> if this tree is a leaf; <code>false</code> otherwise
   */
  public boolean isLeaf() {
    return !hasChildren;
  }


  /**
   * Test if this parse tree is equal to the specified object.
   * @param obj the specified object
   * @return <code>true</code> if this tree is equal to the object;
   *         <code>false</code> otherwise.
   */
  public boolean equals(Object obj) {
    boolean equal = true;
    ParseTree tree, child1, child2;

    try {
      if (obj instanceof ParseTree) {
        tree = (ParseTree)obj;
        if (!tree.root.equals(root)) {
          equal = false;
        } else {
          // A leaf equals only a leaf with an equal root symbol.
          if (tree.hasChildren != hasChildren) {
            equal = false;
          } else if (tree.children != null && children != null) {
            if (tree.children.size() != children.size()) {
              equal = false;
            } else {
              for (int i = 0; i < children.size(); i++) {
                child1 = (ParseTree)children.get(i);
                child2 = (ParseTree)tree.children.get(i);
                if (!child1.equals(child2)) {
                  equal = false;
                  i = children.size();
                }
              }
            }
          }
        }
      } else {
        equal = false;
      }
    } catch (Exception e) {
      equal = false;
    }
    return equal;
  }


  /**
   * Adds a child to this tree.
   */
  private void add(ParseTree child) {
    if (!hasChildren) {
      children = new LinkedList();
      hasChildren = true;
    }
    children.add(child);
    child.parent = this;
    // The child's whole size is added, so a multi-node subtree counts all of its nodes in this
    // tree's size.
    size += child.size;
   }


  /**
   * Adds a child to this tree.
   */
  private void addFirst(ParseTree child) {
    if (!hasChildren) {
      children = new LinkedList();
      hasChildren = true;
    }
    // Inserting at the front changes the positions of existing children, so paths taken earlier
    // from getPath no longer point to the same nodes.
    children.addFirst(child);
    child.parent = this;
    size += child.size;
   }

}
