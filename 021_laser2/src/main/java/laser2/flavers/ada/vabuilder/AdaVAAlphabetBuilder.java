/*
 * Builds the label alphabet of one variable's automaton by picking a nested alphabet class from
 * the variable's IR type. Each nested class fills its labels in buildLabels, using the shared
 * buildLabel helper to register a label under a short name. Its getters then read those labels
 * back, either by short name through getLabel or from arrays that buildLabels fills. The
 * value-label arrays stay null until buildLabels has run, since no other code assigns them. Every
 * alphabet also gets the three unknown-value labels.
 */
package laser2.flavers.ada.vabuilder;

import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import laser2.alphabet.Label;
import laser2.flavers.ada.alphabet.AdaFlaversAlphabetConstants;
import laser2.flavers.alphabet.AbstractFlaversAlphabetConstants;
import laser2.flavers.vabuilder.AbstractVAAlphabet;
import laser2.flavers.vabuilder.BoolVAAlphabetInterface;
import laser2.flavers.vabuilder.EnumVAAlphabetInterface;
import laser2.flavers.vabuilder.RangeVAAlphabetInterface;
import laser2.flavers.vabuilder.VAAlphabetBuilderInterface;
import laser2.flavers.vabuilder.VAAlphabetInterface;
import laser2.flavers.vabuilder.VAException;
import laser2.graph.tfg.Variable;
import laser2.ir.Bool;
import laser2.ir.EnumLit;
import laser2.ir.Enumerated;
import laser2.ir.Range;
import laser2.util.BoundedArray;

/**
 * Builds the alphabet of a variable automaton for an Ada variable. Each label
 * has the parts variable name, Ada operator and, for tests and assignments of
 * a value, the value: for example {flag, is=, t}, {flag, =, unknown},
 * {flag, ~} or {count, inc}.
 */
public class AdaVAAlphabetBuilder implements VAAlphabetBuilderInterface
{

	/**
	 * Builds the alphabet for a boolean, enumerated or range variable.
	 */
	public VAAlphabetInterface build(Variable var)
	{
		// The type is tested as Bool, then Enumerated, then Range, and any other type falls
		// through to the exception below.
		if (var.getType() instanceof Bool)
		{
			return new BoolAlphabet(var);
		}
		else if (var.getType() instanceof Enumerated)
		{
			return new EnumAlphabet(var);
		}
		else if (var.getType() instanceof Range)
		{
			return new RangeAlphabet(var);
		}
		throw new VAException("Variable, " + var.getName() + ", has a type with no variable automaton.");
	}

	/**
	 * The part common to the Ada variable alphabets.
	 */
	private abstract static class AdaVAAlphabet extends AbstractVAAlphabet
	{
		protected AdaVAAlphabet(Variable var)
		{
			super(var);
		}

		protected AbstractFlaversAlphabetConstants createFlaversAlphabetConstants()
		{
			return new AdaFlaversAlphabetConstants();
		}

		/**
		 * Adds the label {variable, operator[, value]} under the short name.
		 */
		protected Label buildLabel(String shortName, String operator, String value)
		{
			// The label has three parts, variable name, operator and value, or only two when value
			// is null, as for complement, increment and decrement. The returned label is what the
			// enum and range alphabets store in their arrays.
			Vector parts = new Vector();
			parts.addElement(getVarName());
			parts.addElement(operator);
			if (value != null)
			{
				parts.addElement(value);
			}
			return buildLabel(shortName, parts);
		}

		/**
		 * Adds the labels for the unknown value.
		 */
		protected void buildUnknownLabels()
		{
			// Every alphabet can test the variable against the unknown value with equals and
			// not-equals, and can assign it.
			String unknown = AdaFlaversAlphabetConstants.UNKNOWN;
			buildLabel(EQ_UNKNOWN, AdaFlaversAlphabetConstants.EQUALS, unknown);
			buildLabel(NE_UNKNOWN, AdaFlaversAlphabetConstants.NOT_EQUALS, unknown);
			buildLabel(SET_UNKNOWN, AdaFlaversAlphabetConstants.ASSIGNMENT, unknown);
		}
	}

	/**
	 * The alphabet of a boolean variable.
	 */
	private static class BoolAlphabet extends AdaVAAlphabet implements BoolVAAlphabetInterface
	{
		BoolAlphabet(Variable var)
		{
			super(var);
		}

		protected void buildLabels()
		{
			String f = AdaFlaversAlphabetConstants.FALSE;
			String t = AdaFlaversAlphabetConstants.TRUE;
			buildLabel(EQ_FALSE, AdaFlaversAlphabetConstants.EQUALS, f);
			buildLabel(EQ_TRUE, AdaFlaversAlphabetConstants.EQUALS, t);
			buildLabel(NE_FALSE, AdaFlaversAlphabetConstants.NOT_EQUALS, f);
			buildLabel(NE_TRUE, AdaFlaversAlphabetConstants.NOT_EQUALS, t);
			buildLabel(SET_FALSE, AdaFlaversAlphabetConstants.ASSIGNMENT, f);
			buildLabel(SET_TRUE, AdaFlaversAlphabetConstants.ASSIGNMENT, t);
			// Complement needs no value, so this label has only the variable name and the
			// operator.
			buildLabel(SET_COMPLEMENT, AdaFlaversAlphabetConstants.COMPLEMENT, null);
			buildUnknownLabels();
		}

		public Label getEqFalseLabel() { return getLabel(EQ_FALSE); }
		public Label getEqTrueLabel() { return getLabel(EQ_TRUE); }
		public Label getNeFalseLabel() { return getLabel(NE_FALSE); }
		public Label getNeTrueLabel() { return getLabel(NE_TRUE); }
		public Label getSetComplementLabel() { return getLabel(SET_COMPLEMENT); }
		public Label getSetFalseLabel() { return getLabel(SET_FALSE); }
		public Label getSetTrueLabel() { return getLabel(SET_TRUE); }
	}

	/**
	 * The alphabet of an enumerated variable; value labels follow the order
	 * of the type's literals.
	 */
	private static class EnumAlphabet extends AdaVAAlphabet implements EnumVAAlphabetInterface
	{
		private Label[] eqValueLabels;
		private Label[] neValueLabels;
		private Label[] setValueLabels;

		EnumAlphabet(Variable var)
		{
			super(var);
		}

		protected void buildLabels()
		{
			// The three arrays are sized to the literal count and filled in the set's iteration
			// order, so index i of each array refers to the same literal. An empty set leaves all
			// three arrays with length zero.
			Set values = ((Enumerated) getVarType()).getAllValues();
			eqValueLabels = new Label[values.size()];
			neValueLabels = new Label[values.size()];
			setValueLabels = new Label[values.size()];
			int i = 0;
			for (Iterator valuesItr = values.iterator(); valuesItr.hasNext(); i++)
			{
				String value = ((EnumLit) valuesItr.next()).getName();
				// The short name is the operator prefix followed by the literal's name, which
				// keeps the names distinct for each literal and operator.
				eqValueLabels[i] = buildLabel(EQ_VALUE + value, AdaFlaversAlphabetConstants.EQUALS, value);
				neValueLabels[i] = buildLabel(NE_VALUE + value, AdaFlaversAlphabetConstants.NOT_EQUALS, value);
				setValueLabels[i] = buildLabel(SET_VALUE + value, AdaFlaversAlphabetConstants.ASSIGNMENT, value);
			}
			buildLabel(SET_DECREMENT, AdaFlaversAlphabetConstants.DECREMENT, null);
			buildLabel(SET_INCREMENT, AdaFlaversAlphabetConstants.INCREMENT, null);
			buildUnknownLabels();
		}

		public Label[] getEqValueLabels() { return eqValueLabels; }
		public Label[] getNeValueLabels() { return neValueLabels; }
		public Label[] getSetValueLabels() { return setValueLabels; }
		public Label getSetDecrementLabel() { return getLabel(SET_DECREMENT); }
		public Label getSetIncrementLabel() { return getLabel(SET_INCREMENT); }
	}

	/**
	 * The alphabet of a range variable; value labels are indexed by value.
	 */
	private static class RangeAlphabet extends AdaVAAlphabet implements RangeVAAlphabetInterface
	{
		private BoundedArray[] valueLabels;

		/**
		 * The operators of the value labels, in the order of valueLabels.
		 */
		private static final String[][] VALUE_OPERATORS = {
			{EQ_VALUE, AdaFlaversAlphabetConstants.EQUALS},
			{GE_VALUE, AdaFlaversAlphabetConstants.GREATER_THAN_EQUALS},
			{GT_VALUE, AdaFlaversAlphabetConstants.GREATER_THAN},
			{LE_VALUE, AdaFlaversAlphabetConstants.LESS_THAN_EQUALS},
			{LT_VALUE, AdaFlaversAlphabetConstants.LESS_THAN},
			{NE_VALUE, AdaFlaversAlphabetConstants.NOT_EQUALS},
			{SET_VALUE, AdaFlaversAlphabetConstants.ASSIGNMENT}
		};

		RangeAlphabet(Variable var)
		{
			super(var);
		}

		protected void buildLabels()
		{
			// Both bounds are inclusive. For a range from 1 to 3, there are seven bounded arrays
			// of three labels each, 21 value labels in all, each stored at its value, so index 1
			// holds the label for 1. If from is greater than to, the inner loop never runs and the
			// arrays stay empty.
			int fromValue = ((Range) getVarType()).getFromValue().getValue();
			int toValue = ((Range) getVarType()).getToValue().getValue();
			valueLabels = new BoundedArray[VALUE_OPERATORS.length];
			for (int op = 0; op < VALUE_OPERATORS.length; op++)
			{
				valueLabels[op] = new BoundedArray(fromValue, toValue);
				for (int value = fromValue; value <= toValue; value++)
				{
					valueLabels[op].setItem(buildLabel(VALUE_OPERATORS[op][0] + value,
							VALUE_OPERATORS[op][1], Integer.toString(value)), value);
				}
			}
			// Decrement and increment take no value, so they are not stored in an array and are
			// read back by short name only.
			buildLabel(SET_DECREMENT, AdaFlaversAlphabetConstants.DECREMENT, null);
			buildLabel(SET_INCREMENT, AdaFlaversAlphabetConstants.INCREMENT, null);
			buildUnknownLabels();
		}

		public BoundedArray getEqValueLabels() { return valueLabels[0]; }
		public BoundedArray getGeValueLabels() { return valueLabels[1]; }
		public BoundedArray getGtValueLabels() { return valueLabels[2]; }
		public BoundedArray getLeValueLabels() { return valueLabels[3]; }
		public BoundedArray getLtValueLabels() { return valueLabels[4]; }
		public BoundedArray getNeValueLabels() { return valueLabels[5]; }
		public Label getSetDecrementLabel() { return getLabel(SET_DECREMENT); }
		public Label getSetIncrementLabel() { return getLabel(SET_INCREMENT); }
		public BoundedArray getSetValueLabels() { return valueLabels[6]; }
	}
}
