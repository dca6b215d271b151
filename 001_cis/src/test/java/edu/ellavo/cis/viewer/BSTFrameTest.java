package edu.ellavo.cis.viewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;

import org.junit.jupiter.api.Test;

/**
 * The binary search tree and the history of the window that shows it.
 */
public class BSTFrameTest {

  /** Writes a tree as "(left key right)", an empty tree as "". */
  static String keys(BinaryTree t) {
    if (t.isEmpty()) {
      return "";
    }
    return "(" + keys(t.getLeftChild()) + t.getRoot().getContents() + keys(t.getRightChild()) + ")";
  }

  static String keys(BSTInterface t) {
    return keys(((BST) t).tree);
  }

  @Test
  void putAndRemove() {
    BSTInterface t = new BST();
    for (String k : new String[] {"m", "c", "t", "a", "e", "x"}) {
      t = t.put(k);
    }
    assertEquals("(((a)c(e))m(t(x)))", keys(t));
    // two children: the smallest key on the right takes the place
    assertEquals("(((a)c(e))t(x))", keys(t.remove("m")));
    assertEquals("(((a)c(e))m(x))", keys(t.remove("t")));
    assertEquals("((c(e))m(t(x)))", keys(t.remove("a")));
  }

  @Test
  void unchangedTrees() {
    BSTInterface t = new BST().put("m");
    assertSame(t, t.put("m"));
    assertSame(t, t.remove("q"));
    assertThrows(NullPointerException.class, () -> t.put(null));
    assertThrows(NullPointerException.class, () -> t.remove(null));
  }

  @Test
  void backAndForward() {
    assumeFalse(GraphicsEnvironment.isHeadless());
    BSTFrame f = new BSTFrame(new BST());
    f.back();
    assertEquals("", keys(f.tree));
    for (String k : new String[] {"m", "c", "m", " "}) {
      f.keyField.setText(k);
      f.put();
    }
    assertEquals("((c)m)", keys(f.tree));
    f.back();
    assertEquals("(m)", keys(f.tree));
    f.keyField.setText("m");
    f.remove();
    assertEquals("", keys(f.tree));
    // a change drops the trees that Back left
    f.forward();
    assertEquals("", keys(f.tree));
    f.back();
    f.back();
    f.back();
    assertEquals("", keys(f.tree));
    f.forward();
    assertEquals("(m)", keys(f.tree));
    f.dispose();
  }
}
