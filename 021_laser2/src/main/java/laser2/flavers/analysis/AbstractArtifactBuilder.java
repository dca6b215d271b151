/*
 * Builds the analysis artifacts (properties, constraints, indexed constraints, task automata and
 * alphabets) from file specs, regular-expression files or persisted files, and combines them into
 * analysis problems. Subclasses supply TFG construction and the final problem assembly. Newly
 * built artifacts go to makePersistent and visualize, which write under the root directory only
 * when persistence is on and an artifact directory is set. Artifacts read back from disk are only
 * visualized. The test-case parser, VA builder and TA builder are created through factory methods
 * on first use and then reused; toFile and fromFile write and read a line-based problem
 * description that refers to persisted artifact files.
 */
package laser2.flavers.analysis;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;

import laser2.alphabet.Alphabet;
import laser2.artifact.ArtifactInterface;
import laser2.flavers.constraint.Constraint;
import laser2.flavers.constraint.ConstraintFileSpec;
import laser2.flavers.constraint.ConstraintSpecInterface;
import laser2.flavers.constraint.regexpparser.ParseException;
import laser2.flavers.constraint.regexpparser.QreToConstraintParser;
import laser2.flavers.indexedconstraint.IndexedConstraint;
import laser2.flavers.indexedconstraint.IndexedConstraintFileSpec;
import laser2.flavers.indexedconstraint.IndexedConstraintSpecInterface;
import laser2.flavers.indexedfsa.IndexedFsaError;
import laser2.flavers.property.Property;
import laser2.flavers.property.PropertyFileSpec;
import laser2.flavers.property.PropertySpecInterface;
import laser2.flavers.property.regexpparser.QreToPropertyParser;
import laser2.flavers.tabuilder.TABuilder;
import laser2.flavers.tabuilder.TASpec;
import laser2.flavers.testcase.TestCaseParser;
import laser2.flavers.testcase.TestCaseParserException;
import laser2.flavers.vabuilder.AbstractVABuilder;
import laser2.fsainterface.FsaError;
import laser2.graph.tfg.TfgException;
import laser2.graph.tfg.TfgInterface;
import laser2.graph.tfg.Variable;
import laser2.util.FileUtils;
import laser2.util.Persistence;
import laser2.util.PersistenceException;
import laser2.util.Visualizable;
import laser2.util.VisualizableException;
import laser2.util.argument.ArgumentFormatException;
import laser2.util.argument.Arguments;

public abstract class AbstractArtifactBuilder implements ArtifactBuilderConstants
{
	/**
	 * Base against which relative paths are resolved: QRE files, persisted files, test cases, and
	 * the repository and artifact directories.
	 */
	protected String rootDirectory;
	/**
	 * Repository directory, relative to the root, where makePersistent writes its ".per" files.
	 */
	protected String repositoryDirectory;
	/**
	 * Visualization directory, relative to the root. A null value makes visualize do nothing and
	 * skips this directory in checkConfiguration; setArtifactDirectory never stores null, so null
	 * can only come from assigning the field directly.
	 */
	protected String artifactDirectory;
	/**
	 * Gates makePersistent; it starts false, so nothing is written until it is enabled. toFile
	 * forces it on temporarily.
	 */
	protected boolean persistent_;
	/**
	 * Controls the progress messages printed to standard output by the build methods.
	 */
	protected boolean verbose;
	
	/**
	 * These three helpers stay null until their getter first calls the matching create method.
	 */
	private TestCaseParser testCaseParser_;
	private AbstractVABuilder vaBuilder_;
	private TABuilder taBuilder_;

	public AbstractArtifactBuilder()
	{
		rootDirectory = ROOT_DIRECTORY_DEFAULT;
		repositoryDirectory = "repository";
		artifactDirectory = ARTIFACT_DIRECTORY_DEFAULT;
		persistent_ = false;
		verbose = true;
	}

	/**
	 * @return The path to the root of all files.
	 */
	public String getPath()
	{
		return rootDirectory;
	}

	/**
	 * @param path The path to the root of all files.
	 */
	public void setPath(String path)
	{
		// A null path falls back to the default instead of being stored, so the path
		// concatenations below never receive null.
		if(path == null)
		{
			rootDirectory = ROOT_DIRECTORY_DEFAULT;
		}
		else
		{
			rootDirectory = path;
		}
	}

	/**
	 * @return The directory containing all FLAVERS-related artifacts.
	 */
	public String getRepositoryDirectory()
	{
		return repositoryDirectory;
	}

	/**
	 * @param directoryName The directory containing all FLAVERS-related artifacts.
	 */
	public void setRepositoryDirectory(String directoryName)
	{
		if(directoryName == null)
		{
			directoryName = "repository";
		}

		repositoryDirectory = directoryName;
	}

	/**
	 * @return The directory for storing visualizations.
	 */
	public String getArtifactDirectory()
	{
		return artifactDirectory;
	}

	/**
	 * @param directoryName The directory for storing visualizations.
	 */
	public void setArtifactDirectory(String directoryName)
	{
		if(directoryName == null)
		{
			directoryName = ARTIFACT_DIRECTORY_DEFAULT;
		}

		artifactDirectory = directoryName;
	}

	public boolean getPersistent()
	{
		return persistent_;
	}

	public void setPersistent(boolean b)
	{
		persistent_ = b;
	}

	public boolean getVerbose()
	{
		return verbose;
	}

	public void setVerbose(boolean b)
	{
		verbose = b;
	}

	/**
	 * Throws when the path is missing or is not a directory; the message names the directory by
	 * shortName. It does not check permissions.
	 */
	protected void checkDirectory(String shortName, String directoryFileName)
		throws ArtifactBuildException
	{
		File directoryFile = new File(directoryFileName);

		if(!directoryFile.exists())
		{
			throw new ArtifactBuildException("The " + shortName + " directory \"" +
				directoryFileName + "\" does not exist.");
		}

		if(!directoryFile.isDirectory())
		{
			throw new ArtifactBuildException("The " + shortName + " directory \"" +
				directoryFileName + "\" is not a directory.");
		}
	}

	/**
	 * The repository directory is checked even when persistence is off. The artifact directory is
	 * checked only when it is non-null, which mirrors the condition in visualize.
	 */
	public void checkConfiguration()
		throws ArtifactBuildException
	{
		checkDirectory("root", getPath());
		checkDirectory("repository", getPath() + FS + getRepositoryDirectory());

		String artifactDirectoryFileName = getArtifactDirectory();
		if(artifactDirectoryFileName != null)
		{
			checkDirectory("artifact", getPath() + FS + artifactDirectoryFileName);
		}
	}

	/**
	 * Factory hook; getTestCaseParser calls it only while no parser has been cached.
	 */
	protected abstract TestCaseParser createTestCaseParser();

	/**
	 * Creates the parser on first call and returns the same instance afterwards. If the factory
	 * returns null, it is called again on the next request.
	 */
	public TestCaseParser getTestCaseParser()
	{
		if(testCaseParser_ == null)
		{
			testCaseParser_ = createTestCaseParser();
		}
		
		return testCaseParser_;
	}

	protected abstract AbstractVABuilder createVABuilder();

	public AbstractVABuilder getVABuilder()
	{
		if(vaBuilder_ == null)
		{
			vaBuilder_ = createVABuilder();
		}
		
		return vaBuilder_;
	}

	protected abstract TABuilder createTABuilder();

	public TABuilder getTABuilder()
	{
		if(taBuilder_ == null)
		{
			taBuilder_ = createTABuilder();
		}
		
		return taBuilder_;
	}

	/**
	 * Builds the constraint from a variable through the VA builder, then visualizes and persists
	 * it under the constraint's own name.
	 */
	public Constraint buildConstraint(Variable spec)
		throws ArtifactBuildException
	{
		Constraint va = getVABuilder().build(spec);
		visualize(va, va.getName());
		makePersistent(va, va.getName());

		return va;
	}

	public Constraint buildConstraint(ConstraintFileSpec filespec)
		throws ArtifactBuildException
	{
		Constraint constraint = null;

		// The persisted case is tested first, so a spec that reports both kinds is read from disk.
		// A constraint that was read back is only visualized, not written again.
		if(filespec.isPersistent())
		{
			constraint = (Constraint)readPersistent(Constraint.class,
				filespec.getFileName());
			visualize(constraint, constraint.getName());
		}
		else if(filespec.isQre())
		{
			try
			{
				// The QRE path is always prefixed with the root directory, even when the spec
				// holds an absolute name. Each of the three parser failures is wrapped in
				// ArtifactBuildException.
				constraint = QreToConstraintParser.generateConstraint(
					rootDirectory + FS + filespec.getFileName());
			}
			catch(IOException e)
			{
				throw new ArtifactBuildException(e);
			}
			catch(ParseException e)
			{
				throw new ArtifactBuildException(e);
			}
			catch(laser2.regexpparsetree.macroparser.ParseException e)
			{
				throw new ArtifactBuildException(e);
			}
			
			makePersistent(constraint, constraint.getName());
			visualize(constraint, constraint.getName());
		}
		else
		{
			// This is unchecked, so callers catching only ArtifactBuildException do not see it.
			throw new IllegalArgumentException(
				"Unknown type of ConstraintFileSpec:  " + filespec );
		}

		return constraint;
	}

	/**
	 * Dispatches on the runtime type, with ConstraintFileSpec tested first. A null spec matches
	 * neither branch and fails with NullPointerException at spec.getClass().
	 */
	public Constraint buildConstraint(ConstraintSpecInterface spec)
		throws ArtifactBuildException, IllegalArgumentException
	{
		Constraint constraint = null;
		if(spec instanceof ConstraintFileSpec)
		{
			constraint = buildConstraint((ConstraintFileSpec)spec);
		}
		else if(spec instanceof Variable)
		{
			constraint = buildConstraint((Variable)spec);
		}
		else
		{
			throw new IllegalArgumentException(
				"Unexpected type for building constraint:  " + spec.getClass());
		}

		return constraint;
	}

	/**
	 * Null or empty input returns an empty list without printing anything. Results keep the
	 * collection's iteration order. The first failure aborts the loop, and constraints persisted
	 * before it stay on disk.
	 */
	public List buildConstraints(Collection specs)
		throws ArtifactBuildException
	{
		List constraints = new ArrayList();

		if(specs != null &&
		   specs.size() > 0)
		{
			if(verbose) System.out.println("Building the constraints...");
			Iterator specIterator = specs.iterator();
			while(specIterator.hasNext())
			{
				constraints.add(buildConstraint((ConstraintSpecInterface)specIterator.next()));
			}
		}

		return constraints;
	}

	/**
	 * Each element must be a PropertyFileSpec. Unlike buildConstraint, the QRE case is tested
	 * before the persisted case. The try covers the whole loop, so one bad spec ends the build and
	 * discards the properties already collected.
	 */
	public List buildProperties(Collection propertySpecs, boolean minimize)
		throws ArtifactBuildException
	{
		List newProperties = new ArrayList();
		Property currentProperty;
		PropertyFileSpec fileSpec;
		
		if(propertySpecs != null &&
		   propertySpecs.size() > 0)
		{
			if(verbose) System.out.println("Building the properties...");

			try
			{
				for(Iterator specIterator = propertySpecs.iterator();
					specIterator.hasNext(); )
				{
					PropertySpecInterface spec = (PropertySpecInterface)specIterator.next();

					if(spec instanceof PropertyFileSpec)
					{
						fileSpec = (PropertyFileSpec)spec;
					}
					else
					{
						throw new IllegalArgumentException(
							"Unexpected type for building property:  " + spec.getClass());
					}

					if(fileSpec.isQre())
					{
						currentProperty =
							QreToPropertyParser.generateProperty(
								rootDirectory + FS + fileSpec.getFileName() );

						// Minimization applies only when it is requested and the property is both
						// resolved and deterministic; otherwise the parsed automaton is kept as
						// is.
						if(minimize &&
						   currentProperty.isResolved() &&
						   currentProperty.isDeterministic())
						{
							currentProperty = (Property)currentProperty.minimize();
						}

						// The minimized form, when produced, is what gets persisted and
						// visualized.
						makePersistent(currentProperty, currentProperty.getName());
						visualize(currentProperty, currentProperty.getName());
					}
					else if(fileSpec.isPersistent())
					{
						currentProperty = (Property)readPersistent(Property.class,
							fileSpec.getFileName());

						// Persisted properties are minimized under the same condition, but the
						// result is not written back to the repository.
						if(minimize &&
						   currentProperty.isResolved() &&
						   currentProperty.isDeterministic())
						{
							currentProperty = (Property)currentProperty.minimize();
						}

						visualize(currentProperty, currentProperty.getName());
					}
					else
					{
						throw new IllegalArgumentException(
							"Unknown property file spec type:  " + fileSpec );
					}

					newProperties.add(currentProperty);
				}
			}
			catch (IOException e)
			{
				throw new ArtifactBuildException(e);
			}
			catch(FsaError e)
			{
				throw new ArtifactBuildException(e);
			}
			catch(laser2.flavers.property.regexpparser.ParseException e)
			{
				throw new ArtifactBuildException(e);
			}
			catch(laser2.regexpparsetree.macroparser.ParseException e)
			{
				throw new ArtifactBuildException(e);
			}
		}

		return newProperties;
	}

	/**
	 * Unions every property alphabet and then every constraint alphabet into a fresh Alphabet;
	 * null collections are skipped. With no inputs, an empty alphabet is still persisted and
	 * visualized, and the message still prints.
	 */
	public Alphabet buildAlphabet(String alphabetName,
								  Collection properties,
								  Collection constraints)
		throws ArtifactBuildException
	{
		Property currentProperty = null;
		Constraint currentConstraint = null;
		Alphabet unifiedAlphabet = new Alphabet();
		
		if(verbose) System.out.println("Building the alphabet...");

		// Get the union of all properties' alphabets
		if(properties != null)
		{
			for(Iterator propertiesItr = properties.iterator();
				propertiesItr.hasNext(); )
			{
				currentProperty = (Property)propertiesItr.next();
				unifiedAlphabet.union(currentProperty.getAlphabet());
			}
		}

		// Add all constraints' alphabets
		if(constraints != null)
		{
			for(Iterator constraintsItr = constraints.iterator();
				constraintsItr.hasNext(); )
			{
				currentConstraint = (Constraint)constraintsItr.next();
				unifiedAlphabet.union(currentConstraint.getAlphabet());
			}
		}

		// A null name falls back to "unified_alpha", so the persisted and visualization file names
		// always have a base.
		if(alphabetName == null)
		{
			alphabetName = "unified_alpha";
		}
		
		makePersistent(unifiedAlphabet, alphabetName);
		visualize(unifiedAlphabet, alphabetName);
		
		return unifiedAlphabet;
	}

	/**
	 * Reads a persisted alphabet. readPersistent resolves a relative file against the root. The
	 * visualization is named after the file's last path element, and the alphabet is not persisted
	 * again.
	 */
	public Alphabet buildAlphabet(File alphabetFile)
		throws ArtifactBuildException
	{
		if(verbose) System.out.println("Building the alphabet...");

		// Get the alphabet from the file
		Alphabet alphabet = (Alphabet)readPersistent(Alphabet.class, alphabetFile);
		visualize(alphabet, alphabetFile.getName());

		return alphabet;
	}

    /**
     * Subclass hooks for building, refining and extending the TFG; the concrete builders here only
     * call buildTfg(String).
     */
    public abstract AbstractTfgSpec buildTfgSpec(AbstractModelSpec modelSpec)
    	throws ArtifactBuildException;

    public abstract TfgInterface buildTfg(AbstractTfgSpec tfgSpec)
		throws ArtifactBuildException;

    public abstract TfgInterface buildTfg(String tfgName)
		throws ArtifactBuildException;

	public abstract TfgInterface refineTfg(TfgInterface tfg, Alphabet alphabet, Arguments arguments)
		throws ArgumentFormatException, ArtifactBuildException;

	public abstract Arguments getRefineTfgArguments(TfgInterface tfg);

	public abstract void addMIPEdges(String name, Object[] arguments, TfgInterface tfg)
		throws ArtifactBuildException;

	/**
	 * File specs are read from disk and never use analysisProblem. TASpec specs need the problem's
	 * TFG, so analysisProblem must be non-null for them. Any other type is rejected with an
	 * unchecked exception.
	 */
	public IndexedConstraint buildIndexedConstraint(
		IndexedConstraintSpecInterface indexedConstraintSpec,
		AbstractAnalysisProblem analysisProblem )
		throws ArtifactBuildException
	{
		IndexedConstraint indexedConstraint = null;

		if(indexedConstraintSpec instanceof IndexedConstraintFileSpec)
		{
			indexedConstraint =
				buildIndexedConstraint((IndexedConstraintFileSpec)indexedConstraintSpec);
		}
		else if(indexedConstraintSpec instanceof TASpec)
		{
			TfgInterface tfg = null;

			try
			{
				// Failure to get the TFG is rewrapped, so callers see only ArtifactBuildException.
				tfg = analysisProblem.getTfg();
			}
			catch(AnalysisException ae)
			{
				throw new ArtifactBuildException(
					"The TFG cannot be retrieved.", ae);
			}
			
			indexedConstraint =
				buildTaskAutomaton((TASpec)indexedConstraintSpec, tfg);
		}
		else
		{
			throw new IllegalArgumentException(
				"IndexedConstraintSpec \"" + indexedConstraintSpec +
				"\" of type " + indexedConstraintSpec.getClass() +
				" is not supported." );
		}

		return indexedConstraint;
	}
	
	/**
	 * Reads the indexed constraint through readPersistent and visualizes it; it is not persisted
	 * again.
	 */
	public IndexedConstraint buildIndexedConstraint(IndexedConstraintFileSpec fileSpec)
		throws ArtifactBuildException
	{
		IndexedConstraint iconstraint = null;

		iconstraint = (IndexedConstraint)readPersistent(IndexedConstraint.class,
			fileSpec.getFileName());
		
		visualize(iconstraint, iconstraint.getName());
		
		return iconstraint;    
	}

	/**
	 * Builds each spec in iteration order through the dispatching overload. Null or empty input
	 * yields an empty list.
	 */
	public List buildIndexedConstraints(Collection indexedConstraintSpecs,
										AbstractAnalysisProblem analysisProblem)
		throws ArtifactBuildException
	{
		List indexedConstraints = new ArrayList();

		if((indexedConstraintSpecs != null) &&
		   (indexedConstraintSpecs.size() > 0))
		{
			if(verbose)
			{
				System.out.println("Building the indexed constraints...");
			}

			IndexedConstraintSpecInterface currentIndexedConstraintSpec = null;
			IndexedConstraint currentIndexedConstraint = null;

			for(Iterator indexedConstraintSpecsItr = indexedConstraintSpecs.iterator();
				indexedConstraintSpecsItr.hasNext(); )
			{
				currentIndexedConstraintSpec =
					(IndexedConstraintSpecInterface)indexedConstraintSpecsItr.next();
				currentIndexedConstraint =
					buildIndexedConstraint(currentIndexedConstraintSpec, analysisProblem);

				indexedConstraints.add(currentIndexedConstraint);
			}
		}

		return indexedConstraints;
	}

	/**
	 * The TA builder derives the automaton for the named task from the TFG. Both failure kinds are
	 * wrapped with the task name in the message. The result is then persisted before it is
	 * visualized.
	 */
	public IndexedConstraint buildTaskAutomaton(TASpec spec, TfgInterface theTfg)
		throws ArtifactBuildException
	{
		String taskName = spec.getTaskName();
		IndexedConstraint currentTA = null;

		try
		{
			currentTA = getTABuilder().buildTA(theTfg, taskName);
		}
		catch(IndexedFsaError e)
		{
			throw new ArtifactBuildException(
				"TA, " + taskName + ", cannot be built.", e );
		}
		catch(TfgException e)
		{
			throw new ArtifactBuildException(
				"TA, " + taskName + ", cannot be built.", e );
		}

		makePersistent(currentTA, currentTA.getName());
		visualize(currentTA, currentTA.getName());

		return currentTA;
	}

	/**
	 * Every element must be a TASpec, or a ClassCastException escapes. All automata are built
	 * against the same TFG.
	 */
	public List buildTaskAutomata(Collection taSpecs, TfgInterface theTfg)
		throws ArtifactBuildException
	{
		List tas = new ArrayList();

		if((taSpecs != null) &&
		   (taSpecs.size() > 0))
		{
			if(verbose)
			{
				System.out.println("Building the task automata...");
			}

			TASpec taSpec = null;

			for(Iterator taSpecsItr = taSpecs.iterator();
				taSpecsItr.hasNext(); )
			{
				taSpec = (TASpec)taSpecsItr.next();
				tas.add(buildTaskAutomaton(taSpec, theTfg));
			}
		}

		return tas;
	}

	/**
	 * Parses a test-case file into a map and hands it to the subclass. A relative name is resolved
	 * against the root; an absolute name is used as given.
	 */
	public AbstractAnalysisProblemSpec buildAnalysisProblemSpec(String testCaseFilename)
		throws	ArtifactBuildException,
				IOException,
				TestCaseParserException
	{
		File testCaseFile = new File(testCaseFilename);
		Map testCase = null;
		
		if(verbose) System.out.println("Parsing " + testCaseFilename + "...");

		if(!testCaseFile.isAbsolute())
		{
			testCaseFile =
				new File(getPath() + FS + testCaseFile.getPath());
		}
		
		testCase =
			getTestCaseParser().parse(testCaseFile.getAbsolutePath());

		return buildAnalysisProblemSpec(testCase);
	}

	/**
	 * Unlike buildAnalysisProblemSpec(String), this prefixes the root unconditionally, even for an
	 * absolute name.
	 */
	public AbstractAnalysisProblem buildAnalysisProblem(String testCaseFilename)
		throws	ArtifactBuildException,
				IOException,
				TestCaseParserException
	{
		Map testCase = null;

		if(verbose) System.out.println("Parsing " + testCaseFilename + "...");
			
		testCase =
			getTestCaseParser().parse(getPath() + FS + testCaseFilename);

		return buildAnalysisProblem(testCase);
	}
	
	/**
	 * Copies the parsed "property" entry into a TreeMap, so iteration follows key order. A missing
	 * entry makes the TreeMap constructor throw NullPointerException.
	 */
	protected Map buildPropertySpecs(Map testCase, AbstractTfgSpec tfgSpec)
		throws ArtifactBuildException
	{
		Map propertyNameAndResult = (Map)testCase.get("property");

		return new TreeMap(propertyNameAndResult);
	}	
	
	public Set buildConstraintSpecs(Map testCase, AbstractTfgSpec tfgSpec)
		throws ArtifactBuildException
	{
		// Merges three parsed sets into one TreeSet. Elements must therefore be mutually
		// comparable, duplicates across the sets collapse into one, and each of the three keys
		// must be present.
		Set constraintSpecs = new TreeSet((Set)testCase.get("task_constraint"));
		constraintSpecs.addAll((Set)testCase.get("context_constraint"));
		constraintSpecs.addAll((Set)testCase.get("variable"));
	
		return constraintSpecs;
	}

	/**
	 * Returns the value only when the argument has exactly one. For example, ["a"] gives "a",
	 * while [] or ["a","b"] gives null. A missing key throws NullPointerException at size().
	 */
	protected String getArgumentValue(Map testCase, String argumentName)
	{
		Collection argumentValues = (Collection)testCase.get(argumentName);

		String argumentValue = null;

		if(argumentValues.size() == 1)
		{
			argumentValue = (String)argumentValues.iterator().next();
		}
		
		return argumentValue;
	}
	
	public abstract AbstractAnalysisProblemSpec buildAnalysisProblemSpec(Map testCase)
		throws ArtifactBuildException;

	/**
	 * The map is first turned into a spec by the subclass; the spec overload then builds with
	 * pre-minimization enabled.
	 */
	public AbstractAnalysisProblem buildAnalysisProblem(Map testCase)
		throws ArtifactBuildException
	{
		return buildAnalysisProblem(buildAnalysisProblemSpec(testCase));
	}

	public AbstractAnalysisProblem buildAnalysisProblem(AbstractAnalysisProblemSpec analysisProblemSpec)
		throws ArtifactBuildException
	{
		return buildAnalysisProblem(analysisProblemSpec, true);
	}

	public abstract AbstractAnalysisProblem buildAnalysisProblem(
		AbstractAnalysisProblemSpec analysisProblemSpec,
		boolean preMinimize )
		throws ArtifactBuildException;

	/**
	 * Properties are always minimized where allowed. The problem is first built with no indexed
	 * constraints because task-automaton specs need that problem's TFG. The indexed constraints
	 * are built and added afterwards, so this order must be kept.
	 */
	public AbstractAnalysisProblem buildAnalysisProblem(List propertySpecs,
														List constraintNames,
														List indexedConstraintSpecs,
	                  									String tfgName)
		throws ArtifactBuildException
	{
		List properties = null;
		List constraints = null;
		List indexedConstraints = null;
		TfgInterface tfg = null;

		properties = buildProperties(propertySpecs, true);
		constraints = buildConstraints(constraintNames);
		tfg = buildTfg(tfgName);

		AbstractAnalysisProblem analysisProblem =
			buildAnalysisProblem(properties, constraints, Collections.EMPTY_LIST, tfg);

		indexedConstraints =
			buildIndexedConstraints(indexedConstraintSpecs, analysisProblem);

		try
		{
			// A refusal by the problem is rewrapped as ArtifactBuildException.
			analysisProblem.addIndexedConstraints(indexedConstraints);
		}
		catch(AnalysisException ae)
		{
			throw new ArtifactBuildException(
				"The IndexedConstraints cannot be set.", ae);
		}
		
		return analysisProblem;
	}

	public abstract AbstractAnalysisProblem buildAnalysisProblem(List properties,
																 List constraints,
																 List indexedConstraints,
			                                                     TfgInterface tfg)
		throws ArtifactBuildException;

	/**
	 * Appends the artifact and visualization extensions to the base of name. The result already
	 * ends with the visualization extension, so visualize(Visualizable, String) does not add it
	 * again.
	 */
	public String getVisFileName(ArtifactInterface artifact, String name)
	{
		return FileUtils.getBaseName(name) +
						  artifact.getArtifactExtension() +
						  artifact.getVisExtension();
	}

	public void visualize(ArtifactInterface artifact, String name)
		throws ArtifactBuildException
	{
		visualize((Visualizable)artifact, getVisFileName(artifact, name));
	}

	/**
	 * Does nothing when no artifact directory is set. Otherwise it writes to root, FS, artifact
	 * directory, FS, fileName, and wraps I/O and visualization failures.
	 */
	public void visualize(Visualizable vis, String fileName)
		throws ArtifactBuildException
	{
		if(artifactDirectory != null)
		{
			try
			{
				// Appends the extension only when it is missing, so names from getVisFileName are
				// not doubled.
				if(!fileName.endsWith(vis.getVisExtension()))
				{
					fileName += vis.getVisExtension();
				}
				
				vis.visualize(rootDirectory +
							  	  FS +
							  	  artifactDirectory +
							  	  FS +
								  fileName);
			}
			catch(IOException e)
			{
				throw new ArtifactBuildException(e);
			}
			catch(VisualizableException e)
			{
				throw new ArtifactBuildException(e);
			}
		}
	}
	
	/**
	 * Always ends in ".per", which keeps makePersistent(Persistence, String) from appending it
	 * again.
	 */
	public String getPerFileName(ArtifactInterface artifact, String name)
	{
		return FileUtils.getBaseName(name) +
						  artifact.getArtifactExtension() +
						  ".per";
	}
	
	/**
	 * Returns the repository-relative file name even when persistence is off and nothing is
	 * written. toFile uses this return value for its lines.
	 */
	public String makePersistent(ArtifactInterface artifact, String name)
		throws ArtifactBuildException
	{
		String perFileName = getPerFileName(artifact, name);
		
		makePersistent((Persistence)artifact, perFileName);
		
		return perFileName;
	}
	
	/**
	 * Tests getPersistent() rather than the field, so an override of that method controls writing.
	 * The target is root, FS, repository directory, FS, fileName.
	 */
	public void makePersistent(Persistence per, String fileName)
		throws ArtifactBuildException
	{
		if(getPersistent())
		{
			try
			{
				if(!fileName.endsWith(".per"))
				{
					fileName += ".per";
				}
				
				per.makePersistent(rootDirectory +
								   FS +
								   repositoryDirectory +
								   FS +
								   fileName);
			}
			catch(IOException e)
			{
				throw new ArtifactBuildException(e);
			}
			catch(PersistenceException e)
			{
				throw new ArtifactBuildException(e);
			}
		}
	}

	public Object readPersistent(Class artifactClass, String fileName)
		throws ArtifactBuildException
	{
		return readPersistent(artifactClass, new File(fileName));
	}

	/**
	 * Resolves a relative file against the root only, not the repository. It then calls the
	 * artifact class's public static readPersistent(String) reflectively with the absolute path.
	 * Callers cast the returned object.
	 */
	public Object readPersistent(Class artifactClass, File file)
		throws ArtifactBuildException
	{
		if(!file.isAbsolute())
		{
			file = new File(rootDirectory +
						    FS +
						    file.toString());
		}

		Class parameterTypes[] = new Class[1];
		parameterTypes[0] = String.class;
		Method readPersistent = null;

		try
		{
			// getMethod finds only public methods, including inherited ones; a class without one
			// produces a wrapped NoSuchMethodException.
			readPersistent = artifactClass.getMethod("readPersistent", parameterTypes);
		}
		catch(NoSuchMethodException e)
		{
			throw new ArtifactBuildException(
				"The class " + artifactClass.getName() +
				" does not have a readPersistent(String) method.", e);
		}
		
		Object arguments[] = new Object[1];
		arguments[0] = file.getAbsolutePath();
		Object toReturn = null;
		
		try
		{
			// The receiver is null, so the target method must be static. Exceptions thrown inside
			// it arrive as InvocationTargetException and are wrapped once more.
			toReturn = readPersistent.invoke(null, arguments);
		}
		catch(IllegalArgumentException e)
		{
			throw new ArtifactBuildException(
				"Could not invoke the readPersistent(String) method", e);
		}
		catch(IllegalAccessException e)
		{
			throw new ArtifactBuildException(
				"Could not invoke the readPersistent(String) method", e);
		}
		catch(InvocationTargetException e)
		{
			throw new ArtifactBuildException(
				"Could not invoke the readPersistent(String) method", e);
		}
		
		return toReturn;
	}

	/**
	 * Writes the name line, then the tfg line, then one line per property, constraint and indexed
	 * constraint, in that order, which is the order fromFile expects. Each path is repository
	 * directory plus FS plus the name returned by makePersistent. That makes it root-relative,
	 * which matches how readPersistent resolves it.
	 */
	public void toFile(AbstractAnalysisProblem analysisProblem, String fileName)
		throws AnalysisException, IOException
	{
		String repositoryDir = getRepositoryDirectory() + FS;
		String artifactFileName = null;
		
		// Persistence is forced on so that every referenced ".per" file exists. The finally block
		// restores the old setting and closes the writer, even when persisting fails.
		boolean oldPersistent = getPersistent();
		// The writer is opened before the try, so if it cannot be created the persistence flag is
		// left unchanged. fileName is used as given, not resolved against the root.
		BufferedWriter out = new BufferedWriter(new FileWriter(fileName));
		
		try
		{
			setPersistent(true);

			out.write("name " + analysisProblem.getName() + LS);
			
			TfgInterface tfg = analysisProblem.getTfg();
			
			artifactFileName = makePersistent(tfg, tfg.getName());
			out.write("tfg " + repositoryDir + artifactFileName + LS);
			
			Property properties[] = analysisProblem.getProperties();
			for(int i = 0; i < properties.length; i++)
			{
				artifactFileName =
					makePersistent(properties[i], properties[i].getName());
				out.write("property " + repositoryDir + artifactFileName + LS);
			}
		
			Constraint constraints[] = analysisProblem.getConstraints();
			for(int j = 0; j < constraints.length; j++)
			{
				artifactFileName =
					makePersistent(constraints[j], constraints[j].getName());
				out.write("constraint " + repositoryDir + artifactFileName + LS);
			}

			IndexedConstraint indexedConstraints[] = analysisProblem.getIndexedConstraints();
			for(int k = 0; k < indexedConstraints.length; k++)
			{
				artifactFileName =
					makePersistent(indexedConstraints[k], indexedConstraints[k].getName());
				out.write("iconstraint " + repositoryDir + artifactFileName + LS);
			}
		}
		finally
		{
			setPersistent(oldPersistent);
			out.close();
		}
	}

	/**
	 * Reads a file in toFile's format and rebuilds the problem through buildAnalysisProblem with
	 * lists. Every line must split on spaces into exactly two tokens, so values cannot contain
	 * spaces; a blank line has zero tokens and is rejected.
	 */
	public AbstractAnalysisProblem fromFile(String fileName)
		throws AnalysisException, IOException
	{
		BufferedReader in = new BufferedReader(new FileReader(fileName));
		String currentLine = null;
		StringTokenizer currentTokenizer = null;
		
		String currentHelpMessage = null; 		
		String name = null;
		List propertySpecs = new ArrayList();
		List constraintSpecs = new ArrayList();
		List indexedConstraintSpecs = new ArrayList();
		String tfgFileName = null;
		String artifactType = null;
		
		AbstractAnalysisProblem analysisProblem = null;

		try
		{
			currentLine = in.readLine();
			currentHelpMessage =
				"The name must be specified only once as \"name <String>\".";

			if(currentLine != null)
			{
				currentTokenizer =
					new StringTokenizer(currentLine, " ");
					
				// The first line must be exactly "name <value>"; a missing line, a wrong key or a
				// wrong token count all raise the same help message.
				if(currentTokenizer.countTokens() == 2)
				{
					String currentKey = currentTokenizer.nextToken();
					String currentValue = currentTokenizer.nextToken();
					
					if(currentKey.equals("name"))
					{
						name = currentValue;
					}
					else
					{
						throw new AnalysisException(currentHelpMessage);
					}
				}
				else
				{
					throw new AnalysisException(currentHelpMessage);
				}
			}
			else
			{
				throw new AnalysisException(currentHelpMessage);
			}
						
			// The second line must be exactly "tfg <value>"; its value is later passed to
			// buildTfg(String).
			currentLine = in.readLine();
			currentHelpMessage =
				"The TFG must be specified only once as \"tfg <File>\".";

			if(currentLine != null)
			{
				currentTokenizer =
					new StringTokenizer(currentLine, " ");
					
				if(currentTokenizer.countTokens() == 2)
				{
					String currentKey = currentTokenizer.nextToken();
					String currentValue = currentTokenizer.nextToken();
					
					if(currentKey.equals("tfg"))
					{
						tfgFileName = currentValue;
					}
					else
					{
						throw new AnalysisException(currentHelpMessage);
					}
				}
				else
				{
					throw new AnalysisException(currentHelpMessage);
				}
			}
			else
			{
				throw new AnalysisException(currentHelpMessage);
			}

			// Later lines may mix property, constraint and iconstraint lines in any order, and the
			// relative order within each kind is kept. A repeated name or tfg line reaches the
			// unsupported-type branch.
			while((currentLine = in.readLine()) != null)
			{
				currentTokenizer = new StringTokenizer(currentLine, " ");
				
				if(currentTokenizer.countTokens() == 2)
				{
					artifactType = currentTokenizer.nextToken();
					String artifactFileName = currentTokenizer.nextToken();

					if(artifactType.equals("property"))
					{
						PropertyFileSpec currentPropertySpec =
							new PropertyFileSpec(artifactFileName);
						propertySpecs.add(currentPropertySpec);
					}
					else if(artifactType.equals("constraint"))
					{
						ConstraintFileSpec currentConstraintSpec =
							new ConstraintFileSpec(artifactFileName);
						constraintSpecs.add(currentConstraintSpec);
					}
					else if(artifactType.equals("iconstraint"))
					{
						IndexedConstraintFileSpec currentIndexedConstraintSpec =
							new IndexedConstraintFileSpec(artifactFileName);
						indexedConstraintSpecs.add(currentIndexedConstraintSpec);
					}
					else
					{
						throw new AnalysisException(
							"The artifact type " + artifactType + " is not supported." );
					}
				}
				else
				{
					throw new AnalysisException(
						"The artifact type and file name must be specified." );
				}
			}
		}
		finally
		{
			// The reader is closed before any artifact is built, including when parsing fails
			// partway.
			in.close();
		}

		analysisProblem =
			buildAnalysisProblem(propertySpecs, constraintSpecs, indexedConstraintSpecs, tfgFileName);
		// The name from the file replaces whatever name the subclass gave the problem.
		analysisProblem.setName(name);

		return analysisProblem;
    }

}
