/*
 * Holds the shared state for translating one Bext system into a JavaTfg. That state is the
 * variable table, one store-literal builder, three expression evaluators, the thread fragments
 * keyed by BIR thread, the registry of thread stores reached, the atomic-block IDs and the error
 * results collected. The builder and the evaluators are each given this object, so they reach the
 * rest of the state through its getters. A store is looked up in two steps: its brief string picks
 * a bucket, then equals picks the store within it. Warnings name the action most recently passed
 * to setBextInfo.
 */
package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Action;
import edu.ellavo.cis.bandera.bir.BirThread;
import edu.ellavo.cis.bandera.bir.Location;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import laser2.flavers.java.bext.Bext;
import laser2.flavers.java.bext.BextInfo;
import laser2.flavers.java.tfg.JavaTfg;
import laser2.flavers.java.util.JavaFEOptions;

/**
 * The translation of a whole system: the ThreadFragments of its threads, the
 * ThreadStores reached so far, the evaluators and the error results found.
 */
public class SystemFragment {
    private Bext system;
    private JavaTfg tfg;
    private JavaFEOptions config;
    private FlaversTransVarTable varTable;
    private StoreLitBuilder storeLitBuilder;
    private ArithmeticExprEvaluator arithmeticExprEvaluator;
    private LogicalExprEvaluator logicalExprEvaluator;
    private RelationalExprEvaluator relationalExprEvaluator;
    /**
     * A LinkedHashMap keeps insertion order, so getThreadFragments lists fragments in the order
     * they were added. Adding a second fragment for the same BirThread replaces the first but
     * keeps its position.
     */
    private Map birThreadToThreadFragment;
    private ThreadStore mainThreadStore;
    /**
     * Each list holds only stores whose toBriefString is the key. Lookup searches just that one
     * bucket, so a store is found only if its equal has the same brief string.
     */
    private Map briefStringToStores;
    /**
     * Counts every call to addCurrentThreadStore, equal stores included. It is not the number of
     * keys in briefStringToStores.
     */
    private int numberOfStores;
    private Map beginLocToAtomicID;
    private List errorResults;
    private BextInfo bextInfo;

    public SystemFragment(Bext system, JavaTfg tfg, JavaFEOptions config) {
        this.system = system;
        this.tfg = tfg;
        this.config = config;
        this.varTable = new FlaversTransVarTable(system, config);
        this.birThreadToThreadFragment = new LinkedHashMap();
        this.briefStringToStores = new HashMap();
        this.beginLocToAtomicID = new HashMap();
        this.errorResults = new ArrayList();
        // These four receive this object after varTable and the three collections are already set.
        this.storeLitBuilder = new StoreLitBuilder(this);
        this.arithmeticExprEvaluator = new ArithmeticExprEvaluator(this);
        this.logicalExprEvaluator = new LogicalExprEvaluator(this);
        this.relationalExprEvaluator = new RelationalExprEvaluator(this);
    }

    public Bext getSystem() {
        return system;
    }

    public JavaTfg getTfg() {
        return tfg;
    }

    public JavaFEOptions getConfig() {
        return config;
    }

    public FlaversTransVarTable getFlaversTransVarTable() {
        return varTable;
    }

    public StoreLitBuilder getStoreLitBuilder() {
        return storeLitBuilder;
    }

    public ArithmeticExprEvaluator getArithmeticExprEvaluator() {
        return arithmeticExprEvaluator;
    }

    public LogicalExprEvaluator getLogicalExprEvaluator() {
        return logicalExprEvaluator;
    }

    public RelationalExprEvaluator getRelationalExprEvaluator() {
        return relationalExprEvaluator;
    }

    protected void addThreadFragment(ThreadFragment threadFragment) {
        birThreadToThreadFragment.put(threadFragment.getBirThread(), threadFragment);
    }

    public ThreadFragment getThreadFragment(BirThread thread) {
        return (ThreadFragment) birThreadToThreadFragment.get(thread);
    }

    public List getThreadFragments() {
        // Returns a fresh copy on each call, so changing the list does not touch the map.
        return new ArrayList(birThreadToThreadFragment.values());
    }

    public boolean hasMainThreadStore() {
        return mainThreadStore != null;
    }

    public ThreadStore getMainThreadStore() {
        return mainThreadStore;
    }

    public void setMainThreadStore(ThreadStore store) {
        mainThreadStore = store;
    }

    /** Returns the store reached before that equals store, or null. */
    public ThreadStore getCurrentThreadStore(ThreadStore store) {
        // A null bucket means no store with this brief string was ever added. Otherwise the first
        // equal store added is returned.
        List stores = (List) briefStringToStores.get(store.toBriefString());
        if (stores != null) {
            for (Iterator storesItr = stores.iterator(); storesItr.hasNext();) {
                ThreadStore currentStore = (ThreadStore) storesItr.next();
                if (currentStore.equals(store)) {
                    return currentStore;
                }
            }
        }
        return null;
    }

    /**
     * Adds the store even when an equal one is already in its bucket, and the count grows on every
     * call.
     */
    public void addCurrentThreadStore(ThreadStore store) {
        List stores = (List) briefStringToStores.get(store.toBriefString());
        if (stores == null) {
            stores = new ArrayList();
            briefStringToStores.put(store.toBriefString(), stores);
        }
        stores.add(store);
        numberOfStores++;
    }

    public int numberOfCurrentThreadStores() {
        return numberOfStores;
    }

    /** Returns the ID of the atomic block that begins at the begin location of store. */
    public int getAtomicID(ThreadStore store) {
        // The key is the string FlaversTrans.getLocString builds from the thread, the begin
        // location and the store. Stores giving the same string share one ID.
        String key = FlaversTrans.getLocString(store.getThreadFragment().getBirThread(), store.getBeginLoc(), store);
        Integer atomicID = (Integer) beginLocToAtomicID.get(key);
        if (atomicID == null) {
            // IDs are size()+1 at the moment a new key appears, and entries are never removed, so
            // keys get 1, 2, 3 and so on in first-seen order, with no repeats.
            atomicID = new Integer(beginLocToAtomicID.size() + 1);
            beginLocToAtomicID.put(key, atomicID);
        }
        return atomicID.intValue();
    }

    /** Returns the location-sensitive predicates of loc. */
    public List getPreds(Location loc) {
        return system.getPredicateTable().getLocationSensitivePredicates(loc);
    }

    public void addErrorResult(LitInterface errorResult) {
        errorResults.add(errorResult);
    }

    public void addErrorResults(List results) {
        errorResults.addAll(results);
    }

    public List getErrorResults() {
        // Returns the live list rather than a copy, unlike getThreadFragments.
        return errorResults;
    }

    /** Records the action being translated, for warnings. */
    public void setBextInfo(Action action) {
        // Overwritten on each call. Until the first call bextInfo is null.
        bextInfo = system.getBextInfo(action);
    }

    /** Prints msg, with the action being translated, when warnings are on. */
    public void warning(String msg) {
        if (config.getWarnings()) {
            // With bextInfo null, warning("x") prints just "WARNING: x". Otherwise " at " and the
            // action info are appended.
            System.err.println("WARNING: " + msg + ((bextInfo != null) ? " at " + bextInfo : ""));
        }
    }
}
