/*
 * Bottom reference literal whose component parts are bottom lits over the collection and instance
 * types derived from its Ref. isInstanceOf gives the same answer as isIn, and a failed limit check
 * reports a ClassCastException.
 */
package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Ref;
import edu.ellavo.cis.bandera.bir.Type;

import java.util.List;

public class RefBottomLit extends AbstractVCBottomLit implements RefLitInterface {
    public RefBottomLit(Ref ref) {
        super(ref);
    }
    
    /**
     * The component type comes from RefLit's static helper applied to this lit's Ref.
     */
    public IntSetLitInterface getCollectIntSetLit() {
        return new IntSetBottomLit(RefLit.getCollectType(getRef()));
    }
    
    public RangeLitInterface getInstRangeLit() {
        return new RangeBottomLit(RefLit.getInstType(getRef()));
    }
    
    public Ref getRef() {
        return (Ref) getType();
    }
    
    public List isInstanceOf(Ref refType) {
        /**
         * "Bottom".isInstanceOf(Object) returns unknown at compiletime. It defaults
         * to Bottom on isIn.
         */
        return isIn(refType);
    }
    
    @Override
    protected AbstractVCErrorLit createLimitError(VCPrimStoreLitInterface vcPrimStoreLit) {
        // The cast means this is only valid when the store lit being defined is a RefPrimStoreLit.
        return RefErrorLit.createClassCastException((RefPrimStoreLit) vcPrimStoreLit, this);
    }
    
    public LitInterface createLitInterface(Type type) {
        return new RefBottomLit((Ref) type);
    }
}
