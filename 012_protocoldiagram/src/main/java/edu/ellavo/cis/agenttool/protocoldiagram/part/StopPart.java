package edu.ellavo.cis.agenttool.protocoldiagram.part;

import edu.ellavo.cis.agenttool.protocoldiagram.figure.StopFigure;

import org.eclipse.draw2d.IFigure;

/**
 * This part supports the editing of stop elements.
 */
public class StopPart extends ProtocolModelElementPart {

    /**
     * @see edu.ellavo.cis.agenttool.core.part.ModelElementPart#createFigure()
     */
    protected IFigure createFigure() {
        // The figure takes the model name once; later renames are not pushed by this method.
        return new StopFigure(getModel().getName());
    }
}
