package edu.ellavo.cis.agenttool.agentdiagram.part;

import edu.ellavo.cis.agenttool.core.editor.CorePlugin;
import edu.ellavo.cis.agenttool.core.figure.NewServiceFigure;
import edu.ellavo.cis.agenttool.core.figure.ServiceFigure;

import org.eclipse.draw2d.IFigure;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Represents the creation of Services within the Agent Diagram.
 * 
 */
public class ServicePart extends ModelElementPart {

	/**
	 * Creates the figure for the Service corresponding to the part.
	 * 
	 * @return ModelElementFigure The Service figure for the part.
	 */
	@Override
	protected IFigure createFigure() {
		// The NEW_FIGURES preference chooses NewServiceFigure or the older ServiceFigure.
		IPreferenceStore prefs = CorePlugin.getDefault().getPreferenceStore();
		boolean useNewFigures = prefs.getBoolean("NEW_FIGURES");
		if (useNewFigures) {
			return new NewServiceFigure(getModel().getName(), "\u00abService\u00bb");
		} else {
			return new ServiceFigure(getModel().getName(), "\u00abService\u00bb");
		}
	}
}
