package laser2.flavers.java.analysis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import laser2.alphabet.Alphabet;
import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.analysis.AbstractAnalysisProblemSpec;
import laser2.flavers.analysis.AbstractArtifactBuilder;
import laser2.flavers.analysis.AbstractModelSpec;
import laser2.flavers.analysis.AbstractTfgSpec;
import laser2.flavers.analysis.AnalysisException;
import laser2.flavers.analysis.AnalysisPrerequisiteException;
import laser2.flavers.analysis.ArtifactBuildException;
import laser2.flavers.constraint.Constraint;
import laser2.flavers.constraint.ConstraintFileSpec;
import laser2.flavers.constraint.ConstraintSpecInterface;
import laser2.flavers.indexedconstraint.IndexedConstraint;
import laser2.flavers.indexedconstraint.IndexedConstraintSpecInterface;
import laser2.flavers.indexedfsa.IndexedFsaError;
import laser2.flavers.java.bext.Bext;
import laser2.flavers.java.bext.BextSpec;
import laser2.flavers.java.cc.AbstractCC;
import laser2.flavers.java.cc.AbstractCCSpec;
import laser2.flavers.java.cc.CCBuilder;
import laser2.flavers.java.cc.CCException;
import laser2.flavers.java.lockta.LockTABuilder;
import laser2.flavers.java.lockta.LockTASpec;
import laser2.flavers.java.mhp.JavaMhp;
import laser2.flavers.java.tabuilder.JavaTABuilder;
import laser2.flavers.java.testcase.JavaTestCaseParserStrategy;
import laser2.flavers.java.tfg.JavaTfg;
import laser2.flavers.java.tfg.analysis.CriticalRegionTable;
import laser2.flavers.java.tfg.refine.JavaAlphabetRefinementPolicy;
import laser2.flavers.java.tfg.refine.JavaStructuralRefinementPolicy;
import laser2.flavers.java.tfg.refine.VariableRefinement;
import laser2.flavers.java.tfg.translator.FlaversTransVarTable;
import laser2.flavers.java.util.JavaFEOptions;
import laser2.flavers.java.vabuilder.JavaVABuilder;
import laser2.flavers.tabuilder.TABuilder;
import laser2.flavers.tabuilder.TASpec;
import laser2.flavers.testcase.TestCaseParser;
import laser2.flavers.vabuilder.AbstractVABuilder;
import laser2.graph.GraphException;
import laser2.graph.RefinementPolicy;
import laser2.graph.tfg.MIPException;
import laser2.graph.tfg.TfgException;
import laser2.graph.tfg.TfgInterface;
import laser2.util.FileUtils;
import laser2.util.argument.ArgumentException;
import laser2.util.argument.ArgumentFormatException;
import laser2.util.argument.Arguments;
import laser2.util.argument.BooleanOption;

public class JavaArtifactBuilder extends AbstractArtifactBuilder {

	private CCBuilder ccBuilder_;
	private LockTABuilder lockTABuilder_;

	/**
	 * The parser gets the Java strategy, so Java-specific test case entries are recognized.
	 */
	protected TestCaseParser createTestCaseParser() {
		TestCaseParser parser = new TestCaseParser();
		parser.addStrategy(new JavaTestCaseParserStrategy());
		return parser;
	}

	protected AbstractVABuilder createVABuilder() {
		return new JavaVABuilder();
	}

	protected TABuilder createTABuilder() {
		return new JavaTABuilder();
	}

	/**
	 * The builder is created on first use and then reused for every CC built by this instance.
	 */
	protected CCBuilder getCCBuilder() {
		if (ccBuilder_ == null) {
			ccBuilder_ = new CCBuilder();
		}

		return ccBuilder_;
	}

	/**
	 * The builder is created on first use and then reused for every lock automaton built by this
	 * instance.
	 */
	protected LockTABuilder getLockTABuilder() {
		if (lockTABuilder_ == null) {
			lockTABuilder_ = new LockTABuilder();
		}

		return lockTABuilder_;
	}

	/**
	 * Creates a <code>JavaModelSpec</code> that contains an unparsed and
	 * unbuilt Java model.
	 *
	 * @param name
	 *            the name of the Java model
	 * @param mainRoutine
	 *            the main routine that starts the program
	 * @param sourceSpecs
	 *            the source file(s) or sourcepath that contain the Java model
	 * @param bextTransSystemSpec
	 *            the Bext transition system (optional)
	 * @param javaFEOpts
	 *            the options for the javaFE
	 */
	public JavaModelSpec createModelSpec(String name, String mainRoutine, LinkedHashSet sourceSpecs,
			BextSpec bextTransSystemSpec, JavaFEOptions javaFEOpts) throws ArtifactBuildException {
		return new JavaModelSpec(name, mainRoutine, sourceSpecs, bextTransSystemSpec, javaFEOpts);
	}

	/**
	 * Creates a <code>JavaTfgSpec</code> that contains an unparsed and unbuilt
	 * TFG.
	 *
	 * @param modelSpec
	 *            the specifications of the model from which the TFG is built
	 * @param bextTransSystem
	 *            the Bext transition system from which the TFG is built
	 * @param javaFEOpts
	 *            the options for the javaFE
	 */
	public JavaTfgSpec createTfgSpec(JavaModelSpec modelSpec, Bext bextTransSystem, JavaFEOptions javaFEOpts)
			throws ArtifactBuildException {
		return new JavaTfgSpec(modelSpec, bextTransSystem, javaFEOpts);
	}

	/**
	 * Creates a <code>JavaAnalysisProblemSpec</code> that contains an unparsed
	 * and unbuilt analysis problem.
	 *
	 * @param name
	 *            the name of the analysis problem which can be used as part of
	 *            any file names
	 * @param propertySpecs
	 *            the property specifications
	 * @param constraintSpecs
	 *            the constraint specifications
	 * @param tfgSpec
	 *            the specifications of TFG
	 */
	public JavaAnalysisProblemSpec createAnalysisProblemSpec(String name, Map propertySpecs, Set constraintSpecs,
			JavaTfgSpec tfgSpec) throws ArtifactBuildException {
		return new JavaAnalysisProblemSpec(name, propertySpecs, constraintSpecs, tfgSpec);
	}

	/**
	 * Builds the internal representation of a <a>CC</a> from its parsed
	 * equivalent.
	 *
	 * @param spec
	 *            the parsed specification of the CC
	 * @return the built CC
	 */
	public Constraint buildConstraint(AbstractCCSpec spec) throws ArtifactBuildException {
		AbstractCC currentCC = null;

		try {
			currentCC = getCCBuilder().build(spec);
		} catch (CCException cce) {
			throw new ArtifactBuildException(cce);
		}

		// The CC is persisted and visualized under its own name, so the file can later be read
		// back through the ConstraintFileSpec overload.
		makePersistent(currentCC, currentCC.getName());
		visualize(currentCC, currentCC.getName());

		return currentCC;
	}

	/**
	 * Reads in a persistent, built <code>CC</code> from a file. Specifications
	 * that do not name a CC are passed on to the superclass.
	 *
	 * @param filespec
	 *            the file specification which contains the name of the file to
	 *            read and the (optional) name of the CC
	 * @return the built constraint
	 */
	public Constraint buildConstraint(ConstraintFileSpec filespec) throws ArtifactBuildException {
		// Only names recognized as CCs are read here as a persisted AbstractCC; every other file
		// spec goes to the superclass.
		if (AbstractCC.isCC(filespec.getName())) {
			AbstractCC cc = (AbstractCC) readPersistent(AbstractCC.class, filespec.getFileName());

			visualize(cc, cc.getName());

			return cc;
		}
		else {
			return super.buildConstraint(filespec);
		}
	}

	/**
	 * Builds a <code>Constraint</code> based on the specification. Invokes the
	 * proper method of this builder for the specific type of specification.
	 *
	 * @param spec
	 *            the specification of the <code>Constraint</code> to build.
	 */
	public Constraint buildConstraint(ConstraintSpecInterface spec) throws ArtifactBuildException {
		// CC specs are routed to the CC overload; every other kind goes to the superclass.
		if (spec instanceof AbstractCCSpec) {
			return buildConstraint((AbstractCCSpec) spec);
		}
		else {
			return super.buildConstraint(spec);
		}
	}

	/**
	 * Builds the internal representation of a <a>LockTA</a> from its parsed
	 * equivalent.
	 *
	 * @param lockTASpec
	 *            the parsed specification of the lock task automaton
	 * @param crTable
	 *            the critical regions table
	 * @return the built lock task automaton
	 */
	public IndexedConstraint buildLockTaskAutomaton(LockTASpec lockTASpec, CriticalRegionTable crTable)
			throws ArtifactBuildException {
		IndexedConstraint lockTA = null;

		try {
			lockTA = getLockTABuilder().build(lockTASpec.getLockName(), crTable);
		} catch (IndexedFsaError ife) {
			throw new ArtifactBuildException(ife);
		}

		makePersistent(lockTA, lockTA.getName());
		visualize(lockTA, lockTA.getName());

		return lockTA;
	}

	/**
	 * Builds lock task automata from parsed specifications.
	 *
	 * @param lockTASpecs
	 *            the parsed lockTA specification
	 * @param crTable
	 *            the critical regions table
	 * @return list of built lock task automata
	 */
	public List buildLockTaskAutomata(List lockTASpecs, CriticalRegionTable crTable) throws ArtifactBuildException {
		LockTASpec currentLockTASpec;
		IndexedConstraint currentLockTA;
		List lockTAs = new ArrayList();

		// A null or empty spec list gives an empty list, not null, so callers can add the result
		// with addAll.
		if ((lockTASpecs != null) && (lockTASpecs.size() > 0)) {
			if (verbose)
				System.out.println("Building lock task automata...");

			// Automata are built in list order; the first failure aborts the whole loop.
			for (int i = 0; i < lockTASpecs.size(); i++) {
				currentLockTASpec = (LockTASpec) lockTASpecs.get(i);
				currentLockTA = buildLockTaskAutomaton(currentLockTASpec, crTable);
				lockTAs.add(currentLockTA);
			}
		}

		return lockTAs;
	}

	/**
	 * Builds a <code>Bext</code> transition system from the Bandera IR.
	 *
	 * @param bextTransSystemSpec
	 *            the specification of the Bext transition system
	 * @return the built <code>Bext</code> transition system
	 */
	public Bext buildBext(BextSpec bextTransSystemSpec) throws ArtifactBuildException {
		Bext bextTransSystem = null;

		if (verbose)
			System.out.println("Building Bext transition system...");

		bextTransSystem = (Bext) readPersistent(Bext.class, bextTransSystemSpec.getFileName());
		// The spec is attached to the system read from disk so later steps can reach it from the
		// Bext alone.
		bextTransSystem.setIRSpec(bextTransSystemSpec);

		// The persisted and visualized copy is named from the base name with ".pre.bir" appended,
		// so it is kept apart from the file it was read from.
		String outputFileName = FileUtils.getBaseName(bextTransSystem.getName()) + ".pre" + ".bir";

		visualize(bextTransSystem, outputFileName);
		makePersistent(bextTransSystem, outputFileName);

		return bextTransSystem;
	}

	/**
	 * Builds a Tfg spec from its parsed equivalent and also creates the Bext
	 * transition system that it represents.
	 *
	 * @param modelSpec
	 *            the specification of the model from which the Tfg spec is
	 *            built
	 * @return the built Tfg specification
	 */
	public AbstractTfgSpec buildTfgSpec(AbstractModelSpec modelSpec) throws ArtifactBuildException {
		JavaModelSpec javaModelSpec = (JavaModelSpec) modelSpec;
		BextSpec bextTransSystemSpec = javaModelSpec.getBextTransSystemSpec();
		Bext bextTransSystem = null;
		AbstractTfgSpec tfgSpec = null;

		try {
			modelSpec.checkPrerequisites();
		} catch (AnalysisPrerequisiteException ape) {
			throw new ArtifactBuildException("Model specification is not well-formed.", ape);
		}

		// A missing Bext spec is reported as Bandera being unavailable, because the TFG can only
		// be built from a Bext system.
		if (bextTransSystemSpec == null) {
			throw new ArtifactBuildException("The Bext transition system cannot be built. Bandera is unavailable.");
		}

		bextTransSystem = buildBext(bextTransSystemSpec);

		// No javaFE options are passed, so the TFG spec takes those of the model spec, which
		// buildAnalysisProblem reads from it.
		tfgSpec = createTfgSpec(javaModelSpec, bextTransSystem, null);

		return tfgSpec;
	}

	/**
	 * Builds the internal representation of a <code>JavaTfg</code> from its
	 * <code>Bext</code> transition system.
	 *
	 * @param tfgSpec
	 *            the specification of the TFG to build.
	 * @return the built <code>JavaTfg</code>
	 */
	public TfgInterface buildTfg(AbstractTfgSpec tfgSpec) throws ArtifactBuildException {
		JavaTfgSpec javaTfgSpec = (JavaTfgSpec) tfgSpec;

		Bext bextTransSystem = javaTfgSpec.getBextTransSystem();
		JavaFEOptions javaFEConfigProperties = javaTfgSpec.getJavaFEOptions();

		JavaTfg newTfg = null;

		if (verbose)
			System.out.println("Building the Tfg...");

		try {
			tfgSpec.checkPrerequisites();
		} catch (AnalysisPrerequisiteException ape) {
			throw new ArtifactBuildException("TFG specification is not well-formed.", ape);
		}

		try {
			// Graph errors from construction are wrapped so callers see only
			// ArtifactBuildException.
			newTfg = new JavaTfg(bextTransSystem, javaFEConfigProperties);
		} catch (GraphException ge) {
			throw new ArtifactBuildException("Tfg cannot be built.", ge);
		}

		makePersistent(newTfg, newTfg.getName());
		visualize(newTfg, newTfg.getName());

		return newTfg;
	}

	/**
	 * Reads in a persistent, built <code>JavaTfg</code> from a file.
	 *
	 * @param tfgName
	 *            the name of the file of the <code>JavaTfg</code> to read
	 * @return the built <code>JavaTfg</code>
	 */
	public TfgInterface buildTfg(String tfgName) throws ArtifactBuildException {
		TfgInterface tfg = null;

		if (verbose)
			System.out.println("Building the Tfg...");

		// The file must hold a persisted JavaTfg; a different persisted type fails this cast.
		tfg = (JavaTfg) readPersistent(JavaTfg.class, tfgName);

		visualize(tfg, tfg.getName());

		return tfg;
	}

	/**
	 * Refines a <code>Tfg</code> with an alphabet refinement policy, a
	 * structural refinement policy and a variable refinement.
	 *
	 * @param tfg
	 *            the <code>Tfg</code> to refine
	 * @param alphabet
	 *            the alphabet used to do the alphabet refinement
	 * @param arguments
	 *            the arguments used to do the structural refinement
	 * @return the refined <code>Tfg</code> created from the input
	 *         <code>Tfg</code>
	 */
	public TfgInterface refineTfg(TfgInterface tfg, Alphabet alphabet, Arguments arguments)
			throws ArgumentFormatException, ArtifactBuildException {
		RefinementPolicy refinementPolicy = null;
		Object[] refinementArgs = null;

		JavaTfg javaTfg = (JavaTfg) tfg;
		JavaTfg refinedTfg = null;

		arguments.check();
		BooleanOption lockNodesNotAdjacentArgument = (BooleanOption) arguments.getArgument("lockNodesNotAdjacent");
		Boolean lockNodesNotAdjacent = lockNodesNotAdjacentArgument.getBooleanValue();

		if (verbose)
			System.out.println("Alphabet refining the Tfg...");

		if (alphabet == null) {
			alphabet = javaTfg.getAlphabet();
		}

		try {
			refinementPolicy = new JavaAlphabetRefinementPolicy();
			refinementArgs = new Object[1];
			refinementArgs[0] = alphabet;

			javaTfg.setRefinementPolicy(refinementPolicy);
			refinedTfg = (JavaTfg) javaTfg.reduceTfgNodes(refinementArgs);

			makePersistent(refinedTfg, refinedTfg.getName());
			visualize(refinedTfg, refinedTfg.getName());
		} catch (GraphException ge) {
			throw new ArtifactBuildException("Tfg cannot be alphabet refined.", ge);
		}

		if (verbose)
			System.out.println("Structurally refining the Tfg...");

		// This pass receives only the lockNodesNotAdjacent flag. The policy is set on the already
		// alphabet-refined graph, not on the input.
		try {
			refinementPolicy = new JavaStructuralRefinementPolicy();
			refinementArgs = new Object[1];
			refinementArgs[0] = lockNodesNotAdjacent;

			refinedTfg.setRefinementPolicy(refinementPolicy);
			refinedTfg = (JavaTfg) refinedTfg.reduceTfgNodes(refinementArgs);

			makePersistent(refinedTfg, refinedTfg.getName());
			visualize(refinedTfg, refinedTfg.getName());
		} catch (GraphException ge) {
			throw new ArtifactBuildException("Tfg cannot be structurally refined.", ge);
		}

		if (verbose)
			System.out.println("Variable refining the Tfg...");

		try {
			VariableRefinement variableRefinement = new VariableRefinement();
			refinedTfg = variableRefinement.refine(refinedTfg);

			makePersistent(refinedTfg, refinedTfg.getName());
			visualize(refinedTfg, refinedTfg.getName());
		} catch (GraphException ge) {
			throw new ArtifactBuildException("Tfg cannot be varible refined.", ge);
		}

		return refinedTfg;
	}

	/**
	 * Return the arguments that can be passed to {@link #refineTfg}
	 * 
	 * @param tfg
	 *            the TFG to be refined
	 * @return the refinement arguments with their default values
	 */
	public Arguments getRefineTfgArguments(TfgInterface tfg) {
		// The only refinement argument is lockNodesNotAdjacent, which defaults to false. refineTfg
		// reads it by that exact name.
		Arguments toReturn = new Arguments();

		BooleanOption lockNodesNotAdjacentArgument = new BooleanOption("lockNodesNotAdjacent", false,
				"Whether or not lock nodes may become adjacent");

		toReturn.putArgument(lockNodesNotAdjacentArgument);

		return toReturn;
	}

	/**
	 * Adds MIP edges, calculus of which is strategy-dependent, to the
	 * <code>JavaTfg</code>.
	 *
	 * @param mipStrategyClassname
	 *            the name of the MIP strategy class to use
	 * @param mipStrategyArgs
	 *            the arguments for the MIP strategy
	 * @param tfg
	 *            the <code>JavaTfg</code> in which to add the MIP edges
	 */
	public void addMIPEdges(String mipStrategyClassname, Object[] mipStrategyArgs, TfgInterface tfg)
			throws ArtifactBuildException {
		JavaTfg javaTfg = (JavaTfg) tfg;
		JavaMhp mipStrategy = null;

		// MIP edges only matter between tasks. With one task or none, nothing is added, persisted
		// or visualized.
		if (tfg.numberOfTasks() > 1) {
			if (verbose)
				System.out.println("Adding the MIP edges...");

			// A null class name leaves the strategy null, and null is still passed to
			// setMIPStrategy. The class must be public and have a public no-argument constructor,
			// or construction fails.
			if (mipStrategyClassname != null) {
				try {
					Class mipStrategyClass = Class.forName(mipStrategyClassname);

					mipStrategy = (JavaMhp) mipStrategyClass.newInstance();
				} catch (ClassNotFoundException cnfe) {
					throw new ArtifactBuildException("JavaMhp algorithm, " + mipStrategyClassname
							+ ", does not exist.", cnfe);
				} catch (IllegalAccessException iae) {
					throw new ArtifactBuildException("JavaMhp algorithm, " + mipStrategyClassname
							+ ", cannot be constructed.", iae);
				} catch (InstantiationException ie) {
					throw new ArtifactBuildException("JavaMhp algorithm, " + mipStrategyClassname
							+ ", cannot be constructed.", ie);
				}
			}

			try {
				javaTfg.setMIPStrategy(mipStrategy);
				javaTfg.addMIPEdges(mipStrategyArgs);
			} catch (MIPException me) {
				throw new ArtifactBuildException("TFG, " + javaTfg.getName() + ", cannot have MIP edges added to it.",
						me);
			} catch (TfgException te) {
				throw new ArtifactBuildException("TFG, " + javaTfg.getName() + ", cannot have MIP edges added to it.",
						te);
			}

			makePersistent(javaTfg, javaTfg.getName());
			visualize(javaTfg, javaTfg.getName());
		}
	}

	/**
	 * Builds an <code>IndexedConstraint</code> from a spec.
	 *
	 * @param indexedConstraintSpec
	 *            the specification of the <code>IndexedConstraint</code> to be
	 *            built
	 * @param analysisProblem
	 *            the analysis problem for which this <code>IndexedConstraint</code>
	 *            is to be built
	 * @return the built <code>IndexedConstraint</code>
	 */
	public IndexedConstraint buildIndexedConstraint(IndexedConstraintSpecInterface indexedConstraintSpec,
			AbstractAnalysisProblem analysisProblem) throws ArtifactBuildException {

		IndexedConstraint indexedConstraint = null;
		// Lock automaton specs need the critical region table, so the analysis problem must be a
		// JavaAnalysisProblem. Other indexed specs go to the superclass.
		if (indexedConstraintSpec instanceof LockTASpec) {
			JavaAnalysisProblem javaAnalysisProblem = (JavaAnalysisProblem) analysisProblem;
			CriticalRegionTable crTable = javaAnalysisProblem.getCriticalRegionTable();

			indexedConstraint = buildLockTaskAutomaton((LockTASpec) indexedConstraintSpec, crTable);
		} else {
			indexedConstraint = super.buildIndexedConstraint(indexedConstraintSpec, analysisProblem);
		}

		return indexedConstraint;
	}

	/**
	 * Build the constraint specifications for the given test case.
	 * Subclasses should override this method to build additional types of
	 * constraint specs and something similar to the following
	 * <code>
	 * public Set buildConstraintSpecs(Map testCase, AbstractTfgSpec tfgSpec)
	 * {
	 * 		Set constraintSpecs = super.buildConstraintSpecs(testCase, tfgSpec);
	 *
	 * 		// do something else
	 * 		constraintSpecs.addAll((Set) testCase.get("../name/of/constraint/set"));
	 *
	 * 		return constraintSpecs;
	 * }
	 * </code>
	 *
	 * @param testCase
	 *            the parsed test case from which to create the spec
	 * @param tfgSpec
	 *            the TFG specification for which constraints are built
	 * @return the set of constraint specs
	 */
	public Set buildConstraintSpecs(Map testCase, AbstractTfgSpec tfgSpec) throws ArtifactBuildException {
		JavaTfgSpec javaTfgSpec = (JavaTfgSpec) tfgSpec;
	    // Both "concurrency_constraint" and "lock_task_constraint" must map to sets in the test
	    // case, because their contents are added without a null check.
	    Set constraintSpecs = super.buildConstraintSpecs(testCase, tfgSpec);

	    constraintSpecs.addAll((Set) testCase.get("concurrency_constraint"));
	    constraintSpecs.addAll((Set) testCase.get("lock_task_constraint"));

		FlaversTransVarTable flaversTransVarTable = javaTfgSpec.getFlaversTransVarTable();
		// Constraint specs from the translation variable table are added only when the TFG spec
		// has such a table.
		if (flaversTransVarTable != null) {
			constraintSpecs.addAll(flaversTransVarTable.getConstraintSpecs());
		}

	    return constraintSpecs;
	}

	/**
	 * Build the model specification for the given test case.
	 *
	 * @param testCase
	 *            the parsed test case from which to create the spec
	 * @return the model specification
	 */
	public JavaModelSpec buildModelSpec(Map testCase) throws ArtifactBuildException {
		String name = null;
		String mainRoutine = null;
		LinkedHashSet sourceSpecs = null;
		Set IRSpecs = null;
		BextSpec bextTransSystemSpec = null;
		JavaFEOptions javaFEOpts = null;
		JavaModelSpec modelSpec = null;

		name = getArgumentValue(testCase, "name");
		mainRoutine = getArgumentValue(testCase, "main_routine");
		sourceSpecs = (LinkedHashSet) testCase.get("source_file");
		IRSpecs = (Set) testCase.get("bir");

		// The Bext spec is taken only when exactly one "bir" entry exists. With zero or several
		// entries it stays null, and buildTfgSpec later refuses to build. The "bir" entry must be
		// present, since size() is called on it directly.
		if (IRSpecs.size() == 1) {
			bextTransSystemSpec = (BextSpec) IRSpecs.iterator().next();
		} // else if there's more than 1 IRSpec, I cannot build
		// bextTransSystemSpec by just assigning to it one of
		// the members of this set

		javaFEOpts = (JavaFEOptions) testCase.get("javaFE_options");

		modelSpec = createModelSpec(name, mainRoutine, sourceSpecs, bextTransSystemSpec, javaFEOpts);

		return modelSpec;
	}

	/**
	 * Builds a specification of an analysis problem from a test case.
	 *
	 * @param testCase
	 *            the parsed test case from which to create the spec
	 * @return the analysis problem specification
	 */
	public AbstractAnalysisProblemSpec buildAnalysisProblemSpec(Map testCase) throws ArtifactBuildException {
		Map propertySpecs = null;
		Set constraintSpecs = null;
		JavaModelSpec modelSpec = null;
		JavaTfgSpec tfgSpec = null;
		JavaAnalysisProblemSpec analysisProblemSpec = null;

		modelSpec = buildModelSpec(testCase);

		try {
			modelSpec.checkPrerequisites();

			tfgSpec = (JavaTfgSpec)buildTfgSpec(modelSpec);
		} catch(AnalysisPrerequisiteException ape) {
			// this is not a failure, and the TFG may still be specified
			tfgSpec = createTfgSpec(modelSpec, null, null);
		}

		propertySpecs = buildPropertySpecs(testCase, tfgSpec);
		constraintSpecs = buildConstraintSpecs(testCase, tfgSpec);

		analysisProblemSpec = createAnalysisProblemSpec(modelSpec.getName(), propertySpecs, constraintSpecs, tfgSpec);

		return analysisProblemSpec;
	}

	/**
	 * Builds a specification of an AnalysisProblem that can be solved
	 *
	 * @param analysisProblemSpec
	 *            the specification of the analysis problem to be built
	 * @param refine
	 *            whether the TFG should be refined
	 * @return the <code>AnalysisProblem</code>
	 */
	public AbstractAnalysisProblem buildAnalysisProblem(AbstractAnalysisProblemSpec analysisProblemSpec,
			boolean refine) throws ArtifactBuildException {
		JavaAnalysisProblemSpec javaAnalysisProblemSpec = (JavaAnalysisProblemSpec) analysisProblemSpec;
		JavaTfgSpec javaTfgSpec = (JavaTfgSpec) javaAnalysisProblemSpec.getTfgSpec();

		List properties = null;
		List constraints = null;

		JavaTfg theTfg = null;

		JavaAnalysisProblem toReturn = null;

		try {
			// The spec is checked before anything is built, so a malformed spec fails before any
			// artifact is persisted.
			javaAnalysisProblemSpec.checkPrerequisites();
		} catch (AnalysisPrerequisiteException ape) {
			throw new ArtifactBuildException("Analysis problem specification is not well-formed", ape);
		}

		// build from the specifications in proper order:
		// the unified alphabet needs to contain both properties and
		// constraints, so properties are built before constraints, and the
		// TFG is refined using the alphabet of this analysis problem
		properties = buildProperties(javaAnalysisProblemSpec.getPropertySpecs(), true);

		// split constraint specs in groups based on their types
		List lockTaskConSpecs = new ArrayList();
		List taskConSpecs = new ArrayList();
		List otherConSpecs = new ArrayList();
		Iterator conSpecsItr = javaAnalysisProblemSpec.getConstraintSpecs().iterator();

		while (conSpecsItr.hasNext()) {
			ConstraintSpecInterface currentConSpec = (ConstraintSpecInterface) conSpecsItr.next();

			if (currentConSpec instanceof LockTASpec) {
				lockTaskConSpecs.add((LockTASpec) currentConSpec);
			} else if (currentConSpec instanceof TASpec) {
				taskConSpecs.add((TASpec) currentConSpec);
			} else {
				otherConSpecs.add(currentConSpec);
			}
		}

		// build all constraints that aren't indexed; strategy-dependent ones
		// can be overriden
		constraints = buildConstraints(otherConSpecs);

		// build the TFG and refine
		theTfg = (JavaTfg)buildTfg(javaTfgSpec);

		if (refine) {
			Alphabet theAlphabet = buildAlphabet(
					analysisProblemSpec.getName() + "_" + "unified_alpha", properties, constraints);

			try {
				// build arguments for refining TFG and set them according to
				// JavaFEOptions
				Arguments refineArguments = getRefineTfgArguments(theTfg);
				// The option is copied only when it was set explicitly; otherwise the default of
				// false from getRefineTfgArguments stays. Concatenating with the empty string
				// turns the boolean into "true" or "false" for parseValue.
				if (javaTfgSpec.getJavaFEOptions().isSetLockNodesNotAdjacent()) {
					BooleanOption lockNodesNotAdjacentArgument = (BooleanOption) refineArguments
							.getArgument("lockNodesNotAdjacent");
					String lockNodesNotAdjacentStringValue = ""+javaTfgSpec.getJavaFEOptions().getLockNodesNotAdjacent();
					lockNodesNotAdjacentArgument.parseValue(lockNodesNotAdjacentStringValue);
				}

				theTfg = (JavaTfg)refineTfg(theTfg, theAlphabet, refineArguments);
			} catch (ArgumentException e) {
				throw new ArtifactBuildException(e);
			}
		}

		// create analysisProblem
		toReturn = (JavaAnalysisProblem)buildAnalysisProblem(properties, constraints, Collections.EMPTY_LIST,
				theTfg);

		// The spec is attached so the problem can be traced back to the specification it was built
		// from.
		toReturn.setAnalysisProblemSpecification(javaAnalysisProblemSpec);

		// Indexed constraints are built only when refining, and only after the problem exists,
		// because the lock automata read the critical region table from the problem itself.
		// Without refinement, lock and task automaton specs are sorted out above but never built.
		if (refine) {
			// build the indexed constraints; add them after the TFG has been
			// refined and the analysis problem has been created
			List indexedConstraints = new ArrayList();

			CriticalRegionTable crTable = toReturn.getCriticalRegionTable();

			indexedConstraints.addAll(buildLockTaskAutomata(lockTaskConSpecs, crTable));
			indexedConstraints.addAll(buildTaskAutomata(taskConSpecs, theTfg));

			try {
				toReturn.addIndexedConstraints(indexedConstraints);
			} catch (laser2.flavers.analysis.AnalysisException ae) {
				throw new ArtifactBuildException(ae);
			}

			// add MIP edges
			Class javaMhp = javaTfgSpec.getJavaFEOptions().getJavaMhp();
			// The MIP strategy receives the same critical region table the lock automata were
			// built from, so both use one view of the critical regions.
			Object[] javaMhpArgs = { crTable };

			// The Java FE options must name a JavaMhp class here, because getName() is called on
			// it directly.
			addMIPEdges(javaMhp.getName(), javaMhpArgs, theTfg);
		}

		return toReturn;
	}

	/**
	 * Builds an analysis problem based on its defined pieces.
	 *
	 * @param properties
	 *            the properties
	 * @param constraints
	 *            the constraints
	 * @param taskAutomata
	 *            the task automata
	 * @param tfg
	 *            the TFG to use in the analysis
	 * @return the built analysis problem
	 */
	public AbstractAnalysisProblem buildAnalysisProblem(List properties, List constraints, List taskAutomata,
			TfgInterface tfg) throws ArtifactBuildException {
		AbstractAnalysisProblem analysisProblem = null;

		if (verbose)
			System.out.println("Building the analysis problem...");

		try {
			// Analysis errors from the constructor are wrapped so this method throws only
			// ArtifactBuildException.
			analysisProblem = new JavaAnalysisProblem(properties, constraints, taskAutomata, tfg);
		} catch (laser2.flavers.analysis.AnalysisException ae) {
			throw new ArtifactBuildException("Analysis problem cannot be built.", ae);
		}

		return analysisProblem;
	}

} // end public class JavaArtifactBuilder
