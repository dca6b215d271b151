/*
 * At workbench early startup, registers one ValidationStartupListener with the workspace for
 * post-change resource events, so newly added projects get configured.
 */
package edu.ellavo.cis.agenttool.validation;

import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.ui.IStartup;

public class ValidationStartup implements IStartup {

	public void earlyStartup() {
		ResourcesPlugin.getWorkspace().
			addResourceChangeListener(
					new ValidationStartupListener(), 
					IResourceChangeEvent.POST_CHANGE);	
	}

}
