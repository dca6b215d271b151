/*
 * Evaluates the boolean operators &&, || and ! over abstract operand literals and collects every
 * possible outcome rather than one value. Callers pass an expression and one or two operands to
 * the generic evaluate methods. These use reflection to pick the public evaluate overload matching
 * the exact runtime classes. Each overload either builds a result directly or delegates to the
 * and, or and not helpers and the shared basicEvaluate cases. Every result gets a sequence
 * fragment made from the operands' fragments followed by its own, and is stored in an error or
 * non-error list that keeps growing until reinit.
 */
package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.AndExpr;
import edu.ellavo.cis.bandera.bir.Bool;
import edu.ellavo.cis.bandera.bir.Expr;
import edu.ellavo.cis.bandera.bir.NotExpr;
import edu.ellavo.cis.bandera.bir.OrExpr;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Both result lists are shared by every evaluate call on an instance, including the nested calls
 * made while expanding store choices, so one outer call can add several results.
 */
public class LogicalExprEvaluator {
	
	public static final String AND = "&&";
	public static final String OR = "||";
	public static final String NOT = "!";
	
	/**
	 * The operand value that alone decides an &&: a false side makes the result false whatever the
	 * other side holds.
	 */
	public static final boolean AND_SHORT_CIRCUIT = false;
	/**
	 * For || a true side alone decides, making the result true.
	 */
	public static final boolean OR_SHORT_CIRCUIT = true;

	/**
	 * May be null, in which case warning prints to standard error instead.
	 */
	private SystemFragment systemFragment;
	
	/**
	 * Error literals added so far, each already carrying its combined sequence fragment.
	 */
	private List errorResults;
	/**
	 * Bool, unknown and other non-error results, kept apart from errors so callers can fetch
	 * either group.
	 */
	private List nonErrorResults;

	public LogicalExprEvaluator(SystemFragment systemFragment) {
		this.systemFragment = systemFragment;
		// Creates the result lists; without this the first add would hit null fields.
		reinit();
	}

	// Reinitialize to reuse for another evaluation
	public void reinit() {
		// Drops the results of earlier evaluations, which otherwise keep accumulating across
		// evaluate calls.
		errorResults = new Vector();
		nonErrorResults = new Vector();
	}

	// Goes to the right evaluate method depending on the type of op
	// arguments
	// 1 operand
	public void evaluate(Expr logicalExpr,
			BoolLitInterface op) {
		// Class.getMethod matches parameter types exactly, so the runtime classes must equal those
		// of a public overload below. A subclass or an unlisted operand class raises
		// NoSuchMethodException. Example: a NotExpr with a BoolTopLit lands on evaluate(NotExpr,
		// BoolTopLit).
		try {
			Class[] evaluateMethodFormalArgs = { logicalExpr.getClass(),
					op.getClass() };
			Method evaluateMethod = this.getClass().getMethod("evaluate",
					evaluateMethodFormalArgs);
			Object[] evaluateMethodActualArgs = { logicalExpr, op };
			evaluateMethod
					.invoke(this, evaluateMethodActualArgs);
		} catch (Exception e) {
			// Exceptions thrown inside the chosen overload also reach here, wrapped by reflection
			// in InvocationTargetException, and are rethrown with the class names for context.
			throw new RuntimeException("evaluate ("
					+ logicalExpr.getClass().getName() + ", "
					+ op.getClass().getName() + ")", e);
		}
	}

	// 2 operands
	public void evaluate(Expr logicalExpr,
			BoolLitInterface op1, BoolLitInterface op2) {
		// Same exact-class lookup with two operands: for example, an AndExpr with a BoolLit and a
		// BoolPrimStoreLit reaches evaluate(AndExpr, BoolLit, BoolPrimStoreLit). Store expansion
		// calls back through here for each choice.
		try {
			Class[] evaluateMethodFormalArgs = { logicalExpr.getClass(),
					op1.getClass(), op2.getClass() };
			Method evaluateMethod = this.getClass().getMethod("evaluate",
					evaluateMethodFormalArgs);
			Object[] evaluateMethodActualArgs = { logicalExpr, op1, op2 };
			evaluateMethod.invoke(this, evaluateMethodActualArgs);
		} catch (Exception e) {
			throw new RuntimeException("evaluate ("
					+ logicalExpr.getClass().getName() + ", "
					+ op1.getClass().getName() + ", "
					+ op2.getClass().getName() + ")", e);
		}
	}

	protected void addErrorResult(VCPrimLitInterface op,
			BoolErrorLit errorResult) {
		// Unary form: passes null as the second operand, so only op's fragment precedes the
		// result's.
		addErrorResult(op, null, errorResult);
	}

	protected void addErrorResult(VCPrimLitInterface op1,
			VCPrimLitInterface op2, BoolErrorLit errorResult) {
		SeqFragment seqFragment = new SeqFragment();
		// A warning is issued for every error result before its fragment is rebuilt.
		warning(errorResult.toString());
		// Fragments are added in the order op1, then op2 if present, then the result's own; the
		// combined fragment then replaces the result's.
		seqFragment.addSeqFragment(op1.getSeqFragment());
		if (op2 != null) {
			seqFragment.addSeqFragment(op2.getSeqFragment());
		}
		seqFragment.addSeqFragment(errorResult.getSeqFragment());
		errorResult.setSeqFragment(seqFragment);
		errorResults.add(errorResult);
	}

	public List getErrorResults() {
		// Returns a copy, so callers cannot change the stored list, though the literals inside are
		// shared.
		return new Vector(errorResults);
	}

	protected void addNonErrorResult(VCPrimLitInterface op,
			BoolLitInterface result) {
		addNonErrorResult(op, null, result);
	}

	protected void addNonErrorResult(VCPrimLitInterface op1,
			VCPrimLitInterface op2, BoolLitInterface result) {
		// Same fragment assembly as for errors, but without a warning.
		SeqFragment seqFragment = new SeqFragment();
		seqFragment.addSeqFragment(op1.getSeqFragment());
		if (op2 != null) {
			seqFragment.addSeqFragment(op2.getSeqFragment());
		}
		seqFragment.addSeqFragment(result.getSeqFragment());
		result.setSeqFragment(seqFragment);
		nonErrorResults.add(result);
	}

	public List getNonErrorResults() {
		// Copy of the list, as for errors.
		return new Vector(nonErrorResults);
	}

	/**
	 * Errors come first, then non-errors, each group in insertion order; a new list is built on
	 * every call.
	 */
	public List getResults() {
		List results = (List) new Vector();
		results.addAll(errorResults);
		results.addAll(nonErrorResults);
		return results;
	}

	protected void warning(String msg) {
		if (systemFragment == null) {
			System.err.println("WARNING: " + msg);
		} else {
			systemFragment.warning(msg);
		}
	}

	protected void basicEvaluate(Expr logicalExpr,
			boolean shortcircuit, BoolLit op1, BoolErrorLit op2) {
		// Left operand known, right an error. With && (shortcircuit false), false && error gives
		// BoolLit false and true && error gives a new error with op2's name and message. With ||
		// (true), true || error gives true and false || error gives the error.
		if (op1.getBooleanValue() == shortcircuit) {
			createBoolLit(logicalExpr, op1, op2, shortcircuit);
		} else {
			createErrorLit(logicalExpr, op1, op2, op2);
		}
	}

	protected void basicEvaluate(Expr logicalExpr,
			boolean shortcircuit, AbstractVCUnknownLit op1, BoolLit op2) {
		// An unknown on the left and a known value on the right: a right value equal to
		// shortcircuit settles the result. Example: top && false gives false, while top && true
		// gives a literal built by op1.
		if (op2.getBooleanValue() == shortcircuit) {
			createBoolLit(logicalExpr, op1, op2, shortcircuit);
		} else {
			createUnknownLit(logicalExpr, op1, op2, op1);
		}
	}

	protected void basicEvaluate(Expr logicalExpr,
			boolean shortcircuit, BoolLit op1, AbstractVCUnknownLit op2) {
		// Mirror of the previous case, with the unknown on the right supplying the prototype:
		// false && bottom gives false, true && bottom gives an unknown.
		if (op1.getBooleanValue() == shortcircuit) {
			createBoolLit(logicalExpr, op1, op2, shortcircuit);
		} else {
			createUnknownLit(logicalExpr, op1, op2, op2);
		}
	}

	protected void basicEvaluate(Expr logicalExpr,
			BoolPrimStoreLit op1, BoolLitInterface op2) {
		// Splits the store into its choose() values and sends each back through the reflective
		// evaluate paired with op2. The result count therefore follows the number of choices, and
		// an empty choice set adds nothing. No shortcircuit flag is needed, because each value
		// reaches its own overload.
		Iterator values = op1.choose().iterator();
		while (values.hasNext()) {
			evaluate(logicalExpr, (BoolLitInterface) values.next(),
					op2);
		}
	}

	protected void basicEvaluate(Expr logicalExpr,
			boolean shortcircuit, BoolLit op1, BoolPrimStoreLit op2) {
		// When op1 decides, the store is not expanded and exactly one result is added. Example: if
		// the store chooses BoolLits true and false, false || store yields a true and a false
		// result, while true || store yields one true.
		if (op1.getBooleanValue() == shortcircuit) {
			createBoolLit(logicalExpr, op1, op2, shortcircuit);
		} else {
			Iterator values = op2.choose().iterator();
			while (values.hasNext()) {
				evaluate(logicalExpr, op1, (BoolLitInterface) values
						.next());
			}
		}
	}

	protected void createBoolLit(Expr logicalExpr,
			VCPrimLitInterface op, boolean value) {
		// Unary form: op is the only fragment that precedes the result's.
		createBoolLit(logicalExpr, op, null, value);
	}

	protected void createBoolLit(Expr logicalExpr,
			VCPrimLitInterface op1, VCPrimLitInterface op2, boolean value) {
		// A fresh BoolLit is built, so setting its fragment leaves the operands untouched.
		BoolLit result = new BoolLit(value);
		addNonErrorResult(op1, op2, result);
	}

	protected void createErrorLit(Expr logicalExpr,
			BoolErrorLit prototype) {
		// The prototype is both the operand whose fragment leads and the source of the name and
		// message.
		createErrorLit(logicalExpr, prototype, null, prototype);
	}

	protected void createErrorLit(Expr logicalExpr,
			VCPrimLitInterface op, String name, String message) {
		createErrorLit(logicalExpr, op, null, name, message);
	}

	protected void createErrorLit(Expr logicalExpr,
			VCPrimLitInterface op1, VCPrimLitInterface op2,
			BoolErrorLit prototype) {
		// Only the name and message are copied into a new error literal. The prototype's fragment
		// enters only as an operand fragment when it is also op1 or op2.
		createErrorLit(logicalExpr, op1, op2, prototype.getName(),
				prototype.getMessage());
	}

	protected void createErrorLit(Expr logicalExpr,
			VCPrimLitInterface op1, VCPrimLitInterface op2, String name,
			String message) {
		BoolErrorLit result = new BoolErrorLit(name, message);
		addErrorResult(op1, op2, result);
	}

	protected void createUnknownLit(Expr logicalExpr,
			AbstractVCUnknownLit prototype) {
		createUnknownLit(logicalExpr, prototype, null, prototype);
	}

	protected void createUnknownLit(Expr logicalExpr,
			VCPrimLitInterface op1, VCPrimLitInterface op2,
			AbstractVCUnknownLit prototype) {
		// The literal is created by the prototype for the expression's type. That type must be a
		// Bool, or the cast throws ClassCastException.
		BoolLitInterface result = (BoolLitInterface) prototype
				.createLitInterface((Bool) logicalExpr.getType());
		addNonErrorResult(op1, op2, result);
	}

	// AndExpr

	protected void and(AndExpr andExpr, BoolLit op1,
			BoolErrorLit op2) {
		// && with a known left and an error right, decided by false as the short-circuit value.
		basicEvaluate(andExpr, AND_SHORT_CIRCUIT, op1, op2);
	}

	protected void and(AndExpr andExpr,
			AbstractVCUnknownLit op1, BoolLit op2) {
		basicEvaluate(andExpr, AND_SHORT_CIRCUIT, op1, op2);
	}

	protected void and(AndExpr andExpr, BoolLit op1,
			AbstractVCUnknownLit op2) {
		basicEvaluate(andExpr, AND_SHORT_CIRCUIT, op1, op2);
	}

	protected void and(AndExpr andExpr,
			BoolPrimStoreLit op1, BoolLitInterface op2) {
		// A store on the left is expanded before any short circuit applies.
		basicEvaluate(andExpr, op1, op2);
	}

	protected void and(AndExpr andExpr, BoolLit op1,
			BoolPrimStoreLit op2) {
		basicEvaluate(andExpr, AND_SHORT_CIRCUIT, op1, op2);
	}

	protected void and(AndExpr andExpr, BoolLit op1,
			BoolLit op2) {
		// Both sides known: plain Java &&, so true && false gives false.
		createBoolLit(andExpr, op1, op2, op1.getBooleanValue()
				&& op2.getBooleanValue());
	}

	public void evaluate(AndExpr andExpr,
			BoolErrorLit op1, BoolErrorLit op2) {
		// A left error always wins: the result copies op1's name and message whatever op2 is, even
		// a false BoolLit that would otherwise decide the &&.
		createErrorLit(andExpr, op1, op2, op1);
	}

	public void evaluate(AndExpr andExpr,
			BoolErrorLit op1, BoolBottomLit op2) {
		createErrorLit(andExpr, op1, op2, op1);
	}

	public void evaluate(AndExpr andExpr,
			BoolErrorLit op1, BoolTopLit op2) {
		createErrorLit(andExpr, op1, op2, op1);
	}

	public void evaluate(AndExpr andExpr,
			BoolErrorLit op1, BoolPrimStoreLit op2) {
		createErrorLit(andExpr, op1, op2, op1);
	}

	public void evaluate(AndExpr andExpr,
			BoolErrorLit op1, BoolConstant op2) {
		createErrorLit(andExpr, op1, op2, op1);
	}

	public void evaluate(AndExpr andExpr,
			BoolErrorLit op1, BoolLit op2) {
		createErrorLit(andExpr, op1, op2, op1);
	}

	public void evaluate(AndExpr andExpr,
			BoolBottomLit op1, BoolErrorLit op2) {
		// Bottom on the left with an error on the right gives a copy of the right error.
		createErrorLit(andExpr, op1, op2, op2);
	}

	public void evaluate(AndExpr andExpr,
			BoolBottomLit op1, BoolBottomLit op2) {
		// When bottom or top meets bottom, top or a store, the result is unknown. It is built from
		// bottom if either side is bottom, else from top, and the store's choices are not
		// expanded.
		createUnknownLit(andExpr, op1, op2, op1);
	}

	public void evaluate(AndExpr andExpr,
			BoolBottomLit op1, BoolTopLit op2) {
		createUnknownLit(andExpr, op1, op2, op1);
	}

	public void evaluate(AndExpr andExpr,
			BoolBottomLit op1, BoolPrimStoreLit op2) {
		createUnknownLit(andExpr, op1, op2, op1);
	}

	public void evaluate(AndExpr andExpr,
			BoolBottomLit op1, BoolConstant op2) {
		// The constant is unwrapped to its BoolLit and handled by the unknown-versus-known helper:
		// bottom && false gives false, and bottom && true gives an unknown built from bottom.
		and(andExpr, op1, op2.getBoolLit());
	}

	public void evaluate(AndExpr andExpr,
			BoolBottomLit op1, BoolLit op2) {
		and(andExpr, op1, op2);
	}

	public void evaluate(AndExpr andExpr,
			BoolTopLit op1, BoolErrorLit op2) {
		// Top with an error on the right also yields a copy of that error.
		createErrorLit(andExpr, op1, op2, op2);
	}

	public void evaluate(AndExpr andExpr,
			BoolTopLit op1, BoolBottomLit op2) {
		createUnknownLit(andExpr, op1, op2, op2);
	}

	public void evaluate(AndExpr andExpr,
			BoolTopLit op1, BoolTopLit op2) {
		createUnknownLit(andExpr, op1, op2, op1);
	}

	public void evaluate(AndExpr andExpr,
			BoolTopLit op1, BoolPrimStoreLit op2) {
		createUnknownLit(andExpr, op1, op2, op1);
	}

	public void evaluate(AndExpr andExpr,
			BoolTopLit op1, BoolConstant op2) {
		and(andExpr, op1, op2.getBoolLit());
	}

	public void evaluate(AndExpr andExpr,
			BoolTopLit op1, BoolLit op2) {
		and(andExpr, op1, op2);
	}

	public void evaluate(AndExpr andExpr,
			BoolPrimStoreLit op1, BoolErrorLit op2) {
		createErrorLit(andExpr, op1, op2, op2);
	}

	public void evaluate(AndExpr andExpr,
			BoolPrimStoreLit op1, BoolBottomLit op2) {
		createUnknownLit(andExpr, op1, op2, op2);
	}

	public void evaluate(AndExpr andExpr,
			BoolPrimStoreLit op1, BoolTopLit op2) {
		createUnknownLit(andExpr, op1, op2, op2);
	}

	public void evaluate(AndExpr andExpr,
			BoolPrimStoreLit op1, BoolPrimStoreLit op2) {
		// A store meeting a store, constant or BoolLit expands op1's choices first, each
		// re-dispatched with op2 unchanged.
		and(andExpr, op1, op2);
	}

	public void evaluate(AndExpr andExpr,
			BoolPrimStoreLit op1, BoolConstant op2) {
		and(andExpr, op1, op2);
	}

	public void evaluate(AndExpr andExpr,
			BoolPrimStoreLit op1, BoolLit op2) {
		and(andExpr, op1, op2);
	}

	public void evaluate(AndExpr andExpr,
			BoolConstant op1, BoolErrorLit op2) {
		// A constant on the left is unwrapped and then treated exactly like a BoolLit left
		// operand.
		and(andExpr, op1.getBoolLit(), op2);
	}

	public void evaluate(AndExpr andExpr,
			BoolConstant op1, BoolBottomLit op2) {
		and(andExpr, op1.getBoolLit(), op2);
	}

	public void evaluate(AndExpr andExpr,
			BoolConstant op1, BoolTopLit op2) {
		and(andExpr, op1.getBoolLit(), op2);
	}

	public void evaluate(AndExpr andExpr,
			BoolConstant op1, BoolPrimStoreLit op2) {
		and(andExpr, op1.getBoolLit(), op2);
	}

	public void evaluate(AndExpr andExpr,
			BoolConstant op1, BoolConstant op2) {
		and(andExpr, op1.getBoolLit(), op2.getBoolLit());
	}

	public void evaluate(AndExpr andExpr,
			BoolConstant op1, BoolLit op2) {
		and(andExpr, op1.getBoolLit(), op2);
	}

	public void evaluate(AndExpr andExpr,
			BoolLit op1, BoolErrorLit op2) {
		// Known left operand: the and helpers apply the short circuit, so a false left side
		// settles the result before an error, unknown or store on the right is looked at.
		and(andExpr, op1, op2);
	}

	public void evaluate(AndExpr andExpr,
			BoolLit op1, BoolBottomLit op2) {
		and(andExpr, op1, op2);
	}

	public void evaluate(AndExpr andExpr,
			BoolLit op1, BoolTopLit op2) {
		and(andExpr, op1, op2);
	}

	public void evaluate(AndExpr andExpr,
			BoolLit op1, BoolPrimStoreLit op2) {
		and(andExpr, op1, op2);
	}

	public void evaluate(AndExpr andExpr,
			BoolLit op1, BoolConstant op2) {
		and(andExpr, op1, op2.getBoolLit());
	}

	public void evaluate(AndExpr andExpr,
			BoolLit op1, BoolLit op2) {
		and(andExpr, op1, op2);
	}

	// NotExpr

	protected void not(NotExpr notExpr, BoolLit op) {
		// Negation of a known value: true gives false.
		createBoolLit(notExpr, op, !op.getBooleanValue());
	}

	public void evaluate(NotExpr notExpr, BoolErrorLit op) {
		// An error stays an error, copied with its name and message.
		createErrorLit(notExpr, op);
	}

	public void evaluate(NotExpr notExpr,
			BoolBottomLit op) {
		// Bottom and top stay unknown, each rebuilt from itself as prototype.
		createUnknownLit(notExpr, op);
	}

	public void evaluate(NotExpr notExpr, BoolTopLit op) {
		createUnknownLit(notExpr, op);
	}

	public void evaluate(NotExpr notExpr,
			BoolPrimStoreLit op) {
		// One negated result per choice; each choice goes back through the reflective evaluate.
		Iterator values = op.choose().iterator();
		while (values.hasNext()) {
			evaluate(notExpr, (BoolLitInterface) values.next());
		}
	}

	public void evaluate(NotExpr notExpr, BoolConstant op) {
		// The constant is unwrapped and negated like a BoolLit.
		not(notExpr, op.getBoolLit());
	}

	public void evaluate(NotExpr notExpr, BoolLit op) {
		not(notExpr, op);
	}

	// OrExpr

	protected void or(OrExpr orExpr, BoolLit op1, BoolErrorLit op2) {
		// These helpers take the same shapes as the and helpers, with true as the deciding value:
		// true || error gives true, false || error gives the error.
		basicEvaluate(orExpr, OR_SHORT_CIRCUIT, op1, op2);
	}

	protected void or(OrExpr orExpr,
			AbstractVCUnknownLit op1, BoolLit op2) {
		basicEvaluate(orExpr, OR_SHORT_CIRCUIT, op1, op2);
	}

	protected void or(OrExpr orExpr, BoolLit op1,
			AbstractVCUnknownLit op2) {
		basicEvaluate(orExpr, OR_SHORT_CIRCUIT, op1, op2);
	}

	protected void or(OrExpr orExpr,
			BoolPrimStoreLit op1, BoolLitInterface op2) {
		basicEvaluate(orExpr, op1, op2);
	}

	protected void or(OrExpr orExpr, BoolLit op1,
			BoolPrimStoreLit op2) {
		basicEvaluate(orExpr, OR_SHORT_CIRCUIT, op1, op2);
	}

	protected void or(OrExpr orExpr, BoolLit op1,
			BoolLit op2) {
		// Both sides known: plain Java ||, so false || true gives true.
		createBoolLit(orExpr, op1, op2, op1.getBooleanValue()
				|| op2.getBooleanValue());
	}

	public void evaluate(OrExpr orExpr,
			BoolErrorLit op1, BoolErrorLit op2) {
		// As with &&, an error on the left always wins, even over a true right side.
		createErrorLit(orExpr, op1, op2, op1);
	}

	public void evaluate(OrExpr orExpr,
			BoolErrorLit op1, BoolBottomLit op2) {
		createErrorLit(orExpr, op1, op2, op1);
	}

	public void evaluate(OrExpr orExpr,
			BoolErrorLit op1, BoolTopLit op2) {
		createErrorLit(orExpr, op1, op2, op1);
	}

	public void evaluate(OrExpr orExpr,
			BoolErrorLit op1, BoolPrimStoreLit op2) {
		createErrorLit(orExpr, op1, op2, op1);
	}

	public void evaluate(OrExpr orExpr,
			BoolErrorLit op1, BoolConstant op2) {
		createErrorLit(orExpr, op1, op2, op1);
	}

	public void evaluate(OrExpr orExpr,
			BoolErrorLit op1, BoolLit op2) {
		createErrorLit(orExpr, op1, op2, op1);
	}

	public void evaluate(OrExpr orExpr,
			BoolBottomLit op1, BoolErrorLit op2) {
		// Bottom or top on the left with an error on the right yields a copy of op2.
		createErrorLit(orExpr, op1, op2, op2);
	}

	public void evaluate(OrExpr orExpr,
			BoolBottomLit op1, BoolBottomLit op2) {
		// Unknown results use the same prototype choice as for &&: bottom if either side is
		// bottom, else top.
		createUnknownLit(orExpr, op1, op2, op1);
	}

	public void evaluate(OrExpr orExpr,
			BoolBottomLit op1, BoolTopLit op2) {
		createUnknownLit(orExpr, op1, op2, op1);
	}

	public void evaluate(OrExpr orExpr,
			BoolBottomLit op1, BoolPrimStoreLit op2) {
		createUnknownLit(orExpr, op1, op2, op1);
	}

	public void evaluate(OrExpr orExpr,
			BoolBottomLit op1, BoolConstant op2) {
		// bottom || true gives true, while bottom || false gives an unknown built from bottom.
		or(orExpr, op1, op2.getBoolLit());
	}

	public void evaluate(OrExpr orExpr,
			BoolBottomLit op1, BoolLit op2) {
		or(orExpr, op1, op2);
	}

	public void evaluate(OrExpr orExpr,
			BoolTopLit op1, BoolErrorLit op2) {
		createErrorLit(orExpr, op1, op2, op2);
	}

	public void evaluate(OrExpr orExpr,
			BoolTopLit op1, BoolBottomLit op2) {
		createUnknownLit(orExpr, op1, op2, op2);
	}

	public void evaluate(OrExpr orExpr,
			BoolTopLit op1, BoolTopLit op2) {
		createUnknownLit(orExpr, op1, op2, op1);
	}

	public void evaluate(OrExpr orExpr,
			BoolTopLit op1, BoolPrimStoreLit op2) {
		createUnknownLit(orExpr, op1, op2, op1);
	}

	public void evaluate(OrExpr orExpr,
			BoolTopLit op1, BoolConstant op2) {
		or(orExpr, op1, op2.getBoolLit());
	}

	public void evaluate(OrExpr orExpr,
			BoolTopLit op1, BoolLit op2) {
		or(orExpr, op1, op2);
	}

	public void evaluate(OrExpr orExpr,
			BoolPrimStoreLit op1, BoolErrorLit op2) {
		createErrorLit(orExpr, op1, op2, op2);
	}

	public void evaluate(OrExpr orExpr,
			BoolPrimStoreLit op1, BoolBottomLit op2) {
		createUnknownLit(orExpr, op1, op2, op2);
	}

	public void evaluate(OrExpr orExpr,
			BoolPrimStoreLit op1, BoolTopLit op2) {
		createUnknownLit(orExpr, op1, op2, op2);
	}

	public void evaluate(OrExpr orExpr,
			BoolPrimStoreLit op1, BoolPrimStoreLit op2) {
		// op1's choices are expanded and each is paired with op2 as given.
		or(orExpr, op1, op2);
	}

	public void evaluate(OrExpr orExpr,
			BoolPrimStoreLit op1, BoolConstant op2) {
		or(orExpr, op1, op2);
	}

	public void evaluate(OrExpr orExpr,
			BoolPrimStoreLit op1, BoolLit op2) {
		or(orExpr, op1, op2);
	}

	public void evaluate(OrExpr orExpr,
			BoolConstant op1, BoolErrorLit op2) {
		// A left constant is unwrapped and then follows the BoolLit rows below.
		or(orExpr, op1.getBoolLit(), op2);
	}

	public void evaluate(OrExpr orExpr,
			BoolConstant op1, BoolBottomLit op2) {
		or(orExpr, op1.getBoolLit(), op2);
	}

	public void evaluate(OrExpr orExpr,
			BoolConstant op1, BoolTopLit op2) {
		or(orExpr, op1.getBoolLit(), op2);
	}

	public void evaluate(OrExpr orExpr,
			BoolConstant op1, BoolPrimStoreLit op2) {
		or(orExpr, op1.getBoolLit(), op2);
	}

	public void evaluate(OrExpr orExpr,
			BoolConstant op1, BoolConstant op2) {
		or(orExpr, op1.getBoolLit(), op2.getBoolLit());
	}

	public void evaluate(OrExpr orExpr,
			BoolConstant op1, BoolLit op2) {
		or(orExpr, op1.getBoolLit(), op2);
	}

	public void evaluate(OrExpr orExpr,
			BoolLit op1, BoolErrorLit op2) {
		// A true left side decides || before the right side is examined; a false one defers to the
		// right operand.
		or(orExpr, op1, op2);
	}

	public void evaluate(OrExpr orExpr,
			BoolLit op1, BoolBottomLit op2) {
		or(orExpr, op1, op2);
	}

	public void evaluate(OrExpr orExpr,
			BoolLit op1, BoolTopLit op2) {
		or(orExpr, op1, op2);
	}

	public void evaluate(OrExpr orExpr,
			BoolLit op1, BoolPrimStoreLit op2) {
		or(orExpr, op1, op2);
	}

	public void evaluate(OrExpr orExpr,
			BoolLit op1, BoolConstant op2) {
		or(orExpr, op1, op2.getBoolLit());
	}

	public void evaluate(OrExpr orExpr,
			BoolLit op1, BoolLit op2) {
		or(orExpr, op1, op2);
	}

}
