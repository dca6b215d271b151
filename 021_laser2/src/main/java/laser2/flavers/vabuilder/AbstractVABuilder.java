package laser2.flavers.vabuilder;

import java.util.Iterator;

import laser2.alphabet.Label;
import laser2.flavers.constraint.Constraint;
import laser2.fsa.FsaState;
import laser2.fsa.FsaTransition;
import laser2.fsainterface.FsaError;
import laser2.graph.tfg.Variable;
import laser2.ir.AbstractTypeSwitch;
import laser2.ir.Bool;
import laser2.ir.EnumLit;
import laser2.ir.Enumerated;
import laser2.ir.Range;
import laser2.ir.VariableException;
import laser2.util.BoundedArray;

/**
 * Abstract class for the builders.
 */
public abstract class AbstractVABuilder
                extends AbstractTypeSwitch {

    // Constants
    public static final String VA_CONSTRAINT_KIND = "variable_constraint";
    public static final String VA_CONSTRAINT_EXTENSION = ".va";

    // Instance fields
    private VAAlphabetBuilderInterface vaAlphabetBuilder_;

    /**
     * Constructs an AbstractVABuilder object.
     */
    protected AbstractVABuilder () {
        vaAlphabetBuilder_ = createVAAlphabetBuilder();
    }

    /**
     * Builds a variable automaton from the Variable.
     */
    public synchronized Constraint build (Variable variable) {
        Constraint va = null;
        // The type dispatches to caseBool, caseEnumerated or caseRange, which store the automaton
        // via setVA(); synchronized because that result is held in shared builder state between
        // the two calls.
        variable.getType().apply(this, variable);
        va = getVA();
        return va;
    }

    /**
     * Builds a variable automaton from the Variable specified with the String.
     */
    public synchronized Constraint build (String variableSpec) throws VariableException {
        // Parse errors surface as VariableException; the cast fails if the spec yields something
        // other than a Variable.
        Variable variable = (Variable) Variable.fromSpec(variableSpec);
        return build(variable);
    }

    /**
     * Create and returns a new FsaState for the Constraint.
     */
    protected FsaState buildState (Constraint newFsa, String name) {
        FsaState newState = null;
        try {
            newState = (FsaState)newFsa.createFsaState();
            newState.setName(name);
        }
        catch (FsaError fe) {
            // FsaError is wrapped in the unchecked VAException, so callers of the case methods
            // need no throws clause.
            throw new VAException("State, " + name + ", cannot be built.", fe);
        }
        return newState;
    }

    /**
     * Create and returns a new FsaTransition for the Constraint.
     */
    protected FsaTransition buildTransition (FsaState sourceState,
                                            Label label, FsaState destinationState) {
        FsaTransition newTransition = null;
        try {
            newTransition = (FsaTransition)sourceState.
                                           createFsaTransition(label,
                                                               destinationState);
        }
        catch (FsaError fe) {
            throw new VAException("Transition from state, " + sourceState + ", "
                                + "on label, " + label + ", "
                                + "to state, " + destinationState + ", "
                                + "cannot be built.", fe);
        }
        return newTransition;
    }

    /**
     * Builds and returns an FsaConstraint with given name and alphabet.
     */
    protected Constraint buildFsa (String name, VAAlphabetInterface vaAlphabet) {

            /*** Construct the FsaConstraint and create its basic parts ***/

        Constraint newFsa = null;
        try {
            newFsa = new Constraint(name, vaAlphabet.getAlphabet());
            newFsa.setConstraintKind(VA_CONSTRAINT_KIND);
            newFsa.setConstraintExtension(VA_CONSTRAINT_EXTENSION);
        }
        catch (FsaError fe) {
            throw new VAException(fe);
        }

        // Crash state or violation state
        FsaState violationState = (FsaState) newFsa.getCrashState();
        // The crash state receives every label with no explicit transition, so any operation not
        // listed in the case methods leads to the violation state.
        violationState.setName(vaAlphabet.getFlaversAlphabetConstants().getViolation());

        // Start state or unknown state
        FsaState unknownState = buildState(newFsa,
                vaAlphabet.getFlaversAlphabetConstants().getUnknown());
        try {
            // Every case method relies on the start state being this unknown state and fetches it
            // back through getStartState().
            newFsa.setStartState(unknownState);
        }
        catch (FsaError fe) {
            throw new VAException(fe);
        }
        // Designate the unknown state as being accepting
        unknownState.setIsAccept(true);

        return newFsa;
    }

    /**
     * Returns the built VA.
     */
    protected Constraint getVA () {
        return (Constraint)getResult();
    }

    /**
     * Set the built VA to be the given Constraint.
     */
    protected void setVA (Constraint va) {
        setResult(va);
    }

    /**
     * Returns the VAAlphabetBuilder to use for this builder.
     */
    protected abstract VAAlphabetBuilderInterface createVAAlphabetBuilder ();

    /**
     * Returns the VAAlphabetBuilder for this builder.
     */
    public VAAlphabetBuilderInterface getVAAlphabetBuilder () {
        return vaAlphabetBuilder_;
    }

    /**
     * Builds a variable automaton for a boolean Var
     * corresponding to the Bool, passed in inside a Var.
     */
    public void caseBool (Bool boolType, Object context) {

            /*** Build the alphabet and arrays of labels ***/

        // Cast context to Var
            Variable var = (Variable) context;

        // Variable name
        String varName = var.getName();

        // Alphabet
        BoolVAAlphabetInterface vaAlphabet = null;

        // VA
        Constraint va = null;

            /*** Create the alphabet and some new labels ***/

        // Build the new eqs/nes/sets
        vaAlphabet = (BoolVAAlphabetInterface)getVAAlphabetBuilder().build(var);

        // Labels
        Label eqFalseLabel     = vaAlphabet.getEqFalseLabel();
        Label eqTrueLabel      = vaAlphabet.getEqTrueLabel();
        Label eqUnknownLabel   = vaAlphabet.getEqUnknownLabel();
        Label neFalseLabel     = vaAlphabet.getNeFalseLabel();
        Label neTrueLabel      = vaAlphabet.getNeTrueLabel();
        Label neUnknownLabel   = vaAlphabet.getNeUnknownLabel();
        Label setComplementLabel = vaAlphabet.getSetComplementLabel();
        Label setFalseLabel    = vaAlphabet.getSetFalseLabel();
        Label setTrueLabel     = vaAlphabet.getSetTrueLabel();
        Label setUnknownLabel  = vaAlphabet.getSetUnknownLabel();

            /*** Build the states, designate the start state,
                                       and designate acceptance ***/

        FsaState falseState = null;
        FsaState trueState = null;
        FsaState unknownState = null;

        // Builds the violation and unknown states; only the false and true states are added here.
        va = buildFsa(varName, vaAlphabet);

        // False state
        falseState = buildState(va, vaAlphabet.getFlaversAlphabetConstants().getFalse());
        falseState.setIsAccept(true);

        // True state
        trueState = buildState(va, vaAlphabet.getFlaversAlphabetConstants().getTrue());
        trueState.setIsAccept(true);

        // Unknown state is the start state
        unknownState = (FsaState)va.getStartState();

            /*** Designate the transitions ***/

        // False state
        buildTransition(falseState, eqFalseLabel,           falseState);
        buildTransition(falseState, neTrueLabel,            falseState);
        buildTransition(falseState, neUnknownLabel,         falseState);
        // Complement from a known value flips it; from unknown (below) it stays unknown.
        buildTransition(falseState, setComplementLabel,        trueState);
        buildTransition(falseState, setFalseLabel,          falseState);
        buildTransition(falseState, setTrueLabel,           trueState);
        buildTransition(falseState, setUnknownLabel,        unknownState);

        // True state
        buildTransition(trueState, eqTrueLabel,             trueState);
        buildTransition(trueState, neFalseLabel,            trueState);
        buildTransition(trueState, neUnknownLabel,          trueState);
        buildTransition(trueState, setComplementLabel,         falseState);
        buildTransition(trueState, setFalseLabel,           falseState);
        buildTransition(trueState, setTrueLabel,            trueState);
        buildTransition(trueState, setUnknownLabel,         unknownState);

        // Unknown state
        buildTransition(unknownState, eqFalseLabel,         falseState);
        buildTransition(unknownState, eqTrueLabel,          trueState);
        // Only the unknown state accepts EQ_UNKNOWN; the false and true states have no such edge,
        // so that label leads them to the violation state.
        buildTransition(unknownState, eqUnknownLabel,       unknownState);
        // Not-equals on a boolean fixes the value: not false means true and not true means false.
        buildTransition(unknownState, neFalseLabel,         trueState);
        buildTransition(unknownState, neTrueLabel,          falseState);
        buildTransition(unknownState, setComplementLabel,      unknownState);
        buildTransition(unknownState, setFalseLabel,        falseState);
        buildTransition(unknownState, setTrueLabel,         trueState);
        buildTransition(unknownState, setUnknownLabel,      unknownState);

        setVA(va);
    }

    /**
     * Builds a variable automaton for an enumerated Var
     * corresponding to the Enumerated, passed in inside a Var.
     */
    public void caseEnumerated (Enumerated enumType, Object context) {

        /*** Build the alphabet and arrays of labels ***/

        // Cast context to Var
            Variable var = (Variable) context;

        // Variable name
        String varName = var.getName();

        // Alphabet
        EnumVAAlphabetInterface vaAlphabet = null;

        // Number of enumerated values
        int numberOfValues = enumType.getAllValues().size();

        // VA
        Constraint va = null;

            /*** Create the alphabet and some new labels ***/

        // Build the new eqs/nes/sets
        vaAlphabet = (EnumVAAlphabetInterface)getVAAlphabetBuilder().build(var);

        // Labels
        Label eqUnknownLabel = vaAlphabet.getEqUnknownLabel();
        Label[] eqValueLabels = vaAlphabet.getEqValueLabels();
        Label neUnknownLabel = vaAlphabet.getNeUnknownLabel();
        Label[] neValueLabels = vaAlphabet.getNeValueLabels();
        Label setDecrementLabel = vaAlphabet.getSetDecrementLabel();
        Label setIncrementLabel = vaAlphabet.getSetIncrementLabel();
        Label setUnknownLabel = vaAlphabet.getSetUnknownLabel();
        Label[] setValueLabels = vaAlphabet.getSetValueLabels();

            /*** Build the states, designate the start state,
                                       and designate acceptance ***/

        FsaState[] valueStates = new FsaState[numberOfValues];
        FsaState unknownState = null;

        // va and States
        va = buildFsa(varName, vaAlphabet);

        // Value states
        int i = 0;
        for (Iterator valueItr = enumType.getAllValues().iterator();
                                                      valueItr.hasNext(); ) {
            EnumLit currentValue = (EnumLit)valueItr.next();
            // Position i here is the index later used into eqValueLabels, neValueLabels and
            // setValueLabels.
            valueStates[i] = buildState(va, currentValue.getName());
            // Designate acceptance
            valueStates[i].setIsAccept(true);
            i++;
        }

        // Unknown state is the start state
        unknownState = (FsaState)va.getStartState();

            /*** Designate the transitions ***/

        // Unknown state
        buildTransition(unknownState, eqUnknownLabel,       unknownState);
        // Increment and decrement from unknown keep the value unknown.
        buildTransition(unknownState, setDecrementLabel,    unknownState);
        buildTransition(unknownState, setIncrementLabel,    unknownState);
        buildTransition(unknownState, setUnknownLabel,      unknownState);

        // Value states
        for (int j = 0; j <= valueStates.length - 1; j++) {

            // Unknown state
            buildTransition(unknownState, eqValueLabels[j], valueStates[j]);
            // Not-equals on an enum value does not fix the value, so unknown stays unknown.
            buildTransition(unknownState, neValueLabels[j], unknownState);
            buildTransition(unknownState, setValueLabels[j],    valueStates[j]);

            // Value state;
            buildTransition(valueStates[j], neUnknownLabel,
                                                   valueStates[j]);
            for (int k = 0; k <= valueStates.length - 1; k++) {
                if (k == j) {
                    buildTransition(valueStates[j], eqValueLabels[j],
                                                       valueStates[j]);
                }
                else {
                    // In value state j, NE of any other value holds; NE of j itself has no edge
                    // and leads to violation, as does EQ of another value.
                    buildTransition(valueStates[j], neValueLabels[k],
                                                       valueStates[j]);
                }
                buildTransition(valueStates[j], setValueLabels[k],
                                                       valueStates[k]);
            }

            // No wrap-around: decrementing the first value or incrementing the last has no edge
            // and leads to violation.
            if (j > 0) {
                buildTransition(valueStates[j], setDecrementLabel,
                                               valueStates[j - 1]);
            }
            if (j < valueStates.length - 1) {
                buildTransition(valueStates[j], setIncrementLabel,
                                               valueStates[j + 1]);
            }
            buildTransition(valueStates[j], setUnknownLabel,
                                       unknownState);
        }

        setVA(va);
    }

    /**
     * Builds a variable automaton for an ranged Var
     * corresponding to the Range, passed in inside a Var.
     */
    public void caseRange (Range rangeType, Object context) {

        /*** Build the alphabet and arrays of labels ***/

        // Cast context to Var
            Variable var = (Variable) context;

        // Variable name
        String varName = var.getName();

        // From and to values
        int fromValue = rangeType.getFromValue().getValue();
        int toValue = rangeType.getToValue().getValue();

        // Alphabet
        RangeVAAlphabetInterface vaAlphabet = null;

        // VA
        Constraint va = null;

            /*** Create the alphabet and some new labels ***/

        // Build the new eqs/nes/sets
        vaAlphabet = (RangeVAAlphabetInterface)getVAAlphabetBuilder().build(var);

        // Labels
        Label eqUnknownLabel = vaAlphabet.getEqUnknownLabel();
        BoundedArray eqValueLabels = vaAlphabet.getEqValueLabels();
        BoundedArray geValueLabels = vaAlphabet.getGeValueLabels();
        BoundedArray gtValueLabels = vaAlphabet.getGtValueLabels();
        BoundedArray leValueLabels = vaAlphabet.getLeValueLabels();
        BoundedArray ltValueLabels = vaAlphabet.getLtValueLabels();
        Label neUnknownLabel = vaAlphabet.getNeUnknownLabel();
        BoundedArray neValueLabels = vaAlphabet.getNeValueLabels();
        Label setDecrementLabel = vaAlphabet.getSetDecrementLabel();
        Label setIncrementLabel = vaAlphabet.getSetIncrementLabel();
        Label setUnknownLabel = vaAlphabet.getSetUnknownLabel();
        BoundedArray setValueLabels = vaAlphabet.getSetValueLabels();

            /*** Build the states, designate the start state,
                                       and designate acceptance ***/

        BoundedArray valueStates = new BoundedArray(fromValue, toValue);
        FsaState unknownState = null;

        // va and States
        va = buildFsa(varName, vaAlphabet);

        // Value states
        for (int i = fromValue; i <= toValue; i++) {
            FsaState currentValueState = buildState(va, Integer.toString(i));
            valueStates.setItem(currentValueState, i);
            // Designate acceptance
            currentValueState.setIsAccept(true);
        }

        // Unknown state is the start state
        unknownState = (FsaState)va.getStartState();

            /*** Designate the transitions ***/

        // Unknown state
        buildTransition(unknownState, eqUnknownLabel,       unknownState);
        buildTransition(unknownState, setDecrementLabel,    unknownState);
        buildTransition(unknownState, setIncrementLabel,    unknownState);
        buildTransition(unknownState, setUnknownLabel,      unknownState);

        // Value states
        for (int j = fromValue; j <= toValue; j++) {

            // Unknown state
            buildTransition(unknownState, (Label)eqValueLabels.getItem(j),
                        (FsaState)valueStates.getItem(j));
            // Comparisons from unknown do not narrow to a single value, so unknown stays unknown,
            // except EQ and SET, which fix it.
            buildTransition(unknownState, (Label)geValueLabels.getItem(j),
                                          unknownState);
            // x > toValue can never hold, so GT at the top bound gets no edge from unknown and
            // leads to violation; likewise LT at fromValue below.
            if (j != toValue) {
                buildTransition(unknownState, (Label)gtValueLabels.getItem(j),
                                              unknownState);
            }
            buildTransition(unknownState, (Label)leValueLabels.getItem(j),
                                          unknownState);
            if (j != fromValue) {
                buildTransition(unknownState, (Label)ltValueLabels.getItem(j),
                                              unknownState);
            }
            buildTransition(unknownState, (Label)neValueLabels.getItem(j),
                                          unknownState);
            buildTransition(unknownState, (Label)setValueLabels.getItem(j),
                        (FsaState)valueStates.getItem(j));

            // Value state;
            buildTransition((FsaState)valueStates.getItem(j), neUnknownLabel,
                        (FsaState)valueStates.getItem(j));
            for (int k = fromValue; k <= toValue; k++) {
                if (j == k) {
                    buildTransition((FsaState)valueStates.getItem(j),
                                (Label)eqValueLabels.getItem(j),
                                (FsaState)valueStates.getItem(j));
                }
                else {
                    buildTransition((FsaState)valueStates.getItem(j),
                                (Label)neValueLabels.getItem(k),
                                (FsaState)valueStates.getItem(j));
                }
                // In state j, a comparison label for k is kept only when it is true; e.g. in state
                // 3 GE_VALUE(2) loops back, while LT_VALUE(2) has no edge and leads to violation.
                if (j >= k) {
                    buildTransition((FsaState)valueStates.getItem(j),
                                (Label)geValueLabels.getItem(k),
                                (FsaState)valueStates.getItem(j));
                }
                if (j > k) {
                    buildTransition((FsaState)valueStates.getItem(j),
                                (Label)gtValueLabels.getItem(k),
                                (FsaState)valueStates.getItem(j));
                }
                if (j <= k) {
                    buildTransition((FsaState)valueStates.getItem(j),
                                (Label)leValueLabels.getItem(k),
                                (FsaState)valueStates.getItem(j));
                }
                if (j < k) {
                    buildTransition((FsaState)valueStates.getItem(j),
                                (Label)ltValueLabels.getItem(k),
                                (FsaState)valueStates.getItem(j));
                }
                buildTransition((FsaState)valueStates.getItem(j),
                            (Label)setValueLabels.getItem(k),
                            (FsaState)valueStates.getItem(k));
            }

            // As with enums, stepping past fromValue or toValue leads to violation rather than
            // wrapping.
            if (j > fromValue) {
                buildTransition((FsaState)valueStates.getItem(j),
                            setDecrementLabel,
                            (FsaState)valueStates.getItem(j - 1));
            }
            if (j < toValue) {
                buildTransition((FsaState)valueStates.getItem(j),
                            setIncrementLabel,
                            (FsaState)valueStates.getItem(j + 1));
            }
            buildTransition((FsaState)valueStates.getItem(j), setUnknownLabel,
                        unknownState);
        }

        setVA(va);
    }
}
