/*
 * Sets default values in the validation plug-in's preference store. Each rule contributed to the
 * diagramRule extension point gets a default of true under its name attribute, so every rule
 * starts enabled. The active, warnings and errors switches default to false, so validation stays
 * off until a user turns it on.
 */
package edu.ellavo.cis.agenttool.validation.preferences;

import edu.ellavo.cis.agenttool.validation.ValidationPlugin;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Class used to initialize default preference values.
 * <p>
 * This class extends <tt>AbstractPreferenceInitializer</tt> .
 * </p>
 * 
 */
public class PreferenceInitializer extends AbstractPreferenceInitializer {

	/**
	 * Constructor for <code>PreferenceInitializer</code>.
	 */
	public PreferenceInitializer() {
		super();
	}

	/*
	 * @see
	 * org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#initializeDefaultPreferences
	 * ()
	 */
	public void initializeDefaultPreferences() {
		IPreferenceStore store = ValidationPlugin.getDefault().getPreferenceStore();
		for (IExtension extension : Platform.getExtensionRegistry()
				.getExtensionPoint("edu.ellavo.cis.agenttool.validation.diagramRule").getExtensions())
			for (IConfigurationElement element : extension.getConfigurationElements()) {
				// Rules sharing a name share one key, and a repeat setDefault just sets the same
				// key to true again.
				store.setDefault(element.getAttribute("name"), true);
			}
		store.setDefault(PreferenceConstants.ACTIVE, false);
		store.setDefault(PreferenceConstants.WARNINGS, false);
		store.setDefault(PreferenceConstants.ERRORS, false);
	}
}
