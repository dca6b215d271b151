package laser2.flavers.testcase;

/**
 * A TestCaseParserException is thrown if an exception
 * occurs during the parsing of a test case.
 */
public class TestCaseParserException extends Exception {
   public TestCaseParserException(String message) {
      super(message);
   }
}
