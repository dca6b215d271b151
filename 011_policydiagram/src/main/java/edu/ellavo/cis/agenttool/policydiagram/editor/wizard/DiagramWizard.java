package edu.ellavo.cis.agenttool.policydiagram.editor.wizard;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * This class is the new-file wizard for a Policy Set; its one page asks for
 * the policy file destination.
 * 
 *
 */
public class DiagramWizard extends Wizard implements INewWizard {

	private IWorkbench workbench;
	private IStructuredSelection selection;
	private DiagramWizardPage page;

	public void init(IWorkbench aWorkbench, IStructuredSelection aSelection) {
		workbench = aWorkbench;
		selection = aSelection;
		setWindowTitle("New Policy Set");
	}

	public void addPages() {
		page = new DiagramWizardPage(workbench, selection);
		addPage(page);
	}

	public boolean performFinish() {
		return page.finish();
	}

}
