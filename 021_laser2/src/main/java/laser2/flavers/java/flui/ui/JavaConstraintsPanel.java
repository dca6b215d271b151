package laser2.flavers.java.flui.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import laser2.flavers.flui.session.AnalysisSpec;
import laser2.flavers.flui.session.Session;
import laser2.flavers.flui.ui.ConstraintsPanel;
import laser2.flavers.flui.ui.FlaversUI;
import laser2.flavers.java.analysis.JavaAnalysisProblemSpec;
import laser2.flavers.java.flui.session.BextTransSystemEvent;
import laser2.flavers.java.flui.session.JavaAnalysisSpec;
import laser2.flavers.java.flui.session.JavaAnalysisSpecListener;
import laser2.flavers.java.flui.session.JavaFEOptionsEvent;

/**
 * The constraints panel for Java systems, adding concurrency constraints,
 * lock task automata and a variable editor.
 */
public class JavaConstraintsPanel extends ConstraintsPanel implements JavaAnalysisSpecListener {

  /**
   * The menu item for adding a concurrency constraint.
   */
  private JMenuItem newConcConst;

  /**
   * The menu item for adding a lock task version of a concurrency constraint.
   */
  private JMenuItem newLockTaskConst;

  /**
   * The editor for the variables of the current analysis.
   */
  private VariableEditor variableEditor_ = new VariableEditor(this, null);

  /**
   * Creates a new JavaConstraintsPanel.
   */
  public JavaConstraintsPanel(FlaversUI parentFrame, JMenu menu) {
    super(parentFrame, menu);

    // Hidden until an analysis with a translated variable table is opened.
    variableEditor_.setVisible(false);
    add("South", variableEditor_);
  }

  /**
   * Creates a CCEditor.
   */
  protected void createConcurrencyConstraint() {
    new CCEditor(parent);
  }

  /**
   * Creates a LockTAEditor.
   */
  protected void createLockTaskConstraint() {
    new LockTAEditor(parent);
  }

  /**
   * Passes the front-end options of the given problem spec to the current
   * analysis.
   */
  protected void updatingVariableEditor(JavaAnalysisProblemSpec analysisProblemSpec) {
    if (analysisProblemSpec != null) {
      JavaAnalysisSpec analysis = (JavaAnalysisSpec)
	parent.getSessionManager().getSession().getAnalysisSpec();
      // Throws NullPointerException if no analysis is open in the session.
      analysis.setJavaFEOptions(analysisProblemSpec.getJavaTfgSpec().getJavaFEOptions());
    }
  }

  // ---- MODEL CALLS ------
  /**
   * Shows the variable editor for the given analysis, or hides it when there
   * is no analysis or no translated variable table.
   */
  protected void updateVariableEditor(JavaAnalysisSpec analysisSpec) {
    if (analysisSpec != null &&
	analysisSpec.getFlaversTransVarTable() != null) {
      // Loads the editor before showing it, so it is never visible with stale contents.
      variableEditor_.load(analysisSpec.getJavaAnalysisProblemSpec());
      variableEditor_.setVisible(true);
    } else {
      variableEditor_.setVisible(false);
    }
  }

  //-- JavaAnalysisSpecListener
  public void setBextTransSystem(BextTransSystemEvent event) {
    updateVariableEditor(event.getJavaAnalysisSpec());
  }

  public void setJavaFEOptions(JavaFEOptionsEvent event) {
    updateVariableEditor(event.getJavaAnalysisSpec());
  }

  //-- UI
  /**
   * Adds menu options to myMenu in the MenuBar in parent frame.
   */
  public void addMenuOptions() {
    newConcConst = createMenuItem(myMenu, "New Concurrency Constraint (CC)...", 'c');
    newConcConst.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	createConcurrencyConstraint();
      }
    });

    newLockTaskConst = createMenuItem(myMenu, "New Lock Task Automaton (LTA)...", 'l');
    newLockTaskConst.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	createLockTaskConstraint();
      }
    });

    // Both items start disabled and are enabled only once a system is opened.
    newConcConst.setEnabled(false);
    newLockTaskConst.setEnabled(false);

    super.addMenuOptions();
  }

  /**
   * A system was opened, so enable its menu options.
   */
  public void openSystem(Session session) {
    super.openSystem(session);
    if(session != null){
      // Constraint variables need an open analysis, so they stay off until openAnalysis.
      newConstVar.setEnabled(false);
      newConcConst.setEnabled(true);
      newLockTaskConst.setEnabled(true);
    }
  }

  /**
   * A system was closed, so disable its menu options.
   */
  public void closeSystem(Session session) {
    super.closeSystem(session);
    updateVariableEditor(null);
    newConcConst.setEnabled(false);
    newLockTaskConst.setEnabled(false);
  }

  /**
   * A analysis was opened, so enable its menu options.
   */
  public void openAnalysis(AnalysisSpec analysis) {
    super.openAnalysis(analysis);
    if(analysis != null){
      JavaAnalysisSpec javaAnalysis = (JavaAnalysisSpec) analysis;
      // Registered here and removed in closeAnalysis, so events stop once the analysis is closed.
      javaAnalysis.addJavaAnalysisSpecListener(this);
      updateVariableEditor(javaAnalysis);
      newConstVar.setEnabled(true);
    }
  }

  /**
   * An analysis was closed, so disable it menu options.
   */
  public void closeAnalysis(AnalysisSpec analysis) {
    super.closeAnalysis(analysis);
    if(analysis != null){
      JavaAnalysisSpec javaAnalysis = (JavaAnalysisSpec) analysis;
      javaAnalysis.removeJavaAnalysisSpecListener(this);
    }
    // Hides the editor even when a null analysis is passed.
    updateVariableEditor(null);
    newConstVar.setEnabled(false);
  }
}
