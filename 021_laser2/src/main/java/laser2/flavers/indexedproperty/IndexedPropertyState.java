/*
 * A state of an IndexedProperty whose violation status depends on the owning property's
 * quantifier: in an "all" property a non-accepting state is a violation, and in a "none" property
 * an accepting state is. isViolation casts the base class's getIndexedFsa() back to
 * IndexedProperty to read that quantifier.
 */
package laser2.flavers.indexedproperty;

import laser2.flavers.indexedfsa.IndexedFsaError;
import laser2.flavers.indexedfsa.IndexedFsaState;

public class IndexedPropertyState
    extends IndexedFsaState{

    private static final long serialVersionUID = -5326490084777333097L;

    protected IndexedPropertyState(IndexedProperty property)
        throws IndexedFsaError{
	
        super(property);
    }

    protected IndexedPropertyState(IndexedProperty property, boolean selfLoopDefault)
        throws IndexedFsaError{
	
        super(property, selfLoopDefault);
    }

    /**
     * @return true if this IndexedPropertyState represents a violation
     * state
     */
    public boolean isViolation(){
        IndexedProperty myIndexedProperty = 
            (IndexedProperty)getIndexedFsa();
        // Both branches can never hold at once, since isNone is the negation of isAll.
        if ((myIndexedProperty.isAll()) && (!isAcceptState())){
            return true;
        }else if ((myIndexedProperty.isNone()) && (isAcceptState())){
            return true;
        }else{
            return false;
        }
    }

}
