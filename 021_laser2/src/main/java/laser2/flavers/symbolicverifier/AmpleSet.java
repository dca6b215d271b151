/*
 * Finds candidate reduction sets for partial-order reduction. Each non-initial, non-final event
 * that is active in exactly one or two FSAs is grouped with the other events of that same FSA or
 * FSA pair. For each group, the states of those FSAs whose every non-crash active move uses only
 * the group's events are marked local. A DFS then drops local states that close cycles, in just
 * one of the FSAs. getAmpleSets returns the groups where each involved FSA keeps a local state, or
 * null if there are none, and isAmpleTransition tests a (fsa, state, event) triple against a
 * group.
 */
package laser2.flavers.symbolicverifier;

import java.util.BitSet;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

import laser2.flavers.indexedfsa.IndexedFsa;
import laser2.flavers.indexedfsa.IndexedFsaState;

/**
 * <p>
 * An ample set is a concurrent event
 * from which it is conservative to
 * generate only one interleaving 
 * (i.e., an ample set is an execution 
 * trace of synchronously running FSAs).
 * </p>
 */
public class AmpleSet
    implements Comparable 
{

    private int fsa1;
    /**
     * Set to -1 when the set involves a single FSA; state2 then stays null.
     */
    private int fsa2;    
    private BitSet sharedEvents;
    /**
     * Local states of fsa1 and fsa2, indexed by state ID.
     */
    private BitSet state1;
    private BitSet state2;


    public AmpleSet (int fsa1, int sn1, int fsa2, int sn2, int eventNum) 
    {
	this.fsa1 = fsa1;
	this.fsa2 = fsa2;
	this.sharedEvents = new BitSet(eventNum);
	this.state1 = new BitSet(sn1);
	this.state2 = new BitSet(sn2);
    }


    public AmpleSet (int fsa1, int sn1, int eventNum) 
    {
	this.fsa1 = fsa1;
	this.fsa2 = -1;
	this.sharedEvents = new BitSet(eventNum);
	this.state1 = new BitSet(sn1);
    }


    /**
     * Valid only if each involved FSA kept at least one local state after cycle breaking.
     */
    public boolean isValid()
    {
	if (this.fsa2 >= 0) {
	    if (this.state1.cardinality() > 0 && this.state2.cardinality() > 0) {
		return true;
	    }
	    return false;
	} else {
	    if (this.state1.cardinality() > 0) {
		return true;
	    }
	    return false;
	}	   
    }

    
    /**
     * True only when the event is one of this set's events and the state is local in the named
     * FSA; for a single-FSA set fsa2 is -1, so only fsa1 can match.
     */
    public boolean isAmpleTransition(int fsaIndex, int state, int event) 
    {
	if (fsaIndex == this.fsa1) {
	    if (this.sharedEvents.get(event)) {
		if (this.state1.get(state)) {
		    return true;
		}
	    }
	    return false;
	} else if (fsaIndex == this.fsa2) {
	    if (this.sharedEvents.get(event)) {
		if (this.state2.get(state)) {
		    return true;
		}
	    }
	    return false;
	}
	return false;	
    }


    private void addSharedEvent (int event)
    {
	this.sharedEvents.set(event);
    }


    /**
     * Orders by fsa1 and then fsa2, so two sets over the same FSAs compare equal and getAmpleSets
     * merges them into one TreeMap key.
     */
    public int compareTo (Object o) 
    {
	if (o instanceof AmpleSet) {
	    AmpleSet as = (AmpleSet) o;
	    if (this.fsa1 == as.fsa1) {
		return (this.fsa2 - as.fsa2);
	    } else {
		return (this.fsa1 - as.fsa1);
	    }
	} else {
	    throw new RuntimeException("internal error!");
	}	
    }
    

    /**
     * Cycle breaking is applied to only one FSA: the one with the smaller share of local states,
     * with ties going to fsa1. For example, 3 of 4 states (0.75) against 2 of 8 (0.25) selects
     * fsa2.
     */
    public void findLocalStates (IndexedFsa[] fsas,
				 BitSet[] activeAlphabets,
				 int alphabetSize)
    {
	findLocalStatesHelper(fsas[this.fsa1], 
			      activeAlphabets[this.fsa1],
			      this.state1,
			      alphabetSize);
	if (this.fsa2 >= 0 ) {
	    findLocalStatesHelper(fsas[this.fsa2], 
				  activeAlphabets[this.fsa2],
				  this.state2,
				  alphabetSize);
	}

	if (this.fsa2 >= 0 ) {
	    float f1 = ((float) this.state1.cardinality()) / fsas[this.fsa1].numberOfStates();
	    float f2 = ((float) this.state2.cardinality()) / fsas[this.fsa2].numberOfStates();
	    
	    if (f1 > f2) {
		breakCycle(fsas[this.fsa2],
			   activeAlphabets[this.fsa2],
			   this.state2,
			   alphabetSize);
	    } else {
		breakCycle(fsas[this.fsa1],
			   activeAlphabets[this.fsa1],
			   this.state1,
			   alphabetSize);
	    }
	} else {
	    breakCycle(fsas[this.fsa1],
		       activeAlphabets[this.fsa1],
		       this.state1,
		       alphabetSize);
	}
    }


    /**
     * A state is local if every active event that does not lead to the crash state is a shared
     * event; a state with no such move is also local.
     */
    private void findLocalStatesHelper (IndexedFsa fsa,
					BitSet activeAlphabet,
					BitSet ls,
					int alphabetSize)
    {


	Enumeration states = fsa.getAllStates();
	while (states.hasMoreElements()) {
	    boolean onlyShared = true;
	    IndexedFsaState s = (IndexedFsaState) states.nextElement();
	    for (int i = 0; i < alphabetSize; i++) {
		if (activeAlphabet.get(i)) {
		    IndexedFsaState ss = s.getNextState(i);
		    if (ss != fsa.getCrashState()) {
			if (!this.sharedEvents.get(i)) {
			    onlyShared = false;
			    break;
			}
		    }
		}
	    }
	    if (onlyShared) {
		ls.set(s.getID());
	    }
	}	
    }


    private void breakCycle (IndexedFsa fsa,
			     BitSet activeAlphabet,
			     BitSet ls,
			     int alphabetSize)
    {
			   
    	// State IDs index this array, so they must run from 0 to numberOfStates-1.
    	int color[] = new int[fsa.numberOfStates()];
			  
    	for( int si=0; si<fsa.numberOfStates(); si++ ) {
    		// Non-local states start black so the DFS only walks among local states.
    		if( ls.get( si ) == false ) {
    			color[ si ] = 2;
    		}
    	}
			  
    	for( int si=0; si<fsa.numberOfStates(); si++ ) {
    		if( color[ si ] == 0 ) {
    			dfs( ls, si, fsa, activeAlphabet, color, alphabetSize );
    		}
    	}
    }

    /**
     * When a successor is still gray, the edge closes a cycle on the current DFS path. The current
     * state is then removed from the local set and finished at once, without visiting its other
     * successors.
     */
    private void dfs( BitSet ls,
    				  int state,
    				  IndexedFsa fsa,
    				  BitSet activeAlphabet,
    				  int color[],
    				  int alphabetSize )
    {
    	// color : 2 = black, 1 = gray, 0 = white
    	color[ state ] = 1;

    	BitSet succs = new BitSet( fsa.numberOfStates() );
    	
    	IndexedFsaState s = fsa.getState(state);
    	// collect unvisited successors.
		for (int i = 0; i < alphabetSize; i++) {
			if (activeAlphabet.get(i)) {
				IndexedFsaState ss = s.getNextState(i);
				if (ss != fsa.getCrashState()) {
					int to = ss.getID();
			    	if( color[ to ] == 0 ) {
			    		succs.set( to );
			    	} else if( color[ to ] == 1 ) {
			    		System.out.println( "backedge found, delete local state " +
			    				            state + " in FSA: " +
			    				            fsa.getName() );
			    		ls.clear( state );
			    		color[ state ] = 2;
			    		return;
			    	}
				}
			}
		}
		for( int ssi = succs.nextSetBit( 0 ); ssi >= 0; ssi = succs.nextSetBit( ssi+1 ) )
			dfs( ls, ssi, fsa, activeAlphabet, color, alphabetSize );

		color[ state ] = 2;
    }

    /**
     * For example, if event 7 and event 9 are active only in FSAs 0 and 2, both map to the single
     * key (0, 2) and are added to one set.
     */
    public static AmpleSet[] getAmpleSets(IndexedFsa[] fsas, 
					  BitSet[] activeAlphabets,
					  int alphabetSize,
					  int initNode,
					  int finalNode)
    {
	TreeMap ampleSets = new TreeMap();

	for (int event = 0; event < alphabetSize; event++) {

	    if( event == initNode || event == finalNode )
	    	continue;

	    // find fsas share a common event.
	    int count = 0;
	    int fsa1 = -1;
	    int fsa2 = -1;
	    for (int i = 0; i < activeAlphabets.length; i++) {
		if (activeAlphabets[i].get(event)) {
		    count++;
		    if (count == 1) {
			fsa1 = i;
		    } else if (count == 2) {
			fsa2 = i;
		    } else {
			// A third sharing FSA stops the scan with count 3, and such events are skipped below.
			break;
		    }
		}
	    }

	    // create ample sets.
	    if (count > 2 || count == 0) {
		continue;
	    } else {
		AmpleSet as = null;
		if (count == 1) {
		    as = new AmpleSet(fsa1, fsas[fsa1].numberOfStates(), 
				      alphabetSize);
		} else if (count == 2) {
		    as = new AmpleSet(fsa1, fsas[fsa1].numberOfStates(), 
				      fsa2, fsas[fsa2].numberOfStates(),
				      alphabetSize);
		}

		if (!ampleSets.containsKey(as)) {
		    ampleSets.put(as, as);
		} else {
		    as = (AmpleSet) ampleSets.get(as);
		}
		as.addSharedEvent(event);	
	    }
	}

	// find local states.
	int validAmpleSetCount = 0;
	// Local states can only be computed once all events of a set are known, so this runs as a
	// second pass.
	Set ks = ampleSets.keySet();
	Iterator e = ks.iterator();
	while (e.hasNext()) {
	    AmpleSet as = (AmpleSet) e.next();
	    as.findLocalStates(fsas,
			       activeAlphabets,
			       alphabetSize);
	    if (as.isValid()) {
		validAmpleSetCount++;
	    }
	}
	
	if (validAmpleSetCount == 0) {	    
	    // Callers receive null rather than an empty array when no set is valid.
	    return null;
	} else {	    
	    AmpleSet[] ret = new AmpleSet[validAmpleSetCount];
	    int ai = 0;
	    ks = ampleSets.keySet();
	    e = ks.iterator();
	    while (e.hasNext()) {
		AmpleSet as = (AmpleSet) e.next();
		if (as.isValid()) {
		    ret[ai] = as;
		    ai++;
		}
	    }
	    return ret;
	}
    }
}
