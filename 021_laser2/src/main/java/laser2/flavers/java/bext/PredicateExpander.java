/*
 * Rewrites a predicate expression tree into a copy in which each quantification state variable is
 * replaced by the instance assigned to it in a quantification-to-instance map. The public expand
 * stores the map and an l-value flag in fields, then walks the tree by recursive visitor dispatch;
 * each case method expands its children first and rebuilds its node around them. A replaced
 * variable becomes the instance's l-value or r-value from PredicateTable, chosen by the flag,
 * which array, length and record cases raise for their base operand and restore afterwards.
 * Literals, null and state variables absent from the map pass through; unsupported node kinds
 * throw.
 */
package laser2.flavers.java.bext;

import edu.ellavo.cis.bandera.bir.AbstractExprSwitch;
import edu.ellavo.cis.bandera.bir.AddExpr;
import edu.ellavo.cis.bandera.bir.AndExpr;
import edu.ellavo.cis.bandera.bir.ArrayExpr;
import edu.ellavo.cis.bandera.bir.BoolLit;
import edu.ellavo.cis.bandera.bir.Constant;
import edu.ellavo.cis.bandera.bir.DerefExpr;
import edu.ellavo.cis.bandera.bir.DivExpr;
import edu.ellavo.cis.bandera.bir.EqExpr;
import edu.ellavo.cis.bandera.bir.Expr;
import edu.ellavo.cis.bandera.bir.Field;
import edu.ellavo.cis.bandera.bir.InstanceOfExpr;
import edu.ellavo.cis.bandera.bir.IntLit;
import edu.ellavo.cis.bandera.bir.LeExpr;
import edu.ellavo.cis.bandera.bir.LengthExpr;
import edu.ellavo.cis.bandera.bir.Location;
import edu.ellavo.cis.bandera.bir.LtExpr;
import edu.ellavo.cis.bandera.bir.MulExpr;
import edu.ellavo.cis.bandera.bir.NeExpr;
import edu.ellavo.cis.bandera.bir.NotExpr;
import edu.ellavo.cis.bandera.bir.NullExpr;
import edu.ellavo.cis.bandera.bir.OrExpr;
import edu.ellavo.cis.bandera.bir.Record;
import edu.ellavo.cis.bandera.bir.RecordExpr;
import edu.ellavo.cis.bandera.bir.Ref;
import edu.ellavo.cis.bandera.bir.RefExpr;
import edu.ellavo.cis.bandera.bir.RefLit;
import edu.ellavo.cis.bandera.bir.RemExpr;
import edu.ellavo.cis.bandera.bir.StateVar;
import edu.ellavo.cis.bandera.bir.SubExpr;
import edu.ellavo.cis.bandera.bir.ThreadLocTest;

import java.util.Map;

/**
 * The experimental <code>Expr</code> visitor to expand quantifiers
 * (forall and exists) in predicate expressions.
 */

public class PredicateExpander extends AbstractExprSwitch {

    /**
     * Maps quantification StateVars to their RefLit instance for the current call; set by the
     * public expand and read only in caseStateVar.
     */
    private Map quantificationToInstance_;
    /**
     * True while the operand being expanded must be an l-value; caseStateVar uses it to choose
     * getLValue over getRValue.
     */
    private boolean lhs_;

    //
    // Public Methods
    //

    public synchronized Expr expand(final Expr oldPredExpr,
        final Map quantificationToInstance) {

        Expr newPredExpr = null;

	PredicateTable.trace("OldPredExpr: " + oldPredExpr);

	// Both fields are instance state read throughout the recursion, which is why the public entry
	// is synchronized; lhs_ starts false so a top-level variable becomes an r-value.
	quantificationToInstance_ = quantificationToInstance;
	lhs_ = false;
	newPredExpr = expand(oldPredExpr);

	PredicateTable.trace("NewPredExpr: " + newPredExpr);

        return newPredExpr;
    }
  
    //
    // Protected Methods
    //

    /**
     * This is a hack for superclass, AbstractExprSwitch, where the result of
     * a switch is returned.  This class returns the result of a
     * switch in the set internal expression.
     */
    protected Expr expand(final Expr oldExpr) {
        Expr newExpr = null;

        // The case method invoked by apply leaves its result in the superclass's single result
        // slot, so it must be read before any other expansion overwrites it; callers therefore
        // keep op1 in a local before expanding op2.
        oldExpr.apply(this);
        newExpr = getExpr();

        return newExpr;
    }

    /**
     * Returns the internal expression.
     */
    protected Expr getExpr() {
        return (Expr) getResult();
    }

    /**
     * Sets the internal expression.
     */
    protected void setExpr(final Expr expr) {
        setResult(expr);
    }

    //
    // Methods implementing interface, ExprSwitch
    //
  
    public void caseAddExpr(final AddExpr expr) {
        Expr op1 = expand(expr.getOp1());
        Expr op2 = expand(expr.getOp2());
	
        setExpr(new AddExpr(op1, op2));
    }
  
    public void caseAndExpr(final AndExpr expr) {
        Expr op1 = expand(expr.getOp1());
        Expr op2 = expand(expr.getOp2());
	
        setExpr(new AndExpr(op1, op2));
    }
  
    public void caseArrayExpr(final ArrayExpr expr) {
	// lhs_ is forced to true for the array operand and to false for the index, then restored
	// to the caller's setting.
	boolean savedLhs = lhs_;
	Expr newArray = null;
	Expr newIndex = null;

	// array has to be an lvalue
	lhs_ = true;
	newArray = expand(expr.getArray());
	// Dropped back to false so a quantification used as the index becomes an r-value, e.g. a[q]
	// gives the array's l-value but the index's RefLit or RefExpr.
	lhs_ = false;

	// index has to be an rvalue
	newIndex = expand(expr.getIndex());
	// Restored so an enclosing array, length or record case still sees its own setting after this
	// node.
	lhs_ = savedLhs;

        setExpr(new ArrayExpr(newArray, newIndex));
    }
  
    public void caseBoolLit(final BoolLit expr) {
        setExpr(expr);
    }
  
    public void caseConstant(final Constant expr) {
        setExpr(expr);
    }
  
    public void caseDerefExpr(final DerefExpr expr) {
        Expr newTarget = expand(expr.getTarget());
	Object result = newTarget;

        // A non-singleton instance expanded as an l-value is a CollectionExpr, which already
        // denotes the object itself, so it is returned without a DerefExpr around it; any other
        // target is wrapped again.
        if (!(newTarget instanceof CollectionExpr)) {
            result = new DerefExpr(newTarget);
        }

        setExpr((Expr) result);
    }
  
    public void caseDivExpr(final DivExpr expr) {
        Expr op1 = expand(expr.getOp1());
        Expr op2 = expand(expr.getOp2());
	
        setExpr(new DivExpr(op1, op2));
    }
  
    public void caseEqExpr(final EqExpr expr) {
        Expr op1 = expand(expr.getOp1());
        Expr op2 = expand(expr.getOp2());
	
        setExpr(new EqExpr(op1, op2));
    }
  
    public void caseGeExpr(final GeExpr expr) {
        Expr op1 = expand(expr.getOp1());
        Expr op2 = expand(expr.getOp2());
	
        setExpr(new GeExpr(op1, op2));
    }
  
    public void caseGtExpr(final GtExpr expr) {
        Expr op1 = expand(expr.getOp1());
        Expr op2 = expand(expr.getOp2());
	
        setExpr(new GtExpr(op1, op2));
    }
  
    public void caseInstanceOfExpr(final InstanceOfExpr expr) {
	Expr newRefExpr = expand(expr.getRefExpr());
	// The type is reused as is; the cast fails with ClassCastException if it is not a Ref.
	Ref newRefType = (Ref)expr.getType();
	
	setExpr(new InstanceOfExpr(newRefExpr, newRefType));
    }
  
    public void caseIntLit(final IntLit expr) {
        setExpr(new IntLit(expr.getValue()));
    }
  
    public void caseLeExpr(final LeExpr expr) {
        Expr op1 = expand(expr.getOp1());
        Expr op2 = expand(expr.getOp2());
	
        setExpr(new LeExpr(op1, op2));
    }
  
    public void caseLengthExpr(final LengthExpr expr) {
	boolean savedLhs = lhs_;
	Expr newArray = null;

	// array has to be an lvalue
	lhs_ = true;
	// Only the array operand is expanded, as an l-value, and the caller's flag is restored before
	// the node is rebuilt.
	newArray = expand(expr.getArray());
	lhs_ = savedLhs;
	
        setExpr(new LengthExpr(newArray));
    }
  
    public void caseLtExpr(final LtExpr expr) {
        Expr op1 = expand(expr.getOp1());
        Expr op2 = expand(expr.getOp2());
	
        setExpr(new LtExpr(op1, op2));
    }
  
    public void caseMulExpr(final MulExpr expr) {
        Expr op1 = expand(expr.getOp1());
        Expr op2 = expand(expr.getOp2());
	
        setExpr(new MulExpr(op1, op2));
    }
  
    public void caseNeExpr(final NeExpr expr) {
        Expr op1 = expand(expr.getOp1());
        Expr op2 = expand(expr.getOp2());
	
        setExpr(new NeExpr(op1, op2));
    }
  
    public void caseNotExpr(final NotExpr expr) {
        Expr op = expand(expr.getOp());
	
        setExpr(new NotExpr(op));
    }
  
    public void caseNullExpr(final NullExpr expr) {
        setExpr(expr);
    }
  
    public void caseOrExpr(final OrExpr expr) {
        Expr op1 = expand(expr.getOp1());
        Expr op2 = expand(expr.getOp2());
	
        setExpr(new OrExpr(op1, op2));
    }
  
    public void caseRecordExpr(final RecordExpr expr) {
	boolean savedLhs = lhs_;
        Expr newRecord = null; 
        Record newRecordType = null;		
	Field oldField = null;		
	Field newField = null;		

	// record has to be an lvalue
	lhs_ = true;
	newRecord = expand(expr.getRecord());
	lhs_ = savedLhs;

	// The field is looked up again by name in the expanded record's type, because the expanded
	// record may have a different Record type from the old one; a name missing there throws
	// instead of producing a mismatched field.
	newRecordType = (Record) newRecord.getType();
	oldField = expr.getField();
	newField = newRecordType.getField(oldField.getName());
	if (newField == null) {
	  throw new RuntimeException("Record, "+newRecordType+
				     ", does not contain Field with name "+
				     oldField.getName()+".");
	}

        setExpr(new RecordExpr(newRecord, newField));
    }
  
    public void caseRefExpr(final RefExpr expr) {
        // A quantification target expands to its instance's r-value, a RefExpr or RefLit that
        // already is the reference, and is used as is; any other target stays a StateVar.
        Expr newTarget = expand(expr.getTarget());

        setExpr(newTarget instanceof StateVar ? new RefExpr((StateVar) newTarget) : newTarget);
    }
  
    public void caseRemExpr(final RemExpr expr) {
        Expr op1 = expand(expr.getOp1());
        Expr op2 = expand(expr.getOp2());
	
        setExpr(new RemExpr(op1, op2));
    }
  
    public void caseStateVar(final StateVar expr) {
        Expr newStateVar = expr;
	// Values in the map must be RefLits or this cast fails; a variable with no entry gives null
	// and is kept unchanged.
	RefLit instance = (RefLit)quantificationToInstance_.get(expr);

	PredicateTable.trace("OldStateVar: " + expr);
	PredicateTable.trace("Instance: " + instance);

        if (instance != null) {
	    // For a singleton collection this yields DerefExpr or RefExpr of the collection; otherwise
	    // CollectionExpr or RefLit with the instance's index.
	    if (lhs_) {
	        newStateVar = PredicateTable.getLValue(instance);
	    } else {
	        newStateVar = PredicateTable.getRValue(instance);
	    }
	}

	PredicateTable.trace("NewStateVar: " + newStateVar);

        setExpr(newStateVar);						
    }
  
    public void caseSubExpr(final SubExpr expr) {
        Expr op1 = expand(expr.getOp1());
        Expr op2 = expand(expr.getOp2());
	
        setExpr(new SubExpr(op1, op2));
    }

    public void caseThreadLocTest(final ThreadLocTest threadLocTest) {
	// The location is shared with the old node; only the test node is new.
	Location newLoc = threadLocTest.getLocation();
        setExpr(new ThreadLocTest(newLoc));
    }
    
    //
    // Methods implementing interface, SwitchBase
    //

    public void defaultCase(final Object expr) {
        // Reached for any node kind without a case method here, e.g. a CollectionExpr passed in
        // directly, which stops the whole expansion.
        throw new RuntimeException("Expr, "+expr.getClass().getName()+
				   ", is not supported.");
    }

}


/* end of PredicateExpander.java */
