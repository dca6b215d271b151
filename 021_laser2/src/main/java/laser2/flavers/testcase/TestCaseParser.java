package laser2.flavers.testcase;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import laser2.util.FileUtils;

/**
 * This class reads a test case into a map of parsed data.
 */
public class TestCaseParser {
	/**
	 * Only lines that start with this marker in the very first column are skipped. An indented
	 * "--" line is still offered to the strategies.
	 */
	public static final String COMMENT = "--";
	public static final String TEST_CASE_EXTENSION = ".txt";
	public static final String NAME = "name";
	
    private LinkedHashSet strategies_;
    
    /**
     * The default strategy is always registered first. The insertion-ordered set keeps strategies
     * in the order they were added, and the same instance is never added twice.
     */
    public TestCaseParser() {
       strategies_ = new LinkedHashSet();
       addStrategy(new DefaultTestCaseParserStrategy());
    }
    
    public boolean addStrategy(TestCaseParserStrategyInterface strategy) {
       return strategies_.add(strategy);
    }

    public boolean removeStrategy(TestCaseParserStrategyInterface strategy) {
       return strategies_.remove(strategy);
    }

	/**
	 * This method parses a test case.
	 * 
	 * @param String filename
	 * @throws IOException if an I/O error occurs.
	 * @return Map containing the content of <code>filename</code>.
	 *         The keys are the Strings used with each strategy
     *             to identify the type of data -- e.g. constraints, properties --
     *             that can appear in a test case.
     *         The values hold the data derived from both
     *             basic data already existing (Strings) or new objects created from
     *             the parsed data (e.g. MyOwnSpec objects).
	 * @throws TestCaseParserException
	 */
	public Map parse(String filename) throws TestCaseParserException, IOException {
		if ((filename == null) || (filename.trim().equals(""))) throw new TestCaseParserException(
				"No input file specified.");
      
		LineNumberReader reader =
		   new LineNumberReader(new BufferedReader(new InputStreamReader
		                                               (new FileInputStream(filename))));

		String line = null;
		try {
        // Every strategy is reset before any line is read, so a parser object can be used for many
        // files.
        for (Iterator itr = strategies_.iterator(); itr.hasNext(); ) {
           TestCaseParserStrategyInterface strategy =
              (TestCaseParserStrategyInterface) itr.next();
           strategy.initialize();
        }
		while ((line = reader.readLine()) != null) {
			if (line.startsWith(COMMENT) || (line.trim().equals("")))
				continue;
            boolean parsedLine = false;
            for (Iterator itr = strategies_.iterator();
                 itr.hasNext(); ) {
               TestCaseParserStrategyInterface strategy =
                  (TestCaseParserStrategyInterface) itr.next();
               // Uses a non-short-circuit OR so that every strategy sees every line, even after
               // one of them has accepted it.
               parsedLine |= strategy.parseLine(line, reader.getLineNumber());
            }
            if (!parsedLine) {
               // Unrecognised lines only produce a warning; they never cause the parse to fail.
               System.out.println("WARNING:  The line \"" + line + "\" was not parsed.");
            }
		}
		} finally {
			reader.close();
		}

        // Combine all the parsed data into a map, and return it.
        //  However, if a key (e.g. CONTEXT_CONSTRAINT) was used by
        //  two different strategies, throw an exception.
        HashMap allParsedData = new HashMap();
        {
           // The name of the test case should be in the keySetValues.
           HashMap keyToStrategy = new HashMap();
           Vector nameVector = new Vector();
           // The test case name is the file's base name without ".txt". It is stored in a
           // one-element Vector so that the value is a collection, like the other entries.
           nameVector.add(FileUtils.getBaseName(filename, TEST_CASE_EXTENSION));
           allParsedData.put(NAME, nameVector);
           // Reserves NAME so that any strategy that also uses it triggers the duplicate-key
           // error. What is stored here is this parser, not a strategy.
           keyToStrategy.put(NAME, this);
           for (Iterator itr = strategies_.iterator();
                itr.hasNext(); ) {
              TestCaseParserStrategyInterface strategy =
                 (TestCaseParserStrategyInterface) itr.next();
              Map parsedData = strategy.getParsedData();
              for (Iterator itr2 = parsedData.keySet().iterator();
                   itr2.hasNext(); ) {
                 String key = (String) itr2.next();
                 if (keyToStrategy.containsKey(key)) {
                    Object otherStrategy =
                       keyToStrategy.get(key);
                    // Both owners are named in the message; the first owner of the key may be
                    // this parser rather than a strategy, so only its class is used.
                    throw new TestCaseParserException("The key " + key
                                                      + " was used by the strategies "
                                                      + strategy.getClass().toString()
                                                      + " and " + otherStrategy.getClass().toString()
                                                      + ".");
                 }
                 else {
                    keyToStrategy.put(key, strategy);
                    allParsedData.put(key, parsedData.get(key));
                 }
              }
           }
        }
           
        // Post-conditions run only after all the data has been merged, so a strategy can check
        // keys that other strategies produced.
        for (Iterator itr = strategies_.iterator();
             itr.hasNext(); ) {
           TestCaseParserStrategyInterface strategy =
              (TestCaseParserStrategyInterface) itr.next();
           strategy.checkPostConditions(Collections.unmodifiableMap(allParsedData));
        }

		return allParsedData;
	}

	/**
	 * This method parses a parameter.
	 * 
	 * @param String parameterName
	 * @param int linenumber
	 * @param StringTokenizer tokenizer
	 * @throws TestCaseParserException
	 * @return String representing parameter value
	 */
	public static String parseParameter(String parameterName, int linenumber,
			StringTokenizer tokenizer) throws TestCaseParserException {
		String parameterValue = null;
		// Exactly one value has to follow the keyword: having none or more than one is an error.
		if (tokenizer.countTokens() < 1)
			throw createParserException(linenumber, parameterName + " is not specified.");
		else if (tokenizer.countTokens() == 1)
			parameterValue = tokenizer.nextToken();
		else
			throw createParserException(linenumber, parameterName + " is specified more than once.");
		return parameterValue;
	}

	/**
	 * This method creates a TestCaseParserException
	 */
	public static TestCaseParserException createParserException(int lineNo, String errMsg) {
		// Puts the line number at the front of the message, for example "Line 7: Main routine is
		// not specified."
		return new TestCaseParserException("Line " + lineNo + ": " + errMsg);
	}
}
