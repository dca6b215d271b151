package edu.ellavo.cis.bandera.bir;

import ca.mcgill.sable.util.Switch;

/**
 * A step that changes nothing and marks a point of the run, written
 * <code>print()</code>.
 */
public class PrintAction extends AbstractAction {
    public void apply (Switch sw) {
        ((ExprSwitch) sw).casePrintAction(this);
    }

    public String toString () {
        return "print()";
    }
}
