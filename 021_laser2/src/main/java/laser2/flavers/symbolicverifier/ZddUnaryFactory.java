/*
 * Unary ZDD factory for the symbolic verifier. FSA i's states use variables fsaStartIds[i] + id,
 * and TFG nodes follow after all FSA states. A tuple set is layered with the TFG level on top and
 * the FSAs below in decreasing index; within a level the low chain lists alternative variables,
 * and each high child holds the remaining components. init must run before makeInitialTuple, the
 * checks or applyTranWithoutFired, which unions applyTranRec results over all active events while
 * sharing the highsTran scratch slots and the operation cache.
 */
package laser2.flavers.symbolicverifier;

import java.util.BitSet;

import laser2.flavers.indexedfsa.IndexedFsa;
import laser2.flavers.indexedfsa.IndexedFsaState;
import laser2.flavers.indexedproperty.IndexedProperty;
import laser2.flavers.indexedproperty.IndexedPropertyState;
import laser2.graph.tfg.TfgInterface;
import laser2.graph.tfg.TfgNodeInterface;
import laser2.symbolicdd.AbstractZddUnaryFactory;

public class ZddUnaryFactory extends AbstractZddUnaryFactory
{
    private IndexedFsa[] fsas;
    private TfgInterface tfg;
    
    private BitSet[] successors; //The successors for each tfg node
    /**
     * Also the first TFG variable: node n uses variable fsaStateNum + n.
     */
    private int fsaStateNum; //The number of all fsas' states
    private int propertyIndex = -1; //The index of property fsa
    private int[] fsaStartIds;
    /**
     * Scratch slot per variable, holding the union of rewritten high children gathered for that
     * variable during one applyTranRec level.
     */
    private int[] highsTran; //The tmp set of the node with the same var, 
    //used for applyTranWithoutFired
    private BitSet highsTranFlag;
    private BitSet activeAlphabet;
    
    public ZddUnaryFactory(int total)
    {
        super(total);
    }
    
    
    /**
     * If several FSAs are properties, the last one becomes propertyIndex.
     */
    public void init(IndexedFsa[] fsas, TfgInterface tfg, BitSet[] succes, 
                     BitSet activeAlphabet, int[] fsaStartIndex)
    {
        this.tfg = tfg;
        this.fsas = fsas;
        this.activeAlphabet = activeAlphabet;
        this.successors = succes;
        this.fsaStartIds = fsaStartIndex;
        
        for(int i = 0; i < fsas.length; i++)
        {
            if(fsas[i] instanceof IndexedProperty)
            {
                this.propertyIndex = i;
            }
        }
        
        // total is the FSA state slots plus one per TFG node; e.g. FSAs of 3 and 4 states with 5
        // nodes give total 12 and fsaStateNum 7.
        fsaStateNum = total - this.tfg.numberOfNodes();

        highsTran = new int[total];
        highsTranFlag = new BitSet(total);
        
    }


    /**
     * Builds the single start tuple from FSA 0 upward with the TFG initial node last; in the
     * example above, start states 0 and 1 and initial node 2 give variables 0, 4 and 9.
     */
    public int makeInitialTuple()
    {
        int z = ZDD_BASE;
        for(int i = 0; i < fsas.length; i++)
        {
            IndexedFsaState ss = fsas[i].getStartState();
            
            int var = fsaStartIds[i] + ss.getID();
            
            z = makeNode(var, ZDD_EMPTY, z);
        }
        
        TfgNodeInterface init = (TfgNodeInterface) this.tfg.getInitialNode();
        int var = fsaStateNum + init.getID();
        z = makeNode(var, ZDD_EMPTY, z);
        
        return z;        
    }

    
    public boolean checkFinalNodeReached(int z)
    {
        TfgNodeInterface fn = (TfgNodeInterface) this.tfg.getFinalNode();
        int finalId = fn.getID();
            
        int zt = z;
        // Walks the top level's low chain, where each node names one reached TFG node, looking for
        // the final node's variable.
        while(zt != ZDD_EMPTY)
        {
            int var = getVar(zt);
            
            if(var - this.fsaStateNum == finalId)
                return true;
        
            zt = getLow(zt);
        }
        
        return false;    
    }

    
    public boolean checkViolation(int z)
    {
        TfgNodeInterface fn = (TfgNodeInterface) this.tfg.getFinalNode();
        int finalId = fn.getID();

        int zt = z;
        while(zt != ZDD_EMPTY)
        {
            int var = getVar(zt);

            if(var - this.fsaStateNum == finalId)
            {
                // Only tuples at the final TFG node count; their FSA levels, starting with the
                // last FSA, go to checkViolationRec.
                return checkViolationRec(getHigh(zt), fsas.length-1);
            }
            zt = getLow(zt);
        }

        return false;
        
    }
    
    /**
     * True when some path picks a violating state at every FSA level down to ZDD_BASE: accept
     * states for plain FSAs and isViolation() for the property. The answer per node is cached as 1
     * or 0.
     */
    private boolean checkViolationRec(int z, int fsaIndex)
    {
        if(z == ZDD_EMPTY)
            return false;
        if(z == ZDD_BASE)
            return true;
        
        // Each cache entry takes four ints: operand, second key, operation code and result.
        int hash = cacheHash(z, 0, OP_ZDD_CHECK_VIOLATION);
        int ihash = hash * 4;
        if(cache[ihash] == z && cache[ihash+1] == 0 && cache[ihash+2] == OP_ZDD_CHECK_VIOLATION)
        {
            return cache[ihash+3] == 1;
        }
        
        boolean ret = false;
        
        int zt = z;
        while(zt != ZDD_EMPTY)
        {                
            int var = getVar(zt);
            int si = var - this.fsaStartIds[fsaIndex];

            IndexedFsaState s = fsas[fsaIndex].getState(si);
            if(fsaIndex == this.propertyIndex)
            {
                IndexedPropertyState ps = (IndexedPropertyState) s;
                if(ps.isViolation())
                {
                    ret = this.checkViolationRec(this.getHigh(zt), fsaIndex-1);
                    if(ret)
                        break;
                }
            }
            else if(s.isAcceptState())
            {
                ret = this.checkViolationRec(this.getHigh(zt), fsaIndex-1);
                if(ret)
                    break;
            }
            
            zt = getLow(zt);
        }    
        
        cache[ihash] = z;
        cache[ihash+1] = 0;
        cache[ihash+2] = OP_ZDD_CHECK_VIOLATION;
        cache[ihash+3] = (ret)? 1: 0;
        
        return ret;
    }

    /**
     * Fired and partial-order transition application are not supported here and always throw.
     */
    public void applyTranWithFired(int d, int dtran)
    {
        throw new RuntimeException("Internal error: should not call this method!");
    }
    
    public int applyTranForPorTran(int z, int ztran)
    {
        throw new RuntimeException("Internal error: should not call this method!");
    }
    
    /**
     * Unions z's successor tuples over every active event; the result is returned unreferenced, so
     * a caller that keeps it must ref it. ztran is not read.
     */
    public int applyTranWithoutFired(int z, int ztran)
    {
        int next = ZDD_EMPTY;
        for(int i = 0; i < this.tfg.numberOfNodes(); i++)
        {
            if(activeAlphabet.get(i))
            {
                int newNodeTuples = applyTranWithoutFiredHelper(z, i);
                ref(newNodeTuples);
                
                int temp = union(next, newNodeTuples);
                deref(next);
                deref(newNodeTuples);
                next = ref(temp);
            }
        } 
        
        deref(next);
        return next;
    }
        
    /**
     * Clears every scratch slot and flag before each event, then starts at the TFG level, fsaIndex
     * fsas.length.
     */
    private int applyTranWithoutFiredHelper(int z, int event) 
    {
        for(int i = 0; i < this.highsTran.length; i++)
        {
            this.highsTran[i] = ZDD_EMPTY;
        }
        highsTranFlag.clear();
        
        return applyTranRec(z, event, fsas.length);
    }

    /**
     * At the TFG level a node moves to li when li is among its successors; at FSA levels a state
     * moves by getNextState(li). Each surviving choice's rewritten high child is merged into the
     * slot of its new variable.
     */
    private int applyTranRec(int z, int li, int fsaIndex)
    {
        if(z == ZDD_BASE || z == ZDD_EMPTY)
            return z;
        
        int hash = cacheHash(z, li, OP_APPLY_TRAN);
        int ihash = hash * 4;
        if(cache[ihash] == z && cache[ihash+1] == li && cache[ihash+2] == OP_APPLY_TRAN)
        {
            return cache[ihash+3];
        }
                
        int zt = z;
        while(zt != ZDD_EMPTY)
        {
            if(fsaIndex == fsas.length)
            {
                int var = getVar(zt);
                int si = var-fsaStateNum;

                if(successors[si].get(li))
                {
                    int newvar = li+this.fsaStateNum;

                    int high = this.applyTranRec(getHigh(zt), li, fsaIndex-1);
                    ref(high);

                    // A positive slot already holds a result for newvar from an earlier
                    // alternative, so the two are unioned; otherwise high is stored directly.
                    if(highsTran[newvar] > 0)
                    {
                        int t = union(highsTran[newvar], high); ref(t);
                        deref(highsTran[newvar]);
                        deref(high);
                        highsTran[newvar] = t;
                    }
                    else
                    {
                        highsTran[newvar] = high;
                    }

                    if(highsTran[newvar] > 0)
                        highsTranFlag.set(newvar);
                }//end if
            }
            else
            {            
                int var = getVar(zt);
                int si = var - this.fsaStartIds[fsaIndex];

                IndexedFsaState s = fsas[fsaIndex].getState(si);
                IndexedFsaState ns = s.getNextState(li);

                // Plain FSAs drop moves into a crash state; the property keeps them.
                if(fsaIndex == this.propertyIndex || !ns.isCrashState())
                {
                    int newvar = ns.getID() + this.fsaStartIds[fsaIndex];

                    int high = this.applyTranRec(getHigh(zt), li, fsaIndex-1);
                    ref(high);

                    if(highsTran[newvar] > 0)
                    {
                        int t = union(highsTran[newvar], high); ref(t);
                        deref(highsTran[newvar]);
                        deref(high);
                        highsTran[newvar] = t;
                    }
                    else
                    {
                        highsTran[newvar] = high;
                    }

                    if(highsTran[newvar] > 0)
                        highsTranFlag.set(newvar);
                }//end if
            }//end else
            
            zt = getLow(zt);
        }//end while
        
        //Construct the new z from highTran
        int ret = ZDD_EMPTY;
        int numState = 0;
        int offset = 0;
        // Each level owns a disjoint variable range, and deeper recursion empties its own slots
        // before returning, so this level's pending slots stay intact.
        if(fsaIndex < fsas.length)
        {
            numState = fsas[fsaIndex].numberOfStates();
            offset = this.fsaStartIds[fsaIndex];
        }
        else
        {
            numState = tfg.numberOfNodes();
            offset = this.fsaStateNum;
        }
        int v = this.highsTranFlag.nextSetBit(offset);
        while(v < offset + numState && v >= offset)
        {
            // Flagged variables are chained in ascending order, each new node taking the previous
            // chain as its low child; slots and flags are reset as they are used.
            int t = makeNode(v, ret, this.highsTran[v]);
            deref(ret);
            deref(this.highsTran[v]);
            ret = ref(t);
            highsTran[v] = ZDD_EMPTY;
            highsTranFlag.clear(v);
            
            v = this.highsTranFlag.nextSetBit(v+1);
        }
        
        // Released before caching, so the result goes back unreferenced.
        deref(ret);
        
        cache[ihash] = z;
        cache[ihash+1] = li;
        cache[ihash+2] = OP_APPLY_TRAN;
        cache[ihash+3] = ret;
        return ret;
    }

}
