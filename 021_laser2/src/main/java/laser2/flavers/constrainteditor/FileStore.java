package laser2.flavers.constrainteditor;

import java.io.IOException;

import laser2.flavers.constraint.Constraint;
import laser2.flavers.constraint.regexpparser.ParseException;
import laser2.flavers.constraint.regexpparser.QreToConstraintParser;
import laser2.fsaeditor.genericFsaEditor.FSAEditor;
import laser2.fsaeditor.genericFsaEditor.ModalWindow;
import laser2.fsaeditor.graphicfsa.GraphicFSA;
import laser2.fsainterface.FsaError;
import laser2.regexpparsetree.macroparser.TokenMgrError;

/**
 * FileStore is the class responsible for reading in files of FSAs regular
 * expression files and figuring out what to do with them
 *
 */
public class FileStore extends laser2.fsaeditor.FileStore {

  /**
   * Constructor to create a source for file names that already knows
   * what file to open
   *
   * @param filename file to open when asked for a FSA
   */
  public FileStore(String filename) {
    super(filename);
  }

  /**
   * Constructor to create a source for file names that doesn't know
   * what file to open
   *
   */
  public FileStore() {
  }

  /**
   * Determines if the file should be read in as a regular expression, based
   * on the file name
   *
   * @param filename the name of the file that is being read in
   * @return true if the file is a regular expression, false otherwise
   */
  protected boolean isRE(String filename) {
    // Only the ".qre" suffix marks a file as a regular expression; the match is case sensitive.
    return filename.endsWith(".qre");
  }
  
  /**
   * reads in a regular expression, and creates an Constraint 
   * corresponding to that regular expression
   *
   * @param fsae the FSAEditor to display any error messages in
   * @param gfsa the GraphicFSA that will contain the graphical representation
   * of the read in expression
   */
  protected void readRE(FSAEditor fsae, 
                        GraphicFSA gfsa) {

    // save off file name in case of a parse error
    String oldFilename = gfsa.getTitle();
    
    // The file name has already been set to the new file, so on any error below it is restored to
    // the title saved above.
    try {	
      Constraint constraint 
        = QreToConstraintParser.generateConstraint(getFilename());   
      
      // An unresolved constraint is shown as parsed; only resolved ones are made deterministic and
      // minimized.
      if (constraint.isResolved()) {
	if (!constraint.isDeterministic()) {
	  // Minimizing is applied to a DFA, so a nondeterministic constraint is converted first.
	  constraint = (Constraint)constraint.createDFA();
	}
	constraint = (Constraint)constraint.minimize();
      }

      // The old graph is cleared only after parsing succeeded, so a failed read leaves the current
      // display intact.
      gfsa.removeAll();
      gfsa.makeGraphicFSA(constraint);
      gfsa.setTitle(getFilename());
      // A freshly loaded expression counts as unmodified.
      gfsa.setModified(false);
    } catch (ParseException pe) {
      ModalWindow.exceptionWindow(fsae, pe.toString());
      setFilename(oldFilename);
    } catch (FsaError fe) {
      ModalWindow.exceptionWindow(fsae, fe.toString());
      setFilename(oldFilename);
    } catch (laser2.regexpparsetree.macroparser.ParseException pe) {
      ModalWindow.exceptionWindow(fsae, pe.toString());
      setFilename(oldFilename);
    } catch (TokenMgrError tme) {
      ModalWindow.exceptionWindow(fsae, tme.toString());
      setFilename(oldFilename);
    } catch (IOException e) {
      ModalWindow.exceptionWindow(fsae, e.toString()); 
      setFilename(oldFilename);
    }    
  }
}
