/*
 * Signals, as a MetricException with a fixed message, that the preferences file was not found.
 */
package edu.ellavo.cis.agenttool.gmc.bogor.extension.metric2;

public class PreferenceFileNotFoundException extends MetricException {
	private static final long serialVersionUID = -8119841192834065702L;

	public PreferenceFileNotFoundException() {
		super("The preferences file was not found");
	}
}
