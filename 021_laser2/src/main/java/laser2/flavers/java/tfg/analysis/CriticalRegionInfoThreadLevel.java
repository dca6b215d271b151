package laser2.flavers.java.tfg.analysis;

import java.io.Serializable;
import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

import laser2.flavers.abstracttfg.TfgNodeComparator;
import laser2.flavers.java.tfg.LocalNode;

/**
 * Stores, for a single thread, the LocalNodes related to a Critical Region by
 * MUST, MAY, NOT, WAITWAITING and WAITINGUNWAIT relationships.
 * @specfield threadName_ : String; // Thread to which this info is associated
 * @specfield must_ : SortedSet<LocalNode>; // Nodes that must happen in this CR
 * @specfield may_ : SortedSet<LocalNode>; // Nodes that may happen in this CR
 * @specfield not_ : SortedSet<LocalNode>; // Nodes that must not happen in this CR
 * @specfield waitWaiting_ : SortedSet<LocalNode>; // WAIT, WAITING relationship
 * @specfield waitingUnwait_ : SortedSet<LocalNode>; // UNWAIT relationship
 */
public class CriticalRegionInfoThreadLevel implements Serializable {
   
   /**
    * This is a fixed serialVersionUID. Changing it breaks the reading of previously serialized
    * instances.
    */
   private static final long serialVersionUID = 4051048549355631416L;

   /**
    * The name of the thread to which this information is related.
    */
   private String threadName_;
    
   /**
    * LocalNodes of the thread that must appear in this Critical Region.
    */
   private SortedSet must_;

   /**
    * LocalNodes of the thread that may appear in this Critical Region.
    */
   private SortedSet may_;

   /**
    * LocalNodes of the thread that must not appear in this Critical Region.
    */
   private SortedSet not_;

   /**
    * LocalNodes of the thread in the atomic blocks of WAIT or WAITING lock
    * nodes of this Critical Region.
    */
   private SortedSet waitWaiting_;   
   
   /**
    * LocalNodes of the thread in the atomic blocks of UNWAIT lock nodes of
    * this Critical Region.
    */
   private SortedSet waitingUnwait_;
   
   /**
    * Stores the thread name and creates empty sets for all relationships.
    */
   protected CriticalRegionInfoThreadLevel(String threadName) {
      // The thread name is the only link to the thread. No JavaThread reference is kept, and the
      // name is what CriticalRegion uses as its map key.
      threadName_ = threadName;
      // Every set uses TfgNodeComparator, which decides both the order and which nodes count as
      // duplicates. A node added twice is stored once.
      must_ = new TreeSet(new TfgNodeComparator());
      may_ = new TreeSet(new TfgNodeComparator());
      not_ = new TreeSet(new TfgNodeComparator());
      waitWaiting_ = new TreeSet(new TfgNodeComparator());
      waitingUnwait_ = new TreeSet(new TfgNodeComparator());
   }
   
   /**
    * Retrieve the name of the thread to which this info is associated.
    * @return String stored as the thread name.
    */
   protected String getThreadName() {
      return threadName_;
   }
   
   /**
    * Adds the given node to the MUST relationships of this thread.
    */
   protected void addMUST(LocalNode localNode) {
      // No check is made here that the node belongs to threadName_. CriticalRegion routes each
      // node to this object by the name of the node's own task.
      must_.add(localNode);
   }
      
   /**
    * Adds the given node to the MAY relationships of this thread.
    */
   protected void addMAY(LocalNode localNode) {
      may_.add(localNode);
   }
   
   /**
    * Adds the given node to the NOT relationships of this thread.
    */
   protected void addNOT(LocalNode localNode) {
      not_.add(localNode);
   }
   
   /**
    * Adds the given node to the WAITWAITING relationships of this thread.
    */
   protected void addWAITWAITING(LocalNode localNode) {
      waitWaiting_.add(localNode);
   }
  
   /**
    * Adds the given node to the WAITINGUNWAIT relationships of this thread.
    */
   protected void addWAITINGUNWAIT(LocalNode localNode) {
      waitingUnwait_.add(localNode);
   }
   
   /**
    * Retrieve the SortedSet<LocalNode> stored for our thread that has all MUST
    * relations with our owning Critical Region.
    * @return SortedSet<LocalNode> which has these properties.
    */
   protected SortedSet getMUST() {
      // Before freeze() this returns the live modifiable set, so a caller's writes go straight
      // into it. After freeze() it returns a read-only view.
      return must_;
   }
   
   /**
    * Retrieve the SortedSet<LocalNode> stored for our thread that has all
    * MAY relations with our owning Critical Region.
    * @return SortedSet<LocalNode> which has these properties.
    */
   protected SortedSet getMAY() {
      return may_;
   }
   
   /**
    * Retrieve the SortedSet<LocalNode> stored for our thread that has all
    * NOT relations with our owning Critical Region.
    * @return SortedSet<LocalNode> which has these properties.
    */
   protected SortedSet getNOT() {
      return not_;
   }
   
   /**
    * Retrieve the SortedSet<LocalNode> stored for our thread that has all
    * WAITWAITING relations with our owning Critical Region.
    * @return SortedSet<LocalNode> which has these properties.
    */
   protected SortedSet getWAITWAITING() {
      return waitWaiting_;
   }
   
   /**
    * Retrieve the SortedSet<LocalNode> stored for our thread that has all
    * WAITINGUNWAIT relations with our owning Critical Region.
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
      // After this point every add method throws UnsupportedOperationException.
      // CriticalRegion.freeze() calls this before it locks its own map.
      must_ = Collections.unmodifiableSortedSet(must_);
      may_ = Collections.unmodifiableSortedSet(may_);
      not_ = Collections.unmodifiableSortedSet(not_);
      waitWaiting_ = Collections.unmodifiableSortedSet(waitWaiting_);
      waitingUnwait_ = Collections.unmodifiableSortedSet(waitingUnwait_);
   }
    
   /**
    * The default toString() method, describes the LocalNodes of every
    * relationship of our owning thread with our Critical Region.
    * @return String format of this Object.
    */
   @Override
   public String toString() {
      // Each part starts with a space because CriticalRegion.toString places this text right after
      // the thread name inside its map.
      return " with MUST by thread " + getMUST() + ", with MAY by thread " +
                        getMAY() + ", with NOT by thread " + getNOT() +
                        ", with WAITWAITING by thread " + getWAITWAITING() +
                        ", with WAITINGUNWAIT by thread " + getWAITINGUNWAIT();
   }
}
