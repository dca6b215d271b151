package laser2.flavers.java.flui.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import laser2.flavers.java.analysis.JavaAnalysisProblemSpec;
import laser2.flavers.java.tfg.translator.FlaversTransVarTable;
import laser2.flavers.java.util.JavaFEOptions;
import laser2.flavers.java.util.variableeditor.editor.DefaultRootPanel;

/**
 * Variable editor for use in Flavers.  Has TFG-specific functionality in loading and
 * committing the Java FE options.
 *
 */
public class VariableEditor extends DefaultRootPanel{
	private static final long serialVersionUID = 3257281448380478776l;
	
	/**
	 * Title label.
	 */
	private JLabel                           titleLabel_ = new JLabel("Variable Editor");

	/**
	 * Constraints panel that is updated when the variables change.
	 */
	private JavaConstraintsPanel     constraintPanel_;
	
	/**
	 * Current problem spec.
	 */
	private JavaAnalysisProblemSpec        analysisProblemSpec_;
	
	private boolean isExternalLoad_;  // set while a problem spec is loaded from outside, so the table is shown instead of stored back
	
	private JButton 	resetButton_;


  protected VariableEditor(JavaConstraintsPanel constraintPanel, 
                                   JavaAnalysisProblemSpec ap) {
    // Passing null gives this panel no parent editor.
    super(null); // no parent editor
    
    constraintPanel_  = constraintPanel;

    add("North", titleLabel_);
    add("South", createButtonPanel());
    // Needs constraintPanel_ set first, because the loads that follow can reach it.
    load(ap); 
  }

  protected JPanel createButtonPanel() {
	  JPanel buttonPanel = new JPanel();
		resetButton_ = new JButton("Reset");
		resetButton_.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reset();
			}
		});
		buttonPanel.add(resetButton_);
		return buttonPanel;
  }

  public JavaAnalysisProblemSpec getJavaAnalysisProblemSpec() {
	JavaAnalysisProblemSpec app = null;
	if (analysisProblemSpec_ != null){
		// Callers get a copy, so changes they make do not reach this editor's spec.
		app = (JavaAnalysisProblemSpec) analysisProblemSpec_.clone();
	}
    return app;
  }

  protected FlaversTransVarTable getFlaversTransVarTable() {
    FlaversTransVarTable varTable = null;
    if (analysisProblemSpec_ != null) {
    	varTable = analysisProblemSpec_.getJavaTfgSpec().getFlaversTransVarTable();
    }
    return varTable;
  }

  protected void setJavaFEOptions(JavaFEOptions config) {
    if (analysisProblemSpec_ != null) {
    	analysisProblemSpec_.getJavaTfgSpec().setJavaFEOptions(config);
    }
  }

  protected void load(JavaFEOptions javaFEOpts) {
	// The flag tells an outside load apart from an edit made in the panel. An outside load only
	// shows the table, while an edit writes the options back and updates the constraints.
	if (!isExternalLoad_){
	    // update constraints model with table (and hence feOpts)
	    // from Variable editor panel.
	    
	    // Note that the constraints panel has a handle on the JavaAnalysisProblemSpec
	    // so all we need to do is pass that model to the constraintPanel so that
	    // it can update its constraints when given variables
	  
	   	  setJavaFEOptions(javaFEOpts);
	    	  constraintPanel_.updatingVariableEditor(analysisProblemSpec_); 
	    
	}
	else {
		super.load(javaFEOpts);
		// Reset after one outside load, so the next load from the panel is treated as an edit.
		isExternalLoad_ = false;
	}
  }
  
  protected void load(JavaAnalysisProblemSpec app) {
    if (app != null) {
    	// Works on a copy, so edits change only this editor's spec until the caller asks for it.
    	this.analysisProblemSpec_ = (JavaAnalysisProblemSpec) app.clone();
    	isExternalLoad_    = true;
		// The variable table is passed as the JavaFEOptions here, which sends it into the
		// isExternalLoad_ branch above.
		load(getFlaversTransVarTable());
    }
  }

}
