package laser2.flavers.indexedproperty;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

import laser2.flavers.indexedfsa.IndexedFsa;
import laser2.flavers.indexedfsa.IndexedFsaError;
import laser2.flavers.indexedfsa.IndexedFsaState;
import laser2.flavers.property.Property;
import laser2.graph.tfg.TfgInterface;
import laser2.util.PersistenceException;

/**
 * 
 * <P>State Of The Package</P>
 * <UL>
 * 	<LI>Able to create an IndexedProperty from a Property and an Tfg</LI>
 * 
 * 	<LI>Able to create DOT graph representations of an IndexedProperty.</LI>
 * 
 * 	<LI>Able to dump a representation for use by the LASER2 Runtime 
 * 	Flavor Library, written in C.</LI>
 * 
 * </UL>
 * 
 */
public class IndexedProperty 
extends IndexedFsa{

    private static final long serialVersionUID = 4451238453249316179L;
	
    public static final String INDEXED_PROPERTY_TYPE = "iproperty";
    public static final String INDEXED_PROPERTY_EXTENSION = ".ipa";

    /**
     * Quantifier of the property: true means "all", false means "none". It decides which states
     * count as violations in IndexedPropertyState.isViolation and the first line written by
     * makeCRepresentation.
     */
    private boolean allProperty;

    /**
     * Initializer function
     * @param quantifier true for an "all" property, false for a "none" property
     */
    private void init(boolean quantifier){
        allProperty = quantifier;
    }

    /**
     * Builds the indexed form of property over the nodes of tfg and copies its quantifier. The
     * quantifier is set only after super returns, so code run inside the superclass constructor
     * still sees the default false, that is "none".
     */
    public IndexedProperty(Property property, TfgInterface tfg)
    throws IndexedFsaError{
        super(property, tfg);
        init(property.isAll());
    }

    /**
     * Builds a property sized for numberOfTfgNodes Tfg nodes that starts out as an "all" property;
     * callers use setNone to flip it.
     */
    public IndexedProperty(int numberOfTfgNodes)
    throws IndexedFsaError{
        super(numberOfTfgNodes);
        init(true);
    }

    public void setAll(){
        allProperty = true;
    }

    public void setNone(){
        allProperty = false;
    }

    public boolean isAll(){
        return allProperty;
    }

    public boolean isNone(){
        return !allProperty;
    }

    /**
     * @see laser2.flavers.indexedfsa.IndexedFsa#createIndexedFsaState(boolean)
     */
    public IndexedFsaState createIndexedFsaState(boolean selfLoopDefault)
    throws IndexedFsaError{
        return new IndexedPropertyState(this, selfLoopDefault);
    }

    /**
     * @see laser2.flavers.indexedfsa.IndexedFsa#toDotGraphAttributes(boolean, boolean)
     */
    protected String toDotGraphAttributes(boolean showSelfLoops, boolean showToCrash){
        String toReturn = "";
        toReturn += super.toDotGraphAttributes(showSelfLoops, showToCrash)+"\n";
        if (isAll()){
            toReturn += "quantifier=all;";
        }else{
            toReturn += "quantifier=none;";
        }
        return toReturn;
    }

    /**
     * Return the artifact type of this class.
     * @return      A string representing the artifact type of this class.
     */
    public String getArtifactType(){
        return INDEXED_PROPERTY_TYPE;
    }

    /**
     * Return the artifact extension of this class.
     * @return      A string representing the artifact extension of this class.
     */
    public String getArtifactExtension(){
        return INDEXED_PROPERTY_EXTENSION;
    }

    /**
     * This method loads an IndexedProperty from filename, using
     * Object Serialization.  Throws a PersistenceException if the
     * file does not hold an IndexedProperty.
     */
    public static Object readPersistent(String filename)
    throws IOException, PersistenceException{
        BufferedInputStream in =
            new BufferedInputStream(
                    new FileInputStream(filename));
        Object toReturn = null;

        try{
            toReturn = readPersistent(in);
        }finally{
            in.close();
        }
        return toReturn;
    }

    /**
     * This method loads an IndexedProperty from the InputStream,
     * using Object Serialization.  Throws a PersistenceException if
     * the stream does not hold an IndexedProperty.
     */
    public static Object readPersistent(InputStream in)
    throws IOException, PersistenceException{

        ObjectInputStream ois = new ObjectInputStream(in);
        Object toReturn = null;

        try{
            toReturn = ois.readObject();

            // A stream holding any other serialized type is rejected here rather than failing
            // later at the caller's cast.
            if (toReturn instanceof IndexedProperty){
                return toReturn;
            }else{
                throw new PersistenceException(
                        "This is not an IndexedProperty; it is a "+
                        (toReturn == null ? "null" : toReturn.getClass().getName())+".");
            }
        }catch(ClassNotFoundException cnfe){
            throw new PersistenceException(cnfe);
        }
    }

    /**
     * Use this function to convert an array of IndexedProperties
     * into a String array of their names.
     */
    public static final String[] getPropertyNames(IndexedProperty[] properties){
        String[] propertyNames = new String[properties.length];
        for (int i = 0; i < properties.length; i++){
            propertyNames[i] = properties[i].getName();
        }
        return propertyNames;
    }
}
