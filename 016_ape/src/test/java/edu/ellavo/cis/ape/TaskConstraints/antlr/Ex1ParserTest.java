/*
 * Checks the ex1 parser that the Task Constraints view uses to vet preconditions. It accepts work
 * product names joined by and/or, with parentheses, and refuses empty, dangling-operator,
 * unbalanced and empty-parenthesis formulas. Each call to refused builds a new lexer, token stream
 * and parser, runs the start rule once, and reads the parser's found flag.
 */
package edu.ellavo.cis.ape.TaskConstraints.antlr;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonTokenStream;
import org.junit.jupiter.api.Test;

class Ex1ParserTest {

	/** Parses the formula as the Task Constraints view does; found is set for a malformed one. */
	private static boolean refused(String formula) throws Exception {
		ex1Parser parser = new ex1Parser(new CommonTokenStream(new ex1Lexer(new ANTLRStringStream(formula))));
		parser.start();
		return parser.found;
	}

	@Test
	void acceptsNamesJoinedByAndOrWithParentheses() throws Exception {
		assertFalse(refused("Goal Model"));
		assertFalse(refused("(Goal Model) and (Role Model or Agent Class Model)"));
	}

	@Test
	void refusesMalformedFormulas() throws Exception {
		// An empty formula also counts as malformed.
		assertTrue(refused(""));
		assertTrue(refused("Goal Model and"));
		assertTrue(refused("(Goal Model"));
		assertTrue(refused("or Role Model"));
		assertTrue(refused("Goal Model () Role Model"));
	}
}
