package edu.ellavo.cis.agenttool.core.model.policy;

import edu.ellavo.cis.agenttool.core.xml.XMLWriter;

/**
 * A Partial Ordering relationship between two Policy objects.
 */
public class PartialOrdering {
  /**
   * The name of the Policy on the left side of the equation.
   */
  private String first;

  /**
   * The name of the Policy on the right side of the equation.
   */
  private String second;

  /**
   * Creates a new PartialOrdering object containing the two Policy objects specified.
   *
   * @param first The name of the Policy on the left side of the equation.
   * @param second The name of the Policy on the right side of the equation.
   */
  public PartialOrdering(String first, String second) {
    this.first = first;
    this.second = second;
  }

  /**
   * Gets the name of the Policy on the left side of the equation.
   *
   * @return The name of the Policy on the left side of the equation.
   */
  public String getFirst() {
    return first;
  }

  /**
   * Gets the name of the Policy on the right side of the equation.
   *
   * @return The name of the Policy on the right side of the equation.
   */
  public String getSecond() {
    return second;
  }

  /**
   * Sets the name of the Policy on the left side of the equation.
   *
   * @param f The name of the Policy on the left side of the equation.
   */
  public void setFirst(String f) {
    first = f;
  }

  /**
   * Sets the name of the Policy on the right side of the equation.
   *
   * @param s The name of the Policy on the right side of the equation.
   */
  public void setSecond(String s) {
    second = s;
  }

  /**
   * Generates the XML element for this PartialOrdering.
   *
   * @return The XML for this PartialOrdering.
   */
  public String writeXML() {
    // Create empty string buffer
    StringBuilder xml = new StringBuilder();

    // Append PartialOrdering element
    xml.append("\t<");
    xml.append("PartialOrdering");

    // Append first attribute
    xml.append(" ");
    xml.append("first");
    xml.append("=\"");
    // escapeXML keeps quotes and markup in policy names from breaking the attribute; no null check
    // is made here, so a null name goes straight to escapeXML.
    xml.append(XMLWriter.escapeXML(first));
    xml.append("\" ");

    // Append second attribute
    xml.append("second");
    xml.append("=\"");
    xml.append(XMLWriter.escapeXML(second));
    xml.append("\"");

    // Append close tag and new line
    xml.append("/>\r\n");

    // Return XML
    return xml.toString();
  }
}
