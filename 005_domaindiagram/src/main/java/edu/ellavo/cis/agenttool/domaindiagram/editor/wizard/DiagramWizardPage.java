/*
 * Wizard page that collects the name of a new domain diagram file. The constructor sets the page
 * title and icon and keeps the workbench; createControl lets the base page build its controls,
 * fills in the default name, and only then computes completeness, so the first check sees that
 * name. validatePage rejects any name without the .domain suffix before the base checks run.
 */
package edu.ellavo.cis.agenttool.domaindiagram.editor.wizard;

import edu.ellavo.cis.agenttool.core.editor.wizard.AbstractDiagramWizardPage;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;

public class DiagramWizardPage extends AbstractDiagramWizardPage {
    public DiagramWizardPage(IWorkbench aWorkbench, IStructuredSelection selection) {
        super("Domain Diagram", selection);

        setTitle("Create a Domain Diagram");
        setImageDescriptor(ImageDescriptor.createFromFile(getClass(), "/icons/at3_logo.png"));

        workbench = aWorkbench;
    }

    /**
     * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
     */
    public void createControl(Composite parent) {
        super.createControl(parent);

        setFileName("DomainDiagram.domain");

        setPageComplete(validatePage());
    }
    /**
     * Checks that the file name ends in the domain diagram extension before
     * applying the default page validation.
     */
    @Override
    protected boolean validatePage() {
        String extension = "domain";

        // The suffix test is case-sensitive, so Diagram.DOMAIN fails; on failure the base checks
        // are skipped.
        if (!getFileName().endsWith("." + extension)) {
            setErrorMessage("File name must end in \"." + extension + "\"");

            return false;
        }

        return super.validatePage();
    }
}
