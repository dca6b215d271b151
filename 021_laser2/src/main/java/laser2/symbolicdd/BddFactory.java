/*
 * Implements binary decision diagram operations on integer node handles: union, intersection,
 * complement, difference, path counting, and image steps that apply a transition diagram to a
 * state diagram. Each operation first handles terminal cases, then checks a shared computed cache,
 * then recurses on the operand with the larger top variable. Nodes are rebuilt through makeNode,
 * so a node with two equal children is never created. The image methods return their results
 * through the fields resultApply and resultFired, so these must be read right after each call.
 */
package laser2.symbolicdd;

/**
 * BDD operations; node 0 is the false terminal and node 1 the true terminal.
 */
public class BddFactory extends AbstractDDFactory {
	/**
	 * Divisor exponent used by count: totalVarNum minus (totalVarNum - 1) / 3, e.g. 10 variables
	 * give 10 - 3 = 7.
	 */
	private int unused;
	public BddFactory(int totalVarNum) {
		super(totalVarNum);
		int used = (totalVarNum - 1) / 3;
		unused = totalVarNum - used;
	}

	/**
	 * Reduction rule: z is the low child and z2 the high child (callers pass low first), and equal
	 * children collapse to that child, so makeNode(v, 1, 1) yields 1.
	 */
	@Override
	public int makeNode(int var, int z, int z2) {
		if(z2 == z) {
			return z;
		}
		return super.makeNodeNow(var, z, z2);
	}

	/**
	 * Cache entries are four consecutive ints (first operand, second operand, op code, result) at
	 * slot hash * 4; a hit must match all three keys because every operation shares the array.
	 */
	@Override
	public int union(int z1, int z2) {
		if(z1 == BDD_FALSE)
			return z2;
		if(z2 == BDD_FALSE)
			return z1;
		if(z1 == BDD_TRUE || z2 == BDD_TRUE)
			return BDD_TRUE;
		if(z1 == z2)
			return z1;

		int hash = cacheHash(z1, z2, OP_OR);
		int ihash = hash * 4;
		if(cache[ihash] == z1 && cache[ihash + 1] == z2 && cache[ihash + 2] == OP_OR) {
			return cache[ihash + 3];
		}

		int vl = getVar(z1);
		int vr = getVar(z2);
		int h, l, toRet;
		if(vl > vr) {
			// Each child is ref'd before the next call and makeNode create more nodes, and it is
			// deref'd only after the parent has been built over it.
			h = union(getHigh(z1), z2); ref(h);
			l = union(getLow(z1), z2); ref(l);
			toRet = makeNode(vl, l, h);
			deref(l); deref(h);
		} else if(vl < vr) {
			h = union(z1, getHigh(z2)); ref(h);
			l = union(z1, getLow(z2)); ref(l);
			toRet = makeNode(vr, l, h);
			deref(l); deref(h);
		} else {
			h = union(getHigh(z1), getHigh(z2)); ref(h);
			l = union(getLow(z1), getLow(z2)); ref(l);
			toRet = makeNode(vl, l, h);
			deref(l); deref(h);
		}

		cache[ihash] = z1;
		cache[ihash + 1] = z2;
		cache[ihash + 2] = OP_OR;
		cache[ihash + 3] = toRet;
		return toRet;
	}

	/**
	 * Mirrors union with the terminal roles swapped: true is the identity and false absorbs;
	 * entries go into the same cache under OP_AND.
	 */
	@Override
	public int intersection(int z1, int z2) {
		if(z1 == BDD_TRUE)
			return z2;
		if(z2 == BDD_TRUE)
			return z1;
		if(z1 == BDD_FALSE || z2 == BDD_FALSE)
			return BDD_FALSE;
		if(z1 == z2)
			return z1;

		int hash = cacheHash(z1, z2, OP_AND);
		int ihash = hash * 4;
		if(cache[ihash] == z1 && cache[ihash + 1] == z2 && cache[ihash + 2] == OP_AND) {
			return cache[ihash + 3];
		}

		int vl = getVar(z1);
		int vr = getVar(z2);
		int h, l, toRet;
		if(vl > vr) {
			h = intersection(getHigh(z1), z2); ref(h);
			l = intersection(getLow(z1), z2); ref(l);
			toRet = makeNode(vl, l, h);
			deref(l); deref(h);
		} else if(vl < vr) {
			h = intersection(z1, getHigh(z2)); ref(h);
			l = intersection(z1, getLow(z2)); ref(l);
			toRet = makeNode(vr, l, h);
			deref(l); deref(h);
		} else {
			h = intersection(getHigh(z1), getHigh(z2)); ref(h);
			l = intersection(getLow(z1), getLow(z2)); ref(l);
			toRet = makeNode(vl, l, h);
			deref(l); deref(h);
		}

		cache[ihash] = z1;
		cache[ihash + 1] = z2;
		cache[ihash + 2] = OP_AND;
		cache[ihash + 3] = toRet;
		return toRet;
	}

	/**
	 * Swaps the terminals at the leaves and rebuilds each node over the same variable; the cache
	 * key uses 0 as its second operand and OP_NOT as its op code.
	 */
	public int bddnot(int z1) {
		if(z1 == BDD_TRUE)
			return BDD_FALSE;
		if(z1 == BDD_FALSE)
			return BDD_TRUE;

		int hash = cacheHash(z1, 0, OP_NOT);
		int ihash = hash * 4;
		if(cache[ihash] == z1 && cache[ihash + 1] == 0 && cache[ihash + 2] == OP_NOT) {
			return cache[ihash + 3];
		}
		int h, l;
		int vl = getVar(z1);
		h = ref(bddnot(getHigh(z1)));
		l = ref(bddnot(getLow(z1)));
		int toRet = makeNode(vl, l, h);
		deref(h);
		deref(l);

		cache[ihash] = z1;
		cache[ihash + 1] = 0;
		cache[ihash + 2] = OP_NOT;
		cache[ihash + 3] = toRet;
		return toRet;
	}

	/**
	 * Returns 2^getVar(r) times the weighted path count of r, divided by 2^unused; countCache is
	 * allocated on first use, with two doubles per entry, at the size of the operation cache.
	 */
	@Override
	public double count(int r) {
		if(countCache == null) {
			cache = null;
			countCacheSize = cacheSize;
			System.out.println("count Cache buff size: " + countCacheSize);
			countCache = new double[countCacheSize << 1];
		}
		double size = 1.;
		size = Math.pow(2, getVar(r));
		double t = size * satcount_rec(r) / Math.pow(2, unused);
		// Results below 1 are clamped to 1, except for the false terminal, which counts as 0.
		return (t >= 1 || r == BDD_FALSE) ? t : 1;
	}

	/**
	 * Terminals return 0 or 1; each child's count is scaled by 2^(var(child) - var(root) - 1),
	 * where a terminal child counts as variable total, e.g. a root at 3 with a low child at 5
	 * weights that branch by 2^(5 - 3 - 1) = 2.
	 */
	private double satcount_rec(int root) {
		if(root < 2)
			return root;

		double size = 0;
		// A slot holds the node handle and its count; a later node that hashes to the same slot
		// overwrites it.
		int hash = Math.abs(triple(root, 0, OP_COUNT) % countCacheSize);
		int i = hash * 2;
		int cachedRoot = (int)countCache[i];
		if(cachedRoot == root)
			return countCache[i + 1];

		double s = 1;
		int var = total;
		if(getLow(root) >= 2) {
			var = getVar(getLow(root));
		}
		s *= Math.pow(2, (float)(var - getVar(root) - 1));
		size += s * satcount_rec(getLow(root));

		var = total;
		if(getHigh(root) >= 2) {
			var = getVar(getHigh(root));
		}
		s = 1;
		s *= Math.pow(2, (float)(var - getVar(root) - 1));
		size += s * satcount_rec(getHigh(root));

		countCache[i] = root;
		countCache[i + 1] = size;
		return size;
	}

	@Override
	public void applyTranWithFired(int z, int ztran) {
		applyTranRec(z, ztran);
	}

	/**
	 * Walks z and ztran together by top variable. At a ztran variable where isDestVariable holds,
	 * the image keeps a node at vtran + 1 and the fired set merges both branches by union; at
	 * other ztran variables the roles swap. A true ztran gives a true image and leaves z as the
	 * fired set.
	 */
	private void applyTranRec(int z, int ztran) {
		if(z == BDD_FALSE || ztran == BDD_FALSE) {
			resultApply = BDD_FALSE;
			resultFired = BDD_FALSE;
			return;
		}
		if(ztran == BDD_TRUE) {
			resultApply = BDD_TRUE;
			resultFired = z;
			return;
		}

		int hash = cacheHash(z, ztran, OP_APPLY_TRAN);
		int ihash = hash * 4;
		// Entries are keyed on -z, which is negative because z is at least 1 here, while the other
		// shown operations store a positive first operand; slot 2 holds resultApply instead of an
		// op code.
		if(cache[ihash] == -z && cache[ihash + 1] == ztran) {
			resultApply = cache[ihash + 2];
			resultFired = cache[ihash + 3];
			return;
		}

		int v, vtran, h, l, h2, l2, result1, result2;
		if(z == BDD_TRUE) {
			// Every recursive call overwrites resultApply and resultFired, so both are copied into
			// ref'd locals before the next call.
			applyTranRec(z, getHigh(ztran));
			h = ref(resultApply);
			h2 = ref(resultFired);
			applyTranRec(z, getLow(ztran));
			l = ref(resultApply);
			l2 = ref(resultFired);
			vtran = getVar(ztran);
			if(isDestVariable(vtran))
			{
				result1 = makeNode(vtran+1, l, h);
				deref(h); deref(l); ref(result1);
				result2 = union(l2, h2);
				deref(l2); deref(h2); deref(result1);
			} else {
				result1 = union(h, l);
				deref(h); deref(l); ref(result1);
				result2 = makeNode(vtran, l2, h2);
				deref(h2); deref(l2); deref(result1);
			}
			resultApply = result1;
			resultFired = result2;
		} else {
			v = getVar(z);
			vtran = getVar(ztran);
			// On a shared top variable the image merges the paired branches and the fired set
			// keeps a node over v.
			if(vtran == v) {
				applyTranRec(getHigh(z), getHigh(ztran));
				h = ref(resultApply);
				h2 = ref(resultFired);
				applyTranRec(getLow(z), getLow(ztran));
				l = ref(resultApply);
				l2 = ref(resultFired);
				result1 = union(h, l);
				deref(h); deref(l); ref(result1);
				result2 = makeNode(v, l2, h2);
				deref(h2); deref(l2); deref(result1);
				resultApply = result1;
				resultFired = result2;
			} else if(v > vtran) {
				applyTranRec(getHigh(z), ztran);
				h = ref(resultApply);
				h2 = ref(resultFired);
				applyTranRec(getLow(z), ztran);
				l = ref(resultApply);
				l2 = ref(resultFired);
				result1 = union(h, l);
				deref(h); deref(l); ref(result1);
				result2 = makeNode(v, l2, h2);
				deref(h2); deref(l2); deref(result1);
				resultApply = result1;
				resultFired = result2;
			} else {
				applyTranRec(z, getHigh(ztran));
				h = ref(resultApply);
				h2 = ref(resultFired);
				applyTranRec(z, getLow(ztran));
				l = ref(resultApply);
				l2 = ref(resultFired);
				if(isDestVariable(vtran))
				{
					result1 = makeNode(vtran+1, l, h);
					deref(h); deref(l); ref(result1);
					result2 = union(l2, h2);
					deref(l2); deref(h2); deref(result1);
				} else {
					result1 = union(h, l);
					deref(h); deref(l); ref(result1);
					result2 = makeNode(vtran, l2, h2);
					deref(h2); deref(l2); deref(result1);
				}
				resultApply = result1;
				resultFired = result2;
			}
		}

		cache[ihash] = -z;
		cache[ihash + 1] = ztran;
		cache[ihash + 2] = resultApply;
		cache[ihash + 3] = resultFired;
		return;
	}

	@Override
	public int applyTranWithoutFired(int z, int ztran) {
		if(z == BDD_FALSE || ztran == BDD_FALSE) {
			resultApply = BDD_FALSE;
			return resultApply;
		}
		if(ztran == BDD_TRUE) {
			resultApply = BDD_TRUE;
			return resultApply;
		}

		int hash = cacheHash(z, ztran, OP_APPLY_TRAN);
		int ihash = hash * 4;
		if(cache[ihash] == z && cache[ihash + 1] == ztran && cache[ihash + 2] == OP_APPLY_TRAN) {
			resultApply = cache[ihash + 3];
			return resultApply;
		}

		int v, vtran, h, l, result;
		if(z == BDD_TRUE) {
			vtran = getVar(ztran);
			applyTranWithoutFired(z, getHigh(ztran));
			h = ref(resultApply);
			applyTranWithoutFired(z, getLow(ztran));
			l = ref(resultApply);
			if(isDestVariable(vtran))
			{
				result = makeNode(vtran+1, l, h);
				deref(h); deref(l);
			} else {
				result = union(h, l);
				deref(h); deref(l);
			}
			resultApply = result;
		} else {
			v = getVar(z);
			vtran = getVar(ztran);
			if(vtran == v) {
				applyTranWithoutFired(getHigh(z), getHigh(ztran));
				h = ref(resultApply);
				applyTranWithoutFired(getLow(z), getLow(ztran));
				l = ref(resultApply);
				result = union(h, l);
				deref(h); deref(l);
				resultApply = result;
			} else if(v > vtran) {
				applyTranWithoutFired(getHigh(z), ztran);
				h = ref(resultApply);
				applyTranWithoutFired(getLow(z), ztran);
				l = ref(resultApply);
				result = union(h, l);
				deref(h); deref(l);
				resultApply = result;
			} else {
				applyTranWithoutFired(z, getHigh(ztran));
				h = ref(resultApply);
				applyTranWithoutFired(z, getLow(ztran));
				l = ref(resultApply);
				if(isDestVariable(vtran))
				{
					result = makeNode(vtran+1, l, h);
					deref(h); deref(l);
				} else {
					result = union(h, l);
					deref(h); deref(l);
				}
				resultApply = result;
			}
		}

		cache[ihash] = z;
		cache[ihash + 1] = ztran;
		cache[ihash + 2] = OP_APPLY_TRAN;
		cache[ihash + 3] = resultApply;
		return resultApply;
	}

	@Override
	public int applyTranForPorTran(int z, int ztran) {
		if(z == BDD_FALSE || ztran == BDD_FALSE){
			resultApply = BDD_FALSE;
			return resultApply;
		}
		if(ztran == BDD_TRUE) {
			resultApply = BDD_TRUE;
			return resultApply;
		}
		
		int hash = cacheHash(z, ztran, OP_APPLY_TRAN_POR_TRAN);
		int ihash = hash * 4;
		if(cache[ihash] == z && cache[ihash + 1] == ztran && cache[ihash + 2] == OP_APPLY_TRAN_POR_TRAN) {
			resultApply = cache[ihash + 3];
			return resultApply;
		}

		int v, vtran, h, l, result;
		if(z == BDD_TRUE) {
			vtran = getVar(ztran);
			applyTranForPorTran(z, getHigh(ztran));
			h = ref(resultApply);
			applyTranForPorTran(z, getLow(ztran));
			l = ref(resultApply);
			if(isDest2Variable(vtran))
			{
				result = makeNode(vtran+1, l, h);
				deref(h); deref(l);
			} else {
				result = union(h, l);
				deref(h); deref(l);
			}
			resultApply = result;
		} else {
			v = getVar(z);
			vtran = getVar(ztran);
			if(vtran == v) {
				applyTranForPorTran(getHigh(z), getHigh(ztran));
				h = ref(resultApply);
				applyTranForPorTran(getLow(z), getLow(ztran));
				l = ref(resultApply);
				result = union(h, l);
				deref(h); deref(l);
				resultApply = result;
			} else if(v > vtran) {
				applyTranForPorTran(getHigh(z), ztran);
				h = ref(resultApply);
				applyTranForPorTran(getLow(z), ztran);
				l = ref(resultApply);
				if(isDestVariable(v)){
					result = union(h, l);
					deref(h); deref(l);
					resultApply = result;
				} else if(isSourceVariable(v)) {
					result = makeNode(v, l, h);
					deref(h); deref(l);
					resultApply = result;
				}
			} else {
				applyTranForPorTran(z, getHigh(ztran));
				h = ref(resultApply);
				applyTranForPorTran(z, getLow(ztran));
				l = ref(resultApply);
				if(isDest2Variable(vtran))
				{
					result = makeNode(vtran+1, l, h);
					deref(h); deref(l);
				} else {
					result = union(h, l);
					deref(h); deref(l);
				}
				resultApply = result;
			}
		}

		cache[ihash] = z;
		cache[ihash + 1] = ztran;
		cache[ihash + 2] = OP_APPLY_TRAN_POR_TRAN;
		cache[ihash + 3] = resultApply;
		return resultApply;
	}
	
	/**
	 * z1 minus z2: false stays false, removing false changes nothing, and a set minus itself is
	 * false; the split follows union's larger-variable rule.
	 */
	@Override
	public int diff(int z1, int z2) {
		if(z1 == BDD_FALSE)
			return BDD_FALSE;
		if(z2 == BDD_FALSE)
			return z1;
		if(z1 == z2)
			return BDD_FALSE;

		int hash = cacheHash(z1, z2, OP_DIFF);
		int ihash = hash * 4;
		if(cache[ihash] == z1 && cache[ihash + 1] == z2 && cache[ihash + 2] == OP_DIFF) {
			return cache[ihash + 3];
		}

		int vl = getVar(z1);
		int vr = getVar(z2);
		int h, l, toRet;
		if(vl > vr) {
			h = diff(getHigh(z1), z2); ref(h);
			l = diff(getLow(z1), z2); ref(l);
			toRet = makeNode(vl, l, h);
			deref(l); deref(h);
		} else if(vl < vr) {
			h = diff(z1, getHigh(z2)); ref(h);
			l = diff(z1, getLow(z2)); ref(l);
			toRet = makeNode(vr, l, h);
			deref(l); deref(h);
		} else {
			h = diff(getHigh(z1), getHigh(z2)); ref(h);
			l = diff(getLow(z1), getLow(z2)); ref(l);
			toRet = makeNode(vl, l, h);
			deref(l); deref(h);
		}

		cache[ihash] = z1;
		cache[ihash + 1] = z2;
		cache[ihash + 2] = OP_DIFF;
		cache[ihash + 3] = toRet;
		return toRet;
	}
}
