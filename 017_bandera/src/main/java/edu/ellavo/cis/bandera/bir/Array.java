package edu.ellavo.cis.bandera.bir;

/**
 * An array of at most <code>size</code> elements, written
 * <code>array(TYPE, SIZE)</code>.
 */
public class Array extends SizedType {
    public Array (Type baseType, ConstExpr size) {
        super("array", ARRAY, baseType, size);
    }

    public void apply (TypeSwitch sw, Object context) {
        sw.caseArray(this, context);
    }
}
