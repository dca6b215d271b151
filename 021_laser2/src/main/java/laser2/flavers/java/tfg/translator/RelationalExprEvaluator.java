/*
 * Evaluates equality, inequality and ordering comparisons (EqExpr, NeExpr, GeExpr, GtExpr, LeExpr,
 * LtExpr) on two abstract value literals and collects the boolean literals that result, keeping
 * error results apart from all others. The entry evaluate(Expr, op1, op2) picks, by reflection,
 * the public evaluate overload whose parameter classes equal the runtime classes of the operator
 * and both operands. Each overload sends its pair to one of five kinds of handler: a create*Lit
 * helper, flip (swap the operands), basicExpand (split a stored value into its choices),
 * basicEvaluate (add a test node to the thread fragment) or test. The test methods ask a
 * reflectively chosen basicTest overload for TRUE, FALSE or FALSE_OR_TRUE. Every stored result
 * gets a SeqFragment that joins op1's, op2's and its own fragment in that order. Results pile up
 * across calls until reinit replaces both lists, so callers read the getters after evaluating and
 * call reinit before reusing an instance.
 */
package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.AndExpr;
import edu.ellavo.cis.bandera.bir.BirConstants;
import edu.ellavo.cis.bandera.bir.EqExpr;
import edu.ellavo.cis.bandera.bir.Expr;
import edu.ellavo.cis.bandera.bir.LeExpr;
import edu.ellavo.cis.bandera.bir.LtExpr;
import edu.ellavo.cis.bandera.bir.NeExpr;
import edu.ellavo.cis.bandera.bir.OrExpr;
import edu.ellavo.cis.bandera.bir.Range;
import edu.ellavo.cis.bandera.bir.Ref;
import edu.ellavo.cis.bandera.bir.Type;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import laser2.flavers.java.bext.GeExpr;
import laser2.flavers.java.bext.GtExpr;
import laser2.flavers.java.bext.IntSet;
import laser2.flavers.java.bext.RelationalExprComplement;
import laser2.flavers.java.bext.RelationalExprFlip;
import laser2.flavers.java.bext.TypeEquals;
import laser2.flavers.java.bext.TypeRetain;
import laser2.flavers.java.tfg.LocalNode;

/**
 * Each instance owns two result lists that every evaluate call appends to; reference comparisons
 * run their part comparisons on a separate nested instance, so intermediate part results never
 * land in these lists.
 */
public class RelationalExprEvaluator {
	/**
	 * Three-valued answers of the Type-level basicTest overloads: FALSE or TRUE when the outcome
	 * is settled, FALSE_OR_TRUE when it depends on which value is taken. The test methods compare
	 * them with ==, so the basicTest overloads must return these very objects and not fresh
	 * Integers of the same value.
	 */
	public static final Integer FALSE = new Integer(0);
	public static final Integer TRUE = new Integer(1);
	public static final Integer FALSE_OR_TRUE = new Integer(2);
	
	/**
	 * Operator tags only: their operands are null, and they are handed to LogicalExprEvaluator to
	 * join the two part results of a reference comparison, AND for equality and OR for inequality.
	 */
	private static final AndExpr AND_EXPR = new AndExpr(null,null);
	private static final OrExpr OR_EXPR = new OrExpr(null, null);
	
	/**
	 * Helpers shared by all instances, being static: one turns an operator into its event text,
	 * one gives the complementary operator used for false branches, one gives the operator that
	 * flip evaluates after swapping operands.
	 */
	private static final RelationalExprToEvent relExprToEvent = new RelationalExprToEvent();
	private static final RelationalExprComplement relExprComplement = new RelationalExprComplement();
	private static final RelationalExprFlip relExprFlip = new RelationalExprFlip();
	
	/**
	 * May be null; warning then prints to standard error instead of delegating.
	 */
	private SystemFragment systemFragment;
	/**
	 * Error results (BoolErrorLit) and all other results are kept in separate lists so callers can
	 * ask for either set; both only grow until reinit.
	 */
	private List errorResults;
	private List nonErrorResults;
	
	public RelationalExprEvaluator(SystemFragment systemFragment) {
		this.systemFragment = systemFragment;
		// reinit creates the lists, so a new instance starts with both empty.
		reinit();
	}
	
	/**
	 * Drops every collected result by replacing both lists; call it before reusing an instance for
	 * a new operand pair, as basicEvaluate does with its nested evaluator between passes.
	 */
	public void reinit() {
		errorResults = new Vector();
		nonErrorResults = new Vector();
	}
	
	/**
	 * Public entry for any operator and operand pair: after the enum check it invokes the public
	 * overload whose three parameter classes exactly equal the runtime classes of relationalExpr,
	 * op1 and op2. Nothing is returned; the chosen overload adds its results to the lists.
	 */
	public void evaluate(Expr relationalExpr, VCPrimLitInterface op1, VCPrimLitInterface op2) {
		// Two enumerated operands must share one Type object; the test compares references, so
		// distinct Type objects are rejected even if alike. Pairs of other kinds are not checked
		// here and fail later if no overload matches them.
		if (op1.getType().isKind(BirConstants.ENUMERATED) && op2.getType().isKind(BirConstants.ENUMERATED) && op1.getType() != op2.getType()) {
			throw new IllegalArgumentException("Op1, " + op1 + ", of Type, " + op1.getType() +
											   ", and op2, " + op2 + ", of Type, " + op2.getType() +
											   ", are incompatible.");
		}
		
		try {
			Class[] evaluateMethodFormalArgs = {
				relationalExpr.getClass(),
				op1.getClass(),
				op2.getClass()
			};
			// getMethod matches parameter types exactly and finds only public methods, including
			// ones a subclass declares. A pair with no overload in this class, such as GeExpr on
			// two BoolLit operands, raises NoSuchMethodException, which the catch turns into a
			// RuntimeException.
			Method evaluateMethod = this.getClass().getMethod("evaluate", evaluateMethodFormalArgs);
			Object[] evaluateMethodActualArgs = {
				relationalExpr,
				op1,
				op2
			};
			// An exception thrown by the chosen overload reaches the catch wrapped in
			// InvocationTargetException, so the cause chain of the RuntimeException keeps it.
			evaluateMethod.invoke(this, evaluateMethodActualArgs);
		} catch (Exception e) {
			// The message lists the three runtime classes, which is exactly the key used to look
			// up the overload.
			throw new RuntimeException("evaluate (" + relationalExpr.getClass().getName() + ", " + 
									   op1.getClass().getName() + ", " + 
									   op2.getClass().getName() + ")", e);
		}
	}
	
	/**
	 * Records an error outcome: it is reported through warning, then given a new SeqFragment
	 * holding op1's, op2's and the result's own fragment, and stored in errorResults.
	 */
	protected void addErrorResult(VCPrimLitInterface op1, VCPrimLitInterface op2, BoolErrorLit errorResult) {
		SeqFragment seqFragment = new SeqFragment();
		
		warning(errorResult.toString());
		
		// The operands' fragments go before the result's own steps; flip relies on this order to
		// keep the incoming op1's steps first.
		seqFragment.addSeqFragment(op1.getSeqFragment());
		seqFragment.addSeqFragment(op2.getSeqFragment());
		seqFragment.addSeqFragment(errorResult.getSeqFragment());
		errorResult.setSeqFragment(seqFragment);
		
		errorResults.add(errorResult);
	}
	
	/**
	 * Same joining of fragments as addErrorResult but without the warning; every non-error
	 * outcome, bottom and top literals included, is stored through here.
	 */
	protected void addNonErrorResult(VCPrimLitInterface op1, VCPrimLitInterface op2, BoolLitInterface nonErrorResult) {
		SeqFragment seqFragment = new SeqFragment();
		
		seqFragment.addSeqFragment(op1.getSeqFragment());
		seqFragment.addSeqFragment(op2.getSeqFragment());
		seqFragment.addSeqFragment(nonErrorResult.getSeqFragment());
		nonErrorResult.setSeqFragment(seqFragment);

		nonErrorResults.add(nonErrorResult);
	}
	
	/**
	 * Returns a new Vector with the same elements, so callers may change the list without touching
	 * this evaluator's lists; the literals themselves are shared.
	 */
	public List getErrorResults() {
		return new Vector(errorResults);
	}
	
	public List getNonErrorResults() {
		return new Vector(nonErrorResults);
	}
	
	/**
	 * Error results come first, then non-error results, each in the order added; the nested part
	 * evaluations in basicEvaluate read their results this way, so part errors also reach the
	 * logical combination.
	 */
	public List getResults() {
		List results = new Vector();
		results.addAll(errorResults);
		results.addAll(nonErrorResults);
		return results;
	}

	/**
	 * Falls back to standard error when no SystemFragment was given, so evaluators built with null
	 * still report errors.
	 */
	protected void warning(String msg) {
		if (systemFragment == null) {
			System.err.println("WARNING: " + msg);
		} else {
			systemFragment.warning(msg);
		}
	}

	/**
	 * Records that comparing the stored value op1 with the known literal op2 under relExpr yields
	 * result: a local node carrying the comparison's event text is created in op1's thread
	 * fragment and put into a new BoolLit's fragment, tying the outcome to that test.
	 */
	protected void basicEvaluate(Expr relExpr, VCPrimStoreLit op1, AbstractVCKnownLit op2, boolean result) {
		// The event text is built by toEvent below: op1's callee name, a comma, op1's base name,
		// the operator's event text and op2's event text, joined without spaces.
		LocalNode testNode = op1.getStore().getThreadFragment().createLocalNode(toEvent(toEvent(relExpr),op1,op2), false);
		BoolLit testResult = new BoolLit(result);
		// The node enters the literal's own fragment before addNonErrorResult puts op1's and op2's
		// fragments in front of it, so the test step comes after the operands' steps.
		testResult.getSeqFragment().addTfgNode(testNode);
		addNonErrorResult(op1, op2, testResult);
	}

	/**
	 * Used when the outcome depends on the stored value: it records two results, true guarded by a
	 * node for relExpr's event and false guarded by a node for the complement's event, so each
	 * branch has its own test node.
	 */
	protected void basicEvaluate(Expr relExpr, VCPrimStoreLit op1, AbstractVCKnownLit op2) {
		basicEvaluate(relExpr, op1, op2, true);
		basicEvaluate(complement(relExpr), op1, op2, false);
	}

	/**
	 * Compares a stored reference with a reference literal in two parts: the collect IntSet
	 * literals and the inst Range literals of both sides are each compared with relExpr on a
	 * nested evaluator, and every pair of part results is joined by logExpr through
	 * LogicalExprEvaluator.
	 */
	protected void basicEvaluate(Expr relExpr, RefPrimStoreLit op1, RefLit op2, Expr logExpr) {
		RelationalExprEvaluator relExprEvaluator = new RelationalExprEvaluator(systemFragment);
		List collectResults = null;
		Iterator collectResultsItr = null;
		List instResults = null;
		Iterator instResultsItr = null;
		LogicalExprEvaluator logExprEvaluator = new LogicalExprEvaluator(systemFragment);
		
		// The nested evaluator keeps the part results out of this instance's lists; only the
		// joined results are stored here.
		relExprEvaluator.evaluate(relExpr, op1.getCollectIntSetLit(), op2.getCollectIntSetLit());
		collectResults = relExprEvaluator.getResults();
		// With c collect results and i inst results this runs c times i logical evaluations; for
		// example 2 collect and 2 inst results give 4.
		for (collectResultsItr = collectResults.iterator(); collectResultsItr.hasNext(); ) {
			BoolLitInterface collectResult = (BoolLitInterface)collectResultsItr.next();
			// Each collect result gets both operands' fragments in front of its own before it is
			// joined, in the same op1, op2, result order as addNonErrorResult.
			SeqFragment seqFragment = new SeqFragment();
			
			seqFragment.addSeqFragment(op1.getSeqFragment());
			seqFragment.addSeqFragment(op2.getSeqFragment());
			seqFragment.addSeqFragment(collectResult.getSeqFragment());
			collectResult.setSeqFragment(seqFragment);
			
			// reinit is needed before every inst pass; without it getResults would also return the
			// collect results and the inst results of earlier passes.
			relExprEvaluator.reinit();
			relExprEvaluator.evaluate(relExpr, op1.getInstRangeLit(), op2.getInstRangeLit());
			instResults = relExprEvaluator.getResults();
			for (instResultsItr = instResults.iterator(); instResultsItr.hasNext(); ) {
				BoolLitInterface instResult = (BoolLitInterface)instResultsItr.next();
				
				// The logical evaluator is also reset for each pair, so only this pair's joined
				// results are copied into the lists below.
				logExprEvaluator.reinit();
				logExprEvaluator.evaluate(logExpr, collectResult, instResult);
				
				// Errors from the join go to errorResults and the logical evaluator's getResults
				// list to nonErrorResults.
				errorResults.addAll(logExprEvaluator.getErrorResults());
				nonErrorResults.addAll(logExprEvaluator.getResults());
			}
		}
	}

	/**
	 * Splits the stored value op1 into each value returned by choose and dispatches every value
	 * against op2 through evaluate, so results of all choices pile up in the lists. If choose
	 * returns no values, nothing is recorded and op2 is left unchanged.
	 */
	protected void basicExpand(Expr relationalExpr, VCPrimStoreLitInterface op1, VCPrimLitInterface op2) {
		// Working fragment for op2; each pass before the last copies it, so every choice runs with
		// its own fragment object on op2 rather than one shared by all results.
		SeqFragment op2SeqFragment = new SeqFragment(op2.getSeqFragment());
		
		for (Iterator values = op1.choose().iterator(); values.hasNext(); ) {
			VCPrimLitInterface currentOp1 = (VCPrimLitInterface)values.next();
			
			if (values.hasNext()) {
				//every value except the last one gets its own copy of op2's SeqFragment
				op2SeqFragment = op2SeqFragment.copy();
			}
			
			// With three choices the first evaluation sees op2's incoming fragment, the second the
			// copy made during the first pass, the third the copy made during the second; after
			// the loop op2 keeps the fragment prepared for the last pass.
			evaluate(relationalExpr, currentOp1, op2);
			op2.setSeqFragment(op2SeqFragment);
		}
	}

	/**
	 * flip evaluates the swapped operands under the operator returned here.
	 */
	protected Expr basicFlip(Expr relationalExpr) {
		return relExprFlip.flip(relationalExpr);
	}

	/**
	 * Reflective counterpart of evaluate for two exact literals: it calls the public basicTest
	 * overload whose parameter classes equal the runtime classes of relExpr, op1 and op2 and
	 * unwraps its Boolean. A failed lookup or a failure inside the overload becomes a
	 * RuntimeException naming the three classes.
	 */
	protected boolean basicTest(Expr relExpr, AbstractVCPrimLit op1, AbstractVCPrimLit op2) {
		Boolean result = null;
		
		try {
			Class[] basicTestMethodFormalArgs = {
				relExpr.getClass(),
				op1.getClass(),
				op2.getClass()
			};
			// Because the match is exact, an overload declared for RangeLit is found only when the
			// operands' runtime class is RangeLit itself.
			Method basicTestMethod = this.getClass().getMethod("basicTest", basicTestMethodFormalArgs);
			Object[] basicTestMethodActualArgs = {
				relExpr,
				op1,
				op2
			};
			result = (Boolean)basicTestMethod.invoke(this, basicTestMethodActualArgs);
		} catch (Exception e) {
			throw new RuntimeException("basicTest (" + relExpr.getClass().getName() + ", " + 
												op1.getClass().getName() + ", " + 
												op2.getClass().getName() + ")", e);
		}

		return result.booleanValue();
	}
	
	/**
	 * Type-level check of one operand's Type (its Range, IntSet or Ref) against a single known
	 * literal; the public overloads answer with one of the three shared constants.
	 */
	protected Integer basicTest(Expr relExpr, Type op1, AbstractVCKnownLit op2) {
		Integer result = null;
		
		try {
			Class[] basicTestMethodFormalArgs = {
				relExpr.getClass(),
				op1.getClass(),
				op2.getClass()
			};
			Method basicTestMethod = this.getClass().getMethod("basicTest", basicTestMethodFormalArgs);
			Object[] basicTestMethodActualArgs = {
				relExpr,
				op1,
				op2
			};
			result = (Integer)basicTestMethod.invoke(this, basicTestMethodActualArgs);
		} catch (Exception e) {
			throw new RuntimeException("basicTest (" + relExpr.getClass().getName() + ", " + 
												op1.getClass().getName() + ", " + 
												op2.getClass().getName() + ")", e);
		}
		
		return result;
	}
	
	/**
	 * Same dispatch with both sides given by their Types, used when neither operand is a single
	 * known value.
	 */
	protected Integer basicTest(Expr relExpr, Type op1, Type op2) {
		Integer result = null;

		try {
			Class[] basicTestMethodFormalArgs = {
				relExpr.getClass(),
				op1.getClass(),
				op2.getClass()
			};
			Method basicTestMethod = this.getClass().getMethod("basicTest", basicTestMethodFormalArgs);
			Object[] basicTestMethodActualArgs = {
				relExpr,
				op1,
				op2
			};
			result = (Integer)basicTestMethod.invoke(this, basicTestMethodActualArgs);
		} catch (Exception e) {
			throw new RuntimeException("basicTest (" + relExpr.getClass().getName() + ", " + 
												op1.getClass().getName() + ", " + 
												op2.getClass().getName() + ")", e);
		}

		return result;
	}
	
	/**
	 * Gives the operator with the opposite outcome, used to label the false branch in
	 * basicEvaluate and the false results of the gt and lt shortcuts.
	 */
	protected Expr complement(Expr relationalExpr) {
		return relExprComplement.complement(relationalExpr);
	}
	
	/**
	 * relationalExpr is not used; the literal only carries value and, through addNonErrorResult,
	 * the operands' fragments.
	 */
	protected void createBoolLit(Expr relationalExpr, VCPrimLitInterface op1, VCPrimLitInterface op2, boolean value) {
		addNonErrorResult(op1, op2, new BoolLit(value));
	}
	
	protected void createBoolLit(Expr relationalExpr, VCPrimLitInterface op1, VCPrimLitInterface op2, Integer value) {
		boolean booleanValue;
		
		// Only FALSE maps to false and any other value to true, so callers must pass a settled
		// answer; FALSE_OR_TRUE would come out as true here.
		if (value.intValue() == RelationalExprEvaluator.FALSE.intValue()) {
			booleanValue = false;
		} else {
			booleanValue = true;
		}
		
		createBoolLit(relationalExpr, op1, op2, booleanValue);
	}
	
	/**
	 * The operator and bottomLit argument are ignored; the result is a new BoolBottomLit.
	 */
	protected void createBottomLit(Expr relationalExpr, VCPrimLitInterface op1, VCPrimLitInterface op2, AbstractVCBottomLit bottomLit) {
		addNonErrorResult(op1, op2, new BoolBottomLit());
	}
	
	/**
	 * The new BoolErrorLit copies the name and message of the chosen error literal; which side
	 * supplies it is decided by the calling overload.
	 */
	protected void createErrorLit(Expr relationalExpr, VCPrimLitInterface op1, VCPrimLitInterface op2, AbstractVCErrorLit prototype) {
		addErrorResult(op1, op2, new BoolErrorLit(prototype.getName(), prototype.getMessage()));
	}
	
	/**
	 * The operator and topLit argument are ignored; the result is a new BoolTopLit.
	 */
	protected void createTopLit(Expr relationalExpr, VCPrimLitInterface op1, VCPrimLitInterface op2, AbstractVCTopLit topLit) {
		addNonErrorResult(op1, op2, new BoolTopLit());
	}
	
	protected void createUnknownLit(Expr relationalExpr, VCPrimLitInterface op1, VCPrimLitInterface op2, AbstractVCUnknownLit prototype) {
		BoolLitInterface unkLit = null;
		
		// The prototype picks the kind: a BottomLitInterface prototype yields BoolBottomLit, any
		// other prototype BoolTopLit.
		if (prototype instanceof BottomLitInterface) {
			unkLit = new BoolBottomLit();
		} else {
			unkLit = new BoolTopLit();
		}
		
		addNonErrorResult(op1, op2, unkLit);
	}
	
	/**
	 * Handles a pair by swapping the operands and evaluating the flipped operator, so each operand
	 * order needs only one handling overload. Fragments are swapped first because
	 * addNonErrorResult puts the first argument's fragment before the second's; after the swap the
	 * joined fragment still lists the incoming op1's steps first. Both literals keep the swapped
	 * fragments after the call returns.
	 */
	protected void flip(Expr relationalExpr, VCPrimLitInterface op1, VCPrimLitInterface op2) {
		//swap the op1 and op2 SeqFragments
		SeqFragment seqFragment = op1.getSeqFragment();
		op1.setSeqFragment(op2.getSeqFragment());
		op2.setSeqFragment(seqFragment);
		
		// For example, a BoolLit on the left of a BoolPrimStoreLit is evaluated again with the
		// BoolPrimStoreLit first, which reaches that row's basicEvaluate.
		evaluate(basicFlip(relationalExpr), op2, op1);
	}
	
	/**
	 * Both operands are exact literals, so basicTest gives a definite boolean and one BoolLit is
	 * recorded.
	 */
	protected void test(Expr relExpr, AbstractVCPrimLit op1, AbstractVCPrimLit op2) {
		createBoolLit(relExpr, op1, op2, basicTest(relExpr, op1, op2));
	}
	
	/**
	 * op1 is unknown but its Type bounds its values: a settled Type-level answer becomes a plain
	 * BoolLit, an open one an unknown literal of op1's own kind. For example, equality between an
	 * unknown with Range 0..5 and the RangeLit 7 gives FALSE and thus BoolLit false.
	 */
	protected void test(Expr relExpr, AbstractVCUnknownLit op1, AbstractVCKnownLit op2) {
		Integer basicResult = basicTest(relExpr, op1.getType(), op2);
		// Identity comparison with the shared constant; it works because the basicTest overloads
		// return FALSE_OR_TRUE itself.
		if (basicResult == RelationalExprEvaluator.FALSE_OR_TRUE) {
			//the outcome is undecided, so the result is unknown like op1
			createUnknownLit(relExpr, op1, op2, op1);
		} else {
			//create a literal
			createBoolLit(relExpr, op1, op2, basicResult);
		}
	}
	
	/**
	 * Stored value against a known literal: when op1's Type settles the answer, one result with
	 * that value and a test node for relExpr is recorded; otherwise basicEvaluate records both
	 * branches.
	 */
	protected void test(Expr relExpr, VCPrimStoreLit op1, AbstractVCKnownLit op2) {
		Integer basicResult = basicTest(relExpr, op1.getType(), op2);
		if (basicResult == RelationalExprEvaluator.FALSE_OR_TRUE) {
			basicEvaluate(relExpr, op1, op2);
		} else {
			// For example, with op1's Range 0..4 under GeExpr against 5, ge sees 4 below 5 and
			// returns FALSE, so one false result with its test node is recorded.
			basicEvaluate(relExpr, op1, op2, basicResult == RelationalExprEvaluator.TRUE);
		}
	}
	
	/**
	 * Both sides are known only by Type; result is the unknown literal to use when the Types leave
	 * the outcome open. Callers pass op1 itself, so an open answer takes op1's bottom or top kind.
	 */
	protected void test(Expr relExpr, VCPrimLitInterface op1, VCPrimLitInterface op2, AbstractVCUnknownLit result) {
		Integer basicResult = basicTest(relExpr, op1.getType(), op2.getType());
		if (basicResult == RelationalExprEvaluator.FALSE_OR_TRUE) {
			createUnknownLit(relExpr, op1, op2, result);
		} else {
			createBoolLit(relExpr, op1, op2, basicResult);
		}
	}
	
	/**
	 * Two stored values: if their Types settle the answer one BoolLit is recorded without any test
	 * node; otherwise op1 is split into its choices and each choice is compared with op2 again.
	 */
	protected void test(Expr relExpr, VCPrimStoreLit op1, VCPrimStoreLit op2) {
		Integer basicResult = basicTest(relExpr, op1.getType(), op2.getType());
		if (basicResult == RelationalExprEvaluator.FALSE_OR_TRUE) {
			basicExpand(relExpr, op1, op2);
		} else {
			createBoolLit(relExpr, op1, op2, basicResult);
		}
	}

	protected String toEvent(Expr relationalExpr) {
		return relExprToEvent.toEvent(relationalExpr);
	}

	/**
	 * Event text for a test node: op1's callee name, a comma, op1's base name, the operator text,
	 * then op2's event text.
	 */
	protected String toEvent(String relationalOp, VCPrimStoreLitInterface op1, VCPrimLitInterface op2) {
		return op1.getCalleeName() + "," + op1.getBaseName() + relationalOp + op2.toEvent();
	}

	//Relational Expressions
	
	//EqExpr
	
    //IntSetLit
    public Boolean basicTest(EqExpr eqExpr, IntSetLit op1, IntSetLit op2) {
    	// Two exact IntSet literals are equal when their int values match.
    	return new Boolean(op1.getIntValue() == op2.getIntValue());
    }

	//IntSet    
	public Integer basicTest(EqExpr eqExpr, IntSet op1, IntSetLit op2) {
		// IntSet against one literal: a literal that is not a value of the set can never match, a
		// one-member set holding it always matches, anything else stays open. With members A and
		// B, literal A gives FALSE_OR_TRUE and literal C gives FALSE; a set of only A with literal
		// A gives TRUE.
		if (!op2.isValueOf(op1)) {
			return RelationalExprEvaluator.FALSE;
		} else if (op1.getIntSetLits().size() == 1) {
			return RelationalExprEvaluator.TRUE;
		} else {
			return RelationalExprEvaluator.FALSE_OR_TRUE;
		}
    }

    public Integer basicTest(EqExpr eqExpr, IntSet op1, IntSet op2) {
		// TRUE needs the sets to be equal and to have one member; otherwise sets A,B and B,C share
		// B and give FALSE_OR_TRUE.
		if (TypeEquals.equals(op1, op2) && op1.getIntSetLits().size() == 1) {
			//if op1 and op2 are equal and they are a single value, then they MUST share the same value
			return RelationalExprEvaluator.TRUE;
		} else if (TypeRetain.retain(op1, op2) == null) {
			//if op1 and op2 have no value in common, then they can never be equal
			return RelationalExprEvaluator.FALSE;
		} else {
			return RelationalExprEvaluator.FALSE_OR_TRUE;
		}
    }
    
    //RangeLit
    public Boolean basicTest(EqExpr eqExpr, RangeLit op1, RangeLit op2) {
    	// Exact range literals compare by int value.
    	return new Boolean(op1.getIntValue() == op2.getIntValue());
    }

	//Range    
	public Integer basicTest(EqExpr eqExpr, Range op1, RangeLit op2) {
		// Bounds are inclusive: for Range 0..5, value 3 is inside and stays open, value 7 is
		// outside and gives FALSE, and Range 3..3 with value 3 gives TRUE.
		if (op2.getIntValue() >= op1.getFromVal().getValue() &&
			op2.getIntValue() <= op1.getToVal().getValue()) {
			//if op2 occurs within a range that has multiple values, then the two can be equal or not
			if (op1.getFromVal().getValue() == op1.getToVal().getValue() &&
				op1.getFromVal().getValue() == op2.getIntValue()) {
				//if op1 and op2 are equal and they are a single Value, then they MUST share the same value
				return RelationalExprEvaluator.TRUE;
			}
			
			return RelationalExprEvaluator.FALSE_OR_TRUE;
		} else {
			//if op2 does not occur with the range of op1, then the two MUST be different
			return RelationalExprEvaluator.FALSE;
		}
	}

	public Integer basicTest(EqExpr eqExpr, Range op1, Range op2) {
		// TRUE only when op1 has a single value and op2 has the same bounds, as 2..2 against 2..2;
		// a null from TypeRetain gives FALSE, and other overlaps such as 0..3 against 3..9 stay
		// open.
		if (op1.getFromVal().getValue() == op1.getToVal().getValue() &&
			op1.getFromVal().getValue() == op2.getFromVal().getValue() &&
			op1.getToVal().getValue() == op2.getToVal().getValue()) {
			//if op1 and op2 are both equal and they are single Values, then the two MUST share the same value
			return RelationalExprEvaluator.TRUE;
		} else if (TypeRetain.retain(op1, op2) == null) {
			//if op1 and op2 are disjoint, then there is no way that the two can share a value
			return RelationalExprEvaluator.FALSE;
		} else {
			return RelationalExprEvaluator.FALSE_OR_TRUE;
		}
	}
    
    //RefLit
    public Integer basicTest(EqExpr eqExpr, Ref op1, RefLit op2) {
		// Equality with a reference literal is never settled as TRUE: a literal that is not a
		// value of op1's Ref gives FALSE, otherwise FALSE_OR_TRUE.
		if (!op2.isValueOf(op1)) {
			return RelationalExprEvaluator.FALSE;
		} else {
			return RelationalExprEvaluator.FALSE_OR_TRUE;
		}
    }

	protected void eq(EqExpr eqExpr, VCPrimLitInterface op1, VCPrimLitInterface op2) {
		// Decides by the literals' equals method and records one BoolLit.
		createBoolLit(eqExpr, op1, op2, op1.equals(op2));
	}
	
	//BoolErrorLit
	public void evaluate(EqExpr eqExpr, BoolErrorLit op1, BoolErrorLit op2) {
		// An error on the left wins over every right operand, and the result copies op1's error
		// name and message; every error-on-the-left row in this class, for all kinds and
		// operators, does the same.
		createErrorLit(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, BoolErrorLit op1, BoolBottomLit op2) {
		createErrorLit(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, BoolErrorLit op1, BoolTopLit op2) {
		createErrorLit(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, BoolErrorLit op1, BoolPrimStoreLit op2) {
		createErrorLit(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, BoolErrorLit op1, BoolConstant op2) {
		createErrorLit(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, BoolErrorLit op1, BoolLit op2) {
		createErrorLit(eqExpr, op1, op2, op1);
	}
	
	
	//BoolBottomLit
	public void evaluate(EqExpr eqExpr, BoolBottomLit op1, BoolErrorLit op2) {
		// With an error on the right the error is still passed on, now copying op2's name and
		// message.
		createErrorLit(eqExpr, op1, op2, op2);
	}
	public void evaluate(EqExpr eqExpr, BoolBottomLit op1, BoolBottomLit op2) {
		// Boolean bottom paired with bottom, top, a constant or a literal yields a bottom result;
		// only an error outranks it.
		createBottomLit(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, BoolBottomLit op1, BoolTopLit op2) {
		createBottomLit(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, BoolBottomLit op1, BoolPrimStoreLit op2) {
		// A stored value on the right is moved to the left through flip, so the BoolPrimStoreLit
		// rows handle it.
		flip(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, BoolBottomLit op1, BoolConstant op2) {
		createBottomLit(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, BoolBottomLit op1, BoolLit op2) {
		createBottomLit(eqExpr, op1, op2, op1);
	}


	//BoolTopLit
	public void evaluate(EqExpr eqExpr, BoolTopLit op1, BoolErrorLit op2) {
		createErrorLit(eqExpr, op1, op2, op2);
	}
	public void evaluate(EqExpr eqExpr, BoolTopLit op1, BoolBottomLit op2) {
		// Top meeting bottom keeps bottom, so for booleans bottom outranks top on either side.
		createBottomLit(eqExpr, op1, op2, op2);
	}
	public void evaluate(EqExpr eqExpr, BoolTopLit op1, BoolTopLit op2) {
		// Top with top, a constant or a literal yields a top result.
		createTopLit(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, BoolTopLit op1, BoolPrimStoreLit op2) {
		flip(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, BoolTopLit op1, BoolConstant op2) {
		createTopLit(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, BoolTopLit op1, BoolLit op2) {
		createTopLit(eqExpr, op1, op2, op1);
	}


	//BoolPrimStoreLit
	public void evaluate(EqExpr eqExpr, BoolPrimStoreLit op1, BoolErrorLit op2) {
		// A stored boolean facing an error, bottom, top or another stored value is split by
		// basicExpand, and each chosen value is dispatched again with op2.
		basicExpand(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, BoolPrimStoreLit op1, BoolBottomLit op2) {
		basicExpand(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, BoolPrimStoreLit op1, BoolTopLit op2) {
		basicExpand(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, BoolPrimStoreLit op1, BoolPrimStoreLit op2) {
		basicExpand(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, BoolPrimStoreLit op1, BoolConstant op2) {
		// The constant is unwrapped to its BoolLit, so basicEvaluate records a true and a false
		// branch, each with its test node.
		basicEvaluate(eqExpr, op1, op2.getBoolLit());
	}
	public void evaluate(EqExpr eqExpr, BoolPrimStoreLit op1, BoolLit op2) {
		basicEvaluate(eqExpr, op1, op2);
	}


	//BoolConstant
	public void evaluate(EqExpr eqExpr, BoolConstant op1, BoolErrorLit op2) {
		// Constants on the left behave like literals: an error, bottom or top on the right decides
		// the result.
		createErrorLit(eqExpr, op1, op2, op2);
	}
	public void evaluate(EqExpr eqExpr, BoolConstant op1, BoolBottomLit op2) {
		createBottomLit(eqExpr, op1, op2, op2);
	}
	public void evaluate(EqExpr eqExpr, BoolConstant op1, BoolTopLit op2) {
		createTopLit(eqExpr, op1, op2, op2);
	}
	public void evaluate(EqExpr eqExpr, BoolConstant op1, BoolPrimStoreLit op2) {
		flip(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, BoolConstant op1, BoolConstant op2) {
		// Known values are compared directly with equals, without unwrapping the constant as the
		// stored-value rows do.
		eq(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, BoolConstant op1, BoolLit op2) {
		eq(eqExpr, op1, op2);
	}


	//BoolLit
	public void evaluate(EqExpr eqExpr, BoolLit op1, BoolErrorLit op2) {
		createErrorLit(eqExpr, op1, op2, op2);
	}
	public void evaluate(EqExpr eqExpr, BoolLit op1, BoolBottomLit op2) {
		createBottomLit(eqExpr, op1, op2, op2);
	}
	public void evaluate(EqExpr eqExpr, BoolLit op1, BoolTopLit op2) {
		createTopLit(eqExpr, op1, op2, op2);
	}
	public void evaluate(EqExpr eqExpr, BoolLit op1, BoolPrimStoreLit op2) {
		flip(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, BoolLit op1, BoolConstant op2) {
		eq(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, BoolLit op1, BoolLit op2) {
		eq(eqExpr, op1, op2);
	}


	//EnumErrorLit
	public void evaluate(EqExpr eqExpr, EnumErrorLit op1, EnumErrorLit op2) {
		// Enumerated operands follow the boolean table row for row; evaluate has already rejected
		// pairs whose enumerated Types differ.
		createErrorLit(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, EnumErrorLit op1, EnumBottomLit op2) {
		createErrorLit(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, EnumErrorLit op1, EnumTopLit op2) {
		createErrorLit(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, EnumErrorLit op1, EnumPrimStoreLit op2) {
		createErrorLit(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, EnumErrorLit op1, EnumConstant op2) {
		createErrorLit(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, EnumErrorLit op1, EnumLit op2) {
		createErrorLit(eqExpr, op1, op2, op1);
	}
	
	
	//EnumBottomLit
	public void evaluate(EqExpr eqExpr, EnumBottomLit op1, EnumErrorLit op2) {
		createErrorLit(eqExpr, op1, op2, op2);
	}
	public void evaluate(EqExpr eqExpr, EnumBottomLit op1, EnumBottomLit op2) {
		// Enum bottom against anything but an error yields bottom, except a stored value on the
		// right, which is flipped.
		createBottomLit(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, EnumBottomLit op1, EnumTopLit op2) {
		createBottomLit(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, EnumBottomLit op1, EnumPrimStoreLit op2) {
		flip(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, EnumBottomLit op1, EnumConstant op2) {
		createBottomLit(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, EnumBottomLit op1, EnumLit op2) {
		createBottomLit(eqExpr, op1, op2, op1);
	}


	//EnumTopLit
	public void evaluate(EqExpr eqExpr, EnumTopLit op1, EnumErrorLit op2) {
		createErrorLit(eqExpr, op1, op2, op2);
	}
	public void evaluate(EqExpr eqExpr, EnumTopLit op1, EnumBottomLit op2) {
		createBottomLit(eqExpr, op1, op2, op2);
	}
	public void evaluate(EqExpr eqExpr, EnumTopLit op1, EnumTopLit op2) {
		createTopLit(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, EnumTopLit op1, EnumPrimStoreLit op2) {
		flip(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, EnumTopLit op1, EnumConstant op2) {
		createTopLit(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, EnumTopLit op1, EnumLit op2) {
		createTopLit(eqExpr, op1, op2, op1);
	}


	//EnumPrimStoreLit
	public void evaluate(EqExpr eqExpr, EnumPrimStoreLit op1, EnumErrorLit op2) {
		// A stored enum facing an error, bottom, top or stored operand is split value by value
		// through basicExpand.
		basicExpand(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, EnumPrimStoreLit op1, EnumBottomLit op2) {
		basicExpand(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, EnumPrimStoreLit op1, EnumTopLit op2) {
		basicExpand(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, EnumPrimStoreLit op1, EnumPrimStoreLit op2) {
		basicExpand(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, EnumPrimStoreLit op1, EnumConstant op2) {
		// The constant is unwrapped with getEnumLit so basicEvaluate records a true and a false
		// branch against a plain literal.
		basicEvaluate(eqExpr, op1, op2.getEnumLit());
	}
	public void evaluate(EqExpr eqExpr, EnumPrimStoreLit op1, EnumLit op2) {
		basicEvaluate(eqExpr, op1, op2);
	}


	//EnumConstant
	public void evaluate(EqExpr eqExpr, EnumConstant op1, EnumErrorLit op2) {
		createErrorLit(eqExpr, op1, op2, op2);
	}
	public void evaluate(EqExpr eqExpr, EnumConstant op1, EnumBottomLit op2) {
		createBottomLit(eqExpr, op1, op2, op2);
	}
	public void evaluate(EqExpr eqExpr, EnumConstant op1, EnumTopLit op2) {
		createTopLit(eqExpr, op1, op2, op2);
	}
	public void evaluate(EqExpr eqExpr, EnumConstant op1, EnumPrimStoreLit op2) {
		flip(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, EnumConstant op1, EnumConstant op2) {
		// Known enum values compare through equals.
		eq(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, EnumConstant op1, EnumLit op2) {
		eq(eqExpr, op1, op2);
	}


	//EnumLit
	public void evaluate(EqExpr eqExpr, EnumLit op1, EnumErrorLit op2) {
		createErrorLit(eqExpr, op1, op2, op2);
	}
	public void evaluate(EqExpr eqExpr, EnumLit op1, EnumBottomLit op2) {
		createBottomLit(eqExpr, op1, op2, op2);
	}
	public void evaluate(EqExpr eqExpr, EnumLit op1, EnumTopLit op2) {
		createTopLit(eqExpr, op1, op2, op2);
	}
	public void evaluate(EqExpr eqExpr, EnumLit op1, EnumPrimStoreLit op2) {
		flip(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, EnumLit op1, EnumConstant op2) {
		eq(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, EnumLit op1, EnumLit op2) {
		eq(eqExpr, op1, op2);
	}


	//IntSetErrorLit
	public void evaluate(EqExpr eqExpr, IntSetErrorLit op1, IntSetErrorLit op2) {
		// IntSet operands have no constant column; an error on the left again copies op1's error.
		createErrorLit(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, IntSetErrorLit op1, IntSetBottomLit op2) {
		createErrorLit(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, IntSetErrorLit op1, IntSetTopLit op2) {
		createErrorLit(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, IntSetErrorLit op1, IntSetPrimStoreLit op2) {
		createErrorLit(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, IntSetErrorLit op1, IntSetLit op2) {
		createErrorLit(eqExpr, op1, op2, op1);
	}
	
	
	//IntSetBottomLit
	public void evaluate(EqExpr eqExpr, IntSetBottomLit op1, IntSetErrorLit op2) {
		// Unlike the boolean and enum tables, an IntSet error on the right is swapped to the left
		// by flip, so an error-on-the-left row produces the result.
		flip(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, IntSetBottomLit op1, IntSetBottomLit op2) {
		// IntSet bottom against bottom, top or a stored value is judged from both Types, with op1
		// passed as the unknown result so an open answer keeps op1's kind; two sets sharing no
		// member give BoolLit false.
		test(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, IntSetBottomLit op1, IntSetTopLit op2) {
		test(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, IntSetBottomLit op1, IntSetPrimStoreLit op2) {
		test(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, IntSetBottomLit op1, IntSetLit op2) {
		test(eqExpr, op1, op2);
	}


	//IntSetTopLit
	public void evaluate(EqExpr eqExpr, IntSetTopLit op1, IntSetErrorLit op2) {
		// Top meeting an error or bottom is flipped, so the error or bottom row on the left
		// decides.
		flip(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, IntSetTopLit op1, IntSetBottomLit op2) {
		flip(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, IntSetTopLit op1, IntSetTopLit op2) {
		// Top against top or a stored value is judged from both Types, like the bottom row, with
		// op1 as the unknown result.
		test(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, IntSetTopLit op1, IntSetPrimStoreLit op2) {
		test(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, IntSetTopLit op1, IntSetLit op2) {
		test(eqExpr, op1, op2);
	}


	//IntSetPrimStoreLit
	public void evaluate(EqExpr eqExpr, IntSetPrimStoreLit op1, IntSetErrorLit op2) {
		// A stored IntSet facing an unknown operand is flipped, so the bottom and top rows with
		// the store second handle it.
		flip(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, IntSetPrimStoreLit op1, IntSetBottomLit op2) {
		flip(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, IntSetPrimStoreLit op1, IntSetTopLit op2) {
		flip(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, IntSetPrimStoreLit op1, IntSetPrimStoreLit op2) {
		test(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, IntSetPrimStoreLit op1, IntSetLit op2) {
		test(eqExpr, op1, op2);
	}


	//IntSetLit
	public void evaluate(EqExpr eqExpr, IntSetLit op1, IntSetErrorLit op2) {
		// An IntSetLit on the left of any non-literal is flipped, leaving only the literal pair to
		// be decided in this row group.
		flip(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, IntSetLit op1, IntSetBottomLit op2) {
		flip(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, IntSetLit op1, IntSetTopLit op2) {
		flip(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, IntSetLit op1, IntSetPrimStoreLit op2) {
		flip(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, IntSetLit op1, IntSetLit op2) {
		// Two IntSet literals go to test, where the IntSetLit basicTest above compares their int
		// values.
		test(eqExpr, op1, op2);
	}


	//RangeErrorLit
	public void evaluate(EqExpr eqExpr, RangeErrorLit op1, RangeErrorLit op2) {
		// Range rows mirror the IntSet rows and add a RangeConstant column.
		createErrorLit(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, RangeErrorLit op1, RangeBottomLit op2) {
		createErrorLit(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, RangeErrorLit op1, RangeTopLit op2) {
		createErrorLit(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, RangeErrorLit op1, RangePrimStoreLit op2) {
		createErrorLit(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, RangeErrorLit op1, RangeConstant op2) {
		createErrorLit(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, RangeErrorLit op1, RangeLit op2) {
		createErrorLit(eqExpr, op1, op2, op1);
	}
	
	
	//RangeBottomLit
	public void evaluate(EqExpr eqExpr, RangeBottomLit op1, RangeErrorLit op2) {
		flip(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, RangeBottomLit op1, RangeBottomLit op2) {
		// Unknown ranges compare by their Range bounds, with op1 as the kind for open answers;
		// bottom with Range 0..3 against top with Range 5..9 gives BoolLit false when TypeRetain
		// finds them disjoint.
		test(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, RangeBottomLit op1, RangeTopLit op2) {
		test(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, RangeBottomLit op1, RangePrimStoreLit op2) {
		test(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, RangeBottomLit op1, RangeConstant op2) {
		// A RangeConstant is replaced by its RangeLit, so the constant column reuses the literal
		// path.
		test(eqExpr, op1, op2.getRangeLit());
	}
	public void evaluate(EqExpr eqExpr, RangeBottomLit op1, RangeLit op2) {
		test(eqExpr, op1, op2);
	}


	//RangeTopLit
	public void evaluate(EqExpr eqExpr, RangeTopLit op1, RangeErrorLit op2) {
		flip(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, RangeTopLit op1, RangeBottomLit op2) {
		flip(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, RangeTopLit op1, RangeTopLit op2) {
		test(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, RangeTopLit op1, RangePrimStoreLit op2) {
		test(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, RangeTopLit op1, RangeConstant op2) {
		test(eqExpr, op1, op2.getRangeLit());
	}
	public void evaluate(EqExpr eqExpr, RangeTopLit op1, RangeLit op2) {
		test(eqExpr, op1, op2);
	}


	//RangePrimStoreLit
	public void evaluate(EqExpr eqExpr, RangePrimStoreLit op1, RangeErrorLit op2) {
		// A stored range facing an unknown operand is flipped, as with IntSets.
		flip(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, RangePrimStoreLit op1, RangeBottomLit op2) {
		flip(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, RangePrimStoreLit op1, RangeTopLit op2) {
		flip(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, RangePrimStoreLit op1, RangePrimStoreLit op2) {
		test(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, RangePrimStoreLit op1, RangeConstant op2) {
		// Against a constant, the stored range is tested with the constant's RangeLit, the same
		// path as the next row.
		test(eqExpr, op1, op2.getRangeLit());
	}
	public void evaluate(EqExpr eqExpr, RangePrimStoreLit op1, RangeLit op2) {
		test(eqExpr, op1, op2);
	}


	//RangeConstant
	public void evaluate(EqExpr eqExpr, RangeConstant op1, RangeErrorLit op2) {
		flip(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, RangeConstant op1, RangeBottomLit op2) {
		flip(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, RangeConstant op1, RangeTopLit op2) {
		flip(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, RangeConstant op1, RangePrimStoreLit op2) {
		flip(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, RangeConstant op1, RangeConstant op2) {
		// Two constants, or a constant and a literal, are reduced to RangeLit and compared
		// exactly.
		test(eqExpr, op1.getRangeLit(), op2.getRangeLit());
	}
	public void evaluate(EqExpr eqExpr, RangeConstant op1, RangeLit op2) {
		test(eqExpr, op1.getRangeLit(), op2);
	}


	//RangeLit
	public void evaluate(EqExpr eqExpr, RangeLit op1, RangeErrorLit op2) {
		flip(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, RangeLit op1, RangeBottomLit op2) {
		flip(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, RangeLit op1, RangeTopLit op2) {
		flip(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, RangeLit op1, RangePrimStoreLit op2) {
		flip(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, RangeLit op1, RangeConstant op2) {
		test(eqExpr, op1, op2.getRangeLit());
	}
	public void evaluate(EqExpr eqExpr, RangeLit op1, RangeLit op2) {
		test(eqExpr, op1, op2);
	}


	//RefErrorLit
	public void evaluate(EqExpr eqExpr, RefErrorLit op1, RefErrorLit op2) {
		// Reference errors follow the same rule: op1's error wins.
		createErrorLit(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, RefErrorLit op1, RefBottomLit op2) {
		createErrorLit(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, RefErrorLit op1, RefTopLit op2) {
		createErrorLit(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, RefErrorLit op1, RefPrimStoreLit op2) {
		createErrorLit(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, RefErrorLit op1, RefLit op2) {
		createErrorLit(eqExpr, op1, op2, op1);
	}
	
	
	//RefBottomLit
	public void evaluate(EqExpr eqExpr, RefBottomLit op1, RefErrorLit op2) {
		createErrorLit(eqExpr, op1, op2, op2);
	}
	public void evaluate(EqExpr eqExpr, RefBottomLit op1, RefBottomLit op2) {
		// Unlike IntSet and Range, reference bottom against a stored reference yields bottom
		// directly without a Type check.
		createBottomLit(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, RefBottomLit op1, RefTopLit op2) {
		createBottomLit(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, RefBottomLit op1, RefPrimStoreLit op2) {
		createBottomLit(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, RefBottomLit op1, RefLit op2) {
		// A known RefLit goes through test; the Ref basicTest for equality can answer only FALSE
		// or FALSE_OR_TRUE.
		test(eqExpr, op1, op2);
	}


	//RefTopLit
	public void evaluate(EqExpr eqExpr, RefTopLit op1, RefErrorLit op2) {
		createErrorLit(eqExpr, op1, op2, op2);
	}
	public void evaluate(EqExpr eqExpr, RefTopLit op1, RefBottomLit op2) {
		// Top with bottom yields bottom; top with top or a stored reference yields top.
		createBottomLit(eqExpr, op1, op2, op2);
	}
	public void evaluate(EqExpr eqExpr, RefTopLit op1, RefTopLit op2) {
		createTopLit(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, RefTopLit op1, RefPrimStoreLit op2) {
		createTopLit(eqExpr, op1, op2, op1);
	}
	public void evaluate(EqExpr eqExpr, RefTopLit op1, RefLit op2) {
		test(eqExpr, op1, op2);
	}


	//RefPrimStoreLit
	public void evaluate(EqExpr eqExpr, RefPrimStoreLit op1, RefErrorLit op2) {
		// A stored reference facing an error, bottom or top takes on that right-hand kind instead
		// of being expanded, unlike the boolean and enum tables.
		createErrorLit(eqExpr, op1, op2, op2);
	}
	public void evaluate(EqExpr eqExpr, RefPrimStoreLit op1, RefBottomLit op2) {
		createBottomLit(eqExpr, op1, op2, op2);
	}
	public void evaluate(EqExpr eqExpr, RefPrimStoreLit op1, RefTopLit op2) {
		createTopLit(eqExpr, op1, op2, op2);
	}
	public void evaluate(EqExpr eqExpr, RefPrimStoreLit op1, RefPrimStoreLit op2) {
		// Two stored references are expanded over op1's choices.
		basicExpand(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, RefPrimStoreLit op1, RefLit op2) {
		// Stored reference against a literal: the collect and inst part results are joined with
		// AND_EXPR.
		basicEvaluate(eqExpr, op1, op2, AND_EXPR);
	}


	//RefLit
	public void evaluate(EqExpr eqExpr, RefLit op1, RefErrorLit op2) {
		createErrorLit(eqExpr, op1, op2, op2);
	}
	public void evaluate(EqExpr eqExpr, RefLit op1, RefBottomLit op2) {
		createBottomLit(eqExpr, op1, op2, op2);
	}
	public void evaluate(EqExpr eqExpr, RefLit op1, RefTopLit op2) {
		createTopLit(eqExpr, op1, op2, op2);
	}
	public void evaluate(EqExpr eqExpr, RefLit op1, RefPrimStoreLit op2) {
		// A literal on the left of a stored reference is flipped so the stored reference becomes
		// op1.
		flip(eqExpr, op1, op2);
	}
	public void evaluate(EqExpr eqExpr, RefLit op1, RefLit op2) {
		// Two reference literals compare by equals.
		eq(eqExpr, op1, op2);
	}


	//GeExpr
	
    //RangeLit
    public Boolean basicTest(GeExpr geExpr, RangeLit op1, RangeLit op2) {
    	// Exact range literals: op1 >= op2 on their int values, so 5 and 5 give true.
    	return new Boolean(op1.getIntValue() >= op2.getIntValue());
    }
    
	//Range    
	public Integer basicTest(GeExpr geExpr, Range op1, RangeLit op2) {
		// A single literal acts as a range whose two bounds are both its value.
		return ge(op1, op2.getIntValue(), op2.getIntValue());
	}

	public Integer basicTest(GeExpr geExpr, Range op1, Range op2) {
		// Both ranges supply their inclusive bounds to ge.
		return ge(op1, op2.getFromVal().getValue(), op2.getToVal().getValue());
	}
    
    protected Integer ge(Range op1, int op2LowerBound, int op2UpperBound) {
		// Three-valued >=: TRUE when op1's lowest value reaches op2's highest, FALSE when op1's
		// highest is below op2's lowest, otherwise open. With op1 5..9: against 3..5 TRUE, against
		// 10..12 FALSE, against 7..8 FALSE_OR_TRUE.
		if (op1.getFromVal().getValue() >= op2UpperBound) {
			return RelationalExprEvaluator.TRUE;
		} else if (op1.getToVal().getValue() < op2LowerBound) {
			return RelationalExprEvaluator.FALSE;
		} else {
			return RelationalExprEvaluator.FALSE_OR_TRUE;
		}
    }

	protected void ge(GeExpr geExpr, RangePrimStoreLit op1, RangeLit op2) {
		// Stored range whose lower bound equals the literal: every value is at least the literal,
		// so one true result with a test node is recorded directly, as for Range 3..9 against 3.
		if (op1.getRange().getFromVal().getValue() == op2.getIntValue()) {
			basicEvaluate(geExpr, op1, op2, true);
		} else {
			// Otherwise the general test path decides and may record both branches.
			test(geExpr, op1, op2);
		}
	}

	//RangeErrorLit
	public void evaluate(GeExpr geExpr, RangeErrorLit op1, RangeErrorLit op2) {
		// The ordering operators have rows for Range operands only; any other kind has no overload
		// and makes evaluate throw.
		createErrorLit(geExpr, op1, op2, op1);
	}
	public void evaluate(GeExpr geExpr, RangeErrorLit op1, RangeBottomLit op2) {
		createErrorLit(geExpr, op1, op2, op1);
	}
	public void evaluate(GeExpr geExpr, RangeErrorLit op1, RangeTopLit op2) {
		createErrorLit(geExpr, op1, op2, op1);
	}
	public void evaluate(GeExpr geExpr, RangeErrorLit op1, RangePrimStoreLit op2) {
		createErrorLit(geExpr, op1, op2, op1);
	}
	public void evaluate(GeExpr geExpr, RangeErrorLit op1, RangeConstant op2) {
		createErrorLit(geExpr, op1, op2, op1);
	}
	public void evaluate(GeExpr geExpr, RangeErrorLit op1, RangeLit op2) {
		createErrorLit(geExpr, op1, op2, op1);
	}
	
	
	//RangeBottomLit
	public void evaluate(GeExpr geExpr, RangeBottomLit op1, RangeErrorLit op2) {
		// These rows follow the equality Range table: errors and bottoms on the right are flipped,
		// unknowns are judged from their Ranges, constants are unwrapped.
		flip(geExpr, op1, op2);
	}
	public void evaluate(GeExpr geExpr, RangeBottomLit op1, RangeBottomLit op2) {
		// For example, bottom with Range 6..9 against top with Range 0..5 gives true, since ge
		// sees 6 >= 5.
		test(geExpr, op1, op2, op1);
	}
	public void evaluate(GeExpr geExpr, RangeBottomLit op1, RangeTopLit op2) {
		test(geExpr, op1, op2, op1);
	}
	public void evaluate(GeExpr geExpr, RangeBottomLit op1, RangePrimStoreLit op2) {
		test(geExpr, op1, op2, op1);
	}
	public void evaluate(GeExpr geExpr, RangeBottomLit op1, RangeConstant op2) {
		test(geExpr, op1, op2.getRangeLit());
	}
	public void evaluate(GeExpr geExpr, RangeBottomLit op1, RangeLit op2) {
		test(geExpr, op1, op2);
	}


	//RangeTopLit
	public void evaluate(GeExpr geExpr, RangeTopLit op1, RangeErrorLit op2) {
		flip(geExpr, op1, op2);
	}
	public void evaluate(GeExpr geExpr, RangeTopLit op1, RangeBottomLit op2) {
		flip(geExpr, op1, op2);
	}
	public void evaluate(GeExpr geExpr, RangeTopLit op1, RangeTopLit op2) {
		test(geExpr, op1, op2, op1);
	}
	public void evaluate(GeExpr geExpr, RangeTopLit op1, RangePrimStoreLit op2) {
		test(geExpr, op1, op2, op1);
	}
	public void evaluate(GeExpr geExpr, RangeTopLit op1, RangeConstant op2) {
		test(geExpr, op1, op2.getRangeLit());
	}
	public void evaluate(GeExpr geExpr, RangeTopLit op1, RangeLit op2) {
		test(geExpr, op1, op2);
	}


	//RangePrimStoreLit
	public void evaluate(GeExpr geExpr, RangePrimStoreLit op1, RangeErrorLit op2) {
		flip(geExpr, op1, op2);
	}
	public void evaluate(GeExpr geExpr, RangePrimStoreLit op1, RangeBottomLit op2) {
		flip(geExpr, op1, op2);
	}
	public void evaluate(GeExpr geExpr, RangePrimStoreLit op1, RangeTopLit op2) {
		flip(geExpr, op1, op2);
	}
	public void evaluate(GeExpr geExpr, RangePrimStoreLit op1, RangePrimStoreLit op2) {
		test(geExpr, op1, op2);
	}
	public void evaluate(GeExpr geExpr, RangePrimStoreLit op1, RangeConstant op2) {
		// A constant goes through ge with its literal, so the lower-bound shortcut applies here
		// too.
		ge(geExpr, op1, op2.getRangeLit());
	}
	public void evaluate(GeExpr geExpr, RangePrimStoreLit op1, RangeLit op2) {
		ge(geExpr, op1, op2);
	}


	//RangeConstant
	public void evaluate(GeExpr geExpr, RangeConstant op1, RangeErrorLit op2) {
		flip(geExpr, op1, op2);
	}
	public void evaluate(GeExpr geExpr, RangeConstant op1, RangeBottomLit op2) {
		flip(geExpr, op1, op2);
	}
	public void evaluate(GeExpr geExpr, RangeConstant op1, RangeTopLit op2) {
		flip(geExpr, op1, op2);
	}
	public void evaluate(GeExpr geExpr, RangeConstant op1, RangePrimStoreLit op2) {
		flip(geExpr, op1, op2);
	}
	public void evaluate(GeExpr geExpr, RangeConstant op1, RangeConstant op2) {
		// Constants reduce to literals and compare exactly.
		test(geExpr, op1.getRangeLit(), op2.getRangeLit());
	}
	public void evaluate(GeExpr geExpr, RangeConstant op1, RangeLit op2) {
		test(geExpr, op1.getRangeLit(), op2);
	}


	//RangeLit
	public void evaluate(GeExpr geExpr, RangeLit op1, RangeErrorLit op2) {
		flip(geExpr, op1, op2);
	}
	public void evaluate(GeExpr geExpr, RangeLit op1, RangeBottomLit op2) {
		flip(geExpr, op1, op2);
	}
	public void evaluate(GeExpr geExpr, RangeLit op1, RangeTopLit op2) {
		flip(geExpr, op1, op2);
	}
	public void evaluate(GeExpr geExpr, RangeLit op1, RangePrimStoreLit op2) {
		flip(geExpr, op1, op2);
	}
	public void evaluate(GeExpr geExpr, RangeLit op1, RangeConstant op2) {
		test(geExpr, op1, op2.getRangeLit());
	}
	public void evaluate(GeExpr geExpr, RangeLit op1, RangeLit op2) {
		test(geExpr, op1, op2);
	}


	//GtExpr

    //RangeLit
    public Boolean basicTest(GtExpr gtExpr, RangeLit op1, RangeLit op2) {
    	// Strict comparison of int values, so 5 and 5 give false.
    	return new Boolean(op1.getIntValue() > op2.getIntValue());
    }
    
	//Range    
	public Integer basicTest(GtExpr gtExpr, Range op1, RangeLit op2) {
		// Same single-value bounds as in the GeExpr case.
		return gt(op1, op2.getIntValue(), op2.getIntValue());
	}

	public Integer basicTest(GtExpr gtExpr, Range op1, Range op2) {
		return gt(op1, op2.getFromVal().getValue(), op2.getToVal().getValue());
	}
    
    protected Integer gt(Range op1, int op2LowerBound, int op2UpperBound) {
		// Three-valued >: TRUE when op1's lowest value exceeds op2's highest, FALSE when op1's
		// highest does not exceed op2's lowest. With op1 5..9: against 0..4 TRUE, against 9..12
		// FALSE, against 6..7 open.
		if (op1.getFromVal().getValue() > op2UpperBound) {
			return RelationalExprEvaluator.TRUE;
		} else if (op1.getToVal().getValue() <= op2LowerBound) {
			return RelationalExprEvaluator.FALSE;
		} else {
			return RelationalExprEvaluator.FALSE_OR_TRUE;
		}
    }

	protected void gt(GtExpr gtExpr, RangePrimStoreLit op1, RangeLit op2) {
		// Stored range whose upper bound equals the literal: no value exceeds it, so one false
		// result is recorded, its test node carrying the complement operator's event, as for Range
		// 0..5 against 5.
		if (op1.getRange().getToVal().getValue() == op2.getIntValue()) {
			basicEvaluate(complement(gtExpr), op1, op2, false);
		} else {
			test(gtExpr, op1, op2);
		}
	}

	//RangeErrorLit
	public void evaluate(GtExpr gtExpr, RangeErrorLit op1, RangeErrorLit op2) {
		createErrorLit(gtExpr, op1, op2, op1);
	}
	public void evaluate(GtExpr gtExpr, RangeErrorLit op1, RangeBottomLit op2) {
		createErrorLit(gtExpr, op1, op2, op1);
	}
	public void evaluate(GtExpr gtExpr, RangeErrorLit op1, RangeTopLit op2) {
		createErrorLit(gtExpr, op1, op2, op1);
	}
	public void evaluate(GtExpr gtExpr, RangeErrorLit op1, RangePrimStoreLit op2) {
		createErrorLit(gtExpr, op1, op2, op1);
	}
	public void evaluate(GtExpr gtExpr, RangeErrorLit op1, RangeConstant op2) {
		createErrorLit(gtExpr, op1, op2, op1);
	}
	public void evaluate(GtExpr gtExpr, RangeErrorLit op1, RangeLit op2) {
		createErrorLit(gtExpr, op1, op2, op1);
	}
	
	
	//RangeBottomLit
	public void evaluate(GtExpr gtExpr, RangeBottomLit op1, RangeErrorLit op2) {
		flip(gtExpr, op1, op2);
	}
	public void evaluate(GtExpr gtExpr, RangeBottomLit op1, RangeBottomLit op2) {
		// Unknown ranges are judged by gt over both Ranges, with op1 as the kind for open answers.
		test(gtExpr, op1, op2, op1);
	}
	public void evaluate(GtExpr gtExpr, RangeBottomLit op1, RangeTopLit op2) {
		test(gtExpr, op1, op2, op1);
	}
	public void evaluate(GtExpr gtExpr, RangeBottomLit op1, RangePrimStoreLit op2) {
		test(gtExpr, op1, op2, op1);
	}
	public void evaluate(GtExpr gtExpr, RangeBottomLit op1, RangeConstant op2) {
		test(gtExpr, op1, op2.getRangeLit());
	}
	public void evaluate(GtExpr gtExpr, RangeBottomLit op1, RangeLit op2) {
		test(gtExpr, op1, op2);
	}


	//RangeTopLit
	public void evaluate(GtExpr gtExpr, RangeTopLit op1, RangeErrorLit op2) {
		flip(gtExpr, op1, op2);
	}
	public void evaluate(GtExpr gtExpr, RangeTopLit op1, RangeBottomLit op2) {
		flip(gtExpr, op1, op2);
	}
	public void evaluate(GtExpr gtExpr, RangeTopLit op1, RangeTopLit op2) {
		test(gtExpr, op1, op2, op1);
	}
	public void evaluate(GtExpr gtExpr, RangeTopLit op1, RangePrimStoreLit op2) {
		test(gtExpr, op1, op2, op1);
	}
	public void evaluate(GtExpr gtExpr, RangeTopLit op1, RangeConstant op2) {
		test(gtExpr, op1, op2.getRangeLit());
	}
	public void evaluate(GtExpr gtExpr, RangeTopLit op1, RangeLit op2) {
		test(gtExpr, op1, op2);
	}


	//RangePrimStoreLit
	public void evaluate(GtExpr gtExpr, RangePrimStoreLit op1, RangeErrorLit op2) {
		flip(gtExpr, op1, op2);
	}
	public void evaluate(GtExpr gtExpr, RangePrimStoreLit op1, RangeBottomLit op2) {
		flip(gtExpr, op1, op2);
	}
	public void evaluate(GtExpr gtExpr, RangePrimStoreLit op1, RangeTopLit op2) {
		flip(gtExpr, op1, op2);
	}
	public void evaluate(GtExpr gtExpr, RangePrimStoreLit op1, RangePrimStoreLit op2) {
		test(gtExpr, op1, op2);
	}
	public void evaluate(GtExpr gtExpr, RangePrimStoreLit op1, RangeConstant op2) {
		// A constant goes through gt with its literal, so the upper-bound shortcut applies.
		gt(gtExpr, op1, op2.getRangeLit());
	}
	public void evaluate(GtExpr gtExpr, RangePrimStoreLit op1, RangeLit op2) {
		gt(gtExpr, op1, op2);
	}


	//RangeConstant
	public void evaluate(GtExpr gtExpr, RangeConstant op1, RangeErrorLit op2) {
		flip(gtExpr, op1, op2);
	}
	public void evaluate(GtExpr gtExpr, RangeConstant op1, RangeBottomLit op2) {
		flip(gtExpr, op1, op2);
	}
	public void evaluate(GtExpr gtExpr, RangeConstant op1, RangeTopLit op2) {
		flip(gtExpr, op1, op2);
	}
	public void evaluate(GtExpr gtExpr, RangeConstant op1, RangePrimStoreLit op2) {
		flip(gtExpr, op1, op2);
	}
	public void evaluate(GtExpr gtExpr, RangeConstant op1, RangeConstant op2) {
		test(gtExpr, op1.getRangeLit(), op2.getRangeLit());
	}
	public void evaluate(GtExpr gtExpr, RangeConstant op1, RangeLit op2) {
		test(gtExpr, op1.getRangeLit(), op2);
	}


	//RangeLit
	public void evaluate(GtExpr gtExpr, RangeLit op1, RangeErrorLit op2) {
		flip(gtExpr, op1, op2);
	}
	public void evaluate(GtExpr gtExpr, RangeLit op1, RangeBottomLit op2) {
		flip(gtExpr, op1, op2);
	}
	public void evaluate(GtExpr gtExpr, RangeLit op1, RangeTopLit op2) {
		flip(gtExpr, op1, op2);
	}
	public void evaluate(GtExpr gtExpr, RangeLit op1, RangePrimStoreLit op2) {
		flip(gtExpr, op1, op2);
	}
	public void evaluate(GtExpr gtExpr, RangeLit op1, RangeConstant op2) {
		test(gtExpr, op1, op2.getRangeLit());
	}
	public void evaluate(GtExpr gtExpr, RangeLit op1, RangeLit op2) {
		test(gtExpr, op1, op2);
	}


	//LeExpr
	
    //RangeLit
    public Boolean basicTest(LeExpr leExpr, RangeLit op1, RangeLit op2) {
    	// op1 <= op2 on int values, so 4 and 5 give true.
    	return new Boolean(op1.getIntValue() <= op2.getIntValue());
    }
    
	//Range    
	public Integer basicTest(LeExpr leExpr, Range op1, RangeLit op2) {
		return le(op1, op2.getIntValue(), op2.getIntValue());
	}

	public Integer basicTest(LeExpr leExpr, Range op1, Range op2) {
		return le(op1, op2.getFromVal().getValue(), op2.getToVal().getValue());
	}
    
    protected Integer le(Range op1, int op2LowerBound, int op2UpperBound) {
		// Three-valued <=: FALSE when op1's lowest value is above op2's highest, TRUE when op1's
		// highest is at most op2's lowest. With op1 0..5: against 5 TRUE, against -3..-1 FALSE,
		// against 2..3 open.
		if (op1.getFromVal().getValue() > op2UpperBound) {
			return RelationalExprEvaluator.FALSE;
		} else if (op1.getToVal().getValue() <= op2LowerBound) {
			return RelationalExprEvaluator.TRUE;
		} else {
			return RelationalExprEvaluator.FALSE_OR_TRUE;
		}
    }

	protected void le(LeExpr leExpr, RangePrimStoreLit op1, RangeLit op2) {
		// Stored range whose upper bound equals the literal: every value is at most the literal,
		// so one true result with a test node is recorded, as for Range 0..5 against 5.
		if (op1.getRange().getToVal().getValue() == op2.getIntValue()) {
			basicEvaluate(leExpr, op1, op2, true);
		} else {
			test(leExpr, op1, op2);
		}
	}

	//RangeErrorLit
	public void evaluate(LeExpr leExpr, RangeErrorLit op1, RangeErrorLit op2) {
		createErrorLit(leExpr, op1, op2, op1);
	}
	public void evaluate(LeExpr leExpr, RangeErrorLit op1, RangeBottomLit op2) {
		createErrorLit(leExpr, op1, op2, op1);
	}
	public void evaluate(LeExpr leExpr, RangeErrorLit op1, RangeTopLit op2) {
		createErrorLit(leExpr, op1, op2, op1);
	}
	public void evaluate(LeExpr leExpr, RangeErrorLit op1, RangePrimStoreLit op2) {
		createErrorLit(leExpr, op1, op2, op1);
	}
	public void evaluate(LeExpr leExpr, RangeErrorLit op1, RangeConstant op2) {
		createErrorLit(leExpr, op1, op2, op1);
	}
	public void evaluate(LeExpr leExpr, RangeErrorLit op1, RangeLit op2) {
		createErrorLit(leExpr, op1, op2, op1);
	}
	
	
	//RangeBottomLit
	public void evaluate(LeExpr leExpr, RangeBottomLit op1, RangeErrorLit op2) {
		flip(leExpr, op1, op2);
	}
	public void evaluate(LeExpr leExpr, RangeBottomLit op1, RangeBottomLit op2) {
		// For example, bottom with Range 0..2 against top with Range 2..9 gives true, since le
		// sees 2 <= 2.
		test(leExpr, op1, op2, op1);
	}
	public void evaluate(LeExpr leExpr, RangeBottomLit op1, RangeTopLit op2) {
		test(leExpr, op1, op2, op1);
	}
	public void evaluate(LeExpr leExpr, RangeBottomLit op1, RangePrimStoreLit op2) {
		test(leExpr, op1, op2, op1);
	}
	public void evaluate(LeExpr leExpr, RangeBottomLit op1, RangeConstant op2) {
		test(leExpr, op1, op2.getRangeLit());
	}
	public void evaluate(LeExpr leExpr, RangeBottomLit op1, RangeLit op2) {
		test(leExpr, op1, op2);
	}


	//RangeTopLit
	public void evaluate(LeExpr leExpr, RangeTopLit op1, RangeErrorLit op2) {
		flip(leExpr, op1, op2);
	}
	public void evaluate(LeExpr leExpr, RangeTopLit op1, RangeBottomLit op2) {
		flip(leExpr, op1, op2);
	}
	public void evaluate(LeExpr leExpr, RangeTopLit op1, RangeTopLit op2) {
		test(leExpr, op1, op2, op1);
	}
	public void evaluate(LeExpr leExpr, RangeTopLit op1, RangePrimStoreLit op2) {
		test(leExpr, op1, op2, op1);
	}
	public void evaluate(LeExpr leExpr, RangeTopLit op1, RangeConstant op2) {
		test(leExpr, op1, op2.getRangeLit());
	}
	public void evaluate(LeExpr leExpr, RangeTopLit op1, RangeLit op2) {
		test(leExpr, op1, op2);
	}


	//RangePrimStoreLit
	public void evaluate(LeExpr leExpr, RangePrimStoreLit op1, RangeErrorLit op2) {
		flip(leExpr, op1, op2);
	}
	public void evaluate(LeExpr leExpr, RangePrimStoreLit op1, RangeBottomLit op2) {
		flip(leExpr, op1, op2);
	}
	public void evaluate(LeExpr leExpr, RangePrimStoreLit op1, RangeTopLit op2) {
		flip(leExpr, op1, op2);
	}
	public void evaluate(LeExpr leExpr, RangePrimStoreLit op1, RangePrimStoreLit op2) {
		test(leExpr, op1, op2);
	}
	public void evaluate(LeExpr leExpr, RangePrimStoreLit op1, RangeConstant op2) {
		// The constant column goes through le so its upper-bound shortcut is used.
		le(leExpr, op1, op2.getRangeLit());
	}
	public void evaluate(LeExpr leExpr, RangePrimStoreLit op1, RangeLit op2) {
		le(leExpr, op1, op2);
	}


	//RangeConstant
	public void evaluate(LeExpr leExpr, RangeConstant op1, RangeErrorLit op2) {
		flip(leExpr, op1, op2);
	}
	public void evaluate(LeExpr leExpr, RangeConstant op1, RangeBottomLit op2) {
		flip(leExpr, op1, op2);
	}
	public void evaluate(LeExpr leExpr, RangeConstant op1, RangeTopLit op2) {
		flip(leExpr, op1, op2);
	}
	public void evaluate(LeExpr leExpr, RangeConstant op1, RangePrimStoreLit op2) {
		flip(leExpr, op1, op2);
	}
	public void evaluate(LeExpr leExpr, RangeConstant op1, RangeConstant op2) {
		test(leExpr, op1.getRangeLit(), op2.getRangeLit());
	}
	public void evaluate(LeExpr leExpr, RangeConstant op1, RangeLit op2) {
		test(leExpr, op1.getRangeLit(), op2);
	}


	//RangeLit
	public void evaluate(LeExpr leExpr, RangeLit op1, RangeErrorLit op2) {
		flip(leExpr, op1, op2);
	}
	public void evaluate(LeExpr leExpr, RangeLit op1, RangeBottomLit op2) {
		flip(leExpr, op1, op2);
	}
	public void evaluate(LeExpr leExpr, RangeLit op1, RangeTopLit op2) {
		flip(leExpr, op1, op2);
	}
	public void evaluate(LeExpr leExpr, RangeLit op1, RangePrimStoreLit op2) {
		flip(leExpr, op1, op2);
	}
	public void evaluate(LeExpr leExpr, RangeLit op1, RangeConstant op2) {
		test(leExpr, op1, op2.getRangeLit());
	}
	public void evaluate(LeExpr leExpr, RangeLit op1, RangeLit op2) {
		test(leExpr, op1, op2);
	}


	//LtExpr

    //RangeLit
    public Boolean basicTest(LtExpr ltExpr, RangeLit op1, RangeLit op2) {
    	// op1 < op2 on int values.
    	return new Boolean(op1.getIntValue() < op2.getIntValue());
    }
    
	//Range    
	public Integer basicTest(LtExpr ltExpr, Range op1, RangeLit op2) {
		return lt(op1, op2.getIntValue(), op2.getIntValue());
	}

	public Integer basicTest(LtExpr ltExpr, Range op1, Range op2) {
		return lt(op1, op2.getFromVal().getValue(), op2.getToVal().getValue());
	}
    
    protected Integer lt(Range op1, int op2LowerBound, int op2UpperBound) {
		// Three-valued <: FALSE when op1's lowest value is at least op2's highest, TRUE when op1's
		// highest is below op2's lowest. With op1 3..6: against 0..3 FALSE, against 7 TRUE,
		// against 5..8 open.
		if (op1.getFromVal().getValue() >= op2UpperBound) {
			return RelationalExprEvaluator.FALSE;
		} else if (op1.getToVal().getValue() < op2LowerBound) {
			return RelationalExprEvaluator.TRUE;
		} else {
			return RelationalExprEvaluator.FALSE_OR_TRUE;
		}
    }

	protected void lt(LtExpr ltExpr, RangePrimStoreLit op1, RangeLit op2) {
		// Stored range whose lower bound equals the literal: no value is below it, so one false
		// result labelled with the complement operator's event is recorded, as for Range 3..9
		// against 3.
		if (op1.getRange().getFromVal().getValue() == op2.getIntValue()) {
			basicEvaluate(complement(ltExpr), op1, op2, false);
		} else {
			test(ltExpr, op1, op2);
		}
	}

	//RangeErrorLit
	public void evaluate(LtExpr ltExpr, RangeErrorLit op1, RangeErrorLit op2) {
		createErrorLit(ltExpr, op1, op2, op1);
	}
	public void evaluate(LtExpr ltExpr, RangeErrorLit op1, RangeBottomLit op2) {
		createErrorLit(ltExpr, op1, op2, op1);
	}
	public void evaluate(LtExpr ltExpr, RangeErrorLit op1, RangeTopLit op2) {
		createErrorLit(ltExpr, op1, op2, op1);
	}
	public void evaluate(LtExpr ltExpr, RangeErrorLit op1, RangePrimStoreLit op2) {
		createErrorLit(ltExpr, op1, op2, op1);
	}
	public void evaluate(LtExpr ltExpr, RangeErrorLit op1, RangeConstant op2) {
		createErrorLit(ltExpr, op1, op2, op1);
	}
	public void evaluate(LtExpr ltExpr, RangeErrorLit op1, RangeLit op2) {
		createErrorLit(ltExpr, op1, op2, op1);
	}
	
	
	//RangeBottomLit
	public void evaluate(LtExpr ltExpr, RangeBottomLit op1, RangeErrorLit op2) {
		flip(ltExpr, op1, op2);
	}
	public void evaluate(LtExpr ltExpr, RangeBottomLit op1, RangeBottomLit op2) {
		// Unknown ranges are judged by lt over both Ranges, with op1 as the kind for open answers.
		test(ltExpr, op1, op2, op1);
	}
	public void evaluate(LtExpr ltExpr, RangeBottomLit op1, RangeTopLit op2) {
		test(ltExpr, op1, op2, op1);
	}
	public void evaluate(LtExpr ltExpr, RangeBottomLit op1, RangePrimStoreLit op2) {
		test(ltExpr, op1, op2, op1);
	}
	public void evaluate(LtExpr ltExpr, RangeBottomLit op1, RangeConstant op2) {
		test(ltExpr, op1, op2.getRangeLit());
	}
	public void evaluate(LtExpr ltExpr, RangeBottomLit op1, RangeLit op2) {
		test(ltExpr, op1, op2);
	}


	//RangeTopLit
	public void evaluate(LtExpr ltExpr, RangeTopLit op1, RangeErrorLit op2) {
		flip(ltExpr, op1, op2);
	}
	public void evaluate(LtExpr ltExpr, RangeTopLit op1, RangeBottomLit op2) {
		flip(ltExpr, op1, op2);
	}
	public void evaluate(LtExpr ltExpr, RangeTopLit op1, RangeTopLit op2) {
		test(ltExpr, op1, op2, op1);
	}
	public void evaluate(LtExpr ltExpr, RangeTopLit op1, RangePrimStoreLit op2) {
		test(ltExpr, op1, op2, op1);
	}
	public void evaluate(LtExpr ltExpr, RangeTopLit op1, RangeConstant op2) {
		test(ltExpr, op1, op2.getRangeLit());
	}
	public void evaluate(LtExpr ltExpr, RangeTopLit op1, RangeLit op2) {
		test(ltExpr, op1, op2);
	}


	//RangePrimStoreLit
	public void evaluate(LtExpr ltExpr, RangePrimStoreLit op1, RangeErrorLit op2) {
		flip(ltExpr, op1, op2);
	}
	public void evaluate(LtExpr ltExpr, RangePrimStoreLit op1, RangeBottomLit op2) {
		flip(ltExpr, op1, op2);
	}
	public void evaluate(LtExpr ltExpr, RangePrimStoreLit op1, RangeTopLit op2) {
		flip(ltExpr, op1, op2);
	}
	public void evaluate(LtExpr ltExpr, RangePrimStoreLit op1, RangePrimStoreLit op2) {
		test(ltExpr, op1, op2);
	}
	public void evaluate(LtExpr ltExpr, RangePrimStoreLit op1, RangeConstant op2) {
		// The constant column goes through lt so the lower-bound shortcut is used.
		lt(ltExpr, op1, op2.getRangeLit());
	}
	public void evaluate(LtExpr ltExpr, RangePrimStoreLit op1, RangeLit op2) {
		lt(ltExpr, op1, op2);
	}


	//RangeConstant
	public void evaluate(LtExpr ltExpr, RangeConstant op1, RangeErrorLit op2) {
		flip(ltExpr, op1, op2);
	}
	public void evaluate(LtExpr ltExpr, RangeConstant op1, RangeBottomLit op2) {
		flip(ltExpr, op1, op2);
	}
	public void evaluate(LtExpr ltExpr, RangeConstant op1, RangeTopLit op2) {
		flip(ltExpr, op1, op2);
	}
	public void evaluate(LtExpr ltExpr, RangeConstant op1, RangePrimStoreLit op2) {
		flip(ltExpr, op1, op2);
	}
	public void evaluate(LtExpr ltExpr, RangeConstant op1, RangeConstant op2) {
		test(ltExpr, op1.getRangeLit(), op2.getRangeLit());
	}
	public void evaluate(LtExpr ltExpr, RangeConstant op1, RangeLit op2) {
		test(ltExpr, op1.getRangeLit(), op2);
	}


	//RangeLit
	public void evaluate(LtExpr ltExpr, RangeLit op1, RangeErrorLit op2) {
		flip(ltExpr, op1, op2);
	}
	public void evaluate(LtExpr ltExpr, RangeLit op1, RangeBottomLit op2) {
		flip(ltExpr, op1, op2);
	}
	public void evaluate(LtExpr ltExpr, RangeLit op1, RangeTopLit op2) {
		flip(ltExpr, op1, op2);
	}
	public void evaluate(LtExpr ltExpr, RangeLit op1, RangePrimStoreLit op2) {
		flip(ltExpr, op1, op2);
	}
	public void evaluate(LtExpr ltExpr, RangeLit op1, RangeConstant op2) {
		test(ltExpr, op1, op2.getRangeLit());
	}
	public void evaluate(LtExpr ltExpr, RangeLit op1, RangeLit op2) {
		test(ltExpr, op1, op2);
	}


	//NeExpr
	
    //IntSetLit
    public Boolean basicTest(NeExpr neExpr, IntSetLit op1, IntSetLit op2) {
    	// Negation of the IntSetLit equality test.
    	return new Boolean(op1.getIntValue() != op2.getIntValue());
    }

	//IntSet    
	public Integer basicTest(NeExpr neExpr, IntSet op1, IntSetLit op2) {
		// Equality check with TRUE and FALSE swapped: with members A and B, literal C gives TRUE
		// and literal A stays open; a set of only A with literal A gives FALSE.
		if (!op2.isValueOf(op1)) {
			return RelationalExprEvaluator.TRUE;
		} else if (op1.getIntSetLits().size() == 1) {
			return RelationalExprEvaluator.FALSE;
		} else {
			return RelationalExprEvaluator.FALSE_OR_TRUE;
		}
    }

    public Integer basicTest(NeExpr neExpr, IntSet op1, IntSet op2) {
		// Equal one-member sets are never different; a null from TypeRetain gives TRUE; other
		// overlaps stay open.
		if (TypeEquals.equals(op1, op2) && op1.getIntSetLits().size() == 1) {
			//if op1 and op2 are equal and they are a single value, then they MUST share the same value
			return RelationalExprEvaluator.FALSE;
		} else if (TypeRetain.retain(op1, op2) == null) {
			//if op1 and op2 have no value in common, then they are always different
			return RelationalExprEvaluator.TRUE;
		} else {
			return RelationalExprEvaluator.FALSE_OR_TRUE;
		}
    }
    
    //RangeLit
    public Boolean basicTest(NeExpr neExpr, RangeLit op1, RangeLit op2) {
    	return new Boolean(op1.getIntValue() != op2.getIntValue());
    }

	//Range    
	public Integer basicTest(NeExpr neExpr, Range op1, RangeLit op2) {
		// Range 0..5 against 7 gives TRUE and against 3 stays open; Range 3..3 against 3 gives
		// FALSE.
		if (op2.getIntValue() >= op1.getFromVal().getValue() &&
			op2.getIntValue() <= op1.getToVal().getValue()) {
			//if op2 occurs within a range that has multiple values, then the two can be equal or not
			if (op1.getFromVal().getValue() == op1.getToVal().getValue() &&
				op1.getFromVal().getValue() == op2.getIntValue()) {
				//if op1 and op2 are equal and they are a single Value, then they MUST share the same value
				return RelationalExprEvaluator.FALSE;
			}
			
			return RelationalExprEvaluator.FALSE_OR_TRUE;
		} else {
			//if op2 does not occur with the range of op1, then the two MUST be different
			return RelationalExprEvaluator.TRUE;
		}
	}

	public Integer basicTest(NeExpr neExpr, Range op1, Range op2) {
		// Equal single-value ranges give FALSE, a null from TypeRetain gives TRUE, other overlaps
		// stay open.
		if (op1.getFromVal().getValue() == op1.getToVal().getValue() &&
			op1.getFromVal().getValue() == op2.getFromVal().getValue() &&
			op1.getToVal().getValue() == op2.getToVal().getValue()) {
			//if op1 and op2 are both equal and they are single Values, then the two MUST share the same value
			return RelationalExprEvaluator.FALSE;
		} else if (TypeRetain.retain(op1, op2) == null) {
			//if op1 and op2 are disjoint, then there is no way that the two can share a value
			return RelationalExprEvaluator.TRUE;
		} else {
			return RelationalExprEvaluator.FALSE_OR_TRUE;
		}
	}
    
    //RefLit
    public Integer basicTest(NeExpr neExpr, Ref op1, RefLit op2) {
		// A literal that is not a value of op1's Ref is surely different; otherwise the answer
		// stays open and is never FALSE.
		if (!op2.isValueOf(op1)) {
			return RelationalExprEvaluator.TRUE;
		} else {
			return RelationalExprEvaluator.FALSE_OR_TRUE;
		}
    }

	protected void ne(NeExpr neExpr, VCPrimLitInterface op1, VCPrimLitInterface op2) {
		// Records the negated equals of the two known literals.
		createBoolLit(neExpr, op1, op2, !op1.equals(op2));
	}
	
	//BoolErrorLit
	public void evaluate(NeExpr neExpr, BoolErrorLit op1, BoolErrorLit op2) {
		// The NeExpr rows repeat the EqExpr rows with ne in place of eq, except the reference rows
		// noted below.
		createErrorLit(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, BoolErrorLit op1, BoolBottomLit op2) {
		createErrorLit(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, BoolErrorLit op1, BoolTopLit op2) {
		createErrorLit(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, BoolErrorLit op1, BoolPrimStoreLit op2) {
		createErrorLit(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, BoolErrorLit op1, BoolConstant op2) {
		createErrorLit(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, BoolErrorLit op1, BoolLit op2) {
		createErrorLit(neExpr, op1, op2, op1);
	}
	
	
	//BoolBottomLit
	public void evaluate(NeExpr neExpr, BoolBottomLit op1, BoolErrorLit op2) {
		createErrorLit(neExpr, op1, op2, op2);
	}
	public void evaluate(NeExpr neExpr, BoolBottomLit op1, BoolBottomLit op2) {
		createBottomLit(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, BoolBottomLit op1, BoolTopLit op2) {
		createBottomLit(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, BoolBottomLit op1, BoolPrimStoreLit op2) {
		flip(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, BoolBottomLit op1, BoolConstant op2) {
		createBottomLit(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, BoolBottomLit op1, BoolLit op2) {
		createBottomLit(neExpr, op1, op2, op1);
	}


	//BoolTopLit
	public void evaluate(NeExpr neExpr, BoolTopLit op1, BoolErrorLit op2) {
		createErrorLit(neExpr, op1, op2, op2);
	}
	public void evaluate(NeExpr neExpr, BoolTopLit op1, BoolBottomLit op2) {
		createBottomLit(neExpr, op1, op2, op2);
	}
	public void evaluate(NeExpr neExpr, BoolTopLit op1, BoolTopLit op2) {
		createTopLit(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, BoolTopLit op1, BoolPrimStoreLit op2) {
		flip(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, BoolTopLit op1, BoolConstant op2) {
		createTopLit(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, BoolTopLit op1, BoolLit op2) {
		createTopLit(neExpr, op1, op2, op1);
	}


	//BoolPrimStoreLit
	public void evaluate(NeExpr neExpr, BoolPrimStoreLit op1, BoolErrorLit op2) {
		basicExpand(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, BoolPrimStoreLit op1, BoolBottomLit op2) {
		basicExpand(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, BoolPrimStoreLit op1, BoolTopLit op2) {
		basicExpand(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, BoolPrimStoreLit op1, BoolPrimStoreLit op2) {
		basicExpand(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, BoolPrimStoreLit op1, BoolConstant op2) {
		// The constant is unwrapped, so both branches of the stored boolean are recorded with
		// their test nodes.
		basicEvaluate(neExpr, op1, op2.getBoolLit());
	}
	public void evaluate(NeExpr neExpr, BoolPrimStoreLit op1, BoolLit op2) {
		basicEvaluate(neExpr, op1, op2);
	}


	//BoolConstant
	public void evaluate(NeExpr neExpr, BoolConstant op1, BoolErrorLit op2) {
		createErrorLit(neExpr, op1, op2, op2);
	}
	public void evaluate(NeExpr neExpr, BoolConstant op1, BoolBottomLit op2) {
		createBottomLit(neExpr, op1, op2, op2);
	}
	public void evaluate(NeExpr neExpr, BoolConstant op1, BoolTopLit op2) {
		createTopLit(neExpr, op1, op2, op2);
	}
	public void evaluate(NeExpr neExpr, BoolConstant op1, BoolPrimStoreLit op2) {
		flip(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, BoolConstant op1, BoolConstant op2) {
		ne(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, BoolConstant op1, BoolLit op2) {
		ne(neExpr, op1, op2);
	}


	//BoolLit
	public void evaluate(NeExpr neExpr, BoolLit op1, BoolErrorLit op2) {
		createErrorLit(neExpr, op1, op2, op2);
	}
	public void evaluate(NeExpr neExpr, BoolLit op1, BoolBottomLit op2) {
		createBottomLit(neExpr, op1, op2, op2);
	}
	public void evaluate(NeExpr neExpr, BoolLit op1, BoolTopLit op2) {
		createTopLit(neExpr, op1, op2, op2);
	}
	public void evaluate(NeExpr neExpr, BoolLit op1, BoolPrimStoreLit op2) {
		flip(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, BoolLit op1, BoolConstant op2) {
		ne(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, BoolLit op1, BoolLit op2) {
		ne(neExpr, op1, op2);
	}


	//EnumErrorLit
	public void evaluate(NeExpr neExpr, EnumErrorLit op1, EnumErrorLit op2) {
		createErrorLit(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, EnumErrorLit op1, EnumBottomLit op2) {
		createErrorLit(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, EnumErrorLit op1, EnumTopLit op2) {
		createErrorLit(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, EnumErrorLit op1, EnumPrimStoreLit op2) {
		createErrorLit(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, EnumErrorLit op1, EnumConstant op2) {
		createErrorLit(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, EnumErrorLit op1, EnumLit op2) {
		createErrorLit(neExpr, op1, op2, op1);
	}
	
	
	//EnumBottomLit
	public void evaluate(NeExpr neExpr, EnumBottomLit op1, EnumErrorLit op2) {
		createErrorLit(neExpr, op1, op2, op2);
	}
	public void evaluate(NeExpr neExpr, EnumBottomLit op1, EnumBottomLit op2) {
		createBottomLit(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, EnumBottomLit op1, EnumTopLit op2) {
		createBottomLit(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, EnumBottomLit op1, EnumPrimStoreLit op2) {
		flip(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, EnumBottomLit op1, EnumConstant op2) {
		createBottomLit(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, EnumBottomLit op1, EnumLit op2) {
		createBottomLit(neExpr, op1, op2, op1);
	}


	//EnumTopLit
	public void evaluate(NeExpr neExpr, EnumTopLit op1, EnumErrorLit op2) {
		createErrorLit(neExpr, op1, op2, op2);
	}
	public void evaluate(NeExpr neExpr, EnumTopLit op1, EnumBottomLit op2) {
		createBottomLit(neExpr, op1, op2, op2);
	}
	public void evaluate(NeExpr neExpr, EnumTopLit op1, EnumTopLit op2) {
		createTopLit(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, EnumTopLit op1, EnumPrimStoreLit op2) {
		flip(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, EnumTopLit op1, EnumConstant op2) {
		createTopLit(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, EnumTopLit op1, EnumLit op2) {
		createTopLit(neExpr, op1, op2, op1);
	}


	//EnumPrimStoreLit
	public void evaluate(NeExpr neExpr, EnumPrimStoreLit op1, EnumErrorLit op2) {
		basicExpand(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, EnumPrimStoreLit op1, EnumBottomLit op2) {
		basicExpand(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, EnumPrimStoreLit op1, EnumTopLit op2) {
		basicExpand(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, EnumPrimStoreLit op1, EnumPrimStoreLit op2) {
		basicExpand(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, EnumPrimStoreLit op1, EnumConstant op2) {
		basicEvaluate(neExpr, op1, op2.getEnumLit());
	}
	public void evaluate(NeExpr neExpr, EnumPrimStoreLit op1, EnumLit op2) {
		// A stored enum against a literal records a true and a false branch, each guarded by its
		// own test node.
		basicEvaluate(neExpr, op1, op2);
	}


	//EnumConstant
	public void evaluate(NeExpr neExpr, EnumConstant op1, EnumErrorLit op2) {
		createErrorLit(neExpr, op1, op2, op2);
	}
	public void evaluate(NeExpr neExpr, EnumConstant op1, EnumBottomLit op2) {
		createBottomLit(neExpr, op1, op2, op2);
	}
	public void evaluate(NeExpr neExpr, EnumConstant op1, EnumTopLit op2) {
		createTopLit(neExpr, op1, op2, op2);
	}
	public void evaluate(NeExpr neExpr, EnumConstant op1, EnumPrimStoreLit op2) {
		flip(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, EnumConstant op1, EnumConstant op2) {
		ne(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, EnumConstant op1, EnumLit op2) {
		ne(neExpr, op1, op2);
	}


	//EnumLit
	public void evaluate(NeExpr neExpr, EnumLit op1, EnumErrorLit op2) {
		createErrorLit(neExpr, op1, op2, op2);
	}
	public void evaluate(NeExpr neExpr, EnumLit op1, EnumBottomLit op2) {
		createBottomLit(neExpr, op1, op2, op2);
	}
	public void evaluate(NeExpr neExpr, EnumLit op1, EnumTopLit op2) {
		createTopLit(neExpr, op1, op2, op2);
	}
	public void evaluate(NeExpr neExpr, EnumLit op1, EnumPrimStoreLit op2) {
		flip(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, EnumLit op1, EnumConstant op2) {
		ne(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, EnumLit op1, EnumLit op2) {
		ne(neExpr, op1, op2);
	}


	//IntSetErrorLit
	public void evaluate(NeExpr neExpr, IntSetErrorLit op1, IntSetErrorLit op2) {
		createErrorLit(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, IntSetErrorLit op1, IntSetBottomLit op2) {
		createErrorLit(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, IntSetErrorLit op1, IntSetTopLit op2) {
		createErrorLit(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, IntSetErrorLit op1, IntSetPrimStoreLit op2) {
		createErrorLit(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, IntSetErrorLit op1, IntSetLit op2) {
		createErrorLit(neExpr, op1, op2, op1);
	}
	
	
	//IntSetBottomLit
	public void evaluate(NeExpr neExpr, IntSetBottomLit op1, IntSetErrorLit op2) {
		flip(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, IntSetBottomLit op1, IntSetBottomLit op2) {
		// Open answers keep op1's bottom kind; sets sharing no member give BoolLit true.
		test(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, IntSetBottomLit op1, IntSetTopLit op2) {
		test(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, IntSetBottomLit op1, IntSetPrimStoreLit op2) {
		test(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, IntSetBottomLit op1, IntSetLit op2) {
		test(neExpr, op1, op2);
	}


	//IntSetTopLit
	public void evaluate(NeExpr neExpr, IntSetTopLit op1, IntSetErrorLit op2) {
		flip(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, IntSetTopLit op1, IntSetBottomLit op2) {
		flip(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, IntSetTopLit op1, IntSetTopLit op2) {
		test(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, IntSetTopLit op1, IntSetPrimStoreLit op2) {
		test(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, IntSetTopLit op1, IntSetLit op2) {
		test(neExpr, op1, op2);
	}


	//IntSetPrimStoreLit
	public void evaluate(NeExpr neExpr, IntSetPrimStoreLit op1, IntSetErrorLit op2) {
		flip(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, IntSetPrimStoreLit op1, IntSetBottomLit op2) {
		flip(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, IntSetPrimStoreLit op1, IntSetTopLit op2) {
		flip(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, IntSetPrimStoreLit op1, IntSetPrimStoreLit op2) {
		test(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, IntSetPrimStoreLit op1, IntSetLit op2) {
		test(neExpr, op1, op2);
	}


	//IntSetLit
	public void evaluate(NeExpr neExpr, IntSetLit op1, IntSetErrorLit op2) {
		flip(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, IntSetLit op1, IntSetBottomLit op2) {
		flip(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, IntSetLit op1, IntSetTopLit op2) {
		flip(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, IntSetLit op1, IntSetPrimStoreLit op2) {
		flip(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, IntSetLit op1, IntSetLit op2) {
		test(neExpr, op1, op2);
	}


	//RangeErrorLit
	public void evaluate(NeExpr neExpr, RangeErrorLit op1, RangeErrorLit op2) {
		createErrorLit(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, RangeErrorLit op1, RangeBottomLit op2) {
		createErrorLit(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, RangeErrorLit op1, RangeTopLit op2) {
		createErrorLit(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, RangeErrorLit op1, RangePrimStoreLit op2) {
		createErrorLit(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, RangeErrorLit op1, RangeConstant op2) {
		createErrorLit(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, RangeErrorLit op1, RangeLit op2) {
		createErrorLit(neExpr, op1, op2, op1);
	}
	
	
	//RangeBottomLit
	public void evaluate(NeExpr neExpr, RangeBottomLit op1, RangeErrorLit op2) {
		flip(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, RangeBottomLit op1, RangeBottomLit op2) {
		// Unknown ranges are judged by their bounds; disjoint Ranges give true.
		test(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, RangeBottomLit op1, RangeTopLit op2) {
		test(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, RangeBottomLit op1, RangePrimStoreLit op2) {
		test(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, RangeBottomLit op1, RangeConstant op2) {
		test(neExpr, op1, op2.getRangeLit());
	}
	public void evaluate(NeExpr neExpr, RangeBottomLit op1, RangeLit op2) {
		test(neExpr, op1, op2);
	}


	//RangeTopLit
	public void evaluate(NeExpr neExpr, RangeTopLit op1, RangeErrorLit op2) {
		flip(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, RangeTopLit op1, RangeBottomLit op2) {
		flip(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, RangeTopLit op1, RangeTopLit op2) {
		test(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, RangeTopLit op1, RangePrimStoreLit op2) {
		test(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, RangeTopLit op1, RangeConstant op2) {
		test(neExpr, op1, op2.getRangeLit());
	}
	public void evaluate(NeExpr neExpr, RangeTopLit op1, RangeLit op2) {
		test(neExpr, op1, op2);
	}


	//RangePrimStoreLit
	public void evaluate(NeExpr neExpr, RangePrimStoreLit op1, RangeErrorLit op2) {
		flip(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, RangePrimStoreLit op1, RangeBottomLit op2) {
		flip(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, RangePrimStoreLit op1, RangeTopLit op2) {
		flip(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, RangePrimStoreLit op1, RangePrimStoreLit op2) {
		test(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, RangePrimStoreLit op1, RangeConstant op2) {
		test(neExpr, op1, op2.getRangeLit());
	}
	public void evaluate(NeExpr neExpr, RangePrimStoreLit op1, RangeLit op2) {
		test(neExpr, op1, op2);
	}


	//RangeConstant
	public void evaluate(NeExpr neExpr, RangeConstant op1, RangeErrorLit op2) {
		flip(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, RangeConstant op1, RangeBottomLit op2) {
		flip(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, RangeConstant op1, RangeTopLit op2) {
		flip(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, RangeConstant op1, RangePrimStoreLit op2) {
		flip(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, RangeConstant op1, RangeConstant op2) {
		test(neExpr, op1.getRangeLit(), op2.getRangeLit());
	}
	public void evaluate(NeExpr neExpr, RangeConstant op1, RangeLit op2) {
		test(neExpr, op1.getRangeLit(), op2);
	}


	//RangeLit
	public void evaluate(NeExpr neExpr, RangeLit op1, RangeErrorLit op2) {
		flip(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, RangeLit op1, RangeBottomLit op2) {
		flip(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, RangeLit op1, RangeTopLit op2) {
		flip(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, RangeLit op1, RangePrimStoreLit op2) {
		flip(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, RangeLit op1, RangeConstant op2) {
		test(neExpr, op1, op2.getRangeLit());
	}
	public void evaluate(NeExpr neExpr, RangeLit op1, RangeLit op2) {
		test(neExpr, op1, op2);
	}


	//RefErrorLit
	public void evaluate(NeExpr neExpr, RefErrorLit op1, RefErrorLit op2) {
		createErrorLit(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, RefErrorLit op1, RefBottomLit op2) {
		createErrorLit(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, RefErrorLit op1, RefTopLit op2) {
		createErrorLit(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, RefErrorLit op1, RefPrimStoreLit op2) {
		createErrorLit(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, RefErrorLit op1, RefLit op2) {
		createErrorLit(neExpr, op1, op2, op1);
	}
	
	
	//RefBottomLit
	public void evaluate(NeExpr neExpr, RefBottomLit op1, RefErrorLit op2) {
		createErrorLit(neExpr, op1, op2, op2);
	}
	public void evaluate(NeExpr neExpr, RefBottomLit op1, RefBottomLit op2) {
		createBottomLit(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, RefBottomLit op1, RefTopLit op2) {
		createBottomLit(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, RefBottomLit op1, RefPrimStoreLit op2) {
		createBottomLit(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, RefBottomLit op1, RefLit op2) {
		// The RefLit goes through test; for inequality a literal that is not a value of the
		// unknown's Ref gives true.
		test(neExpr, op1, op2);
	}


	//RefTopLit
	public void evaluate(NeExpr neExpr, RefTopLit op1, RefErrorLit op2) {
		createErrorLit(neExpr, op1, op2, op2);
	}
	public void evaluate(NeExpr neExpr, RefTopLit op1, RefBottomLit op2) {
		createBottomLit(neExpr, op1, op2, op2);
	}
	public void evaluate(NeExpr neExpr, RefTopLit op1, RefTopLit op2) {
		createTopLit(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, RefTopLit op1, RefPrimStoreLit op2) {
		createTopLit(neExpr, op1, op2, op1);
	}
	public void evaluate(NeExpr neExpr, RefTopLit op1, RefLit op2) {
		test(neExpr, op1, op2);
	}


	//RefPrimStoreLit
	public void evaluate(NeExpr neExpr, RefPrimStoreLit op1, RefErrorLit op2) {
		createErrorLit(neExpr, op1, op2, op2);
	}
	public void evaluate(NeExpr neExpr, RefPrimStoreLit op1, RefBottomLit op2) {
		createBottomLit(neExpr, op1, op2, op2);
	}
	public void evaluate(NeExpr neExpr, RefPrimStoreLit op1, RefTopLit op2) {
		createTopLit(neExpr, op1, op2, op2);
	}
	public void evaluate(NeExpr neExpr, RefPrimStoreLit op1, RefPrimStoreLit op2) {
		basicExpand(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, RefPrimStoreLit op1, RefLit op2) {
		// Stored reference against a literal: the collect and inst part results are joined with
		// OR_EXPR instead of AND_EXPR.
		basicEvaluate(neExpr, op1, op2, OR_EXPR);
	}


	//RefLit
	public void evaluate(NeExpr neExpr, RefLit op1, RefErrorLit op2) {
		createErrorLit(neExpr, op1, op2, op2);
	}
	public void evaluate(NeExpr neExpr, RefLit op1, RefBottomLit op2) {
		// Here a RefLit facing bottom or top is flipped, whereas the equality table records the
		// bottom or top result directly.
		flip(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, RefLit op1, RefTopLit op2) {
		flip(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, RefLit op1, RefPrimStoreLit op2) {
		flip(neExpr, op1, op2);
	}
	public void evaluate(NeExpr neExpr, RefLit op1, RefLit op2) {
		// Two reference literals: true when equals reports them different.
		ne(neExpr, op1, op2);
	}

}
