/*
 * Unary-expression node that wraps one PUnaryNotPlusMinusExp child. Every child change goes
 * through setUnaryNotPlusMinusExp, which keeps parent links in step. removeChild only clears the
 * slot, and replaceChild reuses the setter so that the new child is re-parented.
 */
package edu.ellavo.cis.bandera.specification.predicate.node;

import edu.ellavo.cis.bandera.specification.predicate.analysis.Analysis;

public final class AUnaryNotPlusMinusUnaryExp extends PUnaryExp
{
    private PUnaryNotPlusMinusExp _unaryNotPlusMinusExp_;

    public AUnaryNotPlusMinusUnaryExp()
    {
    }

    public AUnaryNotPlusMinusUnaryExp(
            PUnaryNotPlusMinusExp _unaryNotPlusMinusExp_)
    {
        setUnaryNotPlusMinusExp(_unaryNotPlusMinusExp_);
    }

    /**
     * Throws ClassCastException if the visitor is not an Analysis.
     */
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAUnaryNotPlusMinusUnaryExp(this);
    }

    public Object clone()
    {
        return new AUnaryNotPlusMinusUnaryExp(
                (PUnaryNotPlusMinusExp) cloneNode(_unaryNotPlusMinusExp_));
    }

    public PUnaryNotPlusMinusExp getUnaryNotPlusMinusExp()
    {
        return _unaryNotPlusMinusExp_;
    }

    void removeChild(Node child)
    {
        if(_unaryNotPlusMinusExp_ == child)
        {
            // Only the slot is cleared here; the caller, such as the setter, resets the removed
            // child's parent link.
            _unaryNotPlusMinusExp_ = null;
            return;
        }

    }

    void replaceChild(Node oldChild, Node newChild)
    {
        if(_unaryNotPlusMinusExp_ == oldChild)
        {
            // A replacement of another type throws ClassCastException, and an oldChild that is not
            // the current child is ignored.
            setUnaryNotPlusMinusExp((PUnaryNotPlusMinusExp) newChild);
            return;
        }

    }

    public void setUnaryNotPlusMinusExp(PUnaryNotPlusMinusExp node)
    {
        if(_unaryNotPlusMinusExp_ != null)
        {
            _unaryNotPlusMinusExp_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        _unaryNotPlusMinusExp_ = node;
    }

    public String toString()
    {
        return "" + toString(_unaryNotPlusMinusExp_);
    }

}
