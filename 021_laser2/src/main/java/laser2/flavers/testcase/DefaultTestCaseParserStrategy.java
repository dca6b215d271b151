/*
 * Turns test-case lines that start with a known keyword into per-keyword entries of one map, which
 * TestCaseParser later merges with other strategies' maps under these same keys. initialize must
 * run before any parseLine, because it creates the map and the collection behind each key.
 * parseLine then adds main routine, source, property, constraint, task and variable entries, and
 * checkPostConditions rejects more than one distinct main routine. Lines that do not open with a
 * keyword return false, so another strategy can claim them.
 */
package laser2.flavers.testcase;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;

import laser2.flavers.analysis.PropertyResult;
import laser2.flavers.constraint.ConstraintFileSpec;
import laser2.flavers.property.PropertyFileSpec;
import laser2.flavers.system.FlaversSystem;
import laser2.flavers.tabuilder.TASpec;
import laser2.flavers.util.SourceFileSpec;
import laser2.graph.tfg.Variable;
import laser2.ir.VariableException;

/**
 * This is the default TestCaseParserStrategy.
 */
public class DefaultTestCaseParserStrategy implements TestCaseParserStrategyInterface {
   /**
    * Each constant is both the leading keyword of a line and the key of its data in the parsed
    * map; the parser rejects a second strategy that reports the same key.
    */
   public static final String MAIN_ROUTINE = "main_routine";
   public static final String SOURCE_FILE = "source_file";
   public static final String PROPERTY = "property";
   public static final String CONTEXT_CONSTRAINT = "context_constraint";
   public static final String TASK_CONSTRAINT = "task_constraint";
   public static final String VARIABLE_CONSTRAINT = "variable";

   private Map parsedData_;
   
   public void initialize() {
      // Sorted sets drop entries that compare equal, so a repeated main routine or constraint line
      // is stored once; source files keep insertion order, and properties map a file spec to its
      // expected result.
      parsedData_ = new TreeMap();
      parsedData_.put(MAIN_ROUTINE, new TreeSet());
      parsedData_.put(SOURCE_FILE, new LinkedHashSet());
      parsedData_.put(PROPERTY, new TreeMap());
      parsedData_.put(CONTEXT_CONSTRAINT, new TreeSet());
      parsedData_.put(TASK_CONSTRAINT, new TreeSet());
      parsedData_.put(VARIABLE_CONSTRAINT, new TreeSet());
   }
   
   /**
    * Needs the key to hold a Collection created by initialize; PROPERTY holds a Map and is filled
    * directly instead.
    */
   protected void addToHashtable(Map table, String key, Object value) {
      ((Collection) table.get(key)).add(value);
   }

   /**
    * Parses a line of a test case.
    * 
    * @param String line
    * @return true if line is parsed successfully; otherwise, false.
    */
   public boolean parseLine(String line, int linenumber) throws TestCaseParserException {
      // Trimmed so leading spaces don't hide the keyword; a blank line yields no tokens and falls
      // through to return false.
      line = line.trim();
      StringTokenizer tokenizer = new StringTokenizer(line);
      String token = null;
      if (tokenizer.hasMoreTokens()) {
         token = tokenizer.nextToken();
         if (token.equals(MAIN_ROUTINE)) {
            String mainRoutine = TestCaseParser.parseParameter("Main routine", linenumber, tokenizer);
            addToHashtable(parsedData_, MAIN_ROUTINE, mainRoutine);
         }
         else if (token.equals(SOURCE_FILE)) {
            String sourceDirName = "source" + FlaversSystem.FS;
            String sourceFileName = TestCaseParser.parseParameter("Source file name", linenumber,
                  tokenizer);
            SourceFileSpec sourceSpec = null;
            // Prefixes the source directory unless already present: a.c becomes "source" + FS +
            // "a.c", while a name already starting with that prefix is kept as is.
            if (!sourceFileName.startsWith(sourceDirName)) sourceFileName = sourceDirName + sourceFileName;
            sourceSpec = new SourceFileSpec(sourceFileName);
            addToHashtable(parsedData_, SOURCE_FILE, sourceSpec);
         }
         else if (token.equals(PROPERTY)) {
            // After the keyword, one or two tokens are allowed: the property file and an optional
            // expected result.
            if (tokenizer.countTokens() == 0) throw TestCaseParser.createParserException(linenumber,
                  "Property is not specified.");
            else if (tokenizer.countTokens() > 2) throw TestCaseParser.createParserException(linenumber,
                  "Only property and result should be specified.");
            Map property_and_result = (Map) parsedData_.get(PROPERTY);
            String propertyDirName = "properties" + FlaversSystem.FS;
            String propertyFileName = tokenizer.nextToken();
            PropertyFileSpec propertySpec = null;
            PropertyResult propertyResult = null;
            if (!propertyFileName.startsWith(propertyDirName)) propertyFileName = propertyDirName
                  + propertyFileName;
            propertySpec = new PropertyFileSpec(propertyFileName);
            // Without a result token the property maps to null. Exactly "true" or "false" uses the
            // boolean lookup; any other word, such as "unknown", is passed on as a string.
            if (tokenizer.hasMoreTokens()) {
               String result = tokenizer.nextToken();
               if (result.equals(Boolean.FALSE.toString())
                     || (result.equals(Boolean.TRUE.toString())))
                  propertyResult = PropertyResult.getPropertyResult((new Boolean(result))
                        .booleanValue());
               else
                  propertyResult = PropertyResult.getPropertyResult(result);
            }
            // Naming the same property file again replaces the earlier expected result.
            property_and_result.put(propertySpec, propertyResult);
         }
         else if (token.equals(CONTEXT_CONSTRAINT)) {
            String contextConstraintDirName = "constraints" + FlaversSystem.FS;
            String contextConstraintFileName = TestCaseParser.parseParameter("Context constraint name",
                  linenumber, tokenizer);
            ConstraintFileSpec contextConstraintSpec = null;
            if (!contextConstraintFileName.startsWith(contextConstraintDirName))
               contextConstraintFileName = contextConstraintDirName + contextConstraintFileName;
            contextConstraintSpec = new ConstraintFileSpec(contextConstraintFileName);
            addToHashtable(parsedData_, CONTEXT_CONSTRAINT, contextConstraintSpec);
         }
         else if (token.equals(TASK_CONSTRAINT)) {
            String taskName = TestCaseParser.parseParameter("Task name", linenumber, tokenizer);
            TASpec taSpec = new TASpec(taskName);
            addToHashtable(parsedData_, TASK_CONSTRAINT, taSpec);
         }
         else if (token.equals(VARIABLE_CONSTRAINT)) {
            // The whole trimmed line, keyword included, is handed to Variable.fromSpec; a
            // VariableException is rethrown with the line number.
            if (!tokenizer.hasMoreTokens()) throw TestCaseParser.createParserException(linenumber,
                  "Variable is not specified.");
            Variable vaSpec = null;
            try {
               vaSpec = (Variable) Variable.fromSpec(line);
            }
            catch (VariableException e) {
               throw TestCaseParser.createParserException(linenumber, "Variable is not well-formed: "
                     + e.getMessage());
            }
            addToHashtable(parsedData_, VARIABLE_CONSTRAINT, vaSpec);
         }
         else
            return false;
         return true;
      }
      return false;
   }

   /**
    * Gets parsed data.
    * 
    * @return a map containing parsed data.
    */
   public Map getParsedData() {
      // Read-only view of the live map; the collections inside are the same objects this strategy
      // keeps filling.
      return Collections.unmodifiableMap(parsedData_);
   }

   /**
    * Checks post conditions.
    * 
    * @param allParsedData contains all parsed data.
    * @throws TestCaseParserException if post conditions are not met.
    */
   public void checkPostConditions(Map allParsedData) throws TestCaseParserException {
      Collection mainRoutine = (Collection)parsedData_.get(MAIN_ROUTINE);
      // Counts distinct names only: "main_routine m" given twice is one entry and passes, m and n
      // together fail, and zero main routines pass here.
      if (mainRoutine.size() > 1) {
         throw new TestCaseParserException("The main routine must "
                     + "be specified only once.");
      }
   }
}
