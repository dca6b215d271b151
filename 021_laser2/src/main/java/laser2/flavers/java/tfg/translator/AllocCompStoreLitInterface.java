package laser2.flavers.java.tfg.translator;

import java.util.List;

/**
 * A composite store location that can be allocated as an instance of a collection.
 */
public interface AllocCompStoreLitInterface
    extends CompStoreLitInterface
{
    /** Returns the index of this instance in its collection. */
    public int getInstIndex();

    /** Returns the reference to this instance. */
    public RefLit getRefLit();

    /** Returns the instances that result from allocating this one with the length <code>length</code>. */
    public List initialize(RangeLitInterface length);
}
