package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.StateVar;

import laser2.flavers.java.bext.IntSet;

/**
 * <tt>IntSetPrimStoreLit.java</tt> is used to provide an 
 * implementation of <tt>IntSetPrimStoreLitInterface</tt>.
 *
 * @see IntSetPrimStoreLitInterface
 **/

public class IntSetPrimStoreLit 
    extends VCPrimStoreLit
    implements IntSetPrimStoreLitInterface
{
   
    /**
     * Creates an <tt>IntSetPrimStoreLit</tt> instance.
     * 
     * @param stateVar the <tt>StateVar</tt> implemented by this
     * store literal.
     * @param storeField the name of this store literal.
     * @param intSet the <tt>IntSet</tt> associated with this store
     * literal.
     **/
    public IntSetPrimStoreLit(StateVar stateVar, String storeField, IntSet intSet) {
	// The IntSet is passed to the superclass as this literal's type, so getIntSet can later
	// recover it through getType.
	super(stateVar, storeField, intSet);
    }

    /**
     * Returns the <tt>IntSet</tt> type of this store literal.
     **/
    public IntSet getIntSet() {
	// The cast holds only because the constructor passed an IntSet as the type.
	return (IntSet)getType();
    }

    /**
     * Returns the current value of this store literal.
     **/
    public IntSetLitInterface getIntSetLitInterface() {
	// The cast throws ClassCastException if the current value is not an IntSet literal.
	return (IntSetLitInterface)getRValue();
    }

    /**
     * Implements
     * {@link laser2.flavers.java.tfg.translator.VCPrimStoreLit#createLimitError(VCPrimStoreLitInterface)}
     **/
    @Override
    protected AbstractVCErrorLit createLimitError(VCPrimStoreLitInterface vcPrimStoreLit) {
	// The argument is cast to IntSetPrimStoreLit, so only IntSet store literals may be passed in;
	// any other store literal throws ClassCastException.
	return IntSetErrorLit.createIntSetLimitException((IntSetPrimStoreLit)vcPrimStoreLit, this);
    }
}
