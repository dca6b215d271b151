package edu.ellavo.cis.agenttool.organizationdiagram.editor.wizard;

import edu.ellavo.cis.agenttool.core.editor.wizard.AbstractDiagramWizardPage;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;

/**
 * This class is the part of the diagram editor's new file wizard that is used to specify the name of
 * the new file and where it should be placed.
 * 
 */
public class DiagramWizardPage extends AbstractDiagramWizardPage {

	/**
	 * Simple constructor.
	 * 
	 * @param aWorkbench The workbench.
	 * @param selection Current workbench selection.
	 */
	public DiagramWizardPage(IWorkbench aWorkbench, IStructuredSelection selection) {
		super("Organization Diagram", selection);
		setTitle("Create an Organization Diagram");
		setImageDescriptor(ImageDescriptor.createFromFile(getClass(), "/icons/at3_logo.png"));
		workbench = aWorkbench;
	}
	
	/**
	 * Creates and initializes the default GUI for the page. 
	 */
	public void createControl(Composite parent) {
		super.createControl(parent);

		// The default name ends in ".org", so the page starts out passing the extension check
		// below and completion rests on the inherited checks alone.
		setFileName("OrganizationDiagram.org");
		// Completion is computed once here so the page state matches the prefilled name before the
		// user types anything.
		setPageComplete(validatePage());
	}
	
	/**
	 * Validates the wizard page and performs the normal validation, but also
	 * checks to make sure the file name ends with the correct extension.
	 * 
	 * @return <code>true</code> if the user-entered data is ok.
	 */
	protected boolean validatePage() {
		
		//Make sure the file name ends with the correct extension
		if ( ! getFileName().endsWith(".org") ) {
			// The extension check runs before the inherited validation, so this message wins and
			// the inherited checks are skipped until the suffix is right.
			setErrorMessage("File name must end in \".org\"");
			return false;
		}
		
		return super.validatePage();
	}
	
}
