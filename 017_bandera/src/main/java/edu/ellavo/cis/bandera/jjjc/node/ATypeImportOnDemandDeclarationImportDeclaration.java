/*
 * Holds an on-demand type import declaration as one alternative of an import declaration, owning
 * that subtree as its only child. setOneTypeImportOnDemandDeclaration releases the current child,
 * then pulls the new one off any former parent before claiming it. The argument constructor,
 * replaceChild and clone lean on it, removeChild only clears the field, and toString prints the
 * child alone.
 */
package edu.ellavo.cis.bandera.jjjc.node;

import ca.mcgill.sable.util.Switch;

import edu.ellavo.cis.bandera.jjjc.analysis.Analysis;

public final class ATypeImportOnDemandDeclarationImportDeclaration extends PImportDeclaration
{
    private POneTypeImportOnDemandDeclaration _oneTypeImportOnDemandDeclaration_;

    public ATypeImportOnDemandDeclarationImportDeclaration()
    {
    }

    public ATypeImportOnDemandDeclarationImportDeclaration(POneTypeImportOnDemandDeclaration _oneTypeImportOnDemandDeclaration_)
    {
        setOneTypeImportOnDemandDeclaration(_oneTypeImportOnDemandDeclaration_);

    }

    /**
     * Dispatch requires sw to be an Analysis; the cast fails with a ClassCastException for any
     * other Switch.
     */
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseATypeImportOnDemandDeclarationImportDeclaration(this);
    }

    public Object clone()
    {
        return new ATypeImportOnDemandDeclarationImportDeclaration((POneTypeImportOnDemandDeclaration) cloneNode(_oneTypeImportOnDemandDeclaration_));
    }

    public POneTypeImportOnDemandDeclaration getOneTypeImportOnDemandDeclaration()
    {
        return _oneTypeImportOnDemandDeclaration_;
    }

    void removeChild(Node child)
    {
        if(_oneTypeImportOnDemandDeclaration_ == child)
        {
            _oneTypeImportOnDemandDeclaration_ = null;
            return;
        }

    }

    void replaceChild(Node oldChild, Node newChild)
    {
        if(_oneTypeImportOnDemandDeclaration_ == oldChild)
        {
            setOneTypeImportOnDemandDeclaration((POneTypeImportOnDemandDeclaration) newChild);
            return;
        }

    }

    public void setOneTypeImportOnDemandDeclaration(POneTypeImportOnDemandDeclaration node)
    {
        if(_oneTypeImportOnDemandDeclaration_ != null)
        {
            _oneTypeImportOnDemandDeclaration_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            // If node was already this node's child, removeChild above has nulled the field and
            // the assignment below restores it, so setting the same child again leaves things
            // unchanged.
            node.parent(this);
        }

        _oneTypeImportOnDemandDeclaration_ = node;
    }

    public String toString()
    {
        return ""
            + toString(_oneTypeImportOnDemandDeclaration_);
    }

}
