/*
 * Wizard page that asks for a workspace location and name for a new policy file, defaulting to
 * Policies.policy and requiring the .policy suffix. finish creates the file, writes an empty
 * PolicySet XML skeleton into it through java.io, refreshes the resource, and opens it on the
 * active workbench page.
 */
package edu.ellavo.cis.agenttool.policydiagram.editor.wizard;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.Writer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.dialogs.WizardNewFileCreationPage;
import org.eclipse.ui.ide.IDE;

/**
 * This class is the initial wizard asking for the policy file destination.
 * 
 *
 */
public class DiagramWizardPage extends WizardNewFileCreationPage {

	protected IWorkbench workbench;

	public DiagramWizardPage(IWorkbench aWorkbench,
			IStructuredSelection selection) {
		super("Policy Wizard", selection);
		setTitle("Create a new Policy Set");
		setImageDescriptor(ImageDescriptor.createFromFile(this.getClass(),
				"/icons/at3_logo.png"));
		workbench = aWorkbench;
	}

	public void createControl(Composite parent) {
		super.createControl(parent);
		setFileName("Policies.policy");
		// Validates right away so the Finish state reflects the default name.
		setPageComplete(validatePage());
	}

	public boolean finish() {

		try {
			// create the file
			IFile file = createNewFile();

			// insert default xml structure into file
			Writer out = new BufferedWriter(new FileWriter(file.getLocation()
					.toString()));
			// The skeleton is a versioned PolicySet root with no child policies, written with CRLF
			// line endings.
			out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
			out.write("<PolicySet version=\"1.1\">\r\n");
			out.write("</PolicySet>\r\n");
			out.close();
			// Needed because the content was written outside the workspace API.
			file.refreshLocal(IResource.DEPTH_ZERO, null);
			// open the file for editing
			IWorkbenchPage page = workbench.getActiveWorkbenchWindow()
					.getActivePage();
			// With no active page the file is still created and finish still returns true.
			if (page != null)
				IDE.openEditor(page, file, true);

		} catch (Exception e) {
			MessageDialog.openError(getShell(), "Error",
					"Unable to create editor.\n\n" + e.getMessage());
			// Any failure while creating, writing or opening the file is shown to the user and
			// reported as false.
			return false;
		}
		return true;
	}

	protected boolean validatePage() {
		// The suffix is checked first; the base class checks run only once the name ends in
		// .policy.
		if (!getFileName().endsWith(".policy")) {
			setErrorMessage("File name must end in \".policy\"");
			return false;
		} else {
			return super.validatePage();
		}
	}

}
