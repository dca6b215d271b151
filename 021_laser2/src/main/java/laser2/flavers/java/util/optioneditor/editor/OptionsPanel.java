package laser2.flavers.java.util.optioneditor.editor;

import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;

import laser2.flavers.analysis.ArtifactBuildException;
import laser2.flavers.java.analysis.JavaAnalysisProblemSpec;
import laser2.flavers.java.analysis.JavaArtifactBuilder;
import laser2.flavers.java.analysis.JavaModelSpec;
import laser2.flavers.java.util.JavaFEOptions;
import laser2.flavers.java.util.JavaFEOptionsException;
import laser2.flavers.testcase.TestCaseParserException;
import laser2.util.argument.Arguments;
import laser2.util.argument.argumenteditor.editor.RootPanel;

/**
 * Provides a panel for editing JavaFEOptions instances.
 * Must be interacted with in this order:
 * 1.  create() new JavaAnalysisProblemSpec or open(File inFile)
 * 		existing JavaAnalysisProblemSpec
 * 2.  edit JavaFEOptions
 * 3.  save() JavaAnalysisProblemSpec
 */
public class OptionsPanel extends RootPanel {

	/**
	 * The option editor frame title (<code>"Option Editor"</code>).
	 */
	public static final String OPTION_EDITOR_TITLE = "Option Editor";

	/**
	 * The thread dialog title (<code>"New Thread"</code>).
	 */
	public static final String THREAD_DIALOG_TITLE = "New Thread";

	/**
	 * The tool menu item to create a new thread (<code>"New Thread..."</code>.
	 */
	public static final String TOOL_NEW_THREAD = "New Thread...";

	/**
	 * The tool menu item to create a new variable (<code>"New Variable..."</code>.
	 */
	public static final String TOOL_NEW_VARIABLE = "New Variable...";

	/* The artifact builder for this class */
	private JavaArtifactBuilder artifactBuilder_ = new JavaArtifactBuilder();

	/* The current JavaAnalysisProblemSpec instance */
	private JavaAnalysisProblemSpec analysisProblemSpec_;

	/**
	 * Constructs an <code>OptionsPanel</code>.
	 */
	public OptionsPanel() {
		// A fresh JavaFEOptions supplies the argument layout the root panel is built from before
		// any spec is loaded; getArguments returns null until then.
		super(new JavaFEOptions().getArguments());
	}

	/**
	 * Returns the current <code>JavaAnalysisProblemSpec</code> instance, or <code>null</code>
	 * if no <code>JavaAnalysisProblemSpec</code> instance has been loaded.
	 * @return the current <code>JavaAnalysisProblemSpec</code> instance, or <code>null</code>
	 * if no <code>JavaAnalysisProblemSpec</code> instance has been loaded
	 */
	public JavaAnalysisProblemSpec getJavaAnalysisProblemSpec() {
		JavaAnalysisProblemSpec analysisProblemSpec = null;
		if (analysisProblemSpec_ != null) {
			// Callers get a clone, so edits they make never reach the spec held by this panel.
			analysisProblemSpec = (JavaAnalysisProblemSpec) analysisProblemSpec_.clone();
		}
		return analysisProblemSpec;
	}

	/* Stores a copy of the specified JavaAnalysisProblemSpec and loads its arguments. */
	public void load(JavaAnalysisProblemSpec analysisProblemSpec) {
		if (analysisProblemSpec != null) {
			// A clone is stored so later edits here do not change the caller's spec. A null spec
			// is ignored and the tool items stay as they were.
			analysisProblemSpec_ = (JavaAnalysisProblemSpec) analysisProblemSpec.clone();
			// Reloads the panel from the new spec's options; this must follow the assignment above
			// or getArguments would read the old spec.
			load(getArguments());
			// The tool items stay disabled until a spec exists, because createThread and
			// closeVariableDialog need one.
			setEnabled(TOOL_NEW_THREAD, true);
			setEnabled(TOOL_NEW_VARIABLE, true);
		}
	}

	/* Called when the New Thread... menu item is selected */
	public void createThread() {
		String threadName = JOptionPane.showInputDialog(this, "Thread name:", THREAD_DIALOG_TITLE, JOptionPane.PLAIN_MESSAGE);
		// A cancelled input dialog returns null, and that ends the method with no message.
		if (threadName != null && analysisProblemSpec_ != null) {
			JavaFEOptions javaFEOptions = analysisProblemSpec_.getJavaTfgSpec().getJavaFEOptions();

			/* Ensure a valid thread name */
			String errorMsg = "";
			// A blank or whitespace-only name is refused; the null test here never fires because
			// of the outer check.
			if (threadName == null || threadName.trim().equals("")) {
				errorMsg += "Thread name must be non-null and non-empty. ";
			}
			if (!errorMsg.equals("")) {
				JOptionPane.showMessageDialog(this, errorMsg, THREAD_DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
			}else {

				/* Assign default values for the new thread */
				Class variables = javaFEOptions.getVariables();
				// The per-thread value is written only when it equals the global default. That
				// registers the thread explicitly without overwriting a value already set for it.
				if (javaFEOptions.getVariables(threadName) == variables) {
					try {
						javaFEOptions.setVariables(threadName, variables);
					}catch (JavaFEOptionsException e) {
						// Setting the default class is not expected to fail, so failure is treated
						// as an internal error rather than shown to the user.
						throw new laser2.util.InternalError(this, e);
					}
				}
				boolean virtualCoarsening = javaFEOptions.getVirtualCoarsening();
				// Same rule as for variables: only a thread still on the global default gets the
				// value written.
				if (javaFEOptions.getVirtualCoarsening(threadName) == virtualCoarsening) {
					javaFEOptions.setVirtualCoarsening(threadName, virtualCoarsening);
				}

				/* Update the RootPanel with the new JavaFEOptions */
				load(javaFEOptions.getArguments());
			}
		}
	}

	/* Called when the New Variable... menu item is selected */
	public void openVariableDialog(RootFrame parent) {
		new VariableDialog(parent, this);
	}

	/* Called by the variable dialog to record the new variable */
	public void closeVariableDialog(String threadName, String variableName) {
		if (analysisProblemSpec_ != null) {
			JavaFEOptions javaFEOptions = analysisProblemSpec_.getJavaTfgSpec().getJavaFEOptions();

			/* Ensure a valid thread and variable name */
			String errorMsg = "";
			if (threadName == null || threadName.trim().equals("")) {
				errorMsg += "Thread name must be non-null and non-empty. ";
			}
			if (variableName == null || variableName.trim().equals("")) {
				errorMsg += "Variable name must be non-null and non-empty. ";
			}
			// Variable names must be unique across all threads, not only within this one.
			if (javaFEOptions.getVariableNames().contains(variableName)) {
				errorMsg += "Variable with name " + variableName + " already exists.";
			}
			if (!errorMsg.equals("")) {
				JOptionPane.showMessageDialog(this, errorMsg, VariableDialog.VARIABLE_DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
			}else {

				/* Assign default values */
				try {
					// A new variable starts with the thread's variable heuristic class.
					javaFEOptions.setVariable(threadName, variableName, javaFEOptions.getVariables(threadName));
				}catch (JavaFEOptionsException e) {
					throw new laser2.util.InternalError(this, e);
				}

				/* Update the RootPanel with the new JavaFEOptions */
				load(javaFEOptions.getArguments());
			}
		}
	}

	/**
	 * Returns the title of the editor frame created by <code>RootFrame</code>.
	 * @return the title of the editor frame created by <code>RootFrame</code>
	 */
	public String getEditorTitle() {
		return OPTION_EDITOR_TITLE;
	}

	/**
	 * Returns the <code>Arguments</code> instance to be edited.
	 * @return the <code>Arguments</code> instance to be edited
	 */
	protected Arguments getArguments() {
		Arguments args = null;
		if (analysisProblemSpec_ != null) {
			args = analysisProblemSpec_.getJavaTfgSpec().getJavaFEOptions().getArguments();
		}
		return args;
	}

	/**
	 * Loads the <code>Arguments</code> instance to be edited.
	 * @param args the <code>Arguments</code> instance to use to update
	 * the current <code>JavaAnalysisProblemSpec</code>
	 */
	protected void setArguments(Arguments args) {
		if (analysisProblemSpec_ != null) {
			JavaFEOptions javaFEOptions = analysisProblemSpec_.getJavaTfgSpec().getJavaFEOptions();
			javaFEOptions.setArguments(args);
			// The options are stored back explicitly, so the change holds even if getJavaFEOptions
			// hands out a copy.
			analysisProblemSpec_.getJavaTfgSpec().setJavaFEOptions(javaFEOptions);
		}
	}

	/**
	 * Fills the specified <code>JMenuBar</code>, adding the new thread and
	 * new variable items to the "Tool" menu.
	 * @param menuBar the <code>JMenuBar</code>
	 */
	protected void createJMenuBar(JMenuBar menuBar) {

		super.createJMenuBar(menuBar);

		JMenu toolMenu = null;
		for (int i = 0;i < menuBar.getMenuCount();i++) {
			JMenu currentMenu = menuBar.getMenu(i);
			if (currentMenu.getText().equals("Tool")) {
				toolMenu = currentMenu;
				break;
			}
		}
		// Assumes the superclass has already added a menu titled "Tool"; without one this throws
		// NullPointerException.
		toolMenu.addSeparator();
		createJMenuItem(toolMenu, TOOL_NEW_THREAD);
		createJMenuItem(toolMenu, TOOL_NEW_VARIABLE);

		/* Disable menu items until a spec is loaded */
		setEnabled(TOOL_NEW_THREAD, false);
		setEnabled(TOOL_NEW_VARIABLE, false);
	}

	/**
	 * Adds the action listener to the specified menu item.
	 * @param text the text of the menu item
	 * @param actionListener the action listener
	 */
	protected void addActionListener(String text, ActionListener actionListener) {
		super.addActionListener(text, actionListener);
	}

	/**
	 * Creates a new JavaAnalysisProblemSpec instance.
	 */
	public void create() {
		// A blank spec with every part null; only the options are edited here.
		JavaModelSpec simSpec = new JavaModelSpec(null, null, null, null, null);
		JavaAnalysisProblemSpec analysisProblemSpec = new JavaAnalysisProblemSpec(null, null, null, simSpec, null, null);
		load(analysisProblemSpec);
	}

	/**
	 * Loads the analysis problem specification in the specified file.
	 * @param inFile the file containing the specification
	 * @return true if the open was successful, false otherwise
	 */
	public boolean open(File inFile) {
		JavaAnalysisProblemSpec analysisProblemSpec = null;
		boolean opened = false;
		try {
			// Built from the absolute path. Each failure below is reported in a dialog, and the
			// current spec is kept.
			analysisProblemSpec = (JavaAnalysisProblemSpec) artifactBuilder_.buildAnalysisProblemSpec(inFile.getAbsolutePath());
			load(analysisProblemSpec);
			opened = true;
		}catch (ArtifactBuildException abe) {
			JOptionPane.showMessageDialog(this, abe.toString(), "Open", JOptionPane.ERROR_MESSAGE);
			opened = false;
		}catch (IOException ioe) {
			JOptionPane.showMessageDialog(this, ioe.toString(), "Open", JOptionPane.ERROR_MESSAGE);
			opened = false;
		}catch (TestCaseParserException tcpe) {
			JOptionPane.showMessageDialog(this, tcpe.toString(), "Open", JOptionPane.ERROR_MESSAGE);
			opened = false;
		}
		return opened;
	}

	/**
	 * Saves the analysis problem specification to the specified file.
	 * @param outFile the file to contain the specification
	 * @return true if the save was successful, false otherwise
	 */
	public boolean save(File outFile) {
		boolean saved = false;
		if (analysisProblemSpec_ != null) {
			try {
				// With no spec loaded, nothing is written and false is returned.
				analysisProblemSpec_.toTestCase(outFile.getAbsolutePath());
				saved = true;
			}catch (IOException ioe) {
				JOptionPane.showMessageDialog(this, ioe.toString(), "Save", JOptionPane.ERROR_MESSAGE);
				saved = false;
			}
		}
		return saved;
	}
}
