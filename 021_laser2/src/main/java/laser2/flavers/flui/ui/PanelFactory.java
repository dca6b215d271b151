/*
 * Contract for a mode-specific factory: it names its mode, tests a mode string against it, and
 * builds a spec factory from the server interface plus five panels, each given the FlaversUI
 * parent and a JMenu.
 */
package laser2.flavers.flui.ui;

import javax.swing.JMenu;

import laser2.flavers.flui.server.LPServerInterface;
import laser2.flavers.flui.session.AbstractSpecFactory;

public interface PanelFactory {

   String getMode();
   boolean isMode(String mode);
   AbstractSpecFactory createSpecFactory(LPServerInterface laser);
   SystemPanel createSystemPanel(FlaversUI parent, JMenu menu);
   PropertyPanel createPropertyPanel(FlaversUI parent, JMenu menu);
   ConstraintsPanel createConstraintsPanel(FlaversUI parent, JMenu menu);
   AnalysisPanel createAnalysisPanel(FlaversUI parent, JMenu menu);
   ResultsPanel createResultsPanel(FlaversUI parent, JMenu menu);

}
