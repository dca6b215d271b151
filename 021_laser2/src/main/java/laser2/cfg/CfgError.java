/*
 * Error thrown by the cfg classes when a graph operation breaks a rule; each constructor passes
 * its arguments to CfgException.
 */
package laser2.cfg;

import laser2.graph.cfg.CfgException;

public class CfgError extends CfgException {

	public CfgError() {
		super();
	}
	
	public CfgError(String msg) {
		super(msg);
	}
	public CfgError(String msg, Throwable ex){
		super(msg,ex);
	}
	
	public CfgError(Throwable ex){
		super(ex);
	}
}
