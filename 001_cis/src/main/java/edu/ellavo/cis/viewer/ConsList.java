package edu.ellavo.cis.viewer;

/**
	<title>Class <code>ConsList</code></title>
	<desc>Instances of <code>ConsList</code> are immutable singly linked lists.</desc>
*/

public final class ConsList {

	private boolean empty;
	private Object head;
	private ConsList tail;

	/**
	 * Head and tail stay null here. The accessors throw EmptyListException before these could be
	 * returned.
	 */
	public ConsList () {

		//Creates an empty ConsList object.

		empty = true;

	}

	public ConsList (Object h, ConsList lst) {

		//Creates a ConsList object, whose head and tail are the corresponding arguments.
		//If tail is null then the object's tail is an empty list instance of ConsList.

		empty = false;
		head = h;
		// A null tail becomes a new empty list, so a non-empty list always ends in an empty
		// ConsList rather than null.
		tail = (lst == null ? new ConsList() : lst);

	}

	public boolean isEmpty () {

		//Returns true if and only if this list is empty.

		return empty;

	}

	public Object getHead () throws EmptyListException {

		//Returns the first object of the list.
		//Throws an EmptyListException if the list is empty.

		if (empty) throw new EmptyListException();

		return head;

	}

	public ConsList getTail () throws EmptyListException {

		//Returns the rest (tail) of the list.
		//Throws an EmptyListException if the list is empty.

		if (empty) throw new EmptyListException();

		return tail;

	}

}
