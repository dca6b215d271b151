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
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Implements the Validation Build step...
 */
public class ValidationBuilder extends IncrementalProjectBuilder {
	
	public static final String BUILDER_ID = "edu.ellavo.cis.agenttool.validation.at3ValidationBuilder"; //$NON-NLS-1$
	
	protected static class ValidationVisitor implements IResourceDeltaVisitor, IResourceVisitor {

		public boolean visit(IResource resource) {
			if( (resource instanceof IFile) && OModel(resource)) {
	            // Run the validation driver...
				ValidationDriver.run((IFile)resource);
			}
			return true;
		}
		
		public boolean visit(IResourceDelta delta) {
			// Removals only evict the cached schema by workspace path and stop descending into the
			// removed subtree.
			switch(delta.getKind()) {
				case IResourceDelta.REMOVED_PHANTOM:
				case IResourceDelta.REMOVED:
					// Remove from the cache the associated schema...
					SchemaCache.remove(delta.getResource().getFullPath().toString());
					return false;
				default:
					final IResource resource = delta.getResource();
					// Like the full-build visitor, this validates added or changed model files
					// only.
					if( (resource instanceof IFile) && OModel(resource)) {
			            // Run the validation driver...
			            ValidationDriver.run((IFile)resource);
			        }
					return true;
			}
		}
    }
	
	protected IProject[] build(int kind, Map args, IProgressMonitor monitor) throws CoreException {
		final IResourceDelta delta = getDelta( getProject() );
        // With no delta there is no previous build state, so the whole project is walked after
        // flushing the schema cache.
        if (delta == null || kind == FULL_BUILD) {
        	SchemaCache.flush();
        	getProject().accept(new ValidationVisitor());
        } else {
            delta.accept( new ValidationVisitor() );
        }
        // Returning null asks for no deltas of other projects on the next build.
        return null;
	}
	
	protected void clean(IProgressMonitor monitor) throws CoreException {
		// Clean only deletes problem markers of this exact type across the project; revalidation
		// happens on the following build.
		getProject().deleteMarkers("edu.ellavo.cis.agenttool.validation.xmlProblem", false, IResource.DEPTH_INFINITE);
	}
	
	/**
	 * Idempotent: returns early when the description is null or the builder is already present.
	 */
	protected static void addBuilder(IProject project) throws CoreException {
		// Get the project description
		IProjectDescription desc = project.getDescription();
		if( desc == null )
			return;
				
		ICommand[] commands = desc.getBuildSpec();
		for(ICommand element : commands) {
			if( element.getBuilderName().equals(BUILDER_ID))
				return;
		}
		
		// Add the builder, at the end of the queue
		ICommand[] newCommands = new ICommand[commands.length + 1];
		System.arraycopy(commands, 0, newCommands, 0, commands.length);
		ICommand command = desc.newCommand();
		command.setBuilderName(BUILDER_ID);
		// Added last so existing builders keep their order and run first.
		newCommands[newCommands.length - 1] = command;
		desc.setBuildSpec(newCommands);
		project.setDescription(desc, null);
	    
	}
	
	/**
	 * Adds the nature to the project
	 * @param project Project that needs nature to be added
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
	 * Check the type of extension of the current file beiing validated.
	 * @param ir file beiing validated
	 * @return true or false
	 */
	static boolean OModel(IResource ir) {
		boolean exist = false;
		if (ir.getFileExtension() == null)
			return false;
		// Equivalent to extensionToType returning anything other than "INVALID".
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
	 * Determin the types of files from the extension of the file
	 * @param ext extension of the file
	 * @return string value of the file type
	 */
	private static String extensionToType(String ext) {
		// Matching is case-insensitive, so "Agent" and "AGENT" both map to AGENT; "org" is the
		// only extension that differs from its type name.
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
