/*
 * Places a statement with no trailing substatement under the no-short-if statement category,
 * holding it as the only child. Keeping one parent per node is the setter's job: it resets the
 * outgoing child's parent, removes the incoming node from its old parent and marks this node as
 * the new parent. The constructor, replaceChild and clone pass through it; removeChild merely
 * nulls the field.
 */
package edu.ellavo.cis.bandera.jjjc.node;

import ca.mcgill.sable.util.Switch;

import edu.ellavo.cis.bandera.jjjc.analysis.Analysis;

public final class AStmtWithoutTrailingSubstmtStmtNoShortIf extends PStmtNoShortIf
{
    private PStmtWithoutTrailingSubstmt _stmtWithoutTrailingSubstmt_;

    public AStmtWithoutTrailingSubstmtStmtNoShortIf()
    {
    }

    public AStmtWithoutTrailingSubstmtStmtNoShortIf(PStmtWithoutTrailingSubstmt _stmtWithoutTrailingSubstmt_)
    {
        setStmtWithoutTrailingSubstmt(_stmtWithoutTrailingSubstmt_);

    }

    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAStmtWithoutTrailingSubstmtStmtNoShortIf(this);
    }

    public Object clone()
    {
        return new AStmtWithoutTrailingSubstmtStmtNoShortIf((PStmtWithoutTrailingSubstmt) cloneNode(_stmtWithoutTrailingSubstmt_));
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
            // Example: moving a statement from node P to this one first has P null its field via
            // removeChild, then this node claims it, so only one parent refers to it.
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
