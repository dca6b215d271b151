/*
 * Composite store locations keep an ordered list of part locations and adopt each part when it is
 * added or set. Adopting records this location as the part's parent and composite and passes down
 * its store and offset. Later calls to setStore and setOffset push the new value through every
 * part, and through nested composites by their own overrides. getPrimStoreLits and isModeled fold
 * over the parts. initialize, resetDead and completeTrans forward to each part in list order.
 * clone copies the parts deeply, so the copy owns and adopts its own parts.
 */
package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.StateVar;
import edu.ellavo.cis.bandera.bir.Transformation;
import edu.ellavo.cis.bandera.bir.Type;
import java.util.ArrayList;
import java.util.List;

/** Base class of the store locations made of other store locations (records, arrays,
 ** collections and locks). A copy holds copies of the parts.
**/
public abstract class AbstractCompStoreLit
    extends AbstractStoreLit
    implements CompStoreLitInterface
{
    /**
     * Positions passed to getStoreLit and setStoreLit index into this list, in the order parts
     * were added.
     */
    private List storeLits_;

    protected AbstractCompStoreLit(StateVar stateVar, String name, Type type) {
        super(stateVar, name, type);
        storeLits_ = new ArrayList();
    }

    public void addStoreLit(StoreLitInterface storeLit) {
        storeLits_.add(storeLit);
        // A part takes the store and offset the composite has at this moment. A part added before
        // setStore still gets the store later, when setStore propagates it.
        adopt(storeLit);
    }

    public StoreLitInterface getStoreLit(int pos) {
        return (StoreLitInterface)storeLits_.get(pos);
    }

    /** Returns a copy of the part at pos. */
    public StoreLitInterface getStoreLit2(int pos) {
        // The copy is not placed in the list, so changing it leaves the part at pos unchanged.
        return (StoreLitInterface)getStoreLit(pos).clone();
    }

    public void setStoreLit(int pos, StoreLitInterface storeLit) {
        // List.set throws IndexOutOfBoundsException unless pos is an existing position.
        storeLits_.set(pos, storeLit);
        adopt(storeLit);
    }

    public List getStoreLits() {
        // Returns a new list, so callers cannot add or remove parts, though the parts themselves
        // are shared.
        return new ArrayList(storeLits_);
    }

    private void adopt(StoreLitInterface storeLit) {
        storeLit.setCompStoreLit(this);
        storeLit.setParentStoreLit(this);
        storeLit.setStore(getStore());
        storeLit.setOffset(getOffset());
    }

    public void setStore(ThreadStore store) {
        super.setStore(store);
        for (int i = 0; i < storeLits_.size(); i++) {
            getStoreLit(i).setStore(store);
        }
    }

    public void setOffset(int offset) {
        super.setOffset(offset);
        for (int i = 0; i < storeLits_.size(); i++) {
            getStoreLit(i).setOffset(offset);
        }
    }

    /** Returns the primitive locations of all parts, in order. */
    public List getPrimStoreLits() {
        List primStoreLits = new ArrayList();
        for (int i = 0; i < storeLits_.size(); i++) {
            // Flattens depth-first. For example, a record of an int and an array of two ints
            // yields [int, element 0, element 1].
            primStoreLits.addAll(getStoreLit(i).getPrimStoreLits());
        }
        return primStoreLits;
    }

    /** A composite location is modeled when one of its parts is. */
    public boolean isModeled() {
        for (int i = 0; i < storeLits_.size(); i++) {
            if (getStoreLit(i).isModeled()) {
                return true;
            }
        }
        return false;
    }

    /** Initializes the parts and takes over their SeqFragments. */
    public void initialize() {
        for (int i = 0; i < storeLits_.size(); i++) {
            StoreLitInterface currentStoreLit = getStoreLit(i);
            currentStoreLit.initialize();
            // Each part's fragment is appended to the composite's, and the part gets an empty one,
            // so those nodes are held only by the composite.
            getSeqFragment().addSeqFragment(currentStoreLit.getSeqFragment());
            currentStoreLit.setSeqFragment(new SeqFragment());
        }
    }

    public void resetDead() {
        for (int i = 0; i < storeLits_.size(); i++) {
            getStoreLit(i).resetDead();
        }
    }

    public void completeTrans(Transformation trans) {
        for (int i = 0; i < storeLits_.size(); i++) {
            getStoreLit(i).completeTrans(trans);
        }
    }

    /**
     * A composite is neither an error, nor known, nor unknown; all three tests return false.
     */
    public boolean isError() {
        return false;
    }

    public boolean isKnown() {
        return false;
    }

    public boolean isUnknown() {
        return false;
    }

    public Object clone() {
        AbstractCompStoreLit newCompStoreLit = (AbstractCompStoreLit)super.clone();
        // The shallow super.clone shares the original list. A new list keeps the copy's parts
        // apart, and addStoreLit re-parents each copied part to the copy.
        newCompStoreLit.storeLits_ = new ArrayList();
        for (int i = 0; i < storeLits_.size(); i++) {
            newCompStoreLit.addStoreLit((StoreLitInterface)getStoreLit(i).clone());
        }
        return newCompStoreLit;
    }

    public boolean equals(Object other) {
        // The cast holds because super.equals requires the same class. The lists compare parts
        // pairwise and in order.
        return super.equals(other) && storeLits_.equals(((AbstractCompStoreLit)other).storeLits_);
    }
}
