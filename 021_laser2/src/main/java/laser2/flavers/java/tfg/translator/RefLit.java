/*
 * Represents a known reference value as two indices: a collect index, which names a target state
 * variable by its 1-based position in the system's any-reference type and is 0 for null, and an
 * instance index within that target. Static helpers derive a Ref type's value domains from its
 * targets: the set of collect indices plus 0, and the widest instance range. RefTopLit also uses
 * these helpers. The kind (null, singleton for Array or Record targets, or collection) is set at
 * construction and decides how the literal turns into a BIR literal and how it prints. Ordering
 * compares the collect index first, then the instance index.
 */
package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Array;
import edu.ellavo.cis.bandera.bir.Collection;
import edu.ellavo.cis.bandera.bir.Literal;
import edu.ellavo.cis.bandera.bir.NullExpr;
import edu.ellavo.cis.bandera.bir.Range;
import edu.ellavo.cis.bandera.bir.Record;
import edu.ellavo.cis.bandera.bir.Ref;
import edu.ellavo.cis.bandera.bir.StateVar;
import edu.ellavo.cis.bandera.bir.StateVarVector;
import edu.ellavo.cis.bandera.bir.TransSystem;
import edu.ellavo.cis.bandera.bir.Type;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import laser2.flavers.java.bext.IntSet;

public class RefLit extends AbstractVCKnownLit implements Comparable, RefLitInterface {
	public static final String SEPARATOR = "#";
	public static final int NULL_REF_LIT = 0, SINGLETON_REF_LIT = 1, COLLECTION_REF_LIT = 2;
	private int kind;
	/**
	 * A collectIndex of 0 stands for null, and literals made through the null and singleton
	 * constructors have an instIndex of 0.
	 */
	private int collectIndex, instIndex;

	public static int getCollectIndex(StateVar target) {
		// The +1 keeps 0 free for null, so the target at list position 2 gets collect index 3.
		return target.getSystem().refAnyType().getTargets().indexOf(target) + 1;
	}

	public static IntSet getCollectType(Ref ref) {
		SortedSet collectValues = new TreeSet();
		IntSet collectType = null;

		/* add null, i.e., 0, value */
		collectValues.add(new Integer(0));

		/* add non-null values and create IntSet */
		IntSet nonNullCollectType = getNonNullCollectType(ref);
		// getNonNullCollectType returns null when the ref has no targets, which leaves the set as
		// just {0}.
		if(nonNullCollectType != null) {
			Iterator valuesItr = nonNullCollectType.getIntSetLits().iterator();
			while(valuesItr.hasNext()) {
				laser2.flavers.java.bext.IntSetLit currentValue = (laser2.flavers.java.bext.IntSetLit) valuesItr.next();
				collectValues.add(new Integer(currentValue.getValue()));
			}
		}
		// For example, any-reference targets [A, B, C] and a ref targeting B and C give {0, 2, 3}.
		collectType = new IntSet(collectValues);

		return collectType;
	}

	public static SortedSet getInstIndices(StateVar target) {
		Range instType = getInstType(target);
		SortedSet instIndices = new TreeSet();

		// Both bounds are inclusive, so a collection of size 4 yields the indices 0, 1, 2 and 3.
		for(int instIndex = instType.getFromVal().getValue();
		    instIndex <= instType.getToVal().getValue();
		    instIndex++) {
			instIndices.add(new Integer(instIndex));
		}

		return instIndices;
	}

	public static Range getInstType(Ref ref) {
		StateVar noTarget = null;
		StateVarVector targets = ref.getTargets();
		// Passing a null target starts from the null range 0..0, which is also the result when the
		// ref has no targets.
		Range instType = getInstType(noTarget);

		if(targets != null) {
			for(int i = 0; i < targets.size(); i++) {
				StateVar nextTarget = targets.elementAt(i);
				Range nextInstType = getInstType(nextTarget);

				// Keeps the range with the larger upper bound, and on a tie the earlier one stays;
				// a record target (0..0) with a collection of size 4 (0..3) gives 0..3.
				if(nextInstType.getToVal().getValue() > instType.getToVal().getValue()) {
					instType = nextInstType;
				}
			}

			return instType;
		}
		else {
			return instType;
		}
	}

	public static Range getInstType(StateVar target) {
		int kind = getKind(target);
		Range instType = null;

		if(kind == NULL_REF_LIT) {
			instType = new Range(0, 0);
		}
		else if(kind == SINGLETON_REF_LIT) {
			instType = new Range(0, 0);
		}
		else {
			Collection collectionType = (Collection) target.getType();

			// A collection of size n gives instance indices 0..n-1.
			instType = new Range(0, collectionType.getSize().getValue() - 1);
		}

		return instType;
	}

	public static int getKind(StateVar target) {
		int kind = -1;
		if(target == null) {
			kind = RefLit.NULL_REF_LIT;
		}
		else {
			Type targetType = target.getType();

			// Only Array, Record and Collection targets are accepted, and any other target type
			// makes this method throw.
			if((targetType instanceof Array) || (targetType instanceof Record)) {
				kind = RefLit.SINGLETON_REF_LIT;
			}
			else if(targetType instanceof Collection) {
				kind = RefLit.COLLECTION_REF_LIT;
			}
			else {
				throw new IllegalArgumentException("Ref with target, " + target +
				                                   ", of Type, "+ targetType +
				                                   ", is not supported.");
			}
		}

		return kind;
	}

	public static IntSet getNonNullCollectType(Ref ref) {
		StateVarVector targets = ref.getTargets();
		IntSet nonNullCollectType = null;

		/* if there are no targets, return null */
		if(targets == null || targets.size() <= 0) {
			return nonNullCollectType;
		}

		SortedSet nonNullCollectValues = new TreeSet();

		for(int i = 0; i < targets.size(); i++) {
			int currentCollectIndex = getCollectIndex(targets.elementAt(i));

			nonNullCollectValues.add(new Integer(currentCollectIndex));
		}
		nonNullCollectType = new IntSet(nonNullCollectValues);

		return nonNullCollectType;
	}

	public static StateVar getStateVar(TransSystem system, int collectIndex) {
		StateVar var = null;

		// Index 0 and negative indices have no state variable, so null is returned, and getKind
		// treats that as the null kind.
		if(collectIndex > 0) {
			var = system.refAnyType().getTargets().elementAt(collectIndex - 1);
		}

		return var;
	}

	protected RefLit(int kind, Ref ref, int collectIndex, int instIndex) {
		super(ref);

		this.kind         = kind;
		this.collectIndex = collectIndex;
		this.instIndex    = instIndex;
	}

	public RefLit(TransSystem system) {
		// The null literal uses the any-reference type and indices 0 and 0.
		this(NULL_REF_LIT, system.refAnyType(), 0, 0);
	}

	public RefLit(Ref type, int collectIndex) {
		this(SINGLETON_REF_LIT, type, collectIndex, 0);
	}

	public RefLit(Ref type, int collectIndex, int instIndex) {
		// The kind follows from the target at collectIndex, so a collectIndex of 0 yields a null
		// literal.
		this(getKind(getStateVar(type.getSystem(), collectIndex)), type, collectIndex, instIndex);
	}

	public int getCollectIndex() {
		return collectIndex;
	}

	public int getInstIndex() {
		return instIndex;
	}

	protected int getKind() {
		return kind;
	}

	public StateVar getStateVar() {
		return getStateVar(getSystem(), getCollectIndex());
	}

	protected TransSystem getSystem() {
		return getRef().getSystem();
	}

	public boolean isNull() {
		if(kind == NULL_REF_LIT) {
			return true;
		}
		else {
			return false;
		}
	}

	public boolean isSingleton() {
		if(kind == SINGLETON_REF_LIT) {
			return true;
		}
		else {
			return false;
		}
	}

	public boolean isCollection() {
		if(kind == COLLECTION_REF_LIT) {
			return true;
		}
		else {
			return false;
		}
	}

	public IntSetLitInterface getCollectIntSetLit() {
		// The known value lies within the domain from getCollectType, which includes 0 for null.
		return new IntSetLit(getCollectType(getRef()), getCollectIndex());
	}

	public RangeLitInterface getInstRangeLit() {
		return new RangeLit(getInstType(getRef()), getInstIndex());
	}

	public Ref getRef() {
		return (Ref) getType();
	}

	public List isInstanceOf(Ref refType) {
		List results = new ArrayList();

		if(isNull()) {
			/* a null reference cannot be an instance of anything */
			BoolLit falseResult = new BoolLit(false);
			// Appends this literal's sequence fragment to the new result so that the result
			// carries the same graph nodes.
			falseResult.getSeqFragment().addSeqFragment(getSeqFragment());
			results.add(falseResult);
		}
		else {
			/* a non-null reference is either an instance of the given ref type or not */
			BoolLit knownResult = new BoolLit(refType.getTargets().contains(getStateVar()));
			knownResult.getSeqFragment().addSeqFragment(getSeqFragment());
			results.add(knownResult);
		}

		return results;
	}

	protected Object getObjectValue() {
		return toBriefString();
	}

	protected Literal getLiteral() {
		Literal lit = null;

		if(isNull()) {
			lit = new NullExpr(getSystem());
		}
		else {
			// A non-null literal becomes a BIR reference literal for its target state variable and
			// instance index.
			lit = new edu.ellavo.cis.bandera.bir.RefLit(getStateVar(), getInstIndex());
		}

		return lit;
	}

	protected AbstractVCErrorLit createLimitError(VCPrimStoreLitInterface vcPrimStoreLit) {
		// A limit violation on this literal is reported through the class cast error literal that
		// RefErrorLit builds.
		return RefErrorLit.createClassCastException((RefPrimStoreLit) vcPrimStoreLit, this);
	}

	public PrimLitInterface getPrimLit() {
		return this;
	}

	public String toBriefString() {
		// Collect index 2 with instance index 1 prints as 2#1; a null literal prints 0#0 here but
		// "null" in toString.
		return getCollectIndex() + SEPARATOR + getInstIndex();
	}

	public LitInterface createLitInterface(Type type) {
		// The copy keeps this literal's kind and indices and takes the given ref type.
		return new RefLit(getKind(), (Ref) type, getCollectIndex(), getInstIndex());
	}

	public int compareTo(Object obj) {
		// Only the two indices are compared, so literals of different Ref types with equal indices
		// compare as 0.
		RefLit other = (RefLit) obj;

		int thisCollectIndex = getCollectIndex();
		int otherCollectIndex = other.getCollectIndex();
		if(thisCollectIndex < otherCollectIndex) {
			return -1;
		}
		else if(thisCollectIndex > otherCollectIndex) {
			return 1;
		}
		else {
			/* collect indices are the same */

			int thisInstIndex = getInstIndex();
			int otherInstIndex = other.getInstIndex();
			if(thisInstIndex < otherInstIndex) {
				return -1;
			}
			else if(thisInstIndex == otherInstIndex) {
				return 0;
			}
			else {
				return 1;
			}
		}
	}

	public boolean equals(Object obj) {
		// Besides what super.equals checks, both indices must match, and the kind is not compared.
		if(super.equals(obj)) {
			if(!(obj instanceof RefLit)) {
				return false;
			}

			RefLit other = (RefLit) obj;

			if(getCollectIndex() != other.getCollectIndex()) {
				return false;
			}

			if(getInstIndex() != other.getInstIndex()) {
				return false;
			}

			return true;
		}
		else {
			return false;
		}
	}

	public String toString() {
		String toReturn = null;

		if(isNull()) {
			toReturn = "null";
		}
		else {
			toReturn = toBriefString();
		}

		return toReturn;
	}
}
