/*
 * The quantifier language of a policy: zero or more quantifications naming a
 * variable and its type, then a boolean expression over literals, variables,
 * field references (a.b) and function calls (a.f(x)).
 *
 *   forall a : Agent exists g : Goal a.achieves(g) and not g.done
 *
 * The ANTLR 3.0.1 tool makes PolicyParser from this grammar with these rules
 * and token numbers; the build generates only PolicyLexer from it.
 */
grammar Policy;

@header {package edu.ellavo.cis.agenttool.policydiagram.parser;}
@lexer::header {package edu.ellavo.cis.agenttool.policydiagram.parser;}

@lexer::members {
/**
 * Skips the whitespace between tokens. Whitespace has no token type, so the
 * token numbers stay those of PolicyParser.
 */
public Token nextToken() {
	while (Character.isWhitespace(input.LA(1))) {
		input.consume();
	}
	return super.nextToken();
}
}

sentence : quantification* orexpr ;

quantification : QUANTIFIER ID ':' ID ;

orexpr : andexpr (OR andexpr)* ;

andexpr : notexpr (AND notexpr)* ;

notexpr : NOT? factor ;

factor : value | statexpr | LPAREN orexpr RPAREN ;

value : literal | ID ;

literal : TRUE | FALSE ;

statexpr : fieldreference | (fieldreference | ID) functioncall+ ;

functioncall : DREF ID LPAREN (value | ) RPAREN ;

fieldreference : ID (DREF ID)+ ;

QUANTIFIER : 'forall' | 'exists' ;

OR : 'or' ;

AND : 'and' ;

NOT : 'not' ;

LPAREN : '(' ;

RPAREN : ')' ;

TRUE : 'true' ;

FALSE : 'false' ;

DREF : '.' ;

ID : ('a'..'z' | 'A'..'Z' | '_') ('a'..'z' | 'A'..'Z' | '0'..'9' | '_')* ;
