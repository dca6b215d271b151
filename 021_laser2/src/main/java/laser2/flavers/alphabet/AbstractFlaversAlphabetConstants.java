/*
 * Declares abstract getters for the strings that a concrete alphabet supplies: six comparison
 * operators, assignment, complement, increment, decrement, the values true, false and unknown, and
 * a violation marker. Subclasses choose every string, and this class gives none of them a default.
 */
package laser2.flavers.alphabet;

/*
 -----------------------
 ABSTRACT METHOD VERSION
 -----------------------
*/

public abstract class AbstractFlaversAlphabetConstants
{
	public abstract String getEq();
    public abstract String getGe();
    public abstract String getGt();
    public abstract String getLe();
    public abstract String getLt();
    public abstract String getNe();
    public abstract String getAssignment();
    public abstract String getComplement();
    public abstract String getDecrement();
    public abstract String getIncrement();
    public abstract String getFalse();
    public abstract String getTrue();
    public abstract String getUnknown();
    public abstract String getViolation();
}
