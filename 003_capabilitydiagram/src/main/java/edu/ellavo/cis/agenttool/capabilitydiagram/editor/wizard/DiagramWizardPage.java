/*
 * Page of the wizard that creates a Capability Diagram file. The constructor sets its title and
 * logo, createControl fills in a default file name and sets whether the page is complete, and
 * validatePage rejects any name not ending in ".capability" before handing over to the parent's
 * checks.
 */
package edu.ellavo.cis.agenttool.capabilitydiagram.editor.wizard;

import edu.ellavo.cis.agenttool.core.editor.wizard.AbstractDiagramWizardPage;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;

public class DiagramWizardPage extends AbstractDiagramWizardPage {

    public DiagramWizardPage(IWorkbench aWorkbench, IStructuredSelection selection) {
        super("Capability Diagram", selection);
        this.setTitle("Create a Capability Diagram");
        this.setImageDescriptor(ImageDescriptor.createFromFile(this.getClass(), "/icons/at3_logo.png"));
        workbench = aWorkbench;
    }

    public void createControl(Composite parent) {
        super.createControl(parent);
        // The default name already has the required suffix.
        setFileName("CapabilityDiagram.capability");
        setPageComplete(validatePage());
    }

    @Override
    protected boolean validatePage() {
        // The check is case-sensitive, so "Diagram.CAPABILITY" fails.
        if (!getFileName().endsWith(".capability")) {
            setErrorMessage("File name must end in \".capability\"");
            return false;
        }
        return super.validatePage();
    }

}
