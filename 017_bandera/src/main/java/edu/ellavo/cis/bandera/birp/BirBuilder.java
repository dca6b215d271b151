/*
 * caseStart makes two passes over the root's children, dispatching on each node's kind string to
 * recursive helpers that each turn one subtree into a BIR object. The first pass fills the types
 * and constants maps and declares variables. The second pass reads start locations,
 * transformations and predicates once every location sits in the locations map. The thread field
 * carries the thread being read into action.
 */
package edu.ellavo.cis.bandera.birp;

import ca.mcgill.sable.util.Switch;

import edu.ellavo.cis.bandera.bir.*;
import edu.ellavo.cis.bandera.bir.Record;
import edu.ellavo.cis.bandera.birp.node.Node;
import edu.ellavo.cis.bandera.birp.node.Start;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Builds a <code>TransSystem</code> from the parse tree of BIR text and resolves
 * the names in it. Types, global variables, threads and their local variables are
 * made in text order; then the reference types get their targets, the locations
 * are made in the order of their ids, and last the transformations and predicates,
 * which may name any variable, thread or location. A name that is not declared
 * throws an <code>IllegalArgumentException</code>.
 */
public class BirBuilder implements Switch
{
    private String name;
    private TransSystem system;
    /**
     * Results keyed by parse node; only the root Start node is ever put here.
     */
    private Hashtable out = new Hashtable();
    /**
     * Named types by their defining name, filled in text order, so a type can only name types
     * defined above it.
     */
    private Map types = new HashMap();
    /**
     * Enumeration constants from every enum type, keyed by constant name; a later constant with
     * the same name replaces the earlier entry.
     */
    private Map constants = new HashMap();
    /**
     * Locations keyed by the integer id written in the text, not by the id the system assigns.
     */
    private Map locations = new HashMap();
    /**
     * Pairs of a Ref type and its parse node whose targets wait until every variable is declared.
     */
    private List pendingRefs = new ArrayList();
    /**
     * False during the first pass; once true, ref types resolve their targets at once.
     */
    private boolean varsDeclared;
    /**
     * Thread whose children are being read; action passes it to every lock action it builds.
     */
    private BirThread thread;

    /**
     * @param name the name of the system to build.
     */
    public BirBuilder(String name)
    {
        this.name = name;
    }

    /**
     * What was built from <code>node</code>: the system for the root.
     */
    public Object getOut(Node node)
    {
        return out.get(node);
    }

    public void caseStart(Start node)
    {
        system = new TransSystem(name);
        List locNodes = new ArrayList();

        for(int i = 0; i < node.getChildren().size(); i++)
        {
            Node child = node.getChild(i);
            if(child.getKind().equals("type"))
            {
                Type type = type(child.getChild(0));
                // A boolean node yields the shared Type.booleanType, and defineType calls setName
                // on what it gets; a fresh Bool keeps the shared instance from taking this
                // definition's name.
                if(type == Type.booleanType)
                {
                    type = new Bool();
                }
                // The map keeps the definition under its text, so later type nodes with that name
                // return this same object.
                types.put(child.getText(), system.defineType(child.getText(), type));
            }
            else if(child.getKind().equals("var"))
            {
                var(child, null);
            }
            else if(child.getKind().equals("thread"))
            {
                // The thread counts as main when any direct child has kind main.
                thread = system.createThread(child.getText(), has(child, "main"));
                for(int j = 0; j < child.getChildren().size(); j++)
                {
                    Node part = child.getChild(j);
                    if(part.getKind().equals("var"))
                    {
                        var(part, thread);
                    }
                    else if(part.getKind().equals("loc"))
                    {
                        // Location nodes are only collected here, with their thread, so they can
                        // be created in id order below.
                        locNodes.add(new Object[] {part, thread});
                    }
                }
            }
        }

        // Every variable is now declared, so parked ref types can look up targets declared after
        // them in the text.
        varsDeclared = true;
        for(int i = 0; i < pendingRefs.size(); i++)
        {
            resolve((Object[]) pendingRefs.get(i));
        }

        Collections.sort(locNodes, new Comparator()
        {
            public int compare(Object o1, Object o2)
            {
                // Sorting by written id makes creation order follow ids: text ids 2, 0, 1 become
                // system ids 0, 1, 2, since locationOfKey numbers by the count made so far.
                return Integer.compare(id((Node) ((Object[]) o1)[0]), id((Node) ((Object[]) o2)[0]));
            }
        });
        for(int i = 0; i < locNodes.size(); i++)
        {
            Node locNode = (Node) ((Object[]) locNodes.get(i))[0];
            // A null key always makes a new location of the given thread.
            Location loc = system.locationOfKey(null, (BirThread) ((Object[]) locNodes.get(i))[1]);
            locations.put(Integer.valueOf(id(locNode)), loc);
        }

        for(int i = 0; i < node.getChildren().size(); i++)
        {
            Node child = node.getChild(i);
            if(child.getKind().equals("thread"))
            {
                // The thread is found again by name, since this pass needs the object createThread
                // returned; action reads it through the field.
                thread = system.threadOfKey(child.getText());
                for(int j = 0; j < child.getChildren().size(); j++)
                {
                    Node part = child.getChild(j);
                    if(part.getKind().equals("start"))
                    {
                        // Start and transformation targets can point to any location, since all of
                        // them now exist.
                        thread.setStartLoc(location(part));
                    }
                    else if(part.getKind().equals("loc"))
                    {
                        loc(part);
                    }
                }
            }
            else if(child.getKind().equals("predicate"))
            {
                // Predicates are built in this pass, after all locations exist, so their
                // expressions may use at() on any location.
                system.definePredicate(child.getText(), expr(child.getChild(0)));
            }
        }

        out.put(node, system);
    }

    private static boolean has(Node node, String kind)
    {
        for(int i = 0; i < node.getChildren().size(); i++)
        {
            if(node.getChild(i).getKind().equals(kind))
            {
                return true;
            }
        }
        return false;
    }

    private static int id(Node node)
    {
        return Integer.parseInt(node.getText());
    }

    private static IllegalArgumentException unknown(Node node, String what)
    {
        return new IllegalArgumentException("[" + node.getToken().getLine() + "," + node.getToken().getPos()
            + "] Unknown " + what + ": " + node.getText());
    }

    private void var(Node node, BirThread owner)
    {
        Type type = type(node.getChild(0));
        Expr initVal = (node.getChildren().size() > 1) ? expr(node.getChild(1)) : null;
        // The name doubles as lookup key; declaring the same name again leaves both variables in
        // the system, but the key finds the later one.
        system.declareVar(node.getText(), node.getText(), owner, type, initVal);
    }

    private StateVar stateVar(Node node)
    {
        StateVar var = system.getVarOfKey(node.getText());
        if(var == null)
        {
            throw unknown(node, "variable");
        }
        return var;
    }

    private BirThread birThread(Node node)
    {
        BirThread birThread = system.threadOfKey(node.getText());
        if(birThread == null)
        {
            throw unknown(node, "thread");
        }
        return birThread;
    }

    private Location location(Node node)
    {
        Location loc = (Location) locations.get(Integer.valueOf(id(node)));
        if(loc == null)
        {
            throw unknown(node, "location");
        }
        return loc;
    }

    private void resolve(Object[] pending)
    {
        Ref ref = (Ref) pending[0];
        Node node = (Node) pending[1];
        for(int i = 0; i < node.getChildren().size(); i++)
        {
            ref.getTargets().addElement(stateVar(node.getChild(i)));
        }
    }

    private Type type(Node node)
    {
        String kind = node.getKind();
        if(kind.equals("boolean"))
        {
            return Type.booleanType;
        }
        if(kind.equals("range"))
        {
            // Both bounds come from child texts via id, so children 0 and 7 give Range(0, 7).
            return new Range(id(node.getChild(0)), id(node.getChild(1)));
        }
        if(kind.equals("enum"))
        {
            Enumerated type = new Enumerated();
            for(int i = 0; i < node.getChildren().size(); i++)
            {
                Constant constant = type.add(node.getChild(i).getText());
                constants.put(constant.getName(), constant);
            }
            return type;
        }
        if(kind.equals("record"))
        {
            Record type = new Record();
            for(int i = 0; i < node.getChildren().size(); i++)
            {
                // Each child's text is the field name and its own first child the field type,
                // built recursively.
                type.addField(node.getChild(i).getText(), type(node.getChild(i).getChild(0)));
            }
            return type;
        }
        if(kind.equals("lock"))
        {
            return new Lock(Boolean.parseBoolean(node.getChild(0).getText()),
                Boolean.parseBoolean(node.getChild(1).getText()));
        }
        if(kind.equals("array"))
        {
            return new Array(type(node.getChild(0)), (ConstExpr) expr(node.getChild(1)));
        }
        if(kind.equals("collection"))
        {
            return new Collection(type(node.getChild(0)), (ConstExpr) expr(node.getChild(1)));
        }
        if(kind.equals("ref"))
        {
            // The target list starts empty and is filled by resolve, either now or after the first
            // pass.
            Ref type = new Ref(new StateVarVector(), system);
            Object[] pending = {type, node};
            if(varsDeclared)
            {
                resolve(pending);
            }
            else
            {
                pendingRefs.add(pending);
            }
            return type;
        }
        // Any other kind is a type name, which must already be in types; a name defined further
        // down the text is unknown here.
        Type type = (Type) types.get(node.getText());
        if(type == null)
        {
            throw unknown(node, "type");
        }
        return type;
    }

    private void loc(Node node)
    {
        Location loc = location(node);
        for(int i = 0; i < node.getChildren().size(); i++)
        {
            Node part = node.getChild(i);
            if(part.getKind().equals("label"))
            {
                loc.setLabel(part.getText());
            }
            else if(part.getKind().equals("live"))
            {
                StateVarVector liveVars = new StateVarVector();
                for(int j = 0; j < part.getChildren().size(); j++)
                {
                    liveVars.addElement(stateVar(part.getChild(j)));
                }
                loc.setLiveVars(liveVars);
            }
            else if(part.getKind().equals("trans"))
            {
                // An optional visible child sits first and shifts the rest: without it guard,
                // actions and target are children 0, 1, 2; with it they are 1, 2, 3.
                int first = has(part, "visible") ? 1 : 0;
                Node actionNodes = part.getChild(first + 1);
                ActionVector actions = new ActionVector();
                for(int j = 0; j < actionNodes.getChildren().size(); j++)
                {
                    actions.addElement(action(actionNodes.getChild(j)));
                }
                // addTrans makes the transformation from this location; the target is looked up by
                // its written id.
                Transformation trans = loc.addTrans(location(part.getChild(first + 2)),
                    expr(part.getChild(first)), actions);
                trans.setVisible(first == 1);
            }
        }
    }

    private Action action(Node node)
    {
        String kind = node.getKind();
        if(kind.equals(":="))
        {
            return new AssignAction(expr(node.getChild(0)), expr(node.getChild(1)));
        }
        if(kind.equals("print"))
        {
            return new PrintAction();
        }
        // Kinds that LockAction recognises become lock actions on the expression in child 0.
        if(LockAction.operationOf(kind) != -1)
        {
            return new LockAction(expr(node.getChild(0)), LockAction.operationOf(kind), thread);
        }
        // Any other kind is taken as a thread operation named by the kind, on the thread named by
        // child 0.
        return new ThreadAction(ThreadAction.operationOf(kind), birThread(node.getChild(0)));
    }

    private Expr expr(Node node)
    {
        String kind = node.getKind();
        if(kind.equals("int"))
        {
            return new IntLit(id(node));
        }
        if(kind.equals("true") || kind.equals("false"))
        {
            return kind.equals("true") ? BoolLit.trueLit : BoolLit.falseLit;
        }
        if(kind.equals("null"))
        {
            return new NullExpr(system);
        }
        if(kind.equals("name"))
        {
            // A variable wins over an enum constant of the same name: the constant is used only
            // when no variable has that key.
            if(system.getVarOfKey(node.getText()) == null && constants.containsKey(node.getText()))
            {
                return (Expr) constants.get(node.getText());
            }
            return stateVar(node);
        }
        if(kind.equals("binary"))
        {
            // The node text holds the operator and the two children its operands.
            return binary(node.getText(), expr(node.getChild(0)), expr(node.getChild(1)));
        }
        if(kind.equals("!"))
        {
            return new NotExpr(arg(node, 0));
        }
        if(kind.equals("index"))
        {
            return new ArrayExpr(arg(node, 0), arg(node, 1));
        }
        if(kind.equals("length"))
        {
            return new LengthExpr(arg(node, 0));
        }
        if(kind.equals("deref"))
        {
            return new DerefExpr(arg(node, 0));
        }
        if(kind.equals("ref"))
        {
            return new RefExpr(stateVar(node.getChild(0)));
        }
        if(kind.equals("field"))
        {
            // Child 1 names a defined record type and child 2 a field of it; child 0 is the record
            // expression.
            Type record = (Type) types.get(node.getChild(1).getText());
            if(!(record instanceof Record) || ((Record) record).getField(node.getChild(2).getText()) == null)
            {
                // Thrown both when child 1 is not a named Record and when it lacks the field.
                throw unknown(node.getChild(2), "field");
            }
            return new RecordExpr(arg(node, 0), ((Record) record).getField(node.getChild(2).getText()));
        }
        if(kind.equals("instanceof"))
        {
            return new InstanceOfExpr(arg(node, 0), (Ref) type(node.getChild(1)));
        }
        if(kind.equals("choose"))
        {
            ChooseExpr choose = new ChooseExpr(arg(node, 0));
            for(int i = 1; i < node.getChildren().size(); i++)
            {
                choose.addChoice(arg(node, i));
            }
            return choose;
        }
        if(kind.equals("new"))
        {
            return new NewExpr(stateVar(node.getChild(0)));
        }
        if(kind.equals("newarray"))
        {
            return new NewArrayExpr(stateVar(node.getChild(0)), arg(node, 1));
        }
        if(kind.equals("at"))
        {
            return new ThreadLocTest(location(node.getChild(0)));
        }
        if(kind.equals("threadtest"))
        {
            // terminated is the only test accepted; any other text throws.
            if(!node.getChild(0).getText().equals(ThreadTest.operationName(ThreadTest.TERMINATED)))
            {
                throw unknown(node.getChild(0), "thread test");
            }
            return new ThreadTest(birThread(node.getChild(1)), ThreadTest.TERMINATED, birThread(node.getChild(2)));
        }
        if(kind.equals("locktest"))
        {
            int operation = LockTest.operationOf(node.getChild(0).getText());
            if(operation == -1)
            {
                throw unknown(node.getChild(0), "lock test");
            }
            return new LockTest(arg(node, 1), operation, birThread(node.getChild(2)));
        }
        // Every remaining kind is read as a ref literal: a variable from child 0 and an integer
        // from child 1.
        return new RefLit(stateVar(node.getChild(0)), id(node.getChild(1)));
    }

    /**
     * The expression of child <code>index</code> of <code>node</code>.
     */
    private Expr arg(Node node, int index)
    {
        return expr(node.getChild(index));
    }

    private static Expr binary(String op, Expr op1, Expr op2)
    {
        // Operators are matched by exact string; any operator not listed, such as <=, builds an
        // LeExpr.
        switch(op)
        {
            case "+": return new AddExpr(op1, op2);
            case "-": return new SubExpr(op1, op2);
            case "*": return new MulExpr(op1, op2);
            case "/": return new DivExpr(op1, op2);
            case "%": return new RemExpr(op1, op2);
            case "&&": return new AndExpr(op1, op2);
            case "||": return new OrExpr(op1, op2);
            case "==": return new EqExpr(op1, op2);
            case "!=": return new NeExpr(op1, op2);
            case "<": return new LtExpr(op1, op2);
            default: return new LeExpr(op1, op2);
        }
    }
}
