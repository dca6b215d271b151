package laser2.flavers.java.analysis;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

import laser2.flavers.analysis.AbstractModelSpec;
import laser2.flavers.java.bext.BextSpec;
import laser2.flavers.java.util.JavaFEOptions;

/**
 * Model spec of a Java program: its IR spec is the spec of its Bext transition
 * system, and it carries the options of the Java front end.
 */
public class JavaModelSpec extends AbstractModelSpec {
	private JavaFEOptions javaFEOptions_;

	/**
	 * A null Bext spec means none; null options mean the defaults.
	 */
	public JavaModelSpec(String name, String mainRoutine, LinkedHashSet sourceSpecs,
			BextSpec bextTransSystemSpec, JavaFEOptions javaFEOptions) {
		super(name, mainRoutine, sourceSpecs, toIRSpecs(bextTransSystemSpec));
		javaFEOptions_ = (javaFEOptions == null) ? new JavaFEOptions() : javaFEOptions;
	}

	private static Set toIRSpecs(BextSpec bextTransSystemSpec) {
		Set IRSpecs = new TreeSet();
		if (bextTransSystemSpec != null) {
			IRSpecs.add(bextTransSystemSpec);
		}
		return IRSpecs;
	}

	/**
	 * Creates a model spec of same type as the current instance with given
	 * name, mainRoutine, source spec set and ir spec set, and the same options.
	 */
	protected AbstractModelSpec createModelSpec(String name, String mainRoutine,
			LinkedHashSet sourceSpecs, Set IRSpecs) {
		Iterator IRSpecsItr = (IRSpecs == null) ? null : IRSpecs.iterator();
		BextSpec bextTransSystemSpec = ((IRSpecsItr != null) && IRSpecsItr.hasNext()) ? (BextSpec) IRSpecsItr.next() : null;
		return new JavaModelSpec(name, mainRoutine, sourceSpecs, bextTransSystemSpec, getJavaFEOptions());
	}

	/**
	 * @return the spec of the Bext transition system, or null if there is none.
	 */
	public BextSpec getBextTransSystemSpec() {
		Iterator IRSpecsItr = getIRSpecs().iterator();
		return IRSpecsItr.hasNext() ? (BextSpec) IRSpecsItr.next() : null;
	}

	public JavaFEOptions getJavaFEOptions() {
		return javaFEOptions_;
	}

	public void setJavaFEOptions(JavaFEOptions javaFEOptions) {
		javaFEOptions_ = javaFEOptions;
	}

	/**
	 * @return the class BextSpec.
	 */
	public Class getIRSpecClass() {
		return BextSpec.class;
	}
}
