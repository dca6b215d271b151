package laser2.flavers.java.testcase;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;

import laser2.flavers.indexedfsa.IndexedFsaError;
import laser2.flavers.java.bext.BextSpec;
import laser2.flavers.java.cc.AbstractCCSpec;
import laser2.flavers.java.cc.CCException;
import laser2.flavers.java.lockta.LockTASpec;
import laser2.flavers.java.util.JavaFEOptions;
import laser2.flavers.java.util.JavaFEOptionsException;
import laser2.flavers.system.FlaversSystem;
import laser2.flavers.testcase.TestCaseParser;
import laser2.flavers.testcase.TestCaseParserException;
import laser2.flavers.testcase.TestCaseParserStrategyInterface;

/**
 * A strategy is for parsing test case files.
 */
public class JavaTestCaseParserStrategy implements TestCaseParserStrategyInterface {
	
	
	/**
	 * The name of the parsed data that contains a set of BIR
	 * transition systems.  Each entry of the set is a 
	 * <code>BextSpec</code> for a BIR transition system file.
	 */
	public static final String BIR_TRANS_SYSTEM = "bir";
	
	/**
	 * The name of the parsed data that contains the options for the Java
	 * front end, which is a <code>JavaFEOptions</code>.
	 */
	public static final String JAVA_FE_OPTIONS = "javaFE_options";
	
	/**
	 * The data that contains a set of concurrency constraints.
	 */
	public static final String CONCURRENCY_CONSTRAINT = "concurrency_constraint";
	
	/**
	 * The data that contains a set of lock-task constraints.
	 */
	public static final String LOCK_TASK_CONSTRAINT = "lock_task_constraint";
	
	/**
	 * The options for the Java front end.
	 */
	private JavaFEOptions javaFEOptions_;
	
	/**
	 * The parsed data.
	 */
	private Map parsedData_;
	
	
	
	/**
	 * Initialize the state of this strategy so that
	 * a new test case file can be parsed.
	 */
	public void initialize() {
		// This must run before parseLine, addToHashtable or getParsedData, which all use this map.
		parsedData_ = new TreeMap();
		
		// TreeSet keeps its elements sorted, so everything added must be mutually comparable. An
		// element that compares equal to one already present is dropped.
		parsedData_.put( BIR_TRANS_SYSTEM, new TreeSet() );
		javaFEOptions_ = new JavaFEOptions();
		// The same options object is stored in the map and kept in javaFEOptions_, so options
		// loaded later show up in the parsed data.
		parsedData_.put( JAVA_FE_OPTIONS, javaFEOptions_ );
		parsedData_.put( CONCURRENCY_CONSTRAINT, new TreeSet() );
		parsedData_.put( LOCK_TASK_CONSTRAINT, new TreeSet() );
	}
	
	
	/**
	 * Add a value to the hash table.
	 * @param table the table.
	 * @param key the key to which the value is to be associated with.
	 * @param value the value to be added into the given table.
	 */
	protected void addToHashtable( Map table, String key, Object value ) {
		// The key must have been seeded with a collection in initialize. Otherwise get returns
		// null and add throws NullPointerException.
		Collection valueSet = ( Collection ) table.get( key );
		valueSet.add( value );
	}
	
	
	/**
	 * Parse a non-countable line in a test case file.
	 * Every text line is split to a set of tokens.  
	 * The first token tells what to do.  
	 * The rest of the line holds the parameters.
	 * In this method, the following first tokens are recognized:
	 * <ul>
	 * <li><code>bir</code>:  the following parameter is a bir transition
	 * 	system file name.
	 * </li>
	 * <li><code>concurrency_constraint</code>:  the rest of the line
	 * is a concurrency constraint.
	 * </li>
	 * <li><code>lock_task_constraint</code>:  the line is a lock task
	 * constraint.
	 * </li>
	 * </ul>
	 * Any other line is parsed as an option for the Java front end.
	 * @param line the current line that is to be parsed.
	 * @param linenumber the current line number.
	 * @return <code>true</code>, if the parsing is successful.
	 * In other words, 
	 * this line is a legal non-countable line.
	 * Otherwise, <code>false</code> is returned.
	 * @throws TestCaseParserException is thrown 
	 * if there is any parsing error.
	 */
	public boolean parseLine( String line, int linenumber )
		throws TestCaseParserException {
		// A blank or whitespace-only line yields no token and returns false.
		line = line.trim();
		StringTokenizer tokenizer = 
			new StringTokenizer( line );
		String token = null;
		if ( tokenizer.hasMoreTokens() ) {
			token = tokenizer.nextToken();
			if ( token.equals( BIR_TRANS_SYSTEM ) ) {
				//bir file names are resolved against the repository directory.
				String birTransSystemDirName = 
					"repository" + FlaversSystem.FS;
				String birTransSystemFileName = TestCaseParser.parseParameter( 
					"BIR transition system", linenumber, tokenizer );
				// A name such as "x.bir" becomes "repository" + FS + "x.bir". A name that already
				// carries that prefix is left as is.
				if ( !birTransSystemFileName.startsWith( birTransSystemDirName ) ) {
					birTransSystemFileName = 
						birTransSystemDirName + birTransSystemFileName;
				}
				addToHashtable( parsedData_, BIR_TRANS_SYSTEM, 
					new BextSpec( birTransSystemFileName ) );
			} else if ( token.equals( CONCURRENCY_CONSTRAINT ) ) {
				// The line is already trimmed and its first token equals the keyword, so cutting
				// the keyword's length leaves only the constraint text. For example,
				// "concurrency_constraint  A B" gives "A B".
				String ccSpecValue = 
					line.substring( CONCURRENCY_CONSTRAINT.length() ).trim();
				AbstractCCSpec ccSpec = null;
				try {
					ccSpec = AbstractCCSpec.createCCSpec( ccSpecValue );
				} catch ( CCException e ) {
					throw TestCaseParser.createParserException( linenumber, 
						"Concurrent constraint is not well-formed: " + 
						e.getMessage() );
				}
				addToHashtable( parsedData_, CONCURRENCY_CONSTRAINT, ccSpec );
			} else if ( token.equals( LOCK_TASK_CONSTRAINT ) ) {
				LockTASpec lockTASpec = null;
				try {
					// Unlike the concurrency case, the whole line, keyword included, is passed to
					// the parser.
					lockTASpec = LockTASpec.fromTestCase( line );
				} catch ( IndexedFsaError e ) {
					throw TestCaseParser.createParserException( linenumber, 
						"Lock task constraint is not well-formed: " + 
						e.getMessage() );
				}
				addToHashtable( parsedData_, LOCK_TASK_CONSTRAINT, lockTASpec );
			} else if ( !javaFEOptions_.isOption( line ) ) { 
				return false;
			} else {
				try {
					javaFEOptions_.loadOption( line );
				} catch ( JavaFEOptionsException oe ) {
					throw TestCaseParser.createParserException( linenumber, 
						"JavaFEOption is not well-formed: " + oe.getMessage() );
				}
				
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Return the parsed data.
	 * @return the parsed data.
	 */
	public Map getParsedData() {
		// The wrapper blocks changes to the map only. The sets and the options object inside are
		// the live instances.
		return Collections.unmodifiableMap( parsedData_ );
	}

	/**
	 * Check post-conditions of the given set of allParsed data.  
	 * An implementation of this method can use the data that have been
	 * parsed to check the post-conditions.
	 * It must not modify allParsedData in this method.
	 * If there is an inconsistency in allParsedData, 
	 * a TestCaseParserException will be thrown.
	 * @param allParsedData a set of parsed data.
	 * @throws TestCaseParserException if the post-conditions are violated.
	 */
	public void checkPostConditions( Map allParsedData ) 
		throws TestCaseParserException {
		// Only this strategy's own options are checked; allParsedData is not read.
		try {
			javaFEOptions_.check();
		} catch ( JavaFEOptionsException oe ) {
			throw new TestCaseParserException( "JavaFEOptions is not well-formed: " +
				oe.getMessage() );
		}
	}
}
