package laser2.flavers.java.analysis;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

import laser2.flavers.analysis.AbstractModelSpec;
import laser2.flavers.analysis.AbstractTfgSpec;
import laser2.flavers.java.bext.Bext;
import laser2.flavers.java.tfg.translator.FlaversTransVarTable;
import laser2.flavers.java.util.JavaFEOptions;

/**
 * Class representing the specification of a Java task flow graph: the Bext
 * transition system it is translated from and the options of the translation.
 */
public class JavaTfgSpec extends AbstractTfgSpec {
	private JavaFEOptions javaFEOptions_;
	private JavaAnalysisProblemSpec javaAnalysisProblemSpec_;

	/**
	 * A null Bext means none; null options mean those of the model spec.
	 */
	public JavaTfgSpec(JavaModelSpec modelSpec, Bext bextTransSystem, JavaFEOptions javaFEOptions) {
		super(modelSpec, toIRs(bextTransSystem));
		javaFEOptions_ = (javaFEOptions == null) ? modelSpec.getJavaFEOptions() : javaFEOptions;
	}

	private static Set toIRs(Bext bextTransSystem) {
		Set IRs = new LinkedHashSet();
		if (bextTransSystem != null) {
			IRs.add(bextTransSystem);
		}
		return IRs;
	}

	/**
	 * Creates a tfg spec of same type as the current instance with given
	 * model spec and ir set.
	 */
	protected AbstractTfgSpec createTfgSpec(AbstractModelSpec modelSpec, Set IRs) {
		Iterator IRsItr = (IRs == null) ? null : IRs.iterator();
		Bext bextTransSystem = ((IRsItr != null) && IRsItr.hasNext()) ? (Bext) IRsItr.next() : null;
		return new JavaTfgSpec((JavaModelSpec) modelSpec, bextTransSystem, getJavaFEOptions());
	}

	/**
	 * @return the model spec as a java model spec.
	 */
	public JavaModelSpec getJavaModelSpec() {
		return (JavaModelSpec) getModelSpec();
	}

	/**
	 * @return the Bext transition system, or null if there is none.
	 */
	public Bext getBextTransSystem() {
		Iterator IRsItr = getIRs().iterator();
		return IRsItr.hasNext() ? (Bext) IRsItr.next() : null;
	}

	/**
	 * Replaces the Bext transition system.
	 */
	public void setBextTransSystem(Bext bextTransSystem) {
		Bext oldBextTransSystem = getBextTransSystem();
		if (oldBextTransSystem != null) {
			removeIR(oldBextTransSystem);
		}
		if (bextTransSystem != null) {
			addIR(bextTransSystem);
		}
	}

	public JavaFEOptions getJavaFEOptions() {
		return javaFEOptions_;
	}

	public void setJavaFEOptions(JavaFEOptions javaFEOptions) {
		javaFEOptions_ = javaFEOptions;
		getJavaModelSpec().setJavaFEOptions(javaFEOptions);
	}

	public JavaAnalysisProblemSpec getJavaAnalysisProblemSpec() {
		return javaAnalysisProblemSpec_;
	}

	public void setJavaAnalysisProblemSpec(JavaAnalysisProblemSpec javaAnalysisProblemSpec) {
		javaAnalysisProblemSpec_ = javaAnalysisProblemSpec;
	}

	/**
	 * @return the variables of the translation of the Bext transition system with the
	 * options, or null if there is no Bext transition system.
	 */
	public FlaversTransVarTable getFlaversTransVarTable() {
		Bext bextTransSystem = getBextTransSystem();
		return (bextTransSystem == null) ? null : FlaversTransVarTable.build(bextTransSystem, getJavaFEOptions());
	}

	/**
	 * @return the class Bext.
	 */
	public Class getIRClass() {
		return Bext.class;
	}

	/**
	 * @return the sorted, unmodifiable set of the thread names.
	 */
	public Set getTaskNames() {
		Set toReturn = new TreeSet();
		Bext bextTransSystem = getBextTransSystem();
		if (bextTransSystem != null) {
			toReturn.addAll(bextTransSystem.getBirThreadNames());
		}
		return Collections.unmodifiableSet(toReturn);
	}
}
