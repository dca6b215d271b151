package laser2.flavers.ada.lstar;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import laser2.alphabet.Alphabet;
import laser2.alphabet.AlphabetException;
import laser2.alphabet.DuplicateLabel;
import laser2.alphabet.InvalidLabel;
import laser2.alphabet.Label;
import laser2.cfg.CfgError;
import laser2.cfg.CfgNode;
import laser2.cfg.annotation.Event;
import laser2.cfg.annotation.EventManager;
import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.flavers.ada.analysis.AdaAnalysisProblemSpec;
import laser2.flavers.ada.analysis.AdaArtifactBuilder;
import laser2.flavers.ada.analysis.AdaModelSpec;
import laser2.flavers.ada.analysis.AdaTfgSpec;
import laser2.flavers.ada.cfg.AdaCfg;
import laser2.flavers.ada.cfg.AdaCfgEdge;
import laser2.flavers.ada.cfg.AdaCfgNode;
import laser2.flavers.ada.tfg.AdaTfg;
import laser2.flavers.ada.tfg.AdaTfgNode;
import laser2.flavers.ada.tfg.ComNode;
import laser2.flavers.ada.tfg.LocalNode;
import laser2.flavers.ada.verifier.TAHeuristicVerifier;
import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.analysis.AbstractAnalysisProblemSpec;
import laser2.flavers.analysis.AbstractArtifactBuilder;
import laser2.flavers.analysis.AnalysisException;
import laser2.flavers.analysis.AnalysisPrerequisiteException;
import laser2.flavers.analysis.ArtifactBuildException;
import laser2.flavers.constraint.Constraint;
import laser2.flavers.findpath.FindPathInterface;
import laser2.flavers.lstar.AbstractSymmetricLStarArtifactBuilder;
import laser2.flavers.lstar.LStarConstants;
import laser2.flavers.property.Property;
import laser2.flavers.tabuilder.TASpec;
import laser2.flavers.verifier.VerifierInterface;
import laser2.fsainterface.FsaError;
import laser2.fsainterface.FsaInterface;
import laser2.fsainterface.FsaStateInterface;
import laser2.fsainterface.StateSet;
import laser2.graph.cfg.CfgException;
import laser2.graph.tfg.TfgInterface;
import laser2.lstar.LStarException;
import laser2.util.PersistenceException;
import laser2.util.VisualizableException;
import laser2.util.argument.ArgumentFormatException;

/**
 * laser2.flavers.ada.lstar.AdaLStarArtifactBuilder.java
 * This class performs the CFG manipulation, TFG construction,
 * and constraint/property preprocessing required by the L* algorithm.
 * Each module gets an artificial environment CFG that stands in
 * for the other module.  Those assertions that can be evaluated
 * against each module are identified.  It generates TFGs for each
 * module.  The assumption alphabet is made visible to each module.
 */
public class AdaLStarArtifactBuilder extends AbstractSymmetricLStarArtifactBuilder
{
  /**
   * This is the platform path separator, used to join output and repository file names.
   */
  public static final String FS =
      System.getProperty("file.separator");

  private String module1_prefix_;
  private String module2_prefix_;

  private Vector module1_properties_;
  private Vector module1_constraints_;
  private List module1_task_constraints_;
  private AdaTfg module1_tfg_;

  private Vector module2_constraints_;
  private List module2_task_constraints_;
  private AdaTfg module2_tfg_;

  /**
   * This holds label strings (Label.toString), not Label objects.
   */
  private TreeSet assumption_alphabet_;

  /** Controls the location of diagnostics output */
  private PrintWriter verbose_ = null;

  /** Controls the location for library-relative file path's */
  private String root_directory_ = LStarConstants.ROOT_DIRECTORY_DEFAULT;

  /** Controls the location of output Tfg artifacts */
  private String artifacts_directory_ = null;

  /** Controls the location of the persist Tfg objects */
  private String repository_directory_ = null;

  /**
   * Initializes TFGs, automata, and other artifacts required
   * for L* model synthesis.
   *
   * @param analysis_problem_spec the analysis problem spec to
   *        derive model synthesis artifacts from
   * @param module1_task_names the names of tasks assigned to module 1
   * @param module2_task_names the names of tasks assigned to module 2
   * @throws LStarException if initialization fails
   */
  @Override
  public synchronized void initialize(
      AbstractAnalysisProblemSpec analysis_problem_spec,
      Set module1_task_names,
      Set module2_task_names)
      throws LStarException
  {
    initialize(
        analysis_problem_spec,
        module1_task_names,
        module2_task_names,
        "module1_",
        "module2_");
  }

  /**
   * Initializes TFGs, automata, and other artifacts required
   * for L* model synthesis.
   *
   * @param analysis_problem_spec the analysis problem spec to
   *        derive model synthesis artifacts from
   * @param module1_task_names the names of tasks assigned to module 1
   * @param module2_task_names the names of tasks assigned to module 2
   * @param module1_prefix prefix to add to every non-assumption alphabet
   *        event in module 1
   * @param module2_prefix prefix to add to every non-assumption alphabet
   *        event in module 2
   * @throws LStarException if initialization fails
   */
  @Override
  public synchronized void initialize(
      AbstractAnalysisProblemSpec analysis_problem_spec,
      Set module1_task_names,
      Set module2_task_names,
      String module1_prefix,
      String module2_prefix)
      throws LStarException
  {
    AdaArtifactBuilder ada_ab =
        new AdaArtifactBuilder();

    AdaAnalysisProblemSpec ada_problem_spec =
        (AdaAnalysisProblemSpec) analysis_problem_spec;

    AdaTfgSpec tfg_spec =
        (AdaTfgSpec) ada_problem_spec.getTfgSpec();

    Set all_cfgs = tfg_spec.getCfgs();
    Set task_cfgs = tfg_spec.getTaskCfgs();
    List property_list = null;
    List constraint_list = null;
    Set task_constraint_spec_set =
        ada_problem_spec.getTaskConstraintSpecs();

    try
    {
      property_list =
          ada_ab.buildProperties(
              ada_problem_spec.getPropertySpecs(),
              true);

      constraint_list =
          ada_ab.buildConstraints(
              ada_problem_spec.getNonTaskConstraintSpecs());
    }
    catch (ArtifactBuildException abe)
    {
      throw new LStarException(abe);
    }

    println("Initializing Ada L* Artifact Builder");
    println("Module 1 prefix is " + module1_prefix);
    println("Module 2 prefix is " + module2_prefix);

    // Both prefixes are added to the same FSA in relabelFsas, so equal prefixes would make the two
    // new labels identical and the second addLabel would throw DuplicateLabel. Rejecting them here
    // gives a clearer error before any CFG or FSA is changed.
    if (module1_prefix.equals(module2_prefix))
    {
      throw new LStarException(
          "Prefixes for module 1 and module 2 must be different.  " +
          "They are the same:  " + module1_prefix);
    }

    module1_prefix_ = module1_prefix;
    module2_prefix_ = module2_prefix;

    // These are sorted copies, so the output is ordered and the caller's sets are never changed.
    TreeSet module1_tasks = new TreeSet(module1_task_names);
    TreeSet module2_tasks = new TreeSet(module2_task_names);

    println("Module 1:  " + module1_tasks.toString());
    println("Module 2:  " + module2_tasks.toString());

    // This must pass before any CFG is altered. It requires every task CFG in exactly one module
    // and each module to hold at least one task.
    checkModuleAssignmentPrerequisites(
        task_cfgs,
        module1_tasks,
        module2_tasks);

    AdaArtifactBuilder ada_artifact_builder =
        new AdaArtifactBuilder();

    ada_artifact_builder.setPath(root_directory_);
    ada_artifact_builder.setArtifactDirectory(artifacts_directory_);
    ada_artifact_builder.setRepositoryDirectory(repository_directory_);
    ada_artifact_builder.setVerbose(verbose_ != null);

    Alphabet ada_fsas_alphabet = null;

    try
    {
      ada_fsas_alphabet = ada_artifact_builder.buildAlphabet(
          null,
          new Vector(property_list),
          new Vector(constraint_list));

      Object[] arguments = {Boolean.TRUE, ada_fsas_alphabet};

      // Both reductions use the same argument array. The results are wrapped in a LinkedHashSet so
      // iteration follows the order the builder returned.
      task_cfgs = new LinkedHashSet(
          ada_artifact_builder.reduceCfgs(
              "laser2.flavers.ada.cfg.refine.AlphabetRefinementPolicy",
              arguments,
              task_cfgs));

      all_cfgs = new LinkedHashSet(
          ada_artifact_builder.reduceCfgs(
              "laser2.flavers.ada.cfg.refine.AlphabetRefinementPolicy",
              arguments,
              all_cfgs));
    }
    catch (ArtifactBuildException abe)
    {
      throw new LStarException(abe);
    }

    Vector all_cfg_vector = new Vector();
    all_cfg_vector.addAll(task_cfgs);
    all_cfg_vector.addAll(all_cfgs);

    // The CFGs are rewritten in place, before the original TFG is built, so every later step sees
    // accept ends already split into separate rendezvous.
    removeAcceptEnds(all_cfg_vector);

    AdaTfg original_tfg = null;

    try
    {
      original_tfg = (AdaTfg)
          ada_artifact_builder.buildTfg(
              new AdaTfgSpec(
                  (AdaModelSpec) tfg_spec.getModelSpec(),
                  task_cfgs,
                  all_cfgs));

      original_tfg = (AdaTfg)
          ada_artifact_builder.refineTfg(
              original_tfg,
              ada_fsas_alphabet,
              ada_artifact_builder.getRefineTfgArguments(original_tfg));
    }
    catch (AnalysisException ae)
    {
      throw new LStarException(ae);
    }
    catch (ArgumentFormatException afe)
    {
      throw new LStarException(afe);
    }

    println("Checking property and constraint prerequisites...");

    try
    {
      Iterator property_iter = property_list.iterator();
      while (property_iter.hasNext())
      {
        Property property = (Property) property_iter.next();

        // Preconditions are checked against the refined original TFG, before the FSAs are resolved
        // against it.
        AbstractAnalysisProblem.checkPropertyPrecondition(
            property,
            original_tfg);
      }

      Iterator constraint_iter = constraint_list.iterator();
      while (constraint_iter.hasNext())
      {
        Constraint constraint = (Constraint) constraint_iter.next();
        AbstractAnalysisProblem.checkConstraintPrecondition(
            constraint,
            original_tfg);
      }
    }
    catch (AnalysisPrerequisiteException ape)
    {
      throw new LStarException(ape);
    }

    // From here on, these lists hold the resolved FSAs, not the ones that were built.
    property_list = resolveFsas(property_list, original_tfg);
    constraint_list = resolveFsas(constraint_list, original_tfg);

    TreeSet module1_accepts = new TreeSet();
    TreeSet module1_entries = new TreeSet();

    Set shared_rendezvous = identifySharedRendezvous(
        original_tfg,
        module1_tasks,
        module2_tasks,
        module1_accepts,
        module1_entries);

    TreeSet module1_labels = new TreeSet();
    TreeSet module2_labels = new TreeSet();

    partitionLabels(
        original_tfg,
        module1_tasks,
        module2_tasks,
        module1_labels,
        module2_labels);

    Vector module1_properties = new Vector();
    Vector module2_properties = new Vector();
    Vector shared_properties = new Vector();

    partitionFsas(
        property_list,
        module1_labels,
        module2_labels,
        module1_properties,
        module2_properties,
        shared_properties);

    // Only module 1 carries properties; module 2 is given constraints alone. A property whose
    // events lie only in module 2 would therefore go unchecked, so it is rejected.
    if (module2_properties.size() > 0)
    {
      throw new LStarException(
          "There are properties with events in module 2 only.");
    }

    Vector module1_constraints = new Vector();
    Vector module2_constraints = new Vector();
    Vector shared_constraints = new Vector();

    partitionFsas(
        constraint_list,
        module1_labels,
        module2_labels,
        module1_constraints,
        module2_constraints,
        shared_constraints);

    // A label is relabeled only if it occurs in both modules and is not a cross-module rendezvous.
    // For example, a local event x seen in a module 1 task and a module 2 task becomes module1_x
    // and module2_x. A rendezvous label between the modules keeps its name so both sides still
    // synchronize on it.
    TreeSet labels_to_relabel = new TreeSet();
    labels_to_relabel.addAll(module1_labels);
    labels_to_relabel.retainAll(module2_labels);
    labels_to_relabel.removeAll(shared_rendezvous);

    println("Module 1 labels: " + module1_labels.toString());
    println("Module 2 labels: " + module2_labels.toString());
    println("Shared r labels: " + shared_rendezvous.toString());
    println("Labels to Relabel: " + labels_to_relabel.toString());

    Vector all_properties = new Vector();
    all_properties.addAll(property_list);
    all_properties.addAll(constraint_list);

    // The FSAs are changed in place. The module and shared vectors filled above hold these same
    // objects, so they see the new labels too. Partitioning has to happen first because it matches
    // the original, unprefixed labels against module1_labels and module2_labels.
    relabelFsas(
        all_properties,
        labels_to_relabel);

    Set module1_taskCfgs = new LinkedHashSet();
    Set module1_Cfgs = new LinkedHashSet();
    Set module2_taskCfgs = new LinkedHashSet();
    Set module2_Cfgs = new LinkedHashSet();

    // The task CFGs themselves, not copies, go to their module. Each task belongs to exactly one
    // module, as checked above.
    Iterator task_iter = task_cfgs.iterator();
    while (task_iter.hasNext())
    {
      AdaCfg cfg = (AdaCfg) task_iter.next();
      String name = cfg.getFullyQualifiedName();

      if (module1_tasks.contains(name))
      {
        module1_taskCfgs.add(cfg);
      }
      else if (module2_tasks.contains(name))
      {
        module2_taskCfgs.add(cfg);
      }
      else
      {
        throw new LStarException(
            "Task Cfg " + name + " not assigned to a module");
      }
    }

    // Every CFG in all_cfg_vector, task CFGs included, gets a separate copy for each module.
    // relabelCfgs applies a different prefix per module and mutates what it is given, so the two
    // modules must not share CFG objects.
    Iterator cfg_iter = all_cfg_vector.iterator();
    while (cfg_iter.hasNext())
    {
      AdaCfg cfg = (AdaCfg) cfg_iter.next();

      try
      {
        module1_Cfgs.add(cfg.copy());
        module2_Cfgs.add(cfg.copy());
      }
      catch (laser2.graph.cfg.CfgException ce)
      {
        throw new LStarException(ce);
      }
    }

    Vector module1_cfg_vector = new Vector();
    module1_cfg_vector.addAll(module1_taskCfgs);
    module1_cfg_vector.addAll(module1_Cfgs);

    relabelCfgs(
        module1_cfg_vector,
        labels_to_relabel,
        module1_prefix_);

    Vector module2_cfg_vector = new Vector();
    module2_cfg_vector.addAll(module2_taskCfgs);
    module2_cfg_vector.addAll(module2_Cfgs);

    relabelCfgs(
        module2_cfg_vector,
        labels_to_relabel,
        module2_prefix_);

    // Module 2's environment stands in for module 1. It calls every entry that module 1 calls in
    // module 2, and it accepts every module 1 accept that module 2 enters. It emits no free
    // events, because its label set is empty.
    module2_taskCfgs.add(
        generateEnvironment(
        module1_entries,
        module1_accepts,
        new TreeSet(),
        "module2_environment"));

    try
    {
      String module2_name_ = "module_2";
      AdaModelSpec module2_modelSpec_ =
        new AdaModelSpec(
            module2_name_,
            module2_name_,
            tfg_spec.getModelSpec().getSourceSpecs(),
            null,
            null);

      AdaTfgSpec module2_tfgSpec_ =
        new AdaTfgSpec(
            module2_modelSpec_,
            module2_taskCfgs,
            module2_Cfgs);

      module2_tfg_ = (AdaTfg)
          ada_artifact_builder.buildTfg(module2_tfgSpec_);
      module2_tfg_ = (AdaTfg)
          ada_artifact_builder.refineTfg(
              module2_tfg_,
              null,
              ada_artifact_builder.getRefineTfgArguments(module2_tfg_));
    }
    catch (AnalysisException ae)
    {
      throw new LStarException(ae);
    }
    catch (ArgumentFormatException afe)
    {
      throw new LStarException(afe);
    }

    // The _nomip artifacts record each module TFG before MIP edges are added. Later files with the
    // same base name but no _nomip show the TFG after MIP edges.
    if (artifacts_directory_ != null)
    {
      try
      {
        module2_tfg_.visualize(
            artifacts_directory_ + FS + "lstar_module2_nomip" +
            module2_tfg_.getArtifactExtension() +
            module2_tfg_.getVisExtension());
      }
      catch (IOException ioe)
      {
        throw new LStarException(ioe);
      }
    catch (VisualizableException ve1)
    {
        throw new LStarException(ve1);
      }

    }

    if (repository_directory_ != null)
    {
      try
      {
        module2_tfg_.makePersistent(
            repository_directory_ + FS + "lstar_module2_nomip" +
            module2_tfg_.getArtifactExtension() + ".per");
      }
      catch (IOException ioe)
      {
        throw new LStarException(ioe);
      }
      catch (laser2.util.PersistenceException pe)
      {
        throw new LStarException(pe);
      }

    }

    // These are the labels of the shared FSAs that the module 2 TFG really contains. After
    // relabeling, they include module2_-prefixed labels. Module 1's environment emits them freely
    // to stand in for module 2's visible behaviour, so this step must follow the construction of
    // module2_tfg_.
    List shared_fsas = new Vector();

    shared_fsas.addAll(shared_constraints);
    shared_fsas.addAll(shared_properties);

    Set module1_env_labels =
      intersectAlphabets(shared_fsas, module2_tfg_);

    // Shared rendezvous are already modelled by the environment's entry calls and accepts. Leaving
    // them out keeps the environment from also emitting them as free events.
    module1_env_labels.removeAll(shared_rendezvous);

    // Module 1's environment mirrors module 2. Its entries are module 2's calls into module 1
    // accepts, its accepts are the entries module 1 calls, and it also emits the shared-FSA labels
    // collected above.
    module1_taskCfgs.add(
        generateEnvironment(
        module1_accepts,
        module1_entries,
        module1_env_labels,
        "module1_environment"));

    // The assumption alphabet holds the label strings of the shared rendezvous plus module 1's
    // environment labels. The same set serves both modules and is later extended by
    // augmentAlphabet.
    assumption_alphabet_ = new TreeSet();

    TreeSet assumption_labels = new TreeSet();
    assumption_labels.addAll(shared_rendezvous);
    assumption_labels.addAll(module1_env_labels);

    Iterator assumption_iter = assumption_labels.iterator();

    while (assumption_iter.hasNext())
    {
      Label assumption = (Label) assumption_iter.next();

      assumption_alphabet_.add(assumption.toString());
    }

    // Module 1 owns its own and all shared properties and constraints. Module 2 keeps only the
    // constraints whose events lie wholly in module 2.
    module1_properties_ = new Vector();
    module1_properties_.addAll(module1_properties);
    module1_properties_.addAll(shared_properties);

    module1_constraints_ = new Vector();
    module1_constraints_.addAll(module1_constraints);
    module1_constraints_.addAll(shared_constraints);

    module2_constraints_ = new Vector();
    module2_constraints_.addAll(module2_constraints);

    try
    {
      String module1_name_ = "module_1";
      AdaModelSpec module1_modelSpec_ =
        new AdaModelSpec(
            module1_name_,
            module1_name_,
            tfg_spec.getModelSpec().getSourceSpecs(),
            null,
            null);

      AdaTfgSpec module1_tfgSpec_ =
        new AdaTfgSpec(
            module1_modelSpec_,
            module1_taskCfgs,
            module1_Cfgs);
      module1_tfg_ = (AdaTfg)
          ada_artifact_builder.buildTfg(module1_tfgSpec_);
      module1_tfg_ = (AdaTfg)
          ada_artifact_builder.refineTfg(
              module1_tfg_,
              null,
              ada_artifact_builder.getRefineTfgArguments(module1_tfg_));

      if (artifacts_directory_ != null)
      {
        try
        {
          module1_tfg_.visualize(
              artifacts_directory_ + FS + "lstar_module1_nomip" +
              module1_tfg_.getArtifactExtension() +
              module1_tfg_.getVisExtension());
        }
        catch (IOException ioe)
        {
          throw new LStarException(ioe);
        }
        catch (VisualizableException ve1)
        {
          throw new LStarException(ve1);
        }

      }

      if (repository_directory_ != null)
      {
        try
        {
          module1_tfg_.makePersistent(
              repository_directory_ + FS + "lstar_module1_nomip" +
              module1_tfg_.getArtifactExtension() + ".per");
        }
        catch (IOException ioe)
        {
          throw new LStarException(ioe);
        }
        catch (laser2.util.PersistenceException pe)
        {
          throw new LStarException(pe);
        }

      }

      // This constraint carries only the assumption alphabet. Adding it to each module's FSA list
      // puts the assumption events among the FSAs that the MIP strategy is given for both TFGs.
      FsaInterface assumption_constraint =
          buildConstraintWithAlphabet(assumption_alphabet_);

      Vector module1_tfg_fsas = new Vector();
      module1_tfg_fsas.addAll(module1_properties);
      module1_tfg_fsas.addAll(module1_constraints);
      module1_tfg_fsas.addAll(shared_properties);
      module1_tfg_fsas.addAll(shared_constraints);
      module1_tfg_fsas.add(assumption_constraint);

      // The strategy class is named by string and gets its arguments as an array; here the single
      // argument is the FSA list.
      Object[] mip_arguments1 = {module1_tfg_fsas};

      ada_artifact_builder.addMIPEdges(
          "laser2.flavers.ada.tfg.analysis.PartialOrderMIPStrategy",
          mip_arguments1,
          module1_tfg_);

      Vector module2_tfg_fsas = new Vector();
      module2_tfg_fsas.addAll(module2_constraints);
      module2_tfg_fsas.add(assumption_constraint);

      Object[] mip_arguments2 = {module2_tfg_fsas};

      ada_artifact_builder.addMIPEdges(
          "laser2.flavers.ada.tfg.analysis.PartialOrderMIPStrategy",
          mip_arguments2,
          module2_tfg_);

    }
    catch (AnalysisException ae)
    {
      throw new LStarException(ae);
    }
    catch (ArgumentFormatException afe)
    {
      throw new LStarException(afe);
    }

    if (artifacts_directory_ != null)
    {
      try
      {
        module1_tfg_.visualize(
            artifacts_directory_ + FS + "lstar_module1" +
            module1_tfg_.getArtifactExtension() +
            module1_tfg_.getVisExtension());

        module2_tfg_.visualize(
            artifacts_directory_ + FS + "lstar_module2" +
            module2_tfg_.getArtifactExtension() +
            module1_tfg_.getVisExtension());

      }
      catch (IOException ioe)
      {
        throw new LStarException(ioe);
      }
      catch (VisualizableException ve1)
      {
        throw new LStarException(ve1);
      }

    }

    if (repository_directory_ != null)
    {
      try
      {
        module1_tfg_.makePersistent(
            repository_directory_ + FS + "lstar_module1" +
            module1_tfg_.getArtifactExtension() + ".per");

        module2_tfg_.makePersistent(
            repository_directory_ + FS + "lstar_module2" +
            module2_tfg_.getArtifactExtension() + ".per");
      }
      catch (IOException ioe)
      {
        throw new LStarException(ioe);
      }
      catch (laser2.util.PersistenceException pe)
      {
        throw new LStarException(pe);
      }

    }

    // TreeSets need TASpec instances that compare against one another; otherwise adding them fails
    // with ClassCastException.
    Set module1_taspecs = new TreeSet();
    Set module2_taspecs = new TreeSet();

    partitionTaskConstraints(
        module1_taskCfgs,
        module2_taskCfgs,
        task_constraint_spec_set,
        module1_taspecs,
        module2_taspecs);

    try
    {
      module1_task_constraints_ =
          ada_artifact_builder.buildTaskAutomata(
          module1_taspecs,
          module1_tfg_);

      module2_task_constraints_ =
          ada_artifact_builder.buildTaskAutomata(
          module2_taspecs,
          module2_tfg_);
    }
    catch (ArtifactBuildException abe)
    {
      throw new LStarException(abe);
    }

  }

  /**
   * Returns a list of all properties assigned to module 1.
   */
  @Override
  public List getModule1Properties()
  {
    // Getters return copies, so callers cannot change the builder's lists. Called before
    // initialize, addAll receives null and throws NullPointerException.
    Vector return_vector = new Vector();
    return_vector.addAll(module1_properties_);
    return return_vector;
  }

  /**
   * Returns a list of all constraints assigned to module 1.
   */
  @Override
  public List getModule1Constraints()
  {
    Vector return_vector = new Vector();
    return_vector.addAll(module1_constraints_);
    return return_vector;
  }

  /**
   * Returns a list of all task constraints for module 1.
   */
  @Override
  public List getModule1TaskConstraints()
  {
    Vector return_vector = new Vector();
    return_vector.addAll(module1_task_constraints_);
    return return_vector;
  }

  /**
   * Returns the module 1 Tfg.
   */
  @Override
  public TfgInterface getModule1Tfg()
  {
    // This returns the live TFG, not a copy, so augmentAlphabet changes are visible through it.
    return module1_tfg_;
  }

  /**
   * Returns a list of all constraints assigned to module 2.
   */
  @Override
  public List getModule2Constraints()
  {
    Vector return_vector = new Vector();
    return_vector.addAll(module2_constraints_);
    return return_vector;
  }

  /**
   * Returns a list of all task constraints for module 2.
   */
  @Override
  public List getModule2TaskConstraints()
  {
    Vector return_vector = new Vector();
    return_vector.addAll(module2_task_constraints_);
    return return_vector;
  }

  /**
   * Returns the module 2 Tfg.
   */
  @Override
  public TfgInterface getModule2Tfg()
  {
    return module2_tfg_;
  }

  /**
   * Returns the assumption alphabet for this build, which
   * is identical in both module 1 and 2.
   */
  @Override
  public Set getAssumptionAlphabet()
  {
    TreeSet return_set = new TreeSet();
    return_set.addAll(assumption_alphabet_);
    return return_set;
  }

  /**
   * Creates and returns a new find path algorithm instance.
   */
  @Override
  public FindPathInterface getFindPathAlgorithm()
  {
    return new TAHeuristicVerifier();
  }

  /**
   * Creates and returns a new verifier algorithm instance.
   */
  @Override
  public VerifierInterface getVerifierAlgorithm()
  {
    return new TAHeuristicVerifier();
  }

  /**
   * Creates and returns a new abstract builder instance.
   */
  @Override
  public AbstractArtifactBuilder getArtifactBuilder()
  {
    return new AdaArtifactBuilder();
  }

  /**
   * Sets the root directory in the file system to use to
   * resolve library relative file paths.  This information
   * is passed on the Ada Artifact Builder that is used.
   *
   * @param root_directory the root directory in the file
   *        system to use for resolving library relative
   *        file paths
   */
  @Override
  public void setRootDirectory(String root_directory)
  {
    // Null falls back to the default root rather than clearing the path.
    if (root_directory == null)
    {
      root_directory = LStarConstants.ROOT_DIRECTORY_DEFAULT;
    }

    root_directory_ = root_directory;
  }

  /**
   * Sets the artifacts directory in the file system to use.
   * It is passed on to the Ada Artifact Builder that is used.
   *
   * @param artifacts_directory the root directory in the file
   *        system to use for constructing artifacts
   */
  @Override
  public void setArtifactDirectory(String artifacts_directory)
  {
    artifacts_directory_ = artifacts_directory;
  }

  /**
   * Sets the repository directory in the file system to use.
   * It is passed on to the Ada Artifact Builder that is used.
   *
   * @param repository_directory the directory in the file
   *        system to use for persisting artifacts
   */
  @Override
  public void setRepositoryDirectory(String repository_directory)
  {
    repository_directory_ = repository_directory;
  }

  /**
   * Tells the builder to log information it on this writer.
   *
   * @param out where to put verbose diagnostic information
   *  from the build
   */
  @Override
  public void setVerbose(Writer out)
  {
    if (out == null)
    {
      verbose_ = null;
    }
    else
    {
      // Autoflush is on, so each diagnostic line appears as soon as it is printed.
      verbose_ = new PrintWriter(out, true);
    }
  }

  /** Returns the writer to which verbose information is written, if any */
  @Override
  public Writer getVerbose()
  {
    return verbose_;
  }

  /*  Private Helper Methods  */

  /**
   * Verifies that every task CFG is assigned to exactly
   * one module, and that both modules are non-empty.
   */
  private void checkModuleAssignmentPrerequisites(
      Set task_cfgs,
      Set module1_set,
      Set module2_set)
      throws LStarException
  {
    // Names in the module sets that match no task CFG are not reported here.
    println("Checking module assignment prerequisites...");

    Iterator cfg_iter = task_cfgs.iterator();

    boolean module1_has_task = false;
    boolean module2_has_task = false;

    while (cfg_iter.hasNext())
    {
      AdaCfg cfg = (AdaCfg) cfg_iter.next();
      String name = cfg.getFullyQualifiedName();
      boolean task_in_module1 = module1_set.contains(name);
      boolean task_in_module2 = module2_set.contains(name);

      module1_has_task |= task_in_module1;
      module2_has_task |= task_in_module2;

      if (task_in_module1 && task_in_module2)
      {
        throw new LStarException(
            "Task CFG " + name + " has been" +
            " assigned to both modules 1 and 2.");
      }

      if (!task_in_module1 && !task_in_module2)
      {
        throw new LStarException(
            "Task CFG " + name + " has been" +
            " assigned to neither module 1 nor" +
            " module 2.");
      }
    }

    if (!module1_has_task)
    {
      throw new LStarException("There are no tasks assigned to module 1");
    }

    if (!module2_has_task)
    {
      throw new LStarException("There are no tasks assigned to module 2");
    }
  }

  /**
   * Removes all accept ends.  Each accept end becomes a separate
   * accept statement, and each entry call to such an accept is
   * followed by a matching new entry call.
   *
   * @param cfg_list a list of CFGs in which all accept ends are
   *        to be removed
   */
  private void removeAcceptEnds(List cfg_list)
      throws LStarException
  {
    // There are two passes. The first turns every accept end into its own accept and records the
    // original name mapped to name plus "_end". The second then splits entry calls, so calls in
    // CFGs visited before the accept are still matched. For example, accept E with an end gives
    // accepts E and E_end, and each call of E is followed by a new call of E_end.
    println("Removing accept ends....");

    TreeMap accepts_with_ends = new TreeMap();
    Vector entry_nodes = new Vector();

    Iterator cfg_iter = cfg_list.iterator();

    while (cfg_iter.hasNext())
    {
      AdaCfg cfg = (AdaCfg) cfg_iter.next();

      Enumeration node_iter = cfg.getAllNodes();

      while (node_iter.hasMoreElements())
      {
        AdaCfgNode node = (AdaCfgNode) node_iter.nextElement();

        String kind = node.getNodeKind();

        if (kind.equalsIgnoreCase("ACCEPT_END_STMT"))
        {
          AdaCfgNode accept_stmt = getAcceptStmt(node);

          try
          {
            accept_stmt.setCompoundEnd(null);
          }
          catch (CfgError ce)
          {
            throw new LStarException(ce);
          }

          // String.valueOf turns a null rendezvous name into the text "null", so the new name is
          // then "null_end".
          String rendezvous =
              new StringBuilder(String.valueOf(accept_stmt.getRendezvousName()))
              .append("_end")
              .toString();

          node.setNodeKind("ACCEPT_STMT");
          node.setRendezvousName(rendezvous);

          accepts_with_ends.put(
              accept_stmt.getRendezvousName(),
              rendezvous);
        }
        else if (kind.equalsIgnoreCase("ENTRY_CALL"))
        {
          entry_nodes.add(node);
        }
      }
    }

    Iterator node_iter = entry_nodes.iterator();

    while (node_iter.hasNext())
    {
      AdaCfgNode entry_node = (AdaCfgNode) node_iter.next();

      String entry = entry_node.getRendezvousName();

      if (accepts_with_ends.containsKey(entry))
      {
        // Successors are copied out before their edges are removed, so the enumeration is never
        // read while the edges are being deleted.
        Vector succ_nodelist = new Vector();
        Vector succ_edgelist = new Vector();

        String rendezvous = (String) accepts_with_ends.get(entry);

        Enumeration edge_iter = entry_node.getSuccessorEdges();

        while (edge_iter.hasMoreElements())
        {
          AdaCfgEdge edge = (AdaCfgEdge) edge_iter.nextElement();

          AdaCfgNode succ_node = (AdaCfgNode) edge.getDestinationNode();

          succ_edgelist.add(edge);
          succ_nodelist.add(succ_node);
        }

        edge_iter = succ_edgelist.elements();

        while (edge_iter.hasMoreElements())
        {
          AdaCfgEdge edge = (AdaCfgEdge) edge_iter.nextElement();

          entry_node.removeEdge(edge);
        }

        AdaCfg parent_cfg = (AdaCfg) entry_node.getGraph();

        try
        {
          AdaCfgNode succ_entry_node = (AdaCfgNode) parent_cfg.createNode(CfgNode.LOCAL);

          succ_entry_node.setNodeKind("ENTRY_CALL");
          succ_entry_node.setRendezvousName(rendezvous);

          // After the rewrite, the chain is: original entry call, then the new _end entry call,
          // then all former successors.
          entry_node.createEdge(AdaCfgEdge.LOCAL,
                                succ_entry_node);

          edge_iter = succ_nodelist.elements();

          while (edge_iter.hasMoreElements())
          {
            AdaCfgNode succ_node = (AdaCfgNode) edge_iter.nextElement();

            succ_entry_node.createEdge(AdaCfgEdge.LOCAL, succ_node);
          }
        }
        catch (CfgError ce)
        {
          throw new LStarException(ce);
        }
      }
    }
  }

  /**
   * Collects the accept statement node that is a compound start
   * for the given accept end node.
   */
  private AdaCfgNode getAcceptStmt(AdaCfgNode accept_end)
      throws LStarException
  {
    // Exactly one compound start of the accept end must be an ACCEPT_STMT. Zero or more than one
    // such start throws.
    AdaCfgNode return_node = null;

    Enumeration cstart_iter = accept_end.getCompoundStarts();

    while (cstart_iter.hasMoreElements())
    {
      AdaCfgNode cstart = (AdaCfgNode) cstart_iter.nextElement();

      String kind = cstart.getNodeKind();

      if (kind.equalsIgnoreCase("ACCEPT_STMT"))
      {
        if (return_node == null)
        {
          return_node = cstart;
        }
        else
        {
          throw new LStarException(
              "Accept End Statement " + accept_end +
              " has more than one accept" +
              " statement as a compound start:  " +
              cstart + " and " + return_node);
        }
      }
    }

    if (return_node == null)
    {
      throw new LStarException(
          "Accept End Statement " + accept_end +
          " did not have an accept statement as" +
          " a compound start");
    }

    return return_node;
  }

  /**
   * Resolves each FSA in fsa_list against the part of its
   * alphabet that it shares with tfg.
   *
   * @param fsa_list the FSAs to be resolved
   * @param tfg the TFG to resolve the FSAs with respect to
   * @return a list of resolved FSAs
   * @throws LStarException if resolving the FSAs fails
   */
  private List resolveFsas(List fsa_list, TfgInterface tfg)
      throws LStarException
  {
    // Each FSA is resolved against only those of its labels that also appear in the TFG alphabet.
    // The resolved FSAs come back in a new list in the same order.
    println("In resolve Fsas...");

    Vector return_vector = new Vector();

    try
    {
      Iterator fsa_iter = fsa_list.iterator();
      while (fsa_iter.hasNext())
      {
        FsaInterface fsa = (FsaInterface) fsa_iter.next();

        println("Resolving fsa " + fsa.getName() + "...");

        Alphabet fsa_alphabet = fsa.getAlphabet();
        fsa_alphabet.intersect(tfg.getAlphabet());

        return_vector.add(fsa.resolveFSA(fsa_alphabet));
      }
    }
    catch (FsaError fe)
    {
      throw new LStarException(fe);
    }

    return return_vector;
  }

  /**
   * Collects all labels associated with rendezvous that
   * occur between module 1 and 2.
   *
   * @param tfg the TFG with rendezvous
   * @param module1_tasks the tasks assigned to module 1
   * @param module2_tasks the tasks assigned to module 2
   * @param module1_accepts will contain the names of all accept
   *        entry points in module 1 that are entered by module 2
   * @param module1_calls will contain the names of all task entries
   *        in module 2 that are called by module 1
   * @return the labels of all rendezvous that occur between tasks
   *         in module 1 and tasks in module 2
   */
  private Set identifySharedRendezvous(
      AdaTfg tfg,
      Set module1_tasks,
      Set module2_tasks,
      Set module1_accepts,
      Set module1_calls)
  {
    // Output sets are cleared first. Only ComNodes whose sender and receiver lie in different
    // modules count. The sets receive rendezvous names, while the returned set holds the node
    // labels.
    println("Identifing Shared Rendezvous...");

    TreeSet shared_rendezvous_set = new TreeSet();

    module1_accepts.clear();
    module1_calls.clear();

    Enumeration tfg_node_iter = tfg.getAllNodes();

    while (tfg_node_iter.hasMoreElements())
    {
      AdaTfgNode node =
          (AdaTfgNode) tfg_node_iter.nextElement();

      if (node instanceof ComNode)
      {
        ComNode com_node = (ComNode) node;

        boolean affirm_sharing = false;

        if (module1_tasks.contains(com_node.getSendingTask().getName()) &&
            module2_tasks.contains(com_node.getReceivingTask().getName()))
        {
          module1_calls.add(com_node.getRendezvousName());
          affirm_sharing = true;
        }
        else if (module2_tasks.contains(com_node.getSendingTask().getName()) &&
            module1_tasks.contains(com_node.getReceivingTask().getName()))
        {
          module1_accepts.add(com_node.getRendezvousName());
          affirm_sharing = true;
        }

        if (affirm_sharing)
        {
          shared_rendezvous_set.add(com_node.getLabel());
        }
      }
    }

    return shared_rendezvous_set;
  }

  /**
   * Partitions the labels of tfg to get those that
   * pertain to module 1 and those that pertain to module 2.
   *
   * @param tfg TFG for program
   * @param module1_tasks the tasks assigned to module 1
   * @param module2_tasks the tasks assigned to module 2
   * @param module1_labels will contain all labels pertaining
   *        to module 1
   * @param module2_labels will contain all labels pertaining
   *        to module 2
   */
  private void partitionLabels(
      AdaTfg tfg,
      Set module1_tasks,
      Set module2_tasks,
      Set module1_labels,
      Set module2_labels)
      throws LStarException
  {
    // Tau is skipped. A label can land in both sets when nodes carrying it belong to tasks of both
    // modules. A ComNode contributes to both its sender's and its receiver's module. Tasks in
    // neither module add nothing.
    println("Partitioning labels...");

    module1_labels.clear();
    module2_labels.clear();

    Alphabet tfg_alphabet = tfg.getAlphabet();

    Enumeration label_iter = tfg_alphabet.getLabels();

    while (label_iter.hasMoreElements())
    {
      Label label = (Label) label_iter.nextElement();

      if (label.equals(tfg.getTau()))
      {
        continue;
      }

      Enumeration node_iter = null;

      try
      {
        node_iter = tfg.getNodesWithEqualLabel(label);
      }
      catch (AbstractTfgException ae)
      {
        throw new LStarException(ae);
      }

      while (node_iter.hasMoreElements())
      {

        AdaTfgNode node = (AdaTfgNode) node_iter.nextElement();

        if (node instanceof LocalNode)
        {
          LocalNode local_node = (LocalNode) node;

          String taskname = local_node.getTask().getName();

          if (module1_tasks.contains(taskname))
          {
            module1_labels.add(label);
          }
          else if (module2_tasks.contains(taskname))
          {
            module2_labels.add(label);
          }

        }
        else if (node instanceof ComNode)
        {

          ComNode com_node = (ComNode) node;

          String sending_taskname =
              com_node.getSendingTask().getName();

          if (module1_tasks.contains(sending_taskname))
          {
            module1_labels.add(label);
          }
          else if (module2_tasks.contains(sending_taskname))
          {
            module2_labels.add(label);
          }

          String receiving_taskname =
              com_node.getReceivingTask().getName();

          if (module1_tasks.contains(receiving_taskname))
          {
            module1_labels.add(label);
          }
          else if (module2_tasks.contains(receiving_taskname))
          {
            module2_labels.add(label);
          }
        }
      }
    }
  }

  /**
   * Partitions property_list, putting those properties that
   * are visible from module 1 into module1_list, those
   * visible from module 2 in module2_list, and those
   * visible from both in shared_list.
   *
   * @param property_list the list of properties to partition
   * @param module1_labels the labels associated with module 1
   * @param module2_labels the labels associated with module 2
   * @param module1_list will contain all properties with
   *        labels only in module 1
   * @param module2_list will contain all properties with
   *        labels only in module 2
   * @param shared_list will contain all properties with
   *        labels in both modules
   */
  private void partitionFsas(
      List property_list,
      Set module1_labels,
      Set module2_labels,
      List module1_list,
      List module2_list,
      List shared_list)
      throws LStarException
  {
    // An FSA that has a label in each module set is shared. An FSA with no label in either set,
    // for example one whose labels are all absent from the TFG, throws. The scan stops early once
    // both modules are seen.
    println("Partitioning Fsas...");

    module1_list.clear();
    module2_list.clear();
    shared_list.clear();

    Iterator property_iter = property_list.iterator();

    while (property_iter.hasNext())
    {
      FsaInterface property = (FsaInterface) property_iter.next();

      boolean affects_module1 = false;
      boolean affects_module2 = false;

      Alphabet property_alphabet = property.getAlphabet();

      Enumeration property_label_iter =
          property_alphabet.getLabels();

      while (property_label_iter.hasMoreElements())
      {
        Label label = (Label) property_label_iter.nextElement();

        if (module1_labels.contains(label))
        {
          affects_module1 = true;
        }

        if (module2_labels.contains(label))
        {
          affects_module2 = true;
        }

        if (affects_module1 && affects_module2)
        {
          break;
        }
      }

      if (affects_module1 && affects_module2)
      {
        shared_list.add(property);
      }
      else if (affects_module1)
      {
        module1_list.add(property);
      }
      else if (affects_module2)
      {
        module2_list.add(property);
      }
      else
      {
        throw new LStarException(
            "Fsa " + property.getName() + " has events" +
            " that are neither in module 1 nor" +
            " module 2");
      }
    }
  }

  /**
   * Partitions task_constraint_specs, putting those task constraint specs
   * that pertain to task in module 1 into module1_specs and
   * those pertaining to task name in module 2 in module2_specs.
   *
   * @param module1_tasks the tasks in module 1
   * @param module2_tasks the tasks in module 2
   * @param task_constraint_specs the set to partition
   * @param module1_specs will contain all constraint specs
   *        that pertain to task in module 1
   * @param module2_specs  will contain all constraint specs
   *        that pertain to task in module 2
   */
  private void partitionTaskConstraints(
      Set module1_tasks,
      Set module2_tasks,
      Set task_constraint_specs,
      Set module1_specs,
      Set module2_specs)
      throws LStarException
  {
    // The module arguments hold AdaCfg objects, environments included, not names. Specs are
    // matched by task name against each CFG's fully qualified name, and a spec matching neither
    // module throws.
    println("Partitioning task constraint names...");

    module1_specs.clear();
    module2_specs.clear();

    TreeSet module1_names = new TreeSet();

    Iterator cfg_iter = module1_tasks.iterator();

    while (cfg_iter.hasNext())
    {
      AdaCfg cfg = (AdaCfg) cfg_iter.next();
      String name = cfg.getFullyQualifiedName();

      module1_names.add(name);
    }

    TreeSet module2_names = new TreeSet();

    cfg_iter = module2_tasks.iterator();

    while (cfg_iter.hasNext())
    {
      AdaCfg cfg = (AdaCfg) cfg_iter.next();
      String name = cfg.getFullyQualifiedName();

      module2_names.add(name);
    }

    Iterator constraint_iter = task_constraint_specs.iterator();

    while (constraint_iter.hasNext())
    {
      TASpec spec = (TASpec) constraint_iter.next();

      String taskName = spec.getTaskName();

      boolean in_module1 = module1_names.contains(taskName);
      boolean in_module2 = module2_names.contains(taskName);

      if (in_module1 && in_module2)
      {
        throw new LStarException(
            "TA " + taskName + " is in both module 1" +
            " and module 2");

      }
      else if (in_module1)
      {
        module1_specs.add(spec);
      }
      else if (in_module2)
      {
        module2_specs.add(spec);
      }
      else
      {
        throw new LStarException(
            "TA " + taskName + " is in neither module 1" +
            " not module 2");
      }
    }
  }

  /**
   * Replaces each label of labels_to_relabel in the FSAs of fsa_list
   * by two labels, one prefixed with module1_prefix_ and one
   * prefixed with module2_prefix_, each taking over the original
   * label's transitions between non-crash states.
   *
   * @param fsa_list the set of FSAs to be relabeled
   * @param labels_to_relabel all labels in this set will
   *        be relabeled in FSAs in fsa_list
   */
  private void relabelFsas(
      List fsa_list,
      Set labels_to_relabel)
      throws LStarException
  {
    // Labels to change are collected first and the FSA is modified afterwards, so the alphabet is
    // never altered while its labels are being enumerated. For example, a transition s --x--> t
    // becomes s --module1_x--> t and s --module2_x--> t, and then x is removed. Transitions from
    // or into crash states are not copied to the new labels.
    println("Relabeling Fsas...");

    Iterator property_iter = fsa_list.iterator();

    while (property_iter.hasNext())
    {
      FsaInterface property = (FsaInterface) property_iter.next();

      TreeSet labels_to_be_relabeled = new TreeSet();

      Enumeration label_iter =
          property.getAlphabet().getLabels();

      while (label_iter.hasMoreElements())
      {

        Label label = (Label) label_iter.nextElement();

        if (labels_to_relabel.contains(label))
        {
          labels_to_be_relabeled.add(label);
        }
      }

      Iterator relabel_iter = labels_to_be_relabeled.iterator();

      while (relabel_iter.hasNext())
      {
        Label current_label = (Label) relabel_iter.next();

        Label new_label1 = prefixLabel(current_label, module1_prefix_);

        Label new_label2 = prefixLabel(current_label, module2_prefix_);

        try
        {
          property.addLabel(new_label1);
          property.addLabel(new_label2);
        }
        catch (DuplicateLabel dl)
        {
          throw new LStarException(dl);
        }
        catch (InvalidLabel il)
        {
          throw new LStarException(il);
        }

        Enumeration state_iter = property.getStates();

        while (state_iter.hasMoreElements())
        {
          FsaStateInterface state =
              (FsaStateInterface) state_iter.nextElement();

          if (state.isCrash())
          {
            continue;
          }

          StateSet next_states =
              state.getNextStates(current_label);

          Enumeration next_state_iter =
              next_states.getMembers();

          while (next_state_iter.hasMoreElements())
          {
            FsaStateInterface next_state =
                (FsaStateInterface) next_state_iter.nextElement();

            if (next_state.isCrash())
            {
              continue;
            }

            try
            {
              state.createFsaTransition(new_label1, next_state);
              state.createFsaTransition(new_label2, next_state);
            }
            catch (FsaError fe)
            {
              throw new LStarException(fe);

            }
          }
        }

        try
        {
          property.removeLabel(current_label);
        }
        catch (InvalidLabel il)
        {
          throw new LStarException(il);
        }
      }

      // Every FSA in the list gets the suffix, even one with no label relabeled. Any visualization
      // failure is rethrown unchecked rather than as LStarException.
      property.setName(property.getName() + "_relabeled");

      try
      {
        property.visualize(property.getName());
      }
      catch (Exception e)
      {
        throw new RuntimeException(e);
      }

    }
  }

  /**
   * Replaces each event whose label is in labels_to_relabel by an
   * event with the same timing and the label prefixed with
   * module_prefix, in every node of the given CFGs, and prefixes
   * the name of each CFG with module_prefix.
   *
   * @param cfg_vector a vector containing the CFGs for
   *        which labels should be prefixed with module_prefix
   * @param labels_to_relabel the set of labels to be prefixed
   * @param module_prefix the prefix to add onto each label
   *        in labels_to_relabel each time it appears in a CFG
   */
  private void relabelCfgs(
      List cfg_vector,
      Set labels_to_relabel,
      String module_prefix)
      throws LStarException
  {
    // A node's event list is rebuilt only when at least one of its labels changed. The rebuild
    // keeps event order and each event's timing. A single EventManager serves every CFG in the
    // vector.
    println("Relabeling Cfgs...");

    EventManager ada_event_manager = new EventManager();

    Iterator cfg_iter = cfg_vector.iterator();

    while (cfg_iter.hasNext())
    {
      AdaCfg cfg = (AdaCfg) cfg_iter.next();

      TreeSet labels_to_be_removed = new TreeSet();

      Enumeration node_iter = cfg.getAllNodes();

      while (node_iter.hasMoreElements())
      {
        AdaCfgNode node = (AdaCfgNode) node_iter.nextElement();

        boolean changed_label = false;

        Vector new_events = new Vector();

        Enumeration event_iter = ada_event_manager.getEvents(node);

        while (event_iter.hasMoreElements())
        {
          Event current_event = (Event) event_iter.nextElement();
          Label current_label = current_event.getLabel();

          if (labels_to_relabel.contains(current_label))
          {
            changed_label = true;

            Label new_label = prefixLabel(current_label, module_prefix);
            Event new_event = new Event(new_label,
                                        current_event.getEventTiming());

            new_events.addElement(new_event);
            labels_to_be_removed.add(current_label);

            if (!ada_event_manager.containsLabel(
                cfg, new_label))
            {
              try
              {
                ada_event_manager.addLabel(cfg, new_label);
              }
              catch (AlphabetException ae)
              {
                throw new LStarException(ae);
              }
              catch (laser2.graph.cfg.CfgException ce)
              {
                throw new LStarException(ce);
              }
            }

          }
          else
          {
            new_events.addElement(current_event);
          }
        }

        if (changed_label)
        {
          ada_event_manager.removeAllEvents(node);

          Iterator new_event_iter = new_events.iterator();

          while (new_event_iter.hasNext())
          {
            try
            {
              ada_event_manager.addEvent(node, (Event) new_event_iter.next());
            }
            catch (laser2.graph.cfg.CfgException ce)
            {
              throw new LStarException(ce);
            }
          }
        }
      }

      // The old labels are removed from the CFG only after all its nodes are rewritten, because a
      // later node may still carry them while the loop runs.
      Iterator label_iter = labels_to_be_removed.iterator();

      while (label_iter.hasNext())
      {
        try
        {
          ada_event_manager.removeLabel(cfg, (Label) label_iter.next());
        }
        catch (AlphabetException ae)
        {
          throw new LStarException(ae);
        }
        catch (laser2.graph.cfg.CfgException ce)
        {
          throw new LStarException(ce);
        }
      }

      // Only the CFG name gets the prefix; getFullyQualifiedName is not touched here.
      cfg.setName(module_prefix + cfg.getName());
    }
  }

  /**
   * Generates an environment task CFG.  The environment repeatedly
   * loops, generating every possible event from
   * neededLabels.  It is either calling or accepting
   * each entry or accept named in neededEntries or
   * neededAccepts.
   *
   * @param neededEntries contains the name of all entry
   *        points that are called in the new environment
   * @param neededAccepts contains the name of all accept
   *        points that are accepted in the new environment
   * @param neededLabels the labels the environment generates
   *        as events
   * @param name the name for the new task
   * @return the environment task
   * @throws LStarException if the new CFG cannot be constructed
   */
  private AdaCfg generateEnvironment(
      Set neededEntries,
      Set neededAccepts,
      Set neededLabels,
      String name)
      throws LStarException
  {
    // Shape: begin, then loop_top, then one branch per label, entry or accept, plus a plain
    // branch, then loop_bottom. From loop_bottom control goes back to loop_top or on to end. With
    // all sets empty it is just the plain loop.
    println("Generating environment " + name + "...");

    AdaCfg env = null;

    try
    {
      env = new AdaCfg(name);
      env.setFullyQualifiedName(name);

      AdaCfgNode begin_stmt =
        (AdaCfgNode) env.createNode(CfgNode.LOCAL);
      env.setInitialNode(begin_stmt);
      begin_stmt.setNodeKind("BEGIN_STMT");

      AdaCfgNode end_stmt =
          (AdaCfgNode) env.createNode(CfgNode.LOCAL);
      env.setFinalNode(end_stmt);
      end_stmt.setNodeKind("END_STMT");

      AdaCfgNode loop_top =
          (AdaCfgNode) env.createNode(CfgNode.LOCAL);

      begin_stmt.createEdge(
          AdaCfgEdge.LOCAL,
          loop_top);

      loop_top.setNodeKind("NULL_STMT");

      AdaCfgNode loop_bottom =
          (AdaCfgNode) env.createNode(CfgNode.LOCAL);

      loop_top.createEdge(
          AdaCfgEdge.LOCAL,
          loop_bottom);

      loop_bottom.setNodeKind("NULL_STMT");

      loop_top.createEdge(
          AdaCfgEdge.LOCAL,
          loop_bottom);

      loop_bottom.createEdge(
          AdaCfgEdge.LOCAL,
          loop_top);

      loop_bottom.createEdge(
          AdaCfgEdge.LOCAL,
          end_stmt);

      EventManager ada_event_manager =
          new EventManager();

      Iterator label_iter = neededLabels.iterator();

      while (label_iter.hasNext())
      {
        // Each label is cloned before it goes into the environment, so the environment never holds
        // the caller's Label instances.
        Label label = (Label) ((Label) label_iter.next()).clone();

        ada_event_manager.addLabel(env, label);

        AdaCfgNode node =
            (AdaCfgNode) env.createNode(CfgNode.LOCAL);

        loop_top.createEdge(
            AdaCfgEdge.LOCAL,
            node);

        node.createEdge(AdaCfgEdge.LOCAL, loop_bottom);

        node.setNodeKind("NULL_STMT");

        ada_event_manager.addEvent(
            node,
            new Event(label, 2));
      }

      Iterator entry_iter = neededEntries.iterator();

      while (entry_iter.hasNext())
      {
        String rendezvous = (String) entry_iter.next();

        AdaCfgNode node =
            (AdaCfgNode) env.createNode(CfgNode.LOCAL);

        loop_top.createEdge(
            AdaCfgEdge.LOCAL,
            node);

        node.createEdge(AdaCfgEdge.LOCAL, loop_bottom);

        node.setRendezvousName(rendezvous);
        node.setNodeKind("ENTRY_CALL");
      }

      Iterator accept_iter = neededAccepts.iterator();

      while (accept_iter.hasNext())
      {
        String rendezvous = (String) accept_iter.next();

        AdaCfgNode node =
            (AdaCfgNode) env.createNode(CfgNode.LOCAL);

        loop_top.createEdge(
            AdaCfgEdge.LOCAL,
            node);

        node.createEdge(AdaCfgEdge.LOCAL, loop_bottom);

        node.setRendezvousName(rendezvous);
        node.setNodeKind("ACCEPT_STMT");
      }
    }
    catch (AlphabetException ae)
    {
      throw new LStarException(ae);
    }
    catch (CfgError ce)
    {
      throw new LStarException(ce);
    }
    catch (laser2.graph.cfg.CfgException laser_cfg_exception)
    {
      throw new LStarException(laser_cfg_exception);
    }

    return env;
  }

  /**
   * Prepends prefix to the first part of label.
   *
   * @param label the label to prefix
   * @param prefix the prefix to start the label with
   * @return a new label with prefix prepended
   * @throws LStarException if prefixing the label with prefix fails
   */
  private Label prefixLabel(Label label, String prefix)
      throws LStarException
  {
    // Only the first part gets the prefix. For example, parts [x, y] with prefix module1_ give
    // [module1_x, y]. A label with no parts is rebuilt unprefixed.
    Vector new_label_parts = new Vector();

    boolean first_event = true;

    Enumeration part_iter = label.getParts();

    while (part_iter.hasMoreElements())
    {
      String part = (String) part_iter.nextElement();

      if (first_event)
      {
        part = prefix + part;
        first_event = false;
      }

      new_label_parts.add(part);
    }

    Label return_label = null;

    try
    {
      return_label = new Label(new_label_parts);

    }
    catch (InvalidLabel laser_invalid_label_exception)
    {
      throw new LStarException(laser_invalid_label_exception);
    }

    return return_label;
  }

  /**
   * Return a new constraint with alphabet.
   */
  private Constraint buildConstraintWithAlphabet(Set alphabet)
      throws LStarException
  {
    // Labels are parsed from their string form. Two strings that parse to the same label throw
    // DuplicateLabel.
    Constraint return_constraint = null;

    try
    {
      return_constraint = new Constraint(new Alphabet());
    }
    catch (laser2.fsainterface.FsaError fe)
    {
      throw new LStarException(fe);
    }

    Iterator string_iter = alphabet.iterator();

    while (string_iter.hasNext())
    {
      String string = (String) string_iter.next();

      try
      {
        Label label = Label.parseString(string);
        return_constraint.addLabel(label);
      }
      catch (DuplicateLabel dl)
      {
        throw new LStarException(dl);
      }
      catch (InvalidLabel il)
      {
        throw new LStarException(il);
      }
    }

    return return_constraint;
  }

  private void println(String arg)
  {
    if (verbose_ != null)
    {
      verbose_.println(arg);
    }
  }

  /**
   * The result is the union, over all FSAs, of their labels that the TFG contains. It is a new
   * set, so callers may modify it.
   */
  private Set intersectAlphabets(List fsa_list, AdaTfg tfg)
  {
    Set intersection_set = new TreeSet();

    Iterator fsa_iter = fsa_list.iterator();

    while (fsa_iter.hasNext())
    {
      FsaInterface fsa = (FsaInterface) fsa_iter.next();

      Enumeration label_iter = fsa.getAlphabet().getLabels();

      while (label_iter.hasMoreElements())
      {
        Label label = (Label) label_iter.nextElement();

        if (tfg.containsLabel(label))
        {
          intersection_set.add(label);
        }
      }
    }

    return intersection_set;
  }

  /**
   * Returns a new, uninitialized builder.  It behaves
   * as if it has just been constructed; initialize needs
   * to be called on it before it can be used.
   */
  @Override
  public Object clone()
  {
    // The copy does not carry over state; initialize must run again before the getters are used.
    return new AdaLStarArtifactBuilder();
  }

  /**
   * Adds each label string to both module TFGs, where missing,
   * and to the assumption alphabet.
   */
  @Override
  public void augmentAlphabet(Set new_labels_set)
      throws LStarException
  {
    // Each addLabel call gets its own freshly parsed Label instance. The string joins the
    // assumption alphabet even when both TFGs already had the label; the set drops duplicates.
    Iterator string_iter = new_labels_set.iterator();

    while (string_iter.hasNext())
    {
      String string = (String) string_iter.next();

      try
      {
        Label label = Label.parseString(string);

        if (!module1_tfg_.containsLabel(label))
        {
          module1_tfg_.addLabel(Label.parseString(string));
          label = Label.parseString(string);
        }

        if (!module2_tfg_.containsLabel(label))
        {
          module2_tfg_.addLabel(Label.parseString(string));
        }
      }
      catch (AlphabetException ae)
      {
        throw new LStarException(ae);
      }
    catch (AbstractTfgException ae1)
    {
        throw new LStarException(ae1);
      }

      assumption_alphabet_.add(string);
    }
  }
}
