package edu.ellavo.cis.agenttool.protocoldiagram.editor;

import edu.ellavo.cis.agenttool.regform.Activator;
import edu.ellavo.cis.agenttool.regform.form.RegForm;

import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The main plugin class to be used in the desktop.
 * 
 * @ingroup ProtocolDiagram
 * 
 */
public class DiagramPlugin extends AbstractUIPlugin {

	// The plugin unique identifier
	public static final String PLUGIN_ID = "edu.ellavo.cis.agenttool.protocoldiagram";

	// The shared instance
	private static DiagramPlugin singleton;

	/**
	 * Returns the shared instance.
	 * 
	 * @return the shared instance.
	 */
	public static DiagramPlugin getDefault() {
		return singleton;
	}

	/**
	 * The constructor.
	 */
	public DiagramPlugin() {
		// Only the first instance becomes the shared one; later constructions leave getDefault
		// unchanged.
		if ( singleton == null ) {
			singleton = this;
		}
		// A status of zero from the registration activator triggers the registration form when
		// this plugin is constructed.
		if(Activator.getStatus()==0){
			RegForm rf =new RegForm();
			rf.initialization(rf);
		}
	}
}
