/*
 * Turns AWT key and mouse events into GUIHandler calls. It tracks the pressed button and a
 * dragging flag, so only left-button drags produce a beginDragMouse, dragMouse, endDragMouse
 * sequence. mousePressed records the button, mouseDragged starts or continues the drag, and
 * mouseReleased ends it and clears the button.
 */
package edu.ellavo.cis.ndpc.gui;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class GUIListener implements KeyListener, MouseListener,
								  MouseMotionListener {
	private GUIHandler guiHandler;
	private boolean dragging;
	private int mouseButton;
	
	public GUIListener(GUIHandler handler) {
		guiHandler = handler;
	}

	public void keyPressed(KeyEvent e) {
		// Escape during a drag clears the drag state and calls cancel. No endDragMouse follows on
		// release, and the key still reaches pressKey.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE && dragging) {
			dragging = false;
			mouseButton = MouseEvent.NOBUTTON;
			guiHandler.cancel();
		}
		guiHandler.pressKey(e);
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	public void mouseDragged(MouseEvent e) {
		if (mouseButton == MouseEvent.BUTTON1) {
			// The first drag event after a press only starts the drag; its point goes to
			// beginDragMouse, not dragMouse.
			if (!dragging) {
				guiHandler.beginDragMouse(e.getPoint().x, e.getPoint().y);
				dragging = true;
			} else {
				guiHandler.dragMouse(e.getPoint().x, e.getPoint().y);
			}
		}
	}

	public void mouseMoved(MouseEvent e) {
		guiHandler.moveMouse(e.getPoint().x, e.getPoint().y);
	}

	public void mouseClicked(MouseEvent e) {
		if (e.getButton() == MouseEvent.BUTTON1) {
			guiHandler.clickMouse(e.getPoint().x, e.getPoint().y);
    }
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
		mouseButton = e.getButton();
		if (mouseButton == MouseEvent.BUTTON1) {
			guiHandler.pressMouse(e.getPoint().x, e.getPoint().y);
		}
	}

	public void mouseReleased(MouseEvent e) {
		if (mouseButton == MouseEvent.BUTTON1) {
			if (dragging) {
				dragging = false;
				guiHandler.endDragMouse(e.getPoint().x, e.getPoint().y);
			}
		}
		mouseButton = MouseEvent.NOBUTTON;
	}
}
