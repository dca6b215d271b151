package edu.ellavo.cis.agenttool.agentdiagram.part;

import edu.ellavo.cis.agenttool.agentdiagram.editor.AgentPropertiesView;
import edu.ellavo.cis.agenttool.agentdiagram.editor.DiagramPlugin;
import edu.ellavo.cis.agenttool.agentdiagram.figure.AgentFigure;
import edu.ellavo.cis.agenttool.core.editor.CorePlugin;
import edu.ellavo.cis.agenttool.core.editor.SchemaCache;
import edu.ellavo.cis.agenttool.core.figure.ModelElementFigure;
import edu.ellavo.cis.agenttool.core.model.Agent;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.domain.Attribute;
import edu.ellavo.cis.agenttool.core.model.domain.DomainModelElement;
import edu.ellavo.cis.agenttool.core.xml.XMLParseException;
import edu.ellavo.cis.agenttool.core.xml.XMLParser;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Represents the creation of Agents within the Agent Diagram.
 * 
 */
public class AgentPart extends ModelElementPart {

	/**
	 * Reference to the properties view.
	 */
	private static AgentPropertiesView view;

	/**
	 * Reference to the schema model.
	 */
	private Schema domainSchema;

	/**
	 * The view ID.
	 */
	private static final String VIEW_ID = "edu.ellavo.cis.agenttool.agentdiagram.editor.AgentPropertiesView";

	/**
	 * The editor input.
	 */
	private static IEditorInput input = null;

	/**
	 * The file editor input.
	 */
	private static IFileEditorInput ife = null;

	/**
	 * The workbench page.
	 */
	private static IWorkbenchPage page = null;
	

	/**
	 * Hides properties view when the part is deactivated.
	 */
	@Override
	public void deactivate() {
		// The check keeps a repeated deactivate from calling super again or hiding the view twice.
		if (isActive()) {
			super.deactivate();
			if (view != null) {
				IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				page = (window != null) ? window.getActivePage() : null;
				if (page != null) {
					// The static view is cleared only once it is hidden, so a later selection
					// opens it fresh.
					page.hideView(view);
					view = null;
				}
			}
		}

	}

	/**
	 * When selected, the properties view is shown.
	 * 
	 * @param value
	 *            The value indicating whether the figure is selected.
	 */
	@Override
	public void setSelected(final int value) {
		int previous = getSelected();
		super.setSelected(value);

		try {
			// On selection of agent diagram part, we have to populate the
			// properties view with any attributes inherited from related
			// domain diagram elements
			if (value == EditPart.SELECTED_PRIMARY) {
				// A failure while merging domain attributes is caught here, so the properties view
				// still opens below.
				try {
					// Get the active page
					IEditorInput editorInput = PlatformUI.getWorkbench()
							.getActiveWorkbenchWindow().getActivePage()
							.getActiveEditor().getEditorInput();
	
					// Retrieve the XML doc name from the editor input
					XMLParser parser = new XMLParser(((IFileEditorInput) editorInput)
							.getFile().getLocationURI().toString());
					// Read the XML document into a Schema object
					Schema agentSchema = parser.getSchema(Schema.DiagramType.AGENT);
					
					IProject project;
					
					IFile file = null;
					// Get the model files
					IResource[] allresources = null;
					file = (((IFileEditorInput) editorInput).getFile());
					project = file.getProject();
					allresources = project.members();
					// Parse each file
					for (IResource tempRes : allresources) {
						if (tempRes.getType() == IResource.FILE && tempRes.getFileExtension() != null) {
	
							try {
								// Each project file is matched by extension, and only domain
								// diagram files are read for agents.
								if (Schema.extensionToType(tempRes.getFileExtension()).equals(Schema.DiagramType.DOMAIN)) {
									// Get the file from the project
									domainSchema = getFromCache((IFile) tempRes);

									if (domainSchema != null) {
										// iterate through list of agents in Agent schema
										for (ModelElement ea : agentSchema
												.getChildren(ModelElement.ModelElementType.AGENT)) {
											Agent agentA = (Agent) ea;
				
											// iterate through list of agents in domain
											for (ModelElement ed : domainSchema
													.getChildren(ModelElement.ModelElementType.AGENT)) {
												Agent agentD = (Agent) ed;
												// If agent name  matches, add that agent's attributes
												// to the collection
												if (agentA.getName().compareTo(agentD.getName()) == 0) {
													agentA.setAttributes(agentD.getAttributes());
													
													java.util.List<Relationship> inherits = agentD.getSrcRelationships(Relationship.RelationshipType.INHERITS);
													
													for (Relationship rel : inherits)
													{
														// Inherited attributes are appended to the parent
														// agent's own list, skipping any already present;
														// each INHERITS relationship replaces the agent's
														// attributes again.
														java.util.List<Attribute> newAttr = ((Agent)rel.getParent()).getAttributes();
														
														for (Attribute att : ((Agent)rel.getChild()).getAttributes()) {
															if (!newAttr.contains(att))
																newAttr.add(att);
														}
														agentA.setAttributes( newAttr );
													}
												}
											}
										}
									}
								}
	
							} catch (XMLParseException e) {
								// Not one of our diagrams, so ignore it.
							} catch (Exception e) {
								DiagramPlugin.getDefault().getLog().log(new Status(IStatus.ERROR,
										"edu.ellavo.cis.agenttool.agentdiagram", IStatus.OK, e.getMessage(), e));
							}
	
						}
					}
				} catch (Exception e) {
					DiagramPlugin.getDefault().getLog().log(new Status(IStatus.ERROR,
							"edu.ellavo.cis.agenttool.agentdiagram", IStatus.OK, e.getMessage(), e));
				}

				// The part is selected (focused), so open the properties view
				view = (AgentPropertiesView) PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow().getActivePage().showView(
								VIEW_ID, null, IWorkbenchPage.VIEW_VISIBLE);
				
				// Get the current page of the agent diagram
				page = PlatformUI.getWorkbench().getActiveWorkbenchWindow()
						.getActivePage();

				// The editor input is cast to IFileEditorInput, so this path expects a file-backed
				// editor.
				input = page.getActiveEditor().getEditorInput();
				
				// Get the file to use it at saving
				ife = (IFileEditorInput) input;

				view.setFile(ife.getFile());
				// Populate the elements in the properties view
				view.populateFields((DomainModelElement) getModel());
				
			}
			// When the part loses primary selection (2), an open view is left visible but emptied by
			// passing null.
			if (view != null && previous == EditPart.SELECTED_PRIMARY && value != EditPart.SELECTED_PRIMARY) {
				page = PlatformUI.getWorkbench().getActiveWorkbenchWindow()
						.getActivePage();
				input = page.getActiveEditor().getEditorInput();
				ife = (IFileEditorInput) input;
				view.setFile(ife.getFile());
				view.populateFields(null);
			}
		} catch (PartInitException e) {
			MessageDialog.openError(PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getShell(), "Error",
					"Unable to show Agent Properties View.\n\n"
							+ e.getMessage());
			IStatus status = new Status(IStatus.ERROR,
					"edu.ellavo.cis.agenttool.agentdiagram", IStatus.OK, e.getMessage(), e);
			DiagramPlugin.getDefault().getLog().log(status);
		}
	}


	/**
	 * Creates the figure for the Agent corresponding to the part.
	 * 
	 * @return IFigure The Agent figure for the part.
	 */
	@Override
	protected IFigure createFigure() {
		
		// The NEW_FIGURES preference is read once per created figure, so changing it affects only
		// figures made later.
		IPreferenceStore prefs = CorePlugin.getDefault().getPreferenceStore();
		boolean useNewFigures = prefs.getBoolean("NEW_FIGURES");
		if (useNewFigures) {
			// The stereotype is passed to AgentFigure, although its constructor does not use it.
			return new AgentFigure(getModel().getName(), "\u00abAgent\u00bb");
		} else {
			return new ModelElementFigure(getModel().getName(), getModel(),
					"\u00abAgent\u00bb");
		}
	}

	
	/**
	 * Schemas are cached by the file's workspace path, so each file has its own entry.
	 */
	protected static Schema getFromCache(IFile res) {

		Schema schema = SchemaCache.get(res.getFullPath().toString());
		if (schema == null) {
			schema = Schema.resourceToSchema(res);
			// A file that cannot be parsed is not cached, so it is read again on the next lookup.
			if (schema != null) {
				SchemaCache.put(res.getFullPath().toString(), schema);
			}
		}

		return schema;
	}
}
