package edu.ellavo.cis.agenttool.domaindiagram.editor;

import edu.ellavo.cis.agenttool.regform.Activator;
import edu.ellavo.cis.agenttool.regform.form.RegForm;

import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The plugin class for the Domain Diagram.
 * 
 * 
 */
public class DiagramPlugin extends AbstractUIPlugin {
	/**
	 * The single instance of this plugin
	 */
	private static DiagramPlugin singleton;

	/**
	 * The plug-in id
	 */
	public static final String PLUGIN_ID = "edu.ellavo.cis.agenttool.domaindiagram";

	/**
	 * @return the single instance
	 */
	public static DiagramPlugin getDefault() {
		return singleton;
	}

	/**
	 * Constructs the plugin and sets the singleton instance
	 */
	public DiagramPlugin() {
		super();
		// Only the first instance becomes the singleton; later instances leave it unchanged.
		if (singleton == null) {
			singleton = this;
		}
		// Apply registration form check.
		if (Activator.getStatus() == 0) {
			RegForm rf = new RegForm();
			rf.initialization(rf);
		}
	}

}
