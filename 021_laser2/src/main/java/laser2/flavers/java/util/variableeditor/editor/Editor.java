/*
 * Starts the editor. With no argument it opens an empty frame, with one argument it opens that
 * file, and with more it prints a usage line and exits with status 1.
 */
package laser2.flavers.java.util.variableeditor.editor;

import java.io.File;

/**
 * Entry point for the Variable Editor.
 */
public class Editor {

  public static void main(String[] args) {
    //
    if (args.length == 0)
      new RootFrame();
    else
    if (args.length == 1)
      new RootFrame(new File(args[0]));
    else {
      System.err.println(Editor.class.getName() + " FILE?");
      System.exit(1);
    }
  }
}
