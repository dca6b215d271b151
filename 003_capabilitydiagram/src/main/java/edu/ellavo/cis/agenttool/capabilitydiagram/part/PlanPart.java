/*
 * Shows a plan as a diagram node, with the same three edit policies the action and capability
 * parts install and a figure chosen from the NEW_FIGURES preference. Unlike those parts it keeps
 * no properties view and does not override refreshChildren, so no per-member labels are added to
 * its figure here.
 */
package edu.ellavo.cis.agenttool.capabilitydiagram.part;

import edu.ellavo.cis.agenttool.capabilitydiagram.figure.PlanFigure;
import edu.ellavo.cis.agenttool.capabilitydiagram.policy.RelationshipCreateEditPolicy;
import edu.ellavo.cis.agenttool.core.editor.CorePlugin;
import edu.ellavo.cis.agenttool.core.figure.ModelElementFigure;
import edu.ellavo.cis.agenttool.core.part.AbstractModelElementPart;
import edu.ellavo.cis.agenttool.core.policy.CoreDirectEditPolicy;
import edu.ellavo.cis.agenttool.core.policy.CoreElementDeleteEditPolicy;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPolicy;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Edit part for Plans within a diagram.
 * 
 * 
 */
public class PlanPart extends AbstractModelElementPart {

	/**
	 * Add edit policies.
	 * 
	 */
	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE,
				new RelationshipCreateEditPolicy());
		installEditPolicy(EditPolicy.COMPONENT_ROLE,
				new CoreElementDeleteEditPolicy());
		installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE,
				new CoreDirectEditPolicy());
	}

	/**
	 * Create the figure for this edit part.
	 * 
	 */
	@Override
	protected IFigure createFigure() {
		// When NEW_FIGURES is true a PlanFigure is built, otherwise a generic ModelElementFigure;
		// both receive the plan's name and the «Plan» text.
		IPreferenceStore prefs = CorePlugin.getDefault().getPreferenceStore();
		boolean useNewFigures = prefs
				.getBoolean("NEW_FIGURES");
		IFigure modelElementFigure = null;

		if (useNewFigures) {
			modelElementFigure = new PlanFigure(getModel().getName(),
					"\u00abPlan\u00bb");
		} else {
			modelElementFigure = new ModelElementFigure(getModel().getName(),
					"\u00abPlan\u00bb");
		}

		return modelElementFigure;
	}
}
