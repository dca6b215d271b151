package laser2.flavers.java.tfg.translator;

/**
 * <p><tt>KnownLitInterface</tt> is an interface that is used to
 * mark primitive literals whose value is known.</p>
 */
public interface KnownLitInterface 
	extends PrimLitInterface
{
   
}
