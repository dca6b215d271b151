package edu.ellavo.cis.bandera.bir;

import ca.mcgill.sable.util.Switch;

/**
 * A step that a transformation performs after its guard holds. Actions
 * are visited by an <code>ExprSwitch</code>.
 */
public interface Action {
    void apply (Switch sw);
}
