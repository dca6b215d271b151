package edu.ellavo.cis.agenttool.core.editor.wizard;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * The new-file wizard of a diagram type; its one page asks for the file's folder and name.
 */
public abstract class AbstractDiagramWizard extends Wizard implements INewWizard {

	private final String title;
	private IWorkbench workbench;
	private IStructuredSelection selection;
	private AbstractDiagramWizardPage page;

	/**
	 * @param title The window title
	 */
	protected AbstractDiagramWizard(String title) {
		this.title = title;
	}

	public void init(IWorkbench aWorkbench, IStructuredSelection aSelection) {
		workbench = aWorkbench;
		selection = aSelection;
		setWindowTitle(title);
	}

	public void addPages() {
		page = createPage(workbench, selection);
		addPage(page);
	}

	public boolean performFinish() {
		return page.finish();
	}

	/**
	 * @param aWorkbench The workbench the new diagram is opened in
	 * @param aSelection The resources selected when the wizard opened
	 * @return The page asking for the file's folder and name
	 */
	protected abstract AbstractDiagramWizardPage createPage(IWorkbench aWorkbench,
			IStructuredSelection aSelection);
}
