/*
 * Shows a preferences page with two checkboxes, "O-MaSE Notation" and "Common Notation", that pick
 * which figures diagrams draw. Both editors read and write the plugin's shared preference store
 * under the OLD_FIGURES and NEW_FIGURES keys. A shared listener flips both keys in the store at
 * once, so at most one stays selected. On OK, a reminder dialog appears first. If the page was
 * opened on a resource, both checkbox values are also saved as persistent properties of that
 * resource's project.
 */
package edu.ellavo.cis.agenttool.core.preferences;

import edu.ellavo.cis.agenttool.core.editor.CorePlugin;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.IWorkbenchPropertyPage;

/**
 * Preference page that lets you pick the choice of figures to display on
 * diagrams: O-MaSE Notation or Common Notation.
 * <p>
 * When used as a property page on a resource, the choices are also stored as
 * persistent properties of the enclosing project.
 */
public class PrimaryPreferencePage extends PreferencePage implements IWorkbenchPropertyPage, IWorkbenchPreferencePage {

    /**
     * We also need to override the method and return a valid instance of
     * our preference store.
     */
    public IPreferenceStore doGetPreferenceStore() {
        // PreferencePage calls this to supply getPreferenceStore(), so every getPreferenceStore()
        // call below reaches the same plugin store the editors use.
        return CorePlugin.getDefault().getPreferenceStore();
    }
    //"real" components
    protected BooleanFieldEditor newfiguresEditor;
    /**
     * Both editors are created in createContents, so performDefaults and performOk need
     * createContents to have run first.
     */
    protected BooleanFieldEditor oldfiguresEditor;
    /**
     * Stays null unless setElement is called, which happens when the page is used as a property
     * page; performOk writes project properties only when it holds an IResource.
     */
    private IAdaptable element;
    /**
     * Qualifier for the project persistent-property keys written in performOk.
     */
    private static final String PAGE_ID = "edu.ellavo.cis.agenttool.core.preferences.PrimaryPreferencePage";

    /**
     * Creates the field editors for each preference constant.
     */
    protected Control createContents(Composite parent) {
        Composite top = new Composite(parent, SWT.TOP);
        // Use the GridLayout manager and configure it as you please
        top.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        top.setLayout(new GridLayout());
        // Each editor writes to the key named here; the labels are the only place the two
        // notations are named.
        oldfiguresEditor = new BooleanFieldEditor(PreferenceConstants.OLD_FIGURES, "O-MaSE Notation", top);
        newfiguresEditor = new BooleanFieldEditor(PreferenceConstants.NEW_FIGURES, "Common Notation", top);
        // -- Setup initial values of all fields ------
        newfiguresEditor.setPreferenceStore(CorePlugin.getDefault().getPreferenceStore());
        // load() copies the stored value into the checkbox; the store has to be set first, or
        // there is nothing to load from.
        newfiguresEditor.load();
        oldfiguresEditor.setPreferenceStore(CorePlugin.getDefault().getPreferenceStore());
        oldfiguresEditor.load();
        // toggles the two choices so they behave like radio buttons
        IPropertyChangeListener listener = new IPropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent event) {
                IPreferenceStore prefs = CorePlugin.getDefault().getPreferenceStore();
                // Reads the store, not the checkbox, so the decision rests on the last stored
                // pair. For example, store OLD=true, NEW=false: a click sets OLD=false, NEW=true
                // and reloads both boxes. The next click swaps them back. If both are false,
                // neither branch runs and nothing changes.
                boolean isOld = getPreferenceStore().getBoolean(PreferenceConstants.OLD_FIGURES);
                boolean isNew = getPreferenceStore().getBoolean(PreferenceConstants.NEW_FIGURES);
                if (isOld) {
                    prefs.setValue(PreferenceConstants.OLD_FIGURES, false);
                    // Reloading after each setValue pushes the new stored value back into the
                    // checkbox, overriding what the user just clicked.
                    oldfiguresEditor.load();
                    prefs.setValue(PreferenceConstants.NEW_FIGURES, true);
                    newfiguresEditor.load();
                } else if (isNew) {
                    prefs.setValue(PreferenceConstants.NEW_FIGURES, false);
                    newfiguresEditor.load();
                    prefs.setValue(PreferenceConstants.OLD_FIGURES, true);
                    oldfiguresEditor.load();
                }
            }
        };
        oldfiguresEditor.setPropertyChangeListener(listener);
        newfiguresEditor.setPropertyChangeListener(listener);
        // Runs after the editors and listener are wired up.
        initializeValues();
        // The editors live in 'top'; the composite returned here is a separate, empty one.
        return new Composite(parent, SWT.NONE);
    }

    private void initializeValues() {
        IPreferenceStore store = getPreferenceStore();
        // Reads each flag through getBoolean, which gives false for a key with neither a value nor
        // a default, and writes it back unchanged.
        store.setValue(PreferenceConstants.OLD_FIGURES, store.getBoolean(PreferenceConstants.OLD_FIGURES));
        store.setValue(PreferenceConstants.NEW_FIGURES, store.getBoolean(PreferenceConstants.NEW_FIGURES));
    }

    public IAdaptable getElement() {
        return element;
    }

    public void init(IWorkbench workbench) {
        // just a no-op
    }

    public void performDefaults() {
        // Registers the defaults only at this point, with NEW=false and OLD=true, so defaults
        // select O-MaSE notation. Each editor then loads its default and stores it, which writes
        // that value into the store.
        getPreferenceStore().setDefault(PreferenceConstants.NEW_FIGURES, false);
        newfiguresEditor.loadDefault();
        newfiguresEditor.store();
        getPreferenceStore().setDefault(PreferenceConstants.OLD_FIGURES, true);
        oldfiguresEditor.loadDefault();
        oldfiguresEditor.store();
    }

    @Override
    public boolean performOk() {
        // The dialog is modal and is shown before anything is saved, whatever the outcome.
        MessageBox msg = new MessageBox(getShell());
        msg.setMessage("Close and reopen diagram to see new figures.");
        msg.open();
        boolean result = super.performOk();
        // Project properties are written only when the page is used on a resource. A resource that
        // is not a project resolves to its enclosing project.
        if (result && element instanceof IResource) {
            IResource resource = (IResource) element;
            IProject project;
            if (resource.getType() == IResource.PROJECT) {
                project = (IProject) resource;
            } else {
                project = resource.getProject();
            }
            try {
                // Values are saved as the strings "true" or "false" taken from the checkbox state.
                String value = String.valueOf(oldfiguresEditor.getBooleanValue());
                project.setPersistentProperty(new QualifiedName(PAGE_ID, PreferenceConstants.OLD_FIGURES), value);
                value = String.valueOf(newfiguresEditor.getBooleanValue());
                project.setPersistentProperty(new QualifiedName(PAGE_ID, PreferenceConstants.NEW_FIGURES), value);
            } catch (CoreException e) {
                // A failed property write is logged and the page still returns the superclass
                // result, so OK is not blocked.
                IStatus status =
                        new Status(IStatus.ERROR, "edu.ellavo.cis.agenttool.core", IStatus.OK, e.getMessage(), e);
                CorePlugin.getDefault().getLog().log(status);
            }
        }
        return result;
    }

    public void setElement(IAdaptable e) {
        element = e;
    }
}
