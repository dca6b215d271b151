/*
 * Makes a list of statement expressions one alternative of a for-loop initialiser, owning that
 * list as its only child. Attaching runs through setStmtExpList, which also moves the list out of
 * any previous parent; removeChild just drops the reference.
 */
package edu.ellavo.cis.bandera.jjjc.node;

import ca.mcgill.sable.util.Switch;

import edu.ellavo.cis.bandera.jjjc.analysis.Analysis;

public final class AStmtExpListForInit extends PForInit
{
    private PStmtExpList _stmtExpList_;

    public AStmtExpListForInit()
    {
    }

    public AStmtExpListForInit(PStmtExpList _stmtExpList_)
    {
        setStmtExpList(_stmtExpList_);

    }

    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAStmtExpListForInit(this);
    }

    public Object clone()
    {
        // The copy is built through the one-argument constructor, so the copied list is parented
        // to the new node, not this one.
        return new AStmtExpListForInit((PStmtExpList) cloneNode(_stmtExpList_));
    }

    public PStmtExpList getStmtExpList()
    {
        return _stmtExpList_;
    }

    void removeChild(Node child)
    {
        if(_stmtExpList_ == child)
        {
            _stmtExpList_ = null;
            return;
        }

    }

    void replaceChild(Node oldChild, Node newChild)
    {
        if(_stmtExpList_ == oldChild)
        {
            setStmtExpList((PStmtExpList) newChild);
            return;
        }

    }

    public void setStmtExpList(PStmtExpList node)
    {
        if(_stmtExpList_ != null)
        {
            _stmtExpList_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        _stmtExpList_ = node;
    }

    public String toString()
    {
        // The leading empty string forces string concatenation, so the result is just the child's
        // rendering.
        return ""
            + toString(_stmtExpList_);
    }

}
