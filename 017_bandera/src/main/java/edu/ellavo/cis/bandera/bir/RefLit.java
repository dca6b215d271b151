package edu.ellavo.cis.bandera.bir;

import ca.mcgill.sable.util.Switch;

/**
 * A reference to instance <code>index</code> of a collection (or to the
 * array or record a variable holds, index 0), written
 * <code>reflit(VAR, INDEX)</code>.
 */
public class RefLit implements Literal {
    private StateVar collection_;
    private int index_;

    public RefLit (StateVar collection, int index) {
        collection_ = collection;
        index_ = index;
    }

    public StateVar getCollection () {
        return collection_;
    }

    public int getIndex () {
        return index_;
    }

    public void apply (Switch sw) {
        ((ExprSwitch) sw).caseRefLit(this);
    }

    public Type getType () {
        return new Ref(collection_);
    }

    public boolean equals (Object obj) {
        return (obj instanceof RefLit) && (((RefLit) obj).getCollection() == collection_)
            && (((RefLit) obj).getIndex() == index_);
    }

    public int hashCode () {
        return collection_.getName().hashCode() + index_;
    }

    public String toString () {
        return "reflit(" + collection_.getName() + ", " + index_ + ")";
    }
}
