/*
 * Loop is a Frame whose XML is a Loop element. writeXML writes markers, then tags, then nested
 * frames, and each nested frame recurses through its own writeXML.
 */
package edu.ellavo.cis.agenttool.core.model.protocol;

import edu.ellavo.cis.agenttool.core.model.PropertyAwareObject;
import edu.ellavo.cis.agenttool.core.xml.XMLWriter;

import java.util.UUID;

import org.eclipse.draw2d.geometry.Rectangle;

public class Loop extends Frame
{
	public Loop()
	{
		super();
	}

	public Loop( UUID id, String name, Rectangle bounds, PropertyAwareObject parent )
	{
		super( id, name, bounds, parent );
	}

	@Override
	public ModelElementType getType()
	{
		return ModelElementType.LOOP;
	}

	@Override
	public String writeXML()
	{
		// The depth from countParents is reused for the closing tag, so the open and close calls
		// get the same value.
		int parents = this.countParents();
		StringBuilder xml = new StringBuilder();

		xml.append( XMLWriter.openElement( "Loop", this, parents ) );

		for ( Marker alt : this.getMarkers() )
			xml.append( alt.writeXML() );

		for ( Tag tag : this.getTags() )
			xml.append( tag.writeXML() );

		// Nested frames come last, after this frame's own markers and tags.
		for ( Frame frame : this.getFrames() )
			xml.append( frame.writeXML() );

		xml.append( XMLWriter.closeElement( "Loop", parents ) );

		return xml.toString();
	}
}
