package edu.ellavo.cis.agenttool.capabilitydiagram.editor;

import edu.ellavo.cis.agenttool.core.editor.RelationshipPaletteFactory;
import edu.ellavo.cis.agenttool.core.model.Capability;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.capability.CapabilityAction;
import edu.ellavo.cis.agenttool.core.model.capability.Plan;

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
 * Creates the contents of the {@link PaletteViewer}. This editor's palette will contain a group
 * and two drawers: Controls, which holds the selection tool, Components, which holds the creation
 * tools for each figure, and Relationships, which holds the connection tools. For each tool in the
 * palette that is to be created, the <code>description</code> (displayed as a tooltip) and the
 * image are provided.
 */
public class PaletteViewerCreator {

    /**
     * Text used as the description in the combined entries under Components
     */
    private static final String DESCRIPTION = "New ";

    /**
     * Text used as the label in the combined entry for creating Actions
     */
    private static final String ACTION = "Action";

    /**
     * The path to the icon for creating an Action from the Component drawer
     */
    private static final String ACTION_ICON = "icons/c_action.png";

    /**
     * Text used as the label in the connection entry for creating Aggregations
     */
    private static final String AGGREGATION = "Aggregation";

    /**
     * The path to the icon for creating an Aggregation relationship
     */
    private static final String AGGREGATION_ICON = "icons/r_agg.png";

    /**
     * Text used as the label in the combined entry for creating Capabilities
     */
    private static final String CAPABILITY = "Capability";

    /**
     * The path to the icon for creating a Capability from the Component drawer
     */
    private static final String CAPABILITY_ICON = "icons/c_cap.png";

    /**
     * Text used as the label for the Component drawer
     */
    private static final String COMPONENTS = "Components";

    /**
     * Text used as the label in the connection entry for creating Compositions
     */
    private static final String COMPOSITION = "Composition";

    /**
     * The path to the icon for creating a Composition relationship
     */
    private static final String COMPOSITION_ICON = "icons/r_comp.png";

    /**
     * Text used as the label for the Control group
     */
    private static final String CONTROLS = "Controls";

    /**
     * Text used as the label in the connection entry for creating Inheritance relationships
     */
    private static final String INHERITANCE = "Inheritance";

    /**
     * The path to the icon for creating an Inheritance relationship
     */
    private static final String INHERITANCE_ICON = "icons/r_inherit.png";

    /**
     * Text used as the label in the connection entry for creating Performs relationships
     */
    private static final String PERFORMS = "Performs";

    /**
     * The path to the icon for creating a Performs relationship
     */
    private static final String PERFORMS_ICON = "icons/r_std.png";

    /**
     * Text used as the label in the combined entry for creating Plans
     */
    private static final String PLAN = "Plan";

    /**
     * The path to the icon for creating a Plan from the Component drawer
     */
    private static final String PLAN_ICON = "icons/c_plan.png";

    /**
     * Text used in the connection entry for creating tooltips
     */
    private static final String RELATIONSHIP = "Relationship";

    /**
     * Text used as the label for the Relationships drawer
     */
    private static final String RELATIONSHIPS = "Relationships";

    /**
     * Creates the PaletteRoot. This root contains the control group, the components drawer and
     * the relationships drawer.
     * 
     * @return the root of the palette
     */
    protected PaletteRoot createPaletteRoot() {
        // The order of the adds fixes the on-screen order: the Controls group, then Components,
        // then Relationships.
        PaletteRoot paletteRoot = new PaletteRoot();

        // this group will hold a single tool for selecting items
        PaletteGroup controls = new PaletteGroup(CONTROLS);
        paletteRoot.add(controls);
        ToolEntry tool = new SelectionToolEntry();
        controls.add(tool);
        // The selection tool is the default entry, so it is the active tool whenever no other
        // palette entry is chosen.
        paletteRoot.setDefaultEntry(tool);

        // this drawer will hold the components that can be created
        PaletteDrawer compDrawer = new PaletteDrawer(COMPONENTS);
        // SimpleFactory makes a fresh instance of the given class for each drop, so these model
        // classes need a public no-argument constructor. The description ends in a space, for
        // example "New Action ". Each entry uses the same icon for its small and large image.
        compDrawer.add(new CombinedTemplateCreationEntry(ACTION, DESCRIPTION + ACTION + " ",
                CapabilityAction.class, new SimpleFactory(CapabilityAction.class),
                getIcon(ACTION_ICON), getIcon(ACTION_ICON)));
        compDrawer.add(new CombinedTemplateCreationEntry(CAPABILITY, DESCRIPTION + CAPABILITY + " ",
                Capability.class, new SimpleFactory(Capability.class), getIcon(CAPABILITY_ICON),
                getIcon(CAPABILITY_ICON)));
        compDrawer.add(new CombinedTemplateCreationEntry(PLAN, DESCRIPTION + PLAN + " ", Plan.class,
                new SimpleFactory(Plan.class), getIcon(PLAN_ICON), getIcon(PLAN_ICON)));

        // add the drawer to the root
        paletteRoot.add(compDrawer);

        // this drawer will hold the relationships that can be drawn
        PaletteDrawer connDrawer = new PaletteDrawer(RELATIONSHIPS);
        // Connection tooltips are built with a literal "New " rather than DESCRIPTION, giving for
        // example "New Aggregation Relationship". The RelationshipType passed in decides which
        // kind of relationship the tool creates.
        connDrawer.add(new ConnectionCreationToolEntry(AGGREGATION, "New " + AGGREGATION + " "
            + RELATIONSHIP, new RelationshipPaletteFactory(Relationship.RelationshipType.AGGREGATE),
                getIcon(AGGREGATION_ICON), getIcon(AGGREGATION_ICON)));
        connDrawer.add(new ConnectionCreationToolEntry(COMPOSITION, "New " + COMPOSITION + " "
            + RELATIONSHIP, new RelationshipPaletteFactory(Relationship.RelationshipType.COMPOSITE),
                getIcon(COMPOSITION_ICON), getIcon(COMPOSITION_ICON)));
        connDrawer.add(new ConnectionCreationToolEntry(INHERITANCE, "New " + INHERITANCE + " "
            + RELATIONSHIP, new RelationshipPaletteFactory(Relationship.RelationshipType.INHERITS),
                getIcon(INHERITANCE_ICON), getIcon(INHERITANCE_ICON)));
        // The Performs tool uses the icon r_std.png, not one named after Performs.
        connDrawer.add(new ConnectionCreationToolEntry(PERFORMS, "New " + PERFORMS + " "
            + RELATIONSHIP, new RelationshipPaletteFactory(Relationship.RelationshipType.PERFORMS),
                getIcon(PERFORMS_ICON), getIcon(PERFORMS_ICON)));

        // add the drawer to the palette
        paletteRoot.add(connDrawer);

        return paletteRoot;
    }

    /**
     * Utility method to get icons.
     * 
     * @param file the file name for the icon
     * @return the image
     */
    private ImageDescriptor getIcon(String file) {
        // Paths are resolved inside the bundle named by DiagramPlugin.PLUGIN_ID, so the icons must
        // ship with that plug-in. The method returns null when the image cannot be found.
        return AbstractUIPlugin.imageDescriptorFromPlugin(DiagramPlugin.PLUGIN_ID, file);
    }

}
