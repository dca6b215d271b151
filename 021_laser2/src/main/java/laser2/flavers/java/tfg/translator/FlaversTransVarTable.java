/*
 * Collects the translation variables of one system and configuration, kept in the order they were
 * created. The static build runs a full FlaversTrans translation into a new JavaTfg and returns
 * the table held by the resulting SystemFragment; a translation failure becomes an InternalError.
 * Each createFlaversTransVar call instantiates the heuristic class that the configuration names
 * for the location's thread and name. It pairs that heuristic with the state-variable info
 * computed once in the constructor and appends the variable. Name lookups and constraint gathering
 * both scan that list.
 */
package laser2.flavers.java.tfg.translator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.flavers.constraint.ConstraintSpecInterface;
import laser2.flavers.java.bext.Bext;
import laser2.flavers.java.bext.analyses.StateVarInfoTable;
import laser2.flavers.java.bext.analyses.StateVarInfoTableBuilder;
import laser2.flavers.java.tfg.JavaTfg;
import laser2.flavers.java.util.JavaFEOptions;

/** The variables of one translation of a system with a configuration, in the order
 ** their store locations were built.
**/
public class FlaversTransVarTable
{
	private Bext system_;
	private JavaFEOptions config_;
	private StateVarInfoTable stateVarInfoTable_;
	private List flaversTransVars_;

	protected FlaversTransVarTable(Bext system, JavaFEOptions config)
	{
		system_ = system;
		config_ = config;
		// The analysis runs once per table, before any variable exists, so every
		// createFlaversTransVar call reads the same info.
		stateVarInfoTable_ = new StateVarInfoTableBuilder().build(system);
		flaversTransVars_ = new ArrayList();
	}

	/** Translates system with config and returns the variables of the translation. */
	public static FlaversTransVarTable build(Bext system, JavaFEOptions config)
	{
		FlaversTrans translator = new FlaversTrans();
		try {
			// The JavaTfg only receives the translation and is not kept; the table is what the
			// caller gets back.
			translator.translate(system, new JavaTfg(), config);
		} catch (AbstractTfgException ate) {
			throw new laser2.util.InternalError("The variables of " + system.getName() + " cannot be built.", translator, ate);
		}
		// Reads the fragment set by the translate call just above, so it is the fragment of this
		// translation.
		return translator.getSystemFragment().getFlaversTransVarTable();
	}

	/** Creates the variable of primStoreLit, with the heuristic the configuration names for it. */
	public FlaversTransVar createFlaversTransVar(AbstractPrimStoreLit primStoreLit)
	{
		Class heuristicClass = getConfig().getVariable(primStoreLit.getStateVar().getThread(), primStoreLit.getName());
		AbstractFlaversTransVarHeuristic heuristic = null;
		try {
			// The heuristic class needs a no-argument constructor, and the cast sits inside the
			// try, so a reflection failure or a wrong class both end as an InternalError.
			heuristic = (AbstractFlaversTransVarHeuristic)heuristicClass.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new laser2.util.InternalError("FlaversTransVarHeuristic, " + heuristicClass.getName() + ", cannot be created.", this, e);
		}
		FlaversTransVar var = new FlaversTransVar(primStoreLit, heuristic,
			getStateVarInfoTable().getVarInfo(primStoreLit.getStateVar()));
		flaversTransVars_.add(var);
		return var;
	}

	public Bext getSystem()
	{
		return system_;
	}

	public JavaFEOptions getConfig()
	{
		return config_;
	}

	public StateVarInfoTable getStateVarInfoTable()
	{
		return stateVarInfoTable_;
	}

	public List getFlaversTransVars()
	{
		return flaversTransVars_;
	}

	/** Returns the variable named name, or null. */
	public FlaversTransVar getFlaversTransVar(String name)
	{
		// This is a linear scan: with duplicate names the first variable created wins, and no
		// match gives null.
		for (Iterator varsItr = flaversTransVars_.iterator(); varsItr.hasNext();) {
			FlaversTransVar currentVar = (FlaversTransVar)varsItr.next();
			if (currentVar.getName().equals(name)) {
				return currentVar;
			}
		}
		return null;
	}

	/** Returns the constraints that model the modeled variables. */
	public List getConstraintSpecs()
	{
		List constraintSpecs = new ArrayList();
		for (Iterator varsItr = flaversTransVars_.iterator(); varsItr.hasNext();) {
			ConstraintSpecInterface currentSpec = ((FlaversTransVar)varsItr.next()).getConstraintSpec();
			// Variables without a constraint are skipped, and contains uses equals, so a spec
			// shared by several variables appears once, at the position of the first one.
			if (currentSpec != null && !constraintSpecs.contains(currentSpec)) {
				constraintSpecs.add(currentSpec);
			}
		}
		return constraintSpecs;
	}
}
