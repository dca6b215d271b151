/*
 * Marker type for event backtracking info; declares no members of its own.
 */
package edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel;

import edu.ellavo.cis.projects.bogor.module.backtrack.IActionBacktrackingInfo;

public interface IEventBacktrackingInfo extends IActionBacktrackingInfo{
}
