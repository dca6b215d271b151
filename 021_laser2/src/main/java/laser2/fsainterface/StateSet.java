package laser2.fsainterface;

import java.io.Serializable;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * A set of states of one FSA.  Two sets are equal when they hold the same
 * states, so sets can be used as keys.
 */
public class StateSet implements Cloneable, Serializable {
    private static final long serialVersionUID = 1L;
    private FsaInterface fsa;
    private LinkedHashSet members;

    public StateSet(FsaInterface fsa) {
        this.fsa = fsa;
        this.members = new LinkedHashSet();
    }

    public FsaInterface getFsa() {
        return this.fsa;
    }

    /** Adds a state.
     * @param state the state.
     */
    public void addMember(FsaStateInterface state) {
        this.members.add(state);
    }

    public boolean isMember(FsaStateInterface state) {
        return this.members.contains(state);
    }

    /** Enumerates the states in the order they were added.
     * @return the states.
     */
    public Enumeration getMembers() {
        return Collections.enumeration(new LinkedHashSet(this.members));
    }

    public int size() {
        return this.members.size();
    }

    /** Adds the states of another set.
     * @param other the other set.
     */
    public void union(StateSet other) {
        this.members.addAll(other.members);
    }

    public Object clone() {
        try {
            StateSet copy = (StateSet)super.clone();
            copy.members = new LinkedHashSet(this.members);
            return copy;
        }
        catch (CloneNotSupportedException cnse) {
            throw new java.lang.InternalError(cnse.toString());
        }
    }

    public boolean equals(Object other) {
        return other instanceof StateSet && this.members.equals(((StateSet)other).members);
    }

    public int hashCode() {
        return this.members.hashCode();
    }

    public String toString() {
        StringBuffer text = new StringBuffer("{");
        Iterator it = this.members.iterator();
        while (it.hasNext()) {
            text.append(((FsaStateInterface)it.next()).getID());
            if (it.hasNext()) {
                text.append(", ");
            }
        }
        return text.append("}").toString();
    }
}
