package laser2.flavers.flui.server;

import java.io.CharArrayReader;
import java.io.IOException;
import java.io.StringWriter;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import laser2.alphabet.Alphabet;
import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.analysis.AbstractAnalysisProblemSpec;
import laser2.flavers.analysis.AbstractArtifactBuilder;
import laser2.flavers.analysis.AbstractTfgSpec;
import laser2.flavers.analysis.AnalysisException;
import laser2.flavers.analysis.AnalysisResults;
import laser2.flavers.analysis.ArtifactBuildException;
import laser2.flavers.analysis.ArtifactBuilderConstants;
import laser2.flavers.constraint.Constraint;
import laser2.flavers.constraint.ConstraintFileSpec;
import laser2.flavers.constraint.ConstraintSpecInterface;
import laser2.flavers.constraint.regexpparser.QreToConstraintParser;
import laser2.flavers.findpath.FindPathException;
import laser2.flavers.findpath.FindPathInterface;
import laser2.flavers.findpath.FindPathResults;
import laser2.flavers.findpath.genericfindpath.BFSFindPath;
import laser2.flavers.flui.session.AbstractSpecFactory;
import laser2.flavers.flui.ui.Results;
import laser2.flavers.flui.ui.SavedAnalysisTuple;
import laser2.flavers.flui.ui.UICommunicatorInterface;
import laser2.flavers.indexedconstraint.IndexedConstraint;
import laser2.flavers.indexedconstraint.IndexedConstraintSpecInterface;
import laser2.flavers.property.Property;
import laser2.flavers.property.PropertyFileSpec;
import laser2.flavers.property.PropertySpecInterface;
import laser2.flavers.property.regexpparser.QreToPropertyParser;
import laser2.flavers.tabuilder.TASpec;
import laser2.flavers.verifier.VerifierInterface;
import laser2.flavers.verifier.genericverifier.DFSVerifier;
import laser2.fsa.Fsa;
import laser2.fsainterface.FsaError;
import laser2.graph.tfg.TfgInterface;
import laser2.graph.tfg.Variable;
import laser2.regexpparsetree.macroparser.ParseException;
import laser2.util.FileUtils;

/**
 * An <code>AbstractAnalysisServer</code> instance waits for requests from a
 * client. An AS will parse the requested artifacts I.e. properties,
 * constraints, and system models and build TFG's, task automata and other FSA
 * for use in analysis. Once built the requested analysis will be computed and
 * the results returned. 
 */
public abstract class AbstractAnalysisServer
   extends UnicastRemoteObject implements AnalysisServerInterface, 
            ArtifactBuilderConstants {

   /** All specified constraints will be found via these path suffix'. */
   public static String CONSTRAINTDIR = "constraints";
   
   /** All specified properties will be found via this path suffix. */
   public static String PROPERTYDIR ="properties";
   
   /** Will place all the built artifacts via this path suffix. */
   public static String ARTIFACTDIR ="artifacts";
   
   /** The directory to store the repository. */
   public static String REPOSITORYDIR ="repository";
   
   /** The artifact name to use for the find path for any property in the spec */
   public static String ANY_PROP = "ANY_PROPERTY";   
   
   /**
    * These pieces are joined by reportStatus(String, boolean) in the order header, request, a
    * space, outcome, footer.
    */
   public static final String STATUS_REPORT_HEADER     = "**** ";
   public static final String STATUS_REPORT_FOOTER  = ".";
   public static final String STATUS_REPORT_SUCCESS = "completed";
   public static final String STATUS_REPORT_FAILURE = "FAILED";
      
   /** 
    * The AS must separate the systems artifacts and give them names. The
    * separation is done via this separator.
    */
   public static final String ARTIFACT_NAME_SEPARATOR = "-";
            
   /**
    * Null until connect or setLPServer succeeds. The build steps call it without a null check.
    */
   protected LPServerInterface lpServer_;
         
   /**
    * The QUI will use this object for all of its communications.
    */
   protected UICommunicatorInterface userInterface_;
      
   /**
    * List of results.
    */
   protected List previousAnalyses_;
         
   protected AbstractArtifactBuilder artifactBuilder_;
   
   protected AbstractSpecFactory specFactory_;
   
   public AbstractAnalysisServer()
      throws RemoteException {
      
      // The UnicastRemoteObject constructor exports this object, so it can receive remote calls
      // before connect runs.
      super();     
      previousAnalyses_ = new ArrayList();
   }
   
   public AbstractAnalysisServer(String lpServerHost, int lpServerPort)
      throws RemoteException {

      // this() runs first so the analysis list exists even if connect then fails.
      this();      
      connect(lpServerHost, lpServerPort);     
   }
         
   /**
    * Looks up the LPServer and connects this AS to it.
    *
    * @throws RemoteException if the connection cannot be established.
    */
   public void connect(String lpServerHost, int lpServerPort) 
      throws RemoteException {
      
      System.out.println("Looking up the LP Server as specified...");
      try {
         
         // For host "localhost" and port 1099 the lookup name is "//localhost:1099/LPServer".
         setLPServer(
            (LPServerInterface)Naming.lookup(
               "//" + lpServerHost + ":" + lpServerPort + "/" + "LPServer"));
         
         System.out.println("Connection Established.");

      } 
      catch (Exception e) {
         
         System.err.println(
            "LPServer connection cannot be established: " + e.getMessage());
         
         // Every lookup failure, including a malformed name or an unbound entry, is rethrown as a
         // RemoteException that keeps the original cause.
         throw new RemoteException("LPServer connection cannot be established.",
            e);
      }     
   }
   
   /**
    * Returns the <code>LPServer</code> this <code>AbstractAnalysisServer</code>
    * is using. 
    */
   public LPServerInterface getLPServer() {

      return lpServer_;
   }
   
   /**
    * Sets the <code>LPServer</code> this <code>AbstractAnalysisServer</code>
    * is using.  Also sets this AS to be the AS this LPServer is using. 
    */
   public void setLPServer(LPServerInterface lpServer) 
      throws RemoteException {
      
      // The field is assigned before any remote call, so if those calls fail this AS still holds
      // the new server even though the exception is thrown.
      lpServer_ = lpServer;
      
      // The link is pushed only when the LPServer does not already point at this AS, so setting
      // the same server twice makes no second setAnalysisServer call.
      if (lpServer_ != null && lpServer_.getAnalysisServer() != this) {
         
         try {
             
            lpServer_.setAnalysisServer(this);
            
            // Pass the current UI on to the LPServer so both stay in sync.
            setUI(getUI());
         }
         catch (RemoteException re) {
            
            System.err.println(
               "LPServer is not responding: " + re.getMessage());
            
            throw new RemoteException("LPServer is not responding. ", re);
         }   
      }      
   }
   
   /**
    * @return <code>UICommunicatorInterface</code> this object is using to
    * communicate with the UI.
    */
   public UICommunicatorInterface getUI() {
   
      return userInterface_;
   }

   /**
    * Sets <code>UICommunicatorInterface</code> for <code>setup()</code>
    * and any subsequent methods to communicate with the UI.
    */
   public void setUI(UICommunicatorInterface ui) 
      throws RemoteException {
      
      // The field is set before the remote call, so a failure still leaves the new UI in place
      // locally.
      userInterface_ = ui;
      
      // The UI is pushed only when the LPServer's UI differs. With no LPServer, or one already
      // matching, the change stays local.
      if (lpServer_ != null && lpServer_.getUI() != userInterface_) {
         
         try {
            
            lpServer_.setUI(userInterface_);            
         }
         catch (RemoteException re) {
            
            System.err.println(
               "LPServer is not responding: " + re.getMessage());
            
            throw new RemoteException("LPServer is not responding. ", re);
         }    
      }
   }
   
   /**
    * @return an instance of <code>AbstractArtifactBuilder</code>.
    */
   protected abstract AbstractArtifactBuilder createArtifactBuilder();
   
   /**
    * Does no error checking; the builder is created lazily on first use.
    */
   protected AbstractArtifactBuilder getArtifactBuilder() {
      
      // Created on first use and reused for every later build.
      if (artifactBuilder_ == null) {
         
         artifactBuilder_ = createArtifactBuilder();
      }
         
      return artifactBuilder_;
   }
   
   /**
    * @return an instance of <code>AbstractSpecFactory</code>.
    */
   protected abstract AbstractSpecFactory createSpecFactory();
   
   /**
    * Does no error checking; the factory is created lazily on first use.
    */
   protected AbstractSpecFactory getSpecFactory() {
      
      // Created on first use and reused for every later request.
      if (specFactory_ == null) {
         
         specFactory_ = createSpecFactory();
      }
      
      return specFactory_;
   }
   
   /**
    * Builds a <code>Constraint</code> according to the type of
    * <code>constraintSpec</code>. NOTE: may return <code>null</code>.
    *
    * @param system name of system in repository
    * @param analysisProblemSpec contains all contextual data needed to describe 
    * the problem and generate correct analysis results.
    * @param constraintSpec a subclass of <code>ConstraintSpecInterface</code>
    * defining what constraint and which of its parameters need to be processed.
    * @param minimize whether a resolved deterministic constraint is minimized.
    * @return a constraint
    * @throws AnalysisBuildFailedException if anything goes wrong.
    */
   protected Constraint buildConstraint(
      String system, AbstractAnalysisProblemSpec analysisProblemSpec,
      ConstraintSpecInterface constraintSpec, boolean minimize) 
         throws AnalysisBuildFailedException {
      
      Constraint constraint = null;      
      // Minimization applies only to file specs. Variable specs are returned exactly as the
      // artifact builder made them.
      if (constraintSpec instanceof ConstraintFileSpec) { 
         
         ConstraintFileSpec constraintFileSpec = 
         (ConstraintFileSpec)constraintSpec;
         
         // Persistence is tested before the QRE flag, so a persistent spec is loaded as a stored
         // artifact even if it is also marked QRE. buildProperties tests the two flags in the
         // reverse order.
         if (constraintFileSpec.isPersistent()) {
            
            try {
                           
               // A null result is returned as is; the minimize step below checks for null first.
               constraint = (Constraint)lpServer_.getArtifact(
                  system, CONSTRAINTDIR, Constraint.class.getName(), 
                  constraintSpec.getName());
            } 
            catch (RemoteException re) {
                  
               throw new AnalysisBuildFailedException(
                   "Constraint, " + constraintFileSpec.getName() + 
                   ", cannot be built: " + re.getMessage(), re);         
            }      
         }
         else {
            
            if (constraintFileSpec.isQre()) {
               
               try {
                 
                 char[] theFile = lpServer_.getFile(
                    system, CONSTRAINTDIR, 
                    constraintFileSpec.getName());
                 
                 CharArrayReader in = new CharArrayReader(theFile);
               
                 constraint = 
                    QreToConstraintParser.generateConstraint(in);
                  
                 in.close();                  
               }
               catch (RemoteException re) {
                  
                  throw new AnalysisBuildFailedException(
                      "Constraint, " + constraintFileSpec.getName() + 
                      ", cannot be built: " + re.getMessage(), re);   
               }
               catch (IOException ioe) {
                  
                  throw new AnalysisBuildFailedException(
                      "Constraint, " + constraintFileSpec.getName() + 
                      ", cannot be built: " + ioe.getMessage(), ioe);  
               }
               catch (ParseException pe) {
                  
                  throw new AnalysisBuildFailedException(
                      "Constraint, " + constraintFileSpec.getName() + 
                      ", cannot be built: " + pe.getMessage(), pe);  
               }
               catch (laser2.flavers.constraint.regexpparser.ParseException pe) {
               
                  throw new AnalysisBuildFailedException(
                      "Constraint, " + constraintFileSpec.getName() + 
                      ", cannot be built: " + pe.getMessage(), pe);
               }               
            }
            else {
                     
               throw new AnalysisBuildFailedException(
                   "Constraint, " + constraintFileSpec.getName() + 
                   ", of type, " + constraintFileSpec.getClass().getName() + 
                   ", is not supported.");         
            }                     
         } 
         
         // Only resolved, deterministic automata are minimized. Anything else is returned
         // unminimized even when minimize is true.
         if (constraint != null && minimize && constraint.isResolved() &&
               constraint.isDeterministic() ) {
            
            try {
               
               constraint = (Constraint)constraint.minimize();      
            }
            catch (FsaError fe) {
               
               throw new AnalysisBuildFailedException(
                   "Constraint, " + constraintSpec.getName() + 
                   ", cannot be minimized: " + fe.getMessage(), fe);
            }
         }         
      }      
      else if (constraintSpec instanceof Variable) {
      
         try {
            
            constraint = 
               getArtifactBuilder().buildConstraint((Variable)constraintSpec);            
         }
         catch (ArtifactBuildException abe) {
            
            throw new AnalysisBuildFailedException(
                "Constraint, " + constraintSpec.getName() + 
                ", cannot be built: " + abe.getMessage(), abe);   
         }
      }
      else {
            
         throw new AnalysisBuildFailedException(
            "Constraint, " + constraintSpec.getName() + 
            ", of type, " + constraintSpec.getClass().getName() + 
            ", is not supported.");         
      }
      
      return constraint;     
   }
   
   /**
    * Creates all the <code>Constraint</code>s specified for this analysis
    * problem. The resulting constraints will be added to
    * <code>constraints</code>; indexed constraint specs are added to
    * <code>indexedConstraints</code> unbuilt.
    * 
    * @param system name of system in repository
    * @param analysisProblemSpec the <code>AbstractAnalysisProblemSpec</code>
    * that will be used to define all constraints to be created.
    * @param constraints on return will contain the built Constraints.
    * @param indexedConstraints on return will contain the indexed constraint
    * specs.
    * @throws AnalysisBuildFailedException
    */
   protected void buildConstraints (
      String system, AbstractAnalysisProblemSpec analysisProblemSpec, 
      boolean minimize, List constraints, List indexedConstraints,
      ServerOptions serverOpts)
      throws AnalysisBuildFailedException {

      Iterator constraintSpecsItr = analysisProblemSpec.
         getConstraintSpecs().iterator();  
      
      String request = "Build of Constraint";

      // No status lines at all are sent when the spec has no constraints.
      if (constraintSpecsItr.hasNext()) {  
            
         reportStatus("AS: Building Constraints...");  
         
         while (constraintSpecsItr.hasNext()) {
         
            ConstraintSpecInterface currentConstraintSpec = 
               (ConstraintSpecInterface)constraintSpecsItr.next(); 
            
            Fsa           currentConstraint     = null;
            String           currentConstraintName = null; 
            
            reportStatus("Building Constraint: " + 
               currentConstraintSpec.getName());
            
            // Indexed constraint specs are collected unbuilt and skip everything below, including
            // persistence and visualization.
            if (currentConstraintSpec instanceof IndexedConstraintSpecInterface) {
               
               indexedConstraints.add(
                  (IndexedConstraintSpecInterface)currentConstraintSpec);
               
               continue;
            }         
            
            try {                  
               
               currentConstraint = 
                  buildConstraint(system, analysisProblemSpec, 
                     currentConstraintSpec, minimize);
      
               // A null constraint skips persistence and visualization but is still added to the
               // list.
               if (currentConstraint != null) {
                  
                  currentConstraintName = 
                     currentConstraintSpec.getName() + 
                     currentConstraintSpec.getSpecExtension();
                  
                  if (serverOpts.persistent()) {
                     
                     try {
                        
                        // The artifact name is the problem name, the separator, the spec name, the
                        // spec extension and ".per". For problem "P" and spec "c" it reads "P-c"
                        // followed by the extension and ".per".
                        lpServer_.putArtifact(system, REPOSITORYDIR,
                           analysisProblemSpec.getName() + 
                           ARTIFACT_NAME_SEPARATOR + currentConstraintName + 
                           ".per", 
                              currentConstraint);
                     }
                     catch (RemoteException re) {
                        
                        throw new AnalysisBuildFailedException(
                           "Constraint, " + currentConstraintSpec.getName() 
                           + ", could not be made persistent: " + 
                              re.getMessage(), re);
                     }
                  }
                  
                  if (serverOpts.visualize()) {
                     
                     try {
                        
                        lpServer_.visualize(system, 
                           analysisProblemSpec.getName() + ARTIFACT_NAME_SEPARATOR +
                           currentConstraintName + currentConstraint.getVisExtension(), 
                              currentConstraint);
                     }
                     catch (RemoteException re) {
                        
                        throw new AnalysisBuildFailedException(
                           "Constraint, " + currentConstraintSpec.getName() 
                           + ", could not be visualized: " + 
                              re.getMessage(), re);
                     }                  
                  }                  
               }
               
               // null constraints are allowed and handled properly by algs.
               constraints.add(currentConstraint);            
            }
            catch (AnalysisBuildFailedException abfe) {
               
               // The failure is reported for this one spec and then rethrown, so "completed" is
               // reported only after every spec has been built.
               reportStatus(
                  "" + request + ": " + currentConstraintSpec.getName(), false);
               
               throw abfe;
            }         
         }            
         reportStatus(request, true);         
      }  
   }
   
   /**
    * Creates all the <code>Property</code>s specified for this analysis
    * problem. The resulting properties will be added to
    * <code>properties</code>.
    * 
    * @param system name of system in repository
    * @param analysisProblemSpec the <code>AbstractAnalysisProblemSpec</code>
    * that will be used to define all properties to be created.
    * @param properties on return will contain the built Properties.
    * @throws AnalysisBuildFailedException
    */
   protected void buildProperties (
      String system, AbstractAnalysisProblemSpec analysisProblemSpec, 
      boolean minimize, List properties, ServerOptions serverOpts) 
      throws AnalysisBuildFailedException {
      
      String request = "Build of Property";
      
      Iterator propertySpecsItr = 
         analysisProblemSpec.getPropertySpecs().iterator();   
   
      if (propertySpecsItr.hasNext()) {  
         
         reportStatus("AS: Building Properties...");    
      
         while (propertySpecsItr.hasNext()) {
         
            PropertySpecInterface currentPropertySpec = 
               (PropertySpecInterface)propertySpecsItr.next();   
            
            Property currentProperty = null;            
            
            reportStatus("Building Property: " + 
               currentPropertySpec.getName());
                        
            if (currentPropertySpec instanceof PropertyFileSpec) {
                        
               PropertyFileSpec propertyFileSpec = 
                  (PropertyFileSpec)currentPropertySpec;
               
               // QRE is checked before persistence here, the reverse of the order in
               // buildConstraint.
               if (propertyFileSpec.isQre()) {
                                      
                  try {
                                          
                     char[] theFile = lpServer_.getFile(
                        system, PROPERTYDIR, propertyFileSpec.getName());
                                          
                     CharArrayReader in = new CharArrayReader(theFile);
                     
                     currentProperty = 
                        QreToPropertyParser.generateProperty(in);
                     
                     // The name is taken from the spec so that getPath can select this property by
                     // name.
                     currentProperty.setName(propertyFileSpec.getName());
                  }
                  catch (Exception e) {
                     
                     // Any failure, including parse errors and a failed file fetch, is reported
                     // and wrapped with its cause.
                     reportStatus(
                        "" + request + " " + propertyFileSpec.getName(), false);
                     
                     throw new AnalysisBuildFailedException(
                        "Property, " + propertyFileSpec.getName() + 
                        ", could not be built: " + e.getMessage(), e);   
                  }   
               }  
               else if (propertyFileSpec.isPersistent()) {
                  
                  try {
                     
                     currentProperty = (Property)lpServer_.getArtifact(
                        system, PROPERTYDIR, Property.class.getName(), 
                        propertyFileSpec.getName());
                     
                     // The name is set from the spec name with the ".per" suffix handed to
                     // FileUtils.getBaseName, so it lines up with the name getPath compares
                     // against.
                     currentProperty.setName(
                        FileUtils.getBaseName(
                           currentPropertySpec.getName(), 
                           ".per"));                     
                  }
                  catch (RemoteException re) {
                     
                     reportStatus(
                        "" + request + " " + propertyFileSpec.getName(), false);
                     
                     throw new AnalysisBuildFailedException(
                        "Property, " + propertyFileSpec.getName() + 
                        ", could not be built: " + re.getMessage(), re);         
                  }
               }
               else {
                     
                  reportStatus(
                     "" + request + " " + propertyFileSpec.getName(), false);
                  
                  throw new AnalysisBuildFailedException(
                     "Property, " + propertyFileSpec.getName() + 
                     ", of type, " + propertyFileSpec.getClass().getName() + 
                     ", is not supported.");         
               }
               
               // Minimization happens before persistence and visualization, so the stored and
               // drawn forms are the minimized automaton.
               if (currentProperty != null && minimize &&
                     currentProperty.isResolved() && 
                        currentProperty.isDeterministic()) {
                  
                  try {
                     
                     currentProperty = (Property)currentProperty.minimize();      
                  }
                  catch (FsaError fe) {
                     
                     reportStatus(
                        "" + request + " " + propertyFileSpec.getName(), false);
                     
                     throw new AnalysisBuildFailedException(
                        "Property, " + propertyFileSpec.getName() + 
                        ", cannot be minimized: " + fe.getMessage(), fe);
                  }
               }               
            }
            else {
               
               reportStatus(
                  "" + request + " " + currentPropertySpec.getName(), false);
               
               throw new AnalysisBuildFailedException(
                  "Property, " + currentPropertySpec.getName() + 
                  ", of type, " + currentPropertySpec.getClass().getName() + 
                  ", is not supported.");         
            }
            
            String currentPropertyName = 
               currentPropertySpec.getName() + 
               currentPropertySpec.getSpecExtension();
            
            if (serverOpts.persistent()) {
                  
               try {
                  
                  lpServer_.putArtifact(system, REPOSITORYDIR,
                     analysisProblemSpec.getName() + 
                     ARTIFACT_NAME_SEPARATOR + currentPropertyName + 
                     ".per", 
                        currentProperty);
               }
               catch (RemoteException re) {
                  
                  reportStatus(
                     "" + request + " " + currentPropertySpec, false);
                  
                  throw new AnalysisBuildFailedException(
                     "Property, " + currentPropertySpec.getName() 
                     + ", could not be made persistent: " + re.getMessage(), re);
               }
            }
            
            if (serverOpts.visualize()) {
                  
               try {
                  
                  lpServer_.visualize(system, 
                     analysisProblemSpec.getName() + ARTIFACT_NAME_SEPARATOR +
                     currentPropertyName + currentProperty.getVisExtension(), 
                        currentProperty);
               }
               catch (RemoteException re) {
                  
                  reportStatus(
                     "" + request + ": " + currentPropertySpec, false);
                  
                  throw new AnalysisBuildFailedException(
                     "Property, " + currentPropertySpec.getName() 
                     + ", could not be visualized: " + 
                        re.getMessage(), re);
               }
            }                      
            
            // null properties are allowed and handled properly by algs.
            properties.add(currentProperty);               
         }            
         
         reportStatus(request, true);         
      }      
   }
   
   /*
    * Builds one alphabet from the alphabets of the given properties and
    * constraints.
    *
    * @param system name of system in repository
    * @param analysisID
    * @param properties the properties whose alphabets are unified.
    * @param constraints the constraints whose alphabets are unified.
    * @return the unified alphabet, or null if there are no properties and
    * constraints.
    * @throws AnalysisBuildFailedException
    */
   protected Alphabet unifyAlphabets(
      String system, String analysisID, List properties, 
      List constraints, ServerOptions serverOpts) 
         throws AnalysisBuildFailedException {
      
      String request = "Alphabet unification";
      
      List alphabets = new ArrayList();
      Alphabet unifiedAlphabet = null;
      Fsa fsa = null;
      
      // With no properties and no constraints, null is returned and no status message is sent.
      // Callers must allow a null alphabet.
      if (properties.size() + constraints.size() > 0) {         
         
         reportStatus("AS: Unifying alphabet...");         
         
         // add alphabets of properties and constraints to list.
         Iterator items = properties.iterator();
         while (items.hasNext()) {
            
            fsa = (Fsa)items.next();
            // Every element is cast to Fsa and dereferenced, so the lists passed in must hold no
            // null entries.
            alphabets.add(fsa.getAlphabet());
         }
         
         items = constraints.iterator();
         while (items.hasNext()) {
         
            fsa = (Fsa)items.next();
            alphabets.add(fsa.getAlphabet());
         }
         
         unifiedAlphabet = new Alphabet(alphabets);
         
         // For analysisID "A1" the name is "A1-unified_alpha" plus the alphabet's artifact
         // extension. ".per" is appended when persisting, and the visualization extension when
         // visualizing.
         String alphabetName = analysisID + ARTIFACT_NAME_SEPARATOR + 
            "unified_alpha" + 
               unifiedAlphabet.getArtifactExtension();
         
         if (serverOpts.persistent()) {
            
            try {
               
               lpServer_.putArtifact(system, REPOSITORYDIR,
                  alphabetName + ".per", 
                     unifiedAlphabet);
            }               
            catch (RemoteException re) {
               
               reportStatus(request, false);
               throw new AnalysisBuildFailedException(
                  "Alphabet could not be made persistent.", re);
            }               
         }
         
         if (serverOpts.visualize()) {
            
            try {
               
               lpServer_.visualize(system, 
                  alphabetName + unifiedAlphabet.getVisExtension(), 
                  unifiedAlphabet);
            }
            catch (RemoteException re) {
               
               reportStatus(request, false);
               throw new AnalysisBuildFailedException(
                  "Alphabet could not be visualized.", re);
            }
         }
         
         reportStatus(request, true);
      }
      
      return unifiedAlphabet;
   }
   
   protected abstract TfgInterface buildTfg(String systemName,
      AbstractTfgSpec tfgSpec, ServerOptions serverOpts)
      throws AnalysisBuildFailedException;

   /*
    * Builds all task automata for a set of task specs.
    * 
    * @param systemName name of system in repository
    * @param analysisName used to name the persisted and visualized artifacts.
    * @param taskAutomata list of TASpec's specifying the TA's to be built.
    * @param tfg tfg used to build the task automata
    * @return the built task automata.
    * @throws AnalysisBuildFailedException
    */
   
   protected List buildTaskAutomata(
      String systemName, String analysisName, List taskAutomata, 
         TfgInterface tfg, ServerOptions serverOpts)
      throws AnalysisBuildFailedException{

      String request = "Build Task Automata";
      TASpec taSpec = null;
      IndexedConstraint tempFsa = null; //each TA must be an instanceof by spec
      List builtTaskAutomata = new ArrayList();
    
      // A null or empty list yields an empty list, never null, and no status messages.
      if (taskAutomata != null && taskAutomata.size() > 0) {
         
         reportStatus("AS: Building TAs...");
         
         for (int count = 0; count <= taskAutomata.size() - 1; count++) {
         
            taSpec = (TASpec)taskAutomata.get(count);
            
            System.out.println("Building TA for task " + taSpec.getName());
            
            try {            
   
               tempFsa = 
                  getArtifactBuilder().buildTaskAutomaton(
                     taSpec, tfg);
               
               // Built task automata keep the order of their specs.
               builtTaskAutomata.add(tempFsa);
            }
            catch (ArtifactBuildException abe) {
               
               reportStatus(request, false);
           
               // A failure discards the automata already built in this call.
               throw new AnalysisBuildFailedException(
                  "TA, " + taSpec + ", could not be built: " + 
                     abe.getMessage(), abe);         
            } 
            
            // The artifact name is the task name plus the automaton's artifact extension, and is
            // prefixed with the analysis name and separator when stored or drawn.
            String taName = 
               taSpec.getName() + tempFsa.getArtifactExtension();
            
            if (serverOpts.persistent()) {
               
               try {
                  
                  lpServer_.putArtifact(systemName, REPOSITORYDIR,
                     analysisName + ARTIFACT_NAME_SEPARATOR + 
                     taName + ".per", 
                     tempFsa);
               }
               catch (RemoteException re) {
                  
                  reportStatus(request, false);
                  
                  throw new AnalysisBuildFailedException(
                     "TA, " + taName + 
                     ", could not be made persistent: " + 
                     re.getMessage(), re);         
               }            
            }
            
            if (serverOpts.visualize()) {
               
               try {
                  
                  lpServer_.visualize(systemName, 
                     analysisName + ARTIFACT_NAME_SEPARATOR + taName + 
                     tempFsa.getVisExtension(), tempFsa);
               }
               catch (RemoteException re) {
                  
                  reportStatus(request, false);
                  
                  throw new AnalysisBuildFailedException(
                     "TA, " + taName + 
                     ", could not be visualized: " + 
                     re.getMessage(), re);         
               }   
            }            
         }   
            
         reportStatus(request, true);            
      }
      
      return builtTaskAutomata;
   }
   
   
   /**
    * Builds the analysis problem described by <code>analysisProblemSpec</code>.
    * @param systemName name of system in repository
    * @param analysisProblemSpec what needs to be built.
    * @return the analysis problem.
    * @throws AnalysisBuildFailedException
    */
   protected abstract AbstractAnalysisProblem buildAnalysisProblem(
      String systemName, AbstractAnalysisProblemSpec analysisProblemSpec, 
      ServerOptions serverOpts) throws AnalysisBuildFailedException;
   
   /**
    * Constructs an <code>AbstractAnalysisProblem</code> from specified
    * components.
    * 
    * @param properties the properties to be verified.
    * @param localConstraints <code>Constraint</code>s to be used for analysis.
    * @param commonConstraints <code>Constraint</code>s to be replicated throughout
    * system for analysis.
    * @param tfg the <code>TfgInterface</code> to be used for analysis.
    * @return the <code>AbstractAnalysisProblem</code>.
    * @throws AnalysisBuildFailedException
    */
   protected abstract AbstractAnalysisProblem buildAnalysisProblem(
      List properties, List localConstraints, List commonConstraints,
         TfgInterface tfg, ServerOptions serverOpts)
         throws AnalysisBuildFailedException;
   
   protected VerifierInterface getVerifier() {
      
      // A new instance is returned on every call, so each analysis gets its own verifier.
      // Subclasses override this to use another algorithm.
      return new DFSVerifier();
   }
   
   protected FindPathInterface getFindPath() {
      
      // A new instance is returned on every call, so each saved analysis and each per-property
      // request holds its own generator state.
      return new BFSFindPath();
   }
   
   /**
    * Runs and analysis according to passed <code>AbstractAnalysisProblemSpec</code>.
    * The result will be returned via RMI using UI method
    * <code>notifyNewResults()</code>.
    * 
    * @param systemName name of system in repository
    * @param analysisProblemSpec the analysis problem spec.
    * @throws RemoteException
    */
   public void runAnalysis(String systemName, 
         AbstractAnalysisProblemSpec analysisProblemSpec, ServerOptions serverOpts)
      throws RemoteException {

      String request = "runAnalysis";
      AbstractAnalysisProblem analysisProblem = null;
      VerifierInterface analyzer = null;
      AnalysisResults analysisResults = null;
   
      try {
         reportStatus("AS: Building analysis problem specification...");
         
         // The spec returned by the LPServer replaces the argument. That returned spec is the one
         // built and saved with the results.
         analysisProblemSpec  = 
            lpServer_.setupAnalysis(
               systemName, analysisProblemSpec, serverOpts);
      } catch (RemoteException re) {
        reportStatus(request + ": " + re.getMessage() + ": ", false);
        throw new RemoteException(re.getMessage());
      }
   
      try {
   
         reportStatus("AS: Building analysis problem...");
   
         analysisProblem = 
         buildAnalysisProblem(systemName, analysisProblemSpec, serverOpts);
      } 
      catch (AnalysisBuildFailedException e) {

         reportStatus(
            "" + request + ": " + e.getMessage() + ": ", false);
             
         throw new RemoteException("Analysis problem cannot be built: " +
            e.getMessage());
      }      
       
      try {      
   
         analyzer = getVerifier();
         
         // The verifier is initialized with the arguments it reports for itself, so no caller
         // options reach it.
         analyzer.initialize(analysisProblem, analyzer.getArguments());
      } 
      catch (Exception e) {
         
         reportStatus(
            "" + request + ": " + e.getMessage() + ": ", false);
          
         throw new RemoteException("Verifier cannot be created: " + 
            e.getMessage());
      }       
         
      reportStatus("AS: Verifying properties...");
      
      try {
         
         analysisResults = analyzer.verify();         
      }
      catch (Exception e) {
         
         reportStatus("" + request + ": " + e.getMessage() + ": ", false);   
         
         throw new RemoteException("Verification cannot be run: " + 
            e.getMessage());
      }       
       
      // Statistics go to both the console and the UI. A failure to write them aborts the run
      // before the results are saved.
      if (serverOpts.statistics()) {
       
         try {
      
            StringWriter sw = new StringWriter();
         
            analysisResults.getStatistics().print(sw);
            sw.close();
         
            System.out.println(sw.getBuffer().toString());         
            reportStatus(sw.getBuffer().toString());
         } 
         catch (IOException ioe) {
            
            reportStatus(
               "" + request + ": " + ioe.getMessage() + ": ", false);
                    
            throw new RemoteException(
                  "Verification statistics cannot be generated: " + 
                     ioe.getMessage());
         }
      }
      
      FindPathInterface fp = null;

      try {
      
         fp  = getFindPath();               
         
         // The generator is only initialized here. No path is requested from it in this method;
         // getPath does that.
         fp.initialize(analysisProblem, fp.getArguments());
      }  
      catch (FindPathException fpe) {
         
         reportStatus(
            "" + request + ": " + fpe.getMessage() + ": ", false);
         
         throw new RemoteException("Find path algorithm cannot be created: " +
            fpe.getMessage());
      }   
            
      reportStatus("AS: Solved!  Results should be" +
         " available in the RESULTS panel.");
      
      // The tuple keeps the problem, results and spec, so per-property paths can later be rebuilt
      // from it without re-running the build.
      SavedAnalysisTuple saved = new SavedAnalysisTuple(systemName, 
         new Date(), analysisProblemSpec, analysisProblem, analysisResults);
      
      saved.setVerifier(analyzer);
      
      // OK, we sent UI an ANY therefore it is important so we label it as given
      // by user.
      saved.setFindPath(fp, ANY_PROP);
      
      // Stored before the UI is notified, so the analysis stays reachable through getResults and
      // getPath even when the notification fails.
      previousAnalyses_.add(saved);
      
      // Notify UI.
      System.out.println("AS: Building results..");
      // The display name is the saved name, " On ", and the analysis ID.
      Results theResults = new Results(
         saved.getSystemName(),
         saved.getID(), 
         saved.getName() + " On " + saved.getID(), 
         analysisResults);
      
      try{
         
         userInterface_.notifyNewResults(theResults);
      }
      catch(RemoteException e) {
         
         reportStatus(request, false);
         throw new RemoteException(
            "UI ignored notification of new results: " + e.getMessage());
      }
   }
   
   /**
    * Clears up all memory being used by all retained analyses.
    * Use this method before trying to run large verification tasks as full
    * memory may be needed for them.
    */
   public void clearSavedAnalyses() {
      
      Runtime rt = Runtime.getRuntime();
         
      for (int count = 0; count <= previousAnalyses_.size() - 1; count++) {
         
         SavedAnalysisTuple saved = 
            (SavedAnalysisTuple)previousAnalyses_.get(count);              
         
         // Entries are cleared but stay in the list, so their IDs can still be matched by
         // getResults and getPath afterwards.
         saved.clearAll();
      }      
         
      // Runtime.gc() only suggests a collection. Memory is freed only for objects that are no
      // longer referenced.
      rt.gc();
   }
      
   /**
    * 
    * @param analysisID Search for analysis results with this ID.
    * @return <code>AnalysisResults</code> if they are available.
    */
   public AnalysisResults getResults(String analysisID) {
      
      AnalysisResults results = null;
      
      for (int count = 0; count <= previousAnalyses_.size() -1; count++) {
         
         SavedAnalysisTuple saved = 
            (SavedAnalysisTuple)previousAnalyses_.get(count);
         
         // The loop does not stop at a match, so with duplicate IDs the last one wins. Null is
         // returned when nothing matches.
         if (saved.getID().equals(analysisID)) {
                        
            results = saved.getResults();
         }         
      }      
      
      return results;
   }
   
   /**
    * Retrieves the path for a given property in specified analysis.
    * @param id the analysis id
    * @param property the property, or <code>null</code> for any property
    * @param next get the next path for the analysis
    * @return the path.
    * @throws RemoteException if the analysis cannot be found or the path
    * cannot be retrieved.
    */
   public FindPathResults getPath(Date id, String property, boolean next, ServerOptions serverOpts) 
      throws RemoteException {
      
      String request = "getPath";
      
      // A null property means any property. ANY_PROP is the label runAnalysis stores with its
      // initial generator, so such requests reuse that generator.
      if (property == null) {
         
         // The UI asked for any.  We know better than the UI that there may
         // be properties that are not verified and empty.
         property = ANY_PROP;
      }
      
      for (int count = 0; count <= previousAnalyses_.size() -1; count++) {
         
         SavedAnalysisTuple saved = 
            (SavedAnalysisTuple)previousAnalyses_.get(count);
         
         if (saved.getID().equals(id)) {
            
            // A new find path generator is built for any property other than the stored one,
            // including ANY_PROP when the stored generator was built for a single property. The
            // stored property falls through and reuses the stored generator.
            if (!property.equals(saved.getFindPathID())) {
               
               // If the given property is different from the one
               // stored within the FindPathID then we must build a new property
               // subset list, a new analysis problem and then a new FindPathInterface
               // and set the results and the property id in the SavedAnalysisTuple.
               List props = null;                  
                  
               try {
                                       
                  props = saved.getProperties();                     
               }
               catch (AnalysisException ae) {
     
                  reportStatus(request + ": " + ae.getMessage() + ": ", false);    
                        
                  throw new RemoteException(ae.getMessage());                                    
               }
                  
               List toBuild = new ArrayList();
               
               // Properties are selected by Property.getName(), which buildProperties sets from
               // the spec name. A name that matches no property leaves toBuild empty, and the
               // problem is still built with no properties.
               for (int i = 0; i <= props.size() - 1; i++) {
                  
                  if (property.equals(((Property)props.get(i)).getName()) ||
                        property.equals(ANY_PROP)) {
                     
                     toBuild.add((Property)props.get(i));
                  }
               }               
               
               FindPathInterface newFP = null;
               AbstractAnalysisProblem anal = null;
               
               try {                           
                  
                  // Only the property list changes. Constraints, indexed constraints and the TFG
                  // come from the saved analysis, so the new problem shares them with it.
                  anal = buildAnalysisProblem(
                     toBuild, saved.getConstraints(), 
                     saved.getIndexedConstraints(), saved.getTfg(), serverOpts);                  
               }
               catch (AnalysisException ae) {
  
                  reportStatus(request + ": " + ae.getMessage() + ": ", false);  
                     
                  throw new RemoteException(ae.getMessage());                                    
               }               
               
               try {
                  
                  newFP = getFindPath();                
                  newFP.initialize(anal, newFP.getArguments());
               }  
               catch (Exception e) {
                  
                  reportStatus(request + ": " + e.getMessage() + ": ", false);   
                     
                  throw new RemoteException(e.getMessage());
               }  
               
               // Replaces the stored generator and its property ID, so a later request for the
               // same property takes the reuse path below instead of rebuilding.
               saved.setFindPath(newFP, property);
               
               FindPathResults newFPResults = null;
                     
               try {
            
                  // The fresh generator is asked for a path here, before returning, whatever the
                  // value of next.
                  newFPResults = saved.getNextPath();
               }
               catch (FindPathException fpe) {
                  
                  reportStatus(request + ": " + fpe.getMessage() + ": ", false); 
                        
                  throw new RemoteException(fpe.getMessage());
               }      
                 
               reportStatus(request, true);
             
               if (serverOpts.statistics()) {
                  
                  try {
                     
                     StringWriter sw = new StringWriter();
                           
                     newFPResults.getStatistics().print(sw);
                     sw.close();
                     
                     System.out.println(sw.getBuffer().toString());         
                     reportStatus(sw.getBuffer().toString());                        
                  } 
                  catch (IOException ioe) {
                     
                     reportStatus(
                        "" + request + ": " + ioe.getMessage() + ": ", false);
                              
                     throw new RemoteException(
                           "FindPath statistics cannot be generated: " + 
                              ioe.getMessage());
                  }
               }
               
               return newFPResults;                
            }

            
            FindPathInterface fp = saved.getFindPath();

            // When no generator is stored, one is built on the full saved analysis and recorded
            // under the requested property, which may be ANY_PROP.
            if (fp == null) {
               
              
               try {

                  fp  = getFindPath();               
                  
                  fp.initialize(saved.getAnalysis(), fp.getArguments());
               }  
               catch (Exception e) {
                  
                  reportStatus(request + ": " + e.getMessage() + ": ", false);   
                        
                  throw new RemoteException(e.getMessage());
               }   
               
               saved.setFindPath(fp, property);
            }
            else {
               
               System.out.println("We've already have a path generator for " +
                  "this path/property...");
            }
            
            // A new path is computed only when getFindPathStatus() is false or the caller asked
            // for the next path. Otherwise the path already held is returned again.
            if (!saved.getFindPathStatus() || next) {
            
               System.out.println("re--solving");
               
               try {
            
                  saved.getNextPath();
               }
               catch (FindPathException fpe) {
                  
                  reportStatus(request + ": " + fpe.getMessage() + ": ", false); 
                        
                  throw new RemoteException(fpe.getMessage());
               }
            }
            
            FindPathResults fpResults = 
               saved.getPath();
             
            reportStatus(request, true);
                                     
            if (serverOpts.statistics()) {
               
               try {
                  
                  StringWriter sw = new StringWriter();
                        
                  fpResults.getStatistics().print(sw);
                  sw.close();
                  
                  System.out.println(sw.getBuffer().toString());         
                  reportStatus(sw.getBuffer().toString());                        
               } 
               catch (IOException ioe) {
                  
                  reportStatus(
                     "" + request + ": " + ioe.getMessage() + ": ", false);
                           
                  throw new RemoteException(
                        "FindPath statistics cannot be generated: " + 
                           ioe.getMessage());
               }
            }            
            
            return fpResults;                
         }         
      }      
      
      // Reached only when no saved analysis matches the ID, since the loop returns on the first
      // match.
      reportStatus(
         "" + request + ": Analysis with ID " + id + 
            " cannot be found: ", false);
      
      throw new RemoteException(
         "There is no analysis with ID " + id);
   }
         
   protected void reportStatus(String msg) {   

      try {
         
         // Only RemoteException is caught and logged, so an unreachable UI never aborts a build;
         // its status messages are simply lost.
         userInterface_.reportStatus(msg); 
      }
      catch (RemoteException ioe) {
         
         System.out.println("Error communicating with UI: " + ioe);
      }
   }
   
   protected void reportStatus(String request, boolean success) {
      
      // For request "Build of Property", success gives "**** Build of Property completed." and
      // failure gives "**** Build of Property FAILED.".
      String statusMessage = STATUS_REPORT_HEADER + request + " ";
      
      if (success) {
         
         statusMessage += STATUS_REPORT_SUCCESS;
      }
      else {
         
         statusMessage += STATUS_REPORT_FAILURE;
      }
      
      statusMessage += STATUS_REPORT_FOOTER;
   
      reportStatus(statusMessage);     
   }
}
