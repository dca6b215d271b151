package edu.ellavo.cis.agenttool.agentdiagram.part;

import edu.ellavo.cis.agenttool.core.editor.CorePlugin;
import edu.ellavo.cis.agenttool.core.figure.ModelElementFigure;
import edu.ellavo.cis.agenttool.core.figure.OrganizationFigure;

import org.eclipse.draw2d.IFigure;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Represents the creation of a compound shape of an organization within the Agent Diagram.
 *  
 */
public class OrganizationPart extends ModelElementPart {
	
	/**
	 * Creates the figure for the Organization corresponding to the part.
	 * 
	 * @return ModelElementFigure The model element figure for the part.
	 */
	@Override
	protected IFigure createFigure() {

		// The NEW_FIGURES preference picks the compound organization shape or the generic box;
		// both show the same stereotype.
		IPreferenceStore prefs = CorePlugin.getDefault().getPreferenceStore();
		boolean useNewFigures = prefs.getBoolean("NEW_FIGURES");
		if (useNewFigures) {
			return new OrganizationFigure(getModel().getName(), "\u00abOrganization\u00bb");
		} else {
			return new ModelElementFigure(getModel().getName(), "\u00abOrganization\u00bb");
		}
	}


}
