package laser2.flavers.java.mhp;

import java.util.Iterator;
import java.util.Set;

/**
 * A more efficient variant of the Java MHP algorithm.
 */
public class JavaMhpEfficient extends JavaMhp {

	public JavaMhpEfficient() {
		super();
	}

	/**
	 * @see JavaMhp#solve()
	 */
	@Override
	public void solve() throws JavaMhpException {
		// BEGIN INITIALIZE
		BlockSet[] GEN_NotifyAll = BlockSet.allocateArray(program_);
		// NotifiedPartnersBackup only ever grows. NotifiedPartners loses entries once
		// computeGEN_NotifyAll consumes them. Checking the backup keeps a consumed partner from
		// being offered to the same block again.
		BlockSet[] NotifiedPartners = BlockSet.allocateArray(program_);
		BlockSet[] NotifiedPartnersBackup = BlockSet.allocateArray(program_);
		// Holds a copy of each block's waiting-predecessor M set from its last check.
		// computeGEN_NotifyAll rescans partners only when that set has changed.
		BlockSet[] M_Wpred = BlockSet.allocateArray(program_);
		BlockSet[] M_New = BlockSet.allocateArray(program_);
		BlockSet[] GEN = BlockSet.allocateArray(program_);
		BlockSet[] KILL = BlockSet.allocateArray(program_);
		BlockSet[] OUT = BlockSet.allocateArray(program_);
		// OUT holds only the value computed in the current step. OUT_Full accumulates every OUT a
		// block has had.
		BlockSet[] OUT_Full = BlockSet.allocateArray(program_);
		DiscardFIFOQueue worklist = new DiscardFIFOQueue();
		this.initialize(worklist, KILL, GEN);
		// END INITIALIZE

		// BEGIN TASK 1
		while (!worklist.isEmpty()) {
			// get the next atomic block record
			AtomicBlockRecord curBlockRecord = worklist.remove();
			int curBlockID = curBlockRecord.getID();

			// compute GEN_notify-all
			GEN_NotifyAll[curBlockID].clear();
			// GEN_NotifyAll is cleared first so it holds only the partners released in this step.
			this.computeGEN_NotifyAll(curBlockRecord, M_Wpred, NotifiedPartners, M_, GEN_NotifyAll);

			// compute M using the two-step approach
			// reusing RHS of M-set
			this.computeM(curBlockRecord, OUT, OUT_Full, GEN_NotifyAll, M_New);
			// reusing LHS of M-set
			M_New[curBlockID].minus(M_[curBlockID]);

			// update notification edges and notified partners of notify blocks
			if (curBlockRecord.isNotifyBlock()) {
				// After the subtraction, M_New holds only blocks newly found to run in parallel
				// with the current block. Each waiting block is therefore linked to this notify
				// block only when it is first discovered.
				Iterator lockInfos = curBlockRecord.getLockRecords().iterator();
				while (lockInfos.hasNext()) {
					LockRecord o = (LockRecord) lockInfos.next();
					// The intersection works on a copy so M_New keeps its full contents for the
					// steps below.
					BlockSet tmpSet = M_New[curBlockID].copy();
					tmpSet.intersect(o.getWaitingBlockRecords());
					Iterator e = tmpSet.memberAtomicBlockRecords();
					while (e.hasNext()) {
						AtomicBlockRecord m = (AtomicBlockRecord) e.next();
						// Kind 2 is set in JavaProgram for a notify node whose getWasNotifyAll is
						// true. For it, each notify successor in a different thread than m gets
						// m's waiting successor as a notified partner.
						if (curBlockRecord.isKind(AtomicBlockRecord.NOTIFYALL)) {
							Iterator ee =
								curBlockRecord
									.getNotifySuccs()
									.memberAtomicBlockRecords();
							while (ee.hasNext()) {
								AtomicBlockRecord v =
									(AtomicBlockRecord) ee.next();
								if (!NotifiedPartnersBackup[v.getID()].contains(
									m.getWaitingSucc())) {
										if (m.getOwnerThread() != v.getOwnerThread()) {
											NotifiedPartners[v.getID()].add(
												m.getWaitingSucc());
											NotifiedPartnersBackup[v
												.getID()]
												.add(m.getWaitingSucc());
										}
								}
							}
						}
						// The notify edge is linked in both directions. The waiting successor goes
						// into GEN so computeOUT accounts for it.
						curBlockRecord.addNotifySucc(m.getWaitingSucc());
						m.getWaitingSucc().addNotifyPred(curBlockRecord);
						GEN[curBlockID].add(m.getWaitingSucc());
						// The waiting successor may run in parallel with any block present in the
						// full OUT of both the notifier and the waiting block. The copy leaves
						// OUT_Full unchanged.
						BlockSet tmpSet1 = OUT_Full[curBlockID].copy();
						tmpSet1.intersect(OUT_Full[m.getID()]);
						// union tmpSet1 to M_New
						M_New[m.getWaitingSucc().getID()].union(tmpSet1);
					}
				}
			}

			// compute OUT
			this.computeOUT(curBlockRecord, M_New, GEN, KILL, OUT);

			// add all atomic block records in M_New[curBlockID] to the worklist;
			// also, add curBlockRecord to M_New[m.getID()]
			Iterator e = M_New[curBlockID].memberAtomicBlockRecords();
			// The relation is kept symmetric: each new partner also gets the current block and is
			// re-queued so the change propagates from it.
			while (e.hasNext()) {
				AtomicBlockRecord m = (AtomicBlockRecord) e.next();
				M_New[m.getID()].add(curBlockRecord);
				worklist.insert(m);
			}

			// Successors are re-queued only when this step produced a non-empty OUT. Otherwise
			// nothing new can flow to them.
			if (!OUT[curBlockID].isEmpty()) {
				// add curBlockRecord's start successors to the worklist
				if (curBlockRecord.getStartSuccs() != null) {
					worklist.insertAll(curBlockRecord.getStartSuccs());
				}

				// add curBlockRecord's notify successors to the worklist
				worklist.insertAll(curBlockRecord.getNotifySuccs());

				// add curBlockRecord's local successors to the worklist,
				// with special treatment for self-loopss
				Set localSuccs = curBlockRecord.getLocalSucc();
				if (localSuccs != null) {
					boolean selfLoop = false;
					// The block leaves its own successor set while the others are queued, is
					// queued itself last, and is then restored. The shared successor set ends the
					// step unchanged.
					if (localSuccs.contains(curBlockRecord)) {
						localSuccs.remove(curBlockRecord);
						selfLoop = true;
					}
					worklist.insertAll(localSuccs);
					if (selfLoop) {
						// add curBlockRecord back to the worklist
						worklist.insert(curBlockRecord);
						// restore the successor of curBlockRecord
						localSuccs.add(curBlockRecord);
					}
				}
			}

			// update sets for the next step
			GEN[curBlockID].clear();
			// M_New and GEN hold only this step's deltas. They are folded into M_ and OUT_Full,
			// then cleared before the next block is taken.
			M_[curBlockID].union(M_New[curBlockID]);
			M_New[curBlockID].clear();
			OUT_Full[curBlockID].union(OUT[curBlockID]);
		}
		// END TASK 1
	}

	/**
	 * Acts only on kind-16 blocks. If the M set of the waiting predecessor differs from the cached
	 * one, each pending partner whose own waiting predecessor is now in it moves from
	 * NotifiedPartners into GEN_NotifyAll.
	 */
	private void computeGEN_NotifyAll(
		AtomicBlockRecord curBlockRecord,
        BlockSet[] M_Wpred,
		BlockSet[] NotifiedPartners,
		BlockSet[] M,
		BlockSet[] GEN_NotifyAll)
		throws JavaMhpException {

		int curBlockID = curBlockRecord.getID();
		if (curBlockRecord.isKind(AtomicBlockRecord.NOTIFYENTRY)) {
			// Building a fresh set means later growth of M[wpred] cannot alter the comparison or
			// the cache.
			BlockSet M_tmp = new BlockSet(program_);
			AtomicBlockRecord wpred = curBlockRecord.getWaitingPred();
			M_tmp.union(M[wpred.getID()]);
			if (! M_Wpred[curBlockID].equals(M_tmp)) {
				Iterator e =
					NotifiedPartners[curBlockID].memberAtomicBlockRecords();
				while (e.hasNext()) {
					AtomicBlockRecord m = (AtomicBlockRecord) e.next();
					AtomicBlockRecord mPred = m.getWaitingPred();
					if (M_tmp.contains(mPred)) {
						GEN_NotifyAll[curBlockID].add(m);
						NotifiedPartners[curBlockID].remove(m);
					}
				}
				// The cache is refreshed only after a change, so an unchanged predecessor set
				// skips the scan next time.
				M_Wpred[curBlockID] = M_tmp.copy();
			}
		}
	}

}
