/*
 * Stores decision-diagram nodes in one int array, four ints per node, and shares each distinct
 * (variable, low, high) triple through hash chains, so equal subdiagrams get the same index. New
 * nodes come off a free list threaded through the same array. When that list runs out, gc marks
 * everything reachable from nodes with a nonzero reference count, relinks the survivors into
 * rebuilt chains, frees the rest and wipes the operation cache. Callers must ref any result they
 * hold across further node creation. The mark bit is also borrowed by counting, bulk ref/deref and
 * DOT export, and each of those clears it again.
 */
package laser2.symbolicdd;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.HashMap;

public abstract class AbstractDDFactory {

	/**
	 * Word 0 packs ref count, mark bit and variable; then come low, high, and the next index in
	 * either a hash chain or the free list.
	 */
	protected int[] ddNodes;
	protected int ddNodeSize;
	/**
	 * Indices 0 and 1 are the terminals; they are never allocated or hashed, so 0 also ends every
	 * chain and the free list.
	 */
	public static final int BDD_FALSE = 0;
	public static final int ZDD_EMPTY = BDD_FALSE;
	public static final int BDD_TRUE = 1;
	public static final int ZDD_BASE = BDD_TRUE;

	protected int[] hash2Index;
	private int gcCount=0;
	/**
	 * Four ints per entry: two operands, an OP_ code and the result.
	 */
	protected int[] cache;
	protected int cacheSize;
	protected double [] countCache;
	protected int countCacheSize;
	protected static PrimeUtil primeUtil=new PrimeUtil();
	protected int ddFreePos;
	protected int ddProduced;
	
	protected static final int OP_OR=1;
	protected static final int OP_AND=2;
	protected static final int OP_APPLY_TRAN=3;
	protected static final int OP_COUNT=4;
	protected static final int OP_NOT=5;
	protected static final int OP_UNION=6;
	protected static final int OP_DIFF=7;
	protected static final int OP_INTERSECTION=8;
	protected static final int OP_APPLY_TRAN_POR_TRAN=9;
	protected static final int OP_ZDD_CHECK_VIOLATION=10;
	protected static final int OP_APPLY_TRAN_AMPLE=11;

	public static final int VAR_STEP=3; 
	public static final int VAR_START_ID=1;
	/**
	 * When true, ref and deref visit every node reachable from the root instead of the root alone,
	 * and refNodeNum and maxRef are kept up to date.
	 */
	private boolean bNodeCount=false;
	private int refNodeNum=2;

	public AbstractDDFactory(int total){
		this.total=total;
		init();
	}
	
	private void init(){
		Runtime rt=Runtime.getRuntime();
		long mem=rt.maxMemory();
		trace("max memeory: "+mem);
		System.gc();
		long free=rt.freeMemory();
		trace("free memeory: "+free);
		// Assumes about 20 bytes a node (16 in ddNodes, 4 in hash2Index) and uses 80% of free
		// heap; e.g. 1,000,000,000 free bytes gives 40,000,000, rounded up to a prime.
		int initnodesize=(int)(free/20.0*0.8);
		ddNodeSize = primeUtil.primeGte(initnodesize);
		trace("DD buff size: "+ddNodeSize);
		hash2Index = new int[ddNodeSize];
		ddNodes = new int[ddNodeSize<<2];
		// Every slot starts free: low -1 flags it as free, and next links it to the following
		// slot.
		for(int n=0; n<ddNodeSize; n++){
			ddNodes[(n<<2)+1]=-1;
			ddNodes[(n<<2)+3]=n+1;
		}
		ddNodes[((ddNodeSize-1)<<2)+3]=0;
		ddFreePos=2;
		// The cache gets a sixth as many entries as the node estimate.
		int cs=(initnodesize/6);
		this.cacheSize = primeUtil.primeGte(cs);
		trace("Cache buff size: "+cacheSize);
		this.cache=new int[cacheSize<<2];
	}
	

	/**
	 * Shared subdiagrams count once because marked nodes are skipped, and the marks are cleared
	 * before returning.
	 */
	public int nodeCount(int z){
		int [] num=new int[1];
		markCount(z,num);
		unmark(z);
		return num[0];
	}
	protected void markNode(int z){
		ddNodes[z<<2] |= MARK_MASK;
	}
	protected void unmarkNode(int z){
		ddNodes[z<<2] &= ~MARK_MASK;
	}
	protected boolean isMarked(int z){
		if((ddNodes[z<<2] & MARK_MASK)!=0)
			return true;
		return false;
	}
	private void markCount(int z, int []cou){
		if(z==BDD_FALSE||z==BDD_TRUE){
			return;
		}
		if(isMarked(z)){
			return;
		}
		markNode(z);
		cou[0]++;
		markCount(getLow(z),cou);
		markCount(getHigh(z),cou);
	}
	private void mark(int z){
		if(z==BDD_FALSE||z==BDD_TRUE){
			return;
		}
		if(isMarked(z)){
			return;
		}
		markNode(z);
		mark(getLow(z));
		mark(getHigh(z));
	}
	private void unmark(int z){
		if(z==BDD_FALSE||z==BDD_TRUE){
			return;
		}
		if(!isMarked(z)){
			return;
		}
		unmarkNode(z);
		unmark(getLow(z));
		unmark(getHigh(z));
	}
	

	/**
	 * Returns the existing index when the triple is already in its bucket. The hash is taken
	 * before gc may run, which still holds because gc rebuilds the buckets with the same nodeHash;
	 * operands must be reachable from referenced nodes or that gc may reclaim them.
	 */
	protected int makeNodeNow(int var, int low, int high){
		int hash = nodeHash(var, low, high);
		int res=hash2Index[hash];
		while(res!=0){
			if(getVar(res)==var
				&&getLow(res)==low
				&&getHigh(res)==high){
				return res;
			}
			res=getNext(res);
		}
		if(ddFreePos==0){
			gc();
		}
		res=ddFreePos;
		ddFreePos=getNext(ddFreePos);
		ddProduced++;
		int i = (res<<2);
		// Only the variable bits are replaced; the count and mark bits stay as the slot had them.
		ddNodes[i] &= ~VAR_MASK;
		ddNodes[i] |= var;
		ddNodes[i+1] = low;
		ddNodes[i+2] = high;
		ddNodes[i+3] = hash2Index[hash];
		hash2Index[hash] = res;
		return res;
	}

	/**
	 * Cantor pairing, e.g. pair(1,2) = 3*4/2+1 = 7; large inputs overflow int, hence Math.abs on
	 * the remainder in both hash functions.
	 */
	private int pair(int a, int b){
		return (a+b)*(a+b+1)/2+a;
	}
	protected int triple(int a,int b,int c){
		return pair(c,pair(a,b));
	}
	protected int nodeHash(int lvl, int l, int h){
		return Math.abs(triple(lvl,l,h)%ddNodeSize);
	}
	protected int cacheHash(int a,int b,int c){
		return Math.abs(triple(a,b,c)%cacheSize);
	}
	protected void gc(){
		trace("gc: "+(++gcCount)+"...");
		int i;
		int free=0;
		// Roots are slots with a nonzero count; all buckets are emptied to be rebuilt below.
		for(i=0; i<ddNodeSize; i++){
			if(hasRef(i)){
				mark(i);
			}
			hash2Index[i]=0;
		}
		
		ddFreePos = 0;
		// Sweeping downward leaves the free list in ascending index order; survivors are unmarked
		// and rehashed, the rest flagged with low -1 and freed.
		for(i=ddNodeSize-1; i>=2; i--){
			if(isMarked(i)){
				if(getLow(i) == -1)
					throw new RuntimeException("fatal error");
				unmarkNode(i);
				int var=getVar(i);
				int hash=nodeHash(var,getLow(i),getHigh(i));
				setNext(i, hash2Index[hash]);
				hash2Index[hash] = i;
			}else{
				ddNodes[(i<<2)+1]=-1;
				setNext(i, ddFreePos);
				ddFreePos = i;	
				free++;
			 }
		}
		System.out.println(" free positions: "+free);
		if(free == 0)
			throw new RuntimeException("Out of Memory, use a larger memory please. Use -Xmx and -Xms at the same time");
		// Node indices are never negative, so MIN_VALUE in the first operand slot makes every
		// lookup miss, as cached results may now name freed slots.
		for (int icache = 0; icache < cacheSize; ++icache)
			cache[icache*4] = Integer.MIN_VALUE;
	}
	
	public int deref(int z){
		if(z==BDD_FALSE||z==BDD_TRUE){
			return z;
		}
		
		if(bNodeCount){
			return derefAll(z);
		}else{
			decRefNode(z);
			return z;
		}
	}
	
	/**
	 * The count saturates: once it reaches REF_MASK neither inc nor dec changes it, and it never
	 * drops below zero. Returns the new count, still in the high bits.
	 */
	protected int decRefNode(int z){
		int i = (z<<2);
		int rc = ddNodes[i] & REF_MASK;
		if(rc != REF_MASK && rc != 0) 
			ddNodes[i] -= REF_INC;

		return ddNodes[i] & REF_MASK;
	}

	private int derefAll(int z){
		markDeref(z);
		unmark(z);
		return z;
	}
	private void markDeref(int i){
		if(i==BDD_FALSE||i==BDD_TRUE){
			return;
		}
		if(isMarked(i)){
			return;
		}
		markNode(i);
		int newr=decRefNode(i);
		if(newr==0){
			refNodeNum--;
		}
			
		markDeref(getLow(i));
		markDeref(getHigh(i));
	}
		
	public int ref(int z){
		if(z==BDD_FALSE||z==BDD_TRUE){
			return z;
		}
		if(bNodeCount){
			return refAll(z);
		}else{
			incRefNode(z);
			return z;
		}
	}

	/**
	 * Returns the count before the increment; ten count bits allow 1023 before the count sticks.
	 */
	protected int incRefNode(int z){
		int i = (z<<2);
		int ret = ddNodes[i] & REF_MASK;
		if(ret!=REF_MASK)
			ddNodes[i] += REF_INC;

		return ret;
	}
	protected boolean hasRef(int z){
		if(z==BDD_FALSE||z==BDD_TRUE){
			return true;
		}
		if((ddNodes[z<<2]&REF_MASK)!=0)
			return true;
		return false;
	}
	public int refAll(int z){
		markRef(z);
		unmark(z);
		return z;
	}
	private void markRef(int i){
		if(i==BDD_FALSE||i==BDD_TRUE){
			return;
		}
		if(isMarked(i)){
			return;
		}
		markNode(i);
		// incRefNode returns the count before the increment, so 0 means the node was unreferenced until
		// now.
		int oldr = incRefNode(i);
		if(oldr==0){
			refNodeNum++;
			if(refNodeNum>maxRef){
				maxRef=refNodeNum;
			}
		}
			
		markRef(getLow(i));
		markRef(getHigh(i));
	}
	
	public void disEnableNodeCount(){
		bNodeCount=false;
	}
	public void enableNodeCount(){
		bNodeCount=true;
	}
	public boolean getNodeCount(){
		return bNodeCount;
	}
	public int getMaxRef(){
		return maxRef;
	}
	public int getDDNodeProduced(){
		return ddProduced;
	}
	// node word layout: reference count | mark bit | variable
	protected static final int REF_MASK=0xFFC00000; 
	/**
	 * Bit 21 marks, and the low 21 bits hold the variable, so variables must stay below 2^21.
	 */
	protected static final int MARK_MASK=0x00200000;
	protected static final int VAR_MASK=0x001FFFFF;
	protected static final int REF_INC=0x00400000; 
	protected int maxRef = refNodeNum;

	public int getVar(int z){
		return ddNodes[z<<2]&VAR_MASK;
	}
	public int getHigh(int z){
		return ddNodes[(z<<2)+2];
	}
	public int getLow(int z){
		return ddNodes[(z<<2)+1];
	}

	protected int getNext(int z){
		return ddNodes[(z<<2)+3];
	}
	protected void setNext(int z,int next){
		ddNodes[(z<<2)+3]=next;
	}
	
	protected int total;

	private boolean debug= false;
	protected void trace(String s){
		if(debug)
			System.out.println(s);
	}
	
	
	/**
	 * Nodes get compact labels 2, 3, ... in depth-first order while the terminals keep 0 and 1, so
	 * nodeCount(z)+2 slots suffice for visited.
	 */
	public void printDot(String f, int z){
		try {
			FileOutputStream fos;
			fos = new FileOutputStream(f);
			PrintStream out=new PrintStream(fos);
			out.println("digraph G {");
			out.println("0 [shape=box, label=\"0\", style=filled, shape=box, height=0.3, width=0.3];");
			out.println("1 [shape=box, label=\"1\", style=filled, shape=box, height=0.3, width=0.3];");	
			boolean[] visited=new boolean[this.nodeCount(z)+2];
			visited[0]=true;
			visited[1]=true;
			HashMap map=new HashMap();
			map.put(new Integer(0), new Integer(0));
			map.put(new Integer(1), new Integer(1));
			printdot_rec(z, out, 1, visited, map);
			out.println("}");
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the highest label handed out so far, which the caller threads into the next call;
	 * terminals return at once because they start visited, and edges to FALSE are omitted.
	 */
	protected int printdot_rec(int z, PrintStream out, int current, boolean[] visited, HashMap map) {
		Integer ri=(Integer)map.get(new Integer(z));
		if(ri==null){
			ri=new Integer(++current);
			map.put(new Integer(z),ri);
		}
		int r=ri.intValue();
		if(visited[r]){
			return current;
		}
		visited[r]=true;
		int var = getVar(z);
		out.println(r+" [label=\""+var+"\"];");
		
		Integer l=new Integer(getLow(z));
		Integer h=new Integer(getHigh(z));

		Integer li = (Integer)map.get(l);
		if(li==null){
			li=new Integer(++current);
			map.put(l,li);
		}
		int low=li.intValue();
		Integer hi=(Integer)map.get(h);
		if(hi==null){
			hi=new Integer(++current);
			map.put(h,hi);
		}
		int high=hi.intValue();

		if(l.intValue()!=BDD_FALSE){
			out.println(r+" -> "+low+" [style=dotted];");
		}
		if(h.intValue()!=BDD_FALSE){
			out.println(r+" -> "+high+" [style=filled];");
		}
		current = printdot_rec(l, out, current, visited, map);
		current = printdot_rec(h, out, current, visited, map);
		
		return current;
	}
	

	public abstract int union(int z1, int z2);
	
	public abstract int diff(int z1, int z2);
	
	public abstract int intersection(int z1, int z2);

	public abstract void applyTranWithFired(int z, int transition);

	public abstract int applyTranWithoutFired(int z, int transition);

	protected int resultApply, resultFired;

	public int getApplyResult(){
		return resultApply;
	}

	public int getFiredStates(){
		return resultFired;
	}

	public abstract double count(int z);

	
	public abstract int makeNode(int var, int low, int high);

	// For Por;
	public abstract int applyTranForPorTran(int z, int transition);

	/**
	 * Variables come in groups of three from VAR_START_ID: with base 1 and offset 0, dest2 is 1,
	 * dest is 2 and source is 3, since (3-1)%3 = 2.
	 */
	public boolean isSourceVariable(int v){
		if(v > 0 && (v - VAR_START_ID) % 3 ==2){
			return true;
		}
		return false;
	}
	public int getSourceVariable(int base, int offset){
		return base+offset*3+2;
	}


	public boolean isDestVariable(int v){
		if(v > 0 && (v - VAR_START_ID) % 3 ==1){
			return true;
		}
		return false;
	}
	public int getDestVariable(int base, int offset){
		return base+offset*3+1;
	}


	public boolean isDest2Variable(int v){
		if(v > 0 && (v - VAR_START_ID) % 3 ==0){
			return true;
		}
		return false;
	}
	public int getDest2Variable(int base, int offset){
		return base+offset*3;
	}

}
