/*
 * Checks the Rule 1b side condition for two learned assumption automata. For each clause it runs a
 * path-finding analysis over a module's TFG, with one assumption turned into a property and the
 * complement of the other added as a constraint. A violating path is projected onto the assumption
 * alphabet to give a list of labels. Every run goes through processResults, which enforces the
 * space bound and adds to the three tuple counters, and getStatistics passes those counters into
 * Rule1bSymmetricLStarStatistics.
 */
package laser2.flavers.lstar;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import laser2.alphabet.Label;
import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.analysis.AnalysisException;
import laser2.flavers.analysis.AnalysisProblem;
import laser2.flavers.analysis.AnalysisResults;
import laser2.flavers.analysis.AnalysisStatistics;
import laser2.flavers.findpath.FindPathInterface;
import laser2.flavers.findpath.FindPathResults;
import laser2.flavers.findpath.Path;
import laser2.flavers.findpath.PathNode;
import laser2.flavers.property.Property;
import laser2.flavers.verifier.SpaceBoundedVerifierInterface;
import laser2.fsa.Fsa;
import laser2.fsainterface.FsaError;
import laser2.fsainterface.FsaInterface;
import laser2.fsainterface.FsaStateInterface;
import laser2.fsainterface.FsaTransitionInterface;
import laser2.graph.tfg.TfgInterface;
import laser2.graph.tfg.TfgNodeInterface;
import laser2.util.argument.ArgumentException;
import laser2.util.argument.Arguments;
import laser2.util.argument.LongOption;

public class
	Rule1bSymmetricLStarVerifier
extends
	AbstractSymmetricLStarVerifier
{
	/**
	 * These totals cover every clause run made by this verifier; nothing in this class resets
	 * them.
	 */
	private long sumNodeTuples_ = 0 ;
	private long maximumTuples_ = 0 ;
	private long maximumNodeTuples_ = 0 ;
	
	/**
	 * Returns null as soon as either clause finds no violating path, so clause 2 runs only when
	 * clause 1 gives a label list. When both give one, the shorter list is returned, and on equal
	 * length clause 2's wins: sizes 4 and 4 return counterexample2.
	 */
	public List checkSideCondition (Fsa fsa1, Fsa fsa2)
		throws AnalysisException, SpaceBoundExceededException
	{
		println("Checking Clause 1", 1) ;
		List counterexample1 = checkClause(fsa1, fsa2, module1Problem_) ;
		if ( counterexample1 == null ) {
			return null ;
		}

		println("Checking Clause 2", 1) ;
		// Clause 2 swaps the roles of the two automata and uses the module 2 problem.
		List counterexample2 = checkClause(fsa2, fsa1, module2Problem_) ;
		if ( counterexample2 == null ) {
			return null ;
		}
		
		if ( counterexample1.size() < counterexample2.size() ) {
			return counterexample1 ;
		} else {
			return counterexample2 ;
		}
	}
	
	private List checkClause (
		Fsa assumption1, Fsa assumption2, SymmetricLStarAnalysisProblem symProblem
	)
		throws AnalysisException, SpaceBoundExceededException
	{
		AbstractAnalysisProblem analysis = getClauseAnalysisProblem(assumption1, assumption2, symProblem) ;
		FindPathResults results = getFindPathResultsFromAnalysis(analysis, symProblem.getFindPathAlgorithm()) ;
		Path path = getPathFromResults(results) ;
		
		if ( path == null ) {
			return null ;
		} else {
			Set alphabet = symProblem.getAssumptionAlphabet() ;
			ArrayList toReturn = new ArrayList() ;
			for	( Enumeration pathNodes = path.getPathNodes() ; pathNodes.hasMoreElements() ; ) {
				PathNode pathNode = (PathNode) pathNodes.nextElement() ;
				TfgNodeInterface tfgNode = pathNode.getTfgNode() ;
				Label label = tfgNode.getLabel() ;
				String name = label.toString() ;
				// Keeps, in path order, only labels whose string form is in the assumption
				// alphabet; a path through a, x, b with alphabet {a, b} gives [a, b].
				if ( alphabet.contains(name) ) {
					toReturn.add(label) ;
				}
			}
			return toReturn ;
		}		
	}
	
	private Path getPathFromResults (FindPathResults results)
	{
		// A path is used only when the results report a property violation.
		if ( results.hasPropertyViolation() ) {
			return results.getPath() ;
		} else {
			return null ;
		}
	}
	
	private AbstractAnalysisProblem getClauseAnalysisProblem (
		Fsa assumption1, Fsa assumption2, SymmetricLStarAnalysisProblem symProblem
	)
		throws AnalysisException
	{
		// assumption2 becomes the only property, and the complement of assumption1 is added after
		// the problem's module 1 constraints; the analysis runs over that problem's module 1 TFG.
		Property property = fsaToProperty(assumption2) ;
		Vector properties = new Vector() ;
		properties.add(property) ;

		Vector constraints = new Vector() ;
		constraints.addAll(symProblem.getModule1Constraints()) ;
		FsaInterface coAssumption1 = null ;
		try {
			coAssumption1 = assumption1.complement() ;
		} catch ( FsaError error ) {
			throw new AnalysisException(error) ;
		}
		constraints.add(coAssumption1) ;

		Vector task_constraints = new Vector() ;
		task_constraints.addAll(symProblem.getModule1TaskConstraints()) ;

		return new AnalysisProblem(properties, constraints, task_constraints, symProblem.getModule1Tfg()) ;
	}
	
	private FindPathResults getFindPathResultsFromAnalysis (
		AbstractAnalysisProblem problem, FindPathInterface findpath
	)
		throws AnalysisException, SpaceBoundExceededException
	{
		FindPathResults results = null ;
		try {
			Arguments arguments = findpath.getArguments() ;

			// Only path finders that implement the space-bounded interface get this verifier's
			// bound copied into their SpaceBound option, and this happens before initialization.
			if ( findpath instanceof SpaceBoundedVerifierInterface ) {
				LongOption spaceBound = (LongOption) arguments.getArgument("SpaceBound") ;
				spaceBound.setValue(new Long(spaceBound_.getLongValue().longValue())) ;
			}
			
			findpath.initialize(problem, arguments) ;
			results = findpath.getNextPath() ;
			processResults(results) ;
			// Per-node analysis data is cleared after the results are processed, so the next run
			// on the same TFG doesn't see it.
			clearAnalysisInformation(problem.getTfg()) ;
		} catch ( ArgumentException exception ) {
			throw new AnalysisException(exception) ;
		}
		return results ;
	}
	
	private void processResults (AnalysisResults results)
		throws SpaceBoundExceededException
	{
		AnalysisStatistics stats = results.getStatistics() ;
		long tuples = stats.numberOfTuples() ;
		long nodetuples = stats.numberOfNodeTuples() ;

		// The bound is strict: node tuples equal to the bound pass, while one more throws before
		// any counter is updated.
		if ( nodetuples > spaceBound_.getLongValue().longValue() ) {
			throw new SpaceBoundExceededException("Space bound of " + spaceBound_ + " has been exceeded:  " + nodetuples) ;
		}
		
		if ( tuples > maximumTuples_ ) {
			maximumTuples_ = tuples ;
		}
		if ( nodetuples > maximumNodeTuples_ ) {
			maximumNodeTuples_ = nodetuples ;
		}
		// Runs with 40 and then 60 node tuples leave a maximum of 60 and a sum of 100.
		sumNodeTuples_ += nodetuples ;
	}
	
	private Property fsaToProperty (Fsa fsa)
		throws AnalysisException
	{
		Property property = null ;
		try {
			property = new Property(fsa.getAlphabet()) ;
			property.setAll() ;
			
			HashMap stateMap = new HashMap() ;
			for	( Enumeration fsaStates = fsa.getStates() ; fsaStates.hasMoreElements() ; ) {
				FsaStateInterface fsaState = (FsaStateInterface) fsaStates.nextElement() ;
				FsaStateInterface propertyState = null ;
				// Crash states map to the property's crash state; every other state gets a new
				// state with the same accept flag, stored under the original state's ID.
				if ( fsaState.isCrash() ) {
					propertyState = property.getCrashState() ;
				} else {
					propertyState = property.createFsaState() ;
					propertyState.setIsAccept(fsaState.isAccept()) ;
				}
				stateMap.put(new Integer(fsaState.getID()), propertyState) ;
			}
			
			// The start state is looked up only after the first pass has filled the state map.
			property.setStartState(
				(FsaStateInterface) stateMap.get(new Integer(fsa.getStartState().getID()))
			) ;
			
			for ( Enumeration fsaStates = fsa.getStates() ; fsaStates.hasMoreElements() ; ) {
				FsaStateInterface fsaFromState = (FsaStateInterface) fsaStates.nextElement() ;
				// Transitions out of or into crash states are skipped, so the property gets edges
				// only between mapped non-crash states.
				if ( fsaFromState.isCrash() ) { continue ; }
				FsaStateInterface propertyFromState =
					(FsaStateInterface) stateMap.get(new Integer(fsaFromState.getID())) ;
				
				for	( Enumeration transitions = fsaFromState.getNextTransitions() ; transitions.hasMoreElements() ; ) {
					FsaTransitionInterface transition = (FsaTransitionInterface) transitions.nextElement() ;
					FsaStateInterface fsaToState = transition.getTo() ;
					if ( fsaToState.isCrash() ) { continue ; }
					FsaStateInterface propertyToState =
						(FsaStateInterface) stateMap.get(new Integer(fsaToState.getID())) ;
					Label label = transition.getLabel() ;
					propertyFromState.createFsaTransition(label, propertyToState) ;
				}
			}
		} catch ( FsaError error ) {
			throw new AnalysisException(error) ;
		}
		return property ;
	}
	
	private void clearAnalysisInformation (TfgInterface tfg)
	{
		for	( Enumeration nodes = tfg.getAllNodes() ; nodes.hasMoreElements() ; ) {
			TfgNodeInterface node = (TfgNodeInterface) nodes.nextElement() ;
			node.setAnalysisInformation(null) ;
		}
	}
	
	protected AnalysisStatistics
	getStatistics (
		SymmetricLStarMinimallyAdequateTeacher teacher1,
		SymmetricLStarMinimallyAdequateTeacher teacher2
	)
	{
		LStarStatistics stats1 = (LStarStatistics) teacher1.getResults().getStatistics() ;
		LStarStatistics stats2 = (LStarStatistics) teacher2.getResults().getStatistics() ;
		return
			new Rule1bSymmetricLStarStatistics(stats1, stats2, maximumTuples_, maximumNodeTuples_, sumNodeTuples_) ;
	}
	
	protected String getRuleName ()
	{
		return "Rule 1b" ;
	}
}
