package edu.ellavo.cis.viewer;

/**
	<title>Class <code>TrieNode</code></title>
	<desc>A trie node holding a character and a flag telling whether a word ends here.</desc>
*/

class TrieNode {

	private Character theCharacter;
	private boolean isWord;

	public TrieNode (Character c, boolean w) {

		theCharacter = c;
		isWord = w;

	}

	public String toString () {

		// A null character is printed as the text null.
		return String.valueOf(theCharacter);

	}

	/**
	 * Returns the flag given to the constructor, which marks that a word ends at this node.
	 */
	public boolean containsEmptyString () {

		return isWord;

	}

	public Character getCharacter () {

		return theCharacter;

	}

}
