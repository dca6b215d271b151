package edu.ellavo.cis.agenttool.vgm.editor;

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
import edu.ellavo.cis.agenttool.core.model.PropertyAwareObject;
import edu.ellavo.cis.agenttool.core.model.Relationship;

import java.io.IOException;
import java.io.InputStream;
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
 * Properties view for one Goal. Every edit goes through the command stack, and the modify
 * listeners act only while a goal is set and isViewEnabled is true.
 */
public class GoalPropertiesView extends AbstractPropertiesView {
	private static final String PARAMETERS_DESCRIPTION = "Modify Goal Parameters";
	private static final String PROPERTIES_DESCRITPION = "Edit Goal Properties";
	protected Text descText;
	protected Text defText;
	protected Text nameText;
	protected Text linkValueText;
	protected Text prefText;
	protected Table table;

	protected Goal goal;
	protected boolean isViewEnabled = false;

	protected TableEditor nameEditor;
	protected TableEditor collectionEditor;
	protected TableEditor typeEditor;

	private Button addButton;
	private Button deleteButton;

	@Override
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		final Composite form = toolkit.createComposite(parent);
		form.setLayout(new GridLayout(2, true));

		// Create the sections for the view
		createPropertiesSection(form);
		createParametersSection(form);

		// Registers the three parameter-table editors with the superclass, in name, collection,
		// type order.
		setEditors(new TableEditor[] { nameEditor, collectionEditor, typeEditor });

		// Configure the view state
		if (goal == null) {
			// With no goal at creation, the fields start disabled and empty until populateFields
			// receives a goal.
			setViewEnabled(false);
		}
	}

	/**
	 * Disposes the various widgets in the view, and then calls the superclass dispose.
	 */
	@Override
	public void dispose() {
		disposeWidgets(new Widget[] { nameText, defText, descText, linkValueText, prefText, table, addButton, deleteButton });
		super.dispose();
	}

	/**
	 * Repopulates the view based on the Goal passed in.
	 * 
	 * @param g
	 *            The goal to show, or null to disable the view
	 */
	public void populateFields(Goal g) {
		// A null goal clears and disables the view instead of failing on the getters below.
		if (g == null) {
			this.goal = null;
			setViewEnabled(false);
			return;
		}

		// The listeners are gated off before any setText, so filling the fields for a new goal
		// issues no commands.
		this.goal = g;
		isViewEnabled = false;
		// Populate the view fields
		nameText.setText(goal.getName());

		// Shown in Double.toString form, e.g. a preference of 1 appears as "1.0".
		prefText.setText(Double.toString(goal.getPreference()));
		// Handles whether or not to show the value field - hidden for AND destination links
		if (goal.hasParent()) {
			// Only the first destination relationship decides. A goal with a parent must have at
			// least one, or get(0) throws. An AND link hides the value field.
			if (goal.getDestRelationships().get(0).getType().equals(Relationship.RelationshipType.AND)) {
				linkValueText.setVisible(false);
			} else {
				linkValueText.setText(Double.toString(goal.getDestRelationships().get(0).getLinkValue()));
				linkValueText.setVisible(true);
			}
		} else {
			linkValueText.setVisible(false);
		}

		// A null definition or description is shown as an empty field.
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
		// Rows are cleared first so that switching goals does not accumulate rows.
		disposeOldEditors();
		table.removeAll();
		List<Parameter> parameters = goal.getParameters();
		for (Parameter parameter : parameters) {
			// Column order name, collection, type must match the indexes 0, 1, 2 read back in
			// updateParameters.
			addTableRow(table, new String[] { parameter.getName(), parameter.getCollection(), parameter.getType() });
		}
		// Enabled last, so the listeners stay gated off while the fields are filled.
		setViewEnabled(true);
	}

	/**
	 * Sets the focus to the name text field. The name field is "selected" (all text is highlighted) and focus is set to the field.
	 * 
	 */
	@Override
	public void setFocus() {
		nameText.selectAll();
		nameText.setFocus();
	}

	/**
	 * Updates the parameters associated with a goal.
	 * 
	 */
	protected void updateParameters() {
		// The table is the source: the goal's whole parameter list is rebuilt from every row and
		// replaced in one command, skipped if the command cannot execute.
		List<Parameter> parameters = new ArrayList<Parameter>(table.getItemCount());
		for (TableItem item : table.getItems()) {
			parameters.add(new Parameter(item.getText(0), item.getText(1), item.getText(2)));
		}
		Command cmd = new SetParametersCommand(goal, parameters);
		if (cmd.canExecute()) {
			getCommandStack().execute(cmd);
		}
	}

	/**
	 * Creates the add and delete buttons for the parameters section.
	 * 
	 * @param parent
	 *            The parent composite
	 */
	private void createButtons(Composite parent) {
		final Composite buttonComp = toolkit.createComposite(parent);
		buttonComp.setLayout(new GridLayout());
		buttonComp.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false, false));

		addButton = new Button(buttonComp, SWT.PUSH);
		setButtonImage(addButton, "/icons/add.png");
		addButton.setToolTipText("New Parameter");
		addButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Uses the row count before adding, e.g. two rows give "Parameter2". After a
				// deletion this can repeat an existing name.
				String name = "Parameter" + table.getItemCount();
				String collection = "Collection";
				String type = "Type";
				addTableRow(table, new String[] { name, collection, type });
				// The row and the model parameter are both added so that the rows stay aligned
				// with the list updateParameters rebuilds.
				getCommandStack().execute(new CreateParameterCommand(goal, new Parameter(name, collection, type)));
			}
		});

		deleteButton = new Button(buttonComp, SWT.PUSH);
		setButtonImage(deleteButton, "/icons/delete.png");
		deleteButton.setToolTipText("Delete Checked Parameters");
		deleteButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// getItems returns an array, so disposing checked rows while looping does not skip
				// any. The remaining rows are then pushed as the new list.
				for (TableItem item : table.getItems()) {
					if (item.getChecked()) {
						if (item == nameEditor.getItem()) {
							disposeOldEditors();
						}
						item.dispose();
					}
				}
				updateParameters();
			}
		});
	}

	/**
	 * Loads an image for a button and disposes the image together with the button.
	 */
	private void setButtonImage(Button button, String path) {
		InputStream in = this.getClass().getResourceAsStream(path);
		try {
			final Image image = new Image(button.getDisplay(), in);
			button.setImage(image);
			button.addDisposeListener(new DisposeListener() {
				public void widgetDisposed(DisposeEvent e) {
					image.dispose();
				}
			});
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// Nothing more to do once the image has been read
				}
			}
		}
	}

	/**
	 * Creates the parameter section of the view.
	 * 
	 * @param parent
	 *            The parent composite for the section
	 */
	private void createParametersSection(Composite parent) {
		Section paramsSection = toolkit.createSection(parent, -1);
		paramsSection.setText("Parameters");
		paramsSection.setDescription(PARAMETERS_DESCRIPTION);
		paramsSection.setToolTipText(PARAMETERS_DESCRIPTION);
		paramsSection.setLayout(new GridLayout());
		paramsSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		final Composite paramsComp = toolkit.createComposite(paramsSection);
		paramsComp.setLayout(new GridLayout(2, false));
		paramsSection.setClient(paramsComp);

		createTable(paramsComp);
		createButtons(paramsComp);
	}

	/**
	 * Creates the properties section of the view.
	 * 
	 * @param parent
	 *            The parent composite for the section
	 */
	private void createPropertiesSection(Composite parent) {
		Section propertiesSection = toolkit.createSection(parent, -1);
		propertiesSection.setText("Properties");
		propertiesSection.setDescription(PROPERTIES_DESCRITPION);
		propertiesSection.setToolTipText(PROPERTIES_DESCRITPION);
		propertiesSection.setLayout(new GridLayout());
		propertiesSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		final Composite propertiesComp = toolkit.createComposite(propertiesSection);
		propertiesComp.setLayout(new GridLayout(2, false));
		propertiesSection.setClient(propertiesComp);

		toolkit.createLabel(propertiesComp, "Name:");
		nameText = toolkit.createText(propertiesComp, "", SWT.SINGLE);
		nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		nameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// This guard keeps the setText calls in setViewEnabled and populateFields from
				// issuing commands while the view is disabled.
				if (goal != null && isViewEnabled) {
					Command cmd = new ChangeNameCommand(goal, nameText.getText());
					if (cmd.canExecute()) {
						getCommandStack().execute(cmd);
					}
				}
			}
		});

		toolkit.createLabel(propertiesComp, "Definition:");
		defText = toolkit.createText(propertiesComp, "", SWT.SINGLE);
		defText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		defText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (goal != null && isViewEnabled) {
					Command cmd = new ChangeDefinitionCommand(goal, defText.getText());
					if (cmd.canExecute()) {
						getCommandStack().execute(cmd);
					}
				}
			}
		});

		toolkit.createLabel(propertiesComp, "Description:");
		descText = toolkit.createText(propertiesComp, "", SWT.SINGLE);
		descText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		descText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (goal != null && isViewEnabled) {
					Command cmd = new ChangeDescriptionCommand(goal, descText.getText());
					if (cmd.canExecute()) {
						getCommandStack().execute(cmd);
					}
				}
			}
		});

		toolkit.createLabel(propertiesComp, "Link Value:");
		linkValueText = toolkit.createText(propertiesComp, "", SWT.SINGLE);
		linkValueText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (goal != null && isViewEnabled) {
					// The command carries the link text as the relationship's name. The numeric
					// link value is written straight onto the relationship, outside the command
					// stack.
					Command cmd = new ChangeNameCommand((PropertyAwareObject) goal.getDestRelationships().get(0),
							linkValueText.getText());
					double linkValue;
					try {
						// For example, "0.5" gives 0.5 and "0." gives 0.0, while "", "-" or "1e"
						// throw, so neither the value nor the name changes.
						linkValue = Double.parseDouble(linkValueText.getText());
					} catch (NumberFormatException ex) {
						// Ignore incomplete or non-numeric input while typing
						return;
					}
					goal.getDestRelationships().get(0).setLinkValue(linkValue);
					if (cmd.canExecute()) {
						getCommandStack().execute(cmd);
					}
				}
			}
		});

		toolkit.createLabel(propertiesComp, "Preference:");
		prefText = toolkit.createText(propertiesComp, "", SWT.SINGLE);
		prefText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (goal != null && isViewEnabled) {
					// The raw text is passed on, and any conversion to a number is left to the
					// command.
					Command cmd = new ChangePreferenceCommand(goal, prefText.getText());
					if (cmd.canExecute()) {
						getCommandStack().execute(cmd);
					}
				}
			}
		});
	}

	/**
	 * Creates the parameters table.
	 * 
	 * @param parent
	 *            The parent composite for the table
	 */
	private void createTable(Composite parent) {
		// Create the table
		table = toolkit.createTable(parent, SWT.CHECK | SWT.FULL_SELECTION | SWT.HIDE_SELECTION);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		// Create the columns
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

		// Setup the editors for the table
		nameEditor = new TableEditor(table);
		nameEditor.grabHorizontal = true;
		collectionEditor = new TableEditor(table);
		collectionEditor.grabHorizontal = true;
		typeEditor = new TableEditor(table);
		typeEditor.grabHorizontal = true;

		// Add table listener
		table.addSelectionListener(new SelectionAdapter() {
			/**
			 * Handles user selections in the goal table and spawns in the editors
			 * 
			 */
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Selecting a row replaces any open editors with three fresh ones bound to that
				// row.
				disposeOldEditors();
				final TableItem item = (TableItem) e.item;

				// /////////////////////////////////////////////////////////////
				// Handles the name column
				// Spawns a new text editor
				final Text text = new Text(table, SWT.SINGLE);
				text.setText(item.getText(0));
				text.addModifyListener(new ModifyListener() {
					// Handles user changes in the editor
					public void modifyText(ModifyEvent event) {
						Text newText = (Text) event.getSource();
						// Each keystroke writes the cell and pushes the full parameter list.
						nameEditor.getItem().setText(0, newText.getText());
						updateParameters();
					}
				});
				nameEditor.setEditor(text, item, 0);
				text.selectAll();
				text.setFocus();

				// ////////////////////////////////////////////////////////////
				// Handles the collection column
				// Spawn a new combo box editor
				final CCombo comboC = new CCombo(table, SWT.NONE);
				comboC.setText(item.getText(1));
				// The collection combo is not editable, so only listed values can be chosen. The
				// type combo below is editable.
				comboC.setEditable(false);
				comboC.addModifyListener(new ModifyListener() {
					// Handles user changes to the editor
					public void modifyText(ModifyEvent event) {
						CCombo newSelection = (CCombo) event.getSource();
						collectionEditor.getItem().setText(1, newSelection.getText());
						updateParameters();
					}
				});
				Set<String> parameterCollectionTypes = CollectionTypes.getTypes();
				// Populates the combo box with the preset types and the one
				// from the table if it is custom
				final String comboTextC = item.getText(1);
				// A non-placeholder value from the row is added to the shared collection types.
				// The comparison ignores case, so "collection" is not added.
				if (!comboTextC.equalsIgnoreCase("Collection")) {
					CollectionTypes.add(comboTextC);
				}
				for (String type : parameterCollectionTypes) {
					comboC.add(type);
				}

				collectionEditor.setEditor(comboC, item, 1);

				// /////////////////////////////////////////////////////////////
				// Handles the type column
				// Spawn a new combo box editor for types.
				final CCombo comboT = new CCombo(table, SWT.NONE);
				comboT.setText(item.getText(2));
				comboT.addModifyListener(new ModifyListener() {
					// Handles user changes to the editor
					public void modifyText(ModifyEvent event) {
						CCombo newSelection = (CCombo) event.getSource();
						typeEditor.getItem().setText(2, newSelection.getText());
						updateParameters();
					}
				});
				Set<String> parameterTypes = DataTypes.getTypes();
				// Populates the combo box with the preset types along with
				// other types from the table itself that may/may not be
				// custom.
				final String comboTextT = item.getText(2);
				// As with collections, a custom type in the row is added to the shared DataTypes
				// set. "Type" in any case is not added.
				if (!comboTextT.equalsIgnoreCase("Type")) {
					DataTypes.add(comboTextT);
				}
				for (String type : parameterTypes) {
					comboT.add(type);
				}
				typeEditor.setEditor(comboT, item, 2);
			}
		});
	}

	/**
	 * Toggles the view state. Without a valid goal the widgets are disabled and cleared; with a valid goal they are enabled
	 * again.
	 */
	private void setViewEnabled(boolean isEnabled) {
		// The flag is set before the fields are cleared so that the clearing modify events are
		// ignored by the listeners.
		isViewEnabled = isEnabled;

		// After dispose the widgets are no longer touched.
		if (!areWidgetsDisposed()) {
			nameText.setEnabled(isEnabled);
			descText.setEnabled(isEnabled);
			defText.setEnabled(isEnabled);
			linkValueText.setEnabled(isEnabled);
			prefText.setEnabled(isEnabled);
			table.setEnabled(isEnabled);
			addButton.setEnabled(isEnabled);
			deleteButton.setEnabled(isEnabled);

			if (!isEnabled) {
				table.removeAll();
				nameText.setText("");
				descText.setText("");
				defText.setText("");
				linkValueText.setText("");
				prefText.setText("");
			}
		}
	}
}
