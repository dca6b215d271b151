/*
 * Holds an alphabet bit set and a state count, plus an order value that stays -1 until setOrder
 * runs, and three links to other FsaOrder objects; next and prev let instances be chained as a
 * doubly linked list.
 */
package laser2.symbolicdd;

import java.util.BitSet;

public class FsaOrder {

	private BitSet alphabet;
	private int stateNum;

	private int order = -1;
	private FsaOrder localTo;
	private FsaOrder next;
	private FsaOrder prev;

	public FsaOrder(BitSet bs, int sn) {
		this.alphabet = bs;
		this.stateNum = sn;
	}

	public BitSet getAlphabet() {
		return alphabet;
	}

	public int getStateNum() {
		return stateNum;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public FsaOrder getLocalTo() {
		return localTo;
	}

	public void setLocalTo(FsaOrder localTo) {
		this.localTo = localTo;
	}

	public FsaOrder getNext() {
		return next;
	}

	public void setNext(FsaOrder next) {
		this.next = next;
	}

	public FsaOrder getPrev() {
		return prev;
	}

	public void setPrev(FsaOrder prev) {
		this.prev = prev;
	}
}
