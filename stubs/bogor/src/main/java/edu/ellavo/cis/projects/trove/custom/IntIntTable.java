/* Stand-in for the primitive-collection tables of the model checker that loads 006's extension: an int-to-int table (passed, never read). */
package edu.ellavo.cis.projects.trove.custom;

public class IntIntTable {
}
