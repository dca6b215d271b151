/*
 * Runs each listed file under the tests directory through one shared TestCaseParser and prints
 * PASS when parse success matches the expected flag at the same index, then prints the totals.
 * Success means parse returned without a TestCaseParserException. An IOException, such as from a
 * missing file, ends the whole run.
 */
package laser2.flavers.testcase.test;

import java.io.IOException;

import laser2.flavers.testcase.TestCaseParser;
import laser2.flavers.testcase.TestCaseParserException;

public class TestCaseParserTester
{
   public static final String TEST_CASE_DIRECTORY = "tests";
   public static final String FS = System.getProperty("file.separator");
   public static final String[] TEST_CASE_FILES =
      {
         "correctWithoutProperty.txt",
         "correctWithProperty.txt",
         "mainRoutine0.txt",
         "mainRoutine2.txt",
         "property0.txt",
         "property2.txt",
         "sourceFileName0.txt",
         "sourceFileName2.txt",
         "variable0.txt"
      };
   /**
    * Must stay the same length and order as TEST_CASE_FILES; only the two "correct" files are
    * expected to parse.
    */
   public static final boolean[] EXPECTED_RESULTS =
      {
         true,
         true,
         false,
         false,
         false,
         false,
         false,
         false,
         false
      };

   /**
    * Static tallies that persist across calls; the failure count is derived as count_ minus
    * passedCount_.
    */
   private static int count_ = 0;
   private static int passedCount_ = 0;

   public static void parseTestCase(TestCaseParser testCaseParser, String testCaseName,
                                    boolean expectedResult) throws IOException
   {
      boolean observedResult = false;
      // The post-increment prints the old value, so numbering starts at 0.
      System.out.print((count_++) + ". " + testCaseName + ": ");
      try
      {
         testCaseParser.parse(testCaseName);
         observedResult = true;
      }
      catch (TestCaseParserException tcpe)
      {
         observedResult = false;
      }
      if (expectedResult == observedResult)
      {
         System.out.println("PASS");
         passedCount_++;
      }
      else
      {
         System.out.println("FAIL");
      }
      System.out.println("");
   }

   public static void printResults()
   {
      System.out.println("PASSED: " + passedCount_);
      System.out.println("FAILED: " + (count_ - passedCount_));
   }
   
   public static void main(String[] args) throws IOException
   {
      TestCaseParser testCaseParser = new TestCaseParser();
      String currentTestCase;
      for (int i=0; i<TEST_CASE_FILES.length; i++)
      {
         // Gives paths such as tests + FS + mainRoutine2.txt.
         currentTestCase = TEST_CASE_DIRECTORY + FS + TEST_CASE_FILES[i];
         parseTestCase(testCaseParser, currentTestCase, EXPECTED_RESULTS[i]);
      }
      printResults();
   }
}
