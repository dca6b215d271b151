/*
 * Exercises JavaFEOptions by hand, printing a numbered PASS or FAIL line per check. It creates
 * default options, clones and compares them, and runs check. It then sets and reads back the MHP
 * class, the default variables heuristic, a per-variable heuristic, a per-thread heuristic and
 * per-thread virtual coarsening, and finally saves the options to a string. Every step mutates the
 * one opts object in sequence, so later checks depend on the state left by earlier ones.
 */
package laser2.flavers.java.tfg.translator.test;

import laser2.flavers.ada.mhp.AdaMhp;
import laser2.flavers.java.mhp.JavaMhpEfficient;
import laser2.flavers.java.tfg.translator.LiveATFlaversTransVarHeuristic;
import laser2.flavers.java.tfg.translator.MCTFlaversTransVarHeuristic;
import laser2.flavers.java.tfg.translator.TransATFlaversTransVarHeuristic;
import laser2.flavers.java.util.JavaFEOptions;
import laser2.flavers.java.util.JavaFEOptionsException;
import laser2.ir.Variable;

public class JavaFEOptionsTest {

    public static void main(String args[]) {
	JavaFEOptions opts, clone;
	Class mhptype, variables, variable, mhptypePrime, variablesPrime, variablePrime;
	String thread, variableName;
	boolean virtualCoarsening, virtualCoarseningPrime;
	int i;
	java.io.StringWriter out;

	// i numbers the checks, and each label uses i++, so the numbers rise by one per printed check.
	i = 1;
	thread = "T1";
	variableName = "V1";

	// Constructor:
        System.out.print("Constructor: ");
	opts = new JavaFEOptions();
        System.out.println(opts.toString());
        System.out.println("");

	// Clone:
	System.out.print("Clone: ");
	// The clone is taken before any setter runs, so the equality check compares two objects in
	// their default state.
	clone = (JavaFEOptions) opts.clone();
        System.out.println(clone.toString());
        System.out.println("");

	// Equality:
	System.out.print(i++ + ". Constructor equals Clone: ");
	if (opts.equals(clone))
	    System.out.println("PASS");
	else
	    System.out.println("FAIL");
        System.out.println("");

	// Check:
	try {
	    System.out.print(i++ + ". Check: ");
	    // Default options are expected to pass check; a JavaFEOptionsException prints FAIL.
	    opts.check();
	    System.out.println("PASS");
	}
	catch (JavaFEOptionsException e) {
	    System.out.println("FAIL");
	}
        System.out.println();

	// JavaFEOptions, JavaMHP:
	mhptype = JavaMhpEfficient.class;
	// JavaMhpEfficient is expected to be accepted as the MHP class, while AdaMhp further down is
	// expected to be rejected.
	System.out.print(i++ + ". SetJavaMhp to legal value \"" + mhptype + "\": ");
	try {
	    opts.setJavaMhp(mhptype);
	    System.out.println("PASS");
	}
	catch (JavaFEOptionsException e) {
	    System.out.println("FAIL");
	}
	System.out.println("");
	mhptypePrime = opts.getJavaMhp();
	System.out.print(i++ + ". GetJavaMhp should have value \"" + mhptype + "\"; it has value \"" + mhptypePrime + "\": ");
	// Uses equals here and == in later checks; Class does not override equals, so both compare
	// identity.
	if (mhptype.equals(mhptypePrime))
	    System.out.println("PASS");
	else
	    System.out.println("FAIL");
	System.out.println("");

	// JavaFEOptions, JavaMHP:
	mhptype = AdaMhp.class;
	System.out.print(i++ + ". SetJavaMhp to illegal value \"" + mhptype + "\": ");
	try {
	    // A rejected setter must leave the previous value in place, and the read-back that follows
	    // verifies this.
	    opts.setJavaMhp(mhptype);
	    System.out.println("FAIL");
	}
	catch (JavaFEOptionsException e) {
	    System.out.println("PASS");
	}
	System.out.println("");
	// mhptypePrime still holds the value read after the legal set, so it becomes the expected
	// value for the unchanged option.
	mhptype = mhptypePrime;
	mhptypePrime = opts.getJavaMhp();
	System.out.print(i++ + ". GetJavaMhp should have value \"" + mhptype + "\"; it has value \"" + mhptypePrime + "\": ");
	if (mhptypePrime == mhptype)
	    System.out.println("PASS");
	else
	    System.out.println("FAIL");
	System.out.println("");

	// JavaFEOptions, Variables:
	variables = TransATFlaversTransVarHeuristic.class;
	System.out.print(i++ + ". SetVariables to legal value \"" + variables + "\": ");
	try {
	    opts.setVariables(variables);
	    System.out.println("PASS");
	}
	catch (JavaFEOptionsException e) {
	    System.out.println("FAIL");
	}
	System.out.println("");
	variablesPrime = opts.getVariables();
	System.out.print(i++ + ". GetVariables should have value \"" + variables + "\"; it has value \"" + variablesPrime + "\": ");
	if (variablesPrime == variables)
	    System.out.println("PASS");
	else
	    System.out.println("FAIL");
	System.out.println("");

	// JavaFEOptions, Variables:
	variables = Variable.class;
	// Variable is expected to be refused as a variables heuristic class, leaving
	// TransATFlaversTransVarHeuristic in place.
	System.out.print(i++ + ". SetVariables to illegal value \"" + variables + "\": ");
	try {
	    opts.setVariables(variables);
	    System.out.println("FAIL");
	}
	catch (JavaFEOptionsException e) {
	    System.out.println("PASS");
	}
	System.out.println("");
	// Same pattern as for the MHP class: the earlier read-back is the expected value after the
	// refused set.
	variables = variablesPrime;
	variablesPrime = opts.getVariables();
	System.out.print(i++ + ". GetVariables should have value \"" + variables + "\"; it has value \"" + variablesPrime + "\": ");
	if (variablesPrime == variables)
	    System.out.println("PASS");
	else
	    System.out.println("FAIL");
	System.out.println("");

	// JavaFEOptions, Variable:
	variable = MCTFlaversTransVarHeuristic.class;
	System.out.print(i++ + ". SetVariable for variable " + variableName + " to value \"" + variable + "\": ");
	try {
	    // Sets a heuristic for variable V1 within thread T1; the read-back uses the same thread
	    // and variable pair.
	    opts.setVariable(thread,variableName,variable);
	    System.out.println("PASS");
	}
	catch (JavaFEOptionsException e) {
	    System.out.println("FAIL");
	}
	System.out.println("");
	variablePrime = opts.getVariable(thread,variableName);
	System.out.print(i++ + ". GetVariable should have value \"" + variable + "\"; it has value \"" + variablePrime + "\": ");
	if (variablePrime == variable)
	    System.out.println("PASS");
	else
	    System.out.println("FAIL");
	System.out.println("");

	// JavaFEOptions, Thread, Variables:
	variables = LiveATFlaversTransVarHeuristic.class;
	System.out.print(i++ + ". SetVariables for thread " + thread + " to value \"" + variables + "\": ");
	try {
	    // Sets a thread-level heuristic for T1 after the per-variable one; the two are read
	    // through different getters.
	    opts.setVariables(thread,variables);
	    System.out.println("PASS");
	}
	catch (JavaFEOptionsException e) {
	    System.out.println("FAIL");
	}
	System.out.println("");
	variablesPrime = opts.getVariables(thread);
	System.out.print(i++ + ". GetVariables should have value \"" + variables + "\"; it has value \"" + variablesPrime + "\": ");
	if (variables == variablesPrime)
	    System.out.println("PASS");
	else
	    System.out.println("FAIL");
	System.out.println("");

	// JavaFEOptions, Thread, VirtualCoarsening:
	virtualCoarsening = true;
	// Labelled 15 and 16, the set and read-back checks print on one line because this print adds
	// no newline. The setter declares no JavaFEOptionsException, so only the read-back decides
	// PASS.
	System.out.print(i++ + ". SetVirtualCoarsening for thread " + thread + " to value " + virtualCoarsening + ": ");
	opts.setVirtualCoarsening(thread,virtualCoarsening);
	virtualCoarseningPrime = opts.getVirtualCoarsening(thread);
	System.out.print(i++ + ". GetVirtualCoarsening should have value " + virtualCoarsening + "; it has value " + virtualCoarseningPrime + ": ");
	if (virtualCoarseningPrime == virtualCoarsening)
	    System.out.println("PASS");
	else
	    System.out.println("FAIL");
	System.out.println("");
	// Shows the options after every setter above has run.
	System.out.println("ToString: " + opts);
	System.out.println("");

	// Save:
	out = new java.io.StringWriter();
	System.out.print(i++ + ". Save: ");
	try {
	    // Writes the accumulated settings into the in-memory writer and then echoes the buffer so
	    // the saved form can be inspected; an IOException prints FAIL.
	    opts.save(out);
	    System.out.println("PASS");
	    System.out.println(out.getBuffer().toString());
	}
	catch (java.io.IOException e) {
	    System.out.println("FAIL");
	}
	System.out.println("");

    }

}
