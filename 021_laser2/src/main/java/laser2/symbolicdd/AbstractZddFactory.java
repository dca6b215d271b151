/*
 * Adds the zero-suppressed rules: makeNode drops a node whose high child is empty, and count
 * returns how many sets a ZDD holds, memoized in its own table.
 */
package laser2.symbolicdd;

public abstract class AbstractZddFactory extends AbstractDDFactory {

	public AbstractZddFactory(int total) {
		super(total);
	}

	//////////////////////COUNT////////////////////
	public double count(int z) {
		// The count table is made on first call with the operation cache's size, and the operation
		// cache is dropped.
		if(countCache == null){
			cache=null;
			this.countCacheSize=this.cacheSize;
			trace("count Cache buff size: "+countCacheSize);
			countCache = new double[countCacheSize<<1]; 
		}
		return countrec(z);
	}

	private double countrec(int z){
		if(z==ZDD_EMPTY)
			return 0;
		if(z==ZDD_BASE){
			return 1;
		}
		int hash = Math.abs(triple(z,0,OP_COUNT)%countCacheSize);
		int i= hash*2;
		int cachedRoot = (int)countCache[i];
		if(cachedRoot==z){
			return countCache[i+1];
		}
		// Sets either lack z's variable (low) or contain it (high), so the counts add; e.g. low
		// BASE, high BASE gives 2.
		double ret = countrec(getLow(z)); 
		ret+=countrec(getHigh(z)); 
		countCache[i]=z;
		countCache[i+1]=ret;
		return ret;
	}
 

	// ZDD reduction: a node whose high child is empty is replaced by its low child
	public int makeNode(int var, int low, int high) {
		if (high == AbstractDDFactory.ZDD_EMPTY)
			return low;
		else
			return super.makeNodeNow(var, low, high);
	}



}
