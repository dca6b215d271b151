package edu.ellavo.cis.bandera.bir;

/**
 * Base of the actions.
 */
public abstract class AbstractAction implements Action {
}
