/*
 * Error literal for references, with factory methods for class-cast, collection-limit and
 * null-pointer errors. Its collection and instance parts are error lits that keep the same name
 * and message, isInstanceOf is always false, and retyping keeps the name and message under the new
 * Ref.
 */
package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Ref;
import edu.ellavo.cis.bandera.bir.Type;

import java.util.ArrayList;
import java.util.List;

public class RefErrorLit extends AbstractVCErrorLit implements RefLitInterface {
    public static RefErrorLit createClassCastException(
            RefPrimStoreLit refPrimStoreLit, RefLitInterface refLit) {
        // Builds the error through the shared definition-exception factory and casts the result,
        // which requires that factory to produce a RefErrorLit here.
        return (RefErrorLit) AbstractVCErrorLit.createDefinitionException(
                "ClassCastException", refPrimStoreLit, refLit);
    }
    
    public static RefErrorLit createCollectionLimitException(CollectCompStoreLit collectCompStoreLit) {
        // Raised when the collection's state variable has no free instance left; the error is
        // typed by the collection's reference type.
        return new RefErrorLit("CollectionSizeLimitException",
                    collectCompStoreLit.getRefType(), "Collection, " +
                    collectCompStoreLit.getStateVar() + ", has no free instances.");
    }
    
    public static RefErrorLit createNullPointerException(
            RefPrimStoreLit refPrimStoreLit, RefLit refLit) {
        // The factory result is cast to RefErrorLit, and the dereferenced literal's fragment is
        // appended so the error keeps the path that produced that value.
        RefErrorLit newErrLit = (RefErrorLit) PrimLitFactory.createErrorLit(
                "NullPointerException", refPrimStoreLit.getType(), "Ref with name, " +
                refPrimStoreLit.getName() + ", and Type, " + refPrimStoreLit.getType() + 
                ", and value, " + refLit + ", cannot be dereferenced.");
        
        newErrLit.getSeqFragment().addSeqFragment(refLit.getSeqFragment());
        
        return newErrLit;
    }
    
    public RefErrorLit(String name, Ref ref, String message) {
        super(name, ref, message);
    }
    
    public IntSetLitInterface getCollectIntSetLit() {
        // Carrying the name and message down keeps the same error visible when only the collection
        // or instance part is read.
        return new IntSetErrorLit(getName(), RefLit.getCollectType(getRef()), getMessage());
    }
    
    public RangeLitInterface getInstRangeLit() {
        return new RangeErrorLit(getName(), RefLit.getInstType(getRef()), getMessage());
    }
    
    public Ref getRef() {
        return (Ref) getType();
    }
    
    public List isInstanceOf(Ref refType) {
        /**
         * An error is never an instance of any type.
         */
        BoolLit falseResult = new BoolLit(false);
        List results = new ArrayList();
        
        // The false answer keeps this error's fragment so the path to the error is not lost.
        falseResult.getSeqFragment().addSeqFragment(getSeqFragment());
        results.add(falseResult);
        
        return results;
    }
    
    @Override
    protected AbstractVCErrorLit createLimitError(VCPrimStoreLitInterface vcPrimStoreLit) {
        return createClassCastException((RefPrimStoreLit) vcPrimStoreLit, this);
    }
    
    public LitInterface createLitInterface(Type type) {
        // Retyping keeps the error's name and message and changes only its Ref.
        return new RefErrorLit(getName(), (Ref) type, getMessage());
    }
}
