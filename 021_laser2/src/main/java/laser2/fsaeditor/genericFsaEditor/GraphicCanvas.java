package laser2.fsaeditor.genericFsaEditor;

import java.awt.Graphics;

import javax.swing.JPanel;

import laser2.fsaeditor.gfsaInterfaces.GraphicFSAInterface;

/**
 * The component that acts as the state diagram editor.  It contains a GraphicFSA
 * object, and when the user is creating states and transitions, this GraphicFSA
 * is the object that stores the information entered by the user.
 */

public class GraphicCanvas extends JPanel {
    
    protected GraphicFSAInterface gfsa;
  
    /**
     * The canvas draws nothing itself; every paint is delegated to gfsa, so it must not be null by
     * the time Swing first paints.
     */
    public GraphicCanvas(GraphicFSAInterface gfsa) {
    	super();
    	this.gfsa = gfsa;
    }

    public void setGraphicFSAInterface(GraphicFSAInterface g) {
    	this.gfsa = g;
    }
    public GraphicFSAInterface getGraphicFSAInterface() {
    	return gfsa;
    }

    public void redraw() {
        // Asks Swing to repaint within 10 ms; nearby requests may be merged into one paint.
        repaint(10);
    }

    public void paint(Graphics g) {
        // Overrides paint rather than paintComponent, so the panel background and children are not
        // drawn unless gfsa.draw covers them.
        gfsa.draw(g);
    }

}
