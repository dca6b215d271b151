/*
 * Builds the JavaTfg of the twolock system under several variable heuristics and checks its tasks,
 * its lock and assignment events, and its constraint specs. It then exercises translator literals
 * on small systems written to a temp folder. translate and refs read a system with
 * Bext.readPersistent. lockActions walks one thread's local nodes breadth-first from its start, so
 * a thread's lock event is listed before its unlock event.
 */
package laser2.flavers.java.tfg.translator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import edu.ellavo.cis.bandera.bir.Ref;
import edu.ellavo.cis.bandera.bir.StateVar;
import edu.ellavo.cis.bandera.bir.TransSystem;

import laser2.flavers.java.bext.Bext;
import laser2.flavers.java.tfg.JavaTfg;
import laser2.flavers.java.tfg.JavaThread;
import laser2.flavers.java.tfg.LocalNode;
import laser2.flavers.java.tfg.LockNode;
import laser2.flavers.java.util.JavaFEOptions;

/**
 * The TFG of a system of two threads, Main and T, that each take and give back
 * the lock of o: a task per thread and, when the lock owners are modeled, in each
 * task the lock event followed by the unlock event.
 */
public class TranslationTest {
  @TempDir
  Path dir;

  /**
   * The heuristic class is stored in the options and decides which variables and lock owners the
   * TFG models.
   */
  private static JavaTfg translate(Class heuristic) throws Exception {
    Bext system = (Bext) Bext.readPersistent("src/test/resources/java/repository/twolock.bir");
    JavaFEOptions config = new JavaFEOptions();
    config.setVariables(heuristic);
    return new JavaTfg(system, config);
  }

  /** Returns the actions of the lock nodes of thread in the order a walk from its start meets them. */
  private static List lockActions(JavaThread thread) {
    // A breadth-first walk: seen limits each node to one visit so loops end, and only LocalNode
    // successors are followed, which keeps the walk inside the thread.
    List actions = new ArrayList();
    List seen = new ArrayList();
    LinkedList worklist = new LinkedList();
    worklist.add(thread.getStartNode());
    while (!worklist.isEmpty()) {
      LocalNode node = (LocalNode) worklist.removeFirst();
      if (seen.contains(node)) {
        continue;
      }
      seen.add(node);
      if (node instanceof LockNode) {
        // Only lock nodes add an action; for twolock, each thread's walk gives [lock, unlock].
        actions.add(((LockNode) node).getActionName());
      }
      for (Enumeration succs = node.getSuccessorNodes(); succs.hasMoreElements();) {
        Object succ = succs.nextElement();
        if (succ instanceof LocalNode) {
          worklist.add(succ);
        }
      }
    }
    return actions;
  }

  @Test
  public void modeledLockOwnersGiveLockAndUnlockEvents() throws Exception {
    // With the CC heuristic, the lock o___lk is modeled with both threads as owners and gets an
    // owner constraint named o___lk___owner.
    JavaTfg tfg = translate(CCFlaversTransVarHeuristic.class);
    assertEquals(2, tfg.numberOfTasks());
    assertEquals("Main", tfg.getMain().getName());
    assertEquals("[Main, T]", tfg.getLock("o___lk").getOwnerSet().toString());
    assertEquals("ownerCC o___lk {Main,T}", tfg.getCCSpec("o___lk___owner").toSpec());
    assertEquals("[lock, unlock]", lockActions(tfg.getMain()).toString());
    assertEquals("[lock, unlock]", lockActions((JavaThread) tfg.getTask("T")).toString());
    // Main's start node carries a begin label.
    assertTrue(tfg.getMain().getStartNode().getLabel().toString().contains("begin"));
  }

  @Test
  public void unmodeledLockOwnersGiveNoLockEvents() throws Exception {
    // The Never heuristic leaves lock owners unmodeled, so no lock node and no constraint spec
    // appear.
    JavaTfg tfg = translate(NeverFlaversTransVarHeuristic.class);
    assertEquals(2, tfg.numberOfTasks());
    assertEquals("[]", lockActions(tfg.getMain()).toString());
    assertEquals("[]", tfg.getCCSpecs().toString());
  }

  @Test
  public void modeledValuesGiveAssignmentEvents() throws Exception {
    // The TransAT heuristic models the field n. Its assignments show up as node labels, and it is
    // the one global variable.
    JavaTfg tfg = translate(TransATFlaversTransVarHeuristic.class);
    List labels = new ArrayList();
    for (Enumeration nodes = tfg.getAllNodes(); nodes.hasMoreElements();) {
      labels.add(((laser2.flavers.abstracttfg.AbstractTfgNode) nodes.nextElement()).getLabel().toString());
    }
    assertTrue(labels.contains("{Main, o, n=1}"), labels.toString());
    assertTrue(labels.contains("{T, o, n=2}"));
    assertEquals(1, tfg.getGlobalVariables().size());
  }

  /** A local that no assignment writes is a constant: the VC heuristic does not model it. */
  @Test
  public void constantLocalsAreNotModeled() throws Exception {
    Path bir = dir.resolve("locals.bir");
    // k starts at 1 and is never assigned, while i is assigned 1 under the guard k == 1.
    Files.writeString(bir, "-- 0\n-- 0\n-- locals\nthread Main main start 0 {\n"
      + "    var k : range(0, 2) = 1;\n    var i : range(0, 2) = 0;\n"
      + "    loc 0:\n        when (k == 1) do { i := 1; } goto 1;\n    loc 1:\n}\n");
    JavaFEOptions config = new JavaFEOptions();
    config.setVariables(VCFlaversTransVarHeuristic.class);
    // The table is built straight from the system and the options, without a TFG.
    FlaversTransVarTable vars = FlaversTransVarTable.build((Bext)Bext.readPersistent(bir.toString()), config);
    assertFalse(vars.getFlaversTransVar("k").isModeled());
    assertTrue(vars.getFlaversTransVar("i").isModeled());
  }

  /** A system whose reference p may point into two collections and q into one of them. */
  private TransSystem refs() throws Exception {
    Path bir = dir.resolve("refs.bir");
    // p may refer into the collections all (2 objects) and some (1 object), while q may refer only
    // into all.
    Files.writeString(bir, "-- 0\n-- 0\n-- refs\ntype Obj = record {n : range(0, 2);};\n"
      + "var all : collection(Obj, 2);\nvar some : collection(Obj, 1);\n"
      + "var p : ref {all, some} = null;\nvar q : ref {all} = null;\nthread Main main start 0 {\n    loc 0:\n}\n");
    return ((Bext) Bext.readPersistent(bir.toString())).getTransSystem();
  }

  @Test
  public void referenceValuesTakeTheTypeOfTheirStore() throws Exception {
    TransSystem system = refs();
    StateVar q = system.getVarOfKey("q");
    // The literal carries p's reference type and the collection index of all; type-checking it
    // against a store for q swaps in q's type.
    RefLit value = new RefLit((Ref) system.getVarOfKey("p").getType(),
      RefLit.getCollectIndex(system.getVarOfKey("all")), 1);
    List checked = value.typeCheck(new RefPrimStoreLit(q, "q", (Ref) q.getType()));
    // assertSame requires the very Ref object of q's type, not merely an equal one.
    assertSame(q.getType(), ((RefLit) checked.get(0)).getRef());
  }

  @Test
  public void dereferencingAnErrorReferenceGivesAnErrorTarget() throws Exception {
    StateVar p = refs().getVarOfKey("p");
    Ref ref = (Ref) p.getType();
    // The store is assembled by hand: a collection part and an instance part, each typed from p's
    // Ref through RefLit and each given its own strategy, before the value is set.
    RefPrimStoreLit store = new RefPrimStoreLit(p, "p", ref);
    store.setCollect((IntSetPrimStoreLit) PrimLitFactory.createPrimStoreLit(p, "p-collect", RefLit.getCollectType(ref)));
    store.setInst((RangePrimStoreLit) PrimLitFactory.createPrimStoreLit(p, "p-inst", RefLit.getInstType(ref)));
    store.getCollect().setPSLStrategy(AbstractMctPSLStrategy.createPSLStrategy(store.getCollect()));
    store.getInst().setPSLStrategy(AbstractMctPSLStrategy.createPSLStrategy(store.getInst()));
    // The value is an error literal for a null reference, so deref has no object to reach.
    store.setRValue(new RefErrorLit("NullPointerException", ref, "p is null"));
    List targets = store.deref();
    // deref yields exactly one target, and that target is an error.
    assertEquals(1, targets.size());
    assertTrue(((LitInterface) targets.get(0)).isError());
  }
}
