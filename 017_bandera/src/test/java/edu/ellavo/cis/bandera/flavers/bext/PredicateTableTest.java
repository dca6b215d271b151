/*
 * Tests that a proposition table read from a resource links its propositions to the predicates of
 * a sample BIR system. It then checks that a PredicateTable and a PredicateCompactor built from
 * them report used variables, location sensitivity and compacted expressions. sample() parses
 * sample.bir with BirBuilder, as BirTextTest.read does with a string, and DuplicatorTest reuses
 * it.
 */
package edu.ellavo.cis.bandera.flavers.bext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.ellavo.cis.bandera.bir.TransSystem;
import edu.ellavo.cis.bandera.birp.BirBuilder;
import edu.ellavo.cis.bandera.birp.lexer.Lexer;
import edu.ellavo.cis.bandera.birp.node.Start;
import edu.ellavo.cis.bandera.birp.parser.Parser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.PushbackReader;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

public class PredicateTableTest
{
    static Reader resource(String name)
    {
        // The name is looked up from the classpath root, and the bytes are decoded as UTF-8.
        return new InputStreamReader(PredicateTableTest.class.getResourceAsStream("/" + name), StandardCharsets.UTF_8);
    }

    public static TransSystem sample() throws Exception
    {
        Start tree = new Parser(new Lexer(new PushbackReader(resource("sample.bir")))).parse();
        BirBuilder builder = new BirBuilder("sample");
        tree.apply(builder);
        return (TransSystem) builder.getOut(tree);
    }

    @Test
    void propositionsNameThePredicatesOfTheTable() throws Exception
    {
        TransSystem system = sample();
        PropositionTable props = new PropositionTable();
        props.read(new LineNumberReader(resource("sample.props")));
        // Resolving ties each proposition to the system's predicate of the same name, as the
        // assertSame below checks.
        for (Object prop : props.getPropositions()) {
            ((Proposition) prop).resolve(system);
        }
        StringWriter text = new StringWriter();
        props.write(new PrintWriter(text));
        // The written form is a count line, then one line per proposition holding the quoted long
        // name, the predicate name and the index, tab-separated, each line after "-- "; carriage
        // returns are removed so the check holds with either line ending.
        assertEquals("-- 2\n-- \"x small\"\tP0\t0\n-- \"at one\"\tP1\t1\n", text.toString().replace("\r", ""));
        assertSame(system.getPredicates().get(1), props.getProposition("P1").getPredicateExpr());

        PredicateTable table = new PredicateTable(system, props);
        Predicate p0 = table.getPredicate("P0");
        Predicate p1 = table.getPredicate("P1");
        assertEquals("x small", p0.getLongName());
        assertEquals("[x]", p0.getUsed().toString());
        assertEquals("[flag]", p1.getUsed().toString());
        // The replaceAll cuts everything from the first " (" and closes the bracket, so "[P0
        // (...)..." becomes "[P0]" and only the predicate name is compared.
        assertEquals("[P0]", table.getUsedPredicates(system.getVarOfKey("x")).toString().replaceAll(" \\(.*", "]"));
        assertTrue(p1.isLocationSensitive(system.getLocation(0)));
        assertFalse(p1.isLocationSensitive(system.getLocation(2)));
        assertEquals(table, table.clone());

        PredicateCompactor compactor = new PredicateCompactor();
        // At location 1 the compacted P1 is just !flag, while at location 0 it reduces to false
        // and uses no variables.
        Predicate atOne = compactor.compact(system.getLocation(1), p1);
        assertEquals("!flag", atOne.getExpr().toString());
        assertEquals("[flag]", atOne.getUsed().toString());
        Predicate atZero = compactor.compact(system.getLocation(0), p1);
        assertEquals("false", atZero.getExpr().toString());
        assertTrue(atZero.getUsed().isEmpty());
        assertNull(compactor.compact(system.getLocation(0), p0));
    }

    @Test
    void badPropositionsAreRejected() throws Exception
    {
        // A line with only a name and a predicate name, and no index, is rejected with
        // IOException.
        assertThrows(IOException.class, () -> Proposition.fromString(1, "name\tP0"));
        // A count line whose count is not a number is rejected.
        assertThrows(IOException.class, () -> new PropositionTable().read(new LineNumberReader(new java.io.StringReader("-- two"))));
        Proposition prop = new PropositionTable().putProposition("far", "P9", 9);
        // P9 at index 9 matches no predicate of the sample system, so resolving throws
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> prop.resolve(sample()));
    }
}
