package edu.ellavo.cis.agenttool.capabilitydiagram.editor;

import edu.ellavo.cis.agenttool.capabilitydiagram.part.factory.DiagramEditPartFactory;
import edu.ellavo.cis.agenttool.core.editor.AbstractDiagramEditor;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.xml.XMLParser;

import org.eclipse.core.resources.IFile;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;

/**
 * The graphical editor for Capability Diagrams.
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
        // The palette is static, so every open capability diagram editor shares one PaletteRoot.
        // It is built on the first request and reused after that.
        if (palette == null) {
            palette = new PaletteViewerCreator().createPaletteRoot();
        }
        return palette;
    }

    /**
     * Install our {@link EditPartFactory}.
     */
    @Override
    protected void initializeGraphicalViewer() {
        // The factory must be installed before setContents, because the viewer turns the schema
        // into edit parts through it.
        super.initializeGraphicalViewer();

        // get the graphical viewer so we can add contents to it
        GraphicalViewer viewer = getGraphicalViewer();

        // assign an edit part factory to the viewer to use
        viewer.setEditPartFactory(new DiagramEditPartFactory());

        // set the contents of the viewer
        viewer.setContents(getSchema());
    }

    /**
     * Load input from the file.
     */
    @Override
    protected void setInput(IEditorInput input) {
        // try the input as a file
        try {
            // Any input that is not a file input makes this cast throw. That falls into the catch
            // below, the same as a read or parse failure.
            IFile file = ((IFileEditorInput) input).getFile();
            XMLParser xmlParser = new XMLParser(file.getLocationURI().toString());
            setSchema(xmlParser.getSchema(Schema.DiagramType.CAPABILITY));
        }
        // it didn't work, just create a new file
        catch (Exception ex) {
            // On any failure the editor still opens, holding an empty capability schema, and only
            // then reports the error.
            setSchema(new Schema(Schema.typeToString(Schema.DiagramType.CAPABILITY), Schema.DiagramType.CAPABILITY));
            MessageDialog.openError(getSite().getWorkbenchWindow().getShell(), "Error",
                    "Unable to read XML file.\n\n" + ex.getMessage());
        }

        // set the inputs
        super.setInput(input);

    }

}
