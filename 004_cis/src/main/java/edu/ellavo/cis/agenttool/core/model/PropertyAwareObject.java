package edu.ellavo.cis.agenttool.core.model;

import edu.ellavo.cis.agenttool.core.properties.PropertyAwareSource;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.ui.views.properties.IPropertySource;

/** Base class for model objects that require awareness of
 * the views. Handles name and visibility, and provides property change support.
 */

public abstract class PropertyAwareObject implements IAdaptable {

	/* All of these constants will be used to identify properties related to model elements */
	public static final String PREFERENCE = "PREFERENCE";
	public static final String BOUNDS = "BOUNDS";
	public static final String BEND_POINT = "BEND_POINT";
	public static final String DEFINITION = "DEFINITION";
	public static final String INPUT = "INPUT";
	public static final String OUTPUT = "OUTPUT";
	public static final String CHILD = "CHILD";
	public static final String NAME = "NAME";
	public static final String VISIBLE = "VISIBLE";
	public static final String DESCRIPTION = "DESCRIPTION";
	public static final String ID = "ID";
	public static final String EMBEDDED = "EMBEDDED";
	public static final String ROLE_DEST = "ROLE_DEST";
	public static final String ROLE_SRC = "ROLE_SRC";
	public static final String DIAGRAM_TYPE = "DIAGRAM_TYPE";
	public static final String PARENT = "PARENT";
	public static final String MULTIPLICITY_SRC = "MULTIPLICITY_SRC";
	public static final String MULTIPLICITY_DEST = "MULTIPLICITY_DEST";
	public static final String X = "X";
	public static final String Y = "Y";
	public static final String WIDTH = "WIDTH";
	public static final String HEIGHT = "HEIGHT";
	public static final String MIN = "MIN";
	public static final String MAX = "MAX";
	public static final String SCORE = "SCORE";
	public static final String NUMBER = "NUMBER";

	private boolean isVisible = true;
	
	private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	/**
	 * The name starts empty rather than null. setName rejects null, so the name stays non-null.
	 */
	private String name = "";
	
	private PropertyAwareSource propertySource = null;
	
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}
	
	/**
	 * Fires a property change event.
	 */
	public void firePropertyChange(String property, Object oldValue,
			Object newValue) {
		// PropertyChangeSupport passes on an event with equal non-null old and new values without
		// notifying anyone. Callers here pass a null old value, so every call that reaches it is
		// delivered. Without listeners for all properties or for this one, the call does nothing.
		if (listeners.hasListeners(property)) {
			listeners.firePropertyChange(property, oldValue, newValue);
		}
	}
	
	/**
	 * Fires a child change.
	 */
	public void forceRefresh() {
		firePropertyChange(CHILD, null, null);
	}

	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			if(propertySource == null) {
				// The source is created only once, on first request.
				this.propertySource = new PropertyAwareSource(this);
			}
			return this.propertySource;
		}
		// Any other adapter type gives null. Subclasses handle their own types and then fall back
		// to this method.
		return null;
	}

	/**
	 * Get the name of this model element.
	 * 
	 * @return String The name
	 */
	public String getName() {
		return name;
	}

	public boolean isVisible() {
		return isVisible;
	}
		
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		listeners.removePropertyChangeListener(listener);
	}
	
	/**
	 * Sets the name for this model element.
	 * 
	 * @param newName The name to set
	 */
	public void setName(String newName) {
		// A null name throws NullPointerException. Because the name starts as "", setting "" fires
		// no event.
		if (!newName.equals(name)) {
			name = newName;
			firePropertyChange(NAME, null, name);
		}
	}
	
	public void setVisible(boolean visible) {
		if (isVisible != visible) {
			isVisible = visible;
			// The boolean is sent in boxed form as the event's new value.
			firePropertyChange(VISIBLE, null, isVisible);
		}
	}

}
