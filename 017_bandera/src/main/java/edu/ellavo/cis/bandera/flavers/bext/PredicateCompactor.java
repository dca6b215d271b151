package edu.ellavo.cis.bandera.flavers.bext;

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
import edu.ellavo.cis.bandera.bir.Literal;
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
import edu.ellavo.cis.bandera.bir.RemExpr;
import edu.ellavo.cis.bandera.bir.StateVar;
import edu.ellavo.cis.bandera.bir.SubExpr;
import edu.ellavo.cis.bandera.bir.ThreadLocTest;

import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Compacts a <code>Predicate</code>, <code>P</code>, with respect to a
 * <code>Location</code>, simplifying thread location tests and
 * boolean subexpressions.
 *
 */
public class PredicateCompactor extends AbstractExprSwitch {
    /**
     * The location from which this compaction is performed.
     *
     */
    private Location loc_;

    /**
     * The predicate under compaction.
     *
     */
    private Predicate pred_;

    /**
     * Conceptual container for an <code>Expr</code>, <code>expr_</code>, and
     * its local uses, <code>uses_</code>, i.e. the <code>StateVar</code>s
     * the expression refers to.
     *
     */
    class PredicateExpr {
	/**
	 * The predicate expression.
	 *
	 */
	private Expr expr_;

	/**
	 * The local uses of the expression.
	 *
	 */
	private SortedSet uses_;

	/**
	 * Constructs a <code>PredicateExpr</code> with the specified
	 * <code>expr</code>.
	 *
	 */
	PredicateExpr (Expr expr) {
	    // Initialize.
	    {
		// Predicate expression.
		expr_ = expr;

		// Local uses.
		uses_ = new TreeSet(StateVarComparator.getStateVarComparator());
	    }
	}

	/**
	 * Gets the predicate expression of this
	 * <code>PredicateExpr</code>.
	 *
	 */
	Expr getExpr () {
	    return expr_;
	}

	/**
	 * Adds a local used <code>StateVar</code> to this
	 * <code>PredicateExpr</code>.
	 *
	 */
	void addUse (StateVar use) {
	    // uses_ is ordered by StateVarComparator, so two StateVars the comparator calls equal are
	    // kept once.
	    uses_.add(use);
	}

	/**
	 * Adds local used <code>StateVar</code>s to this
	 * <code>PredicateExpr</code>.
	 *
	 */
	void addUses (SortedSet uses) {
	    uses_.addAll(uses);
	}

	/**
	 * Gets the local uses of this <code>PredicateExpr</code>.
	 *
	 */
	SortedSet getUses () {
	    // Returns a new TreeSet, which keeps the comparator of uses_, so callers can change the
	    // result without touching this expression.
	    return new TreeSet(uses_);
	}

	/**
	 * Returns the <code>String</code> representation of this
	 * <code>PredicateExpr</code>.
	 *
	 */
	public String toString () {
		return "Expr: " + getExpr() +
		    ", Uses: " + getUses();
	}
    }

    /**
     * Compacts a <code>Predicate</code>.
     *
     */
    public synchronized Predicate compact (Location loc, Predicate oldPred) {
        // Stays null unless oldPred is location-sensitive at loc. Callers must treat null as
        // "leave the predicate unchanged", not as an empty predicate.
        Predicate newPred = null; // null if Predicate not loc-sensitive
	    Expr oldExpr = oldPred.getExpr();
	    PredicateExpr newPredExpr = null;
	    
	    PredicateTable.trace("OldPred: " + oldPred);
	    
	    // loc_ and pred_ are instance fields that the case methods read, and every nested visit
	    // leaves its result in the switch's shared result slot. That is why this method is
	    // synchronized: two threads compacting at once would overwrite each other's state.
	    if (oldPred.isLocationSensitive(loc)) {
		// loc and oldPred are made available to case*() methods.
		loc_ = loc;
		pred_ = oldPred;
		
		// Compact.
		newPredExpr = compact(oldExpr);
		// The new predicate keeps the short and long names of the old one. Only the expression and
		// the used set change.
		newPred =
		    oldPred.getPredicateTableFactory().createPredicate(
		    	pred_.getShortName(), pred_.getLongName(),
				newPredExpr.getExpr());
		// Records the location that the compacted expression is valid for.
		newPred.addIncludedLoc(loc);
		// The used set comes only from what survived compaction. Variables inside folded-away
		// operands are dropped; for example, compacting (false && x) leaves no uses.
		newPred.setUsed(newPredExpr.getUses());
	    }
	    
	    PredicateTable.trace("NewPred: " + newPred);

	    return newPred;
	}

    /**
     * Compacts an <code>Expr</code>.
     *
     */
    protected PredicateExpr compact (Expr oldExpr) {
	    // apply() dispatches to a case method, which stores its answer with setPredicateExpr. The
	    // answer must be read right away, because the next nested compact() call replaces it.
	    oldExpr.apply(this);
	    return getPredicateExpr();
	}

    /**
     * Compacts a <code>Literal</code>.
     *
     */
    protected PredicateExpr compact (Literal oldLit) {
        // A literal refers to no StateVar, so its uses stay empty.
        return new PredicateExpr(oldLit);
	}

    /**
     * Gets the <code>PredicateExpr</code> result stored in this
     * compactor.  Assume that this method is called at proper time.
     *
     */
    protected PredicateExpr getPredicateExpr () {
	    // This holds only the most recently stored result. It is meaningful only directly after
	    // apply() returns.
	    return (PredicateExpr) getResult();
	}

    /**
     * Sets the <code>PredicateExpr</code> result of this compactor.
     *
     */
    protected void setPredicateExpr (PredicateExpr predExpr) {
	    setResult(predExpr);
	}

    /**
     * Compacts an <code>AddExpr</code>.
     *
     */
    public void caseAddExpr (AddExpr expr) {
	    // Compact subexpressions.
	    PredicateExpr predExprOp1 = compact(expr.getOp1());
	    PredicateExpr predExprOp2 = compact(expr.getOp2());
	    // Arithmetic and comparison nodes are always rebuilt from their compacted operands.
	    // Literals inside them are never folded; only boolean connectives and ThreadLocTest are
	    // simplified.
	    PredicateExpr predExprResult =
		    new PredicateExpr(
		        new AddExpr(predExprOp1.getExpr(), predExprOp2.getExpr())
		    );

	    // Set uses.
	    predExprResult.addUses(predExprOp1.getUses());
	    predExprResult.addUses(predExprOp2.getUses());

	    // Store.
	    setPredicateExpr(predExprResult);
	}

    /**
     * Compacts an <code>AndExpr</code>.
     *
     */
    public void caseAndExpr (AndExpr expr) {
	    // The left operand is compacted first. If it folds to false, the right operand is never
	    // visited, so its uses are not collected.
	    PredicateExpr predExprOp1 = compact(expr.getOp1());
	    Expr op1 = predExprOp1.getExpr();
	    PredicateExpr predExprResult = null;

	    if (op1 instanceof BoolLit) {
	        BoolLit boolLit1 = (BoolLit) op1;

	        if (!boolLit1.getValue()) {
		    /*
		     * (%T) expr = (false && %T) -> false
		     */
		    predExprResult = new PredicateExpr(BoolLit.falseLit);
	        } else {
    		    /*
	    	     * (%T) expr = (true && %T)
    		     */
	    	    PredicateExpr predExprOp2 =	compact(expr.getOp2());
		        Expr op2 = predExprOp2.getExpr();

    		    // (true && e) reduces to e, with e's uses only.
    		    predExprResult = new PredicateExpr(op2);
	    	    predExprResult.addUses(predExprOp2.getUses());
	        }
	    } else {
	        PredicateExpr predExprOp2 = compact(expr.getOp2());
	        Expr op2 = predExprOp2.getExpr();

	        // The right operand is checked only after the left one failed to fold to a literal. (x
	        // && false) becomes false and loses x's uses.
	        if (op2 instanceof BoolLit) {
		        BoolLit boolLit2 = (BoolLit) op2;

		        if (!boolLit2.getValue()) {
		            /*
		             * (%T) expr = (%T && false)
		    	     */
		            predExprResult = new PredicateExpr(BoolLit.falseLit);
		        } else {
    			    /*
	    		     * (%T) expr = (%T && true)
		    	     */
		            predExprResult = new PredicateExpr(op1);
		            predExprResult.addUses(predExprOp1.getUses());
    		    }
	        } else {
        		// Neither side folded, so the conjunction is rebuilt and takes the union of both
        		// use sets.
        		predExprResult =
		            new PredicateExpr(new AndExpr(op1, op2));
		        predExprResult.addUses(predExprOp1.getUses());
		        predExprResult.addUses(predExprOp2.getUses());
	        }
        }

	    setPredicateExpr(predExprResult);
	}

    /**
     * Compacts an <code>ArrayExpr</code>.
     *
     */
    public void caseArrayExpr (ArrayExpr expr) {
	    // Compact subexpressions.
	    PredicateExpr predExprArray = compact(expr.getArray());
	    PredicateExpr predExprIndex = compact(expr.getIndex());
	    PredicateExpr predExprResult =
		    new PredicateExpr(
		        new ArrayExpr(predExprArray.getExpr(), predExprIndex.getExpr())
	        );

	    // Set uses.
	    predExprResult.addUses(predExprArray.getUses());
	    predExprResult.addUses(predExprIndex.getUses());

	    // Store.
	    setPredicateExpr(predExprResult);
	}

    /**
     * Compacts a <code>BoolLit</code>.
     *
     */
    public void caseBoolLit (BoolLit expr) {
    	setPredicateExpr(compact(expr));
    }

    /**
     * Compacts a <code>Constant</code>.
     *
     */
    public void caseConstant (Constant expr) {
    	setPredicateExpr(compact(expr));
    }

    /**
     * Compacts a <code>DerefExpr</code>.
     *
     */
    public void caseDerefExpr (DerefExpr expr) {
	    // Compact the subexpression.
	    PredicateExpr predExprTarget = compact(expr.getTarget());
	    PredicateExpr predExprResult =
		    new PredicateExpr(new DerefExpr(predExprTarget.getExpr()));

	    // Set uses.
	    predExprResult.addUses(predExprTarget.getUses());

	    // Store.
	    setPredicateExpr(predExprResult);
	}

    /**
     * Compacts a <code>DivExpr</code>.
     *
     */
    public void caseDivExpr (DivExpr expr) {
	    // Compact subexpressions.
    	PredicateExpr predExpr1 = compact(expr.getOp1());
	    PredicateExpr predExpr2 = compact(expr.getOp2());
	    PredicateExpr predExprResult =
		    new PredicateExpr(
		        new DivExpr(predExpr1.getExpr(), predExpr2.getExpr())
		    );

	    // Set uses.
	    predExprResult.addUses(predExpr1.getUses());
	    predExprResult.addUses(predExpr2.getUses());

	    // Store.
	    setPredicateExpr(predExprResult);
	}

    /**
     * Compacts an <code>EqExpr</code>.
     *
     */
    public void caseEqExpr (EqExpr expr) {
	    // Compact subexpressions.
	    PredicateExpr predExpr1 = compact(expr.getOp1());
	    PredicateExpr predExpr2 = compact(expr.getOp2());
	    PredicateExpr predExprResult =
		    new PredicateExpr(
		        new EqExpr(predExpr1.getExpr(), predExpr2.getExpr())
		    );

	    // Set uses.
	    predExprResult.addUses(predExpr1.getUses());
	    predExprResult.addUses(predExpr2.getUses());

	    // Store.
	    setPredicateExpr(predExprResult);
	}

    /**
     * Compacts an <code>InstanceOfExpr</code>.
     *
     */
    public void caseInstanceOfExpr (InstanceOfExpr expr) {
	    // Compact subexpressions.
	    PredicateExpr predExprRefExpr = compact(expr.getRefExpr());
	    // The type is passed through unchanged; the cast assumes the type of an InstanceOfExpr is
	    // a Ref.
	    PredicateExpr predExprResult =
		    new PredicateExpr(
		        new InstanceOfExpr(predExprRefExpr.getExpr(), (Ref) expr.getType())
		    );

	    // Set uses.
	    predExprResult.addUses(predExprRefExpr.getUses());

	    // Store.
	    setPredicateExpr(predExprResult);
	}

    /**
     * Compacts an <code>IntLit</code>.
     *
     */
    public void caseIntLit (IntLit expr) {
    	setPredicateExpr(compact(expr));
    }

    /**
     * Compacts a <code>LeExpr</code>.
     *
     */
    public void caseLeExpr (LeExpr expr) {
	    // Compact subexpressions.
	    PredicateExpr predExpr1 = compact(expr.getOp1());
	    PredicateExpr predExpr2 = compact(expr.getOp2());
	    PredicateExpr predExprResult =
		    new PredicateExpr(
		        new LeExpr(predExpr1.getExpr(), predExpr2.getExpr())
		    );

	    // Set uses.
	    predExprResult.addUses(predExpr1.getUses());
	    predExprResult.addUses(predExpr2.getUses());

	    // Store.
	    setPredicateExpr(predExprResult);
	}

    /**
     * Compacts a <code>LengthExpr</code>.
     *
     */
    public void caseLengthExpr (LengthExpr expr) {
    	// Compact the subexpression.
	    PredicateExpr predExprArray = compact(expr.getArray());
	    PredicateExpr predExprResult =
		    new PredicateExpr(new LengthExpr(predExprArray.getExpr()));

	    // Set uses.
	    predExprResult.addUses(predExprArray.getUses());

	    // Store.
	    setPredicateExpr(predExprResult);
	}

    /**
     * Compacts a <code>LtExpr</code>.
     *
     */
    public void caseLtExpr (LtExpr expr) {
	    // Compact subexpressions.
	    PredicateExpr predExpr1 = compact(expr.getOp1());
	    PredicateExpr predExpr2 = compact(expr.getOp2());
	    PredicateExpr predExprResult =
		    new PredicateExpr(
		        new LtExpr(predExpr1.getExpr(), predExpr2.getExpr())
		    );

	    // Set uses.
	    predExprResult.addUses(predExpr1.getUses());
	    predExprResult.addUses(predExpr2.getUses());

	    // Store.
	    setPredicateExpr(predExprResult);
	}

    /**
     * Compacts a <code>MulExpr</code>.
     *
     */
    public void caseMulExpr (MulExpr expr) {
    	// Compact subexpressions.
	    PredicateExpr predExpr1 = compact(expr.getOp1());
	    PredicateExpr predExpr2 = compact(expr.getOp2());
	    PredicateExpr predExprResult =
		    new PredicateExpr(
		        new MulExpr(predExpr1.getExpr(), predExpr2.getExpr())
		    );

	    // Set uses.
	    predExprResult.addUses(predExpr1.getUses());
	    predExprResult.addUses(predExpr2.getUses());

	    // Store.
	    setPredicateExpr(predExprResult);
	}

    /**
     * Compacts an <code>NeExpr</code>.
     *
     */
    public void caseNeExpr (NeExpr expr) {
	    // Compact subexpressions.
	    PredicateExpr predExpr1 = compact(expr.getOp1());
	    PredicateExpr predExpr2 = compact(expr.getOp2());
	    PredicateExpr predExprResult =
		    new PredicateExpr(
		        new NeExpr(predExpr1.getExpr(), predExpr2.getExpr())
		    );

	    // Set uses.
	    predExprResult.addUses(predExpr1.getUses());
	    predExprResult.addUses(predExpr2.getUses());

	    // Store.
	    setPredicateExpr(predExprResult);
	}

    /**
     * Compacts a <code>NotExpr</code>.
     *
     */
    public void caseNotExpr (NotExpr expr) {
	    // Compact the subexpression.
	    PredicateExpr predExprOp = compact(expr.getOp());
	    Expr op = predExprOp.getExpr();
	    PredicateExpr predExprResult = null;

	    // A negated literal is folded into a fresh literal with no uses.
	    if (op instanceof BoolLit) {
	        /*
	         * (%T) !true -> !(%T) = false
	         *     !false -> !(%T) = true
	         */
	        BoolLit boolLit = (BoolLit) op;
	        predExprResult = new PredicateExpr(new BoolLit(!boolLit.getValue()));
	    } else {
	        predExprResult = new PredicateExpr(new NotExpr(op));
	    	predExprResult.addUses(predExprOp.getUses());
	    }

	    // Store.
	    setPredicateExpr(predExprResult);
	}

    /**
     * Compacts a <code>NullExpr</code>.
     *
     */
    public void caseNullExpr (NullExpr expr) {
    	setPredicateExpr(compact(expr));
    }

    /**
     * Compacts an <code>OrExpr</code>.
     *
     */
    public void caseOrExpr (OrExpr expr) {
	    // The mirror image of caseAndExpr: (true || e) becomes true without visiting e, and (false
	    // || e) becomes e.
	    PredicateExpr predExprOp1 = compact(expr.getOp1());
	    Expr op1 = predExprOp1.getExpr();
	    PredicateExpr predExprResult = null;

	    if (op1 instanceof BoolLit) {
	        BoolLit boolLit1 = (BoolLit) op1;
	    
	        if (!boolLit1.getValue()) {
            /*
             * (%T) expr = (false || %T)
             */
	            PredicateExpr predExprOp2 =	compact(expr.getOp2());
	            Expr op2 = predExprOp2.getExpr();

	            predExprResult = new PredicateExpr(op2);
	            predExprResult.addUses(predExprOp2.getUses());
	        } else {
	            /*
	             * (%T) expr = (true || %T) -> true
	    	     */
    	        predExprResult = new PredicateExpr(BoolLit.trueLit);
    	    }
	    } else {
        	PredicateExpr predExprOp2 = compact(expr.getOp2());
	        Expr op2 = predExprOp2.getExpr();

	        if (op2 instanceof BoolLit) {
		        BoolLit boolLit2 = (BoolLit) op2;

		        // (x || false) keeps x and x's uses; (x || true) becomes true with no uses.
		        if (!boolLit2.getValue()) {
		    	    /*
    	    		 * (%T) expr = (%T || false)
	    		     */
		            predExprResult = new PredicateExpr(op1);
		            predExprResult.addUses(predExprOp1.getUses());
		        } else {
		    	    /*
	    		     * (%T) expr = (%T || true) -> true
	    		     */
		            predExprResult = new PredicateExpr(BoolLit.trueLit);
		        }
	        } else {
		    predExprResult =
	    		new PredicateExpr(new OrExpr(op1, op2));
	    	predExprResult.addUses(predExprOp1.getUses());
	    	predExprResult.addUses(predExprOp2.getUses());
	        }
	    }

	    setPredicateExpr(predExprResult);
	}

    /**
     * Compacts a <code>RecordExpr</code>.
     *
     */
    public void caseRecordExpr (RecordExpr expr) {
	    // Compact the subexpression.
	    PredicateExpr predExprRecord = compact(expr.getRecord());

	    // Look up the field by name in the compacted record's type.
	    Record newRecordType = (Record) predExprRecord.getExpr().getType();
	    Field oldField = expr.getField();
	    Field newField = newRecordType.getField(oldField.getName());
	    PredicateExpr predExprResult = null;

    	if (newField != null) {
	        predExprResult = new PredicateExpr(
			    new RecordExpr(predExprRecord.getExpr(), newField));
		    predExprResult.addUses(predExprRecord.getUses());
    	} else {
	        throw new RuntimeException("Record, " + newRecordType +
		        ", does not contain Field with name " +
    		    oldField.getName() + ".");
        }

	    // Store.
	    setPredicateExpr(predExprResult);
	}

    /**
     * Compacts a <code>RefExpr</code>.
     *
     */
    public void caseRefExpr (RefExpr expr) {
    	// Compact the subexpression.
	 PredicateExpr predExprTarget = compact(expr.getTarget());
	 // The cast holds because caseStateVar returns the same StateVar it was given. Any other kind
	 // of target would fail here with a ClassCastException.
	 PredicateExpr predExprResult =
	 	new PredicateExpr(new RefExpr((StateVar) predExprTarget.getExpr()));

	 // Set uses.
	 predExprResult.addUses(predExprTarget.getUses());

	 // Store.
	 setPredicateExpr(predExprResult);
	}

    /**
     * Compacts a <code>RemExpr</code>.
     *
     */
    public void caseRemExpr (RemExpr expr) {
	    // Compact subexpressions.
	    PredicateExpr predExprOp1 = compact(expr.getOp1());
	    PredicateExpr predExpr2 = compact(expr.getOp2());
	    PredicateExpr predExprResult =
		    new PredicateExpr(
	    		new RemExpr(predExprOp1.getExpr(), predExpr2.getExpr())
	    	);

	    // Set uses.
	    predExprResult.addUses(predExprOp1.getUses());
	    predExprResult.addUses(predExpr2.getUses());

	    // Store.
	    setPredicateExpr(predExprResult);
	}

    /**
     * Compacts a <code>StateVar</code>.
     *
     */
    public void caseStateVar (StateVar expr) {
	    // Create new PredicateExpr that has expr as sole local
	    // use.
	    PredicateExpr predExprResult = new PredicateExpr(expr);
	    // A StateVar is its own single use. Every use set in a compacted expression is built up
	    // from here.
	    predExprResult.addUse(expr);

	    // Store.
	    setPredicateExpr(predExprResult);
	}

    /**
     * Compacts a <code>SubExpr</code>.
     *
     */
    public void caseSubExpr (SubExpr expr) {
	    // Compact subexpressions.
	    PredicateExpr predExprOp1 = compact(expr.getOp1());
	    PredicateExpr predExprOp2 = compact(expr.getOp2());
	    PredicateExpr predExprResult =
            new PredicateExpr(
    	    	new SubExpr(predExprOp1.getExpr(), predExprOp2.getExpr())
    	    );

	    // Set uses.
	    predExprResult.addUses(predExprOp1.getUses());
	    predExprResult.addUses(predExprOp2.getUses());

	    // Store.
	    setPredicateExpr(predExprResult);
	}

    /**
     * Compacts a <code>ThreadLocTest</code>.
     *
     */
    public void caseThreadLocTest (ThreadLocTest expr) {
    	// This is the location-sensitive step. A thread location test becomes true exactly when
    	// its Location is the same object as loc_, compared by reference. For example, (at(L1) &&
    	// x) compacted at L1 becomes x, and at L2 it becomes false.
    	Location loc = expr.getLocation();
    	PredicateExpr predExprResult =
		    new PredicateExpr(new BoolLit(loc_ == loc));
    	setPredicateExpr(predExprResult);
    }
    
    /**
     * Throws <code>RuntimeException</code> indicating that the
     * <code>Expr</code> is not supported.
     *
     */
    public void defaultCase (Object expr) {
	    // Every Expr kind without a case method ends up here. A new Expr type needs its own case
	    // before predicates containing it can be compacted.
	    throw new RuntimeException("Expr, " + expr.getClass().getName() +
		    ", is not supported.");
	}
}
