package edu.ellavo.cis.agenttool.core.editor.wizard;

import edu.ellavo.cis.agenttool.core.editor.CorePlugin;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.xml.XMLParseException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.dialogs.WizardNewFileCreationPage;
import org.eclipse.ui.ide.IDE;

/**
 * The page of a new-diagram wizard: the user picks a folder and a file name, whose extension
 * gives the diagram type. The new file holds an empty diagram of that type.
 */
public abstract class AbstractDiagramWizardPage extends WizardNewFileCreationPage {

	/** The workbench the new diagram is opened in; set by subclasses. */
	protected IWorkbench workbench;

	/**
	 * @param pageName The name of the page
	 * @param selection The resources selected when the wizard opened
	 */
	public AbstractDiagramWizardPage(String pageName, IStructuredSelection selection) {
		super(pageName, selection);
	}

	/**
	 * Creates the diagram file and opens it in its editor.
	 * @return Whether the file was created
	 */
	public boolean finish() {
		IFile file = createNewFile();
		if (file == null) {
			return false;
		}
		try {
			IDE.openEditor(workbench.getActiveWorkbenchWindow().getActivePage(), file, true);
		} catch (PartInitException e) {
			IStatus status = new Status(IStatus.ERROR, CorePlugin.PLUGIN_ID, IStatus.OK, e.getMessage(), e);
			CorePlugin.getDefault().getLog().log(status);
		}
		return true;
	}

	/**
	 * @return An empty diagram of the type the file extension names, named after the file
	 */
	@Override
	protected InputStream getInitialContents() {
		String fileName = getFileName();
		int dot = fileName.lastIndexOf('.');
		try {
			Schema.DiagramType type = Schema.extensionToType(fileName.substring(dot + 1));
			Schema schema = new Schema(fileName.substring(0, Math.max(dot, 0)), type);
			return new ByteArrayInputStream(schema.writeXML().getBytes(StandardCharsets.UTF_8));
		} catch (XMLParseException e) {
			// validatePage accepts only the page's own extension, so this is not reached from the
			// wizard.
			return null;
		}
	}
}
