package laser2.flavers.java.tfg.translator;

import java.lang.reflect.Method;
import java.util.Comparator;

/**
 * Orders literals of one kind in a fixed chain: error below bottom, bottom below an ordinary
 * value, and top above all. Within one kind, two ordinary values fall back on their own compareTo.
 * Literals of different kinds have no overload and make compare throw.
 */
public class PrimLitComparator implements Comparator {
    /** The negative (lower ordering) Integer Object. */
    public static final Integer NEG = new Integer(-1);  
    /** The equal (same ordering) Integer Object. */
    public static final Integer ZERO = new Integer(0);  
    /** The positive (higher ordering) Integer Object. */
    public static final Integer POS = new Integer(1);  

    /** The singleton instance. */
    private static PrimLitComparator singleton;

    /**
     * Get the singleton PrimLitComparator.
     */
    public static PrimLitComparator getPrimLitComparator() {
	if (singleton == null) {
	    singleton = new PrimLitComparator();
	}
	return singleton;
    }

    private PrimLitComparator() {
	// Prevent outside creation; class is a singleton.
    }

    /**
     * Compare two PrimLitInterfaces to determine their ordering, dispatching on their runtime classes.
     *
     * @see Comparator.compare(Object, Object)
     */
    public int compare(Object obj1, Object obj2) {
	// A null or non-PrimLitInterface argument fails here with a NullPointerException or
	// ClassCastException, before any reflective lookup.
	PrimLitInterface op1 = (PrimLitInterface)obj1;
	PrimLitInterface op2 = (PrimLitInterface)obj2;
	Integer rval = null;
	// Each operand is first reduced to its PrimLit form, so a wrapper such as a store literal is
	// compared by the literal it stands for and not by its own class.
	op1 = op1.getPrimLit();
	op2 = op2.getPrimLit();
	try {
	    // The lookup uses the exact runtime classes, so getMethod finds an overload only when its
	    // parameter types match both classes exactly. A subclass of a listed type has no match and
	    // lands in the catch block.
	    Class[] formalArgs = {op1.getClass(), op2.getClass()};
	    // The overloads must stay public, because getMethod only sees public methods.
	    Method compareMethod = this.getClass().getMethod("compare", formalArgs);
	    Object[] actualArgs = {op1, op2};
	    // Every typed overload returns an Integer, so this cast holds for any method the lookup
	    // can find.
	    rval = (Integer)compareMethod.invoke(this, actualArgs);
	}
	catch (Exception e) {
	    // The message names both runtime classes, which shows which overload pair is missing.
	    throw new RuntimeException("compare (" +op1.getClass().getName()+", "+op2.getClass().getName()+")", e); 
	}
	// rval is never null here: if the invoke did not succeed, the catch block has already thrown.
	return rval.intValue();
    }
    /**
     * Compare a BoolErrorLit with a BoolErrorLit.
     */
    public Integer compare(BoolErrorLit op1, BoolErrorLit op2) {
	return ZERO;
    }

    /**
     * Compare a BoolErrorLit with a BoolBottomLit.
     */
    public Integer compare(BoolErrorLit op1, BoolBottomLit op2) {
	return NEG;
    }

    /**
     * Compare a BoolErrorLit with a BoolLit.
     */
    public Integer compare(BoolErrorLit op1, BoolLit op2) {
	return NEG;
    }

    /**
     * Compare a BoolErrorLit with a BoolTopLit.
     */
    public Integer compare(BoolErrorLit op1, BoolTopLit op2) {
	return NEG;
    }


    /**
     * Compare a BoolBottomLit with a BoolErrorLit.
     */
    public Integer compare(BoolBottomLit op1, BoolErrorLit op2) {
	return POS;
    }

    /**
     * Compare a BoolBottomLit with a BoolBottomLit.
     */
    public Integer compare(BoolBottomLit op1, BoolBottomLit op2) {
	return ZERO;
    }

    /**
     * Compare a BoolBottomLit with a BoolLit.
     */
    public Integer compare(BoolBottomLit op1, BoolLit op2) {
	return NEG;
    }

    /**
     * Compare a BoolBottomLit with a BoolTopLit.
     */
    public Integer compare(BoolBottomLit op1, BoolTopLit op2) {
	return NEG;
    }


    /**
     * Compare a BoolLit with a BoolErrorLit.
     */
    public Integer compare(BoolLit op1, BoolErrorLit op2) {
	return POS;
    }

    /**
     * Compare a BoolLit with a BoolBottomLit.
     */
    public Integer compare(BoolLit op1, BoolBottomLit op2) {
	return POS;
    }

    /**
     * Compare a BoolLit with a BoolLit.
     */
    public Integer compare(BoolLit op1, BoolLit op2) {
	// Within the ordinary kind, order comes from the literal's own compareTo and is boxed to match
	// the other overloads.
	return new Integer(op1.compareTo(op2));
    }

    /**
     * Compare a BoolLit with a BoolTopLit.
     */
    public Integer compare(BoolLit op1, BoolTopLit op2) {
	return NEG;
    }


    /**
     * Compare a BoolTopLit with a BoolErrorLit.
     */
    public Integer compare(BoolTopLit op1, BoolErrorLit op2) {
	return POS;
    }

    /**
     * Compare a BoolTopLit with a BoolBottomLit.
     */
    public Integer compare(BoolTopLit op1, BoolBottomLit op2) {
	return POS;
    }

    /**
     * Compare a BoolTopLit with a BoolLit.
     */
    public Integer compare(BoolTopLit op1, BoolLit op2) {
	return POS;
    }

    /**
     * Compare a BoolTopLit with a BoolTopLit.
     */
    public Integer compare(BoolTopLit op1, BoolTopLit op2) {
	return ZERO;
    }

    /**
     * Compare a EnumErrorLit with a EnumErrorLit.
     */
    public Integer compare(EnumErrorLit op1, EnumErrorLit op2) {
	return ZERO;
    }

    /**
     * Compare a EnumErrorLit with a EnumBottomLit.
     */
    public Integer compare(EnumErrorLit op1, EnumBottomLit op2) {
	return NEG;
    }

    /**
     * Compare a EnumErrorLit with a EnumLit.
     */
    public Integer compare(EnumErrorLit op1, EnumLit op2) {
	return NEG;
    }

    /**
     * Compare a EnumErrorLit with a EnumTopLit.
     */
    public Integer compare(EnumErrorLit op1, EnumTopLit op2) {
	return NEG;
    }


    /**
     * Compare a EnumBottomLit with a EnumErrorLit.
     */
    public Integer compare(EnumBottomLit op1, EnumErrorLit op2) {
	return POS;
    }

    /**
     * Compare a EnumBottomLit with a EnumBottomLit.
     */
    public Integer compare(EnumBottomLit op1, EnumBottomLit op2) {
	return ZERO;
    }

    /**
     * Compare a EnumBottomLit with a EnumLit.
     */
    public Integer compare(EnumBottomLit op1, EnumLit op2) {
	return NEG;
    }

    /**
     * Compare a EnumBottomLit with a EnumTopLit.
     */
    public Integer compare(EnumBottomLit op1, EnumTopLit op2) {
	return NEG;
    }


    /**
     * Compare a EnumLit with a EnumErrorLit.
     */
    public Integer compare(EnumLit op1, EnumErrorLit op2) {
	return POS;
    }

    /**
     * Compare a EnumLit with a EnumBottomLit.
     */
    public Integer compare(EnumLit op1, EnumBottomLit op2) {
	return POS;
    }

    /**
     * Compare a EnumLit with a EnumLit.
     */
    public Integer compare(EnumLit op1, EnumLit op2) {
	return new Integer(op1.compareTo(op2));
    }

    /**
     * Compare a EnumLit with a EnumTopLit.
     */
    public Integer compare(EnumLit op1, EnumTopLit op2) {
	return NEG;
    }


    /**
     * Compare a EnumTopLit with a EnumErrorLit.
     */
    public Integer compare(EnumTopLit op1, EnumErrorLit op2) {
	return POS;
    }

    /**
     * Compare a EnumTopLit with a EnumBottomLit.
     */
    public Integer compare(EnumTopLit op1, EnumBottomLit op2) {
	return POS;
    }

    /**
     * Compare a EnumTopLit with a EnumLit.
     */
    public Integer compare(EnumTopLit op1, EnumLit op2) {
	return POS;
    }

    /**
     * Compare a EnumTopLit with a EnumTopLit.
     */
    public Integer compare(EnumTopLit op1, EnumTopLit op2) {
	return ZERO;
    }


    /**
     * Compare a IntSetErrorLit with a IntSetErrorLit.
     */
    public Integer compare(IntSetErrorLit op1, IntSetErrorLit op2) {
	return ZERO;
    }

    /**
     * Compare a IntSetErrorLit with a IntSetBottomLit.
     */
    public Integer compare(IntSetErrorLit op1, IntSetBottomLit op2) {
	return NEG;
    }

    /**
     * Compare a IntSetErrorLit with a IntSetLit.
     */
    public Integer compare(IntSetErrorLit op1, IntSetLit op2) {
	return NEG;
    }

    /**
     * Compare a IntSetErrorLit with a IntSetTopLit.
     */
    public Integer compare(IntSetErrorLit op1, IntSetTopLit op2) {
	return NEG;
    }


    /**
     * Compare a IntSetBottomLit with a IntSetErrorLit.
     */
    public Integer compare(IntSetBottomLit op1, IntSetErrorLit op2) {
	return POS;
    }

    /**
     * Compare a IntSetBottomLit with a IntSetBottomLit.
     */
    public Integer compare(IntSetBottomLit op1, IntSetBottomLit op2) {
	return ZERO;
    }

    /**
     * Compare a IntSetBottomLit with a IntSetLit.
     */
    public Integer compare(IntSetBottomLit op1, IntSetLit op2) {
	return NEG;
    }

    /**
     * Compare a IntSetBottomLit with a IntSetTopLit.
     */
    public Integer compare(IntSetBottomLit op1, IntSetTopLit op2) {
	return NEG;
    }


    /**
     * Compare a IntSetLit with a IntSetErrorLit.
     */
    public Integer compare(IntSetLit op1, IntSetErrorLit op2) {
	return POS;
    }

    /**
     * Compare a IntSetLit with a IntSetBottomLit.
     */
    public Integer compare(IntSetLit op1, IntSetBottomLit op2) {
	return POS;
    }

    /**
     * Compare a IntSetLit with a IntSetLit.
     */
    public Integer compare(IntSetLit op1, IntSetLit op2) {
	return new Integer(op1.compareTo(op2));
    }

    /**
     * Compare a IntSetLit with a IntSetTopLit.
     */
    public Integer compare(IntSetLit op1, IntSetTopLit op2) {
	return NEG;
    }


    /**
     * Compare a IntSetTopLit with a IntSetErrorLit.
     */
    public Integer compare(IntSetTopLit op1, IntSetErrorLit op2) {
	return POS;
    }

    /**
     * Compare a IntSetTopLit with a IntSetBottomLit.
     */
    public Integer compare(IntSetTopLit op1, IntSetBottomLit op2) {
	return POS;
    }

    /**
     * Compare a IntSetTopLit with a IntSetLit.
     */
    public Integer compare(IntSetTopLit op1, IntSetLit op2) {
	return POS;
    }

    /**
     * Compare a IntSetTopLit with a IntSetTopLit.
     */
    public Integer compare(IntSetTopLit op1, IntSetTopLit op2) {
	return ZERO;
    }


    /**
     * Compare a OwnerSetErrorLit with a OwnerSetErrorLit.
     */
    public Integer compare(OwnerSetErrorLit op1, OwnerSetErrorLit op2) {
	return ZERO;
    }

    /**
     * Compare a OwnerSetErrorLit with a OwnerSetBottomLit.
     */
    public Integer compare(OwnerSetErrorLit op1, OwnerSetBottomLit op2) {
	return NEG;
    }

    /**
     * Compare a OwnerSetErrorLit with a OwnerSetLit.
     */
    public Integer compare(OwnerSetErrorLit op1, OwnerSetLit op2) {
	return NEG;
    }

    /**
     * Compare a OwnerSetErrorLit with a OwnerSetTopLit.
     */
    public Integer compare(OwnerSetErrorLit op1, OwnerSetTopLit op2) {
	return NEG;
    }


    /**
     * Compare a OwnerSetBottomLit with a OwnerSetErrorLit.
     */
    public Integer compare(OwnerSetBottomLit op1, OwnerSetErrorLit op2) {
	return POS;
    }

    /**
     * Compare a OwnerSetBottomLit with a OwnerSetBottomLit.
     */
    public Integer compare(OwnerSetBottomLit op1, OwnerSetBottomLit op2) {
	return ZERO;
    }

    /**
     * Compare a OwnerSetBottomLit with a OwnerSetLit.
     */
    public Integer compare(OwnerSetBottomLit op1, OwnerSetLit op2) {
	return NEG;
    }

    /**
     * Compare a OwnerSetBottomLit with a OwnerSetTopLit.
     */
    public Integer compare(OwnerSetBottomLit op1, OwnerSetTopLit op2) {
	return NEG;
    }


    /**
     * Compare a OwnerSetLit with a OwnerSetErrorLit.
     */
    public Integer compare(OwnerSetLit op1, OwnerSetErrorLit op2) {
	return POS;
    }

    /**
     * Compare a OwnerSetLit with a OwnerSetBottomLit.
     */
    public Integer compare(OwnerSetLit op1, OwnerSetBottomLit op2) {
	return POS;
    }

    /**
     * Compare a OwnerSetLit with a OwnerSetLit.
     */
    public Integer compare(OwnerSetLit op1, OwnerSetLit op2) {
	return new Integer(op1.compareTo(op2));
    }

    /**
     * Compare a OwnerSetLit with a OwnerSetTopLit.
     */
    public Integer compare(OwnerSetLit op1, OwnerSetTopLit op2) {
	return NEG;
    }


    /**
     * Compare a OwnerSetTopLit with a OwnerSetErrorLit.
     */
    public Integer compare(OwnerSetTopLit op1, OwnerSetErrorLit op2) {
	return POS;
    }

    /**
     * Compare a OwnerSetTopLit with a OwnerSetBottomLit.
     */
    public Integer compare(OwnerSetTopLit op1, OwnerSetBottomLit op2) {
	return POS;
    }

    /**
     * Compare a OwnerSetTopLit with a OwnerSetLit.
     */
    public Integer compare(OwnerSetTopLit op1, OwnerSetLit op2) {
	return POS;
    }

    /**
     * Compare a OwnerSetTopLit with a OwnerSetTopLit.
     */
    public Integer compare(OwnerSetTopLit op1, OwnerSetTopLit op2) {
	return ZERO;
    }


    /**
     * Compare a RangeErrorLit with a RangeErrorLit.
     */
    public Integer compare(RangeErrorLit op1, RangeErrorLit op2) {
	return ZERO;
    }

    /**
     * Compare a RangeErrorLit with a RangeBottomLit.
     */
    public Integer compare(RangeErrorLit op1, RangeBottomLit op2) {
	return NEG;
    }

    /**
     * Compare a RangeErrorLit with a RangeLit.
     */
    public Integer compare(RangeErrorLit op1, RangeLit op2) {
	return NEG;
    }

    /**
     * Compare a RangeErrorLit with a RangeTopLit.
     */
    public Integer compare(RangeErrorLit op1, RangeTopLit op2) {
	return NEG;
    }


    /**
     * Compare a RangeBottomLit with a RangeErrorLit.
     */
    public Integer compare(RangeBottomLit op1, RangeErrorLit op2) {
	return POS;
    }

    /**
     * Compare a RangeBottomLit with a RangeBottomLit.
     */
    public Integer compare(RangeBottomLit op1, RangeBottomLit op2) {
	return ZERO;
    }

    /**
     * Compare a RangeBottomLit with a RangeLit.
     */
    public Integer compare(RangeBottomLit op1, RangeLit op2) {
	return NEG;
    }

    /**
     * Compare a RangeBottomLit with a RangeTopLit.
     */
    public Integer compare(RangeBottomLit op1, RangeTopLit op2) {
	return NEG;
    }


    /**
     * Compare a RangeConstant with a RangeErrorLit.
     */
    public Integer compare(RangeConstant op1, RangeErrorLit op2) {
	// RangeConstant is one of the left-hand types here. The dispatcher reaches this overload only
	// when getPrimLit yields exactly that class.
	return POS;
    }

    /**
     * Compare a RangeLit with a RangeErrorLit.
     */
    public Integer compare(RangeLit op1, RangeErrorLit op2) {
	return POS;
    }

    /**
     * Compare a RangeLit with a RangeBottomLit.
     */
    public Integer compare(RangeLit op1, RangeBottomLit op2) {
	return POS;
    }

    /**
     * Compare a RangeLit with a RangeLit.
     */
    public Integer compare(RangeLit op1, RangeLit op2) {
	return new Integer(op1.compareTo(op2));
    }

    /**
     * Compare a RangeLit with a RangeTopLit.
     */
    public Integer compare(RangeLit op1, RangeTopLit op2) {
	return NEG;
    }


    /**
     * Compare a RangeTopLit with a RangeErrorLit.
     */
    public Integer compare(RangeTopLit op1, RangeErrorLit op2) {
	return POS;
    }

    /**
     * Compare a RangeTopLit with a RangeBottomLit.
     */
    public Integer compare(RangeTopLit op1, RangeBottomLit op2) {
	return POS;
    }

    /**
     * Compare a RangeTopLit with a RangeLit.
     */
    public Integer compare(RangeTopLit op1, RangeLit op2) {
	return POS;
    }

    /**
     * Compare a RangeTopLit with a RangeTopLit.
     */
    public Integer compare(RangeTopLit op1, RangeTopLit op2) {
	return ZERO;
    }


    /**
     * Compare a ReentrantCountErrorLit with a ReentrantCountErrorLit.
     */
    public Integer compare(ReentrantCountErrorLit op1, ReentrantCountErrorLit op2) {
	return ZERO;
    }

    /**
     * Compare a ReentrantCountErrorLit with a ReentrantCountBottomLit.
     */
    public Integer compare(ReentrantCountErrorLit op1, ReentrantCountBottomLit op2) {
	return NEG;
    }

    /**
     * Compare a ReentrantCountErrorLit with a ReentrantCountLit.
     */
    public Integer compare(ReentrantCountErrorLit op1, ReentrantCountLit op2) {
	return NEG;
    }

    /**
     * Compare a ReentrantCountErrorLit with a ReentrantCountTopLit.
     */
    public Integer compare(ReentrantCountErrorLit op1, ReentrantCountTopLit op2) {
	return NEG;
    }


    /**
     * Compare a ReentrantCountBottomLit with a ReentrantCountErrorLit.
     */
    public Integer compare(ReentrantCountBottomLit op1, ReentrantCountErrorLit op2) {
	return POS;
    }

    /**
     * Compare a ReentrantCountBottomLit with a ReentrantCountBottomLit.
     */
    public Integer compare(ReentrantCountBottomLit op1, ReentrantCountBottomLit op2) {
	return ZERO;
    }

    /**
     * Compare a ReentrantCountBottomLit with a ReentrantCountLit.
     */
    public Integer compare(ReentrantCountBottomLit op1, ReentrantCountLit op2) {
	return NEG;
    }

    /**
     * Compare a ReentrantCountBottomLit with a ReentrantCountTopLit.
     */
    public Integer compare(ReentrantCountBottomLit op1, ReentrantCountTopLit op2) {
	return NEG;
    }


    /**
     * Compare a ReentrantCountLit with a ReentrantCountErrorLit.
     */
    public Integer compare(ReentrantCountLit op1, ReentrantCountErrorLit op2) {
	return POS;
    }

    /**
     * Compare a ReentrantCountLit with a ReentrantCountBottomLit.
     */
    public Integer compare(ReentrantCountLit op1, ReentrantCountBottomLit op2) {
	return POS;
    }

    /**
     * Compare a ReentrantCountLit with a ReentrantCountLit.
     */
    public Integer compare(ReentrantCountLit op1, ReentrantCountLit op2) {
	return new Integer(op1.compareTo(op2));
    }

    /**
     * Compare a ReentrantCountLit with a ReentrantCountTopLit.
     */
    public Integer compare(ReentrantCountLit op1, ReentrantCountTopLit op2) {
	return NEG;
    }


    /**
     * Compare a ReentrantCountTopLit with a ReentrantCountErrorLit.
     */
    public Integer compare(ReentrantCountTopLit op1, ReentrantCountErrorLit op2) {
	return POS;
    }

    /**
     * Compare a ReentrantCountTopLit with a ReentrantCountBottomLit.
     */
    public Integer compare(ReentrantCountTopLit op1, ReentrantCountBottomLit op2) {
	return POS;
    }

    /**
     * Compare a ReentrantCountTopLit with a ReentrantCountLit.
     */
    public Integer compare(ReentrantCountTopLit op1, ReentrantCountLit op2) {
	return POS;
    }

    /**
     * Compare a ReentrantCountTopLit with a ReentrantCountTopLit.
     */
    public Integer compare(ReentrantCountTopLit op1, ReentrantCountTopLit op2) {
	return ZERO;
    }


    /**
     * Compare a RefErrorLit with a RefErrorLit.
     */
    public Integer compare(RefErrorLit op1, RefErrorLit op2) {
	return ZERO;
    }

    /**
     * Compare a RefErrorLit with a RefBottomLit.
     */
    public Integer compare(RefErrorLit op1, RefBottomLit op2) {
	return NEG;
    }

    /**
     * Compare a RefErrorLit with a RefPrimStoreLit.
     */
    public Integer compare(RefErrorLit op1, RefPrimStoreLit op2) {
	return NEG;
    }

    /**
     * Compare a RefErrorLit with a RefLit.
     */
    public Integer compare(RefErrorLit op1, RefLit op2) {
	return NEG;
    }

    /**
     * Compare a RefErrorLit with a RefTopLit.
     */
    public Integer compare(RefErrorLit op1, RefTopLit op2) {
	return NEG;
    }


    /**
     * Compare a RefBottomLit with a RefErrorLit.
     */
    public Integer compare(RefBottomLit op1, RefErrorLit op2) {
	return POS;
    }

    /**
     * Compare a RefBottomLit with a RefBottomLit.
     */
    public Integer compare(RefBottomLit op1, RefBottomLit op2) {
	return ZERO;
    }

    /**
     * Compare a RefBottomLit with a RefPrimStoreLit.
     */
    public Integer compare(RefBottomLit op1, RefPrimStoreLit op2) {
	return NEG;
    }

    /**
     * Compare a RefBottomLit with a RefLit.
     */
    public Integer compare(RefBottomLit op1, RefLit op2) {
	return NEG;
    }

    /**
     * Compare a RefBottomLit with a RefTopLit.
     */
    public Integer compare(RefBottomLit op1, RefTopLit op2) {
	return NEG;
    }


    /**
     * Compare a RefPrimStoreLit with a RefErrorLit.
     */
    public Integer compare(RefPrimStoreLit op1, RefErrorLit op2) {
	return POS;
    }

    /**
     * Compare a RefPrimStoreLit with a RefBottomLit.
     */
    public Integer compare(RefPrimStoreLit op1, RefBottomLit op2) {
	return POS;
    }

    /**
     * Compare a RefPrimStoreLit with a RefPrimStoreLit.
     */
    public Integer compare(RefPrimStoreLit op1, RefPrimStoreLit op2) {
	// Compare the collect info first, and only if those are equal compare the instantiation range info.
	int diff = compare(op1.getCollectIntSetLit(), op2.getCollectIntSetLit());
	// Collect sets decide first. The instantiation ranges are compared only when the collect sets
	// tie. For example, a collect result of -1 is returned at once, whatever the ranges are.
	if (diff != 0) {
	    return new Integer(diff);
	}
	else {
	    // This call goes back through the reflective dispatcher, so the two range literals must be
	    // a pair that has an overload, or the comparison throws.
	    diff = compare(op1.getInstRangeLit(), op2.getInstRangeLit());
	    return new Integer(diff);
	}
    }

    /**
     * Compare a RefPrimStoreLit with a RefLit.
     */
    public Integer compare(RefPrimStoreLit op1, RefLit op2) {
	// Compare the collect info first, and only if those are equal compare the instantiation range info.
	int diff = compare(op1.getCollectIntSetLit(), op2.getCollectIntSetLit());
	// Uses the same collect-then-range order as the store-to-store case. A store literal and a
	// plain ref literal with equal collect sets and equal ranges therefore compare as equal.
	if (diff != 0) {
	    return new Integer(diff);
	}
	else {
	    diff = compare(op1.getInstRangeLit(), op2.getInstRangeLit());
	    return new Integer(diff);
	}
    }

    /**
     * Compare a RefPrimStoreLit with a RefTopLit.
     */
    public Integer compare(RefPrimStoreLit op1, RefTopLit op2) {
	return NEG;
    }


    /**
     * Compare a RefLit with a RefErrorLit.
     */
    public Integer compare(RefLit op1, RefErrorLit op2) {
	return POS;
    }

    /**
     * Compare a RefLit with a RefBottomLit.
     */
    public Integer compare(RefLit op1, RefBottomLit op2) {
	return POS;
    }

    /**
     * Compare a RefLit with a RefPrimStoreLit.
     */
    public Integer compare(RefLit op1, RefPrimStoreLit op2) {
	// Compare the collect info first, and only if those are equal compare the instantiation range info.
	int diff = compare(op1.getCollectIntSetLit(), op2.getCollectIntSetLit());
	// This mirrors the store-to-ref case with the operands swapped. Keeping both in the same order
	// keeps the sign antisymmetric.
	if (diff != 0) {
	    return new Integer(diff);
	}
	else {
	    diff = compare(op1.getInstRangeLit(), op2.getInstRangeLit());
	    return new Integer(diff);
	}
    }

    /**
     * Compare a RefLit with a RefLit.
     */
    public Integer compare(RefLit op1, RefLit op2) {
	return new Integer(op1.compareTo(op2));
    }

    /**
     * Compare a RefLit with a RefTopLit.
     */
    public Integer compare(RefLit op1, RefTopLit op2) {
	return NEG;
    }


    /**
     * Compare a RefTopLit with a RefErrorLit.
     */
    public Integer compare(RefTopLit op1, RefErrorLit op2) {
	return POS;
    }

    /**
     * Compare a RefTopLit with a RefBottomLit.
     */
    public Integer compare(RefTopLit op1, RefBottomLit op2) {
	return POS;
    }

    /**
     * Compare a RefTopLit with a RefLit.
     */
    public Integer compare(RefTopLit op1, RefLit op2) {
	return POS;
    }

    /**
     * Compare a RefTopLit with a RefPrimStoreLit.
     */
    public Integer compare(RefTopLit op1, RefPrimStoreLit op2) {
	return POS;
    }

    /**
     * Compare a RefTopLit with a RefTopLit.
     */
    public Integer compare(RefTopLit op1, RefTopLit op2) {
	return ZERO;
    }


    /**
     * Compare a WaitingSetErrorLit with a WaitingSetErrorLit.
     */
    public Integer compare(WaitingSetErrorLit op1, WaitingSetErrorLit op2) {
	return ZERO;
    }

    /**
     * Compare a WaitingSetErrorLit with a WaitingSetBottomLit.
     */
    public Integer compare(WaitingSetErrorLit op1, WaitingSetBottomLit op2) {
	return NEG;
    }

    /**
     * Compare a WaitingSetErrorLit with a WaitingSetLit.
     */
    public Integer compare(WaitingSetErrorLit op1, WaitingSetLit op2) {
	return NEG;
    }

    /**
     * Compare a WaitingSetErrorLit with a WaitingSetTopLit.
     */
    public Integer compare(WaitingSetErrorLit op1, WaitingSetTopLit op2) {
	return NEG;
    }


    /**
     * Compare a WaitingSetBottomLit with a WaitingSetErrorLit.
     */
    public Integer compare(WaitingSetBottomLit op1, WaitingSetErrorLit op2) {
	return POS;
    }

    /**
     * Compare a WaitingSetBottomLit with a WaitingSetBottomLit.
     */
    public Integer compare(WaitingSetBottomLit op1, WaitingSetBottomLit op2) {
	return ZERO;
    }

    /**
     * Compare a WaitingSetBottomLit with a WaitingSetLit.
     */
    public Integer compare(WaitingSetBottomLit op1, WaitingSetLit op2) {
	return NEG;
    }

    /**
     * Compare a WaitingSetBottomLit with a WaitingSetTopLit.
     */
    public Integer compare(WaitingSetBottomLit op1, WaitingSetTopLit op2) {
	return NEG;
    }


    /**
     * Compare a WaitingSetLit with a WaitingSetErrorLit.
     */
    public Integer compare(WaitingSetLit op1, WaitingSetErrorLit op2) {
	return POS;
    }

    /**
     * Compare a WaitingSetLit with a WaitingSetBottomLit.
     */
    public Integer compare(WaitingSetLit op1, WaitingSetBottomLit op2) {
	return POS;
    }

    /**
     * Compare a WaitingSetLit with a WaitingSetLit.
     */
    public Integer compare(WaitingSetLit op1, WaitingSetLit op2) {
	return new Integer(op1.compareTo(op2));
    }

    /**
     * Compare a WaitingSetLit with a WaitingSetTopLit.
     */
    public Integer compare(WaitingSetLit op1, WaitingSetTopLit op2) {
	return NEG;
    }


    /**
     * Compare a WaitingSetTopLit with a WaitingSetErrorLit.
     */
    public Integer compare(WaitingSetTopLit op1, WaitingSetErrorLit op2) {
	return POS;
    }

    /**
     * Compare a WaitingSetTopLit with a WaitingSetBottomLit.
     */
    public Integer compare(WaitingSetTopLit op1, WaitingSetBottomLit op2) {
	return POS;
    }

    /**
     * Compare a WaitingSetTopLit with a WaitingSetLit.
     */
    public Integer compare(WaitingSetTopLit op1, WaitingSetLit op2) {
	return POS;
    }

    /**
     * Compare a WaitingSetTopLit with a WaitingSetTopLit.
     */
    public Integer compare(WaitingSetTopLit op1, WaitingSetTopLit op2) {
	return ZERO;
    }

}
