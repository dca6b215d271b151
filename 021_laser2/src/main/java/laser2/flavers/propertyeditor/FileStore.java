/*
 * Loads property regular expression files into the graphical automaton editor. A filename ending
 * in .qre counts as a regular expression. readRE parses it into a Property, reduces a resolved
 * property to a minimal deterministic automaton, and rebuilds the given graph from it. Any parse,
 * lexer, automaton or I/O error is shown in a modal window, and the store's filename is put back
 * to the graph's previous title.
 */
package laser2.flavers.propertyeditor;

import java.io.IOException;

import laser2.flavers.property.Property;
import laser2.flavers.property.regexpparser.ParseException;
import laser2.flavers.property.regexpparser.QreToPropertyParser;
import laser2.fsaeditor.genericFsaEditor.FSAEditor;
import laser2.fsaeditor.genericFsaEditor.ModalWindow;
import laser2.fsaeditor.graphicfsa.GraphicFSA;
import laser2.fsainterface.FsaError;
import laser2.regexpparsetree.macroparser.TokenMgrError;

public class FileStore extends laser2.fsaeditor.FileStore {
	public FileStore(String filename) {
		super(filename);
	}
	
    public FileStore() {
        super();
    }
	
	/**
	 * Only the exact suffix is checked, so case matters: "x.QRE" gives false.
	 */
	protected boolean isRE(String filename) {
		return filename.endsWith(".qre");
	}
	
	protected void readRE(FSAEditor fsae,GraphicFSA gfsa) {
		// Captured before parsing so every failure path can restore the filename to what the graph
		// showed before.
		String oldFilename= gfsa.getTitle();
		
		try {
		  Property property=QreToPropertyParser.generateProperty(getFilename());
		  // Only a resolved property is reduced; an unresolved one is drawn as the parser built
		  // it. createDFA is skipped when the property is already deterministic, and minimize runs
		  // in both cases.
		  if (property.isResolved()) {
		    if (!property.isDeterministic()) property= (Property)property.createDFA();
		    property= (Property)property.minimize();
		  }
		  // Reached only after parsing and reduction succeed, so a parse error leaves the old
		  // graph untouched.
		  gfsa.removeAll();
		  gfsa.makeGraphicFSA(property);
		  gfsa.setTitle(getFilename());
		  gfsa.setModified(false);
		} catch (ParseException pe) {
			ModalWindow.exceptionWindow(fsae,pe.toString());
			setFilename(oldFilename);
		} catch (FsaError fe) {
			ModalWindow.exceptionWindow(fsae,fe.toString());
			setFilename(oldFilename);
		} catch (laser2.regexpparsetree.macroparser.ParseException pe) {
			ModalWindow.exceptionWindow(fsae,pe.toString());
			setFilename(oldFilename);
		} catch (TokenMgrError tme) {
			ModalWindow.exceptionWindow(fsae,tme.toString());
			setFilename(oldFilename);
		} catch (IOException e) {
			ModalWindow.exceptionWindow(fsae, e.toString());
			setFilename(oldFilename);
		}
	}
}
