package edu.ellavo.cis.agenttool.organizationdiagram.part;

import edu.ellavo.cis.agenttool.core.editor.CorePlugin;
import edu.ellavo.cis.agenttool.core.figure.ModelElementFigure;
import edu.ellavo.cis.agenttool.core.figure.OrganizationFigure;

import org.eclipse.draw2d.IFigure;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Represents the creation of a compound shape of an organization within the Organization Diagram.
 */
public class OrganizationPart extends ModelElementPart {

  /**
   * Creates the figure for the Organization corresponding to the part.
   * 
   * @return The figure for the part, new or classic depending on the preferences.
   */
  @Override
  protected IFigure createFigure() {
    IPreferenceStore prefs = CorePlugin.getDefault().getPreferenceStore();
    boolean useNewFigures = prefs.getBoolean("NEW_FIGURES");
    if (useNewFigures) {
      return new OrganizationFigure(getModel().getName(), "\u00abOrganization\u00bb");
    } else {
      return new ModelElementFigure(getModel().getName(), "\u00abOrganization\u00bb");
    }
  }
}
