/*
 * Runs a two-page editor for a policy set file: a form page built from the parsed PolicySet and a
 * plain text page on the same file input. setInput parses the file with XMLParser into the
 * policySet field, which getPolicySet hands to the form page. It also registers a ResourceTracker
 * that closes the editor when the file is deleted and retargets the input when the file is moved.
 * Saving goes through the text page when it holds unsaved edits; otherwise it writes
 * policySet.writeXML() straight to the file's local path and refreshes the resource. The dirty
 * state combines the form page's flag with the base editor's own check.
 */
package edu.ellavo.cis.agenttool.policydiagram.editor;

import edu.ellavo.cis.agenttool.core.model.policy.PolicySet;
import edu.ellavo.cis.agenttool.core.xml.XMLParser;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.Writer;
import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.dialogs.SaveAsDialog;
import org.eclipse.ui.editors.text.TextEditor;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.part.FileEditorInput;

/**
 * This class is the main entry point to the Decision Maker Policy Editor.
 * 
 *
 */
public class PolicyEditor extends FormEditor {

	/**
	 * This inner class keeps track of any resource changes in the workspace
	 * that might impact this editor.
	 */
	protected class ResourceTracker implements IResourceChangeListener,
			IResourceDeltaVisitor {
		/**
		 * Inner method for handling resource changes.
		 */
		public void resourceChanged(IResourceChangeEvent event) {
			// Events that carry no delta are ignored; any other event walks its delta tree through
			// visit below.
			final IResourceDelta delta = event.getDelta();
			try {
				if (delta != null) {
					delta.accept(this);
				}
			} catch (CoreException exception) {
				// Visitor failures are only logged, under the core plug-in id, and the user is not
				// told.
				IStatus status = new Status(IStatus.ERROR,
						"edu.ellavo.cis.agenttool.core", IStatus.OK,
						exception.getMessage(), exception);
				DiagramPlugin.getDefault().getLog().log(status);
			}
		}

		/** 
		 * This method handles file resource changes on the model file being edited
		 * 
		 */
		public boolean visit(IResourceDelta delta) {

			IFile file;

			// Returning true lets the visitor descend through the parent project and folders until
			// it reaches the edited file; resources other than that file are never acted on.
			if (delta == null
					|| !delta.getResource().equals(
							((IFileEditorInput) getEditorInput()).getFile())) {

				return true;
			}

			// Content edits and additions to the edited file need no action here, and returning
			// false stops the descent below it.
			if (delta.getKind() != IResourceDelta.REMOVED) {
				return false;
			}

			// A removal without the MOVED_TO flag means the file was deleted or its project
			// closed; a removal with the flag means it was renamed or moved.
			if ((IResourceDelta.MOVED_TO & delta.getFlags()) == 0) {
				/* model was deleted or closed */
				getSite().getShell().getDisplay().asyncExec(new Runnable() {
					public void run() {
						// Posted with asyncExec so the close runs on the display thread, since
						// workspace notifications can arrive off it; false closes without asking
						// to save.
						getSite().getPage().closeEditor(PolicyEditor.this,
								false);
					}
				});
			} else {
				/* model was renamed */
				file = ResourcesPlugin.getWorkspace().getRoot().getFile(
						delta.getMovedToPath());
				// Final copy so the Runnable can capture the destination file.
				final IFile newFile = file;
				getSite().getShell().getDisplay().asyncExec(new Runnable() {
					public void run() {
						// Update name, tooltip, and title text
						setInput(new FileEditorInput(newFile));
					}
				});
			}
			// The edited file has been handled, so the visitor does not descend below it.
			return false;
		}
	}

	private static final String PAGE_ID = "edu.ellavo.cis.agenttool.policydiagram.editor.PolicyPage";
	/**
	 * A single listener instance, so the add in setInput and the remove in dispose refer to the
	 * same object.
	 */
	private final ResourceTracker resourceListener = new ResourceTracker();
	private TextEditor textPage;
	private PolicyPage policyPage;
	/**
	 * Replaced on each setInput; it becomes an empty set when the file cannot be parsed.
	 */
	private PolicySet policySet;

	/**
	 * Unregisters from the workspace of the current input file before the base editor tears down
	 * its pages.
	 */
	public void dispose() {
		((IFileEditorInput) getEditorInput()).getFile().getWorkspace()
				.removeResourceChangeListener(resourceListener);
		super.dispose();
	}

	public void doSave(IProgressMonitor monitor) {
		IFile file = ((IFileEditorInput) getEditorInput()).getFile();
		save(file, monitor);
	}

	/**
	 * Shows the workbench Save As dialog seeded with the current file; a null result means the
	 * user cancelled.
	 */
	public void doSaveAs() {
		SaveAsDialog dialog = new SaveAsDialog(getSite().getWorkbenchWindow()
				.getShell());
		IFile original = ((IFileEditorInput) getEditorInput()).getFile();
		dialog.setOriginalFile(original);
		dialog.open();
		IPath newPath = dialog.getResult();
		if (newPath == null) {
			return;
		}

		// try to save the editor's contents under a different file name
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(newPath);
		try {
			// Creates the target seeded with the original file's saved contents; save then
			// overwrites it with the editor's current state.
			file.create(original.getContents(), true, null);
		} catch (CoreException e) {
			Status status = new Status(IStatus.ERROR, "edu.ellavo.cis.agenttool.core",
					IStatus.OK, e.getMessage(), e);
			DiagramPlugin.getDefault().getLog().log(status);
		}
		save(file, null);
		// Switching the input re-parses the new file and updates the part name and text-page tab.
		setInput(new FileEditorInput(file));
	}

	public PolicySet getPolicySet() {
		return policySet;
	}

	public boolean isDirty() {
		// Either the form page's flag or the base editor's own check marks the editor as needing a
		// save.
		return (policyPage.isDirty() || super.isDirty());
	}

	public boolean isSaveAsAllowed() {
		return true;
	}

	/**
	 * Firing PROP_DIRTY makes the workbench re-query isDirty and refresh the save state.
	 */
	public void setDirty(boolean dirty) {
		policyPage.setDirty(dirty);
		firePropertyChange(IEditorPart.PROP_DIRTY);
	}

	public void setInput(IEditorInput input) {
		IFile file = ((IFileEditorInput) input).getFile();
		file.getWorkspace().addResourceChangeListener(resourceListener);
		setPartName(input.getName());
		setTitleToolTip(input.getName());
		if (textPage != null) {
			// Index 1 is the text page, because addPages adds it after the form page.
			setPageText(1, input.getName());
		}

		// get the policyset class
		try {
			XMLParser p = new XMLParser(file.getLocationURI().toString());
			policySet = p.getPolicySet();
		} catch (Exception e) {
			// An empty set keeps the form page usable after a parse failure; the user sees the
			// error and it is also logged.
			policySet = new PolicySet(new ArrayList<>());
			MessageDialog.openError(getSite().getWorkbenchWindow().getShell(),
					"Error", "Unable to read XML file.\n\n" + e.getMessage());
			IStatus status = new Status(IStatus.ERROR,
					DiagramPlugin.PLUGIN_ID, IStatus.OK, e.getMessage(), e);
			DiagramPlugin.getDefault().getLog().log(status);
		}

		// Stores the input and fires the input-changed notification only after policySet is ready.
		super.setInputWithNotify(input);
	}

	protected void addPages() {
		try {
			// Clears any existing pages before rebuilding them, so the form page lands at index 0
			// and the text page at index 1.
			for(int i=0;i<this.getPageCount();i++) {
				this.removePage(i);
			}
			policyPage = new PolicyPage(this, PAGE_ID, "Policy Editor");
			addPage(policyPage);
			textPage = new TextEditor();
			IEditorInput input = this.getEditorInput();
			addPage(textPage, input);
			setPageText(1, input.getName());

			// Refreshes the whole workspace tree so resources match what is on disk.
			ResourcesPlugin.getWorkspace().getRoot().refreshLocal(
					IResource.DEPTH_INFINITE, null);
		} catch (CoreException e) {
			IStatus status = new Status(IStatus.ERROR,
					DiagramPlugin.PLUGIN_ID, IStatus.OK, e.getMessage(), e);
			DiagramPlugin.getDefault().getLog().log(status);
		}
	}

	private void save(final IFile file, IProgressMonitor monitor) {
		// Unsaved text edits take precedence; in that case the in-memory PolicySet is not written.
		if (textPage.isDirty()) {
			// save the contents of the editor if it is dirty
			IEditorInput textInput = textPage.getEditorInput();
			// Saving to the text page's own file uses its normal save; a Save As target instead
			// receives the text document through the document provider, with overwrite set to
			// true.
			if (file.equals(((IFileEditorInput) textInput).getFile())) {
				textPage.doSave(monitor);
			} else {
				try {
					textPage.getDocumentProvider().saveDocument(monitor,
							new FileEditorInput(file),
							textPage.getDocumentProvider().getDocument(textInput), true);
				} catch (CoreException e) {
					IStatus status = new Status(IStatus.ERROR,
							DiagramPlugin.PLUGIN_ID, IStatus.OK, e.getMessage(), e);
					DiagramPlugin.getDefault().getLog().log(status);
				}
			}
		} else {
			// save the contents of the table editor
			final boolean[] written = { false };
			IWorkspaceRunnable op = new IWorkspaceRunnable() {
				public void run(IProgressMonitor mon) {
					// Writes through java.io to the file's filesystem location rather than through
					// the workspace API, which is why the resource is refreshed afterwards.
					try (Writer out = new BufferedWriter(new FileWriter(file
							.getLocation().toString()))) {
						out.write(getPolicySet().writeXML());
						out.close();
						written[0] = true;
					} catch (Exception e) {
						MessageDialog.openError(getSite()
								.getWorkbenchWindow().getShell(), "Error",
								"Unable to write XML file.\n\n"
										+ e.getMessage());
						IStatus status = new Status(IStatus.ERROR,
								DiagramPlugin.PLUGIN_ID, IStatus.OK, e.getMessage(),
								e);
						DiagramPlugin.getDefault().getLog().log(status);
					}
				}
			};
			try {
				// op is invoked directly, not through the workspace, so it runs right away on the
				// calling thread.
				op.run(monitor);
				file.refreshLocal(IResource.DEPTH_ZERO, monitor);
			} catch (CoreException e) {
				IStatus status = new Status(IStatus.ERROR,
						DiagramPlugin.PLUGIN_ID, IStatus.OK, e.getMessage(), e);
				DiagramPlugin.getDefault().getLog().log(status);
			}
			// The dirty flag is cleared only when the write succeeded; op reports its own
			// errors.
			if (written[0]) {
				setDirty(false);
			}
		}
	}
}
