/*
 * Receives the key and mouse actions that GUIListener decodes from AWT events, including cancel
 * when Escape ends a drag.
 */
package edu.ellavo.cis.ndpc.gui;

import java.awt.event.KeyEvent;

public interface GUIHandler {
	public void pressKey(KeyEvent e);
	public void beginDragMouse(int x, int y);
	public void dragMouse(int x, int y);
	public void endDragMouse(int x, int y);
	public void moveMouse(int x, int y);
	public void clickMouse(int x, int y);
	public void pressMouse(int x, int y);
	public void cancel();
}
