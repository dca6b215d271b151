package edu.ellavo.cis.agenttool.core.model.policy;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines descriptions and atomic propositions for patterns.
 * <p>
 * A Pattern provides the description, the formal parameters and the predicates for a given
 * pattern name and scope.
 */
public class Pattern {
  /**
   * Represents the names of the available patterns.
   */
  public enum PatternName {
    // CHECKSTYLE:OFF
    Absence, BoundedExistence,
    ConstrainedChain, Existence, Precedence, PrecedenceChain, Response, ResponseChain,
    Universality;
    // CHECKSTYLE:ON
  }

  /**
   * Represents the scope of the pattern.
   */
  public enum PatternScope {
    /**
     * Policy starts new patterns with values()[0], so reordering these constants or the names
     * above changes the default pattern of every new Policy.
     */
    After, AfterUntil, Before, Between, Global
  }

  /**
   * A description of this pattern.  The description is based on the pattern name and scope.
   */
  private final String description;

  /**
   * A list of formal parameters for this pattern.
   */
  private final List<ParameterMapper.FormalParameter> formalParams;

  /**
   * The pattern name.
   */
  private final PatternName name;

  /**
   * A list of the Strings used for the parameters in formalParams.
   */
  private List<String> predicates;

  /**
   * The scope of the pattern.
   */
  private final PatternScope scope;

  /**
   * Creates a new Pattern object with the specified pattern name and scope.
   *
   * @param patternName The pattern name for this Pattern.
   * @param patternScope The scope of this Pattern.
   */
  public Pattern(PatternName patternName, PatternScope patternScope) {
    // Set fields from parameters
    // Set pattern name
    name = patternName;

    // Set pattern scope
    scope = patternScope;

    // Set the formal parameters
    formalParams = ParameterMapper.getFormalParams(name, scope);

    // Initialize the strings for the parameters to empty strings
    predicates = new ArrayList<String>(formalParams.size());

    // formalParams must not be null here; a name that ParameterMapper does not map throws a
    // NullPointerException at this call.
    for (int i = 0; i < formalParams.size(); i++) {
      predicates.add("");
    }

    // Set description
    description = DescriptionMapper.mapDescription(name, scope);
  }

  /**
   * Gets the description of this Pattern.
   *
   * @return The description of this Pattern.
   */
  public String getDescription() {
    return description;
  }

  /**
   * Gets the formal parameters (P, Q, R, S, T, and Z atomic propositions) for this Pattern.
   *
   * @return The formal parameters for this Pattern.
   */
  public List<ParameterMapper.FormalParameter> getFormalParameters() {
    return formalParams;
  }

  /**
   * Gets the name of this Pattern.
   *
   * @return The name of this Pattern.
   */
  public PatternName getName() {
    return name;
  }

  /**
   * Gets the predicates for this Pattern, in the order of the formal parameters.
   *
   * @return The predicates for this Pattern.
   */
  public List<String> getPredicates() {
    return predicates;
  }

  /**
   * Gets the scope of this Pattern.
   *
   * @return The scope of this Pattern.
   */
  public PatternScope getScope() {
    return scope;
  }

  /**
   * Sets the predicates for the formal parameters of this Pattern.
   *
   * @param p A list of the predicates for the Pattern.
   * @throws IllegalArgumentException if size of <code>p</code> is not equal to the size of the
   *         expected <code>formalParams</code>.
   */
  public void setPredicates(List<String> p) {
    // If size is not correct, throw an exception
    if (p.size() != formalParams.size()) {
      // Only the size is checked; the list itself is kept by reference, so later changes by the
      // caller show up in this Pattern.
      throw new IllegalArgumentException();
    }

    // Otherwise, save predicates
    predicates = p;
  }
}
