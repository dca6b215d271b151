/*
 * Evaluates the five integer operators (+, -, *, /, %) over abstract range operands and collects
 * every possible outcome as a result literal, instead of returning one value. A call to the
 * three-argument evaluate uses reflection to find the public evaluate overload whose parameter
 * types are exactly the runtime classes of the expression and both operands. That overload then
 * does one of four things: computes a concrete RangeLit, builds an unknown literal from a
 * prototype operand, records an error literal, or expands a store operand into its possible values
 * and dispatches again. Each recorded result gets a sequence fragment made of both operands'
 * fragments followed by its own. Results pile up in two lists across calls, so results of separate
 * expressions mix unless reinit runs between them.
 */
package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.AddExpr;
import edu.ellavo.cis.bandera.bir.DivExpr;
import edu.ellavo.cis.bandera.bir.Expr;
import edu.ellavo.cis.bandera.bir.IntLit;
import edu.ellavo.cis.bandera.bir.MulExpr;
import edu.ellavo.cis.bandera.bir.Range;
import edu.ellavo.cis.bandera.bir.RemExpr;
import edu.ellavo.cis.bandera.bir.SubExpr;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Encapsulates the logic of evaluating Java arithmetic operations
 * using constant values.
 */
public class    ArithmeticExprEvaluator {
	
    /**
     * Operator symbols for the five operations that have typed evaluate overloads below.
     */
    public static final String DIV = "/";
    public static final String MUL = "*";
    public static final String ADD = "+";
    public static final String SUB = "-";
    public static final String REM = "%";
    
    // reference back to the system fragment, may be null
    private SystemFragment systemFragment;
    
    // the results of the calculation
    private List        errorResults;
    /**
     * Error results hold RangeErrorLit objects and non-error results hold RangeLitInterface
     * objects; both lists only grow as evaluation proceeds, and only reinit empties them.
     */
    private List        nonErrorResults;
    
    /** Creates a new instance of ArithmeticExprEvaluator */
    public ArithmeticExprEvaluator(SystemFragment systemFragment) {
        this.systemFragment = systemFragment;
        
        // Creates the two result lists, so the getters and evaluate work right after construction.
        reinit();
    }
     
    /**
     * Replaces both lists with empty ones, dropping every result gathered so far; since the
     * evaluate methods only append, this must run between expressions whose results should be kept
     * apart.
     */
    public void reinit() {
        errorResults        = new Vector();
        nonErrorResults     = new Vector();
    }
    
    /**
     * Entry point for one operator over two operands; it picks the typed overload at run time,
     * because the static types here are only Expr and RangeLitInterface. For example, an AddExpr
     * with a RangeLit and a RangeConstant reaches evaluate(AddExpr, RangeLit, RangeConstant),
     * which unwraps the constant and adds the two values.
     */
    public void evaluate(Expr arithmeticExpr, RangeLitInterface op1, RangeLitInterface op2) {
        Method          evaluateMethod;
        Class[]         evaluateMethodFormalArgs;
        Object[]        evaluateMethodActualArgs;
        
        try {
            // Class.getMethod matches parameter types exactly, so the runtime classes must equal
            // those of a declared public overload; a subclass of, say, RangeLit finds no method
            // and ends in the RuntimeException below.
            evaluateMethodFormalArgs
                = new Class[] { arithmeticExpr.getClass(), op1.getClass(), op2.getClass() };
            // getMethod sees only public methods, which is why the typed overloads are public;
            // protected helpers such as add and basicEvaluate can never be selected here.
            evaluateMethod
                = getClass().getMethod("evaluate", evaluateMethodFormalArgs);
            
            evaluateMethodActualArgs
                = new Object[] { arithmeticExpr, op1, op2 };
            // The chosen overload adds its results to the lists as a side effect; nothing is
            // returned.
            evaluateMethod.invoke(this, evaluateMethodActualArgs);
        }catch (Exception e) {
            // Lookup failures and any exception thrown inside the chosen overload (which
            // reflection wraps) are rethrown unchecked, with a message naming the expression and
            // operand classes that failed to combine.
            throw new RuntimeException("evaluate ("+arithmeticExpr.getClass().getName()+", "+op1.getClass().getName()+", "+op2.getClass().getName()+")", e);
        }
    }
    
    /**
     * Records an error result and reports it through warning. The error literal's sequence
     * fragment is rebuilt to hold op1's fragment, then op2's, then the fragment the error literal
     * carried before, in that order.
     */
    protected void addErrorResult(VCPrimLitInterface op1, VCPrimLitInterface op2, RangeErrorLit errorResult) {
        SeqFragment             seqFragment;
        
	seqFragment = new SeqFragment();
        
	// Every error result produces one warning, including errors merely passed on from an operand.
	warning(errorResult.toString());
        
	seqFragment.addSeqFragment(op1.getSeqFragment());
	seqFragment.addSeqFragment(op2.getSeqFragment());
        
	// The error's own fragment must be read here, before setSeqFragment replaces it on the next
	// line.
	seqFragment.addSeqFragment(errorResult.getSeqFragment());
	errorResult.setSeqFragment(seqFragment);
        
	errorResults.add(errorResult);
    }
    
    public List getErrorResults() {
        // Returns a copy, so callers cannot change the internal list, and later evaluations do not
        // alter a list already handed out.
        return new Vector(errorResults);
    }
    
    
    /**
     * Same fragment rule as addErrorResult (op1, then op2, then the result's own fragment), but
     * without a warning.
     */
    protected void addNonErrorResult(VCPrimLitInterface op1, VCPrimLitInterface op2, RangeLitInterface result) {
        SeqFragment     seqFragment;
        
        seqFragment = new SeqFragment();
        
	seqFragment.addSeqFragment(op1.getSeqFragment());
	seqFragment.addSeqFragment(op2.getSeqFragment());
	seqFragment.addSeqFragment(result.getSeqFragment());
	result.setSeqFragment(seqFragment);
        
	nonErrorResults.add(result);
    }
    
    public List getNonErrorResults() {
        // A copy, as in getErrorResults.
        return new Vector(nonErrorResults);
    }
    
    /**
     * Builds a new list with all error results first and then all non-error results, each group in
     * the order it was added.
     */
    public List getResults() {
        List            results;
        
        results = new Vector();
        
        results.addAll(errorResults);
        results.addAll(nonErrorResults);
        
        return results;
    }
    
    /**
     * Sends warnings to the system fragment when one was given; otherwise prints them to standard
     * error with a WARNING prefix.
     */
    protected void warning(String msg) {
        if( systemFragment == null ) {
            System.err.println("WARNING: "+msg);
        }else {
            systemFragment.warning(msg);
        }
    }
    
    /**
     * Evaluates the expression once for each value the store literal
     * can take.
     */
    protected void basicEvaluate(Expr arithmeticExpr, RangePrimStoreLit op1, RangeLitInterface op2) {
        Iterator    op1Values;
        
        // choose yields the values the store can hold; each is cast to RangeLitInterface and sent
        // back through the reflective evaluate, so an empty choice adds no results. When op2 is
        // also a store and the chosen values are RangeLits, each value lands in an overload that
        // expands op2 in turn, giving the cross product: values {1, 2} plus {3, 4} give four
        // results 4, 5, 5, 6.
        op1Values       = op1.choose().iterator();
        while(op1Values.hasNext()) {
            evaluate(arithmeticExpr, (RangeLitInterface) op1Values.next(), op2);
        }
    }

    /**
     * Mirror of the method above; it expands op2 while op1 stays fixed.
     */
    protected void basicEvaluate(Expr arithmeticExpr, RangeLitInterface op1, RangePrimStoreLit op2) {
        Iterator    op2Values;
        
        op2Values       = op2.choose().iterator();
        while(op2Values.hasNext()) {
            evaluate(arithmeticExpr, op1, (RangeLitInterface) op2Values.next());
        }
    }
    
    /**
     * Adds an error result.
     */
    protected void createErrorLit(Expr     arithmeticExpr,
                                  VCPrimLitInterface   op1,
                                  VCPrimLitInterface   op2,
                                  RangeErrorLit prototype
    ) {
        // Only the prototype's name and message are reused; the new error literal takes the range
        // type of the arithmetic expression, not the prototype's.
        createErrorLit(arithmeticExpr, op1, op2, prototype.getName(), prototype.getMessage());
    }
        
    protected void createErrorLit(Expr     arithmeticExpr,
                                  VCPrimLitInterface   op1,
                                  VCPrimLitInterface   op2,
                                  String name, String message
    ) {
        // The expression's type is cast to Range, so an expression whose type is not a Range fails
        // here with a ClassCastException.
        addErrorResult(op1, op2, new RangeErrorLit(name, (Range) arithmeticExpr.getType(), message));
    }

    /**
     * Add a range literal result
     */
    protected void createRangeLit(Expr arithmeticExpr, VCPrimLitInterface op1, VCPrimLitInterface op2, int value) {
        // The int value is wrapped in a RangeLit typed with the expression's Range; this method
        // does not compare the value with that range's bounds.
        addNonErrorResult(op1, op2, new RangeLit((Range) arithmeticExpr.getType(), value));
    }
        
    /**
     * Add an unknown result to the result set
     */
    protected void createUnknownLit(Expr arithmeticExpr,
                                    VCPrimLitInterface op1,
                                    VCPrimLitInterface op2,
                                    Range resultType,
                                    AbstractVCUnknownLit prototype
    ) {
        // The prototype decides the kind of unknown literal and resultType decides its range; the
        // created literal is cast to RangeLitInterface before being stored.
        addNonErrorResult(op1, op2, (RangeLitInterface) prototype.createLitInterface(resultType));
    }

    /**
     * Variant for when the result range should come from an expression; every shown caller passes
     * the arithmetic expression itself, as when an unknown is added to a nonzero constant.
     */
    protected void createUnknownLit(Expr arithmeticExpr,
                                    VCPrimLitInterface op1,
                                    VCPrimLitInterface op2,
                                    Expr resultType,
                                    AbstractVCUnknownLit prototype
    ) {
        // the unknown result takes the type of the given expression
        createUnknownLit(arithmeticExpr, op1, op2, (Range) resultType.getType(), prototype);
    }

    protected void createUnknownLit(Expr arithmeticExpr,
                                    VCPrimLitInterface op1,
                                    VCPrimLitInterface op2,
                                    AbstractVCUnknownLit prototype
    ) {
        // Variant that keeps the prototype's own range. The helpers use it for identities such as
        // x + 0 and x * 1, and the typed overloads use it for unknown-with-unknown and
        // unknown-with-store cases.
        createUnknownLit(arithmeticExpr, op1, op2, (Range) prototype.getType(), prototype);
    }

    /****************************************************************
     * Handy stuff
     ****************************************************************/
        
    /**
     * @return true if min value is the same as maxValue.
     */
    protected boolean singleValued(Range rangeType) {
        // Compares the two bounds' values: a range from 3 to 3 is single-valued, one from 0 to 5
        // is not. The division and remainder helpers use this to tell a divisor that can only be
        // zero from one that merely may be zero.
        if( rangeType.getFromVal().getValue() == rangeType.getToVal().getValue() ) {
            return true;
        }else {
            return false;
        }
    }

    /****************************************************************
     * ADD
     ****************************************************************/
        
    protected void add(AddExpr addExpr, AbstractVCUnknownLit op1, RangeLit op2) {
        // Adding zero leaves the unknown's own range; any other constant gives an unknown in the
        // range of the whole expression. For example, an unknown of range [0,9] plus 0 stays
        // [0,9], while plus 1 takes the AddExpr's range.
        if( op2.getIntValue() == 0 ) {
            createUnknownLit(addExpr, op1, op2, op1);
        }else {
            createUnknownLit(addExpr, op1, op2, addExpr, op1);
        }
    }
        
    /**
     * Mirror of the method above with the constant on the left, so 0 plus an unknown also keeps
     * the unknown's range.
     */
    protected void add(AddExpr addExpr, RangeLit op1, AbstractVCUnknownLit op2) {
        if( op1.getIntValue() == 0 ) {
            createUnknownLit(addExpr, op1, op2, op2);
        }else {
            createUnknownLit(addExpr, op1, op2, addExpr, op2);
        }
    }
        
    protected void add(AddExpr addExpr, RangeLit op1, RangeLit op2) {
        // Both values are known, so the result is exact: 3 + 4 gives a RangeLit of 7 in the
        // AddExpr's range.
        createRangeLit(addExpr, op1, op2, op1.getIntValue() + op2.getIntValue());
    }
        
    /**
     * An error operand always wins. When op1 is an error its name and message are copied;
     * otherwise an error in op2 is copied, so the left error takes precedence when both are
     * errors.
     */
    public void evaluate(AddExpr addExpr, RangeErrorLit op1, RangeErrorLit op2) {
        createErrorLit(addExpr, op1, op2, op1);
    }
        
    public void evaluate(AddExpr addExpr, RangeErrorLit op1, RangeBottomLit op2) {
        createErrorLit(addExpr, op1, op2, op1);
    }
        
    public void evaluate(AddExpr addExpr, RangeErrorLit op1, RangeTopLit op2) {
        createErrorLit(addExpr, op1, op2, op1);
    }
        
    public void evaluate(AddExpr addExpr, RangeErrorLit op1, RangePrimStoreLit op2) {
        createErrorLit(addExpr, op1, op2, op1);
    }
        
    public void evaluate(AddExpr addExpr, RangeErrorLit op1, RangeConstant op2) {
        createErrorLit(addExpr, op1, op2, op1);
    }
        
    public void evaluate(AddExpr addExpr, RangeErrorLit op1, RangeLit op2) {
        createErrorLit(addExpr, op1, op2, op1);
    }
        
    public void evaluate(AddExpr addExpr, RangeBottomLit op1, RangeErrorLit op2) {
        createErrorLit(addExpr, op1, op2, op2);
    }
        
    /**
     * Two unknowns, or an unknown with a store, give an unknown shaped like one operand, keeping
     * that operand's own range rather than the expression's, and the store is not expanded. Bottom
     * is the prototype whenever it appears, as the Top-with-Bottom overload below also shows.
     */
    public void evaluate(AddExpr addExpr, RangeBottomLit op1, RangeBottomLit op2) {
        createUnknownLit(addExpr, op1, op2, op1);
    }
        
    public void evaluate(AddExpr addExpr, RangeBottomLit op1, RangeTopLit op2) {
        createUnknownLit(addExpr, op1, op2, op1);
    }
        
    public void evaluate(AddExpr addExpr, RangeBottomLit op1, RangePrimStoreLit op2) {
        createUnknownLit(addExpr, op1, op2, op1);
    }
    
    public void evaluate(AddExpr addExpr, RangeBottomLit op1, RangeConstant op2) {
        // A constant is unwrapped with getRangeLit, so the helper and the recorded sequence
        // fragment see the RangeLit rather than the RangeConstant itself.
        add(addExpr, op1, op2.getRangeLit());
    }
    
    public void evaluate(AddExpr addExpr, RangeBottomLit op1, RangeLit op2) {
        add(addExpr, op1, op2);
    }
        
    public void evaluate(AddExpr addExpr, RangeTopLit op1, RangeErrorLit op2) {
        createErrorLit(addExpr, op1, op2, op2);
    }
        
    public void evaluate(AddExpr addExpr, RangeTopLit op1, RangeBottomLit op2) {
        // Bottom is op2 here and is still chosen as the prototype over Top.
        createUnknownLit(addExpr, op1, op2, op2);
    }
        
    public void evaluate(AddExpr addExpr, RangeTopLit op1, RangeTopLit op2) {
        createUnknownLit(addExpr, op1, op2, op1);
    }
        
    public void evaluate(AddExpr addExpr, RangeTopLit op1, RangePrimStoreLit op2) {
        // With an unknown and a store, the unknown operand is the prototype, whichever side it is
        // on.
        createUnknownLit(addExpr, op1, op2, op1);
    }
    
    public void evaluate(AddExpr addExpr, RangeTopLit op1, RangeConstant op2) {
        add(addExpr, op1, op2.getRangeLit());
    }
    
    public void evaluate(AddExpr addExpr, RangeTopLit op1, RangeLit op2) {
        add(addExpr, op1, op2);
    }
        
    public void evaluate(AddExpr addExpr, RangePrimStoreLit op1, RangeErrorLit op2) {
        createErrorLit(addExpr, op1, op2, op2);
    }
        
    public void evaluate(AddExpr addExpr, RangePrimStoreLit op1, RangeBottomLit op2) {
        createUnknownLit(addExpr, op1, op2, op2);
    }
        
    public void evaluate(AddExpr addExpr, RangePrimStoreLit op1, RangeTopLit op2) {
        createUnknownLit(addExpr, op1, op2, op2);
    }
        
    public void evaluate(AddExpr addExpr, RangePrimStoreLit op1, RangePrimStoreLit op2) {
        // Both operands are stores. The cast makes the call resolve to the overload that expands
        // op1; without it both basicEvaluate overloads would match equally well and the call would
        // not compile.
        basicEvaluate(addExpr, op1, (RangeLitInterface) op2);
    }
        
    public void evaluate(AddExpr addExpr, RangePrimStoreLit op1, RangeConstant op2) {
        // Expands the store and pairs each of its values with the fixed op2 through the reflective
        // evaluate.
        basicEvaluate(addExpr, op1, op2);
    }
        
    public void evaluate(AddExpr addExpr, RangePrimStoreLit op1, RangeLit op2) {
        basicEvaluate(addExpr, op1, op2);
    }
        
    public void evaluate(AddExpr addExpr, RangeConstant op1, RangeErrorLit op2) {
        createErrorLit(addExpr, op1, op2, op2);
    }
        
    public void evaluate(AddExpr addExpr, RangeConstant op1, RangeBottomLit op2) {
        add(addExpr, op1.getRangeLit(), op2);
    }
        
    public void evaluate(AddExpr addExpr, RangeConstant op1, RangeTopLit op2) {
        add(addExpr, op1.getRangeLit(), op2);
    }
        
    public void evaluate(AddExpr addExpr, RangeConstant op1, RangePrimStoreLit op2) {
        basicEvaluate(addExpr, op1, op2);
    }
        
    public void evaluate(AddExpr addExpr, RangeConstant op1, RangeConstant op2) {
        // Both constants unwrap to RangeLits, so the exact int sum is recorded.
        add(addExpr, op1.getRangeLit(), op2.getRangeLit());
    }
        
    public void evaluate(AddExpr addExpr, RangeConstant op1, RangeLit op2) {
        add(addExpr, op1.getRangeLit(), op2);
    }
    
    public void evaluate(AddExpr addExpr, RangeLit op1, RangeErrorLit op2) {
        createErrorLit(addExpr, op1, op2, op2);
    }
    
    public void evaluate(AddExpr addExpr, RangeLit op1, RangeBottomLit op2) {
        add(addExpr, op1, op2);
    }
    
    public void evaluate(AddExpr addExpr, RangeLit op1, RangeTopLit op2) {
        add(addExpr, op1, op2);
    }
    
    public void evaluate(AddExpr addExpr, RangeLit op1, RangePrimStoreLit op2) {
        basicEvaluate(addExpr, op1, op2);
    }
    
    public void evaluate(AddExpr addExpr, RangeLit op1, RangeConstant op2) {
        add(addExpr, op1, op2.getRangeLit());
    }
    
    public void evaluate(AddExpr addExpr, RangeLit op1, RangeLit op2) {
        add(addExpr, op1, op2);
    }
        
    /****************************************************************
     * DIV
     ****************************************************************/
        
    protected void div(DivExpr divExpr, RangeLitInterface op1, RangeLitInterface op2, AbstractVCUnknownLit result) {
        Range   range2;
        
        range2 = (Range) op2.getType();
        if( range2.containsValue(IntLit.ZERO_LIT) ) {
            createErrorLit(divExpr, op1, op2, "ArithmeticException", "Division by zero (/).");
            if( ! singleValued(range2) ) {
                createUnknownLit(divExpr, op1, op2, result);
            }
        }else {
            createUnknownLit(divExpr, op1, op2, result);
        }
    }
        
    /**
     * A known divisor: 0 gives only the error, 1 keeps the dividend's own range, and any other
     * value gives an unknown in the DivExpr's range.
     */
    protected void div(DivExpr divExpr, AbstractVCUnknownLit op1, RangeLit op2) {
        if( op2.getIntValue() == 0 )  {
            createErrorLit(divExpr, op1, op2, "ArithmeticException", "Division by zero (/).");
        }else if( op2.getIntValue() == 1 ) {
            createUnknownLit(divExpr, op1, op2, op1);
        }else {
            createUnknownLit(divExpr, op1, op2, divExpr, op1);
        }
    }
        
    /**
     * An unknown divisor with a known dividend. The zero test on the divisor's range works as in
     * the generic helper, and a dividend of 0 yields the exact result 0, because 0 divided by any
     * nonzero value is 0. For a divisor range [-2,3] and dividend 0, the results are one error and
     * a RangeLit of 0.
     */
    protected void div(DivExpr divExpr, RangeLit op1, AbstractVCUnknownLit op2) {
        Range   range2;
        
        range2 = (Range) op2.getType();
        if( range2.containsValue(IntLit.ZERO_LIT) ) {
            createErrorLit(divExpr, op1, op2, "ArithmeticException", "Division by zero (/).");
            if( ! singleValued(range2) ) {
                if( op1.getIntValue() == 0 ) {
                    createRangeLit(divExpr, op1, op2, 0);
                }else {
                    createUnknownLit(divExpr, op1, op2, divExpr, op2);
                }
            }
        }else {
            if( op1.getIntValue() == 0 ) {
                createRangeLit(divExpr, op1, op2, 0);
            }else {
                createUnknownLit(divExpr, op1, op2, divExpr, op2);
            }
        }
    }
        
    /**
     * Java int division truncates toward zero, so 7 / 2 gives 3 and -7 / 2 gives -3; the zero
     * divisor is tested first, so the division itself never throws.
     */
    protected void div(DivExpr divExpr, RangeLit op1, RangeLit op2) {
        if( op2.getIntValue() == 0 ) {
            createErrorLit(divExpr, op1, op2, "ArithmeticException", "Division by zero (/).");
        }else {
            createRangeLit(divExpr, op1, op2, op1.getIntValue() / op2.getIntValue());
        }
    }
        
    /**
     * Error operands propagate with op1's error checked first, as for addition.
     */
    public void evaluate(DivExpr divExpr, RangeErrorLit op1, RangeErrorLit op2) {
        createErrorLit(divExpr, op1, op2, op1);
    }
        
    public void evaluate(DivExpr divExpr, RangeErrorLit op1, RangeBottomLit op2) {
        createErrorLit(divExpr, op1, op2, op1);
    }
        
    public void evaluate(DivExpr divExpr, RangeErrorLit op1, RangeTopLit op2) {
        createErrorLit(divExpr, op1, op2, op1);
    }
        
    public void evaluate(DivExpr divExpr, RangeErrorLit op1, RangePrimStoreLit op2) {
        createErrorLit(divExpr, op1, op2, op1);
    }
        
    public void evaluate(DivExpr divExpr, RangeErrorLit op1, RangeConstant op2) {
        createErrorLit(divExpr, op1, op2, op1);
    }
        
    public void evaluate(DivExpr divExpr, RangeErrorLit op1, RangeLit op2) {
        createErrorLit(divExpr, op1, op2, op1);
    }
        
    public void evaluate(DivExpr divExpr, RangeBottomLit op1, RangeErrorLit op2) {
        createErrorLit(divExpr, op1, op2, op2);
    }
        
    public void evaluate(DivExpr divExpr, RangeBottomLit op1, RangeBottomLit op2) {
        // Unknown or store operands go to the generic helper; its last argument picks which
        // operand shapes the unknown result, with Bottom chosen whenever present.
        div(divExpr, op1, op2, op1);
    }
        
    public void evaluate(DivExpr divExpr, RangeBottomLit op1, RangeTopLit op2) {
        div(divExpr, op1, op2, op1);
    }
        
    public void evaluate(DivExpr divExpr, RangeBottomLit op1, RangePrimStoreLit op2) {
        div(divExpr, op1, op2, op1);
    }
    
    public void evaluate(DivExpr divExpr, RangeBottomLit op1, RangeConstant op2) {
        // The constant divisor is unwrapped so the helper can test its exact value for 0 and 1.
        div(divExpr, op1, op2.getRangeLit());
    }
    
    public void evaluate(DivExpr divExpr, RangeBottomLit op1, RangeLit op2) {
        div(divExpr, op1, op2);
    }
        
    public void evaluate(DivExpr divExpr, RangeTopLit op1, RangeErrorLit op2) {
        createErrorLit(divExpr, op1, op2, op2);
    }
        
    public void evaluate(DivExpr divExpr, RangeTopLit op1, RangeBottomLit op2) {
        div(divExpr, op1, op2, op2);
    }
        
    public void evaluate(DivExpr divExpr, RangeTopLit op1, RangeTopLit op2) {
        div(divExpr, op1, op2, op1);
    }
        
    public void evaluate(DivExpr divExpr, RangeTopLit op1, RangePrimStoreLit op2) {
        div(divExpr, op1, op2, op1);
    }
    
    public void evaluate(DivExpr divExpr, RangeTopLit op1, RangeConstant op2) {
        div(divExpr, op1, op2.getRangeLit());
    }
    
    public void evaluate(DivExpr divExpr, RangeTopLit op1, RangeLit op2) {
        div(divExpr, op1, op2);
    }
        
    public void evaluate(DivExpr divExpr, RangePrimStoreLit op1, RangeErrorLit op2) {
        createErrorLit(divExpr, op1, op2, op2);
    }
        
    public void evaluate(DivExpr divExpr, RangePrimStoreLit op1, RangeBottomLit op2) {
        div(divExpr, op1, op2, op2);
    }
        
    public void evaluate(DivExpr divExpr, RangePrimStoreLit op1, RangeTopLit op2) {
        div(divExpr, op1, op2, op2);
    }
        
    public void evaluate(DivExpr divExpr, RangePrimStoreLit op1, RangePrimStoreLit op2) {
        // The cast picks the overload that expands op1 first, as for addition.
        basicEvaluate(divExpr, op1, (RangeLitInterface) op2);
    }
        
    public void evaluate(DivExpr divExpr, RangePrimStoreLit op1, RangeConstant op2) {
        basicEvaluate(divExpr, op1, op2);
    }
        
    public void evaluate(DivExpr divExpr, RangePrimStoreLit op1, RangeLit op2) {
        basicEvaluate(divExpr, op1, op2);
    }
        
    public void evaluate(DivExpr divExpr, RangeConstant op1, RangeErrorLit op2) {
        createErrorLit(divExpr, op1, op2, op2);
    }
        
    public void evaluate(DivExpr divExpr, RangeConstant op1, RangeBottomLit op2) {
        // A constant dividend with an unknown divisor uses the helper that can return an exact 0.
        div(divExpr, op1.getRangeLit(), op2);
    }
        
    public void evaluate(DivExpr divExpr, RangeConstant op1, RangeTopLit op2) {
        div(divExpr, op1.getRangeLit(), op2);
    }
        
    public void evaluate(DivExpr divExpr, RangeConstant op1, RangePrimStoreLit op2) {
        basicEvaluate(divExpr, op1, op2);
    }
        
    public void evaluate(DivExpr divExpr, RangeConstant op1, RangeConstant op2) {
        div(divExpr, op1.getRangeLit(), op2.getRangeLit());
    }
        
    public void evaluate(DivExpr divExpr, RangeConstant op1, RangeLit op2) {
        div(divExpr, op1.getRangeLit(), op2);
    }
    
    public void evaluate(DivExpr divExpr, RangeLit op1, RangeErrorLit op2) {
        createErrorLit(divExpr, op1, op2, op2);
    }
    
    public void evaluate(DivExpr divExpr, RangeLit op1, RangeBottomLit op2) {
        div(divExpr, op1, op2);
    }
    
    public void evaluate(DivExpr divExpr, RangeLit op1, RangeTopLit op2) {
        div(divExpr, op1, op2);
    }
    
    public void evaluate(DivExpr divExpr, RangeLit op1, RangePrimStoreLit op2) {
        basicEvaluate(divExpr, op1, op2);
    }
    
    public void evaluate(DivExpr divExpr, RangeLit op1, RangeConstant op2) {
        div(divExpr, op1, op2.getRangeLit());
    }
    
    public void evaluate(DivExpr divExpr, RangeLit op1, RangeLit op2) {
        div(divExpr, op1, op2);
    }

    /****************************************************************
     * MUL
     ****************************************************************/
        
    protected void mul(MulExpr mulExpr, AbstractVCUnknownLit op1, RangeLit op2) {
        if( op2.getIntValue() == 0 ) {
            createRangeLit(mulExpr, op1, op2, 0);
        }else if( op2.getIntValue() == 1 ) {
            createUnknownLit(mulExpr, op1, op2, op1);
        }else {
            createUnknownLit(mulExpr, op1, op2, mulExpr, op1);
        }
    }
        
    /**
     * Mirror of the method above with the constant on the left.
     */
    protected void mul(MulExpr mulExpr, RangeLit op1, AbstractVCUnknownLit op2) {
        if( op1.getIntValue() == 0 ) {
            createRangeLit(mulExpr, op1, op2, 0);
        }else if( op1.getIntValue() == 1 ) {
            createUnknownLit(mulExpr, op1, op2, op2);
        }else {
            createUnknownLit(mulExpr, op1, op2, mulExpr, op2);
        }
    }
        
    protected void mul(MulExpr mulExpr, RangeLit op1, RangeLit op2) {
        // Exact product of the two known values; for example -3 * 4 gives -12.
        createRangeLit(mulExpr, op1, op2, op1.getIntValue() * op2.getIntValue());
    }
        
    /**
     * Error operands propagate with op1's error checked first, as for the other operators.
     */
    public void evaluate(MulExpr mulExpr, RangeErrorLit op1, RangeErrorLit op2) {
        createErrorLit(mulExpr, op1, op2, op1);
    }
        
    public void evaluate(MulExpr mulExpr, RangeErrorLit op1, RangeBottomLit op2) {
        createErrorLit(mulExpr, op1, op2, op1);
    }
        
    public void evaluate(MulExpr mulExpr, RangeErrorLit op1, RangeTopLit op2) {
        createErrorLit(mulExpr, op1, op2, op1);
    }
        
    public void evaluate(MulExpr mulExpr, RangeErrorLit op1, RangePrimStoreLit op2) {
        createErrorLit(mulExpr, op1, op2, op1);
    }
        
    public void evaluate(MulExpr mulExpr, RangeErrorLit op1, RangeConstant op2) {
        createErrorLit(mulExpr, op1, op2, op1);
    }
        
    public void evaluate(MulExpr mulExpr, RangeErrorLit op1, RangeLit op2) {
        createErrorLit(mulExpr, op1, op2, op1);
    }
        
    public void evaluate(MulExpr mulExpr, RangeBottomLit op1, RangeErrorLit op2) {
        createErrorLit(mulExpr, op1, op2, op2);
    }
        
    public void evaluate(MulExpr mulExpr, RangeBottomLit op1, RangeBottomLit op2) {
        // An unknown with an unknown or a store keeps the prototype's own range, with Bottom
        // chosen when present; no zero or one shortcut applies, because neither value is known.
        createUnknownLit(mulExpr, op1, op2, op1);
    }
        
    public void evaluate(MulExpr mulExpr, RangeBottomLit op1, RangeTopLit op2) {
        createUnknownLit(mulExpr, op1, op2, op1);
    }
        
    public void evaluate(MulExpr mulExpr, RangeBottomLit op1, RangePrimStoreLit op2) {
        createUnknownLit(mulExpr, op1, op2, op1);
    }
    
    public void evaluate(MulExpr mulExpr, RangeBottomLit op1, RangeConstant op2) {
        mul(mulExpr, op1, op2.getRangeLit());
    }
    
    public void evaluate(MulExpr mulExpr, RangeBottomLit op1, RangeLit op2) {
        mul(mulExpr, op1, op2);
    }
        
    public void evaluate(MulExpr mulExpr, RangeTopLit op1, RangeErrorLit op2) {
        createErrorLit(mulExpr, op1, op2, op2);
    }
        
    public void evaluate(MulExpr mulExpr, RangeTopLit op1, RangeBottomLit op2) {
        createUnknownLit(mulExpr, op1, op2, op2);
    }
        
    public void evaluate(MulExpr mulExpr, RangeTopLit op1, RangeTopLit op2) {
        createUnknownLit(mulExpr, op1, op2, op1);
    }
        
    public void evaluate(MulExpr mulExpr, RangeTopLit op1, RangePrimStoreLit op2) {
        createUnknownLit(mulExpr, op1, op2, op1);
    }
    
    public void evaluate(MulExpr mulExpr, RangeTopLit op1, RangeConstant op2) {
        mul(mulExpr, op1, op2.getRangeLit());
    }
    
    public void evaluate(MulExpr mulExpr, RangeTopLit op1, RangeLit op2) {
        mul(mulExpr, op1, op2);
    }
        
    public void evaluate(MulExpr mulExpr, RangePrimStoreLit op1, RangeErrorLit op2) {
        createErrorLit(mulExpr, op1, op2, op2);
    }
        
    public void evaluate(MulExpr mulExpr, RangePrimStoreLit op1, RangeBottomLit op2) {
        createUnknownLit(mulExpr, op1, op2, op2);
    }
        
    public void evaluate(MulExpr mulExpr, RangePrimStoreLit op1, RangeTopLit op2) {
        createUnknownLit(mulExpr, op1, op2, op2);
    }

    public void evaluate(MulExpr mulExpr, RangePrimStoreLit op1, RangePrimStoreLit op2) {
        // The cast is needed so the call picks the op1-expanding overload.
        basicEvaluate(mulExpr, op1, (RangeLitInterface) op2);
    }
        
    public void evaluate(MulExpr mulExpr, RangePrimStoreLit op1, RangeConstant op2) {
        basicEvaluate(mulExpr, op1, op2);
    }
        
    public void evaluate(MulExpr mulExpr, RangePrimStoreLit op1, RangeLit op2) {
        basicEvaluate(mulExpr, op1, op2);
    }
        
    public void evaluate(MulExpr mulExpr, RangeConstant op1, RangeErrorLit op2) {
        createErrorLit(mulExpr, op1, op2, op2);
    }
        
    public void evaluate(MulExpr mulExpr, RangeConstant op1, RangeBottomLit op2) {
        // Unwrapping the constant lets mul apply its 0 and 1 shortcuts to the left operand.
        mul(mulExpr, op1.getRangeLit(), op2);
    }
        
    public void evaluate(MulExpr mulExpr, RangeConstant op1, RangeTopLit op2) {
        mul(mulExpr, op1.getRangeLit(), op2);
    }
        
    public void evaluate(MulExpr mulExpr, RangeConstant op1, RangePrimStoreLit op2) {
        basicEvaluate(mulExpr, op1, op2);
    }
        
    public void evaluate(MulExpr mulExpr, RangeConstant op1, RangeConstant op2) {
        mul(mulExpr, op1.getRangeLit(), op2.getRangeLit());
    }
        
    public void evaluate(MulExpr mulExpr, RangeConstant op1, RangeLit op2) {
        mul(mulExpr, op1.getRangeLit(), op2);
    }
    
    public void evaluate(MulExpr mulExpr, RangeLit op1, RangeErrorLit op2) {
        createErrorLit(mulExpr, op1, op2, op2);
    }
    
    public void evaluate(MulExpr mulExpr, RangeLit op1, RangeBottomLit op2) {
        mul(mulExpr, op1, op2);
    }
    
    public void evaluate(MulExpr mulExpr, RangeLit op1, RangeTopLit op2) {
        mul(mulExpr, op1, op2);
    }
    
    public void evaluate(MulExpr mulExpr, RangeLit op1, RangePrimStoreLit op2) {
        basicEvaluate(mulExpr, op1, op2);
    }
    
    public void evaluate(MulExpr mulExpr, RangeLit op1, RangeConstant op2) {
        mul(mulExpr, op1, op2.getRangeLit());
    }
    
    public void evaluate(MulExpr mulExpr, RangeLit op1, RangeLit op2) {
        mul(mulExpr, op1, op2);
    }

    /****************************************************************
     * REM
     ****************************************************************/
    
    protected void rem(RemExpr remExpr, RangeLitInterface op1, RangeLitInterface op2, AbstractVCUnknownLit result) {
        Range   range2;
        
        range2 = (Range) op2.getType();
        if( range2.containsValue(IntLit.ZERO_LIT) ) {
            createErrorLit(remExpr, op1, op2, "ArithmeticException", "Division by zero (%).");
            if( ! singleValued(range2) ) {
                createUnknownLit(remExpr, op1, op2, result);
            }
        }else {
            createUnknownLit(remExpr, op1, op2, result);
        }
    }
        
    /**
     * A divisor of 1 or -1 gives the exact result 0, since x % 1 and x % -1 are 0 for every int.
     * Other nonzero divisors keep the dividend's own range rather than the expression's, unlike
     * division.
     */
    protected void rem(RemExpr remExpr, AbstractVCUnknownLit op1, RangeLit op2) {
        if( op2.getIntValue() == 0 )  {
            createErrorLit(remExpr, op1, op2, "ArithmeticException", "Division by zero (%).");
        }else if( (op2.getIntValue() == 1) || (op2.getIntValue() == -1) ) {
            createRangeLit(remExpr, op1, op2, 0);
        }else {
            createUnknownLit(remExpr, op1, op2, op1);
        }
    }
        
    /**
     * The zero test on the divisor's range works as in division. A dividend of 0 yields an exact
     * 0; otherwise the unknown takes the divisor's own range rather than the RemExpr's.
     */
    protected void rem(RemExpr remExpr, RangeLit op1, AbstractVCUnknownLit op2) {
        Range   range2;
        
        range2 = (Range) op2.getType();
        if( range2.containsValue(IntLit.ZERO_LIT) ) {
            createErrorLit(remExpr, op1, op2, "ArithmeticException", "Division by zero (%).");
            if( ! singleValued(range2) ) {
                if( op1.getIntValue() == 0 ) {
                    createRangeLit(remExpr, op1, op2, 0);
                }else {
                    createUnknownLit(remExpr, op1, op2, op2);
                }
            }
        }else {
            if( op1.getIntValue() == 0 ) {
                createRangeLit(remExpr, op1, op2, 0);
            }else {
                createUnknownLit(remExpr, op1, op2, op2);
            }
        }
    }
        
    /**
     * Java's remainder takes the sign of the dividend, so -7 % 3 gives -1 and 7 % -3 gives 1; the
     * zero divisor is tested first.
     */
    protected void rem(RemExpr remExpr, RangeLit op1, RangeLit op2) {
        if( op2.getIntValue() == 0 ) {
            createErrorLit(remExpr, op1, op2, "ArithmeticException", "Division by zero (%).");
        }else {
            createRangeLit(remExpr, op1, op2, op1.getIntValue() % op2.getIntValue());
        }
    }
        
    /**
     * Error operands propagate with op1's error checked first.
     */
    public void evaluate(RemExpr remExpr, RangeErrorLit op1, RangeErrorLit op2) {
        createErrorLit(remExpr, op1, op2, op1);
    }
        
    public void evaluate(RemExpr remExpr, RangeErrorLit op1, RangeBottomLit op2) {
        createErrorLit(remExpr, op1, op2, op1);
    }
        
    public void evaluate(RemExpr remExpr, RangeErrorLit op1, RangeTopLit op2) {
        createErrorLit(remExpr, op1, op2, op1);
    }
        
    public void evaluate(RemExpr remExpr, RangeErrorLit op1, RangePrimStoreLit op2) {
        createErrorLit(remExpr, op1, op2, op1);
    }
        
    public void evaluate(RemExpr remExpr, RangeErrorLit op1, RangeConstant op2) {
        createErrorLit(remExpr, op1, op2, op1);
    }
    
    public void evaluate(RemExpr remExpr, RangeErrorLit op1, RangeLit op2) {
        createErrorLit(remExpr, op1, op2, op1);
    }
        
    public void evaluate(RemExpr remExpr, RangeBottomLit op1, RangeErrorLit op2) {
        createErrorLit(remExpr, op1, op2, op2);
    }
        
    public void evaluate(RemExpr remExpr, RangeBottomLit op1, RangeBottomLit op2) {
        rem(remExpr, op1, op2, op1);
    }
        
    public void evaluate(RemExpr remExpr, RangeBottomLit op1, RangeTopLit op2) {
        rem(remExpr, op1, op2, op1);
    }
        
    public void evaluate(RemExpr remExpr, RangeBottomLit op1, RangePrimStoreLit op2) {
        rem(remExpr, op1, op2, op1);
    }
    
    public void evaluate(RemExpr remExpr, RangeBottomLit op1, RangeConstant op2) {
        rem(remExpr, op1, op2.getRangeLit());
    }
    
    public void evaluate(RemExpr remExpr, RangeBottomLit op1, RangeLit op2) {
        rem(remExpr, op1, op2);
    }
        
    public void evaluate(RemExpr remExpr, RangeTopLit op1, RangeErrorLit op2) {
        createErrorLit(remExpr, op1, op2, op2);
    }
        
    public void evaluate(RemExpr remExpr, RangeTopLit op1, RangeBottomLit op2) {
        // As in division, Bottom becomes the result prototype when it is op2.
        rem(remExpr, op1, op2, op2);
    }
        
    public void evaluate(RemExpr remExpr, RangeTopLit op1, RangeTopLit op2) {
        rem(remExpr, op1, op2, op1);
    }
        
    public void evaluate(RemExpr remExpr, RangeTopLit op1, RangePrimStoreLit op2) {
        rem(remExpr, op1, op2, op1);
    }
    
    public void evaluate(RemExpr remExpr, RangeTopLit op1, RangeConstant op2) {
        rem(remExpr, op1, op2.getRangeLit());
    }
    
    public void evaluate(RemExpr remExpr, RangeTopLit op1, RangeLit op2) {
        rem(remExpr, op1, op2);
    }
        
    public void evaluate(RemExpr remExpr, RangePrimStoreLit op1, RangeErrorLit op2) {
        createErrorLit(remExpr, op1, op2, op2);
    }
        
    public void evaluate(RemExpr remExpr, RangePrimStoreLit op1, RangeBottomLit op2) {
        rem(remExpr, op1, op2, op2);
    }
        
    public void evaluate(RemExpr remExpr, RangePrimStoreLit op1, RangeTopLit op2) {
        rem(remExpr, op1, op2, op2);
    }
        
    public void evaluate(RemExpr remExpr, RangePrimStoreLit op1, RangePrimStoreLit op2) {
        // The cast is needed so the call picks the op1-expanding overload.
        basicEvaluate(remExpr, op1, (RangeLitInterface) op2);
    }
        
    public void evaluate(RemExpr remExpr, RangePrimStoreLit op1, RangeConstant op2) {
        basicEvaluate(remExpr, op1, op2);
    }
        
    public void evaluate(RemExpr remExpr, RangePrimStoreLit op1, RangeLit op2) {
        basicEvaluate(remExpr, op1, op2);
    }
        
    public void evaluate(RemExpr remExpr, RangeConstant op1, RangeErrorLit op2) {
        createErrorLit(remExpr, op1, op2, op2);
    }
        
    public void evaluate(RemExpr remExpr, RangeConstant op1, RangeBottomLit op2) {
        // A constant dividend with an unknown divisor can still produce an exact 0 through the
        // helper.
        rem(remExpr, op1.getRangeLit(), op2);
    }
        
    public void evaluate(RemExpr remExpr, RangeConstant op1, RangeTopLit op2) {
        rem(remExpr, op1.getRangeLit(), op2);
    }
        
    public void evaluate(RemExpr remExpr, RangeConstant op1, RangePrimStoreLit op2) {
        basicEvaluate(remExpr, op1, op2);
    }
        
    public void evaluate(RemExpr remExpr, RangeConstant op1, RangeConstant op2) {
        rem(remExpr, op1.getRangeLit(), op2.getRangeLit());
    }
        
    public void evaluate(RemExpr remExpr, RangeConstant op1, RangeLit op2) {
        rem(remExpr, op1.getRangeLit(), op2);
    }
    
    public void evaluate(RemExpr remExpr, RangeLit op1, RangeErrorLit op2) {
        createErrorLit(remExpr, op1, op2, op2);
    }
    
    public void evaluate(RemExpr remExpr, RangeLit op1, RangeBottomLit op2) {
        rem(remExpr, op1, op2);
    }
    
    public void evaluate(RemExpr remExpr, RangeLit op1, RangeTopLit op2) {
        rem(remExpr, op1, op2);
    }
    
    public void evaluate(RemExpr remExpr, RangeLit op1, RangePrimStoreLit op2) {
        basicEvaluate(remExpr, op1, op2);
    }
    
    public void evaluate(RemExpr remExpr, RangeLit op1, RangeConstant op2) {
        rem(remExpr, op1, op2.getRangeLit());
    }
    
    public void evaluate(RemExpr remExpr, RangeLit op1, RangeLit op2) {
        rem(remExpr, op1, op2);
    }

    /****************************************************************
     * SUB
     ****************************************************************/
    
    protected void sub(SubExpr subExpr, AbstractVCUnknownLit op1, RangeLit op2) {
        if( op2.getIntValue() == 0 ) {
            createUnknownLit(subExpr, op1, op2, op1);
        }else {
            createUnknownLit(subExpr, op1, op2, subExpr, op1);
        }
    }
        
    /**
     * Exact difference of the two known values; for example 2 - 5 gives -3.
     */
    protected void sub(SubExpr subExpr, RangeLit op1, RangeLit op2) {
        createRangeLit(subExpr, op1, op2, op1.getIntValue() - op2.getIntValue());
    }
        
    /**
     * Error operands propagate with op1's error checked first.
     */
    public void evaluate(SubExpr subExpr, RangeErrorLit op1, RangeErrorLit op2) {
        createErrorLit(subExpr, op1, op2, op1);
    }
        
    public void evaluate(SubExpr subExpr, RangeErrorLit op1, RangeBottomLit op2) {
        createErrorLit(subExpr, op1, op2, op1);
    }
        
    public void evaluate(SubExpr subExpr, RangeErrorLit op1, RangeTopLit op2) {
        createErrorLit(subExpr, op1, op2, op1);
    }
        
    public void evaluate(SubExpr subExpr, RangeErrorLit op1, RangePrimStoreLit op2) {
        createErrorLit(subExpr, op1, op2, op1);
    }
        
    public void evaluate(SubExpr subExpr, RangeErrorLit op1, RangeConstant op2) {
        createErrorLit(subExpr, op1, op2, op1);
    }
    
    public void evaluate(SubExpr subExpr, RangeErrorLit op1, RangeLit op2) {
        createErrorLit(subExpr, op1, op2, op1);
    }
        
    public void evaluate(SubExpr subExpr, RangeBottomLit op1, RangeErrorLit op2) {
        createErrorLit(subExpr, op1, op2, op2);
    }
        
    public void evaluate(SubExpr subExpr, RangeBottomLit op1, RangeBottomLit op2) {
        // An unknown with an unknown or a store keeps the prototype's own range, with Bottom
        // chosen when present.
        createUnknownLit(subExpr, op1, op2, op1);
    }
        
    public void evaluate(SubExpr subExpr, RangeBottomLit op1, RangeTopLit op2) {
        createUnknownLit(subExpr, op1, op2, op1);
    }
        
    public void evaluate(SubExpr subExpr, RangeBottomLit op1, RangePrimStoreLit op2) {
        createUnknownLit(subExpr, op1, op2, op1);
    }
    
    public void evaluate(SubExpr subExpr, RangeBottomLit op1, RangeConstant op2) {
        sub(subExpr, op1, op2.getRangeLit());
    }
    
    public void evaluate(SubExpr subExpr, RangeBottomLit op1, RangeLit op2) {
        sub(subExpr, op1, op2);
    }
        
    public void evaluate(SubExpr subExpr, RangeTopLit op1, RangeErrorLit op2) {
        createErrorLit(subExpr, op1, op2, op2);
    }
        
    public void evaluate(SubExpr subExpr, RangeTopLit op1, RangeBottomLit op2) {
        createUnknownLit(subExpr, op1, op2, op2);
    }
        
    public void evaluate(SubExpr subExpr, RangeTopLit op1, RangeTopLit op2) {
        createUnknownLit(subExpr, op1, op2, op1);
    }
        
    public void evaluate(SubExpr subExpr, RangeTopLit op1, RangePrimStoreLit op2) {
        createUnknownLit(subExpr, op1, op2, op1);
    }
    
    public void evaluate(SubExpr subExpr, RangeTopLit op1, RangeConstant op2) {
        sub(subExpr, op1, op2.getRangeLit());
    }
    
    public void evaluate(SubExpr subExpr, RangeTopLit op1, RangeLit op2) {
        sub(subExpr, op1, op2);
    }
        
    public void evaluate(SubExpr subExpr, RangePrimStoreLit op1, RangeErrorLit op2) {
        createErrorLit(subExpr, op1, op2, op2);
    }
        
    public void evaluate(SubExpr subExpr, RangePrimStoreLit op1, RangeBottomLit op2) {
        createUnknownLit(subExpr, op1, op2, op2);
    }
        
    public void evaluate(SubExpr subExpr, RangePrimStoreLit op1, RangeTopLit op2) {
        createUnknownLit(subExpr, op1, op2, op2);
    }

    public void evaluate(SubExpr subExpr, RangePrimStoreLit op1, RangePrimStoreLit op2) {
        // The cast is needed so the call picks the op1-expanding overload.
        basicEvaluate(subExpr, op1, (RangeLitInterface) op2);
    }
        
    public void evaluate(SubExpr subExpr, RangePrimStoreLit op1, RangeConstant op2) {
        basicEvaluate(subExpr, op1, op2);
    }
        
    public void evaluate(SubExpr subExpr, RangePrimStoreLit op1, RangeLit op2) {
        basicEvaluate(subExpr, op1, op2);
    }
        
    public void evaluate(SubExpr subExpr, RangeConstant op1, RangeErrorLit op2) {
        createErrorLit(subExpr, op1, op2, op2);
    }
        
    public void evaluate(SubExpr subExpr, RangeConstant op1, RangeBottomLit op2) {
        // No helper exists for a known value minus an unknown, so these overloads build an unknown
        // in the SubExpr's range directly, with no zero shortcut, since 0 - x differs from x. The
        // constant itself, not its RangeLit, supplies the sequence fragment here.
        createUnknownLit(subExpr, op1, op2, subExpr, op2);
    }
        
    public void evaluate(SubExpr subExpr, RangeConstant op1, RangeTopLit op2) {
        createUnknownLit(subExpr, op1, op2, subExpr, op2);
    }
        
    public void evaluate(SubExpr subExpr, RangeConstant op1, RangePrimStoreLit op2) {
        basicEvaluate(subExpr, op1, op2);
    }
        
    public void evaluate(SubExpr subExpr, RangeConstant op1, RangeConstant op2) {
        sub(subExpr, op1.getRangeLit(), op2.getRangeLit());
    }
        
    public void evaluate(SubExpr subExpr, RangeConstant op1, RangeLit op2) {
        sub(subExpr, op1.getRangeLit(), op2);
    }
    
    public void evaluate(SubExpr subExpr, RangeLit op1, RangeErrorLit op2) {
        createErrorLit(subExpr, op1, op2, op2);
    }
    
    public void evaluate(SubExpr subExpr, RangeLit op1, RangeBottomLit op2) {
        // Same as the constant case above, with op1 already a RangeLit.
        createUnknownLit(subExpr, op1, op2, subExpr, op2);
    }
    
    public void evaluate(SubExpr subExpr, RangeLit op1, RangeTopLit op2) {
        createUnknownLit(subExpr, op1, op2, subExpr, op2);
    }
    
    public void evaluate(SubExpr subExpr, RangeLit op1, RangePrimStoreLit op2) {
        basicEvaluate(subExpr, op1, op2);
    }
    
    public void evaluate(SubExpr subExpr, RangeLit op1, RangeConstant op2) {
        sub(subExpr, op1, op2.getRangeLit());
    }
    
    public void evaluate(SubExpr subExpr, RangeLit op1, RangeLit op2) {
        // Both values are known, so sub records their exact difference.
        sub(subExpr, op1, op2);
    }
}
