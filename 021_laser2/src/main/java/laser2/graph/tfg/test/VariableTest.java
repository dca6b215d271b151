/*
 * Runs a console check of Variable handling against a TfgInterface implementation whose class name
 * comes from a system property and is loaded by reflection. It works through global variables
 * first, then local variables in tasks, then listings, and finally parsing from textual
 * specifications. Variables are either resolved, built from a Tfg or task object, or unresolved,
 * built from a scope name only. The shared locals var, task and found carry over from one step to
 * the next, so each check depends on the steps before it having run in this order. Each outcome is
 * printed as PASS or FAIL and a failed check does not stop the run.
 */
package laser2.graph.tfg.test;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import laser2.graph.tfg.TaskInterface;
import laser2.graph.tfg.TfgException;
import laser2.graph.tfg.TfgInterface;
import laser2.graph.tfg.Variable;
import laser2.ir.Bool;
import laser2.ir.VariableException;

public class VariableTest
{
    /**
     * Loads the named class and builds it with Class.newInstance, so the class needs an accessible
     * no-argument constructor. A class that does not implement TfgInterface fails at the cast with
     * a ClassCastException. The reflective exceptions are not caught here and propagate out of
     * main.
     */
    private static TfgInterface createTfg(
            String tfgClassname) throws ClassNotFoundException,
            IllegalAccessException, InstantiationException
    {
        Class tfgClass = Class.forName(tfgClassname);
        return (TfgInterface) tfgClass.newInstance();
    }

    public static void main(String[] args) throws ClassNotFoundException,
            IllegalAccessException, InstantiationException, TfgException
    {
        // The property key is the interface's fully qualified name, passed on the command line
        // with -D.
        String tfgClassname = System.getProperty("laser2.graph.tfg.TfgInterface");
        // Step counter, incremented as each step's number is printed. Some steps also append it to
        // varName, which keeps the variable names distinct.
        int i = 1;
        TfgInterface tfg = null;
        TaskInterface task = null;
        String spec = null;
        Variable var = null;
        String varName = "var";
        Variable found = null;
        // Without a class name nothing can be tested, so the run stops with exit status 1 before
        // any step is printed.
        if (tfgClassname == null || tfgClassname.equals(""))
        {
            System.err
                    .println("No Tfg classname specified " + "with -Dlaser2.graph.tfg.TfgInterface.");
            System.exit(1);
        }
        System.out.print(i++ + ". Creating Tfg: ");
        tfg = createTfg(tfgClassname);
        tfg.setName("System");
        System.out.println("PASS");
        System.out.println("");
        // i++ prints 2 and leaves i at 3, so the name built on the next line is "var3", taken from
        // the already-incremented counter.
        System.out.print(i++ + ". Creating resolved global Variable: ");
        try
        {
            // Passing the Tfg object makes this a resolved global. No addGlobalVariable call comes
            // before the lookups that follow, so they expect the constructor itself to register
            // the variable with tfg.
            var = new Variable(tfg, varName + i, Bool.TYPE);
            System.out.println("PASS");
            System.out.println("Variable: " + var);
        } catch (VariableException ve)
        {
            System.out.println("FAIL");
            System.out.println(ve.getMessage());
        }
        System.out.println("");
        System.out.print(i++ + ". Resolved global Variable's Tfg " + "is non-null: " + var.getTfg()
                + ": ");
        // getTfg is called once for the label and again for the test, and both calls are expected
        // to return the same state.
        if (var.getTfg() != null) System.out.println("PASS");
        else System.out.println("FAIL");
        System.out.println("");
        System.out.print(i++ + ". Resolved global Variable's task " + "is null: " + var.getTask()
                + ": ");
        if (var.getTask() == null) System.out.println("PASS");
        else System.out.println("FAIL");
        System.out.println("");
        System.out.print(i++ + ". Retrieving by name resolved global " + "Variable with name, "
                + var.getName() + ": ");
        // Lookup by name through the Tfg, as opposed to the membership test two steps later, which
        // relies on the list's contains and so on Variable equality.
        found = tfg.getVariable(var.getName());
        if (found != null) System.out.println(": Found: PASS");
        else System.out.println(": Not found: FAIL");
        System.out.println("");
        System.out.print(i++ + ". Retrieving by value resolved global " + "Variable with name, "
                + var.getName() + ": ");
        if (tfg.getGlobalVariables().contains(var)) System.out.println(": Found: PASS");
        else System.out.println(": Not found: FAIL");
        System.out.println("");
        // This is step 7, so the name built on the next line is "var8".
        System.out.print(i++ + ". Creating unresolved global Variable: ");
        try
        {
            // A string scope of "GLOBAL" makes an unresolved global that is tied to no Tfg or
            // task. The next four checks therefore expect null links and no match either by name
            // or in the global list.
            var = new Variable("GLOBAL", varName + i, Bool.TYPE);
            System.out.println("PASS");
            System.out.println("Variable: " + var);
        } catch (VariableException ve)
        {
            System.out.println("FAIL");
            System.out.println(ve.getMessage());
        }
        System.out.println("");
        System.out.print(i++ + ". Unresolved global Variable's Tfg " + "is null: " + var.getTfg()
                + ": ");
        if (var.getTfg() == null) System.out.println("PASS");
        else System.out.println("FAIL");
        System.out.println("");
        System.out.print(i++ + ". Unresolved global Variable's task " + "is null: " + var.getTask()
                + ": ");
        if (var.getTask() == null) System.out.println("PASS");
        else System.out.println("FAIL");
        System.out.println("");
        System.out.print(i++ + ". Retrieving by name unresolved global "
                + "Variable with name, " + var.getName() + ": ");
        found = tfg.getVariable(var.getName());
        if (found == null) System.out.println(": Not found: PASS");
        else System.out.println(": Found: FAIL");
        System.out.println("");
        System.out.print(i++ + ". Retrieving by value unresolved global "
                + "Variable with name, " + var.getName() + ": ");
        if (!tfg.getGlobalVariables().contains(var)) System.out.println(": Not found: PASS");
        else System.out.println(": Found: FAIL");
        System.out.println("");
        System.out.print(i++ + ". Adding unresolved global Variable: ");
        try
        {
            // Adding the unresolved variable is expected to resolve it: the line after prints its
            // Tfg, and the checks that follow require it to be non-null and findable.
            tfg.addGlobalVariable(var);
            System.out.println("PASS");
            System.out.println("Tfg: " + var.getTfg());
        } catch (TfgException te)
        {
            System.out.println("FAIL");
            System.out.println(te.getMessage());
        }
        System.out.println("");
        System.out.print(i++ + ". Resolved global Variable's Tfg " + "is non-null: " + var.getTfg()
                + ": ");
        if (var.getTfg() != null) System.out.println("PASS");
        else System.out.println("FAIL");
        System.out.println("");
        System.out.print(i++ + ". Resolved global Variable's task " + "is null: " + var.getTask()
                + ": ");
        if (var.getTask() == null) System.out.println("PASS");
        else System.out.println("FAIL");
        System.out.println("");
        System.out.print(i++ + ". Retrieving by name resolved global " + "Variable with name, "
                + var.getName() + ": ");
        found = tfg.getVariable(var.getName());
        if (found != null) System.out.println(": Found: PASS");
        else System.out.println(": Not found: FAIL");
        System.out.println("");
        System.out.print(i++ + ". Retrieving by value resolved global " + "Variable with name, "
                + var.getName() + ": ");
        if (tfg.getGlobalVariables().contains(var)) System.out.println(": Found: PASS");
        else System.out.println(": Not found: FAIL");
        System.out.println("");
        System.out.print(i++ + ". Re-adding global Variable: ");
        try
        {
            // A second add of the same variable must throw TfgException. Reaching the next line
            // means the duplicate was accepted, so PASS and FAIL are swapped compared with the
            // other try blocks.
            tfg.addGlobalVariable(var);
            System.out.println("FAIL");
        } catch (TfgException te)
        {
            System.out.println("PASS");
            System.out.println(te.getMessage());
        }
        System.out.println("");
        System.out.print(i++ + ". Removing resolved global Variable " + "with name, " + var.getName()
                + ": ");
        try
        {
            // Removal is expected to undo the add completely, which the following checks verify.
            tfg.removeGlobalVariable(var);
            System.out.println("PASS");
        } catch (TfgException te)
        {
            System.out.println("FAIL");
            System.out.println(te.getMessage());
        }
        System.out.println("");
        System.out.print(i++ + ". Removed global Variable's Tfg " + "is null: " + var.getTfg()
                + ": ");
        // The check expects getTfg to be cleared back to null, so removal detaches the variable as
        // well as dropping it from the list.
        if (var.getTfg() == null) System.out.println("PASS");
        else System.out.println("FAIL");
        System.out.println("");
        System.out.print(i++ + ". Removed global Variable's task " + "is null: " + var.getTask()
                + ": ");
        if (var.getTask() == null) System.out.println("PASS");
        else System.out.println("FAIL");
        System.out.println("");
        System.out.print(i++ + ". Retrieving by name resolved global " + "Variable with name, "
                + var.getName() + ": ");
        found = tfg.getVariable(var.getName());
        if (found == null) System.out.println(": Not found: PASS");
        else System.out.println(": Found: FAIL");
        System.out.println("");
        System.out.print(i++ + ". Retrieving by value resolved global " + "Variable with name, "
                + var.getName() + ": ");
        if (!tfg.getGlobalVariables().contains(var)) System.out.println(": Not found: PASS");
        else System.out.println(": Found: FAIL");
        System.out.println("");
        System.out.print(i++ + ". Re-removing global Variable" + " with name, " + var.getName()
                + ": ");
        try
        {
            // Removing a variable that is no longer registered must throw. As with the re-add
            // step, an exception here counts as PASS.
            tfg.removeGlobalVariable(var);
            System.out.println("FAIL");
        } catch (TfgException te)
        {
            System.out.println("PASS");
            System.out.println(te.getMessage());
        }
        System.out.println("");
        System.out.print(i++ + ". Creating resolved local Variable: ");
        try
        {
            // addTask's return value is passed straight to getTask to get the task object. A
            // TfgException from either call is not caught by the VariableException handler and
            // ends main.
            task = tfg.getTask(tfg.addTask("Task_1"));
            // Built from a task object, the local variable is expected to reach both the task and,
            // through it, the Tfg.
            var = new Variable(task, varName + i, Bool.TYPE);
            System.out.println("PASS");
            System.out.println("Variable: " + var);
        } catch (VariableException ve)
        {
            System.out.println("FAIL");
            System.out.println(ve.getMessage());
        }
        System.out.println("");
        System.out.print(i++ + ". Resolved local Variable's Tfg " + "is non-null: " + var.getTfg()
                + ": ");
        if (var.getTfg() != null) System.out.println("PASS");
        else System.out.println("FAIL");
        System.out.println("");
        System.out.print(i++ + ". Resolved local Variable's task " + "is non-null: "
                + var.getTask() + ": ");
        if (var.getTask() != null) System.out.println("PASS");
        else System.out.println("FAIL");
        System.out.println("");
        System.out.print(i++ + ". Retrieving from Tfg resolved local "
                + "Variable with name, " + var.getName() + ": ");
        // tfg.getVariable is expected to find local variables as well as globals, since this check
        // requires a match for a variable added only to a task.
        found = tfg.getVariable(var.getName());
        if (found != null) System.out.println(": Found: PASS");
        else System.out.println(": Not found: FAIL");
        System.out.println("");
        System.out.print(i++ + ". Retrieving from task resolved local "
                + "Variable with name, " + var.getName() + ": ");
        // Checks membership in the owning task's own list, separately from the Tfg-wide name
        // lookup above.
        if (task.getLocalVariables().contains(var)) System.out.println(": Found: PASS");
        else System.out.println(": Not found: FAIL");
        System.out.println("");
        System.out.print(i++ + ". Creating unresolved local Variable: ");
        try
        {
            // A fresh task, Task_2, is created so that the unresolved local below has a real task
            // to be added to later. task now refers to Task_2 for every remaining step.
            task = tfg.getTask(tfg.addTask("Task_2"));
            // The task's name string serves as the scope, mirroring "GLOBAL" for globals, so the
            // variable starts with no Tfg or task link.
            var = new Variable(task.getName(), varName + i, Bool.TYPE);
            System.out.println("PASS");
            System.out.println("Variable: " + var);
        } catch (VariableException ve)
        {
            System.out.println("FAIL");
            System.out.println(ve.getMessage());
        }
        System.out.println("");
        System.out.print(i++ + ". Unresolved local Variable's Tfg " + "is null: " + var.getTfg()
                + ": ");
        if (var.getTfg() == null) System.out.println("PASS");
        else System.out.println("FAIL");
        System.out.println("");
        System.out.print(i++ + ". Unresolved local Variable's task " + "is null: " + var.getTask()
                + ": ");
        if (var.getTask() == null) System.out.println("PASS");
        else System.out.println("FAIL");
        System.out.println("");
        System.out.print(i++ + ". Retrieving from Tfg unresolved local "
                + "Variable with name, " + var.getName() + ": ");
        found = tfg.getVariable(var.getName());
        if (found == null) System.out.println(": Not found: PASS");
        else System.out.println(": Found: FAIL");
        System.out.println("");
        System.out.print(i++ + ". Retrieving from task unresolved local "
                + "Variable with name, " + var.getName() + ": ");
        if (!task.getLocalVariables().contains(var)) System.out.println(": Not found: PASS");
        else System.out.println(": Found: FAIL");
        System.out.println("");
        System.out.print(i++ + ". Adding unresolved local Variable: ");
        try
        {
            // Adding through the task is expected to set both links, which the line below prints
            // and the next two checks require.
            task.addLocalVariable(var);
            System.out.println("PASS");
            System.out.println("Tfg: " + var.getTfg() + ", " + "Task: " + var.getTask());
        } catch (TfgException te)
        {
            System.out.println("FAIL");
            System.out.println(te.getMessage());
        }
        System.out.println("");
        System.out.print(i++ + ". Resolved local Variable's Tfg " + "is non-null: " + var.getTfg()
                + ": ");
        if (var.getTfg() != null) System.out.println("PASS");
        else System.out.println("FAIL");
        System.out.println("");
        System.out.print(i++ + ". Resolved local Variable's task " + "is non-null: "
                + var.getTask() + ": ");
        if (var.getTask() != null) System.out.println("PASS");
        else System.out.println("FAIL");
        System.out.println("");
        System.out.print(i++ + ". Retrieving from Tfg resolved local "
                + "Variable with name, " + var.getName() + ": ");
        found = tfg.getVariable(var.getName());
        if (found != null) System.out.println(": Found: PASS");
        else System.out.println(": Not found: FAIL");
        System.out.println("");
        System.out.print(i++ + ". Retrieving from task resolved local "
                + "Variable with name, " + var.getName() + ": ");
        if (task.getLocalVariables().contains(var)) System.out.println(": Found: PASS");
        else System.out.println(": Not found: FAIL");
        System.out.println("");
        System.out.print(i++ + ". Re-adding local Variable: ");
        try
        {
            // A duplicate local add must throw TfgException, so the exception branch reports PASS.
            task.addLocalVariable(var);
            System.out.println("FAIL");
        } catch (TfgException te)
        {
            System.out.println("PASS");
            System.out.println(te.getMessage());
        }
        System.out.println("");
        System.out.print(i++ + ". Removing resolved local Variable with name, " + var.getName()
                + ": ");
        try
        {
            // Removing from the task is expected to clear both the task and Tfg links and to make
            // the name lookup fail.
            task.removeLocalVariable(var);
            System.out.println("PASS");
        } catch (TfgException te)
        {
            System.out.println("FAIL");
            System.out.println(te.getMessage());
        }
        System.out.println("");
        System.out.print(i++ + ". Removed local Variable's Tfg " + "is null: " + var.getTfg()
                + ": ");
        if (var.getTfg() == null) System.out.println("PASS");
        else System.out.println("FAIL");
        System.out.println("");
        System.out.print(i++ + ". Removed local Variable's task " + "is null: " + var.getTask()
                + ": ");
        if (var.getTask() == null) System.out.println("PASS");
        else System.out.println("FAIL");
        System.out.println("");
        System.out.print(i++ + ". Retrieving from Tfg resolved local "
                + "Variable with name, " + var.getName() + ": ");
        found = tfg.getVariable(var.getName());
        if (found == null) System.out.println(": Not found: PASS");
        else System.out.println(": Found: FAIL");
        System.out.println("");
        System.out.print(i++ + ". Retrieving from task resolved local "
                + "Variable with name, " + var.getName() + ": ");
        if (!task.getLocalVariables().contains(var)) System.out.println(": Not found: PASS");
        else System.out.println(": Found: FAIL");
        System.out.println("");
        System.out.print(i++ + ". Re-removing local Variable with name, " + var.getName() + ": ");
        try
        {
            // Removing a second time must throw, so the exception branch reports PASS.
            task.removeLocalVariable(var);
            System.out.println("FAIL");
        } catch (TfgException te)
        {
            System.out.println("PASS");
            System.out.println(te.getMessage());
        }
        System.out.println("");
        // The earlier checks expect var3 to remain as a global, because it was never removed,
        // while var8 was added and then removed. This listing shows what the Tfg actually holds.
        System.out.println(i++ + ". Global variables:");
        List variables = tfg.getGlobalVariables();
        Iterator variablesItr = variables.iterator();
        while (variablesItr.hasNext())
        {
            Variable currentVariable = (Variable) variablesItr.next();
            System.out.println(currentVariable);
        }
        System.out.println("");
        System.out.println(i++ + ". Local variables:");
        // Uses the Tfg-level local list rather than a single task's list.
        variables = tfg.getLocalVariables();
        variablesItr = variables.iterator();
        while (variablesItr.hasNext())
        {
            Variable currentVariable = (Variable) variablesItr.next();
            System.out.println(currentVariable);
        }
        System.out.println("");
        System.out.println(i++ + ". All variables:");
        // Copying both lists into a new LinkedList joins them without calling addAll on the lists
        // the Tfg returned.
        variables = new LinkedList();
        variables.addAll(tfg.getGlobalVariables());
        variables.addAll(tfg.getLocalVariables());
        variablesItr = variables.iterator();
        while (variablesItr.hasNext())
        {
            Variable currentVariable = (Variable) variablesItr.next();
            System.out.println(currentVariable);
        }
        System.out.println("");
        System.out.print(i++ + ". global Variable with valid " + "specification: ");
        try
        {
            // A valid specification has four space-separated tokens: the keyword "variable", the
            // scope ("GLOBAL" or a task name), the variable name and the type spec from
            // Bool.TYPE.toSpec(). With i already moved past this step's number, the name differs
            // from earlier ones.
            spec = "variable GLOBAL " + varName + i + " " + Bool.TYPE.toSpec();
            // fromSpec's result is cast to Variable. Parsing yields an unresolved variable only if
            // fromSpec works like the string-scope constructor, so nothing here adds it to the
            // Tfg.
            var = (Variable) Variable.fromSpec(spec);
            System.out.println("PASS");
            System.out.println("Variable: " + var);
        } catch (VariableException ve)
        {
            System.out.println("FAIL");
            System.out.println(ve.getMessage());
        }
        System.out.println("");
        System.out.print(i++ + ". local Variable with valid " + "specification: ");
        try
        {
            // The scope is Task_2's name because task was last set at the unresolved-local step.
            spec = "variable " + task.getName() + " " + varName + i + " " + Bool.TYPE.toSpec();
            var = (Variable) Variable.fromSpec(spec);
            System.out.println("PASS");
            System.out.println("Variable: " + var);
        } catch (VariableException ve)
        {
            System.out.println("FAIL");
            System.out.println(ve.getMessage());
        }
        System.out.println("");
        System.out.print(i++ + ". Variable with null specification: ");
        try
        {
            // A null specification must be reported as a VariableException. Any other exception
            // type is not caught here and ends main.
            spec = null;
            var = (Variable) Variable.fromSpec(spec);
            System.out.println("FAIL");
            System.out.println("Variable: " + var);
        } catch (VariableException ve)
        {
            System.out.println("PASS");
            System.out.println(ve.getMessage());
        }
        System.out.println("");
        System.out.print(i++ + ". Variable with empty specification: ");
        try
        {
            // An empty string must also be rejected with VariableException rather than produce a
            // variable.
            spec = "";
            var = (Variable) Variable.fromSpec(spec);
            System.out.println("FAIL");
            System.out.println("Variable: " + var);
        } catch (VariableException ve)
        {
            System.out.println("PASS");
            System.out.println(ve.getMessage());
        }
        System.out.println("");
        System.out.print((i++) + ". Variable with invalid specification " + "(0): ");
        try
        {
            // Wrong leading keyword: "var" is not the "variable" token used by the valid
            // specifications.
            spec = "var";
            var = (Variable) Variable.fromSpec(spec);
            System.out.println("FAIL");
            System.out.println("Variable: " + var);
        } catch (VariableException ve)
        {
            System.out.println("PASS");
            System.out.println(ve.getMessage());
        }
        System.out.println("");
        System.out.print((i++) + ". Variable with invalid specification " + "(1): ");
        try
        {
            // The keyword alone, with no scope, name or type.
            spec = "variable";
            var = (Variable) Variable.fromSpec(spec);
            System.out.println("FAIL");
            System.out.println("Variable: " + var);
        } catch (VariableException ve)
        {
            System.out.println("PASS");
            System.out.println(ve.getMessage());
        }
        System.out.println("");
        System.out.print((i++) + ". global Variable with " + "invalid specification " + "(0): ");
        try
        {
            // A keyword and scope with no name or type.
            spec = "variable GLOBAL";
            var = (Variable) Variable.fromSpec(spec);
            System.out.println("FAIL");
            System.out.println("Variable: " + var);
        } catch (VariableException ve)
        {
            System.out.println("PASS");
            System.out.println(ve.getMessage());
        }
        System.out.println("");
        System.out.print((i++) + ". global Variable with " + "invalid specification " + "(1): ");
        try
        {
            // Name present but the type token missing, so the spec has three tokens instead of
            // four.
            spec = "variable GLOBAL " + varName + i;
            var = (Variable) Variable.fromSpec(spec);
            System.out.println("FAIL");
            System.out.println("Variable: " + var);
        } catch (VariableException ve)
        {
            System.out.println("PASS");
            System.out.println(ve.getMessage());
        }
        System.out.println("");
        System.out.print((i++) + ". global Variable with " + "invalid specification " + "(2): ");
        try
        {
            // All four tokens are present, but the type token is a literal that the parser is
            // expected to reject. The valid cases take their type token from Bool.TYPE.toSpec()
            // instead.
            spec = "variable GLOBAL " + varName + i + " " + "integer";
            var = (Variable) Variable.fromSpec(spec);
            System.out.println("FAIL");
            System.out.println("Variable: " + var);
        } catch (VariableException ve)
        {
            System.out.println("PASS");
            System.out.println(ve.getMessage());
        }
        System.out.println("");
    }
}
