package laser2.graph.tfg;

import java.io.Serializable;
import java.util.StringTokenizer;

import laser2.flavers.constraint.ConstraintSpecInterface;
import laser2.ir.Type;
import laser2.ir.TypeException;
import laser2.ir.TypeFactory;
import laser2.ir.VariableException;

/**
 * A variable of a TFG, global or local to a task.  A variable made with a
 * TFG or a task is resolved: it is added to that TFG or task at once.  A
 * variable made with only a scope name (<code>GLOBAL</code> or a task name)
 * is unresolved until it is added.  As a constraint specification its text is
 * <code>variable SCOPE NAME TYPE</code>.
 */
public class Variable implements ConstraintSpecInterface, Cloneable, Serializable {
	private static final long serialVersionUID = 1L;
	public static final String VARIABLE = "variable";
	/** The scope name of global variables. */
	public static final String GLOBAL = "GLOBAL";
	private String taskName;
	private String name;
	private Type type;
	private TfgInterface tfg;
	private TaskInterface task;

	/** Creates an unresolved variable.
	 * @param taskName <code>GLOBAL</code> or the name of the variable's task.
	 * @param name the variable name.
	 * @param type the type.
	 * @throws VariableException a value is missing.
	 */
	public Variable(String taskName, String name, Type type) throws VariableException {
		String errorMsg = "";
		if (taskName == null || taskName.equals("")) {
			errorMsg += "The scope must be specified. ";
		}
		if (name == null || name.equals("")) {
			errorMsg += "The name must be specified. ";
		}
		if (type == null) {
			errorMsg += "The type must be specified. ";
		}
		if (errorMsg.length() > 0) {
			throw new VariableException(errorMsg);
		}
		this.taskName = taskName;
		this.name = name;
		this.type = type;
	}

	/** Creates a global variable of a TFG and adds it.
	 * @param tfg the TFG.
	 * @param name the variable name.
	 * @param type the type.
	 * @throws VariableException the variable cannot be made or added.
	 */
	public Variable(TfgInterface tfg, String name, Type type) throws VariableException {
		this(GLOBAL, name, type);
		try {
			tfg.addGlobalVariable(this);
		}
		catch (TfgException te) {
			throw new VariableException(te);
		}
	}

	/** Creates a local variable of a task and adds it.
	 * @param task the task.
	 * @param name the variable name.
	 * @param type the type.
	 * @throws VariableException the variable cannot be made or added.
	 */
	public Variable(TaskInterface task, String name, Type type) throws VariableException {
		this(task.getName(), name, type);
		try {
			task.addLocalVariable(this);
		}
		catch (TfgException te) {
			throw new VariableException(te);
		}
	}

	public String getName() {
		return this.name;
	}

	public Type getType() {
		return this.type;
	}

	/** Returns the scope name: <code>GLOBAL</code> or the task name.
	 * @return the scope name.
	 */
	public String getTaskName() {
		return this.taskName;
	}

	/** Returns the TFG holding the variable.
	 * @return the TFG, or <code>null</code> if unresolved.
	 */
	public TfgInterface getTfg() {
		return this.tfg;
	}

	/** Returns the task holding a local variable.
	 * @return the task, or <code>null</code> if global or unresolved.
	 */
	public TaskInterface getTask() {
		return this.task;
	}

	/** Records where the variable is held; called by the TFG when the
	 * variable is added (both non-null for a local, task null for a global)
	 * or removed (both null).
	 * @param tfg the TFG.
	 * @param task the task.
	 */
	public void resolve(TfgInterface tfg, TaskInterface task) {
		this.tfg = tfg;
		this.task = task;
	}

	public boolean isGlobal() {
		return GLOBAL.equals(this.taskName);
	}

	public boolean isLocal() {
		return !this.isGlobal();
	}

	public String getSpecType() {
		return VARIABLE;
	}

	public String getSpecExtension() {
		return "";
	}

	public String toSpec() {
		return VARIABLE + " " + this.taskName + " " + this.name + " " + this.type.toSpec();
	}

	public String toTestCase() {
		return this.toSpec();
	}

	/** Returns the DOT attribute naming this variable.
	 * @return <code>variable="spec"</code>.
	 */
	public String toDot() {
		return VARIABLE + "=\"" + this.toSpec() + "\"";
	}

	/** Reads an unresolved variable from its specification.
	 * @param spec <code>variable SCOPE NAME TYPE</code>.
	 * @return the variable.
	 * @throws VariableException the specification is malformed.
	 */
	public static ConstraintSpecInterface fromSpec(String spec) throws VariableException {
		String help = "Variable must be specified as \"" + VARIABLE + " SCOPE NAME TYPE\", where "
				+ "SCOPE is " + GLOBAL + " or a task name. ";
		if (spec == null) {
			throw new VariableException(help + "No specification.");
		}
		StringTokenizer tokens = new StringTokenizer(spec);
		if (!tokens.hasMoreTokens() || !tokens.nextToken().equals(VARIABLE)) {
			throw new VariableException(help + "It must start with " + VARIABLE + ".");
		}
		if (!tokens.hasMoreTokens()) {
			throw new VariableException(help + "Scope is not specified.");
		}
		String scope = tokens.nextToken();
		if (!tokens.hasMoreTokens()) {
			throw new VariableException(help + "Name is not specified.");
		}
		String varName = tokens.nextToken();
		if (!tokens.hasMoreTokens()) {
			throw new VariableException(help + "Type is not specified.");
		}
		String typeSpec = tokens.nextToken("").trim();
		Type varType;
		try {
			varType = new TypeFactory().createType(typeSpec);
		}
		catch (TypeException te) {
			throw new VariableException(help + te.getMessage(), te);
		}
		return new Variable(scope, varName, varType);
	}

	/** Returns an unresolved copy.
	 * @return the copy.
	 */
	public Object clone() {
		try {
			Variable copy = (Variable)super.clone();
			copy.tfg = null;
			copy.task = null;
			return copy;
		}
		catch (CloneNotSupportedException cnse) {
			throw new java.lang.InternalError(cnse.toString());
		}
	}

	public int compareTo(Object other) {
		return this.toSpec().compareTo(((ConstraintSpecInterface)other).toSpec());
	}

	public String toString() {
		return this.toSpec();
	}
}
