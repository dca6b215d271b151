/*
 * Project nature whose configure step adds the validation builder to a project's build spec and
 * whose deconfigure step removes it again. Both read the project field, which setProject fills in
 * before they run. configure returns early if the builder is already listed. Otherwise it appends
 * the builder only when existaT3Model finds a file whose extension extensionToType maps to a
 * diagram kind. existaT3Model lists the direct members of the folder holding a file handle built
 * from the project's full path, or of the project itself when that folder's relative path is
 * empty.
 */
package edu.ellavo.cis.agenttool.validation.builder;

import edu.ellavo.cis.agenttool.core.editor.CorePlugin;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * This is used to toggle the incremental builder ON and Off
 * 
 * 
 */
public class ValidationNature implements IProjectNature {

	/**
	 * ID of this project nature
	 */
	public static final String NATURE_ID = "edu.ellavo.cis.agenttool.validation.at3ValidationNature"; //$NON-NLS-1$

	/**
	 * Set by setProject; configure, deconfigure and existaT3Model all dereference it, so it has to
	 * be set before any of them is called.
	 */
	private IProject project;

	public ValidationNature() {
	}

	public void configure() throws CoreException {
		IProjectDescription desc = project.getDescription();
		ICommand[] commands = desc.getBuildSpec();

		// Scanning for the builder name first keeps configure idempotent: a second call finds the
		// entry and returns without touching the description.
		for (ICommand element : commands) {
			if (element.getBuilderName().equals("edu.ellavo.cis.agenttool.validation.at3ValidationBuilder")) {
				return;
			}
		}

		// The array is one slot longer so the builder goes last, after every existing builder;
		// e.g. a spec of 2 commands becomes 3, with the copies at indexes 0 and 1 and the new
		// command at 2.
		ICommand[] newCommands = new ICommand[commands.length + 1];
		System.arraycopy(commands, 0, newCommands, 0, commands.length);
		ICommand command = desc.newCommand();
		// check to see if the project contains any agentTool diagrams
		if (existaT3Model(project)) {
			command.setBuilderName("edu.ellavo.cis.agenttool.validation.at3ValidationBuilder");
			newCommands[newCommands.length - 1] = command;
			desc.setBuildSpec(newCommands);
		}
		// Runs whether or not a model was found; without one, desc still holds the build spec read
		// at the start, so the builder is not added.
		project.setDescription(desc, null);
	}

	public void deconfigure() throws CoreException {
		IProjectDescription description = getProject().getDescription();
		ICommand[] commands = description.getBuildSpec();
		// Only the first matching entry is removed, and the two copies close the gap; e.g. with 4
		// commands and a match at i = 1, index 0 is copied, then indexes 2 and 3 move to 1 and 2.
		for (int i = 0; i < commands.length; ++i) {
			if (commands[i].getBuilderName().equals("edu.ellavo.cis.agenttool.validation.at3ValidationBuilder")) {
				ICommand[] newCommands = new ICommand[commands.length - 1];
				System.arraycopy(commands, 0, newCommands, 0, i);
				System.arraycopy(commands, i + 1, newCommands, i, commands.length - i - 1);
				description.setBuildSpec(newCommands);
				getProject().setDescription(description, null);
				// A project whose build spec never lists the builder falls out of the loop and
				// keeps its description unwritten.
				return;
			}
		}
	}

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}

	/**
	 * @param proj
	 * @return true if the project has an agentTool model
	 */
	private boolean existaT3Model(IProject proj) {
		boolean exist = false;
		IFile file = null;
		IPath folder = null;
		IResource[] allresources = null;
		file = project.getFile(project.getFullPath());
		folder = file.getParent().getProjectRelativePath();
		// An empty project-relative path means the parent is the project itself, so the project's
		// members are listed; otherwise that folder's members are.
		if (folder.isEmpty()) {
			try {
				allresources = file.getProject().members();
			} catch (CoreException e) {
				IStatus status = new Status(IStatus.ERROR, "edu.ellavo.cis.agenttool.core",
						IStatus.OK, e.getMessage(), e);
				CorePlugin.getDefault().getLog().log(status);
			}
		} else {
			try {
				allresources = file.getProject().getFolder(folder).members();
			} catch (CoreException e) {
				IStatus status = new Status(IStatus.ERROR, "edu.ellavo.cis.agenttool.core",
						IStatus.OK, e.getMessage(), e);
				CorePlugin.getDefault().getLog().log(status);
			}
		}

		if (allresources != null) {
			for (IResource resource : allresources) {
				// Only files are tested, and members() is one level deep, so models inside
				// subfolders are not seen; files without an extension are skipped because
				// extensionToType calls equalsIgnoreCase on its argument.
				if (resource.getType() == IResource.FILE) {
					if (resource.getFileExtension() == null) {
						continue;
					}
					// Any result other than INVALID sets exist, and the loop keeps scanning; e.g.
					// a.goal gives GOAL and true, while a.txt gives INVALID and leaves exist
					// unchanged.
					if (extensionToType(resource.getFileExtension()).equals("AGENT")) {
						exist = true;
					} else if (extensionToType(resource.getFileExtension()).equals("CAPABILITY")) {
						exist = true;
					} else if (extensionToType(resource.getFileExtension()).equals("DOMAIN")) {
						exist = true;
					} else if (extensionToType(resource.getFileExtension()).equals("GOAL")) {
						exist = true;
					} else if (extensionToType(resource.getFileExtension()).equals("ORGANIZATION")) {
						exist = true;
					} else if (extensionToType(resource.getFileExtension()).equals("PLAN")) {
						exist = true;
					} else if (extensionToType(resource.getFileExtension()).equals("POLICY")) {
						exist = true;
					} else if (extensionToType(resource.getFileExtension()).equals("PROTOCOL")) {
						exist = true;
					} else if (extensionToType(resource.getFileExtension()).equals("ROLE")) {
						exist = true;
					} else if (extensionToType(resource.getFileExtension()).equals("SERVICE")) {
						exist = true;
					} else if (extensionToType(resource.getFileExtension()).equals("VGM")) {
						exist = true;
					}
				}
			}
		} else {
			return exist;
		}
		return exist;
	}

	/**
	 * Matching ignores case, so Plan and PLAN both give PLAN; the extension org maps to
	 * ORGANIZATION, and any unlisted extension returns INVALID.
	 */
	private String extensionToType(String ext) {

		if (ext.equalsIgnoreCase("agent")) {
			return "AGENT";
		}
		if (ext.equalsIgnoreCase("capability")) {
			return "CAPABILITY";
		}
		if (ext.equalsIgnoreCase("domain")) {
			return "DOMAIN";
		}
		if (ext.equalsIgnoreCase("goal")) {
			return "GOAL";
		}
		if (ext.equalsIgnoreCase("org")) {
			return "ORGANIZATION";
		}
		if (ext.equalsIgnoreCase("plan")) {
			return "PLAN";
		}
		if (ext.equalsIgnoreCase("policy")) {
			return "POLICY";
		}
		if (ext.equalsIgnoreCase("protocol")) {
			return "PROTOCOL";
		}
		if (ext.equalsIgnoreCase("role")) {
			return "ROLE";
		}
		if (ext.equalsIgnoreCase("service")) {
			return "SERVICE";
		}
		if (ext.equalsIgnoreCase("vgm")) {
			return "VGM";
		}
		return "INVALID";
	}
}
