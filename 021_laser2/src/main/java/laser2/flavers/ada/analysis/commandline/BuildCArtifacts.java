/*
 * Reads a QRE property and any variable constraints, merges their alphabets, loads the named CFGs
 * and reduces them against that alphabet, then builds and structurally reduces a TFG from the
 * reduced CFGs. It writes the TFG, each indexed constraint FSA and the indexed property as text
 * files into the artifacts directory. The order of steps is required: the alphabet must exist
 * before CFG reduction, and the TFG must exist before anything is indexed. Each step is timed with
 * a WallClockTimer, and the static artifacts field carries the output directory from argument
 * parsing to every output path.
 */
package laser2.flavers.ada.analysis.commandline;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Vector;

import laser2.alphabet.Alphabet;
import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.flavers.ada.cfg.AdaCfg;
import laser2.flavers.ada.cfg.refine.AlphabetRefinementPolicy;
import laser2.flavers.ada.tfg.AdaTfg;
import laser2.flavers.ada.tfg.flaversc.makeCRepresentation;
import laser2.flavers.ada.tfg.refine.AdaStructuralRefinementPolicy;
import laser2.flavers.ada.vabuilder.AdaVABuilder;
import laser2.flavers.indexedfsa.IndexedFsa;
import laser2.flavers.indexedfsa.IndexedFsaError;
import laser2.flavers.indexedproperty.IndexedProperty;
import laser2.flavers.property.Property;
import laser2.flavers.property.regexpparser.ParseException;
import laser2.flavers.property.regexpparser.QreToPropertyParser;
import laser2.fsa.Fsa;
import laser2.fsainterface.FsaError;
import laser2.graph.GraphException;
import laser2.graph.tfg.TfgException;
import laser2.ir.VariableException;
import laser2.util.PersistenceException;
import laser2.util.WallClockTimer;
import laser2.util.commandline.CommandLine;

public class BuildCArtifacts{
    /**
     * Output directory taken from the single -artifacts value in main; every output path is built
     * by appending "/" and a file name to it.
     */
    private static String artifacts = null;
    public BuildCArtifacts(){}

    public static void main(String[] args) throws
        FsaError, GraphException, IOException, IndexedFsaError,
        ParseException, laser2.regexpparsetree.macroparser.ParseException,
        PersistenceException, TfgException, VariableException
    {
    	Property 				property 			= null;
    	Vector 					constraints 		= new Vector();
    	Set						Cfgs	 			= null;
    	Set						reducedCfgs			= null;
    	Alphabet				theAlphabet			= null;
    	AdaTfg					theTfg				= null;
    	
    	Vector					fsas				= new Vector();
    	
        AdaVABuilder vaBuilder = new AdaVABuilder();
    	Hashtable parsed = CommandLine.parse(args);
    	
        /* GET THE PROPERTY */
        Vector property_name = ( Vector ) parsed.get( "-qre" );
        // Exactly one -qre value is accepted; none, or two or more, prints an error and exits with
        // status 1.
        if( property_name == null || property_name.size() != 1 )
        {
            System.err.println( "Need exactly one property specified with -qre" );
            System.exit( 1 );
        }
        else
        {
            WallClockTimer t;
            t = new WallClockTimer( "Parsing property" );
            t.start();
            property = QreToPropertyParser.generateProperty( ( String ) property_name.elementAt( 0 ) );
            // The property is minimized before it is stored, so fsas holds the minimized property
            // first, followed by the constraints in command-line order; that vector is what the
            // TFG output receives.
            property = ( Property ) property.minimize();
            fsas.addElement( property );
            t.stop();
        }
        
        /* GET THE CONSTRAINTS, BUILD FSAS */
        Vector variableConstraints = ( Vector ) parsed.get( "-variable" );
        // -variable is optional; without it constraints stays empty and the alphabet comes from
        // the property alone.
        if ( variableConstraints != null )
        {
            WallClockTimer t;
            Fsa constraint;
            Enumeration variables = variableConstraints.elements();
            
            while ( variables.hasMoreElements() )
            {
                String varSpec = ( String ) variables.nextElement();
                t = new WallClockTimer( "Building VA " + varSpec );
                t.start();
                constraint = ( Fsa ) vaBuilder.build( varSpec );
                // Each constraint goes into two vectors: constraints, used for the alphabet and
                // for indexing, and fsas, passed to the TFG writer.
                constraints.addElement( constraint );
                fsas.addElement( constraint );
                t.stop();
            }
        }
        
        /* CREATE THE ALPHABET */ 
        WallClockTimer t;
        t = new WallClockTimer( "Building the alphabet" );
        t.start();
        // Built before the CFGs are read because reduceCfgs passes this alphabet to the refinement
        // policy that reduces every CFG.
        theAlphabet = createAlphabet(property, constraints);
        t.stop();
                
        /* GET THE CFGS */
        Vector cfg_names = ( Vector ) parsed.get( "-cfg" );
        if(cfg_names == null || cfg_names.size() == 0) {
            System.err.println("No Cfgs specified with -cfg");
            System.exit(1);
        }
        else { 
            // Only the reduced CFGs are kept for the TFG; the originals in Cfgs are not used after
            // this point.
            Cfgs = getCfgs(cfg_names);
            reducedCfgs = reduceCfgs(Cfgs,theAlphabet);
        }
        
        /* GET THE ARTIFACT LOCATION */
        Vector artifacts_location =
            ( Vector ) parsed.get( "-artifacts" );
        
        // -artifacts must have exactly one value naming a path that exists; a missing option, an
        // empty value list, or more than one value each exit with status 1.
        if (artifacts_location == null) {
            System.out.println(
                "-artifacts was found on the command line, but no " +
                "location was given.");
            System.exit(1);
        }
        else if (artifacts_location.size() == 0) {
            System.out.println(
                "-artifacts was found on the command line, but no " +
                "location was given.");
            System.exit(1);
        }
        else if (artifacts_location.size() > 1) {
            System.err.println("-artifacts specified more than once.");
            System.exit(1);
        }
        else {
                artifacts =    
                    (String) artifacts_location.elementAt(0);

                    File location = new File(artifacts);
       
                    if ( !(location.exists()) ) {
                    System.out.println(
                        "The directory " + artifacts + " for saving" +
                        " artifacts does not exist");
                    System.exit(1);
               }     
        }
                        
    	/* CREATE A TFG */
        theTfg = createTfg( reducedCfgs );

        System.out.println("Skipping Building Task Automata");
        System.out.println("Skipping Adding MIP Edges");
        
    	// OUTPUT TFG		
        t = new WallClockTimer( "Writing TFG to disk" );
        t.start();
        // With artifacts "out" this writes "out/tfg.dot.txt"; the property and constraint FSAs are
        // passed along with the reduced TFG.
        OutputTfg( theTfg , fsas, artifacts + "/" + "tfg.dot.txt" );
        t.stop();
                
        Enumeration cons = constraints.elements();
        while( cons.hasMoreElements() )
        {
            Fsa fsa = ( Fsa ) cons.nextElement();

            t = new WallClockTimer( "Indexing FSA " + fsa.getName() );
            t.start();
            // Each constraint is indexed against the reduced TFG, so this loop must follow
            // createTfg; the result goes to "<artifacts>/<fsa name>.dot.txt", so two constraints
            // with the same name write to the same file.
            IndexedFsa ifsa = new IndexedFsa( fsa, theTfg );
            t.stop();
            
            t =
                new WallClockTimer( "Writing IFSA "
                    + fsa.getName() );
            t.start();
            OutputIFsa( ifsa, artifacts + "/" + fsa.getName() + ".dot.txt" );
            t.stop();
        }

        t = new WallClockTimer( "Indexing Property" );
        t.start();
        // The property is indexed against the same reduced TFG as the constraints and written
        // last, to "property.dot.txt".
        IndexedProperty Iprop = new IndexedProperty( property, theTfg );
        t.stop();
        
        t = new WallClockTimer( "Writing Property" );
        t.start();
        OutputIProperty( Iprop, artifacts + "/" + "property.dot.txt" );
        t.stop();  	
    }

    private static void OutputTfg(AdaTfg tfg, Vector fsas, String output)
        throws IOException, AbstractTfgException
    {
        // Delegates to the TFG C-representation writer; the IFSA and property writers below use
        // their own packages' makeCRepresentation, which take no fsas list.
        makeCRepresentation.makeCRepresentation( tfg, fsas, output );
    }
    
    private static void OutputIProperty(IndexedProperty iprop, String output)
        throws IOException
    {
        laser2.flavers.indexedproperty.flaversc.makeCRepresentation.makeCRepresentation( iprop, output );
    }

    private static void OutputIFsa(IndexedFsa ifsa, String output)
        throws IOException
    {
        laser2.flavers.indexedfsa.flaversc.makeCRepresentation.makeCRepresentation( ifsa, output );
    }

    private static Alphabet createAlphabet(Property property, Vector constraint_automata){

    	// Holds the property's alphabet first and then each constraint's alphabet in order; the
    	// Alphabet constructor merges the whole vector into one alphabet.
    	Vector                 alphabets = new Vector();
    	Alphabet                 unifiedAlphabet = null;
    	
	    alphabets.addElement(property.getAlphabet());

	    Enumeration constraints = constraint_automata.elements();
	    
	    while(constraints.hasMoreElements()){
	    	Fsa a_constraint = (Fsa) constraints.nextElement();
	    	alphabets.addElement( a_constraint.getAlphabet() );
		}
	    
        unifiedAlphabet = new Alphabet(alphabets);  	
	    
    	return unifiedAlphabet;
    	
    }

    private static Set
	getCfgs(Vector cfg_names) throws IOException, PersistenceException
    {
	String filename;
	Enumeration cfgs;
	// Maps each file name to the CFG already read from it, so a name given twice with -cfg is read
	// once and appears once in the result.
	Hashtable nameToCfg = new Hashtable();
	Set
	  allCfgs = new LinkedHashSet();
	AdaCfg
	  cfg = null;
	WallClockTimer
	  t;

	/* READ CFGS */
	for(cfgs = cfg_names.elements();
		cfgs.hasMoreElements();)
	  {
	    filename = (String)cfgs.nextElement();
	    cfg = (AdaCfg)nameToCfg.get(filename);
	    if(cfg == null)
	      {
		/* READ CFG */
		t = new WallClockTimer("Reading CFG "+filename);
		t.start();
		cfg = (AdaCfg)AdaCfg.readPersistent(filename);
		t.stop();
		nameToCfg.put(filename,cfg);
		allCfgs.add(cfg);
	      }
	  }
	return allCfgs;
    }

  private static Set reduceCfgs(Set Cfgs,Alphabet an_alphabet) throws GraphException
            //This is where we should reduce the CFGs
            {
                AdaCfg
                        cfg =       null,
                        reduced_cfg = null;
                Set		reducedCfgs	= new LinkedHashSet();
		
		WallClockTimer
                        t;

                // Argument array for reduceCfgNodes: Boolean.TRUE at index 0 and the unified
                // alphabet at index 1; the same array is reused for every CFG.
                Object[] refinementArgs = new Object[2];        
                refinementArgs[0] = Boolean.TRUE;
                refinementArgs[1] = an_alphabet;
                
                
                for (Iterator cfgs = Cfgs.iterator(); cfgs.hasNext(); ) {
                    cfg = (AdaCfg) cfgs.next();
                    t = new WallClockTimer("Reducing CFG " + cfg.getName());
                    t.start();

                    // The policy is set on each CFG right before reduction, so reduceCfgNodes uses
                    // AlphabetRefinementPolicy with the arguments above.
                    cfg.setRefinementPolicy(new AlphabetRefinementPolicy());
                    // reduceCfgNodes returns a CFG that is added to the result set in place of the
                    // original; the result set follows the input's iteration order.
                    reduced_cfg = (AdaCfg)cfg.reduceCfgNodes(refinementArgs);

                    t.stop();

                    //Keep the reduced CFGs instead of the original ones
                    reducedCfgs.add(reduced_cfg);
                    
                }
                return reducedCfgs;
            }

    private static AdaTfg createTfg( Set cfgs )
	throws GraphException, TfgException
    {
        AdaTfg
                newTfg = null;

	WallClockTimer
                t;

        // The same reduced CFG set is passed as both constructor arguments of AdaTfg.
        t = new WallClockTimer("Creating TFG");
        t.start();
        //Create it from the reduced CFGs
        newTfg = new AdaTfg(cfgs,
				   cfgs);
        t.stop();

        t = new WallClockTimer("Reducing TFG");
        t.start();

        // Structural refinement takes no arguments, so an empty array is passed; the policy must
        // be set before reduceTfgNodes is called.
        Object[] refinementArgs = new Object[0];
        newTfg.setRefinementPolicy(new AdaStructuralRefinementPolicy());
        // The reduced TFG returned here replaces newTfg, so callers only ever see the reduced
        // graph.
        newTfg = (AdaTfg)newTfg.reduceTfgNodes(refinementArgs);

        t.stop();
	return newTfg;
    }
}
