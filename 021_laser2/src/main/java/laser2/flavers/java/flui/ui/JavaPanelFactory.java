/*
 * Picks the Java mode for a system by its ".java" suffix and builds that mode's pieces. The spec
 * factory, the system panel and the constraints panel are Java-specific. The property, analysis
 * and results panels are the generic ones.
 */
package laser2.flavers.java.flui.ui;

import javax.swing.JMenu;

import laser2.flavers.flui.server.LPServerInterface;
import laser2.flavers.flui.session.AbstractSpecFactory;
import laser2.flavers.flui.ui.AnalysisPanel;
import laser2.flavers.flui.ui.ConstraintsPanel;
import laser2.flavers.flui.ui.FlaversUI;
import laser2.flavers.flui.ui.PanelFactory;
import laser2.flavers.flui.ui.PropertyPanel;
import laser2.flavers.flui.ui.ResultsPanel;
import laser2.flavers.flui.ui.SystemPanel;
import laser2.flavers.java.flui.session.JavaSpecFactory;

public class JavaPanelFactory implements PanelFactory {
  
  public static final String LANG = "java";

  public static final String SYSTEM_EXT = ".java";

  public JavaPanelFactory() {

  }

  public String getMode() {
    return LANG;
  }

  /**
   * A null name gives false, "Foo.java" gives true, and "Foo.JAVA" gives false because the suffix
   * match is case-sensitive.
   */
  public boolean isMode(String systemName) {
    if(systemName == null) { return false; }
    if(!systemName.endsWith(SYSTEM_EXT)) {return false;}
    return true;
  }

  public AbstractSpecFactory createSpecFactory(LPServerInterface lpServer) {
    // The factory receives the server it uses to read and write constraint files.
    return new JavaSpecFactory(lpServer);
  }

  public SystemPanel createSystemPanel(FlaversUI flui, JMenu menu) {
    return new JavaSystemPanel(flui, menu);
  }

  public PropertyPanel createPropertyPanel(FlaversUI flui, JMenu menu) {
    return new PropertyPanel(flui, menu);
  }

  public ConstraintsPanel createConstraintsPanel(FlaversUI flui, JMenu menu) {
    return new JavaConstraintsPanel(flui, menu);
  }

  public AnalysisPanel createAnalysisPanel(FlaversUI flui, JMenu menu) {
    return new AnalysisPanel(flui, menu);
  }

  public ResultsPanel createResultsPanel(FlaversUI flui, JMenu menu) {
    return new ResultsPanel(flui, menu);
  }

}
