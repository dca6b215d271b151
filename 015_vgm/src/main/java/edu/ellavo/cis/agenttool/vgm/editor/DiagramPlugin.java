/*
 * Plug-in class of the VGM editor. The first instance built becomes what getDefault returns, and a
 * registration form is initialized whenever the registration Activator reports status 0.
 */
package edu.ellavo.cis.agenttool.vgm.editor;

import edu.ellavo.cis.agenttool.regform.Activator;
import edu.ellavo.cis.agenttool.regform.form.RegForm;

import org.eclipse.ui.plugin.AbstractUIPlugin;

public class DiagramPlugin extends AbstractUIPlugin {

	/** This plug-in's singleton instance */
	private static DiagramPlugin singleton;
	
	/**
	 * Retrieve the singleton instance.
	 */
	public static DiagramPlugin getDefault() {
		return singleton;
	}
	
	public DiagramPlugin() {
		super();

		if (singleton == null) {
			singleton = this;
		}
		
		if (Activator.getStatus() == 0) {
			RegForm rf = new RegForm();
			rf.initialization(rf);
		}
	}

}
