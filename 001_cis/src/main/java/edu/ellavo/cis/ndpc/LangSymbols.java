package edu.ellavo.cis.ndpc;

/**
 * Language symbols.  LangSymbols class encapsulated pre-defined language symbols.
 */
public abstract class LangSymbols {

  /**
   * S_INV.  invalid token.
   */
  public static final int S_INV = -1;
  /**
   * S_PRED.  predicate.
   */
  public static final int S_PRED = 0;
  /**
   * S_IMPL.  Implication symbol.
   */
  public static final int S_IMPL = 1;
  /**
   * S_DIMPL.  Equivalent symbol.
   */
  public static final int S_DIMPL = 2;
  /**
   * S_DISJ.  Disjunction symbol.
   */
  public static final int S_DISJ = 3;
  /**
   * S_CONJ.  Conjunction symbol.
   */  
  public static final int S_CONJ = 4;
  /**
   * S_NEG.  Negation symbol.
   */  
  public static final int S_NEG = 5;
  /**
   * S_OPAR.  Open parenthesis symbol.
   */    
  public static final int S_OPAR = 6;
  /**
   * S_CPAR.  Close parenthesis symbol.
   */      
  public static final int S_CPAR = 7;
  /**
   * S_NULL.  Null symbol.
   */
  public static final int S_NULL = 8;
  /**
   * S_BOTTOM.  Bottom symbol.
   */  
  public static final int S_BOTTOM = 9;


  /**
   * S_CONST.  Constant symbol.
   */  
  public static final int S_CONST = 10;  
  /**
   * S_FUNC.  Function symbol.
   */  
  public static final int S_FUNC = 11;  
  /**
   * S_VAR.  Variable symbol.
   */  
  public static final int S_VAR = 12;  
  /**
   * S_FORALL.  Forall (Universial quantifier) symbol.
   */  
  public static final int S_FORALL = 13;  
  /**
   * S_EXISTS.  Exists (Existential quantifier) symbol.
   */  
  public static final int S_EXISTS = 14;
  /**
   * S_EQUAL.  Equality symbol.
   */
  public static final int S_EQUAL = 15;


  /* other symbols */
  /**
   * S_ATOM.  Atomic formula symbol.
   */
  public static final int S_ATOM = S_PRED;
  /**
   * S_COMMA.  Comma symbol.
   */
  public static final int S_COMMA = 21;


  /**
   * A left-associative operator.
   */
  public static final int ASSOC_LEFT = -1;

  /**
   * An operator of ambiguous associativity.
   */
  public static final int ASSOC_AMBIG = 0;

  /**
   * A right-ssociative operator.
   */
  public static final int ASSOC_RIGHT = 1;

  /**
   * A lower precendence.
   */
  public static final int PRECE_LOWER = -1;

  /**
   * An equal precendence.
   */
  public static final int PRECE_EQUAL = 0;

  /**
   * A higher precendence.
   */
  public static final int PRECE_HIGHER = 1;

  /**
   * Gets a string of arrays that are special symbols to this language.
   * @return an array of special symbols that are belong exclusively to this
   *  language.
   */
  public abstract String[] getSpecialSymbols();


  /* operator related methods */
  /**
   * Identify a sting that is a language sysmbol such as a logical connective
   * symbol, a parenthesis symbol or a quantifier.
   * @param symbol a language symbol
   * @return the type of symbol or invalid symbol
   */
  public abstract int identify(String symbol);


  /**
   * Tests whether the specified string is a language symbol or not.
   * @param symbol a symbol to be tested
   * @return <code>true</code> if it is a language symbol; <code>false</code>
   *  otherwise.
   */
  public abstract boolean exists(String symbol);

}
