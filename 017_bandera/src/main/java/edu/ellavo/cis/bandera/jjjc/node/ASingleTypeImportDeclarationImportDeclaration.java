/*
 * Holds one single-type import declaration subtree as one form of import declaration in the syntax
 * tree. Every attachment goes through setOneSingleTypeImportDeclaration, which keeps the child's
 * parent pointer and this field consistent. replaceChild and the argument constructor reuse it,
 * clone rebuilds through the constructor, and toString renders the lone child.
 */
package edu.ellavo.cis.bandera.jjjc.node;

import ca.mcgill.sable.util.Switch;

import edu.ellavo.cis.bandera.jjjc.analysis.Analysis;

public final class ASingleTypeImportDeclarationImportDeclaration extends PImportDeclaration
{
    private POneSingleTypeImportDeclaration _oneSingleTypeImportDeclaration_;

    public ASingleTypeImportDeclarationImportDeclaration()
    {
    }

    public ASingleTypeImportDeclarationImportDeclaration(POneSingleTypeImportDeclaration _oneSingleTypeImportDeclaration_)
    {
        setOneSingleTypeImportDeclaration(_oneSingleTypeImportDeclaration_);

    }

    public void apply(Switch sw)
    {
        ((Analysis) sw).caseASingleTypeImportDeclarationImportDeclaration(this);
    }

    public Object clone()
    {
        return new ASingleTypeImportDeclarationImportDeclaration((POneSingleTypeImportDeclaration) cloneNode(_oneSingleTypeImportDeclaration_));
    }

    public POneSingleTypeImportDeclaration getOneSingleTypeImportDeclaration()
    {
        return _oneSingleTypeImportDeclaration_;
    }

    /**
     * Clears the field only when the argument is the very object held, compared by identity; the
     * child's own parent link is left for the caller to reset.
     */
    void removeChild(Node child)
    {
        if(_oneSingleTypeImportDeclaration_ == child)
        {
            _oneSingleTypeImportDeclaration_ = null;
            return;
        }

    }

    void replaceChild(Node oldChild, Node newChild)
    {
        if(_oneSingleTypeImportDeclaration_ == oldChild)
        {
            setOneSingleTypeImportDeclaration((POneSingleTypeImportDeclaration) newChild);
            return;
        }

    }

    public void setOneSingleTypeImportDeclaration(POneSingleTypeImportDeclaration node)
    {
        if(_oneSingleTypeImportDeclaration_ != null)
        {
            _oneSingleTypeImportDeclaration_.parent(null);
        }

        if(node != null)
        {
            // Taking the node from its previous parent keeps two parents from holding it at once;
            // if that parent is this node, the field is nulled here and set again below.
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        _oneSingleTypeImportDeclaration_ = node;
    }

    public String toString()
    {
        return ""
            + toString(_oneSingleTypeImportDeclaration_);
    }

}
