package laser2.fsaeditor.genericFsaEditor;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Provides a canvas for drawing a little dot, used to show the status of a test.
 */

class StatCanvas extends JPanel {

    /**
     * Keeps the given color for later draws and draws the dot in it. */  
    public void showDot(Color c) {
    	
        // getGraphics returns null while the panel is not displayable, so calling this before it
        // is shown throws.
        // The given color is kept and used for this draw and later draws.
        color = c;
        Graphics g = getGraphics();
        g.setColor(color);
        g.fillOval(0,0,25,25);
        g.dispose();
    }
    
    public void showDot() {
        Graphics g = getGraphics();
        g.setColor(color);
        g.fillOval(0,0,25,25);
        g.dispose();
    }
    
    public void paint(Graphics g) {
        // Overrides paint and skips normal panel painting, drawing only a 25x25 dot at the top
        // left corner.
        showDot();
    }

    private Color color = Color.black;
    
}
