package edu.ellavo.cis.agenttool.validation.driver;

import edu.ellavo.cis.agenttool.core.editor.SchemaCache;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.xml.XMLParseException;
import edu.ellavo.cis.agenttool.validation.ValidationPlugin;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * This is the main driver for the plug-in. All diagram rules are run from this
 * driver.
 * 
 * 
 */
public final class ValidationDriver {

	/**
	 * Runs every registered diagram rule against one file, after its schema is found in the cache
	 * or loaded.
	 */
	static public void run(IFile res) {

		Schema schema = SchemaCache.get(res.getName());
		if (schema == null) {
			schema = Schema.resourceToSchema(res);
			// A file that cannot be turned into a schema is not validated and keeps its old
			// markers.
			if (schema == null) {
				return;
			} else {
				// The schema is cached under the bare file name, so files with the same name in
				// different folders share one entry.
				SchemaCache.put(res.getName(), schema);
			}
		}

		try {
			// Old problem markers on this file alone are cleared first, so each run reports only
			// fresh results.
			res.deleteMarkers("edu.ellavo.cis.agenttool.validation.xmlProblem", false, IResource.DEPTH_ZERO);
		} catch (CoreException e) {
			IStatus status = new Status(IStatus.ERROR, "edu.ellavo.cis.agenttool.validation", IStatus.OK, e.getMessage(), e);
			ValidationPlugin.getDefault().getLog().log(status);
		}

		IExtension[] extensions = Platform.getExtensionRegistry()
				.getExtensionPoint("edu.ellavo.cis.agenttool.validation.diagramRule").getExtensions();
		for (IExtension extension : extensions) {
			for (IConfigurationElement element : extension.getConfigurationElements()) {
				Rule rule = null;
				try {
					rule = (Rule) element.createExecutableExtension("class"); //$NON-NLS-1$
				} catch (CoreException e) {
					IStatus status = new Status(IStatus.ERROR, "edu.ellavo.cis.agenttool.validation", IStatus.OK, e.getMessage(),
							e);
					ValidationPlugin.getDefault().getLog().log(status);
				}
				if (rule != null) {
					// A missing attribute gives Boolean.valueOf(null), which is false, so rules
					// that do not declare a dependency are not run as secondary.
					Boolean usePlanDiagram = Boolean.valueOf(element.getAttribute("planDiagramDependent")); //$NON-NLS-1$
					Boolean useAgentDiagram = Boolean.valueOf(element.getAttribute("agentDiagramDependent")); //$NON-NLS-1$
					Boolean useGoalDiagram = Boolean.valueOf(element.getAttribute("goalDiagramDependent")); //$NON-NLS-1$
					Boolean useOrgDiagram = Boolean.valueOf(element.getAttribute("orgDiagramDependent")); //$NON-NLS-1$
					Boolean useRoleDiagram = Boolean.valueOf(element.getAttribute("roleDiagramDependent")); //$NON-NLS-1$
					Boolean useProtocolDiagram = Boolean.valueOf(element.getAttribute("protocolDiagramDependent")); //$NON-NLS-1$
					Boolean useCapabilityDiagram = Boolean.valueOf(element.getAttribute("capabilityDiagramDependent")); //$NON-NLS-1$
					Boolean useDomainDiagram = Boolean.valueOf(element.getAttribute("domainDiagramDependent")); //$NON-NLS-1$
					Boolean useVGMDiagram = Boolean.valueOf(element.getAttribute("VGMDiagramDependent")); //$NON-NLS-1$
					rule.setName(element.getAttribute("name")); //$NON-NLS-1$
					rule.setProblemLevel(element.getAttribute("problemType")); //$NON-NLS-1$
					try {

						String primaryDiagram = element.getAttribute("primaryDiagram"); //$NON-NLS-1$
						// The rule's main check runs only when this file's type matches the rule's
						// declared primary diagram.
						if (Schema.extensionToType(res.getFileExtension()).equals(Schema.stringToType(primaryDiagram))) {
							rule.run(res);
						}
						// Each dependency flag triggers the same secondary call, so a rule with
						// several flags set runs as secondary once per flag.
						if (usePlanDiagram) {
							rule.runAsSecondary(res, Schema.stringToType(primaryDiagram));
						}
						if (useAgentDiagram) {
							rule.runAsSecondary(res, Schema.stringToType(primaryDiagram));
						}
						if (useGoalDiagram) {
							rule.runAsSecondary(res, Schema.stringToType(primaryDiagram));
						}
						if (useOrgDiagram) {
							rule.runAsSecondary(res, Schema.stringToType(primaryDiagram));
						}
						if (useRoleDiagram) {
							rule.runAsSecondary(res, Schema.stringToType(primaryDiagram));
						}
						if (useProtocolDiagram) {
							rule.runAsSecondary(res, Schema.stringToType(primaryDiagram));
						}
						if (useCapabilityDiagram) {
							rule.runAsSecondary(res, Schema.stringToType(primaryDiagram));
						}
						if (useDomainDiagram) {
							rule.runAsSecondary(res, Schema.stringToType(primaryDiagram));
						}
						if (useVGMDiagram) {
							rule.runAsSecondary(res, Schema.stringToType(primaryDiagram));
						}
					} catch (XMLParseException e) {
						IStatus status = new Status(IStatus.ERROR, "edu.ellavo.cis.agenttool.validation", IStatus.OK,
								e.getMessage(), e);
						ValidationPlugin.getDefault().getLog().log(status);
					}
				} else {
					// A rule class that failed to load ends the whole run with an exception after
					// the failure is logged, so later rules are skipped.
					throw new IllegalArgumentException();
				}
			}

		}
	}

	private ValidationDriver() {
	}

}
