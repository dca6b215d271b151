package laser2.flavers.findpath;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.analysis.AnalysisException;
import laser2.util.argument.Arguments;

/**
 * Asks a path finder for anomalous paths and prints each one.
 */
public class PathGenerator {
  /** Prints every path the finder gives.
   * @param solver the path finder.
   * @param problem the analysis problem.
   * @param solverArgs the finder's arguments.
   * @param printOptions how paths are printed.
   * @throws AnalysisException the finder fails.
   * @throws IOException the output fails.
   */
  public static void runAllPaths(FindPathInterface solver, AbstractAnalysisProblem problem,
      Arguments solverArgs, PrintOptions printOptions) throws AnalysisException, IOException {
    runNumberOfPaths(solver, problem, solverArgs, printOptions, Integer.MAX_VALUE);
  }

  /** Prints at most a number of paths.
   * @param solver the path finder.
   * @param problem the analysis problem.
   * @param solverArgs the finder's arguments.
   * @param printOptions how paths are printed.
   * @param numberOfPaths the most paths printed.
   * @throws AnalysisException the finder fails.
   * @throws IOException the output fails.
   */
  public static void runNumberOfPaths(FindPathInterface solver, AbstractAnalysisProblem problem,
      Arguments solverArgs, PrintOptions printOptions, int numberOfPaths)
    throws AnalysisException, IOException {
    PrintWriter out = new PrintWriter(System.out, true);
    solver.initialize(problem, solverArgs);
    for (int i = 0; i < numberOfPaths; i++) {
      if (!printNextPath(solver, printOptions, out)) {
        return;
      }
    }
  }

  /** Prints a path, then asks on standard input whether to look for the next one.
   * @param solver the path finder.
   * @param problem the analysis problem.
   * @param solverArgs the finder's arguments.
   * @param printOptions how paths are printed.
   * @throws AnalysisException the finder fails.
   * @throws IOException the input or output fails.
   */
  public static void runInteractively(FindPathInterface solver, AbstractAnalysisProblem problem,
      Arguments solverArgs, PrintOptions printOptions) throws AnalysisException, IOException {
    PrintWriter out = new PrintWriter(System.out, true);
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    solver.initialize(problem, solverArgs);
    while (printNextPath(solver, printOptions, out)) {
      out.print("Find the next path? [y/n] ");
      out.flush();
      String answer = in.readLine();
      if (answer == null || !answer.trim().toLowerCase().startsWith("y")) {
        return;
      }
    }
  }

  /** Prints the next path.
   * @return <code>false</code> when there are no more paths.
   */
  private static boolean printNextPath(FindPathInterface solver, PrintOptions printOptions,
      PrintWriter out) throws AnalysisException, IOException {
    FindPathResults results = solver.getNextPath();
    results.print(printOptions, out);
    out.println();
    if (results.getPath() == Path.NO_PATH) {
      out.println(Path.NO_PATH_STRING);
      return false;
    }
    return true;
  }
}
