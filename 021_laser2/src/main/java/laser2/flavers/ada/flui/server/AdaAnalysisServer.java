package laser2.flavers.ada.flui.server;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import laser2.alphabet.Alphabet;
import laser2.flavers.abstracttfg.MIPStrategyInterface;
import laser2.flavers.ada.analysis.AdaArtifactBuilder;
import laser2.flavers.ada.analysis.AdaModelSpec;
import laser2.flavers.ada.analysis.AdaTfgSpec;
import laser2.flavers.ada.cfg.AdaCfg;
import laser2.flavers.ada.cfg.refine.AlphabetRefinementPolicy;
import laser2.flavers.ada.findpath.TAHeuristicFindPath;
import laser2.flavers.ada.flui.session.AdaSpecFactory;
import laser2.flavers.ada.tfg.AdaTfg;
import laser2.flavers.ada.tfg.analysis.BasicMIPStrategy;
import laser2.flavers.ada.tfg.analysis.PartialOrderMIPStrategy;
import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.analysis.AbstractAnalysisProblemSpec;
import laser2.flavers.analysis.AbstractArtifactBuilder;
import laser2.flavers.analysis.AbstractTfgSpec;
import laser2.flavers.analysis.AnalysisException;
import laser2.flavers.analysis.AnalysisProblem;
import laser2.flavers.findpath.FindPathInterface;
import laser2.flavers.flui.server.AbstractAnalysisServer;
import laser2.flavers.flui.server.AnalysisBuildFailedException;
import laser2.flavers.flui.server.ServerOptions;
import laser2.flavers.flui.session.AbstractSpecFactory;
import laser2.graph.tfg.TfgInterface;

/**
   The analysis server.
 */

public class AdaAnalysisServer
extends AbstractAnalysisServer {

  ////////////////////////////////////////////////////////////////////////////
  // Construction.
  ////////////////////////////////////////////////////////////////////////////

  public AdaAnalysisServer ()
    throws RemoteException {
    super();
  }

  public AdaAnalysisServer ( String lpServerHost, int lpServerPort )
    throws RemoteException {
    super(lpServerHost, lpServerPort);
  }


  ////////////////////////////////////////////////////////////////////////////
  // AbstractAnalysisServer Methods.
  ////////////////////////////////////////////////////////////////////////////

  @Override
  protected AbstractSpecFactory createSpecFactory () {
    // The cast assumes the LP server is an AdaLPServer.
    return new AdaSpecFactory((AdaLPServer)getLPServer());
  }

  @Override
  protected AbstractArtifactBuilder createArtifactBuilder () {
    return new AdaArtifactBuilder();
  }


  /** Reduce the nodes of the cfgs in the specified tfg spec.
   *
   *  @param systemName the name of the current system (client)
   *  @param aid the name of the analysis, used as a prefix for visualized artifacts
   *  @param tfgSpec the tfg spec to be reduced
   *  @param alphabet the alphabet of the analysis problem
   *  @param serverOpts some options passed by the flui client
   *
   *  @return the reduced tfg spec
   */
  private AdaTfgSpec reduceCfgs ( String systemName, String aid,
				  AdaTfgSpec tfgSpec, Alphabet alphabet,
				  ServerOptions serverOpts )
    throws AnalysisBuildFailedException {

    // This name is used to report the request's status.
    String request = "reduceCfgs";

    Set cfgs = tfgSpec.getCfgs();
    Set taskCfgs = tfgSpec.getTaskCfgs();

    AdaCfg cfg = null;
    List reducedCfgs = new ArrayList();
    List reducedTaskCfgs = new ArrayList();
    AdaCfg reducedCfg = null;

    AdaTfgSpec reducedTfgSpec = null;

    Iterator cfgsItr = cfgs.iterator();
    while ( cfgsItr.hasNext() ) {
      // Ordinary cfgs are reduced first, then task cfgs, using the same policy and arguments.
      cfg = (AdaCfg) cfgsItr.next();

      // Reduce the cfg.
      try {
	// A fresh policy is set on each cfg before reduction, because reduceCfgNodes is called after
	// it is installed.
	AlphabetRefinementPolicy refinementPolicy
	  = new AlphabetRefinementPolicy();
	Object[] refinementArgs = new Object[] { Boolean.TRUE, alphabet };
	cfg.setRefinementPolicy(refinementPolicy);
	reducedCfg = (AdaCfg)cfg.reduceCfgNodes(refinementArgs);
      } catch ( Exception e ) {
	// Failure is reported before throwing, and one failed cfg aborts the whole request.
	reportStatus(request, false);
	throw new AnalysisBuildFailedException("Cfg, " + cfg.getName() +
					       ", cannot be reduced.", e);
      }

      // Visualize the reduced cfg.
      if ( serverOpts.visualize() ) {
	try {
	  // The name is the prefix, a dash, the cfg name, ".cfg" and the vis extension. For example,
	  // analysis "a1" and cfg "main" give "a1-main.cfg" plus the extension.
	  lpServer_.visualize(systemName,
			      aid + "-" +
			      reducedCfg.getName() +
			      ".cfg" +
			      reducedCfg.getVisExtension(),
			      reducedCfg);
	} catch ( RemoteException re ) {
	  reportStatus(request, false);
	  throw new AnalysisBuildFailedException("Reduced Cfg, " +
						 reducedCfg.getName() +
						 ", cannot be visualized.",
						 re);
	}
      }

      reducedCfgs.add(reducedCfg);
    }

    cfgsItr = taskCfgs.iterator();
    while ( cfgsItr.hasNext() ) {
      cfg = (AdaCfg) cfgsItr.next();

      // Reduce the cfg.
      try {
	AlphabetRefinementPolicy refinementPolicy
	  = new AlphabetRefinementPolicy();
	Object[] refinementArgs = new Object[] { Boolean.TRUE, alphabet };
	cfg.setRefinementPolicy(refinementPolicy);
	reducedCfg = (AdaCfg)cfg.reduceCfgNodes(refinementArgs);
      } catch ( Exception e ) {
	reportStatus(request, false);
	throw new AnalysisBuildFailedException("Cfg, " + cfg.getName() +
					       ", cannot be reduced.", e);
      }

      // Visualize the reduced cfg.
      if ( serverOpts.visualize() ) {
	try {
	  // Task cfgs use ".tcfg", which keeps their names apart from ordinary cfgs.
	  lpServer_.visualize(systemName,
			      aid + "-" +
			      reducedCfg.getName() +
			      ".tcfg" +
			      reducedCfg.getVisExtension(),
			      reducedCfg);
	} catch ( RemoteException re ) {
	  reportStatus(request, false);
	  throw new AnalysisBuildFailedException("Reduced Cfg, " +
						 reducedCfg.getName() +
						 ", cannot be visualized.",
						 re);
	}
      }
      reducedTaskCfgs.add(reducedCfg);
    }

    reducedTfgSpec
      = new AdaTfgSpec((AdaModelSpec)tfgSpec.getModelSpec(),
		       taskCfgs, cfgs);

    // Success is reported only after every cfg has been handled.
    reportStatus(request, true);
    return reducedTfgSpec;
  }

  /** Build the TFG from the specified tfg spec.
   *
   *  @param systemName the name of the current system (client)
   *  @param tfgSpec the tfg spec from which to build the tfg
   *  @param serverOpts some options passed by the flui client
   *
   *  @return the tfg
   */
  @Override
  protected TfgInterface buildTfg ( String systemName,
				  AbstractTfgSpec tfgSpec,
				  ServerOptions serverOpts )
    throws AnalysisBuildFailedException {

    AdaTfgSpec adaTfgSpec = (AdaTfgSpec)tfgSpec;
    String request = "buildTfg";

    // Build a TFG.
    AdaTfg tfg = null;
    try {
      tfg = new AdaTfg(adaTfgSpec.getTaskCfgs(),
			adaTfgSpec.getCfgs());
      tfg.setName(adaTfgSpec.getName());
      AbstractArtifactBuilder builder = getArtifactBuilder();
      // The builder supplies its own refinement arguments for this TFG.
      tfg = (AdaTfg)builder.refineTfg(tfg, null,
				       builder.getRefineTfgArguments(tfg));

      // The stored and visualized TFG is named after the spec name plus the TFG name.
      String tfgName = adaTfgSpec.getName() + "-" +
	tfg.getName();

      // Store the tfg.
      if ( serverOpts.persistent() ) {
	// The artifact is stored as tfgName, then the artifact extension, then ".per".
	lpServer_.putArtifact(systemName, "repository",
			      tfgName +
			      tfg.getArtifactExtension() + ".per", tfg);
      }
      // Visualize the tfg.
      if ( serverOpts.visualize() ) {
	lpServer_.visualize(systemName,
			    tfgName +
			    tfg.getArtifactExtension() +
			    tfg.getVisExtension(),
			    tfg);
      }
    } catch ( Exception e ) {
      // Any failure, including storing or visualizing, fails the whole build.
      reportStatus(request, false);
      throw new AnalysisBuildFailedException("TFG cannot be built.", e);
    }

    reportStatus(request, true);
    return tfg;
  }

  /** Add the MIP "edges" used in virtual-edge stubborn-setting POR.
   *
   *  @param system the name of the current system (client)
   *  @param aid the name of the analysis, used as a prefix for stored artifacts
   *  @param tfg the tfg to which the MIP edges will be added
   *  @param fsas the list of properties and constraints in the current model
   *  @param opt true/false depending upon whether the more optimistic
   *         partial order approach is used
   *  @param serverOpts some options passed by the flui client
   */
  private void addMIPEdges ( String system, String aid,
			     AdaTfg tfg, List fsas,
			     boolean opt,
			     ServerOptions serverOpts )
    throws AnalysisBuildFailedException {

    String request = "addMIPEdges";

    // With one task or none, no edges are added and no status is reported.
    if ( tfg.numberOfTasks() > 1 ) {
      reportStatus("AS: Adding MIP edges...");

      try {
	MIPStrategyInterface algorithm = null;
	Object[] mipargs = new Object[]{};
	// The basic strategy takes no arguments; the partial-order strategy receives all properties
	// and constraints.
	if ( !opt ) {
	  algorithm = new BasicMIPStrategy();
	  mipargs = new Object[]{};
	} else {
	  algorithm = new PartialOrderMIPStrategy();
	  mipargs = new Object[]{ fsas };
	}
	// The strategy must be set before addMIPEdges runs.
	tfg.setMIPStrategy(algorithm);
	tfg.addMIPEdges(mipargs);

	// Unlike buildTfg, this name is prefixed with the analysis id.
	String tfgName = aid + "-" + tfg.getName();

	// Store the tfg.
	if ( serverOpts.persistent() ) {
	  lpServer_.putArtifact(system, "repository",
				tfgName +
				tfg.getArtifactExtension() + ".per", tfg);
	}

	// Visualize the tfg.
	if ( serverOpts.visualize() ) {
	  lpServer_.visualize(system,
			      tfgName +
			      tfg.getArtifactExtension() +
			      tfg.getVisExtension(),
			      tfg);
	}
      } catch ( Exception e ) {
	reportStatus(request, false);
	throw new AnalysisBuildFailedException("MIP edges could not be added " +
					       "to the TFG.", e);
      }

      reportStatus(request, true);
    }
  }

  /** Build the analysis problem from the specified analysis problem spec.
   *
   *  @param systemName the name of the current system (client)
   *  @param analysisProblemSpec the spec from which to build the problem
   *  @param serverOpts some options passed by the flui client
   *
   *  @return the analysis problem
   */
  @Override
  protected AbstractAnalysisProblem buildAnalysisProblem
    ( String systemName,
      AbstractAnalysisProblemSpec analysisProblemSpec,
      ServerOptions serverOpts )
    throws AnalysisBuildFailedException {

    String request = "buildAnalysis";

    boolean MINIMIZE = true;
    String analysisName = analysisProblemSpec.getName();

    List allProperties = new ArrayList();
    List allConstraints = new ArrayList();
    AdaTfgSpec tfgSpec = (AdaTfgSpec)analysisProblemSpec.getTfgSpec();
    List taSpecs = new ArrayList();

    List allTaskAutomata = null;

    List fsas = new ArrayList();

    AdaTfg tfg = null;

    try {
      // The order matters. The unified alphabet needs the properties and constraints, cfg
      // reduction needs the alphabet, the TFG is built from the reduced spec, task automata need
      // the TFG, and MIP edges need the combined list.
      buildProperties(systemName, analysisProblemSpec,
		      MINIMIZE, allProperties, serverOpts);
      buildConstraints(systemName, analysisProblemSpec,
		       MINIMIZE, allConstraints, taSpecs, serverOpts);

      Alphabet unifiedAlphabet
	= unifyAlphabets(systemName, analysisName,
			 allProperties, allConstraints, serverOpts);
      reportStatus("AS: Reducing Cfgs...");
      tfgSpec = reduceCfgs(systemName, analysisName,
			   tfgSpec, unifiedAlphabet, serverOpts);

      reportStatus("AS: Building Tfg...");
      tfg = (AdaTfg)buildTfg(systemName, tfgSpec, serverOpts);

      allTaskAutomata
	= buildTaskAutomata(systemName, analysisName, taSpecs, tfg, serverOpts);

      fsas.addAll(allProperties);
      fsas.addAll(allConstraints);

      // This always passes true, so the partial-order strategy is used.
      addMIPEdges(systemName, analysisName,
		  tfg, fsas, true, serverOpts);
    } catch ( AnalysisBuildFailedException ae ) {
      // Each step has already reported its own failure; this also reports the failure of the
      // overall request.
      reportStatus(request, false);
      throw new AnalysisBuildFailedException("Analysis problem cannot be built.",
					     ae);
    }

    // This call sits outside the try, so its failures are reported by the overload itself.
    return buildAnalysisProblem(allProperties, allConstraints,
				allTaskAutomata, tfg, serverOpts);
  }

  /** Build the indexed analysis problem from the specified properties,
   *  constraints and tfg.
   *
   *  @param properties the list of indexed properties
   *  @param constraints the list of constraints
   *  @param indexedConstraints the list of indexed constraints
   *  @param tfg the tfg
   *  @param serverOpts some options passed by the flui client
   *
   *  @return the analysis problem
   */
  @Override
  protected AbstractAnalysisProblem buildAnalysisProblem
    ( List properties,
      List constraints,
      List indexedConstraints,
      TfgInterface tfg,
      ServerOptions serverOpts )
    throws AnalysisBuildFailedException {

    String request = "buildAnalysis";

    AbstractAnalysisProblem analysis = null;

    try {
      reportStatus("AS: Building the analysis problem...");
      analysis = new AnalysisProblem(properties,
				     constraints,
				     indexedConstraints,
				     tfg);
      reportStatus(request, true);
      return analysis;
    } catch ( AnalysisException ae ) {
      reportStatus(request, false);
      throw new AnalysisBuildFailedException("Analysis problem cannot be built.",
					     ae);
    }
  }

  @Override
  protected FindPathInterface getFindPath () {
    // Each call returns a new instance.
    return new TAHeuristicFindPath();
  }
}
