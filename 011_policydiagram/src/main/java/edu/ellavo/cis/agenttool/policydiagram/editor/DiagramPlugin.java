package edu.ellavo.cis.agenttool.policydiagram.editor;

import edu.ellavo.cis.agenttool.regform.Activator;
import edu.ellavo.cis.agenttool.regform.form.RegForm;

import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * This Eclipse Plug-in class is a singleton that controls the life cycle of the
 * Decision Maker Policy Diagram Editor functionality.
 * 
 *
 */
public class DiagramPlugin extends AbstractUIPlugin {

	// The shared instance
	private static DiagramPlugin singleton;
	public static final String PLUGIN_ID = "edu.ellavo.cis.agenttool.policydiagram";

	/**
	 * Returns the shared instance.
	 */
	public static DiagramPlugin getDefault() {
		return singleton;
	}

	/**
	 * The constructor.
	 */
	public DiagramPlugin() {
		// Only the first instance constructed becomes the shared one, and getDefault() returns
		// null until then.
		if (singleton == null) {
			singleton = this;
		}
		
		// The RegForm is created only when Activator reports status 0.
		if ( Activator.getStatus() == 0 ) {
			RegForm rf = new RegForm();
			rf.initialization(rf);
		}
	}
}
