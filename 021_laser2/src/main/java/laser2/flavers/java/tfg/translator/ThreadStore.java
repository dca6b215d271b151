package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Allocator;
import edu.ellavo.cis.bandera.bir.BirThread;
import edu.ellavo.cis.bandera.bir.Location;
import edu.ellavo.cis.bandera.bir.StateVar;
import edu.ellavo.cis.bandera.bir.StateVarVector;
import edu.ellavo.cis.bandera.bir.ThreadVector;
import edu.ellavo.cis.bandera.bir.Transformation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import laser2.flavers.java.bext.Bext;
import laser2.flavers.java.bext.BextUtils;
import laser2.flavers.java.bext.WaitingSetLit;
import laser2.flavers.java.tfg.LocalNode;
import laser2.flavers.java.util.JavaFlaversConstants;
import lombok.SneakyThrows;

/**
 * This class is the concrete thread store.
 */
public class ThreadStore implements Cloneable, JavaFlaversConstants {

 	/**
	 * The &quot;border&quot; thread store kind (a union of exterior and
	 * interior kinds).
	 */ 
	public static final int BORDER = 0;

    /**
	 * The &quot;exterior&quot; thread store kind.
	 */
	public static final int EXTERIOR = 1;

    /**
	 * The &quot;interior&quot; thread store kind.
	 */
	public static final int INTERIOR = 2;
         
    /**
     * The thread store kind names.
     */
    public static final String[] kinds = {"border", "exterior", "interior"};

    /**
     * Used to separate features in a thread store toString.
     */
    public static final String SEPARATOR = "_";
    
    /**
     * The ID of this using the order it was constructed.
     */
    int ID;

    /**
     * The parent thread fragment.
     */
    ThreadFragment threadFragment;
    
    /**
     * The thread atomic action ID (0, 1, ...).
     */
    int atomicID_;
    
    /**
     * The thread store kind.
     */
    int kind;
    
	/**
	 * The location at which the atomic action begins.
	 */
	Location beginLoc;
	
	/**
	 * The current location at which the atomic action ends.
	 */
	Location currentLoc;
	
    /**
     * The list maps state variables to thread store literals.
     */
	List stateVarToStoreLit;

    /**
     * The first local state's offset.
     */
    int firstLocalOffset;

    /**
     * The list of thread store literals, where lvalues serve as indices.
     */
    List store;
    
    
    /**
     * The first local state's lvalue.
     */
    int firstLocalLValue;

    
    /**
     * Maps thread names to reentrant count variable storelits.
     */
    Map threadNameToReentrantCount_;

    /**
     * Maps thread names to waiting set variable storelits.
     */
    Map threadNameToWaiting;

    /**
	 * System primitive variables which have been defined, including
     * every defined variable (a, b, c, ..., z) and array (an[0], an[1], ...).   
	 */    
    private Set defined;
    
    /**
	 * System primitive variables which have been used (i.e., read), 
     * including every used variable (a, b, c, ..., z) and array (an[0], an[1], ...).
	 */    
    private Set used;

    /**
     * True iff this store is new.
     */    
    boolean isNew;

    /**
     * True iff this store has been visited.
     */    
    boolean isVisited;
    
    /**
     * The store's sequential fragment necessary to build
     * this store from one (its sole) predecessor.
     */
   	SeqFragment seqFragment;   

   	/**
   	 * Corresponding node.
   	 */
   	LocalNode tfgNode;
   	
    /**
     * True iff virtual coarsening should be used or not.
     */
    boolean virtualCoarsening;


	/**
	 * Protected constructor; stores are created through initialStore and
     * clone.
	 */
	protected ThreadStore(ThreadFragment threadFragment) {
      	ID = -1;

	    this.threadFragment = threadFragment;	    
	    this.atomicID_ = -1;

        this.kind = EXTERIOR;

		this.stateVarToStoreLit = new ArrayList();
	    
		this.threadNameToReentrantCount_ = 
            new LinkedHashMap();
            
        this.threadNameToWaiting = 
            new LinkedHashMap(); // to preserve insertion order

        this.store = new ArrayList();
        
        this.defined = new TreeSet();
        
        this.used = new TreeSet();
        
        this.isNew = true;        
        
       	this.seqFragment = new SeqFragment(); 
	}
    
    
    /**
     * Returns this ID.
     */
    public int getID() {
        return ID;
    }

    /**
     * Protected method to set this ID.
     */
    protected void setID(int ID) {
        this.ID = ID;
    }

    
	/**
	 * Returns the system fragment.
	 */
	public SystemFragment getSystemFragment() {
	    return getThreadFragment().getSystemFragment();
	}
	

	/**
	 * Returns the thread fragment.
	 */
	public ThreadFragment getThreadFragment() {
	    return threadFragment;
	}
	
	
    /**
     * Returns an int that represents the thread atomic action ID.
     * 0 represents the main thread's initial atomic action.
     */
    public int getAtomicID() {
        return atomicID_;
    }

    
    /**
     * Sets the thread atomic action ID.
     * 0 represents the main thread's initial atomic action.
     */
    protected void setAtomicID(int atomicID) {
        this.atomicID_ = atomicID;
    }

    protected void setKind(int kind) {
        this.kind = kind;
    }
    
    public int getKind() {
        return kind;
    }

    public String getKindName() {
        // The kind indexes kinds directly, so it must be BORDER, EXTERIOR or INTERIOR (0 to 2).
        return kinds[getKind()];
    }
    
    
	/**
	 * Returns the thread's begin location, or null if uninitialized.
	 */
	public Location getBeginLoc() {
	    return beginLoc;
	}
	

    /**
     * Returns the thread's current location, or null if uninitialized.
     */
    public Location getCurrentLoc() {
        return currentLoc;
    }
    

	public void addStateVar(StateVar var) {
	    StoreLitBuilder builder = getSystemFragment().getStoreLitBuilder();
        var.setOffset(getOffset());  
        builder.build(var, this);
	}
	
    
    /**
     * Adds to the first available offset based on the state vars which define
     * this store.
     */  
	protected void addStoreLit(AbstractStoreLit storeLit) {
        // Add the component store lit and store / offset's information.
        storeLit.setStore(this);
        // Offsets follow insertion order like lvalues: the offset equals the number of state vars
        // already added.
        storeLit.setOffset(getOffset());
        this.stateVarToStoreLit.add(storeLit);
        
        // Add prim storelits to the store's primstorelit vector.
        List primStoreLits = storeLit.getPrimStoreLits();
        for (int i = 0; i < primStoreLits.size(); i++) {
            AbstractPrimStoreLit currentPrimStoreLit = 
                (AbstractPrimStoreLit) primStoreLits.get(i);            
            // No need to adjust defined, since it occurs at the prim level.
            this.addPrimStoreLit(currentPrimStoreLit);
        }
        
        // Build the composite sequential fragment, and remove the old fragment.
        this.getSeqFragment().addSeqFragment(storeLit.getSeqFragment());
        // The fragment is moved into the store and cleared so that later merges do not add it
        // again.
        storeLit.setSeqFragment(new SeqFragment());
	}
	
    
    /**
     * Returns the store lit in the given offset.
     */
    protected StoreLitInterface getStoreLit(int offset) {
        return (StoreLitInterface) this.stateVarToStoreLit.get(offset);
    }

    
    /**
     * Returns the store lit in the given offset.
     */
    protected StoreLitInterface getStoreLit(StateVar var) {
        return this.getStoreLit(var.getOffset());
    }
    

    /**
     * Returns a copy of the store lit in the given offset.
     */
    @SneakyThrows
    protected StoreLitInterface getStoreLit2(int offset) {
        StoreLitInterface storeLit = this.getStoreLit(offset);
        storeLit = (StoreLitInterface) storeLit.clone(); 
        return storeLit;
    }

    
    /**
     * Returns a copy of the store lit in the given offset.
     */
    protected StoreLitInterface getStoreLit2(StateVar var) {
        return this.getStoreLit2(var.getOffset());
    }


    /**
     * Sets the storelit into the stateVarToStoreLit vector, 
     * and sets the store's storelits and seqFragment
     */
    protected void setStoreLit(StoreLitInterface storeLit) {        
        // Set the store lit's position.
        this.stateVarToStoreLit.set(storeLit.getOffset(), storeLit);
                
        // Add prim storelits to the store's primstorelit vector.
        List primStoreLits = storeLit.getPrimStoreLits();
        for (int i = 0; i < primStoreLits.size(); i++) {
            AbstractPrimStoreLit currentPrimStoreLit  = 
                (AbstractPrimStoreLit) primStoreLits.get(i);            
            // No need to adjust defined, since it occurs at the prim level.
            setPrimStoreLit(currentPrimStoreLit);
        }
        
        // Build the composite sequential fragment, and remove the old fragment.
        this.getSeqFragment().addSeqFragment(storeLit.getSeqFragment());
        storeLit.setSeqFragment(new SeqFragment());
    }

    
    /**
     * Returns the first local state offset.
     */
    protected int getFirstLocalOffset() {
        return this.firstLocalOffset;
    }

    
    /**
     * Returns the current offset.
     */
    protected int getOffset() {
        return this.stateVarToStoreLit.size();        
    }
    

    /**
     * Returns the state vars to store lits.
     */
    protected List getStateVarToStoreLit() {
        return this.stateVarToStoreLit;
    }
    

    /**
     * Adds to the first unused lvalue based on the state vars which define
     * this store.
     */  
	protected void addPrimStoreLit(AbstractPrimStoreLit primStoreLit) {
        // Add the lvalue as the index.
        primStoreLit.setStore(this);
        // The lvalue is the index in store before the add, so lvalues are 0, 1, 2, ... in
        // insertion order; for example a fourth prim lit gets lvalue 3.
        primStoreLit.setLValue(this.getSize());
        
        // Add the prim store lit.
        this.store.add(primStoreLit);

        // Adjust defined.
        if (primStoreLit.getDefined()) {
            this.markDefined(new Integer(primStoreLit.getLValue()));
        }

        // Adjust used.
        if (primStoreLit.getUsed()) {
            this.markUsed(new Integer(primStoreLit.getLValue()));
        }
        
        // Build the composite sequential fragment, and remove the old fragment.
        this.getSeqFragment().addSeqFragment(primStoreLit.getSeqFragment());
        primStoreLit.setSeqFragment(new SeqFragment());
	}
	
    
    /**
     * Returns the prim store lit at the given lvalue.
     */
    protected PrimStoreLitInterface getPrimStoreLit(int lValue) {
        return (PrimStoreLitInterface) this.store.get(lValue);
    }

    
    /**
     * Returns a copy of the prim store lit at the given lvalue.
     */
    @SneakyThrows
    protected PrimStoreLitInterface getPrimStoreLit2(int lValue) {
        PrimStoreLitInterface primStoreLit =
            this.getPrimStoreLit(lValue);
        primStoreLit = (PrimStoreLitInterface) primStoreLit.clone();
       return primStoreLit;
    }
    
    
    /**
     * Sets the prim store lit at the given lvalue.
     */
    protected void setPrimStoreLit(PrimStoreLitInterface newPrimStoreLit) {

        // Copy over the old concrete component store lit since it determines
        // variable position and array lengths.
        PrimStoreLitInterface oldPrimStoreLit = 
            this.getPrimStoreLit(newPrimStoreLit.getLValue());
        CompStoreLitInterface oldCompStoreLit = 
            oldPrimStoreLit.getCompStoreLit();
        
        // Copy over the store.
        newPrimStoreLit.setStore(oldPrimStoreLit.getStore());
        
        // Keep the old prim store lit's parent store lit.
        newPrimStoreLit.setParentStoreLit(
            oldPrimStoreLit.getParentStoreLit());
        
        // A null component store lit means a simple variable whose prim lit is also the state
        // var's entry, so both lists must be updated together.
        if (oldCompStoreLit == null) {
            // This is a simple variable; set the position.
            this.stateVarToStoreLit.set(newPrimStoreLit.getOffset(), 
                newPrimStoreLit);  
        } else {
            // This is a composite; set the old component (which is the old prim).
            newPrimStoreLit.setCompStoreLit(oldCompStoreLit);
        }

        // Replace the position in the store.
        this.store.set(newPrimStoreLit.getLValue(), newPrimStoreLit);
        
        // Adjust defined.
        if (newPrimStoreLit.getDefined()) {
            this.markDefined(new Integer(newPrimStoreLit.getLValue()));
        }

        // Adjust used.
        if (newPrimStoreLit.getUsed()) {
            this.markUsed(new Integer(newPrimStoreLit.getLValue()));
        }
        
        // Build the composite sequential fragment, and remove the old fragment.
        this.getSeqFragment().addSeqFragment(newPrimStoreLit.getSeqFragment());
        newPrimStoreLit.setSeqFragment(new SeqFragment());
    }
    
    
    /**
     * Returns the current list of primStoreLits in the store.
     */
    protected List getStore() {
        return this.store;
    }
    

    /**
     * Returns the first local state lvalue.
     */
    protected int getFirstLocalLValue() {
        return this.firstLocalLValue;
    }


    /**
     * Returns the store's counted size.
     */
    public int getSize() {
        return this.store.size();
    }
    
    
    /**
     * Returns the maps each thread to a reentrant count variable.
     */
    protected Map getThreadNameToReentrantCount() {
        return this.threadNameToReentrantCount_;
    }
        
        
    /**
     * Gets the reentrant count store lit associated with this thread
     * or null if uninitialized.  There should be either only a value
     * or a variable.
     */
    public ReentrantCountPrimStoreLitInterface getReentrantCount(BirThread thread) {
        return getReentrantCount(thread.getName());
    }

    /**
     * Gets the reentrant count store lit associated with this thread
     * or null if uninitialized.  There should be either only a value
     * or a variable.
     */
    public ReentrantCountPrimStoreLitInterface getReentrantCount(String threadName) {
        return (ReentrantCountPrimStoreLitInterface) this.threadNameToReentrantCount_.get(threadName); 
    }
    

    /**
     * Gets a clone of the reentrant count store lit associated with 
     * this thread or null if uninitialized.  There should be either 
     * only a value or a variable.
     */
    public ReentrantCountPrimStoreLitInterface getReentrantCount2(BirThread thread) {
        return getReentrantCount2(thread.getName());
    }


    /**
     * Gets a clone of the reentrant count store lit associated with 
     * this thread or null if uninitialized.  There should be either 
     * only a value or a variable.  
     */
    @SneakyThrows
    public ReentrantCountPrimStoreLitInterface getReentrantCount2(String threadName) {
        ReentrantCountPrimStoreLitInterface rcStoreLit = getReentrantCount(threadName);
        if (rcStoreLit != null) {
            rcStoreLit = (ReentrantCountPrimStoreLitInterface) rcStoreLit.clone();
            // The clone's fragment is extended with this store's fragment, so the returned literal
            // carries the work that led to this store.
            rcStoreLit.getSeqFragment().addSeqFragment(this.getSeqFragment());
        }
        return rcStoreLit;
    }
    

    /**
     * Sets the reentrant count store lit associated with this thread.  
     */
    protected void setReentrantCount(BirThread thread, 
        ReentrantCountPrimStoreLitInterface reentrantCountStoreLit) {
        setReentrantCount(thread.getName(), reentrantCountStoreLit);
    }


    /**
     * Sets the reentrant count store lit associated with this thread.  
     */
    protected void setReentrantCount(String threadName, 
        ReentrantCountPrimStoreLitInterface reentrantCountStoreLit) {
        this.threadNameToReentrantCount_.put(threadName, reentrantCountStoreLit);
    }


    /**
     * Returns the maps each thread to a waiting variable.
     */
    protected Map getThreadNameToWaiting() {
        return this.threadNameToWaiting;
    }
    

    /**
     * Gets the waiting set store lit associated with this thread
     * or null if uninitialized.  There should be either only a value
     * or a variable.
     */
    public WaitingSetPrimStoreLitInterface getWaiting(BirThread thread) {
        return getWaiting(thread.getName());
    }


    public WaitingSetPrimStoreLitInterface getWaiting(String threadName) {
        return (WaitingSetPrimStoreLitInterface) 
            this.threadNameToWaiting.get(threadName); 
    }

    
    /**
     * Gets a clone of the waiting set store lit associated with this 
     * thread or null if uninitialized.  There should be either only 
     * a value or a variable.
     */
    public WaitingSetPrimStoreLitInterface getWaiting2(BirThread thread) {
        return getWaiting2(thread.getName());
    }


    /**
     * Gets a clone of the waiting set store lit associated with this 
     * thread or null if uninitialized.  There should be either only 
     * a value or a variable.
     */
    @SneakyThrows
    public WaitingSetPrimStoreLitInterface getWaiting2(String threadName) {
        WaitingSetPrimStoreLitInterface waitingStoreLit = getWaiting(threadName);
        if (waitingStoreLit != null) {
            waitingStoreLit = (WaitingSetPrimStoreLitInterface) waitingStoreLit.clone();
            // Same as for reentrant counts: the clone carries this store's fragment.
            waitingStoreLit.getSeqFragment().addSeqFragment(this.getSeqFragment());
        }
        return waitingStoreLit;
    }


    /**
     * Sets the waiting set store lit associated with this thread.  
     */
    protected void setWaiting(BirThread thread, 
        WaitingSetPrimStoreLitInterface waitingStoreLit) {
        setWaiting(thread.getName(), waitingStoreLit);
    }


    /**
     * Sets the waiting set store lit associated with this thread.  
     */
    protected void setWaiting(String threadName, 
        WaitingSetPrimStoreLitInterface waitingStoreLit) {
        this.threadNameToWaiting.put(threadName, waitingStoreLit);
    }


    /**
     * Marks a system primitive literal as defined, including both variables
     * and arrays.
     */
    public void markDefined(Integer def) {
        // Marking a literal defined also marks it used, so the defined set is always a subset of
        // the used set as long as these markers are the only writers.
        this.defined.add(def);
        // Every defined is used.
        markUsed(def);
    }
    
    
    /**
     * Marks a system primitive literal as undefined, including both 
     * variables and arrays.
     */
    public void unmarkDefined(Integer def) {
        this.defined.remove(def);
    }
    
    
    /**
     * Returns true iff a system primitive literal is defined, including both 
     * variables and arrays.
     */
    public boolean isDefined(Integer def) {
        return this.defined.contains(def);
    }

    
    /**
     * Returns the defined system primitive literals.
     */
    public Set getDefined() {
        // A copy is returned so callers cannot change this store's set; completeTrans relies on
        // this while iterating.
        return new TreeSet(this.defined);
    }


    /**
     * Sets the defined system primitive literals.
     */
    protected void setDefined(Set defined) {
        this.defined = new TreeSet(defined);
    }
    

    /**
     * Marks a system primitive literal as used, including both variables
     * and arrays.
     */
    public void markUsed(Integer use) {
        this.used.add(use);
    }
    
    
    /**
     * Marks a system primitive literal as unused, including both 
     * variables and arrays.
     */
    public void unmarkUsed(Integer use) {
        this.used.remove(use);
    }
    
    
    /**
     * Returns true iff a system primitive literal is used, including both 
     * variables and arrays.
     */
    public boolean isUsed(Integer use) {
        return this.used.contains(use);
    }

    
    /**
     * Returns the used system primitive literals.
     */
    public Set getUsed() {
        return new TreeSet(this.used);
    }


    /**
     * Sets the used system primitive literals.
     */
    protected void setUsed(Set used) {
        this.used = new TreeSet(used);
    }
    

    /**
     * Returns true iff this is a new store.
     */
    public boolean isNew() {
        return this.isNew;
    }
    
    
    /**
     * Marks that this store has been visited.
     */
    public void markVisited() {
        this.isVisited = true;
    }
    
    
    /**
     * Returns true iff this store has been visited.
     */
    public boolean isVisited() {
        return this.isVisited;
    }


    /**
     * Returns this store's sequential fragment.
     */
    public SeqFragment getSeqFragment() {
        return this.seqFragment;
    }
    

    /**
     * Protected set of this store's sequential fragment.
     */
    protected void setSeqFragment(SeqFragment seqFragment) {
        this.seqFragment = seqFragment;
    }
    

    /**
     * Protected method to construct a tfgNode when a new store is created.
     */
    protected void createTfgNode() {
        this.tfgNode = threadFragment.createTauNode(false);
        this.tfgNode.setStateName(this.toBriefString());
    }

    
    /**
     * Returns the tfgNode referencing this store.  Can be null if it was just
     * instantiated.
     */
    public LocalNode getTfgNode() {
        return this.tfgNode;
    }
    
    
    /**
     * Protected set of the tfgNode referencing this store (e.g., when it's
     * no longer a new store).
     */
    protected void setTfgNode(LocalNode tfgNode) {
        this.tfgNode = tfgNode;
    }

    public boolean getVirtualCoarsening() {
        return this.virtualCoarsening;
    }
    

    /**
     * Returns the new store resulting from possibly the new literal.
     */
    public List allocate(RefPrimStoreLit lValue, Allocator allocator, 
        RangeLitInterface newLength) {        
        
        // Extract the prototypical collector.
        CollectCompStoreLit collectCompStoreLit = (CollectCompStoreLit) this.getStoreLit(allocator.getCollection());
        
        // Get all possible new instances of the associated collection.
        List rValues = collectCompStoreLit.allocate(newLength);
        
        // Construct a new store for each new instance.
        List newStores = new ArrayList();
        // Each candidate instance forks the store; error instances go straight to define without
        // copying, since define copies the store itself.
        for (int i = 0; i < rValues.size(); i++) {
            LitInterface newRValue = (LitInterface) rValues.get(i);
            if (newRValue.isError()) {
                // Instantiate new stores for the lvalues of a new error instance.
                newStores.addAll(this.define(lValue, (AbstractVCErrorLit) newRValue));
            } else {
                // Copy the current store and extract ref lit's.
                ThreadStore newStore = this.copy();
                AllocCompStoreLitInterface newInst = (AllocCompStoreLitInterface) newRValue;
                newStore.setStoreLit((CollectCompStoreLit) 
                    newInst.getCompStoreLit());
                // Instantiate new stores for the lvalues of a new normal instance.
                newStores.addAll(newStore.define(lValue, 
                    newInst.getRefLit()));
            }
        }
        
        return newStores;
    }

    
    /**
     * Returns the new store resulting from possibly the new literal.
     */
    private List basicDefine(List newPrimStoreLits) {
        // One new store is produced per new prim literal; an empty input list yields an empty
        // result, meaning no successor store.
        List newStores = new ArrayList();
        
        for (Iterator newPrimStoreLitsItr = newPrimStoreLits.iterator(); 
            newPrimStoreLitsItr.hasNext(); ) {

            // Extract the current new instance of the associated primitive.
            PrimStoreLitInterface newPrimStoreLit = 
                (PrimStoreLitInterface) newPrimStoreLitsItr.next();
            
            // Construct a new store with the instance.
            ThreadStore newStore = this.copy();
            // setPrimStoreLit replaces by lvalue in the copy only, so this store is left
            // unchanged.
            newStore.setPrimStoreLit(newPrimStoreLit);
            newStores.add(newStore);
        }
        
        return newStores;
    }


    /**
     * Returns the new store resulting from possibly the new literals.
     */
    public List complement(BoolPrimStoreLitInterface lValue) {        
        // Get all possible new instances of the associated primitive.
        List newPrimStoreLits = lValue.complement();
        return this.basicDefine(newPrimStoreLits);
    }


    /**
     * Returns the new store resulting from decrementing the lValue.
     */
    public List decrement(RangePrimStoreLitInterface lValue) {        
        // Get all possible new instances of the associated primitive.
        List newPrimStoreLits = lValue.decrement();
        return this.basicDefine(newPrimStoreLits);
    }


    /**
     * Returns the new store resulting from incrementing the lValue.
     */
    public List increment(RangePrimStoreLitInterface lValue) {        
        // Get all possible new instances of the associated primitive.
        List newPrimStoreLits = lValue.increment();
        return this.basicDefine(newPrimStoreLits);
    }


    /**
     * Returns the new store resulting from decrementing the lValue.
     */
    public List decrement(ReentrantCountPrimStoreLitInterface lValue) {        
        // Get all possible new instances of the associated primitive.
        List newPrimStoreLits = lValue.decrement();
        return this.basicDefine(newPrimStoreLits);
    }


    /**
     * Returns the new store resulting from incrementing the lValue.
     */
    public List increment(ReentrantCountPrimStoreLitInterface lValue) {        
        // Get all possible new instances of the associated primitive.
        List newPrimStoreLits = lValue.increment();
        return this.basicDefine(newPrimStoreLits);
    }


    /**
     * Returns the new store resulting from possibly the new literals.
     */
    public List define(VCPrimStoreLitInterface lValue, VCPrimLitInterface rValue) {        
        // Get all possible new instances of the associated primitive.
        List newPrimStoreLits = lValue.define(rValue);
        return this.basicDefine(newPrimStoreLits);
    }


    /**
     * Returns the new store resulting from the lock address executing.
     */
    public List locks(OwnerSetPrimStoreLitInterface lValue) {
        // Wrap the new owner set in a list.
        List newOwnerSetPrimStoreLits = new ArrayList();
        newOwnerSetPrimStoreLits.add(lValue.locks());
        return this.basicDefine(newOwnerSetPrimStoreLits);
    }


    /**
     * Returns the new store resulting from the lock being released.
     */
    public List unlocks(OwnerSetPrimStoreLitInterface lValue) {
        // Wrap the new owner set in a list.
        List newOwnerSetPrimStoreLits = new ArrayList();           
        newOwnerSetPrimStoreLits.add(lValue.unlocks());
        return this.basicDefine(newOwnerSetPrimStoreLits);
    }


    /**
     * Returns the new store resulting from the new lock literal.
     */
    public List locks(ReentrantCountPrimStoreLitInterface lValue) {
        // Collect the new reentrant count literals.
        List newRCPrimStoreLits = new ArrayList();
        newRCPrimStoreLits.addAll(lValue.locks());
        return this.basicDefine(newRCPrimStoreLits);
    }


    /**
     * Returns the new stores resulting from the current thread releasing
     * a lock, one for each new reentrant count literal.
     */
    public List unlocks(ReentrantCountPrimStoreLitInterface lValue) {
        // Collect the new reentrant count literals.
        List newRCPrimStoreLits = new ArrayList();
        
        newRCPrimStoreLits.addAll(lValue.unlocks());
        
        return this.basicDefine(newRCPrimStoreLits);
    }


    /**
     * Returns the new store resulting from notifying waiting threads.
     */
    public List notifies(
        WaitingSetPrimStoreLitInterface lValue,
        String lockName, 
        String threadName,
        boolean wasNotifyAll) {
        // Wrap the new waiting set in a list.
        List newWaitingSetPrimStoreLits = new ArrayList();
        newWaitingSetPrimStoreLits.add(
            lValue.notifies(lockName, threadName, wasNotifyAll));
        return this.basicDefine(newWaitingSetPrimStoreLits);
    }


    /**
     * Returns the new store resulting from the notified thread executing 
     * after receiving a notify.
     */
    public List unwaits(OwnerSetPrimStoreLitInterface lValue) {
        // Wrap the new owner set in a list.
        List newOwnerSetPrimStoreLits = new ArrayList();
        newOwnerSetPrimStoreLits.add(lValue.unwaits());
        return this.basicDefine(newOwnerSetPrimStoreLits);
    }


    /**
     * Returns the new store resulting from the current thread waiting on
     * the lock.
     */
    public List waits(OwnerSetPrimStoreLitInterface lValue) {

        // Wrap the new owner set in a list.
        List newOwnerSetPrimStoreLits = new ArrayList();
        newOwnerSetPrimStoreLits.add(lValue.waits());
        return this.basicDefine(newOwnerSetPrimStoreLits);
    }


    /**
     * Returns the new stores resulting from the current thread resuming
     * after a wait, one for each new reentrant count literal.
     */
    public List unwaits(ReentrantCountPrimStoreLitInterface lValue, int rValue) {        
        // Collect the new reentrant count literals.
        List newRCPrimStoreLits = new ArrayList();

        newRCPrimStoreLits.addAll(lValue.unwaits(rValue));
        
        return this.basicDefine(newRCPrimStoreLits);
    }


    /**
     * Returns the new stores resulting from the current thread releasing
     * its locks for a wait, one for each new reentrant count literal.
     */
    public List waits(ReentrantCountPrimStoreLitInterface lValue, int rValue) {
        // Collect the new reentrant count literals.
        List newRCPrimStoreLits = new ArrayList();
        
        newRCPrimStoreLits.addAll(lValue.waits(rValue));
        
        return this.basicDefine(newRCPrimStoreLits);
    }


    /**
     * Returns the new store resulting from the current thread waiting on
     * the named lock.
     */
    public List waits(WaitingSetPrimStoreLitInterface lValue, String lockName) {
        // Wrap the new waiting set in a list.
        List newWaitingSetPrimStoreLits = new ArrayList();
        newWaitingSetPrimStoreLits.add(lValue.waits(lockName));

        return this.basicDefine(newWaitingSetPrimStoreLits);
    }


    /**
     * Simply tags the store as complete, usually after all it's thread
     * store calls of updateStores and new-style literals (calls to define)
     * are called.
     */
    public void completeTrans(Transformation trans) {
        
        Location toLoc = trans.getToLoc();
        
        // With virtual coarsening only a visible target location starts a new atomic region;
        // otherwise the begin location is kept and the store becomes BORDER, so the local steps
        // taken so far stay part of the region.
        if (getVirtualCoarsening()) {
            if (BextUtils.isVisible(toLoc)) {
                // If virtual coarsening is on and this is a visible trans, then
                // lose all "local" work done before it.
                this.beginLoc = toLoc;                                                
                this.setKind(EXTERIOR);
            } else {
                this.setKind(BORDER);
            }
        } else {
            // Without coarsening every transformation begins a new region at its target location.
            this.beginLoc = toLoc;
            this.setKind(EXTERIOR);
        }
        
        // Virtual coarsening or not, reset the current loc.
        this.currentLoc = toLoc;

        
        // Complete any translation required for each defined prim store lit.
        Iterator definedItr = this.getDefined().iterator();
        // Only defined lvalues are completed; getDefined returns a copy, so completeTrans may
        // change this store's sets during the loop without breaking the iteration.
        while (definedItr.hasNext()) {
            Integer currentDef = (Integer) definedItr.next();                
            PrimStoreLitInterface currentPrimStoreLit = this.getPrimStoreLit(currentDef);
            currentPrimStoreLit.completeTrans(trans);
        }
        
    }
        


    /**
     * Copies all non-store-lit values.
     */
    protected void copyOut(ThreadStore store) {        
        this.atomicID_ = store.getAtomicID();        
        this.kind = store.getKind();
        this.beginLoc = store.getBeginLoc();
        this.currentLoc = store.getCurrentLoc();
        this.firstLocalOffset = store.getFirstLocalOffset();
        this.firstLocalLValue = store.getFirstLocalLValue();
        this.isNew = store.isNew();
        this.defined = store.getDefined();
        this.used = store.getUsed();
        this.virtualCoarsening = store.getVirtualCoarsening();
    }
    
    
    /**
     * Returns a clone of this store marked as interior.
     */
    public ThreadStore copy() {
        // The kind is forced to INTERIOR after cloning, because clone copies the source kind
        // through copyOut; completeTrans later resets it to EXTERIOR or BORDER.
        ThreadStore toReturn = (ThreadStore) this.clone();
        toReturn.kind = INTERIOR;        
        return toReturn;
    }

    
    /**
     * Returns true iff any of the prim states are in the error state.
     */
    public boolean isError() {
        
        for (int i = 0; i < this.getSize(); i++) {
            PrimStoreLitInterface currentPrimStoreLit = this.getPrimStoreLit(i);
            if (currentPrimStoreLit.isError()) {
                return true;
            }
        }
        
        return false;
    }
    

    /**
     * Returns a brief String representation of this.
     */
    public String toBriefString(boolean includeAtomicID) {
        
        StringBuffer toReturn = new StringBuffer("ThreadStore");

        if (includeAtomicID) {
	       	toReturn.append(SEPARATOR + getAtomicID());
		}
		
        toReturn.append(SEPARATOR + getKindName());

        // Locations are printed only when both are set; a store built by the constructor alone has
        // neither.
        if (getBeginLoc() != null && getCurrentLoc() != null) {        
            toReturn.append(SEPARATOR + getBeginLoc().getId() + "_" +
                getCurrentLoc().getId());
        }
        
        for (int i = 0; i < this.getSize(); i++) {
            PrimStoreLitInterface currentPrimStoreLit = this.getPrimStoreLit(i);
            toReturn.append(SEPARATOR + currentPrimStoreLit.toBriefString());
        }
        
        return toReturn.toString(); 
    }
    
    
    /**
     * Returns a brief String representation of this with an id.
     */
    public String toBriefString() {
        return this.toBriefString(true);
    }


    /**
     * Returns a clone of this.
     */
    @Override
    public Object clone() {
        // Builds a fresh store and replays every store lit through addStoreLit, so offsets,
        // lvalues and the prim store list are rebuilt in the same order as the source; the defined
        // and used sets come from copyOut, which takes copies, so changes to the clone never reach
        // the source.
        ThreadStore toReturn = new ThreadStore(getThreadFragment()); 
        toReturn.copyOut(this);
        
        // Loop through all of the store lits for each state var clone it.
        for (Iterator storeLitsItr = this.getStateVarToStoreLit().iterator();
            storeLitsItr.hasNext();) {
            AbstractStoreLit currentStoreLit1 = 
                (AbstractStoreLit) storeLitsItr.next();
            AbstractStoreLit currentStoreLit2 = 
                (AbstractStoreLit) currentStoreLit1.clone();
            // addStoreLit assigns the offset from the current list size, so cloning in iteration
            // order reproduces the source's offsets exactly; reordering this loop would change
            // every offset.
            toReturn.addStoreLit(currentStoreLit2);
        }
        
        // Copy over the thread reentrant counts.        
        for (Iterator threadNamesItr = 
            this.getThreadNameToReentrantCount().keySet().iterator();
            threadNamesItr.hasNext();) {
            String currentThreadName = (String) threadNamesItr.next();
            ReentrantCountPrimStoreLitInterface currentThreadRCStoreLit = 
                this.getReentrantCount(currentThreadName);
            // The map must point at the clone's own store lit at the same offset, not at the
            // source's, or updates to the clone would change the original store.
            toReturn.setReentrantCount(currentThreadName, 
                (ReentrantCountPrimStoreLitInterface) 
                toReturn.getStoreLit(
                currentThreadRCStoreLit.getOffset()));
        }

        // Copy over the thread waiting sets.        
        for (Iterator threadNameItr = 
            this.getThreadNameToWaiting().keySet().iterator();
            threadNameItr.hasNext();) {
            String currentThreadName = (String) threadNameItr.next();
            WaitingSetPrimStoreLitInterface currentWaitingStoreLit = 
                this.getWaiting(currentThreadName);
            // As with reentrant counts, the waiting entry is looked up by offset in the clone so
            // both stores keep separate literals.
            toReturn.setWaiting(currentThreadName, 
                (WaitingSetPrimStoreLitInterface) 
                toReturn.getStoreLit(
                currentWaitingStoreLit.getOffset()));
        }
        
        return toReturn;
    }    
    
    
    /**
     * Returns true iff the two stores are equal, including lvalues.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj == null) {
            return false;
        }
        if(!(obj instanceof ThreadStore)) {
            return false;
        }
        
        ThreadStore store2 = (ThreadStore)obj;

        // Fragment and locations are compared by identity; store literals are compared by lvalue,
        // so stores holding the same values at different lvalues are not equal.
        if (this.getThreadFragment() != store2.getThreadFragment()) {
            return false;
        }

        if (this.getAtomicID() != store2.getAtomicID()) {
            return false;
        }
        
        if (this.getKind() != store2.getKind()) {
            return false;
        }

        if (this.getBeginLoc() != store2.getBeginLoc()) {
            return false;
        }
     
        if (this.getCurrentLoc() != store2.getCurrentLoc()) {
            return false;
        }

        if (this.getVirtualCoarsening() != store2.getVirtualCoarsening()) {
            return false;
        }
       
        if (this.store.size() != store2.store.size()) {
            return false;
        }
        for (int i = 0; i < this.getSize(); i++) {
            if (!(this.getPrimStoreLit(i)).equals(store2.
                getPrimStoreLit(i))) {
                return false;
            }
        }
        
        return true;
        
    }


    /**
     * Returns a String representation of this.
     */
    @Override
    public String toString() {
        
        StringBuffer toReturn = new StringBuffer("ThreadStore"); 
        
        toReturn.append(SEPARATOR + getAtomicID());
        
        toReturn.append(SEPARATOR + getKindName());

        if (getBeginLoc() != null && getCurrentLoc() != null) {        
            toReturn.append(SEPARATOR + getBeginLoc().getId() + "_" +
            getCurrentLoc().getId());
        }
        
        for (int i = 0; i < this.getSize(); i++) {
            PrimStoreLitInterface currentPrimStoreLit = this.getPrimStoreLit(i);
            toReturn.append(SEPARATOR + currentPrimStoreLit.toString());
        }
	        
        return toReturn.toString(); 
    }
    

	/**
	 * Returns a thread store containing the initial values.
	 */
	public static ThreadStore initialStore(ThreadFragment threadFragment) {
        
        SystemFragment systemFragment = threadFragment.getSystemFragment();
        
        BirThread birThread = threadFragment.getBirThread();
	    // Only one main initial store exists per system fragment; later requests for main reuse it
	    // instead of building it again.
	    if ((birThread.isMain()) && systemFragment.hasMainThreadStore()) {
	        // There is already a main starting thread.
	        return systemFragment.getMainThreadStore();
	    }

	    // There is no main starting thread yet or we're not concerned with
	    // main, there is only a starting thread now, and it is the main one by
	    // definition.	    
	    
	    ThreadStore initialStore = new ThreadStore(threadFragment);
        
        Bext system = systemFragment.getSystem();
        
        // These three settings are repeated just below; running them twice has the same result as
        // running them once.
        initialStore.setKind(EXTERIOR);
        initialStore.beginLoc = birThread.getStartLoc();
        initialStore.currentLoc = initialStore.beginLoc;
        
        initialStore.setKind(EXTERIOR);
        initialStore.beginLoc = birThread.getStartLoc();
        initialStore.currentLoc = initialStore.beginLoc;
        
        initialStore.getSeqFragment().addTfgNode((LocalNode) threadFragment.getTfgThread().getStartNode());
        
        initialStore.virtualCoarsening = threadFragment.getVirtualCoarsening();
        
        // Build the store.
        if (birThread.isMain()) {
            // Main owns the globals: every system variable is added first, so they take offsets
            // starting at 0, before any thread local.
            FlaversTrans.trace("This is main.");
            // Now iterate over all system vars.
            StateVarVector systemVars = system.getTransSystem().getLocalStateVars(null);
            for (int j = 0; j < systemVars.size(); j++) {
                StateVar currentSystemVar = systemVars.elementAt(j);
                
                // Add all system literals to the store.
                initialStore.addStateVar(currentSystemVar);                
            }

            
            StoreLitBuilder storeLitBuilder = systemFragment.getStoreLitBuilder();
           
            // Add all of the main's thread state to the store.
            ThreadVector allThreads = system.getTransSystem().getThreads();
            for (int i = 0; i < allThreads.size(); i++) {
                BirThread currentThread = allThreads.elementAt(i);
                
                // Add reentrant count variables.
                String currentThreadRCName = currentThread.getName() + 
                    "-threadReentrantCount";
                
                StateVar currentThreadRCVar = 
                    system.getTransSystem().getVarOfKey(currentThreadRCName);

                ReentrantCountPrimStoreLitInterface currentThreadRCStoreLit = 
                    null;

                // Add waiting variables.
                String currentWaitingName =
                    currentThread.getName() + "-waiting";
                
                StateVar currentWaitingVar =
                    system.getTransSystem().getVarOfKey(currentWaitingName);

                WaitingSetPrimStoreLitInterface currentWaitingStoreLit = null;
                
                // If the variable exists, construct, add, and check the store
                // lit for each variable..
                if (currentWaitingVar != null) {
                    currentWaitingStoreLit = 
                        (WaitingSetPrimStoreLitInterface) 
                        initialStore.getStoreLit(currentWaitingVar);
                    initialStore.setWaiting(currentThread, 
                        currentWaitingStoreLit);
                    
                    if (currentWaitingStoreLit.isModeled()) {
                        // Check that at least one associated lock is modeled.
                        Set currentLocks = 
                            currentWaitingStoreLit.getWaitingSet().getLocks();

                        Set currentLockNames = new TreeSet();
                        boolean existsLockOwnerSetIsModeled = false;
                        for (Iterator currentLocksItr = currentLocks.iterator();
                            currentLocksItr.hasNext();) {
                            WaitingSetLit currentLock = 
                                (WaitingSetLit) currentLocksItr.next();
                            String currentLockName = currentLock.getValue();
                            LockCompStoreLit currentLockCompStoreLit = 
                                storeLitBuilder.getLockCompStoreLit(currentLockName);
                            
                            currentLockNames.add(currentLockName);
                            
                            if (currentLockCompStoreLit != null) {
                                if (currentLockCompStoreLit.isModeled()) {
                                    // There is at least one modeled lock, as needed.
                                    existsLockOwnerSetIsModeled = true;
                                    break;
                                }
                            }
                        }
                        
                        if (!existsLockOwnerSetIsModeled) {
                            throw new IllegalArgumentException(
                                "Since the thread waiting set variable for thread " + 
                                "with name, " + currentThread.getName() + ", is modeled" + 
                                ", at least one of the lock owner set variables for " + 
                                "locks with names, " + currentLockNames + ", must be " + 
                                "modeled.");
                        }
                    }                    
                } 
                
                if (currentThreadRCVar != null) {
                    currentThreadRCStoreLit = 
                        (ReentrantCountPrimStoreLitInterface) 
                        initialStore.getStoreLit(currentThreadRCVar);
                    initialStore.setReentrantCount(currentThread, 
                        currentThreadRCStoreLit);
                    
                    // A modeled reentrant count requires a modeled waiting set; if the thread has
                    // no waiting variable, currentWaitingStoreLit is still null at this point.
                    if (currentThreadRCStoreLit.isModeled()) {
                        // Check that the waiting value is modeled.
                        if (currentWaitingStoreLit == null
                            || !currentWaitingStoreLit.isModeled()) {
                            throw new IllegalArgumentException(
                                "For thread with name, " + currentThread.getName() +
                                ", since the thread reentrant count variable " + 
                                "is modeled" + 
                                ", the thread waiting set variable must " + 
                                "be modeled.");
                        }
                    }                    
                } 
            }
            
            // The store is registered before the atomic ID is set; non-main threads later clone
            // this registered store to get the globals.
            systemFragment.setMainThreadStore(initialStore);
            initialStore.setAtomicID(0);
        } else {
            // Add all the main thread's store.
            ThreadStore mainThreadStore = systemFragment.getMainThreadStore();
            
            // First copy over, where globals have been updated.  Then set off
            // on new paths.
            mainThreadStore = (ThreadStore) mainThreadStore.clone();
            
            // Add all of the initial globals.
            for (int offset = 0; offset < mainThreadStore.getFirstLocalOffset(); 
                offset++) {            
                AbstractStoreLit currentStoreLit = 
                    (AbstractStoreLit) 
                    mainThreadStore.getStoreLit(offset);
                initialStore.addStoreLit(currentStoreLit);
            }  
                
            
            // Add all of the main's thread state to the store.
            for (Iterator threadNamesItr = 
                mainThreadStore.getThreadNameToWaiting().keySet().iterator();
                threadNamesItr.hasNext();) {
                
                // Set the component store lits.
                String currentThreadName = (String) threadNamesItr.next();

                WaitingSetPrimStoreLitInterface currentWaitingStoreLit =
                    mainThreadStore.getWaiting(currentThreadName);
                
                ReentrantCountPrimStoreLitInterface currentThreadRCStoreLit = 
                    mainThreadStore.getReentrantCount(currentThreadName);                    

                // Copy over waiting variables.
                initialStore.setWaiting(currentThreadName, 
                    (WaitingSetPrimStoreLitInterface) 
                    initialStore.getStoreLit(currentWaitingStoreLit.getOffset()));
                
                // Copy over reentrant count variables.
                if (currentThreadRCStoreLit != null) {
                    initialStore.setReentrantCount(currentThreadName, 
                        (ReentrantCountPrimStoreLitInterface) 
                        initialStore.getStoreLit(currentThreadRCStoreLit.getOffset()));
                }
            }
            
            // Set after the globals are added to the store.
            initialStore.setAtomicID(systemFragment.getAtomicID(initialStore));            
        }
            
        // Now populate the thread's local variables.
        
        // Everything up to this point constitutes globals.
        initialStore.firstLocalOffset = initialStore.getOffset();

        // Grab the currently first unused lvalue.
        initialStore.firstLocalLValue = initialStore.getSize();

        // Now iterate over all system vars of the presently running thread.
        StateVarVector threadVars = system.getTransSystem().
            getLocalStateVars(birThread);
        for (int i = 0; i < threadVars.size(); i++) {
            StateVar currentThreadVar = threadVars.elementAt(i);
            
            // Add all thread locals to the store.
            initialStore.addStateVar(currentThreadVar);
        }      
        
        return initialStore;
	}
   

    /**
	 * Returns the last store it corresponds to, or returns an identical store
     * with an appropriately set seqFragment (i.e., answers the question,
     * was this store previously provided, or not?).
	 */
    protected static ThreadStore getStore(ThreadStore inStore) {
        int inID;
        SystemFragment systemFragment = inStore.getThreadFragment().getSystemFragment();
        
        // Careful with the inStore's tfgNode, since we might use it by
        // accident!
        
        ThreadStore outStore = systemFragment.getCurrentThreadStore(inStore);
        
        FlaversTrans.trace("inStore: " + inStore.toBriefString());
        if (outStore == null) {
            
            // IDs come from the registry count before the add, so they run 0, 1, 2, ... in
            // registration order.
            inID = systemFragment.numberOfCurrentThreadStores();
            inStore.setID(inID);
    		systemFragment.addCurrentThreadStore(inStore);

            // The store is new.
            inStore.isNew = true;
            
            // Create the node corresponding to this new store.
            inStore.createTfgNode();
            
            outStore = inStore;
            FlaversTrans.trace("New store: " + outStore.toBriefString());
        } else {
            
            // Copy over the seq fragment.
            outStore.isNew = false;
            outStore.setSeqFragment(inStore.getSeqFragment());
            FlaversTrans.trace("Old store: " + outStore.toBriefString());
        }
            
        return outStore;
    }

}
