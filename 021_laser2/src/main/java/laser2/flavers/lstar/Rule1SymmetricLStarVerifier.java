/*
 * Checks the Rule 1 side condition for two learned automata by intersecting their complements,
 * which looks for a string that neither automaton accepts.
 */
package laser2.flavers.lstar;

import java.util.List;

import laser2.flavers.analysis.AnalysisException;
import laser2.fsa.Fsa;
import laser2.fsainterface.FsaError;

public class
	Rule1SymmetricLStarVerifier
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
			// Null means the intersection accepts nothing; otherwise a string it accepts is
			// returned.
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
		return "Rule 1" ;
	}
}
