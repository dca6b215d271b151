/*
 * Reads the edited file into a goal schema when input is set. If reading fails, it falls back to
 * an empty goal schema and shows an error dialog. The viewer later gets that schema, with its
 * parts made by the goal diagram's edit-part factory.
 */
package edu.ellavo.cis.agenttool.goaldiagram.editor;

import edu.ellavo.cis.agenttool.core.editor.AbstractDiagramEditor;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.xml.XMLParser;
import edu.ellavo.cis.agenttool.goaldiagram.part.factory.DiagramEditPartFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;

/**
 * The graphical editor for Goal Diagrams.
 */
public class DiagramEditor extends AbstractDiagramEditor {

	/**
	 * The editor's {@link PaletteRoot}
	 */
	private static PaletteRoot palette;

	/**
	 * @see org.eclipse.gef.ui.parts.GraphicalEditorWithFlyoutPalette#getPaletteRoot()
	 */
	@Override
	protected PaletteRoot getPaletteRoot() {
		// The palette is static, so every editor of this class shares one palette, built on the
		// first call.
		if (palette == null) {
			palette = new PaletteViewerCreator().createPaletteRoot();
		}
		return palette;
	}

	/**
	 * Install our {@link DiagramEditPartFactory}.
	 */
	@Override
	protected void initializeGraphicalViewer() {
		super.initializeGraphicalViewer();
		GraphicalViewer viewer = getGraphicalViewer();
		viewer.setEditPartFactory(new DiagramEditPartFactory());
		// Shows the schema that setInput stored.
		viewer.setContents(getSchema());
	}

	/**
	 * Load input from the file.
	 */
	@Override
	protected void setInput(IEditorInput input) {
		try {
			// A non-file input fails this cast and, like a parse error, takes the catch branch.
			IFile file = ((IFileEditorInput) input).getFile();
			XMLParser xmlParser = new XMLParser(file.getLocationURI().toString());
			setSchema(xmlParser.getSchema(Schema.DiagramType.GOAL));
		}
		// it didn't work, just create a new file
		catch (Exception ex) {
			setSchema(new Schema(Schema.typeToString(Schema.DiagramType.GOAL), Schema.DiagramType.GOAL));
			MessageDialog.openError(getSite().getWorkbenchWindow().getShell(), "Error",
					"Unable to read XML file.\n\n" + ex.getMessage());
		}
		// Runs on both branches, after the schema is set.
		super.setInput(input);
	}

}
