package edu.ellavo.cis.bandera.bir;

/**
 * An array of at most <code>size</code> elements, written
 * <code>array(TYPE, SIZE)</code>.
 */
public class Array extends Type {
    private Type baseType_;
    private ConstExpr size_;

    public Array (Type baseType, ConstExpr size) {
        baseType_ = baseType;
        size_ = size;
    }

    public Type getBaseType () {
        return baseType_;
    }

    public ConstExpr getSize () {
        return size_;
    }

    public void apply (TypeSwitch sw, Object context) {
        sw.caseArray(this, context);
    }

    public boolean isKind (int kind) {
        return (kind & ARRAY) != 0;
    }

    /**
     * The length and every element.
     */
    public int getExtent () {
        return 1 + size_.getValue() * baseType_.getExtent();
    }

    public String toString () {
        return "array(" + nameOf(baseType_) + ", " + size_ + ")";
    }
}
