package laser2.flavers.java.tfg.analysis;

import java.io.Serializable;
import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

import laser2.flavers.abstracttfg.TfgNodeComparator;
import laser2.flavers.java.tfg.LocalNode;

/**
 * Stores, at the lock level, all the MUST, MAY and NOT relationships of a
 * Critical Region and the LocalNodes of its WAITWAITING and WAITINGUNWAIT
 * relationships.
 * @specfield must_ : SortedSet<TfgNode>; // Nodes that must happen in this CR
 * @specfield may_ : SortedSet<TfgNode>; // Nodes that may happen in this CR
 * @specfield not_ : SortedSet<TfgNode>; // Nodes that must not happen in this CR
 * @specfield waitWaiting_ : SortedSet<TfgNode>; // WAIT or WAITING nodes in CR
 * @specfield waitingUnwait_ : SortedSet<TfgNode>; // UNWAIT nodes in CR
 */
public class CriticalRegionInfoLockLevel implements Serializable {
   
   /**
    * This is a fixed serialVersionUID. Changing it breaks the reading of previously serialized
    * instances.
    */
   private static final long serialVersionUID = 3691040967398273847L;
    
   /**
    * Nodes that must be executed in a given critical region (CR).
    */
   private SortedSet must_;
   
   /**
    * Nodes that may be executed in a given critical region (CR).
    */
   private SortedSet may_;
   
   /**
    * Nodes that must not be executed in a given critical region (CR).
    */
   private SortedSet not_;
   
   /**
    * Nodes of the atomic blocks of WAIT or WAITING lock nodes of this
    * critical region.
    */
   private SortedSet waitWaiting_;
   
   /**
    * Nodes of the atomic blocks of UNWAIT lock nodes of this critical region.
    */
   private SortedSet waitingUnwait_;  
   
   /**
    * Creates empty sets for all relationships.
    */
   protected CriticalRegionInfoLockLevel() {
      // Every set uses TfgNodeComparator, so it decides both the order and which nodes count as
      // duplicates. Adding a node that is already present leaves the set unchanged.
      must_ = new TreeSet(new TfgNodeComparator());
      may_ = new TreeSet(new TfgNodeComparator());
      not_ = new TreeSet(new TfgNodeComparator());
      waitWaiting_ = new TreeSet(new TfgNodeComparator());
      waitingUnwait_ = new TreeSet(new TfgNodeComparator());
   }
   
   /**
    * Adds the given node to the MUST relationships of this Critical Region.
    */
   protected void addMUST(LocalNode localNode) {
      must_.add(localNode);
   }
      
   /**
    * Adds the given node to the MAY relationships of this Critical Region.
    */
   protected void addMAY(LocalNode localNode) {
      may_.add(localNode);
   }
   
   /**
    * Adds the given node to the NOT relationships of this Critical Region.
    */
   protected void addNOT(LocalNode localNode) {
      not_.add(localNode);
   }
   
   /**
    * Adds the given node to the WAITWAITING relationships of this Critical
    * Region.
    */
   protected void addWAITWAITING(LocalNode localNode) {
      waitWaiting_.add(localNode);
   }
  
   /**
    * Adds the given node to the WAITINGUNWAIT relationships of this Critical
    * Region.
    */
   protected void addWAITINGUNWAIT(LocalNode localNode) {
      waitingUnwait_.add(localNode);
   }
   
   /**
    * Retrieve the SortedSet<LocalNode> that has all MUST relations with our
    * owning Critical Region.
    * @return SortedSet<LocalNode> which has these properties.
    */
   protected SortedSet getMUST() {
      // Before freeze() this returns the live modifiable set, and writes to it bypass addMUST.
      // After freeze() it returns a read-only view.
      return must_;
   }
   
   /**
    * Retrieve the SortedSet<LocalNode> that has all MAY relations with our
    * owning Critical Region.
    * @return SortedSet<LocalNode> which has these properties.
    */
   protected SortedSet getMAY() {
      return may_;
   }
   
   /**
    * Retrieve the SortedSet<LocalNode> that has all NOT relations with our
    * owning Critical Region.
    * @return SortedSet<LocalNode> which has these properties.
    */
   protected SortedSet getNOT() {
      return not_;
   }
   
   /**
    * Retrieve the SortedSet<LocalNode> that has all WAITWAITING relations
    * with our owning Critical Region.
    * @return SortedSet<LocalNode> which has these properties.
    */
   protected SortedSet getWAITWAITING() {
      return waitWaiting_;
   }
   
   /**
    * Retrieve the SortedSet<LocalNode> that has all WAITINGUNWAIT relations
    * with our owning Critical Region.
    * @return SortedSet<LocalNode> which has these properties.
    */
   protected SortedSet getWAITINGUNWAIT() {
      return waitingUnwait_;
   }
   
   /**
    * All sets are now made unmodifiable forcing this object to be read-only
    * from here on out.
    */
   protected void freeze() {
      // Each field is replaced by a read-only view of itself. Later add calls throw
      // UnsupportedOperationException. If freeze() is called twice, the second call only wraps the
      // views again.
      must_ = Collections.unmodifiableSortedSet(must_);
      may_ = Collections.unmodifiableSortedSet(may_);
      not_ = Collections.unmodifiableSortedSet(not_);
      waitWaiting_ = Collections.unmodifiableSortedSet(waitWaiting_);
      waitingUnwait_ = Collections.unmodifiableSortedSet(waitingUnwait_);
   }
    
   /**
    * The default toString() method, describes the LocalNodes of every
    * relationship with our owning Critical Region.
    * @return String format of this Object.
    */
   @Override
   public String toString() {
      return "with MUST " + getMUST() + ", with MAY " +
                        getMAY() + ", with NOT " + getNOT() + 
                        ", with WAITWAITING " + getWAITWAITING() +
                        ", with WAITINGUNWAIT " + getWAITINGUNWAIT();
   }
}
