/*
 * Abstract base for agent and role columns. It keeps an ordered list of stops and fires a CHILD
 * property change whenever a stop is actually added or removed. Subclasses serialize the stops
 * inside their own XML elements.
 */
package edu.ellavo.cis.agenttool.core.model.protocol;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.eclipse.draw2d.geometry.Rectangle;

public abstract class ProtocolClass extends ModelElement
{
	/**
	 * Layout constants for a new column and its header box; nothing in this class reads them.
	 */
	public static final int DEFAULT_HEIGHT = 600;
	public static final int DEFAULT_WIDTH = 100;
	public static final int BOX_HEIGHT = 40;
	public static final int Y_OFFSET = 20;

	/**
	 * Created in each constructor and never reassigned, so the list returned by getStops stays the
	 * same object.
	 */
	private final List<Stop> stops;

	public ProtocolClass()
	{
		super();

		this.stops = new ArrayList<Stop>();
	}

	public ProtocolClass( UUID id, String name, Rectangle bounds, Schema s )
	{
		super( id, name, bounds, s );

		this.stops = new ArrayList<Stop>();
	}

	public void addStop( Stop stop )
	{
		// ArrayList.add always returns true, so this always fires, and duplicates are kept.
		if ( this.stops.add( stop ) )
			this.firePropertyChange( "CHILD", null, stop );
	}

	public List<Stop> getStops()
	{
		// Returns the live list; editing it directly fires no CHILD event.
		return this.stops;
	}

	public void removeStop( Stop stop )
	{
		// Fires only when the stop was present, and removes just its first occurrence.
		if ( this.stops.remove( stop ) )
			this.firePropertyChange( "CHILD", stop, null );
	}
}
