/*
 * Runs every diagram rule contributed to the diagramRule extension point against one file. run
 * first makes sure SchemaCache holds a Schema for the file, building one from the file when the
 * cache has none and returning with no checks if that yields null. It then clears the file's
 * xmlProblem markers. For each configuration element it instantiates the rule and sets its name
 * and problem level from attributes. It then calls run when the file's type matches the rule's
 * primaryDiagram, and runAsSecondary when the rule flags a dependency on the file's type.
 */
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

	static public void run(IFile res) {

		Schema schema = SchemaCache.get(res.getFullPath().toString());
		if (schema == null) {
			schema = Schema.resourceToSchema(res);
			if (schema == null) {
				return;
			} else {
				// The schema is cached under the file's full workspace path, so files with the same
				// name in different folders keep separate entries.
				SchemaCache.put(res.getFullPath().toString(), schema);
			}
		}

		// Markers are cleared before any rule runs, so the previous pass's markers on this file
		// are replaced rather than piled up; with includeSubtypes false and DEPTH_ZERO only
		// markers of exactly this type on this one file go.
		try {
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
					// A failed instantiation is logged and leaves rule null, and the else branch
					// below then throws IllegalArgumentException, so no later rule runs for this
					// file.
					rule = (Rule) element.createExecutableExtension("class"); //$NON-NLS-1$
				} catch (CoreException e) {
					IStatus status = new Status(IStatus.ERROR, "edu.ellavo.cis.agenttool.validation", IStatus.OK, e.getMessage(),
							e);
					ValidationPlugin.getDefault().getLog().log(status);
				}
				if (rule != null) {
					// Boolean.valueOf yields true only for the text true in any case; a missing
					// attribute or other text yields false, so a rule depends only on the diagram
					// kinds it flags explicitly.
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
						// A file can get both calls: a rule whose primaryDiagram is goal and that
						// also sets goalDiagramDependent runs normally and then as secondary on a
						// .goal file.
						if (Schema.extensionToType(res.getFileExtension()).equals(Schema.stringToType(primaryDiagram))) {
							rule.run(res);
						}
						// The secondary call runs once, and only when this file is of a kind the
						// rule declares a dependency on.
						Schema.DiagramType type = Schema.extensionToType(res.getFileExtension());
						// The flags come from Boolean.valueOf and are never null, so unboxing them
						// here is safe from null; the rule's primary type is passed along with the
						// file.
						if (usePlanDiagram && type == Schema.DiagramType.PLAN) {
							rule.runAsSecondary(res, Schema.stringToType(primaryDiagram));
						} else if (useAgentDiagram && type == Schema.DiagramType.AGENT) {
							rule.runAsSecondary(res, Schema.stringToType(primaryDiagram));
						} else if (useGoalDiagram && type == Schema.DiagramType.GOAL) {
							rule.runAsSecondary(res, Schema.stringToType(primaryDiagram));
						} else if (useOrgDiagram && type == Schema.DiagramType.ORGANIZATION) {
							rule.runAsSecondary(res, Schema.stringToType(primaryDiagram));
						} else if (useRoleDiagram && type == Schema.DiagramType.ROLE) {
							rule.runAsSecondary(res, Schema.stringToType(primaryDiagram));
						} else if (useProtocolDiagram && type == Schema.DiagramType.PROTOCOL) {
							rule.runAsSecondary(res, Schema.stringToType(primaryDiagram));
						} else if (useCapabilityDiagram && type == Schema.DiagramType.CAPABILITY) {
							rule.runAsSecondary(res, Schema.stringToType(primaryDiagram));
						} else if (useDomainDiagram && type == Schema.DiagramType.DOMAIN) {
							rule.runAsSecondary(res, Schema.stringToType(primaryDiagram));
						} else if (useVGMDiagram && type == Schema.DiagramType.VGM) {
							rule.runAsSecondary(res, Schema.stringToType(primaryDiagram));
						}
					} catch (XMLParseException e) {
						// An XMLParseException from either call is logged and the loop continues
						// with the next rule.
						IStatus status = new Status(IStatus.ERROR, "edu.ellavo.cis.agenttool.validation", IStatus.OK,
								e.getMessage(), e);
						ValidationPlugin.getDefault().getLog().log(status);
					}
				} else {
					throw new IllegalArgumentException();
				}
			}

		}
	}

	/**
	 * The private constructor leaves the static run as the only way in.
	 */
	private ValidationDriver() {
	}

}
