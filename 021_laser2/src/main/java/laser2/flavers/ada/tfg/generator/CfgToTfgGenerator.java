package laser2.flavers.ada.tfg.generator;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import laser2.alphabet.InvalidLabel;
import laser2.alphabet.Label;
import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.flavers.ada.cfg.AdaCfg;
import laser2.flavers.ada.tfg.AdaNodeKinds;
import laser2.flavers.ada.tfg.AdaTfg;
import laser2.flavers.ada.tfg.AdaTfgNode;
import laser2.flavers.ada.tfg.ComNode;
import laser2.flavers.ada.tfg.LocalNode;
import laser2.flavers.ada.tfg.Task;

/**
 * This class creates a Task Flow Graph from a set of Task CFG's and
 * the set of all CFG's.
 * For each task, it gets the Task's TFG from Cfg_To_TfgPieces.
 * Then it adds the Task's TFG to the ADA TFG.
 * Finally, it loops through hashtables populated by Cfg_To_TfgPieces that
 * hold the Task Rendezvous (Com) links.
 * These hashtables are indexed by rendezvous name and hold the
 * TFG fragments of the entry nodes and the accept nodes; a separate
 * hashtable maps an accept fragment to its accept end fragment, if it has one.
 * If an entry/accept pair does not have an end node, then it converts this
 * pair into one node and appends it to the Ada TFG; otherwise, it converts
 * this group into two nodes and appends them to the ADA TFG.
 */
public class CfgToTfgGenerator
{
    private AdaTfg theTfg           = null;
    private Vector allCfgs          = null;
    private Hashtable originalToFragments = null;
    private static final int maxCallDepth = 10;

 public CfgToTfgGenerator() {

}

 /** @param aTfg
     * @param Tasks
     * @param allCfg
     */
    public void generateTfgFromCfgs(AdaTfg aTfg,
                                    Set Tasks, Set allCfg)
        throws AbstractTfgException {

        // An empty task set is rejected before any node is created, so the TFG is left untouched.
        if(Tasks.size() == 0)
            throw new
            AbstractTfgException("In generateTfgFromCfgs you need to pass "+
                                 "in at least 1 Task CFG.");

      	theTfg       = aTfg;
      	allCfgs     = new Vector(allCfg);
        Hashtable entryHash = new Hashtable();
        Hashtable acceptHash = new Hashtable();
        Hashtable acceptEndHash = new Hashtable();

        originalToFragments = new Hashtable();

        //Create a TFG initialNodePiece
        AdaTfgNode newNode = (AdaTfgNode)aTfg.createNode(AdaNodeKinds.INITIAL);
        // The initial node (kind 0) and the final node (kind 1) are marked non-removable so they
        // survive as the single start and end of the whole TFG.
        TfgFragment fragment = new TfgFragment(null, newNode, newNode);
        fragment.setRemovable(false);
        TfgPiece initialPiece = new TfgPiece (fragment,fragment);
        //Create a TFG finalNode.  This is the node to which we will
        //connect the final node of each task cfg
       	newNode = (AdaTfgNode)aTfg.createNode(AdaNodeKinds.FINAL);
       	fragment = new TfgFragment(null, newNode, newNode);
       	fragment.setRemovable(false);
       	TfgPiece finalPiece = new TfgPiece (fragment,fragment);


    	Cfg_To_TfgPieces taskTfgPieces = null;
        Iterator tasksItr = Tasks.iterator();

        while (tasksItr.hasNext()) {
	    AdaCfg theCfg = ((AdaCfg)tasksItr.next());
	    //Create a new Task and add it to the ADA Tfg
	    String taskname = theCfg.getFullyQualifiedName();
	    // Each task gets its own Task record. Its id is used at once to fetch the object that the
	    // start and exit nodes are set on.
	    int taskID = theTfg.addTask(taskname);
        Task currentTask = (Task)theTfg.getTask(taskID);
	    //Get the Task's TFG pieces
	    taskTfgPieces = new Cfg_To_TfgPieces(theCfg, allCfgs, theTfg,
            currentTask, new Vector(), maxCallDepth, entryHash, acceptHash,
                                             acceptEndHash, false);

	    //Set the Task Start and Exit Nodes and
	    //link the TaskStartNodePiece to the AdaInitialNodePiece and
	    //link the AdaFinalNodePiece to the TaskExitNodePiece
	    if (!taskTfgPieces.getInitialPiece().isNullPiece()){        //Regular task
	        // The start node is taken from the initial piece, or else from the second initial
	        // piece used for a task cycle. If both are null pieces, the start node is never set.
	        currentTask.setStartNode(taskTfgPieces.getInitialPiece().
	            getInitialFragment().getInitialNode());
	    }
	    else if (!taskTfgPieces.getInitialPiece2().isNullPiece()){  //Task cycle
	        currentTask.setStartNode(taskTfgPieces.getInitialPiece2().
	            getInitialFragment().getInitialNode());
	    }
	    // Every task's final piece is linked to the shared final piece, and the shared initial
	    // piece is linked to every task's start.
	    currentTask.setExitNode(taskTfgPieces.getFinalPiece().
	        getFinalFragment().getFinalNode());
	    initialPiece.linkTo(taskTfgPieces.getInitialPiece());
	    taskTfgPieces.getFinalPiece().linkTo(finalPiece);
        }
        //Link the Initial Piece with the start of the Task Pieces and
        //link the Exit of the Task Pieces with the Final Piece
     	initialPiece.createLinks();
    	//Add the Task entryAcceptCall nodes and endAcceptCall nodes to theTFG
	    generateAllComNodes(entryHash, acceptHash, acceptEndHash);
        // This runs after the Com nodes exist, so the links built from the initial fragment
        // include the links added by generateAllComNodes.
        initialPiece.getInitialFragment().createLinks();

        //Set to null to allow them to be garbage collected
        theTfg = null;
        allCfgs = null;
        originalToFragments = null;
    }

    private void generateAllComNodes(Hashtable entryHash, Hashtable acceptHash,
                                     Hashtable acceptEndHash)
        throws AbstractTfgException {

     	Hashtable completed = new Hashtable();

        Enumeration entryEnum = entryHash.keys();
        while(entryEnum.hasMoreElements()){
     	    String rendezvousName = (String) entryEnum.nextElement();
     	    // The name is marked done before the accept check, so an entry with no accept is
     	    // reported only here and not again in the second loop.
     	    completed.put(rendezvousName,"");
     	    Vector entryFragments = (Vector) entryHash.get(rendezvousName);
     	    if (!acceptHash.containsKey(rendezvousName))
     	    {
  	            System.err.println("Warning:  No accepts matching rendezvous "+rendezvousName);
                continue;
     	    }

     	    Vector acceptFragments = (Vector) acceptHash.get(rendezvousName);
     	    // Every entry is paired with every accept of the same name, so 2 entries and 3 accepts
     	    // give 6 Com nodes.
     	    for (int i=0; i< entryFragments.size(); i++)
     	    {
     	        TfgFragment entryFragment = (TfgFragment) entryFragments.elementAt(i);
       	        for (int j=0; j<acceptFragments.size(); j++)
       	        {
       	            TfgFragment acceptFragment = (TfgFragment) acceptFragments.elementAt(j);
       	            // The end fragment is looked up per accept fragment, so accepts of the same
       	            // rendezvous can differ. Some get one Com node per entry, others get a
       	            // Com/ComEnd pair.
       	            TfgFragment acceptEndFragment = (TfgFragment)acceptEndHash.get(acceptFragment);
       	            if (acceptEndFragment == null)
       	                generateComNode(rendezvousName, entryFragment, acceptFragment);
       	            else
       	                generateComNode(rendezvousName, entryFragment, acceptFragment, acceptEndFragment);
       	        }
            }
        }

        // This second pass only reports accept names with no entry. It builds no nodes for them.
        Enumeration acceptEnum = acceptHash.keys();
        while (acceptEnum.hasMoreElements())
        {
            String rendezvousName = (String) acceptEnum.nextElement();
            if (!completed.containsKey(rendezvousName))
                System.err.println("Warning:  No entrys matching rendezvous "+rendezvousName);
       }
    }

    private ComNode buildCommunicationNode(TfgFragment entryFragment,
                                           TfgFragment acceptFragment, Label label, String nodekind)
        throws InvalidLabel, AbstractTfgException {
        LocalNode entryNode = (LocalNode)entryFragment.getInitialNode();
        LocalNode acceptNode = (LocalNode)acceptFragment.getInitialNode();
        // The rendezvous name, the source position, the CFG node and the call stack come from the
        // entry side. The accept side fills only the Rcv fields.
        String rendezvousName = entryFragment.getCfgNode().getRendezvousName();

        ComNode comNode =
    	    (ComNode)theTfg.createNode((AdaNodeKinds.getNodeKindID(nodekind)));

        // The label is replaced by the alphabet's own instance, so equal labels share one entry.
        label = theTfg.createOrFindInAlphabet(label);
        comNode.setLabel(label);
        comNode.setSendingTask(entryNode.getTask());
        comNode.setReceivingTask(acceptNode.getTask());
        comNode.setCreatedFromCfgNode(entryNode.getCreatedFromCfgNode());
        comNode.setRcvCreatedFromCfgNode(acceptNode.getCreatedFromCfgNode());
        comNode.setCfgEndNode(entryNode.getCfgEndNode());
        comNode.setRcvCfgEndNode(acceptNode.getCfgEndNode());
        comNode.setCallStack(entryNode.getCallStack());
        comNode.setRcvCallStack(acceptNode.getCallStack());
        comNode.setSourceFile(entryNode.getSourceFile());
        comNode.setLineNumber(entryNode.getLineNumber());
        comNode.setColumnNumber(entryNode.getColumnNumber());

        comNode.setRcvSourceFile(acceptNode.getSourceFile());
        comNode.setRcvLineNumber(acceptNode.getLineNumber());
        comNode.setRcvColumnNumber(acceptNode.getColumnNumber());
        comNode.setRendezvousName(rendezvousName);
        return comNode;
    }

    /**
     * A null name gives null. Otherwise dots become underscores and the text is lowercased, so
     * "Pkg.Task.E" becomes "pkg_task_e".
     */
    private String convert (String labelName) {
 	  String toReturn = null;
 	    if (labelName!=null)
 	    {
  	        toReturn = new String (labelName);
	        toReturn = toReturn.replace('.', '_');
	        toReturn = toReturn.toLowerCase();
	    }
	    return toReturn;
	}

    private void generateComNode(String rendezvousName, TfgFragment entryFragment,
                                 TfgFragment acceptFragment)
        throws AbstractTfgException {
        ComNode communicationNode = null;
        Vector entrySuccessors = getOriginalToFragments(entryFragment);
        Vector acceptSuccessors = getOriginalToFragments(acceptFragment);
        try {
            // create the Label for the TfgFragment
            String rvousName  = entryFragment.getCfgNode().getRendezvousName();
            Vector parts = new Vector();
            parts.addElement(convert(rvousName));

            //create the node which represents the rendezvous
            communicationNode = buildCommunicationNode(entryFragment, acceptFragment,
                                                       new Label(parts), "Com");

        } catch (Exception e)
          {e.printStackTrace(); System.exit (1);}

        // Both the entry and the accept flow into the single Com node. Their saved successors then
        // continue from it, so the two tasks join at the rendezvous.
        TfgFragment communicationFragment = new TfgFragment(null, communicationNode,
                                                            communicationNode);
	    entryFragment.linkTo(communicationFragment);
	    acceptFragment.linkTo(communicationFragment);
	    communicationFragment.linkTo(entrySuccessors.elements());
	    communicationFragment.linkTo(acceptSuccessors.elements());
    }

    private void generateComNode(String rendezvousName, TfgFragment entryFragment,
                                 TfgFragment acceptFragment, TfgFragment acceptEndFragment)
        throws AbstractTfgException {
        ComNode communicationNode = null;
        ComNode communicationEndNode = null;
        Vector entrySuccessors = getOriginalToFragments(entryFragment);
        Vector acceptSuccessors = getOriginalToFragments(acceptFragment);
        Vector acceptEndSuccessors = getOriginalToFragments(acceptEndFragment);

        try {
            String rvousName  = entryFragment.getCfgNode().getRendezvousName();
            Vector parts = new Vector();
            parts.addElement(convert(rvousName));
            //create the node which represents the PCC
            communicationNode = buildCommunicationNode(entryFragment, acceptFragment,
                                                       new Label(parts), "Com");
        }
        catch (Exception e){e.printStackTrace(); System.exit(1);}

        TfgFragment communicationFragment = new TfgFragment(null,communicationNode,
                                                            communicationNode);

        try {
            //create the PCC End
            Vector parts = new Vector();
            // Every end node gets the fixed label "comend", whatever the rendezvous name is.
            parts.addElement("comend");
            communicationEndNode = buildCommunicationNode(entryFragment, acceptFragment,
                                                new Label(parts), "ComEnd");
        } catch (Exception e)
            {e.printStackTrace(); System.exit(1);}
        TfgFragment communicationEndFragment = new TfgFragment(null,
            communicationEndNode, communicationEndNode);
        // The Com node records its ComEnd partner, which ties the start and end of the same
        // rendezvous together.
        communicationNode.setPartnerNode(communicationEndNode);

	    // Without an end fragment the entry's own successors hang off the ComEnd node, not the Com
	    // node. The calling task resumes only after the accept body has reached its end.
	    entryFragment.linkTo(communicationFragment);
	    acceptFragment.linkTo(communicationFragment);
	    communicationFragment.linkTo(acceptSuccessors.elements());

	    acceptEndFragment.linkTo(communicationEndFragment);
	    communicationEndFragment.linkTo(entrySuccessors.elements());
	    communicationEndFragment.linkTo(acceptEndSuccessors.elements());
    }


    // Detaches the fragment's successors on first use and caches them for later calls
    private Vector getOriginalToFragments(TfgFragment fragment)
    {
        // The cache matters because one entry or accept fragment is paired with every partner of
        // the same rendezvous. The first call detaches its successors, so a later call would get
        // none back from removeToFragments. Every pairing must therefore reuse the same saved
        // list.
        Vector toReturn = (Vector) originalToFragments.get(fragment);
        if (toReturn == null)
        {
            toReturn = fragment.removeToFragments();
            originalToFragments.put(fragment,toReturn);
        }
        return toReturn;
    }
    /**
     * Tracing is off at compile time, so trace() prints nothing unless this constant is changed.
     */
    public static final boolean trace = false;
    public static final void trace(Object what) {
        if (trace) System.err.println(what);
    }
}
