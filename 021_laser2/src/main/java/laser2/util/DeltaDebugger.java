package laser2.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Delta debugging (ddmin): finds a 1-minimal subset of changes for which
 * the test passes, that is on which runTest returns false.
 */
public class DeltaDebugger {
  /** Runs ddmin from the tester's full set of changes, which must pass.
   * @param tester the test.
   * @param verbose print each step.
   * @param complements also test the complements of the subsets.
   * @return a 1-minimal passing subset of the changes.
   * @throws DeltaDebuggerException the test cannot be run.
   */
  public static java.util.Set runDeltaDebugger(AbstractDeltaDebuggerTester tester,
      boolean verbose, boolean complements) throws DeltaDebuggerException {
    List changes = new ArrayList(tester.getChanges());
    int n = 2;
    while (changes.size() >= 2) {
      List subsets = split(changes, n);
      boolean reduced = false;
      for (int i = 0; i < subsets.size() && !reduced; i++) {
        List subset = (List)subsets.get(i);
        if (test(tester, subset, verbose)) {
          changes = subset;
          n = 2;
          reduced = true;
        }
      }
      for (int i = 0; complements && i < subsets.size() && !reduced; i++) {
        List complement = new ArrayList(changes);
        complement.removeAll((List)subsets.get(i));
        if (test(tester, complement, verbose)) {
          changes = complement;
          n = Math.max(n - 1, 2);
          reduced = true;
        }
      }
      if (!reduced) {
        if (n >= changes.size()) {
          break;
        }
        n = Math.min(changes.size(), 2 * n);
      }
    }
    return new HashSet(changes);
  }

  private static boolean test(AbstractDeltaDebuggerTester tester, List changes,
      boolean verbose) throws DeltaDebuggerException {
    boolean fails = tester.runTest(new HashSet(changes));
    if (verbose) {
      System.out.println("Delta debugger: " + changes.size() + " changes, "
        + (fails ? "fails" : "passes"));
    }
    return !fails;
  }

  private static List split(List changes, int n) {
    List subsets = new ArrayList();
    int start = 0;
    for (int i = 0; i < n; i++) {
      int end = start + (changes.size() - start) / (n - i);
      subsets.add(new ArrayList(changes.subList(start, end)));
      start = end;
    }
    return subsets;
  }
}
