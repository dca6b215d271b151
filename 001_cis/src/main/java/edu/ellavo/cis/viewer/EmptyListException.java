package edu.ellavo.cis.viewer;

/**
	This <code>Exception</code> indicates that an attempt is being made to process an
	object from an empty list.
*/

public class EmptyListException extends RuntimeException {}
