/*
 * Checks the Rule 1a side condition. Like Rule 1, it intersects the complements of both automata,
 * and it also intersects the complement of the property, so only strings that all three reject
 * count.
 */
package laser2.flavers.lstar;

import java.util.List;

import laser2.flavers.analysis.AnalysisException;
import laser2.fsa.Fsa;
import laser2.fsainterface.FsaError;

public class
	Rule1aSymmetricLStarVerifier
extends
	AbstractSymmetricLStarVerifier
{
	public List checkSideCondition (Fsa fsa1, Fsa fsa2)
		throws AnalysisException
	{
		try {
			Fsa complement1 = (Fsa) fsa1.complement() ;
			Fsa complement2 = (Fsa) fsa2.complement() ;
			Fsa intersect = complement1.intersect(complement2) ;

			// Only the first property of the analysis problem is used.
			Fsa property = analysisProblem_.getProperties()[0] ;
			Fsa propertyComplement = (Fsa) property.complement() ;
			intersect = intersect.intersect(propertyComplement) ;
			if ( intersect.isEmpty() ) {
				return null ;
			} else {
				return findAcceptingString(intersect) ;
			}
		} catch ( FsaError error ) {
			throw new AnalysisException(error) ;
		}
	}
	
	protected String getRuleName ()
	{
		return "Rule 1a" ;
	}
}
