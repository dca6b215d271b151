package edu.ellavo.cis.agenttool.domaindiagram.editor;

import edu.ellavo.cis.agenttool.core.editor.RelationshipPaletteFactory;
import edu.ellavo.cis.agenttool.core.model.Actor;
import edu.ellavo.cis.agenttool.core.model.Agent;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.domain.DomainObject;

import org.eclipse.gef.palette.CombinedTemplateCreationEntry;
import org.eclipse.gef.palette.ConnectionCreationToolEntry;
import org.eclipse.gef.palette.PaletteDrawer;
import org.eclipse.gef.palette.PaletteGroup;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.SelectionToolEntry;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.requests.SimpleFactory;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Factory class for creating the Diagram editor's <code>PaletteViewer</code>.
 * 
 * 
 */
public class PaletteViewerCreator {

	/** ID for Actor components */
	private static final String ACTOR = "Actor";
	/** Icon for actors */
	private static final String ACTOR_ICON = "icons/c_agent.png";
	/** ID for agent components */
	private static final String AGENT = "Agent";
	/** Icon for agents */
	private static final String AGENT_ICON = "icons/c_agent.png";
	/** ID for aggregation relationship */
	private static final String AGGREGATION = "Aggregation";
	/**
	 * Icon for aggregation relationship.
	 */
	private static final String AGGREGATION_ICON = "icons/r_agg.png";
	/** ID for association relationship */
	private static final String ASSOCIATION = "Association";
	/** Icon for directed association relationship */
	private static final String ASSOCIATION__DIRECTED_ICON = "icons/r_dir_assoc.png";
	/** ID for directed association relationship */
	private static final String ASSOCIATION_DIRECTED = "Directed Association";
	/** Icon for association relationship */
	private static final String ASSOCIATION_ICON = "icons/r_assoc.png";
	/** ID for components */
	private static final String COMPONENTS = "Components";
	/** ID for composition relationship */
	private static final String COMPOSITION = "Composition";
	/** Icon for composition relationship */
	private static final String COMPOSITION_ICON = "icons/r_comp.png";
	/** ID for controls */
	private static final String CONTROLS = "Controls";
	/** description for controls */
	private static final String DESCRIPTION = "New ";
	/** ID for inheritance relationship */
	private static final String INHERITANCE = "Inheritance";
	/** Icon for inheritance relationship */
	private static final String INHERITANCE_ICON = "icons/r_inherit.png";
	/** ID for objects */
	private static final String OBJECT = "Object";
	/** Icon for objects */
	private static final String OBJECT_ICON = "icons/c_obj.png";
	/** ID for relationships */
	private static final String RELATIONSHIP = "Relationship";
	/** ID for relationships */
	private static final String RELATIONSHIPS = "Relationships";
	/**
	 * Creates the <code>PaletteRoot</code> for the Diagram Editor.
	 * 
	 * @return The <code>PaletteRoot</code>
	 */
	protected PaletteRoot createPaletteRoot() {
		// The palette has a controls group holding the selection tool, a components drawer and a
		// relationships drawer, in that order.
		PaletteRoot paletteRoot = new PaletteRoot();

		PaletteGroup controls = new PaletteGroup(CONTROLS);

		// add the selection tool
		paletteRoot.add(controls);
		ToolEntry tool = new SelectionToolEntry();
		controls.add(tool);

		// The selection tool is the default, so the editor returns to it after another tool
		// finishes.
		paletteRoot.setDefaultEntry(tool);

		PaletteDrawer compDrawer = new PaletteDrawer(COMPONENTS);
		// SimpleFactory creates a new instance of the class on each use; the class needs a
		// no-argument constructor.
		compDrawer.add(new CombinedTemplateCreationEntry(ACTOR, DESCRIPTION + ACTOR + " ", Actor.class, new SimpleFactory(Actor.class), getIcon(ACTOR_ICON),
				getIcon(ACTOR_ICON)));
		// Agents use the same icon as actors.
		compDrawer.add(new CombinedTemplateCreationEntry(AGENT, DESCRIPTION + AGENT + " ", Agent.class, new SimpleFactory(Agent.class), getIcon(AGENT_ICON),
				getIcon(AGENT_ICON)));
		compDrawer.add(new CombinedTemplateCreationEntry(OBJECT, DESCRIPTION + OBJECT + " ", DomainObject.class, new SimpleFactory(DomainObject.class),
				getIcon(OBJECT_ICON), getIcon(OBJECT_ICON)));
		paletteRoot.add(compDrawer);

		PaletteDrawer connDrawer = new PaletteDrawer(RELATIONSHIPS);
		// Each relationship entry gets its own factory bound to one relationship type, and that
		// type decides what the connection tool creates.
		connDrawer.add(new ConnectionCreationToolEntry(AGGREGATION, "New " + AGGREGATION + " " + RELATIONSHIP,
				new RelationshipPaletteFactory(Relationship.RelationshipType.AGGREGATE), getIcon(AGGREGATION_ICON), getIcon(AGGREGATION_ICON)));
		// This description leaves out the word "Relationship", as the directed association one
		// does.
		connDrawer.add(new ConnectionCreationToolEntry(ASSOCIATION, "New " + ASSOCIATION, new RelationshipPaletteFactory(Relationship.RelationshipType.ASSOCIATION),
				getIcon(ASSOCIATION_ICON), getIcon(ASSOCIATION_ICON)));
		connDrawer.add(new ConnectionCreationToolEntry(COMPOSITION, "New " + COMPOSITION + " " + RELATIONSHIP,
				new RelationshipPaletteFactory(Relationship.RelationshipType.COMPOSITE), getIcon(COMPOSITION_ICON), getIcon(COMPOSITION_ICON)));
		connDrawer.add(new ConnectionCreationToolEntry(ASSOCIATION_DIRECTED, "New " + ASSOCIATION_DIRECTED, new RelationshipPaletteFactory(
				Relationship.RelationshipType.ASSOCIATION_DIRECTED), getIcon(ASSOCIATION__DIRECTED_ICON), getIcon(ASSOCIATION__DIRECTED_ICON)));

		connDrawer.add(new ConnectionCreationToolEntry(INHERITANCE, "New " + INHERITANCE + " " + RELATIONSHIP, new RelationshipPaletteFactory(
				Relationship.RelationshipType.INHERITS), getIcon(INHERITANCE_ICON), getIcon(INHERITANCE_ICON)));
		paletteRoot.add(connDrawer);

		return paletteRoot;
	}

	/**
	 * Gets the image descriptor of an icon in this plugin.
	 * 
	 * @param path
	 *            The plugin-relative path of the icon.
	 * @return The <code>ImageDescriptor</code> requested. It will be <code>null</code> if it does not exist.
	 */
	private ImageDescriptor getIcon(String path) {
		// Returns null when the icon is missing; the palette entry then has no image.
		return AbstractUIPlugin.imageDescriptorFromPlugin(DiagramPlugin.PLUGIN_ID, path);
	}

}
