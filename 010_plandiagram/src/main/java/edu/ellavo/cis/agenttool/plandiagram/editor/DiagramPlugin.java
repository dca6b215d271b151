package edu.ellavo.cis.agenttool.plandiagram.editor;

import edu.ellavo.cis.agenttool.regform.Activator;
import edu.ellavo.cis.agenttool.regform.form.RegForm;

import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The main plugin class to be used in the desktop.
 */
public class DiagramPlugin extends AbstractUIPlugin
{
	private static DiagramPlugin singleton;
	
	public static final String PLUGIN_ID = "edu.ellavo.cis.agenttool.plandiagram";

	/**
	 * Returns the shared instance.
	 */
	public static DiagramPlugin getDefault()
	{
		return singleton;
	}

	/**
	 * Constructs a new plan diagram plugin.
	 */
	public DiagramPlugin()
	{
		// Only the first instance becomes the shared one that getDefault returns.
		if (singleton == null)
			singleton = this;
		// When Activator reports status 0, the registration form is started during construction.
		if(Activator.getStatus() == 0){
			RegForm rf = new RegForm();
			rf.initialization(rf);
		}
	}
}
