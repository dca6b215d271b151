/*
 * Holds what Bogor needs to undo one event step on the goal model: the goal tree, that step's
 * change list, the organization, and the node, state, thread and scheduling info of the
 * transition. backtrack hands the change list and organization to the goal tree's own backtrack.
 * clone copies the record for a cloned search state.
 */
package edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel;

import edu.ellavo.cis.macr.goalmodel.GoalSpecification;
import edu.ellavo.cis.macr.organization.model.Organization;
import edu.ellavo.cis.projects.bogor.ast.Node;
import edu.ellavo.cis.projects.bogor.module.ISchedulingStrategyInfo;
import edu.ellavo.cis.projects.bogor.module.backtrack.IActionBacktrackingInfo;
import edu.ellavo.cis.projects.bogor.module.backtrack.ITransformationBacktrackingInfo;
import edu.ellavo.cis.projects.bogor.module.state.IState;

import java.util.Map;

public class EventBacktrackingInfo implements IEventBacktrackingInfo
{

    ITransformationBacktrackingInfo parent;
    GoalInstanceTreeExtension<GoalInstanceExtension> model;
    ExtendedChangeList changList;
    Organization<GoalSpecification, GoalInstanceExtension> org;
    Node node;
    int stateId;
    int threadId;
    ISchedulingStrategyInfo ssi;

    public EventBacktrackingInfo(ITransformationBacktrackingInfo parent,
        GoalInstanceTreeExtension<GoalInstanceExtension> model,
        ExtendedChangeList changeList,
        Organization<GoalSpecification, GoalInstanceExtension> org,
        Node node, int stateId, int threadId, ISchedulingStrategyInfo ssi)
    {
        this.parent = parent;
        this.model = model;
        this.org = org;
        this.changList = changeList;
        this.node = node;
        this.stateId = stateId;
        this.threadId = threadId;
        this.ssi = ssi;
    }

    /**
     * Empty constructor for clone, which fills the fields directly.
     */
    public EventBacktrackingInfo()
    {
    }

    public ITransformationBacktrackingInfo getParent()
    {
        return parent;
    }

    public Node getNode()
    {
        return node;
    }

    public ISchedulingStrategyInfo getSchedulingStrategyInfo()
    {
        return ssi;
    }

    public int getStateId()
    {
        return stateId;
    }

    public int getThreadId()
    {
        return threadId;
    }

    public void backtrack(IState state)
    {
        model.backtrack(changList, org);
    }

    public IActionBacktrackingInfo clone(Map<Object, Object> cloneMap)
    {
        // cloneMap memoizes copies, so an object reached twice in one clone pass maps to a single
        // copy. The new record is stored before its fields are cloned, so a cycle leading back to
        // it finds it and stops.
        EventBacktrackingInfo bi =
            (EventBacktrackingInfo) cloneMap.get(this);

        if (bi != null)
        {
            return bi;
        }

        bi = new EventBacktrackingInfo();
        cloneMap.put(this, bi);
        bi.model = model.clone(cloneMap);
        bi.node = node;
        bi.parent = parent.clone(cloneMap);
        bi.model = model.clone(cloneMap);
        bi.ssi = ssi.clone(cloneMap);
        // The change list, organization and node are shared by reference with the copy, while the
        // tree, parent and scheduling info are cloned through the same map.
        bi.changList = changList;
        bi.org = org;
        bi.stateId = stateId;
        bi.threadId = threadId;

        return bi;
    }

    public void dispose()
    {
    }
}
