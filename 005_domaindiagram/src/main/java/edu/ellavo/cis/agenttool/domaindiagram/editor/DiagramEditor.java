package edu.ellavo.cis.agenttool.domaindiagram.editor;

import edu.ellavo.cis.agenttool.core.editor.AbstractDiagramEditor;
import edu.ellavo.cis.agenttool.core.editor.SchemaCache;
import edu.ellavo.cis.agenttool.core.model.Agent;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.domain.Attribute;
import edu.ellavo.cis.agenttool.core.xml.XMLParser;
import edu.ellavo.cis.agenttool.domaindiagram.part.factory.DiagramEditPartFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;

/**
 * The Domain Diagram editor.
 * 
 * 
 */
public class DiagramEditor extends AbstractDiagramEditor {
	/** The <code>PaletteRoot</code> singleton for the Diagram editor */
	private static PaletteRoot palette;
	/**
	 * Reused during setInput to hold each agent diagram read from the project before the domain
	 * schema is installed.
	 */
	private Schema agentSchema;

	@Override
	protected PaletteRoot getPaletteRoot() {
		// One palette is shared by every editor instance and built lazily on first use.
		if (palette == null)
			palette = new PaletteViewerCreator().createPaletteRoot();
		return palette;
	}

	@Override
	protected void initializeGraphicalViewer() {
		super.initializeGraphicalViewer();
		GraphicalViewer viewer = this.getGraphicalViewer();
		viewer.setEditPartFactory(new DiagramEditPartFactory());
		// The schema must be set by setInput before this runs, since the viewer shows it as its
		// contents.
		viewer.setContents(getSchema());
	}

	@Override
	protected void setInput(IEditorInput input) {
		boolean exist = false;
		Schema domainSchema = null;
		try {
			// Assumes the input is a file input; any other kind throws and falls into the error
			// path below.
			XMLParser parser = new XMLParser(((IFileEditorInput) input).getFile().getLocationURI().toString());
			domainSchema = parser.getSchema(Schema.DiagramType.DOMAIN);
			IFile file = null;
			IResource[] allresources = null;
			file = ((IFileEditorInput) input).getFile();
			// Only top-level members of the project are scanned, not subfolders.
			allresources = file.getProject().members();
			for (IResource tempRes : allresources) {
				if (tempRes.getType() == IResource.FILE) {
					try {
						// A file whose extension has no diagram type may throw here; the inner
						// catch then skips it.
						if (Schema.extensionToType(tempRes.getFileExtension()).equals(Schema.DiagramType.AGENT)) {
							agentSchema = getFromCache((IFile) tempRes);
							if (agentSchema != null) {
								// Domain agents are matched to agent-model agents by exact name.
								for (ModelElement ed : domainSchema.getChildren(ModelElement.ModelElementType.AGENT)) {
									Agent agetnD = (Agent) ed;
									for (ModelElement ea : agentSchema.getChildren(ModelElement.ModelElementType.AGENT)) {
										Agent agetnA = (Agent) ea;
										if (agetnD.getName().compareTo(agetnA.getName()) == 0)
										{
											// The merge runs once per inheritance relationship, so
											// an agent with none keeps its attributes unchanged.
											for (Relationship rel : agetnD.getSrcRelationships(Relationship.RelationshipType.INHERITS)) {
												// add attributes of the agent model that the domain agent lacks
												boolean found = false;
												Attribute inherited = null;
												for (Attribute attrA : agetnA.getAttributes()) {
													// Attributes are matched by name only; an
													// agent-model attribute whose name already exists in
													// the domain agent is not added again.
													found = false;
													for (Attribute attrD : agetnD.getAttributes()) {
														if (attrA.getName().compareTo(attrD.getName()) == 0) {
															found = true;
														}
													}
													if (!found) {
														agetnD.addAttribute(attrA);
													}
												}
												// remove attributes that are inherited from the parent agent
												for (Attribute attrP : ((Agent) rel.getChild()).getAttributes()) {
													found = false;
													inherited = null;
													for (Attribute attrD : agetnD.getAttributes()) {
														if (attrP.getName().compareTo(attrD.getName()) == 0) {
															inherited = attrD;
															found = true;
														}
													}
													if (found) {
														// Removes the last same-named attribute found, so
														// inherited attributes show only on the parent.
														agetnD.removeAttribute(inherited);
													}
												}
												// Setting the list back on itself presumably
												// triggers the element's change handling.
												agetnD.setAttributes(agetnD.getAttributes());
											}
										}
									}
								}
								// Marks that at least one agent diagram was read, so the parsed
								// domain is not set again below.
								exist = true;
								setSchema(domainSchema);
							}
						}
					} catch (Exception e) {
						// skip resources that cannot be resolved
					}
				}
			}

		} catch (Exception e1) {
			// On a read failure the editor opens an empty domain schema instead of failing.
			setSchema(new Schema(Schema.typeToString(Schema.DiagramType.DOMAIN), Schema.DiagramType.DOMAIN));
			MessageDialog.openError(this.getSite().getWorkbenchWindow().getShell(), "Error", "Unable to read XML file.\n\n" + e1.getMessage());
		}

		// Covers the case where parsing worked but no agent diagram was found or loaded.
		if (!exist && domainSchema != null) {
			// no agent model was matched, so show the domain model as parsed
			setSchema(domainSchema);
		}
		// Called after the schema is chosen so the base editor starts with a model in place.
		super.setInput(input);
	}

	/**
	 * Get a {@link Schema} for a {@link IFile} from the {@link SchemaCache}. On a cache miss the resource is parsed
	 * into a {@link Schema} model, which is then cached.
	 * 
	 * @param res
	 *            {@link IFile}
	 * @return A {@link Schema}
	 */
	protected static Schema getFromCache(IFile res) {
		// The cache is keyed by the workspace-relative path, so files with the same name in
		// different projects keep separate entries.
		Schema schema = SchemaCache.get(res.getFullPath().toString());
		if (schema == null) {
			// cache miss
			schema = Schema.resourceToSchema(res);
			// A null result is not cached, so a failing file is parsed again on each lookup.
			if (schema != null) {
				SchemaCache.put(res.getFullPath().toString(), schema);
			}
		}
		return schema;
	}
}
