package laser2.flavers.java.flui.server;

import edu.ellavo.cis.bandera.bir.BirConstants;
import edu.ellavo.cis.bandera.bir.BirThread;
import edu.ellavo.cis.bandera.bir.Constant;
import edu.ellavo.cis.bandera.bir.Definition;
import edu.ellavo.cis.bandera.bir.Enumerated;
import edu.ellavo.cis.bandera.bir.ThreadVector;
import edu.ellavo.cis.bandera.bir.Type;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import laser2.flavers.analysis.AbstractAnalysisProblemSpec;
import laser2.flavers.analysis.AbstractArtifactBuilder;
import laser2.flavers.analysis.ArtifactBuildException;
import laser2.flavers.flui.server.AbstractLPServer;
import laser2.flavers.flui.server.ServerOptions;
import laser2.flavers.flui.session.AbstractSpecFactory;
import laser2.flavers.java.analysis.JavaAnalysisProblemSpec;
import laser2.flavers.java.analysis.JavaArtifactBuilder;
import laser2.flavers.java.analysis.JavaModelSpec;
import laser2.flavers.java.bext.Bext;
import laser2.flavers.java.bext.BextConstants;
import laser2.flavers.java.bext.BextSpec;
import laser2.flavers.java.flui.session.JavaSpecFactory;
import laser2.flavers.java.util.JavaFEOptions;
import laser2.flavers.system.Flavers;
import laser2.flavers.system.FlaversSystemException;
import laser2.ir.TypeException;
import laser2.util.FileUtils;

/**
 * A Java-specific LP server.
 *
 */
public class JavaLPServer extends AbstractLPServer
                                implements BextConstants {

    /*
     *  Property String used to read 'bandera' property from the configuration file
     */
    public static final String BANDERA = "bandera";

    /**
     *  Controls whether \bandera\ can be invoked by the server.
     */
    private boolean bandera = false;

    /**
     * Tag for Java configuration file. Not currently used.
     */
    public static final String JAVA_FE_CONFIG_FILE = "bir_trans";


    /**
     * Initializes the server.
     */
    private void init() {
        // The configuration file is read from the HOME_DIR directory, so every server instance
        // shares one property file named "fluiprop".
        File propsFile = new File(HOME_DIR + FS + "fluiprop");
        Properties props = null;
        String banderaString;

        /* Load the properties */
        try{
            // A missing or unreadable file ends the process, so props is never null when the
            // bandera property is read below.
            props = loadProperties(propsFile);
        } catch (FileNotFoundException fnfe) {
            System.out.println("Configuration file, \""+propsFile+
                               "\", cannot be found.");
            System.exit(1);
        } catch (IOException ioe) {
            System.out.println("Configuration file, \""+propsFile+
                               "\", cannot be loaded.");
            System.exit(1);
        }
        
        /* Get the bandera property*/
        banderaString = props.getProperty(BANDERA, new Boolean(bandera).toString());
        // Any value other than "true" (case ignored) turns bandera off. An absent property keeps
        // the field's current value, which is false.
        bandera = (new Boolean(banderaString)).booleanValue();
    }

    /**
     * Creates a network transparent Java LPServer on an
     * anonymous port.
     *
     * @exception RemoteException if this object cannot be
     *                            made network accessible.
     */
    public JavaLPServer() throws RemoteException {
        super();
	// init runs after the superclass constructor, so the bandera flag is still false while
	// AbstractLPServer sets itself up.
	init();
    }

    /**
     * Creates a network transparent Java LPServer available
     * at a specified port.
     *
     * @param thePort the port.
     * @exception RemoteException if this object cannot be
     *                            made network accessible.
     */
    public JavaLPServer(int thePort) throws RemoteException {
        super(thePort);
        // The same configuration step as the no-argument constructor, so the flag does not depend
        // on which port constructor is used.
        init();
    }

    /** 
     * Creates a new ArtifactBuilder for the current RemoteSpecFactory.
     *
     * @return the newly created AbstractArtifactBuilder.
     *
     */
    protected AbstractArtifactBuilder createArtifactBuilder() {
        return new JavaArtifactBuilder();
    }

    /**
     * Create new Flavers object.
     *
     * @return the newly created Flavers object.
     *
     */ 
    protected Flavers createFlavers(boolean create)
    throws FlaversSystemException {
        return new Flavers(create);
    }

    /**
     * Creates a new Java RemoteSpecFactory.
     *
     * @return the newly created AbstractSpecFactory.
     *
     */
    protected AbstractSpecFactory createSpecFactory() {
        return new JavaSpecFactory(this);
    }

    /** 
     * Sets up the specified partial JavaAnalysisProblemSpec for the configured transition system.
     *
     * @param systemName name of the subject system.
     * @param analysisProblemSpec JavaAnalysisProblemSpec to be set up.
     * @param serverOpts the ServerOptions
     *
     * @return the complete JavaAnalysisProblemSpec.
     *
     * @exception RemoteException if the system root is not specified;
     *                            if the Java transition system cannot be built.
     */
    public AbstractAnalysisProblemSpec setupAnalysis(String systemName,
                                                     AbstractAnalysisProblemSpec analysisProblemSpec,
                                                     ServerOptions serverOpts)
    throws RemoteException {
        JavaAnalysisProblemSpec javaAnalysisProblemSpec = (JavaAnalysisProblemSpec)analysisProblemSpec;
        String mainRoutine = analysisProblemSpec.getTfgSpec().getMainRoutine();
        // This concatenation runs before the null check below, so a null main routine gives the
        // string "null" plus the extension instead of failing here.
        String systemRoot = mainRoutine+getSpecFactory().getSystemRootExtension();
        String request = "setupAnalysis";
        Bext javaTransSystem = null;

        /* If the system root has not been set then it cannot be */
        /* setup.                                                */
        if(mainRoutine == null) {
            // The thrown exception is not preceded by reportStatus, unlike the other request
            // failures in this class.
            throw new RemoteException("The system root must be specified.");
        }

        JavaFEOptions javaFEOpts =
            javaAnalysisProblemSpec.getJavaTfgSpec().getJavaFEOptions();
        // The two nulls are passed as given. Only the name, main routine and front-end options
        // feed the model spec.
        JavaModelSpec modelSpec = new JavaModelSpec(javaAnalysisProblemSpec.getName(),
                                                    mainRoutine,
						    null,
						    null,
                                                    javaFEOpts);

        /* Create the Java transition system and its specification */
        javaTransSystem = getTransSystem(systemName, systemRoot, serverOpts);
        // A new spec is built rather than changing the caller's, keeping its name, expected
        // results and constraints while adding the built transition system.
        AbstractAnalysisProblemSpec analysisProblemSpecPrime =
            new JavaAnalysisProblemSpec(javaAnalysisProblemSpec.getName(),
                                        javaAnalysisProblemSpec.getExpectedResults(),
                                        javaAnalysisProblemSpec.getConstraintSpecs(),
                                        modelSpec,
                                        javaTransSystem,
                                        javaFEOpts);
        /* return the complete AnalysisProblemSpec */
        reportStatus(request, true);
        return analysisProblemSpecPrime;
    }

    /**
     *  Should create a Bext transtion system using \bandera\ or return
     *  normally without a Bext transition system.
     *
     */
    protected void createTransSystem (String system, String root)
    throws RemoteException {
	// With bandera off there is nothing to build here, and the request is reported as succeeding.
	// With bandera on, the request always fails.
	String request = null;
	
	if (! bandera) {
	    request = "Build BIR";
	    reportStatus(request,true);
	} else {
	    request = "Bandera build of Source -> Jimple -> BIR";
	    reportStatus(request,false);
	    // Callers such as getTransSystem report their own failure and rethrow, so a
	    // bandera-enabled server cannot produce any transition system.
	    throw new RemoteException("Run Bandera is unimplemented.");
	}

    }

    /**
     * Gets all enumerated types of the specified system.
     *
     * @param systemName the name of the system.
     * @param root the root of the system.
     *
     * @exception RemoteException if exception if this request
     *                            cannot be completed by the server.
     */
    public List getAllEnumTypes(String systemName,
                                String root) throws RemoteException {

        String request = "getAllEnumTypes";
        Bext transSystem = null;
        List allDefinitions = null;
        List etypes = new ArrayList();

        if (root == null) {
            reportStatus(request,false);
            throw new RemoteException("The system root must be specified.");
        }

        transSystem = getTransSystem(systemName,root,null);
        allDefinitions = transSystem.getTransSystem().getDefinitions();
	// Only Type definitions of kind 4 are turned into enumerations. All other definitions are
	// skipped silently.
	for (int i=0; i<allDefinitions.size(); i++) {
	    Definition currentDefinition = (Definition) allDefinitions.get(i);
	    if (currentDefinition instanceof Type) {
		Type currentType = (Type) currentDefinition;
		/* kind 4: enumerated type */
		if (currentType.isKind(BirConstants.ENUMERATED)) {
		    Enumerated currentEnumerated = (Enumerated) currentType;
		    laser2.ir.Enumerated currentEnum = new laser2.ir.Enumerated();
		    Iterator constantsItr = currentEnumerated.getConstants().iterator();
		    while (constantsItr.hasNext()) {
			Constant currentConstant = (Constant) constantsItr.next();
			try {
			// The constants are copied in iteration order. A TypeException from any literal aborts
			// the whole request, and no partial list is returned.
			currentEnum.addEnumLit(currentConstant.getName(),currentConstant.getValue());
			} catch (TypeException te) {
			    throw new RemoteException("Enumerated, "+
						      currentEnumerated.getName()+
						      ", cannot be created.",te);
			}
		    }
		    // A progress status is reported once per enumeration, before the overall request is
		    // reported as done.
		    reportStatus(currentEnumerated.getName());
		    etypes.add(currentEnum);
		} /* if (currentType.isKind(4)) */
	    } /* if (currentDefinition instanceof Type) */
	} /* for each definition */

        reportStatus(request,true);
        return etypes;
    }
    
    
    /**
     * Gets the name of each Java task in the specified system.
     *
     * @param system the name of the system.
     * @param root the root of the system.
     *
     * @return the name of each task in the specified system.
     *
     * @exception RemoteException if exception if this request
     *                            cannot be completed by the server.
     */
    public List listTasks(String system, String root)
    throws RemoteException {
        String request = "getThreadNames";
        List allThreads = null;
        List allThreadNames = new ArrayList();

        // The failure is reported under this method's request name as well as getTasks' own, then
        // the same exception is rethrown.
        try {
            allThreads = getTasks(system,root);
        } catch (RemoteException re) {
            reportStatus(request,false);
            throw re;
        }

        for (int i=0; i<allThreads.size(); i++) {
            BirThread currentThread = (BirThread) allThreads.get(i);
	    reportStatus(currentThread.getName());
            allThreadNames.add(currentThread.getName());
        }

        reportStatus(request,true);
        // The names are sorted only after the progress reports, so the reports follow the
        // transition system's thread order, not alphabetical order.
        Collections.sort(allThreadNames);
        return allThreadNames;
    }
    

    /**
     * Gets all Java task in the specified system.
     *
     * @param system the name of the system.
     * @param root the root of the system.
     *
     * @return each task in the specified system.
     *
     * @exception RemoteException if exception if this request
     *                            cannot be completed by the server.
     */
    protected List getTasks(String system, String root)
    throws RemoteException {
        String request = "getThreads";
        Bext transSystem = null;
        ThreadVector allThreads = null;
        List threads = new ArrayList(); 

        if(root == null) {
            reportStatus(request,false);
            throw new RemoteException("The system root must be specified.");
        }
        transSystem = getTransSystem(system,root,null);
        allThreads = transSystem.getTransSystem().getThreads();
        // The threads are copied into a plain List, so callers do not depend on ThreadVector.
        for (int i=0; i<allThreads.size(); i++) {
            BirThread currentThread = allThreads.elementAt(i);
	    reportStatus(currentThread.getName());
            threads.add(currentThread);
        }
        
        reportStatus(request,true);
        return threads;
    }

   /**
     * Get the Java transition system for the specified system.
     *
     * @param system the name of the system.
     * @param root the root of the system.
     *
     * @return the transition system for the specified system.
     *
     * @exception RemoteException if exception if this request
     *                            cannot be completed by the server.
     */
    public synchronized Bext getTransSystem (String system, String root, ServerOptions serverOpts)
    throws RemoteException {
        String request = "getTransSystem";
        JavaArtifactBuilder javaArtifactBuilder = (JavaArtifactBuilder)getArtifactBuilder(system);
        String transSystemName = null;
        BextSpec transSystemSpec = null;
        Bext transSystem = null;

        if (root == null) {
            throw new RemoteException("The system root must be specified.");
        }

        /* Set the repository and artifact directory in the JavaArtifactBuilder. */
        if (serverOpts != null) {
            // A null directory is passed when an option is off, which turns off keeping the
            // repository or the visualization artifacts. With no options at all, the builder keeps
            // its current directories.
            if (!serverOpts.persistent()) {
                javaArtifactBuilder.setRepositoryDirectory(null);
            }
            if (!serverOpts.visualize()) {
                javaArtifactBuilder.setArtifactDirectory(null);
            }
        }

        /* Create the transSystem file */
        try {
            // createTransSystem must run before the build, since it is where a bandera-enabled
            // server refuses the request.
            createTransSystem(system,root);
        } catch (RemoteException re) {
            reportStatus(request,false);
            throw re;
        }

        /* Try to create the Bext transition system */
        transSystemName =
            FileUtils.getBaseName(root,getSpecFactory().getSystemRootExtension()).toLowerCase();
        transSystemSpec = new BextSpec(
				       "repository"+FS+
				       transSystemName+".bir"+".per");
        try {
            transSystem = javaArtifactBuilder.buildBext(transSystemSpec);
        } catch (ArtifactBuildException abe) {
            reportStatus(request,false);
            throw new RemoteException("Bext transition system, "+
				      transSystemSpec.getName()+", cannot be built.",abe);
        }

	if (bandera) {
	    // On a bandera server the IR spec is cleared on the built system. That branch is only
	    // reached if createTransSystem returned normally.
	    transSystem.setIRSpec(null);
	}
	
        /* Return the transition system if it creation was successful */
        reportStatus(request,true);
        return transSystem;
    }
}
