/*
 * File spec for test-case files; createFileSpec returns the same subtype, and the class reports
 * the "test_case" prefix and ".txt" extension to its base class.
 */
package laser2.flavers.testcase;

import laser2.flavers.util.AbstractFileSpec;

public class TestCaseFileSpec extends AbstractFileSpec {
    public static final String TEST_CASE = "test_case";
    public static final String TEST_CASE_EXTENSION = ".txt";
	
    public TestCaseFileSpec(String fileName) {
		super(fileName);
	}

   @Override
   public AbstractFileSpec createFileSpec(String fileName) {
      return new TestCaseFileSpec(fileName);
   }
  
   @Override
   public String getSpecPrefix() {
		return TEST_CASE;
	}

    public String getSpecExtension() {
	return TEST_CASE_EXTENSION;
    }
}
