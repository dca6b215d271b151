/*
 * Shows a view where the user picks a workspace project, a role-model file and a traces.xml file
 * in it, and at least one of three policy kinds, then runs an external policy generator. Choosing
 * a project refills the role and trace combos, and the three choices live in fields that the
 * Generate button checks before calling generation. generation writes a tab-separated
 * configuration into the project's policies folder, copies a DTD into the project, builds a
 * classpath from the bundled lib.mc folder and starts the generator in the project directory,
 * reporting the outcome to the user.
 */
package edu.ellavo.cis.agenttool.menubar.views;

import edu.ellavo.cis.agenttool.core.editor.CorePlugin;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.xml.XMLParseException;
import edu.ellavo.cis.agenttool.menubar.activator.Activator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.part.ViewPart;

public class PoliciesGenerationView extends ViewPart {

	/**
	 * Joins the parts of the output and config paths; the role, traces, DTD and working-directory
	 * paths use "/" instead.
	 */
	private String FileSeparator =  Activator.getFileSeparator(); 
	
	/**
	 * Names chosen in the three combos; each is null until chosen, and choosing a project sets
	 * role and trace back to null.
	 */
	private String project;
	
	private String role;
	
	private String trace;
	
	IFile GoalModelresource;
	
	IFile RoleModelResource;

	static String baseDir ;
	
	private Button qualityButton;
	
	private Button reliabilityButton;
	
	private Button efficiencyButton;
	
	/**
	 * Result of the last generator run from runProcess: 1 means failure and anything else counts
	 * as success.
	 */
	private int pass;
	
	public void setFocus() {
	}

	public void dispose() {
		super.dispose();
	}

	/**
	 * Lays out label and combo pairs in a two-column grid, then the policy checkboxes on their own
	 * row, then the Generate button.
	 */
	public void createPartControl(Composite parent) {

		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.horizontalSpacing = 10;
		parent.setLayout(layout);
		layout.horizontalSpacing = 2;
		parent.setBounds(100, 100, 500, 250);
		parent.setLocation(500, 300);

		Label projectLabel = new Label(parent, SWT.LEFT);
		projectLabel.setText("Select a Project: ");
		final Combo projectCombo = 
			new Combo (parent, SWT.READ_ONLY);
		projectCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));	

		Label roleLabel = new Label(parent, SWT.LEFT);
		roleLabel.setText("Select Role Model: ");
		final Combo roleCombo = 
			new Combo (parent, SWT.READ_ONLY);
		roleCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));	
		// The role and trace combos stay disabled until a project is chosen, since their contents
		// come from that project.
		roleCombo.setEnabled(false);
		
		Label traceLabel = new Label(parent, SWT.LEFT);
		traceLabel.setText("Select Traces File (i.e., traces.xml)");
		final Combo traceCombo = 
			new Combo (parent, SWT.READ_ONLY);
		traceCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));	
		traceCombo.setEnabled(false);

		
		GridData typeData;
		Group type = new Group(parent,SWT.SHADOW_IN);
		type.setBounds(100, 200, 100, 200);
		type.setText("Policies");
		type.setLayout(new RowLayout(SWT.HORIZONTAL));
		
		qualityButton = new Button(type, SWT.CHECK);
	    qualityButton.setText("Quality");
	    
	    reliabilityButton = new Button(type, SWT.CHECK);
	    reliabilityButton.setText("Reliability");
	    
	    efficiencyButton= new Button(type, SWT.CHECK);
	    efficiencyButton.setText("Efficiency");

		typeData = new GridData();
		// Spanning both columns keeps the checkbox group on its own row instead of taking a single
		// cell.
		typeData.horizontalSpan = 2;
		type.setLayoutData(typeData);	  
		
			
		IProject[] projects;
		// The project combo is filled only here, so projects created after the view opens do not
		// appear until it is recreated.
		projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();	

		for (IProject element : projects){
			projectCombo.add(element.getName());
		}

		// Clearing both dependent combos and their stored names before refilling keeps a role or
		// trace from an earlier project from reaching generation.
		projectCombo.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				project = projectCombo.getItem(projectCombo.getSelectionIndex());
				roleCombo.removeAll();
				role = null;
				roleCombo.setEnabled(true);
				setRoleModelCombo(project,roleCombo);	
				traceCombo.removeAll();
				trace = null;
				traceCombo.setEnabled(true);
				setTraceFileCombo(project,traceCombo);				
			}});

		roleCombo.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {		
				// The combo is read-only, so the selected text is always one of the file names
				// added by setRoleModelCombo.
				role = roleCombo.getItem(roleCombo.getSelectionIndex());
			}});
		
		traceCombo.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {		
				trace = traceCombo.getItem(traceCombo.getSelectionIndex());
			}});

		
	    GridData data;
	    
	    data = new GridData();
	    data.horizontalSpan = 2;
	    Button ok = new Button(parent, SWT.PUSH);
	    ok.setText("Generate");
	    data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
	    data.widthHint = 75;
	    ok.setLayoutData(data);
	    
	    // Generation runs only when project, role and trace are set and at least one checkbox is
	    // ticked; otherwise the status line explains why and nothing else happens.
	    ok.addSelectionListener(new SelectionAdapter(){
	    	public void widgetSelected(SelectionEvent event) {		    
	    		if(project != null && role != null && trace != null && 
	    				(qualityButton.getSelection() || reliabilityButton.getSelection() || efficiencyButton.getSelection())){
	    			try {
	    				generation();
		    		} catch (Exception e) {
		    			// Exceptions from generation appear only on the console, with no dialog.
		    			System.out.println(e);
		    			e.printStackTrace();
		    		}
		    	}
	    		else{
	    			IActionBars bars = getViewSite().getActionBars();
	    			bars.getStatusLineManager().setMessage("Unable to run policies. Make sure you have selected all the required parameters.");
				}
	    	}    
	    });

	    
	}

	/**
	 * Builds the config text, writes it, copies the DTD and runs the generator; the info dialog is
	 * modal, so the run starts only after the user dismisses it.
	 */
	private void generation() {
		try {

			MessageDialog.openInformation(null, "aT3 Policies Generation Utility", "This process would take a few seconds ...");

			// For project P at /ws/P with trace traces.xml, the text so far reads
			// "role-model\t=\t<role path>\ntraces\t\t=\t/ws/P/traces.xml", then three fixed class
			// lines and a trailing newline.
			String conf_file = "";
			//Using role
			conf_file = conf_file + "role-model\t=\t" + Activator.getFileNoSpaces(ResourcesPlugin.getWorkspace().getRoot().getProject(this.project).getLocation().toString() + "/" + this.role);
			
			conf_file = conf_file + "\ntraces\t\t=\t" + ResourcesPlugin.getWorkspace().getRoot().getProject(this.project).getLocation().toString() + "/" + this.trace;
			
			conf_file = conf_file + "\nAssignmentFailureMatrix\t=\tedu.ksu.cis.macr.primo.policy.cm.CMFailureMatrix";
			conf_file = conf_file + "\nQualityEvaluator\t\t=\tedu.ksu.cis.macr.primo.policy.cm.CMQualityEvaluator";
			conf_file = conf_file + "\nParameterGeneralization\t=\tedu.ksu.cis.macr.primo.policy.cm.CMParameterGeneralization";
			conf_file = conf_file + "\n";
			
			
			// Each ticked box adds one output line, all pointing at <project>/policies/generated.
			// The seven branches cover every non-empty combination, always in the order quality,
			// reliability, efficiency.
			if(qualityButton.getSelection() && !reliabilityButton.getSelection() && !efficiencyButton.getSelection())			
				conf_file = conf_file + "\nquality-output\t\t=\t" + ResourcesPlugin.getWorkspace().getRoot().getProject(this.project).getLocation().toString() + FileSeparator + "policies" + FileSeparator + "generated";
			else if(reliabilityButton.getSelection() && !qualityButton.getSelection() && !efficiencyButton.getSelection())			
				conf_file = conf_file + "\nreliability-output\t=\t" + ResourcesPlugin.getWorkspace().getRoot().getProject(this.project).getLocation().toString() + FileSeparator + "policies" + FileSeparator + "generated";
			else if(efficiencyButton.getSelection() && !qualityButton.getSelection() && !reliabilityButton.getSelection())			
				conf_file = conf_file + "\nefficiency-output\t=\t" + ResourcesPlugin.getWorkspace().getRoot().getProject(this.project).getLocation().toString() + FileSeparator + "policies" + FileSeparator + "generated";
			else if(qualityButton.getSelection() && reliabilityButton.getSelection() && !efficiencyButton.getSelection()){			
				conf_file = conf_file + "\nquality-output\t\t=\t" + ResourcesPlugin.getWorkspace().getRoot().getProject(this.project).getLocation().toString() + FileSeparator + "policies" + FileSeparator + "generated";
				conf_file = conf_file + "\nreliability-output\t=\t" + ResourcesPlugin.getWorkspace().getRoot().getProject(this.project).getLocation().toString() + FileSeparator + "policies" + FileSeparator + "generated";
			}
			else if(reliabilityButton.getSelection() && efficiencyButton.getSelection() && !qualityButton.getSelection()){			
				conf_file = conf_file + "\nreliability-output\t=\t" + ResourcesPlugin.getWorkspace().getRoot().getProject(this.project).getLocation().toString() + FileSeparator + "policies" + FileSeparator + "generated";
				conf_file = conf_file + "\nefficiency-output\t=\t" + ResourcesPlugin.getWorkspace().getRoot().getProject(this.project).getLocation().toString() + FileSeparator + "policies" + FileSeparator + "generated";
			}
			else if(qualityButton.getSelection() && efficiencyButton.getSelection() && !reliabilityButton.getSelection()){			
				conf_file = conf_file + "\nquality-output\t\t=\t" + ResourcesPlugin.getWorkspace().getRoot().getProject(this.project).getLocation().toString() + FileSeparator + "policies" + FileSeparator + "generated";
				conf_file = conf_file + "\nefficiency-output\t=\t" + ResourcesPlugin.getWorkspace().getRoot().getProject(this.project).getLocation().toString() + FileSeparator + "policies" + FileSeparator + "generated";
			}
			else if(qualityButton.getSelection() && reliabilityButton.getSelection() && efficiencyButton.getSelection()){			
				conf_file = conf_file + "\nquality-output\t\t=\t" + ResourcesPlugin.getWorkspace().getRoot().getProject(this.project).getLocation().toString() + FileSeparator + "policies" + FileSeparator + "generated";
				conf_file = conf_file + "\nreliability-output\t=\t" + ResourcesPlugin.getWorkspace().getRoot().getProject(this.project).getLocation().toString() + FileSeparator + "policies" + FileSeparator + "generated";
				conf_file = conf_file + "\nefficiency-output\t=\t" + ResourcesPlugin.getWorkspace().getRoot().getProject(this.project).getLocation().toString() + FileSeparator + "policies" + FileSeparator + "generated";
			}
			
			// Named after the project: project P at /ws/P gives /ws/P/policies/P.conf.
			String config_file = ResourcesPlugin.getWorkspace().getRoot().getProject(this.project).getLocation().toString() + FileSeparator + "policies"+ FileSeparator + this.project+".conf";
			String config_folder = ResourcesPlugin.getWorkspace().getRoot().getProject(this.project).getLocation().toString() + FileSeparator + "policies";
			
			File f = new File(config_folder);
			try{
					// Creates only the last folder level. When policies already exists, mkdir
					// returns false, which is not checked, and writing goes on.
					f.mkdir();
	    	}
			catch (Exception e) {
				 System.out.println(e);
	    	}
			
			
			// The FileWriter below truncates any earlier file, so each run's config holds only the
			// current selections.
			f = new File(config_file);
			//Code to verify if the file exists or not. If not, create the file
			f.createNewFile();
			//write the content of the file
    		java.io.Writer out = 
    			new java.io.BufferedWriter(new java.io.FileWriter(config_file));
    		out.write(conf_file);
    		out.close();
			
    		//Copy the DTD file to the user project. This file gives the standard for the structure of the traces file
			URL installURL = Activator.getDefault().getBundle().getEntry("/");
			// The DTD is resolved relative to the plugin bundle's root and written to the project
			// root, replacing any earlier copy.
			saveJarFiles(new URL(installURL, "dtd/achievementtraces.dtd"), ResourcesPlugin.getWorkspace().getRoot().getProject(this.project).getLocation().toString()+ "/" + "achievementtraces.dtd");
			
    		//Locate the bundled library folder holding the policy generator jars
			String pluginPath = getFileBundle("/lib.mc/");
			// If getFileBundle returned null, or the folder cannot be listed, an exception follows
			// and is caught by the outer handler, which only prints it.
			File myFolder = new File(pluginPath);

			// The classpath separator follows the platform path separator: ';' joins with ';'
			// through forWindows, and any other platform joins with ':' through forMacOS.
			if(File.pathSeparatorChar == ';'){
				pass=forWindows(myFolder, config_file);
			}
			else
			{
				pass=forMacOS(myFolder, config_file);	
			}

			// A failed run gets a status-line message and an error entry in the core plugin log;
			// any other result gets a "finished" dialog.
			if(pass==1){
				IActionBars bars = getViewSite().getActionBars();
				bars.getStatusLineManager().setMessage("Unable to run the Metrics Generation Process." + " \n\n");
				IStatus status =
					new Status(Status.ERROR, "edu.ellavo.cis.agenttool.core",
								 Status.OK, "Unable to run the Metrics Generation Process", new Exception());
				CorePlugin.getDefault().getLog().log(status);
			}
			else
				MessageDialog.openInformation(null, "aT3 Policies Generation Utility", "The process has finished");
					
		} catch (Exception e) {
			// Failures while writing the config or copying the DTD end up here and are only
			// printed, so the user sees no message.
			System.out.println(e);
		}
	}

	/**
	 * Finds the named project and lists either its own members or those of the parent folder
	 * derived from it, then adds each file whose extension Schema maps to a role diagram.
	 */
	private void setRoleModelCombo(String project , Combo roleCombo){
		IProject[] proj;
		proj = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		IFile file = null;		
		IPath folder = null;
		IResource[] allresources = null;

		for (IProject element : proj){
			if ( element != null 
					&& element.getName().equals(project)){
				file = element.getFile(element.getFullPath());
				folder = file.getParent().getProjectRelativePath();
				if(folder.isEmpty()){
					try {
						allresources = file.getProject().members();
					} catch (CoreException e1) {
						IStatus status =
							new Status(Status.ERROR, "edu.ellavo.cis.aT3.add.ons.activator",Status.OK,e1.getMessage(), e1);
						Activator.getDefault().getLog().log(status);
					}		
				}else{
					try {
						allresources = file.getProject().getFolder(folder).members();
					} catch (CoreException e) {
						IStatus status =
							new Status(Status.ERROR, "edu.ellavo.cis.aT3.add.ons.activator",Status.OK,e.getMessage(), e);
						Activator.getDefault().getLog().log(status);
					}
				}
			}
		}

		// A project that is not found also leaves allresources null, so the combo stays empty.
		if (allresources == null) return;
		for (IResource tempRes : allresources) {
			if (tempRes.getType() == IResource.FILE) {
				try {
					if (Schema.extensionToType(tempRes.getFileExtension())
							.equals(Schema.DiagramType.ROLE)) {
						// Extensions that Schema cannot map throw XMLParseException, and those
						// files are skipped without notice.
						roleCombo.add(tempRes.getName());
					} 
				} catch (XMLParseException e) {
				}
			} 
		}
	}

	/**
	 * Uses the same member lookup as setRoleModelCombo but filters by file name instead of
	 * extension.
	 */
	private void setTraceFileCombo(String project , Combo traceCombo){
		IProject[] proj;
		proj = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		IFile file = null;		
		IPath folder = null;
		IResource[] allresources = null;

		for (IProject element : proj){
			if ( element != null 
					&& element.getName().equals(project)){
				file = element.getFile(element.getFullPath());
				folder = file.getParent().getProjectRelativePath();
				if(folder.isEmpty()){
					try {
						allresources = file.getProject().members();
					} catch (CoreException e1) {
						IStatus status =
							new Status(Status.ERROR, "edu.ellavo.cis.aT3.add.ons.activator",Status.OK,e1.getMessage(), e1);
						Activator.getDefault().getLog().log(status);
					}		
				}else{
					try {
						allresources = file.getProject().getFolder(folder).members();
					} catch (CoreException e) {
						IStatus status =
							new Status(Status.ERROR, "edu.ellavo.cis.aT3.add.ons.activator",Status.OK,e.getMessage(), e);
						Activator.getDefault().getLog().log(status);
					}
				}
			}
		}

		if (allresources == null) return;
		for (IResource tempRes : allresources) {
			if (tempRes.getType() == IResource.FILE) {
				try {
					// Containing "traces.xml" while being exactly 10 characters long means the
					// name is exactly traces.xml; "mytraces.xml", at 12 characters, is rejected.
					if ((tempRes.getName().toString().indexOf("traces.xml")!=-1) && ((tempRes.getName().toString().length()==10)) ){
						traceCombo.add(tempRes.getName());
					} 
				} catch (Exception e) {
				}
			} 
		}
	}
	/**
	 * Joins every entry of the library folder with ';'. For a.jar and b.jar this gives
	 * "<lib>/a.jar;<lib>/b.jar", and x keeps a separator off the first entry. Entry order follows
	 * listFiles, which does not promise any order.
	 */
	private int forWindows(File myFolder, String config_file)
	{
		int x=0;
		String cp="";
			for (File f : myFolder.listFiles()) {
				if (x==0){cp=cp+f;}
				else{cp=cp+";"+f;}
				x++;
			}
			
			
			// The config path is the generator's only argument, and "java" is found by the
			// operating system, normally through PATH.
			ProcessBuilder pb = new ProcessBuilder("java", "-classpath", cp, "edu.ellavo.cis.macr.primo.policy.PolicyGenerator", config_file);
			return runProcess(pb);
	}

	/**
	 * Same as forWindows but joins entries with ':', giving "<lib>/a.jar:<lib>/b.jar".
	 */
	private int forMacOS(File myFolder, String config_file)
	{
		int x=0;
		String cp="";
			for (File f : myFolder.listFiles()) {
				if (x==0){cp=cp+f;}
				else{cp=cp+":"+f;}
				x++;
			}
			
			
			ProcessBuilder pb = new ProcessBuilder("java", "-classpath", cp, "edu.ellavo.cis.macr.primo.policy.PolicyGenerator", config_file);
			return runProcess(pb);
	}
	/**
	 * Starts the generator, echoes its output to the console and returns 0 or 1.
	 */
	private int runProcess(ProcessBuilder pb) {

		// Runs in the project folder, so relative paths used by the generator resolve there. This
		// needs the project field to be set.
		pb.directory(new File(ResourcesPlugin.getWorkspace().getRoot().getProject(project).getLocation().toString()+"/"));

		try {
			int pass=0;
			// Merging standard error into standard output leaves a single stream to drain.
			pb.redirectErrorStream(true);
			Process process = pb.start();
		   
	        // get the Error stream
	        InputStream errorStream = process.getErrorStream();
	        InputStreamReader errorReader = new InputStreamReader(errorStream);
	        // Error output is merged into standard output, which is read to the end. Reading it
	        // leaves the result at 0; a non-zero exit code sets it to 1 below.
	        if(errorStream.available() != 0){
		        BufferedReader errorBuffer = new BufferedReader(errorReader);
		        String errorLine ;
		        while ((errorLine = errorBuffer.readLine()) != ""
		            && errorLine != null) {
		        	pass=1;
		            System.out.println(errorLine);
		        }
	        }else {
		        // get the input stream
		        InputStream is = process.getInputStream();
		        InputStreamReader isr = new InputStreamReader(is);
		        // Reading output to the end before waitFor lets the child finish without blocking
		        // on a full output pipe.
		        BufferedReader br = new BufferedReader(isr);
		        String line ;
		        while ((line = br.readLine()) != ""
		            && line != null) {
		        	pass=0;
		            System.out.println(line);
		        }
	        }
	 
			// The exit code is printed, and a non-zero exit code marks the run as failed.
			int exitCode = process.waitFor();
			if (exitCode != 0) pass = 1;
			// The process has already ended, so this second waitFor returns the same exit code at
			// once.
			System.out.println(process.waitFor());	 
			return pass; 
		} catch (IOException e) {
			System.out.println(e);
			return 1; 
		} catch (InterruptedException e) {
			System.out.println(e);
			return 1; 
		}
	}
	
	/**
	 * Converts a bundle entry into a local file-system path. For a jarred bundle, FileLocator
	 * extracts the entry to a cache first. An IOException yields null.
	 */
	private static String getFileBundle(String file){
        URL bundleRootURL = Activator.getDefault().getBundle().getEntry(file);
        try {
            URL pluginUrl = FileLocator.toFileURL(bundleRootURL);
            return pluginUrl.getPath();
        } catch (IOException ioe) {
            return null;
        }
    }
	
	/**
	 * Copies the resource one byte at a time, replacing any existing file at location, and prints
	 * the byte count; a 1,024-byte DTD prints "1024 byte(s) copied".
	 */
	private void saveJarFiles(URL source, String location) throws Exception{
			InputStream is = source.openStream();
			FileOutputStream fos = null;
			
			fos = new FileOutputStream(location);
			int oneChar, count = 0;
			while ( (oneChar = is.read()) != -1) {
				fos.write(oneChar);
				count++;
			}
			is.close();
			fos.close();
			System.out.println(count + " byte(s) copied");	
	}
}
