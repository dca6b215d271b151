package edu.ellavo.cis.agenttool.goaldiagram.editor;

import edu.ellavo.cis.agenttool.regform.Activator;
import edu.ellavo.cis.agenttool.regform.form.RegForm;

import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The top level plug-in class for Goal Diagram.
 * 
 */
public class DiagramPlugin extends AbstractUIPlugin {

	/**
	 * Single instance of this plugin.
	 */
	private static DiagramPlugin singleton;

	/**
	 * Returns the singleton.
	 * 
	 * @return the plugin singleton
	 */
	public static DiagramPlugin getDefault() {
		// This is null until a DiagramPlugin has been constructed.
		return singleton;
	}

	/**
	 * Set singleton on initialization.
	 * 
	 */
	public DiagramPlugin() {

		// Only the first instance is kept. Later constructions leave getDefault returning the
		// first one.
		if (singleton == null) {
			singleton = this;
		}

		// show the registration form when the status is 0
		if(Activator.getStatus()==0){
			// This runs inside the constructor, so the form opens at plug-in instantiation
			// whenever Activator.getStatus() returns 0.
			RegForm rf = new RegForm();
			rf.initialization(rf);
		}

	}

}
