/*
 * Single callback that receives a message string.
 */
package edu.ellavo.cis.ndpc.gui;

public interface GUIManager {
	public void report(String s);
}
