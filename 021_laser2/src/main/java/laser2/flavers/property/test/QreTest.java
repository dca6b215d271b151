package laser2.flavers.property.test;

import java.io.IOException;

import laser2.flavers.property.Property;
import laser2.flavers.property.regexpparser.ParseException;
import laser2.flavers.property.regexpparser.QreToPropertyParser;
import laser2.regexpparsetree.macroparser.TokenMgrError;
import laser2.util.VisualizableException;

/** 
 * Regression test for the property regular expression parser.  Each test file 
 * contains a property regular expression (QRE) to be parsed.  The test fails 
 * if the parser's result does not match the expected result (FAIL), otherwise
 * the test passes (PASS). The result after each round is displayed in the 
 * console window, and a summary is given at the end.
 */
public class QreTest
{
  // The directory in which the property regular expressions reside.
  public static final String QRE_DIRECTORY = "qres";
  
  /**
   * Built from the platform separator, so "qres" plus the file name resolves relative to the
   * working directory on any OS.
   */
  public static final String FS = System.getProperty("file.separator");
  
  // The names of the property regular expression files.
  public static final String[] QRE_FILES = 
      {"alternation.qre", "classSet.qre", "concatenation.qre", "dot.qre", 
    	"empty.qre", "emptyString.qre", "epsilonNotInAlphabet.qre",
        "epsilonNotInAlt.qre", "epsilonNotInClassSet.qre", "epsilonNotInConcat.qre", 
        "epsilonNotInOpt.qre", "exponent.qre", "kleenestar.qre", "label.qre", 
        "lexerError.qre", "macro.qre", "notClassSet2.qre", "notClassSet.qre", 
        "option.qre", "parserError.qre", "plus.qre"};
  
  // The expected results of the parsing actions on the corresponding regular 
  // expressions in QRE_FILES.
  public static final boolean[] EXPECTED_RESULTS = 
	  {true, true, true, true, 
	    true, true, false, 
	    false, false, false, 
	    false, true, true, true, 
	    false, true, true, true, 
	    true, false, true};
  
  public static void main(String[] args) throws IOException, VisualizableException {
    int passed = 0;
    
    // EXPECTED_RESULTS is read by the same index, so both arrays must list files in the same order
    // and have equal length.
    for (int i = 0; i < QRE_FILES.length; i++)
    {
      String currentQre = QRE_DIRECTORY + FS + QRE_FILES[i];
      
      System.out.print((i + 1) + ". " + currentQre + ": ");
      
      boolean currentObservedResult = false;
      
      try
      {
        // Only the three parser exceptions caught below count as a failed parse. An IOException or
        // VisualizableException is printed and the run goes on.
        Property currentProperty = QreToPropertyParser.generateProperty(currentQre);
        
        // Set before visualize(), so a parse that succeeds still counts as true even if
        // visualization then throws.
        currentObservedResult = true;
        
        currentProperty.visualize(currentQre);
      }
      catch (ParseException rpe)
      {
        currentObservedResult = false;
      }
      catch (TokenMgrError tme)
      {
        currentObservedResult = false;
      }
      catch (laser2.regexpparsetree.macroparser.ParseException mpe)
      {
        currentObservedResult = false;
      }
      catch (IOException ioe)
      {
        System.out.print(ioe.getMessage() + " ");
      }
      catch (VisualizableException ve)
      {
        System.out.print(ve.getMessage() + " ");
      }
      
      if (currentObservedResult == EXPECTED_RESULTS[i])
      {
        System.out.println("PASS");
        passed++;
      }
      else
      {
        System.out.println("FAIL");
      }
      
      System.out.println("");
    }
    
    System.out.println("PASSED: " + passed);
    // Every file counts as either passed or failed, so failures are the total minus the passes.
    System.out.println("FAILED: " + (QRE_FILES.length - passed));
  }
}
