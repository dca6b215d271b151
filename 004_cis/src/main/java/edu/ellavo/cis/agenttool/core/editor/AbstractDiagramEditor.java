package edu.ellavo.cis.agenttool.core.editor;

import edu.ellavo.cis.agenttool.core.action.AutomaticResizeAction;
import edu.ellavo.cis.agenttool.core.action.CopyAction;
import edu.ellavo.cis.agenttool.core.action.CoreContextMenuProvider;
import edu.ellavo.cis.agenttool.core.action.CutAction;
import edu.ellavo.cis.agenttool.core.action.PasteAction;
import edu.ellavo.cis.agenttool.core.model.Schema;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.EventObject;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.ZoomInAction;
import org.eclipse.gef.ui.actions.ZoomOutAction;
import org.eclipse.gef.ui.parts.GraphicalEditorWithFlyoutPalette;
import org.eclipse.gef.ui.parts.GraphicalViewerKeyHandler;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.dialogs.SaveAsDialog;
import org.eclipse.ui.part.FileEditorInput;

/**
 * The GEF editor that the diagram editors extend. It holds the diagram (Schema) shown, keeps the
 * dirty state from the command stack, saves the diagram through writeXML() and registers the
 * cut, copy, paste, automatic resize and zoom actions that the context menu shows.
 * Subclasses give the palette, set the edit part factory and contents in
 * initializeGraphicalViewer(), and read the schema in setInput() before calling super.
 */
public abstract class AbstractDiagramEditor extends GraphicalEditorWithFlyoutPalette {

	/** Set by actions that change the diagram outside the command stack. */
	private boolean dirty;

	/** The diagram being edited. */
	private Schema schema;

	public AbstractDiagramEditor() {
		setEditDomain(new DefaultEditDomain(this));
	}

	@Override
	public void commandStackChanged(EventObject event) {
		firePropertyChange(PROP_DIRTY);
		super.commandStackChanged(event);
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		IFile file = ((IFileEditorInput) getEditorInput()).getFile();
		if (writeSchema(file, monitor)) {
			getCommandStack().markSaveLocation();
			setDirty(false);
		}
	}

	@Override
	public void doSaveAs() {
		SaveAsDialog dialog = new SaveAsDialog(getSite().getWorkbenchWindow().getShell());
		dialog.setOriginalFile(((IFileEditorInput) getEditorInput()).getFile());
		dialog.open();
		IPath path = dialog.getResult();
		// A cancelled dialog gives no path and nothing is saved.
		if (path == null) {
			return;
		}
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(path);
		if (writeSchema(file, null)) {
			setInputWithNotify(new FileEditorInput(file));
			setPartName(file.getName());
			getCommandStack().markSaveLocation();
			setDirty(false);
		}
	}

	/**
	 * @return The diagram being edited
	 */
	public Schema getSchema() {
		return schema;
	}

	@Override
	public boolean isDirty() {
		return dirty || getCommandStack().isDirty();
	}

	@Override
	public boolean isSaveAsAllowed() {
		return true;
	}

	/**
	 * Marks the diagram as changed (or saved) for changes made outside the command stack.
	 * @param isDirty Whether the diagram has unsaved changes
	 */
	public void setDirty(boolean isDirty) {
		dirty = isDirty;
		firePropertyChange(PROP_DIRTY);
	}

	/**
	 * @param newSchema The diagram to edit
	 */
	public void setSchema(Schema newSchema) {
		schema = newSchema;
	}

	@Override
	protected void configureGraphicalViewer() {
		super.configureGraphicalViewer();
		GraphicalViewer viewer = getGraphicalViewer();
		ScalableFreeformRootEditPart root = new ScalableFreeformRootEditPart();
		viewer.setRootEditPart(root);

		// The context menu finds the zoom actions in the registry, next to the editor's own.
		ActionRegistry registry = getActionRegistry();
		ZoomManager zoomManager = root.getZoomManager();
		IAction zoomIn = new ZoomInAction(zoomManager);
		IAction zoomOut = new ZoomOutAction(zoomManager);
		registry.registerAction(zoomIn);
		registry.registerAction(zoomOut);

		CoreContextMenuProvider provider = new CoreContextMenuProvider(viewer, registry);
		viewer.setContextMenu(provider);
		getSite().registerContextMenu(provider, viewer);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void createActions() {
		super.createActions();
		ActionRegistry registry = getActionRegistry();
		IAction[] actions = {new CutAction(this), new CopyAction(this), new PasteAction(this),
				new AutomaticResizeAction(this)};
		for (IAction action : actions) {
			registry.registerAction(action);
			getSelectionActions().add(action.getId());
		}
	}

	@Override
	protected void initializeGraphicalViewer() {
		getGraphicalViewer().setKeyHandler(new GraphicalViewerKeyHandler(getGraphicalViewer()));
	}

	/**
	 * Writes the diagram to the file, creating the file if need be.
	 * @return Whether the file was written
	 */
	private boolean writeSchema(IFile file, IProgressMonitor monitor) {
		ByteArrayInputStream contents = new ByteArrayInputStream(schema.writeXML().getBytes(StandardCharsets.UTF_8));
		try {
			if (file.exists()) {
				file.setContents(contents, true, true, monitor);
			} else {
				file.create(contents, true, monitor);
			}
			return true;
		} catch (CoreException e) {
			IStatus status = new Status(IStatus.ERROR, CorePlugin.PLUGIN_ID, IStatus.OK, e.getMessage(), e);
			CorePlugin.getDefault().getLog().log(status);
			MessageDialog.openError(getSite().getWorkbenchWindow().getShell(), "Error",
					"Unable to save the diagram.\n\n" + e.getMessage());
			return false;
		}
	}
}
