package laser2.flavers.java.bext.analyses;

import edu.ellavo.cis.bandera.bir.BirThread;
import edu.ellavo.cis.bandera.bir.StateVar;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import laser2.flavers.java.bext.Bext;

/**
 * Contains information about StateVar{} I{wrt} a given BIR transition system.  A 
 * StateVarInfoTable{} is composed of StateVarInfo{} objects, which are 
 * actually I{information objects} for one StateVar{}.  StateVarInfoTable{}
 * enables the mapping {String key of var} -> StateVarInfo.
 * 
 */
public class StateVarInfoTable {
  // All the member variables
  //
  /** The Bext transition system */ 
  private Bext system_;
  /** A map from var key String to var I{StateVarInfo}. */
  private Map varInfo_;
  
  public StateVarInfoTable(Bext system) {
    system_ = system;
    varInfo_ = new LinkedHashMap();
  }
  
  public Bext getSystem() {
    return system_;
  }
  
  /**
   * Records that thread references var.
   */
  void addVarInfo(StateVar var, BirThread thread) {
    StateVarInfo varInfo = createOrFindVarInfo(var.getName());
    varInfo.addThread(thread);
  }
  
  /**
   * Looks up by name first so each var gets one StateVarInfo; later calls return the same object
   * and add to its thread set.
   */
  StateVarInfo createOrFindVarInfo(String varName) {
    StateVarInfo varInfo = getVarInfo(varName);
    if ( varInfo == null ) {
      // A name the transition system does not declare is rejected with IllegalArgumentException
      // rather than creating an entry for an unknown var.
      StateVar var = system_.getTransSystem().getVarOfKey(varName);
      if ( var == null ) {
        throw new IllegalArgumentException(
          new StringBuilder("StateVar, ")
          .append(varName)
          .append(", is not declared in system, ")
          .append(system_.getName())
          .append(".")
          .toString());
      }
      varInfo = new StateVarInfo(var);
      // Stored under the declared var's name, which is the key getVarInfo and getVarNames use.
      varInfo_.put(var.getName(), varInfo);
    }
    
    return varInfo;
  }  
  
  public StateVarInfo getVarInfo(StateVar var) {
    return getVarInfo(var.getName());
  }
  
  /**
   * Returns null for a name no thread has referenced yet, since entries are created only through
   * createOrFindVarInfo.
   */
  public StateVarInfo getVarInfo(String varName) {
    // XXX: varName non null check, varName is in system test
    return (StateVarInfo) varInfo_.get(varName);
  }
  
  /**
   * Read-only view in first-insertion order; it reflects entries added after the call.
   */
  public Set getVarNames() {
    return Collections.unmodifiableSet(varInfo_.keySet());
  }  
  
  public String toString() {
    return new StringBuilder()
      .append("MapFromVarNameToVarInfo: ")
      .append(varInfo_)
      .toString();
  }

}
