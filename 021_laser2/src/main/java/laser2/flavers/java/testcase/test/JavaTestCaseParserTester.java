package laser2.flavers.java.testcase.test;

import java.io.IOException;

import laser2.flavers.java.analysis.JavaArtifactBuilder;
import laser2.flavers.testcase.TestCaseParser;
import laser2.flavers.testcase.test.TestCaseParserTester;

/**
 * A test class for JavaTestCaseParser.
 */
public class JavaTestCaseParserTester {
	
	/**
	 * The test case files that are to be parsed.
	 */
	public static final String[] TEST_CASE_FILES = {
		"concurrencyConstraint0.txt", 
		"correct.txt", 
		"lockTaskConstraint0.txt" 
	};
	
	/**
	 * The expected result.
	 */
	public static final boolean[] EXPECTED_RESULTS = {
		false, true, false
	};
	
	/**
	 * Test parse test case files.
	 * @param args the ignored parameters.
	 * @throws IOException 
	 */
	public static void main( String[] args ) throws IOException {
		JavaArtifactBuilder builder = new JavaArtifactBuilder();
		TestCaseParser testCaseParser = builder.getTestCaseParser();
		int i = 0;
		// EXPECTED_RESULTS is read at the same index as TEST_CASE_FILES, so both arrays must keep
		// the same length and order.
		for ( i = 0; i < TEST_CASE_FILES.length; i++ ) {
			// The path is relative, so it resolves against the working directory.
			String currentTestCase = "tests" +
				TestCaseParserTester.FS + TEST_CASE_FILES[ i ];
			TestCaseParserTester.parseTestCase( testCaseParser, 
				currentTestCase, EXPECTED_RESULTS[ i ] );
		}
		TestCaseParserTester.printResults();
	}
}
