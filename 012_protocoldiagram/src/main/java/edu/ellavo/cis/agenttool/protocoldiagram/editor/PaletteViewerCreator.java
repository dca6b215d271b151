package edu.ellavo.cis.agenttool.protocoldiagram.editor;

import edu.ellavo.cis.agenttool.core.editor.RelationshipPaletteFactory;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.protocol.AgentClass;
import edu.ellavo.cis.agenttool.core.model.protocol.Alternative;
import edu.ellavo.cis.agenttool.core.model.protocol.Loop;
import edu.ellavo.cis.agenttool.core.model.protocol.Marker;
import edu.ellavo.cis.agenttool.core.model.protocol.Reference;
import edu.ellavo.cis.agenttool.core.model.protocol.RoleClass;
import edu.ellavo.cis.agenttool.core.model.protocol.Stop;
import edu.ellavo.cis.agenttool.core.model.protocol.Tag;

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
 * Creates the "Palette" view
 * 
 * @ingroup ProtocolDiagram
 * 
 */
public class PaletteViewerCreator {

	/** Alternative label */
	private static final String ALTERNATIVE = "Alternative";

	/** Asynchronous label */
	private static final String ASYNCHRONOUS = "Asynchronous";

	/** Asynchronous conn icon file path */
	private static final String ASYNCHRONOUS_ICON = "icons/r_std.png";

	/** Agent Class label */
	private static final String CLASS_AGENT = "Agent";

	/** Agent Class icon file path */
	private static final String CLASS_AGENT_ICON = "icons/c_class_role.png";

	/** Role Class label */
	private static final String CLASS_ROLE = "Role";

	/** Role Class icon file path */
	private static final String CLASS_ROLE_ICON = "icons/c_class_role.png";

	/** Classes label */
	private static final String CLASSES = "Classes";

	/** Components label */
	private static final String COMPONENTS = "Components";

	/** Controls label */
	private static final String CONTROLS = "Controls";

	/** Description for new palette components */
	private static final String DESCRIPTION = "New ";

	/** Frame icon file path */
	private static final String FRAME_ICON = "icons/c_frame.png";

	/** Frames label */
	private static final String FRAMES = "Frames";

	/** Loop label */
	private static final String LOOP = "Loop";
	
	/** Marker label */
	private static final String MARKER = "Marker";

	/** Marker icon file path */
	private static final String MARKER_ICON = "icons/c_marker.png";

	/** Reference label */
	private static final String REFERENCE = "Reference";

	/** Message label */
	private static final String RELATIONSHIP = "Message";

	/** Messages label */
	private static final String RELATIONSHIPS = "Messages";

	/** Stop Sign label */
	private static final String STOP = "Stop Sign";

	/** Stop icon file path */
	private static final String STOP_ICON = "icons/c_stop.png";

	/** Synchronous label */
	private static final String SYNCHRONOUS = "Synchronous";

	/** Synchronous conn icon file path */
	private static final String SYNCHRONOUS_ICON = "icons/r_prot.png";

	/** Tag label */
	private static final String TAG = "Tag";

	/** Tag icon file path */
	private static final String TAG_ICON = "icons/c_tag.png";

	/**
	 * Creates the root of the palette
	 * 
	 * @return The palette root
	 */
	protected PaletteRoot createPaletteRoot() {
		// The palette has one group and four drawers, added in the order they appear to the user.
		final PaletteRoot paletteRoot = new PaletteRoot();

		// Controls
		final PaletteGroup controls = new PaletteGroup( CONTROLS );
		paletteRoot.add( controls );

		// selection tool
		ToolEntry tool = new SelectionToolEntry();
		controls.add( tool );
		// The selection tool is the default entry, so the palette returns to it after other tools
		// finish.
		paletteRoot.setDefaultEntry( tool );

		// Classes
		final PaletteDrawer classDrawer = new PaletteDrawer( CLASSES );
		 
		// agent class
		classDrawer.add( new CombinedTemplateCreationEntry( CLASS_AGENT,
				DESCRIPTION + CLASS_AGENT + " ", AgentClass.class, new SimpleFactory(
						AgentClass.class ), getIcon( CLASS_AGENT_ICON ),
				getIcon( CLASS_AGENT_ICON ) ) );
		
		// role class
		classDrawer.add( new CombinedTemplateCreationEntry( CLASS_ROLE,
				DESCRIPTION + CLASS_ROLE + " ", RoleClass.class, new SimpleFactory(
						RoleClass.class ), getIcon( CLASS_ROLE_ICON ),
				getIcon( CLASS_ROLE_ICON ) ) );
		paletteRoot.add( classDrawer );
		
		// Components
		final PaletteDrawer compDrawer = new PaletteDrawer( COMPONENTS );
		
		// marker
		compDrawer.add( new CombinedTemplateCreationEntry( MARKER, DESCRIPTION + MARKER + " ",
				Marker.class, new SimpleFactory( Marker.class ), getIcon( MARKER_ICON ),
				getIcon( MARKER_ICON ) ) );
		
		// stop sign
		compDrawer.add( new CombinedTemplateCreationEntry( STOP, DESCRIPTION + STOP + " ",
				Stop.class, new SimpleFactory( Stop.class ), getIcon( STOP_ICON ),
				getIcon( STOP_ICON ) ) );
		
		// tag
		compDrawer.add( new CombinedTemplateCreationEntry( TAG, DESCRIPTION + TAG + " ",
				Tag.class, new SimpleFactory( Tag.class ), getIcon( TAG_ICON ),
				getIcon( TAG_ICON ) ) );
		
		paletteRoot.add( compDrawer );
		
		// Frames
		final PaletteDrawer frameDrawer = new PaletteDrawer( FRAMES );
		
		// alternative
		frameDrawer.add( new CombinedTemplateCreationEntry( ALTERNATIVE,
				DESCRIPTION + ALTERNATIVE + " ", Alternative.class, new SimpleFactory(
						Alternative.class ), getIcon( FRAME_ICON ), getIcon( FRAME_ICON ) ) );
		
		// loop
		frameDrawer.add( new CombinedTemplateCreationEntry( LOOP, DESCRIPTION + LOOP + " ",
				Loop.class, new SimpleFactory( Loop.class ), getIcon( FRAME_ICON ),
				getIcon( FRAME_ICON ) ) );
		
		// reference
		frameDrawer.add( new CombinedTemplateCreationEntry( REFERENCE, DESCRIPTION + REFERENCE +
				" ", Reference.class, new SimpleFactory( Reference.class ), getIcon( FRAME_ICON ),
					getIcon( FRAME_ICON ) ) );
		
		paletteRoot.add( frameDrawer );
		
		// Relationships
		final PaletteDrawer connDrawer = new PaletteDrawer( RELATIONSHIPS );
		
		// asynchronous
		connDrawer.add( new ConnectionCreationToolEntry( ASYNCHRONOUS, DESCRIPTION + ASYNCHRONOUS +
				" " + RELATIONSHIP, new RelationshipPaletteFactory(
						Relationship.RelationshipType.ASYNCHRONOUS ), getIcon( ASYNCHRONOUS_ICON ),
							getIcon( ASYNCHRONOUS_ICON ) ) );
		
		// synchronous
		connDrawer.add( new ConnectionCreationToolEntry( SYNCHRONOUS, DESCRIPTION + SYNCHRONOUS +
				" " + RELATIONSHIP, new RelationshipPaletteFactory(
						Relationship.RelationshipType.SYNCHRONOUS ), getIcon( SYNCHRONOUS_ICON ),
								getIcon( SYNCHRONOUS_ICON ) ) );
		
		paletteRoot.add( connDrawer );

		return paletteRoot;
	}

	/**
	 * Obtains the ImageDescriptor from the relative URL
	 * 
	 * @param relativeURL The relative URL of the image
	 * @return The ImageDescriptor
	 */
	private ImageDescriptor getIcon( final String relativeURL ) {
		// Paths are resolved inside this plugin's bundle by its ID; a missing file yields no
		// usable image rather than failing here.
		return AbstractUIPlugin.imageDescriptorFromPlugin( DiagramPlugin.PLUGIN_ID, relativeURL );
	}

}
