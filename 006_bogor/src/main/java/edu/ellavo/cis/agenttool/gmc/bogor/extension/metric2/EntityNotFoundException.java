/*
 * An error for a named entity that is absent from the traces.
 */
package edu.ellavo.cis.agenttool.gmc.bogor.extension.metric2;

public class EntityNotFoundException extends MetricException {
	
	private static final long serialVersionUID = -5025191200133113997L;

	public EntityNotFoundException (TYPE type, String name) {
		// The message is the type, the name and the shared suffix from MetricException joined
		// together.
		super("The " + type.toString() + " " + name + TracesNotFound);
	}

}
