/*
 * Represents a throw statement as one kind of statement without a trailing substatement, owning
 * that throw statement as its sole child. Attachment goes through setOneThrowStmt so the child's
 * parent pointer follows the field, and apply forwards the node to Analysis.
 */
package edu.ellavo.cis.bandera.jjjc.node;

import ca.mcgill.sable.util.Switch;

import edu.ellavo.cis.bandera.jjjc.analysis.Analysis;

public final class AThrowStmtStmtWithoutTrailingSubstmt extends PStmtWithoutTrailingSubstmt
{
    private POneThrowStmt _oneThrowStmt_;

    public AThrowStmtStmtWithoutTrailingSubstmt()
    {
    }

    public AThrowStmtStmtWithoutTrailingSubstmt(POneThrowStmt _oneThrowStmt_)
    {
        setOneThrowStmt(_oneThrowStmt_);

    }

    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAThrowStmtStmtWithoutTrailingSubstmt(this);
    }

    public Object clone()
    {
        return new AThrowStmtStmtWithoutTrailingSubstmt((POneThrowStmt) cloneNode(_oneThrowStmt_));
    }

    public POneThrowStmt getOneThrowStmt()
    {
        return _oneThrowStmt_;
    }

    /**
     * Compares by identity, not equals; on a match the field is nulled, while the child's own
     * parent link stays for the caller to reset.
     */
    void removeChild(Node child)
    {
        if(_oneThrowStmt_ == child)
        {
            _oneThrowStmt_ = null;
            return;
        }

    }

    void replaceChild(Node oldChild, Node newChild)
    {
        if(_oneThrowStmt_ == oldChild)
        {
            setOneThrowStmt((POneThrowStmt) newChild);
            return;
        }

    }

    public void setOneThrowStmt(POneThrowStmt node)
    {
        if(_oneThrowStmt_ != null)
        {
            _oneThrowStmt_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        _oneThrowStmt_ = node;
    }

    /**
     * The empty-string prefix makes the result a String built from the single child's rendering.
     */
    public String toString()
    {
        return ""
            + toString(_oneThrowStmt_);
    }

}
