package laser2.flavers.ada.tfg.generator;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import laser2.alphabet.InvalidLabel;
import laser2.alphabet.Label;
import laser2.cfg.CfgNodeInformation;
import laser2.cfg.annotation.Event;
import laser2.cfg.annotation.EventManager;
import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.flavers.ada.cfg.AdaCfg;
import laser2.flavers.ada.cfg.AdaCfgNode;
import laser2.flavers.ada.cfg.AdaExternalReference;
import laser2.flavers.ada.tfg.AdaEdgeKinds;
import laser2.flavers.ada.tfg.AdaNodeKinds;
import laser2.flavers.ada.tfg.AdaTfg;
import laser2.flavers.ada.tfg.LocalNode;
import laser2.flavers.ada.tfg.Task;
import laser2.graph.annotation.SourceManager;
import laser2.util.SourceInfo;

// Class is responsible for reading in a Cfg and creating the nodes with associated labels or silent actions in the
// Tfg (which must already be set up) together with any edges that may exist from labeled events to labeled events within one CFG node.


class Cfg_To_TfgPieces {
    
    // These are the inputs
    private AdaCfg theCfg;  // required
    /**
     * Every Cfg that an external reference may resolve to; a reference whose Cfg is not found here
     * is never inlined.
     */
    private Vector allCfgs;  // required
    private AdaTfg theTfg;  // required
    private Task theTask;  // required
    private Vector theCallStack; // required
    /**
     * Counts down by one at each level of inlining; at zero or below, a node that would be inlined
     * keeps only its own pieces and a warning is printed.
     */
    private int maxCallDepth;  // required
    /**
     * When true, the initial and final nodes of this Cfg get no forced silent nodes, so the
     * inlined body can dissolve into the caller.
     */
    private boolean inlined;  // required
    private Hashtable entryStmts; // required.  maps rendezvous names to TFG fragments.
    private Hashtable acceptStmts; // required.  maps rendezvous names to TFG fragments.
    private Hashtable acceptEndStmts; // required.  maps TFG fragments for an ACCEPT_STMT to TFG fragments for the end of the accept block.
    
    private Hashtable CfgNodeToBeforeTfgPiece; // a mapping from CFG nodes to their corresponding before TFG piece of nodes, possibly created on-the-fly
    private Hashtable CfgNodeToAfterTfgPiece; // a mapping from CFG nodes to their corresponding after TFG piece of nodes, possibly created on-the-fly
    
    public static final boolean trace = false;
    
    
    /**
     * Builds the before and after piece of every Cfg node and links them; no edges exist in the
     * Tfg until createLinks is called on the resulting pieces.
     */
    public Cfg_To_TfgPieces(AdaCfg cfg, Vector cfgs, AdaTfg tfg, Task task, Vector callStack, int maxCallDepth, Hashtable entrys, Hashtable accepts, Hashtable acceptEnds, boolean inlined) throws AbstractTfgException {
        theCfg = cfg;
        theTfg = tfg;
        allCfgs = cfgs;
        theTask = task;
        theCallStack = callStack;
        this.maxCallDepth=maxCallDepth;
        entryStmts = entrys;
        acceptStmts = accepts;
        acceptEndStmts = acceptEnds;
        this.inlined = inlined;
        
        
        CfgNodeToBeforeTfgPiece = new Hashtable();
        CfgNodeToAfterTfgPiece = new Hashtable();
        
        // Local variables
        Enumeration cfgNodeEnum = null;
        AdaCfgNode currentCfgNode = null;
        AdaCfgNode nextCfgNode = null;
        Enumeration nextCfgNodes = null;
        
        TfgPiece currentTfgPiece = null;
        TfgPiece nextTfgPiece = null;
        
        
        /// Special case for inlined external invocations
        
        // An inlined single-node Cfg gets only unlabeled pieces if
        // its node calls nothing that is inlined, is no entry call or accept statement,
        // and carries no events.
        EventManager evtManager = new EventManager();
        // A single-node Cfg that is inlined and does nothing observable becomes two pairs of null
        // fragments, which the caller's createLinks passes straight through.
        if (inlined == true && theCfg.numberOfNodes() ==1) {
            currentCfgNode = (AdaCfgNode) theCfg.getInitialNode();
            String nodekind = currentCfgNode.getNodeKind();
            
            if (!toBeInlined(currentCfgNode) && !nodekind.equalsIgnoreCase("ENTRY_CALL") && !nodekind.equalsIgnoreCase("ACCEPT_STMT") && evtManager.numberOfEvents(currentCfgNode) <= 0) {
                // There will be an unlabeled "before" piece and an unlabeled "after" piece
                TfgFragment firstFragment = new TfgFragment(currentCfgNode, null, null);
                TfgFragment secondFragment = new TfgFragment(currentCfgNode, null, null);
                firstFragment.linkTo(secondFragment);
                TfgPiece beforePiece = new TfgPiece(firstFragment, secondFragment);
                
                firstFragment = new TfgFragment(currentCfgNode, null, null);
                secondFragment = new TfgFragment(currentCfgNode, null, null);
                firstFragment.linkTo(secondFragment);
                TfgPiece afterPiece = new TfgPiece(firstFragment, secondFragment);
                
                beforePiece.linkTo(afterPiece);
                
                CfgNodeToBeforeTfgPiece.put(currentCfgNode, beforePiece);
                CfgNodeToAfterTfgPiece.put(currentCfgNode, afterPiece);
                
                // We're done here and don't need anything else
                return;
            }
        }

        /// Standard code for all other cases
        // For every CFG node, the after piece is linked to the before piece of each successor node,
        // which reproduces the structure of the original CFG.

        cfgNodeEnum = theCfg.getAllNodes();

        // Pieces are created on demand by the resolve methods, so a node is converted once no
        // matter how many predecessors it has.
        while (cfgNodeEnum.hasMoreElements()) {
            currentCfgNode = (AdaCfgNode) cfgNodeEnum.nextElement();
            // The after piece of each node is linked to the before piece of each successor; a node
            // with no successors keeps its after piece unlinked.
            currentTfgPiece = resolveAfterTfgPiece(currentCfgNode);

            nextCfgNodes = currentCfgNode.getSuccessorNodes();
            while (nextCfgNodes.hasMoreElements()) {
                nextCfgNode = (AdaCfgNode) nextCfgNodes.nextElement();

                nextTfgPiece = resolveBeforeTfgPiece(nextCfgNode);
                currentTfgPiece.linkTo(nextTfgPiece);
            }
        }
    }
    
    
    /**
     * Null if the constructor never built a piece for the initial node.
     */
    public TfgPiece getInitialPiece() {
        AdaCfgNode initialNode = (AdaCfgNode) theCfg.getInitialNode();
        return (TfgPiece) CfgNodeToBeforeTfgPiece.get(initialNode);
    }
    
    /**
     * Returns the after piece of the initial node, not of the final node.
     */
    public TfgPiece getInitialPiece2() {
        AdaCfgNode initialNode = (AdaCfgNode) theCfg.getInitialNode();
        return (TfgPiece) CfgNodeToAfterTfgPiece.get(initialNode);
    }
    
    public TfgPiece getFinalPiece() {
        AdaCfgNode finalNode = (AdaCfgNode) theCfg.getFinalNode();
        return (TfgPiece) CfgNodeToAfterTfgPiece.get(finalNode);
    }
    
    /**
     * Converts the node on first request; later calls return the same piece, so links added
     * through it are not lost.
     */
    private TfgPiece resolveBeforeTfgPiece(AdaCfgNode cfgNode) throws AbstractTfgException {
        TfgPiece thePiece = (TfgPiece) CfgNodeToBeforeTfgPiece.get(cfgNode);
        
        if (thePiece == null) {
            CfgNode_To_TfgPieces(cfgNode);
            thePiece = (TfgPiece) CfgNodeToBeforeTfgPiece.get(cfgNode);
        }
        
        return thePiece;
    }
    
    
    private TfgPiece resolveAfterTfgPiece(AdaCfgNode cfgNode) throws AbstractTfgException {
        TfgPiece thePiece = (TfgPiece) CfgNodeToAfterTfgPiece.get(cfgNode);
        
        if (thePiece == null) {
            CfgNode_To_TfgPieces(cfgNode);
            thePiece = (TfgPiece) CfgNodeToAfterTfgPiece.get(cfgNode);
        }
        
        return thePiece;
    }
    
    
    /**
     * Every Tfg node made from the same Cfg node shares its task, call stack and the final node of
     * the Cfg it belongs to.
     */
    private LocalNode CfgNode_To_TfgNode(AdaCfgNode theCfgNode, Label label) throws AbstractTfgException, InvalidLabel {
        // Node kind 2 creates a local node
        LocalNode newTfgNode = (LocalNode) theTfg.createNode(AdaNodeKinds.LOCAL);
        newTfgNode.setLabel(theTfg.createOrFindInAlphabet(label));
        newTfgNode.setCreatedFromCfgNode(theCfgNode);
        newTfgNode.setCfgEndNode((AdaCfgNode) ((AdaCfg)(theCfgNode.getGraph())).getFinalNode());
        newTfgNode.setTask(theTask);
        newTfgNode.setCallStack(theCallStack);
        
        // Re-use the source file, line number, and column number of the original (for user feedback)
        SourceManager srcManager = new SourceManager();
        Enumeration allSourceInfo = srcManager.getAllSourceInfo(theCfgNode);
        SourceInfo srcInfo = null;
        
        // Only the first source position is copied; a node without any keeps the defaults of the
        // Tfg node.
        if (allSourceInfo.hasMoreElements()) {
            srcInfo = (SourceInfo) allSourceInfo.nextElement();
            newTfgNode.setSourceFile(srcInfo.getFileName());
            newTfgNode.setLineNumber(srcInfo.getLineNumber());
            newTfgNode.setColumnNumber(srcInfo.getCharacterPosition());
        }
        return newTfgNode;
    }
    
    /**
     * The enumeration is consumed; passing an already empty one is how callers ask for a single
     * tau node.
     */
    private TfgFragment CfgNodeToTfgFragmentWithLabels(AdaCfgNode theCfgNode, Enumeration eventEnum) throws AbstractTfgException {
        // As we don't know here if there are edges between these labeled nodes,
        // we'll create edges in a "chain structure" from the first listed event to the last listed event.
        // Without events, a single silent (tau) node is created.

        TfgFragment newFragment = null;

        if (eventEnum.hasMoreElements()) {
            LocalNode firstTfgNode = null;
            LocalNode currentTfgNode = null;
            LocalNode lastTfgNode = null;

            try {
                firstTfgNode = CfgNode_To_TfgNode(theCfgNode, ((Event) eventEnum.nextElement()).getLabel());
            } catch (InvalidLabel e) {
                e.printStackTrace();
                // An invalid label ends the whole program rather than producing a partial Tfg.
                System.exit(1);
            }
            lastTfgNode = firstTfgNode;

            while (eventEnum.hasMoreElements()) {
                try {
                    currentTfgNode = CfgNode_To_TfgNode(theCfgNode, ((Event) eventEnum.nextElement()).getLabel());
                } catch (InvalidLabel e) {
                    e.printStackTrace();
                    System.exit(1);
                }

                // For events A, B, C this gives edges A to B and B to C, with A initial and C
                // final in the fragment.
                lastTfgNode.createEdge(AdaEdgeKinds.LOCAL, currentTfgNode);
                lastTfgNode = currentTfgNode;
            }

            newFragment = new TfgFragment(theCfgNode, firstTfgNode, lastTfgNode);
        } else {
            LocalNode newTfgNode = null;

            try {
                newTfgNode = CfgNode_To_TfgNode(theCfgNode, theTfg.getTau());
            } catch (InvalidLabel e) {
                e.printStackTrace();
                System.exit(1);
            }

            newFragment = new TfgFragment(theCfgNode, newTfgNode, newTfgNode);
        }

        return newFragment;
    }
    
    
    /**
     * Assumes at least one reference resolves to a Cfg, which toBeInlined checked; otherwise
     * firstPiece stays null here.
     */
    private TfgPiece CfgNode_To_InlinedTfgPiece(AdaCfgNode theCfgNode) throws AbstractTfgException {
        TfgPiece firstPiece = null;
        TfgPiece lastPiece = null;
        Vector newCallStack;
        
        // The pieces of every referenced Cfg are chained one after the other,
        // so that the returned piece has a single initial and final fragment.
        
        // Since we change the callStack info for our references, we need to clone the current call stack and push on an extra item here.
        newCallStack = (Vector) theCallStack.clone();
        CfgNodeInformation info = new CfgNodeInformation();
        info.setCfgNode(theCfgNode);
        newCallStack.addElement(info);

        Enumeration theRefs = theCfgNode.getExternalReferences();

        while (theRefs.hasMoreElements()) {
            AdaExternalReference theRef = (AdaExternalReference) theRefs.nextElement();

            if (theRef.getCfg(allCfgs) != null) {
                // A fresh converter is built recursively for each referenced Cfg with one less
                // call depth.
                Cfg_To_TfgPieces nextPiece = new Cfg_To_TfgPieces((AdaCfg) theRef.getCfg(allCfgs), allCfgs, theTfg, theTask, newCallStack, maxCallDepth - 1, entryStmts, acceptStmts, acceptEndStmts, true);

                if (firstPiece == null) {
                    firstPiece = nextPiece.getInitialPiece();
                    lastPiece = nextPiece.getFinalPiece();
                } else {
                    lastPiece.linkTo(nextPiece.getInitialPiece());
                    lastPiece = nextPiece.getFinalPiece();
                }
            }
        }

        // Links inside the inlined chain are turned into fragment links now, since the chain is
        // wrapped in a new piece and its internal piece links would otherwise never be followed.
        firstPiece.createLinks();
        
        return new TfgPiece(firstPiece.getInitialFragment(), lastPiece.getFinalFragment());
    }
    
    
    /**
     * Stores exactly one before piece and one after piece for the node; callers rely on both being
     * present afterwards.
     */
    private void CfgNode_To_TfgPieces(AdaCfgNode theCfgNode) throws AbstractTfgException {
        
        TfgFragment beforeFragment = null;  // final after linking
        TfgFragment afterFragment = null;  // final after linking
        
        TfgPiece beforePiece = null;  // final after linking
        TfgPiece afterPiece = null;  // final after linking
        
        // Event type 1 marks "before" events, type 2 "after" events
        EventManager evtManager = new EventManager();
        Enumeration beforeEvents = evtManager.getEventsOfType(theCfgNode, 1);
        Enumeration afterEvents = evtManager.getEventsOfType(theCfgNode, 2);
        
        if (beforeEvents.hasMoreElements()) {
            // Type 1 events become a chain in event order inside the before fragment.
            beforeFragment = CfgNodeToTfgFragmentWithLabels(theCfgNode, beforeEvents);
        }
        else {
            // Without before events, the initial node of a Cfg that is not inlined
            // still gets a silent node that must not be removed.
            if (!inlined && theCfgNode.isInitialNode()) {
                beforeFragment = CfgNodeToTfgFragmentWithLabels(theCfgNode, beforeEvents);
                // Non-removable so createLinks stops here instead of passing through, keeping an
                // entry node in the Tfg.
                beforeFragment.setRemovable(false);
            }
            else {
                beforeFragment = new TfgFragment(theCfgNode, null, null);
            }
        }
        
        if (afterEvents.hasMoreElements()) {
            afterFragment = CfgNodeToTfgFragmentWithLabels(theCfgNode, afterEvents);
        }
        else {
            // Without after events, the final node of a Cfg that is not inlined
            // still gets a silent node that must not be removed.
            if (!inlined && theCfgNode.isFinalNode()) {
                afterFragment = CfgNodeToTfgFragmentWithLabels(theCfgNode, afterEvents);
                afterFragment.setRemovable(false);
            }
            else {
                afterFragment = new TfgFragment(theCfgNode, null, null);
            }
        }
        
        beforePiece = new TfgPiece(beforeFragment, beforeFragment);
        afterPiece = new TfgPiece(afterFragment, afterFragment);
        
        // Deal with inlined external calls first.
        // The inlined piece is placed between the before piece and the after piece.
        // The actual expansion depth of inlined pieces depends on the maximum call depth allowed.
        if (toBeInlined(theCfgNode)) {
            if (maxCallDepth > 0) {
                TfgPiece inlinedPiece = CfgNode_To_InlinedTfgPiece(theCfgNode);
                beforePiece.linkTo(inlinedPiece);
                beforePiece.createLinks();
                // The before piece now spans from the node's own before fragment to the end of the
                // inlined body, so the after piece follows the whole call.
                beforePiece = new TfgPiece(beforePiece.getInitialFragment(),inlinedPiece.getFinalFragment());
            } else {
                System.err.println("Warning:  Inlining artificially terminated. Maximum call depth reached.");
            }
        }
        
        // Deal with service statements
        // Keep track of the nodes in the TFG that correspond to each service statement so we can add 
        // constraint links between them as necessary.
        // So we will fill hashtables with information identifying the labeled portions of each accept/call/end portion.
        String cfgNodeKind = theCfgNode.getNodeKind();
        
        if (cfgNodeKind.equalsIgnoreCase("ACCEPT_STMT") || cfgNodeKind.equalsIgnoreCase("ENTRY_CALL") || cfgNodeKind.equalsIgnoreCase("ACCEPT_END_STMT")) {
            // Without any node in the before piece, a silent node is created there
            // so the statement has a node to be registered with.
            boolean needPlaceholder = false;
            
            // A before piece holding only null fragments would leave nothing to register, so a tau
            // node replaces it.
            if (beforePiece.isNullPiece()) {
                needPlaceholder = true;
            }
            
            if (needPlaceholder) {
                // beforeEvents is empty at this point, so this yields a single tau node.
                beforeFragment = CfgNodeToTfgFragmentWithLabels(theCfgNode, beforeEvents);
                beforePiece = new TfgPiece(beforeFragment, beforeFragment);
            }
            
            String rendezvousName = theCfgNode.getRendezvousName();
            
            if (cfgNodeKind.equalsIgnoreCase("ACCEPT_STMT")) {        
                TfgFragment acceptFragment = beforePiece.getFinalFragment();
                // Several accept statements for the same entry name collect in one list.
                registerRendezvous(acceptStmts, rendezvousName, acceptFragment);
                
                // Map the accept fragment to the fragment at the end of its accept block.
                AdaCfgNode compoundEnd = (AdaCfgNode) theCfgNode.getCompoundEnd();
                
                if (compoundEnd != null) {
                    // Converting the compound end here is safe because the resolve method stores
                    // it and the main loop reuses it.
                    TfgPiece compoundEndPiece = resolveBeforeTfgPiece(compoundEnd);
                    acceptEndStmts.put(acceptFragment, compoundEndPiece.getFinalFragment());
                }
            } else if (cfgNodeKind.equalsIgnoreCase("ENTRY_CALL")) {
                registerRendezvous(entryStmts, rendezvousName, beforePiece.getFinalFragment());
            } else if (cfgNodeKind.equalsIgnoreCase("ACCEPT_END_STMT")) {
                // Nothing to register
            } else {
                // Unreachable given the enclosing test; kept as a guard if the list of kinds there
                // grows.
                throw new AbstractTfgException("Unknown node kind " + cfgNodeKind);
            }
        }
        
        // A select or case statement without any nodes in its pieces still gets a silent,
        // non-removable node in its after piece.
        if ((beforePiece.isNullPiece() && afterPiece.isNullPiece()) && (cfgNodeKind.equalsIgnoreCase("SELECT_STMT") || cfgNodeKind.equalsIgnoreCase("CASE_STMT"))) {
            afterFragment = CfgNodeToTfgFragmentWithLabels(theCfgNode, afterEvents);
            afterFragment.setRemovable(false);
            afterPiece = new TfgPiece(afterFragment, afterFragment);
        }
        
        // Links the two pieces of this node; the after piece is linked onward to successors by the
        // constructor loop.
        beforePiece.linkTo(afterPiece);
        
        
        CfgNodeToBeforeTfgPiece.put(theCfgNode, beforePiece);
        CfgNodeToAfterTfgPiece.put(theCfgNode, afterPiece);
    }
    
    
    private void registerRendezvous(Hashtable hash, String rendezvousName, TfgFragment fragment) {
        Vector vector = (Vector) hash.get(rendezvousName);
        
        if (vector == null) {
            vector = new Vector();
            hash.put(rendezvousName,vector);
        }
        
        vector.addElement(fragment);
    }
    

    private boolean toBeInlined(AdaCfgNode theCfgNode) {
        AdaExternalReference ref = null;
        Enumeration theRefs;
        
        theRefs = theCfgNode.getExternalReferences();

        while (theRefs.hasMoreElements()) {
            ref = (AdaExternalReference)(theRefs.nextElement());
            if (ref.getCfg(allCfgs) != null) return true;
        }
        return false;
    }
    
    
    @Override
    public String toString() {
        return "Cfg_To_TfgPieces with initial piece "+getInitialPiece()+" and final piece "+getFinalPiece();
    }
    
    
    public final static void trace(Object what) {
        if (Cfg_To_TfgPieces.trace) {
            System.err.println("== TRACE == " + what);
        }
    }
    
}
