/*
 * Backs the per-diagram rule pages. Each page uses the validation plugin's preference store, and
 * subclasses put their checkboxes in a shared map. On OK, every checkbox value is written to that
 * store, and then a clean build of the whole workspace reruns validation with the new rule set.
 */
package edu.ellavo.cis.agenttool.validation.preferences.specific;

import edu.ellavo.cis.agenttool.validation.ValidationPlugin;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * This class represents a preference page
 * that is contributed by the Validation plug-in.
 * 
 */

public abstract class AbstractPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {
    /**
     * Subclasses fill this in createFieldEditors, keyed by preference name; performOk writes only
     * the editors found here.
     */
    protected final Map<String, BooleanFieldEditor> editors = new HashMap<String, BooleanFieldEditor>();
    
    
/**
 * constructor 
 */
    public AbstractPreferencePage() {
        super(GRID);
        // The store is set in the constructor so it is in place before the page builds its field
        // editors, which load their values from it.
        setPreferenceStore(ValidationPlugin.getDefault().getPreferenceStore());
        setDescription("Active rules:");
    }
    
    @Override
    public abstract void createFieldEditors();
        
    
/* (non-Javadoc)
 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
 */
    public void init(IWorkbench workbench) {}

/* (non-Javadoc)
 * @see org.eclipse.jface.preference.PreferencePage#performOk()
 */
    @Override
    public boolean performOk() {
        /* update default store with local changes */
        for(String key: editors.keySet())
            ValidationPlugin.getDefault().getPreferenceStore().setValue(key, editors.get(key).getBooleanValue());
            
        /* force recheck */
        try {
            // The build runs before super.performOk stores the editors, so the loop above is what
            // makes the new values visible to it; a CoreException is only logged, and OK still
            // completes through super.performOk.
            ResourcesPlugin.getWorkspace().build(
                    IncrementalProjectBuilder.CLEAN_BUILD, null);
        } catch (CoreException e) {
            IStatus status = new Status(IStatus.ERROR,
                    "edu.ellavo.cis.agenttool.validation", IStatus.OK, e
                    .getMessage(), e);
            ValidationPlugin.getDefault().getLog().log(status);
        }
        return super.performOk();
    }
}
