/*
 * Reference is a Frame whose XML is a Reference element holding its markers, then its tags, then
 * its nested frames. Each nested frame recurses through its own writeXML.
 */
package edu.ellavo.cis.agenttool.core.model.protocol;

import edu.ellavo.cis.agenttool.core.model.PropertyAwareObject;
import edu.ellavo.cis.agenttool.core.xml.XMLWriter;

import java.util.UUID;

import org.eclipse.draw2d.geometry.Rectangle;

public class Reference extends Frame
{
	public Reference()
	{
		super();
	}

	public Reference( UUID id, String name, Rectangle bounds, PropertyAwareObject parent )
	{
		super( id, name, bounds, parent );
	}

	@Override
	public ModelElementType getType()
	{
		return ModelElementType.REFERENCE;
	}

	@Override
	public String writeXML()
	{
		// The depth is computed once and reused for the closing call, so the open and close tags
		// match.
		int parents = this.countParents();
		StringBuilder xml = new StringBuilder();

		xml.append( XMLWriter.openElement( "Reference", this, parents ) );

		for ( Marker alt : this.getMarkers() )
			xml.append( alt.writeXML() );

		for ( Tag tag : this.getTags() )
			xml.append( tag.writeXML() );

		// The recursion ends at frames that have no nested frames.
		for ( Frame frame : this.getFrames() )
			xml.append( frame.writeXML() );

		xml.append( XMLWriter.closeElement( "Reference", parents ) );

		return xml.toString();
	}
}
