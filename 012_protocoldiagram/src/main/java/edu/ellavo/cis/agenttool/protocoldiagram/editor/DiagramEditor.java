/*
 * Opens a protocol diagram: on input it parses the file's XML into a protocol schema, or falls
 * back to an empty one and shows an error dialog if anything throws. The graphical viewer then
 * renders that schema through the edit part factory, with one lazily built palette shared by every
 * editor.
 */
package edu.ellavo.cis.agenttool.protocoldiagram.editor;

import edu.ellavo.cis.agenttool.core.editor.AbstractDiagramEditor;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.xml.XMLParser;
import edu.ellavo.cis.agenttool.protocoldiagram.part.factory.DiagramEditPartFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;

/**
 * 
 * @ingroup ProtocolDiagram
 * 
 */
public class DiagramEditor extends AbstractDiagramEditor {

	/**
	 * Static, so every open protocol editor reuses the first palette built.
	 */
	private static PaletteRoot palette;

	/** {@inheritDoc} */
	@Override
	protected PaletteRoot getPaletteRoot() {
		if ( palette == null ) {
			palette = new PaletteViewerCreator().createPaletteRoot();
		}

		return palette;
	}

	/** {@inheritDoc} */
	@Override
	protected void initializeGraphicalViewer() {
		super.initializeGraphicalViewer();
		final GraphicalViewer viewer = getGraphicalViewer();
		// Initialize graphical viewer with the edit part factory
		viewer.setEditPartFactory( new DiagramEditPartFactory() );
		// Set the contents
		viewer.setContents( getSchema() );
	}

	/** {@inheritDoc} */
	@Override
	protected void setInput( final IEditorInput input ) {
		try {
			// Input that is not a workspace file fails this cast and takes the fallback below.
			final IFile file = ((IFileEditorInput) input).getFile();
			final String uri = file.getLocationURI().toString();

			// Getting schema from XML file
			final XMLParser parser = new XMLParser( uri );
			setSchema( parser.getSchema( Schema.DiagramType.PROTOCOL ) );

		} catch ( final Exception e ) {
			// An empty schema named after the protocol type keeps the editor usable after a parse
			// failure.
			setSchema( new Schema( Schema.typeToString( Schema.DiagramType.PROTOCOL ),
					Schema.DiagramType.PROTOCOL ) );
			MessageDialog.openError( getSite().getWorkbenchWindow().getShell(), "Error",
					"Unable to read XML file.\n\n" + e.getMessage() );
		}

		// Runs after either branch, so a schema is always set before the superclass handles the
		// input.
		super.setInput( input );
	}
}
