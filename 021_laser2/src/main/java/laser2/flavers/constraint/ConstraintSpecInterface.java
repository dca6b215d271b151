package laser2.flavers.constraint;

import laser2.flavers.util.SpecInterface;

/**
 <code>ConstraintSpecInterface</code> is only a specification of the 
 <code>SpecInterface</code> for the <code>Constraint</code> class.   
**/
public interface ConstraintSpecInterface		extends SpecInterface
{}
