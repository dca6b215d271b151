package edu.ellavo.cis.agenttool.agentdiagram.part;

import edu.ellavo.cis.agenttool.core.editor.CorePlugin;
import edu.ellavo.cis.agenttool.core.figure.CapabilityFigure;
import edu.ellavo.cis.agenttool.core.figure.ModelElementFigure;

import org.eclipse.draw2d.IFigure;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Represents the creation of Capabilities within the Agent Diagram.
 */
public class CapabilityPart extends ModelElementPart {

	/**
	 * Creates the figure for the figure corresponding to the part.
	 * 
	 * @return ModelElementFigure The model element figure for the part.
	 */
	@Override
	protected IFigure createFigure() {
		IPreferenceStore prefs = CorePlugin.getDefault().getPreferenceStore();
		boolean useNewFigures = prefs.getBoolean("NEW_FIGURES");
		if (useNewFigures) {
			// The NEW_FIGURES preference chooses between CapabilityFigure and the generic
			// ModelElementFigure; both show the same stereotype.
			return new CapabilityFigure(getModel().getName(), "\u00abCapability\u00bb");
		} else {
			return new ModelElementFigure(getModel().getName(), "\u00abCapability\u00bb");
		}
	}
}
