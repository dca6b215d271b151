/*
 * Implements zero-suppressed decision diagram operations over the node store of
 * AbstractZddFactory: union, difference, intersection, an intersection that leaves some variables
 * free, and three ways to apply a transition diagram to a set. Each operation recurses on the top
 * variable, where a larger variable index sits nearer the root. Each operation memoises its
 * results in the shared cache array. Intermediate nodes are reference-counted around each makeNode
 * call. The transition methods also pass results through the inherited resultApply and resultFired
 * fields, which every recursive call overwrites.
 */
package laser2.symbolicdd;

import java.util.BitSet;

public class ZddBinaryFactory extends AbstractZddFactory {

	public ZddBinaryFactory(int total) {
		super(total);
	}

	@Override
	public int union(int z1, int z2) {
		if (z1 == ZDD_EMPTY) {
			return z2;
		}
		if (z2 == ZDD_EMPTY) {
			return z1;
		}
		if (z1 == z2) {
			return z1;
		}
		// see if present in the cache
		int hash = cacheHash(z1, z2, OP_UNION);
		// Each cache entry is four ints: operand one, operand two, operation tag, result; a hash
		// of 5 uses cache[20] to cache[23]. All three keys must match because the other operations
		// write to the same array.
		int ihash = hash * 4;
		if (cache[ihash] == z1 && cache[ihash + 1] == z2 && cache[ihash + 2] == OP_UNION) {
			return cache[ihash + 3];
		}
		// compute result
		int vl = getVar(z1);
		int vr = getVar(z2);
		int toRet;
		// z1's top variable vl is absent from z2, so z1's high branch passes through unchanged and
		// only its low branch is merged with z2; for vl = 7 and vr = 4 the result is a node on 7
		// with z1's own high edge.
		if (vl > vr) {
			int high = getHigh(z1);
			// high stays counted as in use while the recursive union builds nodes; both references
			// are dropped once makeNode holds them as children.
			incRefNode(high);
			int low = union(getLow(z1), z2);
			incRefNode(low);
			// makeNode takes the low child before the high child.
			toRet = makeNode(vl, low, high);
			decRefNode(low);
			decRefNode(high);
		} else if (vl < vr) {
			int high = getHigh(z2);
			incRefNode(high);
			int low = union(z1, getLow(z2));
			incRefNode(low);
			toRet = makeNode(vr, low, high);
			decRefNode(low);
			decRefNode(high);
		} else {
			int high = union(getHigh(z1), getHigh(z2));
			incRefNode(high);
			int low = union(getLow(z1), getLow(z2));
			incRefNode(low);
			toRet = makeNode(vl, low, high);
			decRefNode(low);
			decRefNode(high);
		}
		// save result in cache
		cache[ihash] = z1;
		cache[ihash + 1] = z2;
		cache[ihash + 2] = OP_UNION;
		cache[ihash + 3] = toRet;
		return toRet;
	}

	@Override
	public int diff(int z1, int z2) {
		if (z1 == ZDD_EMPTY) {
			return ZDD_EMPTY;
		}
		if (z2 == ZDD_EMPTY) {
			return z1;
		}
		if (z1 == z2) {
			return ZDD_EMPTY;
		}
		// see if present in the cache
		int hash = cacheHash(z1, z2, OP_DIFF);
		int ihash = hash * 4;
		if (cache[ihash] == z1 && cache[ihash + 1] == z2 && cache[ihash + 2] == OP_DIFF) {
			return cache[ihash + 3];
		}
		// compute result
		int vl = getVar(z1);
		int vr = getVar(z2);
		int toRet;
		if (vl == vr) {
			int high = diff(getHigh(z1), getHigh(z2));
			incRefNode(high);
			int low = diff(getLow(z1), getLow(z2));
			incRefNode(low);
			toRet = makeNode(vl, low, high);
			decRefNode(high);
			decRefNode(low);
		} else if (vl < vr) {
			// z2's top variable is absent from z1, so no set in z2's high branch can be in z1;
			// only z2's low branch is subtracted.
			toRet = diff(z1, getLow(z2));
		} else {
			// Every set in z1's high branch contains vl, which z2 lacks, so those sets survive
			// whole.
			int high = getHigh(z1);
			incRefNode(high);
			int low = diff(getLow(z1), z2);
			incRefNode(low);
			toRet = makeNode(vl, low, high);
			decRefNode(low);
			decRefNode(high);
		}
		// save result in cache
		cache[ihash] = z1;
		cache[ihash + 1] = z2;
		cache[ihash + 2] = OP_DIFF;
		cache[ihash + 3] = toRet;
		return toRet;
	}

	@Override
	public void applyTranWithFired(int z, int ztran) {
		// Results come back through resultApply and resultFired, not a return value, so callers
		// read those fields right after this call.
		applyTranRec(z, ztran);
	}

	/**
	 * resultApply keeps ztran's destination variables, each renamed to index + 1, and merges away
	 * the matched variables of z; resultFired keeps the matched variables of z and merges away the
	 * destination ones.
	 */
	private void applyTranRec(int z, int ztran) {
		if ((z == ZDD_EMPTY) || (ztran == ZDD_EMPTY)) {
			// the result is a node that is not accepting
			resultApply = ZDD_EMPTY;
			resultFired = ZDD_EMPTY;
			return;
		}
		if ((z == ZDD_BASE) && (ztran == ZDD_BASE)) {
			// the result is a node that is accepting with no variable
			resultApply = ZDD_BASE;
			resultFired = ZDD_BASE;
			return;
		}
		// see if present in the cache
		int hash = cacheHash(z, ztran, OP_APPLY_TRAN);
		int ihash = hash * 4;
		// No operation tag is compared here; the two stored results fill the last two slots of the
		// entry.
		if (cache[ihash] == -z && cache[ihash + 1] == ztran) {
			// cache entry is keyed with the negated node
			resultApply = cache[ihash + 2];
			resultFired = cache[ihash + 3];
			return;
		}
		// ztran offers only the empty transition, so z is walked down its low edges until a
		// terminal decides the result.
		if ((z != ZDD_BASE) && (ztran == ZDD_BASE)) {
			applyTranRec(getLow(z), ztran);
			cache[ihash] = -z;
			cache[ihash + 1] = ztran;
			cache[ihash + 2] = resultApply;
			cache[ihash + 3] = resultFired;
			return;
		}
		int vtran = getVar(ztran);
		if (isDestVariable(vtran)) {
			applyTranRec(z, getHigh(ztran));
			// Both results are copied and referenced before the next recursive call, which
			// overwrites both fields.
			int high = ref(resultApply);
			int h2 = ref(resultFired);
			applyTranRec(z, getLow(ztran));
			int low = ref(resultApply);
			int l2 = ref(resultFired);
			// A destination variable on index 6, for example, becomes variable 7 in resultApply.
			int var = vtran + 1;
			resultApply = makeNode(var, low, high);
			deref(high);
			deref(low);
			// Now handle fired
			ref(resultApply);
			// Fired sets ignore the destination variable, so its two branches are merged.
			resultFired = union(l2, h2);
			deref(h2);
			deref(l2);
			deref(resultApply);
			// save result in cache
			cache[ihash] = -z;
			cache[ihash + 1] = ztran;
			cache[ihash + 2] = resultApply;
			cache[ihash + 3] = resultFired;
			return;
		} // end isDestVariable(vtran)
		if (z == ZDD_BASE) {
			// z has no variables left, so only transitions without ztran's top variable, its low
			// branch, can match.
			applyTranRec(z, getLow(ztran));
		} else {
			int v = getVar(z);
			if (vtran == v) {
				// vtran==v
				applyTranRec(getHigh(z), getHigh(ztran));
				int h = ref(resultApply);
				int h2 = ref(resultFired);
				applyTranRec(getLow(z), getLow(ztran));
				int l = ref(resultApply);
				int l2 = ref(resultFired);
				// The matched variable is dropped from the image by merging both branches, but
				// kept as a node in resultFired.
				resultApply = union(h, l);
				deref(h);
				deref(l);
				// Now handle fired
				ref(resultApply);
				resultFired = makeNode(v, l2, h2);
				deref(l2);
				deref(h2);
				deref(resultApply);
			} else if (vtran > v) {
				// ztran's top variable is missing from z, so only ztran's low branch can apply.
				applyTranRec(z, getLow(ztran));
			} else {
				// z's top variable is missing from ztran, so only z's low branch can match.
				applyTranRec(getLow(z), ztran);
			}
		}
		// save result in cache
		cache[ihash] = -z;
		cache[ihash + 1] = ztran;
		cache[ihash + 2] = resultApply;
		cache[ihash + 3] = resultFired;
		return;
	}

	@Override
	public int applyTranWithoutFired(int z, int ztran) {
		if ((z == ZDD_EMPTY) || (ztran == ZDD_EMPTY)) {
			// the result is a node that is not accepting
			resultApply = ZDD_EMPTY;
			return resultApply;
		}
		if ((z == ZDD_BASE) && (ztran == ZDD_BASE)) {
			// the result is a node that is accepting with no variable
			resultApply = ZDD_BASE;
			return resultApply;
		}
		// see if present in the cache
		int hash = cacheHash(z, ztran, OP_APPLY_TRAN);
		int ihash = hash * 4;
		if (cache[ihash] == z && cache[ihash + 1] == ztran && cache[ihash + 2] == OP_APPLY_TRAN) {
			// cache contains result of same sign
			resultApply = cache[ihash + 3];
			return resultApply;
		}
		if ((z != ZDD_BASE) && (ztran == ZDD_BASE)) {
			applyTranWithoutFired(getLow(z), ztran);

			// save result in cache
			cache[ihash] = z;
			cache[ihash + 1] = ztran;
			cache[ihash + 2] = OP_APPLY_TRAN;
			cache[ihash + 3] = resultApply;
			return resultApply;
		}
		int vtran = getVar(ztran);
		if (isDestVariable(vtran)) {
			applyTranWithoutFired(z, getHigh(ztran));
			int high = ref(resultApply);

			applyTranWithoutFired(z, getLow(ztran));
			int low = ref(resultApply);

			int var = vtran + 1;
			int ret = makeNode(var, low, high);
			deref(high);
			deref(low);

			resultApply = ret;

			// save result in cache
			cache[ihash] = z;
			cache[ihash + 1] = ztran;
			cache[ihash + 2] = OP_APPLY_TRAN;
			cache[ihash + 3] = resultApply;
			return resultApply;
		} // end isDestVariable(vtran)
		if (z == ZDD_BASE) {
			applyTranWithoutFired(z, getLow(ztran));
		} else {
			int v = getVar(z);
			if (vtran == v) {
				// vtran==v
				applyTranWithoutFired(getHigh(z), getHigh(ztran));
				int h = ref(resultApply);

				applyTranWithoutFired(getLow(z), getLow(ztran));
				int l = ref(resultApply);

				int ret = union(h, l);
				deref(h);
				deref(l);

				resultApply = ret;
			} else if (vtran > v) {
				applyTranWithoutFired(z, getLow(ztran));
			} else {
				applyTranWithoutFired(getLow(z), ztran);
			}
		}
		// save result in cache
		cache[ihash] = z;
		cache[ihash + 1] = ztran;
		cache[ihash + 2] = OP_APPLY_TRAN;
		cache[ihash + 3] = resultApply;
		return resultApply;
	}

	@Override
	public int applyTranForPorTran(int z, int ztran) {
		if ((z == ZDD_EMPTY) || (ztran == ZDD_EMPTY)) {
			// the result is a node that is not accepting
			resultApply = ZDD_EMPTY;
			return resultApply;
		}
		if ((z == ZDD_BASE) && (ztran == ZDD_BASE)) {
			// the result is a node that is accepting with no variable
			resultApply = ZDD_BASE;
			return resultApply;
		}
		// see if present in the cache
		int hash = cacheHash(z, ztran, OP_APPLY_TRAN_POR_TRAN);
		int ihash = hash * 4;
		if (cache[ihash] == z && cache[ihash + 1] == ztran && cache[ihash + 2] == OP_APPLY_TRAN_POR_TRAN) {
			// cache contains result of same sign
			resultApply = cache[ihash + 3];
			return resultApply;
		}
		int vtran = getVar(ztran);
		int v = getVar(z);
		if (vtran == v) {
			// vtran==v
			applyTranForPorTran(getHigh(z), getHigh(ztran));
			int h = ref(resultApply);

			applyTranForPorTran(getLow(z), getLow(ztran));
			int l = ref(resultApply);

			int ret = union(h, l);
			deref(h);
			deref(l);

			resultApply = ret;

		} else if (vtran > v) {
			// Renamed exactly as in applyTranRec, keeping both branches of the transition.
			if (isDest2Variable(vtran)) {
				applyTranForPorTran(z, getHigh(ztran));
				int high = ref(resultApply);

				applyTranForPorTran(z, getLow(ztran));
				int low = ref(resultApply);

				int var = vtran + 1;
				int ret = makeNode(var, low, high);
				deref(high);
				deref(low);

				resultApply = ret;

			} else if (isDestVariable(vtran)) {
				// Other destination variables of ztran are skipped by following the low edge.
				applyTranForPorTran(z, getLow(ztran));
			}
		} else {
			// z's top variable is absent from ztran; a source variable keeps both branches, while
			// a destination variable in z is cut to its low branch.
			if (isSourceVariable(v)) {
				applyTranForPorTran(getHigh(z), ztran);
				int high = ref(resultApply);

				applyTranForPorTran(getLow(z), ztran);
				int low = ref(resultApply);

				int ret = makeNode(v, low, high);
				deref(high);
				deref(low);

				resultApply = ret;

			} else if (isDestVariable(v)) {
				applyTranForPorTran(getLow(z), ztran);
			}
		}
		// save result in cache
		cache[ihash] = z;
		cache[ihash + 1] = ztran;
		cache[ihash + 2] = OP_APPLY_TRAN_POR_TRAN;
		cache[ihash + 3] = resultApply;
		return resultApply;
	}

	@Override
	public int intersection(int z1, int z2) {
		if (z1 == ZDD_EMPTY) {
			return ZDD_EMPTY;
		}
		if (z2 == ZDD_EMPTY) {
			return ZDD_EMPTY;
		}
		if (z1 == z2) {
			return z1;
		}
		// see if present in the cache
		int hash = cacheHash(z1, z2, OP_INTERSECTION);
		int ihash = hash * 4;
		if (cache[ihash] == z1 && cache[ihash + 1] == z2 && cache[ihash + 2] == OP_INTERSECTION) {
			return cache[ihash + 3];
		}
		// compute result
		int vl = getVar(z1);
		int vr = getVar(z2);
		int toRet;
		if (vl == vr) {
			int high = intersection(getHigh(z1), getHigh(z2));
			incRefNode(high);
			int low = intersection(getLow(z1), getLow(z2));
			incRefNode(low);
			toRet = makeNode(vl, low, high);
			decRefNode(high);
			decRefNode(low);
		} else if (vl < vr) {
			// Only sets without the unshared top variable can be common, so the high branch of the
			// operand holding it is skipped.
			toRet = intersection(z1, getLow(z2));
		} else {
			toRet = intersection(getLow(z1), z2);
		}
		// save result in cache
		cache[ihash] = z1;
		cache[ihash + 1] = z2;
		cache[ihash + 2] = OP_INTERSECTION;
		cache[ihash + 3] = toRet;
		return toRet;
	}

	/**
	 * Static, so the counter is shared by all factory instances and keeps rising across calls.
	 */
	private static int SessionID = 100;

	// each call gets a fresh session id so its cache entries don't collide with earlier calls
	public int intersectionPartial(int z1, int z2, BitSet domainSet2) {
		SessionID++;
		return intersectionPartial(z1, z2, domainSet2, SessionID);
	}

	/**
	 * The session id is stored as the cache tag, so entries match only within one public call and
	 * its domainSet2.
	 */
	private int intersectionPartial(int z1, int z2, BitSet domainSet2, int sessionId) {
		if (z1 == ZDD_EMPTY) {
			return ZDD_EMPTY;
		}
		if (z2 == ZDD_EMPTY) {
			return ZDD_EMPTY;
		}
		if (z1 == z2) {
			return z1;
		}
		// see if present in the cache
		int hash = cacheHash(z1, z2, sessionId);
		int ihash = hash * 4;
		if (cache[ihash] == z1 && cache[ihash + 1] == z2 && cache[ihash + 2] == sessionId) {
			return cache[ihash + 3];
		}
		// compute result
		int vl = getVar(z1);
		int vr = getVar(z2);
		int toRet;
		if (vl == vr) {
			int high = intersectionPartial(getHigh(z1), getHigh(z2), domainSet2, sessionId);
			incRefNode(high);
			int low = intersectionPartial(getLow(z1), getLow(z2), domainSet2, sessionId);
			incRefNode(low);
			toRet = makeNode(vl, low, high);
			decRefNode(high);
			decRefNode(low);
		} else if (vl < vr) {
			// vr is in domainSet2 and missing from z1, so only z2's sets without vr are kept; a
			// variable outside domainSet2 keeps both branches, each intersected with z1, and so
			// stays free in the result.
			if (domainSet2.get(vr)) {
				toRet = intersectionPartial(z1, getLow(z2), domainSet2, sessionId);
			} else {
				int high = intersectionPartial(z1, getHigh(z2), domainSet2, sessionId);
				incRefNode(high);
				int low = intersectionPartial(z1, getLow(z2), domainSet2, sessionId);
				incRefNode(low);
				toRet = makeNode(vr, low, high);
				decRefNode(high);
				decRefNode(low);
			}
		} else {
			// Same rule with the operands' roles swapped, still tested against domainSet2.
			if (domainSet2.get(vl)) {
				toRet = intersectionPartial(getLow(z1), z2, domainSet2, sessionId);
			} else {
				int high = intersectionPartial(getHigh(z1), z2, domainSet2, sessionId);
				incRefNode(high);
				int low = intersectionPartial(getLow(z1), z2, domainSet2, sessionId);
				incRefNode(low);
				toRet = makeNode(vl, low, high);
				decRefNode(high);
				decRefNode(low);
			}
		}
		// save result in cache
		cache[ihash] = z1;
		cache[ihash + 1] = z2;
		cache[ihash + 2] = sessionId;
		cache[ihash + 3] = toRet;
		return toRet;
	}

}
