/*
 * Computes union, difference and intersection of ZDDs without recursing along low edges. Each
 * operation walks the low chains of both operands in a loop, parking per variable the operand pair
 * and the high-side result in uniondiff, and recurses only on high children when both tops share a
 * variable. When one side is empty, equal or cached, it rebuilds from the lowest parked variable
 * upward and caches every parked pair.
 */
package laser2.symbolicdd;

public abstract class AbstractZddUnaryFactory extends AbstractZddFactory {

	
	public AbstractZddUnaryFactory(int total) {
		super(total);
		// One row per variable, so every variable must be below total.
		uniondiff = new int[total][3];
	}
	
	///////////////////BINARY UNION////////////////////
	private int[][] uniondiff;
	
	/**
	 * Returns an unreferenced result. Example: node(3, EMPTY, BASE) with node(2, EMPTY, BASE)
	 * parks row 3 with high BASE, ends with ret = the second node once z1's low is EMPTY, then
	 * builds node(3, that node, BASE).
	 */
	public int union(int z1, int z2){
		if(z1 == ZDD_EMPTY)
			return z2;
		if(z2 == ZDD_EMPTY)
			return z1;
		if(z1 == z2)
			return z1;
		int hash=cacheHash(z1,z2,OP_UNION);
		int ihash = hash * 4;
		if(cache[ihash]==z1&&cache[ihash+1]==z2&&cache[ihash+2]==OP_UNION)
			return cache[ihash+3];
		int t;
		// Variables decrease going down, so the larger top variable is the highest row used; min
		// ends as the last row parked.
		int max=getVar(z1);
		if(max<getVar(z2))
			max=getVar(z2);
		int min=max;
		int ret=0;
		int zt1 =z1;
		int zt2 =z2;
		while(true){
			if(zt1 == ZDD_EMPTY){
				ret= ref(zt2);
				break;
			}
			if(zt2 == ZDD_EMPTY){
				ret= ref(zt1);
				break;
			}
			if(zt1 == zt2){
				ret= ref(zt1);
				break;
			}
			hash=cacheHash(zt1,zt2,OP_UNION);
			ihash = hash*4;
			if(cache[ihash]==zt1&&cache[ihash+1]==zt2&&cache[ihash+2]==OP_UNION){
				ret=ref(cache[ihash+3]);
				break;
			}
			int v1 = getVar(zt1);
			int v2 = getVar(zt2);
			// A higher top variable only occurs on that side, so its high child passes through
			// unchanged and its low child is compared next against the whole other side.
			if(v1>v2){
				min=v1;
				uniondiff[v1][0]=zt1;
				uniondiff[v1][1]=zt2;
				// Parked highs stay referenced so a gc inside makeNode or a recursive call cannot
				// reclaim them.
				uniondiff[v1][2]=ref(getHigh(zt1));
				zt1 = getLow(zt1);
			}else if(v1<v2){
				min=v2;
				uniondiff[v2][0]=zt1;
				uniondiff[v2][1]=zt2;
				uniondiff[v2][2]=ref(getHigh(zt2));
				zt2 = getLow(zt2);
			}else{
				min=v1;
				uniondiff[v1][0]=zt1;
				uniondiff[v1][1]=zt2;
				// Sharing uniondiff with the recursive call works because high children carry
				// variables below v1, the rows filled here are v1 and above, and the callee
				// empties every row it fills.
				t = union(getHigh(zt1), getHigh(zt2));
				uniondiff[v1][2]=ref(t);
				zt2 = getLow(zt2);
				zt1 = getLow(zt1);
			}
		}
		//residual
		for(int i=min; i<=max; i++){
			// Rows with an EMPTY high add no node, matching the zero-suppression rule; rows never
			// visited are EMPTY too.
			if(uniondiff[i][2]!=ZDD_EMPTY){
				t= makeNode(i,ret,uniondiff[i][2]);
				deref(ret);
				deref(uniondiff[i][2]);
				ret = ref(t);
			}
			// Cached results are unreferenced, which is why gc wipes the cache.
			if(uniondiff[i][0]!=ZDD_EMPTY&&uniondiff[i][1]!=ZDD_EMPTY){
				hash=cacheHash(uniondiff[i][0],uniondiff[i][1],OP_UNION);
				ihash = hash * 4;
				cache[ihash]=uniondiff[i][0];
				cache[ihash+1]=uniondiff[i][1];
				cache[ihash+2]=OP_UNION;
				cache[ihash+3]=ret;
			}
			uniondiff[i][0]=ZDD_EMPTY;
			uniondiff[i][1]=ZDD_EMPTY;
			uniondiff[i][2]=ZDD_EMPTY;
		}
		// The caller receives an unreferenced result, as from the early returns.
		deref(ret);
		return ret;
	}
	
	public int diff(int z1, int z2){
		if(z1 == ZDD_EMPTY)
			return ZDD_EMPTY;
		if(z2 == ZDD_EMPTY)
			return z1;
		if(z1 == z2)
			return ZDD_EMPTY;

		int hash=cacheHash(z1, z2,OP_DIFF);
		int ihash=hash * 4;
		if(cache[ihash]==z1&&cache[ihash+1]==z2&&cache[ihash+2]==OP_DIFF)
			return cache[ihash+3];
		int t;
		int max=getVar(z1);
		if(max<getVar(z2))
			max=getVar(z2);
		int min=max;
		int ret=0;
		int zt1 =z1;
		int zt2 =z2;
		while(true){
			if(zt1 == ZDD_EMPTY){
				ret= ZDD_EMPTY;
				break;
			}
			if(zt2 == ZDD_EMPTY){
				ret= ref(zt1);
				break;
			}
			if(zt1 == zt2){
				ret= ZDD_EMPTY;
				break;
			}
			hash=cacheHash(zt1, zt2,OP_DIFF);
			ihash=hash * 4;
			if(cache[ihash]==zt1&&cache[ihash+1]==zt2&&cache[ihash+2]==OP_DIFF){
				ret = ref(cache[ihash+3]);
				break;
			}
			int v1 = getVar(zt1);
			int v2 = getVar(zt2);
			// Only z1 has sets containing v1, so they survive; when z2 is higher its sets with v2
			// cannot be in z1 and are dropped.
			if(v1>v2){
				min=v1;
				uniondiff[v1][0]=zt1;
				uniondiff[v1][1]=zt2;
				uniondiff[v1][2]=ref(getHigh(zt1));
				zt1 = getLow(zt1);
			}else if(v1<v2){
				min=v2;
				uniondiff[v2][0]=zt1;
				uniondiff[v2][1]=zt2;
				uniondiff[v2][2]=ZDD_EMPTY;
				zt2 = getLow(zt2);
			}else{
				min=v1;
				uniondiff[v1][0]=zt1;
				uniondiff[v1][1]=zt2;
				t = diff(getHigh(zt1), getHigh(zt2));
				uniondiff[v1][2]=ref(t);
				zt2 = getLow(zt2);
				zt1 = getLow(zt1);
			}
		}
		//residual
		for(int i=min; i<=max; i++){
			if(uniondiff[i][2]!=ZDD_EMPTY){
				t= makeNode(i,ret,uniondiff[i][2]);
				deref(ret);
				deref(uniondiff[i][2]);
				ret = ref(t);
			}
			if(uniondiff[i][0]!=ZDD_EMPTY&&uniondiff[i][1]!=ZDD_EMPTY){
				hash=cacheHash(uniondiff[i][0],uniondiff[i][1],OP_DIFF);
				ihash = hash * 4;
				cache[ihash]=uniondiff[i][0];
				cache[ihash+1]=uniondiff[i][1];
				cache[ihash+2]=OP_DIFF;
				cache[ihash+3]=ret;
			}
			uniondiff[i][0]=ZDD_EMPTY;
			uniondiff[i][1]=ZDD_EMPTY;
			uniondiff[i][2]=ZDD_EMPTY;
		}
		deref(ret);
		return ret;
	}
	
	public int intersection(int z1, int z2){
		if(z1 == ZDD_EMPTY)
			return ZDD_EMPTY;
		if(z2 == ZDD_EMPTY)
			return ZDD_EMPTY;
		if(z1 == z2)
			return z1;
		int hash=cacheHash(z1, z2,OP_INTERSECTION);
		int ihash=hash * 4;
		if(cache[ihash]==z1&&cache[ihash+1]==z2&&cache[ihash+2]==OP_INTERSECTION)
			return cache[ihash+3];
		int t;
		int max=getVar(z1);
		if(max<getVar(z2))
			max=getVar(z2);
		int min=max;
		int ret=0;
		int zt1 =z1;
		int zt2 =z2;
		while(true){
			if(zt1 == ZDD_EMPTY){
				ret= ZDD_EMPTY;
				break;
			}
			if(zt2 == ZDD_EMPTY){
				ret= ZDD_EMPTY;
				break;
			}
			if(zt1 == zt2){
				ret= ref(zt1);
				break;
			}
			hash=cacheHash(zt1, zt2,OP_INTERSECTION);
			ihash=hash * 4;
			if(cache[ihash]==zt1&&cache[ihash+1]==zt2&&cache[ihash+2]==OP_INTERSECTION){
				ret = ref(cache[ihash+3]);
				break;
			}
			int v1 = getVar(zt1);
			int v2 = getVar(zt2);
			// With different top variables no common set contains the higher one, so that level
			// adds nothing.
			if(v1>v2){
				min=v1;
				uniondiff[v1][0]=zt1;
				uniondiff[v1][1]=zt2;
				uniondiff[v1][2]=ZDD_EMPTY;
				zt1 = getLow(zt1);
			}else if(v1<v2){
				min=v2;
				uniondiff[v2][0]=zt1;
				uniondiff[v2][1]=zt2;
				uniondiff[v2][2]=ZDD_EMPTY;
				zt2 = getLow(zt2);
			}else{
				min=v1;
				uniondiff[v1][0]=zt1;
				uniondiff[v1][1]=zt2;
				t = intersection(getHigh(zt1), getHigh(zt2));
				uniondiff[v1][2]=ref(t);
				zt2 = getLow(zt2);
				zt1 = getLow(zt1);
			}
		}
		//residual
		for(int i=min; i<=max; i++){
			if(uniondiff[i][2]!=ZDD_EMPTY){
				t= makeNode(i,ret,uniondiff[i][2]);
				deref(ret);
				deref(uniondiff[i][2]);
				ret = ref(t);
			}
			if(uniondiff[i][0]!=ZDD_EMPTY&&uniondiff[i][1]!=ZDD_EMPTY){
				hash=cacheHash(uniondiff[i][0],uniondiff[i][1],OP_INTERSECTION);
				ihash = hash * 4;
				cache[ihash]=uniondiff[i][0];
				cache[ihash+1]=uniondiff[i][1];
				cache[ihash+2]=OP_INTERSECTION;
				cache[ihash+3]=ret;
			}
			uniondiff[i][0]=ZDD_EMPTY;
			uniondiff[i][1]=ZDD_EMPTY;
			uniondiff[i][2]=ZDD_EMPTY;
		}
		deref(ret);
		return ret;
	}

}
