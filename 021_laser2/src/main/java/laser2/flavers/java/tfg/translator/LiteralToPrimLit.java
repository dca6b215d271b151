/*
 * Converts a Bandera literal expression into the translator's own primitive literal by double
 * dispatch: toPrimLit stores the declared type in a field, lets the expression call back the
 * matching case method, and returns what that case passed to setResult. Each case builds a new
 * literal from the expression's value and type, and only constants consult the stored type.
 * Unsupported literals and constant types throw IllegalArgumentException. Because every method
 * locks the same instance, concurrent toPrimLit calls on one switch cannot mix their type field or
 * result.
 */
package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Constant;
import edu.ellavo.cis.bandera.bir.Enumerated;
import edu.ellavo.cis.bandera.bir.Expr;
import edu.ellavo.cis.bandera.bir.IntLit;
import edu.ellavo.cis.bandera.bir.NullExpr;
import edu.ellavo.cis.bandera.bir.Range;
import edu.ellavo.cis.bandera.bir.Ref;
import edu.ellavo.cis.bandera.bir.RefExpr;
import edu.ellavo.cis.bandera.bir.Type;

import laser2.flavers.java.bext.AbstractBextExprSwitch;
import laser2.flavers.java.bext.IntSet;
import laser2.flavers.java.bext.OwnerSet;
import laser2.flavers.java.bext.ReentrantCount;
import laser2.flavers.java.bext.WaitingSet;

/**
 * <p>
 * <tt>LiteralToPrimLit</tt> is an instance of <tt>ExprSwitch</tt> that
 * is used to return the <tt>PrimLitInterface</tt> implementation of the
 * called <tt>Expr</tt> class.
 * </p>
 */

public class LiteralToPrimLit extends AbstractBextExprSwitch {
	/** The <tt>Type</tt> of the literal being translated. */
	private Type type;

	/**
	 * Translates lit into a the <tt>PrimLitInterface</tt> literal. This <tt>PrimLitInterface</tt>
	 * literal is equivalent to lit's literal and type.
	 * 
	 * @param type the type of the literal.
	 * @param lit the literal <tt>Expr</tt> to translate.
	 */
	public synchronized PrimLitInterface toPrimLit(Type type, Expr lit) {
		// The type must be stored before dispatch, since caseConstant reads it; the other cases
		// ignore it.
		this.type = type;
		lit.apply(this);
		// The cast relies on a case method having set a PrimLitInterface; defaultCase throws
		// rather than setting a result.
		return (PrimLitInterface) getResult();
	}

	/**
	 * Implements {@link ExprSwitch#caseBoolLit}
	 */
	public synchronized void caseBoolLit(edu.ellavo.cis.bandera.bir.BoolLit boolLit) {
		setResult(new BoolLit(boolLit.getValue()));
	}

	public synchronized void caseConstant(Constant constant) {
		PrimLitInterface primLit = null;
		// A constant in an Enumerated type becomes an EnumLit keeping its name and value; in a
		// Range type it becomes a named RangeConstant wrapping an int RangeLit of the same value.
		if (type instanceof Enumerated) {
			primLit =
				new EnumLit(
					(Enumerated) type,
					constant.getName(),
					constant.getValue());
		} else if (type instanceof Range) {
			primLit =
				new RangeConstant(
					constant.getName(),
					new RangeLit(
						edu.ellavo.cis.bandera.bir.Type.intType,
						constant.getValue()));
		} else {
			// Any other declared type, including a null type field, is rejected.
			throw new IllegalArgumentException(
				"Constant of Type, "
					+ type
					+ ", is not supported.");
		}
		setResult(primLit);
	}

	public synchronized void caseIntLit(IntLit intLit) {
		// Integer literals always become int-typed RangeLits, whatever type was passed to
		// toPrimLit.
		setResult(
			new RangeLit(
				edu.ellavo.cis.bandera.bir.Type.intType,
				intLit.getValue()));
	}

	@Override
	public synchronized void caseIntSetLit(laser2.flavers.java.bext.IntSetLit intSetLit) {
		setResult(new IntSetLit((IntSet) intSetLit.getType(), intSetLit.getValue()));
	}

	public synchronized void caseNullExpr(NullExpr nullExpr) {
		// A null literal carries only the expression's system and no target.
		setResult(new RefLit(nullExpr.getSystem()));
	}

	@Override
	public synchronized void caseOwnerSetLit(laser2.flavers.java.bext.OwnerSetLit ownerSetLit) {
		setResult(
			new OwnerSetLit((OwnerSet) ownerSetLit.getType(), ownerSetLit.getValue()));
	}

	@Override
	public synchronized void caseReentrantCountLit(laser2.flavers.java.bext.ReentrantCountLit reentrantCountLit) {
		setResult(
			new ReentrantCountLit(
				(ReentrantCount) reentrantCountLit.getType(),
				reentrantCountLit.getValue()));
	}

	public synchronized void caseRefExpr(RefExpr refExpr) {
		setResult(
			new RefLit(
				(Ref) refExpr.getType(),
				RefLit.getCollectIndex(refExpr.getTarget())));
	}

	public synchronized void caseRefLit(edu.ellavo.cis.bandera.bir.RefLit refLit) {
		// Unlike caseRefExpr, the collection index is paired with the literal's own element index.
		setResult(
			new RefLit(
				(Ref) refLit.getType(),
				RefLit.getCollectIndex(refLit.getCollection()),
				refLit.getIndex()));
	}

	@Override
	public synchronized void caseWaitingSetLit(laser2.flavers.java.bext.WaitingSetLit waitingSetLit) {
		setResult(
			new WaitingSetLit((WaitingSet) waitingSetLit.getType(), waitingSetLit.getValue()));
	}

	@Override
	public synchronized void defaultCase(Object lit) {
		// Reached by every expression kind without its own case override.
		throw new IllegalArgumentException(
			"Literal, " + lit + ", is not supported.");
	}
}
