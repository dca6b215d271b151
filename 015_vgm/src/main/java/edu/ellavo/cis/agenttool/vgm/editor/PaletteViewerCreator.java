/*
 * Builds the GEF palette for the goal model editor. A controls group holds the selection tool,
 * which is also the default entry. A components drawer has template entries that create Goal and
 * SoftGoal objects, and a relationships drawer has connection tools that each produce one
 * relationship type through RelationshipPaletteFactory. Every image is resolved by getIcon from a
 * path relative to the plugin bundle.
 */
package edu.ellavo.cis.agenttool.vgm.editor;

import edu.ellavo.cis.agenttool.core.editor.RelationshipPaletteFactory;
import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.goal.SoftGoal;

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

public class PaletteViewerCreator {
	private static final String AND = "AND";
	private static final String VALUE = "VALUE";
	private static final String OR = "OR";
	private static final String DEPENDS = "Depends";
	private static final String COMPOSITE = "Composition";
	private static final String GOAL = "Goal";
	private static final String SOFT_GOAL = "Soft Goal";
	/**
	 * Prefix for each entry's description; for example, DESCRIPTION + AND + " " + RELATIONSHIP
	 * gives "New AND Relationship", while the component entries get "New Goal " with a trailing
	 * space.
	 */
	private static final String DESCRIPTION = "New ";
	private static final String RELATIONSHIP = "Relationship";

	private static final String ACTOR = "Actor";
	private static final String COMPONENTS = "Components";
	private static final String RELATIONSHIPS = "Relationships";
	private static final String CONTROLS = "Controls";
	private static final String GOAL_ICON = "icons/c_goal.png";
	private static final String ACTOR_ICON = "icons/c_actor.png";
	/**
	 * AND, VALUE, DEPENDS and COMPOSITE point to the same image, so among the relationship tools
	 * added below only OR has a distinct icon.
	 */
	private static final String AND_ICON = "icons/r_std.png";
	private static final String VALUE_ICON = "icons/r_std.png";
	private static final String OR_ICON = "icons/r_or.png";
	private static final String DEPENDS_ICON = "icons/r_std.png";
	private static final String COMPOSITE_ICON = "icons/r_std.png";
	private static final String SOFT_GOAL_ICON = "icons/c_goal.png";
	private static final String COUNTERS = "Counters";
	private static final String COUNTERS_ICON = "icons/r_std.png";
	private static final String NEGATIVE_TRIGGERS = "Negative Triggers";
	private static final String NEGATIVE_TRIGGERS_ICON = "icons/r_std.png";
	private static final String TRIGGERS = "Triggers";
	private static final String TRIGGERS_ICON = "icons/r_std.png";
	private static final String PRECEDENCE = "Precedence";
	private static final String PRECEDENCE_ICON = "icons/r_std.png";
	private static final String SUPPORTS = "Supports";
	private static final String SUPPORTS_ICON = "icons/r_std.png";

	/**
	 * Creates the root palette for the graphical model.
	 * 
	 * @return the palette root
	 */
	protected PaletteRoot createPaletteRoot() {
		// Create the root entry
		PaletteRoot paletteRoot = new PaletteRoot();

		// Create the root palette group
		PaletteGroup controls = new PaletteGroup(CONTROLS);
		paletteRoot.add(controls);

		// Create the palette tool
		ToolEntry tool = new SelectionToolEntry();
		controls.add(tool);
		// The default entry is the tool the palette viewer activates when no other tool is chosen,
		// so selection is the starting mode.
		paletteRoot.setDefaultEntry(tool);

		// Create the palette drawer
		PaletteDrawer compDrawer = new PaletteDrawer(COMPONENTS);
		// A CombinedTemplateCreationEntry can be clicked as a creation tool or dragged as a
		// template; SimpleFactory builds each new object from the given class, so Goal and
		// SoftGoal need a constructor it can call. The same descriptor serves as both the small
		// and the large icon.
		compDrawer.add(new CombinedTemplateCreationEntry(GOAL, DESCRIPTION + GOAL + " ", Goal.class, new SimpleFactory(Goal.class),
				getIcon(GOAL_ICON), getIcon(GOAL_ICON)));
		compDrawer.add(new CombinedTemplateCreationEntry(SOFT_GOAL, DESCRIPTION + SOFT_GOAL + " ", SoftGoal.class, new SimpleFactory(
				SoftGoal.class), getIcon(SOFT_GOAL_ICON), getIcon(SOFT_GOAL_ICON)));
		paletteRoot.add(compDrawer);

		// Create the relationship drawer
		PaletteDrawer connDrawer = new PaletteDrawer(RELATIONSHIPS);
		// Entries appear in the drawer in the order they are added: AND, Composition, VALUE, OR,
		// Depends. Each label comes from the constant, while the type passed to the factory
		// decides what relationship is actually made.
		connDrawer.add(new ConnectionCreationToolEntry(AND, DESCRIPTION + AND + " " + RELATIONSHIP,
				new RelationshipPaletteFactory(Relationship.RelationshipType.AND), getIcon(AND_ICON), getIcon(AND_ICON)));
		connDrawer.add(new ConnectionCreationToolEntry(COMPOSITE, DESCRIPTION + COMPOSITE + " " + RELATIONSHIP,
				new RelationshipPaletteFactory(Relationship.RelationshipType.COMPOSITE), getIcon(COMPOSITE_ICON), getIcon(COMPOSITE_ICON)));
		connDrawer.add(new ConnectionCreationToolEntry(VALUE, DESCRIPTION + VALUE + " " + RELATIONSHIP,
				new RelationshipPaletteFactory(Relationship.RelationshipType.VALUE), getIcon(VALUE_ICON), getIcon(VALUE_ICON)));
		connDrawer.add(new ConnectionCreationToolEntry(OR, DESCRIPTION + OR + " " + RELATIONSHIP, new RelationshipPaletteFactory(
				Relationship.RelationshipType.OR), getIcon(OR_ICON), getIcon(OR_ICON)));
		connDrawer.add(new ConnectionCreationToolEntry(DEPENDS, DESCRIPTION + DEPENDS + " " + RELATIONSHIP,
				new RelationshipPaletteFactory(Relationship.RelationshipType.DEPENDS), getIcon(DEPENDS_ICON), getIcon(DEPENDS_ICON)));
		paletteRoot.add(connDrawer);

		return paletteRoot;
	}

	/**
	 * Returns an ImageDescriptor from the given path
	 * 
	 * @param path
	 *            The path
	 * @return ImageDescriptor
	 */
	private ImageDescriptor getIcon(String path) {
		// The path is looked up inside the bundle with this fixed identifier, so every icon
		// constant must be relative to that plugin's root.
		return AbstractUIPlugin.imageDescriptorFromPlugin("edu.ellavo.cis.agenttool.vgm", path);
	}

}
