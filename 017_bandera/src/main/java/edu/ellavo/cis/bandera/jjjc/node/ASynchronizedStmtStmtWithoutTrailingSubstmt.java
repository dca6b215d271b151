/*
 * Represents a synchronized statement as one kind of statement without a trailing substatement,
 * owning that statement subtree as its sole child. The setter keeps the subtree's parent pointer
 * matched to this field, and replaceChild, the argument constructor and clone go through it.
 */
package edu.ellavo.cis.bandera.jjjc.node;

import ca.mcgill.sable.util.Switch;

import edu.ellavo.cis.bandera.jjjc.analysis.Analysis;

public final class ASynchronizedStmtStmtWithoutTrailingSubstmt extends PStmtWithoutTrailingSubstmt
{
    private POneSynchronizedStmt _oneSynchronizedStmt_;

    public ASynchronizedStmtStmtWithoutTrailingSubstmt()
    {
    }

    public ASynchronizedStmtStmtWithoutTrailingSubstmt(POneSynchronizedStmt _oneSynchronizedStmt_)
    {
        setOneSynchronizedStmt(_oneSynchronizedStmt_);

    }

    public void apply(Switch sw)
    {
        ((Analysis) sw).caseASynchronizedStmtStmtWithoutTrailingSubstmt(this);
    }

    /**
     * The copy is made through the argument constructor, so the cloned child is parented to the
     * new node rather than this one.
     */
    public Object clone()
    {
        return new ASynchronizedStmtStmtWithoutTrailingSubstmt((POneSynchronizedStmt) cloneNode(_oneSynchronizedStmt_));
    }

    public POneSynchronizedStmt getOneSynchronizedStmt()
    {
        return _oneSynchronizedStmt_;
    }

    void removeChild(Node child)
    {
        if(_oneSynchronizedStmt_ == child)
        {
            _oneSynchronizedStmt_ = null;
            return;
        }

    }

    void replaceChild(Node oldChild, Node newChild)
    {
        if(_oneSynchronizedStmt_ == oldChild)
        {
            setOneSynchronizedStmt((POneSynchronizedStmt) newChild);
            return;
        }

    }

    /**
     * Passing null just detaches the current child and leaves the field empty.
     */
    public void setOneSynchronizedStmt(POneSynchronizedStmt node)
    {
        if(_oneSynchronizedStmt_ != null)
        {
            _oneSynchronizedStmt_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        _oneSynchronizedStmt_ = node;
    }

    public String toString()
    {
        return ""
            + toString(_oneSynchronizedStmt_);
    }

}
