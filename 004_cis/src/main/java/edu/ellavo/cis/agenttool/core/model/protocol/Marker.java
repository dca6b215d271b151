/*
 * Marker is a leaf element attached to a Frame through its constructor. It has no children of its
 * own. Its XML is an empty Marker element opened and closed at the depth given by countParents.
 */
package edu.ellavo.cis.agenttool.core.model.protocol;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.xml.XMLWriter;

import java.util.UUID;

import org.eclipse.draw2d.geometry.Rectangle;

public class Marker extends ModelElement
{
	/**
	 * Only a default height is defined here, so width must come from the bounds passed in.
	 */
	public static final int DEFAULT_HEIGHT = 15;

	public Marker()
	{
		super();
	}

	public Marker( UUID id, String name, Rectangle bounds, Frame alt )
	{
		super( id, name, bounds, alt );
	}

	@Override
	public ModelElementType getType()
	{
		return ModelElementType.MARKER;
	}

	@Override
	public String writeXML()
	{
		// Nothing is appended between the open and close calls, since a marker holds no children.
		int parents = this.countParents();
		StringBuilder xml = new StringBuilder();

		xml.append( XMLWriter.openElement( "Marker", this, parents ) );
		xml.append( XMLWriter.closeElement( "Marker", parents ) );

		return xml.toString();
	}
}
