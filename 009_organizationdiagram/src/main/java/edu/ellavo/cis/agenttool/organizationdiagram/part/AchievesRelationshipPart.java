package edu.ellavo.cis.agenttool.organizationdiagram.part;

import edu.ellavo.cis.agenttool.core.model.AchieveRelationship;
import edu.ellavo.cis.agenttool.organizationdiagram.editor.AchievePropertiesView;
import edu.ellavo.cis.agenttool.organizationdiagram.editor.DiagramPlugin;

import java.beans.PropertyChangeEvent;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Edit Part for Achieves Relationships; selecting one shows its score in the Achieve Properties View.
 */
public class AchievesRelationshipPart extends RelationshipPart {
  private static AchievePropertiesView view;

  private static final String VIEW_ID="edu.ellavo.cis.agenttool.organizationdiagram.editor.AchievePropertiesView";

  /**
   * Hides the properties view when this part is deactivated.
   */
  public void deactivate() {
    if (isActive()) {
      super.deactivate();
      if (view != null) {
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        IWorkbenchPage page = (window != null) ? window.getActivePage() : null;
        if (page != null) {
          page.hideView(view);
          view = null;
        }
      }
    }
  }

  /**
   * Gets the model for the Achieves Edit Part
   */
  public AchieveRelationship getModel() {
    return (AchieveRelationship) super.getModel();
  }

  /**
   * A score change redraws the label; other changes go to the superclass.
   */
  public void propertyChange(PropertyChangeEvent evt) {
    if ("SCORE".equals(evt.getPropertyName())) {
      refreshVisuals();
    } else {
      super.propertyChange(evt);
    }
  }

  /**
   * Shows the score after the stereotype.
   */
  public void refreshVisuals() {
    super.refreshVisuals();
    nameLabel.setText("\u00abachieves\u00bb " + getModel().getScore());
  }

  /*
   * Shows the Achieve Properties View for a primary selection and clears it otherwise.
   */
  public void setSelected(int value){
    int previous = getSelected();
    super.setSelected(value);
    try {
      if(value==EditPart.SELECTED_PRIMARY) {
          view=(AchievePropertiesView)PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(VIEW_ID,null,IWorkbenchPage.VIEW_VISIBLE);
          view.populateFields(getModel());
      }
      if(view != null && previous == EditPart.SELECTED_PRIMARY && value != EditPart.SELECTED_PRIMARY) {
        view.populateFields(null);
      }
    } catch (PartInitException e) {
      MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),"Error","Unable to show Achieve Properties View.\n\n" + e.getMessage());
      IStatus status = new Status(IStatus.ERROR,"edu.ellavo.cis.agenttool.organizationdiagram",IStatus.OK,e.getMessage(),e);
      DiagramPlugin.getDefault().getLog().log(status);
    }
  }
}
