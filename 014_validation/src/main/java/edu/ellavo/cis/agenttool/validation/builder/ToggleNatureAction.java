package edu.ellavo.cis.agenttool.validation.builder;

import edu.ellavo.cis.agenttool.validation.ValidationPlugin;

import java.util.Iterator;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * The project menu action that adds the validation nature to the selected projects, or removes it
 * from those that have it.
 */
public class ToggleNatureAction implements IObjectActionDelegate {

	private ISelection selection;

	/**
	 * Adds the nature unless the project already has it.
	 * @param project Project that needs nature to be added
	 * @throws CoreException
	 */
	public static void addNatureToProject(IProject project) throws CoreException {
		if (!project.hasNature(ValidationNature.NATURE_ID)) {
			addToggleNature(project);
		}
	}

	/**
	 * Appends the nature to the project's natures; the platform then configures it.
	 * @param project Project that gets the nature
	 * @throws CoreException
	 */
	public static void addToggleNature(IProject project) throws CoreException {
		IProjectDescription description = project.getDescription();
		String[] natures = description.getNatureIds();
		String[] newNatures = new String[natures.length + 1];
		System.arraycopy(natures, 0, newNatures, 0, natures.length);
		newNatures[natures.length] = ValidationNature.NATURE_ID;
		description.setNatureIds(newNatures);
		project.setDescription(description, null);
	}

	/**
	 * Drops the nature from the project's natures; the platform then deconfigures it.
	 * @param project Project that loses the nature
	 * @throws CoreException
	 */
	public static void removeToggleNature(IProject project) throws CoreException {
		IProjectDescription description = project.getDescription();
		String[] natures = description.getNatureIds();
		for (int i = 0; i < natures.length; ++i) {
			if (ValidationNature.NATURE_ID.equals(natures[i])) {
				String[] newNatures = new String[natures.length - 1];
				System.arraycopy(natures, 0, newNatures, 0, i);
				System.arraycopy(natures, i + 1, newNatures, i, natures.length - i - 1);
				description.setNatureIds(newNatures);
				project.setDescription(description, null);
				return;
			}
		}
	}

	/**
	 * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	public void run(IAction action) {
		if (selection instanceof IStructuredSelection) {
			for (Iterator<?> it = ((IStructuredSelection) selection).iterator(); it.hasNext();) {
				Object element = it.next();
				IProject project = null;
				if (element instanceof IProject) {
					project = (IProject) element;
				} else if (element instanceof IAdaptable) {
					project = ((IAdaptable) element).getAdapter(IProject.class);
				}
				if (project != null) {
					try {
						if (project.hasNature(ValidationNature.NATURE_ID)) {
							removeToggleNature(project);
						} else {
							addToggleNature(project);
						}
					} catch (CoreException e) {
						final IStatus status = new Status(IStatus.ERROR, ValidationPlugin.PLUGIN_ID, IStatus.OK, e.getMessage(), e);
						ValidationPlugin.getDefault().getLog().log(status);
					}
				}
			}
		}
	}

	/**
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction,
	 *      org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		this.selection = selection;
	}

	/**
	 * @see org.eclipse.ui.IObjectActionDelegate#setActivePart(org.eclipse.jface.action.IAction,
	 *      org.eclipse.ui.IWorkbenchPart)
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}
}
