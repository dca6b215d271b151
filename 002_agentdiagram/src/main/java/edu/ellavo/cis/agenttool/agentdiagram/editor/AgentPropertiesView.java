package edu.ellavo.cis.agenttool.agentdiagram.editor;

import edu.ellavo.cis.agenttool.agentdiagram.command.SetAttributesCommand;
import edu.ellavo.cis.agenttool.agentdiagram.command.SetQualitiesCommand;
import edu.ellavo.cis.agenttool.agentdiagram.command.create.CreateAttributeCommand;
import edu.ellavo.cis.agenttool.agentdiagram.command.create.CreateQualityCommand;
import edu.ellavo.cis.agenttool.core.editor.AbstractPropertiesView;
import edu.ellavo.cis.agenttool.core.editor.SchemaCache;
import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.capability.Method;
import edu.ellavo.cis.agenttool.core.model.domain.Attribute;
import edu.ellavo.cis.agenttool.core.model.domain.DomainModelElement;
import edu.ellavo.cis.agenttool.core.model.domain.Quality;
import edu.ellavo.cis.agenttool.core.xml.XMLParseException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Properties view displayed for agent editors.
 * 
 * 
 */
public class AgentPropertiesView extends AbstractPropertiesView {
	// -= Attributes =-

	// == Constants ==

	private static final String ATTRIBUTES_DESCRIPTION = "Modify Element Attributes";

	private static final String QUALITIES_DESCRIPTION = "Modify Agent Quality Attributes";

	// == Fields ==

	/**
	 * Currently selected {@link DomainModelElement}.
	 */
	protected DomainModelElement element;

	/**
	 * Holds a capability method, unrelated to the tables built in this view.
	 */
	protected Method curMethod;

	/**
	 * {@link Table} of the element's {@link Attribute}s.
	 */
	protected Table attributesTable;

	
	/**
	 * Table of the element's qualities, with columns value (0), goal (1) and goal parameter (2).
	 */
	protected Table qualitiesAgent;

	/**
	 * {@link TableEditor} for the name values in the {@link #attributesTable}.
	 */
	protected TableEditor nameEditor;

	/**
	 * {@link TableEditor} for the type values in the {@link #attributesTable}.
	 */
	protected TableEditor typeEditor;

	/**
	 * {@link TableEditor} for the value values in the {@link #attributesTable}.
	 */
	protected TableEditor valueEditor;

	/**
	 * {@link TableEditor} for the value values in the {@link #qualitiesAgent}.
	 */
	protected TableEditor valueCEditor;

	/**
	 * {@link TableEditor} for the goal values in the {@link #qualitiesAgent}.
	 */
	protected TableEditor goalCEditor;

	/**
	 * {@link TableEditor} for the goal parameter values in the
	 * {@link #qualitiesAgent}.
	 */
	protected TableEditor goalParamCEditor;

	/**
	 * TableEditor for the collection column (index 1) of the attributesTable.
	 */
	protected TableEditor collectionEditor;

	/**
	 * {@link Button} to add attributes to the {@link #attributesTable}.
	 */
	private Button addAttributeButton;

	/**
	 * {@link Button} to delete checked attributes from the
	 * {@link #attributesTable}.
	 */
	private Button deleteAttributeButton;

	/**
	 * {@link Button} to add qualities to the {@link #qualitiesAgent}.
	 */
	private Button addQualityButton;

	/**
	 * {@link Button} to delete checked qualities from the
	 * {@link #qualitiesAgent}.
	 */
	private Button deleteQualityButton;

	/**
	 * Diagram file used by getCombos to find goal diagrams in the same folder; while it is null,
	 * getCombos does nothing.
	 */
	private IFile file;

	/**
	 * Both combos are null until getCombos runs with a file set, and each getCombos call replaces
	 * them with new widgets.
	 */
	CCombo comboGoals;
	CCombo comboGoalsParam;

	/**
	 * Set to true once populateFields sees at least one quality or a quality is added, and never
	 * set back to false here;
	 * while true, every row selection rebuilds the goal combos.
	 */
	boolean quality = false;

	// -= Methods =-

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void createPartControl(final Composite parent) {
		super.createPartControl(parent);

		// -- use the toolkit to create the composite we are rendering in
		final Composite form = toolkit.createComposite(parent);
		form.setLayout(new GridLayout(4, false));

		createAttributesSection(form);
		createQualitiesSection(form);

		// Registers the editors of both tables with the base view.
		setEditors(new TableEditor[] { nameEditor, this.collectionEditor,
				typeEditor, valueEditor, valueCEditor, goalCEditor,
				goalParamCEditor });

		// Disable view if no element is selected
		if (element == null) {
			// The element starts null, so the view opens disabled until populateFields receives a
			// selection.
			setViewEnabled(false);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void dispose() {
		// The widgets are disposed before the base class disposes the rest of the view.
		super.disposeWidgets(new Widget[] { attributesTable,
				addAttributeButton, deleteAttributeButton, qualitiesAgent,
				addQualityButton, deleteQualityButton });
		super.dispose();
	}

	/**
	 * Filters the model element for attributes and qualities to
	 * display in the properties view.
	 * 
	 * @param e
	 *            the {@link DomainModelElement} to display
	 */
	public void populateFields(final DomainModelElement e) {
		// A null selection disables the view, and disabling also clears both tables.
		if (e == null) {
			// -- no selection
			element = null;
			setViewEnabled(false);
			return;
		}
		element = e;

		// -- Add Attributes
		attributesTable.removeAll();
		final List<Attribute> attributes = element.getAttributes();

		for (final Attribute att : attributes) {
			// Column order is name, collection, type, initial value; updateAtributes reads the
			// columns back by these indexes 0 to 3.
			final String[] row = new String[] { att.getName(),
					att.getCollection(), att.getType(), att.getInitialValue() };
			addTableRow(attributesTable, row);
		}

		// -- Add Agent's Qualities
		qualitiesAgent.removeAll();
		final List<Quality> qualities = element.getQualities();
		for (final Quality qua : qualities) {
			// Any single quality sets the flag; an element with no qualities leaves it unchanged.
			quality = true;
			// The probability is shown with Double.toString, for example 0.5 becomes "0.5", so
			// updateFailures can parse it back.
			final String[] row = new String[] {
					Double.toString(qua.getProbability()), qua.getGoal(),
					qua.getGoaParameter() };
			addTableRow(qualitiesAgent, row);
		}

		setViewEnabled(true);
	}

	/**
	 * getCombos does nothing until a file is set.
	 */
	public void setFile(final IFile file) {
		this.file = file;
	}

	public IFile getFile() {
		return file;
	}

	/**
	 * Utility method that updates the {@link #element}'s {@link Attribute}s
	 * based on the current state of the {@link #attributesTable}.
	 */
	protected void updateAtributes() {

		// The table is the source of the new list: every edit rebuilds all attributes from the
		// rows and replaces them with one SetAttributesCommand, so each keystroke in a cell editor
		// pushes its own command.
		final List<Attribute> attributes = new ArrayList<Attribute>(
				attributesTable.getItemCount());
		String name, collection, type, value;
		for (final TableItem item : attributesTable.getItems()) {
			name = item.getText(0);
			collection = item.getText(1);
			type = item.getText(2);
			value = item.getText(3);
			attributes.add(new Attribute(name, collection, type, value));
		}

		final Command cmd = new SetAttributesCommand(element, attributes);
		if (cmd.canExecute()) {
			getCommandStack().execute(cmd);
		}

	}

	/**
	 * Utility method that updates the {@link #element}'s
	 * {@link Quality}s based on the current state of the
	 * {@link #qualitiesAgent}.
	 */
	protected void updateFailures() {

		// Rebuilds all qualities from the rows and replaces them with one SetQualitiesCommand, as
		// updateAtributes does for attributes.
		final List<Quality> qualities = new ArrayList<Quality>(
				qualitiesAgent.getItemCount());
		double probability;
		String goal, goalParameter;
		for (final TableItem item : qualitiesAgent.getItems()) {
			// In this class, column 0 is written only by populateFields, the add button ("0.0")
			// and validate, and each of these produces text that Double.valueOf can parse.
			probability = Double.valueOf(item.getText(0)).doubleValue();
			goal = item.getText(1);
			goalParameter = item.getText(2);
			qualities.add(new Quality(probability, goal, goalParameter));
		}

		final Command cmd = new SetQualitiesCommand(element, qualities);
		if (cmd.canExecute()) {
			getCommandStack().execute(cmd);
		}

	}

	// -- private helper methods
	/**
	 * Creates the {@link Composite} with the buttons to modify
	 * {@link Attribute}s.
	 * 
	 * @param parent
	 *            the IViewPart (or some such UI container) in which this should
	 *            be rendered
	 */
	private void createAttributeButtons(final Composite parent) {
		final Composite buttonComp = toolkit.createComposite(parent);
		buttonComp.setLayout(new GridLayout());
		buttonComp.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP,
				false, false));

		// -- add attributes button
		addAttributeButton = new Button(buttonComp, SWT.PUSH);
		setButtonImage(addAttributeButton, "/icons/add.png");
		addAttributeButton.setToolTipText("New Attribute");
		addAttributeButton.addSelectionListener(new SelectionAdapter() {

			/**
			 * {@inheritDoc}
			 */
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// The default name uses the row count before the row is added, so with 2 rows the
				// new name is "Attribute2". After a delete, the name can repeat an existing one.
				final String name = "Attribute"
						+ attributesTable.getItemCount();
				final String collection = "Collection";
				final String type = "Type";
				final String value = "";
				final String[] row = new String[] { name, collection, type,
						value };
				addTableRow(attributesTable, row);

				// The table row and the model Attribute are created separately from the same
				// values; the row is not linked to the object.
				getCommandStack().execute(
						new CreateAttributeCommand(element, new Attribute(name,
								collection, type, value)));
			}
		});

		// -- delete attribute button
		deleteAttributeButton = new Button(buttonComp, SWT.PUSH);
		setButtonImage(deleteAttributeButton, "/icons/delete.png");
		deleteAttributeButton.setToolTipText("Delete Checked Attributes");
		deleteAttributeButton.addSelectionListener(new SelectionAdapter() {

			/**
			 * {@inheritDoc}
			 */
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// Checked rows are disposed first, so updateAtributes rebuilds the list from the
				// remaining rows only.
				final int count = attributesTable.getItemCount();
				for (final TableItem item : attributesTable.getItems()) {
					if (item.getChecked()) {
						item.dispose();
					}
				}
				if (attributesTable.getItemCount() < count) {
					updateAtributes();
				}
			}
		});
	}

	/**
	 * Creates the {@link Section} that contains the attribute tables and
	 * buttons.
	 * 
	 * @param parent
	 *            the IViewPart (or some such UI container) in which this should
	 *            be rendered
	 */
	private void createAttributesSection(final Composite parent) {
		final Section attributesSection = toolkit.createSection(parent, -1);
		attributesSection.setText("Attributes");
		attributesSection.setDescription(ATTRIBUTES_DESCRIPTION);
		attributesSection.setToolTipText(ATTRIBUTES_DESCRIPTION);
		attributesSection.setLayout(new GridLayout());
		attributesSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true));

		final Composite attributesComp = toolkit.createComposite(attributesSection);
		attributesComp.setLayout(new GridLayout(2, false));
		attributesSection.setClient(attributesComp);

		// -- Attributes Table
		createAttributesTable(attributesComp);

		// -- Attributes Buttons
		createAttributeButtons(attributesComp);
	}

	// -- private helper methods
	/**
	 * Creates the {@link Table} for viewing and modifying {@link Attribute}s
	 * for the current element.
	
	 * @param parent
	 *            the IViewPart (or some such UI container) in which this should
	 *            be rendered
	 */
	private void createAttributesTable(final Composite parent) {
		// -- create table
		attributesTable = toolkit.createTable(parent, SWT.FULL_SELECTION
				| SWT.HIDE_SELECTION | SWT.CHECK);
		attributesTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true));
		attributesTable.setHeaderVisible(true);
		attributesTable.setLinesVisible(true);

		// -- create columns
		TableColumn nameCol = new TableColumn(attributesTable, SWT.LEFT);
		nameCol.setText("Name");
		nameCol.setToolTipText("Attribute Name");
		nameCol.setWidth(150);

		TableColumn collCol = new TableColumn(attributesTable, SWT.LEFT);
		collCol.setText("Collection");
		collCol.setToolTipText("Attribute Collection");
		collCol.setWidth(150);

		TableColumn typeCol = new TableColumn(attributesTable, SWT.LEFT);
		typeCol.setText("Type");
		typeCol.setToolTipText("Attribute Type");
		typeCol.setWidth(150);

		TableColumn valueCol = new TableColumn(attributesTable, SWT.LEFT);
		valueCol.setText("Initial Value");
		valueCol.setToolTipText("Initial Attribute Value");
		valueCol.setWidth(300);

		// -- create editors
		nameEditor = new TableEditor(attributesTable);
		nameEditor.grabHorizontal = true;

		collectionEditor = new TableEditor(attributesTable);
		collectionEditor.grabHorizontal = true;

		typeEditor = new TableEditor(attributesTable);
		typeEditor.grabHorizontal = true;

		valueEditor = new TableEditor(attributesTable);
		valueEditor.grabHorizontal = true;

		// also add listener
		attributesTable.addSelectionListener(new SelectionAdapter() {

			/**
			 * {@inheritDoc}
			 */
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// -- Can't open editors twice!!
				disposeOldEditors();

				// -- Get the row that was selected
				final TableItem item = (TableItem) e.item;

				// -- Add Text Box to the Name Editor
				Text text = new Text(attributesTable, SWT.SINGLE);
				// Each cell editor is seeded with the selected cell's text and writes changes back
				// through the editor's current item.
				text.setText(item.getText(0));
				text.addModifyListener(new ModifyListener() {
					/**
					 * {@inheritDoc}
					 */
					@Override
					public void modifyText(final ModifyEvent event) {
						final Text newText = (Text) event.getSource();
						nameEditor.getItem().setText(0, newText.getText());
						updateAtributes();
					}
				});
				nameEditor.setEditor(text, item, 0);
				text.selectAll();
				text.setFocus();

				// -- Add Combo Box to the Collection Editor
				CCombo comboC = new CCombo(attributesTable, SWT.NONE);
				comboC.setText(item.getText(1));
				comboC.addModifyListener(new ModifyListener() {
					/**
					 * {@inheritDoc}
					 */
					@Override
					public void modifyText(final ModifyEvent event) {
						final CCombo newSelection = (CCombo) event.getSource();
						collectionEditor.getItem().setText(1,
								newSelection.getText());
						updateAtributes();
					}
				});
				// A value other than the placeholder "Collection" (compared case-insensitively) is
				// registered in the shared CollectionTypes, so later combos can offer it.
				Set<String> attributeCollectionTypes = edu.ellavo.cis.agenttool.core.model.CollectionTypes.getTypes();
				String comboTextC = item.getText(1);
				if (!comboTextC.equalsIgnoreCase("Collection")){
					edu.ellavo.cis.agenttool.core.model.CollectionTypes.add(comboTextC);
				}
				for (String type : attributeCollectionTypes) {
					comboC.add(type);
				}
				collectionEditor.setEditor(comboC, item, 1);

				// -- Add Combo Box to the Type Editor
				CCombo comboT = new CCombo(attributesTable, SWT.NONE);
				comboT.setText(item.getText(2));
				comboT.addModifyListener(new ModifyListener() {
					/**
					 * {@inheritDoc}
					 */
					@Override
					public void modifyText(final ModifyEvent event) {
						final CCombo newSelection = (CCombo) event.getSource();
						typeEditor.getItem().setText(2, newSelection.getText());
						updateAtributes();
					}
				});
				Set<String> attributeTypes = edu.ellavo.cis.agenttool.core.model.DataTypes.getTypes();
				String comboTextT = item.getText(2);
				// Likewise, any type other than the placeholder "Type" is registered in the shared
				// DataTypes.
				if (!comboTextT.equalsIgnoreCase("Type")){
					edu.ellavo.cis.agenttool.core.model.DataTypes.add(comboTextT);
				}
				for (String type : attributeTypes) {
					comboT.add(type);
				}
				typeEditor.setEditor(comboT, item, 2);

				// -- Add Text Box to the Value Editor
				Text vText = new Text(attributesTable, SWT.SINGLE);
				vText.setText(item.getText(3));
				vText.addModifyListener(new ModifyListener() {
					/**
					 * {@inheritDoc}
					 */
					@Override
					public void modifyText(final ModifyEvent event) {
						final Text newText = (Text) event.getSource();
						valueEditor.getItem().setText(3, newText.getText());
						updateAtributes();
					}
				});
				valueEditor.setEditor(vText, item, 3);
			}
		});
	}

	// -- private helper methods
	/**
	 * Creates the {@link Composite} with the buttons to modify
	 * {@link Quality}s.
	 * 
	 * @param parent
	 *            the IViewPart (or some such UI container) in which this should
	 *            be rendered
	 */
	private void createQualityButtons(final Composite parent) {
		final Composite buttonComp = toolkit.createComposite(parent);
		buttonComp.setLayout(new GridLayout());
		buttonComp.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP,
				false, false));

		// -- add quality button
		addQualityButton = new Button(buttonComp, SWT.PUSH);
		setButtonImage(addQualityButton, "/icons/add.png");
		addQualityButton.setToolTipText("New Agent's Quality");
		addQualityButton.addSelectionListener(new SelectionAdapter() {

			/**
			 * {@inheritDoc}
			 */
			@Override
			public void widgetSelected(final SelectionEvent e) {

				final String value = "0.0";
				final String goal = "Goal";
				final String goalParam = "Goal Paramater";

				// Building the combos here gives the selection listener comboGoals and
				// comboGoalsParam, and later selections rebuild them. An exception is only printed,
				// and the row is still added.
				quality = true;
				try {
					getCombos();
				} catch (final Exception e1) {
					System.out.println(e1);
				}

				final String[] row = new String[] { value, goal, goalParam };

				addTableRow(qualitiesAgent, row);

				// The model Quality gets probability 0.0, parsed from the same "0.0" text used in
				// the row.
				getCommandStack().execute(
						new CreateQualityCommand(element, new Quality(Double
								.valueOf(value), goal, goalParam)));
			}
		});

		// -- delete quality button
		deleteQualityButton = new Button(buttonComp, SWT.PUSH);
		setButtonImage(deleteQualityButton, "/icons/delete.png");
		deleteQualityButton.setToolTipText("Delete Checked Capability Failure");
		deleteQualityButton.addSelectionListener(new SelectionAdapter() {

			/**
			 * {@inheritDoc}
			 */
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// Checked rows are disposed first, so updateFailures rebuilds the list from the
				// remaining rows only.
				final int count = qualitiesAgent.getItemCount();
				for (final TableItem item : qualitiesAgent.getItems()) {
					if (item.getChecked()) {
						item.dispose();
					}
				}
				if (qualitiesAgent.getItemCount() < count) {
					updateFailures();
				}
			}
		});
	}

	private void setButtonImage(final Button button, final String path) {
		final InputStream stream = getClass().getResourceAsStream(path);
		try {
			final Image image = new Image(button.getDisplay(), stream);
			button.setImage(image);
			button.addDisposeListener(new DisposeListener() {
				@Override
				public void widgetDisposed(final DisposeEvent e) {
					image.dispose();
				}
			});
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (final IOException e) {
					// Nothing more to release.
				}
			}
		}
	}

	private void createQualitiesSection(final Composite parent) {
		final Section qualitiesSection = toolkit.createSection(parent, -1);
		qualitiesSection.setText("Agent Quality Probability");
		qualitiesSection.setDescription(QUALITIES_DESCRIPTION);
		qualitiesSection.setToolTipText(QUALITIES_DESCRIPTION);
		qualitiesSection.setLayout(new GridLayout());
		qualitiesSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true));

		final Composite qualitiesComp = toolkit.createComposite(qualitiesSection);
		qualitiesComp.setLayout(new GridLayout(2, false));
		qualitiesSection.setClient(qualitiesComp);

		createQualitiesAgent(qualitiesComp);

		createQualityButtons(qualitiesComp);

	}

	// -- private helper methods
	private void createQualitiesAgent(final Composite parent) {

		// -- View
		qualitiesAgent = toolkit.createTable(parent, SWT.FULL_SELECTION
				| SWT.HIDE_SELECTION | SWT.CHECK);
		qualitiesAgent.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true));
		qualitiesAgent.setHeaderVisible(true);
		qualitiesAgent.setLinesVisible(true);

		// Columns
		final TableColumn valueCol = new TableColumn(qualitiesAgent, SWT.LEFT);
		valueCol.setText("Value");

		final TableColumn goalCol = new TableColumn(qualitiesAgent, SWT.LEFT);
		goalCol.setText("Goal");

		final TableColumn paramCol = new TableColumn(qualitiesAgent, SWT.LEFT);
		paramCol.setText("Goal Parameter");

		valueCol.setWidth(125);
		goalCol.setWidth(125);
		paramCol.setWidth(125);

		// -- create editors
		valueCEditor = new TableEditor(qualitiesAgent);
		valueCEditor.grabHorizontal = true;

		goalCEditor = new TableEditor(qualitiesAgent);
		goalCEditor.grabHorizontal = true;

		goalParamCEditor = new TableEditor(qualitiesAgent);
		goalParamCEditor.grabHorizontal = true;

		// also add listener
		qualitiesAgent.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {

				// getCombos creates new combo widgets; if it throws or no file is set, the
				// previous combos stay in use.
				if (quality) {
					try {
						getCombos();
					} catch (final Exception e1) {
						System.out.println(e1);
					}
				}

				// -- Can't open editors twice!!
				disposeOldEditors();

				// -- Get the row that was selected
				final TableItem item = (TableItem) e.item;

				final Text text = new Text(qualitiesAgent, SWT.SINGLE);
				text.setText(item.getText(0));
				text.addModifyListener(new ModifyListener() {
					/**
					 * {@inheritDoc}
					 */
					@Override
					public void modifyText(final ModifyEvent event) {
						final Text newText = (Text) event.getSource();
						// The normalized value from validate goes into the cell, not into the text
						// box, so typing "1.7" shows "1.7" in the box while the cell holds "1.0".
						valueCEditor.getItem().setText(0,
								validate(newText.getText()));
						updateFailures();
					}
				});
				valueCEditor.setEditor(text, item, 0);
				text.selectAll();
				text.setFocus();

				// -- Read-only combo box for the goal
				comboGoals.setText(item.getText(1));
				// Not editable, so the goal can only be picked from the listed entries.
				comboGoals.setEditable(false);

				comboGoals.addModifyListener(new ModifyListener() {
					/**
					 * {@inheritDoc}
					 */
					@Override
					public void modifyText(final ModifyEvent event) {
						final CCombo newSelection = (CCombo) event.getSource();
						goalCEditor.getItem().setText(1,
								newSelection.getText());
						updateFailures();
					}
				});

				goalCEditor.setEditor(comboGoals, item, 1);

				// -- Read-only combo box for the goal parameter
				comboGoalsParam.setText(item.getText(2));
				comboGoalsParam.setEditable(false);

				comboGoalsParam.addModifyListener(new ModifyListener() {
					/**
					 * {@inheritDoc}
					 */
					@Override
					public void modifyText(final ModifyEvent event) {
						final CCombo newSelection = (CCombo) event.getSource();
						goalParamCEditor.getItem().setText(2,
								newSelection.getText());
						updateFailures();
					}
				});

				goalParamCEditor.setEditor(comboGoalsParam, item, 2);
			}
		});

	}

	/**
	 * Sets all the necessary aspects of the view to either active or inactive
	 * depending on the boolean parameter.
	 * 
	 * @param isEnabled
	 *            whether or not to enable the view
	 */
	private void setViewEnabled(final boolean isEnabled) {
		// Skipped once the widgets are disposed; disabling also empties both tables.
		if (!areWidgetsDisposed()) {
			attributesTable.setEnabled(isEnabled);
			addAttributeButton.setEnabled(isEnabled);
			deleteAttributeButton.setEnabled(isEnabled);
			qualitiesAgent.setEnabled(isEnabled);
			addQualityButton.setEnabled(isEnabled);
			deleteQualityButton.setEnabled(isEnabled);
			if (!isEnabled) {
				attributesTable.removeAll();
				qualitiesAgent.removeAll();
			}
		}
	}

	/**
	 * Collects the diagram files of the given type that are located in the
	 * same folder as the given resource.
	 */
	protected static List<IFile> getDiagrams(final IFile res,
			final Schema.DiagramType type) {
		// Only the direct members of the resource's folder are scanned, not subfolders. If reading
		// the members fails, the error is logged and an empty list is returned.
		final List<IFile> otherDiagrams = new ArrayList<IFile>();
		IResource tempRes;
		IResource[] allresources = null;
		final IPath folder = res.getParent().getProjectRelativePath();
		// An empty project-relative path means the file sits at the project root, whose members
		// come from the project itself.
		if (folder.isEmpty()) {
			try {
				allresources = res.getProject().members();
			} catch (final CoreException e) {
				// there was a problem reading members of the project
				final IStatus status = new Status(IStatus.ERROR,
						"edu.ellavo.cis.agenttool.agentdiagram", IStatus.OK, e.getMessage(), e);
				DiagramPlugin.getDefault().getLog().log(status);
			}
		} else { // resource is located in a folder
			try {
				allresources = res.getProject().getFolder(folder)
						.members();
			} catch (final CoreException e) {
				// there was a problem getting members of the folder
				final IStatus status = new Status(IStatus.ERROR,
						"edu.ellavo.cis.agenttool.agentdiagram", IStatus.OK, e.getMessage(), e);
				DiagramPlugin.getDefault().getLog().log(status);
			}
		}
		if (allresources != null) {
			for (final IResource element : allresources) {
				tempRes = element;
				if (tempRes.getType() == IResource.FILE) {
					try {
						// Files whose extension Schema does not recognize throw XMLParseException
						// and are skipped.
						if (Schema.extensionToType(
								tempRes.getFileExtension()).equals(type)) {
							otherDiagrams.add((IFile) tempRes);
						}
					} catch (final XMLParseException e) {
						// Not one of our diagrams, so ignore it.
					}
				}
			}
			return otherDiagrams;
		} else {
			return otherDiagrams;
		}
	}

	/**
	 * Schemas are cached by the file's workspace path. A null load is not cached, so it is
	 * tried again on the next call.
	 */
	protected static Schema getFromCache(final IFile res) {
		Schema schema = SchemaCache.get(res.getFullPath().toString());
		if (schema == null) {
			schema = Schema.resourceToSchema(res);
			if (schema != null) {
				SchemaCache.put(res.getFullPath().toString(), schema);
			}
		}
		return schema;
	}

	/**
	 * Replaces both goal combos with new widgets on the qualitiesAgent. Each list starts with "*";
	 * the goal list holds every goal name, and the parameter list holds the parameters of all
	 * goals together, not only those of the chosen goal.
	 */
	void getCombos() {

		if (getFile() != null) {

			Schema goalDiagram = null;

			// Only the last goal diagram returned by the scan is kept.
			for (final IFile resource : getDiagrams(getFile(),
					Schema.DiagramType.GOAL)) {
				goalDiagram = getFromCache(resource);
			}

			comboGoals = new CCombo(qualitiesAgent, SWT.NONE);
			comboGoalsParam = new CCombo(qualitiesAgent, SWT.NONE);

			comboGoals.removeAll();
			comboGoalsParam.removeAll();

			comboGoals.add("*");
			comboGoalsParam.add("*");

			if (goalDiagram != null) {
				for (final edu.ellavo.cis.agenttool.core.model.ModelElement goal : goalDiagram
						.getChildren(ModelElement.ModelElementType.GOAL)) {
					comboGoals.add(goal.getName());
					if (((Goal) goal).getParameters().size() > 0) {
						for (final edu.ellavo.cis.agenttool.core.model.Parameter param : ((Goal) goal)
								.getParameters()) {
							comboGoalsParam.add(param.getName());
						}
					}
				}

			}
		} else {
			return;
		}
	}

	/**
	 * Parses the text and clamps it to [0.0, 1.0], with unparsable text becoming 0.0. For example,
	 * "abc" and "-3" give "0.0", "1.5" gives "1.0" and "0.25" stays "0.25".
	 */
	String validate(final String value) {

		double probability = 0;
		try {
			probability = Double.parseDouble(value);
		} catch (final NumberFormatException e) {
			probability = 0.0;
		}
		if (probability < 0.0) {
			probability = 0.0;
		} else if (probability > 1.0) {
			probability = 1.0;
		}

		return Double.toString(probability);
	}

}
