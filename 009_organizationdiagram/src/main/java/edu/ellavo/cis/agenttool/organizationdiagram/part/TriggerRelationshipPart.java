/*
 * Draws a triggers relationship as an open-arrow connection labelled with the trigger's name and
 * parameters, and mirrors the selected trigger in a shared event properties view. createFigure
 * builds the connection and its first label. propertyChange sends name and child changes to
 * refreshChildren, which rewrites the label and tooltip; other events go to the superclass.
 * setSelected fills the static view on primary selection and empties it when this part stops being
 * primary, and deactivate hides that view.
 */
package edu.ellavo.cis.agenttool.organizationdiagram.part;

import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Relationship.RelationshipType;
import edu.ellavo.cis.agenttool.core.model.goal.TriggerRelationship;
import edu.ellavo.cis.agenttool.core.part.AbstractRelationshipPart;
import edu.ellavo.cis.agenttool.organizationdiagram.editor.DiagramPlugin;
import edu.ellavo.cis.agenttool.organizationdiagram.editor.EventPropertiesView;

import java.beans.PropertyChangeEvent;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.draw2d.ConnectionLocator;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.PolylineDecoration;
import org.eclipse.draw2d.RoutingAnimator;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Edit Part for Trigger Relationships
 * 
 *
 */
public class TriggerRelationshipPart extends AbstractRelationshipPart {
  /**
   * Shared by all trigger parts; set on primary selection and reset to null once deactivate hides
   * it.
   */
  private static EventPropertiesView view;

  private static final String VIEW_ID="edu.ellavo.cis.agenttool.organizationdiagram.editor.EventPropertiesView";
 
  /* (non-Javadoc)
   * @see org.eclipse.gef.EditPart#deactivate()
   */
  public void deactivate() {
    // The isActive guard makes a repeated deactivate do nothing.
    if (isActive()) {
      super.deactivate();
      if(view != null) {
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        // If no active window or page exists, nothing is hidden and view keeps its reference.
        IWorkbenchPage page = (window != null) ? window.getActivePage() : null;
        if(page != null) {
          page.hideView(view);
          view=null;
        }
      }
    }
  }
  /**
   * Returns the Object representing the triggers relationship
   */
  public TriggerRelationship getModel() {
    return (TriggerRelationship) super.getModel();
  }
  
  /*
   * Child and name changes refresh the label; other changes go to the superclass.
   */
  public void propertyChange(PropertyChangeEvent evt) { 
    String property = evt.getPropertyName();
    // Calling equals on the constant treats a null property name as a non-match, so such an event
    // reaches the superclass.
    if ("CHILD".equals(property) || "NAME".equals(property) )
      refreshChildren(); 
    else
      super.propertyChange(evt);
  }

  /**
   * Updates the label and tool tip with the name and parameters of the trigger.
   */
  public void refreshChildren() {
    super.refreshChildren();
    String newName=getModel().getName();
    // getName must not return null. An empty name gets no parameter list, a transparent label and
    // no tooltip.
    if(newName.equals("")) {
      nameLabel.setText(newName);
      nameLabel.setOpaque(false);
      getFigure().setToolTip(null);
    } else {
      // A name such as fire becomes fire(…), with buildParameterString's output between the
      // parentheses.
      newName += "(" + Parameter.buildParameterString(getModel().getParameters(),false) + ")";
      
      nameLabel.setText(newName);
      nameLabel.setOpaque(true);
      getFigure().setToolTip(new Label(" " + nameLabel.getText() + " "));
    }
  }

  /*
   * Shows the Event Properties View for a primary selection and clears it otherwise.
   */
  public void setSelected(int value) {
    // The old state must be read before super.setSelected replaces it, so the code can tell when
    // this part stops being primary.
    int previous = getSelected();
    super.setSelected(value);
    try {
      if(value==EditPart.SELECTED_PRIMARY) {
        view=(EventPropertiesView)PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(VIEW_ID,null,IWorkbenchPage.VIEW_VISIBLE);
        view.populateFields(getModel());
      }
      // The view is emptied only on a change away from primary; for example, going from plain
      // selected to unselected leaves it as it is.
      if(view != null && previous == EditPart.SELECTED_PRIMARY && value != EditPart.SELECTED_PRIMARY) {
        view.populateFields(null);
      }
    } catch (PartInitException e) {
      // super.setSelected has already run. The failure to open the view is reported in a dialog
      // and written to the plugin log.
      MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),"Error","Unable to show Trigger Properties View.\n\n" + e.getMessage());
      IStatus status = new Status(IStatus.ERROR,"edu.ellavo.cis.agenttool.organizationdiagram",IStatus.OK,e.getMessage(),e);
      DiagramPlugin.getDefault().getLog().log(status);
    }
  }

  /*
   *  Returns a labelled connection for the triggers relationship model element 
   */
  protected IFigure createFigure() {
    Relationship rel = (Relationship) getModel();
    // A fresh PolylineConnection is built here instead of using the superclass figure, and it gets
    // animated routing like other relationship connections.
    PolylineConnection conn = new PolylineConnection();
    conn.addRoutingListener(RoutingAnimator.getDefault());
    
    RelationshipType type = rel.getType();
    switch (type) {
      case TRIGGERS:
        conn.setTargetDecoration(new PolylineDecoration());
        // This first label holds only the name; parameters are appended once refreshChildren runs.
        nameLabel.setText(rel.getName());
        if(!nameLabel.getText().equals("")) {
          conn.setToolTip(new Label(" " + rel.getName() + " "));
          nameLabel.setOpaque(true);
        } else {
          conn.setToolTip(null);
          nameLabel.setOpaque(false);
        }
        conn.add(nameLabel, new ConnectionLocator(conn));
        return conn;
      default:
        // Any type other than TRIGGERS is rejected, and the exception carries no message.
        throw new IllegalArgumentException();
    }
  }
}
