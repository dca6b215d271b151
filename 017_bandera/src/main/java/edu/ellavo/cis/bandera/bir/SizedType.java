package edu.ellavo.cis.bandera.bir;

/**
 * A type of at most <code>size</code> instances of a base type, written
 * <code>KEYWORD(TYPE, SIZE)</code>: an array or a collection.
 */
public abstract class SizedType extends Type {
    private String keyword_;
    private int kind_;
    private Type baseType_;
    private ConstExpr size_;

    protected SizedType (String keyword, int kind, Type baseType, ConstExpr size) {
        keyword_ = keyword;
        kind_ = kind;
        baseType_ = baseType;
        size_ = size;
    }

    public Type getBaseType () {
        return baseType_;
    }

    public ConstExpr getSize () {
        return size_;
    }

    public boolean isKind (int kind) {
        return (kind & kind_) != 0;
    }

    /**
     * The length (or in-use count) and every instance.
     */
    public int getExtent () {
        return 1 + size_.getValue() * baseType_.getExtent();
    }

    public String toString () {
        return keyword_ + "(" + nameOf(baseType_) + ", " + size_ + ")";
    }
}
