/*
 * Describes task CFG files: a spec built from a file name reports the task_cfg prefix, the .tcfg
 * extension and the task_cfg- Cfg prefix. getTaskCfgSpecs turns a list of names into specs in a
 * single pass.
 */
package laser2.flavers.ada.cfg;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import laser2.flavers.util.AbstractFileSpec;

public class TaskCfgSpec extends AbstractCfgSpec {

   public static final String TASK = "task_cfg";

   public static final String TASK_PREFIX = "task_cfg-";

   public static final String TASK_EXTENSION = ".tcfg";

   public TaskCfgSpec(String fileName) {

      super(fileName);

   }

   /**
    * Returns a new TaskCfgSpec rather than the base type, so callers working through
    * AbstractFileSpec keep the task prefix and extension.
    */
   public AbstractFileSpec createFileSpec(String fileName) {

      return new TaskCfgSpec(fileName);

   } // end of createFileSpec(String)

   public String getSpecPrefix() {

      return TASK;

   } // end of getSpecPrefix()

   public String getSpecExtension() {

      return TASK_EXTENSION;

   } // end of getSpecExtension()

   public String getCfgPrefix() {

      return TASK_PREFIX;

   } // end of getCfgPrefix()

   /**
    * Keeps input order and makes one spec per name. An empty list yields an empty list, and a
    * non-String element throws ClassCastException.
    */
   public static final List getTaskCfgSpecs(List taskCfgNames) {

      List taskCfgSpecs = new ArrayList();
      Iterator taskCfgNamesItr = taskCfgNames.iterator();
      String currentTaskCfgName;
      TaskCfgSpec currentTaskCfgSpec;

      while (taskCfgNamesItr.hasNext()) {
	 currentTaskCfgName = (String)taskCfgNamesItr.next();
	 currentTaskCfgSpec = new TaskCfgSpec(currentTaskCfgName);
	 taskCfgSpecs.add(currentTaskCfgSpec);
      }

      return taskCfgSpecs;

   } // end of getTaskCfgSpecs(List)

} // end of class TaskCfgSpec
