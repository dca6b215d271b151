package edu.ellavo.cis.agenttool.core.model.policy;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps a pattern name and scope to corresponding parameters.  These parameters are used to
 * determine which predicates are required for a pattern.  A mapping is provided for each of the
 * atomic proposition parameters P, Q, R, S, T, and Z.
 */
public final class ParameterMapper {
  /**
   * Identifies a single parameter in a pattern.
   */
  public enum FormalParameter {
    /**
     * Declaration order matters only to callers that rely on ordinal or values(); the mappers
     * below list parameters in their own order, not this one.
     */
    P, Q, R, S, T, Z
  }

  /**
   * Maps parameters from the pattern.
   *
   * @param name The name of the pattern to get parameters from.
   * @param scope The scope of the pattern to get parameters from.
   * @return A list containing each parameter from the pattern.
   */
  public static List<FormalParameter> getFormalParams(Pattern.PatternName name,
      Pattern.PatternScope scope) {
    // Initialize list to return to null
    List<FormalParameter> params = null;

    // Map parameters based on the pattern name
    switch (name) {
      // If pattern is Absence pattern,
      case Absence:
        // fall through and get the occurrence parameters.
      case BoundedExistence:
        // If pattern is a BoundedExistence pattern, fall through and get the occurrence parameters.
      case Existence:
        // If pattern is Existence pattern, fall through and get the occurrence parameters.
      case Universality:
        // If pattern is Universality pattern, get the occurrence parameters.
        params = getOccurrenceParams(scope);
        break;
      case ConstrainedChain:
        // If pattern is ConstrainedChain, get the constrained chain parameters.
        params = getConstrainedChainParams(scope);
        break;
      case Precedence:
        // If pattern is Precedence pattern, fall through and get the order parameters.
      case Response:
        // If pattern is Response pattern, get the order parameters.
        params = getOrderParams(scope);
        break;
      case PrecedenceChain:
        // If pattern is Precedence Chain pattern, fall through and get the chain parameters.
      case ResponseChain:
        // If pattern is Response Chain pattern, get the chain parameters.
        params = getChainParams(scope);
        break;
      // Pattern name was invalid, return null (this should not happen)
      default:
        break;
    }

    // Stays null only if the switch matches no case; every current PatternName is handled, so a
    // new name added without a case here would make the Pattern constructor throw when it calls
    // size().
    return params;
  }

  /**
   * Maps parameters from Precedence Chain and Response Chain patterns.
   *
   * @param scope The scope for the Precedence Chain or Response Chain pattern.
   * @return A list containing the parameters for the given scope.
   */
  private static List<FormalParameter> getChainParams(Pattern.PatternScope scope) {
    // Capacity 5 is the largest list this method builds (Between/AfterUntil); a smaller list just
    // leaves spare room.
    List<FormalParameter> params = new ArrayList<FormalParameter>(5);

    // Map parameters for different Chain scopes
    switch (scope) {
      // Order is part of the contract: Pattern stores predicates by index in this order, so
      // reordering these adds would attach saved predicates to different parameters.
      case After:
        // If scope is After scope, set Q, P, S, and T.
        params.add(FormalParameter.Q);
        params.add(FormalParameter.P);
        params.add(FormalParameter.S);
        params.add(FormalParameter.T);
        break;
      // AfterUntil takes exactly the Between parameters, so both scopes share one list and one
      // predicate order.
      case AfterUntil:
        // If scope is After Until scope, fall through and get parameters for Between scope.
      case Between:
        // If scope is Between scope, set Q, R, P, S, and T.
        params.add(FormalParameter.Q);
        params.add(FormalParameter.R);
        params.add(FormalParameter.P);
        params.add(FormalParameter.S);
        params.add(FormalParameter.T);
        break;
      case Before:
        // If scope is Before scope, set R, P, S, and T.
        params.add(FormalParameter.R);
        params.add(FormalParameter.P);
        params.add(FormalParameter.S);
        params.add(FormalParameter.T);
        break;
      case Global:
        // If scope is Global scope, set P, S, and T.
        params.add(FormalParameter.P);
        params.add(FormalParameter.S);
        params.add(FormalParameter.T);
        break;
      default:
        // Invalid scope - break (this should not happen)
        break;
    }

    // An unmatched scope returns an empty list rather than null, so a Pattern built from it has
    // zero predicates instead of failing.
    return params;
  }

  /**
   * Maps parameters from Constrained Chain patterns.
   *
   * @param scope The scope for the Constrained Chain pattern.
   * @return A list containing the parameters for the given scope.
   */
  private static List<FormalParameter> getConstrainedChainParams(Pattern.PatternScope scope) {
    // Capacity 6 matches the Between/AfterUntil case, the only one using all six parameters.
    List<FormalParameter> params = new ArrayList<FormalParameter>(6);

    // Map parameters for different ConstrainedChain scopes
    switch (scope) {
      case After:
        // If scope is After scope, set Q, P, S, Z, and T.
        params.add(FormalParameter.Q);
        params.add(FormalParameter.P);
        params.add(FormalParameter.S);
        // Z is placed between S and T in every ConstrainedChain scope; the chain lists are the
        // same minus Z.
        params.add(FormalParameter.Z);
        params.add(FormalParameter.T);
        break;
      case AfterUntil:
        // If scope is After Until scope, fall through and get parameters for Between scope.
      case Between:
        // If scope is Between scope, set Q, R, P, S, Z, and T.
        params.add(FormalParameter.Q);
        params.add(FormalParameter.R);
        params.add(FormalParameter.P);
        params.add(FormalParameter.S);
        params.add(FormalParameter.Z);
        params.add(FormalParameter.T);
        break;
      case Before:
        // If scope is Before scope, set R, P, S, Z, and T.
        params.add(FormalParameter.R);
        params.add(FormalParameter.P);
        params.add(FormalParameter.S);
        params.add(FormalParameter.Z);
        params.add(FormalParameter.T);
        break;
      case Global:
        // If scope is Global scope, set P, S, Z, and T.
        params.add(FormalParameter.P);
        params.add(FormalParameter.S);
        params.add(FormalParameter.Z);
        params.add(FormalParameter.T);
        break;
      default:
        // Invalid scope - break (this should not happen)
        break;
    }

    return params;
  }

  /**
   * Maps parameters from Absence, Bounded Existence, Existence, and Universality patterns.
   *
   * @param scope The scope for the Occurrence pattern.
   * @return A list containing the parameters for the given scope.
   */
  private static List<FormalParameter> getOccurrenceParams(Pattern.PatternScope scope) {
    // Capacity 3 covers the longest occurrence list, Q, R and P for Between/AfterUntil.
    List<FormalParameter> params = new ArrayList<FormalParameter>(3);

    // Map parameters for different Occurrence scopes
    switch (scope) {
      // Across all mappers the scope adds a fixed prefix: After adds Q, Before adds R,
      // Between/AfterUntil add Q then R, Global adds nothing, ahead of the pattern's own P, S, T,
      // Z.
      case After:
        // If scope is After scope, set Q and P.
        params.add(FormalParameter.Q);
        params.add(FormalParameter.P);
        break;
      case AfterUntil:
        // If scope is After Until scope, fall through and get parameters for Between scope.
      case Between:
        // If scope is Between scope, set Q, R, and P.
        params.add(FormalParameter.Q);
        params.add(FormalParameter.R);
        params.add(FormalParameter.P);
        break;
      case Before:
        // If scope is Before scope, set R and P.
        params.add(FormalParameter.R);
        params.add(FormalParameter.P);
        break;
      case Global:
        // If scope is Global scope, set P.
        params.add(FormalParameter.P);
        break;
      default:
        // Invalid scope - break (this should not happen)
        break;
    }

    return params;
  }

  /**
   * Maps parameters from Precedence and Response patterns.
   *
   * @param scope The scope for the Precedence or Response pattern.
   * @return A list containing the parameters for the given scope.
   */
  private static List<FormalParameter> getOrderParams(Pattern.PatternScope scope) {
    // Capacity 4 covers the Between/AfterUntil list Q, R, P, S.
    List<FormalParameter> params = new ArrayList<FormalParameter>(4);

    // Map parameters for different Order scopes
    switch (scope) {
      case After:
        // If scope is After scope, set Q, P, and S.
        params.add(FormalParameter.Q);
        params.add(FormalParameter.P);
        params.add(FormalParameter.S);
        break;
      case AfterUntil:
        // If scope is After Until scope, fall through and get parameters for Between scope.
      case Between:
        // If scope is Between scope, set Q, R, P, and S.
        params.add(FormalParameter.Q);
        params.add(FormalParameter.R);
        params.add(FormalParameter.P);
        params.add(FormalParameter.S);
        break;
      case Before:
        // If scope is Before scope, set R, P, and S.
        params.add(FormalParameter.R);
        params.add(FormalParameter.P);
        params.add(FormalParameter.S);
        break;
      case Global:
        // If scope is Global scope, set P and S.
        params.add(FormalParameter.P);
        params.add(FormalParameter.S);
        break;
      default:
        // Invalid scope - break (this should not happen)
        break;
    }

    return params;
  }

  /**
   * Prevent ParameterMapper from being instantiated.
   */
  private ParameterMapper() {
    // Do nothing
  }
}
