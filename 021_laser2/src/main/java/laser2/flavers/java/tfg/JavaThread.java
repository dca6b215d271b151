package laser2.flavers.java.tfg;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import laser2.flavers.abstracttfg.AbstractTask;
import laser2.flavers.abstracttfg.AbstractTfg;
import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.flavers.abstracttfg.TfgNodeComparator;
import laser2.flavers.java.cc.AbstractCCSpec;
import laser2.graph.tfg.TfgInterface;
import laser2.graph.tfg.Variable;
import laser2.util.DotGraphHelper;
import laser2.util.VisualizableException;

/**
 *
 *
 * Name: JavaThread
 *
 *
 * Purpose: To represent a Java Thread.
 *
 *
 * Structure: There is a mandatory list of variables inlined into this
 *            JavaThread (possibly empty).  These may be global variables
 *            or variables local to this thread; a global variable may be
 *            inlined into only one thread of the Tfg.
 *            There is also a mandatory list of concurrency control specs local
 *            to this JavaThread (possibly empty).
 *
 *
 * Generalization: AbstractTask
 *
 *
 * Aggregation:
 *
 **/
public class JavaThread extends AbstractTask {

    private static final long serialVersionUID = -5037887896934747483L;

    protected final static String TYPE = "Thread";

    /**
     * main_
     *
     * The true iff this thread is the main thread.
     */
    private boolean main_;

    /**
     * inlinedLocalVariables ...
     *
     * The inlined variables for this thread. These can be global or local (to
     * thread) variables.
     */
    private List inlinedLocalVariables_;

    /**
     * A list of the concurrency control specs local to this thread.
     */
    private List localCCSpecs_;

    /**
     * atomicBlocks_ ...
     *
     * The Set of atomic blocks for this thread.
     */
    private Set atomicBlocks_;

    /**
     * A new thread starts with no inlined variables, no local CC specs and no atomic blocks; only
     * the main flag comes from the caller.
     */
    protected JavaThread(String name, int ID, boolean main, TfgInterface tfg)
        {
      
        super(name, ID, tfg);

	main_ = main;
        inlinedLocalVariables_ = new ArrayList();
	localCCSpecs_ = new ArrayList();
        atomicBlocks_ = new LinkedHashSet();
    }

    protected String getType() {
      return TYPE;
    }


    public boolean getMain()
        {
        return(main_);
    }

    protected void setMain(boolean main)
        {
        main_ = main;

        return;
    }

    /**
     * @param localVariable ...
     * @throws AbstractTfgException ...
     */
    public void addInlinedLocalVariable(Variable localVariable)
            throws AbstractTfgException
    {
        // A global variable may be inlined into only one thread of the Tfg. Every task is cast to
        // JavaThread, so the Tfg must hold only JavaThreads.
        if (localVariable.isGlobal())
        {
            //First, make sure no other threads' lists contain
            //the variable.

            Enumeration threadsEnum = getTfg().getTasks();

            JavaThread currentThread;

            while (threadsEnum.hasMoreElements())
            {
                currentThread = (JavaThread)threadsEnum.nextElement();

                // This thread is skipped, so adding the same global variable to this thread again
                // is not rejected by this check.
                if (currentThread != this)
                {
                    if (currentThread.getInlinedLocalVariables().contains(localVariable))
                    {
                        throw new AbstractTfgException(
                        "Global variable, " + localVariable.getName() +
                        ", is already contained within " + currentThread.getType()
                        + ", " + currentThread.getName() + ".");
                    }
                } //end if
            } // end while


            //If not, add it to Tfg list of variables.
            ((JavaTfg)getTfg()).addVariable(localVariable);
        }

        else //Local
        {
            // A local variable must name this thread as its task, compared by name rather than by
            // identity.
            if (!localVariable.getTaskName().equals(getName()))
            {
                throw new AbstractTfgException(
                "Local variable, " + localVariable.getName() +
                ", is not contained within " + getType() + ", "
                + getName() + ".");
            }
            ((JavaTfg)getTfg()).addVariable(localVariable);


        }

        // The variable is registered with the Tfg first, so if that call throws, this thread's
        // list is left unchanged.
        inlinedLocalVariables_.add(localVariable);

        return;
    }



    /**
     * @return List
     */
    public List getInlinedLocalVariables()
    {
        // A copy is returned, so callers cannot change this thread's list through it.
        return(new ArrayList(inlinedLocalVariables_));
    }



    /**
     * @param ccSpec ...
     * @throws AbstractTfgException ...
     */
    public void addLocalCCSpec(AbstractCCSpec ccSpec)
        throws AbstractTfgException
    {
        // The spec must be local and must name this thread as its declaring thread. It is
        // registered with the Tfg before it is added to the local list.
        if (!ccSpec.isLocal()) {
          throw new AbstractTfgException(
                  "AbstractCCSpec, " + ccSpec.getName() + ", is not local.");
        }


	if (!ccSpec.getDeclaringThreadName().equals(getName()))
	{

	    throw new AbstractTfgException("AbstractCCSpec, " + ccSpec.getName() + ", " +
					   "is not contained within " + getType()
					   + ", " + getName());
        }
        ((JavaTfg)getTfg()).addCCSpec(ccSpec);

	localCCSpecs_.add(ccSpec);

	return;
    }

    /**
     * @return List
     */
    public List getLocalCCSpecs()
        {
        return(new ArrayList(localCCSpecs_));
    }

    /**
     * Removes ccSpec from the local list.  Also removes it from
     * Tfg list of CC specs.
     */
    public void removeLocalCCSpec(AbstractCCSpec ccSpec)
        throws AbstractTfgException
    {
      if (!ccSpec.isLocal())
      {
	throw new AbstractTfgException("AbstractCCSpec, " +
				       ccSpec.getName() + ", is not local.");
      }

      // Removal checks the declaring thread by identity, while addLocalCCSpec checks it by name.
      if (ccSpec.getDeclaringThread() != this)
      {
	throw new AbstractTfgException("AbstractCCSpec, " +
				       ccSpec.getName() + ", is not contained " +
				       "within " + getType() + ", " +
				       getName());
      }
      ((JavaTfg)getTfg()).removeCCSpec(ccSpec);

      localCCSpecs_.remove(ccSpec);

      return;
    }



    /**
     * addAtomicBlock ...
     *
     * Adds an atomic block to this thread.
     *
     * @return none
     */
    protected void addAtomicBlock(AtomicBlock atomicBlock)
        {
            JavaTfg tfg = (JavaTfg)getTfg();

	    // A LinkedHashSet keeps insertion order and ignores a block that is already present.
	    atomicBlocks_.add(atomicBlock);
	    tfg.addAtomicBlock(atomicBlock);
        }


    /**
     * removeAtomicBlock ...
     *
     * Removes an atomic block from this thread.
     *
     * @return none
     */
    public void removeAtomicBlock(AtomicBlock atomicBlock)
        {
            // A block that belongs to another thread is ignored without an error. The block is
            // destroyed before it is removed from this thread and from the Tfg.
            if (atomicBlock.getThread() == this) {
                JavaTfg tfg = (JavaTfg)getTfg();

                atomicBlock.destroy();

	        atomicBlocks_.remove(atomicBlock);
	        tfg.removeAtomicBlock(atomicBlock);
            }
        }





    /**
     * getAtomicBlocks ...
     *
     * Retrieves the set of atomic blocks in this Java thread.
     *
     * @return A copy of the set of atomic blocks.
     */
    public Set getAtomicBlocks()
    {
    	return(new LinkedHashSet(atomicBlocks_));
    }

    public SortedSet getLocalNodes() {
        // Nodes are ordered by TfgNodeComparator; nodes that compare equal collapse into one
        // entry.
        SortedSet localNodes = new TreeSet(new TfgNodeComparator());
        localNodes.addAll(internalGetAllNodes());
        
        return localNodes;
    }

    /**
     * Copies this thread, with its inlined variables and local CC specs,
     * into newTfg.
     */
    protected AbstractTask copy(AbstractTfg newTfg)
        throws AbstractTfgException {
        JavaTfg newJavaTfg = (JavaTfg)newTfg;
        
        // The superclass creates the new thread in newTfg. Main status is then set on the new Tfg,
        // not copied as a field.
        JavaThread newJavaThread = (JavaThread)super.copy(newTfg);
        
        //Set main
        if (this.getMain()) {
          newJavaTfg.setMain(newJavaThread);
        }
        
        //Copy inlined local variables
        Iterator inlinedLocalVarsItr = this.getInlinedLocalVariables().iterator();
        
        while (inlinedLocalVarsItr.hasNext()) {
          Variable oldInlinedLocalVar = (Variable)inlinedLocalVarsItr.next();

          //Note that global variables will also be copied.
          Variable newInlinedLocalVar = (Variable)oldInlinedLocalVar.clone();
          // Going through addInlinedLocalVariable reruns the global and local checks on the clone
          // and registers it with the new Tfg.
          newJavaThread.addInlinedLocalVariable(newInlinedLocalVar);
        }
        
        //Copy local CC specs
        Iterator localCCSpecsItr = this.getLocalCCSpecs().iterator();
        
        while (localCCSpecsItr.hasNext()) {
          AbstractCCSpec oldLocalCCSpec =
	      (AbstractCCSpec)localCCSpecsItr.next();
          AbstractCCSpec newLocalCCSpec =
	      (AbstractCCSpec)oldLocalCCSpec.clone();
          // addLocalCCSpec likewise checks the clone and registers it with the new Tfg.
          newJavaThread.addLocalCCSpec(newLocalCCSpec);
        }
        
        return newJavaThread;
    } //end copy
    
    /**
     * @return The ".dot" subgraph attributes of this thread, including
     *     the main flag, inlined variables and local CC specs.
     */
    protected String getDotSubgraphAttributes() throws VisualizableException {
      String indent = "    ";
      
      // Each added attribute is prefixed with a four-space indent.
      StringBuffer toReturn = new StringBuffer(super.getDotSubgraphAttributes());
      
      if (getMain()) {
        toReturn.append(indent + 
                        DotGraphHelper.toOuterDotAttribute("main", "true"));
      } //fi
      
      Iterator inlinedLocalVarsItr = this.getInlinedLocalVariables().iterator();
      Variable currentInlinedLocalVar;
      
      while (inlinedLocalVarsItr.hasNext()) {
        currentInlinedLocalVar = (Variable)inlinedLocalVarsItr.next();
        
        // The variable spec is wrapped in double quotes so it forms a single dot attribute value.
        toReturn.append(indent + 
                        DotGraphHelper.toOuterDotAttribute("inlined_variable",
                                                           "\"" + currentInlinedLocalVar.toSpec() + "\""));
      } //elihw
      
      Iterator ccSpecsItr = this.getLocalCCSpecs().iterator();
      AbstractCCSpec currentCCSpec;
      
      while (ccSpecsItr.hasNext()) {
        currentCCSpec = (AbstractCCSpec)ccSpecsItr.next();
        

        toReturn.append(indent +
                        DotGraphHelper.toOuterDotAttribute(currentCCSpec.toDot()));
      }
      
      // The substring covers the whole buffer and returns it as a String.
      return toReturn.substring(0, toReturn.length());
    } //end getDotSubgraphAttributes

} //end JavaThread
