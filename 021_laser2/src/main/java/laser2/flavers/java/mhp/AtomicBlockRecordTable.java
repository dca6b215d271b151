package laser2.flavers.java.mhp;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import laser2.flavers.java.tfg.AtomicBlock;
import laser2.flavers.java.tfg.JavaTfgNode;

/**
 * AtomicBlockRecordTable represents Atomic block table maintained in 
 * JAVA MayHappeningParrallel analysis process.
 * In addition to simple table access. 
 * This class also has functions that used to FIND/SET lockInfo for TFG node.
 */
public class AtomicBlockRecordTable {
	/*
	 * Total order program: created TFG for concurrent objects
	 * Used to FIND/SET lockInfo for TFG node
	 */
	private JavaProgram program_;
	/*
	 * The tfg node to atomicBlock_ map
	 */
	private Map nodeToAtomicBlockRecordMap_;
    /**
     * The atomicBlock record table
     */
    private Map atomicBlockRecordTbl_;

	
    /** 
     * AtomicBlockRecordTable is the constructor function for AtomicBlockRecordTable.
     * It keeps the JavaProgram info that used to get lock information of 
     * TFG nodes in MayHappeningInParallel Analysis of .call streams.
     *
     * @param program {@code JavaProgram}
     */
	public AtomicBlockRecordTable(final JavaProgram program) {
	    // These are plain HashMaps, so the iteration order of getAllAtomicBlockRecords is
	    // unspecified.
	    nodeToAtomicBlockRecordMap_ = new HashMap();
	    atomicBlockRecordTbl_ = new HashMap();
		program_ = program;
	} 

    /**
     * @return {@code JavaProgram}
     */
    public JavaProgram getJavaProgram() {
        return program_;
    } 
	
	/**
	 * add tfg node to AtomicBlockRecord mapping information
	 * 
	 * @param node {@code JavaTfgNode}
	 * @param abr {@code AtomicBlockRecord}
	 */
	protected void addNodeToAtomicBlockRecord(final JavaTfgNode node, final AtomicBlockRecord abr) {
		// Each node maps to a single record. Adding the same node again replaces its earlier
		// record.
		nodeToAtomicBlockRecordMap_.put(node, abr);
	} 
	
	/**
	 * return the underline AtomicBlockRecord for an TfgNode
	 * 
	 * @param node {@code JavaTfgNode}
	 * @return abr {@code AtomicBlockRecord}
	 */
	public AtomicBlockRecord getAtomicBlockRecord(final JavaTfgNode node) {
		// This returns null for a node that was never added. Unlike the AtomicBlock overload, it
		// does not create a record.
		return (AtomicBlockRecord)nodeToAtomicBlockRecordMap_.get(node);
	} 
	
	/**
	 * Create a record for the atomic block and store it in the table
	 * 
	 * @param ablock {@code AtomicBlock}
	 * @return abr {@code AtomicBlockRecord}
	 */
	public AtomicBlockRecord createAtomicBlockRecord(final AtomicBlock ablock) {
        // This always builds a new record. An existing entry for the same block is replaced, and
        // references to the old record are no longer in the table.
        final AtomicBlockRecord abi = new AtomicBlockRecord(program_, ablock);
	    atomicBlockRecordTbl_.put(ablock, abi);
	    return abi;
	} 
	
    /**
     * Get AtomicBlockRecord based on incoming AtomicBlock
     * @param ablock {@code AtomicBlock}
     * @return atomicBlock info {@code AtomicBlockRecord}
     */
	public AtomicBlockRecord getAtomicBlockRecord(final AtomicBlock ablock) {
        // Lookup creates the record on demand, so a block missing from the table gets a new record
        // instead of null.
        final AtomicBlockRecord abr = (AtomicBlockRecord)atomicBlockRecordTbl_.get(ablock);
        if(abr==null) {
            return createAtomicBlockRecord(ablock);
        } else {
            return abr;
        }
    } 
	
    /**
     * Get all atomic block records
     * @return {@code Collection} for all atomic block records
     */
    public Collection getAllAtomicBlockRecords() {
        // This is a live view of the table's values. Records created later appear in it.
        return  atomicBlockRecordTbl_.values();
    }
} // AtomicBlockRecordTable
