/*
 * Signals a missing model for an entity type, and its message is only the type's string form.
 */
package edu.ellavo.cis.agenttool.gmc.bogor.extension.metric2;

public class ModelNotFoundException extends MetricException {

	private static final long serialVersionUID = -5971148611036013020L;

	public ModelNotFoundException(TYPE type) {
		super(type.toString());
	}
	
}
