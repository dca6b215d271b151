/*
 * Builds the VA alphabet of a TFG variable, with the class chosen by the variable's type. Each
 * alphabet creates its labels in buildLabels through buildLabel, which records each label under a
 * short name. Its getters fetch labels back by those short names, so a short name used in
 * buildLabels must match the one its getter asks for. Range labels are keyed by each integer from
 * the type's lower to upper bound inclusive. Enumerated labels are keyed by value name. Bool
 * labels have fixed keys.
 */
package laser2.flavers.java.vabuilder;

import java.util.Iterator;
import java.util.Vector;

import laser2.alphabet.Label;
import laser2.flavers.alphabet.AbstractFlaversAlphabetConstants;
import laser2.flavers.java.alphabet.JavaFlaversAlphabetConstants;
import laser2.flavers.java.tfg.translator.AbstractStoreLit;
import laser2.flavers.vabuilder.AbstractVAAlphabet;
import laser2.flavers.vabuilder.AbstractVABuilder;
import laser2.flavers.vabuilder.BoolVAAlphabetInterface;
import laser2.flavers.vabuilder.EnumVAAlphabetInterface;
import laser2.flavers.vabuilder.RangeVAAlphabetInterface;
import laser2.flavers.vabuilder.VAAlphabetBuilderInterface;
import laser2.flavers.vabuilder.VAAlphabetInterface;
import laser2.graph.tfg.Variable;
import laser2.ir.Bool;
import laser2.ir.EnumLit;
import laser2.ir.Enumerated;
import laser2.ir.Range;
import laser2.ir.Type;
import laser2.util.BoundedArray;

/**
 * Builds the variable automata (VAs) of the variables of Java TFGs. Their events
 * are those the Java front end creates for a variable: "THREAD,CALLEE,BASEopVALUE",
 * where the callee and base are the parts of the variable's name before and after
 * its first "___" (both the whole name when it has none), and the thread is any
 * thread (".") for a global variable.
 */
public class JavaVABuilder extends AbstractVABuilder {

    protected VAAlphabetBuilderInterface createVAAlphabetBuilder() {
        return new AlphabetBuilder();
    }

    /**
     * Builds the VA alphabet of a variable by its type.
     */
    public static class AlphabetBuilder implements VAAlphabetBuilderInterface {
        public VAAlphabetInterface build(Variable var) {
            // Types are tested in the order Bool, Range, Enumerated. Any other type, including a
            // null one (instanceof is false for null), ends in the IllegalArgumentException.
            Type type = var.getType();
            if (type instanceof Bool) {
                return new BoolAlphabet(var);
            } else if (type instanceof Range) {
                return new RangeAlphabet(var);
            } else if (type instanceof Enumerated) {
                return new EnumAlphabet(var);
            }
            throw new IllegalArgumentException("Variable, " + var + ", of Type, " + type + ", is not supported.");
        }
    }

    /**
     * The labels common to the VA alphabets of Java variables.
     */
    protected abstract static class JavaVAAlphabet extends AbstractVAAlphabet {
        protected JavaVAAlphabet(Variable var) {
            super(var);
        }

        protected AbstractFlaversAlphabetConstants createFlaversAlphabetConstants() {
            return new JavaFlaversAlphabetConstants();
        }

        /** Builds the label of the event "base op value" and records it under shortName. */
        protected Label buildLabel(String shortName, String op, String value) {
            String name = getVarName();
            // When the separator is absent, indexOf gives -1 and the whole name is used for both
            // the second and third parts. When it sits at index 0, the second part is the empty
            // string.
            int separator = name.indexOf(AbstractStoreLit.SEPARATOR);
            Vector parts = new Vector();
            // A global variable gets Label.WILDCARD in place of its task name.
            parts.add(getVar().isGlobal() ? Label.WILDCARD : getVar().getTaskName());
            parts.add((separator < 0) ? name : name.substring(0, separator));
            // For name "f" + SEPARATOR + "x", parts become [thread, "f", "x" + op + value]. The
            // third part is the text after the separator, then the operator, then the value.
            parts.add(((separator < 0) ? name : name.substring(separator + AbstractStoreLit.SEPARATOR.length())) + op + value);
            // The shortName and parts go to the inherited buildLabel overload, which records the
            // label.
            return buildLabel(shortName, parts);
        }

        /** Builds the labels of testing and setting an unknown value. */
        protected void buildUnknownLabels() {
            AbstractFlaversAlphabetConstants constants = getFlaversAlphabetConstants();
            buildLabel(EQ_UNKNOWN, constants.getEq(), constants.getUnknown());
            buildLabel(NE_UNKNOWN, constants.getNe(), constants.getUnknown());
            buildLabel(SET_UNKNOWN, constants.getAssignment(), constants.getUnknown());
        }

        /**
         * The BoundedArray index is the value itself. For from -1 and to 2, slots -1 through 2
         * hold the labels recorded under shortName+"-1", shortName+"0", shortName+"1" and
         * shortName+"2".
         */
        protected BoundedArray getLabels(String shortName, int from, int to) {
            BoundedArray labels = new BoundedArray(from, to);
            for (int i = from; i <= to; i++) {
                labels.setItem(getLabel(shortName + i), i);
            }
            return labels;
        }
    }

    /**
     * The VA alphabet of a boolean variable.
     */
    public static class BoolAlphabet extends JavaVAAlphabet implements BoolVAAlphabetInterface {
        public BoolAlphabet(Variable var) {
            super(var);
        }

        protected void buildLabels() {
            AbstractFlaversAlphabetConstants constants = getFlaversAlphabetConstants();
            buildUnknownLabels();
            // A boolean variable gets 10 labels: 3 unknown, 4 equality tests and 3 settings.
            buildLabel(EQ_FALSE, constants.getEq(), constants.getFalse());
            buildLabel(EQ_TRUE, constants.getEq(), constants.getTrue());
            buildLabel(NE_FALSE, constants.getNe(), constants.getFalse());
            buildLabel(NE_TRUE, constants.getNe(), constants.getTrue());
            buildLabel(SET_COMPLEMENT, constants.getAssignment(), constants.getComplement());
            buildLabel(SET_FALSE, constants.getAssignment(), constants.getFalse());
            buildLabel(SET_TRUE, constants.getAssignment(), constants.getTrue());
        }

        public Label getEqFalseLabel() {
            return getLabel(EQ_FALSE);
        }

        public Label getEqTrueLabel() {
            return getLabel(EQ_TRUE);
        }

        public Label getNeFalseLabel() {
            return getLabel(NE_FALSE);
        }

        public Label getNeTrueLabel() {
            return getLabel(NE_TRUE);
        }

        public Label getSetComplementLabel() {
            return getLabel(SET_COMPLEMENT);
        }

        public Label getSetFalseLabel() {
            return getLabel(SET_FALSE);
        }

        public Label getSetTrueLabel() {
            return getLabel(SET_TRUE);
        }
    }

    /**
     * The VA alphabet of a range variable.
     */
    public static class RangeAlphabet extends JavaVAAlphabet implements RangeVAAlphabetInterface {
        public RangeAlphabet(Variable var) {
            super(var);
        }

        private int getFrom() {
            // The lower and upper bounds are read from the variable's type on each call, not
            // cached.
            return ((Range) getVarType()).getFromValue().getValue();
        }

        private int getTo() {
            return ((Range) getVarType()).getToValue().getValue();
        }

        protected void buildLabels() {
            AbstractFlaversAlphabetConstants constants = getFlaversAlphabetConstants();
            buildUnknownLabels();
            // The value is empty, so the third part of the decrement and increment labels is just
            // the base followed by the operator.
            buildLabel(SET_DECREMENT, constants.getDecrement(), "");
            buildLabel(SET_INCREMENT, constants.getIncrement(), "");
            // Seven labels are built per value, plus five fixed ones. A range 0..3 therefore
            // yields 4*7+5 = 33 labels.
            for (int i = getFrom(); i <= getTo(); i++) {
                buildLabel(EQ_VALUE + i, constants.getEq(), "" + i);
                buildLabel(GE_VALUE + i, constants.getGe(), "" + i);
                buildLabel(GT_VALUE + i, constants.getGt(), "" + i);
                buildLabel(LE_VALUE + i, constants.getLe(), "" + i);
                buildLabel(LT_VALUE + i, constants.getLt(), "" + i);
                buildLabel(NE_VALUE + i, constants.getNe(), "" + i);
                buildLabel(SET_VALUE + i, constants.getAssignment(), "" + i);
            }
        }

        public BoundedArray getEqValueLabels() {
            // Each getter builds a new BoundedArray on every call.
            return getLabels(EQ_VALUE, getFrom(), getTo());
        }

        public BoundedArray getGeValueLabels() {
            return getLabels(GE_VALUE, getFrom(), getTo());
        }

        public BoundedArray getGtValueLabels() {
            return getLabels(GT_VALUE, getFrom(), getTo());
        }

        public BoundedArray getLeValueLabels() {
            return getLabels(LE_VALUE, getFrom(), getTo());
        }

        public BoundedArray getLtValueLabels() {
            return getLabels(LT_VALUE, getFrom(), getTo());
        }

        public BoundedArray getNeValueLabels() {
            return getLabels(NE_VALUE, getFrom(), getTo());
        }

        public Label getSetDecrementLabel() {
            return getLabel(SET_DECREMENT);
        }

        public Label getSetIncrementLabel() {
            return getLabel(SET_INCREMENT);
        }

        public BoundedArray getSetValueLabels() {
            return getLabels(SET_VALUE, getFrom(), getTo());
        }
    }

    /**
     * The VA alphabet of an enumerated variable; values are named by their names.
     */
    public static class EnumAlphabet extends JavaVAAlphabet implements EnumVAAlphabetInterface {
        public EnumAlphabet(Variable var) {
            super(var);
        }

        private Object[] getValues() {
            // The array follows the order of getAllValues. getLabels relies on this, so index i
            // always refers to the i-th value.
            return ((Enumerated) getVarType()).getAllValues().toArray();
        }

        protected void buildLabels() {
            AbstractFlaversAlphabetConstants constants = getFlaversAlphabetConstants();
            buildUnknownLabels();
            buildLabel(SET_DECREMENT, constants.getDecrement(), "");
            buildLabel(SET_INCREMENT, constants.getIncrement(), "");
            // Unlike ranges, enumerated values get only equality, inequality and assignment
            // labels, with the short name suffixed by the value's name.
            for (Iterator valuesItr = ((Enumerated) getVarType()).getAllValues().iterator(); valuesItr.hasNext();) {
                String currentName = ((EnumLit) valuesItr.next()).getName();
                buildLabel(EQ_VALUE + currentName, constants.getEq(), currentName);
                buildLabel(NE_VALUE + currentName, constants.getNe(), currentName);
                buildLabel(SET_VALUE + currentName, constants.getAssignment(), currentName);
            }
        }

        /**
         * For values A and B, index 0 holds shortName+"A" and index 1 holds shortName+"B". This
         * overload is keyed by name, while the inherited one is keyed by integer range.
         */
        private Label[] getLabels(String shortName) {
            Object[] values = getValues();
            Label[] labels = new Label[values.length];
            for (int i = 0; i < values.length; i++) {
                labels[i] = getLabel(shortName + ((EnumLit) values[i]).getName());
            }
            return labels;
        }

        public Label[] getEqValueLabels() {
            return getLabels(EQ_VALUE);
        }

        public Label[] getNeValueLabels() {
            return getLabels(NE_VALUE);
        }

        public Label getSetDecrementLabel() {
            return getLabel(SET_DECREMENT);
        }

        public Label getSetIncrementLabel() {
            return getLabel(SET_INCREMENT);
        }

        public Label[] getSetValueLabels() {
            return getLabels(SET_VALUE);
        }
    }
}
