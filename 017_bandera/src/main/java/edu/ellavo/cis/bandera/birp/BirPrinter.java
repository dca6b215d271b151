/*
 * Turns a transition system held in memory into text, one declaration per line. printSystem writes
 * the type definitions, the thread-free variables and the predicates, then calls printThread for
 * each thread. printThread writes that thread's variables through printVars and then calls
 * printLocation for each location, which calls printTransformation for each outgoing
 * transformation. Every method writes to the one PrintWriter given at construction, and none of
 * them flushes or closes it, so the caller owns the writer. The indents (none, four and eight
 * spaces) show how deeply each part is nested.
 */
package edu.ellavo.cis.bandera.birp;

import edu.ellavo.cis.bandera.bir.BirThread;
import edu.ellavo.cis.bandera.bir.Expr;
import edu.ellavo.cis.bandera.bir.Location;
import edu.ellavo.cis.bandera.bir.StateVar;
import edu.ellavo.cis.bandera.bir.StateVarVector;
import edu.ellavo.cis.bandera.bir.TransSystem;
import edu.ellavo.cis.bandera.bir.Transformation;
import edu.ellavo.cis.bandera.bir.Type;

import java.io.PrintWriter;
import java.util.List;

/**
 * Writes a <code>TransSystem</code> as the BIR text that <code>Parser</code> and
 * <code>BirBuilder</code> read back: the named types, the global variables, the
 * predicates, then each thread with its local variables and its locations in id
 * order. Expressions, types and actions are written in the text form of their
 * <code>toString()</code>. Subclasses may change how a part is written.
 */
public class BirPrinter
{
    protected PrintWriter out;

    public BirPrinter(PrintWriter out)
    {
        this.out = out;
    }

    public void printSystem(TransSystem system)
    {
        List definitions = system.getDefinitions();
        for(int i = 0; i < definitions.size(); i++)
        {
            Type type = (Type) definitions.get(i);
            out.println("type " + type.getName() + " = " + type + ";");
        }

        // This call passes null, while printThread passes a thread, so null selects the variables
        // that are tied to no thread; they are written without an indent.
        printVars(system.getLocalStateVars(null), "");

        List predicates = system.getPredicates();
        for(int i = 0; i < predicates.size(); i++)
        {
            Expr expr = (Expr) predicates.get(i);
            // The predicate's name is asked of the system with the expression as the key, and the
            // expression itself follows in its toString form.
            out.println("predicate " + system.predicateName(expr) + " = " + expr + ";");
        }

        for(int i = 0; i < system.getThreads().size(); i++)
        {
            printThread(system.getThreads().elementAt(i));
        }
    }

    protected void printVars(StateVarVector vars, String indent)
    {
        for(int i = 0; i < vars.size(); i++)
        {
            StateVar var = vars.elementAt(i);
            // The type goes through Type.nameOf, not the toString form used for definitions above.
            // The ' = value' part appears only when the initial value is non-null, giving e.g.
            // 'var x : T;' or 'var x : T = 0;'.
            out.println(indent + "var " + var.getName() + " : " + Type.nameOf(var.getType())
                + ((var.getInitVal() != null) ? " = " + var.getInitVal() : "") + ";");
        }
    }

    protected void printThread(BirThread thread)
    {
        // A main thread t starting at location 3 gives 'thread t main start 3 {'; without a start
        // location the start clause is dropped.
        out.println("thread " + thread.getName() + (thread.isMain() ? " main" : "")
            + ((thread.getStartLoc() != null) ? " start " + thread.getStartLoc().getId() : "") + " {");
        printVars(thread.getSystem().getLocalStateVars(thread), "    ");
        for(int i = 0; i < thread.getLocations().size(); i++)
        {
            printLocation(thread.getLocations().elementAt(i));
        }
        out.println("}");
    }

    protected void printLocation(Location loc)
    {
        StringBuffer line = new StringBuffer("    loc " + loc.getId());
        if(loc.hasLabel())
        {
            // Backslashes are doubled before quotes are escaped; in the other order the backslash
            // added before each quote would be doubled again. The label a"b is written as "a\"b".
            line.append(" \"").append(loc.getLabel().replace("\\", "\\\\").replace("\"", "\\\"")).append("\"");
        }
        // A null live set writes no clause, while an empty one writes ' live {}', so the two stay
        // apart in the text.
        if(loc.getLiveVars() != null)
        {
            line.append(" live {");
            for(int i = 0; i < loc.getLiveVars().size(); i++)
            {
                line.append((i > 0) ? ", " : "").append(loc.getLiveVars().elementAt(i).getName());
            }
            line.append("}");
        }
        out.println(line.append(":"));
        for(int i = 0; i < loc.getOutTrans().size(); i++)
        {
            printTransformation(loc.getOutTrans().elementAt(i));
        }
    }

    protected void printTransformation(Transformation trans)
    {
        StringBuffer line = new StringBuffer("        ");
        line.append(trans.isVisible() ? "visible " : "").append("when ").append(trans.getGuard()).append(" do {");
        // Every action gets its own ';' inside the braces, so a transformation with no actions
        // prints as 'when g do { } goto n;'.
        for(int i = 0; i < trans.getActions().size(); i++)
        {
            line.append(" ").append(trans.getActions().elementAt(i)).append(";");
        }
        out.println(line.append(" } goto ").append(trans.getToLoc().getId()).append(";"));
    }
}
