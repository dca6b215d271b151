/*
 * Console driver that exercises the argument library. It builds an Arguments collection, adds a
 * boolean option, a boolean parameter and a class option, then prints one numbered PASS or FAIL
 * line per expectation. Everything runs in one main method in a fixed order, and later checks rely
 * on state left by earlier ones: values set on the shared argument objects, clones taken before or
 * after those values exist, and repeated initialize calls. An outcome is judged either by an
 * equals comparison or by which exception, if any, a call throws. A FAIL is only printed; the run
 * goes on to the next check.
 */
package laser2.util.argument.test;

import laser2.util.argument.Argument;
import laser2.util.argument.ArgumentException;
import laser2.util.argument.ArgumentFormatException;
import laser2.util.argument.ArgumentNotRepeatableException;
import laser2.util.argument.Arguments;
import laser2.util.argument.BooleanOption;
import laser2.util.argument.BooleanParameter;
import laser2.util.argument.JavaClassOption;

public class ArgumentsTest {

  public static void main(String[] cmdLineArgs) {
    // Running check number, printed and then incremented by index++, so the first check is
    // numbered 1 and the last is 41.
    int index = 1;
    Arguments args = new Arguments("Main", new StringBuffer("This is the main driver."));
    System.out.println("Constructed: "+args);
    System.out.println("");

    // Expected argument count; it is compared against numberOfArguments only in checks 1 and 3, so
    // it is not raised for the later additions.
    int numberOfArgs = 0;
    System.out.print(index++ + ". |args| should be " + numberOfArgs + "; |args| is " +
		     args.numberOfArguments()+": ");
    if (numberOfArgs == args.numberOfArguments())
      System.out.println("PASS");
    else
      System.out.println("FAIL");
    System.out.println("");

    // Cloned while args is still empty, so check 2 tests clone and equals on a collection with
    // zero arguments.
    Arguments clonedArgs = (Arguments) args.clone();
    System.out.println("Cloned: "+clonedArgs);
    System.out.println("");

    System.out.print(index++ + ". Arguments, "+args+", equals Arguments, "+
		     clonedArgs+": ");
    if (args.equals(clonedArgs))
      System.out.println("PASS");
    else
      System.out.println("FAIL");
    System.out.println("");

    System.out.println("Help: "+args.getHelp());
    System.out.println("");
    
    BooleanOption boolOpt = new BooleanOption("boolOpt", true, "A Boolean option");
    // Checks 27 and 28 expect args to differ from a clone taken before values are set, which holds
    // only if args keeps these same objects and sees values set on them later.
    args.putArgument(boolOpt);
    System.out.println("Added BooleanOption: "+boolOpt);
    System.out.println("");
    
    numberOfArgs++;
    System.out.print(index++ + ". |args| should be " + numberOfArgs + "; |args| is " +
		     args.numberOfArguments()+": ");
    if (numberOfArgs == args.numberOfArguments())
      System.out.println("PASS");
    else
      System.out.println("FAIL");
    System.out.println("");

    System.out.print(index++ + ". Getting Argument with name, " +
		     boolOpt.getName() + ": ");
    // Lookup is by the name given to the constructor; any non-null result counts as PASS, without
    // comparing it to boolOpt.
    Argument found = args.getArgument(boolOpt.getName());
    if (found != null)
      System.out.println("PASS");
    else
      System.out.println("FAIL");
    System.out.println("");

    Argument clonedArg = (Argument) boolOpt.clone();
    System.out.println("Cloned: "+clonedArg);
    System.out.println("");

    System.out.print(index++ + ". Argument, "+clonedArg+", equals Argument, "+
		     boolOpt+": ");
    if (clonedArg.equals(boolOpt))
      System.out.println("PASS");
    else
      System.out.println("FAIL");
    System.out.println("");

    System.out.print(index++ + ". Checking BooleanOption: " + boolOpt + ": ");
    try {
      // The option was built with a default of true, so check 6 expects it to be valid before any
      // value is set.
      boolOpt.check();
      System.out.println("PASS");
    } catch (ArgumentFormatException afe) { System.out.println("FAIL"); }
    System.out.println("");
    // With no value set yet, check 7 expects the current value to equal the constructor default,
    // here true.
    Boolean boolValue = boolOpt.getBooleanValue();
    System.out.print(index++ + ". BooleanOption, " + boolOpt +
		     ", should have its default value, " + boolOpt.getBooleanDefault() +
		     "; it has value, " + boolValue+": ");
    if (boolOpt.getBooleanDefault().equals(boolValue))
      System.out.println("PASS");
    else
      System.out.println("FAIL");
    System.out.println("");
    // false is chosen because it differs from the default true, so check 9 can tell a stored value
    // from the default.
    boolValue = new Boolean(false);
    System.out.print(index++ + ". Setting BooleanOption, " + boolOpt +
		     ", to value, " + boolValue + ": ");
    try {
      // The first setValue on an argument is expected to succeed; either exception counts as FAIL.
      boolOpt.setValue(boolValue);
      System.out.println("PASS");
    } catch (ArgumentFormatException afe) { System.out.println("FAIL"); }
    catch (ArgumentNotRepeatableException anre) { System.out.println("FAIL"); }
    System.out.println("");
    Boolean boolValuePrime = boolOpt.getBooleanValue();
    System.out.print(index++ + ". BooleanOption, " + boolOpt +
		     ", should have value, " + boolValue +
		     "; it has value, " + boolValuePrime+": ");
    if (boolValue.equals(boolValuePrime))
      System.out.println("PASS");
    else
      System.out.println("FAIL");
    System.out.println("");
    boolValue = new Boolean(true);
    System.out.print(index++ + ". Re-setting BooleanOption, " + boolOpt +
		     ", to value, " + boolValue + ": ");
    try {
      // A second setValue on the same argument is expected to throw
      // ArgumentNotRepeatableException, so reaching the next line prints FAIL.
      boolOpt.setValue(boolValue);
      System.out.println("FAIL");
    } catch (ArgumentFormatException afe) { System.out.println("FAIL"); }
    catch (ArgumentNotRepeatableException anre) { System.out.println("PASS"); }
    System.out.println("");
    System.out.print(index++ + ". Re-checking BooleanOption: " + boolOpt + ": ");
    try {
      // Setting a value, and the rejected second set, are both expected to leave the option valid.
      boolOpt.check();
      System.out.println("PASS");
    } catch (ArgumentFormatException afe) { System.out.println("FAIL"); }
    System.out.println("");

    // Unlike the option, no default is given, so check 13 expects check to throw
    // ArgumentFormatException while no value is set.
    BooleanParameter boolParam = new BooleanParameter("boolParam", "A Boolean parameter");
    args.putArgument(boolParam);
    System.out.println("Added BooleanParameter: "+boolParam);
    System.out.println("");

    clonedArg = (Argument) boolParam.clone();
    System.out.println("Cloned: "+clonedArg);
    System.out.println("");

    System.out.print(index++ + ". Argument, "+clonedArg+", equals Argument, "+
		     boolParam+": ");
    if (clonedArg.equals(boolParam))
      System.out.println("PASS");
    else
      System.out.println("FAIL");
    System.out.println("");

    System.out.print(index++ + ". Checking BooleanParameter: " + boolParam + ": ");
    try {
      boolParam.check();
      System.out.println("FAIL");
    } catch (ArgumentFormatException afe) { System.out.println("PASS"); }
    System.out.println("");

    // Checks 24 and 25 expect Thread.class, which does not implement CharSequence, to be rejected
    // and StringBuffer.class, which does, to be accepted; check 15 expects the option to be valid
    // with no value set.
    JavaClassOption classOpt = new JavaClassOption("ClassOpt", "A Class option", CharSequence.class, String.class);
    args.putArgument(classOpt);
    System.out.println("Added JavaClassOption: "+classOpt);
    System.out.println("");

    clonedArg = (Argument) classOpt.clone();
    System.out.println("Cloned: "+clonedArg);
    System.out.println("");

    System.out.print(index++ + ". Argument, "+clonedArg+", equals Argument, "+
		     classOpt+": ");
    if (clonedArg.equals(classOpt))
      System.out.println("PASS");
    else
      System.out.println("FAIL");
    System.out.println("");

    System.out.print(index++ + ". Checking JavaClassOption: " + classOpt + ": ");
    try {
      classOpt.check();
      System.out.println("PASS");
    } catch (ArgumentFormatException afe) { System.out.println("FAIL"); }
    System.out.println("");

    // Printed again now that three arguments are registered, for comparison with the earlier help
    // text.
    System.out.println("Help: "+args.getHelp());
    System.out.println("");

    // This snapshot is taken before boolParam or classOpt hold a value; checks 27 to 31 use it as
    // the stale copy.
    clonedArgs = (Arguments) args.clone();
    System.out.println("Cloned: "+clonedArgs);
    System.out.println("");

    System.out.print(index++ + ". Arguments, "+args+", equals Arguments, "+
		     clonedArgs+": ");
    if (args.equals(clonedArgs))
      System.out.println("PASS");
    else
      System.out.println("FAIL");
    System.out.println("");

    // Cloned before setValue so that check 20 can compare an unset copy with the set original.
    BooleanParameter unsetBoolParam = (BooleanParameter) boolParam.clone();
    boolValue = new Boolean(false);
    System.out.print(index++ + ". Setting BooleanParameter, " + boolParam +
		     ", to value, " + boolValue + ": ");
    try {
      boolParam.setValue(boolValue);
      System.out.println("PASS");
    } catch (ArgumentFormatException afe) { System.out.println("FAIL"); }
    catch (ArgumentNotRepeatableException anre) { System.out.println("FAIL"); }
    System.out.println("");
    boolValuePrime = boolParam.getBooleanValue();
    System.out.print(index++ + ". BooleanParameter, " + boolParam +
		     ", should have value, " + boolValue +
		     "; it has value, " + boolValuePrime+": ");
    if (boolValue.equals(boolValuePrime))
      System.out.println("PASS");
    else
      System.out.println("FAIL");
    System.out.println("");
    boolValue = new Boolean(true);
    System.out.print(index++ + ". Setting BooleanParameter, " + boolParam +
		     ", to value, " + boolValue + ": ");
    try {
      // As with the option, the second set on a parameter is expected to throw
      // ArgumentNotRepeatableException.
      boolParam.setValue(boolValue);
      System.out.println("FAIL");
    } catch (ArgumentFormatException afe) { System.out.println("FAIL"); }
    catch (ArgumentNotRepeatableException anre) { System.out.println("PASS"); }
    System.out.println("");

    System.out.print(index++ + ". Argument, "+unsetBoolParam+
		     ", not equals Argument, "+
		     boolParam+": ");
    // Expected to differ only in the stored value, so this passes only if equals takes the value
    // into account.
    if (!unsetBoolParam.equals(boolParam))
      System.out.println("PASS");
    else
      System.out.println("FAIL");
    System.out.println("");

    clonedArg = (Argument) boolParam.clone();
    System.out.println("Cloned: "+clonedArg);
    System.out.println("");

    System.out.print(index++ + ". Argument, "+clonedArg+", equals Argument, "+
		     boolParam+": ");
    if (clonedArg.equals(boolParam))
      System.out.println("PASS");
    else
      System.out.println("FAIL");
    System.out.println("");

    System.out.print(index++ + ". Re-checking BooleanParameter: " + boolParam + ": ");
    try {
      // Now that a value is set, the parameter that failed check 13 is expected to pass.
      boolParam.check();
      System.out.println("PASS");
    } catch (ArgumentFormatException afe) { System.out.println("FAIL"); }
    System.out.println("");

    System.out.print(index++ + ". Option, "+
		     boolOpt+", not equals Parameter, "+
		     boolParam+": ");
    // Expected unequal; here the names ("boolOpt" vs "boolParam") and the kinds both differ.
    if (!boolOpt.equals(boolParam))
      System.out.println("PASS");
    else
      System.out.println("FAIL");
    System.out.println("");

    Class classValue = Thread.class;
    System.out.print(index++ + ". Setting JavaClassOption, " + classOpt +
		     ", to value, " + classValue + ": ");
    try {
      // Rejected with ArgumentFormatException; because check 25 then expects a successful set, a
      // rejected value must not use up the single allowed set.
      classOpt.setValue(classValue);
      System.out.println("FAIL");
    } catch (ArgumentFormatException afe) { System.out.println("PASS"); }
    catch (ArgumentNotRepeatableException anre){ System.out.println("FAIL"); }
    System.out.println("");
    classValue = StringBuffer.class;
    System.out.print(index++ + ". Setting JavaClassOption, " + classOpt +
		     ", to value, " + classValue + ": ");
    try {
      classOpt.setValue(classValue);
      System.out.println("PASS");
    } catch (ArgumentFormatException afe) { System.out.println("FAIL"); }
    catch (ArgumentNotRepeatableException anre){ System.out.println("FAIL"); }
    System.out.println("");
    // Expected to return StringBuffer.class, the one value accepted.
    Class classValuePrime = classOpt.getClassValue();
    System.out.print(index++ + ". JavaClassOption, " + classOpt +
		     ", should have value, " + classValue +
		     "; it has value, " + classValuePrime+": ");
    if (classValue.equals(classValuePrime))
      System.out.println("PASS");
    else
      System.out.println("FAIL");
    System.out.println("");

    System.out.print(index++ + ". Checking Arguments, " + clonedArgs + ": ");
    try {
      // The snapshot's copy of boolParam has no value, so check 27 expects check to throw.
      clonedArgs.check();
      System.out.println("FAIL");
    } catch (ArgumentException ae) { System.out.println("PASS"); }
    System.out.println("");

    System.out.print(index++ + ". Arguments, "+clonedArgs+", not equals Arguments, "+
		     args+": ");
    // Expected unequal because args now holds values for boolParam and classOpt that the snapshot
    // lacks.
    if (!clonedArgs.equals(args))
      System.out.println("PASS");
    else
      System.out.println("FAIL");
    System.out.println("");

    System.out.print(index++ + ". Initializing Arguments, "+clonedArgs+", with Arguments, "+
		     args+": ");
    try {
      // Checks 30 and 31 then expect clonedArgs to pass check and equal args, so initialize is
      // treated as carrying the values of args into the matching arguments of clonedArgs.
      clonedArgs.initialize(args);
      System.out.println("PASS");
    } catch (ArgumentException ae) { System.out.println("FAIL"); }
    System.out.println("");

    System.out.print(index++ + ". Checking Arguments, " + clonedArgs + ": ");
    try {
      clonedArgs.check();
      System.out.println("PASS");
    } catch (ArgumentException ae) { System.out.println("FAIL"); }
    System.out.println("");

    System.out.print(index++ + ". Arguments, "+clonedArgs+", equals Arguments, "+
		     args+": ");
    if (clonedArgs.equals(args))
      System.out.println("PASS");
    else
      System.out.println("FAIL");
    System.out.println("");

    System.out.print(index++ + ". Checking Arguments, " + args + ": ");
    try {
      args.check();
      System.out.println("PASS");
    } catch (ArgumentException ae) { System.out.println("FAIL"); }
    System.out.println("");

    System.out.print(index++ + ". Arguments, "+args+", equals Arguments, "+
		     args+": ");
    // Reflexive case; checks 34 to 36 then confirm that initializing args from itself changes
    // neither validity nor equality.
    if (args.equals(args))
      System.out.println("PASS");
    else
      System.out.println("FAIL");
    System.out.println("");

    System.out.print(index++ + ". Initializing Arguments, "+args+", with Arguments, "+
		     args+": ");
    try {
      // Source and target are the same object, so any copying reads and writes the same arguments;
      // the call is expected not to throw.
      args.initialize(args);
      System.out.println("PASS");
    } catch (ArgumentException ae) { System.out.println("FAIL"); }
    System.out.println("");

    System.out.print(index++ + ". Checking Arguments, " + args + ": ");
    try {
      args.check();
      System.out.println("PASS");
    } catch (ArgumentException ae) { System.out.println("FAIL"); }
    System.out.println("");

    System.out.print(index++ + ". Arguments, "+args+", equals Arguments, "+
		     args+": ");
    if (args.equals(args))
      System.out.println("PASS");
    else
      System.out.println("FAIL");
    System.out.println("");

    // Cloned after every value is set, so check 37 expects the copy to be valid.
    Arguments copyArgs = (Arguments) args.clone();
    System.out.print(index++ + ". Checking Arguments, " + copyArgs + ": ");
    try {
      copyArgs.check();
      System.out.println("PASS");
    } catch (ArgumentException ae) { System.out.println("FAIL"); }
    System.out.println("");

    // Built with the no-argument constructor, so it holds none of the arguments added to args;
    // check 38 expects it to be unequal despite the "equals" wording of the printed line.
    Arguments newArgs = new Arguments();
    System.out.print(index++ + ". Arguments, "+copyArgs+", equals Arguments, "+
		     newArgs+": ");
    if (!copyArgs.equals(newArgs))
      System.out.println("PASS");
    else
      System.out.println("FAIL");
    System.out.println("");

    System.out.print(index++ + ". Initializing Arguments, "+copyArgs+", with Arguments, "+
		     newArgs+": ");
    try {
      // Expected not to throw, yet check 40 expects copyArgs to fail afterwards, so initializing
      // from this empty Arguments is expected to undo what made the copy valid in check 37.
      copyArgs.initialize(newArgs);
      System.out.println("PASS");
    } catch (ArgumentException ae) { System.out.println("FAIL"); }
    System.out.println("");

    System.out.print(index++ + ". Checking Arguments, " + copyArgs + ": ");
    try {
      copyArgs.check();
      System.out.println("FAIL");
    } catch (ArgumentException ae) { System.out.println("PASS"); }
    System.out.println("");

    System.out.print(index++ + ". Arguments, "+copyArgs+", equals Arguments, "+
		     newArgs+": ");
    // After that initialize, copyArgs is still expected to differ from newArgs.
    if (!copyArgs.equals(newArgs))
      System.out.println("PASS");
    else
      System.out.println("FAIL");
    System.out.println("");
  }
}
