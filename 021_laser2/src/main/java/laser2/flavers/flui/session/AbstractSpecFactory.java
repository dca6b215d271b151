/*
 * Builds the session's spec objects and keeps the file-based ones under the server's directory
 * layout, using one LPServerInterface for every remote read, write and delete. Source, property,
 * test and .qre/.per constraint specs are made from relative paths prefixed with a directory
 * constant and FS. The .ta and .va constraints are instead fetched from the server's constraint
 * directory and parsed. getFileName maps a constraint spec back to its stored name, which
 * deleteConstraintSpec and saveConstraintSpec hand to the server. Subclasses supply the analysis
 * problem spec, the accepted file extensions and the system root extension.
 */
package laser2.flavers.flui.session;

import java.rmi.RemoteException;
import java.util.Set;

import laser2.flavers.analysis.AbstractAnalysisProblemSpec;
import laser2.flavers.constraint.ConstraintFileSpec;
import laser2.flavers.constraint.ConstraintSpecInterface;
import laser2.flavers.flui.server.LPServerInterface;
import laser2.flavers.property.PropertyFileSpec;
import laser2.flavers.property.PropertySpecInterface;
import laser2.flavers.tabuilder.TASpec;
import laser2.flavers.testcase.TestCaseFileSpec;
import laser2.flavers.util.InvalidSpecException;
import laser2.flavers.util.SourceFileSpec;
import laser2.graph.tfg.Variable;
import laser2.ir.VariableException;

public abstract class AbstractSpecFactory {

	/**
	 * The constructor sets this server handle once; createConstraintSpec, deleteConstraintSpec and
	 * saveConstraintSpec all go through it.
	 */
	private LPServerInterface lpServer_;
	
	protected AbstractSpecFactory(LPServerInterface lpServer) {
		lpServer_ = lpServer;
	}

	public LPServerInterface getLPServer() {
		return lpServer_;
	}

	public FlaversSpec createFlaversSpec(SessionManager sessionManager) {
		return new FlaversSpec(sessionManager, this);
	}

	public SystemSpec createSystemSpec(FlaversSpec flaversSpec, String systemName) {
		return new SystemSpec(flaversSpec, systemName);
	}

	/**
	 * Subclass hook that builds the concrete analysis problem spec for a given problem name.
	 */
	protected abstract AbstractAnalysisProblemSpec createAnalysisProblemSpec(final String problemName);

	public AnalysisSpec createAnalysisSpec(SystemSpec systemSpec, AbstractAnalysisProblemSpec analysisProblemSpec) {
		return new AnalysisSpec(systemSpec, analysisProblemSpec);
	}


	public SourceFileSpec createSourceSpec(String systemName, String filename) throws InvalidSpecException {
		// The prefix is SOURCE_CODE_DIR plus the separator. For example, if FS were "/",
		// "Main.java" becomes "source/Main.java", while "source/Main.java" is left as is.
		String dirName = LPServerInterface.SOURCE_CODE_DIR + LPServerInterface.FS;
		
		// Null or blank names skip the prefix and reach SourceFileSpec unchanged; systemName is
		// not used.
		if (filename != null && !filename.trim().equals("") && !filename.startsWith(dirName)) {
			filename = dirName + filename;
		}
		return new SourceFileSpec(filename);
	}

	/**
	 * The subclass supplies the set of file extensions it accepts.
	 */
	public abstract Set getFileExtensions();
	
	/**
	 * Determine whether the system root is valid and consistent
	 * with the current specifications.
	 * <br/>
	 * <b>pre</b>: systemRoot is non-null and non-empty
	 * <br/>
	 * <b>post</b>: returns whenever systemRoot is valid and consistent
	 * <br/>
	 * <br/>
	 * @param systemRoot the name of the system's root
	 * @throws InvalidSpecException if the systemRoot argument 
	 * is invalid or inconsistent, as specified above
	 */
	public void validateSystemRoot(String systemRoot) throws InvalidSpecException {
		if (systemRoot == null || systemRoot.trim().equals("")) {
			throw new InvalidSpecException("The system root must be non-null and non-empty.");
		}
		else if (!systemRoot.endsWith(getSystemRootExtension())) {
			// A root is accepted only if it is non-blank and ends with the subclass's extension,
			// which is read again for the message so that it names the extension that was tested.
			throw new InvalidSpecException("System root must end with \"" + getSystemRootExtension() + "\".");
		}
	}
	
	public abstract String getSystemRootExtension();
	
	public PropertySpecInterface createPropertySpec(String systemName, String filename) throws InvalidSpecException {
		PropertySpecInterface newPropertySpec = null;
		// Same prefix rule as createSourceSpec, using PROPERTY_DIR: a plain name gets the prefix,
		// while an already prefixed, null or blank name does not.
		String dirName = LPServerInterface.PROPERTY_DIR + LPServerInterface.FS;

		if (filename != null && !filename.trim().equals("") && !filename.startsWith(dirName)) {
			filename = dirName + filename;
		}
		newPropertySpec = new PropertyFileSpec(filename);
		return newPropertySpec;
	}
	
	public ConstraintSpecInterface createConstraintSpec(String systemName, String filename) throws InvalidSpecException {
		ConstraintSpecInterface newConstraintSpec = null;
		
		// A blank name fails with the unchecked IllegalArgumentException rather than
		// InvalidSpecException, so callers catching only the latter will not see it.
		if (filename == null || filename.trim().equals("")) {
			throw new IllegalArgumentException("The file name must be non-null and non-empty.");
		}
		// file-based constraints are referenced by path, the others are loaded from the server
		else if (filename.endsWith(".qre") 
				|| filename.endsWith(".per")) {
			// For .qre and .per names, only a local path under CONSTRAINT_DIR is built; the file
			// itself is not read here.
			String dirName = LPServerInterface.CONSTRAINT_DIR + LPServerInterface.FS;
			if (!filename.startsWith(dirName)) {
				filename = dirName + filename;
			}
			newConstraintSpec = new ConstraintFileSpec(filename);
		}
		else if (filename.endsWith(".ta")) {
			try {
				StringBuffer taSpec = new StringBuffer();
				// The bare file name is sent with CONSTRAINT_DIR as a separate argument, so no
				// prefix is added. The returned chars become a String that is passed to the TASpec
				// constructor.
				taSpec.append(lpServer_.getFile(systemName, LPServerInterface.CONSTRAINT_DIR, filename));
				newConstraintSpec = new TASpec(taSpec.toString());
			}
			catch (RemoteException re) {
				throw new InvalidSpecException("TASpec, " + filename + ", cannot be created.", re);
			}
		}
		else if (filename.endsWith(".va")) {
			try {
				StringBuffer variableSpec = new StringBuffer();
				variableSpec.append(lpServer_.getFile(systemName, LPServerInterface.CONSTRAINT_DIR, filename));
				// Variable.fromSpec parses the text. Both its VariableException and any
				// RemoteException are rethrown as InvalidSpecException with the cause kept.
				newConstraintSpec = (Variable) Variable.fromSpec(variableSpec.toString());
			}
			catch (RemoteException re) {
				throw new InvalidSpecException("Variable, " + filename + ", cannot be created.", re);
			}
			catch (VariableException ve) {
				throw new InvalidSpecException("Variable, " + filename + ", cannot be created.", ve);
			}
		}
		else {
			// Any other extension, e.g. "x.txt", is rejected.
			throw new InvalidSpecException("ConstraintSpecInterface, " + filename + ", is not supported.");
		}
		return newConstraintSpec;
	}
	
	/**
	 * Inverse of createConstraintSpec's naming: a file spec gives its base name, a TASpec gives
	 * its task name plus ".ta", and a Variable gives its name plus ".va". So a task "T" is stored
	 * as "T.ta" and is read back through the .ta branch.
	 */
	protected String getFileName(ConstraintSpecInterface constraintSpec) throws InvalidSpecException {
		String fileName = null;
		if (constraintSpec == null) {
			throw new IllegalArgumentException("The ConstraintSpecInterface must be non-null.");
		}
		if (constraintSpec instanceof ConstraintFileSpec) {
			fileName = ((ConstraintFileSpec) constraintSpec).getBaseName();
		}
		else if (constraintSpec instanceof TASpec) {
			fileName = ((TASpec) constraintSpec).getTaskName() + ".ta";
		}
		else if (constraintSpec instanceof Variable) {
			fileName = ((Variable) constraintSpec).getName() + ".va";
		}
		else {
			throw new InvalidSpecException("ConstraintSpecInterface, " + constraintSpec + ", is not supported.");
		}
		return fileName;
	}
	public void deleteConstraintSpec(String systemName, ConstraintSpecInterface constraintSpec) throws InvalidSpecException {
		// The name comes from getFileName, so null or unsupported specs fail before any server
		// call is made.
		String fileName = getFileName(constraintSpec);
		try {
			lpServer_.deleteFile(systemName, LPServerInterface.CONSTRAINT_DIR, fileName);
		}
		catch (RemoteException re) {
			throw new InvalidSpecException("ConstraintSpecInterface, " + constraintSpec + ", cannot be deleted.");
		}
	}
	
	public void saveConstraintSpec(SystemSpec systemSpec, ConstraintSpecInterface constraintSpec) throws InvalidSpecException {
		// getFileName runs first and throws for a null or unsupported spec.
		String fileName = getFileName(constraintSpec);
		String systemName = null;
		boolean saved = false;
		
		if (systemSpec == null) {
			throw new IllegalArgumentException("The SystemSpec must be non-null.");
		}
		systemName = systemSpec.getName();
		if (constraintSpec == null) {
			throw new IllegalArgumentException("The ConstraintSpecInterface must be non-null.");
		}
		// File-based specs are not written to the server; saved stays false, so they are not added
		// to the system spec either.
		if (!(constraintSpec instanceof ConstraintFileSpec)) {
			if (constraintSpec instanceof TASpec) {
				TASpec taSpec = (TASpec) constraintSpec;
				try {
					String taSpecString = taSpec.toSpec();
					// putFile takes a char array, so the text from toSpec is copied into an array
					// of the same length.
					char[] taFile = new char[taSpecString.length()];
					taSpecString.getChars(0, taSpecString.length(), taFile, 0);
					lpServer_.putFile(systemName, LPServerInterface.CONSTRAINT_DIR, fileName, taFile);
					saved = true;
				}
				catch (RemoteException re) {
					throw new InvalidSpecException("TASpec, " + taSpec.getTaskName() + ", cannot be saved.", re);
				}
			}
			else if (constraintSpec instanceof Variable) {
				Variable variableSpec = (Variable) constraintSpec;
				try {
					String variableSpecString = variableSpec.toSpec();
					char[] variableFile = new char[variableSpecString.length()];
					variableSpecString.getChars(0, variableSpecString.length(), variableFile, 0);
					lpServer_.putFile(systemName, LPServerInterface.CONSTRAINT_DIR, fileName, variableFile);
					saved = true;
				}
				catch (RemoteException re) {
					throw new InvalidSpecException("Variable, " + variableSpec.getName() + ", cannot be saved.", re);
				}
			}
			else {
				throw new InvalidSpecException("ConstraintSpecInterface, " + constraintSpec + ", is not supported.");
			}
		}
		// The spec joins the SystemSpec only after putFile has returned, so a RemoteException
		// leaves the system spec unchanged.
		if (saved) {
			systemSpec.addConstraint(constraintSpec);		
		}
	}
	
	public TestCaseFileSpec createTestCaseSpec(String systemName, String filename) {
		// Unlike the source and property factories, this adds the tests prefix unconditionally,
		// with no check for a blank or already prefixed name; systemName is not used.
		return new TestCaseFileSpec(LPServerInterface.TEST_CASE_DIR + LPServerInterface.FS + filename);
	}

}
