package laser2.flavers.java.util.optioneditor.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JMenuBar;

/* 
 * Provides a root frame for editing a JavaTfgSpec instance.
 */
public class RootFrame extends laser2.util.argument.argumenteditor.editor.RootFrame {

	/**
	 * Assigned in createJMenuBar, so it is null until the menu bar has been built.
	 */
	private OptionsPanel optsPanel_;

	/**
	 * Constructs an option editor with no test case.
	 */
	public RootFrame() {
		this((File) null);
	}

	/**
	 * Constructs an option editor with the specified test case file.
	 * @param file the test case file (may be <code>null</code>)
	 */
	public RootFrame(File file) {
		// The panel is created here, and the superclass hands it back through getRootPanel.
		super(new OptionsPanel(), file);
	}

	/* Creates the menu bar for this frame.  Overrides the superclass method
       to add additional menu items. */
	protected JMenuBar createJMenuBar() {
		JMenuBar menuBar = super.createJMenuBar();
		// The superclass has already built the menus, so the listeners can be attached to existing
		// items.
		optsPanel_ = (OptionsPanel) getRootPanel();

		/* Add action listeners */
		optsPanel_.addActionListener(OptionsPanel.TOOL_NEW_THREAD, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				toolNewThread();
			}
		});
		optsPanel_.addActionListener(OptionsPanel.TOOL_NEW_VARIABLE, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				toolNewVariable();
			}
		});

		return menuBar;
	}

	/* Delegate to OptionsPanel */
	protected void toolNewThread() {
		optsPanel_.createThread();
	}

	/* Delegate to OptionsPanel */
	protected void toolNewVariable() {
		// Returns only after the dialog closes, because the dialog is modal and shows itself from
		// its constructor.
		optsPanel_.openVariableDialog(this);
	}
}
