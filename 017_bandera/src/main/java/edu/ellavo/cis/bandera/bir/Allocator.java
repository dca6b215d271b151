package edu.ellavo.cis.bandera.bir;

/**
 * Base of the expressions that take a free instance from a collection
 * and give a reference to it.
 */
public abstract class Allocator implements Expr {
    private StateVar collection_;

    protected Allocator (StateVar collection) {
        collection_ = collection;
    }

    public StateVar getCollection () {
        return collection_;
    }

    public Type getType () {
        return new Ref(collection_);
    }
}
