/*
 * Tests the proof checker end to end. proof() builds the text form of a proof, RawProof.fromString
 * reads it, and ProofChecker.check checks it with a PredLParser for predicate proofs and a
 * PropLParser otherwise. A valid proof must pass without an exception. An invalid one must throw a
 * ProofCheckerException whose message contains a given fragment, so each case fixes the error text
 * the user sees. Each test builds its own proofs and shares no state.
 */
package edu.ellavo.cis.ndpc;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.ellavo.cis.ndpc.gui.RawProof;

import org.junit.jupiter.api.Test;

/**
 * Checks proofs the way Main does on F5: the text form read by RawProof.fromString, then
 * ProofChecker.check with the parser of the proof's logic.
 */
public class ProofCheckerTest {

  /**
   * These are header values; check chooses the predicate parser only when RawProof reads back the
   * type PROOF_PRED.
   */
  static final String PROP = "Propositional";
  static final String PRED = "Predicate";

  /** Builds the text form of a proof: header with boxes, one "var:formula:rule:lineref" row per line. */
  static String proof(String type, String boxes, String... rows) {
    String nl = System.lineSeparator();
    // For example, proof(PROP, "_", "_:p:premise:_") gives "Begin Proof:Propositional:_", the row
    // and "End Proof", each ended by the line separator; the tests pass "_" for no boxes and
    // "b,e;" per box.
    StringBuilder sb = new StringBuilder("Begin Proof:" + type + ":" + boxes + nl);
    for (String row : rows) {
      sb.append(row).append(nl);
    }
    return sb.append("End Proof").append(nl).toString();
  }

  static void check(String text) throws ProofCheckerException {
    RawProof rp = RawProof.fromString(text);
    // The parser follows the type parsed from the text, not the string given to proof(), so a
    // header that does not read as PROOF_PRED is checked as propositional.
    new ProofChecker().check(rp, rp.getType() == RawProof.PROOF_PRED ? new PredLParser() : new PropLParser());
  }

  static void assertFails(String text, String expected) {
    // The test fails if check returns normally or throws another type; the full message is the
    // failure text, so a mismatch shows what was actually reported.
    ProofCheckerException e = assertThrows(ProofCheckerException.class, () -> check(text));
    // This uses contains, not equals, because each expected string is only part of the checker's
    // message.
    assertTrue(e.getMessage().contains(expected), e.getMessage());
  }

  /**
   * The proof derives ~p from p->q and ~q by assuming p. The header box "2,4;" counts rows from 0,
   * while the rule references count from 1, so ~i cites the same box as 3-5.
   */
  @Test
  void propositionalProof() {
    // rows 3 to 5 (0-based 2,4) are the box that ~i discharges
    assertDoesNotThrow(() -> check(proof(PROP, "2,4;",
        "_:p->q:premise:_", "_:~q:premise:_", "_:p:assumption:_",
        "_:q:->e:1,3", "_:_|_:~e:4,2", "_:~p:~i:3-5")));
    // These are the same premises, but mt concludes p instead of ~p; the message puts a newline
    // between the line number and the rule.
    assertFails(proof(PROP, "_", "_:p->q:premise:_", "_:~q:premise:_", "_:p:mt:1,2"),
        "Error on line: 3\nIncorrect application of Rule: MT");
  }

  @Test
  void predicateProof() {
    // Ae replaces x with a, and Ei then quantifies P(a) back to Ex P(x).
    assertDoesNotThrow(() -> check(proof(PRED, "_",
        "_:Ax P(x):premise:_", "_:P(a):Ae:1", "_:Ex P(x):Ei:2")));
    assertFails(proof(PRED, "_", "_:Ax P(x):premise:_", "_:Q(a):Ae:1"),
        "Error on line: 2\nIncorrect application of Rule: Forall-Elim (Ae)");
    // the quantifier named in the message is the formula's text, spaces included
    assertFails(proof(PRED, "_", "_:A x P(x):premise:_", "_:Q(a):Ae:1"),
        "removing 'A x', and then replacing all free occurrences of 'x' with a term that is free for 'x' in 'P(x)'");
  }

  @Test
  void proofErrors() {
    assertFails(proof(PROP, "_", "_:_:_:_"), "Nothing to check");
    assertFails(proof(PROP, "0,0;", "_:p:assumption:_"), "(line no. 1) is inside a box");
    assertFails(proof(PROP, "_", "_:p:_:_"), "Missing rule for formula");
    assertFails(proof(PROP, "_", "_:p:premise:_", "_:_:copy:1"), "Missing formula");
    assertFails(proof(PROP, "_", "_:p:guess:_"), "Rule guess is not a valid rule");
    assertFails(proof(PROP, "_", "_:p ^:premise:_"), "Incomplete formula");
    assertFails(proof(PRED, "_", "_:P(a:premise:_"), "Missing )");
    assertFails(proof(PRED, "_", "_:P, Q:premise:_"), "Unexpected symbol ,");
    assertFails(proof(PRED, "_", "_:P ^ A:premise:_"), "Unexpected end of input");
    // A range reference must name a declared box; rows 1-2 form none because the header is "_".
    assertFails(proof(PROP, "_", "_:p:premise:_", "_:q:premise:_", "_:p^q:^i:1-2"),
        "1-2 does not reference a valid box.");
    // Box "1,1;" holds row 2 alone, so row 3, after the box closes, may not cite row 2.
    assertFails(proof(PROP, "1,1;", "_:q:premise:_", "_:p:assumption:_", "_:p:copy:2"),
        "This formula cannot reference line: 2.");
    // Row 2 declares x0 fresh inside box rows 2-3, while x0 already occurs in the premise on row
    // 1.
    assertFails(proof(PRED, "1,2;", "_:P(x0):premise:_", "x0:P(x0):copy:1", "_:P(x0):copy:1",
        "_:Ax P(x):Ai:2-3"), "Fresh variable 'x0' has already been introduced");
  }

  @Test
  void ruleErrors() {
    assertFails(proof(PROP, "_", "_:p:premise:_", "_:q:premise:_", "_:q^p:^i:1,2"),
        "Left side of the main connective '^' in formula 3. q^p must match formula 1. p");
    assertFails(proof(PROP, "_", "_:p:premise:_", "_:p:^e1:1"),
        "Formula 1. p must have '^' as its main connective");
    assertFails(proof(PROP, "_", "_:p:premise:_", "_:q:copy:1"),
        "Formula 1. p must be the same as formula 2. q");
    // ->e cites the implication first, and the second cited formula must equal its antecedent.
    assertFails(proof(PROP, "_", "_:p->q:premise:_", "_:q:premise:_", "_:p:->e:1,2"),
        "Formula 2. q must be the same as the left side of the main connective '->'");
    assertFails(proof(PROP, "_", "_:p:premise:_", "_:q v p:vi1:1"),
        "The left side of the main connective 'v' in formula2. q v p must match formula 1. p");
    assertFails(proof(PROP, "_", "_:~~p:premise:_", "_:~p:~~e:1"),
        "Incorrect application of Rule: DbNeg-Elim (~~e)");
    // lem accepts only a disjunction whose right side is the negation of its left.
    assertFails(proof(PROP, "_", "_:p v q:lem:_"), "must be negated: formula_f v ~formula_f");
    assertFails(proof(PRED, "_", "_:P(a):premise:_", "_:Ex Q(x):Ei:1"),
        "Incorrect application of Rule: Exist-Intro (Ei)");
    // The conclusion of Ee is copied out of the box, so it must not mention the box's fresh
    // variable.
    assertFails(proof(PRED, "1,2;", "_:Ex P(x):premise:_", "x0:P(x0):assumption:_", "_:x0=x0:=i:_",
        "_:x0=x0:Ee:1,2-3"), "must not contain the fresh variable x0");
    // =i proves only a term equal to itself, such as a=a.
    assertFails(proof(PRED, "_", "_:a=b:=i:_"),
        "The left side of the main connective '=' in formula 1. a=b must match the right side");
  }
}
