package laser2.fsaeditor.genericFsaEditor;

import laser2.fsaeditor.gfsaInterfaces.GraphicFSAInterface;

/**
 * Designed for the read/write portion of the code.
 */

public interface Store {

    /** Fills the instance variables of the given gfsa with the information from
     * the persistent store.
     */
    public void readPersistent(FSAEditor fsaEditor, GraphicFSAInterface gfsa);

    /** Writes the given gfsa to the persistent store.
     */
    public void makePersistent(FSAEditor fsaEditor, GraphicFSAInterface gfsa);
    
    /**
     * Whether this changes the static filename field is up to the implementation; that field is
     * final and stays null.
     */
    public void setFilename(String filename);
    public String getFilename();

    /** The filename that contains the FSA */
  	public static String filename = null;
}
