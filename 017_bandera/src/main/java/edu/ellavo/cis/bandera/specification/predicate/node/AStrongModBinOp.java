/*
 * Tree node for a binary operator that holds one TStrongMod token child. The constructor, clone
 * and replaceChild all go through setStrongMod, so the child's parent link always matches the
 * slot; apply hands the node to an Analysis visitor.
 */
package edu.ellavo.cis.bandera.specification.predicate.node;

import edu.ellavo.cis.bandera.specification.predicate.analysis.Analysis;

public final class AStrongModBinOp extends PBinOp
{
    private TStrongMod _strongMod_;

    public AStrongModBinOp()
    {
    }

    public AStrongModBinOp(
            TStrongMod _strongMod_)
    {
        setStrongMod(_strongMod_);
    }

    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAStrongModBinOp(this);
    }

    public Object clone()
    {
        return new AStrongModBinOp(
                (TStrongMod) cloneNode(_strongMod_));
    }

    public TStrongMod getStrongMod()
    {
        return _strongMod_;
    }

    void removeChild(Node child)
    {
        if(_strongMod_ == child)
        {
            _strongMod_ = null;
            return;
        }

    }

    void replaceChild(Node oldChild, Node newChild)
    {
        if(_strongMod_ == oldChild)
        {
            setStrongMod((TStrongMod) newChild);
            return;
        }

    }

    public void setStrongMod(TStrongMod node)
    {
        // Detach the old child first so that it no longer points back at this node.
        if(_strongMod_ != null)
        {
            _strongMod_.parent(null);
        }

        if(node != null)
        {
            // A node has only one parent, so it is pulled from its old parent before it is
            // attached here.
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        _strongMod_ = node;
    }

    public String toString()
    {
        return "" + toString(_strongMod_);
    }

}
