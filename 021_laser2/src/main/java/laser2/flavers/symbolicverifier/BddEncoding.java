package laser2.flavers.symbolicverifier;

import java.util.BitSet;
import java.util.Enumeration;

import laser2.flavers.indexedfsa.IndexedFsa;
import laser2.flavers.indexedfsa.IndexedFsaState;
import laser2.flavers.indexedproperty.IndexedProperty;
import laser2.flavers.indexedproperty.IndexedPropertyState;
import laser2.graph.tfg.TfgInterface;
import laser2.graph.tfg.TfgNodeInterface;
import laser2.symbolicdd.AbstractDDFactory;
import laser2.symbolicdd.BddFactory;

/**
 * @see AbstractEncoding
 * This makes use of BDDs (Binary Decision Diagrams).
 */
public class BddEncoding extends AbstractEncoding {

    public BddEncoding(TfgInterface tfg, IndexedFsa[] fsa, boolean frontier, boolean por) {
        super(tfg, fsa, frontier, por, true);
    }



    /**
     * Create a set of DDs for the given IndexedFsa. DDs include
     * <p>
     * 1. Valid Source of transitions accepted by current IndexedFsa,
     * 2. Valid Destination of transitions accepted by current IndexedFsa.
     * 3. Update starting state by intersecting with those from the current IndexedFsa.
     * 4. Update valid violating tuples set.
     * 5. Update transitions for each event in tfg, which w.r.t. current IndexedFsa.
     *
     * @param fsaIndex IndexedFsa index
     * @param activeAlphabet Alphabet of all indexed FSA's and crossref
     * properties.  If event i is cross-referred, then activeAlphabet.get(i)
     * is true.
     */
    @Override
    protected void createDDsForFsa(int fsaIndex, BitSet activeAlphabet) {

        int bitNumber;

        // Calculate variable number for current IndexedFsa.
        if (fsaIndex == fsas.length - 1) {
            // The last FSA's block runs up to the TFG block, which occupies the top tfgVarBitNum
            // bits of totalBits.
            bitNumber = totalBits - tfgVarBitNum - fsaStartIndex[fsaIndex];
        } else {
            bitNumber = fsaStartIndex[fsaIndex + 1] - fsaStartIndex[fsaIndex];
        }

        // Number of bits for source and dest for each state id.
        // The rest is for payload, which is not used here.
        bitNumber /= 3;

        // Start number of BDD Variables for current IndexedFsa
        int startVar = fsaStartIndex[fsaIndex];

        int size = fsas[fsaIndex].numberOfStates();

        // Indexed by state id, so ids must lie in 0..size-1.
        int[] sources = new int[size];
        int[] dests = new int[size];

        // for each state in the fsa, create a corresponding dd node.
        Enumeration e = fsas[fsaIndex].getAllStates();
        while (e.hasMoreElements()) {
            IndexedFsaState s = (IndexedFsaState) e.nextElement();
            int id = s.getID();
            // A cube is built bit by bit; every makeNode result is referenced before the previous
            // partial node is released, so the partial node is never freed while still in use.
            BitSet bits = getBits(id, bitNumber);

            int source = AbstractDDFactory.BDD_TRUE;
            int dest = AbstractDDFactory.BDD_TRUE;

            for (int i = 0; i < bitNumber; i++) {

                int index_d = factory.getDestVariable(startVar, i);
                int index_s = factory.getSourceVariable(startVar, i);

                // A set bit keeps the high child and sends the low child to 0, so only the value 1
                // for this variable survives.
                if (bits.get(i)) { // true branch, typically in low.
                    int tmp = factory.makeNode(index_s, AbstractDDFactory.BDD_FALSE, source);
                    factory.ref(tmp);
                    factory.deref(source);
                    source = tmp;

                    tmp = factory.makeNode(index_d, AbstractDDFactory.BDD_FALSE, dest);
                    factory.ref(tmp);
                    factory.deref(dest);
                    dest = tmp;

                } else { // false branch, typically in high
                    int tmp = factory.makeNode(index_s, source, AbstractDDFactory.BDD_FALSE);
                    factory.ref(tmp);
                    factory.deref(source);
                    source = tmp;

                    tmp = factory.makeNode(index_d, dest, AbstractDDFactory.BDD_FALSE);
                    factory.ref(tmp);
                    factory.deref(dest);
                    dest = tmp;
                }
            }
            // The arrays keep the last reference to each cube; they are released at the end of the
            // method.
            sources[id] = source;
            dests[id] = dest;
        }

        // restrict the starting state to this fsa's start state.
        int startId = fsas[fsaIndex].getStartState().getID();
        int tmp;
        // Intersection with the start cube confines the start set to this FSA's start state in its
        // own variables, leaving the other blocks unchanged.
        tmp = factory.intersection(startState, sources[startId]);
        factory.ref(tmp);
        factory.deref(startState);
        startState = tmp;

        Enumeration allStates;
        boolean isproperty = fsas[fsaIndex] instanceof IndexedProperty;

        // if current fsa models a constraint, restrict violating tuples to its accepting states.
        if (!isproperty) {
            // 0 is the empty set, the identity for union; if no state accepts, violatingTuples
            // becomes empty.
            int cset = AbstractDDFactory.BDD_FALSE;
            allStates = fsas[fsaIndex].getAllStates();
            while (allStates.hasMoreElements()) {
                IndexedFsaState s = (IndexedFsaState) allStates.nextElement();
                if (s.isAcceptState()) {

                    // get BDD for this state.
                    int sourceBdd = sources[s.getID()];

                    // add this state to the accepting set.
                    tmp = factory.union(cset, sourceBdd);
                    factory.deref(cset);
                    cset = factory.ref(tmp);
                }
            }
            tmp = factory.intersection(violatingTuples, cset);
            factory.deref(violatingTuples);
            factory.deref(cset);
            violatingTuples = factory.ref(tmp);

            // else current fsa is a property, restrict violating tuples to its violating states.
        } else {
            IndexedProperty p = (IndexedProperty) fsas[fsaIndex];
            int pset = AbstractDDFactory.BDD_FALSE;
            allStates = p.getAllStates();

            while (allStates.hasMoreElements()) {
                IndexedPropertyState s = (IndexedPropertyState) allStates.nextElement();

                // violating states of the property
                if (s.isAcceptState() == p.isNone()) {

                    // get BDD for this state...
                    int sourceBdd = sources[s.getID()];

                    // and add this state to the set.
                    tmp = factory.union(pset, sourceBdd);
                    factory.deref(pset);
                    pset = factory.ref(tmp);
                }
            }
            tmp = factory.intersection(violatingTuples, pset);
            factory.deref(violatingTuples);
            factory.deref(pset);
            violatingTuples = factory.ref(tmp);
        }

        // collect transitions sets for all tfg events.. For each tfg event,
        // collect all the source_state and dest_state set for any transition with this event.
        for (int i = 0; i < transitionsTmp.length; i++) transitionsTmp[i] = AbstractDDFactory.BDD_FALSE;
        allStates = fsas[fsaIndex].getAllStates();
        while (allStates.hasMoreElements()) {
            IndexedFsaState s = (IndexedFsaState) allStates.nextElement();
            int id = s.getID();
            int sourceBdd = sources[id];
            // Event index i matches the TFG node id; transitions and transitionsTmp are indexed
            // the same way.
            for (int i = 0; i < tfg.numberOfNodes(); i++) {
                IndexedFsaState next = s.getNextState(i);
                if (next != null) {
                    // For constraints, moves into a crash state are dropped, so those tuples drop
                    // out of the transition relation; for properties every move is kept.
                    if (isproperty || !next.isCrashState()) {
                        int id2 = next.getID();
                        int destBdd = dests[id2];
                        // The pair (source of s, dest of next) encodes one FSA move on event i.
                        int newt = factory.intersection(sourceBdd, destBdd);
                        factory.ref(newt);
                        int tmp2 = factory.union(transitionsTmp[i], newt);
                        factory.ref(tmp2);
                        factory.deref(newt);
                        factory.deref(transitionsTmp[i]);
                        transitionsTmp[i] = tmp2;
                    }
                }
            }
        }

        // restrict each event's transitions to those of this fsa.
        for (int i = 0; i < transitions.length; i++) {
            tmp = factory.intersection(transitions[i], transitionsTmp[i]);
            factory.ref(tmp);
            factory.deref(transitionsTmp[i]);
            factory.deref(transitions[i]);
            transitions[i] = tmp;
        }

        // Releases the cube references held by the arrays; only nodes referenced elsewhere
        // survive.
        for (int i = 0; i < size; i++) {
            factory.deref(sources[i]);
            factory.deref(dests[i]);
        }

        sources = null;
        dests = null;
    }

    /**
     * Create a set of DDs for the given tfg. DDs include
     * <p>
     * 1. Valid Source of transitions accepted by current tfg,
     * 2. Valid Destination of transitions accepted by current tfg.
     * 3. Update starting state by intersecting with those from the current tfg.
     * 4. Update valid violating tuples set.
     * 5. Update transitions for each event in tfg, which w.r.t. current tfg.
     */
    @Override
    protected void createDDsForTfg() {
        int bitNumber, tmp, offsetNumber;

        // The TFG block uses the same three-slice layout as the FSA blocks, placed at the top of
        // the variable space.
        bitNumber = tfgVarBitNum / 3;
        offsetNumber = totalBits - tfgVarBitNum;
        int size = tfg.numberOfNodes();

        int[] sources = new int[size];
        int[] dests = new int[size];

        Enumeration e = tfg.getAllNodes();
        while (e.hasMoreElements()) {
            TfgNodeInterface n = (TfgNodeInterface) e.nextElement();
            int id = n.getID();
            BitSet bits = getBits(id, bitNumber);

            int source = AbstractDDFactory.BDD_TRUE;
            int dest = AbstractDDFactory.BDD_TRUE;

            for (int i = 0; i < bitNumber; i++) {
                int index_d = factory.getDestVariable(offsetNumber, i);
                int index_s = factory.getSourceVariable(offsetNumber, i);

                if (bits.get(i)) { // true branch, typically in low.
                    tmp = factory.makeNode(index_s, AbstractDDFactory.BDD_FALSE, source);
                    factory.ref(tmp);
                    factory.deref(source);
                    source = tmp;

                    tmp = factory.makeNode(index_d, AbstractDDFactory.BDD_FALSE, dest);
                    factory.ref(tmp);
                    factory.deref(dest);
                    dest = tmp;
                } else {
                    tmp = factory.makeNode(index_s, source, AbstractDDFactory.BDD_FALSE);
                    factory.ref(tmp);
                    factory.deref(source);
                    source = tmp;

                    tmp = factory.makeNode(index_d, dest, AbstractDDFactory.BDD_FALSE);
                    factory.ref(tmp);
                    factory.deref(dest);
                    dest = tmp;
                }
            }

            sources[id] = source;
            dests[id] = dest;
        }

        // add the correct maps to the starting state,
        // the fails state, and the other transitions
        TfgNodeInterface node;

        node = (TfgNodeInterface) tfg.getInitialNode();
        tmp = factory.intersection(startState, sources[node.getID()]);
        factory.deref(startState);
        startState = factory.ref(tmp);

        node = (TfgNodeInterface) tfg.getFinalNode();
        tmp = factory.intersection(violatingTuples, sources[node.getID()]);
        factory.deref(violatingTuples);
        violatingTuples = factory.ref(tmp);

        // An extra reference is taken because finalTfgNode outlives the per-node cubes released
        // below.
        finalTfgNode = factory.ref(sources[node.getID()]);

        // The TFG is collapsed over tau nodes, so each node's predecessors are its nearest non-tau
        // predecessors.
        RemoveTau rt = new RemoveTau(tfg, activeAlphabet);

        // connect all tfg events nodes to transition sets
        for (int i = 0; i < tfg.numberOfNodes(); i++) {
            int id = i;
            int currentBDD = dests[id];
            int tothisNode = AbstractDDFactory.BDD_FALSE;

            BitSet predbs = rt.getPred(id);
            for (int predId = predbs.nextSetBit(0); predId >= 0;
                 predId = predbs.nextSetBit(predId + 1)) {
                int predBDD = sources[predId];
                int temp = factory.intersection(predBDD, currentBDD);
                factory.ref(temp);
                int pnbdd = factory.union(temp, tothisNode);
                factory.deref(temp);
                factory.deref(tothisNode);
                tothisNode = factory.ref(pnbdd);
            }
            // A node with no non-tau predecessor leaves tothisNode as 0, which empties its
            // transition set.
            int tmpNewTransition = factory.intersection(tothisNode, transitions[id]);
            factory.deref(transitions[id]);
            factory.deref(tothisNode);
            transitions[id] = factory.ref(tmpNewTransition);
        }

        for (int i = 0; i < size; i++) {
            factory.deref(sources[i]);
            factory.deref(dests[i]);
        }

        sources = null;
        dests = null;
    }

    /**
     * Does the given set contains a violation ?
     *
     * @param inset A dd (which is hopefully referenced).
     */
    @Override
    public boolean checkViolation(int inset) {
        // A nonzero result means some state in inset lies in the violating set; the intersection
        // result is not referenced here.
        int tmp = factory.intersection(inset, violatingTuples);
        if (tmp != AbstractDDFactory.BDD_FALSE) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void createDDFactory(int totalbits) {
        factory = new BddFactory(totalbits);
    }

    /**
     * Does the given set contains final node reached?
     *
     * @param inset A dd (which is hopefully referenced).
     */
    @Override
    public boolean checkFinalNodeReached(int inset) {
        // True when inset holds any state whose TFG part is the final node.
        int tmp = factory.intersection(inset, finalTfgNode);
        if (tmp != AbstractDDFactory.BDD_FALSE) {
            return true;
        } else {
            return false;
        }

    }
}
