/*
 * Tests BirDuplicator and ExprDuplicator on the sample system. A plain duplicate prints the same
 * as its source, but it has its own variables and maps each new action back to the one it came
 * from. With the push flag set, negations are moved down to the leaves: a negated comparison
 * becomes the opposite comparison, and && and || are swapped as De Morgan's laws require.
 */
package edu.ellavo.cis.bandera.flavers.bext.bird;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import static edu.ellavo.cis.bandera.birp.BirTextTest.print;
import static edu.ellavo.cis.bandera.flavers.bext.PredicateTableTest.sample;

import edu.ellavo.cis.bandera.bir.Action;
import edu.ellavo.cis.bandera.bir.AndExpr;
import edu.ellavo.cis.bandera.bir.EqExpr;
import edu.ellavo.cis.bandera.bir.Expr;
import edu.ellavo.cis.bandera.bir.IntLit;
import edu.ellavo.cis.bandera.bir.LtExpr;
import edu.ellavo.cis.bandera.bir.NotExpr;
import edu.ellavo.cis.bandera.bir.OrExpr;
import edu.ellavo.cis.bandera.bir.StateVar;
import edu.ellavo.cis.bandera.bir.TransSystem;

import java.util.Hashtable;

import org.junit.jupiter.api.Test;

class DuplicatorTest
{
    @Test
    void systemCopiesAsItIsOrWithComplementsPushed() throws Exception
    {
        TransSystem old = sample();
        TransSystem copy = new BirDuplicator().duplicate(old, false);
        assertEquals(print(old), print(copy));
        assertNotSame(old.getVarOfKey("x"), copy.getVarOfKey("x"));
        Action newAction = copy.getLocation(0).getOutTrans().elementAt(0).getActions().elementAt(1);
        // getSource on the copy maps a copied action back to the action of the old system it was
        // made from.
        assertSame(old.getLocation(0).getOutTrans().elementAt(0).getActions().elementAt(1), copy.getSource(newAction));
        // The initial value of c must carry the copied enumerated type, the same object as the
        // variable's type.
        assertSame(copy.getVarOfKey("c").getType(), copy.getVarOfKey("c").getInitVal().getType());

        TransSystem pushed = new BirDuplicator().duplicate(old, true);
        assertEquals("((3 <= x) || !flag)",
            pushed.getLocation(0).getOutTrans().elementAt(0).getGuard().toString());
    }

    @Test
    void complementsArePushedToTheLeaves() throws Exception
    {
        TransSystem old = sample();
        TransSystem copy = new BirDuplicator().duplicate(old, false);
        ExprDuplicator pushing = new ExprDuplicator(old, copy, new TypeDuplicator(old, copy), new Hashtable(), true);
        StateVar x = old.getVarOfKey("x");
        StateVar flag = old.getVarOfKey("flag");

        Expr pushed = pushing.duplicate(new NotExpr(new OrExpr(new NotExpr(flag),
            new AndExpr(new LtExpr(x, IntLit.ZERO_LIT), new EqExpr(x, new IntLit(2))))));
        // Traced: !(!flag || (x < 0 && x == 2)) becomes flag && !(x < 0 && x == 2), which becomes
        // flag && (!(x < 0) || !(x == 2)), printed as (flag && ((0 <= x) || (x != 2))).
        assertEquals("(flag && ((0 <= x) || (x != 2)))", pushed.toString());
        // Leaves are mapped to the copy's variables, so the pushed flag is the copy's own object.
        assertSame(copy.getVarOfKey("flag"), ((AndExpr) pushed).getOp1());

        // Without pushing, each NotExpr stays in place; predicate 0, reached inside, is copied as
        // the plain x <= 2.
        ExprDuplicator plain = new ExprDuplicator(old, copy, new TypeDuplicator(old, copy), new Hashtable(), false);
        assertEquals("!(flag || !(x <= 2))", plain.duplicate(new NotExpr(new OrExpr(flag,
            new NotExpr((Expr) old.getPredicates().get(0))))).toString());
    }
}
