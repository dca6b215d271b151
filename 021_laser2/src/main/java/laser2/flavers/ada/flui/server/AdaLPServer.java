/*
 * Serves Ada analysis requests by running external scripts from a configured directory and loading
 * the control flow graphs they produce. The constructors call init, which reads the fluiprop file
 * and sets scriptDir and suppressCfgs before any request is served. setupAnalysis calls getCfgs,
 * which calls createCfgs to build the graphs, then listCfgs to name them, then loads each one and
 * sorts it into task or ordinary graphs. Each script runs as a process whose output lines are read
 * up to the SCRIPT_END marker, and closeScript releases the reader and process afterwards.
 * listCfgs and listTasks call each other in opposite modes, so neither call chain loops back on
 * itself.
 */
package laser2.flavers.ada.flui.server;

import antlr.ANTLRException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

import laser2.flavers.ada.analysis.AdaAnalysisProblemSpec;
import laser2.flavers.ada.analysis.AdaArtifactBuilder;
import laser2.flavers.ada.analysis.AdaModelSpec;
import laser2.flavers.ada.cfg.AbstractCfgSpec;
import laser2.flavers.ada.cfg.AdaCfg;
import laser2.flavers.ada.cfg.CfgSpec;
import laser2.flavers.ada.cfg.DotToAdaCfgParser;
import laser2.flavers.ada.cfg.TaskCfgSpec;
import laser2.flavers.ada.flui.session.AdaSpecFactory;
import laser2.flavers.ada.system.AdaFlavers;
import laser2.flavers.analysis.AbstractAnalysisProblemSpec;
import laser2.flavers.analysis.AbstractArtifactBuilder;
import laser2.flavers.flui.server.AbstractLPServer;
import laser2.flavers.flui.server.AnalysisBuildFailedException;
import laser2.flavers.flui.server.ServerOptions;
import laser2.flavers.flui.session.AbstractSpecFactory;
import laser2.flavers.system.Flavers;
import laser2.flavers.system.FlaversSystemException;
import laser2.graph.GraphNameComparator;
import laser2.ir.Enumerated;
import laser2.util.FileUtils;
import laser2.util.PersistenceException;

public class AdaLPServer extends AbstractLPServer{

    /**
     * Only getAllEnumTypes looks for this marker: find_enums output lines after it are parsed as
     * enumerated types, and lines before it are only relayed as status.
     */
    public static final String SCRIPT_START = "*--START";
    /**
     * Every script read loop stops at this line; output after it is never read, because
     * closeScript then ends the process.
     */
    public static final String SCRIPT_END = "*--DONE";
    /**
     * Script names are appended to this path with no separator added, e.g. "/opt/s/" +
     * "make_cfgs".
     */
    private String scriptDir;
    //keyword info
    public static final String SUPPRESS_CFGS = "suppress.cfgs";
    
    /**
     * When true, the graphs already sit in CFG_DIR and are classified by file prefix, no build or
     * listing script runs, and getAllEnumTypes returns an empty list; when false, scripts build
     * and list the graphs in "repository".
     */
    private boolean suppressCfgs = false;
    
    /**
     * Directory under the system directory that holds the prebuilt graphs in suppressed mode.
     */
    public static final String CFG_DIR = "cfgs";

    /**
     * A missing or unreadable file, or a missing script.dir, ends the JVM with status 1; a
     * script.dir that does not exist or is not a directory instead throws RemoteException to the
     * constructor's caller.
     */
    private void init() throws RemoteException{
	File propsFile = new File(HOME_DIR + FS + "fluiprop");
	Properties props = null;
	try{
	    props = loadProperties(propsFile);
	}catch(FileNotFoundException fnfe){
	    System.out.println("Configuration file, \"" + 
			       propsFile + "\", cannot be found.");
	    System.exit(1);
	}catch(IOException ioe){
	    System.out.println("Configuration file, \"" + 
			       propsFile + "\", cannot be loaded.");
	    System.exit(1);
	}
	String sdir = props.getProperty("script.dir");
	if(sdir == null){
	    System.out.println("The property script.dir must be defined.");
	    System.exit(1);
	}
	File location = new File(sdir);
	if(!location.exists()){
	    throw new RemoteException("The script directory, " + sdir + 
				      ", does not exist.");
	}
	if(!location.isDirectory()){
	    throw new RemoteException("The script directory, " + 
				      sdir + ", must be a directory.");
	}
	scriptDir = sdir;
	// The default is the field's current value, false, so an absent key leaves suppression off.
	String suppressCfgsString = props.getProperty(SUPPRESS_CFGS, new Boolean(suppressCfgs).toString());
	suppressCfgs = new Boolean(suppressCfgsString).booleanValue();		    
    }

    /**
     * init runs after the superclass constructor, so a bad configuration aborts construction.
     */
    public AdaLPServer() throws RemoteException{
	super();
	init();
    }
    
    public AdaLPServer(int thePort) throws RemoteException{
	super(thePort);
	init();
    }

    @Override
    protected AbstractArtifactBuilder createArtifactBuilder(){
	return new AdaArtifactBuilder();
    }
    
    @Override
    protected Flavers createFlavers(boolean create) throws FlaversSystemException{
	return new AdaFlavers(create);
    }

    @Override
    protected AbstractSpecFactory createSpecFactory(){
	return new AdaSpecFactory(this);
    }

    /**
     * Builds a new Ada spec that keeps the incoming name, expected results and constraints, but
     * swaps in a model rooted at the main routine and the two graph sets filled by getCfgs.
     */
    public AbstractAnalysisProblemSpec setupAnalysis(String systemName, 
						     AbstractAnalysisProblemSpec analysisProblemSpec,
						     ServerOptions serverOpts) 
	throws RemoteException{
	//For ADA, the System Root is the main routine
	String mainRoutine = analysisProblemSpec.getTfgSpec().getMainRoutine();
	// A main routine "sim" gives the root file "sim.adb". The null check comes after this
	// concatenation, but a null routine still throws before systemRoot is used.
	String systemRoot = mainRoutine + ".adb";
	String request = "setupAnalysis";
	if(mainRoutine == null){
	    throw new AnalysisBuildFailedException
		("The system root must be specified.");
	}
	
	AdaModelSpec modelSpec = new AdaModelSpec(analysisProblemSpec.getName(),
						  mainRoutine, 
						  null, 
						  null, 
						  null);					       
	// Both sets order graphs with the graph name comparator; graphs the comparator ranks equal are
	// kept only once.
	TreeSet taskCfgs = new TreeSet(laser2.graph.GraphNameComparator.getGraphNameComparator());
	TreeSet cfgs = new TreeSet(laser2.graph.GraphNameComparator.getGraphNameComparator());
	
	getCfgs(systemName, systemRoot, taskCfgs, cfgs, serverOpts);
	
	AbstractAnalysisProblemSpec analysisProblemSpecPrime = 
	    new AdaAnalysisProblemSpec(analysisProblemSpec.getName(),
				       analysisProblemSpec.getExpectedResults(),
				       analysisProblemSpec.getConstraintSpecs(),
				       modelSpec, 
				       taskCfgs, 
				       cfgs);
	reportStatus(request, true);
	return analysisProblemSpecPrime;
    }

    /**
     * In suppressed mode the graphs are already on disk, so the method only reports success.
     * Otherwise it runs make_cfgs on the source root and repository paths and relays every output
     * line as status until SCRIPT_END.
     */
    public void createCfgs(String system, String root, ServerOptions options) throws RemoteException{
	String request = null;
	if(suppressCfgs){
	    request = "Build CFG";
	    reportStatus(request, true);
	}else{
	    request = "ODIN Build of Source -> IRIS -> CFG";
	    String rootPath = getSystemDir(system) + FS + "source" + FS + root;
	    String reposPath = getSystemDir(system) + FS + "repository" + FS;
	    //--------Exec Script
	    Runtime rt = Runtime.getRuntime();
	    // The array form passes each path as its own argument; exc is built only for the log line.
	    String[] cmd = {scriptDir + "make_cfgs", rootPath, reposPath};
	    String exc = scriptDir+ "make_cfgs " + rootPath + " " + reposPath;
	    System.out.println("Execing: " + exc);
	    Process proc = null;
	    BufferedReader in = null;
	    try
	    {
		rt.gc();
		proc = rt.exec(cmd);
		in = new BufferedReader(new InputStreamReader(proc.getInputStream()));
		String line;
		while(true){
		    line = in.readLine();
		    if(line == null){
			// An output stream that ends before the marker is treated as a failed build.
			throw new IOException("Script " + exc + " ended before " + SCRIPT_END + ".");
		    }
		    if(line.equals(SCRIPT_END)){
			break;
		    }else{
			reportStatus(line);
		    }
		}
		in.close();
	    }catch(Exception ioe){
		// Any failure is reported as a failed request and rethrown as RemoteException; the finally
		// block still closes the reader and destroys the process.
		reportStatus(request, false);
		throw new RemoteException(ioe.getMessage(), ioe);
	    }finally{
		closeScript(in, proc);
	    }
	    // Success is reported only after the script has reached its marker and been cleaned up.
	    reportStatus(request, true);	
	}
    }

    /**
     * Runs in two phases. find_sys lists the system's source files one per line. Then find_enums
     * runs once for each file, and every type it reports is resolved by getEnumType. Types are
     * returned in the order they are found.
     */
    public List getAllEnumTypes(String systemName, String root) throws RemoteException{
	String request = "getAllEnumTypes";
	List etypes = new ArrayList();
	if(!suppressCfgs){
	    String rootPath = getSystemDir(systemName) + FS + "source" + FS + root;
	    String eSeparator = " ";
	    String[] cmd = {scriptDir + "find_sys", rootPath};
	    String exc = scriptDir+ "find_sys " + rootPath; 
	    Runtime rt = Runtime.getRuntime();
	    String line = null;
	    int count;
	    List sourceFiles = new ArrayList();
	    System.out.println("Execing: " + exc);
	    Process proc = null;
	    BufferedReader in = null;
	    try{
		rt.gc();
		proc = rt.exec(cmd);
		in = new BufferedReader(new InputStreamReader(proc.getInputStream()));
		while(true){
		    line = in.readLine();
		    if(line == null){
			throw new IOException("Script " + exc + " ended before " + SCRIPT_END + ".");
		    }
		    if(line.equals(SCRIPT_END)){
			break;
		    }else{
			sourceFiles.add(line);
			reportStatus("Source file located " + line);
		    }
		}
		in.close();
	    }catch(Exception ioe){
		reportStatus(request, false);
		throw new RemoteException(ioe.getMessage(), ioe);
	    }finally{
		closeScript(in, proc);
	    }
	    count = 0;
	    // Same as count < size; count moves on only after a file's script reaches its marker,
	    // because any failure throws out of the loop.
	    while(count <= sourceFiles.size() - 1){
		String sourceFileName = (String)sourceFiles.get(count);
		String reposPath = getSystemDir(systemName) + FS + "repository" + FS;
		cmd = new String[]{scriptDir + "find_enums", sourceFileName, reposPath};
		exc = scriptDir + "find_enums " + sourceFileName + " " + reposPath;
		System.out.println("Execing: " + exc);
		try{
		    rt.gc();
		    proc = rt.exec(cmd);
		    in = new BufferedReader(new InputStreamReader(proc.getInputStream()));
		    // Starts false so that header lines are only relayed as status; it turns true once the
		    // SCRIPT_START line has been seen.
		    boolean add = false;
		    while(true){
			line = in.readLine();
			if(line == null){
			    throw new IOException("Script " + exc + " ended before " + SCRIPT_END + ".");
			}
			if(line.equals(SCRIPT_END)){
			    break;
			}else if(add){
			    // Each entry is split at its first space: "pkg.ads Color" gives source "pkg.ads"
			    // and type "Color". A line with no space gives index -1, so substring throws, and
			    // the catch below reports it as a failure.
			    int eSeparatorIndex = line.indexOf(eSeparator);
			    String sourceName = line.substring(0, eSeparatorIndex);
			    String eName = line.substring(eSeparatorIndex + eSeparator.length());
                // Represents Enumerated type
			    Enumerated eType = null;
			    reportStatus("Found type " + eName + ' ' + "in file " + sourceName); 
			    //--------- process the results
			    eType = getEnumType(systemName, sourceName, eName);
			    etypes.add(eType);
			}else{
			    reportStatus(line);
			}
			// This check comes after the branch above, so the SCRIPT_START line itself is relayed
			// as status and never parsed as an entry.
			if(line.equals(SCRIPT_START)){
			    add = true;
			}
		    }
		    in.close();
		    count++;
		}catch(Exception ioe){
		    reportStatus(request, false);
		    throw new RemoteException(ioe.getMessage(), ioe);
		}finally{
		    closeScript(in, proc);
		}
	    }
	}
	reportStatus(request, true);
	return etypes;
    }
    
    /**
     * Runs find_enum_values; every line before SCRIPT_END becomes a literal, numbered from 1 in
     * output order. For example, RED then GREEN then the marker give RED=1 and GREEN=2.
     */
    protected Enumerated getEnumType(String systemName, String sourceName, String eName) throws RemoteException{
	String request = "getEnumType";
	int value = 1;
	Enumerated etype = new Enumerated();
	String repositoryPath = getSystemDir(systemName) + FS + "repository" + FS;
	Runtime rt = Runtime.getRuntime();
	String[] cmd = {scriptDir + "find_enum_values", sourceName, eName, repositoryPath};
	String exc = scriptDir + "find_enum_values " + sourceName + " " + eName + " " + repositoryPath; 
	System.out.println("Execing: " + exc);
	Process proc = null;
	BufferedReader in = null;
	try{
	    rt.gc();
	    proc = rt.exec(cmd);
	    in = new BufferedReader(new InputStreamReader(proc.getInputStream()));
	    String name;
	    while(true){
		name = in.readLine();
		// At end of stream readLine returns null, so this call throws, and the catch turns it into
		// a RemoteException.
		if(name.equals(SCRIPT_END)){
		    break;
		}else{
		    System.out.println(name);
		    reportStatus(name);
		    etype.addEnumLit(name, value++);
		}
	    }
	    in.close();
	}catch(Exception e){
	    reportStatus(request, false);
	    throw new RemoteException("Enumerated cannot be created.", e);
	}finally{
	    closeScript(in, proc);
	}
	reportStatus(request, true);
	return etype;
    }

    /**
     * Returns the directory name relative to the system directory ("cfgs" or "repository"), not a
     * full path. It throws IllegalArgumentException if that directory is missing, before any
     * listing starts.
     */
    protected String getCfgsDir(String system){
	String systemDir = getSystemDir(system) + FS;
	String cfgsDir = null;
	if(suppressCfgs){
	    cfgsDir = CFG_DIR;
	}else{
	    cfgsDir = "repository";
	}
	File tempCfgsDir = new File(systemDir + cfgsDir);
	if(!tempCfgsDir.exists()){
	    throw new IllegalArgumentException("Cfgs directory, " + 
					       tempCfgsDir.getName() + 
					       ", does not exist.");
	}
	return cfgsDir;
    }

    protected List listCfgs(String system, String root) throws AnalysisBuildFailedException{
	String request = "Cfg_Directory";
	String systemDir = getSystemDir(system) + FS;
	String cfgsDir = getCfgsDir(system);
	List cfgSpecs = new ArrayList();
	if(suppressCfgs){
	    File tempCfgsDir = new File(systemDir + cfgsDir);
	    // File.list gives entries in no set order, and the result keeps that order. Spec paths
	    // stay relative to the system directory; getCfgs adds the prefix.
	    String[] files = tempCfgsDir.list();
	    for(int i = 0; i < files.length; i++){ 
		//is it a cfgspec or a task cfg spec?
		AbstractCfgSpec currentCfgSpec = null;
		// Any file matching neither prefix fails the whole listing, so CFG_DIR must hold only
		// graph files.
		if(files[i].startsWith("cfg-")){
		    currentCfgSpec = new CfgSpec(cfgsDir + FS + files[i]);
		}else if(files[i].startsWith("task_cfg-")){
		    currentCfgSpec = new TaskCfgSpec(cfgsDir + FS + files[i]);
		}else{
		    throw new AnalysisBuildFailedException
			("AbstractCfgSpec, " + files[i] + ", is not supported.");
		}
		cfgSpecs.add(currentCfgSpec);
	    }
	}else{
	    String repositoryPath = systemDir + cfgsDir + FS;
	    //--------Exec Script
	    Runtime rt = Runtime.getRuntime();
	    String[] cmd = {scriptDir + "cfg_dir", repositoryPath};
	    String exc = scriptDir+ "cfg_dir " + repositoryPath; 
	    System.out.println("Execing: " + exc);
	    Process proc = null;
	    BufferedReader in = null;
	    try
	    {
		rt.gc();
		proc = rt.exec(cmd);
		in = new BufferedReader(new InputStreamReader(proc.getInputStream()));
		// Any listed name that matches a task from listTasks becomes a task graph spec; every
		// other name becomes an ordinary one.
		TreeSet taskCfgNames = new TreeSet(listTasks(system, root));
		String line;
		while(true){
		    line = in.readLine();
		    if(line.equals(SCRIPT_END)){
			break;
		    }else{
			//write cfg name to data structure
			String currentCfgName = line;
			// A listed name "worker" maps to "repository/worker.per" when FS is "/".
			String currentCfgFileName = cfgsDir + FS + currentCfgName + ".per";
			AbstractCfgSpec currentCfgSpec = null;
			if(taskCfgNames.contains(currentCfgName)){
			    //a task cfg spec
			    currentCfgSpec = new TaskCfgSpec(currentCfgFileName);
			}else{
			    currentCfgSpec = new CfgSpec(currentCfgFileName);
			}
			cfgSpecs.add(currentCfgSpec);
		    }
		}
		in.close();
	    }catch(Exception e){
		reportStatus(request, false);
		throw new AnalysisBuildFailedException("Cfgs cannot be listed.", e);
	    }finally{
		closeScript(in, proc);
	    }
	}
	reportStatus(request, true);
	return cfgSpecs;
    }    

    /**
     * Returns the task names sorted and without duplicates, because they are collected in a
     * TreeSet.
     */
    public List listTasks(String system, String root) throws AnalysisBuildFailedException{
	String request = "Create Task Names";
	TreeSet tasks = new TreeSet();
	if(suppressCfgs){
	    //list of tasks will be based on Task cfgs in directory
	    try{
		Iterator cfgSpecsItr = listCfgs(system, root).iterator();
		while(cfgSpecsItr.hasNext()){
		    AbstractCfgSpec currentCfgSpec = (AbstractCfgSpec) cfgSpecsItr.next();
		    if(currentCfgSpec instanceof TaskCfgSpec){
                // strip cfg prefix and suffices
			String currentTaskName = 
			    currentCfgSpec.getBaseName().substring(
								   currentCfgSpec.getCfgPrefix().length()
								   );
			if(currentCfgSpec.isDot()){
			    currentTaskName = FileUtils.getBaseName(currentTaskName, ".dot");
			}else{
			    currentTaskName = FileUtils.getBaseName(currentTaskName, ".per");
			}
			//add to treeset
			tasks.add(currentTaskName);
		    }
		}
	    }catch(AnalysisBuildFailedException abfe){
		reportStatus(request, false);
		throw new AnalysisBuildFailedException("Tasks cannot be listed.", abfe);
	    }
	}else{
	    String rootPath = getSystemDir(system) + FS + "source" + FS + root;
	    Runtime rt = Runtime.getRuntime();
	    String[] cmd = {scriptDir + "find_task_names", rootPath};
	    String exc = scriptDir + "find_task_names " + rootPath; 
	    // main task is same as root filename without extension
	    String mainTask = FileUtils.getBaseName
		(root, getSpecFactory().getSystemRootExtension());
	    tasks.add(mainTask);
	    System.out.println("Execing: " + exc);
	    Process proc = null;
	    BufferedReader in = null;
	    try{
		rt.gc();
		proc = rt.exec(cmd);
		in = new BufferedReader(new InputStreamReader(proc.getInputStream()));
		String line;
		while(true){
		    line = in.readLine();
		    // A stream that ends before the marker makes readLine return null, so this call throws
		    // and the task listing fails.
		    if(line.equals(SCRIPT_END)){
			break;
		    }else{
			tasks.add(line);
		    }
		}
	    }catch(Exception e){
		reportStatus(request, false);
		throw new AnalysisBuildFailedException("Tasks cannot be listed.", e);
	    }finally{
		closeScript(in, proc);
	    }
	}
	reportStatus(request, true);
	return new ArrayList(tasks);
    }

    /**
     * createCfgs must run before listCfgs so that the repository holds freshly built graphs. Each
     * spec is then loaded, persisted and visualized as the options ask, and added to its
     * collection. Any failure reports failure and throws, which can leave the caller's collections
     * partly filled.
     */
    public void getCfgs(String system, String root, 
			Collection taskCfgs, 
			Collection cfgs, 
			ServerOptions serverOpts) throws RemoteException{
	String request = "Cfgs";
	String systemDir = getSystemDir(system) + FS;
	//-------Construct CFG(s)
	createCfgs(system, root, serverOpts);
	//-------Load CFG(s)
	Iterator cfgSpecsItr = listCfgs(system, root).iterator();
	while(cfgSpecsItr.hasNext()){
	    AbstractCfgSpec currentCfgSpec = (AbstractCfgSpec) cfgSpecsItr.next();
	    // Used only as a label in error messages.
	    String currentType = currentCfgSpec.getSpecType().toUpperCase();
	    AdaCfg currentCfg = null;
	    // DOT specs are parsed from text, and all others are read as persisted objects; both paths
	    // are the system directory plus the spec's relative file name.
	    if(currentCfgSpec.isDot()){
		try{
		    currentCfg = 
			DotToAdaCfgParser.parse
			(systemDir + currentCfgSpec.getFileName()); 
		}catch(IOException ioe){
		    reportStatus(request, false);
		    throw new RemoteException(currentType + ", " 
					      + currentCfgSpec.getName() + 
					      ", cannot be retrieved.", ioe);
		}catch(ANTLRException pe){
		    reportStatus(request, false);
		    throw new RemoteException(currentType + ", " 
					      + currentCfgSpec.getName() + 
					      ", cannot be retrieved.", pe);
		}
	    }else{//its a persistent spec
		try{
		    currentCfg = (AdaCfg) AdaCfg.readPersistent(systemDir + currentCfgSpec.getFileName());
		}catch(IOException ioe){
		    reportStatus(request, false);
		    throw new RemoteException(currentType + ", " 
					      + currentCfgSpec.getName() + 
					      ", cannot be retrieved.", ioe);
		}catch(PersistenceException pe){
		    reportStatus(request, false);
		    throw new RemoteException(currentType + ", " 
					      + currentCfgSpec.getName() + 
					      ", cannot be retrieved.", pe);
		}
	    }
	    if(suppressCfgs){
		// Only prebuilt graphs get their spec attached here.
		currentCfg.setIRSpec(currentCfgSpec);
	    }
	    //-------Serialized Version?
	    if(serverOpts.persistent()){
		try{
		    // Saves the graph into the system's repository under its name plus the spec extension
		    // plus ".per", whichever mode it was loaded in.
		    currentCfg.makePersistent(systemDir + FS + "repository" 
					      + FS + currentCfg.getName() + 
					      currentCfgSpec.getSpecExtension() + 
					      ".per");
		}catch(IOException ioe){
		    reportStatus(request, false);
		    throw new RemoteException(currentType + ", " 
					      + currentCfg.getName() + 
					      ", cannot be made persistent.", ioe);
		}catch(PersistenceException pe){
		    reportStatus(request, false);
		    throw new RemoteException(currentType + ", " 
					      + currentCfg.getName() + 
					      ", cannot be made persistent.", pe);
		}
	    }
	    //-------Visualize?
	    if(serverOpts.visualize()){
		try{visualize(system, currentCfg.getName()
			      + currentCfgSpec.getSpecExtension(), currentCfg);
		}catch(RemoteException re){
		    reportStatus(request, false);
		    throw new RemoteException(currentType + ", " 
					      + currentCfg.getName() + 
					      ", cannot be visualized.", re);
		}
	    }
	    //Separate Task cfgs
	    if(currentCfgSpec instanceof TaskCfgSpec){
		taskCfgs.add(currentCfg);
	    }else{
		cfgs.add(currentCfg);
	    }
	}
	reportStatus(request, true);
    }

    /**
     * Closes the reader over a script's output and ends the script's process; either may be null.
     */
    private static void closeScript(BufferedReader in, Process proc){
	if(in != null){
	    // Close errors are ignored, so cleanup cannot replace the exception that is already being
	    // thrown.
	    try{
		in.close();
	    }catch(IOException ce){
	    }
	}
	if(proc != null){
	    // Ends the script even if it is still running after the marker has been read.
	    proc.destroy();
	}
    }
}
