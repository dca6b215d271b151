package laser2.fsaeditor.genericFsaEditor;

import java.awt.Graphics;
import java.awt.GridLayout;

import javax.swing.JPanel;

import laser2.fsaeditor.gfsaInterfaces.GraphicFSAInterface;
import laser2.fsaeditor.gfsaInterfaces.GraphicStateInterface;

/**
 * Panel holding a single GraphicCanvas that draws the graphic FSA.
 */
public class FSADisplayCanvas extends JPanel implements CanvasBounds {
    protected GraphicCanvas canvas;
    protected GraphicFSAInterface gfsa;

    /** This panel contains the actual GraphicCanvas.
     */
    public FSADisplayCanvas(GraphicFSAInterface newGfsa) {
	gfsa=newGfsa;
	// A 1x1 grid makes the canvas fill the whole panel.
	setLayout(new GridLayout(1,1));
	canvas=new GraphicCanvas(gfsa);
	add(canvas);

	setSize(MAX_CANVAS_X,MAX_CANVAS_Y);
    }

    public void setGraphicFSA(GraphicFSAInterface g) { gfsa=g; canvas.setGraphicFSAInterface(g); }

    public GraphicFSAInterface getGraphicFSA( ) { return(gfsa); }

    /** Draw the specified state in a highlighted way.
     * <p>
     * @param s The state to highlight.
     */

    public void highlight(GraphicStateInterface s) {
        // Draws straight onto the canvas's current graphics rather than scheduling a repaint.
        Graphics g=canvas.getGraphics( );
        try {
            s.highlight( );
            s.draw(g);
        } finally {
            if (g!=null) g.dispose( );
        }
    }

    /** Restore the color of the state.
     *
     * @param s The state to unhighlight.
     */

    public void unhighlight(GraphicStateInterface s) {
	s.unhighlight();
        Graphics g=canvas.getGraphics( );
        try {
            s.draw(g);
        } finally {
            if (g!=null) g.dispose( );
        }
    }

    public void redraw() { canvas.redraw(); }
}
