package laser2.flavers.java.bext;

import edu.ellavo.cis.bandera.bir.Bool;
import edu.ellavo.cis.bandera.bir.Enumerated;
import edu.ellavo.cis.bandera.bir.Range;
import edu.ellavo.cis.bandera.bir.Ref;
import edu.ellavo.cis.bandera.bir.StateVar;
import edu.ellavo.cis.bandera.bir.StateVarVector;
import edu.ellavo.cis.bandera.bir.TransSystem;
import edu.ellavo.cis.bandera.bir.Type;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * This class provides the functionality of a "retain" operation
 * on bext types.  The <i>retained</i> type of any two bext types
 * can be found using this class.
 */
public class TypeRetain extends AbstractBextTypeSwitch
{
	/** The single instance of this class that is used for any retains. */
	private static TypeRetain singleton=null;
	
	/**
	 * From the given types, return the retained <i>type</i>.
	 * @param type1 The first type in the retain operation.
	 * @param type2 The second type in the retain operation.
	 * @return The retained type.
	 */
	public static synchronized Type retain(Type type1, Type type2)
	{
		// The result is stored on the single shared instance between apply and getTypeResult, so
		// this method is synchronized to stop another call from overwriting it in between.
		if (singleton==null) singleton=new TypeRetain();
		// Dispatch picks the case method from the class of type1; type2 is passed through untyped,
		// and each case decides what to do with it.
		type1.apply(singleton,type2);
		return singleton.getTypeResult();
	}
	
	/**
	 * Prevent instantiation.
	 */
	protected TypeRetain()
	{
		// do nothing.
	}
	
	/**
	 * Return the retained <i>type</i>.  This method is used to cast
	 * the result of <code>getResult</code> to a <code>Type</code>.
	 * @return The retained type.
	 */
	protected Type getTypeResult()
	{
		// A null result means the two types have nothing in common.
		return (Type) getResult();
	}
	
	/**
	 * Set the result to be a <code>Type</code>.  This method provides
	 * the same functionality as <code>setResult</code>, without having
	 * to do the cast to type.
	 * @param type The retained type.
	 */
	protected void setTypeResult(Type type)
	{
		setResult(type);
	}
	
	/**
	 * Find the retained type if <code>type2</code> is a boolean type.
	 * @param type1 The boolean.
	 * @param type2 The second type (which may be an boolean).
	 */
	public synchronized void caseBool(Bool type1, Object type2)
	{
		Type resultType=null;
		// Booleans retain only with an equal type; anything else gives null.
		if (type1.equals(type2)) resultType=type1;
		setResult(resultType);
	}
	
	/**
	 * Find the retained type if <code>type2</code> is an enumerated type.
	 * @param type1 The enumerated type.
	 * @param type2 The second type (which may be an enumerated type).
	 */
	public synchronized void caseEnumerated(Enumerated type1, Object type2)
	{
		Type resultType=null;
		// Enumerated types are never narrowed: equal types give type1, any difference gives null.
		if (type1.equals(type2)) resultType=type1;
		setResult(resultType);
	}
	
	/**
	 * Find the retained type if <code>type2</code> is an int set.
	 * @param type1 The int set.
	 * @param type2 The second type (which may be an int set).
	 */
	public synchronized void caseIntSet(IntSet type1, Object type2)
	{
		Type resultType=null;
		if (type2 instanceof IntSet)
		{
			IntSet intSet2=(IntSet)type2;
			Set values=type1.getIntSetLits();
			// Keep only the literals of type1 that also appear among type2's literals.
			values.retainAll(intSet2.getIntSetLits());
			// An empty intersection gives null rather than an empty IntSet, e.g. {-1} with {0,1,2}
			// gives null, while {0,1,2} with {0,1,2,4,8} gives {0,1,2}.
			if (values.size()>0)
			{
				TreeSet integerValues=new TreeSet();
				Iterator valuesItr=values.iterator();
				while (valuesItr.hasNext())
				{
					IntSetLit currentIntLit=(IntSetLit)valuesItr.next();
					integerValues.add(new Integer(currentIntLit.getValue()));
				}
				// The new IntSet is built from plain integer values, so it creates its own
				// literals.
				resultType=new IntSet(integerValues);
			}
		}
		setResult(resultType);
	}
	
	/**
	 * Find the retained type if <code>type2</code> is an owner set.
	 * @param type1 The owner set.
	 * @param type2 The second type (which may be an owner set).
	 */
	public synchronized void caseOwnerSet(OwnerSet type1, Object type2)
	{
		Type resultType=null;
		if (type1.equals(type2)) resultType=type1;
		setResult(resultType);
	}

	/**
	 * Find the retained type if <code>type2</code> is a range.
	 * @param type1 The range.
	 * @param type2 The second type (which may be an bext range).
	 */
	public synchronized void caseRange(Range type1, Object type2)
	{
		Type resultType=null;
		if (type2 instanceof Range)
		{
			Range range2=(Range)type2;
			// The result is the overlap of the two ranges, e.g. 0..9 with 5..20 gives 5..9, and
			// 0..9 with -3..4 gives 0..4.
			if (type1.containsValue(range2.getFromVal()))
			{
				// from is contained in range1
				if (type1.containsValue(range2.getToVal()))
				{
					// to is also contained in t1, so use range2
					resultType=range2;
				}
				else
				{
					// to is not contained in t1, so use from range2 and to from t1
					resultType=new Range(range2.getFromVal(),type1.getToVal());
				}
			}
			else if (type1.containsValue(range2.getToVal()))
			{
				// to is contained in range1 but from is not, so use from t1 and to from range2
				resultType=new Range(type1.getFromVal(),range2.getToVal());
			}
			else if (type1.isSubtypeOf(range2))
			{
				// neither to nor from are contained in t1, but range2 contains t1
				resultType=type1;
			}
			else
			{
				// neither to nor from are contained in t1, and t1 is not a subtype of range2
				resultType=null;
			}
		}
		setResult(resultType);
	}
	
	/**
	 * Find the retained type if <code>type2</code> is a reentrant count.
	 * @param type1 The reentrant count.
	 * @param type2 The second type (which may be an reentrant count).
	 */
	public void caseReentrantCount(ReentrantCount type1, Object type2)
	{
		Type resultType=null;
		if (type2 instanceof ReentrantCount)
		{
			ReentrantCount reentrantCount2=(ReentrantCount)type2;
			// The count with the smaller maximum is kept, e.g. maxima 2 and 6 give the count with
			// 2, in either order.
			if (type1.containsValue(reentrantCount2.getMaxVal()))
			{
				resultType=reentrantCount2;
			}	
			else
			{
				resultType=type1;
			}
		}
		setResult(resultType);
	}
	
	/**
	 * Compare two <code>StateVarVector</code>s to see whether or not they contain
	 * the same references (in any order).
	 * @param vars1 The first <code>StateVarVector</code>.
	 * @param vars2 The second <code>StateVarVector</code>.
	 * @return True if they contain the same references; false otherwise.
	 */
	private boolean equals(StateVarVector vars1, StateVarVector vars2) 
	{
		if (vars1==vars2) return true;
		if ((vars1==null) || (vars2==null)) return false;
		// Order is ignored: sizes must match and every element of vars2 must be found in vars1.
		if (vars1.size()!=vars2.size()) return false;
		for (int i=0;i<vars1.size();i++)
		{
			if (!vars1.contains(vars2.elementAt(i))) return false;
		}
		return true;
	}
	
	/**
	 * Find the retained type if <code>type2</code> is a reference.
	 * @param type1 The first reference.
	 * @param type2 The second type (which may be an reference).
	 */
	public synchronized void caseRef(Ref type1, Object type2)
	{
		TransSystem system1=type1.getSystem();
		Type resultType=null;
		if (type2 instanceof Ref)
		{
			Ref ref2=(Ref) type2;
			// References from different transition systems retain to null.
			if (system1.equals(ref2.getSystem()))
			{
				StateVarVector ref1Targets=type1.getTargets(),
							ref2Targets=ref2.getTargets(),
							resultTypeTargets=new StateVarVector();
				
				// Build resultType's targets.
				if ((ref1Targets!=null) && (ref2Targets!=null))
				{
					// Targets keep ref2's order.
					for (int i=0;i<ref2Targets.size();i++)
					{
						StateVar ref2Target=ref2Targets.elementAt(i);
						if (ref1Targets.contains(ref2Target))
						{
							resultTypeTargets.addElement(ref2Target);
						}
					}
				}
				
				// Set result's type using computed targets.
				if (equals(resultTypeTargets,system1.refAnyType().getTargets()))
				{
					resultType=system1.refAnyType();
				}
				else
				{
					resultType=new Ref(resultTypeTargets,system1); 
				}
			}
		}
		setResult(resultType);
	}
	
	/**
	 * Find the retained type if <code>type2</code> is a waiting set.
	 * @param type1 The waiting set.
	 * @param type2 The second type (which may be an waiting set).
	 */
	public synchronized void caseWaitingSet(WaitingSet type1, Object type2)
	{
		Type resultType=null;
		// WaitingSet equality also compares thread names, so sets of different threads retain to
		// null.
		if (type1.equals(type2)) resultType=type1;
		setResult(resultType);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void defaultCase(Object type)
	{
		// Any type without its own case method ends up here, and retain passes the exception on to
		// its caller.
		throw new UnsupportedOperationException("Type, "+type+
			", is not supported.");
	}
	
	/**
	 * For testing purposes only.
	 * @param args The command-line arguments, which are ignored.
	 */
	public static void main(String[] args)
	{
		Enumerated enumType1=new Enumerated();
		Enumerated enumType2=new Enumerated();
		IntSet intSetType1=null,intSetType2=null,intSetType3=null;
		Range rangeType1=new Range(0,9), rangeType2=new Range(-3, -1);
		ReentrantCount reentrantCountType1=new ReentrantCount(true, "L1", 2);
		ReentrantCount reentrantCountType2=new ReentrantCount(false, "T1", 6);
		TreeSet values1, values2, values3;
		
		// Enumerated types
		enumType1.add("red");
		enumType1.add("yellow");
		enumType1.add("green");
		enumType2.add("a");
		enumType2.add("e");
		enumType2.add("i");
		enumType2.add("o");
		enumType2.add("u");
		
		// IntSet types
		values1=new TreeSet();
		values1.add(new Integer(-1));
		intSetType1=new IntSet(values1);
		values2=new TreeSet();
		values2.add(new Integer(0));
		values2.add(new Integer(1));
		values2.add(new Integer(2));
		intSetType2=new IntSet(values2);
		values3=new TreeSet();
		values3.add(new Integer(0));
		values3.add(new Integer(1));
		values3.add(new Integer(2));
		values3.add(new Integer(4));
		values3.add(new Integer(8));
		intSetType3=new IntSet(values3);
		
		// Print tests.
		Type[] types={Type.booleanType,enumType1,enumType2,intSetType1,
					intSetType2,intSetType3,Type.defaultRangeType,rangeType1,
					rangeType2,Type.intType,
					reentrantCountType1,reentrantCountType2};
		// Every pair is tried in both orders, including each type with itself.
		for (int i=0;i<types.length;i++)
		{
			for (int j=0;j<types.length;j++)
			{
				System.out.println("Type1: "+types[i]);
				System.out.println("Type2: "+types[j]);
				System.out.println("Retain: "+retain(types[i],types[j]));
				System.out.println("");
			}
		}
	}
}
