package laser2.flavers.java.flui.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import laser2.flavers.flui.session.AnalysisSpec;
import laser2.flavers.flui.session.Session;
import laser2.flavers.flui.ui.FlaversUI;
import laser2.flavers.flui.ui.SystemPanel;
import laser2.flavers.java.analysis.JavaAnalysisProblemSpec;
import laser2.flavers.java.flui.session.JavaAnalysisSpec;

/**
 * System panel for Java systems, adding an option editor item that is enabled only while an
 * analysis is open.
 */
public class JavaSystemPanel extends SystemPanel {

  /**
   * The menu item for showing the option editor.
   */
  private JMenuItem openOptionEditor_;

  /**
   * Creates a system panel.
   */
  public JavaSystemPanel(FlaversUI parentFrame, JMenu menu) {
    super(parentFrame, menu);
  }

  /**
   * Opens an OptionEditor for the problem spec of the current analysis.
   */
  protected void openOptionEditor() {
    // Reached only through the menu item, which is enabled only while an analysis is open, so the
    // analysis here is expected to be non-null.
    JavaAnalysisSpec analysis = (JavaAnalysisSpec)
      parent.getSessionManager().getSession().getAnalysisSpec();
    new OptionEditor(this, analysis.getJavaAnalysisProblemSpec());
  }

  /**
   * Passes the front-end options of the given problem spec to the current
   * analysis.
   */
  protected void closeOptionEditor(JavaAnalysisProblemSpec analysisProblemSpec) {
    if(analysisProblemSpec != null) {
      JavaAnalysisSpec analysis = (JavaAnalysisSpec)
	parent.getSessionManager().getSession().getAnalysisSpec();
      analysis.setJavaFEOptions(analysisProblemSpec.getJavaTfgSpec().getJavaFEOptions());
    }
  }

  // ---- USER INTERFACE -----
  /**
   * Adds menu options to myMenu in the MenuBar in parent frame.
   */
  public void addMenuOptions() {
    super.addMenuOptions();

    myMenu.addSeparator();

    openOptionEditor_ = createMenuItem(myMenu, "Open Option Editor...", 'p');
    openOptionEditor_.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	openOptionEditor();
      }
    });
    // Stays disabled until openAnalysis enables it.
    openOptionEditor_.setEnabled(false);
  }

  /**
   * A system was opened; the option editor stays disabled until an analysis
   * is opened.
   */
  public void openSystem(Session session) {
    super.openSystem(session);
    if(session != null){
      openOptionEditor_.setEnabled(false);
    }
  }

  /**
   * A system was closed, so disable its menu options.
   */
  public void closeSystem(Session session) {
    super.closeSystem(session);
    openOptionEditor_.setEnabled(false);
  }

  /**
   * A analysis was opened, so enable its menu options.
   */
  public void openAnalysis(AnalysisSpec analysis) {
    super.openAnalysis(analysis);
    if(analysis != null){
      openOptionEditor_.setEnabled(true);
    }
  }

  /**
   * A analysis was closed, so disable it menu options.
   */
  public void closeAnalysis(AnalysisSpec analysis) {
    super.closeAnalysis(analysis);
    // Disabled whether or not a null analysis is passed.
    openOptionEditor_.setEnabled(false);
  }
}
