/*
 * Builds the binary-encoded ZDDs that the symbolic verifier runs on. Each FSA state or TFG node id
 * becomes a bit pattern from getBits, and each set bit adds a source or destination variable from
 * that component's variable block; the TFG block sits at the top of totalBits. createDDsForFsa,
 * once per FSA, multiplies that FSA into the shared startState, violatingTuples and per-event
 * transition ZDDs, with transitionsTmp carrying the product so far. createDDsForTfg leaves its
 * result only in transitions, so it must come after every FSA. The two check methods then test
 * reached-tuple sets against the violating and final-node sets.
 */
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
import laser2.symbolicdd.ZddBinaryFactory;

public class ZddBinaryEncoding extends AbstractEncoding
{
     /**
      * Set of the TFG source variables, filled by createDDsForTfg and handed to
      * intersectionPartial in checkFinalNodeReached.
      */
     private BitSet tfgEncodingVariables;

     public ZddBinaryEncoding(TfgInterface tfg, IndexedFsa[] fsas,
                              boolean frontier, boolean por)
     {
        super(tfg, fsas, frontier, por, true);
     }

     /**
      * Extends startState, violatingTuples and every event's transition ZDD by this FSA's
      * component; activeAlphabet is not read, and events range over all TFG node ids.
      */
     protected void createDDsForFsa(int fsaIndex, BitSet activeAlphabet)
     {
        int fsaBits;
        // This FSA's variable block runs up to the next FSA's start or, for the last FSA, up to
        // the TFG block; e.g. fsaStartIndex {0, 6}, totalBits 15 and tfgVarBitNum 6 give spans of
        // 6 and 3.
        if(fsaIndex == fsas.length-1)
        {
            fsaBits = totalBits - tfgVarBitNum - this.fsaStartIndex[fsaIndex];
        }
        else
        {
            fsaBits = this.fsaStartIndex[fsaIndex + 1] - this.fsaStartIndex[fsaIndex];
        }
        // Each encoded bit is given three variables, so those spans give 2 bits for FSA 0 (room
        // for 4 states) and 1 bit for FSA 1.
        fsaBits = fsaBits / 3;

        int base = fsaStartIndex[fsaIndex];

        //Init each BitSet to one state's encoding bit.
        int stateNum = fsas[fsaIndex].numberOfStates();
        // stateEncodingBits[j] marks which of the fsaBits bits are set for state id j; below, only
        // set bits add a variable, and clear bits leave a tuple unchanged.
        BitSet[] stateEncodingBits = new BitSet[stateNum];
        for(int j = 0; j < stateNum; j++)
        {
            stateEncodingBits[j] = getBits(j, fsaBits);
        }
        
        //Add the initial bdds
        //The start state may in several zdds
        for(int si = 0; si < fsaBits; si++)
        {
            int startStateId = fsas[fsaIndex].getStartState().getID();
            if(stateEncodingBits[startStateId].get(si))
            {
                int var = factory.getSourceVariable(base, si);
                
                // A node with an empty low child and startState as its high child adds var to
                // every tuple in startState; the new node is referenced before the old one is
                // released.
                int t = factory.makeNode(var, AbstractDDFactory.ZDD_EMPTY, startState);
                factory.ref(t);
                factory.deref(startState);
                startState = t;
            }
        }

        //Add the violating state encodings
        boolean isproperty = (fsas[fsaIndex] instanceof IndexedProperty);
        // A plain FSA marks violating tuples with its accept states; a property uses the states
        // whose accept flag equals isNone(). Each marked state's bits are added to a copy of the
        // tuples collected so far.
        if(!isproperty)
        {
            int temp = AbstractDDFactory.ZDD_EMPTY;
            Enumeration states = fsas[fsaIndex].getAllStates();
            while(states.hasMoreElements())
            {
                IndexedFsaState state = (IndexedFsaState) states.nextElement();
                if(state.isAcceptState())
                {
                    // Extra reference because the chain below releases each intermediate, starting
                    // with this one.
                    int basezdd = factory.ref(violatingTuples);
                    for(int si = 0; si < fsaBits; si++)
                    {
                        int sid = state.getID();
                        if(stateEncodingBits[sid].get(si))
                        {
                            int var = factory.getSourceVariable(base, si);
                            int t = factory.makeNode(var, AbstractDDFactory.ZDD_EMPTY, basezdd);
                            factory.ref(t);
                            factory.deref(basezdd);
                            basezdd = t;
                        }
                    }//end for si
                    
                    // Union over all marked states; if no state is marked, violatingTuples ends up
                    // ZDD_EMPTY.
                    int t2 = factory.union(temp, basezdd);
                    factory.ref(t2);
                    factory.deref(basezdd);
                    factory.deref(temp);
                    temp = t2;
                }//end if
            }//end while
            // Drops the old product; from here violatingTuples owns temp's reference.
            factory.deref(violatingTuples);
            violatingTuples = temp;
        }//end if
        else
        {
            IndexedProperty property = (IndexedProperty) fsas[fsaIndex];
            int temp = AbstractDDFactory.ZDD_EMPTY;
            Enumeration states = property.getAllStates();
            while(states.hasMoreElements())
            {
                IndexedPropertyState state = (IndexedPropertyState) states.nextElement();
                if(state.isAcceptState() == property.isNone()) //Acceptspecial to handle none only
                {                       
                    int basezdd = factory.ref(violatingTuples);                             
                    for(int si = 0; si < fsaBits; si++)
                    {
                        int sid = state.getID();
                        if(stateEncodingBits[sid].get(si))
                        {
                            int var = factory.getSourceVariable(base, si);         
                            int t = factory.makeNode(var, AbstractDDFactory.ZDD_EMPTY, basezdd);
                            factory.ref(t);
                            factory.deref(basezdd);
                            basezdd = t;
                        }
                    }//end for si
                    
                    int t2 = factory.union(temp, basezdd);
                    factory.ref(t2);
                    factory.deref(basezdd);
                    factory.deref(temp);
                    temp = t2;
                }//end if
            }//end while
            factory.deref(violatingTuples);
            violatingTuples = temp;
        }//end else
        
        //Generate the set of state transitions
        for(int i = 0; i < transitionsTmp.length; i++) 
        {
            // transitions is rebuilt from scratch for each FSA, while transitionsTmp still holds
            // the product of the earlier components.
            transitions[i] = AbstractDDFactory.ZDD_EMPTY;
        }
        Enumeration e2 = fsas[fsaIndex].getAllStates();
        while(e2.hasMoreElements())
        {
            IndexedFsaState s = (IndexedFsaState) e2.nextElement();
            int id = s.getID();
            BitSet sourceStateBit = stateEncodingBits[id]; //Start state(s) encoding

            BitSet destinationStateBit = null; //Successors' encoding
            for(int event = 0; event < tfg.numberOfNodes(); event++)
            {
                IndexedFsaState next = s.getNextState(event);
                // Missing successors are skipped, and for a plain FSA so are moves into a crash
                // state, which leaves those pairs out of the event's relation; a property keeps
                // its crash moves.
                if(next != null && (isproperty || ((!isproperty) && (!next.isCrashState()))))
                {
                    int to = next.getID();
                    destinationStateBit = stateEncodingBits[to];

                    int basezdd = factory.ref(transitionsTmp[event]);
                    // Builds one source-to-destination pair on top of the event's earlier product,
                    // adding a destination and a source variable for each bit set in the
                    // respective pattern.
                    for(int bi = 0; bi < fsaBits; bi++)
                    {
                        //Construct the transition bits
                        if(destinationStateBit.get(bi))
                        {
                            int var = factory.getDestVariable(base, bi);
                            int t = factory.makeNode(var,AbstractDDFactory.ZDD_EMPTY, basezdd);
                            factory.deref(basezdd);
                            factory.ref(t);
                            basezdd = t;
                        }
                        
                        if(sourceStateBit.get(bi))
                        {
                            int var = factory.getSourceVariable(base, bi);
                            int t = factory.makeNode(var, AbstractDDFactory.ZDD_EMPTY, basezdd);
                            factory.ref(t);
                            factory.deref(basezdd);
                            basezdd = t;
                        }
                    }//end for bi = 0 to fsabits

                    // Union into this event's relation; transitions[event] owns the new reference.
                    int t2 = factory.union(transitions[event], basezdd);
                    factory.ref(t2);
                    factory.deref(basezdd);
                    factory.deref(transitions[event]);
                    transitions[event] = t2;
                }
            }            
        }

        //Update the tmp storing DDs
        for(int i = 0; i < transitions.length; i++)
        {
            // transitionsTmp takes over the references built in transitions, ready for the next
            // FSA or the TFG.
            factory.deref(transitionsTmp[i]);
            transitionsTmp[i] = transitions[i];
        }
     }


    /**
     * Adds the TFG as a component, with node ids encoded in the top tfgVarBitNum variables
     * starting at totalBits - tfgVarBitNum.
     */
    protected void createDDsForTfg()
    {
        //Encode tfg
        tfgEncodingVariables = new BitSet(totalBits);
        // Same three-variables-per-bit sizing as for the FSAs; e.g. tfgVarBitNum 9 gives 3 bits,
        // enough for 8 nodes.
        int fsaBits = this.tfgVarBitNum / 3;
        int base = totalBits - this.tfgVarBitNum;

        for(int si = 0; si < fsaBits; si++)
        {
            int var = factory.getSourceVariable(base, si);
            tfgEncodingVariables.set(var);
        }

        //Init each BitSet to one state's encoding bit.
        int stateNum = tfg.numberOfNodes();
        BitSet[] stateEncodingBits = new BitSet[stateNum];
        for(int j = 0; j < stateNum; j++)
        {
            stateEncodingBits[j] = getBits(j, fsaBits);
        }

         //Add the initial tuple
        TfgNodeInterface initialNode = (TfgNodeInterface) tfg.getInitialNode();
        for(int si = 0; si < fsaBits; si++)
        {
            if(stateEncodingBits[initialNode.getID()].get(si))
            {
                int var = factory.getSourceVariable(base, si);
                int t = factory.makeNode(var, AbstractDDFactory.ZDD_EMPTY, startState);
                factory.ref(t);
                factory.deref(startState);
                startState = t;
            }
        }

        TfgNodeInterface finalNode = (TfgNodeInterface) tfg.getFinalNode();
        // Starts from ZDD_BASE, the set holding only the empty tuple, so it ends as one tuple with
        // just the final node's bits.
        finalTfgNode = AbstractDDFactory.ZDD_BASE;
        
        for(int si = 0; si < fsaBits; si++)
        {
            if(stateEncodingBits[finalNode.getID()].get(si))
            {
                int var = factory.getSourceVariable(base, si);
                // Violating tuples must also sit at the final TFG node, so its bits are added to
                // every tuple collected from the FSAs.
                int t = factory.makeNode(var, AbstractDDFactory.ZDD_EMPTY, violatingTuples);
                factory.ref(t);
                factory.deref(violatingTuples);
                violatingTuples = t;

                int t2 = factory.makeNode(var, AbstractDDFactory.ZDD_EMPTY, finalTfgNode);    
                factory.ref(t2);
                factory.deref(finalTfgNode);
                finalTfgNode = t2;
            }
        }

        //generate tfg transitions
        for(int i = 0; i < transitionsTmp.length; i++)
        {
            transitions[i] = AbstractDDFactory.ZDD_EMPTY;
        }
        // Relations are indexed by destination node: event id moves the TFG to node id from each
        // predecessor that RemoveTau gives for id.
        RemoveTau rt = new RemoveTau(tfg, this.activeAlphabet);
        for(int si = 0; si < tfg.numberOfNodes(); si++)
        {
            int id = si;

            BitSet sourceStateBit = null;
            BitSet destinationStateBit = stateEncodingBits[id]; //Successors' encoding
            BitSet predbs = rt.getPred(id);
            for(int predId = predbs.nextSetBit(0); predId >= 0;
                predId = predbs.nextSetBit(predId+1))
            {
                sourceStateBit = stateEncodingBits[predId];
                
                // Starts from the FSA product for event id, so the relation also carries each
                // FSA's move on that event.
                int basezdd = factory.ref(transitionsTmp[id]);
                for(int bi = 0; bi < fsaBits; bi++)
                {
                    //Construct the transition bits
                    if(destinationStateBit.get(bi))
                    {
                        int var = factory.getDestVariable(base, bi);
                        int t = factory.makeNode(var,AbstractDDFactory.ZDD_EMPTY, basezdd);
                        factory.deref(basezdd);
                        factory.ref(t);
                        basezdd = t;                        
                    }
                        
                    if(sourceStateBit.get(bi))
                    {
                        int var = factory.getSourceVariable(base, bi);
                        int t = factory.makeNode(var, AbstractDDFactory.ZDD_EMPTY, basezdd);
                        factory.ref(t);
                        factory.deref(basezdd);
                        basezdd = t;
                    }
                }//end for bi = 0 to fsabits
                    
                int t2 = factory.union(transitions[id], basezdd);
                factory.ref(t2);
                factory.deref(basezdd);
                factory.deref(transitions[id]);
                transitions[id] = t2;

            }//end for each predId
        }

        for(int i = 0; i < transitions.length; i++)
        {
            // The TFG pass ends the chain: the final relations stay in transitions, and
            // transitionsTmp's references are released rather than replaced.
            factory.deref(transitionsTmp[i]);
        }
    }//end createDDsForTfg

    
    public boolean checkViolation(int inset)
    {
        // With canonical ZDDs, diff returns the same node only when nothing was removed, so a
        // changed result means some tuple of inset is violating.
        int tmp = factory.diff(inset, this.violatingTuples);
        if(tmp != inset)
            return true;
        else
            return false;
    }


    protected void createDDFactory(int total)
    {
        // total is the variable count the factory is created with.
        factory = new ZddBinaryFactory(total);
    }


    public boolean checkFinalNodeReached(int inset)
    {
        ZddBinaryFactory bf = (ZddBinaryFactory) this.factory;
        // intersectionPartial gets the TFG variable set alongside finalTfgNode; the final node
        // counts as reached when the result is not ZDD_EMPTY.
        int t = bf.intersectionPartial(inset, finalTfgNode, tfgEncodingVariables);
        if(t != AbstractDDFactory.ZDD_EMPTY)
            return true;
        else
            return false;
    }
}
