package edu.ellavo.cis.agenttool.agentdiagram.editor.wizard;

import edu.ellavo.cis.agenttool.core.editor.wizard.AbstractDiagramWizardPage;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;

/**
 * The <code>DiagramWizardPage</code> class is responsible for the creation of
 * the first page of the wizard.  This page will contain the information that
 * the user needs to enter to create the file.  In particular, it will allow
 * them to enter the name of the new file and verify it has the proper
 * extension.
 *
 */
public class DiagramWizardPage extends AbstractDiagramWizardPage {
  
  /**
   * Initializes fields and settings for this <code>DiagramWizardPage</code>.
   * This class is used for the creation of the first page of the wizard.
   */
  public DiagramWizardPage(IWorkbench aWorkbench, IStructuredSelection selection) {
    super("Agent Diagram",selection);
    setTitle("Create an Agent Diagram");
    // The leading slash resolves the path from the classpath root, not from this class's package.
    setImageDescriptor(ImageDescriptor.createFromFile(getClass(), "/icons/at3_logo.png"));
    workbench = aWorkbench;
  }

  /* (non-Javadoc)
   * @see edu.ellavo.cis.agenttool.core.editor.wizard.AbstractDiagramWizardPage#createControl(org.eclipse.swt.widgets.Composite)
   */
  @Override
  public void createControl(Composite parent) {
    super.createControl(parent);
    // The default name ends in ".agent", so the page can be complete before the user types
    // anything.
    setFileName("AgentDiagram.agent");
    setPageComplete(validatePage());
  }
  
  /* (non-Javadoc)
   * @see edu.ellavo.cis.agenttool.core.editor.wizard.AbstractDiagramWizardPage#validatePage()
   */
  @Override
  protected boolean validatePage() {
    // check that the file extension ends in .agent
    if (!getFileName().endsWith(".agent")) {
      // The check is case-sensitive, so "Diagram.AGENT" is rejected. It runs before the superclass
      // checks, so this message takes precedence.
      setErrorMessage("File name must end in \".agent\"");
      return false;
    }
    return super.validatePage();
  }
}
