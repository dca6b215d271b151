package edu.ellavo.cis.huffmanCodes;

/**
 * A node of the Huffman tree: a leaf holds one frequency table entry, an inner node joins the two
 * subtrees taken from the priority queue.
 */
class HuffmanNode {
  /* PURPOSE:
       Node of the Huffman tree.
     INVARIANT:
       theEntry -- The character of a leaf (null for an inner node).
       left, right -- The subtrees of an inner node (null for a leaf).
  */

  private CharFrequency theEntry;
  private HuffmanNode left;
  private HuffmanNode right;

  /* PURPOSE:
       Constructor.  Creates a leaf for entry.
     INPUTS:
       entry -- The frequency table entry of this leaf.
     OUTPUTS:
       None.
  */
  public HuffmanNode(CharFrequency entry) {
    theEntry = entry;
  }//HuffmanNode leaf constructor

  /* PURPOSE:
       Constructor.  Creates an inner node joining l and r.
     INPUTS:
       l -- The subtree reached by a 0.
       r -- The subtree reached by a 1.
     OUTPUTS:
       None.
  */
  public HuffmanNode(HuffmanNode l, HuffmanNode r) {
    left = l;
    right = r;
  }//HuffmanNode inner constructor

  public boolean isLeaf() {
    return theEntry != null;
  }//isLeaf

  /* PURPOSE:
       Gives each leaf below this node its code: the path to it, 0 for left
     and 1 for right, after prefix.
     INPUTS:
       prefix -- The code of the path from the root to this node.
     OUTPUTS:
       None.
  */
  public void assignCodes(String prefix) {
    if (isLeaf()) {
      theEntry.setCode(prefix);
    } else {
      left.assignCodes(prefix + "0");
      right.assignCodes(prefix + "1");
    }//if
  }//assignCodes

}//class HuffmanNode
