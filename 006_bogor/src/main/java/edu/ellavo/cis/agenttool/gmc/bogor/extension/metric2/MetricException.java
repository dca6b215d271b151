/*
 * Base checked exception for the metric code.
 */
package edu.ellavo.cis.agenttool.gmc.bogor.extension.metric2;

public class MetricException extends Exception {
	private static final long serialVersionUID = 7791705823782717009L;
	/**
	 * Suffix appended to entity messages by EntityNotFoundException.
	 */
	public static final String TracesNotFound = " was not found in the traces.";

	public MetricException(String message) {
		super(message);
	}
}
