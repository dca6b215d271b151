package laser2.graph.tfg;

import java.io.PrintWriter;
import java.util.Iterator;

/**
 * A summary of one task of a TFG: its ID, nodes, start and exit nodes,
 * local variables and alphabet.
 */
public class TaskInformation {
	private TfgInterface tfg;
	private String taskName;

	public TaskInformation(TfgInterface tfg, String taskName) {
		this.tfg = tfg;
		this.taskName = taskName;
	}

	/** Prints the summary, or a line saying the task does not exist.
	 * @param out the writer.
	 */
	public void print(PrintWriter out) {
		TaskInterface task = this.tfg.getTask(this.taskName);
		if (task == null) {
			out.println("No task " + this.taskName + " in " + this.tfg.getName());
			return;
		}
		out.println("Task: " + task.getName());
		out.println("ID: " + task.getID());
		out.println("Nodes: " + task.numberOfNodes());
		out.println("Start node: "
				+ (task.getStartNode() == null ? "none" : "" + task.getStartNode().getID()));
		out.println("Exit node: "
				+ (task.getExitNode() == null ? "none" : "" + task.getExitNode().getID()));
		out.println("Local variables:");
		Iterator variables = task.getLocalVariables().iterator();
		while (variables.hasNext()) {
			out.println("  " + ((Variable)variables.next()).toSpec());
		}
		out.println("Alphabet: " + task.getAlphabet());
	}
}
