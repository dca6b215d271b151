/*
 * Gives each FSA an order position using a FORCE-style heuristic on a hypergraph, where FSAs are
 * nodes and events are edges. One or two FSAs are ordered directly. Otherwise, FSAs whose shared
 * events all involve a single partner are marked local and set aside. The rest are sorted
 * repeatedly by the mean centre of gravity of their events, and the last sort links them into a
 * circular prev/next list. postOrderingProcess then splices each local FSA next to its partner and
 * numbers the ring downward, starting from the largest non-local FSA.
 */
package laser2.symbolicdd;

import java.util.BitSet;

/**
 * FSA ordering algorithm based on the FORCE variable-ordering heuristic.
 */
public class DDFsaOrderingForce {

	private BitSet[] hyperEdges;
	private BitSet localEvents;
	private FsaOrder[] fsaOrders;

	public DDFsaOrderingForce(FsaOrder[] fo, int alphabetNum){
		fsaOrders = fo;
		if(fsaOrders.length == 1) { // only have one FSA
			fsaOrders[0].setOrder(0);
			return;
		} else if(fsaOrders.length == 2) { // have two FSAs
			int s1, s2;
			s1 = fsaOrders[0].getStateNum();
			s2 = fsaOrders[1].getStateNum();
			// The FSA with fewer states gets order 0; on a tie the first keeps 0.
			if(s1 > s2) {
				fsaOrders[0].setOrder(1);
				fsaOrders[1].setOrder(0);
			} else {
				fsaOrders[0].setOrder(0);
				fsaOrders[1].setOrder(1);
			}
			return;
		}

		localEvents = new BitSet(alphabetNum);
		findLocalFsas(alphabetNum);
		int order = 0;
		for(int i = 0; i < fsaOrders.length; i++) {
			if(fsaOrders[i].getLocalTo() == null) {
				fsaOrders[i].setOrder(order);
				order++;
			}
		}
		hyperEdges = new BitSet[alphabetNum];
		for(int i = 0; i < hyperEdges.length; i++) {
			hyperEdges[i] = new BitSet(fsaOrders.length);
		}
		// hyperEdges[j] holds the non-local FSAs that use event j; local events are skipped, so
		// their edges stay empty.
		for(int i = 0; i < fsaOrders.length; i++) {
			if(fsaOrders[i].getLocalTo() == null) {
				for(int j = 0; j < alphabetNum; j++) {
					if(!localEvents.get(j) && fsaOrders[i].getAlphabet().get(j)) {
						hyperEdges[j].set(i);
					}
				}
			}
		}
		reordering();
		postOrderingProcess();
	}

	/**
	 * FSA i becomes local to p when all of its events are used by i and p at most, and at least
	 * one is shared with p; an event used by three FSAs, or sharing with two different FSAs, keeps
	 * i non-local.
	 */
	private void findLocalFsas(int alphabetNum) {
		int[] eventInFsa1 = new int[alphabetNum];
		int[] eventInFsa2 = new int[alphabetNum];

		for(int ei = 0; ei < alphabetNum; ei++) {
			eventInFsa1[ei] = -1;
			eventInFsa2[ei] = -1;
			int count = 0;
			for(int fi = 0; fi < fsaOrders.length; fi++) {
				if(fsaOrders[fi].getAlphabet().get(ei)) {
					count++;
					if(count == 1)
						eventInFsa1[ei] = fi;
					else if(count == 2)
						eventInFsa2[ei] = fi;
					else if(count > 2) {
						eventInFsa2[ei] = -1;
						eventInFsa1[ei] = -1;
						break;
					}
				}
			}
		}

		for(int i = 0; i < fsaOrders.length; i++) {
			int localTo = -1;
			int ei = fsaOrders[i].getAlphabet().nextSetBit(0);
			while(ei >= 0) {
				if(eventInFsa1[ei] == -1 && eventInFsa2[ei] == -1) {
					localTo = -1;
					break;
				} else if(eventInFsa1[ei] != i){
					if(localTo == -1)
						localTo = eventInFsa1[ei];
					else if(localTo != eventInFsa1[ei]) {
						localTo = -1;
						break;
					}
				} else if(eventInFsa2[ei] != i && eventInFsa2[ei] != -1) {
					if(localTo == -1)
						localTo = eventInFsa2[ei];
					else if(localTo != eventInFsa2[ei]) {
						localTo = -1;
						break;
					}
				}
				ei = fsaOrders[i].getAlphabet().nextSetBit(ei + 1);
			}

			// Stops two FSAs from becoming local to each other, since the later one of such a pair
			// stays non-local.
			if(localTo != -1 && fsaOrders[localTo].getLocalTo() != fsaOrders[i]) {
				fsaOrders[i].setLocalTo(fsaOrders[localTo]);
				localEvents.or(fsaOrders[i].getAlphabet());
			}
		}
	}
	
	private void reordering() {
		float[] cogs = new float[hyperEdges.length];
		float[] newLocs = new float[fsaOrders.length]; // store new locations of automata
		// n / 2 + 2 passes, e.g. 4 passes for 5 FSAs.
		int iteNum = (fsaOrders.length / 2) + 2;
		int i;
		int c = 0;
		while(c < iteNum) {
			for(i = 0; i < cogs.length; i++) { // calculate gravity points
				cogs[i] = calculateCOG(i);
			}
			for(i = 0; i < newLocs.length; i++) { // calculate new locations
				newLocs[i] = calculateNewLocation(i, cogs);
			}
			int min;
			FsaOrder last = null;
			FsaOrder head = null;
			i = 0;
			while(true) {
				// Takes the smallest remaining location, gives it the next order and marks it -1;
				// local FSAs start at -1 and get no order here, and ties go to the lower index.
				min = getMin(newLocs);
				if(min == -1)
					break;
				newLocs[min] = -1;
				fsaOrders[min].setOrder(i);
				if(c == iteNum - 1)
				{
					if(i == 0) {
						head = fsaOrders[min];
						last = fsaOrders[min];
					} else {
						last.setNext(fsaOrders[min]);
						fsaOrders[min].setPrev(last);
						last = fsaOrders[min];
					}
				}
				i++;
			}
			if(c == iteNum - 1) {
				last.setNext(head);
				head.setPrev(last);
			}
			c++;
		}
	}

	/**
	 * Mean order of the FSAs on the edge, e.g. orders 1 and 4 give 2.5; an empty edge gives 0.
	 */
	private float calculateCOG(int hyperEdgeIndex) {
		if(hyperEdges[hyperEdgeIndex].cardinality() == 0)
			return 0;

		int f = 0;
		int i = hyperEdges[hyperEdgeIndex].nextSetBit(0);
		while(i >= 0) {
			f += fsaOrders[i].getOrder();
			i = hyperEdges[hyperEdgeIndex].nextSetBit(i + 1);
		}

		return (float)f / hyperEdges[hyperEdgeIndex].cardinality();
	}

	/**
	 * A local FSA returns -1 so getMin skips it; an FSA with no non-local events returns 0.
	 */
	private float calculateNewLocation(int nodeIndex, float[] cogs) {
		if(fsaOrders[nodeIndex].getLocalTo() != null) {
			return -1;
		}

		BitSet bs = (BitSet)fsaOrders[nodeIndex].getAlphabet().clone();
		bs.andNot(localEvents);
		if(bs.cardinality() == 0)
			return 0;

		float f = 0;
		int i = bs.nextSetBit(0);
		while(i >= 0) {
			f += cogs[i];
			i = bs.nextSetBit(i + 1);
		}

		return f / bs.cardinality();
	}

	/**
	 * find the index of the smallest non-negative value, or -1 if there is none
	 */
	private int getMin(float[] fs) {
		int min = -1;
		for(int i = 0; i < fs.length; i++) { // make sure some location for min
			if(fs[i] >= 0) {
				min = i;
				break;
			}
		}
		if(min == -1) // all the values are negative
			return -1;
		for(int i = min+1; i < fs.length; i++) {
			if(fs[i] < 0) { // ignore negative values
			} else if(fs[i] < fs[min]) {
				min = i;
			}
		}
		return min;
	}
	
	private void postOrderingProcess() {
		int max = -1;
		FsaOrder maxHead = null;
		for(int i = 0; i < fsaOrders.length; i++) {
			int sn = fsaOrders[i].getStateNum();
			if(fsaOrders[i].getLocalTo() == null && max < sn) {
				max = sn;
				maxHead = fsaOrders[i];
			}
		}
		// Sums state counts over half of the non-local FSAs in each direction from the non-local
		// FSA with the most states, to choose which way the walk goes.
		int next = countState(maxHead, (fsaOrders.length + 1) / 2, true);
		int prev = countState(maxHead, (fsaOrders.length + 1) / 2, false);
		// Each local FSA goes between its partner and the partner's neighbour on the side the
		// numbering walk takes, so it is numbered below the partner before the walk moves on.
		for(int fi = 0; fi < fsaOrders.length; fi++) {
			FsaOrder fo = fsaOrders[fi].getLocalTo();
			if(fo != null) {
				FsaOrder nextf, prevf;
				if(next > prev) {
					nextf = fo.getNext();
					fo.setNext(fsaOrders[fi]);
					fsaOrders[fi].setPrev(fo);
					nextf.setPrev(fsaOrders[fi]);
					fsaOrders[fi].setNext(nextf);
				} else {
					prevf = fo.getPrev();
					fo.setPrev(fsaOrders[fi]);
					fsaOrders[fi].setNext(fo);
					prevf.setNext(fsaOrders[fi]);
					fsaOrders[fi].setPrev(prevf);
				}
			}
		}
		FsaOrder f = maxHead;
		// The non-local FSA with the most states gets the highest order, and orders count down
		// along the chosen direction.
		int order = fsaOrders.length - 1;
		for(;order >= 0;) {
			f.setOrder(order);
			order--;
			if(next > prev) {
				f = f.getNext();
			} else {
				f = f.getPrev();
			}
		}
	}
	
	/**
	 * Walks from head, head included, and counts only non-local FSAs toward numberOfFsas, wrapping
	 * round the ring if needed.
	 */
	private int countState(FsaOrder head, int numberOfFsas, boolean next) {
		int ret = 0;
		FsaOrder f = head;
		for(int w = 0; w < numberOfFsas;) {
			if(f.getLocalTo() == null) {
				ret += f.getStateNum();
				w++;
			}
			if(next)
				f = f.getNext();
			else
				f = f.getPrev();
		}
		
		return ret;
	}
}
