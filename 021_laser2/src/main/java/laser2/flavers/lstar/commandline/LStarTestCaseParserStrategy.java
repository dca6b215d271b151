/*
 * Picks the "module <id> <task>" lines out of a test case file. It collects them under the key
 * MODULE, as a TreeMap from integer module ID to a TreeSet of task names, both sorted. initialize
 * must run before parseLine, because it creates that map. parseLine returns false for lines it
 * does not own, and checkPostConditions then checks across all parsed data that no task name
 * appears in two modules.
 */
package laser2.flavers.lstar.commandline;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;

import laser2.flavers.testcase.TestCaseParser;
import laser2.flavers.testcase.TestCaseParserException;
import laser2.flavers.testcase.TestCaseParserStrategyInterface;

public class LStarTestCaseParserStrategy
    implements TestCaseParserStrategyInterface 
{
    public static final String MODULE = "module";
    private HashMap parsedData_;
    
    public void initialize()
    {
        parsedData_ = new HashMap();
        // The empty nested map means MODULE is present even when the file has no module lines.
        parsedData_.put(MODULE, new TreeMap());
    }
    
    public boolean parseLine(
        String line,
        int linenumber)
    throws TestCaseParserException
    {
        line = line.trim();
        StringTokenizer tokenizer = new StringTokenizer(line);
        String token = null;
        if (tokenizer.hasMoreTokens()) {
  	    token = tokenizer.nextToken();
            if (token.equals(MODULE)) {
                // countTokens counts only what remains after "module", so exactly two more tokens
                // are required; "module 1 A B" and "module 1" both throw.
                if (tokenizer.countTokens() == 2) {
                    // A non-numeric ID makes the Integer constructor throw NumberFormatException,
                    // which is not caught here.
                    Integer moduleID = new Integer(tokenizer.nextToken());
                    String moduleName = tokenizer.nextToken();
                    TreeMap map = (TreeMap)parsedData_.get(MODULE);
                    TreeSet set = (TreeSet)map.get(moduleID);
                    if (set == null) {
                        set = new TreeSet();
                        map.put(moduleID, set);
                    }
                    // TreeSet.add returns false on a repeat, so "module 1 A" given twice fails on
                    // the second line.
                    if (!set.add(moduleName)) {
                        throw TestCaseParser.createParserException(
                            linenumber, "Task " + moduleName + " has been" +
                                " added to Module " + moduleID.toString() +
                                " more than once.");
                    }
                    return true;
                }
                else {
                    throw TestCaseParser.createParserException(linenumber,
                    "Module definition not specified correctly.  It should specify a module ID and a Task name.");
                }
            }
            else {
                // False lets other strategies claim the line; a blank line also lands on false
                // below.
                return false;
            }
        }
        else {
            return false;
        }
    }
    
    public Map getParsedData()
    {
        // Only the outer map is wrapped; the nested TreeMap and TreeSets are returned as they are.
        return Collections.unmodifiableMap(parsedData_);
    }

    public void checkPostConditions(
        Map allParsedData)
    throws TestCaseParserException
    {
        TreeMap map = (TreeMap)allParsedData.get(MODULE);
        TreeSet allDefs = new TreeSet();
        for (Iterator j = map.values().iterator(); j.hasNext();) {
            TreeSet set = (TreeSet)j.next();
            for (Iterator k = set.iterator(); k.hasNext();) {
                String name = (String)k.next();
                // The shared allDefs set spans all modules: task A in module 1 and again in module
                // 2 fails at the second add.
                if (!allDefs.add(name)) {
                    throw new TestCaseParserException("Module " + name +
                        " defined in more than" + " one module.");
                }
            }
        }
    }    
}
