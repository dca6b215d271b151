package laser2.flavers.ada.analysis;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

import laser2.flavers.ada.cfg.CfgSpec;
import laser2.flavers.ada.cfg.TaskCfgSpec;
import laser2.flavers.analysis.AbstractModelSpec;
import laser2.flavers.analysis.ArtifactBuilderConstants;
import laser2.flavers.util.AbstractIRSpec;

/**
 * Model spec whose IR specs are task cfg specs (see getIRSpecClass), plus a separate set of cfg
 * specs kept in sorted order.
 */
public class AdaModelSpec extends AbstractModelSpec
{
  private Set
	cfgSpecs_;

  public AdaModelSpec(String name, String mainRoutine,
		      LinkedHashSet sourceSpecs, Set taskCfgSpecs, Set cfgSpecs)
  {
	super(name, mainRoutine, sourceSpecs, taskCfgSpecs);
	// A null set means no cfg specs. The given set is copied into a TreeSet, so later changes to
	// the caller's set don't reach this spec. Elements must be mutually comparable by natural
	// order.
	if(cfgSpecs == null)
	  cfgSpecs = new TreeSet();
	this.cfgSpecs_ = new TreeSet(cfgSpecs);
  }

  /**
   * Creates a model spec of same type as the current instance with given
   * name, mainRoutine, source spec set and ir spec set.
   */
  protected AbstractModelSpec createModelSpec(String name,
					      String mainRoutine,
					      LinkedHashSet sourceSpecs,
					      Set IRSpecs)
  {
	// Passes null cfg specs, so the new spec starts with none; IRSpecs become its task cfg specs.
	return new AdaModelSpec(name, mainRoutine, sourceSpecs,
			   IRSpecs, null);
  }

  /**
   * Adds a task cfg spec to the set of task cfg specs.
   */
  public void addTaskCfgSpec(TaskCfgSpec taskCfgSpec)
  {
	this.addIRSpec(taskCfgSpec);
  }

  /**
   * Removes a task cfg spec from the set of task cfg specs.
   */
  public void removeTaskCfgSpec(TaskCfgSpec taskCfgSpec)
  {
	this.removeIRSpec(taskCfgSpec);
  }

  /**
   * @return the set of task cfg specs.
   */
  public Set getTaskCfgSpecs()
  {
	return this.getIRSpecs();
  }

  /**
   * Adds a cfg spec to the set of cfg specs.
   */
  public void addCfgSpec(CfgSpec cfgSpec)
  {
	// Nulls are ignored, since a naturally ordered TreeSet throws on null.
	if(cfgSpec != null)
	  this.cfgSpecs_.add(cfgSpec);
  }

  /**
   * Removes a cfg spec from the set of cfg specs.
   */
  public void removeCfgSpec(CfgSpec cfgSpec)
  {
	if(cfgSpec != null)
	  this.cfgSpecs_.remove(cfgSpec);
  }

  /**
   * @return the set of cfg specs.
   */
  public Set getCfgSpecs()
  {
	// Returns the live set, so changes made through it change this spec.
	return this.cfgSpecs_;
  }

  /**
   * @return the class TaskCfgSpec.
   */
  public Class getIRSpecClass()
  {
	return TaskCfgSpec.class;
  }

  /**
   * Writes this model spec as a test to the given writer.
   */
  public void toTestCase(Writer out)
	throws IOException
  {
	AbstractIRSpec currentIRSpec;
	Iterator cfgSpecsItr;

	// Superclass output comes first, then one line per cfg spec in sorted order, each ended by
	// ArtifactBuilderConstants.LS.
	super.toTestCase(out);
	for(cfgSpecsItr = this.getCfgSpecs().iterator();
		cfgSpecsItr.hasNext();)
	  {
		currentIRSpec = (AbstractIRSpec) cfgSpecsItr.next();
		out.write(currentIRSpec.toTestCase() + ArtifactBuilderConstants.LS);
	  }
	out.flush();
  }

  /**
   * @return a shallow copy of this model spec.
   */
  public Object clone()
  {
	AdaModelSpec modelSpec = (AdaModelSpec) super.clone();
	modelSpec.cfgSpecs_.addAll(this.cfgSpecs_);
	return modelSpec;
  }

  /**
   * @return a string representation of this model spec.
   */
  public String toString()
  {
	String
	  toReturn = super.toString() +
	  ", cfgSpecs: " + this.getCfgSpecs();
	return toReturn;
  }
}
