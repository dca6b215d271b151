package laser2.fsaeditor;

import java.io.File;
import java.io.IOException;

import laser2.fsa.Fsa;
import laser2.fsa.regexpparser.ParseException;
import laser2.fsa.regexpparser.REToFsaParser;
import laser2.fsa.regexpparser.TokenMgrError;
import laser2.fsaeditor.genericFsaEditor.FSAEditor;
import laser2.fsaeditor.genericFsaEditor.ModalWindow;
import laser2.fsaeditor.genericFsaEditor.Store;
import laser2.fsaeditor.gfsaInterfaces.GraphicFSAInterface;
import laser2.fsaeditor.graphicfsa.GraphicFSA;
import laser2.fsainterface.FsaError;

/**
 * FileStore, file based implementation of the Store interface.
 */
public class FileStore implements Store {

    /**
     * The filename to read from or write to.
     */
    String filename;

    /**
     * Sets the filename for the FileStore.
     * <P>
     * @param filename - The filename to store.
     */
    public FileStore(String filename) {
	// The filename is the target path for reads and writes; after a failed read or write it is set
	// back to the FSA's title.
	setFilename(filename);
    }

    public FileStore() {

    }
    /**
     * Returns the filename associated with this FileStore.
     * <P>
     * @return the filename associated with this FileStore.
     */
    public String getFilename() {
	return filename;
    }

    /**
     * Sets the filename for this FileStore.
     * <P>
     * @param filename - Stores the current filename to the new one.
     */
    public void setFilename(String filename) {
	this.filename = filename;
    }

    /**
     * Method to determine whether the file is in RE or other format.
     */
    protected boolean isRE(String filename) {
	// The check is case-sensitive, so "a.RE" is not taken as RE format.
	return filename.endsWith(".re");
    }

    /**
     * readPersistent - Reads the GraphicFSA that was stored persistently with this FileStore
     * into the given GraphicFSAInterface, must be associated with a parent FSAEditor.
     * <P>
     * @param gfsa1 - The GraphicFSAInterface to read into.
     */
    public void readPersistent(FSAEditor fsae, GraphicFSAInterface gfsa1) {
	// Picks the reader from the extension: ".re" uses the RE parser and ".per" the persistent
	// format; for anything else the user is asked, RE first. A missing or unreadable file leaves
	// gfsa1 untouched.
	String oldFilename = gfsa1.getTitle();
	int ret;

	File tempFile = new File(filename);
	
	if(!tempFile.exists()) {
	    ModalWindow.errorWindow(fsae,"Cannot find file:"+filename);
	    filename = oldFilename;
	    return;
	}

	if(!tempFile.canRead()) {
	    ModalWindow.errorWindow(fsae,"Cannot read file:"+filename);
	    filename = oldFilename;
	    return;
	}
	
	if(isRE(filename)) {
	    readRE(fsae, (GraphicFSA)gfsa1);
	} else
	    if(filename.endsWith(".per")) {
		// The cast selects the protected GraphicFSA overload below, not this method.
		readPersistent(fsae, (GraphicFSA)gfsa1);
	    } else {
		//otherwise we do not know what kind of format the file has,
		//so we ask the user.
		ret = ModalWindow.showModalWindow(fsae,"Question","Read file in RE format?");

		// A return of 1 is the user's yes.
		if(ret == ModalWindow.ACTION_YES) {
		    readRE(fsae, (GraphicFSA)gfsa1);

		} else {
		 ret = ModalWindow.showModalWindow(fsae,"Question","Read file in persistent format?");
		
		 if(ret == ModalWindow.ACTION_YES) {
		     readPersistent(fsae, (GraphicFSA)gfsa1);
		 } else {
		     //admit defeat, and do not read anything.
		     ModalWindow.showModalWindow(fsae,"WARNING","Cannot recognize your file format",ModalWindow.OKBUTTON);
		     filename = oldFilename;
		     
		 }
		}
	    }
    }

    protected void readRE(FSAEditor fsae, GraphicFSA gfsa1) {
	String oldFilename = gfsa1.getTitle();

	try {
	    Fsa fsa = REToFsaParser.generateFsa(filename);

	    //we need to test for determanism
	    if (fsa.isResolved()) {
		// Only a resolved Fsa is made deterministic and then minimized; otherwise it is used as
		// parsed.
		if(!fsa.isDeterministic()) {
		    fsa = (Fsa) fsa.createDFA();
		}
		fsa = (Fsa) fsa.minimize();
	    }

	    // The old content is cleared only after parsing succeeded, so a parse failure leaves the
	    // displayed FSA as it was.
	    gfsa1.removeAll();
	    gfsa1.makeGraphicFSA(fsa);
	    //only when we succeed we set the new filename.
	    gfsa1.setTitle(filename);
	    gfsa1.setModified(false);
	} catch (ParseException pe) {
	    ModalWindow.exceptionWindow(fsae, pe.toString());
	    filename = oldFilename;
        } catch (FsaError fe) {
            ModalWindow.exceptionWindow(fsae, fe.toString());
	    filename = oldFilename;
	} catch (IOException e) {
	    ModalWindow.exceptionWindow(fsae, e.toString());
	    filename = oldFilename;
	} catch (TokenMgrError tme) {
	    ModalWindow.exceptionWindow(fsae, tme.toString());
	    filename = oldFilename;
	}
    }

    /**
     * The file is read in full before gfsa is cleared. Any exception is shown, and the filename is
     * set back to the title.
     */
    protected void readPersistent(FSAEditor fsae, GraphicFSA gfsa) {
	// Store the old title for restore in case of an error.
	String oldFilename = gfsa.getTitle();
	
	try {
	    GraphicFSA gfsa2  = (GraphicFSA) GraphicFSA.readPersistent(filename);
	    //remove all attributes from the old GFSA
	    gfsa.removeAll();
	    //copy the old GFSA to the new GFSA.
	    gfsa.makeGraphicFSA(gfsa2);
	    //only when we succeed we set the new filename.
	    gfsa.setTitle(filename);
	    gfsa.setModified(false);
	} 
	catch(Exception e) {
	    ModalWindow.exceptionWindow(fsae,e.toString());
	    filename = oldFilename;
	}
    }


    /**
     * makePersistent - Writes the supplied gfsa to a persistent store so it can be re-read later,
     * must be associated with parent FSAEditor.
     * <P>
     * @param gfsa - The GraphicFSAInterface to save.
     */


    public void makePersistent(FSAEditor fsae,GraphicFSAInterface gfsa) {
	// Store old filename for later restore in case of an error.
	String oldFilename = gfsa.getTitle();
	boolean oldModified = gfsa.isModified();

	try {
	    // Appends ".per" when missing, so "model" becomes "model.per" and is later recognized by
	    // its extension.
	    if (filename.endsWith(".per") == false)
		filename += ".per";

	    File tempFile = new File(filename);
	    
	    // Only an existing read-only file is rejected up front; a new file is not checked.
	    if(tempFile.exists()) {
		if(!tempFile.canWrite()) {
		    ModalWindow.errorWindow(fsae,"Cannot write file: "+filename);
		    filename = oldFilename;
		    return;
		}
	    }
	    //otherwise, filename can be written to safely.
	    //This allows us to store the new filename before
	    //the old one is lost
	    gfsa.setTitle(filename);
	    // The title and modified flag are set before writing, and are restored below if the write
	    // throws an IOException; other exceptions are not caught here.
	    gfsa.setModified(false);
	    ((GraphicFSA)gfsa).makePersistent(filename);
	} catch (java.io.IOException e) {
	    ModalWindow.exceptionWindow(fsae, e.toString());
	    gfsa.setTitle(oldFilename);
	    gfsa.setModified(oldModified);
	    filename = oldFilename;
	}
    }
}
