/*
 * Stand-in for the EPF method model type org.eclipse.epf.uma.WorkProductDescriptor, as 016_ape's
 * views call it.
 */
package org.eclipse.epf.uma;

/**
 * The use of a work product inside a process.
 */
public interface WorkProductDescriptor extends BreakdownElement {
}
