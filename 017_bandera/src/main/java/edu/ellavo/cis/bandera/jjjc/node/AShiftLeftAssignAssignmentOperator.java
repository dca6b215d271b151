/*
 * Wraps one shift-left-assign token as one alternative of an assignment operator in the syntax
 * tree, keeping the token's parent link in step with the field. The setter is the single place a
 * token gets attached; the argument constructor, replaceChild and clone all go through it, while
 * removeChild only clears the field.
 */
package edu.ellavo.cis.bandera.jjjc.node;

import ca.mcgill.sable.util.Switch;

import edu.ellavo.cis.bandera.jjjc.analysis.Analysis;

public final class AShiftLeftAssignAssignmentOperator extends PAssignmentOperator
{
    private TShiftLeftAssign _shiftLeftAssign_;

    public AShiftLeftAssignAssignmentOperator()
    {
    }

    public AShiftLeftAssignAssignmentOperator(TShiftLeftAssign _shiftLeftAssign_)
    {
        setShiftLeftAssign(_shiftLeftAssign_);

    }

    /**
     * Double dispatch: the Switch is cast to Analysis, so passing any other kind of Switch fails
     * with a ClassCastException.
     */
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAShiftLeftAssignAssignmentOperator(this);
    }

    public Object clone()
    {
        return new AShiftLeftAssignAssignmentOperator((TShiftLeftAssign) cloneNode(_shiftLeftAssign_));
    }

    public TShiftLeftAssign getShiftLeftAssign()
    {
        return _shiftLeftAssign_;
    }

    void removeChild(Node child)
    {
        if(_shiftLeftAssign_ == child)
        {
            _shiftLeftAssign_ = null;
            return;
        }

    }

    void replaceChild(Node oldChild, Node newChild)
    {
        if(_shiftLeftAssign_ == oldChild)
        {
            setShiftLeftAssign((TShiftLeftAssign) newChild);
            return;
        }

    }

    public void setShiftLeftAssign(TShiftLeftAssign node)
    {
        // Unhook the outgoing token first, so it does not keep pointing at this node after being
        // replaced.
        if(_shiftLeftAssign_ != null)
        {
            _shiftLeftAssign_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        _shiftLeftAssign_ = node;
    }

    public String toString()
    {
        return ""
            + toString(_shiftLeftAssign_);
    }

}
