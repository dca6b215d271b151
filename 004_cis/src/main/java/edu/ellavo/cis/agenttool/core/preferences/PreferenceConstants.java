package edu.ellavo.cis.agenttool.core.preferences;

/**
 * Constant definitions for plugin-specific preferences.
 */
public final class PreferenceConstants {

    private PreferenceConstants() {
        // cant instantiate this class
    }
    /**
     * Keys into the plugin preference store, also used as project property names.
     */
    public static final String NEW_FIGURES = "NEW_FIGURES";
    public static final String OLD_FIGURES = "OLD_FIGURES";
}
