package edu.ellavo.cis.agenttool.core.part;

import edu.ellavo.cis.agenttool.core.model.PropertyAwareObject;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * The EditPart that represents a Column.
 * 
 */
public class ColumnPart
                       extends AbstractGraphicalEditPart {
    
    /**
     * @see org.eclipse.gef.editparts.AbstractEditPart#createEditPolicies()
     */
    @Override
    protected void createEditPolicies() {
        // No edit policies are installed.
    }
    
    /**
     * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#createFigure()
     */
    @Override
    protected IFigure createFigure() {
        // The model must be a PropertyAwareObject. The name is read once here, and this part
        // registers no listener, so a later rename shows only when the figure is created again.
        return new Label(((PropertyAwareObject) getModel()).getName());
    }
    
}
