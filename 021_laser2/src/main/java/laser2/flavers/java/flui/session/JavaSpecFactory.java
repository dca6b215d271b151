/*
 * Builds the specs for Java systems: analysis problem specs, analysis specs and constraint specs.
 * Constraint files ending in ".cc" or ".lta" are read from and written to the server's
 * "constraints" area for the system, and every other file or spec type is passed to the
 * superclass. getFileName maps a spec back to its file name, and saveConstraintSpec uses that name
 * to write the spec. The spec is registered with the system only after that write succeeds.
 */
package laser2.flavers.java.flui.session;

import java.rmi.RemoteException;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import laser2.flavers.analysis.AbstractAnalysisProblemSpec;
import laser2.flavers.constraint.ConstraintSpecInterface;
import laser2.flavers.flui.server.LPServerInterface;
import laser2.flavers.flui.session.AbstractSpecFactory;
import laser2.flavers.flui.session.AnalysisSpec;
import laser2.flavers.flui.session.SystemSpec;
import laser2.flavers.java.analysis.JavaAnalysisProblemSpec;
import laser2.flavers.java.analysis.JavaModelSpec;
import laser2.flavers.java.cc.AbstractCCSpec;
import laser2.flavers.java.cc.CCException;
import laser2.flavers.java.lockta.LockTASpec;
import laser2.flavers.util.InvalidSpecException;

public class JavaSpecFactory extends AbstractSpecFactory {
  
  public static final String FILE_EXT = ".java";

  /**
   * Stays null until the first call to getFileExts; after that it holds the read-only set that
   * every later call returns.
   */
  private static Set fileExts_ = null;
  
  public static Set getFileExts() {
    // The first call builds a one-element set holding ".java" and wraps it so callers can't modify
    // it.
    if (fileExts_ == null) {
      fileExts_ = new LinkedHashSet();
      fileExts_.add(FILE_EXT);
      fileExts_ = Collections.unmodifiableSet(fileExts_);
    }
    return fileExts_;
  }

  public JavaSpecFactory(LPServerInterface lpServer) {
    super(lpServer);
  }

  protected AbstractAnalysisProblemSpec createAnalysisProblemSpec(String name) {
    // The model spec and the problem spec share the given name, and all of their other parts start
    // as null.
    JavaModelSpec modelSpec = new JavaModelSpec(name, null, null, null, null);
    return new JavaAnalysisProblemSpec(name, null, null, modelSpec, null, null);
  }

  public AnalysisSpec createAnalysisSpec(
    SystemSpec systemSpec, AbstractAnalysisProblemSpec analysisProblemSpec) {
    // A problem spec that isn't a JavaAnalysisProblemSpec makes this cast throw
    // ClassCastException.
    return new JavaAnalysisSpec(systemSpec, (JavaAnalysisProblemSpec)
				analysisProblemSpec);
  }

  public Set getFileExtensions() {
    return getFileExts();
  }

  public String getSystemRootExtension() {
    return FILE_EXT;
  }

  /**
   * Create a constraint spec from the given constraint file of the system.
   * CC (.cc) and lock task automaton (.lta) files are handled here, all
   * others by the superclass.
   */
  public ConstraintSpecInterface createConstraintSpec(String systemName, String filename)
    throws InvalidSpecException {

    ConstraintSpecInterface newConstraintSpec = null;

    // A null, empty or whitespace-only name throws IllegalArgumentException, not
    // InvalidSpecException.
    if (filename != null && !filename.trim().equals("")) {
      // The suffix match is case-sensitive, so "a.CC" is handed to the superclass.
      if (filename.endsWith(".cc")) {
	try {
	  StringBuffer ccSpec = new StringBuffer();
	  // The file's contents are fetched by system name, area and file name, then parsed from their
	  // string form.
	  ccSpec.append(getLPServer().getFile(systemName, 
					      "constraints", 
					      filename));
	  newConstraintSpec = AbstractCCSpec.createCCSpec(ccSpec.toString());
	} catch (CCException cce) {
	  // Both parse failures and server failures reach the caller as InvalidSpecException, with the
	  // file name in the message.
	  throw new InvalidSpecException("AbstractCCSpec, " + filename + 
					 ", cannot be created.", cce);
	} catch (RemoteException re) {
	  throw new InvalidSpecException("AbstractCCSpec, " + filename + 
					 ", cannot be created.", re);
	}
      } else if (filename.endsWith(".lta")) {
	try {
	  StringBuffer lockTASpec = new StringBuffer();
	  lockTASpec.append(getLPServer().getFile(systemName, 
						  "constraints", 
						  filename));
	  newConstraintSpec = new LockTASpec(lockTASpec.toString());
	} catch (IllegalArgumentException iae) {
	  throw new InvalidSpecException("LockTASpec, " + filename + 
					 ", cannot be created.", iae);
	} catch (RemoteException re) {
	  throw new InvalidSpecException("LockTASpec, " + filename + 
					 ", cannot be created.", re);
	}
      } else {
	newConstraintSpec = super.createConstraintSpec(systemName, filename);
      }
    } else {
      throw new IllegalArgumentException("The file name must be " +
					 "non-null and non-empty.");
    }

    return newConstraintSpec;
  }

  protected String getFileName(ConstraintSpecInterface constraintSpec) 
    throws InvalidSpecException {
    String fileName = "";

    // The suffix depends on the spec's type, not its name: a CC spec named "t1" maps to "t1.cc",
    // and a lock task spec named "t1" maps to "t1.lta".
    if (constraintSpec instanceof AbstractCCSpec) {
      fileName = ((AbstractCCSpec)constraintSpec).getName() + ".cc";
    } else if (constraintSpec instanceof LockTASpec) {
      fileName = ((LockTASpec)constraintSpec).getName() + ".lta";
    } else {
      fileName = super.getFileName(constraintSpec);
    }

    return fileName;
  }

  public void saveConstraintSpec(SystemSpec systemSpec, ConstraintSpecInterface constraintSpec)
    throws InvalidSpecException {
    if (constraintSpec instanceof AbstractCCSpec) {
      AbstractCCSpec ccSpec = (AbstractCCSpec) constraintSpec;
      String ccSpecFileName = getFileName(constraintSpec);
      // The spec's text form is copied into a char array because putFile takes the contents that
      // way.
      String ccSpecString = ccSpec.toSpec(); 
      char [] ccSpecFile = new char[ccSpecString.length()];
      ccSpecString.getChars(0, ccSpecString.length(), ccSpecFile, 0);

      try {
	getLPServer().putFile(systemSpec.getName(), 
			      "constraints",
			      ccSpecFileName, ccSpecFile);
	// This runs only if putFile returns normally, so a failed write leaves the system spec without
	// the constraint.
	systemSpec.addConstraint(constraintSpec);
      } catch (RemoteException re) {
	throw new InvalidSpecException("AbstractCCSpec, " + ccSpec.getName() + 
				       ", cannot be saved.", re);
      }

    } else if (constraintSpec instanceof LockTASpec) {
      LockTASpec lockTASpec = (LockTASpec) constraintSpec;
      String lockTASpecFileName = getFileName(constraintSpec);
      String lockTASpecString = lockTASpec.toSpec();
      char [] lockTASpecFile = new char[lockTASpecString.length()];
      lockTASpecString.getChars(0, lockTASpecString.length(), lockTASpecFile, 0);

      try {
	getLPServer().putFile(systemSpec.getName(), 
			      "constraints",
			      lockTASpecFileName, lockTASpecFile);
	// As with CC specs, the constraint is added to the system only after the file has been
	// written.
	systemSpec.addConstraint(constraintSpec);
      } catch (RemoteException re) {
	throw new InvalidSpecException("LockTASpec, " + lockTASpec.getName() + 
				       ", cannot be saved.", re);
      }

    } else {
      super.saveConstraintSpec(systemSpec, constraintSpec);
    }
  }
}
