package edu.ellavo.cis.bandera.bir;

/**
 * A pool of at most <code>size</code> instances of a type that
 * <code>new</code> allocates from, written
 * <code>collection(TYPE, SIZE)</code>.
 */
public class Collection extends SizedType {
    public Collection (Type baseType, ConstExpr size) {
        super("collection", COLLECTION, baseType, size);
    }

    public void apply (TypeSwitch sw, Object context) {
        sw.caseCollection(this, context);
    }
}
