/*
 * A dialog for editing a JavaAnalysisProblemSpec through an OptionPanel, whose menu items are tied
 * by their text to the tool methods here, each of which forwards to the panel. The constructor
 * runs init, then load, then pack and show. init builds the panel before anything that reads it.
 * Every exit goes through close, which hands the JavaSystemPanel either the panel's spec (OK) or
 * null (Cancel or window close) and then disposes the dialog.
 */
package laser2.flavers.java.flui.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

import laser2.flavers.java.analysis.JavaAnalysisProblemSpec;

/**
 * The actual module that lets the user pick options.
 *
 */
public class OptionEditor extends JDialog {
	/**
	 * Reference to the JavaSystemPanel that launches this frame.
	 */
	private JavaSystemPanel         systemPanel_;
	
	/**
	 * Option panel (has all the information).
	 */
	private OptionPanel	         optPanel_;
	
	/**
	 * The OK button.
	 */
	private JButton			okButton_;

	/**
	 * The Cancel button.
	 */
	private JButton			cancelButton_;

	
	 /**
	  * optPanel_ must be created first, because setOptionEditorTitle and createJMenuBar below both
	  * call into it.
	  */
	 private void init(JavaSystemPanel systemPanel) {
		 systemPanel_ 	= systemPanel;
		 optPanel_ 	= new OptionPanel();
		 
		 // Passing null gives the panel's bare editor title; load later replaces it with a title
		 // that includes the spec name.
		 setOptionEditorTitle(null);
		 
		 setJMenuBar(createJMenuBar());
	
	
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add( optPanel_, BorderLayout.CENTER );

		getContentPane().add(createButtonPanel(),BorderLayout.SOUTH);
		
		// Closing from the window frame acts like Cancel, so the system panel is still told the
		// editor is gone and receives null.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close(false);
			}
		});
   }
	
	/** 
	 * Edit an {@link JavaAnalysisProblemSpec JavaAnalysisProblemSpec}.
	 * @param systemPanel the JavaSystemPanel that relates to this frame.
	 * @param analysisProblemSpec the {@link laser2.flavers.java.analysis.JavaAnalysisProblemSpec
	 *        analysis problem specification} to edit.
	 */
	protected OptionEditor( JavaSystemPanel systemPanel, JavaAnalysisProblemSpec analysisProblemSpec ) {
		// Loading before pack lets the dialog size itself to the filled-in content.
		init(systemPanel);
		load(analysisProblemSpec);
		pack();
		show();
	}

	/**
	 * The result is the panel's title, plus ": " and the spec name when a spec is given; a spec
	 * named "p1" adds ": p1".
	 */
	protected void setOptionEditorTitle(JavaAnalysisProblemSpec analysisProblemSpec) {
		String rootDialogTitle = optPanel_.getEditorTitle();
		if (analysisProblemSpec != null) {
			rootDialogTitle += ": " + analysisProblemSpec.getName();
		}
		setTitle(rootDialogTitle);
	}

	/**
	 * The panel fills the bar with its default menus first, because addActionListener finds each
	 * item by its text; a text with no matching item would leave that action unwired.
	 */
	protected JMenuBar createJMenuBar() {
		JMenuBar menuBar = new JMenuBar();
		
		//Create default menubars
		optPanel_.createJMenuBar(menuBar);
	
		//Add action listeners
		optPanel_.addActionListener("Apply", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				toolApply();
			}
		});
		optPanel_.addActionListener("Apply All", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				toolApplyAll();
			}
		});
		optPanel_.addActionListener("Reset", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				toolReset();
			}
		});
		optPanel_.addActionListener("Reset All", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				toolResetAll();
			}
		});
		optPanel_.addActionListener("Clear", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				toolClear();
			}
		});
		optPanel_.addActionListener("Clear All", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				toolClearAll();
			}
		});
		optPanel_.addActionListener("Check", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				toolCheck();
			}
		});
		optPanel_.addActionListener("Check All", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				toolCheckAll();
			}
		});
		optPanel_.addActionListener("New Thread...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				toolNewThread();
			}
		});
		optPanel_.addActionListener("New Variable...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				toolNewVariable();
			}
		});
		optPanel_.addActionListener("About", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				helpAbout();
			}
		});

		return menuBar;
	}

	/**
	 * OK commits the panel's spec and Cancel discards it; both go through close so the system
	 * panel is always notified.
	 */
	protected JPanel createButtonPanel() {
		JPanel buttonPanel = new JPanel();
		okButton_ = new JButton("OK");
		okButton_.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close(true);
			}
		});
		buttonPanel.add(okButton_);
		cancelButton_ = new JButton("Cancel");
		cancelButton_.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close(false);
			}
		});
		buttonPanel.add(cancelButton_);
		return buttonPanel;
	}

	protected void toolApply() {
		optPanel_.apply();
	}
	protected void toolApplyAll() {
		optPanel_.applyAll();
	}
	protected void toolReset() {
		optPanel_.reset();
	}
	protected void toolResetAll() {
		optPanel_.resetAll();
	}
	protected void toolClear() {
		optPanel_.clear();
	}
	protected void toolClearAll() {
		optPanel_.clearAll();
	}
	protected void toolCheck() {
		optPanel_.check();
	}
	protected void toolCheckAll() {
		optPanel_.checkAll();
	}
	protected void toolNewThread() {
		optPanel_.createThread();
	}
	protected void toolNewVariable() {
		// This dialog is passed as the parent so the variable dialog is owned by it.
		optPanel_.openVariableDialog(this);
	}
	protected void helpAbout() {
		optPanel_.about();
	}

	/**
	 * The system panel is notified before dispose; on a non-commit it receives null rather than
	 * the edited spec.
	 */
	protected void close(boolean commitChanges) {
		JavaAnalysisProblemSpec analysisProblemSpec = null;
		if (commitChanges) {
			analysisProblemSpec = optPanel_.getJavaAnalysisProblemSpec();
		}
		
		systemPanel_.closeOptionEditor(analysisProblemSpec);
		dispose();
	}

	/**
     * Helper method called from constructors
     * to populate GUI elements.
     */
	protected void load(JavaAnalysisProblemSpec analysisProblemSpec) {
		 // A null spec leaves the panel unloaded and keeps the bare title set by init.
		 if (analysisProblemSpec != null) {
		    optPanel_.load(analysisProblemSpec);
	 	 	setOptionEditorTitle(analysisProblemSpec);	    	 
		 }
	}
  
}
