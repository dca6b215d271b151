package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Literal;
import edu.ellavo.cis.bandera.bir.Type;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper that implements the behaviour shared by known literals.  Note,
 * this class has a protected constructor.  It implements <tt>getLiteral</tt>
 * and <tt>getObjectValue</tt> for the literal it helps.
 */
public class KnownLitHelper {
	/**
	 * Fields are set once in the constructor and never changed here.
	 */
	private KnownLitInterface knownLit_;
	private Literal lit_;
	private Object value_;
	
	/**
	 * Creates a helper for a known literal.
	 * @param knownLit the known literal that is being helped.
	 * @param lit the literal associated with the known literal.
	 * @param value the value of the known literal.
	 **/
	protected KnownLitHelper (KnownLitInterface knownLit, Literal lit, Object value)
	{
		knownLit_ = knownLit;
		lit_ = lit;
		value_ = value;
	}
		
	public KnownLitInterface getKnownLit ()
	{
		return knownLit_;
	}
	
	public Literal getLiteral ()
	{
		return lit_;
	}
	
	public Object getObjectValue ()
	{
		return value_;
	}
	
	/**
	 * Returns a list holding a single <tt>BoolLit</tt> that tells whether
	 * the known literal is a value of type.
	 */
	public List isIn (Type type)
	{
		// The answer is already known from the value, so the list always holds exactly one result.
		BoolLit knownResult = new BoolLit(getKnownLit().isValueOf(type));
		List results = new ArrayList();
		// Carries the known literal's sequence fragment into the result so its provenance is kept.
		knownResult.getSeqFragment().addSeqFragment(getKnownLit().getSeqFragment());
		results.add(knownResult);
		return results;
	}
	
	/**
	* Returns the string form of the value.
	*/
	public String toBriefString()
	{
		// do not include seqfragment information
		String toReturn = getObjectValue().toString();
		// Throws NullPointerException if the helper was built with a null value.
		return toReturn;
	}
	
	/**
	* A known literal is never an error, therefore this method returns
	* <tt>false</tt>.
	**/
	public boolean isError()
	{
		return false;
	}

	public boolean isKnown()
	{
		return true;
	}
	
	public boolean isUnknown()
	{
		return false;
	}
}
