/*
 * Abstract container for diagram frames, which can hold nested frames, markers and tags. Each add
 * or remove method changes one list and then fires a CHILD property change, with the child as the
 * new value on add and the old value on remove. Subclasses read the three lists in their own
 * writeXML.
 */
package edu.ellavo.cis.agenttool.core.model.protocol;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.PropertyAwareObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.eclipse.draw2d.geometry.Rectangle;

public abstract class Frame extends ModelElement
{
	/**
	 * Size constants for a new frame; nothing in this class reads them.
	 */
	public static final int DEFAULT_HEIGHT = 200;
	public static final int DEFAULT_WIDTH = 250;

	/**
	 * These three lists are created once in each constructor and never replaced, so references
	 * returned by the getters stay valid.
	 */
	private final List<Frame> frames;
	private final List<Marker> markers;
	private final List<Tag> tags;

	public Frame()
	{
		super();

		this.frames = new ArrayList<Frame>();
		this.markers = new ArrayList<Marker>();
		this.tags = new ArrayList<Tag>();
	}

	public Frame( UUID id, String name, Rectangle bounds, PropertyAwareObject parent )
	{
		super( id, name, bounds, parent );

		this.frames = new ArrayList<Frame>();
		this.markers = new ArrayList<Marker>();
		this.tags = new ArrayList<Tag>();
	}

	public void addFrame( Frame frame )
	{
		// ArrayList.add always returns true, so every call fires an event, and adding the same
		// frame twice stores it twice.
		if ( this.frames.add( frame ) )
			this.firePropertyChange( "CHILD", null, frame );
	}

	public void addMarker( Marker marker )
	{
		if ( this.markers.add( marker ) )
			this.firePropertyChange( "CHILD", null, marker );
	}

	public void addTag( Tag tag )
	{
		if ( this.tags.add( tag ) )
			this.firePropertyChange( "CHILD", null, tag );
	}

	/**
	 * Returns the live list: changes made through it fire no CHILD event.
	 */
	public List<Frame> getFrames()
	{
		return this.frames;
	}

	public List<Marker> getMarkers()
	{
		return this.markers;
	}

	public List<Tag> getTags()
	{
		return this.tags;
	}

	public void removeFrame( Frame frame )
	{
		// Only the first matching entry is removed, and no event fires if the frame was absent.
		if ( this.frames.remove( frame ) )
			this.firePropertyChange( "CHILD", frame, null );
	}

	public void removeMarker( Marker marker )
	{
		if ( this.markers.remove( marker ) )
			this.firePropertyChange( "CHILD", marker, null );
	}

	public void removeTag( Tag tag )
	{
		if ( this.tags.remove( tag ) )
			this.firePropertyChange( "CHILD", tag, null );
	}
}
