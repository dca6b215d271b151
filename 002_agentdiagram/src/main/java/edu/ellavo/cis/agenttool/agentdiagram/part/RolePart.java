package edu.ellavo.cis.agenttool.agentdiagram.part;

import edu.ellavo.cis.agenttool.core.editor.CorePlugin;
import edu.ellavo.cis.agenttool.core.figure.NewRoleFigure;
import edu.ellavo.cis.agenttool.core.figure.RoleFigure;

import org.eclipse.draw2d.IFigure;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Represents the creation of Roles within the Agent Diagram.
 * 
 */
public class RolePart extends ModelElementPart {

	/**
	 * Creates the figure for the Role corresponding to the part.
	 * 
	 * @return ModelElementFigure The Role figure for the part.
	 */
	@Override
	protected IFigure createFigure() {
		// The NEW_FIGURES preference chooses NewRoleFigure or the older RoleFigure.
		IPreferenceStore prefs = CorePlugin.getDefault().getPreferenceStore();
		boolean useNewFigures = prefs.getBoolean("NEW_FIGURES");
		if (useNewFigures) {
			return new NewRoleFigure(getModel().getName(), "\u00abRole\u00bb");
		} else {
			return new RoleFigure(getModel().getName(), "\u00abRole\u00bb");
		}
	}
}
