package edu.ellavo.cis.agenttool.agentdiagram.action;

import edu.ellavo.cis.agenttool.agentdiagram.editor.DiagramEditor;
import edu.ellavo.cis.agenttool.core.model.Actor;
import edu.ellavo.cis.agenttool.core.model.Agent;
import edu.ellavo.cis.agenttool.core.model.Column;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Organization;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Schema;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Handles changing between ExpandedView and EmbeddedView.
 * 
 */
public class ChangeLayoutAction extends Action {

	/** The Constant DESCRIPTION1. */
	private static final String DESCRIPTION1 = "Toggle Embedded View";

	/** The Constant EMBED_VIEW. */
	private static final String EMBED_VIEW = "Switch to Embedded View";

	/** The Constant EMBEDDED_ICON. */
	private static final String EMBEDDED_ICON = "icons/layout_a.png";

	/** The Constant EXPAND_VIEW. */
	private static final String EXPAND_VIEW = "Switch to Expanded View";

	/** The Constant EXPANDED_ICON. */
	private static final String EXPANDED_ICON = "icons/layout.png";

	/** The schema that this action is operating on. */
	private Schema schema;

	/**
	 * Instantiates a new change layout action.
	 * 
	 * @param schema
	 *            the schema
	 */
	public ChangeLayoutAction(Schema schema) {
		super(DESCRIPTION1, Action.AS_CHECK_BOX);
		this.schema = schema;
	}


	/**
	 * Instantiates a new change layout action.
	 */
	protected ChangeLayoutAction() {
		super(DESCRIPTION1, Action.AS_CHECK_BOX);
	}


	/**
	 * Method to initially run the ChangeLayoutAction (set relationships to embedded
	 * mode).
	 */
	public void firstRun() {
		// Embedding runs before hiding so the columns are added while every relationship is still
		// reachable from its source element.
		embedRelationships();
		setOtherElementsVisible(false);
	}


	/**
	 * {@inheritDoc}
	 */

	// this gets called each time the action is run
	@Override
	public void run() {
		// get the current editor
		IEditorPart activeEditor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
				.getActiveEditor();

		// ensure its a Diagram editor
		if (activeEditor instanceof DiagramEditor) {
			// get current schema
			DiagramEditor editor = (DiagramEditor) activeEditor;
			// The schema is read again on every run because the active editor, and so its schema,
			// can differ from the one seen last time.
			schema = editor.getSchema();

			// otherwise this editor will not know it was changed
			editor.setDirty(true);

			// The old value decides which way to switch, so it is captured before the flag is
			// flipped.
			boolean isEmbedded = schema.isEmbedded();

			// change Embedded to opposite value
			schema.setEmbedded(!isEmbedded);

			// Switch from Embedded View to Expanded (non-Embedded) View
			if (isEmbedded) {
				// Showing relationships and clearing columns reverses what embedding added;
				// running it twice is harmless because it only sets flags and clears.
				expandRelationships();
				setOtherElementsVisible(true);

				// switch the action icon to EXPANDED_ICON; 
				setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("edu.ellavo.cis.agenttool.agentdiagram",
						EXPANDED_ICON));
				// The tooltip names the view that the next run will switch to, not the current
				// one.
				setToolTipText(EMBED_VIEW);

			} else { // Switch from Expanded View (non-Embedded) to Embedded View
				// Embedding adds a column for each matching relationship on every run, so running
				// it twice in a row without expanding would add duplicate columns.
				embedRelationships();
				// this hides all other non Agent,Organization,Actor elements
				setOtherElementsVisible(false);

				// switch the icon to EMBEDDED_ICON;
				setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("edu.ellavo.cis.agenttool.agentdiagram",
						EMBEDDED_ICON));
				// After embedding, the next run expands, so the tooltip offers that.
				setToolTipText(EXPAND_VIEW);

			}
		}
	}


	/**
	 * Embed relationships. After the embedding the relationship arrow gets hidden and a
	 * line of text is added to the Agent or Organization element indicating the
	 * relationship.
	 */
	private void embedRelationships() {

		// A fresh list keeps the schema's own child lists unchanged by the additions.
		List<ModelElement> elements = new ArrayList<ModelElement>();
		// add all Agent and Organization type elements to list
		elements.addAll(schema.getChildren(ModelElement.ModelElementType.AGENT));
		elements.addAll(schema.getChildren(ModelElement.ModelElementType.ORGANIZATION));

		// hide certain relationships, and add columns to parent elements for the hidden
		// relationships
		for (ModelElement element : elements) {
			List<Relationship> rels = element.getSrcRelationships();
			for (Relationship rel : rels) {
				// only embed plays, possesses, and provides relationships
				switch (rel.getType()) {
				case PLAYS:
					element.addColumn(new Column("\u00abplays\u00bb " + rel.getChild().getName()));
					break;
				case POSSESSES:
					element.addColumn(new Column("\u00abpossesses\u00bb " + rel.getChild().getName()));
					break;
				case PROVIDES:
					element.addColumn(new Column("\u00abprovides\u00bb " + rel.getChild().getName()));
					break;
				default:
					continue;
				}

				// Reached only after a column was added, so every hidden relationship has matching
				// text on its source.
				rel.setVisible(false);

			}
		}
	}


	/**
	 * Expand relationships. Shows the relationships of Agent and Organization elements
	 * and removes their embedded columns.
	 */
	private void expandRelationships() {

		List<ModelElement> elements = new ArrayList<ModelElement>();
		// add all Agent and Organization type elements to list
		elements.addAll(schema.getChildren(ModelElement.ModelElementType.AGENT));
		elements.addAll(schema.getChildren(ModelElement.ModelElementType.ORGANIZATION));

		// show the hidden relationships, and removed columns from parent elements
		for (ModelElement element : elements) {
			List<Relationship> rels = element.getSrcRelationships();
			for (Relationship rel : rels) {
				rel.setVisible(true);
			}
			// All columns are cleared, not only the embedded ones, so any other columns on these
			// elements are lost too.
			element.clearColumns();
		}
	}


	/**
	 * Sets the visible modes for elements to the given value, excluding the Agent,
	 * Organization, and Actor elements. This method also sets visible modes for
	 * relationships ending at each element that is not of Agent, Organization, or Actor
	 * type.
	 * 
	 * @param isVisible
	 *            the is visible
	 */
	private void setOtherElementsVisible(boolean isVisible) {

		for (ModelElement element : schema.getChildren()) {
			// Agents, organizations and actors always stay visible; everything else follows the
			// flag.
			if (!(element instanceof Agent) && !(element instanceof Organization) && !(element instanceof Actor)) {

				element.setVisible(isVisible);

				// set as visible/invisible associated relationships
				List<Relationship> relationships = element.getDestRelationships();

				// Relationships ending at a hidden element are hidden with it so no arrow points
				// at nothing.
				for (Relationship relationship : relationships) {
					relationship.setVisible(isVisible);
				}
			}
		}
	}

}
