/*
 * Stop is a leaf element owned by a ProtocolClass, whose constructor takes that column as parent.
 * It has no children. Its XML is an empty Stop element written at the depth given by countParents.
 */
package edu.ellavo.cis.agenttool.core.model.protocol;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.xml.XMLWriter;

import java.util.UUID;

import org.eclipse.draw2d.geometry.Rectangle;

public class Stop extends ModelElement
{
	/**
	 * Default size for a new stop shape; nothing here reads it.
	 */
	public static final int DEFAULT_HEIGHT = 40;
	public static final int DEFAULT_WIDTH = 28;

	public Stop()
	{
		super();
	}

	public Stop( UUID id, String name, Rectangle bounds, ProtocolClass cr )
	{
		super( id, name, bounds, cr );
	}

	@Override
	public ModelElementType getType()
	{
		return ModelElementType.STOP;
	}

	@Override
	public String writeXML()
	{
		// Nothing goes between the open and close calls, because a stop holds no children.
		int parents = this.countParents();
		StringBuilder xml = new StringBuilder();

		xml.append( XMLWriter.openElement( "Stop", this, parents ) );
		xml.append( XMLWriter.closeElement( "Stop", parents ) );

		return xml.toString();
	}
}
