/*
 * Provides an Eclipse view that merges the goal and role diagrams of two workspace projects into a
 * new workspace project. Choosing a project in either combo calls getDiagrams, which loads that
 * project's .goal and .role diagrams into the side-A or side-B fields. The Merge button then runs
 * merge, which pairs A and B roles joined by a shared service, folds B's goal tree into A's under
 * a new root goal, and builds a combined role model. The result is written by createProject and
 * createGoalRoleFiles. Both combo handlers must have run before merging, because merge reads the
 * lists and IFile fields they fill.
 */
package edu.ellavo.cis.agenttool.menubar.views;

import edu.ellavo.cis.agenttool.core.model.AchieveRelationship;
import edu.ellavo.cis.agenttool.core.model.Actor;
import edu.ellavo.cis.agenttool.core.model.Capability;
import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.ModelElement.ModelElementType;
import edu.ellavo.cis.agenttool.core.model.Organization;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Relationship.RelationshipType;
import edu.ellavo.cis.agenttool.core.model.Role;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.Service;
import edu.ellavo.cis.agenttool.core.model.goal.TriggerRelationship;
import edu.ellavo.cis.agenttool.core.xml.XMLParseException;
import edu.ellavo.cis.agenttool.menubar.activator.Activator;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.part.ViewPart;

public class MergingProjectView extends ViewPart {

	
	/**
	 * Used both to build paths and as the search key for lastIndexOf in createGoalRoleFiles, so
	 * the two must agree.
	 */
	private String FileSeparator = Activator.getFileSeparator();
	/**
	 * Workspace root directory; createProject appends the separator and the new project's name,
	 * which matches where project.create places a project with no custom location.
	 */
	private String Platform_Path = new File(Platform.getLocation() + FileSeparator).toString();
	
	/**
	 * Goal diagram of project A; merge parses it again to get the schema that becomes the output
	 * goal diagram.
	 */
	IFile GoalModelresource;
	IFile RoleModelResource;
	/**
	 * Goal diagram of project B; merge parses it again and moves its goals into A's schema.
	 */
	IFile GoalModelresourceB;
	static String baseDir;

	/**
	 * Static, so these lists are shared by every instance of the view; getDiagrams nulls and
	 * refills them, and merge replaces them with children of freshly parsed schemas.
	 */
	private static List<ModelElement> gA;
	private static List<ModelElement> gB;
	/**
	 * Top-level elements of each project's role diagram; merge refuses to run while either is
	 * null.
	 */
	private List<ModelElement> rA;
	private List<ModelElement> rB;

	public void setFocus() {
		
	}
	
	public void dispose(){
		super.dispose();
	}
	
	/**
	 * Lays out a two-column grid with a label and a read-only project combo per side, followed by
	 * the Merge button.
	 */
	public void createPartControl(Composite parent) {
		
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.horizontalSpacing = 10;
		
		parent.setLayout(layout);
		// GridLayout reads its spacing fields when it lays out, not when it is set, so this 2
		// replaces the 10 above.
		layout.horizontalSpacing = 2;
		parent.setBounds(100, 100, 500, 250);
		parent.setLocation(500, 300);

		Label projectLabelA = new Label(parent, SWT.LEFT);
		projectLabelA.setText("Project A");

		final Combo projectComboA = new Combo(parent, SWT.READ_ONLY);
		projectComboA.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		
		
		Label projectLabelB = new Label(parent, SWT.LEFT);
		projectLabelB.setText("Project B");
		
		final Combo projectComboB = new Combo(parent, SWT.READ_ONLY);
		projectComboB.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// Both combos list the projects present when the view is created; projects made later,
		// such as merge output, appear only after the view is reopened.
		for(IProject element: ResourcesPlugin.getWorkspace().getRoot().getProjects())
			projectComboA.add(element.getName());
		for(IProject element: ResourcesPlugin.getWorkspace().getRoot().getProjects())
			projectComboB.add(element.getName());
			
		projectComboA.addListener(SWT.Selection, new Listener(){
			public void handleEvent(Event e) {
				projectA = projectComboA.getItem(projectComboA.getSelectionIndex());

				// Location of project A with a trailing slash.
				baseDir = ResourcesPlugin.getWorkspace().getRoot().getProject(projectA)
						.getLocation().toString()
						+ "/";
				// Side 1 fills rA, gA and the A resource fields.
				getDiagrams(projectA, 1);
			}
		});
		projectComboB.addListener(SWT.Selection, new Listener(){
			public void handleEvent(Event e) {
				projectB = projectComboB.getItem(projectComboB.getSelectionIndex());

				// Side 2 fills rB, gB and GoalModelresourceB.
				getDiagrams(projectB, 2);
			}
		});



		GridData data = new GridData();
		data.horizontalSpan = 2;


		// Ok Button
		Button ok = new Button(parent, SWT.PUSH);
		ok.setText("Merge");
		data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		data.widthHint = 75;
		ok.setLayoutData(data);
		ok.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// Both projects must be chosen and must differ; otherwise the only feedback is
				// console output, with no dialog.
				if(projectA == null || projectB == null || projectA.equals(projectB)){
					System.out.println("ERROR");
				}else{
					try {
						// Any exception from merge, including the missing-diagram check, reaches
						// the user through showError.
						merge();
					} 
					catch (Exception e) {
						e.printStackTrace();
						showError(String.valueOf(e));
					}
				}

			}
		});


	}

	/**
	 * Names of the chosen projects; they also form the output project name "projects(A-B).merge".
	 */
	private String projectA;	
	private String projectB;	
	
	/**
	 * Fills the role and goal lists for side c (1 for A, anything else for B) from the .role and
	 * .goal files of the named project. Example: a project holding a.role and a.goal at top level
	 * ends with both lists set; a project with only a.goal leaves the role list null.
	 */
	public void getDiagrams(String project, int c){		
		
		// Clearing first means a project without a .role or .goal file leaves the list null, so
		// merge refuses rather than reusing the previous project's diagrams.
		if(c == 1){
			rA = null; gA = null; RoleModelResource = null; GoalModelresource = null;
		}else{
			rB = null; gB = null; GoalModelresourceB = null;
		}
			IProject[] proj = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		IFile file = null;
		IPath folder = null;
		IResource[] allresources = null;
		
		// Every project is visited, but only the one whose name matches does any work.
		for (IProject element : proj){
			//find the selected project
			if(element != null && element.getName().equals(project)){
				
				//to get the path of all the resources in the file folder
				file = element.getFile(element.getFullPath());
				// An empty project-relative parent path means the project's top-level members are
				// scanned; otherwise the members of that folder are.
				folder = file.getParent().getProjectRelativePath();
				if(folder.isEmpty()){
					try {
						allresources = file.getProject().members();
					} catch (CoreException e) {
						// A failed listing is logged and allresources stays null, so nothing is
						// loaded for this side.
						IStatus status = new Status(IStatus.ERROR, "edu.ellavo.cis.aT3.add.ons.activator", IStatus.OK, e.getMessage(), e);
				    	Activator.getDefault().getLog().log(status);
					}
				}else{
					try {
						allresources = file.getProject().getFolder(folder).members();
					} catch (CoreException e) {
						IStatus status = new Status(IStatus.ERROR, "edu.ellavo.cis.aT3.add.ons.activator", IStatus.OK, e.getMessage(), e);
				    	Activator.getDefault().getLog().log(status);
					}
				}
			}
			// The name check is repeated because allresources is declared outside the loop and
			// would otherwise be scanned again for later projects.
			if(allresources != null && element != null && element.getName().equals(project)){
				
				//iterate over all the resources and get the .goal files and .role files
		    	for (IResource tempRes : allresources) {
					if (tempRes.getType() == IResource.FILE) {
						// A file that fails to parse is skipped silently, leaving its list as it
						// was.
						try {
							
							//open .role file and copy the content into rA or rB
							if (Schema.extensionToType(tempRes.getFileExtension()).equals(Schema.DiagramType.ROLE)) {
								// Schemas come through the cache, so an already open diagram is
								// not parsed again.
								Schema schema=getFromCache((IFile)tempRes);
								
								if(schema != null){
									
								     if(c == 1){
										RoleModelResource = (IFile)tempRes;
										// Each matching file starts a new list, so when a folder
										// holds several .role files the last one scanned wins.
										rA = new ArrayList<ModelElement>();
										for(ModelElement me: schema.getChildren())
											rA.add(me);
								     }else{
											// Side B keeps only the elements; no role IFile is
											// recorded for it.
											rB = new ArrayList<ModelElement>();
											for(ModelElement me: schema.getChildren())
												rB.add(me);
									 }
								}
							}
							
							//open .goal file and copy the content into gA or gB
							if (Schema.extensionToType(tempRes.getFileExtension()).equals(Schema.DiagramType.GOAL)) {
								Schema schema=getFromCache((IFile)tempRes);
								
								if(schema != null){
								     if(c == 1){
									   GoalModelresource = (IFile)tempRes;
									   // As with roles, the last .goal file scanned replaces any
									   // earlier one.
									   gA = new ArrayList<ModelElement>();
										for(ModelElement me: schema.getChildren())
											gA.add(me);
								      }else{
									   GoalModelresourceB = (IFile)tempRes;
									   gB = new ArrayList<ModelElement>();
										for(ModelElement me: schema.getChildren())
											gB.add(me);
								      }
								}
							}
							 
						} 
						catch (XMLParseException e) {
						}
					}
				}
			}			
		}					
	}

	/**
	 * Builds the merged goal and role diagrams from the four lists that getDiagrams fills in. Both
	 * projects must have been selected first; if a project lacks a .role or .goal file, its lists
	 * stay null and the merge stops with an error.
	 */
	private void merge() throws Exception {

				
		if(rA == null || rB == null || gA == null || gB == null)
			throw new Exception("Each project needs a .role and a .goal diagram.");
		// The goal diagrams are parsed here with resourceToSchema instead of taken from the cache.
		// schemaGoal becomes the output goal diagram, and gA and gB are rebuilt from these
		// schemas, so mergeGoalModels edits their elements.
		Schema schemaGoal = Schema.resourceToSchema(GoalModelresource);
		Schema schemaGoalB = Schema.resourceToSchema(GoalModelresourceB);
		gA = new ArrayList<ModelElement>(schemaGoal.getChildren());
		gB = new ArrayList<ModelElement>(schemaGoalB.getChildren());
		// The output role diagram starts empty and is filled by mergeRoleModels.
		Schema schemaRole = new Schema("Role Diagram", Schema.DiagramType.ROLE);

		// Each pair joins the goals achieved by one A role, each flagged with no actor trigger
		// yet, to the goals achieved by one B role linked to it by a service.
		List<Pair> matchedPairs = new ArrayList<Pair>();

		// Example: A role Shop provides service Pay over a relationship named pay, and B role Bank
		// uses Pay over a relationship also named pay; this yields one pair of Shop's achieved
		// goals and Bank's achieved goals.
		for(ModelElement ma: rA){		
			if(ma.getType().compareTo(ModelElementType.ROLE) == 0 && ((Role)ma).getSrcRelationships().size() > 0){
				for(Relationship r: ((Role)ma).getSrcRelationships()){
					if(r.getType().compareTo(RelationshipType.PROVIDES) == 0){							
						for(ModelElement mb: rB){	
							if(mb.getType().compareTo(ModelElementType.ROLE) == 0 && ((Role)mb).getSrcRelationships().size() > 0){
								for(Relationship r2: ((Role)mb).getSrcRelationships()){
									if(r2.getType().compareTo(RelationshipType.USES) == 0){
										// Both the relationship names and the names of the
										// services they point to must match.
										if(r.getName().equals(r2.getName()))
											if(((Service)r.getChild()).getName().compareTo(((Service)r2.getChild()).getName()) == 0){
												try{
													List<PairT> roleGoalsA = new ArrayList<PairT>();
													List<Goal> roleGoalsB = new ArrayList<Goal>();
													for(Relationship r3: ((Role)ma).getSrcRelationships(RelationshipType.ACHIEVES))
														roleGoalsA.add(new PairT((Goal)r3.getChild(), false));				
													for(Relationship r3: ((Role)mb).getSrcRelationships(RelationshipType.ACHIEVES))
														roleGoalsB.add((Goal)r3.getChild());	
													matchedPairs.add(new Pair(roleGoalsA, roleGoalsB));
													}
												catch(Exception e){	System.out.println(e);}
											}
									}
								}
							}	
						}
					}
					// The mirror case: the A role uses the service and the B role provides it.
					if(r.getType().compareTo(RelationshipType.USES) == 0){
						for(ModelElement mb: rB){	
							if(mb.getType().compareTo(ModelElementType.ROLE) == 0 && ((Role)mb).getSrcRelationships().size() > 0){
								for(Relationship r2: ((Role)mb).getSrcRelationships()){
									if(r2.getType().compareTo(RelationshipType.PROVIDES) == 0){
										if(r.getName().equals(r2.getName()))
											if(((Service)r.getChild()).getName().compareTo(((Service)r2.getChild()).getName()) == 0){
												try{
													List<PairT> roleGoalsA = new ArrayList<PairT>();
													List<Goal> roleGoalsB = new ArrayList<Goal>();
													for(Relationship r3: ((Role)ma).getSrcRelationships(RelationshipType.ACHIEVES))
														roleGoalsA.add(new PairT((Goal)r3.getChild(), false));				
													for(Relationship r3: ((Role)mb).getSrcRelationships(RelationshipType.ACHIEVES))
														roleGoalsB.add((Goal)r3.getChild());	
													matchedPairs.add(new Pair(roleGoalsA, roleGoalsB));
												}
												catch(Exception e){System.out.println(e);
												}	
											}
									}
								}
							}	
						}
					}
				}
			}
		}			
	
		// The goal merge runs first because it consumes matchedPairs and needs actor triggers,
		// which the next step removes. Java evaluates createProject() before createGoalRoleFiles
		// runs, so the project exists before the files are written.
		mergeGoalModels(matchedPairs, schemaGoal);
		deleteActorTriggerGoalRelationship(schemaGoal);
		mergeRoleModels(schemaRole);
		removeActorRoleRelationship(schemaRole);
		createGoalRoleFiles(createProject(),schemaGoal,schemaRole);
	}

	
	/**
	 * Schemas are cached by full workspace path, so diagram files that share a name in two projects
	 * get separate cached Schemas.
	 */
	protected static Schema getFromCache(IFile res) {
		Schema schema=edu.ellavo.cis.agenttool.core.editor.SchemaCache.get(res.getFullPath().toString());
		if (schema == null) {
			schema = Schema.resourceToSchema(res);
			// A null result is not cached, so the next call tries to parse again.
			if (schema != null) {
				edu.ellavo.cis.agenttool.core.editor.SchemaCache.put(res.getFullPath().toString(), schema);
			}
		}
		return schema;
	}
	
/**
 * Moves B's goal elements into schemaGoal, A's goal diagram, to the right of A's goals. It rewires
 * actor triggers on goals linked through matchedPairs, and adds a root goal that AND-joins both
 * original roots.
 */
private void mergeGoalModels(List<Pair> matchedPairs, Schema schemaGoal){
		
							
	Goal rootA = null;		
	Goal rootB = null;	
	Goal genericGoal = null;	
	Goal goalA = null;
	
		// maxX is the rightmost x among A's goals; minX becomes the leftmost x among B's goals
		// after they are shifted.
		int maxX = 0;
		// With no B goals, minX stays at 1000000, which then drives the root goal's x.
		int minX = 1000000;

		for(ModelElement me: gA){		
			if(me instanceof Goal){
				if(((Goal)me).getBounds().x > maxX)
					maxX = ((Goal)me).getBounds().x;
				// The root is the goal numbered "0"; if several match, the last one wins.
				if(((Goal)me).getNumber().equals("0"))
					rootA = (Goal)me;
				 
				// A pair's goals come from the role diagram, so they are matched to goal-diagram
				// goals by name. The last actor trigger into a matching goal is the one recorded.
				for(Pair p: matchedPairs){ 
					for(PairT pt: p.getPairT()){ 
						if(((Goal)me).getName().equals(pt.getGoal().getName()))
							for(Relationship r: ((Goal)me).getDestRelationships(RelationshipType.TRIGGERS))  
								if(((TriggerRelationship)r).getParent().getType().compareTo(ModelElementType.ACTOR) == 0){							 
									pt.existTrigger(true);
									pt.setTrigger(((TriggerRelationship)r));							
							}
					}
				}
			}
		}
		// goals of project B are shifted to the right of project A's goals
		for(ModelElement me: gB){		
			if(me instanceof Goal){
				// Example: if A's goals lie at x 20 and 300, maxX is 300, so a B goal at x 50
				// moves to 450 and minX becomes 450 if no B goal is further left.
				if(((Goal)me).getBounds().x+maxX+100 < minX)
					minX = ((Goal)me).getBounds().x+maxX+100;
				if(((Goal)me).getNumber().equals("0"))
					rootB = (Goal)me;
				((Goal)me).setBounds(new Rectangle(((Goal)me).getBounds().x+maxX+100, ((Goal)me).getBounds().y, ((Goal)me).getBounds().width ,((Goal)me).getBounds().height));
				// For a B goal that appears in a pair, there are two cases. If its A partner had
				// an actor trigger, that trigger now runs from the first such B goal to the A goal.
				// Otherwise, any actor trigger on this B goal now runs from the A goal to this B
				// goal.
				for(Pair p: matchedPairs){ 
					for(Goal g: p.getGoalB()){ 
					if(((Goal)me).getName().equals(g.getName()))
						for(PairT pt: p.getPairT()){
							// Once a trigger's parent has been set to a B goal it is no longer an
							// actor, so this check fails for later matching B goals, and only the
							// first is rewired.
							if(pt.isTrigger()){
								if(pt.getTrigger().getParent().getType().compareTo(ModelElementType.ACTOR) == 0){
								// The A goal is looked up by name in gA because pt.getGoal()
								// belongs to the role diagram, not to the goal diagram being
								// edited.
								goalA = (Goal)getModelElement(pt.getGoal().getName(), ModelElementType.GOAL, gA);
								pt.getTrigger().setParent((Goal)me);
								pt.getTrigger().setChild(goalA);
								((Goal)me).addSrcRelationship(pt.getTrigger());
								}
							}else
								for(Relationship r: ((Goal)me).getDestRelationships(RelationshipType.TRIGGERS))
									if(((TriggerRelationship)r).getParent().getType().compareTo(ModelElementType.ACTOR) == 0){
										// Without an A-side actor trigger, an actor trigger into
										// this B goal is repointed to start at the A goal instead.
										goalA = (Goal)getModelElement(pt.getGoal().getName(), ModelElementType.GOAL, gA);
										((TriggerRelationship)r).setParent(goalA);
										((TriggerRelationship)r).setChild((Goal)me);
										goalA.addSrcRelationship((TriggerRelationship)r);							
									}
							}
						}
					}
				}
		// Every element of gB is added, goals or not, including actors, which
		// deleteActorTriggerGoalRelationship removes next.
		schemaGoal.addChild(me, true);
		}
		
		// root goal joining both projects' top goals
		genericGoal = new Goal();
		genericGoal.setName("GenericGoal");
		genericGoal.setBounds(new Rectangle((maxX+minX)/2, 10, -1, -1));
		// rootA or rootB stays null if its diagram has no goal numbered "0".
		genericGoal.addSrcRelationship(new Relationship(genericGoal, rootA, RelationshipType.AND));
		genericGoal.addSrcRelationship(new Relationship(genericGoal, rootB, RelationshipType.AND));
		schemaGoal.addChild(genericGoal);
	}

/**
 * Removes every actor, from either project, from the merged goal diagram, after mergeGoalModels
 * has moved the actor triggers it needed.
 */
private void deleteActorTriggerGoalRelationship(Schema schemaGoal){
	// The children are copied into childrenCopy first, because removing from the list being iterated would
	// fail.
	List<ModelElement> childrenCopy = new ArrayList<ModelElement>();  
	
	for(ModelElement me: schemaGoal.getChildren())
		childrenCopy.add(me);
	
	for(ModelElement me : childrenCopy){
		if(me.getType().equals(ModelElementType.ACTOR)){			
			schemaGoal.removeChild(me);	//get rid of actor triggers goal relationship					
		}
	}
}

/**
 * Builds the merged role diagram in two passes. First, one fresh copy is made for each distinct
 * name-and-type element of A and B. Then each source relationship of the originals is replayed
 * between those copies.
 */
private void mergeRoleModels(Schema schemaRole){

	List<ModelElement> elementsRb = new ArrayList<ModelElement>();
	List<ModelElement> elementsRa = new ArrayList<ModelElement>();
	boolean exist=false;
	for(ModelElement me: rB)
		elementsRb.add(me);
	for(ModelElement me: rA)
		elementsRa.add(me);

	// Elements are matched by name and type, and A is copied first, so a B element named like an A
	// element of the same type reuses A's copy.
	for(ModelElement Ra: elementsRa){
		exist=false;
		for(ModelElement RS: schemaRole.getChildren()){
			if(Ra.getName().equals(RS.getName()) && Ra.getType().equals(RS.getType()))
				exist=true;
		}
		if(!exist){
			// The switch has no default, so element types other than these six are not copied.
			switch(Ra.getType()){
			case ACTOR:
				Actor originalActor = (Actor)Ra;
				// The copy keeps id, name and bounds but no relationships; those are added in the
				// second pass.
				Actor actor = new Actor(originalActor.getId(), originalActor.getName(), originalActor.getBounds(), null);
				schemaRole.addChild(actor);
				break;
			case CAPABILITY:
				Capability originalCapability = (Capability)Ra;
				Capability cap = new Capability(originalCapability.getId(), originalCapability.getName(), originalCapability.getBounds(), null);
				schemaRole.addChild(cap);
				break;
			case GOAL:
				Goal originalGoal = (Goal)Ra;
				Goal goal = new Goal(originalGoal.getId(), originalGoal.getName(), originalGoal.getNumber(), originalGoal.getPreference(), originalGoal.getBounds(), null);
				schemaRole.addChild(goal);
				break;
			case ORGANIZATION:
				Organization originalOrganization = (Organization)Ra;
				Organization org = new Organization(originalOrganization.getId(), originalOrganization.getName(), originalOrganization.getBounds(), null);
				schemaRole.addChild(org);
				break;
			case ROLE:
				Role originalRole = (Role)Ra;
				Role role = new Role(originalRole.getId(), originalRole.getName(), originalRole.getBounds(), null);
				schemaRole.addChild(role);
				break;
			case SERVICE:
				Service originalService = (Service)Ra;
				Service service = new Service(originalService.getId(), originalService.getName(), originalService.getBounds(), null);
				schemaRole.addChild(service);
				break;
			}
		}
	}
	
	// B elements that match nothing already in schemaRole get their own copies.
	for(ModelElement Rb: elementsRb){
		exist=false;
		for(ModelElement RS: schemaRole.getChildren()){
			if(Rb.getName().equals(RS.getName()) && Rb.getType().equals(RS.getType()))
				exist=true;
		}
		if(!exist){
			switch(Rb.getType()){
			case ACTOR:
				Actor originalActor = (Actor)Rb;
				Actor actor = new Actor(originalActor.getId(), originalActor.getName(), originalActor.getBounds(), null);
				schemaRole.addChild(actor);
				break;
			case CAPABILITY:
				Capability originalCapability = (Capability)Rb;
				Capability cap = new Capability(originalCapability.getId(), originalCapability.getName(), originalCapability.getBounds(), null);
				schemaRole.addChild(cap);
				break;
			case GOAL:
				Goal originalGoal = (Goal)Rb;
				Goal goal = new Goal(originalGoal.getId(), originalGoal.getName(), originalGoal.getNumber(), originalGoal.getPreference(), originalGoal.getBounds(), null);
				schemaRole.addChild(goal);
				break;
			case ORGANIZATION:
				Organization originalOrganization = (Organization)Rb;
				Organization org = new Organization(originalOrganization.getId(), originalOrganization.getName(), originalOrganization.getBounds(), null);
				schemaRole.addChild(org);
				break;
			case ROLE:
				Role originalRole = (Role)Rb;
				Role role = new Role(originalRole.getId(), originalRole.getName(), originalRole.getBounds(), null);
				schemaRole.addChild(role);
				break;
			case SERVICE:
				Service originalService = (Service)Rb;
				Service service = new Service(originalService.getId(), originalService.getName(), originalService.getBounds(), null);
				schemaRole.addChild(service);
				break;
			}
		}
	}

	
	// For each copy, the A originals with the same name and type replay their source
	// relationships. Endpoints are looked up in schemaRole by name and type, so edges of merged
	// duplicates all attach to the single shared copy.
	for(ModelElement RS: schemaRole.getChildren()){
		for(ModelElement Ra: elementsRa){
			if(Ra.getName().equals(RS.getName()) && Ra.getType().equals(RS.getType())){
				for(Relationship rel: Ra.getSrcRelationships()){
					switch (rel.getType()){
					case INHERITS:
						if(rel.getParent().getType().equals(rel.getChild().getType()) && rel.getParent().getType().equals(ModelElementType.ACTOR)
								|| (rel.getParent().getType().equals(ModelElementType.CAPABILITY))
								|| (rel.getParent().getType().equals(ModelElementType.GOAL))
								|| (rel.getParent().getType().equals(ModelElementType.ORGANIZATION))
								|| (rel.getParent().getType().equals(ModelElementType.ROLE))
								|| (rel.getParent().getType().equals(ModelElementType.SERVICE))){
									RS.addSrcRelationship(new Relationship(getModelElement(rel.getParent().getName(), rel.getParent().getType(), schemaRole.getChildren()), 
											getModelElement(rel.getChild().getName(), rel.getChild().getType(), schemaRole.getChildren()), rel.getType()));
						}
						break;
					case REQUIRES:
						// A REQUIRES relationship is copied only from a role to a capability.
						if(rel.getParent().getType().equals(ModelElementType.ROLE) && rel.getChild().getType().equals(ModelElementType.CAPABILITY)){
							RS.addSrcRelationship(new Relationship(getModelElement(rel.getParent().getName(), rel.getParent().getType(), schemaRole.getChildren()), 
									getModelElement(rel.getChild().getName(), rel.getChild().getType(), schemaRole.getChildren()), rel.getType()));
						}
						break;
					case PROVIDES:
						// PROVIDES and USES relationships are copied only from a role or
						// organization to a service.
						if((rel.getParent().getType().equals(ModelElementType.ROLE)||rel.getParent().getType().equals(ModelElementType.ORGANIZATION)) 
								&& rel.getChild().getType().equals(ModelElementType.SERVICE)){
							RS.addSrcRelationship(new Relationship(getModelElement(rel.getParent().getName(), rel.getParent().getType(), schemaRole.getChildren()), 
									getModelElement(rel.getChild().getName(), rel.getChild().getType(), schemaRole.getChildren()), rel.getType()));
						}
						break;
					case USES:
						if((rel.getParent().getType().equals(ModelElementType.ROLE)||rel.getParent().getType().equals(ModelElementType.ORGANIZATION)) 
								&& rel.getChild().getType().equals(ModelElementType.SERVICE)){
							RS.addSrcRelationship(new Relationship(getModelElement(rel.getParent().getName(), rel.getParent().getType(), schemaRole.getChildren()), 
									getModelElement(rel.getChild().getName(), rel.getChild().getType(), schemaRole.getChildren()), rel.getType()));
						}
						break;
					// Only protocols among actors, organizations and roles are copied, and they
					// keep their name, which removeActorRoleRelationship matches on.
					case PROTOCOL:
						if((rel.getParent().getType().equals(ModelElementType.ACTOR)||rel.getParent().getType().equals(ModelElementType.ORGANIZATION)||
								rel.getParent().getType().equals(ModelElementType.ROLE)) 
								&& (rel.getChild().getType().equals(ModelElementType.ACTOR)||rel.getChild().getType().equals(ModelElementType.ORGANIZATION)||
										rel.getChild().getType().equals(ModelElementType.ROLE))){
							Relationship r = new Relationship(getModelElement(rel.getParent().getName(), rel.getParent().getType(), schemaRole.getChildren()), 
									getModelElement(rel.getChild().getName(), rel.getChild().getType(), schemaRole.getChildren()), rel.getType()); 
							r.setName(rel.getName());
							RS.addSrcRelationship(r);
						}
						break;
					// Achieves relationships are rebuilt as AchieveRelationship, and the
					// original's score is copied over.
					case ACHIEVES:
						if((rel.getParent().getType().equals(ModelElementType.ROLE)) 
								&& rel.getChild().getType().equals(ModelElementType.GOAL)){
							AchieveRelationship ar = new AchieveRelationship(getModelElement(rel.getParent().getName(), rel.getParent().getType(), schemaRole.getChildren()), 
									getModelElement(rel.getChild().getName(), rel.getChild().getType(), schemaRole.getChildren()), rel.getType());
							ar.setScore(((AchieveRelationship)rel).getScore());
							RS.addSrcRelationship(ar);
						}
						break;
					}
				}
			}
		}
	}


	// The same replay for B's originals, so an element present in both projects gets the
	// relationships of both.
	for(ModelElement RS: schemaRole.getChildren()){
		for(ModelElement Rb: elementsRb){
			if(Rb.getName().equals(RS.getName()) && Rb.getType().equals(RS.getType())){
				for(Relationship rel: Rb.getSrcRelationships()){
					switch (rel.getType()){
					case INHERITS:
						if(rel.getParent().getType().equals(rel.getChild().getType()) && rel.getParent().getType().equals(ModelElementType.ACTOR)
								|| (rel.getParent().getType().equals(ModelElementType.CAPABILITY))
								|| (rel.getParent().getType().equals(ModelElementType.GOAL))
								|| (rel.getParent().getType().equals(ModelElementType.ORGANIZATION))
								|| (rel.getParent().getType().equals(ModelElementType.ROLE))
								|| (rel.getParent().getType().equals(ModelElementType.SERVICE))){
									RS.addSrcRelationship(new Relationship(getModelElement(rel.getParent().getName(), rel.getParent().getType(), schemaRole.getChildren()), 
											getModelElement(rel.getChild().getName(), rel.getChild().getType(), schemaRole.getChildren()), rel.getType()));
						}
						break;
					case REQUIRES:
						if(rel.getParent().getType().equals(ModelElementType.ROLE) && rel.getChild().getType().equals(ModelElementType.CAPABILITY)){
							RS.addSrcRelationship(new Relationship(getModelElement(rel.getParent().getName(), rel.getParent().getType(), schemaRole.getChildren()), 
									getModelElement(rel.getChild().getName(), rel.getChild().getType(), schemaRole.getChildren()), rel.getType()));
						}
						break;
					case PROVIDES:
						if((rel.getParent().getType().equals(ModelElementType.ROLE)||rel.getParent().getType().equals(ModelElementType.ORGANIZATION)) 
								&& rel.getChild().getType().equals(ModelElementType.SERVICE)){
							RS.addSrcRelationship(new Relationship(getModelElement(rel.getParent().getName(), rel.getParent().getType(), schemaRole.getChildren()), 
									getModelElement(rel.getChild().getName(), rel.getChild().getType(), schemaRole.getChildren()), rel.getType()));
						}
						break;
					case USES:
						if((rel.getParent().getType().equals(ModelElementType.ROLE)||rel.getParent().getType().equals(ModelElementType.ORGANIZATION)) 
								&& rel.getChild().getType().equals(ModelElementType.SERVICE)){
							RS.addSrcRelationship(new Relationship(getModelElement(rel.getParent().getName(), rel.getParent().getType(), schemaRole.getChildren()), 
									getModelElement(rel.getChild().getName(), rel.getChild().getType(), schemaRole.getChildren()), rel.getType()));
						}
						break;
					case PROTOCOL:
						if((rel.getParent().getType().equals(ModelElementType.ACTOR)||rel.getParent().getType().equals(ModelElementType.ORGANIZATION)||
								rel.getParent().getType().equals(ModelElementType.ROLE)) 
								&& (rel.getChild().getType().equals(ModelElementType.ACTOR)||rel.getChild().getType().equals(ModelElementType.ORGANIZATION)||
										rel.getChild().getType().equals(ModelElementType.ROLE))){
							Relationship r = new Relationship(getModelElement(rel.getParent().getName(), rel.getParent().getType(), schemaRole.getChildren()), 
									getModelElement(rel.getChild().getName(), rel.getChild().getType(), schemaRole.getChildren()), rel.getType()); 
							r.setName(rel.getName());
							RS.addSrcRelationship(r);
						}
						break;
					case ACHIEVES:
						if((rel.getParent().getType().equals(ModelElementType.ROLE)) 
								&& rel.getChild().getType().equals(ModelElementType.GOAL)){
							AchieveRelationship ar = new AchieveRelationship(getModelElement(rel.getParent().getName(), rel.getParent().getType(), schemaRole.getChildren()), 
									getModelElement(rel.getChild().getName(), rel.getChild().getType(), schemaRole.getChildren()), rel.getType());
							ar.setScore(((AchieveRelationship)rel).getScore());
							RS.addSrcRelationship(ar);
						}
						break;
					}
				}
			}
		}
	}
}

/**
 * Replaces a role-to-actor protocol and an actor-to-anything protocol of the same name with one
 * direct protocol. Example: role R --order--> actor X and X --order--> role S become R --order-->
 * S. Every actor is then removed, whether or not any of its protocols matched.
 */
private void removeActorRoleRelationship(Schema schemaRole){
	for(ModelElement ma: schemaRole.getChildren(ModelElementType.ACTOR)){
		for(ModelElement mr: schemaRole.getChildren(ModelElementType.ROLE)){
			for(Relationship relR: mr.getSrcRelationships(RelationshipType.PROTOCOL)){
				for(Relationship relA: ma.getSrcRelationships(RelationshipType.PROTOCOL)){
					// The role's protocol must end at this actor, and the actor's protocol must
					// carry the same name.
					if(relR.getChild().getName().equals(ma.getName()) && relA.getName().equals(relR.getName())){
						Relationship r = new Relationship(mr, relA.getChild(), RelationshipType.PROTOCOL); 
						r.setName(relR.getName());
						mr.addSrcRelationship(r);
						ma.removeSrcRelationship(relA);  
						mr.removeSrcRelationship(relR);
					}
				}
			}
		}
		schemaRole.removeChild(ma);	
	}
}


/**
 * Writes the merged diagrams into the folder of the new project, whose name repeats the one used
 * by createProject. Any I/O failure is reported to the user, and the project may be left empty.
 */
private void createGoalRoleFiles(String full_location, Schema schemaGoal, Schema schemaRole){

	try {

	// full_location ends in the separator plus the project name, so cutting after the last
	// separator leaves the workspace path, and the project name is appended again with "/" and the
	// file name. Example: ".../ws/projects(P-Q).merge" gives
	// ".../ws/projects(P-Q).merge/CompositionalGoals.goal".
	String fileName = full_location.substring(0, full_location.lastIndexOf(FileSeparator) + 1)+"projects("+  projectA +"-"+ projectB + ").merge/" +
			"CompositionalGoals.goal"; 
	Writer out = new BufferedWriter(new FileWriter(fileName));
	try {
		out.write(schemaGoal.writeXML());
	} finally {
		// The finally block closes the writer even when writeXML throws.
		out.close();
	}

	fileName = full_location.substring(0, full_location.lastIndexOf(FileSeparator) + 1)+"projects("+  projectA +"-"+ projectB + ").merge/" +
			"CompositionalRoles.role"; 
	out = new BufferedWriter(new FileWriter(fileName));
	try {
		out.write(schemaRole.writeXML());
	} finally {
		out.close();
	}
	// The files were written through java.io, so the project is refreshed for the workspace to see
	// them.
	ResourcesPlugin.getWorkspace().getRoot().getProject("projects(" + projectA +"-"+ projectB + ").merge").refreshLocal(IResource.DEPTH_INFINITE, null);

	}
	catch(Exception e){
		System.out.println(e);
		showError(String.valueOf(e));
	}
	
}


/**
 * Creates and opens the output project and returns its expected location on disk.
 */
private String createProject() throws Exception{
	
	// This path assumes the default location under the workspace root, which is where
	// project.create puts it below.
	String full_location = Platform_Path + FileSeparator + "projects(" + projectA +"-"+ projectB + ").merge";
	IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
	IProject project = root.getProject("projects(" + projectA +"-"+ projectB + ").merge");
	IProjectDescription projectDescription = ResourcesPlugin.getWorkspace().newProjectDescription("projects(" + projectA +"-"+ projectB + ").merge");	
	projectDescription.setLocation(null);
	project = root.getProject("projects(" + projectA +"-"+ projectB + ").merge");
	// An existing project with the same name makes create throw, so merging the same pair twice
	// fails here.
	project.create(null);
	IProgressMonitor monitor = new NullProgressMonitor();
	monitor.worked(1);
	monitor.setTaskName("Open new project");
	project.open(null);
	
	return full_location;
}


/**
 * Returns the last element in RS with this exact name and type, or null if none matches.
 */
private ModelElement getModelElement(String name, ModelElementType mt, List<ModelElement> RS){
	ModelElement me = null;
	
	for(ModelElement element: RS){
		if(element.getName().compareTo(name) == 0 && element.getType().equals(mt))
			me = element;
	}
	
	return me;
}

/**
 * Shows a modal error box titled "Merge" on the view's shell.
 */
private void showError(String message){
	MessageBox box = new MessageBox(getSite().getShell(), SWT.ICON_ERROR | SWT.OK);
	box.setText("Merge");
	box.setMessage(message);
	box.open();
}


}
