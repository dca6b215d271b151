/*
 * The bottom value of a waiting set type. Comparing it with `eq` or `ne` always gives a single
 * bottom boolean carrying the sequence fragments of both operands, this one's first.
 * `createLitInterface` builds a new bottom literal for the given type, which it casts to
 * `WaitingSet`, so any other type throws `ClassCastException`.
 */
package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Type;

import java.util.ArrayList;
import java.util.List;

import laser2.flavers.java.bext.WaitingSet;

public class WaitingSetBottomLit
    extends AbstractCCBottomLit
    implements WaitingSetLitInterface
{
    public WaitingSetBottomLit(WaitingSet ownerSet) {
        super(ownerSet);
    }

    public WaitingSet getWaitingSet() {
        return (WaitingSet)getType();
    }
 
    public WaitingSetLitInterface getWaitingSetLitInterface() {
        return this;
    }

    public List eq(WaitingSetLit op2) {
        BoolBottomLit bottomLit = new BoolBottomLit();
        List results = new ArrayList();
        bottomLit.getSeqFragment().addSeqFragment(getSeqFragment());
        bottomLit.getSeqFragment().addSeqFragment(op2.getSeqFragment());
        results.add(bottomLit);
        return results;
    }

    public List ne(WaitingSetLit op2) {
        BoolBottomLit bottomLit = new BoolBottomLit();
        List results = new ArrayList();
        bottomLit.getSeqFragment().addSeqFragment(getSeqFragment());
        bottomLit.getSeqFragment().addSeqFragment(op2.getSeqFragment());
        results.add(bottomLit);
        return results;
    }

    public LitInterface createLitInterface(Type type) {
        return new WaitingSetBottomLit((WaitingSet)type);
    }
}
