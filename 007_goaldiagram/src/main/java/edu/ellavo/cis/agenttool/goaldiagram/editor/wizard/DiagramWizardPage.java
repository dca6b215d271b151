package edu.ellavo.cis.agenttool.goaldiagram.editor.wizard;

import edu.ellavo.cis.agenttool.core.editor.wizard.AbstractDiagramWizardPage;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;

public class DiagramWizardPage extends AbstractDiagramWizardPage {

	/**
	 * Constructor for <code>DiagramWizardPage</code>.
	 * 
	 * @param aWorkbench the current <code>IWorkbench</code>
	 * @param selection the current selection
	 */
	public DiagramWizardPage(IWorkbench aWorkbench, IStructuredSelection selection) {
		// The title and icon are set here, and the workbench is stored for use by the superclass.
		super("Goal Diagram", selection);
		setTitle("Create a Goal Diagram");
		setImageDescriptor(ImageDescriptor.createFromFile(this.getClass(), "/icons/at3_logo.png"));
		workbench = aWorkbench;
	}

	/**
	 * Creates the controls for this wizard page.
	 * 
	 * @param parent the parent control
	 */
	public void createControl(Composite parent) {
		super.createControl(parent);

		// The default name ends in ".goal", so the page starts out valid.
		setFileName("GoalDiagram.goal");
		setPageComplete(validatePage());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see edu.ellavo.cis.agenttool.core.editor.wizard.AbstractDiagramWizardPage#validatePage()
	 */
	@Override
	protected boolean validatePage() {
		// The extension check runs first, and its error message takes precedence over the
		// superclass checks. The match is case-sensitive.
		if (!getFileName().endsWith(".goal")) {
			setErrorMessage("File name must end in \".goal\"");
			return false;
		}
		return super.validatePage();
	}
}
