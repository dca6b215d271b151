/*
 * Builds the StoreLit tree for one BIR state variable by dispatching on its type through the
 * visitor callbacks inherited from AbstractBextTypeSwitch. build(StateVar, ThreadStore) wraps the
 * variable in a root Context, and build(Context) applies the type's visitor, whose case method
 * leaves its product in the shared result slot. Arrays, collections, records, locks and references
 * create a composite or reference literal, then build one child Context per part, recursing
 * through build(Context). Scalar-like types end in createPrimStoreLit, which picks a PSL strategy
 * by reflection. Lock literals are also registered in the TFG and remembered by name for
 * getLockCompStoreLit.
 */
package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Array;
import edu.ellavo.cis.bandera.bir.BirThread;
import edu.ellavo.cis.bandera.bir.Bool;
import edu.ellavo.cis.bandera.bir.Collection;
import edu.ellavo.cis.bandera.bir.Enumerated;
import edu.ellavo.cis.bandera.bir.Expr;
import edu.ellavo.cis.bandera.bir.Field;
import edu.ellavo.cis.bandera.bir.IntLit;
import edu.ellavo.cis.bandera.bir.Lock;
import edu.ellavo.cis.bandera.bir.Range;
import edu.ellavo.cis.bandera.bir.Record;
import edu.ellavo.cis.bandera.bir.Ref;
import edu.ellavo.cis.bandera.bir.StateVar;
import edu.ellavo.cis.bandera.bir.TransSystem;
import edu.ellavo.cis.bandera.bir.Type;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.flavers.java.bext.AbstractBextTypeSwitch;
import laser2.flavers.java.bext.IntSet;
import laser2.flavers.java.bext.LockInfo;
import laser2.flavers.java.bext.LockInfoTable;
import laser2.flavers.java.bext.OwnerSet;
import laser2.flavers.java.bext.ReentrantCount;
import laser2.flavers.java.bext.WaitingSet;
import laser2.flavers.java.util.JavaFEOptions;
import laser2.flavers.java.util.JavaFlaversConstants;

/**
 * This class builds the StoreLits from StateVars using a visitor.
 */

public class StoreLitBuilder extends AbstractBextTypeSwitch
                             implements JavaFlaversConstants
{
    /**
     * Looked up by reflection on the strategy class chosen by the variable heuristic. It must be a
     * public method taking exactly one AbstractPrimStoreLit, and static, because it is invoked
     * with a null receiver.
     */
    public static final String PSL_STRATEGY_FACTORY_METHOD_NAME = "createPSLStrategy";

    /**
     * Supplies the options, the BIR system, the FlaversTransVar table, the thread fragments and
     * the TFG that the case methods use.
     */
    private SystemFragment systemFragment;

    /**
     * Fetched once from the system in the constructor and used by caseLock to find owner, waiter
     * and notifier information for each locked record type.
     */
    private LockInfoTable lockInfoTable;

    /** A map from lock name to the corresponding LockCompStoreLit component. */
    private Map lockNameToLockCompStoreLit_;

    public StoreLitBuilder(SystemFragment systemFragment)
    {
        this.systemFragment = systemFragment;
        this.lockInfoTable = systemFragment.getSystem().getLockInfoTable();
        // Insertion order is kept, so iteration follows the order in which locks were built;
        // entries accumulate across every build call and are never removed.
        this.lockNameToLockCompStoreLit_ = new LinkedHashMap();
    }

    public JavaFEOptions getConfig() {return systemFragment.getConfig();}

    public TransSystem getSystem() {return systemFragment.getSystem().getTransSystem();}

    public SystemFragment getSystemFragment() {return systemFragment;}

    /**
     * Entry point per state variable. It is synchronized because the visitor result slot is shared
     * instance state. initialize is called only after the whole tree, children included, has been
     * built, and only then is the root handed to the store.
     */
    public synchronized void build(StateVar sv,ThreadStore store)
    {
        Context context = new Context(store,sv);
        AbstractStoreLit storeLit = null;

        FlaversTrans.trace("Creating StoreLits for " + sv);
        storeLit = (AbstractStoreLit)build(context);
        storeLit.initialize();
        store.addStoreLit(storeLit);
        FlaversTrans.trace("Added StoreLits: " + storeLit.getPrimStoreLits());
    }

    /**
     * Returns the LockCompStoreLit with the given lock name.  If no such
     * LockCompStoreLit exists, null is returned.
     */
    public LockCompStoreLit getLockCompStoreLit(String lockName)
    {
        return (LockCompStoreLit)lockNameToLockCompStoreLit_.get(lockName);
    }

    protected StoreLitInterface build(Context context)
    {
        StoreLitInterface storeLit = null;
        // apply calls the matching caseX method, which stores its literal with setStoreLit. Nested
        // build calls inside a composite case overwrite that slot, so each composite case sets its
        // own result last, and the value read right after apply is the one for this context.
        context.getType().apply(this,context);
        storeLit = getStoreLit();
        return storeLit;
    }

    /**
     * Creates a PrimStoreLit for the given context.
     */
    protected void createPrimStoreLit(Context context)
    {
        StateVar sv =
          context.getStateVar();
        BirThread thread =
          sv.getThread();
        String name =
          context.getName();
        // The heuristic class configured for this thread and name is used here only in traces and
        // in the failure message. The strategy itself comes from the FlaversTransVar heuristic
        // below.
        Class varHeuristicClass = getConfig().getVariable(thread,name);
        boolean resetDead = getConfig().getResetDead();
        AbstractPrimStoreLit primStoreLit = null;

        FlaversTrans.trace("Context: " + context);
        FlaversTrans.trace("VarHeuristicClass: \"" + varHeuristicClass.getName() + "\"");
        FlaversTrans.trace("ResetDead: " + resetDead);

        try {
            Type type =
              context.getType();
            PrimLitInterface initValue = null;
            primStoreLit =
              (AbstractPrimStoreLit)PrimLitFactory.createPrimStoreLit(sv,name,type);
            primStoreLit.setStore(context.getStore());
            // The initial value is converted from the context's BIR expression, which is the state
            // variable's own initial value for a root context and the type default for nested
            // parts.
            initValue =
              PrimLitFactory.createPrimLit(context.getType(),context.getInitValue());
            primStoreLit.setInitValue(initValue);
            primStoreLit.setResetDead(resetDead);
            FlaversTrans.trace("PrimStoreLit: " + primStoreLit);
            /* Create a FlaversTransVar for the PrimStoreLit and let its
             * heuristic select the PSLStrategy class. */
            FlaversTransVar flaversTransVar =
            getSystemFragment().getFlaversTransVarTable().createFlaversTransVar(primStoreLit);
            FlaversTransVarHeuristicResult varHeuristicResult =
            flaversTransVar.getFlaversTransVarHeuristic().select(flaversTransVar);
            Class pslStrategyClass = varHeuristicResult.getPSLStrategyClass();
            FlaversTrans.trace("PSLStrategyClass: " + pslStrategyClass.getName());
            Class[] pslStrategyFactoryMethodFormalParams = {AbstractPrimStoreLit.class};
            // getMethod finds only public methods whose parameter list is exactly
            // (AbstractPrimStoreLit), so a factory declared with a subtype or supertype parameter
            // is not found.
            Method pslStrategyFactoryMethod =
            pslStrategyClass.getMethod(PSL_STRATEGY_FACTORY_METHOD_NAME,
                                       pslStrategyFactoryMethodFormalParams);
            FlaversTrans.trace("FactoryMethod: " + pslStrategyFactoryMethod.getName());
            Object[] pslStrategyFactoryMethodActualParams = {primStoreLit};
            // The factory receives the partly configured literal, with store, initial value and
            // resetDead already set, before the strategy is attached back to it.
            PSLStrategyInterface pslStrategy =
            (PSLStrategyInterface)pslStrategyFactoryMethod.invoke(null,pslStrategyFactoryMethodActualParams);
            FlaversTrans.trace("PSLStrategy: " + pslStrategy.getClass());
            primStoreLit.setPSLStrategy(pslStrategy);
            FlaversTrans.trace("PrimStoreLit': " + primStoreLit);
                setStoreLit(primStoreLit);
        }
        catch (Exception e) {
            // Any failure, such as a missing factory, a failed invocation or a bad cast, is
            // rethrown unchecked with the heuristic class name and the context, so a misconfigured
            // variable stops the build.
            throw
              new RuntimeException("PrimStoreLit with FlaversVarTransHeuristic, \"" + varHeuristicClass.getName() + "\", cannot be created from " + context,e);
        }
    }

    /**
     * Used by the lock bookkeeping types (owner set, reentrant count, waiting set), while value
     * types use createVCPrimStoreLit. Both currently produce the same literal through
     * createPrimStoreLit.
     */
    protected void createCCPrimStoreLit(Context context)
    {
        createPrimStoreLit(context);
    }

    protected void createVCPrimStoreLit(Context context)
    {
        createPrimStoreLit(context);
    }

    protected AbstractStoreLit getStoreLit()
    {
        return (AbstractStoreLit)getResult();
    }

    protected void setStoreLit(AbstractStoreLit storeLit)
    {
        setResult(storeLit);
    }

    public void caseArray(Array type,Object o)
    {
        // The length literal ranges from 0 to the array size and starts at the top of that range.
        // Example: size 3 gives range 0..3, initial length 3, and element parts named
        // name___element<<0>> through name___element<<2>>.
        int                size = type.getSize().getValue();
        Range              byteOffsetType =
                             getSystem().rangeType(IntLit.ZERO_LIT,type.getSize());
        Type               elementType = type.getBaseType();
        Context            oldContext = (Context)o;
        Context            newContext = null;
        ArrayCompStoreLit  arrayCompStoreLit =
                             new ArrayCompStoreLit(oldContext.getStateVar(),oldContext.getName(),type);
        StoreLitInterface  currentElementStoreLit = null;
        RangePrimStoreLitInterface lengthStoreLit = null;

        arrayCompStoreLit.setStore(oldContext.getStore());
        // Only the root context records the actual size on the state variable. Arrays nested
        // inside records or collections leave it alone, and a size of 0 is not recorded.
        if (oldContext.isDirect()) {
            type.getExtent();
            if (size > 0) {
	        StateVar sv = oldContext.getStateVar();
	        sv.setActualSize(size);
            }
        }

        newContext =
          new Context(arrayCompStoreLit,oldContext.getName() + "___length",
                      byteOffsetType,byteOffsetType.getToVal());
        lengthStoreLit = (RangePrimStoreLitInterface)build(newContext);
        arrayCompStoreLit.addStoreLit(lengthStoreLit);
        // Each element is built from the element type's default value, not from the array's
        // initial expression, and is added after the length literal, so the length always comes
        // first among the children.
        for (int i = 0; i < size; i++) {
            currentElementStoreLit = null; 
            newContext =
            new Context(arrayCompStoreLit,oldContext.getName() + "___element" + "<<" + i + ">>",
                        elementType,elementType.defaultVal());
            currentElementStoreLit = build(newContext);
            arrayCompStoreLit.addStoreLit(currentElementStoreLit);
        }

        setStoreLit(arrayCompStoreLit);
    }

    public void caseBool(Bool type,Object o)
    {
        createVCPrimStoreLit((Context)o);
    }

    public void caseCollection(Collection type,Object o)
    {
        // Built the same way as an array, but the leading in-use literal starts at the range's
        // default value instead of its upper bound. Instances are named name___instance<<i>>.
        int                     size = type.getSize().getValue();
        Range                   byteOffsetType =
                                  getSystem().rangeType(IntLit.ZERO_LIT,type.getSize());
        Type                    instanceType = type.getBaseType();
        Context                 oldContext = (Context)o;
        Context                 newContext = null;
        CollectCompStoreLit     collectCompStoreLit =
                                  new CollectCompStoreLit(oldContext.getStateVar(),oldContext.getName(),type);
        StoreLitInterface       currentInstanceStoreLit = null;
        RangePrimStoreLitInterface      inUseStoreLit = null;
        
        collectCompStoreLit.setStore(oldContext.getStore());
        // For a root collection, the size, the base type's extent and, when the base type is an
        // array, that array's size are recorded on the state variable.
        if (oldContext.isDirect() && (size > 0)) {
            type.getExtent();
            if (size > 0) {
	        StateVar sv = oldContext.getStateVar();
	        sv.setActualSize(size);
                if (instanceType instanceof Array)
                  sv.setActualBaseTypeSize(((Array)instanceType).getSize().getValue());
                sv.setActualBaseTypeExtent(instanceType.getExtent());
            }
        }
        
        newContext =
          new Context(collectCompStoreLit,oldContext.getName() + "___inuse",
                      byteOffsetType,byteOffsetType.defaultVal());
        inUseStoreLit = (RangePrimStoreLitInterface)build(newContext);
        collectCompStoreLit.addStoreLit(inUseStoreLit);
        for (int i = 0; i < size; i++) {
            currentInstanceStoreLit = null; 
            newContext =
            new Context(collectCompStoreLit,oldContext.getName() + "___instance" + "<<" + i + ">>",
                        instanceType,instanceType.defaultVal());
            currentInstanceStoreLit = build(newContext);
            collectCompStoreLit.addStoreLit(currentInstanceStoreLit);
        }

        setStoreLit(collectCompStoreLit);
    }

    public void caseEnumerated(Enumerated type, Object o) {
	Context enumContext = (Context)o;
	createVCPrimStoreLit(enumContext);
    }

    @Override
    public void caseIntSet(IntSet type,Object o)
    {
        createVCPrimStoreLit((Context)o);
    }

    public void caseLock(Lock type, Object o)
      {
	Context oldContext = (Context) o;
	Context newContext = null;
	// The locked record is taken from the type of the enclosing composite literal, so a lock is
	// expected to be reached as a field of a record and not as a root variable.
	Record lockee = (Record) oldContext.getCompStoreLit().getType();
	LockInfo lockInfo = lockInfoTable.getLockInfo(lockee);

	// A lock that no thread owns gets no literal at all. The null result is what caseRecord checks
	// for when it skips fields.
	if (!lockInfo.getOwnerSet().isEmpty()) {
	  LockCompStoreLit lockCompStoreLit = new LockCompStoreLit(oldContext.getStateVar(),
								   oldContext.getName(),
								   type);
	  /* Create lock in TFG object. */
	  try {
	    // TreeSets give the TFG the thread fragment names in sorted order, and several BIR threads
	    // that map to the same name collapse into one entry.
	    SortedSet ownerSet = new TreeSet();
	    SortedSet waitSet = new TreeSet();
	    SortedSet notificationSet = new TreeSet();
	    Iterator ownerSetItr = (lockInfo.getOwnerSet()).iterator();
	    
	    /* Convert owners from BirThreads to ThreadFragments. */
	    while (ownerSetItr.hasNext()) {
	      BirThread currentOwnerBirThread = (BirThread) ownerSetItr.next();
	      ThreadFragment currentOwnerThreadFragment = 
		getSystemFragment().getThreadFragment(currentOwnerBirThread);
	      ownerSet.add(currentOwnerThreadFragment.getName());
	    }

	    /* Convert notifiers from BirThreads to ThreadFragments. */
	    Iterator notificationSetItr = (lockInfo.getNotificationSet()).iterator();
	    while (notificationSetItr.hasNext()) {
	      BirThread currentNotifierBirThread = (BirThread) notificationSetItr.next();
	      ThreadFragment currentNotifierThreadFragment = 
		getSystemFragment().getThreadFragment(currentNotifierBirThread);
	      notificationSet.add(currentNotifierThreadFragment.getName());
	    }
	    
	    /* Convert waiters from BirThreads to ThreadFragments. */
	    Iterator waitSetItr = (lockInfo.getWaitSet()).iterator();
	    while (waitSetItr.hasNext()) {
	      BirThread currentWaiterBirThread = (BirThread) waitSetItr.next();
	      ThreadFragment currentWaiterThreadFragment = 
		getSystemFragment().getThreadFragment(currentWaiterBirThread);
	      waitSet.add(currentWaiterThreadFragment.getName());
	    }

	    // The lock is registered in the TFG under the context name before its literals are built.
	    // A TFG failure is reported as an internal error rather than as an AbstractTfgException.
	    getSystemFragment().getTfg().createLock(oldContext.getName(),
						    ownerSet, lockInfo.getReentrantCount(),
						    notificationSet, waitSet);
	  } catch (AbstractTfgException ate) {
	    throw new laser2.util.InternalError(this, ate);
	  }

	  lockCompStoreLit.setStore(oldContext.getStore());
	  lockCompStoreLit.setLockInfo(lockInfo);
	  // The owner set type is obtained per lock name, so each lock's owner literal has its own
	  // type.
	  OwnerSet ownerSetType = lockInfo.getOwnerSetType(oldContext.getName());
	  newContext =
	    new Context(lockCompStoreLit,
			oldContext.getName() + "___owner",
			ownerSetType,
			ownerSetType.defaultVal());
	  OwnerSetPrimStoreLitInterface ownerStoreLit = 
	    (OwnerSetPrimStoreLitInterface) build(newContext);
	  lockCompStoreLit.addStoreLit(ownerStoreLit);

	  // The reentrant count part exists only for reentrant locks. Non-reentrant locks have just
	  // the owner literal.
	  if (lockInfo.isReentrant()) {
	    ReentrantCount reentrantCountType = 
	      lockInfo.getReentrantCountType(oldContext.getName());
	    newContext = 
	      new Context(lockCompStoreLit,oldContext.getName() + "___lockReentrantCount",
			  reentrantCountType,
			  reentrantCountType.defaultVal());
	    ReentrantCountPrimStoreLitInterface reentrantCountStoreLit = 
	      (ReentrantCountPrimStoreLitInterface) build(newContext);
	    lockCompStoreLit.addStoreLit(reentrantCountStoreLit);

	    /* Consistency check:  If the lock reentrant count variable store lit
	     * is modeled, then the lock owner set variable store lit MUST be modeled
	     * too.
	     */
	    if (reentrantCountStoreLit.isModeled()) {
	      if (!ownerStoreLit.isModeled()) {
		throw new IllegalArgumentException("For lock with name, " + 
						   lockCompStoreLit.getName()  + 
						   ", since the lock reentrant count" + 
						   " variable is modeled" + 
						   ", the lock owner set variable must be modeled.");
	      }
	    }
	  }

	  /* Map the lock component store lit name to its corresponding
	   * LockCompStoreLit in lockNameToLockCompStoreLit_.
	   */
	  lockNameToLockCompStoreLit_.put(lockCompStoreLit.getName(), lockCompStoreLit);

	  setStoreLit(lockCompStoreLit);
	} else {
	  // Lock has no owners, so setStoreLit to null
	  setStoreLit(null);
	}
      }
    
    @Override
    public void caseOwnerSet(OwnerSet type,Object o)
    {
        createCCPrimStoreLit((Context)o);
    }

    public void caseRange(Range type,Object o)
    {
        createVCPrimStoreLit((Context)o);
    }

    public void caseRecord(Record type,Object o)
    {
        Context             oldContext = (Context)o;
        Context             newContext = null;
        RecordCompStoreLit  recCompStoreLit =
                              new RecordCompStoreLit(oldContext.getStateVar(),oldContext.getName(),type);
        List                fields = type.getFields();
        StoreLitInterface   currentFieldStoreLit = null;

        recCompStoreLit.setStore(oldContext.getStore());
        if (oldContext.isDirect()) {
            type.getExtent();
        }

        // Fields are visited in declared order, each under the name record___field with its type's
        // default value. Null results come only from ownerless locks and are left out, so child
        // positions can differ from field positions.
        for (int i = 0; i < fields.size(); i++) {
            Field currentField = (Field)fields.get(i);
            currentFieldStoreLit = null;
            newContext = new Context(recCompStoreLit,
                                     oldContext.getName() + "___" + currentField.getName(),
                                     currentField.getType(),currentField.getType().defaultVal());
            currentFieldStoreLit = build(newContext);
            if (currentFieldStoreLit != null) {
              recCompStoreLit.addStoreLit(currentFieldStoreLit);
            }
        }

        setStoreLit(recCompStoreLit);
    }

    @Override
    public void caseReentrantCount(ReentrantCount type, Object o)
      {
        createCCPrimStoreLit((Context)o);
      }

    public void caseRef(Ref type,Object o)
    {
        // A reference is split into a collection selector (an IntSet) and an instance index (a
        // Range), both derived from the Ref type.
        IntSet              collectType = RefLit.getCollectType(type);
        Range               instType = RefLit.getInstType(type);
        Context             oldContext = (Context)o;
        Context             newContext = null;
        RefPrimStoreLit     refPrimStoreLit = 
                              new RefPrimStoreLit(oldContext.getStateVar(),oldContext.getName(),type);
        IntSetPrimStoreLit  collectStoreLit = null;
        RangePrimStoreLit   instStoreLit = null;

        refPrimStoreLit.setStore(oldContext.getStore());
        // The parts are built as siblings under the same composite, direct flag and state variable
        // as the reference itself, not as children of refPrimStoreLit. Their names use "-collect"
        // and "-inst" rather than the "___" separator.
        newContext = new Context(oldContext.getStore(),oldContext.getCompStoreLit(),oldContext.getStateVar(),
                                 oldContext.getName() + "-collect",
                                 collectType,collectType.defaultVal(),oldContext.isDirect());
        collectStoreLit = (IntSetPrimStoreLit)build(newContext);
        refPrimStoreLit.setCollect(collectStoreLit);
        newContext = new Context(oldContext.getStore(),oldContext.getCompStoreLit(),oldContext.getStateVar(),
                                 oldContext.getName() + "-inst",
                                 instType,instType.defaultVal(),oldContext.isDirect());
        instStoreLit = (RangePrimStoreLit)build(newContext);
        refPrimStoreLit.setInst(instStoreLit);

        setStoreLit(refPrimStoreLit);
    }

    @Override
    public void caseWaitingSet(WaitingSet type,Object o)
    {
        createCCPrimStoreLit((Context)o);
    }

    @Override
    public void defaultCase(Object o)
    {
        // Reached for any type that has no case override here, so an unhandled BIR type aborts the
        // build for that variable.
        throw
          new UnsupportedOperationException("Type, " + o + ", is not supported.");
    }

    // ************************************************************************

    class Context
    {
        private ThreadStore           store;

        /**
         * The composite literal that receives this part. It is null for the root context.
         */
        private AbstractCompStoreLit  compStoreLit;

        private StateVar              var;

        private String                name;

        private Type                  type;

        private Expr                  initValue;

        /**
         * True for the root context and for reference parts copied from it. Every part built
         * through the composite constructor is false.
         */
        private boolean               direct;

        Context(ThreadStore store,
                AbstractCompStoreLit compStoreLit,
                StateVar var,
                String name,
                Type type,
                Expr initValue,
                boolean direct)
        {
            this.store = store;
            this.compStoreLit = compStoreLit;
            this.var = var;
            this.name = name;
            this.type = type;
            this.initValue = initValue;
            this.direct = direct;
        }

        /**
         * Root form: name, type and initial value all come from the state variable, and there is
         * no parent composite.
         */
        Context(ThreadStore store,StateVar var)
        {
            this(store,null,var,var.getName(),var.getType(),var.getInitVal(),true);
        }

        /**
         * Child form: the store and state variable are inherited from the parent composite, so
         * every literal in one tree shares the root's store and variable.
         */
        Context(AbstractCompStoreLit compStoreLit,
                String name,
                Type type,
                Expr initValue)
        {
            this(compStoreLit.getStore(),compStoreLit,compStoreLit.getStateVar(),name,
                 type,initValue,false);
        }

        ThreadStore getStore() {return store;}

        AbstractCompStoreLit getCompStoreLit() {return compStoreLit;}

        StateVar getStateVar() {return var;}

        String getName() {return name;}

        Type getType() {return type;}

        Expr getInitValue() {return initValue;}

        boolean isDirect() {return direct;}

        public String toString()
        {
            return "Context with StateVar, " + getStateVar() + ", and name, " + getName() +
              ", and Type, " + getType() + ", and initial value, " + getInitValue() +
              ", and direct, " + isDirect();
        }
    }
}
