/*
 * Represents the star-assign operator alternative of an assignment operator, owning a single token
 * child whose parent pointer the setter maintains. apply dispatches to Analysis, clone rebuilds
 * the node around cloneNode of the token, and removeChild and replaceChild let the token's
 * previous parent hand it over.
 */
package edu.ellavo.cis.bandera.jjjc.node;

import ca.mcgill.sable.util.Switch;

import edu.ellavo.cis.bandera.jjjc.analysis.Analysis;

public final class AStarAssignAssignmentOperator extends PAssignmentOperator
{
    private TStarAssign _starAssign_;

    public AStarAssignAssignmentOperator()
    {
    }

    public AStarAssignAssignmentOperator(TStarAssign _starAssign_)
    {
        setStarAssign(_starAssign_);

    }

    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAStarAssignAssignmentOperator(this);
    }

    public Object clone()
    {
        return new AStarAssignAssignmentOperator((TStarAssign) cloneNode(_starAssign_));
    }

    public TStarAssign getStarAssign()
    {
        return _starAssign_;
    }

    void removeChild(Node child)
    {
        if(_starAssign_ == child)
        {
            _starAssign_ = null;
            return;
        }

    }

    /**
     * An oldChild that is not held here is ignored; a match goes through setStarAssign, so the new
     * token is detached from wherever it was and reparented here.
     */
    void replaceChild(Node oldChild, Node newChild)
    {
        if(_starAssign_ == oldChild)
        {
            setStarAssign((TStarAssign) newChild);
            return;
        }

    }

    public void setStarAssign(TStarAssign node)
    {
        if(_starAssign_ != null)
        {
            _starAssign_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        _starAssign_ = node;
    }

    public String toString()
    {
        return ""
            + toString(_starAssign_);
    }

}
