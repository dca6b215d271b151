/*
 * Signals an Ada control-flow-graph failure as a CfgError subtype, with or without a message.
 */
package laser2.flavers.ada.cfg;

import laser2.cfg.CfgError;

public class AdaCfgException extends CfgError {
    public AdaCfgException() {
        super();
    }
 
    public AdaCfgException(String msg) {
        super(msg);
    }
}
