package laser2.flavers.java.tfg;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;

import laser2.flavers.abstracttfg.AbstractTfg;
import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.flavers.abstracttfg.MIPStrategyInterface;
import laser2.flavers.java.bext.Bext;
import laser2.flavers.java.cc.AbstractCCSpec;
import laser2.flavers.java.cc.CCException;
import laser2.flavers.java.mhp.JavaMhpBase;
import laser2.flavers.java.tfg.translator.FlaversTrans;
import laser2.flavers.java.util.JavaFEOptions;
import laser2.graph.GraphInterface;
import laser2.graph.GraphNodeInterface;
import laser2.graph.RefinementPolicy;
import laser2.graph.tfg.TaskInterface;
import laser2.graph.tfg.TfgException;
import laser2.graph.tfg.Variable;
import laser2.util.PersistenceException;
import laser2.util.VisualizableException;

public class JavaTfg extends AbstractTfg
{  
    private static final long serialVersionUID = -8808262855237322215L;

    private JavaThread mainThread;

    /* The map of AbstractCCSpec names, the values of which must be unique to
     * this Tfg.
     */
    private Map/*String, AbstractCCSpec*/ nameToCCSpec;

    /* The list of globally defined control condition specs. */
    private List/*AbstractCCSpec*/ globalCCSpecs;

    private Map/*String, Lock*/ nameToLock;
    
    /* The globally unique ID of the next atomic block to be created. */
    private int nextAtomicBlockID;
    
    /* The map of AtomicBlock names, the values of which must be unique to this Tfg.  */
    private Map/*String, AtomicBlock*/ nameToAtomicBlock;
    
    /* The map of AtomicBlock IDs, the values of which are unique to this Tfg.
     * It is updated by addAtomicBlock and removeAtomicBlock.
     */
    private Map/*Integer, AtomicBlock*/ IDToAtomicBlock;
    
    
    /* construction */

    private void init()
        throws AbstractTfgException
    {
        mainThread = null;

        nameToCCSpec = new LinkedHashMap();
        globalCCSpecs = new ArrayList();

        nameToLock = new LinkedHashMap();
        
        nextAtomicBlockID = 0;
        nameToAtomicBlock = new LinkedHashMap();
        IDToAtomicBlock = new LinkedHashMap();
        
        setMIPStrategy(null);
    }


    public JavaTfg()
        throws AbstractTfgException
    {
        super();

        init();
    }


    public JavaTfg(Bext system, JavaFEOptions config)
        throws AbstractTfgException
    {
        this();
        
        FlaversTrans translator = new FlaversTrans();
        translator.translate(system, this, config);
    }


    public GraphInterface createGraph()
        throws AbstractTfgException
    {
        return new JavaTfg();
    }


    public GraphNodeInterface createNode(int kind)
        throws AbstractTfgException
    {
        GraphNodeInterface newNode = null;

        switch (kind)
        {
            case JavaNodeKinds.INITIAL:
                if (getInitialNode() != null)
                    throw new AbstractTfgException("Initial node already exists!");
                newNode = new InitialNode(this);
                break;
            case JavaNodeKinds.FINAL:
                if (getFinalNode() != null)
                    throw new AbstractTfgException("Final node already exists!");
                newNode = new FinalNode(this);
                break;
            case JavaNodeKinds.LOCAL:
                newNode = new LocalNode(this);
                break;
            case JavaNodeKinds.LOCK:
                newNode = new LockNode(this);
                break;
            case JavaNodeKinds.THREAD:
                newNode = new ThreadNode(this);
                break;
            default:
                throw new AbstractTfgException("Unknown node kind: " + kind);
        }

        return newNode;
    }

    protected TaskInterface createTask(String threadname)
        throws AbstractTfgException
    {
        return new JavaThread(threadname, numberOfTasks(), false, this);
    }
    
    protected void addVariable(Variable variable)
        throws AbstractTfgException
    {
        super.addVariable(variable);
    }
    
    
    /* copying */

    public void copyGraphAttributes(AbstractTfg newTfg)
      throws TfgException
    {
      JavaTfg newJavaTfg = (JavaTfg) newTfg;

      super.copyGraphAttributes(newTfg);
        
      {
            /* Copy the locks declared in this Tfg to the newTfg.
             * Take care not to copy references to data structures within this Tfg.
             */
          Lock oldLock;
          Iterator locksItr = getLocks().iterator();
          while (locksItr.hasNext())
          {
              oldLock = (Lock) locksItr.next();
              newJavaTfg.createLock(oldLock.getName(), oldLock.getOwnerSet(), oldLock.getMaxReentrantCount(), oldLock.getNotificationSet(), oldLock.getWaitSet());
          }
      }
      
      {
              /* Copy the global control condition specs declared in this Tfg to the newTfg.
               * Take care not to copy references to data structures within this Tfg.
               */
            AbstractCCSpec oldGlobalCCSpec, newGlobalCCSpec;
            Iterator globalCCSpecsItr = getGlobalCCSpecs().iterator();
            while (globalCCSpecsItr.hasNext())
            {
                oldGlobalCCSpec = (AbstractCCSpec) globalCCSpecsItr.next();
                newGlobalCCSpec = (AbstractCCSpec) oldGlobalCCSpec.clone();
                
                newJavaTfg.addGlobalCCSpec(newGlobalCCSpec);
            }
        }
	}


    
    
    
    
    /* MIP support */
    
    /* NOTE - All MIP-related methods are essentially wrappers that access the actual
     * methods in AbstractTfg.
     */
     
    /**
     * Returns the refinement policy of this Tfg.
     */
    protected RefinementPolicy getRefinementPolicy()
    {
    	return super.getRefinementPolicy();
    }
    
    
    /**
     * MIPStrategies use this method to indicate that they have MIP-ed the edges.
     */
    protected void setDoneMIPEdges(boolean value)
    {
    	super.setDoneMIPEdges(value);
    }
    
    
    /**
     * @see AbstractTfg#setMIPStrategy(MIPStrategyInterface)
     */
    public void setMIPStrategy(MIPStrategyInterface algorithm)
    {
        if (algorithm == null)
        {
            algorithm = new JavaMhpBase();
        }

        super.setMIPStrategy(algorithm);
    }
    
    protected MIPStrategyInterface getMIPStrategy()
    {
      	return super.getMIPStrategy();
    }
    

    /* Export support. */

    protected String getDotGraphAttributes()
      throws VisualizableException
    {
        String toReturn = super.getDotGraphAttributes();
        
        // Add tfg-specific graph attributes.
        
        if (getMain() != null)
        {
            toReturn += "main_thread = " + "\"" + getMain().getName() +
            "\";\n";
        }
        
        {
            Lock currentLock;
            Iterator locksItr = getLocks().iterator();            
            while (locksItr.hasNext())
            {
                currentLock = (Lock) locksItr.next();
                toReturn += currentLock.toDot() + ";\n";
            }
        }
	   
        /*****************************************************************
         * Output the mappings of names to control condition specifiers. *
         *****************************************************************/
        AbstractCCSpec currentCCSpec;
        Iterator ccSpecsItr = getGlobalCCSpecs().iterator();
      
        while (ccSpecsItr.hasNext())
        {
            // collect the control specifier attributes for this one
            currentCCSpec = (AbstractCCSpec) ccSpecsItr.next();
            toReturn += currentCCSpec.toDot() + ";\n";
        }
        
        toReturn += "atomic_count = " + getAllAtomicBlocks().size() + ";\n";

        return toReturn;
    }

    
    /* Main or initial thread accessor methods. */
    
    public JavaThread getMain()
    {
        return mainThread;
    }
    
    public void setMain(JavaThread newMainThread)
        throws AbstractTfgException
    {
        if (newMainThread != null && newMainThread.getTfg() != this)
            throw new AbstractTfgException(
               "Thread, " + newMainThread + ", does not belong to " + 
                   "this Tfg, " + this);
        
        if (mainThread != null && mainThread != newMainThread)
            mainThread.setMain(false);
        
        mainThread = newMainThread;
        
        if (mainThread != null)
            mainThread.setMain(true);
    }

    
    // Variables
    
    /* Returns a list of the inlined local Variable objects declared in the threads of this Tfg. */
    public List/*Variable*/ getInlinedLocalVariables()
    {
        List/*Variable*/ inlinedLocalVariables = new ArrayList();
        
        Enumeration/*JavaThread*/ threadsEnum = getTasks();
        while (threadsEnum.hasMoreElements())
        {
            JavaThread currentThread = (JavaThread) threadsEnum.nextElement();
            inlinedLocalVariables.addAll(currentThread.getInlinedLocalVariables());
        }
        
        return inlinedLocalVariables;
    }

    /* Returns a list of the inlined Variable objects declared for this Tfg. */
    public List/*Variable*/ getInlinedVariables()
    {
        List/*Variable*/ inlinedVariables = new ArrayList();
        
        inlinedVariables.addAll(getInlinedLocalVariables());
        
        return inlinedVariables;
    }
    
    
    // CCSpecs
    
    /* Associates ccSpec with this Tfg, making it a named CCSpec */
    protected void addCCSpec(AbstractCCSpec ccSpec)
        throws AbstractTfgException {
        
        if (getCCSpec(ccSpec.getName()) != null) {
            throw new AbstractTfgException(
               "AbstractCCSpec with name, " + ccSpec.getName() + ", already exists within this Tfg, " +
               getName());
        }
        
        if (ccSpec.getTfg() != null) {
            throw new AbstractTfgException(
               "AbstractCCSpec with name, " + ccSpec.getName() + ", already contained within a Tfg, " +
               ccSpec.getTfg().getName());
        }
        
        // Try to resolve the CCSpec to this Tfg.
        
        try {
            ccSpec.resolve(this);
        } catch (CCException cce) {
            throw new AbstractTfgException(cce);
        }
        
        nameToCCSpec.put(ccSpec.getName(), ccSpec);
    }
    
    
    public AbstractCCSpec getCCSpec(String name) {
        
        return (AbstractCCSpec) nameToCCSpec.get(name);
    }
    
    /* Returns a list of named global and local control condition specifiers */
    public List/*AbstractCCSpec*/ getCCSpecs()
    {
        // Add the global ccspecs to the list.
        
        List ccSpecs = new ArrayList();
        ccSpecs.addAll(getGlobalCCSpecs());
        
        // Append the local ccspecs to the list.
        
        ccSpecs.addAll(getLocalCCSpecs());
        
        return ccSpecs;
    }
    
    
    /* Removes ccSpec as a named CCSpec from this Tfg.  ccSpec is then destroy()ed. */
    protected void removeCCSpec(AbstractCCSpec ccSpec)
        throws AbstractTfgException
    {
        if (ccSpec.getTfg() != this)
        {
            throw new AbstractTfgException(
               "AbstractCCSpec, " + ccSpec.getName() + ", is not contained within Tfg, " +
               getName());
        }
        
        nameToCCSpec.remove(ccSpec.getName());
        
        ccSpec.destroy();
    }
    
    
    // Local CCSpecs
    
    /* Returns a list of the named, local control condition specifiers associated with the
     * JavaThreads in this Java Tfg.
     */
    public List/*AbstractCCSpec*/ getLocalCCSpecs()
    {
    	List/*AbstractCCSpec*/ localCCSpecs = new ArrayList();
        
        Enumeration/*JavaThread*/ threadsEnum = getTasks();
        while (threadsEnum.hasMoreElements())
        {
            JavaThread currentThread = (JavaThread) threadsEnum.nextElement();
        
            localCCSpecs.addAll(currentThread.getLocalCCSpecs());
        }
        
        return localCCSpecs;
    }
    
    
    // Global CCSpecs
    
    /* Adds a global control condition specifier, ccSpec, to this Java Tfg */
    public void addGlobalCCSpec(AbstractCCSpec ccSpec)
        throws AbstractTfgException
    {
        if (ccSpec.isLocal())
            throw new AbstractTfgException(
                "AbstractCCSpec, " + ccSpec.getName() + ", is not global.");
            
        addCCSpec(ccSpec);
        globalCCSpecs.add(ccSpec);
    }
    
    
    public List/*AbstractCCSpec*/ getGlobalCCSpecs()
    {
        // Construct new copy to ensure no reference to internally-used list is returned
        return new ArrayList(globalCCSpecs);
    }
    
    
    /* Removes the global control condition specifier, ccSpec, from this Tfg */
    public void removeGlobalCCSpec(AbstractCCSpec ccSpec)
        throws AbstractTfgException
    {
        if (ccSpec.isLocal())
            throw new AbstractTfgException(
               "AbstractCCSpec, " + ccSpec.getName() + ", is not global.");
            
        if (ccSpec.getTfg() != this)
        {
            throw new AbstractTfgException(
               "AbstractCCSpec, " + ccSpec.getName() + ", is not contained within Tfg " +
               getName());
        }
            
        removeCCSpec(ccSpec);
        globalCCSpecs.remove(ccSpec);
    }
    
    
    // Lock management
    
    public Lock createLock(String name, SortedSet ownerSet, int maxReentrantCount, SortedSet notificationSet, SortedSet waitingSet)
        throws AbstractTfgException {
        
        Lock lock = getLock(name);
        
        if (lock != null)
            throw new AbstractTfgException(
               "Lock with name, " + name + ", already exists in Tfg with name, " +
               getName() + ".");
        
        lock = new Lock(this, nameToLock.size(), name, ownerSet, maxReentrantCount, notificationSet, waitingSet);
        nameToLock.put(name, lock);
        
        return lock;
    }
    
    
    public Lock getLock(String name) {
        
        return (Lock) nameToLock.get(name);
    }
    
    
    public Set/*Lock*/ getLocks()
    {
        return new LinkedHashSet(nameToLock.values());
    }
    
    /* Removes lock from this Tfg and destroys it. */
    public void removeLock(Lock lock)
        throws AbstractTfgException
    {
        if (lock.getTfg() != this)
        {
            throw new AbstractTfgException(
               "Lock with name, " + lock.getName() + ", does not belong to Tfg with name, " +
               getName() + ".");
        }
        
        lock.destroy();
        
        nameToLock.remove(lock.getName());
    }
    
    
    // Atomic Block Management
    
    /* returns the atomic block with the corresponding thread and name (and creates it
     * if necessary). */
    public AtomicBlock getAtomicBlock(JavaThread thread, String name) throws AbstractTfgException
    {
    	AtomicBlock atomicBlock = (AtomicBlock) nameToAtomicBlock.get(name);
    	
    	if (atomicBlock == null)
    	{
    		if (thread.getTfg() != this)
            {
                throw new AbstractTfgException(
                   "Tfg, " + getName() + ", does not contain thread, " + thread.getName());
            }
    		
			atomicBlock = new AtomicBlock(nextAtomicBlockID++, name, thread);
        }
		
		return atomicBlock;
    }
    
    
    public AtomicBlock getAtomicBlock(String name)
    {
        return (AtomicBlock) nameToAtomicBlock.get(name);
    }
    
    
    public AtomicBlock getAtomicBlock(int ID)
    {
        return (AtomicBlock) IDToAtomicBlock.get(new Integer(ID));
    }
    
    
    protected void addAtomicBlock(AtomicBlock atomicBlock)
    {
        nameToAtomicBlock.put(atomicBlock.getName(), atomicBlock);
        IDToAtomicBlock.put(new Integer(atomicBlock.getID()), atomicBlock);
    }
    
    
    protected void removeAtomicBlock(AtomicBlock atomicBlock)
    {
        nameToAtomicBlock.remove(atomicBlock.getName());
        IDToAtomicBlock.remove(new Integer(atomicBlock.getID()));
    }
    
    
    public Set/*AtomicBlock*/ getAllAtomicBlocks()
    {
        return new LinkedHashSet(nameToAtomicBlock.values());
    }
    
    
    
    /* Reads a saved JavaTfg and returns it.  If the object
     * saved is not a JavaTfg, a PersistenceException is thrown.
     */

    public static Object readPersistent(String filename)
        throws IOException, PersistenceException
    {
        BufferedInputStream in =
          new BufferedInputStream(new FileInputStream(filename));
        Object toReturn = null;
        try {
            toReturn = readPersistent(in);
        }
        finally {
            in.close();
        }

        return toReturn;
    }
    public static Object readPersistent(InputStream in)
        throws IOException, PersistenceException
    {
        ObjectInputStream objIn = new ObjectInputStream(in);
        Object toReturn = null;

        try {
            toReturn = objIn.readObject();
            if (!(toReturn instanceof JavaTfg))
              throw new PersistenceException("This is not a JavaTfg; it is a " +
                (toReturn == null ? "null" : toReturn.getClass().getName()) + ".");
        }
        catch (ClassNotFoundException e) {
            throw new PersistenceException(e);
        }

        return toReturn;
    }
}
