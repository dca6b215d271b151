/*
 * Adapts the generic analysis problem to Java programs by turning the Java concurrency constraints
 * (owner, reentrant count, thread status, waiting) into their indexed forms. Any other constraint
 * kind goes to the base class. The owner, reentrant-count and waiting forms share one critical
 * region table, built from the flow graph on first use. The text form adds the in-lined variables
 * of the flow graph to the base description.
 */
package laser2.flavers.java.analysis;

import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import laser2.flavers.analysis.AnalysisBuildException;
import laser2.flavers.analysis.AnalysisPrerequisiteException;
import laser2.flavers.analysis.AnalysisProblem;
import laser2.flavers.constraint.Constraint;
import laser2.flavers.indexedconstraint.IndexedConstraint;
import laser2.flavers.indexedfsa.IndexedFsaError;
import laser2.flavers.java.cc.OwnerCC;
import laser2.flavers.java.cc.ReentrantCountCC;
import laser2.flavers.java.cc.ThreadStatusCC;
import laser2.flavers.java.cc.WaitingCC;
import laser2.flavers.java.cc.indexedcc.IndexedOwnerCC;
import laser2.flavers.java.cc.indexedcc.IndexedReentrantCountCC;
import laser2.flavers.java.cc.indexedcc.IndexedThreadStatusCC;
import laser2.flavers.java.cc.indexedcc.IndexedWaitingCC;
import laser2.flavers.java.tfg.JavaTfg;
import laser2.flavers.java.tfg.analysis.CriticalRegionTable;
import laser2.flavers.java.tfg.analysis.CriticalRegionTableBuilder;
import laser2.graph.tfg.TfgInterface;
import laser2.graph.tfg.Variable;

public class JavaAnalysisProblem extends AnalysisProblem {

	/**
	 * Stays null until getCriticalRegionTable first runs, then holds that one table for every
	 * later indexing call.
	 */
	private CriticalRegionTable CRTable = null;

	public JavaAnalysisProblem
	(List properties, List constraints, List taskConstraints, TfgInterface tfg )
	throws AnalysisPrerequisiteException, AnalysisBuildException {
		super( properties, constraints, taskConstraints, tfg );
	}
	
	public CriticalRegionTable getCriticalRegionTable() {
		// Built lazily, so a problem whose constraints never need region data never pays for
		// building it; the cast requires the flow graph to be a JavaTfg.
		if( CRTable == null ) {
			CriticalRegionTableBuilder CRTableBuilder = new CriticalRegionTableBuilder();
			CRTable = CRTableBuilder.build( (JavaTfg) getTfg() );
		}
		return CRTable;
	}

	/**
	 * Chooses the indexed form by the constraint's runtime class, and wraps each IndexedFsaError
	 * in AnalysisBuildException so callers deal with one checked exception.
	 */
	public IndexedConstraint index(final Constraint constraint) throws AnalysisBuildException {
		IndexedConstraint ifsa = null;

		if ( constraint instanceof OwnerCC ) {
			try {
				ifsa = new IndexedOwnerCC((OwnerCC) constraint, getCriticalRegionTable());
			} catch (IndexedFsaError ife) {
				throw new AnalysisBuildException( ife );
			}
		}
		else if ( constraint instanceof ReentrantCountCC ) {
			try {
				ifsa = new IndexedReentrantCountCC((ReentrantCountCC) constraint, getCriticalRegionTable());
			} catch (IndexedFsaError ife) {
				throw new AnalysisBuildException( ife );
			}
		}
		else if ( constraint instanceof ThreadStatusCC ) {
			try {
				// Thread status indexing reads the flow graph directly, so it does not cause the
				// region table to be built.
				ifsa = new IndexedThreadStatusCC((ThreadStatusCC) constraint, (JavaTfg) getTfg());
			} catch (IndexedFsaError ife) {
				throw new AnalysisBuildException( ife );
			}
		}
		else if ( constraint instanceof WaitingCC ) {
			try {
				ifsa = new IndexedWaitingCC((WaitingCC) constraint, getCriticalRegionTable());
			} catch (IndexedFsaError ife) {
				throw new AnalysisBuildException( ife );
			}
		}
		else {
			ifsa = super.index( constraint );
		}

		return ifsa;
	}

	public String toString() {
		final String LS = System.getProperty("line.separator");
		List inlinedVars = ((JavaTfg) getTfg()).getInlinedVariables();
		StringBuffer toReturn = new StringBuffer( super.toString() );
		toReturn.append( new StringBuilder( "\tNumber of in-lined variables: " ).append( inlinedVars.size() ).append( LS ).toString() );
		toReturn.append( new StringBuilder( "\tIn-lined Variables:" ).append( LS ).toString() );
		// The TreeSet sorts names and merges duplicates, so two variables named x print one line
		// while the count above still reports 2.
		SortedSet inlinedVarNames = new TreeSet();
		for ( Iterator inlinedVarsItr = inlinedVars.iterator(); inlinedVarsItr.hasNext(); ) {
			Variable currentInlinedVar = (Variable) inlinedVarsItr.next();
			inlinedVarNames.add( currentInlinedVar.getName() );
		}
		for ( Iterator inlinedVarNamesItr = inlinedVarNames.iterator(); inlinedVarNamesItr.hasNext(); ) {
			toReturn.append( new StringBuilder( "\t\t" ).append( inlinedVarNamesItr.next() ).append( LS ).toString() );
		}
		// Taking the substring over the full length returns the buffer's whole contents as a
		// String.
		return toReturn.substring( 0, toReturn.length() );
	}

}
