package edu.ellavo.cis.agenttool.vgm.editor.wizard;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * The new-file wizard for VGM Diagrams; its one page asks for the
 * .vgm file's folder and name.
 */
public class DiagramWizard extends Wizard implements INewWizard {

	private IWorkbench workbench;
	private IStructuredSelection selection;
	private DiagramWizardPage page;

	public void init(IWorkbench aWorkbench, IStructuredSelection aSelection) {
		workbench = aWorkbench;
		selection = aSelection;
		setWindowTitle("New VGM Diagram");
	}

	public void addPages() {
		page = new DiagramWizardPage(workbench, selection);
		addPage(page);
	}

	public boolean performFinish() {
		return page.finish();
	}

}
