/*
 * Builds the GEF palette for the agent diagram editor; DiagramEditor keeps the first result in a
 * static field and reuses it. The palette holds a controls group with the selection tool, a
 * Components drawer of creation entries and a Relationships drawer of connection tools. Creation
 * entries make new model objects through a SimpleFactory of the model class, while connection
 * tools get a RelationshipPaletteFactory set to one relationship type. Every icon is looked up by
 * a path inside this plugin's bundle.
 */
package edu.ellavo.cis.agenttool.agentdiagram.editor;

import edu.ellavo.cis.agenttool.core.editor.RelationshipPaletteFactory;
import edu.ellavo.cis.agenttool.core.model.Actor;
import edu.ellavo.cis.agenttool.core.model.Agent;
import edu.ellavo.cis.agenttool.core.model.Capability;
import edu.ellavo.cis.agenttool.core.model.Organization;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Role;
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
 * palette root of the agent diagram editor.
 */
public class PaletteViewerCreator {

  /**
   * Each label constant serves both as an entry's name and as part of its description text.
   */
  private static final String ACTOR = "Actor";

  /**
   * Icon paths are relative to the bundle root of the plugin whose id is DiagramPlugin.PLUGIN_ID,
   * and are resolved through getIcon.
   */
  private static final String ACTOR_ICON = "icons/c_actor.png";

  private static final String AGENT = "Agent";

  private static final String AGENT_ICON = "icons/c_agent.png";

  private static final String CAPABILITY = "Capability";

  private static final String CAPABILITY_ICON = "icons/c_cap.png";

  private static final String COMPONENTS = "Components";

  private static final String CONTROLS = "Controls";

  /**
   * This prefix is joined to a label to make a description, such as "New Actor " for a component
   * or "New Plays Relationship" for a relationship tool.
   */
  private static final String DESCRIPTION = "New ";

  private static final String INHERITANCE = "Inheritance";

  private static final String INHERITANCE_ICON = "icons/r_inherit.png";

  private static final String ORGANIZATION = "Organization";

  private static final String ORGANIZATION_ICON = "icons/c_org.png";

  private static final String PLAYS = "Plays";

  private static final String POSSESSES = "Possesses";

  private static final String PROTOCOL = "Protocol";

  private static final String PROTOCOL_ICON = "icons/r_prot.png";

  private static final String PROVIDES = "Provides";

  /**
   * The Plays, Possesses, Provides and Requires tools all share this icon; Inheritance and
   * Protocol each have their own.
   */
  private static final String REL_ICON = "icons/r_std.png";

  private static final String RELATIONSHIP = "Relationship";

  private static final String RELATIONSHIPS = "Relationships";

  private static final String REQUIRES = "Requires";

  private static final String ROLE = "Role";

  private static final String ROLE_ICON = "icons/c_role.png";

  private static final String SERVICE = "Service";

  private static final String SERVICE_ICON = "icons/c_ser.png";

  /**
   * Creates the palette root with the controls, components and relationships.
   */
  protected PaletteRoot createPaletteRoot() {
    // Each call builds a new root, so entries are never shared between two palettes.
    PaletteRoot paletteRoot = new PaletteRoot();
    // Create controls group
    PaletteGroup controls = new PaletteGroup(CONTROLS);
    paletteRoot.add(controls);

    ToolEntry tool = new SelectionToolEntry();
    controls.add(tool);
    // The selection tool is made the default entry, so it is the tool the palette starts with.
    paletteRoot.setDefaultEntry(tool);

    // Add Drawers to nest the Components and Relationship tools
    PaletteDrawer compDrawer = new PaletteDrawer(COMPONENTS);
    // The same descriptor is passed as both the small and the large icon, and the SimpleFactory
    // creates a new Actor for each drop.
    compDrawer.add(new CombinedTemplateCreationEntry(ACTOR, DESCRIPTION + ACTOR + " ",
        Actor.class, new SimpleFactory(Actor.class),
        getIcon(ACTOR_ICON), getIcon(ACTOR_ICON)));
    compDrawer.add(new CombinedTemplateCreationEntry(AGENT, DESCRIPTION + AGENT + " ",
        Agent.class, new SimpleFactory(Agent.class),
        getIcon(AGENT_ICON), getIcon(AGENT_ICON)));
    compDrawer.add(new CombinedTemplateCreationEntry(CAPABILITY, DESCRIPTION
        + CAPABILITY + " ", Capability.class, new SimpleFactory(Capability.class),
        getIcon(CAPABILITY_ICON), getIcon(CAPABILITY_ICON)));
    compDrawer.add(new CombinedTemplateCreationEntry(ORGANIZATION,
        DESCRIPTION + ORGANIZATION + " ", Organization.class, new SimpleFactory(Organization.class),
        getIcon(ORGANIZATION_ICON), getIcon(ORGANIZATION_ICON)));
    compDrawer.add(new CombinedTemplateCreationEntry(ROLE, DESCRIPTION + ROLE + " ",
        Role.class, new SimpleFactory(Role.class),
        getIcon(ROLE_ICON), getIcon(ROLE_ICON)));
    compDrawer.add(new CombinedTemplateCreationEntry(SERVICE, DESCRIPTION
        + SERVICE + " ", Service.class, new SimpleFactory(Service.class),
        getIcon(SERVICE_ICON), getIcon(SERVICE_ICON)));
    // Protocol is added to the Components drawer as a connection tool, and its description has no
    // trailing " Relationship", giving "New Protocol".
    compDrawer.add(new ConnectionCreationToolEntry(PROTOCOL,
        DESCRIPTION + PROTOCOL, new RelationshipPaletteFactory(
            Relationship.RelationshipType.PROTOCOL), getIcon(PROTOCOL_ICON),
        getIcon(PROTOCOL_ICON)));
    paletteRoot.add(compDrawer);

    PaletteDrawer connDrawer = new PaletteDrawer(RELATIONSHIPS);
    // Each relationship tool is bound to one RelationshipType, which its factory uses to build the
    // connection, for example INHERITS with the description "New Inheritance Relationship".
    connDrawer.add(new ConnectionCreationToolEntry(INHERITANCE, DESCRIPTION
        + INHERITANCE + " " + RELATIONSHIP, new RelationshipPaletteFactory(
        Relationship.RelationshipType.INHERITS), getIcon(INHERITANCE_ICON),
        getIcon(INHERITANCE_ICON)));
    connDrawer.add(new ConnectionCreationToolEntry(PLAYS, DESCRIPTION + PLAYS
        + " " + RELATIONSHIP, new RelationshipPaletteFactory(
        Relationship.RelationshipType.PLAYS), getIcon(REL_ICON), getIcon(REL_ICON)));
    connDrawer.add(new ConnectionCreationToolEntry(POSSESSES, DESCRIPTION
        + POSSESSES + " " + RELATIONSHIP, new RelationshipPaletteFactory(
        Relationship.RelationshipType.POSSESSES), getIcon(REL_ICON), getIcon(REL_ICON)));
    connDrawer.add(new ConnectionCreationToolEntry(PROVIDES, DESCRIPTION
        + PROVIDES + " " + RELATIONSHIP, new RelationshipPaletteFactory(
        Relationship.RelationshipType.PROVIDES), getIcon(REL_ICON), getIcon(REL_ICON)));
    connDrawer.add(new ConnectionCreationToolEntry(REQUIRES, DESCRIPTION
        + REQUIRES + " " + RELATIONSHIP, new RelationshipPaletteFactory(
        Relationship.RelationshipType.REQUIRES), getIcon(REL_ICON), getIcon(REL_ICON)));

    // The palette shows its containers in the order they are added: controls, then components,
    // then relationships.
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
    // The lookup searches this plugin's bundle, so an image must be packaged with it; if no image
    // is found, the entry gets a null descriptor.
    return AbstractUIPlugin.imageDescriptorFromPlugin(DiagramPlugin.PLUGIN_ID,
        path);
  }

}
