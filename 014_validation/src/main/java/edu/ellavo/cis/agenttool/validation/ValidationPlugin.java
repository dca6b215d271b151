/*
 * Keeps the first constructed UI plugin instance in a static field; getDefault returns it, or null
 * before any construction, so callers can reach the plugin ID and log.
 */
package edu.ellavo.cis.agenttool.validation;

import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Implements the plugin...
 */
public class ValidationPlugin extends AbstractUIPlugin {
	
	public static final String PLUGIN_ID = "edu.ellavo.cis.agenttool.validation"; //$NON-NLS-1$
	
	// Singleton instance to stuff in...
	private static ValidationPlugin singleton;
	
	public static ValidationPlugin getDefault() {
		return singleton;
	}

    public ValidationPlugin() {
        super();
        if( singleton == null )
            singleton = this;
    }
}
