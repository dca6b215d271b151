/*
 * Runs a console check of the Ada control flow graph API, printing PASS or FAIL after each step
 * instead of using a test framework. It first builds a two-node graph by hand to check naming,
 * kind setting, node creation and adding and removing an edge. It then parses a DOT file from the
 * cfgs_old directory and drives the result through persistence, visualization, printing, copying
 * and node reduction. Each stage writes a pair of dumps into cfgs_old and cfgs_new with the same
 * numeric prefix, so the two files can be compared with an external diff. The variables
 * parsedAddCfg and readAddCfg carry the graphs from stage to stage, and after most dump pairs the
 * newer graph becomes the input of the next stage, so the steps must run in this order.
 */
package laser2.flavers.ada.cfg.test;

import java.io.IOException;

import laser2.cfg.CfgError;
import laser2.cfg.CfgNode;
import laser2.cfg.annotation.EventManager;
import laser2.flavers.ada.cfg.AdaCfg;
import laser2.flavers.ada.cfg.AdaCfgEdge;
import laser2.flavers.ada.cfg.AdaCfgKinds;
import laser2.flavers.ada.cfg.AdaCfgNode;
import laser2.flavers.ada.cfg.AdaStatementKinds;
import laser2.flavers.ada.cfg.DotToAdaCfgParser;
import laser2.flavers.ada.cfg.refine.AlphabetRefinementPolicy;
import laser2.graph.GraphException;
import laser2.graph.cfg.CfgException;
import laser2.graph.cfg.UnknownKindException;
import laser2.util.PersistenceException;
import laser2.util.VisualizableException;

/**
 * Holds only the static main entry point; no instance of it is created.
 */
public class AdaCfgTest implements AdaCfgKinds, AdaStatementKinds
{
    /**
     * Path parts shared by every file main touches: CFGS_OLD or CFGS_NEW, then FS, then an
     * optional numeric prefix and one of the add.cfg names, all relative to the working directory.
     * For example cfgs_old + FS + add.cfg.dot is the parser input, while the visualize step writes
     * 1add.cfg.dot, so no output step writes over that input.
     */
    public static final String
	CFGS_OLD = "cfgs_old", CFGS_NEW = "cfgs_new",
	FS = System.getProperty("file.separator"),
	ADD_CFG = "add.cfg",
	ADD_CFG_PER = ADD_CFG + ".per",
	ADD_CFG_VIS = ADD_CFG + ".dot",
	ADD_CFG_TXT = ADD_CFG + ".txt";

    /**
     * Steps run top to bottom and share locals. A failing step prints FAIL and a stack trace but
     * the run goes on, except that a failed parse or a failed read of a persistent file ends it
     * with exit status 1, because every later stage needs that graph.
     */
    public static void main(String[] args) throws IOException
    {
	StringBuilder fileName; // File names are built on this.
	// Numeric prefix for each pair of dump files. It is bumped after each pair and once inside a
	// printed label, so the dumps use 1, 2, 3, 4, 6 and 7.
	int i = 1;
	// parsedAddCfg holds the earlier graph of each comparison and readAddCfg the later one;
	// copiedAddCfg receives each copy or reduction result before it is moved into readAddCfg.
	AdaCfg parsedAddCfg, readAddCfg, copiedAddCfg;

	// CREATING A NEW ADA CONTROL FLOW GRAPH

	// 1. AdaCfg.setFullyQualifiedName()
	String addCfgName = "bar"; // Name for Ada control flow graph.

	// Built with only a name, the graph is expected to start with no fully-qualified name and no
	// kind, which the two BEFORE checks confirm.
	AdaCfg addCfg = new AdaCfg(addCfgName);

	System.out.print("BEFORE: AdaCfg.setFullyQualifiedName: " +
			 "Fully-qualified name should be null: " + 
			 addCfg.getFullyQualifiedName() + ": ");
	if (addCfg.getFullyQualifiedName() == null) {
	    System.out.println("PASS");
	} else {
	    System.out.println("FAIL");
	}
	System.out.println("");

	// The simple name is reused as the fully-qualified name; the check after this only tests for
	// non-null, not for this value.
	addCfg.setFullyQualifiedName(addCfgName);

	System.out.print("AFTER: AdaCfg.setFullyQualifiedName: " +
			 "Fully-qualified name should be non-null: " + 
			 addCfg.getFullyQualifiedName() + ": ");
	if (addCfg.getFullyQualifiedName() != null) {
	    System.out.println("PASS");
	} else {
	    System.out.println("FAIL");
	}
	System.out.println("");

	// 2. AdaCfg.setKind()

	System.out.print("BEFORE: AdaCfg.setKind: " +
			 "Kind should be null: " + 
			 addCfg.getKind() + ": ");
	if (addCfg.getKind() == null) {
	    System.out.println("PASS");
	} else {
	    System.out.println("FAIL");
	}
	System.out.println("");

	System.out.print("AdaCfg.setKind: ");
	// setKind takes the kind as a string and signals an unaccepted name with UnknownKindException;
	// SUBPROGRAM is expected to be accepted.
	try {
	    addCfg.setKind("SUBPROGRAM");
	    System.out.println("PASS");
	} catch (UnknownKindException uke) {
	    System.out.println("FAIL");
	    uke.printStackTrace();
	}
	System.out.println("");

	System.out.print("AFTER: AdaCfg.setKind: " +
			 "Kind should be non-null: " + 
			 addCfg.getKind() + ": ");
	if (addCfg.getKind() != null) {
	    System.out.println("PASS");
	} else {
	    System.out.println("FAIL");
	}
	System.out.println("");

	// 3. AdaCfg.createNode()

	AdaCfgNode beginNode = null, endNode = null;

	System.out.print("AdaCfg.createNode: ");
	try {
	    // Both nodes are created with the LOCAL flag and cast to AdaCfgNode, so createNode is
	    // expected to return the Ada node type. A CfgError prints FAIL and leaves the node that
	    // failed at its null initial value.
	    beginNode = (AdaCfgNode) addCfg.createNode(CfgNode.LOCAL);
	    endNode = (AdaCfgNode) addCfg.createNode(CfgNode.LOCAL);
	    System.out.println("PASS");
	} catch (CfgError ce) {
	    System.out.println("FAIL");
	    ce.printStackTrace();
	}
	System.out.println("");

	System.out.print("AFTER: AdaCfg.createNode: "+
			 "Begin node kind has default value, " +
			 "NULL_STMT: " + 
			 beginNode.getNodeKind() + ": ");
	// A fresh node's kind is expected to default to NULL_STMT before anything sets it.
	if (beginNode.getNodeKind().equals("NULL_STMT")) {
	    System.out.println("PASS");
	} else {
	    System.out.println("FAIL");
	}
	System.out.println("");

	System.out.print("AFTER: AdaCfg.createNode: "+
			 "End node has ID, " +
			 (addCfg.numberOfNodes() - 1) + ": " + 
			 endNode.getID() + ": ");
	// Node IDs are checked against creation order from zero: the node created last should hold
	// numberOfNodes() - 1, for example ID 1 when the graph holds just these two nodes.
	if (endNode.getID() == (addCfg.numberOfNodes() - 1)) {
	    System.out.println("PASS");
	} else {
	    System.out.println("FAIL");
	}
	System.out.println("");

	// 4. AdaCfgNode.createEdge()

	int edgeCount;
	AdaCfgEdge beginToEndEdge = null;

	// The graph must start with zero edges; together with the two per-node checks below this gives
	// the baseline for the add and remove steps.
	System.out.print("BEFORE: AdaCfgNode.createEdge: " +
			 "There are no edges: " + 
			 addCfg.numberOfEdges() + ": ");
	if (addCfg.numberOfEdges() == 0) {
	    System.out.println("PASS");
	} else {
	    System.out.println("FAIL");
	}
	System.out.println("");

	// Summing predecessors and successors counts every edge touching the node, so zero means it is
	// fully detached.
	edgeCount=beginNode.numberOfPredecessors()+
	    beginNode.numberOfSuccessors();

	System.out.print("BEFORE: AdaCfgNode.createEdge: " +
			 "Begin node has no edges: " + 
			 edgeCount + ": ");
	if (edgeCount == 0) {
	    System.out.println("PASS");
	} else {
	    System.out.println("FAIL");
	}
	System.out.println("");

	edgeCount=endNode.numberOfPredecessors()+
	    endNode.numberOfSuccessors();

	System.out.print("BEFORE: AdaCfgNode.createEdge: " +
			 "End node has no edges: " + 
			 edgeCount + ": ");
	if (edgeCount == 0) {
	    System.out.println("PASS");
	} else {
	    System.out.println("FAIL");
	}
	System.out.println("");

	System.out.print("AdaCfgNode.createEdge: ");
	try {
	    // The edge runs from the begin node to endNode, so begin should gain one successor, end
	    // one predecessor, and the graph's edge count should rise from 0 to 1; the four AFTER
	    // checks test each of these.
	    beginToEndEdge =
		(AdaCfgEdge) beginNode.createEdge(AdaCfgEdge.LOCAL, endNode);
	    System.out.println("PASS");
	} catch (CfgError ce) {
	    System.out.println("FAIL");
	    ce.printStackTrace();
	}
	System.out.println("");

	System.out.print("AFTER: AdaCfgNode.createEdge: " +
			 "There is one edge: " + 
			 addCfg.numberOfEdges() + ": ");
	if (addCfg.numberOfEdges() == 1) {
	    System.out.println("PASS");
	} else {
	    System.out.println("FAIL");
	}
	System.out.println("");

	System.out.print("AFTER: AdaCfgNode.createEdge: " +
			 "Begin node has no predecessors: " + 
			 beginNode.numberOfPredecessors() + ": ");
	if (beginNode.numberOfPredecessors() == 0) {
	    System.out.println("PASS");
	} else {
	    System.out.println("FAIL");
	}
	System.out.println("");

	System.out.print("AFTER: AdaCfgNode.createEdge: " +
			 "Begin node has one successor: " + 
			 beginNode.numberOfSuccessors() + ": ");
	if (beginNode.numberOfSuccessors() == 1) {
	    System.out.println("PASS");
	} else {
	    System.out.println("FAIL");
	}
	System.out.println("");

	System.out.print("AFTER: AdaCfgNode.createEdge: " +
			 "End node has one predecessor: " + 
			 endNode.numberOfPredecessors() + ": ");
	if (endNode.numberOfPredecessors() == 1) {
	    System.out.println("PASS");
	} else {
	    System.out.println("FAIL");
	}
	System.out.println("");

	System.out.print("AFTER: AdaCfgNode.createEdge: " +
			 "End node has no successors: " + 
			 endNode.numberOfSuccessors() + ": ");
	if (endNode.numberOfSuccessors() == 0) {
	    System.out.println("PASS");
	} else {
	    System.out.println("FAIL");
	}
	System.out.println("");

	// 5. AdaCfgNode.removeEdge()

	beginNode.removeEdge(beginToEndEdge);

	// removeEdge was called on the begin node only, so these checks confirm the removal also
	// updated the end node and the graph's own edge count.
	System.out.print("AFTER: AdaCfgNode.removeEdge: " +
			 "There are no edges: " + 
			 addCfg.numberOfEdges() + ": ");
	if (addCfg.numberOfEdges() == 0) {
	    System.out.println("PASS");
	} else {
	    System.out.println("FAIL");
	}
	System.out.println("");

	edgeCount=beginNode.numberOfPredecessors()+
	    beginNode.numberOfSuccessors();

	System.out.print("AFTER: AdaCfgNode.removeEdge: " +
			 "Begin node has no edges: " + 
			 edgeCount + ": ");
	if (edgeCount == 0) {
	    System.out.println("PASS");
	} else {
	    System.out.println("FAIL");
	}
	System.out.println("");

	edgeCount=endNode.numberOfPredecessors()+
	    endNode.numberOfSuccessors();

	System.out.print("AFTER: AdaCfgNode.removeEdge: " +
			 "End node has no edges: " + 
			 edgeCount + ": ");
	if (edgeCount == 0) {
	    System.out.println("PASS");
	} else {
	    System.out.println("FAIL");
	}
	System.out.println("");

	// 6. DotToAdaCfgParser.parse()

	fileName = new StringBuilder();
	// The parser reads cfgs_old + FS + add.cfg.dot, which must already exist before the run.
	fileName.append(CFGS_OLD);
	fileName.append(FS); // Forward slash on UNIX.
	fileName.append(ADD_CFG_VIS);
	// Clearing addCfg drops the hand-built graph; from here every step works on the parsed one.
	addCfg = null;

	System.out.print("DotToAdaCfgParser.parse: " +
			 fileName.toString() + ": ");
			 
	try {
	    addCfg = DotToAdaCfgParser.parse(fileName.toString());
	    System.out.println("PASS");
	} catch (Exception e) {
	    System.out.println("FAIL");
	    e.printStackTrace();
	    // Every later stage starts from the parsed graph, so a parse failure ends the run here.
	    System.exit(1);
	}
	System.out.println("");

	// 7. AdaCfg.makePersistent()

	parsedAddCfg = addCfg;

	// parsedAddCfg keeps the parsed graph while it is saved to cfgs_old/add.cfg.per; a failed save
	// prints FAIL but does not stop the run.
	fileName = new StringBuilder();
	fileName.append(CFGS_OLD);
	fileName.append(FS); // Forward slash on UNIX.
	fileName.append(ADD_CFG_PER);

	System.out.print("AdaCfg.makePersistent (1): " +
			 fileName.toString() + ": ");
	try {
	    addCfg.makePersistent(fileName.toString());
	    System.out.println("PASS");
	} catch (IOException ioe) {
	    System.out.println("FAIL");
	    ioe.printStackTrace();
	} catch (PersistenceException pe) {
	    System.out.println("FAIL");
	    pe.printStackTrace();
	}
	System.out.println("");

	// 8. AdaCfg.readPersistent()

	fileName = new StringBuilder();
	fileName.append(CFGS_OLD); 
	fileName.append(FS); // Forward slash on UNIX.
	fileName.append(ADD_CFG_PER);
	// Reading back the file just written gives a second, separately loaded graph; a failure exits
	// because the visualize and print stages need it.
	readAddCfg = null;

	System.out.print("AdaCfg.readPersistent (1): " +
			 fileName.toString() + ": ");
	try {
	    readAddCfg = (AdaCfg)
		AdaCfg.readPersistent(fileName.toString());
	    System.out.println("PASS");
	} catch (IOException ioe) {
	    System.out.println("FAIL");
	    ioe.printStackTrace();
	    System.exit(1);
	} catch (PersistenceException pe) {
	    System.out.println("FAIL");
	    pe.printStackTrace();
	    System.exit(1);
	}
	System.out.println("");

	// 9. AdaCfg.visualize()

	StringBuilder oldFileName = new StringBuilder();
	oldFileName.append(CFGS_OLD);
	oldFileName.append(FS); // Forward slash on UNIX.
	// With i at 1 the dumps are cfgs_old/1add.cfg.dot and cfgs_new/1add.cfg.dot; the prefix is
	// appended with no separator before the file name.
	oldFileName.append(i);               // 1
	oldFileName.append(ADD_CFG_VIS);

	StringBuilder newFileName = new StringBuilder();
	newFileName.append(CFGS_NEW);
	newFileName.append(FS); // Forward slash on UNIX.
	newFileName.append(i);               // 1
	newFileName.append(ADD_CFG_VIS);
	i++;

	System.out.print("AdaCfg.visualize: " +
			 oldFileName.toString() +
			 " and " + newFileName.toString() +
			 " (They should be diffed.): ");
	// The parsed graph is written to the old directory and the reloaded one to the new directory,
	// so a clean diff shows one save and load round trip keeps everything visualize writes.
	try {
	    parsedAddCfg.visualize(oldFileName.toString());
	    readAddCfg.visualize(newFileName.toString());
	    System.out.println("PASS");
	} catch (IOException ioe) {
	    System.out.println("FAIL");
	    ioe.printStackTrace();
	} catch (VisualizableException ve) {
	    System.out.println("FAIL");
	    ve.printStackTrace();
	}
	System.out.println("");

	// 7. AdaCfg.makePersistent()

	fileName = new StringBuilder();
	// A second round trip starts from the reloaded graph and saves it to cfgs_new/add.cfg.per, so
	// the graph passes through persistence twice.
	fileName.append(CFGS_NEW); 
	fileName.append(FS); // Forward slash on UNIX.
	fileName.append(ADD_CFG_PER);

	System.out.print("AdaCfg.makePersistent (2): " +
			 fileName.toString() + ": ");
	try {
	    readAddCfg.makePersistent(fileName.toString());
	    System.out.println("PASS");
	} catch (IOException ioe) {
	    System.out.println("FAIL");
	    ioe.printStackTrace();
	} catch (PersistenceException pe) {
	    System.out.println("FAIL");
	    pe.printStackTrace();
	}
	System.out.println("");

	// 8. AdaCfg.readPersistent()

	fileName = new StringBuilder();
	fileName.append(CFGS_NEW); 
	fileName.append(FS); // Forward slash on UNIX.
	fileName.append(ADD_CFG_PER);

	System.out.print("AdaCfg.readPersistent (2): " +
			 fileName.toString() + ": ");
	try {
	    // Before reloading, the once-read graph moves into parsedAddCfg, so the print comparison
	    // below is between the first and the second reload.
	    parsedAddCfg = readAddCfg;
	    readAddCfg = (AdaCfg)
		AdaCfg.readPersistent(fileName.toString());
	    System.out.println("PASS");
	} catch (IOException ioe) {
	    System.out.println("FAIL");
	    ioe.printStackTrace();
	    System.exit(1);
	} catch (PersistenceException pe) {
	    System.out.println("FAIL");
	    pe.printStackTrace();
	    System.exit(1);
	}
	System.out.println("");

	// 10. AdaCfg.print()

	oldFileName = new StringBuilder();
	// With i at 2 the text dumps are 2add.cfg.txt in each directory.
	oldFileName.append(CFGS_OLD);
	oldFileName.append(FS); // Forward slash on UNIX.
	oldFileName.append(i);               // 2
	oldFileName.append(ADD_CFG_TXT);

	newFileName = new StringBuilder();
	newFileName.append(CFGS_NEW);
	newFileName.append(FS); // Forward slash on UNIX.
	newFileName.append(i);               // 2
	newFileName.append(ADD_CFG_TXT);
	i++;

	System.out.println("Dumping " + oldFileName.toString() +
			   " and " + newFileName.toString() +
			   "... (They should be diffed.)");
	// These print calls are not wrapped in a try, so any IOException from them is not caught here
	// and ends the run through main's throws clause.
	parsedAddCfg.print(oldFileName.toString());
	readAddCfg.print(newFileName.toString());
	//--------PERSISTENCE------TEST--------------------------
	parsedAddCfg = readAddCfg;
	//--------PERSISTENCE------TEST-END----------------------
	System.out.println("");

	// 11. AdaCfg.copy() (1)

	System.out.print("A CfgNode cannot be copied from its " +
			 "Cfg to its Cfg: ");
	// Both variables now refer to the twice-reloaded graph. Copying a node into the graph that
	// already owns it must raise CfgError, so here the exception means PASS and a normal return
	// means FAIL; the stack trace is printed even on PASS.
	try {
	    AdaCfgNode originalNode =
		(AdaCfgNode) readAddCfg.getInitialNode();
	    originalNode.copy(readAddCfg);
	    System.out.println("FAIL");
	} catch (CfgError ce) {
	    System.out.println("PASS");
	    ce.printStackTrace();
	}
	System.out.println("");

	System.out.print("AdaCfg.copy (1): " +
			 parsedAddCfg.getName() +
			 ": ");
	try {
	    // copy() is expected to give a separate graph with the same node count; its result becomes
	    // readAddCfg while parsedAddCfg still refers to the source.
	    copiedAddCfg = (AdaCfg) parsedAddCfg.copy();
	    readAddCfg = copiedAddCfg;
	    System.out.println("PASS");
	} catch (CfgException ce) {
	    System.out.println("FAIL");
	    ce.printStackTrace();
	}
	System.out.println("");

	System.out.print("AdaCfg.copy (1): " +
			 "Old CFG nodes " + 
			 parsedAddCfg.numberOfNodes() + " == " +
			 " New CFG nodes " + 
			 readAddCfg.numberOfNodes() + ": ");
	// Only node counts are compared; any other difference is left to the diff of the 3add.cfg.txt
	// dumps below.
	if (parsedAddCfg.numberOfNodes() ==
	    readAddCfg.numberOfNodes()) {
	    System.out.println("PASS");
	} else {
	    System.out.println("FAIL");
	}
	System.out.println("");

	oldFileName = new StringBuilder();
	oldFileName.append(CFGS_OLD);
	oldFileName.append(FS); // Forward slash on UNIX.
	oldFileName.append(i);               // 3
	oldFileName.append(ADD_CFG_TXT);

	newFileName = new StringBuilder();
	newFileName.append(CFGS_NEW);
	newFileName.append(FS); // Forward slash on UNIX.
	newFileName.append(i);               // 3
	newFileName.append(ADD_CFG_TXT);
	i++;

	System.out.println("Dumping " + oldFileName.toString() +
			   " and " + newFileName.toString() +
			   "... (There should be no diffs.)");
	parsedAddCfg.print(oldFileName.toString());
	readAddCfg.print(newFileName.toString());
	//--------PERSISTENCE------TEST--------------------------
	parsedAddCfg = readAddCfg;
	//--------PERSISTENCE------TEST-END----------------------
	System.out.println("");

	// 12. AdaCfg.reduceCfgNodes()

	System.out.print("AdaCfg.reduceCfgNodes (No refinement policy): " +
			 parsedAddCfg.getName() + ": ");
	try {
	    // parsedAddCfg now refers to the copy made above. An empty argument array runs reduction
	    // with no refinement policy, which is expected to keep every node, so the count check
	    // below looks for equality.
	    Object[] reductionArgs = new Object[0];
	    copiedAddCfg = (AdaCfg)
		parsedAddCfg.reduceCfgNodes(reductionArgs);
	    readAddCfg = copiedAddCfg;
	    System.out.println("PASS");
	} catch (GraphException ge) {
	    System.out.println("FAIL");
	    ge.printStackTrace();
	}
	System.out.println("");

	System.out.print("AdaCfg.reduceCfgNodes (No refinement policy): " +
			 "Old CFG nodes " + 
			 parsedAddCfg.numberOfNodes() + " == " +
			 " New CFG nodes " + 
			 readAddCfg.numberOfNodes() + ": ");
	if (parsedAddCfg.numberOfNodes() ==
	    readAddCfg.numberOfNodes()) {
	    System.out.println("PASS");
	} else {
	    System.out.println("FAIL");
	}
	System.out.println("");

	oldFileName = new StringBuilder();
	oldFileName.append(CFGS_OLD);
	oldFileName.append(FS); // Forward slash on UNIX.
	// i is 4 here, giving 4add.cfg.txt in each directory.
	oldFileName.append(i);               // 4
	oldFileName.append(ADD_CFG_TXT);

	newFileName = new StringBuilder();
	newFileName.append(CFGS_NEW);
	newFileName.append(FS); // Forward slash on UNIX.
	newFileName.append(i);               // 4
	newFileName.append(ADD_CFG_TXT);
	i++;

	System.out.println("Dumping " + oldFileName.toString() +
			   " and " + newFileName.toString() +
			   "... (There should be no diffs.)");
	parsedAddCfg.print(oldFileName.toString());
	readAddCfg.print(newFileName.toString());
	//--------PERSISTENCE------TEST--------------------------
	parsedAddCfg = readAddCfg;
	//--------PERSISTENCE------TEST-END----------------------
	System.out.println("");

	System.out.print("AdaCfg.reduceCfgNodes (Alphabet refinement policy): " +
			 parsedAddCfg.getName() + ": ");
	try {
	    EventManager eventManager = new EventManager();
	    // A new EventManager computes the alphabet of the current graph, which is passed with
	    // Boolean.TRUE as the reduction arguments; the alphabet policy is set on that same graph
	    // before reduceCfgNodes runs.
	    Object[] reductionArgs =
		new Object[] {Boolean.TRUE, eventManager.getAlphabet(parsedAddCfg)};
	    parsedAddCfg.setRefinementPolicy(
					     new AlphabetRefinementPolicy());
	    copiedAddCfg =	(AdaCfg)
		parsedAddCfg.reduceCfgNodes(reductionArgs);
	    readAddCfg = copiedAddCfg;
	    System.out.println("PASS");
	} catch (GraphException ge) {
	    System.out.println("FAIL");
	    ge.printStackTrace();
	}
	System.out.println("");

	// (i++) prints 5 at the front of this label and moves i to 6, so the next dump pair is
	// numbered 6 and no 5add.cfg.txt file is written.
	System.out.print((i++) + "AdaCfg.reduceCfgNodes (Alphabet refinement policy):" +
			 " Old CFG nodes " + 
			 parsedAddCfg.numberOfNodes() + " > " +
			 " New CFG nodes " + 
			 readAddCfg.numberOfNodes() + ": ");
	// Strictly greater is required, so a reduction that merges no nodes fails here, unlike the
	// equality checks of the copy and no-policy steps.
	if (parsedAddCfg.numberOfNodes() >
	    readAddCfg.numberOfNodes()) {
	    System.out.println("PASS");
	} else {
	    System.out.println("FAIL");
	}
	System.out.println("");

	oldFileName = new StringBuilder();
	oldFileName.append(CFGS_OLD);
	oldFileName.append(FS); // Forward slash on UNIX.
	oldFileName.append(i);               // 6
	oldFileName.append(ADD_CFG_TXT);

	newFileName = new StringBuilder();
	newFileName.append(CFGS_NEW);
	newFileName.append(FS); // Forward slash on UNIX.
	newFileName.append(i);               // 6
	newFileName.append(ADD_CFG_TXT);
	i++;

	System.out.println("Dumping " + oldFileName.toString() +
			   " and " + newFileName.toString() +
			   "... (There should be diffs.)");
	// These dumps are expected to differ: the old file shows the graph before alphabet reduction
	// and the new file the reduced one.
	parsedAddCfg.print(oldFileName.toString());
	readAddCfg.print(newFileName.toString());
	//--------PERSISTENCE------TEST--------------------------
	parsedAddCfg = readAddCfg;
	//--------PERSISTENCE------TEST-END----------------------
	System.out.println("");

	System.out.print("AdaCfg.copy (2): " +
			 parsedAddCfg.getName() + ": ");
	try {
	    // After the reassignment above, the source here is the reduced graph, so this checks that
	    // copy() also keeps the node count of a graph produced by reduction; its 7add.cfg.txt
	    // dumps end the run.
	    copiedAddCfg = (AdaCfg) parsedAddCfg.copy();
	    readAddCfg = copiedAddCfg;
	    System.out.println("PASS");
	} catch (CfgException ce) {
	    System.out.println("FAIL");
	    ce.printStackTrace();
	}
	System.out.println("");

	System.out.print("AdaCfg.copy (2): " +
			 "Old CFG nodes " + 
			 parsedAddCfg.numberOfNodes() + " == " +
			 " New CFG nodes " + 
			 readAddCfg.numberOfNodes() + ": ");
	if (parsedAddCfg.numberOfNodes() ==
	    readAddCfg.numberOfNodes()) {
	    System.out.println("PASS");
	} else {
	    System.out.println("FAIL");
	}
	System.out.println("");

	oldFileName = new StringBuilder();
	oldFileName.append(CFGS_OLD);
	oldFileName.append(FS); // Forward slash on UNIX.
	oldFileName.append(i);               // 7
	oldFileName.append(ADD_CFG_TXT);

	newFileName = new StringBuilder();
	newFileName.append(CFGS_NEW);
	newFileName.append(FS); // Forward slash on UNIX.
	newFileName.append(i);               // 7
	newFileName.append(ADD_CFG_TXT);
	i++;

	System.out.println("Dumping " + oldFileName.toString() +
			   " and " + newFileName.toString() +
			   "... (There should be no diffs.)");
	parsedAddCfg.print(oldFileName.toString());
	readAddCfg.print(newFileName.toString());
	System.out.println("");

    }

}
