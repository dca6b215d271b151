/*
 * Alternative is a Frame whose XML is an Alternative element. writeXML writes the frame's markers,
 * then its tags, then its nested frames. Each nested frame runs its own writeXML, so the whole
 * subtree below this frame is emitted recursively.
 */
package edu.ellavo.cis.agenttool.core.model.protocol;

import edu.ellavo.cis.agenttool.core.model.PropertyAwareObject;
import edu.ellavo.cis.agenttool.core.xml.XMLWriter;

import java.util.UUID;

import org.eclipse.draw2d.geometry.Rectangle;

public class Alternative extends Frame
{
	public Alternative()
	{
		super();
	}

	public Alternative( UUID id, String name, Rectangle bounds, PropertyAwareObject parent )
	{
		super( id, name, bounds, parent );
	}

	@Override
	public ModelElementType getType()
	{
		return ModelElementType.ALTERNATIVE;
	}

	@Override
	public String writeXML()
	{
		// The same parent count goes to both the open and the close call, so the two tags of this
		// element are built with matching depth arguments.
		int parents = this.countParents();
		StringBuilder xml = new StringBuilder();

		xml.append( XMLWriter.openElement( "Alternative", this, parents ) );

		for ( Marker alt : this.getMarkers() )
			xml.append( alt.writeXML() );

		for ( Tag tag : this.getTags() )
			xml.append( tag.writeXML() );

		// Nested frames may be any Frame subclass; each dispatches to its own writeXML.
		for ( Frame frame : this.getFrames() )
			xml.append( frame.writeXML() );

		xml.append( XMLWriter.closeElement( "Alternative", parents ) );

		return xml.toString();
	}
}
