package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Type;

import laser2.flavers.java.bext.IntSet;

/**
 * Unknown IntSet value, the top of the lattice, which stands for any member of its IntSet.
 */
public class IntSetTopLit 
	extends AbstractVCTopLit
	implements IntSetLitInterface
{ 
	public IntSetTopLit
		(IntSet intSet)
	{
		super(intSet);
	}

	/**
	* Returns the <tt>IntSet</tt> type of this literal.
	*/
	public IntSet getIntSet()
	{
		// The cast holds because the constructor only accepts an IntSet as the type.
		return (IntSet)getType();
	}

	/**
	* Implements {@link IntSetLitInterface#getIntSetLitInterface}
	**/
	public IntSetLitInterface getIntSetLitInterface()
	{
		// The top literal is itself the IntSet literal, so no wrapping is needed.
		return this;
	}

	/**
	* Implements
	* {@link AbstractVCTopLit#createLimitError(VCPrimStoreLitInterface)}
	**/
	@Override
	protected AbstractVCErrorLit createLimitError(VCPrimStoreLitInterface vcPrimStoreLit)
	{
		// Same cast rule as the store literal: the argument must be an IntSetPrimStoreLit.
		return IntSetErrorLit.createIntSetLimitException((IntSetPrimStoreLit)vcPrimStoreLit, this);
	}
	
	/**
	 * Implements
	 * {@link LitInterface#createLitInterface}.  Returns a new
	 * <tt>IntSetTopLit</tt> of the given type.
	 * 
	 * @param type the <tt>IntSet</tt> type of the new literal.
	 * @return a new <tt>IntSetTopLit</tt>.
	 **/
	public LitInterface createLitInterface(Type type)
	{
		// The type must be an IntSet or the cast throws; each call returns a distinct instance.
		return new IntSetTopLit((IntSet)type);
	}
}
