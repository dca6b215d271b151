/*
 * Presents the protocol diagram's rules, which are contributions to the diagramRule extension
 * point with primaryDiagram ProtocolDiagram, as checkboxes. Each checkbox edits a boolean
 * preference named after its rule, and the base page saves these values and rebuilds the workspace
 * on OK.
 */
package edu.ellavo.cis.agenttool.validation.preferences.specific;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.BooleanFieldEditor;

/**
 * This class represents a preference page
 * that is contributed by the Validation plug-in.
 * 
 */

public class ProtocolDiagramPreferencePage extends AbstractPreferencePage {
    
    /* (non-Javadoc)
     * @see edu.ellavo.cis.agenttool.validation.preferences.specific.AbstractPreferencePage#createFieldEditors()
     */
    @Override
    public void createFieldEditors() {
        IExtensionRegistry registry = Platform.getExtensionRegistry();
        IExtensionPoint ep = registry
            .getExtensionPoint("edu.ellavo.cis.agenttool.validation.diagramRule");
        // The contributions of all plugins are walked, and each configuration element in them is
        // inspected on its own.
        IExtension[] extensions = ep.getExtensions();

        for (IExtension ext : extensions) {
            IConfigurationElement[] ce = ext.getConfigurationElements();

            for (IConfigurationElement element : ce) {
                String key = element.getAttribute("name");
                // A comparison with any other diagram name fails, so that rule is left for its own
                // page and gets no checkbox here.
                if (element.getAttribute("primaryDiagram").equals("ProtocolDiagram")) {
                    BooleanFieldEditor field = new BooleanFieldEditor(
                        key,
                        element.getAttribute("description"),
                        getFieldEditorParent());
                    addField(field);
                    // Without this map entry, the checkbox would still show, but performOk would
                    // not write its value before forcing the clean build.
                    editors.put(key, field);
                }
            }
        }
    }
}
