/*
 * Shows a service as a node with elliptical connection anchors and keeps a shared properties view
 * in step with the primarily selected service. setSelected opens or reveals the view on primary
 * selection, fills it with this service and records this part in shownPart. When that same part
 * later loses primary selection, the view is emptied. Both view and shownPart are static, so all
 * service parts share one view, and the last part to become primary owns it. createFigure picks
 * the figure style from a core preference.
 */
package edu.ellavo.cis.agenttool.organizationdiagram.part;

import edu.ellavo.cis.agenttool.core.editor.CorePlugin;
import edu.ellavo.cis.agenttool.core.figure.NewServiceFigure;
import edu.ellavo.cis.agenttool.core.figure.ServiceFigure;
import edu.ellavo.cis.agenttool.core.model.Service;
import edu.ellavo.cis.agenttool.organizationdiagram.editor.DiagramPlugin;
import edu.ellavo.cis.agenttool.organizationdiagram.editor.ServicePropertiesView;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.EllipseAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Part for Service Figures
 *
 */
public class ServicePart extends ModelElementPart {
  /**
   * Shared by all service parts and null until a primary selection first opens the view.
   */
  private static ServicePropertiesView view;

  /**
   * The service part whose model the shared properties view currently shows.
   */
  private static ServicePart shownPart;

  private static final String VIEW_ID="edu.ellavo.cis.agenttool.organizationdiagram.editor.ServicePropertiesView";

  /**
   * Gets the model for the Service Edit Part
   */
  public Service getModel() {
    return (Service) super.getModel();
  }


  /*
   * Shows the Service Properties View for a primary selection and clears it otherwise.
   */
  public void setSelected(int value){
    super.setSelected(value);
    try {
      if(value==EditPart.SELECTED_PRIMARY) {
          // VIEW_VISIBLE creates or reveals the view without activating it, so focus stays on the
          // diagram.
          view=(ServicePropertiesView)PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(VIEW_ID,null,IWorkbenchPage.VIEW_VISIBLE);
          view.populateFields(getModel());
          shownPart=this;
      }
      // Any selection other than primary clears the shared view, but only for the part it shows.
      if(view != null && value != EditPart.SELECTED_PRIMARY && shownPart == this) {
        view.populateFields(null);
        // With service A primary and then service B, B's fields end up shown whether A is
        // deselected before or after B: shownPart decides whose deselection may blank the view.
        shownPart=null;
      }
    } catch (PartInitException e) {
      // super.setSelected has already run, so the selection state is kept even when the view
      // cannot be opened. The failure is shown to the user and logged.
      MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),"Error","Unable to show Service Properties View.\n\n" + e.getMessage());
      IStatus status = new Status(IStatus.ERROR,"edu.ellavo.cis.agenttool.organizationdiagram",IStatus.OK,e.getMessage(),e);
      DiagramPlugin.getDefault().getLog().log(status);
    }
  }
  

  /**
   * @see org.eclipse.gef.NodeEditPart#getSourceConnectionAnchor(org.eclipse.gef.ConnectionEditPart)
   */
  public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection) {
    // Each call returns a fresh EllipseAnchor on the figure, so connections meet the service's
    // elliptical outline rather than its bounding box.
    return new EllipseAnchor(getFigure());
  }

  /**
   * @see org.eclipse.gef.NodeEditPart#getSourceConnectionAnchor(org.eclipse.gef.Request)
   */
  public ConnectionAnchor getSourceConnectionAnchor(Request request) {
    return new EllipseAnchor(getFigure());
  }

  /**
   * @see org.eclipse.gef.NodeEditPart#getTargetConnectionAnchor(org.eclipse.gef.ConnectionEditPart)
   */
  public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) {
    return new EllipseAnchor(getFigure());
  }

  /**
   * @see org.eclipse.gef.NodeEditPart#getTargetConnectionAnchor(org.eclipse.gef.Request)
   */
  public ConnectionAnchor getTargetConnectionAnchor(Request request) {
    return new EllipseAnchor(getFigure());
  }

  /**
   * Creates a Service Figure, new or classic depending on the preferences.
   */
  protected IFigure createFigure() {
    IPreferenceStore prefs = CorePlugin.getDefault().getPreferenceStore();
    // The preference is read only when the figure is created, so a change affects only figures
    // created later. An unset key reads as false and gives the classic figure.
    boolean useNewFigures = prefs.getBoolean("NEW_FIGURES");
    if(useNewFigures) {
      return new NewServiceFigure(getModel().getName(),"\u00abService\u00bb");
    }
    return new ServiceFigure(getModel().getName(),"\u00abService\u00bb");
  }
}
