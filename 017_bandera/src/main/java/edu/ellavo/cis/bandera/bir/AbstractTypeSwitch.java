package edu.ellavo.cis.bandera.bir;

/**
 * A <code>TypeSwitch</code> whose cases all go to {@link #defaultCase(Object)}, with a slot for
 * the result of the visit.
 */
public abstract class AbstractTypeSwitch implements TypeSwitch {
    private Object result_;

    public Object getResult () {
        return result_;
    }

    public void setResult (Object result) {
        result_ = result;
    }

    /**
     * Called by every case that a subclass does not override; does nothing.
     */
    public void defaultCase (Object type) {
    }

    public void caseArray (Array array, Object context) {
        defaultCase(array);
    }

    public void caseBool (Bool bool, Object context) {
        defaultCase(bool);
    }

    public void caseCollection (Collection collection, Object context) {
        defaultCase(collection);
    }

    public void caseEnumerated (Enumerated enumerated, Object context) {
        defaultCase(enumerated);
    }

    public void caseLock (Lock lock, Object context) {
        defaultCase(lock);
    }

    public void caseRange (Range range, Object context) {
        defaultCase(range);
    }

    public void caseRecord (Record record, Object context) {
        defaultCase(record);
    }

    public void caseRef (Ref ref, Object context) {
        defaultCase(ref);
    }
}
