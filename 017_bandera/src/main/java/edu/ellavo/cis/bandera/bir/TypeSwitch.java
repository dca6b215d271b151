package edu.ellavo.cis.bandera.bir;

import ca.mcgill.sable.util.Switch;

/**
 * Visitor of types: each type calls the case named after its class, passing on a context object.
 */
public interface TypeSwitch extends Switch {
    void caseArray (Array array, Object context);
    void caseBool (Bool bool, Object context);
    void caseCollection (Collection collection, Object context);
    void caseEnumerated (Enumerated enumerated, Object context);
    void caseLock (Lock lock, Object context);
    void caseRange (Range range, Object context);
    void caseRecord (Record record, Object context);
    void caseRef (Ref ref, Object context);
}
