/*
 * Builds the plan diagram's GEF palette from three parts. A group holds the selection tool, which
 * is also the default entry. A Components drawer holds creation entries for State, StartState and
 * EndState, and a Transitions drawer holds a connection tool whose factory yields TRANSITION
 * relationships. Icons are resolved from the plan diagram plugin's bundle by its ID.
 */
package edu.ellavo.cis.agenttool.plandiagram.editor;

import edu.ellavo.cis.agenttool.core.editor.RelationshipPaletteFactory;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.plan.EndState;
import edu.ellavo.cis.agenttool.core.model.plan.StartState;
import edu.ellavo.cis.agenttool.core.model.plan.State;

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

public class PaletteViewerCreator
{
	private static final String COMPONENTS = "Components";

	private static final String CONTROLS = "Controls";

	/**
	 * Prefix for entry descriptions; joined with a label and a trailing space it gives, for
	 * example, "New State ".
	 */
	private static final String DESCRIPTION = "New ";

	private static final String END_ICON = "icons/c_end.png";

	private static final String END_STATE = "End State";

	private static final String START_ICON = "icons/c_start.png";

	private static final String START_STATE = "Start State";

	private static final String STATE = "State";

	private static final String STATE_ICON = "icons/state.png";

	private static final String TRANSITION = "Transition";

	private static final String TRANSITION_ICON = "icons/transition.png";

	private static final String TRANSITIONS = "Transitions";

	/**
	 * Returns a new root on each call; DiagramEditor keeps the first one in a static field.
	 */
	protected PaletteRoot createPaletteRoot()
	{
		PaletteRoot paletteRoot = new PaletteRoot();

		// Controls
		final PaletteGroup controls = new PaletteGroup(CONTROLS);
		paletteRoot.add(controls);
		final ToolEntry tool = new SelectionToolEntry();
		controls.add(tool);
		// Makes the selection tool the entry that is active by default.
		paletteRoot.setDefaultEntry(tool);

		// Components
		final PaletteDrawer compDrawer = new PaletteDrawer(COMPONENTS);
		// Each creation entry uses one icon for both the small and large sizes, and a
		// SimpleFactory that instantiates the given model class.
		compDrawer.add(new CombinedTemplateCreationEntry(STATE, DESCRIPTION
				+ STATE + " ", State.class, new SimpleFactory(State.class),
				getIcon(STATE_ICON), getIcon(STATE_ICON)));
		compDrawer.add(new CombinedTemplateCreationEntry(START_STATE,
				DESCRIPTION + START_STATE + " ", StartState.class,
				new SimpleFactory(StartState.class), getIcon(START_ICON),
				getIcon(START_ICON)));
		compDrawer
				.add(new CombinedTemplateCreationEntry(END_STATE, DESCRIPTION
						+ END_STATE + " ", EndState.class, new SimpleFactory(
						EndState.class), getIcon(END_ICON), getIcon(END_ICON)));
		paletteRoot.add(compDrawer);

		// Connections
		final PaletteDrawer connDrawer = new PaletteDrawer(TRANSITIONS);
		// Connection entries take the relationship factory instead of a template class, so the
		// created link's type is fixed to TRANSITION.
		connDrawer.add(new ConnectionCreationToolEntry(TRANSITION, DESCRIPTION
				+ TRANSITION + " ", new RelationshipPaletteFactory(
				Relationship.RelationshipType.TRANSITION), getIcon(TRANSITION_ICON),
				getIcon(TRANSITION_ICON)));
		paletteRoot.add(connDrawer);

		return paletteRoot;
	}

	/**
	 * Looks the path up inside this plugin's bundle, so paths are relative to the plugin root,
	 * like "icons/state.png".
	 */
	private ImageDescriptor getIcon(String IconPath)
	{
		return AbstractUIPlugin.imageDescriptorFromPlugin(
				DiagramPlugin.PLUGIN_ID, IconPath);
	}
}
