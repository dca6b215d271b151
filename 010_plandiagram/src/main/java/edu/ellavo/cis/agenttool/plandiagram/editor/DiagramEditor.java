/*
 * Plan-diagram editor: setInput parses the opened workspace file as XML into a plan Schema, and
 * initializeGraphicalViewer later shows that schema through DiagramEditPartFactory parts. If the
 * read fails for any reason, including an input that is not a file input, an empty plan schema
 * named after the type is used and an error dialog is shown. super.setInput runs on both paths.
 */
package edu.ellavo.cis.agenttool.plandiagram.editor;

import edu.ellavo.cis.agenttool.core.editor.AbstractDiagramEditor;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.xml.XMLParser;
import edu.ellavo.cis.agenttool.plandiagram.part.factory.DiagramEditPartFactory;

import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;

public class DiagramEditor extends AbstractDiagramEditor
{
	/**
	 * Static, so it is built once on first request and then shared by every editor instance.
	 */
	private static PaletteRoot palette = null;

	/**
	 * @see
	 *      edu.ellavo.cis.agenttool.core.editor.AbstractDiagramEditor#getPaletteRoot()
	 */
	protected PaletteRoot getPaletteRoot()
	{
		if (palette == null)
			palette = new PaletteViewerCreator().createPaletteRoot();
		return palette;
	}

	/**
	 * @see
	 *      edu.ellavo.cis.agenttool.core.editor.AbstractDiagramEditor#initializeGraphicalViewer()
	 */
	protected void initializeGraphicalViewer()
	{
		super.initializeGraphicalViewer();
		GraphicalViewer viewer = getGraphicalViewer();
		viewer.setEditPartFactory(new DiagramEditPartFactory());
		viewer.setContents(getSchema());
	}

	protected void setInput(IEditorInput input)
	{
		try
		{
			XMLParser parser = new XMLParser(
					((IFileEditorInput) input).getFile().getLocationURI()
							.toString());
			setSchema(parser.getSchema(Schema.DiagramType.PLAN));
		}
		catch (Exception e)
		{
			setSchema(new Schema(Schema.typeToString(Schema.DiagramType.PLAN),
					Schema.DiagramType.PLAN));
			MessageDialog.openError(getSite().getWorkbenchWindow().getShell(),
					"Error", "Unable to read XML file." + "\n\n"
							+ e.getMessage());
		}
		super.setInput(input);
	}
}
