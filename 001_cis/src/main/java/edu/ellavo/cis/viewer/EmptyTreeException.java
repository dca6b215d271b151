package edu.ellavo.cis.viewer;

/**
	<title>class <code>EmptyTreeException</code></title>
	<desc>This <code>Exception</code> indicates that an attempt is being made
	to access the root or children of an empty tree.</desc>

*/

public class EmptyTreeException extends RuntimeException {}
