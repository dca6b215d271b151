package laser2.util;

/**
 * The test run by DeltaDebugger on subsets of a set of changes.
 */
public abstract class AbstractDeltaDebuggerTester {
  /** Returns the full set of changes.
   * @return the changes.
   */
  public abstract java.util.Set getChanges();

  /** Runs the test on some of the changes.
   * @param changes the changes applied.
   * @return <code>true</code> if the test fails; DeltaDebugger keeps the
   * subsets on which it passes.
   * @throws DeltaDebuggerException the test cannot be run.
   */
  public abstract boolean runTest(java.util.Set changes)
    throws DeltaDebuggerException;
}
