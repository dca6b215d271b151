package edu.ellavo.cis.agenttool.capabilitydiagram.editor.wizard;

import edu.ellavo.cis.agenttool.core.editor.wizard.AbstractDiagramWizard;
import edu.ellavo.cis.agenttool.core.editor.wizard.AbstractDiagramWizardPage;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

/**
 * The new-file wizard for Capability Diagrams; its one page asks for the
 * .capability file's folder and name.
 */
public class DiagramWizard extends AbstractDiagramWizard {

    public DiagramWizard() {
        super("New Capability Diagram");
    }

    protected AbstractDiagramWizardPage createPage(IWorkbench aWorkbench,
            IStructuredSelection aSelection) {
        return new DiagramWizardPage(aWorkbench, aSelection);
    }
}
