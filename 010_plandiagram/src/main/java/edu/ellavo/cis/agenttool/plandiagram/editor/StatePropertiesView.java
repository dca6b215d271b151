/*
 * Properties view for one plan State, laid out as an actions table beside a parameters table.
 * populateFields loads the state's actions as (result, name) rows. Selecting a row makes that
 * action curAction, lists its parameters and opens inline editors whose edits go back to the model
 * through commands. The add, delete and edit handlers keep the tables and the model in step, and
 * they rely on the action rows matching the order of state.getActions(). When no state is set, the
 * whole view is disabled and emptied.
 */
package edu.ellavo.cis.agenttool.plandiagram.editor;

import edu.ellavo.cis.agenttool.core.command.ChangeNameCommand;
import edu.ellavo.cis.agenttool.core.command.SetParametersCommand;
import edu.ellavo.cis.agenttool.core.command.create.CreateParameterCommand;
import edu.ellavo.cis.agenttool.core.editor.AbstractPropertiesView;
import edu.ellavo.cis.agenttool.core.model.CollectionTypes;
import edu.ellavo.cis.agenttool.core.model.DataTypes;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.plan.Action;
import edu.ellavo.cis.agenttool.core.model.plan.State;
import edu.ellavo.cis.agenttool.plandiagram.command.ChangeResultCommand;
import edu.ellavo.cis.agenttool.plandiagram.command.SetActionsCommand;
import edu.ellavo.cis.agenttool.plandiagram.command.create.CreateActionCommand;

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

public class StatePropertiesView extends AbstractPropertiesView
{
	private static final String ACTIONS_DESCRIPTION = "Modify State Actions";
	private static final String PARAMETERS_DESCRIPTION = "Modify Action Parameters";
	/**
	 * The state currently shown; it is null before populateFields gets a state or after it gets
	 * null, and the view is then disabled.
	 */
	protected State state;
	/**
	 * The action whose parameters are listed; it is set only by selecting an actions row and is
	 * reset to null whenever the action rows are reloaded or rebuilt.
	 */
	protected Action curAction;
	/**
	 * Inline cell editors, one per editable column: three over parameter columns 0 to 2, and two
	 * over action columns 0 and 1.
	 */
	protected TableEditor parameterNameEditor;
	protected TableEditor parameterCollectionEditor;
	protected TableEditor parameterTypeEditor;
	protected TableEditor resultEditor;
	protected TableEditor actionNameEditor;
	protected Table parametersTable;
	protected Table actionsTable;
	private Button addParameterButton;
	private Button deleteParameterButton;
	private Button addActionButton;
	private Button deleteActionButton;

	/**
	 * @see
	 *      edu.ellavo.cis.agenttool.core.editor.AbstractPropertiesView#createPartControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createPartControl(Composite parent)
	{
		// The superclass setup runs before any widgets are built here with toolkit.
		super.createPartControl(parent);
		Composite form = toolkit.createComposite(parent);
		form.setLayout(new GridLayout(2, true));
		createActionsSection(form);
		createParametersSection(form);
		// Must come after both section calls, since the editors are created there; placed earlier,
		// this array would hold nulls.
		setEditors(new TableEditor[]
		{ parameterNameEditor, parameterCollectionEditor,
				parameterTypeEditor, resultEditor, actionNameEditor });
		// With no state yet, all controls start disabled.
		if (state == null)
			setViewEnabled(false);
	}

	/**
	 * @see edu.ellavo.cis.agenttool.core.editor.AbstractPropertiesView#dispose()
	 */
	public void dispose()
	{
		disposeWidgets(new Widget[]
		{ parametersTable, actionsTable, addParameterButton,
				deleteParameterButton, addActionButton, deleteActionButton });

		super.dispose();
	}

	public void populateFields(State s)
	{
		// A null state clears both state and curAction, disables and empties the view, and returns
		// before touching any rows.
		if (s == null)
		{
			state = null;
			curAction = null;
			setViewEnabled(false);
			return;
		}
		else
			state = s;
		// Old editors are discarded before the rows they may sit on are removed.
		disposeOldEditors();
		setViewEnabled(true);

		actionsTable.removeAll();
		// Rows are added in model order, with column 0 the result and column 1 the name; the
		// row-index lookup on selection relies on this.
		for (Action action : state.getActions())
			addTableRow(actionsTable, new String[]
			{ action.getResult(), action.getName() });
		// No action is selected after a reload, so the parameters side stays disabled and empty.
		curAction = null;
		setParametersTableEnabled(false);
	}

	/**
	 * Both enabling and disabling clear the parameter rows, so callers that enable must refill
	 * them. Nothing happens once the widgets are disposed.
	 */
	protected void setParametersTableEnabled(boolean isEnabled)
	{
		if (!areWidgetsDisposed())
		{
			parametersTable.setEnabled(isEnabled);
			addParameterButton.setEnabled(isEnabled);
			deleteParameterButton.setEnabled(isEnabled);
			parametersTable.removeAll();
		}
	}

	/**
	 * Rebuilds the state's action list from the rows left in the table. Each row is matched to the
	 * first remaining model action with an equal result and name, and that action is then
	 * consumed, so duplicate rows pair one-to-one and unmatched actions are dropped. Example: the
	 * actions are (r0, A0) and (r1, A1); deleting the first row leaves only (r1, A1), so
	 * newActions holds just the second action.
	 */
	protected void updateActions()
	{
		List<Action> newActions = new ArrayList<Action>(actionsTable
				.getItemCount());

		List<Action> remaining = new ArrayList<Action>(state.getActions());
		for (TableItem item : actionsTable.getItems())
			for (int i = 0; i < remaining.size(); i++)
			{
				Action oldAction = remaining.get(i);
				if (oldAction.getResult().equals(item.getText(0))
						&& oldAction.getName().equals(item.getText(1)))
				{
					newActions.add(oldAction);
					remaining.remove(i);
					break;
				}
			}

		// The change goes through the command stack. Afterwards no action is selected, and the
		// parameter table is cleared and disabled.
		Command cmd = new SetActionsCommand(state, newActions);
		if (cmd.canExecute())
			getCommandStack().execute(cmd);
		curAction = null;
		setParametersTableEnabled(false);
	}

	/**
	 * Replaces curAction's parameters with new Parameter objects built from every row as (name,
	 * collection, type). It runs after each parameter edit or delete, so it needs curAction, which
	 * comes from selecting an actions row.
	 */
	protected void updateParameters()
	{
		List<Parameter> parameters = new ArrayList<Parameter>(parametersTable
				.getItemCount());

		for (TableItem item : parametersTable.getItems())
			parameters.add(new Parameter(item.getText(0), item.getText(1), item
					.getText(2)));

		Command cmd = new SetParametersCommand(curAction, parameters);
		if (cmd.canExecute())
			getCommandStack().execute(cmd);
		state.forceRefresh();
	}

	/**
	 * Loads the image from a classpath resource next to this class and ties its disposal to the
	 * button's. The finally block always closes the stream and ignores close errors.
	 */
	private void setButtonImage(Button button, String path)
	{
		InputStream stream = getClass().getResourceAsStream(path);
		try
		{
			final Image image = new Image(button.getDisplay(), stream);
			button.setImage(image);
			button.addDisposeListener(new DisposeListener()
			{
				public void widgetDisposed(DisposeEvent e)
				{
					image.dispose();
				}
			});
		}
		finally
		{
			if (stream != null)
				try
				{
					stream.close();
				}
				catch (IOException e)
				{
				}
		}
	}

	private void createActionButtons(Composite parent)
	{
		Composite buttonComp = toolkit.createComposite(parent);
		buttonComp.setLayout(new GridLayout());
		buttonComp.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false,
				false));

		addActionButton = new Button(buttonComp, SWT.PUSH);
		setButtonImage(addActionButton, "/icons/add.png");
		addActionButton.setToolTipText("New Action");
		addActionButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				// Default names use the row count before the append: with two rows, the new names
				// are "result2" and "Action2".
				String result = "result" + actionsTable.getItemCount();
				String name = "Action" + actionsTable.getItemCount();
				// The row is added to the table directly, while the action is added to the state
				// through the command stack.
				addTableRow(actionsTable, new String[]
				{ result, name });
				getCommandStack().execute(
						new CreateActionCommand(state, new Action(state, name,
								result)));
			}
		});

		deleteActionButton = new Button(buttonComp, SWT.PUSH);
		setButtonImage(deleteActionButton, "/icons/delete.png");
		deleteActionButton.setToolTipText("Delete Checked Actions");
		deleteActionButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				// Editors are discarded first so none is left on a disposed row. Then the checked
				// rows are disposed, and updateActions reconciles the model with the rows that
				// remain.
				disposeOldEditors();
				for (TableItem item : actionsTable.getItems())
					if (item.getChecked())
						item.dispose();
				updateActions();
			}
		});
	}

	private void createActionsSection(Composite parent)
	{
		Section actionsSection = toolkit.createSection(parent, -1);
		actionsSection.setText("Actions");
		actionsSection.setDescription(ACTIONS_DESCRIPTION);
		actionsSection.setToolTipText(ACTIONS_DESCRIPTION);
		actionsSection.setLayout(new GridLayout());
		actionsSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true));

		Composite actionsComp = toolkit.createComposite(actionsSection);
		actionsComp.setLayout(new GridLayout(2, false));
		actionsSection.setClient(actionsComp);

		createActionsTable(actionsComp);
		createActionButtons(actionsComp);
	}

	private void createActionsTable(Composite parent)
	{
		// CHECK gives each row the checkbox that the delete buttons read.
		actionsTable = toolkit.createTable(parent, SWT.CHECK
				| SWT.FULL_SELECTION | SWT.HIDE_SELECTION);
		actionsTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		actionsTable.setHeaderVisible(true);
		actionsTable.setLinesVisible(true);

		TableColumn nameCol = new TableColumn(actionsTable, SWT.LEFT);
		nameCol.setText("Result");
		nameCol.setToolTipText("Result Variable");
		nameCol.setWidth(150);

		TableColumn typeCol = new TableColumn(actionsTable, SWT.LEFT);
		typeCol.setText("Action Name");
		typeCol.setToolTipText("Action Name");
		typeCol.setWidth(150);

		// Both action editors work on actionsTable and are attached to the clicked row on each
		// selection.
		resultEditor = new TableEditor(actionsTable);
		resultEditor.grabHorizontal = true;

		actionNameEditor = new TableEditor(actionsTable);
		actionNameEditor.grabHorizontal = true;

		actionsTable.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				disposeOldEditors();
				final TableItem item = (TableItem) e.item;

				// The clicked row's index is used directly as an index into state.getActions(), so
				// the table rows must stay in model order.
				curAction = state.getActions().get(
						actionsTable.indexOf(item));
				setParametersTableEnabled(true);

				parametersTable.removeAll();
				// Lists the chosen action's parameters; setParametersTableEnabled has just cleared
				// the rows.
				for (Parameter p : curAction.getParameters())
					addTableRow(parametersTable, new String[]
					{ p.getName(), p.getCollection(), p.getType() });

				final Text text = new Text(actionsTable, SWT.SINGLE);
				// The initial text is set before the listener is added, so opening the editor does
				// not itself fire a change.
				text.setText(item.getText(0));
				text.addModifyListener(new ModifyListener()
				{
					public void modifyText(ModifyEvent event)
					{
						Text newText = (Text) event.getSource();
						// Each keystroke copies the text into the row and changes curAction's
						// result. The command is executed directly, not through the command stack.
						resultEditor.getItem().setText(0, newText.getText());
						Command cmd = new ChangeResultCommand(curAction,
								newText.getText());
						if (cmd.canExecute())
							cmd.execute();
						state.forceRefresh();
					}
				});
				resultEditor.setEditor(text, item, 0);
				// Only the result editor takes focus with its text selected.
				text.selectAll();
				text.setFocus();

				final Text actionText = new Text(actionsTable, SWT.SINGLE);
				actionText.setText(item.getText(1));
				actionText.addModifyListener(new ModifyListener()
				{
					public void modifyText(ModifyEvent evt)
					{
						Text newText = (Text) evt.getSource();
						// Follows the same pattern for the action name in column 1, using
						// ChangeNameCommand.
						actionNameEditor.getItem().setText(1, newText.getText());
						Command cmd = new ChangeNameCommand(curAction,
								newText.getText());
						if (cmd.canExecute())
							cmd.execute();
						state.forceRefresh();
					}
				});
				actionNameEditor.setEditor(actionText, item, 1);
			}
		});
	}

	private void createParameterButtons(Composite parent)
	{
		Composite buttonComp = toolkit.createComposite(parent);
		buttonComp.setLayout(new GridLayout());
		buttonComp.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false,
				false));

		addParameterButton = new Button(buttonComp, SWT.PUSH);
		setButtonImage(addParameterButton, "/icons/add.png");
		addParameterButton.setToolTipText("New Parameter");
		addParameterButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				String name = "Parameter" + parametersTable.getItemCount();
				String collection = "Collection";
				String type = "Type";
				addTableRow(parametersTable, new String[]
				{ name, collection, type });
				getCommandStack().execute(new CreateParameterCommand(curAction,
						new Parameter(name, collection, type)));
			}
		});

		deleteParameterButton = new Button(buttonComp, SWT.PUSH);
		setButtonImage(deleteParameterButton, "/icons/delete.png");
		deleteParameterButton.setToolTipText("Delete Checked Parameters");
		deleteParameterButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				disposeOldEditors();
				for (TableItem item : parametersTable.getItems())
					if (item.getChecked())
						item.dispose();
				updateParameters();
			}
		});
	}

	private void createParametersSection(Composite parent)
	{
		Section parametersSection = toolkit.createSection(parent, -1);
		parametersSection.setText("Parameters");
		parametersSection.setDescription(PARAMETERS_DESCRIPTION);
		parametersSection.setToolTipText(PARAMETERS_DESCRIPTION);
		parametersSection.setLayout(new GridLayout());
		parametersSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true));

		Composite parametersComp = toolkit.createComposite(parametersSection);
		parametersComp.setLayout(new GridLayout(2, false));
		parametersSection.setClient(parametersComp);

		createParametersTable(parametersComp);
		createParameterButtons(parametersComp);
	}

	private void createParametersTable(Composite parent)
	{
		parametersTable = toolkit.createTable(parent, SWT.CHECK
				| SWT.FULL_SELECTION | SWT.HIDE_SELECTION);
		parametersTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true));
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

		parametersTable.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				// Opens three editors on the clicked parameter row: a text field for the name, a
				// read-only combo for the collection and an editable combo for the type.
				disposeOldEditors();
				final TableItem item = (TableItem) e.item;

				// Names
				final Text text = new Text(parametersTable, SWT.SINGLE);
				text.setText(item.getText(0));
				text.addModifyListener(new ModifyListener()
				{
					public void modifyText(ModifyEvent event)
					{
						Text newText = (Text) event.getSource();
						parameterNameEditor.getItem()
								.setText(0, newText.getText());
						// Every keystroke rebuilds and sets the whole parameter list.
						updateParameters();
					}
				});
				parameterNameEditor.setEditor(text, item, 0);
				text.selectAll();
				text.setFocus();

				// Collections
				final CCombo comboC = new CCombo(parametersTable, SWT.NONE);
				comboC.setText(item.getText(1));
				// Not editable, so collections can only be picked from the listed options.
				comboC.setEditable(false);
				comboC.addModifyListener(new ModifyListener()
				{
					public void modifyText(ModifyEvent event)
					{
						CCombo newSelection = (CCombo) event.getSource();
						parameterCollectionEditor.getItem().setText(1,
								newSelection.getText());
						updateParameters();
					}
				});
				Set<String> parameterCollectionTypes = CollectionTypes
						.getTypes();
				String comboTextC = item.getText(1);
				// A current value other than the placeholder "Collection" (case ignored) is added
				// to the shared CollectionTypes registry before the options are listed.
				if (!comboTextC.equalsIgnoreCase("Collection"))
					CollectionTypes.add(comboTextC);
				for (String type : parameterCollectionTypes)
					comboC.add(type);
				parameterCollectionEditor.setEditor(comboC, item, 1);

				// Types
				final CCombo comboT = new CCombo(parametersTable, SWT.NONE);
				comboT.setText(item.getText(2));
				// Unlike the collection combo, this one stays editable, so any typed type name is
				// written to the row and to the model.
				comboT.addModifyListener(new ModifyListener()
				{
					public void modifyText(ModifyEvent event)
					{
						CCombo newSelection = (CCombo) event.getSource();
						parameterTypeEditor.getItem().setText(2,
								newSelection.getText());
						updateParameters();
					}
				});
				Set<String> parameterTypes = DataTypes.getTypes();
				String comboTextT = item.getText(2);
				// Applies the same rule with the placeholder "Type" and the DataTypes registry.
				if (!comboTextT.equalsIgnoreCase("Type"))
					DataTypes.add(comboTextT);
				for (String type : parameterTypes)
					comboT.add(type);
				parameterTypeEditor.setEditor(comboT, item, 2);
			}
		});
	}

	/**
	 * Enables or disables every control. Disabling also empties the actions table, and the
	 * parameters table is emptied either way.
	 */
	private void setViewEnabled(boolean isEnabled)
	{
		if (!areWidgetsDisposed())
		{
			actionsTable.setEnabled(isEnabled);
			addActionButton.setEnabled(isEnabled);
			deleteActionButton.setEnabled(isEnabled);
			setParametersTableEnabled(isEnabled);
			if (!isEnabled)
				actionsTable.removeAll();
		}
	}
}
