/*
 * Opens VGM diagrams in a GEF editor. setInput reads the file's XML into a VGM schema before
 * handing the input on, and initializeGraphicalViewer later shows that schema through the VGM edit
 * part factory. The palette is built once and shared by every editor instance.
 */
package edu.ellavo.cis.agenttool.vgm.editor;

import edu.ellavo.cis.agenttool.core.editor.AbstractDiagramEditor;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.xml.XMLParser;
import edu.ellavo.cis.agenttool.vgm.part.factory.DiagramEditPartFactory;

import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;

/**
 * VGM Diagram Editor
 */
public class DiagramEditor extends AbstractDiagramEditor {
	private static PaletteRoot palette;
	
	/**
	 * Lazily creates the shared palette.
	 * @return the palette root
	 */
	protected PaletteRoot getPaletteRoot() {
		if (palette == null) {
			PaletteViewerCreator paletteCreator = new PaletteViewerCreator();
			palette = paletteCreator.createPaletteRoot();
		}
		return palette;
	} // END getPaletteRoot
	
	@Override
	protected void initializeGraphicalViewer() {
		super.initializeGraphicalViewer();
		
		GraphicalViewer viewer = getGraphicalViewer();
		viewer.setEditPartFactory(new DiagramEditPartFactory());
		viewer.setContents(getSchema());
	}
	
	@Override
	protected void setInput(IEditorInput input) {
		XMLParser parser;
		
		// Load appropriate XML
		try	{
			// The input is cast to a file input; a non-file input or an unreadable file throws,
			// and both cases fall to the catch.
			parser = new XMLParser(((IFileEditorInput)input).getFile().getLocationURI().toString());
			setSchema(parser.getSchema(Schema.DiagramType.VGM));
		} catch (Exception e) {
			// Any failure leaves an empty VGM schema so the editor still opens, then reports the
			// error.
			setSchema(new Schema(Schema.typeToString(Schema.DiagramType.VGM), Schema.DiagramType.VGM));
			MessageDialog.openError(getSite().getWorkbenchWindow().getShell(), "Error",
					"Unable to read XML file.\n\n" + e.getMessage());
		}
		
		super.setInput(input);
	}
}
