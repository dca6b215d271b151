/*
 * Builds the Ada analysis artifacts: CFGs from DOT files or persisted objects, the TFG spec and
 * TFG, alphabet-level CFG reductions, a structurally refined TFG with MIP edges, and finally the
 * analysis problem. buildAnalysisProblem(spec, refine) drives the pipeline. It builds properties
 * and constraints, optionally reduces every CFG against a unified alphabet, and builds the TFG
 * from the resulting CFG sets. With refinement on, it then refines the TFG, builds task automata
 * and adds MIP edges. Most steps persist and visualize each new artifact through the inherited
 * makePersistent and visualize helpers, using the inherited verbose flag, rootDirectory and FS.
 */
package laser2.flavers.ada.analysis;

import antlr.ANTLRException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import laser2.alphabet.Alphabet;
import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.flavers.abstracttfg.MIPStrategyInterface;
import laser2.flavers.ada.cfg.AbstractCfgSpec;
import laser2.flavers.ada.cfg.AdaCfg;
import laser2.flavers.ada.cfg.DotToAdaCfgParser;
import laser2.flavers.ada.tabuilder.AdaTABuilder;
import laser2.flavers.ada.testcase.AdaTestCaseParserStrategy;
import laser2.flavers.ada.tfg.AdaTfg;
import laser2.flavers.ada.tfg.refine.AdaStructuralRefinementPolicy;
import laser2.flavers.ada.vabuilder.AdaVABuilder;
import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.analysis.AbstractAnalysisProblemSpec;
import laser2.flavers.analysis.AbstractArtifactBuilder;
import laser2.flavers.analysis.AbstractModelSpec;
import laser2.flavers.analysis.AbstractTfgSpec;
import laser2.flavers.analysis.AnalysisBuildException;
import laser2.flavers.analysis.AnalysisPrerequisiteException;
import laser2.flavers.analysis.AnalysisProblem;
import laser2.flavers.analysis.ArtifactBuildException;
import laser2.flavers.tabuilder.TABuilder;
import laser2.flavers.testcase.TestCaseParser;
import laser2.flavers.vabuilder.AbstractVABuilder;
import laser2.graph.GraphException;
import laser2.graph.RefinementPolicy;
import laser2.graph.tfg.MIPException;
import laser2.graph.tfg.TfgException;
import laser2.graph.tfg.TfgInterface;
import laser2.util.argument.ArgumentException;
import laser2.util.argument.ArgumentFormatException;
import laser2.util.argument.Arguments;

public class AdaArtifactBuilder extends AbstractArtifactBuilder {
    
    @Override
    protected TestCaseParser createTestCaseParser() {
        // The parser gets a single strategy, the Ada one, so test cases are read only in the Ada
        // format.
        TestCaseParser parser = new TestCaseParser();
        AdaTestCaseParserStrategy strategy = new AdaTestCaseParserStrategy();
        parser.addStrategy(strategy);

        return parser;
    }

    @Override
    protected AbstractVABuilder createVABuilder() {
        return new AdaVABuilder();
    }
    
    @Override
    protected TABuilder createTABuilder() {
        return new AdaTABuilder();
    }

    /**
     * Both name collections hold AbstractCfgSpec objects, not strings. The built CFGs are written
     * into the caller's taskCfgs and cfgs, which act as output parameters. nameToCfg is shared by
     * both loops and keyed by file name, so each distinct file is parsed or loaded at most once
     * per call.
     */
    public void buildCfgs(Collection taskCfgNames,
                          Collection cfgNames,
                          Collection taskCfgs,
                          Collection cfgs) throws ArtifactBuildException {

        Map nameToCfg = new HashMap();
        AbstractCfgSpec cfgSpec = null;
        String cfgName = null;
        AdaCfg currentCfg = null;

        if (verbose) {
            System.out.println("Building the Cfgs...");
        }

        if (taskCfgNames != null) {

            try {
                for (Iterator taskCfgNamesItr = taskCfgNames.iterator(); taskCfgNamesItr.hasNext();) {

                    cfgSpec = (AbstractCfgSpec)(taskCfgNamesItr.next());
                    cfgName = cfgSpec.getFileName();
                    // A hit means this file was already built earlier in this call, so it is
                    // reused rather than read again.
                    currentCfg = (AdaCfg)(nameToCfg.get(cfgName));
    
                    if (currentCfg == null) {

                        if (cfgSpec.isDot()) {
                            // A DOT spec is parsed from the file under rootDirectory; any other
                            // spec is loaded as a previously persisted AdaCfg under its file name.
                            currentCfg = DotToAdaCfgParser.parse(rootDirectory + FS + cfgName);                            
                        } else {
                            currentCfg = (AdaCfg)readPersistent(AdaCfg.class, cfgName);
                        }

                        // The CFG is linked to its spec before being cached, persisted and
                        // visualized, so these three steps happen once per distinct file.
                        currentCfg.setIRSpec(cfgSpec);
                        nameToCfg.put(cfgName, currentCfg);

                        makePersistent(currentCfg, currentCfg.getName());
                        visualize(currentCfg, currentCfg.getName());
                    }

                    // This add sits outside the cache check. For example, two task specs naming
                    // "a.dot" parse the file once but hand the same AdaCfg to taskCfgs twice; a
                    // Set keeps just one.
                    taskCfgs.add(currentCfg);
                }

            } catch (ANTLRException e) {
                // ANTLR parse errors and I/O failures end the loop at once, and any CFGs added
                // before the failure stay in the output collections.
                throw new ArtifactBuildException(e);
            } catch (IOException e) {
                throw new ArtifactBuildException(e);
            }
        }

        if (cfgNames != null) {

            try {
                for (Iterator cfgNamesItr = cfgNames.iterator(); cfgNamesItr.hasNext();) {

                    cfgSpec = (AbstractCfgSpec)(cfgNamesItr.next());
                    cfgName = cfgSpec.getFileName();
                    currentCfg = (AdaCfg)(nameToCfg.get(cfgName));
    
                    // Unlike the task loop, the add to cfgs is inside this branch. A file name
                    // already built, including one used as a task CFG, is therefore not added to
                    // cfgs again.
                    if (currentCfg == null) {

                        if (cfgSpec.isDot()) {
                            currentCfg = DotToAdaCfgParser.parse(rootDirectory + FS + cfgName);
                        } else {
                            currentCfg = (AdaCfg)readPersistent(AdaCfg.class, cfgName);
                        }

                        currentCfg.setIRSpec(cfgSpec);
                        nameToCfg.put(cfgName, currentCfg);

                        makePersistent(currentCfg, currentCfg.getName());
                        visualize(currentCfg, currentCfg.getName());

                        cfgs.add(currentCfg);
                    }
                }

            } catch (ANTLRException e) {
                throw new ArtifactBuildException(e);
            } catch (IOException e) {
                throw new ArtifactBuildException(e);
            }
        }
    }

    @Override
    public AbstractTfgSpec buildTfgSpec(AbstractModelSpec modelSpec) throws ArtifactBuildException {

        // Fails with a ClassCastException unless the model spec is an AdaModelSpec.
        AdaModelSpec adaModelSpec = (AdaModelSpec)modelSpec;
        Set taskCfgSpecs = adaModelSpec.getTaskCfgSpecs();
        Set taskCfgs = new LinkedHashSet();
        Set cfgs = new LinkedHashSet();
        AbstractTfgSpec tfgSpec = null;

        // Check the well-formedness of the model specification.
        try {
            // Runs before anything else is read, so an ill-formed model spec never reaches CFG
            // building.
            modelSpec.checkPrerequisites();
        } catch (AnalysisPrerequisiteException ape) {
            throw new ArtifactBuildException("Model specification is not well-formed.", ape);
        }

        // Check the availability of the Ada language processing tools.
        if (taskCfgSpecs.size() == 0) {
            // An empty set of task CFG specs is taken to mean the Ada tools produced nothing, and
            // it stops the build here.
            throw new ArtifactBuildException("The task and non-task CFGs cannot be built." +
                                             " The Ada language processing tools are unavailable.");
        }

        // Build the CFGs.
        Set cfgSpecs = adaModelSpec.getCfgSpecs();

        // The two LinkedHashSets keep the spec order, and the new AdaTfgSpec takes them exactly as
        // filled.
        buildCfgs(taskCfgSpecs, cfgSpecs, taskCfgs, cfgs);

        // Build the TFG specification.
        tfgSpec = new AdaTfgSpec(adaModelSpec, taskCfgs, cfgs);

        return tfgSpec;
    }

    /**
     * Loads the refinement policy by class name and reduces each CFG with it, passing
     * refinementArgs through unchanged. The policy class needs a public no-argument constructor.
     * Returns null when cfgs is null; otherwise the reduced CFGs come back in the input's
     * iteration order.
     */
    public List reduceCfgs(String refinementClassname, Object[] refinementArgs, Collection cfgs) throws ArtifactBuildException {

        AbstractCfgSpec currentCfgSpec = null;
        AdaCfg currentCfg = null;
        AdaCfg currentReducedCfg = null;
        List reducedCfgs = null;

        if (verbose) {
            System.out.println("Reducing the Cfgs...");
        }

        if (cfgs != null) {

            reducedCfgs = new ArrayList();

            try {
                for (Iterator cfgsItr = cfgs.iterator(); cfgsItr.hasNext();) {

                    currentCfg = (AdaCfg)(cfgsItr.next());
                    
                    // The class lookup and instantiation run inside the loop, so each CFG receives
                    // its own policy instance rather than a shared one.
                    Class refinementClass = Class.forName(refinementClassname);
                    RefinementPolicy refinementPolicy = (RefinementPolicy)(refinementClass.newInstance());
                    currentCfg.setRefinementPolicy(refinementPolicy);

                    // Reduction returns a separate reduced CFG, and that result, not the input
                    // CFG, is persisted, visualized and collected.
                    currentReducedCfg = (AdaCfg)(currentCfg.reduceCfgNodes(refinementArgs));

                    makePersistent(currentReducedCfg, currentReducedCfg.getName());
                    visualize(currentReducedCfg, currentReducedCfg.getName());

                    reducedCfgs.add(currentReducedCfg);                    
                }

            } catch (GraphException e) {
                throw new ArtifactBuildException(e);
            } catch (ClassNotFoundException e) {
                    throw new ArtifactBuildException(e);
            } catch (InstantiationException e) {
                throw new ArtifactBuildException(e);
            } catch (IllegalAccessException e) {
                throw new ArtifactBuildException(e);
            }
        }

        return reducedCfgs;
    }

    @Override
    public TfgInterface buildTfg(AbstractTfgSpec tfgSpec) throws ArtifactBuildException {

        // Fails with a ClassCastException unless the spec is an AdaTfgSpec.
        AdaTfgSpec adaTfgSpec = (AdaTfgSpec)tfgSpec;
        Set tasks = adaTfgSpec.getTaskCfgs();
        Set cfgs = adaTfgSpec.getCfgs();
        AdaTfg newTfg = null;

        if (verbose) {
            System.out.println("Building the Tfg...");
        }

        // Check the well-formedness of the TFG specification.
        try {
            // The spec is checked before the AdaTfg constructor sees the CFG sets.
            tfgSpec.checkPrerequisites();
        } catch (AnalysisPrerequisiteException ape) {
            throw new ArtifactBuildException("TFG specification is not well-formed.", ape);
        }

        // Build the TFG.
        try {
            newTfg = new AdaTfg(tasks, cfgs);
            // The TFG takes the spec's name, which is also the key used to persist and visualize
            // it below.
            newTfg.setName(adaTfgSpec.getName());            
        } catch (AbstractTfgException e) {
            throw new ArtifactBuildException("TFG cannot be built.", e);
        }

        makePersistent(newTfg, newTfg.getName());
        visualize(newTfg, newTfg.getName());

        return newTfg;
    }

    @Override
    public TfgInterface buildTfg(String tfgName) throws ArtifactBuildException {

        TfgInterface tfg = null;

        if (verbose) {
            System.out.println("Building the Tfg...");
        }

        // This overload skips the prerequisite check and reads a persisted AdaTfg by name. It
        // visualizes the TFG but does not persist it again.
        tfg = (AdaTfg)readPersistent(AdaTfg.class, tfgName);

        visualize(tfg, tfg.getName());        

        return tfg;
    }

    @Override
    public TfgInterface refineTfg(TfgInterface tfg, Alphabet alphabet, Arguments arguments) throws ArgumentFormatException, ArtifactBuildException {

        // Malformed arguments raise ArgumentFormatException before the TFG is touched.
        arguments.check();

        // Typecast the TFG.
        AdaTfg newTfg = (AdaTfg)tfg;

        if (verbose) {
            System.out.println("Reducing the Tfg...");
        }

        try {            
            // The structural policy needs no arguments, so an empty array is passed to the
            // reduction.
            AdaStructuralRefinementPolicy refinementPolicy = new AdaStructuralRefinementPolicy();
            Object[] refinementArgs = new Object[0];

            newTfg.setRefinementPolicy(refinementPolicy);

            // The reduction returns a new TFG object; the reduced TFG, not the input one, is
            // persisted and returned.
            newTfg = (AdaTfg)newTfg.reduceTfgNodes(refinementArgs);

            makePersistent(newTfg, newTfg.getName());
            visualize(newTfg, newTfg.getName());

        } catch (GraphException e) {
            throw new ArtifactBuildException(e);
        }

        return newTfg;
    }

    @Override
    public Arguments getRefineTfgArguments(TfgInterface tfg) {

        // Structural refinement takes no options, so an empty argument set is returned.
        return new Arguments();
    }

    @Override
    public void addMIPEdges(String mipClassname, Object[] mipArgs, TfgInterface tfgNoMip) throws ArtifactBuildException {

        // Typecast the TFG.
        AdaTfg newAdaTfg = (AdaTfg)tfgNoMip;

        if (verbose) {
            System.out.println("Adding the MIP edges...");
        }

        try {
            // The MIP strategy class is loaded by name and needs a public no-argument constructor.
            // The method returns nothing, so the edges stay in the passed TFG object, which is
            // then persisted.
            Class mipStrategyClass = Class.forName(mipClassname);
            MIPStrategyInterface mipStrategy = (MIPStrategyInterface)(mipStrategyClass.newInstance());
            newAdaTfg.setMIPStrategy(mipStrategy);
            newAdaTfg.addMIPEdges(mipArgs);

            makePersistent(newAdaTfg, newAdaTfg.getName());
            visualize(newAdaTfg, newAdaTfg.getName());

        } catch (MIPException e) {
            throw new ArtifactBuildException(e);
        } catch (ClassNotFoundException e) {
            throw new ArtifactBuildException(e);
        } catch (InstantiationException e) {
            throw new ArtifactBuildException(e);
        } catch (IllegalAccessException e) {
            throw new ArtifactBuildException(e);
        } catch (TfgException e) {
            throw new ArtifactBuildException(e);
        }
    }

    @Override
    public AbstractAnalysisProblemSpec buildAnalysisProblemSpec(Map testCase) throws ArtifactBuildException {
        
        String name = null;
        Map propertySpecs = null;
        Set constraintSpecs = null;
        String mainRoutine = null;
        LinkedHashSet sourceNames = null;
        Set taskCfgSpecs = null;
        Set cfgSpecs = null;
        AdaModelSpec modelSpec = null;
        AdaTfgSpec tfgSpec = null;
        AdaAnalysisProblemSpec analysisProblemSpec = null;

        // Reads the test case map: name and main_routine go through getArgumentValue, while
        // source_file, task_cfg and cfg are read directly. source_file must be a LinkedHashSet, or
        // the cast fails.
        name = getArgumentValue(testCase, "name");        
        mainRoutine = getArgumentValue(testCase, "main_routine");
        sourceNames = (LinkedHashSet) testCase.get("source_file");
        taskCfgSpecs = (Set)testCase.get("task_cfg");
        cfgSpecs = (Set)testCase.get("cfg");

        modelSpec = new AdaModelSpec(name, mainRoutine, sourceNames, taskCfgSpecs, cfgSpecs);

        try {
            // An ill-formed model spec does not abort here. It yields an AdaTfgSpec with null CFG
            // sets, so a spec is still returned. An ArtifactBuildException from buildTfgSpec, such
            // as one for empty task CFG specs, is not caught and propagates.
            modelSpec.checkPrerequisites();
            tfgSpec = (AdaTfgSpec) buildTfgSpec(modelSpec);

        } catch (AnalysisPrerequisiteException ape) {
            // modelSpec is not well-formed.
            tfgSpec = new AdaTfgSpec(modelSpec, null, null);
        }

        // Property and constraint specs are built against the TFG spec, even when its CFG sets are
        // null.
        propertySpecs = buildPropertySpecs(testCase, tfgSpec);
        constraintSpecs = buildConstraintSpecs(testCase, tfgSpec);
    
        // The constructor wraps the model spec and the CFG sets in a fresh AdaTfgSpec instead of
        // reusing tfgSpec.
        analysisProblemSpec = new AdaAnalysisProblemSpec(
            name, propertySpecs, constraintSpecs, (AdaModelSpec)tfgSpec.getModelSpec(), tfgSpec.getTaskCfgs(), tfgSpec.getCfgs());

        return analysisProblemSpec;
    }

    /**
     * With refine false, the original CFG sets go straight into the TFG, and no refinement, task
     * automata or MIP edges are added.
     */
    @Override
    public AbstractAnalysisProblem buildAnalysisProblem(AbstractAnalysisProblemSpec analysisProblemSpec, boolean refine) throws ArtifactBuildException {

        AdaAnalysisProblemSpec adaAnalysisProblemSpec = (AdaAnalysisProblemSpec)analysisProblemSpec;
        AdaTfgSpec adaTfgSpec = (AdaTfgSpec)(adaAnalysisProblemSpec.getTfgSpec());
        List properties = null;
        List constraints = null;
        Alphabet theAlphabet = null;
        Set reducedTaskCfgs = new LinkedHashSet();
        Set reducedCfgs = new LinkedHashSet();
        TfgInterface theTfg = null;
        List taskAutomata = new ArrayList();

        // Check the prerequisites of the analysis problem specification.
        try {
            adaAnalysisProblemSpec.checkPrerequisites();
            
        } catch (AnalysisPrerequisiteException ape) {
            throw new ArtifactBuildException("Analysis problem specification is not well-formed", ape);
        }

        // Only the non-task constraint specs become constraints here; the task constraint specs
        // are used further down, and only when refine is true.
        properties = buildProperties(adaAnalysisProblemSpec.getPropertySpecs(), true);
        constraints = buildConstraints(adaAnalysisProblemSpec.getNonTaskConstraintSpecs());

        if (refine) {

            // Build the unified alphabet.
            theAlphabet = buildAlphabet(analysisProblemSpec.getName() + "_" + "unified_alpha", properties, constraints);

            // Reduce the CFGs at the alphabet level.
            Object[] refinementArgs = new Object[] { Boolean.TRUE, theAlphabet };
            // The alphabet name is the spec name plus "_unified_alpha", so spec "p1" gives
            // "p1_unified_alpha". The same alphabet and TRUE flag reduce both the task and the
            // non-task CFGs.
            reducedTaskCfgs.addAll(reduceCfgs("laser2.flavers.ada.cfg.refine.AlphabetRefinementPolicy", refinementArgs, adaTfgSpec.getTaskCfgs()));
            reducedCfgs.addAll(reduceCfgs("laser2.flavers.ada.cfg.refine.AlphabetRefinementPolicy", refinementArgs, adaTfgSpec.getCfgs()));
        } else {
            // Without refinement, the spec's own CFG sets are used as they stand, not copies.
            reducedTaskCfgs = adaTfgSpec.getTaskCfgs();
            reducedCfgs = adaTfgSpec.getCfgs();            
        }

        // Build the TFG.
        theTfg = buildTfg(new AdaTfgSpec(adaTfgSpec.getAdaModelSpec(), reducedTaskCfgs, reducedCfgs));

        // Refine and MIP.
        if (refine) {

            List fsas = new ArrayList();

            // Refine the TFG.
            try {
                // Argument errors from refinement are rewrapped, so callers only ever see
                // ArtifactBuildException.
                theTfg = (AdaTfg)refineTfg(theTfg, theAlphabet, getRefineTfgArguments(theTfg));
            } catch (ArgumentException e) {
                throw new ArtifactBuildException(e);
            }

            // Task automata are built against the refined TFG. Without refine, taskAutomata stays
            // an empty list, and task constraint specs add nothing to the problem.
            taskAutomata = buildTaskAutomata(adaAnalysisProblemSpec.getTaskConstraintSpecs(), theTfg);

            // Add the MIP edges into the refined TFG.
            fsas.addAll(properties);
            fsas.addAll(constraints);
            Object[] mipArgs = new Object[] { fsas };

            // The MIP strategy receives a single argument: the combined list with the properties
            // first, then the constraints.
            addMIPEdges("laser2.flavers.ada.tfg.analysis.PartialOrderMIPStrategy", mipArgs, theTfg);
        }

    
        // Build the analysis problem.
        AbstractAnalysisProblem toReturn = buildAnalysisProblem(properties, constraints, taskAutomata, theTfg);
        
        // Keep the correspondence between the analysis problem and its specification.
        toReturn.setAnalysisProblemSpecification(adaAnalysisProblemSpec);

        return toReturn;
    }

    @Override
    public AbstractAnalysisProblem buildAnalysisProblem(List properties,
                                                        List constraints,
                                                        List taskAutomata,
                                                        TfgInterface tfg) throws ArtifactBuildException {


        AbstractAnalysisProblem analysisProblem = null;
            
        if (verbose) {
            System.out.println("Building the analysis problem...");
        }

        try {
            // Both failure kinds are rewrapped with the same message, and the original exception
            // is kept as the cause.
            analysisProblem = new AnalysisProblem(properties, constraints, taskAutomata, tfg);
        } catch (AnalysisPrerequisiteException ape) {
            throw new ArtifactBuildException("Analysis problem cannot be built.", ape);
        } catch (AnalysisBuildException abe) {
            throw new ArtifactBuildException("Analysis problem cannot be built.", abe);
        }

        return analysisProblem;
    }
}
