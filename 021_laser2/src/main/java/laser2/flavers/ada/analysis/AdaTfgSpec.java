package laser2.flavers.ada.analysis;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

import laser2.flavers.ada.cfg.AdaCfg;
import laser2.flavers.ada.cfg.CfgSpec;
import laser2.flavers.analysis.AbstractModelSpec;
import laser2.flavers.analysis.AbstractTfgSpec;

/**
 * Class representing the specification of an Ada task flow graph.
 */
public class AdaTfgSpec extends AbstractTfgSpec
{
  private Set
	cfgs_;

  /**
   * A null cfgs set means none. Each cfg goes through addCfg, so its spec also lands in the model
   * spec's cfg specs. The model spec is reached through getModelSpec after the superclass
   * constructor has run.
   */
  public AdaTfgSpec(AdaModelSpec modelSpec, Set taskCfgs, Set cfgs)
  {
	super(modelSpec, taskCfgs);
	Iterator cfgsItr;
	AdaCfg currentCfg;

	if(cfgs == null)
	  cfgs = new LinkedHashSet();
	this.cfgs_ = new LinkedHashSet();
	for(cfgsItr = cfgs.iterator();
		cfgsItr.hasNext();)
	  {
		// Every element must be an AdaCfg or the cast throws ClassCastException.
		currentCfg = (AdaCfg) cfgsItr.next();
		this.addCfg(currentCfg);
	  }
  }

  /**
   * @return the model spec as an ada model spec.
   */
  public AdaModelSpec getAdaModelSpec()
  {
	return (AdaModelSpec) this.getModelSpec();
  }

  /**
   * Adds a task cfg to the set of task cfg.
   */
  public void addTaskCfg(AdaCfg taskCfg)
  {
	this.addIR(taskCfg);
  }

  /**
   * Removes a task cfg from the set of task cfg.
   */
  public void removeTaskCfg(AdaCfg taskCfg)
  {
	this.removeIR(taskCfg);
  }

  /**
   * @return the set of task cfg.
   */
  public Set getTaskCfgs()
  {
	return this.getIRs();
  }

  /**
   * Adds a cfg to the set of cfg to visit.
   */
  public void addCfg(AdaCfg cfg)
  {
	// The spec is added to the model only when the cfg was new. This keeps the two sets in step,
	// and a duplicate cfg changes neither.
	if((cfg != null) && this.cfgs_.add(cfg))
	  this.getAdaModelSpec().addCfgSpec((CfgSpec) cfg.getIRSpec());
  }

  /**
   * Removes a cfg from the set of cfg to visit.
   */
  public void removeCfg(AdaCfg cfg)
  {
	// The spec is removed from the model only when the cfg was actually present here.
	if((cfg != null) && this.cfgs_.remove(cfg))
	  this.getAdaModelSpec().removeCfgSpec((CfgSpec) cfg.getIRSpec());
  }

  /**
   * @return the set of cfg to visit.
   */
  public Set getCfgs()
  {
	// Returns a copy in insertion order; changing it does not affect this spec.
	return new LinkedHashSet(this.cfgs_);
  }

  /**
   * Creates a tfg spec of same type as the current instance with given
   * model spec and ir set.
   */
  protected AbstractTfgSpec createTfgSpec(AbstractModelSpec modelSpec, Set IRs)
  {
	return new AdaTfgSpec((AdaModelSpec) modelSpec,
					 IRs, null);
  }

  /**
   * @return the class AdaCfg.
   */
  public Class getIRClass()
  {
	return AdaCfg.class;
  }

  /**
   * @return the sorted, unmodifiable set of the task cfg names.
   */
  public Set getTaskNames()
  {
	// A TreeSet collapses duplicate names and sorts them, whatever order the task cfgs are in.
	Set toReturn = new TreeSet();
	AdaCfg cfg;
	Iterator tasks = this.getTaskCfgs().iterator();
	while(tasks.hasNext())
	  {
		cfg = (AdaCfg)tasks.next();
		toReturn.add(cfg.getName());
	  }
	return Collections.unmodifiableSet(toReturn);
  }

  /**
   * @return a shallow copy of this tfg spec.
   */
  public Object clone()
  {
	AdaTfgSpec tfgSpec = (AdaTfgSpec) super.clone();
	tfgSpec.cfgs_.addAll(this.getCfgs());
	return tfgSpec;
  }

  /**
   * @return a string representation of this tfg spec.
   */
  public String toString()
  {
	String
	  toReturn = super.toString() +
	  ", cfgs: " + this.getCfgs();
	return toReturn;
  }
}
