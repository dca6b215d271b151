/*
 * Builds a decision-diagram model of a TFG combined with a set of indexed FSAs, then explores the
 * reachable state tuples of that model. The constructor collects the events on which each FSA can
 * move and orders the FSAs with FsaOrder and DDFsaOrderingForce. It then counts variables in
 * binary or unary form and has the subclass create the factory. In binary mode the subclass also
 * builds per-event transition DDs, which are unioned into the single relation `transition`.
 * verify() applies that relation from `startState` until no new tuples appear or a subclass
 * reports a violation, keeping every DD handle alive through factory ref/deref.
 */
package laser2.flavers.symbolicverifier;

import java.util.BitSet;
import java.util.Enumeration;

import laser2.flavers.analysis.PropertyResult;
import laser2.flavers.indexedfsa.IndexedFsa;
import laser2.flavers.indexedfsa.IndexedFsaState;
import laser2.graph.tfg.TfgInterface;
import laser2.symbolicdd.AbstractDDFactory;
import laser2.symbolicdd.FsaOrder;

/**
 * <p>
 * Abstract class for all encodings.
 * All encodings should extend this class for 
 * two purposes: 
 * 1. convert a TFG and a set of concurrent 
 * indexed FSAs into a symbolic representation.
 * 2. perform the state space exploration.
 * This class also provides some encoding, utility 
 * functions for the convenience of sub-classes.
 * </p>
 */
public abstract 
    class AbstractEncoding 
{
    /**
     * Supplied by the subclass in createDDFactory; every int DD handle in this class belongs to
     * it.
     */
    protected AbstractDDFactory factory;
    protected TfgInterface tfg;
    protected IndexedFsa[] fsas;
    /**
     * First variable index of each FSA, by its position after reordering; counting starts at 1, so
     * index 0 is never given to an FSA.
     */
    protected int[] fsaStartIndex;
    protected int totalBits;
    protected int tfgVarBitNum;    
    protected int violatingTuples;
    protected int startState;
    protected int finalTfgNode;
    /**
     * Per-event transition DDs indexed by TFG node ID; an entry left at BDD_TRUE means no relation
     * was built for that event.
     */
    protected int[] transitions;
    protected int[] transitionsTmp;
    /**
     * Union of all active per-event relations, the single step relation used by verify().
     */
    protected int transition;
    /**
     * Events on which at least one FSA leaves its current state, plus the TFG initial and final
     * nodes.
     */
    protected BitSet activeAlphabet;
    /**
     * When true, verify() takes the image of only the newly found tuples instead of all tuples
     * found so far.
     */
    protected boolean frontier;

    public AbstractEncoding (TfgInterface tfg,
			     IndexedFsa[] fsas,
			     boolean frontier,
			     boolean por,
				 boolean isBinary)
    {
    	this.frontier = frontier;

	// set parameters	
	this.tfg = tfg;
	this.fsas = fsas;
	
	// get active alphabets for each FSA
	BitSet[] activeAlphabets = new BitSet[fsas.length];		
	// Sized by the TFG node count because events are identified by TFG node IDs.
	this.activeAlphabet = new BitSet(tfg.numberOfNodes());
	for (int i = 0; i < this.fsas.length; i++) {
	    activeAlphabets[i] = getActiveAlphabet(this.fsas[i], 
						   this.tfg.numberOfNodes());
	    this.activeAlphabet.or(activeAlphabets[i]);
	}	    	
	// The initial and final nodes are forced active even if no FSA moves on them, so
	// composeDDTransitions keeps their transitions.
	int initId = tfg.getInitialNode().getID();
	this.activeAlphabet.set(initId);
	int finalId = tfg.getFinalNode().getID();
	this.activeAlphabet.set(finalId);
	
	// Find a static ordering between all FSAs
	FsaOrder fsaOrders[] = new FsaOrder[this.fsas.length];
	for (int i = 0; i < fsaOrders.length; i++) {
	    fsaOrders[i] = new FsaOrder(activeAlphabets[i], this.fsas[i].numberOfStates());
	}
	// The constructed object is discarded; the loop below relies on the call having set getOrder()
	// on each FsaOrder.
	new laser2.symbolicdd.DDFsaOrderingForce(fsaOrders, 
			       this.tfg.numberOfNodes());
	
	// get FSAs and active alphabets in order
	IndexedFsa[] fsaOrdered = new IndexedFsa[this.fsas.length];
	BitSet[] bss = new BitSet[fsaOrders.length];
	// Each alphabet moves together with its FSA, because createDDsForFsa later pairs them by the
	// same ordered index.
	for (int i = 0; i < fsaOrders.length; i++) {
	    fsaOrdered[fsaOrders[i].getOrder()] = this.fsas[i];
	    bss[fsaOrders[i].getOrder()] = activeAlphabets[i];
	}
	this.fsas = null;
	this.fsas = fsaOrdered;
	activeAlphabets = null;
	activeAlphabets = bss;

	// count the number of encoding variables.
	fsaStartIndex = new int[this.fsas.length];
	// Runs after reordering because fsaStartIndex is indexed by ordered position.
	if( isBinary )
		countEncodingVariablesBinary();
	else
		countEncodingVariablesUnary();
	
	// Initialize the DD factory.
	this.createDDFactory(this.totalBits);		
	
	if( isBinary )
	{
		
		// initialize the encoding variables
		initEncodingVars();
	
		// Generate DDs for automata.
		for (int i = 0; i < this.fsas.length; i++) {		
			this.createDDsForFsa(i,
				     activeAlphabets[i]);
		}
			
		// Generate DDs for TFG's concurrent edges.
		this.createDDsForTfg();

		// Runs after all per-event DDs are built so that each one is folded into `transition`; it
		// then releases both per-event arrays.
		this.composeDDTransitions();
	}
    }


    /**
     * BDD_TRUE is the starting value of every per-event entry, and composeDDTransitions reads it
     * as "nothing built".
     */
    private void initEncodingVars()
    {
	/* init transition function variables */
	int eventNum = this.tfg.numberOfNodes();
	this.transitions = new int[eventNum];
	this.transitionsTmp = new int[eventNum];
	for (int i = 0; i < this.transitions.length; i++) {
	    this.transitions[i] = AbstractDDFactory.BDD_TRUE;
	    this.transitionsTmp[i] = AbstractDDFactory.BDD_TRUE;
	}

	/* init start state variable */
	this.startState = AbstractDDFactory.BDD_TRUE;

	/* init violating state variable */
	this.violatingTuples = AbstractDDFactory.BDD_TRUE;
    }

    /**
     * Each FSA gets three blocks of ceil(log2 states) variables, and the TFG gets three blocks of
     * ceil(log2 nodes); with FSAs of 5 and 2 states and 20 nodes, the starts are 1 and 10, count
     * reaches 13, tfgVarBitNum is 15 and totalBits is 28.
     */
    protected void countEncodingVariablesBinary() {
	int count = 1;
	for (int i = 0; i < fsas.length; i++) {
	    fsaStartIndex[i] = count;
	    count += 3 * countBits(fsas[i].numberOfStates());
	}
	tfgVarBitNum = 3 * countBits(tfg.numberOfNodes());
	totalBits = count + tfgVarBitNum;
    }
    
    /**
     * One variable per FSA state and one per TFG node; with FSAs of 5 and 2 states and 20 nodes,
     * the starts are 1 and 6 and totalBits is 1+5+2+20 = 28.
     */
    protected void countEncodingVariablesUnary() {
	int varCount = 1;
	for( int i=0; i<fsas.length; i++ ) {
	    fsaStartIndex[i] = varCount;
	    varCount += fsas[i].numberOfStates();
	}
	tfgVarBitNum = tfg.numberOfNodes();
	totalBits = varCount + tfgVarBitNum;
    }
    

    /**
     * Unions only the entries that were built and whose event is active. The new union is
     * referenced before both inputs are dereferenced, so the result survives while its operands
     * are released.
     */
    private void composeDDTransitions() {	
	this.transition = AbstractDDFactory.BDD_FALSE;
	for (int i = 0; i < this.transitions.length; i++) {
	    if (this.transitions[i] != AbstractDDFactory.BDD_TRUE &&
		this.activeAlphabet.get(i)) {
		// compose events in concurrency groups.
		int tt = this.factory.union(this.transition, 
					    this.transitions[i]);
		this.factory.ref(tt);
		this.factory.deref(this.transitions[i]);
		this.factory.deref(this.transition);
		this.transition = tt;
	    }
	}
	this.transitions = null;
	this.transitionsTmp = null;
    }

    protected abstract void createDDsForFsa(int fsaIndex, BitSet fsaActiveAlphabet);
    
    protected abstract void createDDsForTfg();
    
    /**
     * Returns ceil(log2 states) with a minimum of 1; for example 5 states gives 2.32, so 3 bits,
     * and 1 state gives 0, raised to 1.
     */
    private int countBits(int states) {
	double s = Math.log(states);
	double two = Math.log(2);
	double bits = s / two;
	int toReturn = (int) Math.ceil(bits);
	if (toReturn == 0) {
	    return 1;
	} else {
	    return toReturn;
	}	
    }

    /**
     * Produces a big-endian bit pattern: index 0 holds the most significant bit. For value 5 with
     * 4 bits the string "101" is padded to "0101", so indices 1 and 3 are set; values outside
     * 0..2^bits-1 throw InternalError.
     */
    protected BitSet getBits(int value, int bits) {
	int minvalue = 0;
	int maxvalue = (int) Math.pow(2, bits)-1;
	if (value < minvalue) {
	    throw new InternalError("Minimum value for getBits is " +
				    minvalue + ".  The value of " +
				    value + " was requested");
	}
	if (value > maxvalue) {
	    throw new InternalError("Maximum value for getBits with " +
				    bits + " bits is " + maxvalue + 
				    ".  The value of " + value +
				    " was requested");
	}
	String binary = Integer.toBinaryString(value);
	while (binary.length() < bits) {
	    binary = "0" + binary;
	}

	BitSet toReturn = new BitSet(bits);
	for (int i = 0; i < bits; i++) {
	    char pos = binary.charAt(i);
	    if (pos == '1') {
		toReturn.set(i);
	    }
	}

	return toReturn;
    }    


    public abstract boolean checkViolation(int nodeTuples);
    
    
    public abstract boolean checkFinalNodeReached(int nodeTuples);
    
    
    /**
     * Least-fixpoint reachability from startState. A violation returns INCONCLUSIVE at once. When
     * a step adds nothing new, the result is CONCLUSIVE if the final node is reached and NO_TUPLES
     * otherwise.
     */
    public PropertyResult verify () 
    {
	int iteration = 0;
	int allNodeTuples = this.startState;
	int cur = factory.ref(allNodeTuples);
	
	while (true) {
	    iteration++;
	    
	    /* get all the next-level node tuple result. */
	    int newNodeTuples 
		= factory.applyTranWithoutFired(cur, 
						this.transition);	   

	    factory.ref(newNodeTuples);
	    factory.deref(cur);	    

	    // Check if any property violation has occurred.
	    if (this.checkViolation(newNodeTuples )) {
		// The tuple count covers the level just reached as well as all earlier ones.
		factory.count(factory.union(allNodeTuples, newNodeTuples));
		return PropertyResult.INCONCLUSIVE;		
	    }
	   
	    
	    if (this.frontier) {
		// In frontier mode the next image is taken only from tuples not seen before; an empty
		// difference means the fixpoint is reached.
		int temp = factory.diff(newNodeTuples, allNodeTuples);
		factory.deref(newNodeTuples);
		
		if (temp == AbstractDDFactory.BDD_FALSE) {		 
		    if (this.checkFinalNodeReached(allNodeTuples)) {	
			factory.count(allNodeTuples);
			return PropertyResult.CONCLUSIVE;
		    } else {
			factory.count(allNodeTuples);
			return PropertyResult.NO_TUPLES;
		    }
		}
		cur = factory.ref(temp);
		int t2 = factory.union(cur, allNodeTuples);
		factory.deref(allNodeTuples);
		allNodeTuples = factory.ref(t2);
	    }   	
	    else {
		int temp = factory.union(allNodeTuples, newNodeTuples);
		factory.deref(newNodeTuples);
		// Comparing handles detects that the union added nothing, which relies on the factory
		// returning the same handle for equal diagrams.
		if (temp == allNodeTuples) {
		   
		    if (this.checkFinalNodeReached(allNodeTuples)) {	
			factory.count(allNodeTuples);
			return PropertyResult.CONCLUSIVE;
		    } else {
			factory.count(allNodeTuples);
			return PropertyResult.NO_TUPLES;
		    }
		} 

		factory.deref(allNodeTuples);
		allNodeTuples = factory.ref(temp);
		// In full mode the next image is taken from the whole reached set.
		cur = factory.ref(allNodeTuples);           	 		
	    }
	}
	
    }

    
    /**
     * An event counts as active for the FSA if any state's successor on it differs from that state
     * itself; pure self-loops do not count, but moves to a crash state do.
     */
    private BitSet getActiveAlphabet(IndexedFsa fsa, int alphabetSize) {
	BitSet bs = new BitSet(alphabetSize);
	Enumeration states = fsa.getAllStates();
	while (states.hasMoreElements()) {
	    IndexedFsaState s = (IndexedFsaState) states.nextElement();
	    for (int i = 0; i < alphabetSize; i++) {
		IndexedFsaState ss = s.getNextState(i);
		if (ss != s) {
		    bs.set(i);
		}
	    }
	}
	return bs;	
    }


    protected abstract void createDDFactory (int numBits);
    

    /**
     * Only valid after createDDFactory has set `factory`.
     */
    public int getDDNodeProduced() {
        return this.factory.getDDNodeProduced();
    }


}
