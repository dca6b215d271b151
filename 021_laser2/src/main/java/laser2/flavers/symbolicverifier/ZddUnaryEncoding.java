/*
 * Unary ZDD encoding, where each FSA state and TFG node gets its own variable and all DD
 * construction is left to ZddUnaryFactory. For that reason both createDDs methods are empty, and
 * the checks delegate to the factory. createDDFactory builds the factory from RemoveTau's
 * successor sets and sets startState to its initial tuple, so it must run before any check.
 */
package laser2.flavers.symbolicverifier;

import java.util.BitSet;

import laser2.flavers.indexedfsa.IndexedFsa;
import laser2.graph.tfg.TfgInterface;

public class ZddUnaryEncoding extends AbstractEncoding
{
     public ZddUnaryEncoding(TfgInterface tfg, IndexedFsa[] fsas,
                              boolean frontier, boolean por)
     {
        super(tfg, fsas, frontier, por, false);
     }
    
    protected void createDDsForFsa(int fsaIndex, BitSet activeAlphabet) {}
    protected void createDDsForTfg() {} 
    
    public boolean checkViolation(int inset)
    {
        ZddUnaryFactory uf = (ZddUnaryFactory) factory;
        return uf.checkViolation(inset);
    }

    protected void createDDFactory(int total)
    {
        RemoveTau rt = new RemoveTau(tfg, this.activeAlphabet);
        BitSet[] succes = rt.getSuccessors();
        ZddUnaryFactory uf = new ZddUnaryFactory(total);
        uf.init(fsas, tfg, succes, activeAlphabet, this.fsaStartIndex);
        startState = uf.makeInitialTuple();        
        factory = uf;
    }    
    
    
    public boolean checkFinalNodeReached(int inset)
    {
        ZddUnaryFactory uf = (ZddUnaryFactory) factory;
        return uf.checkFinalNodeReached(inset);
    }
}
