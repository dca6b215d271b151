/*
 * Switches an organization diagram between an embedded view and an expanded view. In the embedded
 * view, each organization's uses, achieves and provides relationships appear as text columns on
 * the organization, and those relationship lines are hidden. All elements that are neither actors
 * nor organizations are hidden too, along with their outgoing relationships. The expanded view
 * reverses all of this. run reads the schema from the active DiagramEditor, flips its embedded
 * flag, marks the editor dirty, then sets the icon and tooltip to offer the opposite view.
 * firstRun uses whatever schema the constructor stored, so it relies on the constructor that takes
 * one.
 */
package edu.ellavo.cis.agenttool.organizationdiagram.action;

import edu.ellavo.cis.agenttool.core.model.Actor;
import edu.ellavo.cis.agenttool.core.model.Column;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Organization;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.organizationdiagram.editor.DiagramEditor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class ChangeLayoutAction extends Action {
	private static final String DESCRIPTION1 = "Toggle Embedded View";
	private static final String EXPAND_VIEW = "Switch to Expanded View";
	private static final String EMBED_VIEW = "Switch to Embedded View";
	private Schema schema;
	private static final String EMBEDDED_ICON = "icons/layout_a.png";
	private static final String EXPANDED_ICON = "icons/layout.png";

	public ChangeLayoutAction(Schema sch) {
		super(DESCRIPTION1, AS_CHECK_BOX);
		schema = sch;
	}

	protected ChangeLayoutAction() {
		super(DESCRIPTION1, AS_CHECK_BOX);
	}

	/**
	 * Applies the embedded layout without touching the schema's embedded flag, the icon or the
	 * tooltip.
	 */
	public void firstRun() {
		embedRelationships();
		setOtherElementsVisible(false);
	}

	public void run() {
		IWorkbenchPage page = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow().getActivePage();
		IEditorPart editor = page.getActiveEditor();
		if (editor instanceof DiagramEditor) {
			DiagramEditor orgDiagram = (DiagramEditor) editor;
			// The schema is re-read on every run, so an instance built with the no-arg constructor
			// gets its schema here.
			schema = orgDiagram.getSchema();
			orgDiagram.setDirty(true);
			// isEmbedded is the state before the toggle. If it is true, the flag becomes false and
			// the true branch expands: relationships are shown again and their columns are
			// cleared.
			boolean isEmbedded = schema.isEmbedded();
			schema.setEmbedded(!isEmbedded);
			// set relationships and other elements accordingly
			if (isEmbedded) {
				expandRelationships();
				setOtherElementsVisible(true);
				setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin(
						"edu.ellavo.cis.agenttool.organizationdiagram", EXPANDED_ICON));
				setToolTipText(EMBED_VIEW);
			} else {
				embedRelationships();
				setOtherElementsVisible(false);
				setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin(
						"edu.ellavo.cis.agenttool.organizationdiagram", EMBEDDED_ICON));
				setToolTipText(EXPAND_VIEW);
			}
		}
	}

	/**
	 * Each organization's source relationship of type USES, ACHIEVES or PROVIDES becomes a column
	 * labelled with a guillemet stereotype and the target's name, for example "«uses» Printer".
	 * That relationship is then hidden. Columns are appended here, not replaced, and
	 * expandRelationships' clearColumns is what removes them.
	 */
	private void embedRelationships() {
		List<ModelElement> elementList = new ArrayList<ModelElement>();
		elementList.addAll(schema
				.getChildren(ModelElement.ModelElementType.ORGANIZATION));
		for (ModelElement element : elementList) {
			for (Relationship rel : element.getSrcRelationships()) {
				switch (rel.getType()) {
				case USES:
					element.addColumn(new Column("\u00abuses\u00bb "
							+ rel.getChild().getName()));
					break;
				case ACHIEVES:
					element.addColumn(new Column("\u00abachieves\u00bb "
							+ rel.getChild().getName()));
					break;
				case PROVIDES:
					element.addColumn(new Column("\u00abprovides\u00bb "
							+ rel.getChild().getName()));
					break;
				default:
					// continue skips the setVisible call below, so relationships of any other type
					// stay visible.
					continue;
				}
				rel.setVisible(false);
			}
		}
	}

	/**
	 * Shows every source relationship of each organization, whatever its type, then clears that
	 * organization's columns.
	 */
	private void expandRelationships() {
		List<ModelElement> elementList = new ArrayList<ModelElement>();
		elementList.addAll(schema
				.getChildren(ModelElement.ModelElementType.ORGANIZATION));
		for (ModelElement element : elementList) {
			List<Relationship> rels = element.getSrcRelationships();
			for (Relationship rel : rels) {
				rel.setVisible(true);
			}
			element.clearColumns();
		}
	}

	/**
	 * Sets the visibility of every model element in the diagram that is
	 * neither an actor nor an organization, together with its source
	 * relationships.
	 * 
	 * @param isVisible
	 *            whether those elements are visible in the diagram
	 */
	private void setOtherElementsVisible(boolean isVisible) {
		for (ModelElement element : schema.getChildren()) {
			// Actors and organizations keep their current visibility, and the relationships coming
			// from the other elements follow those elements' visibility.
			if (!(element instanceof Actor) && !(element instanceof Organization)) {
				element.setVisible(isVisible);
				for (Relationship rel : element.getSrcRelationships()) {
					rel.setVisible(isVisible);
				}
			}
		}
	}

}
