/*
 * Round-trip tests for the BIR text form. build() assembles a transition system by hand, print
 * renders it with BirPrinter, and read lexes and parses the text and then walks the tree with
 * BirBuilder to get a system back. The first test prints, reads back and prints again, expecting
 * the same text. It then checks that the rebuilt system links labels, live variables, reference
 * targets, predicates and transitions to its own objects. The second test checks that bad input
 * fails in the lexer, in the parser or in the builder, each with its own exception type.
 */
package edu.ellavo.cis.bandera.birp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.ellavo.cis.bandera.bir.*;
import edu.ellavo.cis.bandera.bir.Record;
import edu.ellavo.cis.bandera.birp.lexer.Lexer;
import edu.ellavo.cis.bandera.birp.lexer.LexerException;
import edu.ellavo.cis.bandera.birp.node.Start;
import edu.ellavo.cis.bandera.birp.parser.Parser;
import edu.ellavo.cis.bandera.birp.parser.ParserException;

import java.io.PrintWriter;
import java.io.PushbackReader;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;

public class BirTextTest
{
    /**
     * The tree is walked first, and only then is the built system fetched as the output recorded
     * for the root; the builder gets the name "sys", as does the system from build().
     */
    static TransSystem read(String text) throws Exception
    {
        Start tree = new Parser(new Lexer(new PushbackReader(new StringReader(text)))).parse();
        BirBuilder builder = new BirBuilder("sys");
        tree.apply(builder);
        return (TransSystem) builder.getOut(tree);
    }

    /**
     * Writes into a StringWriter so the printed form can be compared as a String.
     */
    public static String print(TransSystem system)
    {
        StringWriter text = new StringWriter();
        new BirPrinter(new PrintWriter(text)).printSystem(system);
        return text.toString();
    }

    /** A system that uses every kind of type, expression and action. */
    static TransSystem build()
    {
        TransSystem sys = new TransSystem("sys");
        Enumerated color = (Enumerated) sys.defineType("Color", new Enumerated());
        color.add("red");
        Constant green = color.add("green");
        Record node = (Record) sys.defineType("Node", new Record());
        // The record gets its "next" field only after the nodes collection exists, because that
        // field's Ref type targets the collection variable, which itself needs the record type.
        Field val = node.addField("val", new Range(0, 3));
        Type lockType = sys.defineType("L", new Lock(true, true));
        StateVar nodes = sys.declareVar("nodes", "nodes", null, new Collection(node, new IntLit(2)), null);
        Ref nodeRef = new Ref(nodes);
        node.addField("next", nodeRef);
        StateVar c = sys.declareVar("c", "c", null, color, color.getConstant("red"));
        StateVar x = sys.declareVar("x", "x", null, new Range(-1, 3), IntLit.ZERO_LIT);
        StateVar flag = sys.declareVar("flag", "flag", null, Type.booleanType, BoolLit.falseLit);
        StateVar arr = sys.declareVar("arr", "arr", null, new Array(Type.booleanType, new IntLit(2)), null);
        StateVar lk = sys.declareVar("lk", "lk", null, lockType, null);
        StateVar p = sys.declareVar("p", "p", null, nodeRef, new NullExpr(sys));
        BirThread main = sys.createThread("Main", true);
        BirThread t2 = sys.createThread("T2", false);
        StateVar i = sys.declareVar("i", "i", main, new Range(0, 2), IntLit.ZERO_LIT);
        // Five locations: the first three belong to Main and the last two to T2, whose start is
        // loc[3].
        Location[] loc = new Location[5];
        for (int k = 0; k < loc.length; k++) {
            loc[k] = sys.locationOfKey(null, (k < 3) ? main : t2);
        }
        main.setStartLoc(loc[0]);
        t2.setStartLoc(loc[3]);
        // The label holds a double quote; the first test expects it to read back unchanged.
        loc[0].setLabel("be\"gin");
        StateVarVector live = new StateVarVector();
        live.addElement(i);
        loc[0].setLiveVars(live);

        ActionVector a0 = new ActionVector();
        // Assigns x := (x + -1) - x * (x / (x % 2)), which uses each arithmetic operator and a
        // negative literal.
        a0.addElement(new AssignAction(x, new SubExpr(new AddExpr(x, new IntLit(-1)), new MulExpr(x, new DivExpr(x, new RemExpr(x, new IntLit(2)))))));
        a0.addElement(new LockAction(lk, LockAction.LOCK, main));
        a0.addElement(new ThreadAction(ThreadAction.START, t2));
        // Marked visible; the first test expects the start location, the source of this
        // transition, to read back as visible.
        loc[0].addTrans(loc[1], new LtExpr(x, new IntLit(3)), a0).setVisible(true);
        ActionVector a1 = new ActionVector();
        a1.addElement(new AssignAction(p, new NewExpr(nodes)));
        // The choice is created with 1, and 2 is added afterwards through the last action, so the
        // choose expression offers both values.
        a1.addElement(new AssignAction(new RecordExpr(new DerefExpr(p), val), new ChooseExpr(new IntLit(1))));
        ((ChooseExpr) ((AssignAction) a1.lastElement()).getRhs()).addChoice(new IntLit(2));
        loc[0].addTrans(loc[2], new NotExpr(flag), a1);
        ActionVector a2 = new ActionVector();
        a2.addElement(new LockAction(lk, LockAction.UNLOCK, main));
        a2.addElement(new AssignAction(new ArrayExpr(arr, i), new OrExpr(flag, new EqExpr(c, green))));
        loc[1].addTrans(loc[2], BoolLit.trueLit, a2);
        ActionVector a3 = new ActionVector();
        a3.addElement(new ThreadAction(ThreadAction.JOIN, t2));
        a3.addElement(new PrintAction());
        // The guard is length(arr) != 0 combined by && with a test that the lock is available to
        // Main.
        loc[2].addTrans(loc[0], new AndExpr(new NeExpr(new LengthExpr(arr), IntLit.ZERO_LIT),
            new LockTest(lk, LockTest.LOCK_AVAILABLE, main)), a3);
        ActionVector a4 = new ActionVector();
        a4.addElement(new LockAction(lk, LockAction.WAIT, t2));
        a4.addElement(new AssignAction(p, new RefLit(nodes, 1)));
        loc[3].addTrans(loc[4], new ThreadTest(main, ThreadTest.TERMINATED, t2), a4);
        ActionVector a5 = new ActionVector();
        a5.addElement(new LockAction(lk, LockAction.NOTIFY_ALL, t2));
        a5.addElement(new AssignAction(p, new NewArrayExpr(nodes, new RefExpr(arr))));
        a5.addElement(new ThreadAction(ThreadAction.EXIT, t2));
        loc[4].addTrans(loc[3], new InstanceOfExpr(p, new Ref(nodes)), a5);

        // Predicates are defined in the order P0 then P1, and the first test reaches P1 by index
        // 1.
        sys.definePredicate("P0", new LeExpr(x, new IntLit(2)));
        sys.definePredicate("P1", new AndExpr(new ThreadLocTest(loc[1]), new NotExpr(flag)));
        return sys;
    }

    @Test
    void printedSystemReadsBackEqual() throws Exception
    {
        String text = print(build());
        // Two blank lines in front of the text check that leading whitespace does not change what
        // is read.
        TransSystem copy = read("\n\n" + text);

        assertEquals(text, print(copy));
        BirThread main = copy.threadOfKey("Main");
        // Location 0 is the first location created, which build() makes Main's start.
        assertSame(copy.getLocation(0), main.getStartLoc());
        assertEquals("be\"gin", main.getStartLoc().getLabel());
        assertTrue(main.getStartLoc().isVisible());
        // assertSame rather than equality checks that names were resolved to the copy's own
        // declarations.
        assertSame(copy.getVarOfKey("i"), main.getStartLoc().getLiveVars().elementAt(0));
        assertSame(copy.getVarOfKey("nodes"), ((Ref) copy.getVarOfKey("p").getType()).getTargets().elementAt(0));
        assertEquals("P1", copy.predicateName((Expr) copy.getPredicates().get(1)));
        ThreadLocTest at = (ThreadLocTest) ((AndExpr) copy.getPredicates().get(1)).getOp1();
        assertSame(main, at.getThread());
        // The first transition into location 1 must come from location 0, as the loc[0] to loc[1]
        // transition in build() does.
        assertSame(copy.getLocation(1).getInTrans().elementAt(0).getFromLoc(), copy.getLocation(0));
    }

    @Test
    void badTextIsRejectedWithItsPlace() throws Exception
    {
        ParserException bad = assertThrows(ParserException.class, () -> read("\nvar x : boolean = (x = 1);"));
        assertEquals("[2,22] expecting: a binary operator, found '='", bad.getMessage());
        // '~' is not accepted by the lexer, so a LexerException is thrown before any parse error
        // can arise.
        assertThrows(LexerException.class, () -> read("var x : boolean = ~x;"));
        // An unknown name passes the parser and fails only in the builder, with
        // IllegalArgumentException.
        IllegalArgumentException unknown =
            assertThrows(IllegalArgumentException.class, () -> read("var x : boolean = y;"));
        assertTrue(unknown.getMessage().endsWith("Unknown variable: y"), unknown.getMessage());
        // A goto to location 7, which the thread does not declare, must also end in
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> read("thread T { loc 0: when true do { } goto 7; }"));
    }
}
