/*
 * Command-line driver that loads a BIR transition system, finds its main thread, and builds a TFG
 * for it, optionally refining it. main checks the three arguments and builds the Bext from the bir
 * directory. It names the single source file after the main thread, loads JavaFEOptions from the
 * config file, and then builds the TFG and, if asked, refines it, with artifacts kept in the tfg
 * directory.
 */
package laser2.flavers.java.tfg.translator.test;

import edu.ellavo.cis.bandera.bir.BirThread;
import edu.ellavo.cis.bandera.bir.ThreadVector;

import java.io.File;
import java.io.FileReader;

import laser2.flavers.java.analysis.JavaArtifactBuilder;
import laser2.flavers.java.analysis.JavaModelSpec;
import laser2.flavers.java.analysis.JavaTfgSpec;
import laser2.flavers.java.bext.Bext;
import laser2.flavers.java.bext.BextSpec;
import laser2.flavers.java.tfg.JavaTfg;
import laser2.flavers.java.util.JavaFEOptions;
import laser2.flavers.util.SourceFileSpec;
import laser2.util.argument.Arguments;
import laser2.util.argument.BooleanOption;

public class FlaversTransTest {

    public static final String FS = System.getProperty("file.separator");
    public static final String BIR_DIR = "bir";
    public static final String TFG_DIR = "tfg";

    /**
     * Returns the name of the first thread flagged as main, in vector order, or null when none is.
     * main then names the source after it: a main thread Foo yields Foo.java, and no main thread
     * yields null.java.
     */
    private static String getMainRoutineName(Bext bext) {
	ThreadVector tv = bext.getTransSystem().getThreads();
        BirThread t;
	for (int i=0;i< tv.size();i++) {
	    t = tv.elementAt(i);
	    if (t.isMain())
		return t.getName();
	}
	return null;
    }

    public static void main(String args[])
	throws Exception {
	if (args.length != 3) {
	    System.err.println("FlaversTransTest BIR JAVAFEOPTIONS REFINE");
	    System.err.println("Where:");
	    System.err.println("BIR [file] is the BIR transition system filename.");
	    System.err.println("JAVEFEOPTIONS [file] is the JavaFEOptions filename.");
	    System.err.println("REFINE [boolean] specifies whether or not to refine the TFG.");
	    System.exit(1);
	}
	String birFile = args[0];
	String configFile = args[1];
	// Boolean parsing ignores case: only "true" gives true, and any other text gives false rather
	// than an error.
	boolean refine = new Boolean(args[2]).booleanValue();

	JavaArtifactBuilder builder = new JavaArtifactBuilder();
	builder.setArtifactDirectory(TFG_DIR);
	builder.setRepositoryDirectory(TFG_DIR);
	builder.setVerbose(true);
	
	// Resolved against the working directory, so prog.bir becomes ./bir/prog.bir, then made
	// canonical for the spec.
	File birF = new File("." + FS + BIR_DIR + FS + birFile);
	BextSpec bspec = new BextSpec(birF.getCanonicalPath());
	Bext bir = builder.buildBext(bspec);
	String main = getMainRoutineName(bir);

	java.util.LinkedHashSet sources = new java.util.LinkedHashSet();
	sources.add(new SourceFileSpec(main + ".java"));
	FileReader in = new FileReader(configFile);
	JavaFEOptions config = new JavaFEOptions();
	try {
	    config.load(in);
	} finally {
	    in.close();
	}
	JavaModelSpec mspec = new JavaModelSpec(birFile,main,sources,bspec,config);
	JavaTfgSpec jtspec = new JavaTfgSpec(mspec,bir,null);
	JavaTfg tfg =  (JavaTfg) builder.buildTfg(jtspec);
	if (refine) {
	    Arguments arguments = builder.getRefineTfgArguments(tfg);
	    // Overrides the refine argument only when the config explicitly sets lockNodesNotAdjacent;
	    // otherwise the argument keeps the builder's value.
	    if (config.isSetLockNodesNotAdjacent()) {
		BooleanOption option = (BooleanOption) 
		    arguments.getArgument("lockNodesNotAdjacent");
		// Concatenating an empty string turns the value into the text form that parseValue
		// expects.
		String value = config.getLockNodesNotAdjacent() + "";
		option.parseValue(value);
	    }
	    tfg = (JavaTfg) builder.refineTfg(tfg, null, arguments);
	}
	System.out.println("Done.");
    }

}
