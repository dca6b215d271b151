package laser2.flavers.indexedfsa;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.Writer;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import laser2.util.Annotatable;
import laser2.util.Annotation;
import laser2.util.AnnotationTable;
import laser2.util.EmptyEnumeration;

/**
 Represents an individual node in an IndexedFsa.

 <p>A OutgoingTransitionTable is used to store all of the outgoing transitions,
 and an IncomingTransitionTable is used to store all of the incoming
 transitions.

 From the outgoing transition table stored in each node, we can quickly look
 up the next node based on an event number.

 From the incoming transition table, we can quickly look up all states that
 transition into this node on a particular event.
 */

public class IndexedFsaState implements Serializable, Comparable {
    private static final long serialVersionUID = 3834589894151319600L;

    /**
     Pointer back to my IndexedFsa.
     */
    private IndexedFsa myIndexedFsa;

    private boolean acceptState;

    /**
     The number assigned to this state.

     <p>This number is assigned by the IndexedFsa to which this IndexedFsaState belongs.
     */
    private int stateID;

    /**
     This is for user reference only.
     */
    private String stateLabel;

    /**
     AnnotationTable used to implement the Annotable interface.
     */
    private AnnotationTable annotations;

    /**
     A table to return outgoing transitions quickly from a particular state.
     This table is serialized separately, by writeObjectTransitions.
     @see #writeObjectTransitions
     */
    private transient OutgoingTransitionTable outgoingTransitions_;

    /**
     A table to return incoming transitions quickly from a particular state.
     It is not serialized; it is rebuilt from the outgoing tables when they are read back.
     @see #readObjectTransitions
     */
    private transient IncomingTransitionTable incomingTransitions_;

    /**
     A constructor that allocates the state's transition tables, assuming self-loop transitions where no other transition is explicitly specified.

     @param theIFsa The IndexedFsa to put this state in (IndexedFsaState's must have a non-null IndexedFsa).
     @throws IndexedFsaError If theIFsa is null.
     */
    protected IndexedFsaState(IndexedFsa theIFsa) throws IndexedFsaError {
        this(theIFsa, true);
    }

    /**
     A constructor that allocates the state's incoming and outgoing transition tables according to the argument given.

     @param theIFsa The IndexedFsa to put this state in (IndexedFsaState's must have a non-null IndexedFsa).
     @param SelfLoopDefault Whether to default to self-loop or crash transitions for the out(in)coming table.
     @throws IndexedFsaError If theIFsa is null.
     */

    protected IndexedFsaState(IndexedFsa theIFsa, boolean SelfLoopDefault) throws IndexedFsaError {
        if (theIFsa == null)
            throw new IndexedFsaError("theIFsa cannot be null");

        //Update myIndexedFsa.
        myIndexedFsa = theIFsa;

        //If the user doesn't declare further, I'm not an accept state
        acceptState = false;

        //Add myself to myIndexedFsa
        try {
            // The state is registered before its tables exist, so addState must not read
            // outgoingTransitions_ or incomingTransitions_ of the new state.
            myIndexedFsa.addState(this);
        } catch (IndexedFsaError e) {
            throw new laser2.util.InternalError("New IndexedFsaState, " + this + ", could not be added to IndexedFsa, "
                                                        + myIndexedFsa + ".", myIndexedFsa, e);
        }

        // Only a state whose ID is not 0 gets transition tables; the ID was assigned by addState
        // above, so this check must come after it. State 0 keeps both tables null, and the
        // isCrashState guards in the other methods are what keep those null tables from being
        // used.
        if (getID() != 0) {
            //Allocate myself an incoming transition table.
            incomingTransitions_ = new IncomingTransitionTable(this, SelfLoopDefault);

            //Set up my outgoing transition table with the default selfloop(or crash) transition.
            outgoingTransitions_ = new OutgoingTransitionTable(this, SelfLoopDefault);
        }
    }

    /**
     Adds an annotation to this particular IndexedFsaState.
     If the IndexedFsaState has not yet had any annotations added to it, an AnnotationTable is allocated.
     @param annotation The annotation to attach to the IndexedFsaState.
     @return the result of adding the annotation to the AnnotationTable.
     */
    public boolean addAnnotation(Annotation annotation) {
        if (annotations == null)
            annotations = new AnnotationTable();

        return annotations.addAnnotation(annotation);
    }

    /**
     Get all of the annotations of the given class, optionally including its subclasses.
     @param query the class of annotations to search for.
     @return all of the annotations requested.
     */
    public Enumeration getAnnotations(Class query, boolean subclasses) {
        Enumeration toReturn = null;

        if (annotations == null)
            toReturn = new EmptyEnumeration();
        else
            toReturn = annotations.getAnnotations(query, subclasses);

        return toReturn;
    }

    /**
     Get all of the Annotations associated with the given IndexedFsaState.
     @return all of the annotations associated with the IndexedFsaState.
     */
    public Enumeration getAllAnnotations() {
        Enumeration toReturn = null;

        if (annotations == null)
            toReturn = new EmptyEnumeration();
        else
            toReturn = annotations.getAllAnnotations();

        return toReturn;
    }

    /**
     @param annotation the annotation to delete.
     @return true if the annotation was removed, false otherwise.
     */
    public boolean removeAnnotation(Annotation annotation) {
        boolean removed = false;

        if (annotations != null)
            removed = annotations.removeAnnotation(annotation);

        return removed;
    }

    /**
     Removes annotations of the given class (and optionally its subclasses) from the IndexedFsaState.
     @param query the class of annotation to delete.
     */
    public void removeAnnotations(Class query, boolean subclasses) {
        if (annotations != null)
            annotations.removeAnnotations(query, subclasses);
    }

    /**
     Remove all annotations associated with this IndexedFsaState.
     */
    public void removeAllAnnotations() {
        if (annotations != null)
            annotations.removeAllAnnotations();
    }

    /**
     Defines a custom filter for each Annotation class when copying their annotations (or references to those annotations) to another Annotatable.

     @return an empty table; no filters are defined for IndexedFsaStates.
     */
    public Hashtable getFilters() {
        return new Hashtable();
    }

    /**
     Copy this Annotatable's annotations into container, according to filters.
     @param container the target annotatable to copy the annotations into.
     @param filters the filters to use.
     */
    public void copyInto(Annotatable container, Hashtable filters) {
        if (annotations != null)
            annotations.copyInto(container, filters);
    }

    /**
     * Set state's ID
     * @param toWhat
     */
    protected void setID(int toWhat) {
        stateID = toWhat;
    }

    /**
     * Get this state's ID
     * @return state's ID
     */
    public int getID() {
        return stateID;
    }

    /**
     * Set the state as an accept state
     * @param toWhat
     */
    public void setAcceptState(boolean toWhat) {
        acceptState = toWhat;
        //Make the IndexedFsa's accept cache invalid.
        getIndexedFsa().invalidateAcceptCache();
    }

    /**
     * Find if this state is an accept state
     * @return true if it is an accept state
     */
    public boolean isAcceptState() {
        return acceptState;
    }

    /**
     * Checks if it is a start state
     * @return true if it is a start state
     */
    public boolean isStartState() {
        if (this == myIndexedFsa.getStartState())
            return true;
        else
            return false;
    }

    /**
     * Checks if it is a crash state
     * @return true if it is a crash state
     */
    public boolean isCrashState() {
        if (this == myIndexedFsa.getCrashState())
            return true;
        else
            return false;
    }

    /**
     Set the specified next state for an event in this node.

     <VAR name=event>The event represented by this next state.</VAR>

     <VAR name=nextState>The next state that this node will go to on the given event.  This state must belong to the same IndexedFsa.</VAR>

     @throws IndexedFsaError if this is the crash state, nextState is null or belongs to another IndexedFsa.
     */
    public void setTransition(int event, IndexedFsaState nextState) throws IndexedFsaError {
        if (this.isCrashState())
            throw new IndexedFsaError("setTransition not supported on the crash state.");

        if (nextState == null)
            throw new IndexedFsaError("nextState cannot be null in " + "setTransition");

        if (getIndexedFsa() != nextState.getIndexedFsa())
            throw new IndexedFsaError("Attempt to make a transition between 2 " + "IndexedFsaStates in different " + "IndexedFsas.");

        // The old next state is read before the outgoing table is overwritten, so the reverse link
        // can still be dropped from it. Reordering these three steps would leave a stale entry in
        // some incoming table.
        IndexedFsaState oldNextState = outgoingTransitions_.getNext(event);

        //Remove this node as an incoming node from the old next node.
        oldNextState.removeIncomingTransition(event, this);

        //Now modify the outgoing transition table.	
        outgoingTransitions_.setOutgoingTransition(event, nextState);

        //Add this node as an incoming node to the new next node.
        nextState.addIncomingTransition(event, this);
    }

    /**
     Does nothing if this state is the crash state.
     */
    private void addIncomingTransition(int event, IndexedFsaState state) throws IndexedFsaError {
        if (!this.isCrashState()) {
            incomingTransitions_.addIncomingTransitions(event, state);
        }
    }

    /**
     Does nothing if this state is the crash state.
     */
    private void removeIncomingTransition(int event, IndexedFsaState state) throws IndexedFsaError {
        //Remove event, previousState	from this node's incomingTransitions_ table.	
        if (!this.isCrashState()) {
            incomingTransitions_.removeIncomingTransition(event, state);
        }
    }

    /**
     Iterator over all previous (incoming) states.

     @return An iterator over the IndexedFsaState objects that can transition into this IndexedFsaState.
     */
    public Iterator getPreviousStates() {
        if (this.isCrashState())
            throw new UnsupportedOperationException("getPreviousStates() not" + " supported on the crash state");

        return incomingTransitions_.getPreviousStates().iterator();
    }

    /**
     Iterator over all of the previous states on the given event.

     <p><b>Do not modify IndexedFsa while iterating through the returning previous states.</b>

     @return An iterator over the IndexedFsaState objects that can transition into this IndexedFsaState on the given event.
     */
    public Iterator getPreviousStates(int event) throws IndexedFsaError {
        if (this.isCrashState())
            throw new UnsupportedOperationException("getPreviousStates(int)" + " not supported on the crash state");
        return (incomingTransitions_.getPreviousStates(event)).iterator();
    }

    /**
     @return true if some transition leads to another state, false if all transitions are self-loop transitions
     or this is the crash state.
     */
    public boolean hasOutgoing() {
        if (this.isCrashState()) {
            return false;
        }
        for (int i = 0; i < getIndexedFsa().getNumberOfNodesInTfg(); i++) {
            IndexedFsaState state = outgoingTransitions_.getNext(i);

            // States are compared by ID, not by identity. A crash transition counts as outgoing
            // here, because its ID differs from this state's ID.
            if (state.getID() != getID())
                return true;
        }
        return false;
    }

    /**
     @return true if some other state has a transition into this state.
     */
    public boolean hasIncoming() {
        if (this.isCrashState())
            throw new UnsupportedOperationException("hasIncoming not supported on the crash state");

        for (int i = 0; i < getIndexedFsa().getNumberOfNodesInTfg(); i++) {

            for (Iterator states = incomingTransitions_.getPreviousStates(i).iterator(); states.hasNext();) {
                IndexedFsaState state = (IndexedFsaState) states.next();

                // Only incoming transitions from some other state count. Self-loops add this state
                // to its own incoming table.
                if (state.getID() != getID())
                    return true;
            }
        }
        return false;
    }

    /**
     Collects the next state on each event, in event order, duplicates included.

     @return An iterator over one next state per event.
     */
    public Iterator getDupNextStates() {
        ArrayList toReturn = new ArrayList();
        for (int i = 0; i < getIndexedFsa().getNumberOfNodesInTfg(); i++) {
            // The crash state yields itself once per event, so the list always has
            // getNumberOfNodesInTfg() entries.
            if (this.isCrashState())
                toReturn.add(this);
            else {
                IndexedFsaState state = outgoingTransitions_.getNext(i);
                toReturn.add(state);
            }
        }
        return toReturn.iterator();
    }

    /**
     Collects the distinct next states over all events.

     @return an Iterator over the distinct next states of this state.
     */
    public Iterator getNextStates() {
        ArrayList toReturn = new ArrayList();

        if (!this.isCrashState()) {
            BitSet inserted = new BitSet();

            for (int i = 0; i < getIndexedFsa().getNumberOfNodesInTfg(); i++) {
                IndexedFsaState state = this.getNextState(i);

                // The BitSet is indexed by state ID and grows as needed, so IDs need not be
                // contiguous. For example, if events 0, 1 and 2 lead to states 5, 5 and 3, the
                // result is 5, 3 in first-seen order.
                if (!inserted.get(state.getID())) {
                    toReturn.add(state);

                    inserted.set(state.getID());
                }
            }
        } else {
            //The next item for all transition of the crash state is the crash state itself.	 
            toReturn.add(this);
        }

        return toReturn.iterator();
    }

    /**
     Get the next state for this IndexedFsaState on this event.

     @param event the event; must be a legal event.

     @return the next IndexedFsaState; the crash state returns itself.
     */
    public IndexedFsaState getNextState(int event) {
        if (this.isCrashState())
            return this;
        else
            return outgoingTransitions_.getNext(event);
    }

    /**
     @return myIndexedFsa, the owner of this IndexedFsaState.
     */

    public IndexedFsa getIndexedFsa() {
        return myIndexedFsa;
    }

    /**
     @param ifsa the IndexedFsa that owns this state.
     */
    void setIndexedFsa(IndexedFsa ifsa) {
        myIndexedFsa = ifsa;
    }

    /**
     Set the state's label to something for reference in future textual output.

     @param label
     The state's label, set to null to not print a label.
     */
    public void setStateLabel(String label) {
        stateLabel = label;
    }

    /**
     Get the user-specified label, if one exists.

     @return The user-specified label for this node, null if none exists.
     */
    public String getStateLabel() {
        return stateLabel;
    }

    /**
     @return The number of events on which this state transitions back to itself.
     */
    public int getSelfLoopCount() {
        // The crash state has no table, but every event leads back to itself, so both counts
        // report the full event count.
        if (this.isCrashState())
            return getIndexedFsa().getNumberOfNodesInTfg();
        else
            return outgoingTransitions_.getSelfLoopCount();
    }

    /**
     @return The number of events on which this state goes to the crash state.
     */
    public int getCrashCount() {
        if (this.isCrashState())
            return getIndexedFsa().getNumberOfNodesInTfg();
        else
            return outgoingTransitions_.getCrashCount();
    }

    /**
     Writes this state as a DOT node.
     @see IndexedFsa#toDot for example dot output.
     */

    public void toDot(Writer out, boolean showSelfLoops, boolean showToCrash) throws IOException {
        // The node name is the numeric ID alone. The showSelfLoops and showToCrash flags are not
        // used here.
        String stateID = "";

        stateID += getID();

        out.write(stateID);

        String attributes = toDotNodeAttributes();

        if (attributes != null)
            out.write(" [ " + attributes + " ] ");

        out.write(";");
    }

    /**
     @return A String containing the attributes (e.g. "startState=true") of this state for a DOT diagram. 

     */
    protected String toDotNodeAttributes() {
        StringBuffer toReturn = new StringBuffer();

        toReturn.append("label=\"ID: " + this.getID());

        if (this.getStateLabel() != null)
            toReturn.append("\\n" + this.getStateLabel());

        toReturn.append("\"");

        if (this.isStartState())
            toReturn.append(", startState=true, shape=box");

        if (this.isAcceptState())
            toReturn.append(", acceptState=true, color=green, style=filled");

        if (this.isCrashState())
            toReturn.append(", color=red, shape=diamond");

        return toReturn.toString();
    }

    /**
     @return The state's ID.
     */

    @Override
    public String toString() {
        return getID() + "";
    }

    /**
     Writes the transitions of this state as DOT transitions.

     @param out The Writer to append all of the transitions to.
     @param showSelfLoops
     If true, the self-looping transitions are printed. 
     @param showToCrash
     If true, the crashing transitions are printed. 
     @throws IndexedFsaError
     If showSelfLoops and showToCrash are both false.
     @see IndexedFsa#toDot
     */

    public void toDotTransitions(Writer out, boolean showSelfLoops, boolean showToCrash) throws IOException,
            IndexedFsaError {
        if ((!showSelfLoops) && (!showToCrash))
            throw new IndexedFsaError("Error in toDotTransitions, showSelfLoops" + " and showToCrash cannot both be false");

        // Each event produces at most one edge. The exception above rules out hiding both kinds of
        // edge, so at least the edges of one kind are always written.
        for (int i = 0; i < this.getIndexedFsa().getNumberOfNodesInTfg(); i++) {
            IndexedFsaState nextState = getNextState(i);

            if (nextState == this) {
                //self-loop
                if (showSelfLoops)
                    out.write(getID() + " -> " + nextState.getID() + " [ label=\"" + i + "\", transition=" + i + " ];"
                            + "\n");
            } else if (nextState == getIndexedFsa().getCrashState()) {
                if (showToCrash)
                    out.write(getID() + " -> " + nextState.getID() + " [ label=\"" + i + "\", transition=" + i + " ];"
                            + "\n");
            } else
                out.write(getID() + " -> " + nextState.getID() + " [ label=\"" + i + "\", transition=" + i + " ];"
                        + "\n");
        }
    }

    /**
     To find which type of transitions to use as default, crash or self-loop.

     @return true for the crash state, or if at least as many transitions are self-looping as crashing; false otherwise.
     */
    private boolean getSelfLoopDefault() {
        boolean selfLoopDefault;
        if (getIndexedFsa().getCrashState() == this) {
            selfLoopDefault = true;
        } else {
            // A tie favours self-loop. For example, 3 self-loops against 3 crashes gives true.
            selfLoopDefault = (outgoingTransitions_.getSelfLoopCount() >= outgoingTransitions_.getCrashCount());
        }
        return selfLoopDefault;
    }

    /**
     Default serialization; the transition tables are transient and handled
     by writeObjectTransitions and readObjectTransitions.

     @param oos
     The stream to write this object out to.
     @see #writeObjectTransitions
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {
        //Default Java serialization.
        oos.defaultWriteObject();
    }

    /**
     Reads the state and allocates an empty incoming transition table.
     @see #writeObject
     */
    private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
        ois.defaultReadObject();

        // The incoming table is created empty here, because it is transient. It is filled only
        // when readObjectTransitions runs on the states that lead into this one, so every state
        // must be read by readObject before any of them reads its transitions.
        incomingTransitions_ = new IncomingTransitionTable(this, false);
    }

    /**
     Serialize the OutgoingTransitionTable.

     @param oos
     the stream to write out to.
     */
    protected void writeObjectTransitions(ObjectOutputStream oos) throws IOException {
        oos.writeObject(outgoingTransitions_);
    }

    /**
     Read outgoingTransitions_ and rebuild the incoming tables of the next states from it.

     @param ois
     the stream to read in from.

     @see #writeObjectTransitions
     */
    protected void readObjectTransitions(ObjectInputStream ois) throws ClassNotFoundException, IOException {
        // This must run after all states of the IndexedFsa are read, since each next state's
        // incoming table receives an entry here. Reading the same stream twice adds duplicate
        // incoming entries.
        outgoingTransitions_ = (OutgoingTransitionTable) ois.readObject();

        if (!this.isCrashState()) {
            // Events run from 0 to getNumberOfNodesInTfg() - 1. On a crash state nothing is added,
            // because its outgoing transitions all lead to itself.
            for (int event = 0; event < getIndexedFsa().getNumberOfNodesInTfg(); event++) {
                //Locate the next state
                IndexedFsaState nextState = outgoingTransitions_.getNext(event);

                //Update the incoming tables
                try {
                    nextState.addIncomingTransition(event, this);
                } catch (IndexedFsaError e) {
                    // The IndexedFsaError cause is dropped; only the message reaches the caller.
                    throw new IOException("Serialized IndexedFsaState is malformed");
                }
            }
        }
    }

    /**
     Compares IndexedFsaStates by their IDs.
     @return a value greater than 0 if the ID is larger for this object.
     */
    public int compareTo(Object o) {
        // A null argument sorts before this state instead of throwing.
        if (o == null)
            return -1;

        IndexedFsaState other = (IndexedFsaState) o;

        // Comparing states from different IndexedFsas throws, because their IDs are numbered
        // independently.
        if (!this.getIndexedFsa().equals(other.getIndexedFsa()))
            throw new IllegalArgumentException("Cannot compare IndexedFsaStates from two different" + " IndexedFsas");

        if (this.getID() < other.getID())
            return -1;
        else if (this.getID() > other.getID())
            return 1;
        else
            return 0;
    }

    public static void checkLegalEvent(IndexedFsaState state, int event) {
        // For example, with 4 events the legal range is 0..3, and an event of 4 is rejected.
        if (event < 0 || event >= state.getIndexedFsa().getNumberOfNodesInTfg())
            throw new IllegalArgumentException("Event " + event + " is not legal.  It must be in the range 0.." + (state.getIndexedFsa().getNumberOfNodesInTfg() - 1));
    }
}
