/*
 * Incremental project builder that ties model files, recognized by extension, to validation and
 * project setup. A full build, or any build without a delta, flushes SchemaCache and runs
 * ValidationDriver on every model file in the project. An incremental build runs no validation:
 * removed resources evict their SchemaCache entry, and any other change to a model file makes sure
 * the project has the validation nature and the ValidationBuilder command. The static helpers edit
 * the build spec and nature list by copying into new arrays and writing the project description
 * back.
 */
package edu.ellavo.cis.agenttool.validation.builder;

import edu.ellavo.cis.agenttool.core.editor.SchemaCache;
import edu.ellavo.cis.agenttool.validation.ValidationPlugin;
import edu.ellavo.cis.agenttool.validation.driver.ValidationDriver;

import java.util.Map;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class DummyBuilder extends IncrementalProjectBuilder {
	
	/**
	 * Identifies this builder itself; the build-spec helpers below add and remove
	 * ValidationBuilder.BUILDER_ID, not this value.
	 */
	public static final String BUILDER_ID = "edu.ellavo.cis.agenttool.validation.at3DummyBuilder";
	
	protected static class ValidationVisitor implements IResourceDeltaVisitor, IResourceVisitor {

		/**
		 * Used for whole-project visits; returning true lets the visit descend into every folder
		 * so nested model files are reached.
		 */
		public boolean visit(IResource resource) {
			if( (resource instanceof IFile) && OModel(resource)) {
	            // Run the validation driver...
				ValidationDriver.run((IFile)resource);
			}
			return true;
		}
		
		public boolean visit(IResourceDelta delta) {
			final IResource resource = delta.getResource();
			switch(delta.getKind()) {
				case IResourceDelta.REMOVED_PHANTOM:
				case IResourceDelta.REMOVED:
					// Remove from the cache the associated schema...
					SchemaCache.remove(delta.getResource().getFullPath().toString());
					if( resource instanceof IProject ) {
						// Drop the validation builder when the parent path of the project's file is empty
						IProject project = (IProject)resource;
						IFile file=null;
						IPath removeProjectPath = null;
						file=project.getFile(project.getFullPath());
						removeProjectPath = file.getParent().getProjectRelativePath();
						if (removeProjectPath.isEmpty()){
							removeValidationBuilderFromProject(project);
						}
					}
					// Returning false stops the visit from descending into the removed subtree,
					// whose children are gone as well.
					return false;
				default:
					// Any non-removal kind lands here, including added and changed; both branches
					// call addBuilder, and the only difference is that a missing nature is added
					// first. addBuilder returns early once the command exists, so repeated changes
					// leave the spec unchanged.
					if( (resource instanceof IFile) ) {
			            if( OModel(resource) ){
			            	if(!projectNature((resource.getProject()))){
			            		addNatureToProject(resource.getProject());
				            	try {
				            		
									addBuilder(resource.getProject());
								} catch (CoreException e) {
									e.printStackTrace();
								}
			            	}else{
			            		try {
									addBuilder(resource.getProject());
								} catch (CoreException e) {
									e.printStackTrace();
								}	
			            	}
			            }
			        }
					return true;
			}
		}
    }
	
	/**
	 * Returns null, so the builder asks for no deltas of other projects on its next run.
	 */
	protected IProject[] build(int kind, Map args, IProgressMonitor monitor) throws CoreException {
		final IResourceDelta delta = getDelta( getProject() );
        if (delta == null || kind == FULL_BUILD) {
        	SchemaCache.flush();
        	getProject().accept(new ValidationVisitor());
        } else {
            delta.accept( new ValidationVisitor() );
        }
        return null;
	}
	
	protected void clean(IProgressMonitor monitor) throws CoreException {
		// Deletes markers of exactly this type, not its subtypes, from the project and every
		// resource below it.
		getProject().deleteMarkers("edu.ellavo.cis.agenttool.validation.xmlProblem", false, IResource.DEPTH_INFINITE);
	}
	
	/**
	 * Removes only the first command whose builder is ValidationBuilder, then returns. Example:
	 * for [A, V, B] with V at i=1, A is copied to index 0 and B from index 2 to index 1, giving
	 * [A, B]. A CoreException is logged and the spec is left as it was.
	 */
	static void removeValidationBuilderFromProject(IProject project){
		IProjectDescription desc;
		try {
			desc = project.getDescription();
			int i=0;
			ICommand[] commands = desc.getBuildSpec();
			for(ICommand element : commands) {
				if( element.getBuilderName().equals(ValidationBuilder.BUILDER_ID)){
					final ICommand[] newCommands = new ICommand[commands.length - 1];
					System.arraycopy(commands, 0, newCommands, 0, i);
					System.arraycopy(commands, i + 1, newCommands, i, commands.length - i - 1);
					desc.setBuildSpec(newCommands);
					project.setDescription(desc, null);
					return;
				}
			i++;
			}
		} catch (CoreException e) {
			final IStatus status = new Status(IStatus.ERROR, ValidationPlugin.PLUGIN_ID, IStatus.OK, e.getMessage(), e);
			ValidationPlugin.getDefault().getLog().log(status);
		}
	}
	
	/**
	 * Same append-if-absent logic as the listener's copy: the ValidationBuilder command goes at
	 * the end, and an existing one or a null description leaves the project unchanged.
	 */
	protected static void addBuilder(IProject project) throws CoreException {
		// Get the project description
		IProjectDescription desc = project.getDescription();
		if( desc == null )
			return;
				
		ICommand[] commands = desc.getBuildSpec();
		for(ICommand element : commands) {
			if( element.getBuilderName().equals(ValidationBuilder.BUILDER_ID))
				return;
		}
		
		// Add the builder, at the end of the queue
		ICommand[] newCommands = new ICommand[commands.length + 1];
		System.arraycopy(commands, 0, newCommands, 0, commands.length);
		ICommand command = desc.newCommand();
		command.setBuilderName(ValidationBuilder.BUILDER_ID);
		newCommands[newCommands.length - 1] = command;
		desc.setBuildSpec(newCommands);
		project.setDescription(desc, null);
	    
	}
	
	/**
	 * Appends the nature ID without checking for an existing entry; the delta visitor calls this
	 * only after projectNature has returned false.
	 */
	public static void addNatureToProject(IProject project) {
		IProjectDescription description;
		try {
			description = project.getDescription();
			String[] natures = description.getNatureIds();
			String[] newNatures = new String[natures.length + 1];
			System.arraycopy(natures, 0, newNatures, 0, natures.length);
			newNatures[natures.length] = "edu.ellavo.cis.agenttool.validation.at3ValidationNature";
			description.setNatureIds(newNatures);
			project.setDescription(description, null);
			
		} catch (CoreException e) {
			final IStatus status = new Status(IStatus.ERROR, ValidationPlugin.PLUGIN_ID, IStatus.OK, e.getMessage(), e);
			ValidationPlugin.getDefault().getLog().log(status);
		}
		
	}
	
	/**
	 * Scans all nature IDs for the validation nature; if the description cannot be read, the error
	 * is logged and false is returned.
	 */
	static boolean projectNature(IProject project) {
		IProjectDescription description;
		boolean exist = false;
		try {
			description = project.getDescription();
			String[] naturesIds = description.getNatureIds();
			for (int i=0; i < naturesIds.length; i++) {
				if ("edu.ellavo.cis.agenttool.validation.at3ValidationNature".equals(naturesIds[i])) {
					exist = true;
				}
			}
			return exist;
		} catch (CoreException e) {
			final IStatus status = new Status(IStatus.ERROR, ValidationPlugin.PLUGIN_ID, IStatus.OK, e.getMessage(), e);
			ValidationPlugin.getDefault().getLog().log(status);
		}
		return exist;
	}
	
	/**
	 * A resource with no extension is never a model file; otherwise any extension that
	 * extensionToType maps to one of the eleven types counts. Example: "Team.ORG" gives "ORG",
	 * which maps to "ORGANIZATION" and returns true, while "notes.xml" maps to "INVALID" and
	 * returns false.
	 */
	static boolean OModel(IResource ir) {
		boolean exist = false;
		if (ir.getFileExtension() == null)
			return false;
		if (extensionToType(ir.getFileExtension()).equals("AGENT")) {
			exist = true;
		} else if (extensionToType(ir.getFileExtension()).equals("CAPABILITY")) {
			exist = true;
		} else if (extensionToType(ir.getFileExtension()).equals("DOMAIN")) {
			exist = true;
		} else if (extensionToType(ir.getFileExtension()).equals("GOAL")) {
			exist = true;
		} else if (extensionToType(ir.getFileExtension()).equals("ORGANIZATION")) {
			exist = true;
		} else if (extensionToType(ir.getFileExtension()).equals("PLAN")) {
			exist = true;
		} else if (extensionToType(ir.getFileExtension()).equals("POLICY")) {
			exist = true;
		} else if (extensionToType(ir.getFileExtension()).equals("PROTOCOL")) {
			exist = true;
		} else if (extensionToType(ir.getFileExtension()).equals("ROLE")) {
			exist = true;
		} else if (extensionToType(ir.getFileExtension()).equals("SERVICE")) {
			exist = true;
		} else if (extensionToType(ir.getFileExtension()).equals("VGM")) {
			exist = true;
		} 
		
		return exist;
	}
	
	/**
	 * Matching ignores case; note that "org" maps to "ORGANIZATION", and every unlisted extension
	 * falls through to "INVALID".
	 */
	private static String extensionToType(String ext) {
		if (ext.equalsIgnoreCase("agent")) {
			return "AGENT";
		} else if (ext.equalsIgnoreCase("capability")) {
			return "CAPABILITY";
		} else if (ext.equalsIgnoreCase("domain")) {
			return "DOMAIN";
		} else if (ext.equalsIgnoreCase("goal")) {
			return "GOAL";
		} else if (ext.equalsIgnoreCase("org")) {
			return "ORGANIZATION";
		} else if (ext.equalsIgnoreCase("plan")) {
			return "PLAN";
		} else if (ext.equalsIgnoreCase("policy")) {
			return "POLICY";
		} else if (ext.equalsIgnoreCase("protocol")) {
			return "PROTOCOL";
		} else if (ext.equalsIgnoreCase("role")) {
			return "ROLE";
		} else if (ext.equalsIgnoreCase("service")) {
			return "SERVICE";
		} else if (ext.equalsIgnoreCase("vgm")) {
			return "VGM";
		} else {
			return "INVALID";
		}
	}
}
