/*
 * Builds the literal objects used for state variables, chosen by the variable's Type. The error,
 * bottom, store and top methods each test the given Type against the supported kinds in turn with
 * instanceof. Each then constructs the matching literal, passing the type cast to its kind where
 * the constructor takes it. Conversion of a literal expression is instead handed to one shared
 * LiteralToPrimLit. A type that matches no branch, null included, ends in an
 * IllegalArgumentException, so no create method here returns null on its own.
 */
package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Bool;
import edu.ellavo.cis.bandera.bir.Enumerated;
import edu.ellavo.cis.bandera.bir.Expr;
import edu.ellavo.cis.bandera.bir.Range;
import edu.ellavo.cis.bandera.bir.Ref;
import edu.ellavo.cis.bandera.bir.StateVar;
import edu.ellavo.cis.bandera.bir.Type;

import laser2.flavers.java.bext.IntSet;
import laser2.flavers.java.bext.OwnerSet;
import laser2.flavers.java.bext.ReentrantCount;
import laser2.flavers.java.bext.WaitingSet;

/**
 * Creates Literal objects.
 */
public class PrimLitFactory {
    /**
     * One instance is created when the class loads and serves every createPrimLit call.
     */
    private static final LiteralToPrimLit literalConverter_ = new LiteralToPrimLit();

    /**
     * Constructs an ErrorLitInterface of the given Type and message.
     * @param type is the Type of Expr this ErrorLitInterface is to describe.
     */
    public static final ErrorLitInterface createErrorLit(String id, Type type, String message) {
	// Stays null only until a branch assigns it; the final else throws, so the return below never
	// yields null.
	ErrorLitInterface errorLit = null;

	// The Bool branch passes only id and message, since the Bool error literal is built without a
	// type; every later branch casts type to the kind it just tested.
	if (type instanceof Bool) {
	    errorLit = new BoolErrorLit(id, message);
	}
	else if (type instanceof Enumerated) {
	    errorLit = new EnumErrorLit(id, (Enumerated)type, message);
	}
	else if (type instanceof IntSet) {
	    errorLit = new IntSetErrorLit(id, (IntSet)type, message);
	}
	else if (type instanceof OwnerSet) {
	    errorLit = new OwnerSetErrorLit(id, (OwnerSet)type, message);
	}
	else if (type instanceof Range) {
	    errorLit = new RangeErrorLit(id, (Range)type, message);
	}
	else if (type instanceof ReentrantCount) {
	    errorLit = new ReentrantCountErrorLit(id, (ReentrantCount)type, message);
	}
	else if (type instanceof Ref) {
	    errorLit = new RefErrorLit(id, (Ref)type, message);
	}
	else if (type instanceof WaitingSet) {
	    errorLit = new WaitingSetErrorLit(id, (WaitingSet)type, message);
	}
	else {
	    // A null type fails every instanceof test and also lands here, giving "null" inside the
	    // message.
	    throw new IllegalArgumentException("ErrorLitInterface of , "+type+", is not supported.");
	}

	return errorLit;
    }

     /**
      * Constructs a BottomLitInterface of the given Type.
      * @param type is the Type of Expr this BottomLitInterface is to describe.
      */
     public static final BottomLitInterface createBottomLit(Type type) {
 	// Same pattern as createErrorLit: assigned by exactly one branch or the method throws.
 	BottomLitInterface bottomLit = null;
	
 	if (type instanceof Bool) {
 	    // Bool again needs no type argument; the other bottom literals receive their cast type.
 	    bottomLit = new BoolBottomLit();
 	}
 	else if (type instanceof Enumerated) {
 	    bottomLit = new EnumBottomLit((Enumerated)type);
 	}
 	else if (type instanceof IntSet) {
 	    bottomLit = new IntSetBottomLit((IntSet)type);
 	}
 	else if (type instanceof OwnerSet) {
 	    bottomLit = new OwnerSetBottomLit((OwnerSet)type);
 	}
 	else if (type instanceof Range) {
 	    bottomLit = new RangeBottomLit((Range)type);
 	}
 	else if (type instanceof ReentrantCount) {
 	    bottomLit = new ReentrantCountBottomLit((ReentrantCount)type);
 	}
 	else if (type instanceof Ref) {
 	    bottomLit = new RefBottomLit((Ref)type);
 	}
 	else if (type instanceof WaitingSet) {
 	    bottomLit = new WaitingSetBottomLit((WaitingSet)type);
 	}
 	else {
 	    // Reached for null or any type outside the eight kinds tested above.
 	    throw new IllegalArgumentException("BottomLitInterface of Type, "+type+", is not supported.");
	}

 	return bottomLit;
     }
 
    /**
     * Converts a literal to a PrimLitInterface.
     */
    public static final PrimLitInterface createPrimLit(Type type, Expr literal) {
	// No Type dispatch happens here; the type and the expression both go to the shared converter,
	// so LiteralToPrimLit decides what happens for input it cannot convert.
	return literalConverter_.toPrimLit(type, literal);
    }

    /**
     * Creates the empty form of an PrimStoreLitInterface.
     *
     * <p>The constructed PrimStoreLitInterface will be of the kind matching the Type passed as an argument.</p>
     *
     * @param stateVar is the state variable this PrimStoreLitInterface tracks.
     */
    public static final PrimStoreLitInterface createPrimStoreLit(StateVar stateVar, String location, Type type) {
	PrimStoreLitInterface literal = null;

	// This chain tests seven kinds and has no Ref branch, so a Ref type reaches the else and
	// throws. Unlike the bottom and top cases, even Bool passes its cast type here, together with
	// the state variable and location.
	if (type instanceof Bool) {
	    literal = new BoolPrimStoreLit(stateVar, location, (Bool)type);
	}
	else if (type instanceof Enumerated) {
	    literal = new EnumPrimStoreLit(stateVar, location, (Enumerated)type);
	}
	else if (type instanceof IntSet) {
	    literal = new IntSetPrimStoreLit(stateVar, location, (IntSet)type);
	}
	else if (type instanceof OwnerSet) {
	    literal = new OwnerSetPrimStoreLit(stateVar, location, (OwnerSet)type);
	}
	else if (type instanceof Range) {
	    literal = new RangePrimStoreLit(stateVar, location, (Range)type);
	}
	else if (type instanceof ReentrantCount) {
	    literal = new ReentrantCountPrimStoreLit(stateVar, location, (ReentrantCount)type);
	}
	else if (type instanceof WaitingSet) {
	    literal = new WaitingSetPrimStoreLit(stateVar, location, (WaitingSet)type);
	}
	else {
	    // A null type fails every test above and is rejected here as well.
	    throw new IllegalArgumentException("PrimStoreLitInterface of Type, "+type+", is not supported.");
	}

	return literal;
    }

   /**
    * Constructs an TopLitInterface of the given Type.
    * @param type is the Type of Expr this TopLitInterface is to describe.
    */
   public static final TopLitInterface createTopLit(Type type) {
       TopLitInterface topLit = null;
       
	
       // Mirrors createBottomLit branch for branch, with Ref included; only BoolTopLit is built
       // without arguments.
       if (type instanceof Bool) {
	   topLit = new BoolTopLit();
       }
       else if (type instanceof Enumerated) {
	   topLit = new EnumTopLit((Enumerated)type);
       }
       else if (type instanceof IntSet) {
	   topLit = new IntSetTopLit((IntSet)type);
       }
       else if (type instanceof OwnerSet) {
	   topLit = new OwnerSetTopLit((OwnerSet)type);
       }
       else if (type instanceof Range) {
	   topLit = new RangeTopLit((Range)type);
       }
       else if (type instanceof ReentrantCount) {
	   topLit = new ReentrantCountTopLit((ReentrantCount)type);
       }
       else if (type instanceof Ref) {
	   topLit = new RefTopLit((Ref)type);
       }
       else if (type instanceof WaitingSet) {
	   topLit = new WaitingSetTopLit((WaitingSet)type);
       }
       else {
	   // Thrown for null or any type outside the eight kinds tested, so callers never get a null
	   // top literal.
	   throw new IllegalArgumentException("TopLitInterface of Type, "+type+", is not supported.");
       }
	
       return topLit;
   }
}
