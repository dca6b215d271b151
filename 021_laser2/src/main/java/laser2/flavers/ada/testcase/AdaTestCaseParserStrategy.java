package laser2.flavers.ada.testcase;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;

import laser2.flavers.ada.cfg.CfgSpec;
import laser2.flavers.ada.cfg.TaskCfgSpec;
import laser2.flavers.ada.system.AdaFlaversSystem;
import laser2.flavers.testcase.TestCaseParser;
import laser2.flavers.testcase.TestCaseParserException;
import laser2.flavers.testcase.TestCaseParserStrategyInterface;

/**
 * This class parses test cases that use the Ada flavors system. It extracts the
 * appropriate information from lines in the test case file and stores it for
 * others to use.
 **/
public class AdaTestCaseParserStrategy implements TestCaseParserStrategyInterface
{
    /**
     * Keywords recognised at the start of a test case line.
     **/
    public static final String CFG = "cfg";
    public static final String TASK = "task_cfg";

    private Map parsedData_;

    /**
     * Must run before parseLine, since addToHashtable expects both keys to already map to a
     * collection.
     */
    public void initialize()
    {
        parsedData_ = new TreeMap();
        parsedData_.put(CFG, new TreeSet());
        parsedData_.put(TASK, new TreeSet());
    }

    /**
     * The key must already be present in the table, because a missing key would make the cast
     * collection null.
     */
    protected void addToHashtable(Map table,
                                  String key,
                                  Object value)
    {
        // Add the value to the hashset.
        ( (Collection) table.get(key)).add(value);
    }

    /**
     * If a line is not processed, then it will not throw an exception. Instead,
     * it will return false.
     **/
    public boolean parseLine(String line, int linenumber)
            throws TestCaseParserException
    {
        String fs = AdaFlaversSystem.FS;
        // Trim any white space on the line.
        line = line.trim();

        // Parses the line into tokens.
        StringTokenizer tokenizer = new StringTokenizer(line);
        String token = null;

        if (tokenizer.hasMoreTokens())
        {
            token = tokenizer.nextToken();

            if (token.equals(CFG))
            {
                // The "cfgs" directory prefix is added only when the name lacks it, so "x" and
                // "cfgs/x" refer to the same file.
                String cfgDirName = "cfgs" + fs;
                String cfgFileName = TestCaseParser.parseParameter("Cfg name",
                    linenumber, tokenizer);
                if (!cfgFileName.startsWith(cfgDirName))
                    cfgFileName = cfgDirName + cfgFileName;
                // The specs are kept in a TreeSet, so a file listed twice is stored once provided
                // CfgSpec compares equal for the same name, and the stored order is sorted rather
                // than file order.
                addToHashtable(parsedData_, CFG, new CfgSpec(cfgFileName));
            }
            else if (token.equals(TASK))
            {
               String taskCfgDirName = "cfgs" + fs;
               String taskCfgFileName = TestCaseParser.parseParameter("Task Cfg name",
                  linenumber, tokenizer);
               if (!taskCfgFileName.startsWith(taskCfgDirName))
                    taskCfgFileName = taskCfgDirName + taskCfgFileName;
               addToHashtable(parsedData_, TASK, new TaskCfgSpec(taskCfgFileName));
            }
            else
            {
                // Failed to process the line.
                return false;
            }

            // The line was processed.
            return true;
        }
        else
        {
            // A blank line.
            return false;
        }
    }

    /**
     * Callers receive a read-only view of the map. The inner sets are not wrapped, so they can
     * still be changed through this view.
     */
    public Map getParsedData()
    {
        return Collections.unmodifiableMap(parsedData_);
    }

    public void checkPostConditions(Map allParsedData)
            throws TestCaseParserException
    {
      //Nothing to be done.
    }
}
