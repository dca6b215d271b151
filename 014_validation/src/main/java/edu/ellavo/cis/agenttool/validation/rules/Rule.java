/*
 * Provides the shared base for validation rules that check diagram files in an Eclipse workspace.
 * A subclass implements run on one file, loads its Schema through the shared cache, and reports
 * each checked condition through updateMarkers. updateMarkers replaces any marker with the same
 * message, and it only adds a new one when the check failed and both the problem level and the
 * rule are enabled. Enablement is read from project persistent properties when the project opts
 * into its own settings, and otherwise from the plugin preferences, using the problemLevel and
 * name fields as keys. getDiagrams lists the diagram files beside a given file, recognised by
 * extension, so one rule can look at other diagrams.
 */
package edu.ellavo.cis.agenttool.validation.rules;

import edu.ellavo.cis.agenttool.core.editor.SchemaCache;
import edu.ellavo.cis.agenttool.core.model.CollectionTypes;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.validation.ValidationPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.Status;

abstract public class Rule {
	/**
	 * Qualifier for the project persistent properties read by canReportProblem and isRuleActive;
	 * the local names used are USE_PROJECT_SETTINGS and the value of problemLevel.
	 */
	static private final String PAGE_ID = "edu.ellavo.cis.agenttool.validation.preferences.ValidationPrimaryPreferencePage";
	static private final String USE_PROJECT_SETTINGS = "useProjectSettings";
	/**
	 * Key of the plugin preference that switches this rule on when workspace settings apply.
	 */
	public String name;
	/**
	 * Only the exact value "warning" gives warning severity, and any other value gives error; the
	 * same string is also the key that decides whether problems of this level are reported.
	 */
	public String problemLevel;

	protected static List<IFile> getDiagrams(IFile res, Schema.DiagramType type) {
		return getDiagrams(res, type, false);
	}

	/**
	 * Lists only the direct members of res's parent folder, not subfolders, and res itself is
	 * included when its type matches. Failing to list the folder is logged and gives an empty
	 * list, and an exception on a single file skips just that file. In non-strict mode a VGM file
	 * also counts when GOAL is requested; for example, with type GOAL, "a.vgm" maps to "VGM" and
	 * is kept, but with strict set it is kept only if type.toString() is "VGM".
	 */
	protected static List<IFile> getDiagrams(IFile res, Schema.DiagramType type, boolean strict) {
		List<IFile> otherDiagrams = new ArrayList<IFile>();
		IResource[] allresources = null;
		IPath folder = res.getParent().getProjectRelativePath();

		// An empty project-relative path means the file sits at the project root, which is listed
		// through the project because it is not a folder.
		if (folder.isEmpty()) {
			try {
				allresources = res.getProject().members();
			} catch (CoreException e) {
				IStatus status = new Status(IStatus.ERROR, "edu.ellavo.cis.agenttool.validation", IStatus.OK, e.getMessage(), e);
				ValidationPlugin.getDefault().getLog().log(status);
			}
		} else {
			try {
				allresources = res.getProject().getFolder(folder).members();
			} catch (CoreException e) {
				IStatus status = new Status(IStatus.ERROR, "edu.ellavo.cis.agenttool.validation", IStatus.OK, e.getMessage(), e);
				ValidationPlugin.getDefault().getLog().log(status);
			}
		}

		// allresources stays null only when listing threw, in which case the empty list is
		// returned.
		if (allresources != null) {
			for (IResource resource : allresources) {
				if (resource.getType() == IResource.FILE) {
					try {
						if (strict) {
							if (OModel(resource)
									&& extensionToType(((IFile) resource).getFileExtension()).equals(type.toString()))
								otherDiagrams.add((IFile) resource);
						} else {
							if (OModel(resource)
									&& extensionToType(((IFile) resource).getFileExtension()).equals("VGM") && "GOAL".equals(type.toString()))
								otherDiagrams.add((IFile) resource);
							else if (OModel(resource)
									&& extensionToType(((IFile) resource).getFileExtension()).equals(type.toString()))
								otherDiagrams.add((IFile) resource);
						}
					} catch (Exception e) {
						// do nothing
					}

				}
			}
			return otherDiagrams;
		}
		return otherDiagrams;
	}

	/**
	 * Schemas are cached by the file's full workspace path, so two files with the same name in
	 * different folders keep separate entries. A file that fails to load is not cached and returns
	 * null.
	 */
	protected static Schema getFromCache(IFile res) {
		Schema schema = SchemaCache.get(res.getFullPath().toString());
		if (schema == null) {
			schema = Schema.resourceToSchema(res);
			if (schema != null) {
				SchemaCache.put(res.getFullPath().toString(), schema);
			}
		}
		return schema;
	}

	abstract public void run(IFile res);

	/**
	 * Runs this rule on each file in res's folder whose extension matches type exactly; res itself
	 * is run only if it matches too.
	 */
	public void runAsSecondary(IFile res, Schema.DiagramType type) {
		for (IFile otherRes : getDiagrams(res, type, true))
			run(otherRes);
	}

	public void setName(String value) {
		this.name = value;
	}

	public void setProblemLevel(String level) {
		problemLevel = level;
	}

	/**
	 * Deletes every validation marker on res, or below it, whose message equals message, and then
	 * recreates one only if found is false and reporting is enabled. Calling with found true
	 * therefore clears an earlier report. Repeated calls with the same failing message leave a
	 * single marker, because the message acts as the marker's identity.
	 */
	protected void updateMarkers(IResource res, boolean found, String message) {
		// Remove the old markers carrying the same message.
		try {
			for (IMarker element : res.findMarkers("edu.ellavo.cis.agenttool.validation.xmlProblem", true, IResource.DEPTH_INFINITE)) {
				if (message.equals(element.getAttribute("message"))) {
					element.delete();					
				}
			}
			if (!found && canMarkProblem(res)) {
				IMarker marker = res.createMarker("edu.ellavo.cis.agenttool.validation.xmlProblem");
				marker.setAttribute(IMarker.SEVERITY, getProblemLevel());
				marker.setAttribute(IMarker.MESSAGE, message);
			}
		} catch (CoreException e) {
			IStatus status = new Status(IStatus.ERROR, "edu.ellavo.cis.agenttool.validation", IStatus.OK, e.getMessage(), e);
			ValidationPlugin.getDefault().getLog().log(status);
		}
	}

	/**
	 * Resolves the project from the resource itself when it is a project, or from its containing
	 * project otherwise; both the level and the rule must be enabled.
	 */
	private boolean canMarkProblem(IResource resource) {
		IProject project;
		if (resource.getType() != IResource.PROJECT) {
			project = resource.getProject();
		} else {
			project = (IProject) resource;
		}
		if (canReportProblem(project) && isRuleActive(project))
			return true;
		else
			return false;
	}

	/**
	 * With project settings enabled, the project property named by problemLevel decides. If that
	 * property is unset, the problem is not reported. Without project settings, or when
	 * reading the property fails, the workspace preference decides.
	 */
	private boolean canReportProblem(IProject project) {
		try {
			if ("true".equals(project.getPersistentProperty(new QualifiedName(PAGE_ID, USE_PROJECT_SETTINGS)))) {
				return "true".equals(project.getPersistentProperty(new QualifiedName(PAGE_ID, problemLevel)));
			}
		} catch (CoreException e) {
			IStatus status = new Status(IStatus.ERROR, "edu.ellavo.cis.agenttool.validation", IStatus.OK, e.getMessage(), e);
			ValidationPlugin.getDefault().getLog().log(status);
		}
		return ValidationPlugin.getDefault().getPluginPreferences().getBoolean(problemLevel);
	}

	/**
	 * Maps problemLevel to a marker severity; for example "warning" gives SEVERITY_WARNING, while
	 * "error", null or any other string gives SEVERITY_ERROR.
	 */
	private int getProblemLevel() {
		if ("warning".equals(problemLevel))
			return IMarker.SEVERITY_WARNING;
		else
			return IMarker.SEVERITY_ERROR;
	}

	/**
	 * When the project uses its own settings every rule counts as active, and the per-rule
	 * preference named by name is read only when it does not, or when reading the property fails.
	 */
	private boolean isRuleActive(IProject project) {
		try {
			if ("true".equals(project.getPersistentProperty(new QualifiedName(PAGE_ID, USE_PROJECT_SETTINGS)))) {
				return true;
			}
		} catch (CoreException e) {
			IStatus status = new Status(IStatus.ERROR, "edu.ellavo.cis.agenttool.validation", IStatus.OK, e.getMessage(), e);
			ValidationPlugin.getDefault().getLog().log(status);
		}
		return ValidationPlugin.getDefault().getPluginPreferences().getBoolean(name);
	}

	/**
	 * True exactly when the extension maps to one of the eleven known types, that is, to anything
	 * other than "INVALID".
	 */
	private static boolean OModel(IResource ir) {
		boolean exist = false;
		// Needed because extensionToType calls equalsIgnoreCase on the extension and a file
		// without one gives null.
		if (ir.getFileExtension() == null)
			return false;
		else if (extensionToType(ir.getFileExtension()).equals("AGENT"))
			exist = true;
		else if (extensionToType(ir.getFileExtension()).equals("CAPABILITY"))
			exist = true;
		else if (extensionToType(ir.getFileExtension()).equals("DOMAIN"))
			exist = true;
		else if (extensionToType(ir.getFileExtension()).equals("GOAL"))
			exist = true;
		else if (extensionToType(ir.getFileExtension()).equals("ORGANIZATION"))
			exist = true;
		else if (extensionToType(ir.getFileExtension()).equals("PLAN"))
			exist = true;
		else if (extensionToType(ir.getFileExtension()).equals("POLICY"))
			exist = true;
		else if (extensionToType(ir.getFileExtension()).equals("PROTOCOL"))
			exist = true;
		else if (extensionToType(ir.getFileExtension()).equals("ROLE"))
			exist = true;
		else if (extensionToType(ir.getFileExtension()).equals("SERVICE"))
			exist = true;
		else if (extensionToType(ir.getFileExtension()).equals("VGM"))
			exist = true;
		return exist;

	}

	/**
	 * Matching ignores case, and "org" is the one extension whose type name differs from it; for
	 * example "Goal" gives "GOAL", "ORG" gives "ORGANIZATION", and "xml" gives "INVALID".
	 */
	private static String extensionToType(String ext) {
		if (ext.equalsIgnoreCase("agent"))
			return "AGENT";
		else if (ext.equalsIgnoreCase("capability"))
			return "CAPABILITY";
		else if (ext.equalsIgnoreCase("domain"))
			return "DOMAIN";
		else if (ext.equalsIgnoreCase("goal"))
			return "GOAL";
		else if (ext.equalsIgnoreCase("org"))
			return "ORGANIZATION";
		else if (ext.equalsIgnoreCase("plan"))
			return "PLAN";
		else if (ext.equalsIgnoreCase("policy"))
			return "POLICY";
		else if (ext.equalsIgnoreCase("protocol"))
			return "PROTOCOL";
		else if (ext.equalsIgnoreCase("role"))
			return "ROLE";
		else if (ext.equalsIgnoreCase("service"))
			return "SERVICE";
		else if (ext.equalsIgnoreCase("vgm"))
			return "VGM";
		else
			return "INVALID";
	}

	/**
	 * Uses Java's identifier rules, so non-ASCII letters and currency symbols also pass; for
	 * example "Agent1" passes, "1Agent" fails at its first character, and "my-agent" fails at the
	 * '-'.
	 */
	public static boolean isValidIdentifier(String s) {
		// An identifier must have at least one character.
		if (s.length() == 0)
			return false;
		// An identifier cannot start with a digit.
		if (!Character.isJavaIdentifierStart(s.charAt(0)))
			return false;
		// Rest of the identifier must not contain any special characters. Digits are okay however.
		for (int i = 1; i < s.length(); i++)
			if (!Character.isJavaIdentifierPart(s.charAt(i)))
				return false;
		// Made it this far without returning false, so the identifier must be valid.
		return true;
	}

	/**
	 * Exact, case-sensitive match against the names from CollectionTypes.getTypes(); the loop
	 * scans every entry without stopping early.
	 */
	public boolean isCollection(String collection) {
		boolean is = false;

		Set<String> collectionType = CollectionTypes.getTypes();

		for (String collType : collectionType) {
			if (collType.compareTo(collection) == 0) {
				is = true;
			}

		}

		return is;
	}


	/**
	 * Rules append this text after "<<Type>> [name] " when isValidIdentifier rejects a name.
	 */
	public String getFormatMessage() {
		return "does not follow the format [a-z|A-Z|_|$]+[a_z|A-Z|0-9|_|$]*";
	}	
}
