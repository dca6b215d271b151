package laser2.flavers.java.bext;

import edu.ellavo.cis.bandera.bir.Action;
import edu.ellavo.cis.bandera.bir.StateVar;
import edu.ellavo.cis.bandera.bir.StateVarVector;
import edu.ellavo.cis.bandera.bir.Transformation;
import edu.ellavo.cis.bandera.birp.BirPrinter;

import java.io.PrintWriter;

/**
 * Prints the BIR of a Bext in the BIR text format.
 * For persistence, the parts that preprocessing adds (the guard and goto actions
 * and the reentrant-count and waiting-set variables) are left out, because reading
 * the text back preprocesses it again. For visualization they are printed, followed
 * by the lock information as comments.
 */
public class BextPrinter extends BirPrinter implements BextConstants
{
	private boolean extensions_;

	protected BextPrinter(PrintWriter out, boolean extensions)
	{
		super(out);
		extensions_ = extensions;
	}

	/**
	 * Prints the BIR of <code>bext</code> to <code>out</code>.
	 * @param extensions <code>true</code> to print for visualization, with the Bext extensions.
	 */
	public static void print(Bext bext, boolean extensions, PrintWriter out)
	{
		new BextPrinter(out, extensions).printSystem(bext.getTransSystem());
		if(extensions)
		{
			out.println(COMMENT + " " + bext.getLockInfoTable());
		}
		out.flush();
	}

	protected void printVars(StateVarVector vars, String indent)
	{
		StateVarVector printed = new StateVarVector();
		for(int i = 0; i < vars.size(); i++)
		{
			StateVar var = vars.elementAt(i);
			if(extensions_ || !((var.getType() instanceof ReentrantCount) || (var.getType() instanceof WaitingSet)))
			{
				printed.addElement(var);
			}
		}
		super.printVars(printed, indent);
	}

	protected void printTransformation(Transformation trans)
	{
		StringBuffer line = new StringBuffer("        ");
		line.append(trans.isVisible() ? "visible " : "").append("when ").append(trans.getGuard()).append(" do {");
		for(int i = 0; i < trans.getActions().size(); i++)
		{
			Action action = trans.getActions().elementAt(i);
			if(action instanceof GuardAction)
			{
				line.append(extensions_ ? " guard;" : "");
			}
			else if(action instanceof GotoAction)
			{
				line.append(extensions_ ? " goto " + ((GotoAction) action).getTrans().getToLoc().getId() + ";" : "");
			}
			else
			{
				line.append(" ").append(action).append(";");
			}
		}
		out.println(line.append(" } goto ").append(trans.getToLoc().getId()).append(";"));
	}
}
