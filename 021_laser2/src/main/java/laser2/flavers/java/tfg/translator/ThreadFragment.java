/*
 * Creates the TFG nodes of one BIR thread and runs that thread's translation. translate walks
 * FlaversTransState objects breadth first from the initial state, translating each unvisited,
 * non-error state at its location and queuing the states that result. Every node is made by
 * createNode and then setUp. setUp stamps the node with this thread's JavaThread, the atomic block
 * and source information set at that moment, the label and its visibility. So setAtomicBlock and
 * setSourceInfo must be called before creating the nodes they should apply to. Labels are this
 * thread's name followed by comma-separated parts, taken from the TFG alphabet.
 */
package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.BirThread;
import java.util.LinkedList;
import java.util.StringTokenizer;
import java.util.Vector;
import laser2.alphabet.AlphabetException;
import laser2.alphabet.Label;
import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.flavers.java.bext.Predicate;
import laser2.flavers.java.tfg.AtomicBlock;
import laser2.flavers.java.tfg.JavaNodeKinds;
import laser2.flavers.java.tfg.JavaTfg;
import laser2.flavers.java.tfg.JavaThread;
import laser2.flavers.java.tfg.LocalNode;
import laser2.flavers.java.tfg.LockNode;
import laser2.flavers.java.tfg.ThreadNode;
import laser2.util.SourceInfo;

/**
 * The translation of one thread: it creates the nodes of its JavaThread, each
 * labeled with the thread's name followed by the parts of the event, in the
 * current atomic block and with the current source information.
 */
public class ThreadFragment {
	private SystemFragment systemFragment;
	private BirThread birThread;
	private JavaThread tfgThread;
	private AtomicBlock atomicBlock;
	private SourceInfo sourceInfo;
	/**
	 * Read once from the configuration for this BIR thread when the fragment is built, and never
	 * changed afterwards.
	 */
	private boolean virtualCoarsening;

	public ThreadFragment(SystemFragment systemFragment, BirThread birThread, JavaThread tfgThread) {
		this.systemFragment = systemFragment;
		this.birThread = birThread;
		this.tfgThread = tfgThread;
		this.virtualCoarsening = systemFragment.getConfig().getVirtualCoarsening(birThread);
	}

	public SystemFragment getSystemFragment() {
		return systemFragment;
	}

	public BirThread getBirThread() {
		return birThread;
	}

	public JavaThread getTfgThread() {
		return tfgThread;
	}

	public String getName() {
		return tfgThread.getName();
	}

	public boolean getVirtualCoarsening() {
		return virtualCoarsening;
	}

	public AtomicBlock getAtomicBlock() {
		return atomicBlock;
	}

	public void setAtomicBlock(AtomicBlock atomicBlock) {
		this.atomicBlock = atomicBlock;
	}

	public SourceInfo getSourceInfo() {
		return sourceInfo;
	}

	public void setSourceInfo(SourceInfo sourceInfo) {
		this.sourceInfo = sourceInfo;
	}

	private JavaTfg getTfg() {
		return (JavaTfg) tfgThread.getTfg();
	}

	/**
	 * Returns the label of the alphabet of the TFG made of this thread's name and
	 * the comma separated parts of name.
	 */
	public Label createLabel(String name) {
		// For thread "T1" and name "a,b", parts are [T1, a, b]. StringTokenizer skips empty
		// tokens, so "a,,b" gives the same parts and an empty name gives [T1].
		Vector parts = new Vector();
		parts.add(getName());
		StringTokenizer tokenizer = new StringTokenizer(name, ",");
		while (tokenizer.hasMoreTokens()) {
			parts.add(tokenizer.nextToken());
		}
		// Both checked exceptions are turned into an unchecked InternalError naming the parts.
		try {
			return getTfg().createOrFindInAlphabet(new Label(parts));
		}
		catch (AlphabetException ae) {
			throw new laser2.util.InternalError("Label, " + parts + ", cannot be created.", this, ae);
		}
		catch (AbstractTfgException ate) {
			throw new laser2.util.InternalError("Label, " + parts + ", cannot be created.", this, ate);
		}
	}

	/** Returns the label of the event that pred holds. */
	public Label createLabel(Predicate pred) {
		return createLabel(pred.getShortName());
	}

	public LocalNode createLocalNode(String labelName, boolean visible) {
		return createLocalNode(createLabel(labelName), visible);
	}

	public LocalNode createLocalNode(Label label, boolean visible) {
		return setUp((LocalNode) createNode(JavaNodeKinds.LOCAL), label, visible);
	}

	public LocalNode createTauNode(boolean visible) {
		// Uses the TFG's tau label as it is, without the thread-name prefix that createLabel adds.
		return createLocalNode(getTfg().getTau(), visible);
	}

	public LocalNode createLockNode(Label label) {
		// Lock nodes are always created invisible. The String overload casts the result to
		// LockNode, so it relies on kind LOCK yielding a LockNode.
		return setUp((LocalNode) createNode(JavaNodeKinds.LOCK), label, false);
	}

	public LockNode createLockNode(String labelName) {
		return (LockNode) createLockNode(createLabel(labelName));
	}

	public ThreadNode createThreadNode(String labelName) {
		// Thread nodes are also created invisible.
		return (ThreadNode) setUp((LocalNode) createNode(JavaNodeKinds.THREAD), createLabel(labelName), false);
	}

	private Object createNode(int kind) {
		try {
			return getTfg().createNode(kind);
		}
		catch (AbstractTfgException ate) {
			throw new laser2.util.InternalError(this, ate);
		}
	}

	/**
	 * The atomic block is set even when it is null. A null sourceInfo leaves the node's source
	 * information untouched.
	 */
	private LocalNode setUp(LocalNode node, Label label, boolean visible) {
		try {
			node.setTask(tfgThread);
			node.setAtomicBlock(atomicBlock);
			node.setLabel(label);
			node.setVisible(visible);
			if (sourceInfo != null) {
				node.setSourceInfo(sourceInfo);
			}
		}
		catch (AbstractTfgException ate) {
			throw new laser2.util.InternalError(this, ate);
		}
		// Traced only after setup, so the printed node carries its label.
		FlaversTrans.trace("Created node: " + node);
		return node;
	}

	/**
	 * Translates the thread: from its initial state, every state reached is
	 * translated once, location by location, breadth first.
	 */
	public void translate() {
		FlaversTransState initialState = FlaversTransState.initialState(systemFragment, this);
		LinkedList worklist = new LinkedList();
		worklist.add(initialState);
		while (!worklist.isEmpty()) {
			FlaversTransState state = (FlaversTransState) worklist.removeFirst();
			// A state can be queued more than once before it is handled. The visited flag ensures
			// it is translated only once, and error states are dropped without being translated.
			if (state.isVisited() || state.isError()) {
				continue;
			}
			// Marked before translateLoc runs, so a state that lists itself among its successors
			// is skipped when it comes up again.
			state.markVisited();
			// Successors go to the end of the queue, which keeps the walk breadth first.
			worklist.addAll(state.translateLoc(state.getLoc()));
		}
	}

	public String toString() {
		return "ThreadFragment " + getName();
	}
}
