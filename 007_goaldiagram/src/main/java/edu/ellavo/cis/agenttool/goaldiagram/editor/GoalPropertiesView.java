package edu.ellavo.cis.agenttool.goaldiagram.editor;

import edu.ellavo.cis.agenttool.core.command.ChangeDefinitionCommand;
import edu.ellavo.cis.agenttool.core.command.ChangeDescriptionCommand;
import edu.ellavo.cis.agenttool.core.command.ChangeNameCommand;
import edu.ellavo.cis.agenttool.core.command.ChangePreferenceCommand;
import edu.ellavo.cis.agenttool.core.command.SetParametersCommand;
import edu.ellavo.cis.agenttool.core.command.create.CreateParameterCommand;
import edu.ellavo.cis.agenttool.core.editor.AbstractPropertiesView;
import edu.ellavo.cis.agenttool.core.model.CollectionTypes;
import edu.ellavo.cis.agenttool.core.model.DataTypes;
import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.Parameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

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
 * Properties view for the selected goal: name, definition, description, preference and a parameter
 * table. Every edit is pushed to the command stack as a command against the current goal.
 */
public class GoalPropertiesView extends AbstractPropertiesView {

	private static final String PROPERTIES_DESCRITPION = "Edit Goal Properties";

	private static final String PARAMETERS_DESCRIPTION = "Modify Goal Parameters";

	protected Text nameText;

	protected Text defText;

	protected Text descText;

	protected Text prefText;

	protected Goal goal;

	/**
	 * The modify listeners issue commands only while this is true. setViewEnabled sets it before
	 * clearing the fields, so that clearing does not create commands.
	 */
	protected boolean isViewEnabled = false;

	protected TableEditor nameEditor;

	protected TableEditor collectionEditor;

	protected TableEditor typeEditor;

	protected Table table;

	private Button addButton;

	private Button deleteButton;

	/**
	 * Create contents of the view part
	 * 
	 * @param parent
	 */
	@Override
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);

		Composite form = toolkit.createComposite(parent);
		form.setLayout(new GridLayout(2, true));

		createPropertiesSection(form);
		createParametersSection(form);

		// Must run after createParametersSection, because createTable is what creates these three
		// editors.
		setEditors(new TableEditor[] { nameEditor, collectionEditor, typeEditor });

		// Disable the view by default.
		if (goal == null) {
			// No goal exists yet at creation, so the fields start disabled and empty until
			// populateFields receives a goal.
			setViewEnabled(false);
		}
	}

	/**
	 * Clean up anything associated with this view
	 */
	@Override
	public void dispose() {
		disposeWidgets(new Widget[] { nameText, defText, descText, prefText,
				table, addButton, deleteButton });
		super.dispose();
	}

	/**
	 * Populate the properties view's fields with data from a goal
	 * 
	 * @param g
	 */
	public void populateFields(Goal g) {
		// A null goal clears and disables the view rather than keeping stale data.
		if (g == null) {
			this.goal = null;
			setViewEnabled(false);
			return;
		}

		// The goal is assigned before the fields are filled. The listeners are held off while
		// filling, so each setText below issues no command against the new goal.
		isViewEnabled = false;
		this.goal = g;
		nameText.setText(goal.getName());
		// The preference is shown as Double.toString text, for example 0.5 becomes "0.5".
		prefText.setText(Double.toString(goal.getPreference()));

		// Use an empty string instead of writing "null" if there
		// is no data
		if (goal.getDefinition() != null) {
			defText.setText(goal.getDefinition());
		} else {
			defText.setText("");
		}

		if (goal.getDescription() != null) {
			descText.setText(goal.getDescription());
		} else {
			descText.setText("");
		}

		// Rows are rebuilt in the column order name, collection, type, which updateParameters
		// reads back by index.
		table.removeAll();
		List<Parameter> parameters = g.getParameters();
		for (Parameter parameter : parameters) {
			addTableRow(table, new String[] { parameter.getName(),
					parameter.getCollection(), parameter.getType() });
		}

		setViewEnabled(true);
	}

	/**
	 * Set the focus to the properties view
	 */
	@Override
	public void setFocus() {
		nameText.selectAll();
		nameText.setFocus();
	}

	/**
	 * The table is the source of truth. The whole parameter list is rebuilt from the rows in
	 * display order and replaced in one command, so the order of columns 0, 1 and 2 must match
	 * addTableRow.
	 */
	protected void updateParameters() {
		List<Parameter> parameters = new ArrayList<Parameter>(
				table.getItemCount());
		for (TableItem item : table.getItems()) {
			parameters.add(new Parameter(item.getText(0), item.getText(1), item
					.getText(2)));
		}

		Command cmd = new SetParametersCommand(goal, parameters);
		if (cmd.canExecute()) {
			getCommandStack().execute(cmd);
		}
	}

	private void createButtons(Composite parent) {
		// Set up layout for button composite
		Composite buttonComp = toolkit.createComposite(parent);
		buttonComp.setLayout(new GridLayout());
		buttonComp.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false,
				false));

		// Create new parameter
		addButton = new Button(buttonComp, SWT.PUSH);
		// The leading slash makes this an absolute classpath lookup for the icon.
		addButton
				.setImage(new Image(parent.getDisplay(), this.getClass()
						.getResourceAsStream("/icons/add.png")));
		disposeImageOnDispose(addButton);
		addButton.setToolTipText("New Parameter");
		addButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The default name uses the current row count, so with 2 rows the new one is
				// "Parameter2". Names are not checked against existing rows.
				String name = "Parameter" + table.getItemCount();
				// "Collection" and "Type" are placeholders that the row editors skip when
				// registering known collections and types.
				String collection = "Collection";
				String type = "Type";
				addTableRow(table, new String[] { name, collection, type });
				getCommandStack().execute(
						new CreateParameterCommand(goal, new Parameter(name,
								collection, type)));

			}
		});

		// Delete checked parameters
		deleteButton = new Button(buttonComp, SWT.PUSH);
		deleteButton.setImage(new Image(parent.getDisplay(), this.getClass()
				.getResourceAsStream("/icons/delete.png")));
		disposeImageOnDispose(deleteButton);
		deleteButton.setToolTipText("Delete Checked Parameters");
		deleteButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// getItems returns an array copy, so disposing checked rows during the loop does
				// not disturb iteration.
				boolean deleted = false;
				for (TableItem item : table.getItems()) {
					if (item.getChecked()) {
						item.dispose();
						deleted = true;
					}
				}
				// This runs only when at least one row was removed.
				if (deleted) {
					updateParameters();
				}
			}
		});
	}

	private void disposeImageOnDispose(final Button button) {
		button.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				Image image = button.getImage();
				if (image != null && !image.isDisposed()) {
					image.dispose();
				}
			}
		});
	}

	/**
	 * Creates a section for the parameters of the selected goal.
	 * 
	 * @param parent
	 */
	private void createParametersSection(Composite parent) {
		// Create parameters section
		Section paramsSection = toolkit.createSection(parent, SWT.DEFAULT);
		paramsSection.setText("Parameters");
		paramsSection.setDescription(PARAMETERS_DESCRIPTION);
		paramsSection.setToolTipText(PARAMETERS_DESCRIPTION);
		paramsSection.setLayout(new GridLayout());
		paramsSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// Set layout for parameters section
		Composite paramsComp = toolkit.createComposite(paramsSection);
		// Two columns: the table on the left, the add and delete buttons on the right.
		paramsComp.setLayout(new GridLayout(2, false));
		paramsSection.setClient(paramsComp);

		// Create table and buttons
		createTable(paramsComp);
		createButtons(paramsComp);
	}

	/**
	 * Creates a section for the properties of a goal.
	 * 
	 * @param parent
	 */
	private void createPropertiesSection(Composite parent) {
		// Create properties section
		Section propertiesSection = toolkit.createSection(parent, SWT.DEFAULT);
		propertiesSection.setText("Properties");
		propertiesSection.setDescription(PROPERTIES_DESCRITPION);
		propertiesSection.setToolTipText(PROPERTIES_DESCRITPION);
		propertiesSection.setLayout(new GridLayout());
		propertiesSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true));

		// Set layout for properties section
		Composite propertiesComp = toolkit.createComposite(propertiesSection);
		propertiesComp.setLayout(new GridLayout(2, false));
		propertiesSection.setClient(propertiesComp);

		// Create name field
		toolkit.createLabel(propertiesComp, "Name:");
		nameText = toolkit.createText(propertiesComp, "", SWT.SINGLE);
		nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		nameText.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				// Programmatic setText also fires this listener, so commands are issued only for
				// an enabled view with a goal.
				if (goal != null && isViewEnabled) {
					Command cmd = new ChangeNameCommand(goal, nameText
							.getText());
					if (cmd.canExecute()) {
						getCommandStack().execute(cmd);
					}
				}
			}
		});

		// Create definition field
		toolkit.createLabel(propertiesComp, "Definition:");
		defText = toolkit.createText(propertiesComp, "", SWT.SINGLE);
		defText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		defText.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				if (goal != null && isViewEnabled) {
					Command cmd = new ChangeDefinitionCommand(goal,
							defText.getText());
					if (cmd.canExecute()) {
						getCommandStack().execute(cmd);
					}
				}
			}
		});

		// Create description field
		toolkit.createLabel(propertiesComp, "Description:");
		descText = toolkit.createText(propertiesComp, "", SWT.SINGLE);
		descText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		descText.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				if (goal != null && isViewEnabled) {
					Command cmd = new ChangeDescriptionCommand(goal, descText
							.getText());
					if (cmd.canExecute()) {
						getCommandStack().execute(cmd);
					}
				}
			}
		});

		// Create preference field
		toolkit.createLabel(propertiesComp, "Preference:");
		prefText = toolkit.createText(propertiesComp, "", SWT.SINGLE);
		prefText.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				if (goal != null && isViewEnabled) {
					// The preference goes to the command as raw text. It runs only if canExecute
					// accepts it.
					Command cmd = new ChangePreferenceCommand(goal, prefText
							.getText());
					if (cmd.canExecute()) {
						getCommandStack().execute(cmd);
					}
				}
			}
		});
	}

	private void createTable(Composite parent) {
		// CHECK gives each row the checkbox the delete button reads. FULL_SELECTION lets a click
		// anywhere in a row select it.
		table = toolkit.createTable(parent, SWT.CHECK | SWT.FULL_SELECTION
				| SWT.HIDE_SELECTION);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		TableColumn nameCol = new TableColumn(table, SWT.LEFT);
		nameCol.setText("Name");
		nameCol.setToolTipText("Parameter Name");
		nameCol.setWidth(150);

		TableColumn collCol = new TableColumn(table, SWT.LEFT);
		collCol.setText("Collection");
		collCol.setToolTipText("Parameter Collection");
		collCol.setWidth(150);

		TableColumn typeCol = new TableColumn(table, SWT.LEFT);
		typeCol.setText("Type");
		typeCol.setToolTipText("Parameter Type");
		typeCol.setWidth(150);

		// One editor per column, all placed on the same selected row.
		nameEditor = new TableEditor(table);
		nameEditor.grabHorizontal = true;

		collectionEditor = new TableEditor(table);
		collectionEditor.grabHorizontal = true;

		typeEditor = new TableEditor(table);
		typeEditor.grabHorizontal = true;

		table.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Clean up any previous editor control
				disposeOldEditors();

				// Identify the selected row
				TableItem item = (TableItem) e.item;

				// Create text box for name field
				Text text = new Text(table, SWT.SINGLE);
				// The text is set before the listener is attached, so the initial fill does not
				// trigger updateParameters.
				text.setText(item.getText(0));
				text.addModifyListener(new ModifyListener() {
					public void modifyText(ModifyEvent event) {
						Text newText = (Text) event.getSource();
						// getItem is the row this editor was placed on. Every keystroke rewrites
						// the cell and resubmits all parameters.
						nameEditor.getItem().setText(0, newText.getText());
						updateParameters();
					}
				});

				// Insert text box into the table for in-place editing
				nameEditor.setEditor(text, item, 0);
				text.selectAll();
				text.setFocus();

				// Create combo box for collection field
				CCombo comboC = new CCombo(table, SWT.NONE);
				comboC.setText(item.getText(1));
				// Collections can only be picked from the list. The type combo stays editable and
				// accepts free text.
				comboC.setEditable(false);
				comboC.addModifyListener(new ModifyListener() {
					public void modifyText(ModifyEvent event) {
						CCombo newSelection = (CCombo) event.getSource();
						collectionEditor.getItem().setText(1,
								newSelection.getText());
						updateParameters();
					}
				});

				// Get a list of all the currently supported collection types
				Set<String> parameterCollectionTypes = CollectionTypes
						.getTypes();

				// Keep the currently selected collection for modification
				String comboTextC = item.getText(1);

				// Only add this collection if it is not the default
				if (!comboTextC.equalsIgnoreCase("Collection")) {
					// The row's current collection is recorded in the shared registry before the
					// combo is filled. The placeholder is skipped in any letter case.
					CollectionTypes.add(comboTextC);
				}

				// Dynamically fill the combo box with current collection types
				for (String type : parameterCollectionTypes) {
					comboC.add(type);
				}

				// Insert combo box into the table for in-place editing
				collectionEditor.setEditor(comboC, item, 1);

				// Create combo box for type field
				CCombo comboT = new CCombo(table, SWT.NONE);
				comboT.setText(item.getText(2));
				comboT.addModifyListener(new ModifyListener() {
					public void modifyText(ModifyEvent event) {
						CCombo newSelection = (CCombo) event.getSource();
						typeEditor.getItem().setText(2, newSelection.getText());
						updateParameters();
					}
				});

				// Get a list of all the currently supported data types
				Set<String> parameterTypes = DataTypes.getTypes();

				// Keep the currently selected type for modification
				String comboTextT = item.getText(2);

				// Only add this type if it is not the default
				if (!comboTextT.equalsIgnoreCase("Type")) {
					// Any typed type, once its row is selected again, is registered in the shared
					// DataTypes set.
					DataTypes.add(comboTextT);
				}

				// Dynamically fill the combo box with current data types
				for (String type : parameterTypes) {
					comboT.add(type);
				}

				// Insert combo box into the table for in-place editing
				typeEditor.setEditor(comboT, item, 2);
			}
		});
	}

	/**
	 * When no goal is selected, disable all of the properties fields.
	 * Once a goal is selected, enable all the properties fields.
	 */
	private void setViewEnabled(boolean isEnabled) {

		// Set flag for enabled/disabled
		isViewEnabled = isEnabled;

		// Check for widgets disposal so that we don't try to set the enabled
		// fields for them.
		if (!areWidgetsDisposed()) {
			nameText.setEnabled(isEnabled);
			descText.setEnabled(isEnabled);
			defText.setEnabled(isEnabled);
			prefText.setEnabled(isEnabled);
			table.setEnabled(isEnabled);
			addButton.setEnabled(isEnabled);
			deleteButton.setEnabled(isEnabled);

			// If view is being disabled, then clear contents
			if (!isEnabled) {
				table.removeAll();
				nameText.setText("");
				descText.setText("");
				defText.setText("");
				prefText.setText("");
			}
		}
	}
}
