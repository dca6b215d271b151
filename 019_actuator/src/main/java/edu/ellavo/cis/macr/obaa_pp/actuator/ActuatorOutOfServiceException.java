package edu.ellavo.cis.macr.obaa_pp.actuator;

/**
 * An exception indicating that an actuator is out of service
 *
 *
 */
public class ActuatorOutOfServiceException extends Exception {
	/**
	 * The constant code for this class.
	 */
	private static final long serialVersionUID = 5390881881435991495L;

}
