/*
 * Represents an unknown value of a Ref type, whose collect and instance parts are top literals
 * over the domains that RefLit's static helpers compute.
 */
package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Ref;
import edu.ellavo.cis.bandera.bir.Type;

import java.util.List;

public class RefTopLit extends AbstractVCTopLit implements RefLitInterface {
	public RefTopLit(Ref ref) {
		super(ref);
	}

	public IntSetLitInterface getCollectIntSetLit() {
		// The domain holds 0 for null plus one index for each target.
		return new IntSetTopLit(RefLit.getCollectType(getRef()));
	}

	public RangeLitInterface getInstRangeLit() {
		return new RangeTopLit(RefLit.getInstType(getRef()));
	}

	public Ref getRef() {
		return (Ref) getType();
	}

	public List isInstanceOf(Ref refType) {
		return isIn(refType);
	}

	protected AbstractVCErrorLit createLimitError(VCPrimStoreLitInterface vcPrimStoreLit) {
		return RefErrorLit.createClassCastException((RefPrimStoreLit) vcPrimStoreLit, this);
	}

	public LitInterface createLitInterface(Type type) {
		// The copy carries no state from this literal other than the given type.
		return new RefTopLit((Ref) type);
	}
}
