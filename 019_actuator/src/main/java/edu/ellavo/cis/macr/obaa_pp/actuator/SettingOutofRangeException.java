package edu.ellavo.cis.macr.obaa_pp.actuator;

/**
 * An exception indicating that a setting is out of range
 *
 *
 */
public class SettingOutofRangeException extends Exception {
	/**
	 * The constant code for this class.
	 */
	private static final long serialVersionUID = 5390871771435991495L;

}
