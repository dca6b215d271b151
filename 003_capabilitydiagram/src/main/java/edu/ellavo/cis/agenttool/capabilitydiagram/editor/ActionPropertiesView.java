/*
 * Shows and edits the methods of one capability action, and the parameters of one of those
 * methods, in two checkbox tables with add and delete buttons. populateFields loads the action's
 * methods into the left table and stores each Method in its row's data. Selecting a method row
 * sets curMethod, fills the right table and places a text field and two drop-downs over that row's
 * cells. Each edit runs a GEF command on the command stack and then calls action.forceRefresh.
 * createPartControl must run before a non-null populateFields call, because that call uses
 * methodsTable directly.
 */
package edu.ellavo.cis.agenttool.capabilitydiagram.editor;

import edu.ellavo.cis.agenttool.capabilitydiagram.command.ChangeCollectionCommand;
import edu.ellavo.cis.agenttool.capabilitydiagram.command.ChangeTypeCommand;
import edu.ellavo.cis.agenttool.capabilitydiagram.command.SetMethodsCommand;
import edu.ellavo.cis.agenttool.capabilitydiagram.command.create.CreateMethodCommand;
import edu.ellavo.cis.agenttool.core.command.ChangeNameCommand;
import edu.ellavo.cis.agenttool.core.command.SetParametersCommand;
import edu.ellavo.cis.agenttool.core.command.create.CreateParameterCommand;
import edu.ellavo.cis.agenttool.core.editor.AbstractPropertiesView;
import edu.ellavo.cis.agenttool.core.model.CollectionTypes;
import edu.ellavo.cis.agenttool.core.model.DataTypes;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.capability.CapabilityAction;
import edu.ellavo.cis.agenttool.core.model.capability.Method;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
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
 * Every listener reads two pieces of selection state: action, the edited action, and curMethod,
 * the method whose parameters are shown.
 */
public class ActionPropertiesView extends AbstractPropertiesView {

	/**
	 * Each description text serves as both the section's description and its tooltip.
	 */
	private static final String METHODS_DESCRIPTION = "Modify Action Methods";
	private static final String PARAMETERS_DESCRIPTION = "Modify Method Parameters";

	/**
	 * Null when nothing is selected; the view is disabled in that state.
	 */
	protected CapabilityAction action;
	/**
	 * Set only by selecting a method row, and cleared by populateFields and updateMethods.
	 * Parameter commands act on it, so the parameters table stays disabled while it is null.
	 */
	protected Method curMethod;
	/**
	 * Each table gets three editors, one per column. All six are registered through setEditors,
	 * and each row-selection handler calls disposeOldEditors before it attaches new controls.
	 */
	protected TableEditor methodNameEditor;
	protected TableEditor methodCollectionEditor;
	protected TableEditor methodTypeEditor;
	protected TableEditor parameterNameEditor;
	protected TableEditor parameterCollectionEditor;
	protected TableEditor parameterTypeEditor;
	protected Table methodsTable;
	protected Table parametersTable;

	/**
	 * The buttons are enabled and disabled together with their tables.
	 */
	private Button addMethodButton;
	private Button deleteMethodButton;
	private Button addParameterButton;
	private Button deleteParameterButton;

	@Override
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);

		Composite form = toolkit.createComposite(parent);
		// Two equal-width columns hold the methods section on the left and the parameters section
		// on the right.
		form.setLayout(new GridLayout(2, true));
		createMethodsSection(form);
		createParametersSection(form);

		// This must come after both create calls, because those calls assign the editor fields;
		// before that, all six are null.
		setEditors(new TableEditor[] { methodNameEditor,
				methodCollectionEditor, methodTypeEditor,
				parameterNameEditor, parameterCollectionEditor,
				parameterTypeEditor });

		//No selection on startup
		if (action == null) setViewEnabled(false);
	}

	@Override
	public void dispose() {
		// Disposing the buttons also fires their dispose listeners, which free the icon images.
		disposeWidgets(new Widget[] { methodsTable, parametersTable,
				addMethodButton, deleteMethodButton, addParameterButton,
				deleteParameterButton });
		super.dispose();
	}

	/**
	 * A null action clears both state fields and disables the view. Otherwise the methods table is
	 * rebuilt in action.getMethods() order, and the parameters table stays disabled and empty
	 * until a method row is selected.
	 */
	public void populateFields(CapabilityAction newAction) {
		if (newAction == null) {
			action = null;
			curMethod = null;
			setViewEnabled(false);
			return;
		}

		action = newAction;
		setViewEnabled(true);

		methodsTable.removeAll();
		for (Method method : action.getMethods()) {
			addTableRow(methodsTable,
					new String[] { method.getName(), method.getCollection(),
							method.getType() });
			// The row just added is the last one. It keeps its Method so updateMethods can tell
			// apart two methods with identical name, collection and type.
			methodsTable.getItem(methodsTable.getItemCount() - 1).setData(method);
		}
		curMethod = null;
		setParametersTableEnabled(false);
	}

	/**
	 * Both enabling and disabling clear the parameter rows, so an enabled table starts empty until
	 * the caller fills it. Once the widgets are disposed, the method does nothing.
	 */
	protected void setParametersTableEnabled(boolean isEnabled) {
		if (!areWidgetsDisposed()) {
			parametersTable.setEnabled(isEnabled);
			addParameterButton.setEnabled(isEnabled);
			deleteParameterButton.setEnabled(isEnabled);
			parametersTable.removeAll();
		}
	}

	/**
	 * Rebuilds the method list from the rows that remain, in table order. For example, with
	 * methods A, B and C where the B row was checked and disposed, rows A and C remain and the
	 * list becomes [A, C]. Cell edits are applied to the methods by their own commands, so the
	 * texts still match.
	 */
	protected void updateMethods() {
		List<Method> newMethods = new ArrayList<Method>(
				methodsTable.getItemCount());
		for (TableItem item : methodsTable.getItems()) {
			// Each row maps to its own method, kept in the row's data, while that method's name,
			// collection and type equal the row's three cell texts. A row that matches no method is
			// left out of the new list.
			for (Method oldMethod : action.getMethods()) {
				if ((item.getData() == null || item.getData() == oldMethod)
						&& oldMethod.getName().equals(item.getText(0))
						&& oldMethod.getCollection().equals(item.getText(1))
						&& oldMethod.getType().equals(item.getText(2))) {
					newMethods.add(oldMethod);
					break;
				}
			}
		}
		// The new list replaces the action's methods only when the command reports that it can
		// execute.
		Command cmd = new SetMethodsCommand(action, newMethods);
		if (cmd.canExecute()) getCommandStack().execute(cmd);
		// The selected row may have been removed and the row indexes have shifted, so the
		// selection is dropped and the parameters table is cleared.
		curMethod = null;
		setParametersTableEnabled(false);
	}

	/** Replaces old parameters with table values */
	protected void updateParameters() {
		// Builds a fresh Parameter for every row and replaces the method's whole list. Any single
		// cell edit therefore rewrites all parameters of curMethod.
		List<Parameter> parameters = new ArrayList<Parameter>(
				parametersTable.getItemCount());
		for (TableItem item : parametersTable.getItems())
			parameters.add(new Parameter(item.getText(0), item.getText(1),
					item.getText(2)));
		Command cmd = new SetParametersCommand(curMethod, parameters);
		if (cmd.canExecute()) getCommandStack().execute(cmd);
		// The refresh runs even when the command could not execute.
		action.forceRefresh();
	}

	/**
	 * Icons are loaded from the classpath. Each Image is an operating-system resource that is not
	 * freed with its button, so a dispose listener frees it.
	 */
	private void createMethodButtons(Composite parent) {
		Composite buttonComp = toolkit.createComposite(parent);
		buttonComp.setLayout(new GridLayout());
		buttonComp.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP,
				false, false));

		addMethodButton = new Button(buttonComp, SWT.PUSH);
		final Image addIcon = new Image(parent.getDisplay(), getClass()
				.getResourceAsStream("/icons/add.png"));
		addMethodButton.setImage(addIcon);
		addMethodButton.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				addIcon.dispose();
			}
		});
		addMethodButton.setToolTipText("New Method");
		addMethodButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The default name uses the row count before the new row is added; with 3 rows it
				// becomes "Method3".
				String name = "Method" + methodsTable.getItemCount();
				String collection = "Collection";
				String type = "Type";

				addTableRow(methodsTable, new String[] { name, collection, type });
				CommandStack stack = getCommandStack();
				Method method = new Method(action, name, collection, type);
				// The row gets its new Method before the command runs, so updateMethods can match
				// the row to the method by identity.
				methodsTable.getItem(methodsTable.getItemCount() - 1).setData(method);
				stack.execute(new CreateMethodCommand(action, method));
			}
		});

		deleteMethodButton = new Button(buttonComp, SWT.PUSH);
		final Image deleteIcon = new Image(parent.getDisplay(), getClass()
				.getResourceAsStream("/icons/delete.png"));
		deleteMethodButton.setImage(deleteIcon);
		deleteMethodButton.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				deleteIcon.dispose();
			}
		});
		deleteMethodButton.setToolTipText("Delete Checked Methods");
		deleteMethodButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The count taken before deletion shows whether any checked row was removed;
				// updateMethods runs only then. getItems returns an array, so disposing rows
				// inside the loop skips none.
				int count = methodsTable.getItemCount();
				for (TableItem item : methodsTable.getItems()) {
					if (item.getChecked()) item.dispose();
				}
				if (methodsTable.getItemCount() < count) updateMethods();
			}
		});
	}

	private void createMethodsSection(Composite parent) {
		Section methodsSection = toolkit.createSection(parent, -1);
		methodsSection.setText("Methods");
		methodsSection.setDescription(METHODS_DESCRIPTION);
		methodsSection.setToolTipText(METHODS_DESCRIPTION);
		methodsSection.setLayout(new GridLayout());
		methodsSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true));

		Composite methodsComp = toolkit.createComposite(methodsSection);
		// Two columns: the table, then the narrow button column.
		methodsComp.setLayout(new GridLayout(2, false));
		methodsSection.setClient(methodsComp);
		createMethodsTable(methodsComp);
		createMethodButtons(methodsComp);
	}

	private void createMethodsTable(Composite parent) {
		// CHECK adds the checkboxes that the delete buttons read; FULL_SELECTION lets a click
		// anywhere in a row select that row.
		methodsTable = toolkit.createTable(parent, SWT.CHECK
				| SWT.HIDE_SELECTION | SWT.FULL_SELECTION);
		methodsTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		methodsTable.setHeaderVisible(true);
		methodsTable.setLinesVisible(true);

		TableColumn nameCol = new TableColumn(methodsTable, SWT.LEFT);
		nameCol.setText("Name");
		nameCol.setToolTipText("Method Name");
		nameCol.setWidth(150);

		TableColumn collCol = new TableColumn(methodsTable, SWT.LEFT);
		collCol.setText("Return Collection");
		collCol.setToolTipText("Method Return Collection");
		collCol.setWidth(150);

		TableColumn typeCol = new TableColumn(methodsTable, SWT.LEFT);
		typeCol.setText("Return Type");
		typeCol.setToolTipText("Method Return Type");
		typeCol.setWidth(150);

		// grabHorizontal stretches each editor control to the full width of its cell.
		methodNameEditor = new TableEditor(methodsTable);
		methodNameEditor.grabHorizontal = true;
		methodCollectionEditor = new TableEditor(methodsTable);
		methodCollectionEditor.grabHorizontal = true;
		methodTypeEditor = new TableEditor(methodsTable);
		methodTypeEditor.grabHorizontal = true;

		// The row index is used as an index into action.getMethods(), which relies on row order
		// matching the model order. populateFields, the add button and updateMethods keep that
		// order.
		methodsTable.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				disposeOldEditors();
				TableItem item = (TableItem) e.item;

				//Update table selection
				curMethod = action.getMethods().get(
						methodsTable.indexOf(item));
				setParametersTableEnabled(true);
				parametersTable.removeAll();
				for (Parameter p : curMethod.getParameters())
					addTableRow(parametersTable, new String[] { p.getName(),
							p.getCollection(), p.getType() });

				/**********************************************
				 * Text name column (column 0) of selected row
				 **********************************************/
				Text text = new Text(methodsTable, SWT.SINGLE);
				// The text is set before the listener is added, so filling the field does not send
				// a rename command.
				text.setText(item.getText(0));
				// Every keystroke updates the cell and renames curMethod. This keeps the row text
				// equal to the method name, which updateMethods needs when it matches rows to
				// methods.
				text.addModifyListener(new ModifyListener() {

					public void modifyText(ModifyEvent event) {
						// Get the widget whose text was modified
						Text newText = (Text) event.getSource();

						// Set the text of the item
						methodNameEditor.getItem().setText(0, newText.getText());

						//Send the command
						Command cmd = new ChangeNameCommand(curMethod,
								newText.getText());
						if (cmd.canExecute()) getCommandStack().execute(cmd);
						action.forceRefresh();
					}
				});
				methodNameEditor.setEditor(text, item, 0);
				text.selectAll();
				text.setFocus();

				/****************************************************
				 * Drop-down for collections on selected row (col. 1)
				 ****************************************************/
				final CCombo comboC = new CCombo(methodsTable, SWT.NONE);
				// The initial text is set before the listener is added, so it sends no command.
				// Adding items to the list later does not change the text.
				comboC.setText(item.getText(1));
				comboC.addModifyListener(new ModifyListener() {

					public void modifyText(ModifyEvent event) {
						// Get the widget whose text was modified
						CCombo newSelection = (CCombo) event.getSource();

						methodCollectionEditor.getItem().setText(1,
								newSelection.getText());

						Command cmd = new ChangeCollectionCommand(curMethod,
								newSelection.getText());
						if (cmd.canExecute()) getCommandStack().execute(cmd);
						action.forceRefresh();
					}
				});

				//Populate combo boxes with possible values
				Set<String> collectionTypes = CollectionTypes.getTypes();
				// A current value other than the placeholder "Collection" (compared ignoring case)
				// is registered in CollectionTypes before the drop-down items are filled.
				String comboTextC = item.getText(1);
				if (!comboTextC.equalsIgnoreCase("Collection"))
					CollectionTypes.add(comboTextC);
				for (String type : collectionTypes)
					comboC.add(type);
				methodCollectionEditor.setEditor(comboC, item, 1);

				/**********************************************************
				 * Drop-down for data type on selected row (col. 2)
				 **********************************************************/
				final CCombo comboT = new CCombo(methodsTable, SWT.NONE);
				comboT.setText(item.getText(2));
				comboT.addModifyListener(new ModifyListener() {

					public void modifyText(ModifyEvent event) {
						// Get the widget whose text was modified
						CCombo newSelection = (CCombo) event.getSource();

						methodTypeEditor.getItem().setText(2,
								newSelection.getText());

						Command cmd = new ChangeTypeCommand(curMethod,
								newSelection.getText());
						if (cmd.canExecute()) getCommandStack().execute(cmd);
						action.forceRefresh();
					}
				});

				//Populate combo boxes with possible values
				Set<String> methodTypes = DataTypes.getTypes();
				// Same as for collections, with "Type" as the placeholder that is not registered
				// in DataTypes.
				String comboTextT = item.getText(2);
				if (!comboTextT.equalsIgnoreCase("Type"))
					DataTypes.add(comboTextT);
				for (String type : methodTypes)
					comboT.add(type);
				methodTypeEditor.setEditor(comboT, item, 2);
			}
		});
	}

	/**
	 * Same layout and icon handling as the method buttons. These buttons act on curMethod;
	 * populateFields leaves them disabled until a method row is selected.
	 */
	private void createParameterButtons(Composite parent) {
		Composite buttonComp = toolkit.createComposite(parent);
		buttonComp.setLayout(new GridLayout());
		buttonComp.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP,
				false, false));

		addParameterButton = new Button(buttonComp, SWT.PUSH);
		final Image addIcon = new Image(parent.getDisplay(), getClass()
				.getResourceAsStream("/icons/add.png"));
		addParameterButton.setImage(addIcon);
		addParameterButton.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				addIcon.dispose();
			}
		});
		addParameterButton.setToolTipText("New Parameter");
		addParameterButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// With 2 parameter rows, the new parameter is named "Parameter2".
				String name = "Parameter" + parametersTable.getItemCount();
				String collection = "Collection";
				String type = "Type";

				addTableRow(parametersTable, new String[] { name, collection,
						type });
				// The table row and the model are updated separately. The row carries no data
				// because updateParameters rebuilds parameters from cell text only.
				getCommandStack().execute(new CreateParameterCommand(curMethod,
						new Parameter(name, collection, type)));
			}
		});

		deleteParameterButton = new Button(buttonComp, SWT.PUSH);
		final Image deleteIcon = new Image(parent.getDisplay(), getClass()
				.getResourceAsStream("/icons/delete.png"));
		deleteParameterButton.setImage(deleteIcon);
		deleteParameterButton.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				deleteIcon.dispose();
			}
		});
		deleteParameterButton.setToolTipText("Delete Checked Parameters");
		deleteParameterButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The deletion count works the same way as in the method delete handler;
				// updateParameters runs only if some checked row was removed.
				int count = parametersTable.getItemCount();
				for (TableItem item : parametersTable.getItems()) {
					if (item.getChecked()) item.dispose();
				}
				if (parametersTable.getItemCount() < count) updateParameters();
			}
		});
	}

	private void createParametersSection(Composite parent) {
		Section parametersSection = toolkit.createSection(parent, -1);
		parametersSection.setText("Parameters");
		parametersSection.setDescription(PARAMETERS_DESCRIPTION);
		parametersSection.setToolTipText(PARAMETERS_DESCRIPTION);
		parametersSection.setLayout(new GridLayout());
		parametersSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true));

		Composite parametersComp = toolkit.createComposite(parametersSection);
		// Two columns: the table, then the button column.
		parametersComp.setLayout(new GridLayout(2, false));
		parametersSection.setClient(parametersComp);
		createParametersTable(parametersComp);
		createParameterButtons(parametersComp);
	}

	private void createParametersTable(Composite parent) {
		// The style bits match the methods table: checkboxes for deletion and whole-row selection.
		parametersTable = toolkit.createTable(parent, SWT.CHECK
				| SWT.HIDE_SELECTION | SWT.FULL_SELECTION);
		parametersTable
				.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		parametersTable.setHeaderVisible(true);
		parametersTable.setLinesVisible(true);

		TableColumn nameCol = new TableColumn(parametersTable, SWT.LEFT);
		nameCol.setText("Name");
		nameCol.setToolTipText("Parameter Name");
		nameCol.setWidth(150);

		TableColumn collCol = new TableColumn(parametersTable, SWT.LEFT);
		collCol.setText("Collection");
		collCol.setToolTipText("Parameter Collection");
		collCol.setWidth(150);

		TableColumn typeCol = new TableColumn(parametersTable, SWT.LEFT);
		typeCol.setText("Type");
		typeCol.setToolTipText("Parameter Type");
		typeCol.setWidth(150);

		parameterNameEditor = new TableEditor(parametersTable);
		parameterNameEditor.grabHorizontal = true;
		parameterCollectionEditor = new TableEditor(parametersTable);
		parameterCollectionEditor.grabHorizontal = true;
		parameterTypeEditor = new TableEditor(parametersTable);
		parameterTypeEditor.grabHorizontal = true;

		// No selected-parameter field is kept. Every editor on a parameter row writes its cell and
		// then calls updateParameters, which rebuilds the list from all rows.
		parametersTable.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				disposeOldEditors();
				TableItem item = (TableItem) e.item;

				/**********************************************
				 * Text name column (column 0) of selected row
				 **********************************************/
				Text text = new Text(parametersTable, SWT.SINGLE);
				// The text is set before the listener is added, so filling the field does not
				// trigger updateParameters.
				text.setText(item.getText(0));
				text.addModifyListener(new ModifyListener() {

					public void modifyText(ModifyEvent event) {
						// Get the widget whose text was modified
						Text newText = (Text) event.getSource();

						// Set the text of the item
						parameterNameEditor.getItem().setText(0,
								newText.getText());

						//Send the command
						updateParameters();
					}
				});
				parameterNameEditor.setEditor(text, item, 0);
				text.selectAll();
				text.setFocus();

				/****************************************************
				 * Drop-down for collections on selected row (col. 1)
				 ****************************************************/
				final CCombo comboC = new CCombo(parametersTable, SWT.NONE);
				comboC.setText(item.getText(1));
				comboC.addModifyListener(new ModifyListener() {

					public void modifyText(ModifyEvent event) {
						// Get the widget whose text was modified
						CCombo newSelection = (CCombo) event.getSource();

						parameterCollectionEditor.getItem().setText(1,
								newSelection.getText());

						// Replaces all of curMethod's parameters with the current table text after
						// each change.
						updateParameters();
					}
				});

				//Populate combo boxes with possible values
				Set<String> parameterCollectionTypes = CollectionTypes
						.getTypes();
				String comboTextC = item.getText(1);
				// A value other than the placeholder "Collection" is registered in
				// CollectionTypes, as for methods.
				if (!comboTextC.equalsIgnoreCase("Collection"))
					CollectionTypes.add(comboTextC);
				for (String type : parameterCollectionTypes)
					comboC.add(type);
				parameterCollectionEditor.setEditor(comboC, item, 1);

				/**********************************************************
				 * Drop-down for data type on selected row (col. 2)
				 **********************************************************/
				final CCombo comboT = new CCombo(parametersTable, SWT.NONE);
				comboT.setText(item.getText(2));
				comboT.addModifyListener(new ModifyListener() {

					public void modifyText(ModifyEvent event) {
						// Get the widget whose text was modified
						CCombo newSelection = (CCombo) event.getSource();

						parameterTypeEditor.getItem().setText(2,
								newSelection.getText());

						updateParameters();
					}
				});

				//Populate combo boxes with possible values
				Set<String> parameterTypes = DataTypes.getTypes();
				String comboTextT = item.getText(2);
				// A value other than the placeholder "Type" is registered in DataTypes.
				if (!comboTextT.equalsIgnoreCase("Type"))
					DataTypes.add(comboTextT);
				for (String type : parameterTypes)
					comboT.add(type);
				parameterTypeEditor.setEditor(comboT, item, 2);
			}
		});
	}

	/** Enables or disables all components within the view */
	private void setViewEnabled(boolean isEnabled) {
		// Disabling also removes every method row. The parameters table is cleared in both
		// directions through setParametersTableEnabled.
		if (!areWidgetsDisposed()) {
			methodsTable.setEnabled(isEnabled);
			addMethodButton.setEnabled(isEnabled);
			deleteMethodButton.setEnabled(isEnabled);
			setParametersTableEnabled(isEnabled);
			if (!isEnabled) methodsTable.removeAll();
		}
	}
}
