package laser2.regexpparsetree;

import java.util.BitSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import laser2.alphabet.Label;
import laser2.fsainterface.FsaError;
import laser2.fsainterface.FsaInterface;
import laser2.fsainterface.FsaStateInterface;

/**
 * The REToDFA class takes a parse tree constructed from a Regular Expression and
 * converts this into an FsaInterface by computing nullable, firstpos, lastpos and
 * followpos for the tree nodes.  The last leaf node visited is expected to be the
 * end marker, whose presence in a state's set makes that state accepting.
 */
public class REToDFA extends AbstractREVisitor {
    private TreeNode rootNode;
    /**
     * Holds one info object per tree node, created on demand and kept for this converter's
     * lifetime.
     */
    private HashMap nodeToInfo;

    /**
     * Constructs a new REToDFA instance.
     *
     * @param rootNode The root of the parse tree to be converted.
     */
    public REToDFA(TreeNode rootNode) {
        this.rootNode = rootNode;

        nodeToInfo = new HashMap();
    }

    /**
     * Gets the info object on a particular TreeNode.  If no info object
     * exists, one is created.
     *
     * @param node The node whose info you want to retrieve.
     * @return The info object for that node.
     */
    public REToDFAInfo getNodeInfo(TreeNode node) {
        // Creates the info object lazily, so callers never receive null.
        REToDFAInfo nodeInfo = (REToDFAInfo) nodeToInfo.get(node);
        
        if (nodeInfo == null) {
            nodeInfo = new REToDFAInfo();

            nodeToInfo.put(node, nodeInfo);
        }

        return nodeInfo;
    }
    
    /**
     * Used to get an REToDFAInfo to be used in the caseNode statements.
     */
    public REToDFAInfo generateNodeInfo(TreeNode node, Vector leafNodes) {
        REToDFAInfo nodeInfo = null;
        
        // Visits the child before reading its info. Left-to-right visiting also numbers leaves in
        // their order in the expression.
        node.apply(this, leafNodes);
        
        nodeInfo = getNodeInfo(node);
        
        return nodeInfo;
    }
    
    /**
     * Calculates the Choice specific information for an REToDFAInfo object.
     *
     * @param node The node to visit.
     * @param context The current vector of leaf nodes.
     */
    public void caseChoiceNode(ChoiceNode node, Object context) {
        Vector leafNodes = (Vector) context;
        REToDFAInfo nodeInfo      = getNodeInfo(node);
        REToDFAInfo leftNodeInfo  = null;
        REToDFAInfo rightNodeInfo = null;

        TreeNode.trace("Generating node info for " + this);
        
        // First, get the left and right info objects for both children.
        leftNodeInfo  = generateNodeInfo(node.getLeftChild(), leafNodes);
        rightNodeInfo = generateNodeInfo(node.getRightChild(), leafNodes);
        
        // Now, calculate all the fields once we determine our type.
        nodeInfo.setNullable(leftNodeInfo.getNullable() || rightNodeInfo.getNullable());
        
        // Cloned before the union, because a child's set may be shared by reference (see the
        // concatenation and star cases). Or-ing in place would change the child's set too.
        nodeInfo.setFirstPos((BitSet) leftNodeInfo.getFirstPos().clone());
        nodeInfo.getFirstPos().or(rightNodeInfo.getFirstPos());
        
        nodeInfo.setLastPos((BitSet) leftNodeInfo.getLastPos().clone());
        nodeInfo.getLastPos().or(rightNodeInfo.getLastPos());        
    }

    /**
     * Calculates the Concatenation specific information for an REToDFAInfo object.
     *
     * @param node The node to visit.
     * @param context The current vector of leaf nodes.
     */
    public void caseConcatenationNode(ConcatenationNode node, Object context) {
        Vector leafNodes = (Vector) context;
        REToDFAInfo nodeInfo      = getNodeInfo(node);
        REToDFAInfo leftNodeInfo  = null;
        REToDFAInfo rightNodeInfo = null;
        
        TreeNode.trace("Generating node info for " + this);
        
        // First, get the left and right info objects for both children.
        leftNodeInfo = generateNodeInfo(node.getLeftChild(), leafNodes);
        rightNodeInfo = generateNodeInfo(node.getRightChild(), leafNodes);
        
        // Now, calculate all the fields once we determine our type.
        nodeInfo.setNullable(leftNodeInfo.getNullable() && rightNodeInfo.getNullable());
        
        if (leftNodeInfo.getNullable()) {
            nodeInfo.setFirstPos((BitSet) leftNodeInfo.getFirstPos().clone());
            nodeInfo.getFirstPos().or(rightNodeInfo.getFirstPos());
        } else {
            // Shares the left child's BitSet rather than copying it. Every case that unions into a
            // set clones first, so this sharing stays harmless.
            nodeInfo.setFirstPos(leftNodeInfo.getFirstPos());
        }
        
        if (rightNodeInfo.getNullable()) {
            // Example: for a;b with b nullable, lastpos is lastpos(a) united with lastpos(b).
            nodeInfo.setLastPos((BitSet) leftNodeInfo.getLastPos().clone());
            nodeInfo.getLastPos().or(rightNodeInfo.getLastPos());
        } else {
            nodeInfo.setLastPos(rightNodeInfo.getLastPos());
        }
        
        // Finally, iterate through the bitset of the left child's lastpos so we can set
        // the follow pos bitset of each child.
        for (int i = 0; i < leftNodeInfo.getLastPos().size(); i++) {
            if (leftNodeInfo.getLastPos().get(i)) {
                // All leaves of both children are already in leafNodes, because both children were
                // visited above.
                TreeNode currentNode     = (TreeNode) leafNodes.elementAt(i);
                REToDFAInfo currentNodeInfo = getNodeInfo(currentNode);

                // Followpos rule: whatever can end the left side can be followed by whatever can
                // start the right side. Example: in a;b with a=0 and b=1, followpos(0) gains {1}.
                currentNodeInfo.getFollowPos().or(rightNodeInfo.getFirstPos());
            }
        }        
    }
    
    /**
     * Calculates the KleeneStar specific information for an REToDFAInfo object.
     *
     * @param node The node to be visited.
     * @param context The current vector of leaf nodes.
     */
    public void caseKleeneStarNode(KleeneStarNode node, Object context) {
        Vector leafNodes = (Vector) context;
        REToDFAInfo nodeInfo      = getNodeInfo(node);
        REToDFAInfo childNodeInfo = null;

        TreeNode.trace("Generating node info for " + this);
        
        // First, get the info of the child.
        childNodeInfo = generateNodeInfo(node.getChild(), leafNodes);

        // Now, set all the fields that we need for calculating branch nodes.
        nodeInfo.setNullable(true);
        nodeInfo.setFirstPos(childNodeInfo.getFirstPos());
        nodeInfo.setLastPos(childNodeInfo.getLastPos());
        
        // Finally, iterate through the nodeInfo's bitset of lastpos and set of followpos of
        // each node.  This is because there is a loop for a KleeneStar.
        for (int i = 0; i < nodeInfo.getLastPos().size(); i++) {
            if (nodeInfo.getLastPos().get(i)) {
                TreeNode currentNode     = (TreeNode) leafNodes.elementAt(i);
                REToDFAInfo currentNodeInfo = getNodeInfo(currentNode);

                currentNodeInfo.getFollowPos().or(nodeInfo.getFirstPos());
            }
        }
    }
    
    /**
     * Calculates the Label specific information for an REToDFAInfo object.
     *
     * @param node The leaf node whose info to calculate.
     * @param context The current vector of leaf nodes.
     */
    public void caseLabelNode(LabelNode node, Object context) {
        Vector leafNodes = (Vector) context;
        REToDFAInfo nodeInfo = getNodeInfo(node);

        TreeNode.trace("Generating node info for " + this);
        
        // Reset on every visit, so followpos reflects only the current traversal.
        nodeInfo.setFollowPos(new BitSet());
        // The dfsID is this leaf's index in leafNodes. Every bit in every set refers to that
        // index.
        nodeInfo.setDfsID(leafNodes.size());
        leafNodes.addElement(node);
        
        // An epsilon leaf takes an index but sets no bit, so it never appears in any position set.
        if (node.isEpsilon()) {
            nodeInfo.setNullable(true);                
            nodeInfo.setFirstPos(new BitSet());
            nodeInfo.setLastPos(new BitSet());
        } else {
            nodeInfo.setNullable(false);
            nodeInfo.setFirstPos(new BitSet());
            nodeInfo.setLastPos(new BitSet());

            nodeInfo.getFirstPos().set(nodeInfo.getDfsID());
            nodeInfo.getLastPos().set(nodeInfo.getDfsID());
        }
    }

    /**
     * Used to create a distinction marker within a tree for the accepting state.
     *
     * @param node The # node.
     * @param context The current vector of leaf nodes.
     */
    public void caseMarkerNode(MarkerNode node, Object context) {
        Vector leafNodes = (Vector) context;
        REToDFAInfo nodeInfo = getNodeInfo(node);

        TreeNode.trace("Generating node info for " + this);        

        nodeInfo.setFollowPos(new BitSet());
        // Takes the next index like any leaf. Being visited last, it gets index leafNodes.size() -
        // 1 once traversal ends.
        nodeInfo.setDfsID(leafNodes.size());
        leafNodes.addElement(node);

        nodeInfo.setNullable(false);
        nodeInfo.setFirstPos(new BitSet());
        nodeInfo.setLastPos(new BitSet());

        nodeInfo.getFirstPos().set(nodeInfo.getDfsID());
        nodeInfo.getLastPos().set(nodeInfo.getDfsID());
    }
    
    /**
     * Creates the FSA.
     */
    public void createFsa(FsaInterface fsa) throws FsaError {
        BitSet currentSet                 = null;
        BitSet nextSet                    = null;
        FsaStateInterface currentState    = null;
        FsaStateInterface nextState       = null;

        // A tree that is only the marker gets a single start state with no transitions, and the
        // traversal is skipped.
        if (rootNode instanceof MarkerNode) {
            FsaStateInterface startState = createState(fsa);

            fsa.setStartState(startState);

            return;
        }

        Vector leafNodes = new Vector();

        rootNode.apply(this, leafNodes);
        
        REToDFAInfoPrinter printer = new REToDFAInfoPrinter(rootNode, nodeToInfo);
        
        TreeNode.trace(printer.print());
        
        Hashtable fsaStates = new Hashtable();
        Stack worklist = new Stack();
        
        // Create a new state with name of firstpos(n0) and add it as the start state.
        currentSet = getNodeInfo(rootNode).getFirstPos();

        TreeNode.trace("Creating state for the root node");
        currentState = createState(fsa);        
        TreeNode.trace("Done");

        fsa.setStartState(currentState);

        TreeNode.trace("Creating start node: " + currentSet);
        
        // The marker is the last leaf, so a set holding bit size-1 means an accepting state.
        if (currentSet.get(leafNodes.size() - 1)) {
            currentState.setIsAccept(true);
            TreeNode.trace("  Accept Node");
        }

        TreeNode.trace("");

        // Put this in a BitSet -> State mapping and push current set on the stack for processing.
        worklist.push(currentSet);
        fsaStates.put(currentSet, currentState);
        
        // Add the empty set that corresponds to the crash state.
        currentSet = new BitSet();
        fsaStates.put(currentSet, fsa.getCrashState());
        
        // Now go through and take all unmarked states from the stack and generate their followers.
        while (!worklist.isEmpty()) {
            currentSet   = (BitSet) worklist.pop();
            currentState = (FsaStateInterface) fsaStates.get(currentSet);
            
            // The crash state has no followers to explore.
            if (currentState.isCrash()) {
                continue;
            }
            
            Enumeration alphabetEnum = fsa.getAlphabet().getLabels();
            
            while (alphabetEnum.hasMoreElements()) {
                Label label = (Label) alphabetEnum.nextElement();
                
                // If the label is a tau, then just create a self loop and continue.
                if (isLabelTau(label)) {
                    currentState.createFsaTransition(label, currentState);

                    continue;
                }                
                
                // If the label is not a tau, then compute all states reachable from the state on this label.
                nextSet = new BitSet();
                
                // Search out which LabelNodes have this label and union their followpos's together.
                for (int i = 0; i < currentSet.size(); i++) {
                    if (currentSet.get(i)) {
                        TreeNode node = (TreeNode) leafNodes.elementAt(i);

                        if (node instanceof LabelNode) {
                            LabelNode lNode = (LabelNode) node;
                            
                            // Every label leaf reached must exist in the alphabet, or conversion
                            // fails with FsaError.
                            if (fsa.getEqualLabel(lNode.getLabel()) == null) {
                                throw new FsaError("Label, " + lNode.getLabel() + ", not present in the alphabet.");
                            } else if (lNode.getLabel().equals(label)) {
                                // Calculate my followers.
                                nextSet.or(getNodeInfo(node).getFollowPos());
                            }
                        }
                    }
                }
                
                // BitSet equality is by contents, so equal position sets reach the same state.
                nextState = (FsaStateInterface) fsaStates.get(nextSet);
                
                if (nextState == null) {
                    nextState = createState(fsa);

                    fsaStates.put(nextSet, nextState);
                    worklist.push(nextSet);
                    
                    TreeNode.trace("Creating node: " + nextSet);
                                        
                    if (nextSet.get(leafNodes.size() - 1)) {
                        nextState.setIsAccept(true);
                        TreeNode.trace("  Accept Node");
                    }
                
                    TreeNode.trace("");
                }
                
                // Don't add transitions into the crash state.
                if (nextState.isCrash()) {
                    continue;
                }
                
                currentState.createFsaTransition(label, nextState);
                
                TreeNode.trace("Adding transition:");
                TreeNode.trace("  From: " + currentSet);
                TreeNode.trace("  To:   " + nextSet);
                TreeNode.trace("  On:   " + label);
                TreeNode.trace("");
            }
        }
    }

    /**
     * Creates a new FsaState with a standard name.
     *
     * @param fsa The fsa in which to create the new state.
     * @return The newly created state.
     */
    public FsaStateInterface createState(FsaInterface fsa) throws FsaError {
        FsaStateInterface state = fsa.createFsaState();

        // Example: a state with ID 3 is named "State 3".
        state.setName("State " + state.getID());
        
        return state;
    }

    /**
     * Returns whether a label is the single-part tau symbol.
     *
     * @param label The label to test.
     * @return Whether the label is tau.
     */
    private boolean isLabelTau(Label label) {
        // Only a single-part label whose part is exactly "tau" counts as tau. Parts are assumed to
        // be Strings.
        if (label.numberOfParts() == 1) {
            Enumeration parts = label.getParts();
            String part       = (String) parts.nextElement();
            
            if (part.equals("tau")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
