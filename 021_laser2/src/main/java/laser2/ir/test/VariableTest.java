/*
 * Exercises Variable creation and parsing as a console test, printing a numbered label and then
 * PASS or FAIL for each case. The first cases call the constructors directly with a boolean flag,
 * a name, a type and an optional initial literal. The middle cases build specification strings and
 * parse them with Variable.fromSpec. The last cases feed malformed specs, where a thrown
 * VariableException counts as PASS. The counter i and the variable var are shared across all
 * cases, so the order of the cases matters.
 */
package laser2.ir.test;

import laser2.ir.Bool;
import laser2.ir.Variable;
import laser2.ir.VariableException;

public class VariableTest
{
  public static void main(String[] args)
  {
    // Case counter; each label reads it with a post-increment, so the name suffix built afterwards
    // is one higher than the printed number, e.g. case 1 creates var2 and case 5 creates var6.
    int i = 1;
    String spec = null;
    // Holds the last Variable successfully built; the toSpec/fromSpec case reuses it rather than
    // creating its own.
    Variable var = null;
    String varName = "var";

    System.out.print((i++)+". Creating global Variable (No initial value): ");
    // Only VariableException is caught in every case, so any other exception thrown by Variable
    // ends main and skips the remaining cases.
    try
    {
      // Three-argument form with the flag false, a generated name and the Bool type, and no
      // initial value.
      var = new Variable(false, varName + i, Bool.TYPE);
      System.out.println("PASS");
      // String concatenation prints the variable through its toString.
      System.out.println("Variable: " + var);
    }
    catch(VariableException ve)
    {
      System.out.println("FAIL");
      System.out.println(ve.getMessage());
    }

    System.out.println("");

    System.out.print((i++)+". Creating global Variable (Initial value): ");
    try
    {
      // Four-argument form, which adds Bool.TRUE_LIT as the initial value.
      var = new Variable(false, varName + i, Bool.TYPE, Bool.TRUE_LIT);
      System.out.println("PASS");
      System.out.println("Variable: " + var);    
    }
    catch(VariableException ve)
    {
      System.out.println("FAIL");
      System.out.println(ve.getMessage());
    }

    System.out.println("");

    System.out.print((i++)+". Creating local Variable (No initial value): ");
    try
    {
      // Same as case 1, but with the first constructor flag set to true.
      var = new Variable(true, varName + i, Bool.TYPE);
      System.out.println("PASS");
      System.out.println("Variable: " + var);
     
    }
    catch(VariableException ve)
    {
      System.out.println("FAIL");
      System.out.println(ve.getMessage());
    }

    System.out.println("");

    System.out.print((i++)+". Creating local Variable (Initial value): ");
    try
    {
      var = new Variable(true, varName + i, Bool.TYPE, Bool.TRUE_LIT);
      System.out.println("PASS");      
      System.out.println("Variable: " + var);

    }
    catch(VariableException ve)
    {
      System.out.println("FAIL");
      System.out.println(ve.getMessage());
    }



    System.out.println("");

    System.out.print((i++)+". global Variable with valid specification (No initial value): ");
    try
    {
      // Builds a single-space-separated spec of the form "variable false var6 : " followed by
      // Bool.TYPE.toSpec(), so the type text comes from the type itself rather than being typed by
      // hand.
      spec = "variable" + " " + "false" + " " + varName + i + " " + ":" + " " + Bool.TYPE.toSpec();
      var = Variable.fromSpec(spec);
      System.out.println("PASS");
      System.out.println("Variable: " + var);
     
    }
    catch(VariableException ve)
    {
      System.out.println("FAIL");
      System.out.println(ve.getMessage());
    }
    System.out.println("");

    System.out.print((i++)+". global Variable with valid specification (Initial value): ");
    try
    {
      // Appends ":= True" after the type to give the initial value; the case passes only if
      // fromSpec accepts this spelling.
      spec = "variable" + " " + "false" + " " + varName + i + " " + ":" + " " + Bool.TYPE.toSpec() + " " + ":=" + " " + "True";
      var = Variable.fromSpec(spec);
      System.out.println("PASS");
      System.out.println("Variable: " + var);
     
    }
    catch(VariableException ve)
    {
      System.out.println("FAIL");
      System.out.println(ve.getMessage());
    }
    System.out.println("");


    System.out.print((i++)+". local Bool Variable with valid specification (No initial value): ");
    try
    {
      // Builds the same spec string as case 5 apart from the name suffix, including the flag text
      // "false".
      spec = "variable" + " " + "false" + " " + varName + i + " " + ":" + " " + Bool.TYPE.toSpec();
      var = Variable.fromSpec(spec);
      System.out.println("PASS");
      System.out.println("Variable: " + var);
     
    }
    catch(VariableException ve)
    {
      System.out.println("FAIL");
      System.out.println(ve.getMessage());
    }
    System.out.println("");

    System.out.print((i++)+". local Bool Variable with valid specification (Initial value): ");
    try
    {
      // The initial value is spelled "TRUE" here, unlike "True" in case 6, and both are expected
      // to parse.
      spec = "variable" + " " + "false" + " " + varName + i + " " + ":" + " " + Bool.TYPE.toSpec() + " " + ":=" + " " + "TRUE";
      var = Variable.fromSpec(spec);
      System.out.println("PASS");
      System.out.println("Variable: " + var);
     
    }
    catch(VariableException ve)
    {
      System.out.println("FAIL");
      System.out.println(ve.getMessage());
    }
    System.out.println("");


    System.out.print((i++)+". local Enumerated Variable with valid specification (No initial value): ");
    try
    {
      // Produces the type text "enum { day ,night  }", with the comma attached to "night" and two
      // spaces before the closing brace, so the enum parser must tolerate this spacing.
      spec = "variable" + " " + "false" + " " + varName + i + " " + ":" + " " + "enum" + " " + "{" + " " + "day" + " " + "," + "night " + " " + "}";
      var = Variable.fromSpec(spec);
      System.out.println("PASS");
      System.out.println("Variable: " + var);
     
    }
    catch(VariableException ve)
    {
      System.out.println("FAIL");
      System.out.println(ve.getMessage());
    }
    System.out.println("");

    System.out.print((i++)+". local Enumerated Variable with valid specification (Initial value): ");
    try
    {
      // Same enum as the previous case, plus ":= night", which names one of the listed members.
      spec = "variable" + " " + "false" + " " + varName + i + " " + ":" + " " + "enum" + " " + "{" + " " + "day" + " " + "," + "night " + " " + "}" + " " + ":=" + " " + "night";
      var = Variable.fromSpec(spec);
      System.out.println("PASS");
      System.out.println("Variable: " + var);
     
    }
    catch(VariableException ve)
    {
      System.out.println("FAIL");
      System.out.println(ve.getMessage());
    }
    System.out.println("");

    System.out.print((i++)+". local Range Variable with valid specification (No initial value): ");
    try
    {
      // The type is written as the word "range" followed by the two numbers 1 and 3.
      spec = "variable" + " " + "false" + " " + varName + i + " " + ":" + " " + "range" + " " + "1" + " " + "3";
      
      var = Variable.fromSpec(spec);
      System.out.println("PASS");
      System.out.println("Variable: " + var);
     
    }
    catch(VariableException ve)
    {
      System.out.println("FAIL");
      System.out.println(ve.getMessage());
    }
    System.out.println("");

    System.out.print((i++)+". local Range Variable with valid specification (Initial value): ");
    try
    {
      // The initial value is appended as ":=3", with no space between the operator and the number.
      spec = "variable" + " " + "false" + " " + varName + i + " " + ":" + " " + "range" + " " + "1" + " " + "3" + " " + ":=" + "3";
      
      var = Variable.fromSpec(spec);
      System.out.println("PASS");
      System.out.println("Variable: " + var);
     
    }
    catch(VariableException ve)
    {
      System.out.println("FAIL");
      System.out.println(ve.getMessage());
    }
    System.out.println("");

    System.out.print((i++)+". Variable.toSpec/fromSpec: ");
    try
    {
      // Serializes whatever var holds from the latest successful case and parses the result back.
      // PASS means only that no exception was thrown, because the two variables are never
      // compared.
      spec = var.toSpec();
      var = Variable.fromSpec(spec);
      System.out.println("PASS");
      System.out.println("Variable: " + var);
     
    }
    catch(VariableException ve)
    {
      System.out.println("FAIL");
      System.out.println(ve.getMessage());
    }

    System.out.println("");


    // From here on the logic is inverted: reaching the line after fromSpec prints FAIL, and a
    // VariableException prints PASS with its message.
    System.out.print((i++)+". Variable with null specification: ");
    try
    {
      // A null spec must be rejected with VariableException specifically; a NullPointerException
      // would not be caught and would end the run.
      spec = null;
      var = Variable.fromSpec(spec);
      System.out.println("FAIL");
      System.out.println("Variable: " + var);
     
    }
    catch(VariableException ve)
    {
      System.out.println("PASS");
      System.out.println(ve.getMessage());
    }

    System.out.println("");
    System.out.print((i++)+". Variable with empty specification: ");
    try
    {
      // An empty string is expected to be rejected in the same way as null.
      spec = "";
      var = Variable.fromSpec(spec);
      System.out.println("FAIL");
      System.out.println("Variable: " + var);
     
    }
    catch(VariableException ve)
    {
      System.out.println("PASS");
      System.out.println(ve.getMessage());
    }

    System.out.println("");

    System.out.print((i++)+". Variable with invalid specification (0): ");
    try
    {
      // The spec consists of the single token "var" and nothing else.
      spec = "var";
      var = Variable.fromSpec(spec);
      System.out.println("FAIL");
      System.out.println("Variable: " + var);
     
    }
    catch(VariableException ve)
    {
      System.out.println("PASS");
      System.out.println(ve.getMessage());
    }

    System.out.println("");

    System.out.print((i++)+". Variable with invalid specification (1): ");
    try
    {
      // The keyword alone, with no flag, name or type.
      spec = "variable";
      var = Variable.fromSpec(spec);
      System.out.println("FAIL");
      System.out.println("Variable: " + var);
     
    }
    catch(VariableException ve)
    {
      System.out.println("PASS");
      System.out.println(ve.getMessage());
    }

    System.out.println("");


    System.out.print((i++)+". Variable with invalid specification (2): ");
    try
    {
      // The keyword and flag, but no name.
      spec = "variable" + " " + "false";
      var = Variable.fromSpec(spec);
      System.out.println("FAIL");
      System.out.println("Variable: " + var);
     
    }
    catch(VariableException ve)
    {
      System.out.println("PASS");
      System.out.println(ve.getMessage());
    }

    System.out.println("");


    System.out.print((i++)+". Variable with invalid specification (3): ");
    try
    {
      // The keyword, flag and name, but no colon or type.
      spec = "variable" + " " + "false" + " " + varName + i;
      var = Variable.fromSpec(spec);
      System.out.println("FAIL");
      System.out.println("Variable: " + var);
     
    }
    catch(VariableException ve)
    {
      System.out.println("PASS");
      System.out.println(ve.getMessage());
    }

    System.out.println("");

    System.out.print((i++)+". Variable with invalid specification (4): ");
    try
    {
      // The type word "integer" is not one of the type forms accepted in the earlier cases, so it
      // must be refused.
      spec = "variable" + " " + "false" + " " + varName + i + " " + ":" + " " + "integer";
      var = Variable.fromSpec(spec);
      System.out.println("FAIL");
      System.out.println("Variable: " + var);
     
    }
    catch(VariableException ve)
    {
      System.out.println("PASS");
      System.out.println(ve.getMessage());
    }

    System.out.println("");

    System.out.print((i++)+". Variable with invalid specification (5): ");
    try
    {
      // Uses a valid Bool type but gives the initial value as "T", which must not be accepted as a
      // Bool literal.
      spec = "variable" + " " + "false" + " " + varName + i + " " + ":" + " " + Bool.TYPE.toSpec() + " " + ":=" + " " + "T";
      var = Variable.fromSpec(spec);
      System.out.println("FAIL");
      System.out.println("Variable: " + var);
     
    }
    catch(VariableException ve)
    {
      System.out.println("PASS");
      System.out.println(ve.getMessage());
    }

    System.out.println("");

    System.out.print((i++)+". Variable with invalid specification (6): ");
    try
    {
      // The same enum as the valid cases, but the initial value "afternoon" is not one of its
      // listed members day or night.
      spec = "variable" + " " + "false" + " " + varName + i + " " + ":" + " " + "enum" + " " + "{" + " " + "day" + " " + "," + "night " + " " + "}" + " " + ":=" + " " + "afternoon";
      var = Variable.fromSpec(spec);
      System.out.println("FAIL");
      System.out.println("Variable: " + var);
     
    }
    catch(VariableException ve)
    {
      System.out.println("PASS");
      System.out.println(ve.getMessage());
    }

    System.out.println("");

    System.out.print((i++)+". Variable with invalid specification (7): ");
    try
    {
      // "3" and ":=" are concatenated with no space between them, giving "3:=", and the initial
      // value is the word "zero" rather than a number.
      spec = "variable" + " " + "false" + " " + varName + i + " " + ":" + " " + "range" + " " + "1" + " " + "3" + ":=" + " " + "zero";
      var = Variable.fromSpec(spec);
      System.out.println("FAIL");
      System.out.println("Variable: " + var);
     
    }
    catch(VariableException ve)
    {
      System.out.println("PASS");
      System.out.println(ve.getMessage());
    }

    System.out.println("");


    System.out.print((i++)+". Variable with invalid specification (8): ");
    try
    {
      // Same spacing as case 25, but the initial value 0 lies outside 1 to 3, so the expected
      // rejection depends on the value check, not just the word form.
      spec = "variable" + " " + "false" + " " + varName + i + " " + ":" + " " + "range" + " " + "1" + " " + "3" + ":=" + " " + "0";
      var = Variable.fromSpec(spec);
      System.out.println("FAIL");
      System.out.println("Variable: " + var);
     
    }
    catch(VariableException ve)
    {
      System.out.println("PASS");
      System.out.println(ve.getMessage());
    }

    System.out.println("");

  }
}
