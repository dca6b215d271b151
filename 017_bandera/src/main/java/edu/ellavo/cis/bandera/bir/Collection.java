package edu.ellavo.cis.bandera.bir;

/**
 * A pool of at most <code>size</code> instances of a type that
 * <code>new</code> allocates from, written
 * <code>collection(TYPE, SIZE)</code>.
 */
public class Collection extends Type {
    private Type baseType_;
    private ConstExpr size_;

    public Collection (Type baseType, ConstExpr size) {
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
        sw.caseCollection(this, context);
    }

    public boolean isKind (int kind) {
        return (kind & COLLECTION) != 0;
    }

    /**
     * The in-use count and every instance.
     */
    public int getExtent () {
        return 1 + size_.getValue() * baseType_.getExtent();
    }

    public String toString () {
        return "collection(" + nameOf(baseType_) + ", " + size_ + ")";
    }
}
