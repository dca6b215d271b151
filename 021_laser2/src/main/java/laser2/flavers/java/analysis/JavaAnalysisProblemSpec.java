/*
 * Describes a Java analysis problem on top of a JavaTfgSpec that it registers itself with. When
 * the Bext translation system or front-end options change, it keeps the constraint specs in step
 * with the translation variable table. Specs synthesized from that table are left out of test-case
 * output. getAllConstraintSpecs gathers the specs the program implies: those from the table, a
 * lock automaton per lock, a thread status spec per task other than the main routine, and a task
 * automaton per task when there are several.
 */
package laser2.flavers.java.analysis;

import java.io.IOException;
import java.io.Writer;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import laser2.flavers.analysis.AbstractAnalysisProblemSpec;
import laser2.flavers.analysis.AbstractArtifactBuilder;
import laser2.flavers.analysis.AbstractTfgSpec;
import laser2.flavers.constraint.ConstraintSpecInterface;
import laser2.flavers.java.bext.Bext;
import laser2.flavers.java.cc.CCException;
import laser2.flavers.java.cc.ThreadStatusCCSpec;
import laser2.flavers.java.lockta.LockTASpec;
import laser2.flavers.java.tfg.translator.FlaversTransVarTable;
import laser2.flavers.java.util.JavaFEOptions;
import laser2.flavers.tabuilder.TASpec;

public class JavaAnalysisProblemSpec extends AbstractAnalysisProblemSpec {

	public JavaAnalysisProblemSpec(final String name, final Map propertySpecs, final Set constraintSpecs, final JavaTfgSpec tfgSpec) {
		super( name, propertySpecs, constraintSpecs, tfgSpec );
		// Links the flow graph spec back to this problem spec, so both constructors leave the two
		// objects referring to each other.
		getJavaTfgSpec().setJavaAnalysisProblemSpec( this );
	}

	public JavaAnalysisProblemSpec(final String name, final Map propertySpecs, final Set constraintSpecs, final JavaModelSpec modelSpec, final Bext bextTransSystem, final JavaFEOptions javaFEOptions) {
		this( name, propertySpecs, constraintSpecs, new JavaTfgSpec( modelSpec, bextTransSystem, javaFEOptions ) );
	}

	/**
	 * Compares the specs derived from the old Bext and options with those of the current table:
	 * old {A,B} and new {B,C} adds C, removes A and leaves B alone; a null old Bext means every
	 * new spec is added, and a null current table means every old one is removed.
	 */
	protected void updateConstraintSpecs(Bext oldBextTransSystem, JavaFEOptions oldJavaFEOptions) {
		FlaversTransVarTable oldFlaversTransVarTable = null;
		FlaversTransVarTable newFlaversTransVarTable = getJavaTfgSpec().getFlaversTransVarTable();
		// TreeSet needs the specs to be mutually comparable; set differences rely on that
		// ordering.
		Set oldConstraintSpecs = new TreeSet();
		Set newConstraintSpecs = new TreeSet();
		if ( oldBextTransSystem != null ) {
			oldFlaversTransVarTable = FlaversTransVarTable.build( oldBextTransSystem, oldJavaFEOptions );
			oldConstraintSpecs.addAll( oldFlaversTransVarTable.getConstraintSpecs() );
		}
		if ( newFlaversTransVarTable != null ) {
			newConstraintSpecs.addAll( newFlaversTransVarTable.getConstraintSpecs() );
		}

		Set addedConstraintSpecs = new TreeSet( newConstraintSpecs );
		addedConstraintSpecs.removeAll( oldConstraintSpecs );

		for ( Iterator constraintSpecsItr = addedConstraintSpecs.iterator(); constraintSpecsItr.hasNext(); ) {
			ConstraintSpecInterface currentConstraintSpec = (ConstraintSpecInterface) constraintSpecsItr.next();
			addConstraintSpec(currentConstraintSpec);
		}
		
		Set removedConstraintSpecs = new TreeSet( oldConstraintSpecs );
		removedConstraintSpecs.removeAll( newConstraintSpecs );

		for ( Iterator constraintSpecsItr = removedConstraintSpecs.iterator(); constraintSpecsItr.hasNext(); ) {
			ConstraintSpecInterface currentConstraintSpec = (ConstraintSpecInterface) constraintSpecsItr.next();
			removeConstraintSpec(currentConstraintSpec);
		}
	}

	public JavaTfgSpec getJavaTfgSpec() {
		return (JavaTfgSpec) getTfgSpec();
	}

	protected AbstractAnalysisProblemSpec createAnalysisProblemSpec(final String name, final Map propertySpecs, final Set constraintSpecs, final AbstractTfgSpec tfgSpec) {
		JavaTfgSpec javaTfgSpec = (JavaTfgSpec) tfgSpec;
		// Makes a fresh JavaTfgSpec from the given spec's model, Bext and options instead of
		// sharing the passed object.
		return new JavaAnalysisProblemSpec( name, propertySpecs, constraintSpecs, (JavaModelSpec) javaTfgSpec.getModelSpec(), javaTfgSpec.getBextTransSystem(), javaTfgSpec.getJavaFEOptions() );
	}

	/**
	 * Builds and returns an artifact builder for this specification.
	 * @return an artifact builder
	 */
	public AbstractArtifactBuilder getArtifactBuilder() {
		return new JavaArtifactBuilder();
	}

	public void toTestCase(final Writer out) throws IOException {
		super.toTestCase( out );
		// Front-end options are written after the base content, then the writer is flushed.
		getJavaTfgSpec().getJavaFEOptions().save( out );
		out.flush();
	}

	protected void toTestCase(final ConstraintSpecInterface constraintSpec, final Writer out) throws IOException {
		JavaTfgSpec tfgSpec = getJavaTfgSpec();
		FlaversTransVarTable varTable = tfgSpec.getFlaversTransVarTable();
		boolean isSynthesizedConstraintSpec = false;
		// A spec counts as synthesized when the translation variable table has a variable of the
		// same name; such specs are not written, since getAllConstraintSpecs rebuilds them from
		// the table.
		if ( varTable != null && varTable.getFlaversTransVar( constraintSpec.getName() ) != null ) {
			isSynthesizedConstraintSpec = true;
		}
		if ( varTable == null || ! isSynthesizedConstraintSpec ) {
			super.toTestCase( constraintSpec, out );
		}
	}

	public Set getAllConstraintSpecs() {
		// Insertion order is kept: table specs first, then lock automata, thread status specs and
		// task automata, with equal entries kept once.
		Set toReturn = new LinkedHashSet();
		JavaTfgSpec tfgSpec = getJavaTfgSpec();
		FlaversTransVarTable varTable = tfgSpec.getFlaversTransVarTable();
		if ( varTable != null ) {
			toReturn.addAll( varTable.getConstraintSpecs() );
		}
		Bext bextTransSystem = tfgSpec.getBextTransSystem();
		if ( bextTransSystem != null ) {
			for ( Iterator lockNamesItr = bextTransSystem.getLockNames().iterator(); lockNamesItr.hasNext(); ) {
				String currentLockName = (String) lockNamesItr.next();
				LockTASpec currentLockTASpec = new LockTASpec( currentLockName );
				toReturn.add( currentLockTASpec );
			}
		}

		for ( Iterator threadNames = tfgSpec.getTaskNames().iterator(); threadNames.hasNext(); ) {
			final String threadName = (String) threadNames.next();
			// The main routine gets no thread status spec; only the other tasks do.
			if ( ! tfgSpec.getMainRoutine().equals(threadName) ) {
				try {
					ThreadStatusCCSpec spec = new ThreadStatusCCSpec( threadName );
					toReturn.add( spec );
				}
				catch ( CCException e ) {
					// A CCException here becomes an unchecked internal error naming the thread, so
					// the method declares no checked exception.
					throw new laser2.util.InternalError(
							new StringBuilder( "Could not create ThreadStateConcurrencyConstraint for thread " ).
									append( threadName ).toString(), this, e );
				}
			}
		}

		// With tasks main and T1 the loop above adds a thread status spec for T1 only, and here a
		// task automaton is added for both; a single task gets none.
		if ( getTfgSpec().getTaskNames().size() > 1 ) {
			for ( Iterator taskNames = getTfgSpec().getTaskNames().iterator(); taskNames.hasNext();) {
				toReturn.add( new TASpec( (String) taskNames.next() ) );
			}
		}

		// Callers receive a read-only view and cannot add specs through it.
		return Collections.unmodifiableSet( toReturn );
	}

}
