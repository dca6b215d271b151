package edu.ellavo.cis.ndpc;

import edu.ellavo.cis.ndpc.rules.RuleParameter;

/**
 * BoxedStatements class encapsulated a collection of <code>ProofStatement</code>
 * objects.
 */
public class BoxedStatements implements RuleParameter {

  /**
   * first and last start as null when the range-only constructor is used; callers must set them
   * before reading, since nothing here fills them in.
   */
  private ProofStatement first;
  private ProofStatement last;
  /**
   * The range is fixed at construction and has no setter, so only the first and last statements
   * can change afterward.
   */
  private Range range;
  
  /**
   * Constructs a boxed statement collection with a specified range.
   * @param range the range of the boxed statements
   */
  public BoxedStatements(Range range) {
    this.range = range;
  }

  
  /**
   * Constructs a boxed statement collection with a specified range and first
   * and last statements.
   * @param range the range of the boxed statements
   * @param first the first statement
   * @param last the last statement
   */
  public BoxedStatements(Range range, ProofStatement first, ProofStatement last) {
    this.first = first;
    this.last = last;    
    this.range = range;
  }
  
  /**
   * Sets the first statement.
   * @param first the first statement
   */
  public void setFirst(ProofStatement first) {
    this.first = first;
  }
  
  /**
   * Sets the last statement.
   * @param last the last statement
   */
  public void setLast(ProofStatement last) {
    this.last = last;
  }
  
  /**
   * Gets the first statement.
   * @return the first statement
   */
  public ProofStatement getFirst() {
    return first;
  }

  /**
   * Gets the last statement.
   * @return the last statement
   */
  public ProofStatement getLast() {
    return last;
  }

  /**
   * Gets the range of this boxed statements.
   * @return the range of this boxed statements
   */
  public Range getRange() {
    return range;
  }
}
