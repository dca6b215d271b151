/*
 * Creates the figure for an agent lifeline with the «Agent» stereotype, using the rounded-box
 * RoleFigure when the NEW_FIGURES preference is set and ClassFigure otherwise.
 */
package edu.ellavo.cis.agenttool.protocoldiagram.part;

import edu.ellavo.cis.agenttool.core.editor.CorePlugin;
import edu.ellavo.cis.agenttool.protocoldiagram.figure.ClassFigure;
import edu.ellavo.cis.agenttool.protocoldiagram.figure.RoleFigure;

import org.eclipse.draw2d.IFigure;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Draws an agent element, in the figure style the preferences choose.
 */
public class AgentClassPart extends ClassPart {

    /**
     * @see edu.ellavo.cis.agenttool.protocoldiagram.part.ClassPart#createFigure()
     */
    protected IFigure createFigure() {
        IPreferenceStore prefs = CorePlugin.getDefault().getPreferenceStore();
        // The preference is read only when the figure is created, so changing it affects only
        // parts created afterwards.
        if (prefs.getBoolean("NEW_FIGURES")) {
            return new RoleFigure(getModel().getName(), "\u00abAgent\u00bb");
        }
        return new ClassFigure(getModel().getName(), "\u00abAgent\u00bb");
    }
}
