package edu.ellavo.cis.agenttool.core.model.policy;

import java.util.ArrayList;
import java.util.List;

/**
 * The PolicySet is a collection of Policy objects and the PartialOrdering objects between them.
 */
public class PolicySet {
  /**
   * A list of the partial ordering relationships between policies.
   */
  private List<PartialOrdering> partialOrderings;

  /**
   * A list of all current policies in this PolicySet.
   */
  private List<Policy> policies;

  /**
   * Creates a new PolicySet object.
   *
   * @param p A list of policies to be associated with this PolicySet object.
   */
  public PolicySet(List<Policy> p) {
    // Initialize partial ordering relationships to an empty list
    partialOrderings = new ArrayList<PartialOrdering>();

    // Save Policies
    policies = p;
  }

  /**
   * Adds a PartialOrdering object to this PolicySet.
   *
   * @param o The PartialOrdering object to be added.
   */
  public void addPartialOrdering(PartialOrdering o) {
    partialOrderings.add(o);
  }

  /**
   * Adds a Policy to this PolicySet (at the end, regardless of Policy type).
   *
   * @param p The Policy object being added to this PolicySet.
   */
  public void addPolicy(Policy p) {
    // Save policy
    policies.add(p);
  }

  /**
   * Generates an arbitrary unique name based on a specific prefix (i.e., Guidance 0).
   *
   * @param prefix The base name to be appended to in order to generate a unique name.
   * @return A generated unique name.
   */
  public String generateUniqueName(String prefix) {
    // Initialize number to 0
    int num = 0;

    // Try Guidance 0, Guidance 1, Guidance 2, ...
    do {
      // Tries prefix0, prefix1, ... and returns the first not used by any policy; with names taken
      // 0 and 1 it returns prefix2. The loop ends because the list of names is finite.
      String toTry = prefix + num;

      // If this name was not found, return
      if (!contains(toTry)) {
        return toTry;
      }

      num++;
    } while (true);
  }

  /**
   * Gets a list of all PartialOrdering objects in this PolicySet.
   *
   * @return A list of all PartialOrdering objects in this PolicySet.
   */
  public List<PartialOrdering> getPartialOrderings() {
    return partialOrderings;
  }

  /**
   * Gets a list of all Policies in this PolicySet.
   *
   * @return A list of policies in this PolicySet.
   */
  public List<Policy> getPolicies() {
    return policies;
  }

  /**
   * Gets a list of all Policies in this PolicySet, with only the Policies of the specified type.
   *
   * @param type The type of Policy objects to include in the list.
   * @return A list of policies in this PolicySet with only the type specified.
   */
  public List<Policy> getPolicies(Policy.PolicyType type) {
    // Follow the same order from the policies list
    List<Policy> policiesOfType = new ArrayList<Policy>(policies.size());

    // Add only the Policy objects of the right Policy type
    for (Policy policy : policies) {
      // If the current policy is of the type specified
      if (policy.getType().equals(type)) {
        // Add it to the list of Policies
        policiesOfType.add(policy);
      }
    }

    return policiesOfType;
  }

  /**
   * Removes the specified PartialOrdering from this PolicySet.
   *
   * @param o The PartialOrdering object to be removed.
   */
  public void removePartialOrdering(PartialOrdering o) {
    // Removal uses equals; PartialOrdering does not override it, so only the same instance is
    // removed, not one with equal names.
    partialOrderings.remove(o);
  }

  /**
   * Removes a Policy from this PolicySet.
   *
   * @param p The Policy object being removed from this PolicySet.
   */
  public void removePolicy(Policy p) {
    // Remove policy
    policies.remove(p);
  }

  /**
   * Sets the list of PartialOrdering objects for this PolicySet.
   *
   * @param o The list of PartialOrdering objects to be used in this PolicySet.
   */
  public void setPartialOrderings(List<PartialOrdering> o) {
    partialOrderings = o;
  }

  /**
   * Sets the list of Policy objects for this PolicySet.
   *
   * @param p The list of Policy objects to be used in this PolicySet.
   */
  public void setPolicies(List<Policy> p) {
    policies = p;
  }

  /**
   * Generates the XML document for this PolicySet, including all policies and partial orderings.
   *
   * @return The XML for this PolicySet.
   */
  public String writeXML() {
    // Create an empty string buffer
    StringBuilder xml = new StringBuilder();

    // Append XML declaration
    xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");

    // Append PolicySet opening tag
    xml.append("<");
    xml.append("PolicySet");

    // Append version attribute
    xml.append(" ");
    xml.append("version");
    xml.append("=\"");
    // Format version written on every save; all policies are written before all partial orderings.
    xml.append("1.1");
    xml.append("\">\r\n");

    // Write each Policy
    for (Policy policy : policies) {
      // Append this Policy's XML
      xml.append(policy.writeXML());
    }

    // Write each PartialOrdering
    for (PartialOrdering partialOrdering : partialOrderings) {
      // Append this PartialOrdering's XML
      xml.append(partialOrdering.writeXML());
    }

    // Append PolicySet closing tag
    xml.append("</");
    xml.append("PolicySet");
    xml.append(">\r\n");

    // Return generated XML
    return xml.toString();
  }

  /**
   * Determines whether a Policy's <code>name</code> already exists in the list of Policy objects.
   *
   * @param toFind The name of the Policy to be found.
   * @return Whether the specified Policy was found.
   */
  private boolean contains(String toFind) {
    // Loop over each policy
    for (Policy policy : policies) {
      // If this Policy has the same name
      if (policy.getName().equals(toFind)) {
        // Return true
        return true;
      }
    }

    // Policy was not found, return false
    return false;
  }
}
