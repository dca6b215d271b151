/*
 * Stores a set of atomic block records as a BitSet indexed by each record's ID, tied to one
 * JavaProgram whose block count sizes the bits. Union, intersect and minus change the receiver in
 * place, so callers call copy() first when the original must survive. BlockSetIterator copies the
 * bits and maps each set index back to a record through the program.
 */
package laser2.flavers.java.mhp;

import java.util.BitSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class BlockSet implements Cloneable {

    /**
     * Bit i is set when the record with ID i is a member; IDs are expected to run from 0 to the
     * block count minus one.
     */
    private BitSet set_;

    private JavaProgram program_;

    public BlockSet(JavaProgram program) {
        program_ = program;
        set_ = new BitSet(program.getAllAtomicBlockRecords().size());
    }

    /**
     * Keeps the given BitSet as is; clone() passes it a freshly cloned one.
     */
    private BlockSet(JavaProgram program, BitSet set) {
        program_ = program;
        set_ = set;
    }

    public void union(BlockSet set) {
        set_.or(set.getInternalSet());
    }

    public void intersect(BlockSet set) {
        set_.and(set.getInternalSet());
    }

    /**
     * Computes this AND (this XOR other), which equals this AND NOT other: this {1,2,3} and other
     * {2,5} give XOR {1,3,5}, then AND leaves {1,3}. The XOR runs on a clone so the receiver's
     * bits are unchanged until the final and.
     */
    public void minus(BlockSet set) {
        BitSet temp = (BitSet) set_.clone();
        temp.xor(set.getInternalSet());
        set_.and(temp);
    }

    public void add(AtomicBlockRecord block) {
        set_.set(block.getID());
    }

    public void addAll(Collection c) {
        if (c == null) 
            return;

        Iterator it = c.iterator();
        while (it.hasNext())
            add((AtomicBlockRecord) it.next());
    }

    public void remove(AtomicBlockRecord block) {
        set_.clear(block.getID());
    }

    public boolean contains(AtomicBlockRecord block) {
        if (block == null)
            return false;
        else
            return set_.get(block.getID());
    }

    /**
     * Returns the BitSet's allocated capacity in bits, not the member count, so it can exceed the
     * block count; numberOfBlocks gives the count.
     */
    public int size() {
        return set_.size();
    }

    public int numberOfBlocks() {
        return set_.cardinality();
    }

    public BlockSet copy() {
        return (BlockSet)clone();
    }

    public void clear() {
        set_.clear();
    }

    public boolean isEmpty() {
        return set_.isEmpty();
    }

    private BitSet getInternalSet() {
        return set_;
    }

    public JavaProgram getJavaProgram() {
        return program_;
    }

    /**
     * Equal only when both hold the same bits and refer to the same JavaProgram object.
     */
    public boolean equals(Object obj) {
        if (! (obj instanceof BlockSet) )
            return false;

        BlockSet set = (BlockSet)obj;

        if (set == null) 
            return false;
        if (set_.equals(set.getInternalSet()) && program_==set.getJavaProgram())
            return true;
        else 
            return false;
    }

    public String toString() {
        String toReturn = "{"; 
        for (int i=0; i < size(); i++){ 
            if (set_.get(i))
                toReturn += " "+i+" ";
        }
        toReturn += "}";
        return toReturn;
    }

    protected void dump(){
        BlockSetIterator ee = memberAtomicBlockRecords();
        System.out.print("[");
        while (ee.hasNext()) {
            AtomicBlockRecord ab = (AtomicBlockRecord) ee.next();
            System.out.print(ab.getID()+" ");
        }
        System.out.println("]");

    }

    static public BlockSet[] allocateArray(JavaProgram program) {
        BlockSet[] setArray = new BlockSet[program.getAllAtomicBlockRecords().size()];
        for (int i = 0; i < setArray.length; i++)
            setArray[i] = new BlockSet(program);
        return setArray;
    }

    protected Object clone() {
        return new BlockSet(program_,(BitSet)set_.clone());
    }

    public BlockSetIterator memberAtomicBlockRecords() {
        return new BlockSetIterator(program_,set_);
    }

    /**
     * Returns members in ascending ID order from its own copy of the bits, so changes to the
     * BlockSet during iteration are not seen.
     */
    public class BlockSetIterator implements Iterator {
        private int index=-1;

        private BitSet set_;

        private JavaProgram program_;

        protected BlockSetIterator(JavaProgram program, BitSet set) {
            program_ = program;
            set_ = (BitSet) set.clone();
        }

        /**
         * Scans from the slot after index; on a hit it steps index back one so the next call to
         * next() lands on that bit. With bits {2,5} and index 2, it scans 3 and 4, finds 5, and
         * leaves index at 4.
         */
        public boolean hasNext() {
            index++;
            while (index < set_.size()) { 
                if (set_.get(index)) {
                    index--;//return the index pointer to its current position 
                    return true;
                }
                index++;
            }
            return false;
        }

        public Object next() {
            index++;
            while (index < set_.size()) { 
                if (set_.get(index)) {
                    try {
                        return program_.getAtomicBlockRecord(index);
                    }
                    catch(Exception e) {
                        throw new laser2.util.InternalError("The AtomicBlockRecords are numbered from 0 to |B| - 1.",this,e);
                    }
                }
                index++;
            }
            throw new NoSuchElementException();

        }

        public void remove() {
            throw new java.lang.UnsupportedOperationException();
        }

    }

}
