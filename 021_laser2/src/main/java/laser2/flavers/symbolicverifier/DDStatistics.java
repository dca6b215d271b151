/*
 * Holds flow-graph node and edge counts plus a count of decision-diagram nodes, and prints them as
 * labelled lines; the two long counters passed to the superclass are fixed at 0.
 */
package laser2.flavers.symbolicverifier;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

import laser2.flavers.analysis.AnalysisStatistics;

public class DDStatistics extends AnalysisStatistics {

	/**
	 * Number of BDD/ZDD nodes produced.
	 */
	private int ddNodeProduced;

	private static final long serialVersionUID = 1432432341L;

	protected DDStatistics(int tfgNodeNumber, int tfgEdgeNumber, int tfgMipEdgeNumber, int ddNodeProduced) {
		super(tfgNodeNumber, tfgEdgeNumber, tfgMipEdgeNumber, 0L, 0L);
		this.ddNodeProduced = ddNodeProduced;
	}

	@Override
	public void print (Writer out) throws IOException {
		PrintWriter pw = new PrintWriter(out, true);
		pw.println("TFG Nodes:  " + numberOfTfgNodes());
		pw.println("TFG Edges:  " + numberOfTfgEdges());
		pw.println("TFG MIP Edges:  " + numberOfTfgMipEdges());
		pw.println("Z/BDD node produced:  " + this.ddNodeProduced);
		// PrintWriter swallows write failures, so checkError is the only way they surface, here as
		// an IOException.
		if (pw.checkError()) throw new IOException();
	}
}
