package edu.ellavo.cis.agenttool.policydiagram.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonTokenStream;
import org.junit.jupiter.api.Test;

/**
 * The quantifier check of the policy page: PolicyLexer and PolicyParser.sentence().
 */
class PolicyParserTest {

	/**
	 * Parses the text as PolicyPage does.
	 * 
	 * @return the syntax errors the parser reported
	 */
	private static List<String> check(String text) {
		final List<String> errors = new ArrayList<>();
		PolicyLexer lexer = new PolicyLexer(new ANTLRStringStream(text));
		CommonTokenStream tokens = new CommonTokenStream();
		tokens.setTokenSource(lexer);
		PolicyParser parser = new PolicyParser(tokens) {
			public void emitErrorMessage(String msg) {
				errors.add(msg);
			}
		};
		parser.sentence();
		return errors;
	}

	@Test
	void acceptsQuantifiedSentences() {
		assertEquals(List.of(), check("forall a : Agent a.assigned(g) and not a.busy"));
		assertEquals(List.of(), check("forall a : Agent exists g : Goal (a.achieves(g) or g.done) and true"));
		assertEquals(List.of(), check("a.role.name.equals(r)"));
	}

	@Test
	void rejectsMalformedQuantifiers() {
		// the variable's type is missing
		List<String> errors = check("forall a Agent a.busy");
		assertEquals(1, errors.size());
		assertTrue(errors.get(0).contains("expecting ':'"), errors.get(0));
		// a quantification with nothing quantified
		assertEquals(1, check("exists g : Goal").size());
		assertEquals(1, check("forall a : Agent (a.busy").size());
	}
}
