/*
 * Signals, as a MetricException with a fixed message, that no triple type has been set.
 */
package edu.ellavo.cis.agenttool.gmc.bogor.extension.metric2;

public class TripleTypeNotSetException extends MetricException {
	private static final long serialVersionUID = 6945578462913614372L;

	public TripleTypeNotSetException() {
		super("No Triple Type has been set");
	}
}
