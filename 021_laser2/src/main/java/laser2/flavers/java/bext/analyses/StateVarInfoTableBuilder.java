package laser2.flavers.java.bext.analyses;

import edu.ellavo.cis.bandera.bir.Action;
import edu.ellavo.cis.bandera.bir.ActionVector;
import edu.ellavo.cis.bandera.bir.AssignAction;
import edu.ellavo.cis.bandera.bir.BirThread;
import edu.ellavo.cis.bandera.bir.LocVector;
import edu.ellavo.cis.bandera.bir.Location;
import edu.ellavo.cis.bandera.bir.LockAction;
import edu.ellavo.cis.bandera.bir.PrintAction;
import edu.ellavo.cis.bandera.bir.StateVar;
import edu.ellavo.cis.bandera.bir.StateVarVector;
import edu.ellavo.cis.bandera.bir.ThreadAction;
import edu.ellavo.cis.bandera.bir.ThreadVector;
import edu.ellavo.cis.bandera.bir.TransVector;
import edu.ellavo.cis.bandera.bir.Transformation;

import java.util.Iterator;

import laser2.flavers.java.bext.AbstractBextExprSwitch;
import laser2.flavers.java.bext.Bext;
import laser2.flavers.java.bext.ExprGetUsed;

/**
 * Builds a StateVarInfoTable for a Bext system by recording, for every
 * StateVar used in the actions of each thread, that the thread uses it.
 */
public class StateVarInfoTableBuilder extends AbstractBextExprSwitch {
  // All the member variables
  //
  /** A temporary, internal ExprGetUsed */
  private ExprGetUsed exprGetUsed_ = new ExprGetUsed();
  /** The system being built a StateVarInfoTable for */
  private Bext system_;
  /** The current StateVarInfoTable being built */
  private StateVarInfoTable varInfoTable_;
  /** The thread currently being analyzed for StateVar info */
  private BirThread currentThread_;
  
  /**
   * Generates a StateVarInfoTable for the Bext system,
   * mapping String var key to L{StateVarInfo} objects.
   * 
   * @param system
   * @return the StateVarInfoTable for system
   */
  public synchronized StateVarInfoTable build(Bext system) {
    // Initialize the member stuff
    system_ = system;
    // A fresh table per call, so repeated builds on one builder never share entries; build is
    // synchronized because these members hold per-call state.
    varInfoTable_ = new StateVarInfoTable(system_);
    currentThread_ = null;
    
    // Iterate through threads
    ThreadVector threadsVector = system_.getBirThreads();
    for ( int i = 0; i < threadsVector.size(); i++ ) {
      // Must be set before any action of this thread is applied, since the case methods record
      // against currentThread_.
      currentThread_ = threadsVector.elementAt(i);
      // Locations
      LocVector locsVector = currentThread_.getLocations();
      for ( int j = 0; j < locsVector.size(); j++ ) {
        Location currentLoc = locsVector.elementAt(j);
        // Transformations
        TransVector transVector = currentLoc.getOutTrans();
        for ( int k = 0; k < transVector.size(); k++ ) {
          Transformation currentTrans = transVector.elementAt(k);
          // Actions
          ActionVector actionsVector = currentTrans.getActions();
          for ( int l = 0; l < actionsVector.size(); l++ ) {
            Action currentAction = actionsVector.elementAt(l);
            // Dispatches to the matching case method below
            currentAction.apply(this);
          }
        }
      }
    }
    
    // De-initialize the member stuff
    StateVarInfoTable varInfoTable = varInfoTable_;
    // Cleared so the builder holds no reference to the finished system or table between calls, and
    // the helper build fails fast if called outside a build.
    system_ = null;
    varInfoTable_ = null;
    currentThread_ = null;
    
    return varInfoTable;
  }
  
  /**
   * Copies the vars to the var info table, recording that the currentThread 
   * I{uses} each var.
   * 
   * @param varsVector
   */
  void build(StateVarVector varsVector) {
    // An empty vector records nothing; each var is recorded once per occurrence, and duplicates
    // are absorbed by the thread set.
    for ( int i = 0; i < varsVector.size(); i++ ) {
      StateVar currentVar = varsVector.elementAt(i);
      varInfoTable_.addVarInfo(currentVar, currentThread_);
    }
  }

  /**
   * Adds the StateVars I{used} by the lhs and rhs of the AssignAction
   * being acted upon.
   * 
   * @param assignAct
   */
  public void caseAssignAction(AssignAction assignAct) {
    // Add all the lhs vars used
    StateVarVector lhsVars = exprGetUsed_.getUsed(assignAct.getLhs());
    // Vars read inside the left-hand side, such as index or field expressions, count as uses too,
    // not just the assigned var.
    build(lhsVars);
    // Add all the rhs vars used:
    StateVarVector rhsVars = exprGetUsed_.getUsed(assignAct.getRhs());
    build(rhsVars);
  }
  
  /**
   * Adds the StateVars I{used} by the lock expression of the LockAction.
   * 
   * @param lockAct
   */
  public void caseLockAction(LockAction lockAct) {
    // The lock expression's vars count as uses of the thread performing the lock.
    StateVarVector lockExprVars = 
      exprGetUsed_.getUsed(lockAct.getLockExpr());
    build(lockExprVars);
  }
  
  /**
   * Print actions are ignored.
   * 
   * @param printAct
   */
  public void casePrintAction(PrintAction printAct) {
  }  
  
  /**
   * Thread actions are ignored.
   * 
   * @param threadAct
   */
  public void caseThreadAction(ThreadAction threadAct) {
  }
  
  /**
   * Expects exactly one argument, the persisted system file; any other count exits with status 1.
   */
  public static void main(String[] args) throws Exception {
    // Commence error checking of command line arguments
    if ( args.length != 1 ) {
      System.err.println("The BIR transition system must be specified!");
      System.exit(1);
    }
    
    // Create the system
    Bext system = (Bext) Bext.readPersistent(args[0]);
    System.out.println(new StringBuilder().append("System: ").append(system.getName()).toString());
    // Create the builder
    StateVarInfoTableBuilder builder = new StateVarInfoTableBuilder();
    // Generate the StateVarInfoTable
    StateVarInfoTable varInfoTable = builder.build(system);
    System.out.println(new StringBuilder().append("StateVarInfoTable: ").append(varInfoTable).toString());
    // Iterate through the system vars
    for ( Iterator varNamesItr = varInfoTable.getVarNames().iterator(); varNamesItr.hasNext(); ) {
      // Names come from the table, so only vars some thread uses are listed, and getVarInfo is
      // never null here.
      String currentVarName = (String) varNamesItr.next();
      StateVarInfo currentVarInfo = varInfoTable.getVarInfo(currentVarName);
      System.out.println(new StringBuilder().append("\tVar: ").append(currentVarInfo.getVar().getName()).toString());
      System.out.println(new StringBuilder().append("\t\tDeclaringThread: ").append(currentVarInfo.getVar().getThread()).toString());
      System.out.println(new StringBuilder().append("\t\tInitialValue: ").append(currentVarInfo.getVar().getInitVal()).toString());
      System.out.println(new StringBuilder().append("\t\tThreads: ").append(currentVarInfo.getThreads()).toString());
      System.out.println(new StringBuilder().append("\t\tIsGlobalLocal: ").append(currentVarInfo.isGlobalLocal()).toString());
    }
  }
}
