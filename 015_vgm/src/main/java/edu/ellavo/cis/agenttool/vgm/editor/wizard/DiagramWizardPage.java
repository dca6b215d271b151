package edu.ellavo.cis.agenttool.vgm.editor.wizard;

import edu.ellavo.cis.agenttool.core.editor.wizard.ExtensionDiagramWizardPage;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

/**
 * This class is the part of the diagram editor's new file wizard that is used to specify the name of
 * the new file and where it should be placed.
 * 
 */
public class DiagramWizardPage extends ExtensionDiagramWizardPage {

	/**
	 * Simple constructor.
	 * 
	 * @param aWorkbench The workbench.
	 * @param selection Current workbench selection.
	 */
	public DiagramWizardPage(IWorkbench aWorkbench, IStructuredSelection selection) {
		super("VGM Diagram", "Create a VGM Diagram", "VGMDiagram.vgm", aWorkbench, selection);
	}
}
