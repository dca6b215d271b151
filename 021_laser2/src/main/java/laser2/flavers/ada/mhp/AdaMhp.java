package laser2.flavers.ada.mhp;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.BitSet;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import laser2.flavers.abstracttfg.AbstractTfgNode;
import laser2.flavers.ada.tfg.AdaTfg;
import laser2.flavers.ada.tfg.ComNode;
import laser2.flavers.ada.tfg.LocalNode;
import laser2.flavers.statepropagation.ModifiedBFSWorklist;
import laser2.graph.NodeSet;

/**
 * Computes May-Happen-in-Parallel information for Ada mode.
 * 
 * The TFG must meet the preconditions checked in checkPreconditions():
 * every COM node has local predecessors and successors in both the
 * calling and the receiving task, and node IDs are numbered 0..n.
 */
public class AdaMhp {
    private AdaTfg tfg_;
    private NodeSet [] m_;
    private boolean [] reach_;
    private Vector [] comReceivePreds_;
    private Vector [] comSendPreds_;
    private Date startTime;
    private Date endTime;


    //-------------------------------------------------------------
    // PRECONDITION CHECKING
    //-------------------------------------------------------------

    /**
     * Checks that the TFG on which we're operating meets the
     * required preconditions.  If it does not, an error is thrown.
     *
     * @exception AdaMhpError if the TFG fails any checks for the preconditions.
     */
    private void checkPreconditions() throws AdaMhpError {
	//
	// check that TFG is consistent with the restrictions that we place on
	// on TFG's, i.e.
	//
	// 1) no COM node may follow or precede another COM node
	// 2) a COM node may not be preceded by the initial node or followed
	//    by the final node
	// 3) a COM node needs predecessors and successors in both the calling
	//    and the receiving task
	// 4) node IDs must be numbered 0..n
	//
	Enumeration tfgNodes = tfg_.getAllNodes();
	// The actual IDs are collected here and compared at the end with {0..count-1}; for 4 nodes the
	// goal set is {0,1,2,3}, so a gap or a duplicate ID makes the sets differ.
	BitSet tfgNodeIDs = new BitSet(tfg_.numberOfNodes());
	BitSet goalSet = new BitSet(tfg_.numberOfNodes());
	int i = 0;
	while (tfgNodes.hasMoreElements()) {
	    AbstractTfgNode thisNode = (AbstractTfgNode)tfgNodes.nextElement();
	    tfgNodeIDs.set(thisNode.getID());
	    goalSet.set(i);
	    i++;
	    
	    if (thisNode instanceof ComNode) {
		ComNode comNode = (ComNode)thisNode;

		// need the ID's of the sender and receiver tasks
		int callTaskID = comNode.getTaskID();
		int rcvTaskID = comNode.getRcvTaskID();

		// now we check that the predecessors and successors of rendezvous
		// nodes are "normal".  That is, that they are in the same task
		// as the sender and receiver, respectively.
		boolean callerPred = false;
		boolean receiverPred = false;
		boolean callerSucc = false;
		boolean receiverSucc = false;

		Enumeration successors = comNode.getSuccessorNodes();
		while (successors.hasMoreElements()) {
		    AbstractTfgNode nextNode = (AbstractTfgNode)successors.nextElement();

		    // neither a COM node nor the final node may follow a rendezvous
		    if (nextNode instanceof ComNode || nextNode.isFinalNode()) {
			throw new AdaMhpError("COM node " + thisNode + " has a" +
					      " COM node successor " + nextNode);
		    }

		    if (nextNode instanceof LocalNode) {		
			LocalNode localNode = (LocalNode)nextNode;			
		
			if (localNode.getTaskID() == callTaskID) {
			    callerSucc = true;
			} else {
			    // A successor in neither task is neither flagged nor rejected; only the presence
			    // of both tasks matters.
			    if (localNode.getTaskID() == rcvTaskID) {
				receiverSucc = true;
			    }
			}
		    }
		}

		Enumeration predecessors = thisNode.getPredecessorNodes();
		while (predecessors.hasMoreElements()) {
		    AbstractTfgNode previousNode = (AbstractTfgNode)predecessors.nextElement();

		    // neither a COM node nor the initial node may precede a rendezvous
		    if (previousNode instanceof ComNode || previousNode.isInitialNode()) {
			throw new AdaMhpError("COM node " + thisNode + " has a" +
					      " COM node predecessor " + previousNode);
		    }
		
		    if (previousNode instanceof LocalNode) {
			LocalNode localNode = (LocalNode)previousNode;
			if (localNode.getTaskID() == callTaskID) {
			    callerPred = true;
			} else {
			    if (localNode.getTaskID() == rcvTaskID) {
				receiverPred = true;
			    }
			}
		    }
		}

		if (thisNode instanceof ComNode && (!callerPred || !receiverPred ||
						    !callerSucc || !receiverSucc)) {
		    throw new AdaMhpError("TfgNode " + thisNode + " does not have predecessors and/or" + 
					  " successors in both tasks involved " +
					  " in its communication");
		}
	    }
	} // while (TFG NODES REMAINING)

	// The check runs after all nodes are seen, so a structural error on some node is reported
	// before an ID numbering error.
	if (!goalSet.equals(tfgNodeIDs)) {
	    throw new AdaMhpError("TfgNode IDs are not numbered 0..n");
	}
    }


    //-------------------------------------------------------------
    // CONSTRUCTOR
    //-------------------------------------------------------------

    /**
     * Constructs the MHP object that will be used to solve the MHP
     * problem for the given TFG.  This constructor assumes that the
     * ID fields on the nodes of the TFG are ordered. That is, if we
     * have four nodes in the TFG, they ID's must be 0,1,2,3 with no
     * gaps or repeats.
     *
     * @param tfg the TFG that contains the MHP statements.
     * @exception AdaMhpError if the TFG does not meet the preconditions.
     */
    public AdaMhp(AdaTfg tfg) throws AdaMhpError {
	tfg_ = tfg;
	
	// check that the TFG is of the right type
	checkPreconditions();	

	// one M set and one reach flag per node
	m_ = new NodeSet[tfg_.numberOfNodes()];
	// Arrays are indexed directly by node ID, which is why checkPreconditions() demands IDs 0..n.
	for (int i = 0; i < tfg_.numberOfNodes(); i++) {
	    m_[i] = new NodeSet(tfg_);
	}
	reach_ = new boolean[tfg_.numberOfNodes()];

	// split the predecessors of each COM node into those of the
	// sending task and those of the receiving task
	comReceivePreds_ = new Vector[tfg_.numberOfNodes()];
	comSendPreds_ = new Vector[tfg_.numberOfNodes()];
	Enumeration nodes = tfg_.getAllNodes();

	while (nodes.hasMoreElements()) {
	    AbstractTfgNode node = (AbstractTfgNode)nodes.nextElement();
	    if (node instanceof ComNode) {
		ComNode cn = (ComNode)node;
		comReceivePreds_[cn.getID()] = new Vector();	
		comSendPreds_[cn.getID()] = new Vector();		
		
		Enumeration predecessors = cn.getPredecessorNodes();
		while (predecessors.hasMoreElements()) {
		    // This cast holds because checkPreconditions() rejected COM and initial predecessors.
		    LocalNode predNode = (LocalNode)predecessors.nextElement();
		    // Any predecessor not in the calling task is counted as a receiving-task predecessor.
		    if (predNode.getTaskID() == cn.getTaskID()) {
			comSendPreds_[cn.getID()].addElement(predNode);
		    } else {
			comReceivePreds_[cn.getID()].addElement(predNode);
		    }
		}
	    }
	}
    }


    //-------------------------------------------------------------
    // SOLUTION
    //-------------------------------------------------------------

    /**
     * Uses a standard dataflow analysis equation-based approach with 
     * a worklist algorithm to solve the MHP equations for the TFG
     * entered when the MHP object was first constructed.
     */
    public void solve() throws AdaMhpError {
	boolean reachBitSet = true;
	ModifiedBFSWorklist worklist = new ModifiedBFSWorklist();
	worklist.init(tfg_);

        startTime = new Date();
	// The initial node is reachable by definition; its successors seed the worklist.
	reach_[tfg_.getInitialNode().getID()] = true;
	worklist.insertNodeSuccessors((AbstractTfgNode)tfg_.getInitialNode());

	// solve the equations using the worklist algorithm
	while(!worklist.isEmpty()) {
	    AbstractTfgNode currentNode = (AbstractTfgNode)worklist.removeNode();
	    NodeSet oldM = m_[currentNode.getID()].copy();

	    // prepare optimization wherein we add the successors *if*
	    // the node was not reached and now it is via union of tasks
	    if (currentNode instanceof ComNode) {
		// The reach flag is sampled before computeIn() may set it, so a false-to-true change can
		// be detected below.
		reachBitSet = reach_[currentNode.getID()];
	    }

	    m_[currentNode.getID()].union(computeIn(currentNode));

	    // optimization we mentioned above
	    if (currentNode instanceof ComNode && !reachBitSet && reach_[currentNode.getID()]) {
		// Newly reached rendezvous enqueue their successors even if M does not change, because
		// computeGen() for those successors depends on reach_.
		worklist.insertNodeSuccessors(currentNode);
	    }
	    
	    m_[currentNode.getID()].union(computeGen(currentNode));
					
	    // The M relation is symmetric: each node newly added to the current node's M set also gets
	    // the current node added to its own set, and its successors are enqueued.
	    if (!oldM.equals(m_[currentNode.getID()])) {
	    // the M relation is symmetric: every node newly added to the
	    // M set of the current node must get the current node in its
	    // own M set, and its successors must be revisited.
				
		worklist.insertNodeSuccessors(currentNode);
	
		// Only the newly added members are processed, so earlier members are not revisited.
		NodeSet difference = m_[currentNode.getID()].copy();
		difference.minus(oldM);
		Enumeration differenceEnum = difference.memberGraphNodes();
		while (differenceEnum.hasMoreElements()) {
		    AbstractTfgNode nextNode = (AbstractTfgNode)differenceEnum.nextElement();
		    m_[nextNode.getID()].addMember(currentNode);
								
		    worklist.insertNodeSuccessors(nextNode);
		}
	    }			
	}

	endTime = new Date();
    }

	
    /**
     * Computes the result of F_In for the given node.  For a COM node
     * this is the union of the M sets of its receiving-task
     * predecessors intersected with the union of the M sets of its
     * sending-task predecessors, once the node is reachable; for a
     * local node it is the union of the M sets of its predecessors.
     */
    private NodeSet computeIn(AbstractTfgNode node) throws AdaMhpError {
	NodeSet toReturn = new NodeSet(tfg_);
	int nodeId = node.getID();

	if (node instanceof ComNode) {
	    ComNode comNode = (ComNode)node;
	    Vector sendNodes = comSendPreds_[comNode.getID()];
	    Vector receiveNodes = comReceivePreds_[comNode.getID()];

	    //look for a node whose M set includes its corresponding calling node

	    // this is an optimization; we keep track of reachability to 
	    // prevent checking of intersections after reach is true (i.e, it will
	    // be true on every pass past here)
	    if (!reach_[nodeId]) {
		// The rendezvous is reachable once some receiving-side predecessor may run in parallel
		// with some sending-side predecessor.
		LOOP: for (int i = 0; i < receiveNodes.size(); i++) {
		    AbstractTfgNode pred1 = (AbstractTfgNode)receiveNodes.elementAt(i);
		    for (int j = 0; j < sendNodes.size(); j++) {
			AbstractTfgNode pred2 = (AbstractTfgNode)sendNodes.elementAt(j);
			if (m_[pred1.getID()].isMember(pred2)) {
			    reach_[nodeId] = true;
			    break LOOP;
			}
		    }
		}
	    }

	    // an unreached rendezvous contributes nothing
	    if (!reach_[nodeId]) {
		return toReturn;
	    }

	    // union the M sets of the receiving-task predecessors
	    Enumeration preds = receiveNodes.elements();
	    while (preds.hasMoreElements()) {
		AbstractTfgNode pred = (AbstractTfgNode)preds.nextElement();	
		toReturn.union(m_[pred.getID()]);
	    }

	    // intersect the above with the union of the M sets of the
	    // sending-task predecessors
	    NodeSet sendMSets = new NodeSet(tfg_);
	    preds = sendNodes.elements();
	    while (preds.hasMoreElements()) {
		AbstractTfgNode pred = (AbstractTfgNode)preds.nextElement(); 
		sendMSets.union(m_[pred.getID()]);
	    }
	    // Only nodes parallel to both sides of the rendezvous survive.
	    toReturn.intersect(sendMSets);

	} else if (node instanceof LocalNode) {
	    Enumeration preds = node.getPredecessorNodes();
	    while (preds.hasMoreElements()) {
		AbstractTfgNode pred = (AbstractTfgNode)preds.nextElement();
		toReturn.union(m_[pred.getID()]);
	    }
	}

	return toReturn;
    }


    /**
     * Computes the result of F_Gen for the specified node.
     */
    private NodeSet computeGen(AbstractTfgNode node) {
	NodeSet toReturn = new NodeSet(tfg_);
	Enumeration preds;
			
	// for a local node following a reached COM node or the initial node,
	// the successors of that node in other tasks may happen in parallel
	if (node instanceof LocalNode) {
	    LocalNode localNode = (LocalNode)node;

	    preds = node.getPredecessorNodes();
	    while (preds.hasMoreElements()) {
		AbstractTfgNode pred = (AbstractTfgNode)preds.nextElement();
		// Only successors of a reached COM or initial node generate pairs; the successors there
		// belong to different tasks and start together.
		if ((pred instanceof ComNode || pred.isInitialNode()) && reach_[pred.getID()]) {
		    Enumeration succs = pred.getSuccessorNodes();
		    while (succs.hasMoreElements()) {
			// The cast relies on COM and initial successors being local nodes, as the
			// preconditions require.
			LocalNode succ = (LocalNode)succs.nextElement();
			if (localNode.getTaskID() != succ.getTaskID()) {
			    toReturn.addMember(succ);
			}
		    }
		}
	    }

	}

	return toReturn;
    }


    //-------------------------------------------------------------
    // OUTPUT PRINTING 
    //-------------------------------------------------------------

    public void print(Writer output) throws IOException {
	PrintWriter pw = new PrintWriter(output);
	Enumeration nodes = tfg_.getAllNodes();
			
	pw.println("MHP info solved for graph " + tfg_);		
	while (nodes.hasMoreElements()) {
	    int nodeId = ((AbstractTfgNode)nodes.nextElement()).getID();
	    pw.print("node " + nodeId + ":   ");
	    Enumeration nsEnum = m_[nodeId].memberGraphNodes();			
	    while (nsEnum.hasMoreElements()) {
		AbstractTfgNode nextNode = (AbstractTfgNode)nsEnum.nextElement();
		// COM nodes are left out of the printed sets; only local node IDs are listed.
		if (!(nextNode instanceof ComNode)) {
		    pw.print(" " + nextNode.getID());
		}
	    }
	    pw.print("\n");
	}
	if (pw.checkError()) throw new IOException();
    }

	
    /**
     * Call only after solve(); otherwise startTime and endTime are null.
     */
    public void printTiming(Writer output) throws IOException {
	PrintWriter pw = new PrintWriter(output);

	long startMsec = startTime.getTime();
	long endMsec = endTime.getTime();

	// Prints seconds with two decimals: 1234 ms becomes 123, then 1.23.
	long diff = (endMsec - startMsec)/10;
	pw.println((new Double((double)diff/100.0)).toString());

	if (pw.checkError()) throw new IOException();
    }
		
    /**
     * Returns the solutions for all of the M sets in an array of NodeSets
     * 
     * @return The solutions for all of the M sets as an array of NodeSets.
     */
    public NodeSet [] getSets() {
	// The live array is returned, so changes by callers affect this object.
	return m_;
    }
	
    /**
     * Prints out the M sets (only the M sets) to the console.
     */
    public void printM() {	
	for (int i = 0; i < m_.length; i++) {
	    System.out.println("M[" + i + "] = " + m_[i]);
	}
    }
}
