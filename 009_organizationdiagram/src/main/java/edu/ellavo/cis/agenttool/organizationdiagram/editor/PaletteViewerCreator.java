/*
 * Builds the GEF palette of the organization diagram editor: a selection tool that is also the
 * default entry, a drawer of creation tools for actors, goals, organizations, services and
 * protocol links, and a drawer of relationship tools. Element tools use SimpleFactory to make a
 * new model object of the given class, while connection tools use a RelationshipPaletteFactory
 * built with a RelationshipType. Icons are looked up by path in the DiagramPlugin bundle, and each
 * entry is given the same image for its small and large icon.
 */
package edu.ellavo.cis.agenttool.organizationdiagram.editor;

import edu.ellavo.cis.agenttool.core.editor.RelationshipPaletteFactory;
import edu.ellavo.cis.agenttool.core.model.Actor;
import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.Organization;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Service;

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
 * The <code>PaletteViewerCreator</code> class is responsible for creating the
 * palette root of the organization diagram editor.
 */
public class PaletteViewerCreator {

	private static final String ACHIEVES = "Achieves";

	private static final String ACTOR = "Actor";

	private static final String ACTOR_ICON = "icons/c_actor.png";

	private static final String COMPONENTS = "Components";

	private static final String CONTROLS = "Controls";

	/**
	 * Prefix of every tool's description: element tools add a trailing space, giving "New Actor ",
	 * and relationship tools append " Relationship", giving "New Uses Relationship".
	 */
	private static final String DESCRIPTION = "New ";

	private static final String GOAL = "Goal";

	private static final String GOAL_ICON = "icons/c_goal.png";

	private static final String INHERITANCE = "Inheritance";

	private static final String INHERITANCE_ICON = "icons/r_inherit.png";

	private static final String ORGANIZATION = "Organization";

	private static final String ORGANIZATION_ICON = "icons/c_org.png";

	private static final String PROTOCOL = "Protocol";

	private static final String PROTOCOL_ICON = "icons/r_prot.png";

	private static final String PROVIDES = "Provides";

	private static final String REL_ICON = "icons/r_std.png";

	private static final String RELATIONSHIP = "Relationship";

	private static final String RELATIONSHIPS = "Relationships";

	private static final String SERVICE = "Service";

	private static final String SERVICE_ICON = "icons/c_ser.png";

	private static final String TRIGGERS = "Triggers";

	private static final String USES = "Uses";

	/**
	 * Creates the palette root with the controls, components and relationships.
	 */
	protected PaletteRoot createPaletteRoot() {
		PaletteRoot paletteRoot = new PaletteRoot();
		PaletteGroup controls = new PaletteGroup(CONTROLS);
		paletteRoot.add(controls);

		// The selection tool is placed in the controls group and made the palette's default entry,
		// so it is the tool that is active when the palette opens.
		ToolEntry tool = new SelectionToolEntry();
		controls.add(tool);
		paletteRoot.setDefaultEntry(tool);

		PaletteDrawer compDrawer = new PaletteDrawer(COMPONENTS);
		// SimpleFactory makes a fresh instance of the class each time it is asked, so each drop of
		// an element tool creates its own model object.
		compDrawer.add(new CombinedTemplateCreationEntry(ACTOR, DESCRIPTION + ACTOR + " ",
				Actor.class, new SimpleFactory(Actor.class),
				getIcon(ACTOR_ICON), getIcon(ACTOR_ICON)));
		compDrawer.add(new CombinedTemplateCreationEntry(GOAL, DESCRIPTION + GOAL + " ",
				Goal.class, new SimpleFactory(Goal.class),
				getIcon(GOAL_ICON), getIcon(GOAL_ICON)));
		compDrawer.add(new CombinedTemplateCreationEntry(ORGANIZATION,
				DESCRIPTION + ORGANIZATION + " ", Organization.class, new SimpleFactory(Organization.class),
				getIcon(ORGANIZATION_ICON), getIcon(ORGANIZATION_ICON)));
		compDrawer.add(new CombinedTemplateCreationEntry(SERVICE, DESCRIPTION
				+ SERVICE + " ", Service.class, new SimpleFactory(Service.class),
				getIcon(SERVICE_ICON), getIcon(SERVICE_ICON)));
		// Protocol links sit in the components drawer rather than the relationships drawer, and
		// their description is just "New Protocol", with no " Relationship" suffix.
		compDrawer.add(new ConnectionCreationToolEntry(PROTOCOL,
				DESCRIPTION + PROTOCOL, new RelationshipPaletteFactory(
						Relationship.RelationshipType.PROTOCOL), getIcon(PROTOCOL_ICON),
				getIcon(PROTOCOL_ICON)));
		paletteRoot.add(compDrawer);

		PaletteDrawer connDrawer = new PaletteDrawer(RELATIONSHIPS);
		// Each connection tool's factory is built with the RelationshipType of the link it
		// creates, so the drawn link gets that type.
		connDrawer.add(new ConnectionCreationToolEntry(ACHIEVES, DESCRIPTION
				+ ACHIEVES + " " + RELATIONSHIP, new RelationshipPaletteFactory(
				Relationship.RelationshipType.ACHIEVES), getIcon(REL_ICON), getIcon(REL_ICON)));
		// Inheritance has its own icon; achieves, provides, triggers and uses all share REL_ICON.
		connDrawer.add(new ConnectionCreationToolEntry(INHERITANCE, DESCRIPTION
				+ INHERITANCE + " " + RELATIONSHIP, new RelationshipPaletteFactory(
				Relationship.RelationshipType.INHERITS), getIcon(INHERITANCE_ICON),
				getIcon(INHERITANCE_ICON)));
		connDrawer.add(new ConnectionCreationToolEntry(PROVIDES, DESCRIPTION
				+ PROVIDES + " " + RELATIONSHIP, new RelationshipPaletteFactory(
				Relationship.RelationshipType.PROVIDES), getIcon(REL_ICON), getIcon(REL_ICON)));
		connDrawer.add(new ConnectionCreationToolEntry(TRIGGERS, DESCRIPTION
				+ TRIGGERS + " " + RELATIONSHIP, new RelationshipPaletteFactory(
				Relationship.RelationshipType.TRIGGERS), getIcon(REL_ICON), getIcon(REL_ICON)));
		connDrawer.add(new ConnectionCreationToolEntry(USES, DESCRIPTION
				+ USES + " " + RELATIONSHIP, new RelationshipPaletteFactory(
				Relationship.RelationshipType.USES), getIcon(REL_ICON), getIcon(REL_ICON)));
		paletteRoot.add(connDrawer);

		return paletteRoot;
	}

	/**
	 * Returns the <code>ImageDescriptor</code> found at <code>path</code>
	 * within the bundle.
	 * @param path The path to the image
	 * @return The <code>ImageDescriptor</code> for the image at <code>path</code>
	 * or null if one could not be found.
	 */
	private ImageDescriptor getIcon(String path) {
		// The path is resolved inside the bundle whose id is DiagramPlugin.PLUGIN_ID, so the icons
		// must ship in that plug-in.
		return AbstractUIPlugin.imageDescriptorFromPlugin(DiagramPlugin.PLUGIN_ID,
				path);
	}

}
