/*
 * Preference and property page with three switches, active, warnings and errors, plus static
 * helpers that read them per project. Values live in the plug-in store until a project's
 * useProjectSettings property is true; after that, persistent project properties qualified by the
 * page id take over. performOk saves the fields and copies them to the project the page was opened
 * for. Then, for each open project, it adds or removes the validation nature, deletes markers of
 * each disabled severity, and starts a full workspace build.
 */
package edu.ellavo.cis.agenttool.validation.preferences;

import edu.ellavo.cis.agenttool.validation.ValidationPlugin;
import edu.ellavo.cis.agenttool.validation.builder.ToggleNatureAction;
import edu.ellavo.cis.agenttool.validation.builder.ValidationNature;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.IWorkbenchPropertyPage;

/**
 * This page is used to modify preferences only. They are stored in the
 * preference store that belongs to the main plug-in class. That way, preferences
 * can be accessed directly via the preference store.
 * <p>
 * This page also allows you to activate validation and choose whether errors
 * and warnings are checked
 * </p>
 * 
 */
public class PrimaryPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPropertyPage,
		IWorkbenchPreferencePage {
	/**
	 * True
	 */
	private static final String TRUE = "true"; //$NON-NLS-1$
	/**
	 * False
	 */
	private static final String FALSE = "false"; //$NON-NLS-1$
	/**
	 * for each project, specifies whether to use the project settings or not
	 */
	private static final String USE_PROJECT_SETTINGS = "useProjectSettings"; //$NON-NLS-1$

	/**
	 * Any resource is mapped to its project first, so a file gets the same answer as its project;
	 * e.g. with useProjectSettings true and active stored as false on the project, it returns
	 * "false" even if the store holds true.
	 */
	public static String getOverlayedPreferenceValue(IPreferenceStore store, IResource resource, String pageId,
			String key) {
		IProject project;
		if (resource.getType() != IResource.PROJECT) {
			project = resource.getProject();
		} else {
			project = (IProject) resource;
		}
		try {
			if (useProjectSettings(project, pageId)) {
				// If the project property was never set this returns null, which the callers
				// count as false.
				return getProperty(project, pageId, key);
			}
		} catch (CoreException e) {
			// If reading the project properties fails, the error is logged and the store value is
			// returned instead.
			IStatus status = new Status(IStatus.ERROR, "edu.ellavo.cis.agenttool.validation", IStatus.OK, e.getMessage(), e);
			ValidationPlugin.getDefault().getLog().log(status);
		}
		return store.getString(key);
	}

	private static String getProperty(IResource resource, String pageId, String key) throws CoreException {
		IProject project;
		if (resource.getType() != IResource.PROJECT) {
			project = resource.getProject();
		} else {
			project = (IProject) resource;
		}

		// The page id is the qualifier, so the same key saved under another page id is a separate
		// property.
		return project.getPersistentProperty(new QualifiedName(pageId, key));
	}

	private static boolean useProjectSettings(IResource resource, String pageId) throws CoreException {
		IProject project;
		if (resource.getType() != IResource.PROJECT) {
			project = resource.getProject();
		} else {
			project = (IProject) resource;
		}
		String use = getProperty(project, pageId, USE_PROJECT_SETTINGS);
		// Only the exact string true turns project settings on; null or any other text means the
		// store is used.
		return TRUE.equals(use);
	}

	/**
	 * The resource the page was opened for as a property page; when it is null, performOk writes
	 * no project properties and only updates the store.
	 */
	private IAdaptable element;

	/**
	 * performOk reads these editors' values, which relies on createFieldEditors having run first.
	 */
	private BooleanFieldEditor active;

	private BooleanFieldEditor warnings;
	private BooleanFieldEditor errors;

	public PrimaryPreferencePage() {
		super(FieldEditorPreferencePage.GRID);
	}

	/**
	 * 
	 * @see org.eclipse.jface.preference.PreferencePage#doGetPreferenceStore()
	 */
	public IPreferenceStore doGetPreferenceStore() {
		return ValidationPlugin.getDefault().getPreferenceStore();
	}

	/**
	 * @return the element
	 */
	public IAdaptable getElement() {
		return element;
	}

	/**
	 * 
	 * @see org.eclipse.ui.IWorkbenchPreferencePage
	 *      #init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench) {
		setDescription("AgentTool Validation preferences:");
	}

	/**
	 * 
	 * @see org.eclipse.jface.preference.IPreferencePage#performOk()
	 */
	@Override
	public boolean performOk() {
		boolean result = super.performOk();
		if (result && element != null) {
			IResource resource = (IResource) element;
			IProject project;
			if (resource.getType() != IResource.PROJECT) {
				project = resource.getProject();
			} else {
				project = (IProject) resource;
			}
			try {

				// super.performOk has already saved the store; these lines copy the three values
				// onto the project and set useProjectSettings to true, so that project reads its
				// own properties from then on.
				String value = active.getBooleanValue() ? TRUE : FALSE;
				project.setPersistentProperty(new QualifiedName(getPageId(), PreferenceConstants.ACTIVE), value);

				value = errors.getBooleanValue() ? TRUE : FALSE;
				project.setPersistentProperty(new QualifiedName(getPageId(), PreferenceConstants.ERRORS), value);

				value = warnings.getBooleanValue() ? TRUE : FALSE;
				project.setPersistentProperty(new QualifiedName(getPageId(), PreferenceConstants.WARNINGS), value);
				project.setPersistentProperty(new QualifiedName(getPageId(), USE_PROJECT_SETTINGS), TRUE);

			} catch (CoreException e) {
				IStatus status = new Status(IStatus.ERROR, "edu.ellavo.cis.agenttool.validation", IStatus.OK, e.getMessage(), e);
				ValidationPlugin.getDefault().getLog().log(status);
			}
		}
		try {
			// Every open workspace project is updated, not just the selected one, because workspace
			// preferences can apply to all of them.
			for (IProject proj : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
				if (!proj.isOpen()) {
					continue;
				}
				handlePropertyActiveSelection(proj);
				handleErrorSelection(proj);
				handleWarningSelection(proj);
			}

			// The full build runs after the nature and marker changes, so each project is rebuilt
			// under its updated settings.
			ResourcesPlugin.getWorkspace().build(IncrementalProjectBuilder.FULL_BUILD, null);

			return result;
		} catch (CoreException e) {
			// A CoreException from any project stops the loop and skips the build; it is logged
			// and the result of the store save is still returned.
			IStatus status = new Status(IStatus.ERROR, "edu.ellavo.cis.agenttool.validation", IStatus.OK, e.getMessage(), e);
			ValidationPlugin.getDefault().getLog().log(status);
		}
		return result;
	}

	public void setElement(IAdaptable e) {
		this.element = e;

	}

	/**
	 * Each editor's preference name is the same key used for the project properties, so store and
	 * project values line up.
	 */
	protected void createFieldEditors() {
		active = new BooleanFieldEditor(PreferenceConstants.ACTIVE, "Activate Validation", //$NON-NLS-1$
				getFieldEditorParent());
		warnings = new BooleanFieldEditor(PreferenceConstants.WARNINGS, "Check Warnings", //$NON-NLS-1$
				getFieldEditorParent());
		errors = new BooleanFieldEditor(PreferenceConstants.ERRORS, "Check Errors", //$NON-NLS-1$
				getFieldEditorParent());
		addField(active);
		addField(warnings);
		addField(errors);

	}

	private String getPageId() {
		// Used as the qualifier for every persistent property this page reads or writes.
		return "edu.ellavo.cis.agenttool.validation.preferences.ValidationPrimaryPreferencePage"; //$NON-NLS-1$
	}

	private void handleErrorSelection(IProject project) throws CoreException {
		boolean value = false;
		if (useProjectSettings(project, getPageId())) {
			value = TRUE.equals(getOverlayedPreferenceValue(getPreferenceStore(), project, getPageId(),
					PreferenceConstants.ERRORS));
		} else {
			value = ValidationPlugin.getDefault().getPreferenceStore().getBoolean(PreferenceConstants.ERRORS);
		}

		// With errors off, every xmlProblem marker of error severity anywhere in the project,
		// subtypes included, is deleted and warnings stay; with errors on nothing is deleted here.
		if (value == false) {

			for (IMarker marker : project.findMarkers("edu.ellavo.cis.agenttool.validation.xmlProblem", true,
					IResource.DEPTH_INFINITE)) {
				if (marker.getAttribute(IMarker.SEVERITY).equals(IMarker.SEVERITY_ERROR)) {
					marker.delete();
				}
			}
		}
	}

	/**
	 * @param project
	 * @throws CoreException
	 */
	private void handlePropertyActiveSelection(IProject project) throws CoreException {
		boolean value = false;
		if (useProjectSettings(project, getPageId())) {
			value = TRUE.equals(getOverlayedPreferenceValue(getPreferenceStore(), project, getPageId(),
					PreferenceConstants.ACTIVE));
		} else {
			value = ValidationPlugin.getDefault().getPreferenceStore().getBoolean(PreferenceConstants.ACTIVE);
		}

		// The nature is added only when missing; turning validation off removes it if present and
		// also deletes all markers of exactly the xmlProblem type in the project.
		if ((value == true) && (!(project.hasNature(ValidationNature.NATURE_ID)))) {
			ToggleNatureAction.addToggleNature(project);
		} else if (value == false) {
			if ((project.hasNature(ValidationNature.NATURE_ID))) {
				ToggleNatureAction.removeToggleNature(project);
			}
			project.deleteMarkers("edu.ellavo.cis.agenttool.validation.xmlProblem", false, IResource.DEPTH_INFINITE);
		}
	}

	/**
	 * @param project
	 * @throws CoreException
	 */
	private void handleWarningSelection(IProject project) throws CoreException {

		// Mirrors handleErrorSelection, but removes warning-severity markers when warnings are
		// off.
		boolean value = false;
		if (useProjectSettings(project, getPageId())) {
			value = TRUE.equals(getOverlayedPreferenceValue(getPreferenceStore(), project, getPageId(),
					PreferenceConstants.WARNINGS));
		} else {
			value = ValidationPlugin.getDefault().getPreferenceStore().getBoolean(PreferenceConstants.WARNINGS);
		}
		if (value == false) {
			for (IMarker marker : project.findMarkers("edu.ellavo.cis.agenttool.validation.xmlProblem", true,
					IResource.DEPTH_INFINITE)) {
				if (marker.getAttribute(IMarker.SEVERITY).equals(IMarker.SEVERITY_WARNING)) {
					marker.delete();
				}
			}
		}
	}

}
