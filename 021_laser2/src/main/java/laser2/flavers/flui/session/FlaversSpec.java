package laser2.flavers.flui.session;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Vector;

import laser2.flavers.constraint.ConstraintSpecInterface;
import laser2.flavers.flui.server.LPServerInterface;
import laser2.flavers.property.PropertySpecInterface;
import laser2.flavers.system.FlaversInterface;
import laser2.flavers.system.SystemException;
import laser2.flavers.system.SystemInterface;
import laser2.flavers.testcase.TestCaseFileSpec;
import laser2.flavers.util.InvalidSpecException;
import laser2.flavers.util.SourceFileSpec;
import laser2.util.sharing.Whiteboard;

/**
 * This class builds SystemSpec objects from what the LP server reports. It also creates systems on
 * that server.
 */
public class FlaversSpec implements FlaversInterface {

  /**
   * The whiteboard in which the objects reside.
   */
  private Whiteboard context;
  
  /**
   * The interface to the RMI object.
   */
  private LPServerInterface lpServer;
  
  /**
   * The factory for the different specifications in FLAVERS.
   */
  private AbstractSpecFactory specFactory_;

  /**
   * Constructor for FlaversSpec.
   *
   * @param sessionManager The session manager which initiated this session.
   * @param specFactory The specification factory for FLAVERS.
   */
  public FlaversSpec(SessionManager sessionManager,
                     AbstractSpecFactory specFactory) {

    context = sessionManager.getContext();
    lpServer = sessionManager.getLPServer();
    specFactory_ = specFactory;
  }

  /**
   * Internal accessor method for the whiteboard in which the object resides.
   *
   * @return The whiteboard in which the object resides.
   */
  protected Whiteboard getContext() {
    return this.context;
  }       

  /**
   * Internal accessor method for the LP server object reference.
   *
   * @return The RMI object reference for the LP Server.
   */
  protected LPServerInterface getLPServer() {
    return this.lpServer;
  }    
  
  /**
   * Accessor method for the specification factory.
   *
   * @return The specification factory.
   */
  public AbstractSpecFactory getSpecFactory() {
    return specFactory_;
  }  
  
  /**
   * Returns the names of all the systems that have been specified in the LP RMI server.
   *
   * @return The names of all the systems currently in the LP RMI server.
   */
  public Vector getSystems() {
    Vector systemNames = new Vector();
    try {
      // The server's collection is copied into a new Vector, so later changes to it do not reach
      // callers.
      systemNames = new Vector(lpServer.getSystems());
    }
    catch(RemoteException re) {
      // RemoteException is rethrown as an InternalError, so callers see no checked exception.
      throw new laser2.util.InternalError(this, re);
    }    
    return systemNames;
  }
  
  /**
   * Builds the system spec from an existing system in the LP server.
   *
   * @param systemName The name of the system whose spec we would like to make.
   * @return The system spec.
   */
  protected SystemSpec newSystem(String systemName) {
    SystemSpec newSystemSpec = null;
    // A null name yields null without contacting the server.
    if(systemName != null) {
      newSystemSpec = specFactory_.createSystemSpec(this, systemName);   
      try {   
      
        //open the system in the LP server and grab all the file names used by it
        Iterator allSourcesItr = lpServer.openSystem(systemName).iterator();
        String currentFileName = null;  //the name of the file currently being examined
        while(allSourcesItr.hasNext()) {
          currentFileName = (String) allSourcesItr.next();
          boolean create = false; //the flag for creation is initially false
          //determine if the currentFileName has one of the extensions
          Iterator fileExtensionsItr = specFactory_.
                                       getFileExtensions().iterator();
          String currentFileExtension = null;                           
          while(fileExtensionsItr.hasNext()) {
            currentFileExtension = (String) fileExtensionsItr.next();            
            // A file is kept if it ends with any of the factory's extensions. The first match is
            // enough, and files matching none are skipped.
            if(currentFileName.endsWith(currentFileExtension)) {
              create = true;
              break;
            }
          }
          if(create) {
            SourceFileSpec currentSource = specFactory_.
                                           createSourceSpec(systemName,
                                                            currentFileName);
            //add all the source file specs to the system spec
            newSystemSpec.addSource(currentSource);
          }  
        }
        
        //grab all the property names used for this system
        Iterator allPropertiesItr = lpServer.getProperties(systemName).iterator();
        // Every property name the server reports becomes a spec, with no filtering.
        while(allPropertiesItr.hasNext()) {
          PropertySpecInterface currentProperty = specFactory_.
                                                  createPropertySpec(
                                                                     systemName,
                                                                     (String)allPropertiesItr.
                                                                     next());
          newSystemSpec.addProperty(currentProperty);
        }
        
        //grab all the constraint names used for this system
        Iterator allConstraintsItr = lpServer.getConstraints(systemName).iterator();
        while(allConstraintsItr.hasNext()) {
          ConstraintSpecInterface currentConstraint = specFactory_.
                                                      createConstraintSpec(
                                                                     systemName,
                                                                     (String)allConstraintsItr.
                                                                     next());
          newSystemSpec.addConstraint(currentConstraint);
        }

        // Grab all test case names used for this system.
        Iterator testCasesItr = lpServer.getTestCases(systemName).iterator();

        // Test case names are likewise all turned into specs.
        while(testCasesItr.hasNext()) {
          TestCaseFileSpec currentTestCase = specFactory_.
                                             createTestCaseSpec(systemName,
                                                              (String)testCasesItr.
                                                              next());
          newSystemSpec.addTestCase(currentTestCase);
        }

      }
      catch(InvalidSpecException ise) {
        throw new laser2.util.InternalError(this, ise);
      }
      catch(RemoteException re) {
        throw new laser2.util.InternalError(this, re);
      }    
    }
    return newSystemSpec;
  }    
  
  /**
   * Creates a system with the given name.
   *
   * @return the new system spec.
   * @throws SystemException if the remote call to the LP server fails.
   */
  public SystemInterface createSystem(String systemName)
    throws SystemException {
    
    SystemSpec aSystem = null;
    if(systemName != null) {
      try {
        // The system is created on the server first, so newSystem can then open it there.
        lpServer.createSystem(systemName);
        aSystem = newSystem(systemName);
      } 
      catch (RemoteException re) {
        // The remote failure is rethrown wrapped in the checked SystemException that this
        // interface declares.
        throw new SystemException(re); //rethrow this exception for SystemException
      }
    }
    return aSystem;
  }
  
  /**
   * Returns the system with the given name.
   *
   * @return The system spec.
   */
  public SystemInterface getSystem(String systemName) {
    SystemSpec aSystem = null;
    if(systemName != null) {
      // Builds a fresh spec from the server on every call. Two calls with the same name return
      // different objects.
      aSystem = newSystem(systemName);
    }
    return aSystem;
  }  
}
