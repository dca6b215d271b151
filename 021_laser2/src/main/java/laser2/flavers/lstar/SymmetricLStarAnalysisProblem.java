/*
 * Extends the L* analysis problem with two per-module problems that are built on first use. The
 * first call to either getter builds both: each gets its own clone of the compositional builder
 * and is initialized with the module sets and prefixes in opposite order. Both builders are then
 * given the union of their assumption alphabets.
 */
package laser2.flavers.lstar;

import java.util.Map;
import java.util.Set;

import laser2.flavers.analysis.AbstractAnalysisProblemSpec;
import laser2.lstar.LStarException;

public class
	SymmetricLStarAnalysisProblem
extends
	LStarAnalysisProblem
{
	private SymmetricLStarAnalysisProblem module1_ = null ;
	private SymmetricLStarAnalysisProblem module2_ = null ;

	public
	SymmetricLStarAnalysisProblem (
		AbstractAnalysisProblemSpec analysisProblemSpec, Map moduleMap,
		AbstractLStarArtifactBuilder compositionalBuilder
	)
	{
		super(analysisProblemSpec, moduleMap, compositionalBuilder) ;
	}
	
	public SymmetricLStarAnalysisProblem getModule1AnalysisProblem ()
		throws LStarException
	{
		// Both getters call the same method, which sets both fields, so whichever getter is called
		// first creates the pair.
		if ( module1_ == null ) {
			createM1M2AnalysisProblems() ;
		}
		return module1_ ;
	}
	
	public SymmetricLStarAnalysisProblem getModule2AnalysisProblem ()
		throws LStarException
	{
		if ( module2_ == null ) {
			createM1M2AnalysisProblems() ;
		}
		return module2_ ;
	}
	
	private void createM1M2AnalysisProblems ()
		throws LStarException
	{
		// Each module problem gets its own clone of the builder.
		AbstractSymmetricLStarArtifactBuilder module1Builder =
			(AbstractSymmetricLStarArtifactBuilder) compositionalBuilder_.clone() ;
		AbstractSymmetricLStarArtifactBuilder module2Builder =
			(AbstractSymmetricLStarArtifactBuilder) compositionalBuilder_.clone() ;
		
		module1_ =
			new SymmetricLStarAnalysisProblem(analysisProblemSpec_, moduleMap_, module1Builder) ;
		module1_.setVerbose(compositionalBuilder_.getVerbose()) ;
		// Module sets are looked up under keys 1 and 2, and module 2's problem swaps them, so each
		// problem treats its own module as the first.
		module1_.initialize(
			(Set) moduleMap_.get(new Integer(1)), (Set) moduleMap_.get(new Integer(2)),
			"module1_", "module2_"
		) ;
		module2_ =
			new SymmetricLStarAnalysisProblem(analysisProblemSpec_, moduleMap_, module2Builder) ;
		module2_.setVerbose(compositionalBuilder_.getVerbose()) ;
		module2_.initialize(
			(Set) moduleMap_.get(new Integer(2)), (Set) moduleMap_.get(new Integer(1)),
			"module2_", "module1_"
		) ;
		
		// Runs after both problems are initialized, then gives both builders the same union.
		Set unionAlphabet = module1Builder.getAssumptionAlphabet() ;
		unionAlphabet.addAll(module2Builder.getAssumptionAlphabet()) ;
		module1Builder.augmentAlphabet(unionAlphabet) ;
		module2Builder.augmentAlphabet(unionAlphabet) ;
	}
	
	protected void initialize (Set module1, Set module2, String module1Prefix, String module2Prefix)
		throws LStarException
	{
		compositionalBuilder_.initialize(analysisProblemSpec_, module1, module2, module1Prefix, module2Prefix) ;
	}
}
