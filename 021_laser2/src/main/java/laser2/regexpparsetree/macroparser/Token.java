package laser2.regexpparsetree.macroparser;

/**
 * A token of a QRE text: its kind (one of MacroToQreParserConstants), its
 * text and where it starts.
 */
public class Token {
  /** The kind of the token. */
  public int kind;
  /** The text of the token. */
  public String image;
  /** The line where the token starts, from 1. */
  public int beginLine;
  /** The column where the token starts, from 1. */
  public int beginColumn;

  public Token(int kind, String image, int beginLine, int beginColumn) {
    this.kind = kind;
    this.image = image;
    this.beginLine = beginLine;
    this.beginColumn = beginColumn;
  }

  public String toString() {
    return image;
  }
}
