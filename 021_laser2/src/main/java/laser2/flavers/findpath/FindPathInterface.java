package laser2.flavers.findpath;

import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.util.argument.Arguments;

/**
 * FindPathInterface is the interface that all FindPath implementations
 *        implement.  A FindPath object is able to perform
 *        reachability search of an FSA, and generate a witness that the FSA
 *        accepts.
 */
public interface FindPathInterface {
  
  /**
   * Returns the Arguments map that fully describes all options I understand
   *   in my initialize() method.
   * <br>
   * Specifically, each key in my argument map is a command option that I
   *   understand; the doc in the Argument object specifies whether this
   *   option has a value, and what that value means.
   *
   * @return the Arguments map that describes my options
   */
  public Arguments getArguments();

  /**
   * Initialize this algorithm on the specified analysis problem, with the
   *   specified options.
   *
   * @param analysisProblem the AbstractAnalysisProblem on which to operate
   * @param options the Argument (the options) to be used by this allgorithm
   * @throws FindPathException if unable to init with these options
   */
  public void initialize(AbstractAnalysisProblem analysisProblem,
                         Arguments options) throws FindPathException;

  /**
   * Performs the search and returns the next witness found
   *
   * @return the next witness found by this algorithm
   * @throws FindPathException if the pathfinding code has problems
   */
  public FindPathResults getNextPath() throws FindPathException;
}
