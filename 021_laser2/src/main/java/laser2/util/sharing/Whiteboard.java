package laser2.util.sharing;

import java.util.Hashtable;
import java.util.Observable;

/**
 * A shared collection of named items.  Items are added to
 * the whiteboard, and those items can be shared with any objects looking
 * for them.  Observers are notified when items are added or removed.
 * 
 */

public class Whiteboard extends Observable {

    protected Hashtable items;
    
    /**
     * Constructor for class.
     */

    public Whiteboard() {
	items = new Hashtable();
    }

    /**
     * Adds an item to the whiteboard.
     *
     * @param newItem a <code>WhiteboardItem</code> value
     * @exception DuplicateName if an item is already on the whiteboard under the 
     * given name
     */

    public synchronized void add(WhiteboardItem newItem)
        throws DuplicateName {
	// The check and the put run under the same lock, so two concurrent adds of one name cannot
	// both succeed. Hashtable rejects null keys, so an item whose name is null throws
	// NullPointerException here.
	if (items.containsKey(newItem.nameOf())) {
	    throw new DuplicateName();
	} 
	items.put(newItem.nameOf(), newItem);
	// setChanged must come first; without it notifyObservers sends nothing. Observers run while
	// this lock is still held.
	setChanged();
	notifyObservers(newItem);
    }

    /**
     * Searches the whiteboard for an item.  If the item is not
     * actually on the whiteboard, then a <em>fake</em> item is returned.
     *
     * @param name a <code>String</code> that specifies the
     * item's name
     * @return  a <code>WhiteboardItem</code> with the given name
     */

    public synchronized WhiteboardItem find(String name) {

	WhiteboardItem theItem = (WhiteboardItem)items.get(name);
	// A missing name yields a new placeholder that is not stored, so it never appears in later
	// finds or removes.
	if (theItem == null)
	    theItem = new WhiteboardItem(name);
	return theItem;
    }

    /**
     * Method to remove a <code>WhiteboardItem</code> in the <code>Whiteboard</code>
     * with a given name.
     *
     * @param name a <code>String</code> containing the name of the
     * <code>WhiteboardItem</code> to be removed.
     * @return a <code>WhiteboardItem</code> that was removed from the <code>Map</code>,
     * or null if no such <code>WhiteboardItem</code> object exists.
     */

    public synchronized WhiteboardItem remove(String name) {
	WhiteboardItem oldItem = (WhiteboardItem)items.remove(name);
	// Observers hear of a removal only when an item was actually there.
	if (oldItem != null) {
	    setChanged();
	    notifyObservers(oldItem);
	}
	return oldItem;
    }
}
