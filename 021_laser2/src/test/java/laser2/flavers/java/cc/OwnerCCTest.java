/*
 * Checks the owner constraint of a lock in four ways: parsing and printing its text spec, refusing
 * specs without owners, the automaton OwnerCC builds, and the file BuildCC writes. The helper
 * moves turns a state's transitions into one sorted string, so a test can compare a whole
 * transition set at once.
 */
package laser2.flavers.java.cc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Enumeration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import laser2.flavers.java.cc.commandline.BuildCC;
import laser2.fsa.FsaState;
import laser2.fsainterface.FsaTransitionInterface;

/**
 * The owner constraint of a lock: its text form, the refused forms, and the
 * automaton BuildCC writes.
 */
public class OwnerCCTest {
  @TempDir
  Path dir;

  @Test
  public void specReadsBackFromItsText() throws Exception {
    AbstractCCSpec spec = AbstractCCSpec.createCCSpec("ownerCC o___lk {T,Main}");
    // The owner set prints sorted, so {T,Main} comes back as {Main,T}. The constraint's name is
    // the lock name with ___owner added.
    assertEquals("ownerCC o___lk {Main,T}", spec.toSpec());
    assertEquals("o___lk___owner", spec.getName());
    assertEquals(spec, AbstractCCSpec.createCCSpec(spec.toSpec()));
    // A missing owner set and an empty one are both refused.
    assertThrows(CCException.class, () -> AbstractCCSpec.createCCSpec("ownerCC o___lk"));
    assertThrows(CCException.class, () -> AbstractCCSpec.createCCSpec("ownerCC o___lk {}"));
  }

  /** Returns the transitions of state but those to the violation state as "LABEL->STATE", sorted. */
  private static String moves(FsaState state) {
    // The TreeSet orders the strings, so the result does not depend on the order the enumeration
    // gives.
    java.util.SortedSet moves = new java.util.TreeSet();
    for (Enumeration transitions = state.getNextTransitions(); transitions.hasMoreElements();) {
      FsaTransitionInterface transition = (FsaTransitionInterface) transitions.nextElement();
      // Transitions to the crash state are left out.
      if (!((FsaState) transition.getTo()).isCrash()) {
        moves.add(transition.getLabel() + "->" + ((FsaState) transition.getTo()).getName());
      }
    }
    return moves.toString();
  }

  @Test
  public void ownerChangesOnlyByLockAndUnlock() throws Exception {
    OwnerCC cc = new OwnerCC((OwnerCCSpec) AbstractCCSpec.createCCSpec("ownerCC L {Main,T}"));
    FsaState noThread = (FsaState) cc.getStartState();
    assertEquals("NoThread", noThread.getName());
    // From NoThread, a lock or unwait by a thread makes that thread the owner, while availLock
    // leaves the lock with no owner.
    assertEquals("[{Main, L, availLock}->NoThread, {Main, L, lock}->Main, {Main, L, unwait}->Main, "
      + "{T, L, availLock}->NoThread, {T, L, lock}->T, {T, L, unwait}->T]", moves(noThread));
    FsaState main = null;
    // Finds the state that Main's lock leads to.
    for (Enumeration transitions = noThread.getNextTransitions(); transitions.hasMoreElements();) {
      FsaTransitionInterface transition = (FsaTransitionInterface) transitions.nextElement();
      if (transition.getLabel().toString().equals("{Main, L, lock}")) {
        main = (FsaState) transition.getTo();
      }
    }
    // From Main, only Main's unlock or wait frees the lock; T's notAvailLock keeps Main as the
    // owner.
    assertEquals("[{Main, L, unlock}->NoThread, {Main, L, wait}->NoThread, {T, L, notAvailLock}->Main]",
      moves(main));
    String file = dir.resolve("owner.cc").toString();
    BuildCC.main(new String[] {"-cc_spec", "ownerCC L {Main,T}", "-cc", file});
    // Only checks that the written file is non-empty.
    assertTrue(dir.resolve("owner.cc").toFile().length() > 0);
  }
}
