package laser2.util.argument.argumenteditor.editor;

import java.io.File;

import laser2.util.argument.Arguments;

/**
 * The Editor class MAIN's an ArgumentEditor.
 */

public class Editor {
   public static void main(String[] args)
   throws Exception {
     /*
       The name of the Arguments class to edit is passed as the system property
       keyed by the fully qualified name of the Arguments class.
     */
     String     argsClassName = System.getProperty(Arguments.class.getName());
     Class      argsClass     = null;
     Arguments  formalArgs    = null;
     File       file          = null;

     // The Arguments class name comes from a system property. If the property is unset, the name
     // is null and this call throws, which ends main.
     argsClass     = Class.forName(argsClassName);
     // The Arguments class needs a no-argument constructor that can be reached here.
     formalArgs    = (Arguments)argsClass.newInstance();

     if(args.length == 0) {
       file = null;
     } else
     if(args.length == 1) {
       file = new File(args[0]);
     } else {
       // More than one argument prints the usage line and exits with status 1.
       System.err.println("Argument Editor FILE?");
       System.exit(1);
     }

     new RootFrame(new RootPanel(formalArgs), file);
   }
}
