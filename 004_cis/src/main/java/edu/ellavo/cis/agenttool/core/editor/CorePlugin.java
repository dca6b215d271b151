package edu.ellavo.cis.agenttool.core.editor;

import edu.ellavo.cis.agenttool.core.preferences.PreferenceConstants;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in class of the diagram core: holds the shared instance, whose log and preference
 * store the diagram editors use.
 */
public class CorePlugin extends AbstractUIPlugin {

	/** The plug-in id. */
	public static final String PLUGIN_ID = "edu.ellavo.cis.agenttool.core";

	/** The shared instance. */
	private static CorePlugin plugin;

	/**
	 * The constructor.
	 */
	public CorePlugin() {
		plugin = this;
	}

	/**
	 * Returns the shared instance.
	 * @return the shared instance
	 */
	public static CorePlugin getDefault() {
		return plugin;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// O-MaSE figures unless the user picks the common notation
		getPreferenceStore().setDefault(PreferenceConstants.OLD_FIGURES, true);
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}
}
