package laser2.flavers.constraint.test;

import java.io.IOException;

import laser2.flavers.constraint.Constraint;
import laser2.flavers.constraint.regexpparser.ParseException;
import laser2.flavers.constraint.regexpparser.QreToConstraintParser;
import laser2.regexpparsetree.macroparser.TokenMgrError;
import laser2.util.VisualizableException;

/**
 * QreTest is a unit test Class for testing the QRE parser.  The input files
 * are of the form .qre.  The contents of the .qre file are a regular expression.
 * If that regular expression parses successfully, then a "visual" representation
 * of the parsed expression is made.  This class exercises this mechanism,
 * and also tests the behavior of the regular expression parser
 */

public class QreTest {
  
  /** directory where the .qre filea are stored */
  public static final String QRE_DIRECTORY = "qres";
  /** file seperator operating system specific file seperator */
  public static final String FS = System.getProperty("file.separator");
  
  
  /** the files that are to be tested */
  public static final String[] QRE_FILES = { "alternation.qre",
                                             "classSet.qre",
                                             "concatenation.qre",
                                             "dot.qre",
                                             "empty.qre",
                                             "emptyString.qre",
                                             "epsilonNotInAlphabet.qre",
                                             "epsilonNotInAlt.qre",
                                             "epsilonNotInClassSet.qre",
                                             "epsilonNotInConcat.qre",
                                             "epsilonNotInOpt.qre",
                                             "exponent.qre",
                                             "kleenestar.qre",
                                             "label.qre",
                                             "lexerError.qre",
                                             "macro.qre",
                                             "notClassSet2.qre",
                                             "notClassSet.qre",
                                             "option.qre",
                                             "parserError.qre",
                                             "plus.qre",
  };
                                             
  
  /**
   * these are the expected test resuls.  Note that not all the tests pass,
   * the ones that fail are there to test the syntax error reporting
   */
  public static final boolean[] EXPECTED_RESULTS
    = { true,  // "alternation.qre"
        true,  // "classSet.qre"
        true,  // "concatenation.qre"
        true,  // "dot.qre"
        true,  // "empty.qre"
        true,  // "emptyString.qre"
        false, // "epsilonNotInAlphabet.qre"
        false, // "epsilonNotInAlt.qre"
        false, // "epsilonNotInClassSet.qre"
        false, // "epsilonNotInConcat.qre"
        false, // "epsilonNotInOpt.qre"
        true,  // "exponent.qre",
        true,  // "kleenestar.qre",
        true,  // "label.qre",
        false, // "lexerError.qre",
        true,  // "macro.qre",
        false, // "notClassSet2.qre",
        false, // "notClassSet.qre",
        true, // "option.qre",
        false, // "parserError.qre",
        true // "plus.qre",
  };
  
  /**
   * Constructor
   */
  public QreTest() {
  }

   
  /**
   * this is the method that does the testing.
   */
  public static void main(String[] args)
    throws IOException, VisualizableException {
    int passed = 0;
    // QRE_FILES and EXPECTED_RESULTS are indexed in parallel, so both arrays must keep the same
    // order and length when a test is added or removed.
    for (int itest = 0; itest < QRE_FILES.length; itest++) {
      
      // generate the file name
      String currentQre = QRE_DIRECTORY + FS + QRE_FILES[itest];
      
      // set default result to fail
      boolean currentObservedResult = false;
      
      // try to parse the regular expression, set observed result
      // appropriately
      System.out.print((itest + 1) + ". " + currentQre + ": ");
      // A parse, lexer or macro-parse error leaves the observed result false, which counts as a
      // pass for the cases expected to fail.
      try {
        Constraint currentConstraint 
          = QreToConstraintParser.generateConstraint(currentQre);
        // Set before visualize, so a parsed expression counts as success even if the visualizing
        // step is the part that fails.
        currentObservedResult = true;
        currentConstraint.visualize(currentQre);
      } catch (ParseException rpe) {
      } catch (TokenMgrError tme) {
      } catch (laser2.regexpparsetree.macroparser.ParseException mpe) {
      } catch (IOException ioe) {
        System.out.print(ioe.getMessage() + " ");
      } catch (VisualizableException ve) {
        System.out.print(ve.getMessage() + " ");
      } 
      
      // print pass of fail appropriately
      if (currentObservedResult == EXPECTED_RESULTS[itest]) {
        System.out.println("PASS");
        ++passed;
      } else {
        System.out.println("FAIL");
      }
      System.out.println("");
    }
    
    // print statistics for convenience
    System.out.println("PASSED: " + passed);
    // Every test counts as either passed or failed, so failures are the total file count minus
    // passes.
    System.out.println("FAILED: " + (QRE_FILES.length - passed));
  }



}
