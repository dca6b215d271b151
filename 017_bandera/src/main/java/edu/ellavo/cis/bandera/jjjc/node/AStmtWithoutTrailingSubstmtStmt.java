/*
 * Lets a statement that has no trailing substatement stand as a general statement, holding that
 * inner statement as its single child. setStmtWithoutTrailingSubstmt keeps the parent links: it
 * releases the current child, takes the new one from its former parent and claims it. replaceChild
 * and clone depend on it, removeChild only forgets the reference, and apply hands the node to the
 * matching case method of Analysis.
 */
package edu.ellavo.cis.bandera.jjjc.node;

import ca.mcgill.sable.util.Switch;

import edu.ellavo.cis.bandera.jjjc.analysis.Analysis;

public final class AStmtWithoutTrailingSubstmtStmt extends PStmt
{
    private PStmtWithoutTrailingSubstmt _stmtWithoutTrailingSubstmt_;

    public AStmtWithoutTrailingSubstmtStmt()
    {
    }

    public AStmtWithoutTrailingSubstmtStmt(PStmtWithoutTrailingSubstmt _stmtWithoutTrailingSubstmt_)
    {
        setStmtWithoutTrailingSubstmt(_stmtWithoutTrailingSubstmt_);

    }

    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAStmtWithoutTrailingSubstmtStmt(this);
    }

    public Object clone()
    {
        return new AStmtWithoutTrailingSubstmtStmt((PStmtWithoutTrailingSubstmt) cloneNode(_stmtWithoutTrailingSubstmt_));
    }

    public PStmtWithoutTrailingSubstmt getStmtWithoutTrailingSubstmt()
    {
        return _stmtWithoutTrailingSubstmt_;
    }

    void removeChild(Node child)
    {
        if(_stmtWithoutTrailingSubstmt_ == child)
        {
            _stmtWithoutTrailingSubstmt_ = null;
            return;
        }

    }

    /**
     * A child not held here is ignored; on a match, the cast throws a ClassCastException if
     * newChild is not a PStmtWithoutTrailingSubstmt.
     */
    void replaceChild(Node oldChild, Node newChild)
    {
        if(_stmtWithoutTrailingSubstmt_ == oldChild)
        {
            setStmtWithoutTrailingSubstmt((PStmtWithoutTrailingSubstmt) newChild);
            return;
        }

    }

    public void setStmtWithoutTrailingSubstmt(PStmtWithoutTrailingSubstmt node)
    {
        if(_stmtWithoutTrailingSubstmt_ != null)
        {
            _stmtWithoutTrailingSubstmt_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        _stmtWithoutTrailingSubstmt_ = node;
    }

    public String toString()
    {
        return ""
            + toString(_stmtWithoutTrailingSubstmt_);
    }

}
