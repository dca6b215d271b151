/*
 * The precondition formula of a task: work product names joined by "and" and "or", grouped with
 * parentheses, for example "(Goal Model) and (Role Model or Agent Model)". A name is one or more
 * words. The parser sets found when the formula does not follow this grammar.
 */
grammar ex1;

@header {
package edu.ellavo.cis.ape.TaskConstraints.antlr;
}

@lexer::header {
package edu.ellavo.cis.ape.TaskConstraints.antlr;
}

@members {
/** True once the formula has failed the grammar. */
public boolean found = false;

public void reportError(RecognitionException e) {
	found = true;
	super.reportError(e);
}
}

start	:	formula EOF ;

formula	:	operand (('and' | 'or') operand)* ;

operand	:	name
	|	'(' formula ')'
	;

name	:	ID+ ;

ID	:	~(' ' | '\t' | '\r' | '\n' | '(' | ')')+ ;

WS	:	(' ' | '\t' | '\r' | '\n')+ { $channel = HIDDEN; } ;
