/*
 * Models a left-recursive list of statement expressions: a shorter list, a comma token, then one
 * more statement expression. A three-item list a, b, c thus nests as the list for a, b, followed
 * by the comma and c. Each of the three children has its own setter that detaches the old child,
 * pulls the new one from its prior parent and reparents it here. The constructor calls them in
 * field order, and replaceChild and clone reuse them.
 */
package edu.ellavo.cis.bandera.jjjc.node;

import ca.mcgill.sable.util.Switch;

import edu.ellavo.cis.bandera.jjjc.analysis.Analysis;

public final class AStmtExpListStmtExpList extends PStmtExpList
{
    private PStmtExpList _stmtExpList_;
    private TComma _comma_;
    private PStmtExp _stmtExp_;

    public AStmtExpListStmtExpList()
    {
    }

    public AStmtExpListStmtExpList(PStmtExpList _stmtExpList_, TComma _comma_, PStmtExp _stmtExp_)
    {
        setStmtExpList(_stmtExpList_);

        setComma(_comma_);

        setStmtExp(_stmtExp_);

    }

    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAStmtExpListStmtExpList(this);
    }

    public Object clone()
    {
        return new AStmtExpListStmtExpList((PStmtExpList) cloneNode(_stmtExpList_), (TComma) cloneNode(_comma_), (PStmtExp) cloneNode(_stmtExp_));
    }

    public TComma getComma()
    {
        return _comma_;
    }

    public PStmtExp getStmtExp()
    {
        return _stmtExp_;
    }

    public PStmtExpList getStmtExpList()
    {
        return _stmtExpList_;
    }

    /**
     * Tests the fields in declaration order and stops at the first identity match, so at most one
     * field is cleared per call; a node that is not a child changes nothing.
     */
    void removeChild(Node child)
    {
        if(_stmtExpList_ == child)
        {
            _stmtExpList_ = null;
            return;
        }

        if(_comma_ == child)
        {
            _comma_ = null;
            return;
        }

        if(_stmtExp_ == child)
        {
            _stmtExp_ = null;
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

        if(_comma_ == oldChild)
        {
            setComma((TComma) newChild);
            return;
        }

        if(_stmtExp_ == oldChild)
        {
            setStmtExp((PStmtExp) newChild);
            return;
        }

    }

    public void setComma(TComma node)
    {
        if(_comma_ != null)
        {
            _comma_.parent(null);
        }

        if(node != null)
        {
            // Without this removal the comma would stay a child of its old parent as well as this
            // one.
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        _comma_ = node;
    }

    public void setStmtExp(PStmtExp node)
    {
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

    /**
     * Renders the children in field order (list, comma, expression), matching the constructor's
     * argument order.
     */
    public String toString()
    {
        return ""
            + toString(_stmtExpList_)
            + toString(_comma_)
            + toString(_stmtExp_);
    }

}
