package laser2.flavers.testcase;

import java.util.Map;

/**
 * A TestCaseParserStrategyInterface defines a strategy for
 * parsing a line in a test case.
 */
public interface TestCaseParserStrategyInterface {
   /**
    * Initializes the strategy.
    */
   public void initialize();

   /**
    * Parses a line of a test case, and creates the
    * appropriate constraint, property, etc. from that
    * line.
    * 
    * @param String line
    * @param int linenumber
    * @return true if line is parsed successfully;
    *         otherwise, false.
    */
   public boolean parseLine(String line, int linenumber)
      throws TestCaseParserException;

   /**
    * Obtains the objects -- e.g. constraints, properties --
    * that were created by this strategy by parsing the lines
    * of a test case.
    * 
    * @return a Map containing the objects that were created.
    *            The keys are Strings uniquely identifying each class:  e.g. CONTEXT_CONSTRAINT.
    *            The values hold the actual objects -- e.g. ContextConstraint objects.
    */
   public Map getParsedData();

   /**
    * Checks postconditions that all the parsed data must meet -- e.g.
    * only one mainroutine should be specified -- and throws
    * TestCaseParserExceptions containing information about the unmet
    * postconditions if necessary.
    * 
    * @param allParsedData containing all parsed data.
    */
   public void checkPostConditions(Map allParsedData)
      throws TestCaseParserException;
}
