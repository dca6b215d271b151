package laser2.flavers.ada.testcase.test;

import java.io.IOException;

import laser2.flavers.ada.analysis.AdaArtifactBuilder;
import laser2.flavers.testcase.TestCaseParser;
import laser2.flavers.testcase.test.TestCaseParserTester;

/**
 * Tests the test case parser using a set of test case files, stored in the tests
 * subdirectory (same level than this class). Call it from the root directory of
 * LASER.
 *
 */
public class AdaTestCaseParserTester {
    public final static String[] TEST_CASE_FILES = {
        "cfgName0.txt",
        "cfgName2.txt",
        "correct.txt",
        "taskCfgName0.txt",
        "taskCfgName2.txt"
    };
    /**
     * Entry i gives the expected outcome for TEST_CASE_FILES[i], so both arrays must keep the same
     * length and order.
     */
    public final static boolean[] EXPECTED_RESULTS = {
        false, // "cfgName0.txt"
        false, // "cfgName2.txt"
        true, // "correct.txt"
        false, // "taskCfgName0.txt"
        false // "taskCfgName2.txt"
    };

    public static void main(String[] args) throws IOException {
        AdaArtifactBuilder builder = new AdaArtifactBuilder();
        TestCaseParser testCaseParser = builder.getTestCaseParser();
        // Parse all the test case files
        for (int i = 0; i < TEST_CASE_FILES.length; i++) {
            // Paths are relative to the working directory, which is why the tester must be run
            // from the LASER root.
            String currentTestCase = "tests" + TestCaseParserTester.FS + TEST_CASE_FILES[i];
            TestCaseParserTester.parseTestCase(testCaseParser, currentTestCase, EXPECTED_RESULTS[i]);
        }
        // Print results
        TestCaseParserTester.printResults();
    }
}
