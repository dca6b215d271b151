package edu.ellavo.cis.agenttool.protocoldiagram.part;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.protocol.Frame;
import edu.ellavo.cis.agenttool.protocoldiagram.figure.FrameFigure;
import edu.ellavo.cis.agenttool.protocoldiagram.policy.ContainerHighlightEditPolicy;
import edu.ellavo.cis.agenttool.protocoldiagram.policy.FrameLayoutEditPolicy;
import edu.ellavo.cis.agenttool.protocoldiagram.policy.OrphanEditPolicy;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPolicy;

/**
 * This part supports the editing of frames (alternatives, loops and references) and of the
 * frames, markers and tags nested in them.
 */
public class FramePart extends ProtocolModelElementPart {

    /**
     * @see org.eclipse.gef.EditPart#getModel()
     */
    public Frame getModel() {
        return (Frame) super.getModel();
    }

    /**
     * Installs the policies for nesting and highlighting besides deleting and direct editing.
     */
    protected void createEditPolicies() {
        super.createEditPolicies();
        installEditPolicy(EditPolicy.LAYOUT_ROLE, new FrameLayoutEditPolicy());
        installEditPolicy(EditPolicy.CONTAINER_ROLE, new OrphanEditPolicy());
        installEditPolicy(EditPolicy.SELECTION_FEEDBACK_ROLE, new ContainerHighlightEditPolicy());
    }

    /**
     * The frame's figure shows its kind in the tab: alt, loop or ref.
     */
    protected IFigure createFigure() {
        String kind;
        switch (getModel().getType()) {
        case ALTERNATIVE:
            kind = "alt";
            break;
        case LOOP:
            kind = "loop";
            break;
        default:
            kind = "ref";
        }
        return new FrameFigure(getModel().getName(), kind);
    }

    /**
     * The nested frames, markers and tags are the children of a frame.
     */
    protected List<ModelElement> getModelChildren() {
        List<ModelElement> children = new ArrayList<ModelElement>(getModel().getFrames());
        children.addAll(getModel().getMarkers());
        children.addAll(getModel().getTags());
        return children;
    }
}
