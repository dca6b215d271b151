package laser2.flavers.java.tfg.translator;

/**
 * This <tt>IntSetPrimStoreLitInterface</tt> interface is used to flag
 * all classes that implement a store <tt>IntSet</tt> literal. It
 * combines <tt>VCPrimStoreLitInterface</tt> and
 * <tt>IntSetLitInterface</tt>.
 *
 * @see IntSetPrimStoreLit
 * @see VCPrimStoreLitInterface
 **/

public interface IntSetPrimStoreLitInterface
    extends VCPrimStoreLitInterface,
	    IntSetLitInterface
{
}
