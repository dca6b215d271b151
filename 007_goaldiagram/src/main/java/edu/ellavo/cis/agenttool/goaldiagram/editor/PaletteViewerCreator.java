/*
 * Builds the GEF palette for the goal diagram editor in three parts: a controls group holding the
 * selection tool, which is also made the default entry; a components drawer with creation entries
 * for actors, goals and soft goals; and a relationships drawer with one connection tool per
 * relationship type. Each entry pairs a label with a tooltip built from the "New " prefix and uses
 * the same icon for its small and large images, loaded through getIcon from this plugin's bundle.
 * createPaletteRoot builds a new root on every call, and the class keeps no state besides
 * constants.
 */
package edu.ellavo.cis.agenttool.goaldiagram.editor;

import edu.ellavo.cis.agenttool.core.editor.RelationshipPaletteFactory;
import edu.ellavo.cis.agenttool.core.model.Actor;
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
	
	//Controls Tools
	private static final String CONTROLS = "Controls";	
	
	//Component Tools
	private static final String COMPONENTS = "Components";
	private static final String ACTOR = "Actor";
	/**
	 * A prefix rather than a full description: "New " + "Goal" + " " gives the tooltip "New Goal
	 * ", keeping the trailing space.
	 */
	private static final String DESCRIPTION = "New ";
	private static final String GOAL = "Goal";
	private static final String SOFT_GOAL = "Soft Goal";

	private static final String ACTOR_ICON = "icons/c_actor.png";
	private static final String GOAL_ICON = "icons/c_goal.png";
	/**
	 * Points at the same file as GOAL_ICON, so soft goal and goal entries show the same picture.
	 */
	private static final String SOFT_GOAL_ICON = "icons/c_goal.png";

	//Relationship Tools
	private static final String RELATIONSHIPS = "Relationships";
	private static final String RELATIONSHIP = "Relationship";
	private static final String AND = "AND";
	private static final String OR = "OR";
	private static final String COUNTERS = "Counters";
	private static final String PRECEDENCE = "Precedence";
	private static final String SUPPORTS = "Supports";
	private static final String TRIGGERS = "Triggers";
	private static final String NEGATIVE_TRIGGERS = "Negative Triggers";
	private static final String AND_ICON = "icons/r_and.png";
	private static final String OR_ICON = "icons/r_or.png";
	/**
	 * Five relationship kinds share one standard icon; only AND and OR have their own.
	 */
	private static final String COUNTERS_ICON = "icons/r_std.png";
	private static final String PRECEDENCE_ICON = "icons/r_std.png";
	private static final String SUPPORTS_ICON = "icons/r_std.png";
	private static final String TRIGGERS_ICON = "icons/r_std.png";
	private static final String NEGATIVE_TRIGGERS_ICON = "icons/r_std.png";

	/**
	 * Creates the "PaletteRoot" and adds the palette tools/entries to it
	 * via palette drawers.
	 *  
	 * @return the "PaletteRoot"
	 */
	protected PaletteRoot createPaletteRoot() {
		/*
		 * These default tools allow one to perform selection operations on
		 * entities or groups of entities.
		 */
		PaletteRoot paletteRoot = new PaletteRoot();
		PaletteGroup controls = new PaletteGroup(CONTROLS);
		paletteRoot.add(controls);
		ToolEntry tool = new SelectionToolEntry();
		controls.add(tool);
		// Making the selection tool the default gives the palette an entry to fall back on when no
		// other tool is active.
		paletteRoot.setDefaultEntry(tool);
		
		/*
		 * These tools allow one to create each component
		 */
		// Add a component drawer, and its corresponding tool entries, to
		// our Palette Root object.
		PaletteDrawer compDrawer = new PaletteDrawer(COMPONENTS);
		// SimpleFactory builds each new model object reflectively from the given class, so Actor,
		// Goal and SoftGoal each need a public no-argument constructor. The class passed as the
		// template must match the class the factory creates.
		compDrawer
				.add(new CombinedTemplateCreationEntry(ACTOR, DESCRIPTION
						+ ACTOR + " ", Actor.class, new SimpleFactory(Actor.class),
						getIcon(ACTOR_ICON), getIcon(ACTOR_ICON)));
		compDrawer
				.add(new CombinedTemplateCreationEntry(GOAL, DESCRIPTION
						+ GOAL + " ", Goal.class, new SimpleFactory(Goal.class),
						getIcon(GOAL_ICON), getIcon(GOAL_ICON)));
		compDrawer
				.add(new CombinedTemplateCreationEntry(SOFT_GOAL, DESCRIPTION
						+ SOFT_GOAL + " ", SoftGoal.class, new SimpleFactory(SoftGoal.class),
						getIcon(SOFT_GOAL_ICON), getIcon(SOFT_GOAL_ICON)));
		paletteRoot.add(compDrawer);
		

		/*
		 * These tools allow one to draw the "connections" between entities,
		 * i.e., these tools provide a way to show relationships between 
		 * entities.
		 */
		// Add a connection drawer, and its corresponding tool entries, to
		// our Palette Root object.
		PaletteDrawer connDrawer = new PaletteDrawer(RELATIONSHIPS);
		// Connection tooltips add the word "Relationship", so this one reads "New AND
		// Relationship". The RelationshipType passed to the factory decides which kind of link the
		// tool draws.
		connDrawer
				.add(new ConnectionCreationToolEntry(AND, DESCRIPTION
						+ AND + " " + RELATIONSHIP,
						new RelationshipPaletteFactory(Relationship.RelationshipType.AND),
						getIcon(AND_ICON), getIcon(AND_ICON)));
		connDrawer
				.add(new ConnectionCreationToolEntry(OR, DESCRIPTION
						+ OR + " " + RELATIONSHIP,
						new RelationshipPaletteFactory(Relationship.RelationshipType.OR),
						getIcon(OR_ICON), getIcon(OR_ICON)));
		connDrawer
				.add(new ConnectionCreationToolEntry(COUNTERS, DESCRIPTION
						+ COUNTERS + " " + RELATIONSHIP,
						new RelationshipPaletteFactory(Relationship.RelationshipType.COUNTERS),
						getIcon(COUNTERS_ICON), getIcon(COUNTERS_ICON)));
		connDrawer
				.add(new ConnectionCreationToolEntry(PRECEDENCE, DESCRIPTION
						+ PRECEDENCE + " " + RELATIONSHIP,
						new RelationshipPaletteFactory(Relationship.RelationshipType.PRECEDENCE),
						getIcon(PRECEDENCE_ICON), getIcon(PRECEDENCE_ICON)));
		connDrawer
				.add(new ConnectionCreationToolEntry(SUPPORTS, DESCRIPTION
						+ SUPPORTS + " " + RELATIONSHIP,
						new RelationshipPaletteFactory(Relationship.RelationshipType.SUPPORTS),
						getIcon(SUPPORTS_ICON), getIcon(SUPPORTS_ICON)));
		connDrawer
				.add(new ConnectionCreationToolEntry(TRIGGERS, DESCRIPTION
						+ TRIGGERS + " " + RELATIONSHIP,
						new RelationshipPaletteFactory(Relationship.RelationshipType.TRIGGERS),
						getIcon(TRIGGERS_ICON), getIcon(TRIGGERS_ICON)));
		connDrawer
				.add(new ConnectionCreationToolEntry(NEGATIVE_TRIGGERS, DESCRIPTION
						+ NEGATIVE_TRIGGERS + " " + RELATIONSHIP,
						new RelationshipPaletteFactory(Relationship.RelationshipType.NEGATIVE_TRIGGERS),
						getIcon(NEGATIVE_TRIGGERS_ICON), getIcon(NEGATIVE_TRIGGERS_ICON)));
		paletteRoot.add(connDrawer);

		// The order of the add calls sets the display order: controls first, then components, then
		// relationships.
		return paletteRoot;
	}

	// Fetches icons from this plugin's bundle.
	private ImageDescriptor getIcon(String path) {
		// The plugin id must match this bundle's symbolic name, and the path is relative to the
		// bundle root. If the bundle or the file can't be found, the call returns null instead of
		// throwing.
		return AbstractUIPlugin.imageDescriptorFromPlugin(
				"edu.ellavo.cis.agenttool.goaldiagram", path);
	}

}
