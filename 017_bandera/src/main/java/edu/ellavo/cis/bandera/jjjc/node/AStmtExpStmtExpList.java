/*
 * Wraps a single statement expression as the one-item form of a statement-expression list. Its
 * setter keeps the expression's parent link consistent, and replaceChild, the argument constructor
 * and clone all route through it.
 */
package edu.ellavo.cis.bandera.jjjc.node;

import ca.mcgill.sable.util.Switch;

import edu.ellavo.cis.bandera.jjjc.analysis.Analysis;

public final class AStmtExpStmtExpList extends PStmtExpList
{
    private PStmtExp _stmtExp_;

    public AStmtExpStmtExpList()
    {
    }

    public AStmtExpStmtExpList(PStmtExp _stmtExp_)
    {
        setStmtExp(_stmtExp_);

    }

    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAStmtExpStmtExpList(this);
    }

    public Object clone()
    {
        return new AStmtExpStmtExpList((PStmtExp) cloneNode(_stmtExp_));
    }

    public PStmtExp getStmtExp()
    {
        return _stmtExp_;
    }

    void removeChild(Node child)
    {
        if(_stmtExp_ == child)
        {
            _stmtExp_ = null;
            return;
        }

    }

    void replaceChild(Node oldChild, Node newChild)
    {
        if(_stmtExp_ == oldChild)
        {
            setStmtExp((PStmtExp) newChild);
            return;
        }

    }

    public void setStmtExp(PStmtExp node)
    {
        // Clearing the outgoing expression's parent prevents a stale back-reference once another
        // expression takes its place.
        if(_stmtExp_ != null)
        {
            _stmtExp_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        _stmtExp_ = node;
    }

    public String toString()
    {
        return ""
            + toString(_stmtExp_);
    }

}
