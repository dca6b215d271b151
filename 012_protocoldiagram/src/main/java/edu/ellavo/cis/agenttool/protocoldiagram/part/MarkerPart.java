package edu.ellavo.cis.agenttool.protocoldiagram.part;

import edu.ellavo.cis.agenttool.protocoldiagram.figure.MarkerFigure;

import org.eclipse.draw2d.IFigure;

/**
 * This part supports the editing of markers, the separators between the operands of a frame.
 */
public class MarkerPart extends ProtocolModelElementPart {

    /**
     * @see edu.ellavo.cis.agenttool.core.part.ModelElementPart#createFigure()
     */
    protected IFigure createFigure() {
        return new MarkerFigure(getModel().getName());
    }
}
