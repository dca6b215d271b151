/*
 * Reacts to workspace post-change events by collecting projects that appear as added children of
 * the event's delta, then configuring them on a background thread. Each project gets the
 * ValidationBuilder command if absent, the validation nature through ToggleNatureAction, and a
 * clean build. A failure on one project is logged through the plugin and the loop moves on to the
 * next.
 */
package edu.ellavo.cis.agenttool.validation;

import edu.ellavo.cis.agenttool.validation.builder.ToggleNatureAction;
import edu.ellavo.cis.agenttool.validation.builder.ValidationBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ValidationStartupListener implements IResourceChangeListener {

	/**
	 * Appends the ValidationBuilder command unless a command with that builder ID is already
	 * present; a null description returns with no change. Example: a two-command spec becomes a
	 * three-element array with the copies at 0 and 1 and the new command at 2.
	 */
	protected static void addBuilder(IProject project) throws CoreException {
		
		// Get hte project description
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
	
	public void resourceChanged(IResourceChangeEvent event) {
		
		// Add the ValidationBuilder and the nature to any newly added projects.
		
		final List<IProject> projects = Collections.synchronizedList(new ArrayList<IProject>());
        for(IResourceDelta delta : event.getDelta().getAffectedChildren(IResourceDelta.ADDED) ) {
        	IResource resource = delta.getResource();
        	if (resource instanceof IProject) {
        		projects.add((IProject)resource);
        	}
        }
        
        if( !projects.isEmpty() ) {	
        	// The work runs on its own thread because the workspace cannot be modified from inside
        	// a resource-change notification; minimum priority keeps it from competing with other
        	// work.
        	final Thread newProjectThread = new Thread(new Runnable() {
        		public void run() {
        			for( IProject project : projects ) {
        				try {
							addBuilder(project);
							ToggleNatureAction.addNatureToProject(project);
							project.build(IncrementalProjectBuilder.CLEAN_BUILD, null);
						} catch (Exception e) {
							final IStatus status = new Status(IStatus.ERROR, ValidationPlugin.PLUGIN_ID, IStatus.OK, e.getMessage(), e);
							ValidationPlugin.getDefault().getLog().log(status);
						}
        			}
        		}
        	});
        	newProjectThread.setPriority(Thread.MIN_PRIORITY);
        	newProjectThread.start();
        }
		
	}

}
