package edu.ellavo.cis.agenttool.protocoldiagram.part;

import edu.ellavo.cis.agenttool.protocoldiagram.figure.TagFigure;

import org.eclipse.draw2d.IFigure;

/**
 * This part supports the editing of tags.
 */
public class TagPart extends ProtocolModelElementPart {

    /**
     * @see edu.ellavo.cis.agenttool.core.part.ModelElementPart#createFigure()
     */
    protected IFigure createFigure() {
    	
        // The figure takes the model name once, when it is created.
        return new TagFigure(getModel().getName());
    }
}
