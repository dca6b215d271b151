package edu.ellavo.cis.agenttool.validation.preferences;

/**
 * Constant definitions for plug-in preferences
 * 
 * 
 */
public final class PreferenceConstants {

	/**
	 * These keys are shared by the preference store and by the per-project persistent properties.
	 */
	public static final String ERRORS = "error"; //$NON-NLS-1$

	public static final String ACTIVE = "active"; //$NON-NLS-1$

	public static final String WARNINGS = "warning"; //$NON-NLS-1$

	private PreferenceConstants() {
	}

}
