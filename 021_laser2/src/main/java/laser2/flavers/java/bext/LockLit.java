package laser2.flavers.java.bext;

import edu.ellavo.cis.bandera.bir.Field;
import edu.ellavo.cis.bandera.bir.StateVar;

/**
 * A <code>LockLit</code> represents a literal expression for accessing 
 * a <code>Lock</code> of an object that is represented via a <code>BIR</code>
 * <code>var</code> and, possibly, an <code>index</code>.  That is, if <code>BIR</code>
 * <code>var</code> is an element of a collection, then an index, other than <code>NO_INDEX</code>,
 * has meaning; however, if the <code>var</code> is not an element of a collection, then
 * the index contained herein has no meaning.
 */
public class LockLit implements Cloneable {
    // Public constants.
    public static final int NO_INDEX = -1;

    // Private members.
    private StateVar var_;  // The BIR var.
    /**
     * NO_INDEX means the variable is not a collection element; otherwise the value is the
     * element's position.
     */
    private int      index_; // The index of the BIR var.
    private Field    lock_; // The lock.        
    
    // Constructors. 
    /**
     * Creates a <code>LockLit</code> for the given <code>BIR</code> <code>var</code>,
     * <code>var</code>, <code>index</code>, <code>index</code>, and <code>Lock</code>,
     * <code>lock</code>.
     *
     * @param var the var of the lock lit.
     * @param index the index of the lock lit.
     * @param lock the lock of the lock lit.
     */
    protected LockLit (StateVar var, int index, Field lock) {
        var_ = var;
        index_ = index;
        lock_ = lock;        
    } // end of LockLit (BirVar, int, Lock)
    
    // Accessors.
    /**
     * Gets the <code>BIR</code> <code>StateVar</code> that is stored by this
     * <code>LockLit</code>.
     *
     * @return the <code>BIR</code> <code>StateVar</code> that is stored by this 
     * <code>LockLit</code>.
     */
    public StateVar getVar () {
        return var_;    
    } // end of getVar ()
    
    /**
     * Gets the index of when the <code>BIR</code> <code>StateVar</code>, returned
     * via <code>getVar</code>, is an element of a collection.
     *
     * @return the index of when the <code>BIR</code> <code>StateVar</code>, returned
     * via <code>getVar</code>, is an element of a collection.  Note that if
     * <code>BIR</code> <code>StateVar</code> is not an element of a collection,
     * then the value returned from this method has no meaning.
     */
    public int getIndex () {
        return index_;    
    } // end of getIndex ()
    
    /**
     * Gets the lock that is stored by this <code>LockLit</code>.
     *
     * @return the lock that is stored by this <code>LockLit</code>.
     */    
    public Field getLock () {
        return lock_;    
    } // end of getLock ()
    
    // General queries.
    /**
     * Gets the name of the <code>LockLit</code>.
     *
     * @return the name of the <code>LockLit</code>.
     */    
    public String getName () {
        String name;
        
        name = getVar ().getName ();
        if (getIndex () != LockLit.NO_INDEX) {
            // The element index is part of the name, so each element of a collection gets a
            // distinct literal. A variable v with index 2 and lock field f gives
            // "v___instance<<2>>___f".
            name = new StringBuilder (String.valueOf (name)).append ("___instance<<").append (getIndex ()).append (">>").toString ();    
        } // end if
        // The lock field name is always appended, so a variable with NO_INDEX and lock field f
        // gives "v___f".
        name = new StringBuilder (String.valueOf (name)).append ("___").append (getLock ().getName ()).toString ();
        
        return name;
    } // end of getName ()
    
    /**
     * Returns a cloned version of this <code>LockLit</code> object.
     *
     * @return a clone of this <code>LockLit</code> object.
     */
    public Object clone () {
        LockLit toReturn;
        
        // The clone is shallow: the var and lock objects are shared, not copied.
        toReturn = new LockLit (getVar (), getIndex (), getLock ());
        return toReturn;
    } // end of clone ()
    
    /**
     * Indicates whether or not <code>Object</code>, <code>other</code>, is
     * equal to this <code>LockLit</code>.  Two lock lits are equal, if they
     * have the same <code>StateVar</code>, index, and <code>Lock</code>.  
     *
     * @param other <code>Object</code> to be tested for equality with this
     * <code>LockLit</code>.
     *
     * @return <code>true</code> if <code>Object</code>, <code>other</code>, is equal to 
     * this <code>LockLit</code>; <code>false</code> otherwise.
     */
    public boolean equals (Object other) {
        LockLit otherLockLit;
        
        // Special cases.  Return false immediately.
        if (other == null) {
            return false;    
        } // end if 
        
        if (!(other instanceof LockLit)) {
            return false;    
        } // end if
        
        otherLockLit = (LockLit) other;
        
        // Check to see if all the fields are equal.
        if (!this.getVar ().equals (otherLockLit.getVar ())) {
            return false;    
        } // end if
        
        // A NO_INDEX literal never equals an indexed literal on the same variable.
        if (this.getIndex () != (otherLockLit.getIndex ())) {
            return false;    
        } // end if
        
        // Equality depends on var, index and lock, which also make up the name, but equals
        // compares the objects themselves rather than the name.
        if (!this.getLock ().equals (otherLockLit.getLock ())) {
            return false;    
        } // end if
        
        return true;
    } // end of equals (Object)
    
    /**
     * Returns a hash code for this <code>LockLit</code> that is consistent with
     * <code>equals</code>.
     *
     * @return a hash code built from the <code>StateVar</code>, index, and lock.
     */
    public int hashCode () {
        int result;
        
        result = getVar ().hashCode ();
        result = 31 * result + getIndex ();
        result = 31 * result + getLock ().hashCode ();
        
        return result;
    } // end of hashCode ()
    
    /**
     * Returns a <code>String</code> representation of this <code>LockLit</code>.
     *
     * @return a <code>String</code> representation of this <code>LockLit</code>.
     */
    public String toString () {
        String toReturn;
        
        toReturn = getName ();
        
        return toReturn;
    } // end of toString ()
} // end of classs LockLit
