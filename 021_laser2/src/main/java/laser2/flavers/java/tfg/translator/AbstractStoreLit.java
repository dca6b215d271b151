package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.StateVar;
import edu.ellavo.cis.bandera.bir.Type;

/** Base class of the store locations of a ThreadStore: the location of a state
 ** variable, or of a part of one, named by its scoped name (e.g. <code>a___element&lt;&lt;0&gt;&gt;</code>).
 ** The callee name of a location is the part of the name before the first
 ** separator, its base name the part after it.
**/
public abstract class AbstractStoreLit
    implements StoreLitInterface
{
    /** Separates the parts of a scoped name. */
    public static final String SEPARATOR = "___";

    private StateVar stateVar_;
    private String name_;
    private Type type_;
    private ThreadStore store_;
    private StoreLitInterface parentStoreLit_;
    private CompStoreLitInterface compStoreLit_;
    private int offset_ = -1;
    private SeqFragment seqFragment_;

    protected AbstractStoreLit(StateVar stateVar, String name, Type type) {
        stateVar_ = stateVar;
        name_ = name;
        type_ = type;
        seqFragment_ = new SeqFragment();
    }

    public ThreadStore getStore() {
        return store_;
    }

    public void setStore(ThreadStore store) {
        store_ = store;
    }

    public StoreLitInterface getParentStoreLit() {
        return parentStoreLit_;
    }

    public void setParentStoreLit(StoreLitInterface parentStoreLit) {
        parentStoreLit_ = parentStoreLit;
    }

    public CompStoreLitInterface getCompStoreLit() {
        return compStoreLit_;
    }

    public void setCompStoreLit(CompStoreLitInterface compStoreLit) {
        compStoreLit_ = compStoreLit;
    }

    public int getOffset() {
        return offset_;
    }

    public void setOffset(int offset) {
        offset_ = offset;
    }

    public StateVar getStateVar() {
        return stateVar_;
    }

    public String getName() {
        return name_;
    }

    public String getCalleeName() {
        int separator = name_.indexOf(SEPARATOR);
        return (separator < 0) ? name_ : name_.substring(0, separator);
    }

    public String getBaseName() {
        int separator = name_.indexOf(SEPARATOR);
        return (separator < 0) ? name_ : name_.substring(separator + SEPARATOR.length());
    }

    public Type getType() {
        return type_;
    }

    public SeqFragment getSeqFragment() {
        return seqFragment_;
    }

    public void setSeqFragment(SeqFragment seqFragment) {
        seqFragment_ = seqFragment;
    }

    /** The copy starts with an empty SeqFragment. */
    public Object clone() {
        try {
            AbstractStoreLit newStoreLit = (AbstractStoreLit)super.clone();
            newStoreLit.setSeqFragment(new SeqFragment());
            return newStoreLit;
        } catch (CloneNotSupportedException cnse) {
            throw new laser2.util.InternalError(this, cnse);
        }
    }

    /** Two store locations are equal when they are of the same class and name. */
    public boolean equals(Object other) {
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        return name_.equals(((AbstractStoreLit)other).getName());
    }

    public int hashCode() {
        return name_.hashCode();
    }

    public String toString() {
        return "StoreLit with name, " + getName() + ", and Type, " + getType();
    }
}
