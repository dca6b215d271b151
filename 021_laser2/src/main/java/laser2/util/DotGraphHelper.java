package laser2.util;

import java.io.IOException;
import java.io.Writer;

/**
 * Builds the pieces of DOT graph text.  An inner attribute is
 * <code>name=value</code>, as used inside a bracketed list; an outer
 * attribute is a graph-level statement <code>name=value;</code> on its own line.
 */
public class DotGraphHelper {
  /** Returns the first line of a directed graph.
   * @param name the graph name.
   * @return <code>digraph name {</code>.
   */
  public static String toDotGraphHeader(String name) {
    return "digraph " + name + " {";
  }

  /** Returns the first line of a cluster subgraph.
   * @param id the subgraph number.
   * @return <code>subgraph cluster_id {</code>.
   */
  public static String toDotSubgraphHeader(int id) {
    return "subgraph cluster_" + id + " {";
  }

  public static String toInnerDotAttribute(String name, String value) {
    return name + "=" + value;
  }

  /** Appends an inner attribute to a comma separated list.
   * @param body the list so far, possibly empty.
   * @param name the attribute name.
   * @param value the attribute value.
   * @return the longer list.
   */
  public static String toInnerDotAttributeListBody(String body, String name,
      String value) {
    if (body == null || body.length() == 0) {
      return toInnerDotAttribute(name, value);
    }
    return body + ", " + toInnerDotAttribute(name, value);
  }

  public static String toOuterDotAttribute(String attribute) {
    return attribute + ";\n";
  }

  public static String toOuterDotAttribute(String name, String value) {
    return toOuterDotAttribute(toInnerDotAttribute(name, value));
  }

  /** Appends an outer attribute to the graph-level statements so far.
   * @param body the statements so far, possibly empty.
   * @param name the attribute name.
   * @param value the attribute value.
   * @return the longer text.
   */
  public static String toOuterDotAttributeListBody(String body, String name,
      String value) {
    if (body == null) {
      body = "";
    }
    return body + toOuterDotAttribute(name, value);
  }

  /** Returns the default node attributes statement.
   * @param attributes the inner attributes.
   * @return <code>node [ attributes ];</code>.
   */
  public static String toDotNodeAttributeList(String attributes) {
    return "node [ " + attributes + " ];";
  }

  public static String toDotNode(int id, String attributes) {
    return " " + id + " [ " + attributes + " ];";
  }

  public static String toDotEdge(int from, int to, String attributes) {
    return " " + from + " -> " + to + " [ " + attributes + " ];";
  }

  /** Writes a line followed by a line separator.
   * @param out the writer.
   * @param line the line.
   * @throws IOException the writer fails.
   */
  public static void writeLine(Writer out, String line) throws IOException {
    out.write(line);
    out.write(System.getProperty("line.separator"));
  }
}
