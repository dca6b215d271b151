/*
 * Creates the figure for a role node, labelled with the model's name and the «Role» stereotype.
 * The core plug-in preference NEW_FIGURES chooses between a RoleFigure and the older ClassFigure
 * look.
 */
package edu.ellavo.cis.agenttool.protocoldiagram.part;

import edu.ellavo.cis.agenttool.core.editor.CorePlugin;
import edu.ellavo.cis.agenttool.protocoldiagram.figure.ClassFigure;
import edu.ellavo.cis.agenttool.protocoldiagram.figure.RoleFigure;

import org.eclipse.draw2d.IFigure;
import org.eclipse.jface.preference.IPreferenceStore;

public class RoleClassPart extends ClassPart {

    /**
     * @see edu.ellavo.cis.agenttool.protocoldiagram.part.ClassPart#createFigure()
     */
    protected IFigure createFigure() {
        IFigure fig = null;
        IPreferenceStore prefs = CorePlugin.getDefault().getPreferenceStore();
        // Read each time a figure is created, so changing the preference affects only figures
        // built afterwards.
        boolean useNewFigures = prefs.getBoolean("NEW_FIGURES");

        if (useNewFigures) {
            fig = new RoleFigure(getModel().getName(), "\u00abRole\u00bb");
        } else {
            fig = new ClassFigure(getModel().getName(), "\u00abRole\u00bb");
        }
        return fig;
    }
}
