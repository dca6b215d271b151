/*
 * Loads and saves finite-state-automaton editor content through an LP server for one system and
 * code type. setFilename must be called before readPersistent or makePersistent, since both use
 * filename directly. Names ending in ".per" are fetched as whole graphic FSAs and copied into the
 * editor; any other name is downloaded as text into a numbered local .edt file and parsed by
 * readQre into an FSA, then renamed with ".per". Saving stores the editor's FSA under a ".per"
 * name, and caught failures show an error window and roll filename back to the editor's title.
 */
package laser2.flavers.flui.ui;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.rmi.RemoteException;

import laser2.flavers.constraint.regexpparser.QreToConstraintParser;
import laser2.flavers.flui.server.LPServerInterface;
import laser2.flavers.property.regexpparser.QreToPropertyParser;
import laser2.flavers.property.regexpparser.TokenMgrError;
import laser2.fsa.Fsa;
import laser2.fsaeditor.genericFsaEditor.FSAEditor;
import laser2.fsaeditor.genericFsaEditor.ModalWindow;
import laser2.fsaeditor.genericFsaEditor.Store;
import laser2.fsaeditor.gfsaInterfaces.GraphicFSAInterface;
import laser2.fsaeditor.graphicfsa.GraphicFSA;

public class ServerStore implements Store {

    // This is the actual filename (on the server).  Note that it may not be the filename stored in
    // the gfsa.  When a new file is created or an indexed one is sent to the editor the filename the
    // user sees may be different from this one (since this one has .per on the end).
    private String filename = null;
    private LPServerInterface lpServer;
    private String codeType = null;
    private String system = null;
    
    public ServerStore(LPServerInterface theServer, String system, String codeType) {
        this.lpServer = theServer;
        this.system = system;
        this.codeType = codeType;
    }

    public void readPersistent(FSAEditor fsae, GraphicFSAInterface gfsa) {
        String oldFilename = gfsa.getTitle();
        if (filename.endsWith(".per")) {
            try {
                GraphicFSA tempGfsa = (GraphicFSA) lpServer.getArtifact(system, codeType, gfsa.getClass().getName(), filename);            
                // Clears the editor's FSA before copying the server's version into it.
                gfsa.removeAll();
                ((GraphicFSA) gfsa).copy(tempGfsa);
                gfsa.setTitle(filename);
                gfsa.setModified(false);
            } catch (Exception e) {
                ModalWindow.exceptionWindow(fsae, e.toString());
                // Rolling filename back to the old title keeps a later save from using the name
                // that failed to load.
                filename = oldFilename;
                return;
            }
        } else {
            File theFile = getAndStore(filename, codeType);
            // getAndStore returns null when the server call fails before a local file name is
            // chosen.
            if (theFile == null) {
                ModalWindow.exceptionWindow(fsae, "Could not fetch " + filename + " from the server.");
                filename = oldFilename;
                return;
            }
            try {
                FileReader fis = new FileReader(theFile);
                readQre(fsae, (GraphicFSA) gfsa, fis);
                fis.close();
                // readQre reports its own parse errors, so the temporary copy is deleted even when
                // parsing fails.
                theFile.delete();
            } catch (IOException e) {
                ModalWindow.exceptionWindow(fsae, e.toString());
                filename = oldFilename;
                return;
            }
        }
    }

    public void makePersistent(FSAEditor fsae, GraphicFSAInterface gfsa) {
        String oldFilename = gfsa.getTitle();
        boolean oldModified = gfsa.isModified();
        try {
            // Adding ".per" makes the next readPersistent of this name take the FSA branch; for
            // example "p1.qre" is saved as "p1.qre.per".
            if (!filename.endsWith(".per")) {
                filename += ".per";
            }
            // Title and modified flag are set before the upload so the stored FSA carries them,
            // and the catch below restores both.
            gfsa.setTitle(filename);
            gfsa.setModified(false);
            lpServer.putArtifact(system, codeType, filename, gfsa);
        } catch (RemoteException e) {
            ModalWindow.exceptionWindow(fsae, e.toString());
            gfsa.setTitle(oldFilename);
            gfsa.setModified(oldModified);
            filename = oldFilename;
        }
    }
    
    /**
     * Only the last path component is kept, so "dir/p1.qre" becomes "p1.qre".
     */
    public void setFilename(String filename) {
        File tempFile = null;
        tempFile = new File(filename);
        this.filename = tempFile.getName();
    }
        
    public String getFilename() {
        return filename;
    }


    private void readQre(FSAEditor fsae, GraphicFSA gfsa, FileReader isr) {
        String oldFilename = gfsa.getTitle();
        try {
            Fsa fsa = null;
            // codeType picks the parser; any other value throws, and that exception is reported by
            // the catch below.
            if (codeType.equals("properties")) {
                fsa = QreToPropertyParser.generateProperty(isr);
            } else if (codeType.equals("constraints")) {
                fsa = QreToConstraintParser.generateConstraint(isr);
            } else {
                throw new IllegalArgumentException("The codeType, " + codeType +
                    ", is not supported.");
            }
            // Only a resolved FSA is made deterministic and minimized; an unresolved one is drawn
            // as parsed.
            if (fsa.isResolved()) {
                if (!fsa.isDeterministic()) {
                    fsa = (Fsa) fsa.createDFA();
                }
                fsa = (Fsa) fsa.minimize();
            }
            gfsa.removeAll();
            gfsa.makeGraphicFSA(fsa);
            // After a successful parse the name gains ".per", so a following makePersistent does
            // not append it again.
            filename += ".per";
            gfsa.setTitle(filename);
            gfsa.setModified(false);
        } catch (Exception e) {
            ModalWindow.exceptionWindow(fsae, e.toString());
            filename = oldFilename;
        } catch (TokenMgrError tme) {
            ModalWindow.exceptionWindow(fsae, tme.toString());
            filename = oldFilename;
        } catch (laser2.fsa.regexpparser.TokenMgrError tme) {
            ModalWindow.exceptionWindow(fsae, tme.toString());
            filename = oldFilename;
        } catch (laser2.regexpparsetree.macroparser.TokenMgrError tme) {
            ModalWindow.exceptionWindow(fsae, tme.toString());
            filename = oldFilename;
        }
    }

    // Fetch the file from the server and write it to the first free
    // local file named <n>.edt.
    private File getAndStore(String name, String type) {
        File editorFile = null;
        try {
            char [] inFile = lpServer.getFile(system, type, name);
            // Picks the first unused number, so with 1.edt and 2.edt present the text is written
            // to 3.edt.
            editorFile = new File("1.edt");
            int start = 1;
            while (editorFile.exists()) {
                start++;
                editorFile = new File(start + ".edt");
            }
            System.out.println("Load & save: " + editorFile.getAbsolutePath());
            PrintWriter out = new PrintWriter(new FileOutputStream(editorFile));
            out.print(inFile);
            out.close();
        } catch (Exception e) {
            System.out.println("Error with EditorWrapper: " + e);
        }
        return editorFile;
    }

}
