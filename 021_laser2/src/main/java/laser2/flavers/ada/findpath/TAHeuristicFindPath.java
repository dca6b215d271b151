package laser2.flavers.ada.findpath;

import laser2.flavers.findpath.genericfindpath.GenericFindPath;

/**
   The find path implementation that uses TA-influenced heuristics
   i.e. <code>TAHeuristic</code>.
 */

public class TAHeuristicFindPath
extends GenericFindPath {

  /**
   * Installs the queueing method that selects TAHeuristic as its heuristic.
   */
  public TAHeuristicFindPath () {
    super(new TAHeuristicQueueingMethod());
  }
}
