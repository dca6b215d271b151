/*
 * Provides an Eclipse view that runs an external goal-model checker over diagrams in a chosen
 * workspace project, then recolors the chosen goal diagram by how often each goal occurred.
 * Picking a project fills three diagram lists and their combos. A radio button then enables the
 * combos for the chosen triple type. The Generate handler turns the selections into an Options
 * object, writes it to checker.xml, launches the checker in a child JVM and reads
 * GoalOccurrences.xml back. The project and type must be chosen first, because the Generate
 * handler and runProcess use the fields those steps set (project, tripleType, baseDir, the model
 * names).
 */
package edu.ellavo.cis.agenttool.menubar.views;

import com.thoughtworks.xstream.XStream;

import edu.ellavo.cis.agenttool.core.editor.CorePlugin;
import edu.ellavo.cis.agenttool.core.editor.SchemaCache;
import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.xml.XMLParseException;
import edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel.Triple;
import edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel.options.Options;
import edu.ellavo.cis.agenttool.menubar.activator.Activator;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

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
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The view keeps its state in instance fields, so each Generate run reads the diagram lists filled
 * by the last project selection, and fields a run does not assign keep their earlier values.
 */
public class MetricsGenerationView extends ViewPart
{
	
	/**
	 * Combos for the goal, role and agent diagrams. Their item indexes are used directly as
	 * indexes into goalDiagrams, roleDiagrams and agentDiagrams.
	 */
	private Combo goalCombo,grCombo,graCombo;
	/**
	 * Set by the project listener and the Generate handler, and read back by runProcess (baseDir)
	 * and the getters below. Each is null until first assigned.
	 */
	private String tripleType,goalModel,goalModelMetric,roleModel,agentModel,baseDir,project;
	/**
	 * Filled by getDiagrams in workspace member order. getDiagrams only appends, so callers clear
	 * these lists before calling it.
	 */
	private List<IFile> agentDiagrams=new ArrayList<IFile>();
	List<IFile> goalDiagrams=new ArrayList<IFile>();
	List<IFile> roleDiagrams=new ArrayList<IFile>();
	/**
	 * Result of the last checker run: 1 means failure, 0 means success.
	 */
	private int pass;
	/**
	 * No widget is given focus when the view is activated.
	 */
	@Override
	public void setFocus() 
	{
		
	}

	@Override
	public void dispose() 
	{
		super.dispose();
		
	}
	
	
	/**
	 * Builds the form in a two-column grid: a label in the first column and its combo in the
	 * second. The Type group, which spans both columns, holds three radio buttons that choose how
	 * many diagram combos are enabled.
	 */
	public void createPartControl(final Composite parent) 
	{
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.horizontalSpacing=10;
		parent.setLayout(gridLayout);
		gridLayout.horizontalSpacing = 2;
		parent.setBounds(100,100,500,250);
	    parent.setLocation(500, 300);
		
		Label projectLabel=new Label(parent,SWT.LEFT);
		projectLabel.setText("Project");
		final Combo projectCombo=new Combo(parent,SWT.READ_ONLY);
		projectCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		//Retrieve all the projects
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();		
		// Items are added in the order of the returned array. The selection is mapped back to a
		// project by name, not by index.
		for ( IProject element: projects)
		{
			projectCombo.add(element.getName());
		}		
		
		Group type=new Group(parent,SWT.SHADOW_IN);
		GridData typeData = new GridData();
		typeData.horizontalSpan=2;
		type.setBounds(100,200,100,200);
		type.setText("Type");
		type.setLayout(new RowLayout(SWT.HORIZONTAL));
		// The three radio buttons share one composite, so SWT keeps at most one of them selected.
		final Button goalB=new Button(type, SWT.RADIO);
		goalB.setText("Goal");
		final Button roleB=new Button(type, SWT.RADIO);
		roleB.setText("Goal-Role");
		final Button graB=new Button(type, SWT.RADIO);
		graB.setText("Goal-Role-Agent");
		type.setLayoutData(typeData);
		
		GridData data =new GridData();
		data.horizontalSpan=2;
		
		
		Label goal=new Label(parent,SWT.NULL);
		goal.setText("Goal");
		goalCombo=new Combo(parent,SWT.READ_ONLY);
		goalCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Label role=new Label(parent,SWT.LEFT);
		role.setText("Role");
		grCombo=new Combo(parent,SWT.READ_ONLY);
		grCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Label agent=new Label(parent,SWT.LEFT);
		agent.setText("Agent");
		graCombo=new Combo(parent,SWT.READ_ONLY);
		graCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Label metrics=new Label(parent,SWT.LEFT);
		metrics.setText("Metrics");
		gridLayout.horizontalSpacing=10;
		final Combo metricsCombo=new Combo(parent,SWT.READ_ONLY);
		metricsCombo.setText("Goal-Role-Agent");
		metricsCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		
		
		// The lists are cleared before getDiagrams because it appends. Without the clear,
		// switching projects would mix diagrams from both and break the index mapping to the
		// combos.
		projectCombo.addListener(SWT.Selection, new Listener()
		 {
		   public void handleEvent(Event e)
		   {  
			   	agentDiagrams.clear();
				roleDiagrams.clear();
				goalDiagrams.clear();
				project=projectCombo.getItem(projectCombo.getSelectionIndex());
				getDiagrams();
		   }	
		 });	
		
		metricsCombo.add("Occurrence");
		// The model combos start disabled. Only a radio listener, after a project is chosen,
		// enables them.
		goalCombo.setEnabled(false);
		grCombo.setEnabled(false);
		graCombo.setEnabled(false);
		
		// Goal type needs only a goal diagram. Without a project, the radio is turned back off so
		// the Generate handler's type check still rejects the run.
		goalB.addListener(SWT.Selection, new Listener()
		 {
		   public void handleEvent(Event e)
		   {
			   
			   if (projectCombo.getSelectionIndex()==-1)
			   {
				   	IActionBars bars = getViewSite().getActionBars();		 
					bars.getStatusLineManager().setMessage("Please select a project");
					goalB.setSelection(false);				   
			   }
			   else
			   {
				   goalCombo.setEnabled(true);
				   grCombo.setEnabled(false);
				   graCombo.setEnabled(false);			   
			   }
		   }	
		 });
		
		// Goal-Role type enables the goal and role combos and keeps the agent combo disabled.
		roleB.addListener(SWT.Selection, new Listener()
		 {
		   public void handleEvent(Event e)
		   {
			   
			   if (projectCombo.getSelectionIndex()==-1)
			   {
				   	IActionBars bars = getViewSite().getActionBars();		 
					bars.getStatusLineManager().setMessage("Please select a project");
					roleB.setSelection(false);				   
			   }
			   else
			   {
				   goalCombo.setEnabled(true);
				   grCombo.setEnabled(true);
				   graCombo.setEnabled(false);			   
			   }
		   }	
		 });
		
		// Goal-Role-Agent type enables all three combos.
		graB.addListener(SWT.Selection, new Listener()
		 {
		   public void handleEvent(Event e)
		   {
			   
			   if (projectCombo.getSelectionIndex()==-1)
			   {
				   	IActionBars bars = getViewSite().getActionBars();		 
					bars.getStatusLineManager().setMessage("Please select a project");
					graB.setSelection(false);				   
			   }
			   else
			   {
				   goalCombo.setEnabled(true);
				   grCombo.setEnabled(true);
				   graCombo.setEnabled(true);			   
			   }
		   }	
		 });
		
		
		Button ok = new Button(parent, SWT.PUSH);
		ok.setText("Generate");
		data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		data.widthHint = 75;
		ok.setLayoutData(data);
		
		ok.addSelectionListener(new SelectionAdapter() 
        {
			// Runs the whole pipeline: validate the selections, write checker.xml, run the
			// checker, parse its output and recolor the goal diagram. Each failure posts a status
			// message and returns, so later steps never see partial input.
			public void widgetSelected(SelectionEvent event) 
            {
				try
				{
					MessageDialog.openInformation(null,"aT3 Metrics Generation Utility", "This process would take a few seconds ...");
					
					// The radio buttons are tested in the order Goal, Goal-Role-Agent, Goal-Role.
					// With no radio selected the run stops.
					if (goalB.getSelection())
					{
						tripleType="G";						
					}
					else if (graB.getSelection())
					{
						tripleType="GRA";						
					}
					else if (roleB.getSelection())
					{
						tripleType="GR";						
					}
					else
					{
						IActionBars bars = getViewSite().getActionBars();		 
						bars.getStatusLineManager().setMessage("Please select a type");
						return;
					}
					
					Triple.TripleType selectedType=Triple.TripleType.tripleFromString(tripleType);
					// Each case only sets the model names. A missing selection posts a status
					// message and ends the run.
					switch(selectedType)
					{
				    	case G:
				    	        if (goalCombo.getSelectionIndex()==-1 || goalDiagrams.isEmpty())
								{
				    	        	IActionBars bars = getViewSite().getActionBars();		 
				    	        	bars.getStatusLineManager().setMessage("Unable to run metrics. Select a goal model");	
				    	        	return;
								}
				    	        else
								{
				    	        	// goalCombo indexes line up with goalDiagrams only when
				    	        	// diagrams exist. The placeholder "No Goal Diagram." sits at
				    	        	// index 0 with an empty list behind it, which the check above rejects.
				    	        	goalModel=goalDiagrams.get(goalCombo.getSelectionIndex()).getName();
				    	        	// Strips the last extension: "plan.goal" gives "plan". A name
				    	        	// with no dot makes substring throw
				    	        	// StringIndexOutOfBoundsException, which the outer catch
				    	        	// reports.
				    	        	goalModelMetric = goalModel.substring(0, goalModel.lastIndexOf("."));
								}
				    		    break;
				    	// The goal and role combos must both have a selection, and both lists must
				    	// be non-empty for the indexes to be valid.
				    	case GR: 	if (goalCombo.getSelectionIndex()==-1 || grCombo.getSelectionIndex()==-1 || goalDiagrams.isEmpty() || roleDiagrams.isEmpty())
									{
										IActionBars bars = getViewSite().getActionBars();		 
										bars.getStatusLineManager().setMessage("Unable to run metrics. Select a goal and a role.");	
										return;
									}
				   		    		else
									{
				   		    			goalModel=goalDiagrams.get(goalCombo.getSelectionIndex()).getName();
				   		    			goalModelMetric = goalModel.substring(0, goalModel.lastIndexOf("."));
				   		    			roleModel=roleDiagrams.get(grCombo.getSelectionIndex()).getName();
									}
				   		    		break;
				    	// All three selections are required, and each is read from its own list by
				    	// its combo's index.
				    	case GRA:   if (goalCombo.getSelectionIndex()==-1 || grCombo.getSelectionIndex()==-1 || graCombo.getSelectionIndex()==-1 || goalDiagrams.isEmpty() || roleDiagrams.isEmpty() || agentDiagrams.isEmpty())
									{
										IActionBars bars = getViewSite().getActionBars();		 
										bars.getStatusLineManager().setMessage("Unable to run metrics. Select a goal, role, and agent model.");	
										return;
									}
				    				else
									{
										goalModel=goalDiagrams.get(goalCombo.getSelectionIndex()).getName();
										goalModelMetric = goalModel.substring(0, goalModel.lastIndexOf("."));
										roleModel=roleDiagrams.get(grCombo.getSelectionIndex()).getName();
										agentModel=agentDiagrams.get(graCombo.getSelectionIndex()).getName();
									}
				      			    break;
				    	default:
				    		    break;
					}
					
					// "Occurrence" is the only metric the combo offers.
					if (metricsCombo.getSelectionIndex()==-1)
					{
						IActionBars bars = getViewSite().getActionBars();		 
						bars.getStatusLineManager().setMessage("Unable to run the metrics. Select a metrics to run.");	
						return;
					}
					
					// Ends with "/" so that later file names can be appended directly. For
					// example, a project at /ws/proj gives "/ws/proj/" and
					// "/ws/proj/GoalOccurrences.xml".
					baseDir = ResourcesPlugin.getWorkspace().getRoot().getProject(project).getLocation().toString() + "/";
					
					// For type G, roleModel and agentModel are not assigned in this run, so they
					// carry whatever an earlier run left, or null.
					Options options=new Options();
					options.setGoalModel(goalModel);
					options.setRoleModel(roleModel);
					options.setAgentModel(agentModel);
					
					options.setBaseDir(baseDir);
					options.setOutputDir(baseDir);
					// GoalOccurrences.xml is the name the code below parses after the checker
					// finishes. The names are relative to the output directory.
					options.setTextOutput("GoalOccurrences.xml");
					options.setXMLOutput("traces.xml");
					options.setDotOutput("test.dot");
					options.setFlexibilityTreeOutput("flexibility.xml");
				
					// This is derived again from the string rather than from selectedType. Any value other
					// than "G" or "GR" falls through to GRA.
					if (tripleType.equals("G"))
					{				
						options.setTripleType(Triple.TripleType.G);
					}
					else if (tripleType.equals("GR"))
					{				
						options.setTripleType(Triple.TripleType.GR);
					}
					else
					{				
						options.setTripleType(Triple.TripleType.GRA);
					}
					
					// Options are handed to the external model checker through checker.xml
					PrintStream flexibilityOut;
			    	try 
			    	{
			    		// The stream is closed once written, so the child process reads a complete
			    		// file. A failure logs and ends the run before the checker starts.
			    		flexibilityOut = new PrintStream(baseDir + "/" + "checker.xml");
			    		XStream xStream = new XStream();
			    		xStream.toXML(options, flexibilityOut);
			    		flexibilityOut.close();
			    	}
			        catch (Exception e) 
			        {				
			        	System.out.println(e);
			        	IActionBars bars = getViewSite().getActionBars();		 
						bars.getStatusLineManager().setMessage("Unable to run the Metrics Generation Process. \n\n" + e.getMessage());
						IStatus status = new Status(Status.ERROR, "edu.ellavo.cis.agenttool.core", IStatus.OK, e.getMessage(), e);
						CorePlugin.getDefault().getLog().log(status);
						return;
			        }
					

					
			    	// Resolves the bundle's checker library folder to a disk path. If resolution
			    	// fails, getFileBundle returns null, new File(null) throws
			    	// NullPointerException, and the outer catch reports it.
			    	String pluginPath=getFileBundle("/lib.mc/");
					File myFolder =new File(pluginPath);				         
				    // The platform path separator selects the classpath separator: ';' on Windows
				    // and ':' elsewhere.
				    if (File.pathSeparatorChar==';')
					{		
				    	pass=forWindows(myFolder);  
					}
				    else
					{		
				    	pass=forMacOS(myFolder);		
					}
				    
			        // A pass of 1 from runProcess covers both a launch failure and a nonzero exit.
			        // In either case no output file is read.
			        if (pass==1)
			        {
			        	IActionBars bars = getViewSite().getActionBars();		 
						bars.getStatusLineManager().setMessage("Unable to run the Metrics Generation Process. \n\n");
						IStatus status = new Status(Status.ERROR, "edu.ellavo.cis.agenttool.core", IStatus.OK, "Unable to run the Metrics Generation Process", new Exception());
						CorePlugin.getDefault().getLog().log(status);							
						return;
			        }			        
				        
			        String filename_ocurrences=baseDir+"GoalOccurrences.xml";
			        
			        try
					{
			        	// DocumentBuilder.parse(String) takes a URI, so spaces must be escaped.
			        	// For example, "/ws/my proj/GoalOccurrences.xml" becomes
			        	// "/ws/my%20proj/GoalOccurrences.xml".
			        	filename_ocurrences=getFileNoSpaces(filename_ocurrences);
					    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
					    // Turns off external general and parameter entities, so the parser does
					    // not load outside content named in the checker output.
					    dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					    dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					    DocumentBuilder dBuilder = null;
		
						dBuilder = dbFactory.newDocumentBuilder();
										    
					    Document doc = dBuilder.parse(filename_ocurrences);
						        
					    // Returns every descendant element named goal, in document order, however
					    // deeply nested.
					    NodeList listOfGoals = doc.getElementsByTagName("goal");
					    int totalGoals = listOfGoals.getLength();
						System.out.println("Total no of goals : " + totalGoals);
			
						// Color every goal of the goal diagrams by its occurrence percentage
						for(int s=0; s<listOfGoals.getLength(); s++)
						{
						    Node goalNode = listOfGoals.item(s);
						    if(goalNode.getNodeType() == Node.ELEMENT_NODE)
						    {
							    Element goalElement = (Element)goalNode;
							
							    NodeList nameList = goalElement.getElementsByTagName("name");
							    // Uses only the first name, count and percent child of each goal.
							    // If one is missing, item(0) is null, the next call throws, and
							    // the outer catch ends the run after any earlier goals were
							    // already applied.
							    Element nameElement = (Element)nameList.item(0);
							
							    NodeList nameTexts = nameElement.getChildNodes();
							    System.out.println("Name : " + nameTexts.item(0).getNodeValue().trim());
							
							    NodeList countList = goalElement.getElementsByTagName("count");
							    Element countElement = (Element)countList.item(0);
							
							    NodeList countTexts = countElement.getChildNodes();
							    System.out.println("Count : " + countTexts.item(0).getNodeValue().trim());
							
							    NodeList percentList = goalElement.getElementsByTagName("percent");
							    Element percentElement = (Element)percentList.item(0);
		
							    NodeList percentTexts = percentElement.getChildNodes();
							    System.out.println("Percent : " + percentTexts.item(0).getNodeValue().trim());				
								// Only the selected goal diagram is recolored, and it is saved
								// again for each goal element.
								for (IFile resource: goalDiagrams.subList(goalCombo.getSelectionIndex(), goalCombo.getSelectionIndex()+1))
								{
									// The schema comes from the shared cache and is changed in
									// place, so colors set here stay on the cached schema for
									// later runs and other users of the cache.
									Schema schema=getFromCache(resource);	 
									if (schema!=null)
									{
										for (ModelElement element: schema.getChildren(ModelElement.ModelElementType.GOAL))
									    {
											Goal goalDgm=(Goal) element;
											// Matching is by exact goal name.
											if (goalDgm.getName().compareTo(nameTexts.item(0).getNodeValue().trim())==0)
											{
												// The percent text is parsed as a double. For
												// example, "85.5" becomes C2. Text that is not a
												// number throws NumberFormatException, which ends
												// the run through the outer catch.
												goalDgm.setColor(setColor(Double.parseDouble(percentTexts.item(0).getNodeValue().trim())));
											}
									    }
										try 
									    {
									    	// The source file is never overwritten. The result
									    	// goes to a new file, for example
									    	// "/ws/proj/plan_OcurrenceMetric.goal". It is
									    	// rewritten after each goal element, so the final
									    	// write holds every color applied.
									    	String fileName = baseDir + goalModelMetric + "_OcurrenceMetric.goal";
									    	Writer out = new BufferedWriter(new FileWriter(fileName));
										    out.write(schema.writeXML());										    
										    out.close();
									    }
									    catch (Exception e) 
									    {				
									    	System.out.println(e);
									    	IActionBars bars = getViewSite().getActionBars();		 
											bars.getStatusLineManager().setMessage("Unable to run the Metrics Generation Process. \n\n" + e.getMessage());
											IStatus status = new Status(Status.ERROR, "edu.ellavo.cis.agenttool.core", IStatus.OK, e.getMessage(), e);
											CorePlugin.getDefault().getLog().log(status);
									    }									    
									}
								}
						    }
						}
						// Shown only when the whole parse loop finished. A failed save inside the
						// loop is logged but does not stop this message.
						MessageDialog.openInformation(null,"aT3 Metrics Generation Utility", "The process has finished");
						return;
			       }
			       catch (Exception e)
			       {
			    	   System.out.println(e);
			    	   IActionBars bars = getViewSite().getActionBars();		 
					   bars.getStatusLineManager().setMessage("Unable to run the Metrics Generation Process. \n\n" + e.getMessage());
					   IStatus status = new Status(Status.ERROR, "edu.ellavo.cis.agenttool.core", IStatus.OK, e.getMessage(), e);
					   CorePlugin.getDefault().getLog().log(status);
			       }
		        }
				catch (Exception e)
				{
					System.out.println(e);
					IActionBars bars = getViewSite().getActionBars();
					bars.getStatusLineManager().setMessage("Unable to run the Metrics Generation Process. \n\n" + e.getMessage());
					IStatus status = new Status(Status.ERROR, "edu.ellavo.cis.agenttool.core", IStatus.OK, e.getMessage(), e);
					CorePlugin.getDefault().getLog().log(status);
				}
				
            }
        });
		
		
	}
	
	
	
	/**
	 * Finds the project whose name matches project and files each direct member into one of the
	 * three lists by its file extension. It then rebuilds the three combos from the lists.
	 * Subfolders are not searched.
	 */
	public void getDiagrams()
	{
		 IProject[] proj = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		 IFile file=null;
		 IPath folder=null;		 
		 
		 IResource[] allresources=null;
		 
	 	for (IProject element: proj)
 		 {		
		    if (element!=null && element.getName().equals(project))
	        {					    
		        // When the resulting parent path is empty, the project's top-level members are
		        // listed. Otherwise the members of that folder are listed.
		        file = element.getFile(element.getFullPath());
				folder=file.getParent().getProjectRelativePath();
				if (folder.isEmpty())
				{
					try 
					{
						allresources = file.getProject().members();
					}
					catch (CoreException e) 
					{
						System.out.println(e);
						IActionBars bars = getViewSite().getActionBars();		 
						bars.getStatusLineManager().setMessage("Unable to run the Metrics Generation Process. \n\n" + e.getMessage());
						IStatus status = new Status(Status.ERROR, "edu.ellavo.cis.agenttool.core", IStatus.OK, e.getMessage(), e);
						CorePlugin.getDefault().getLog().log(status);
					}
				}				 
				else
				{
					try 
					{
						allresources = file.getProject().getFolder(folder).members();
					}
					catch (CoreException e) 
					{
						System.out.println(e);
						IActionBars bars = getViewSite().getActionBars();		 
						bars.getStatusLineManager().setMessage("Unable to run the Metrics Generation Process. \n\n" + e.getMessage());
						IStatus status = new Status(Status.ERROR, "edu.ellavo.cis.agenttool.core", IStatus.OK, e.getMessage(), e);
						CorePlugin.getDefault().getLog().log(status);
					}
				}
			}  		
		    
		    // allresources is set only for the matching project, and the name check here keeps
		    // other projects from reusing it.
		    if (allresources!=null && element!=null && element.getName().equals(project))
		        {							        	 							
						for(IResource tempRes:allresources)
						{	
							if(tempRes.getType()== IResource.FILE)
							{
								try			 {
									// A file can match at most one diagram type. A file whose
									// extension is not a diagram type makes extensionToType throw
									// XMLParseException, and the file is skipped.
									if (Schema.extensionToType(tempRes.getFileExtension()).equals(Schema.DiagramType.AGENT))
										agentDiagrams.add((IFile) tempRes);
									if (Schema.extensionToType(tempRes.getFileExtension()).equals(Schema.DiagramType.ROLE))				
										roleDiagrams.add((IFile) tempRes);									
									if (Schema.extensionToType(tempRes.getFileExtension()).equals(Schema.DiagramType.GOAL))
										goalDiagrams.add((IFile) tempRes);
								 }
								catch (XMLParseException e) 
								 {
									   		// Not a diagram file; skip it
								 }
							}
						}
							
			        }     			
 		 }				
			
	 	// The combos are rebuilt from scratch, so their indexes line up with the lists again.
	 	goalCombo.removeAll();
	 	grCombo.removeAll();
	 	graCombo.removeAll();
		
		// Only the first empty kind gets a placeholder. With no goal and no role diagrams, only
		// the goal combo shows "No Goal Diagram." and the role combo stays empty.
		if (goalDiagrams.size()==0)
		{			
			goalCombo.add("No Goal Diagram.");		
		}
		else if (roleDiagrams.size()==0)
		{			
			grCombo.add("No Role Diagram.");		
		}
		else if (agentDiagrams.size()==0)
		{			
			graCombo.add("No Agent Diagram.");		
		}
		// Each combo lists names in the same order as its list, so combo index i maps to list
		// element i.
		for(int i=0;i< goalDiagrams.size();i++){
			goalCombo.add(goalDiagrams.get(i).getName());
			}
		for(int i=0;i< roleDiagrams.size();i++){
			grCombo.add(roleDiagrams.get(i).getName());
			}
		for(int i=0;i< agentDiagrams.size();i++){
			graCombo.add(agentDiagrams.get(i).getName());
			}
	 	
	}
	
	/**
	 * These getters return values from the last Generate run, or null before any run set them.
	 */
	public String getGoalModel() 
	{
		return goalModel;
	}
	
	
	public String getRoleModel() 
	{
		return roleModel;
	}
	

	public String getAgentModel() 
	{	
		return agentModel;
	}	
	
	
	public String getBaseDir() 
	{	
		return baseDir;
	}
	
	public String getType() 
	{	
		return tripleType;
	}
	
	/**
	 * Caches by full workspace path, so files with the same name in different folders or projects
	 * get separate entries. A null schema is not cached, so the next call tries loading again.
	 */
	protected static Schema getFromCache(IFile res) 
	{
		// The lookup key is the full workspace path string, for example "/proj/plan.goal".
		Schema schema = SchemaCache.get(res.getFullPath().toString());
		if (schema == null) 
		{
			schema = Schema.resourceToSchema(res);
			if (schema != null) 
			{
				SchemaCache.put(res.getFullPath().toString(), schema);
			}
		}
		return schema;
	}
	
	 // Replaces every space with %20 so the path can be parsed as a URI
	 private static String getFileNoSpaces(String file)
	 { 
		String FileNoSpaces="";
		// Only spaces are escaped. For example, "a b" becomes "a%20b", and every other character
		// is copied unchanged.
		for (int i = 0; i < file.length(); i++) 
		{  
			if (file.charAt(i)==' ')
			{
				FileNoSpaces=FileNoSpaces+"%20";
			}
			else
			{
				FileNoSpaces=FileNoSpaces+file.charAt(i);
			}	
		}
		return FileNoSpaces;			
	}
 
	  /**
	   * Turns a path inside this plugin's bundle into a local file system path.
	   * FileLocator.toFileURL gives a file: URL, and its path part is returned. On IOException a
	   * status message is posted, the error is logged and null is returned.
	   */
	  private String getFileBundle(String file)
	  {
		  URL bundleRootURL= Activator.getDefault().getBundle().getEntry(file);
			try 
			{
				URL pluginUrl = FileLocator.toFileURL(bundleRootURL);					
				return pluginUrl.getPath();
			} 
			catch (IOException e) 
			{				
				System.out.println(e);
				IActionBars bars = getViewSite().getActionBars();		 
				bars.getStatusLineManager().setMessage("Unable to run the Metrics Generation Process. \n\n" + e.getMessage());
				IStatus status = new Status(Status.ERROR, "edu.ellavo.cis.agenttool.core", IStatus.OK, e.getMessage(), e);
				CorePlugin.getDefault().getLog().log(status);
			}
			return null;
	  }


	  /**
	   * Builds a ';'-separated classpath from every file in the library folder except paths
	   * containing one of four jar names. For example, a.jar and b.jar give "a.jar;b.jar". x
	   * counts the included entries so that the first one gets no leading separator. listFiles
	   * returns null when the folder is missing, and the resulting exception reaches the caller's
	   * catch.
	   */
	  private int forWindows(File myFolder)
	  {	
		  int x=0;
	      String cp="";
	      for (File f : myFolder.listFiles())
		  {
			 if (f.toString().indexOf("GoalModel21.5.jar")==-1 && f.toString().indexOf("OrganizationModel1.5.jar")==-1 && f.toString().indexOf("SATSolving1.5.jar")==-1 && f.toString().indexOf("SimpleSimulatorToolkit1.5.jar")==-1)
			 {
				if (x==0)
				{
					cp = cp + f;
				}
				else
				{
					cp = cp + ";" + f;
				}
				x++;
			 }
		  }
	      // The child JVM runs the Bogor main class with two arguments: the bogor.conf and
	      // GoalModelCheckerAPI.bir paths from the bundle's cfg folder. "java" is found on the
	      // PATH of the Eclipse process.
	      ProcessBuilder pb = new ProcessBuilder("java", "-classpath", cp, "edu.ellavo.cis.projects.bogor.Bogor", getFileBundle("/cfg/") + "bogor.conf", getFileBundle("/cfg/") + "GoalModelCheckerAPI.bir");
		  return runProcess(pb);
	  }
	  
	  
	  /**
	   * Same as forWindows, but joins the classpath entries with ':'. For example, a.jar and b.jar
	   * give "a.jar:b.jar".
	   */
	  private int forMacOS(File myFolder)
	  {	
		  int x=0;
	      String cp="";
	      for (File f : myFolder.listFiles())
		  {
			 if (f.toString().indexOf("GoalModel21.5.jar")==-1 && f.toString().indexOf("OrganizationModel1.5.jar")==-1 && f.toString().indexOf("SATSolving1.5.jar")==-1 && f.toString().indexOf("SimpleSimulatorToolkit1.5.jar")==-1)
			 {	 
				if (x==0)
				{
					cp = cp + f;
				}
				else
				{
					cp = cp + ":" + f;
				}
				x++;
			 }
		  }
	      ProcessBuilder pb = new ProcessBuilder("java", "-classpath", cp, "edu.ellavo.cis.projects.bogor.Bogor", getFileBundle("/cfg/") + "bogor.conf", getFileBundle("/cfg/") + "GoalModelCheckerAPI.bir");
		  return runProcess(pb);
	  }
	  
	  
	  
	  // Returns 1 if the process failed to run or exited with a nonzero code, 0 otherwise
	  private int runProcess(ProcessBuilder pb)
	  {	
		  Process process;			
		// Relative paths the child uses, including the output file names set in Options, resolve
		// against the project directory.
		pb.directory(new File(baseDir));		
		try 
		{
			 // This local pass shadows the field of the same name. The caller stores the return
			 // value into the field.
			 int pass=0;
			 // Merging stderr into stdout lets one reader drain both, so the child cannot block.
			 pb.redirectErrorStream(true);
			 process = pb.start();
			 InputStream errorStream = process.getErrorStream();

			 // With stderr merged this stream stays empty, and the exit code decides the result.
			 if (errorStream.available() != 0) 
			 {
				InputStreamReader errorReader = new InputStreamReader(errorStream);
				BufferedReader errorBuffer = new BufferedReader(errorReader);
				String errorLine;
				// The != "" comparison is by reference and always true, so the loop ends only at
				// end of stream.
				while ((errorLine = errorBuffer.readLine()) != "" && errorLine!=null)
				{
					System.out.println(errorLine);
					pass=1;
				}
			}
			else
			{
				// The child's output is printed line by line until end of stream, which blocks
				// until the child closes its output. Only then does waitFor collect the exit code.
				InputStream inputStream = process.getInputStream();
				InputStreamReader inputReader = new InputStreamReader(inputStream);
				BufferedReader inputBuffer = new BufferedReader(inputReader);
				String line;					
				while ((line = inputBuffer.readLine()) != "" && line!=null )
				{
					System.out.println(line);					
				}
				// A nonzero exit code counts as failure.
				int exitCode = process.waitFor();
				System.out.println(exitCode);
				pass = (exitCode == 0) ? 0 : 1;
			}
			return pass;
		}
		catch (IOException e) {
			System.out.println(e);
			IActionBars bars = getViewSite().getActionBars();		 
			bars.getStatusLineManager().setMessage("Unable to run the Metrics Generation Process. \n\n" + e.getMessage());
			IStatus status = new Status(Status.ERROR, "edu.ellavo.cis.agenttool.core", IStatus.OK, e.getMessage(), e);
			CorePlugin.getDefault().getLog().log(status);
			return 1;
		} catch (InterruptedException e) {
			System.out.println(e);
			IActionBars bars = getViewSite().getActionBars();		 
			bars.getStatusLineManager().setMessage("Unable to run the Metrics Generation Process. \n\n" + e.getMessage());
			IStatus status = new Status(Status.ERROR, "edu.ellavo.cis.agenttool.core", IStatus.OK, e.getMessage(), e);
			CorePlugin.getDefault().getLog().log(status);
			return 1;
		}
		
	
	  }
	  
	  
	  // Maps a percentage to one of ten color codes, C1 for the highest range
	  private String setColor(Double percent)
	  {
          if (percent> 90 && percent<=100)
          {
              return"C1";    
          }
          else if (percent> 80 && percent<=90)
          {
              return "C2";
          }
          else if (percent> 70 && percent<=80)
          {
              return "C3";
          }
          else if (percent> 60 && percent<=70)
          {
              return "C4";
          }
          else if (percent> 50 && percent<=60)
          {
              return "C5";
          }
          else if (percent> 40 && percent<=50)
          {
              return "C6";
          }
          else if (percent> 30 && percent<=40)
          {
              return "C7";
          }
          else if (percent> 20 && percent<=30)
          {
              return "C8";
          }
          else if (percent> 10 && percent<=20)
          {
              return "C9";
          }
          else if (percent>=0 && percent<=10)
          {
              return "C10";           
          }
          return null;
	  }
	  
}
