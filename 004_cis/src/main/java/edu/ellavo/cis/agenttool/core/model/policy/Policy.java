package edu.ellavo.cis.agenttool.core.model.policy;

import edu.ellavo.cis.agenttool.core.model.PropertyAwareObject;
import edu.ellavo.cis.agenttool.core.xml.XMLWriter;

import java.util.ArrayList;
import java.util.List;

/**
 * A single Policy that may either be a Law or a Guidance.
 */
public class Policy extends PropertyAwareObject {
  /**
   * The type attributes for a Policy.  A Policy may either be a Guidance or a Law.
   */
  public enum PolicyType {
    Guidance, Law;
  }

  /**
   * Old patterns that were previously associated with this policy.
   */
  private List<Pattern> oldPatterns = new ArrayList<Pattern>();

  /**
   * Pattern for this Policy, initialized to the first pattern and scope.
   */
  private Pattern pattern =
      new Pattern(Pattern.PatternName.values()[0], Pattern.PatternScope.values()[0]);

  /**
   * The quantifier (or target) of this Policy.
   */
  private String quantifier = "";

  /**
   * The type of this Policy.
   */
  private PolicyType type;

  /**
   * Creates a new Policy object with the specified name and type.
   *
   * @param name The name of the Policy.
   * @param type The type of the Policy.
   */
  public Policy(String name, PolicyType type) {
    // Set this policy's name
    setName(name);

    // Set this policy's type
    this.type = type;
  }

  /**
   * Gets the patterns that used to be associated with this Policy.
   * 
   * @return The old patterns for this Policy.
   */
  public List<Pattern> getOldPatterns() {
    return oldPatterns;
  }

  /**
   * Gets the pattern that is currently associated with this Policy.
   * 
   * @return The pattern for this Policy.
   */
  public Pattern getPattern() {
    return pattern;
  }

  /**
   * Gets the quantifier (or target) for this Policy.
   *
   * @return The quantifier for this Policy.
   */
  public String getQuantifier() {
    return quantifier;
  }

  /**
   * Gets the type of this Policy, either Guidance or Law.
   *
   * @return The type of this Policy.
   */
  public PolicyType getType() {
    return type;
  }

  /**
   * Set the old patterns that used to be associated with this Policy.
   *
   * @param p The old patterns for this Policy.
   */
  public void setOldPatterns(List<Pattern> p) {
    // Replaces the history list by reference; setPattern appends to whatever list is set here, so
    // it must be modifiable.
    this.oldPatterns = p;
  }

  /**
   * Sets the current pattern of this Policy, keeping the previous one among the old patterns.
   *
   * @param p The new pattern for this Policy.
   */
  public void setPattern(Pattern p) {
    // Save old pattern
    this.oldPatterns.add(pattern);

    // Save current pattern
    this.pattern = p;
  }

  /**
   * Sets the quantifier (or target) for this Policy.
   *
   * @param q The quantifier for this Policy.
   */
  public void setQuantifier(String q) {
    this.quantifier = q;
  }

  /**
   * Sets the type of this Policy, either Guidance or Law.
   *
   * @param t The type of this Policy.
   */
  public void setType(PolicyType t) {
    this.type = t;
  }

  /**
   * Generates the XML element for this Policy, including its predicates.
   *
   * @return The XML for this Policy.
   */
  public String writeXML() {
    // Create an empty string buffer
    StringBuilder xml = new StringBuilder();

    // Append Policy opening tag
    xml.append("\t<");
    xml.append("Policy");

    // Append name attribute
    xml.append(" ");
    xml.append("name");
    xml.append("=\"");
    xml.append(XMLWriter.escapeXML(getName()));
    xml.append("\" ");

    // Append type attribute
    xml.append("type");
    xml.append("=\"");
    // getType() is not null-checked; a Policy built with a null type throws here.
    xml.append(XMLWriter.escapeXML(getType().toString()));
    xml.append("\" ");

    // Append quantifier attribute
    xml.append("quantifier");
    xml.append("=\"");
    xml.append(XMLWriter.escapeXML(getQuantifier()));
    xml.append("\" ");

    // Append pattern_name attribute
    xml.append("pattern_name");
    xml.append("=\"");
    xml.append(XMLWriter.escapeXML(pattern.getName().toString()));
    xml.append("\" ");

    // Append pattern_scope attribute
    xml.append("pattern_scope");
    xml.append("=\"");
    xml.append(XMLWriter.escapeXML(pattern.getScope().toString()));
    xml.append("\">\r\n");

    // Write each predicate
    for (String predicate : pattern.getPredicates()) {
      // Append opening Predicate tag
      xml.append("\t\t<");
      xml.append("Predicate");
      xml.append(">");

      // Append predicate value
      xml.append(XMLWriter.escapeXML(predicate));

      // Append closing Predicate tag
      xml.append("</");
      xml.append("Predicate");
      xml.append(">\r\n");
    }

    // Append closing Policy tag
    xml.append("\t</");
    xml.append("Policy");
    xml.append(">\r\n");

    // Return XML
    return xml.toString();
  }
}
