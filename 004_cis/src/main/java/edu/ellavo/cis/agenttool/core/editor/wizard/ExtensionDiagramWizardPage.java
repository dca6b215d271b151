package edu.ellavo.cis.agenttool.core.editor.wizard;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;

/**
 * The page of a new-diagram wizard whose file name must end in the extension of its default name.
 */
public abstract class ExtensionDiagramWizardPage extends AbstractDiagramWizardPage {

	private final String defaultName;

	private final String extension;

	/**
	 * @param pageName The name of the page
	 * @param title The title of the page
	 * @param defaultName The file name the page starts with, such as "PlanDiagram.plan"
	 * @param aWorkbench The workbench.
	 * @param selection Current workbench selection.
	 */
	protected ExtensionDiagramWizardPage(String pageName, String title, String defaultName,
			IWorkbench aWorkbench, IStructuredSelection selection) {
		super(pageName, selection);
		setTitle(title);
		setImageDescriptor(ImageDescriptor.createFromFile(getClass(), "/icons/at3_logo.png"));
		workbench = aWorkbench;
		this.defaultName = defaultName;
		extension = defaultName.substring(defaultName.lastIndexOf('.'));
	}

	/**
	 * Creates and initializes the default GUI for the page.
	 */
	public void createControl(Composite parent) {
		super.createControl(parent);

		// The default name has the extension, so the page starts out passing the extension check
		// below and completion rests on the inherited checks alone.
		setFileName(defaultName);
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
		if (!getFileName().endsWith(extension)) {
			// The extension check runs before the inherited validation, so this message wins and
			// the inherited checks are skipped until the suffix is right.
			setErrorMessage("File name must end in \"" + extension + "\"");
			return false;
		}

		return super.validatePage();
	}
}
