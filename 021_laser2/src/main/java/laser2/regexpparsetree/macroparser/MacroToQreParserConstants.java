package laser2.regexpparsetree.macroparser;

/**
 * Token kinds for the macro parser. tokenImage is indexed by these values, so
 * tokenImage[MACRO_TOKEN] is "\"$\"", and the two must be kept in the same order.
 */
public interface MacroToQreParserConstants {

  /** End of File. */
  int EOF = 0;
  /** RegularExpression Id. */
  int WHITE_SPACE = 1;
  /** RegularExpression Id. */
  int ADA_COMMENT = 2;
  /** RegularExpression Id. */
  int EQUAL_TOKEN = 3;
  /** RegularExpression Id. */
  int MACRO_TOKEN = 4;
  /** RegularExpression Id. */
  int ALL_TOKEN = 5;
  /** RegularExpression Id. */
  int NO_TOKEN = 6;
  /** RegularExpression Id. */
  int ASSUME_TOKEN = 7;
  /** RegularExpression Id. */
  int DEFINE_TOKEN = 8;
  /** RegularExpression Id. */
  int EVENTS_TOKEN = 9;
  /** RegularExpression Id. */
  int EXECUTIONS_TOKEN = 10;
  /** RegularExpression Id. */
  int FOR_TOKEN = 11;
  /** RegularExpression Id. */
  int SATISFY_TOKEN = 12;
  /** RegularExpression Id. */
  int SHOW_TOKEN = 13;
  /** RegularExpression Id. */
  int LSET_TOKEN = 14;
  /** RegularExpression Id. */
  int RSET_TOKEN = 15;
  /** RegularExpression Id. */
  int LGROUP_TOKEN = 16;
  /** RegularExpression Id. */
  int RGROUP_TOKEN = 17;
  /** RegularExpression Id. */
  int LCLASS_TOKEN = 18;
  /** RegularExpression Id. */
  int RCLASS_TOKEN = 19;
  /** RegularExpression Id. */
  int DOT_TOKEN = 20;
  /** RegularExpression Id. */
  int MINUS_TOKEN = 21;
  /** RegularExpression Id. */
  int TILDE_TOKEN = 22;
  /** RegularExpression Id. */
  int EXP_TOKEN = 23;
  /** RegularExpression Id. */
  int COMMA_TOKEN = 24;
  /** RegularExpression Id. */
  int CONCAT_TOKEN = 25;
  /** RegularExpression Id. */
  int OR_TOKEN = 26;
  /** RegularExpression Id. */
  int KLEENE_TOKEN = 27;
  /** RegularExpression Id. */
  int KLEENEPLUS_TOKEN = 28;
  /** RegularExpression Id. */
  int OPTION_TOKEN = 29;
  /** RegularExpression Id. */
  int EPSILON = 30;
  /** RegularExpression Id. */
  int IDENTIFIER = 31;
  /** RegularExpression Id. */
  int LETTER = 32;
  /** RegularExpression Id. */
  int EXPNODE = 33;
  /** RegularExpression Id. */
  int STRING_LITERAL = 34;
  /** RegularExpression Id. */
  int NUM_TOKEN = 35;
  /** RegularExpression Id. */
  int NON_ZERO_DIGIT = 36;
  /** RegularExpression Id. */
  int DIGIT = 37;

  /** Lexical state. */
  int DEFAULT = 0;

  /** Literal token values. */
  String[] tokenImage = {
    "<EOF>",
    "<WHITE_SPACE>",
    "<ADA_COMMENT>",
    "\"=\"",
    "\"$\"",
    "<ALL_TOKEN>",
    "<NO_TOKEN>",
    "<ASSUME_TOKEN>",
    "<DEFINE_TOKEN>",
    "<EVENTS_TOKEN>",
    "<EXECUTIONS_TOKEN>",
    "<FOR_TOKEN>",
    "<SATISFY_TOKEN>",
    "<SHOW_TOKEN>",
    "\"{\"",
    "\"}\"",
    "\"(\"",
    "\")\"",
    "\"[\"",
    "\"]\"",
    "\".\"",
    "\"-\"",
    "\"~\"",
    "\"^\"",
    "\",\"",
    "\";\"",
    "\"|\"",
    "\"*\"",
    "\"+\"",
    "\"?\"",
    "\"EPSILON\"",
    "<IDENTIFIER>",
    "<LETTER>",
    "<EXPNODE>",
    "<STRING_LITERAL>",
    "<NUM_TOKEN>",
    "<NON_ZERO_DIGIT>",
    "<DIGIT>",
  };

}
