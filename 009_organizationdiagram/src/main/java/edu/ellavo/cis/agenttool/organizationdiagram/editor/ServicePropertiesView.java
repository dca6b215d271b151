package edu.ellavo.cis.agenttool.organizationdiagram.editor;

import edu.ellavo.cis.agenttool.core.command.ChangeNameCommand;
import edu.ellavo.cis.agenttool.core.editor.AbstractPropertiesView;
import edu.ellavo.cis.agenttool.core.model.CollectionTypes;
import edu.ellavo.cis.agenttool.core.model.DataTypes;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.Service;
import edu.ellavo.cis.agenttool.core.model.service.Condition;
import edu.ellavo.cis.agenttool.core.model.service.Connector;
import edu.ellavo.cis.agenttool.core.model.service.Event;
import edu.ellavo.cis.agenttool.core.model.service.Operation;
import edu.ellavo.cis.agenttool.organizationdiagram.command.SetConditionsCommand;
import edu.ellavo.cis.agenttool.organizationdiagram.command.SetConnectorsCommand;
import edu.ellavo.cis.agenttool.organizationdiagram.command.SetOperationsCommand;
import edu.ellavo.cis.agenttool.organizationdiagram.command.SetParametersCommand;
import edu.ellavo.cis.agenttool.organizationdiagram.command.create.CreateOperationCommand;
import edu.ellavo.cis.agenttool.organizationdiagram.command.create.CreateParameterCommand;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.TableEditor;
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
 * A view for showing and changing the properties of Model Element objects.
 * 
 */
public class ServicePropertiesView extends AbstractPropertiesView {
  /**
   * The operations section description
   */
  private static final String OPERATIONS_DESCRIPTION = "Modify Element Operations";
  /**
   * The conditions section description
   */
  private static final String CONDITIONS_DESCRITPION = "Modify Element Conditions";
  /**
   * The connectors section description
   */
  private static final String CONNECTORS_DESCRITPION = "Modify Element Connectors";
  /**
   * The parameters section description
   */
  private static final String PARAMETERS_DESCRIPTION = "Modify Event Parameters";
  /**
   * The Element for the properties view.
   */
  protected Service element;
  /**
   * The initially selected Operation.
   */
  protected Operation curOperation;
  /**
   * The Connector value of the current Operation.
   */
  protected Connector curConnector;
  /**
   * The Condition value of the current Operation.
   */
  protected Condition curCondition;
  /**
   * The Event value of the Connector of the current Operation.
   */
  protected Event curEvent;
  /**
   * List of events used to find the Connectors event info
   */
  List<Event> events = new ArrayList<Event>();
  /**
   * The precondition text field.
   */
  protected Text preText;
  /**
   * The postcondition text field.
   */
  protected Text postText;
  /**
   * The protocol type text field.
   */
  protected Text protText;
  /**
   * The event text field.
   */
  protected Text eventText;
  /**
   * Table for the operations.
   */
  protected Table operationsTable;
  /**
   * Table for the connectors.
   */
  protected Table connectorsTable;
  /**
   * Table for the parameters.
   */
  protected Table parametersTable;
  /**
   * The created editor of the current operation.
   */
  protected TableEditor operationEditor;
  /**
   * The created editor of the current parameter name.
   */
  protected TableEditor parameterNameEditor;
  /**
   * The created editor of the current parameter collection.
   */
  protected TableEditor parameterCollectionEditor;
  /**
   * The created editor of the current parameter type.
   */
  protected TableEditor parameterTypeEditor;
  /**
   * The add button for Operations.
   */
  private Button addOperationButton;
  /**
   * The delete button for Operations.
   */
  private Button deleteOperationButton;
  /**
   * The add button for Parameters.
   */
  private Button addParameterButton;
  /**
   * The delete button for Parameters.
   */
  private Button deleteParameterButton;
  /**
   * The button images created by this view.
   */
  private List<Image> images = new ArrayList<Image>();

  /**
   * {@inheritDoc}
   */
  @Override
  public void createPartControl(Composite parent) {
    super.createPartControl(parent);
    Composite form = toolkit.createComposite(parent);
    // Four columns place the four sections side by side in one row.
    form.setLayout(new GridLayout(4, false));
    createOperationsSection(form);
    createConditionsSection(form);
    createConnectorsSection(form);
    createParametersSection(form);
    // The editors are passed to the base view as a group, so disposeOldEditors can act on all of
    // them together.
    this.setEditors(new TableEditor[] { operationEditor, parameterNameEditor, parameterCollectionEditor,
        parameterTypeEditor });
    // With no element yet, every control starts disabled until populateFields supplies one.
    if (this.element == null) {
      setViewEnabled(false);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void dispose() {
    disposeWidgets(new Widget[] { operationsTable, addOperationButton, deleteOperationButton, protText, eventText,
        preText, postText });
    for (Image image : images) {
      image.dispose();
    }
    images.clear();
    super.dispose();
  }

  /**
   * Loads an image and records it for disposal with the view.
   */
  private Image loadImage(Composite parent, String path) {
    Image image = new Image(parent.getDisplay(), this.getClass().getResourceAsStream(path));
    images.add(image);
    return image;
  }

  /**
   * {@inheritDoc}
   */
  public void populateFields(ModelElement e) {
    if (e == null) {
      // element is cleared before disabling so the modify listeners fired by the disable path do
      // not issue commands.
      this.element = null;
      setViewEnabled(false);
      return;
    }

    this.element = (Service) e;
    // The table is rebuilt from scratch so no rows from a previously shown element remain.
    disposeOldEditors();
    operationsTable.removeAll();
    List<Operation> operations = this.element.getOperations();
    for (Operation oper : operations) {
      String[] data = { oper.getName() };
      addTableRow(operationsTable, data);
    }
    setViewEnabled(true);
    // setParametersTableEnabled always clears the parameters table, so it must run before the rows
    // are refilled below. When the current operation has no connector, the table stays empty.
    setConditionsTableEnabled(true);
    setConnectorsTableEnabled(true);
    setParametersTableEnabled(true);
    // The first operation becomes the current one, and its condition and connector fill the detail
    // fields. With no operations, all three current values are reset to null.
    if (operations.size() > 0) {
      this.curOperation = this.element.getOperations().get(0);
      this.curCondition = curOperation.getCondition();
      this.curConnector = curOperation.getConnectors();
    } else {
      this.curOperation = null;
      this.curCondition = null;
      this.curConnector = null;
    }
    // SWT fires a modify event on every setText, so each setText here runs the listener that
    // records a SetConditionsCommand or SetConnectorsCommand against curOperation. curOperation
    // must already point at the operation being shown, or null so the listeners skip.
    if (curCondition != null) {
      preText.setText(curCondition.getPrecondition());
      postText.setText(curCondition.getPostcondition());
    } else {
      preText.setText("");
      postText.setText("");
    }
    if (curConnector != null) {
      protText.setText(curConnector.getProtocol());
      eventText.setText(curConnector.getEvent().getName());
      parametersTable.removeAll();
      // Parameter rows come from the operation's own parameter list, not from the connector's
      // event, and are only shown when a connector exists.
      for (Parameter p : this.curOperation.getParameters()) {
        String[] data = { p.getName(), p.getCollection(), p.getType() };
        addTableRow(parametersTable, data);
      }
    } else {
      protText.setText("");
      eventText.setText("");
    }
  }

  protected void setConnectorsTableEnabled(boolean isEnabled) {
    if (!areWidgetsDisposed()) {
      protText.setEnabled(isEnabled);
      eventText.setEnabled(isEnabled);
    }
  }

  /**
   * Enables or disables the parameters table and its buttons; the table is always cleared.
   */
  protected void setParametersTableEnabled(boolean isEnabled) {
    if (!areWidgetsDisposed()) {
      parametersTable.setEnabled(isEnabled);
      addParameterButton.setEnabled(isEnabled);
      deleteParameterButton.setEnabled(isEnabled);
      parametersTable.removeAll();
    }
  }

  protected void setConditionsTableEnabled(boolean isEnabled) {
    if (!areWidgetsDisposed()) {
      preText.setEnabled(isEnabled);
      postText.setEnabled(isEnabled);
    }
  }

  /**
   * Updates the actual element with the Operations in the table.
   */
  protected void updateOperations() {
    // Table rows are mapped back to operations by name, and the first operation with a matching
    // name not already taken wins. A row whose name matches nothing is dropped. Two rows with the
    // same name map to different operations of that name, in list order.
    List<Operation> newOperations = new ArrayList<Operation>(operationsTable.getItemCount());
    for (TableItem item : operationsTable.getItems()) {
      for (Operation oldOperation : element.getOperations()) {
        if (oldOperation.getName().equals(item.getText(0)) && !newOperations.contains(oldOperation)) {
          newOperations.add(oldOperation);
          break;
        }
      }
    }
    Command cmd = new SetOperationsCommand(this.element, newOperations);
    if (cmd.canExecute()) {
      getCommandStack().execute(cmd);
    }
    // After the operation list changes no row is selected, so the detail fields are cleared and
    // disabled until a row is clicked. Clearing them fires their modify listeners, which skip while
    // curOperation is null.
    Operation shown = this.curOperation;
    this.curOperation = null;
    preText.setText("");
    postText.setText("");
    protText.setText("");
    eventText.setText("");
    this.curOperation = shown;
    preText.setEnabled(false);
    postText.setEnabled(false);
    protText.setEnabled(false);
    eventText.setEnabled(false);
    setParametersTableEnabled(false);
  }

  /**
   * Updates the actual element with the Connectors in the table.
   */
  protected void updateConnectors() {
    // The table rows become the event's parameters. The protocol and event modify listeners
    // instead build the event with null parameters.
    List<Parameter> parameters = new ArrayList<Parameter>(parametersTable.getItemCount());
    for (TableItem item : parametersTable.getItems()) {
      parameters.add(new Parameter(item.getText(0), item.getText(1), item.getText(2)));
    }
    Command cmd = new SetConnectorsCommand(this.curOperation, new Connector(protText.getText(), new Event(eventText
        .getText(), parameters)));
    if (cmd.canExecute()) {
      getCommandStack().execute(cmd);
    }
  }

  /**
   * Updates the actual element with the Parameters in the table.
   */
  protected void updateParameters() {
    // The list is rebuilt from the table in row order. Columns 0, 1 and 2 are name, collection and
    // type, matching the constructor order of Parameter.
    List<Parameter> parameters = new ArrayList<Parameter>(parametersTable.getItemCount());
    for (TableItem item : parametersTable.getItems()) {
      parameters.add(new Parameter(item.getText(0), item.getText(1), item.getText(2)));
    }
    Command cmd = new SetParametersCommand(this.curOperation, parameters);
    if (cmd.canExecute()) {
      getCommandStack().execute(cmd);
    }
  }

  /**
   * Creates the Operations views and any children it may have.
   * 
   * @param parent
   *          the parent Composite.
   */
  private void createOperationsSection(Composite parent) {
    Section operationsSection = toolkit.createSection(parent, -1);
    operationsSection.setText("Operations");
    operationsSection.setDescription(OPERATIONS_DESCRIPTION);
    operationsSection.setToolTipText(OPERATIONS_DESCRIPTION);
    operationsSection.setLayout(new GridLayout());
    operationsSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    Composite operationsComp = toolkit.createComposite(operationsSection);
    operationsComp.setLayout(new GridLayout(2, false));
    operationsSection.setClient(operationsComp);
    createoperationsTable(operationsComp);
    createOperationButtons(operationsComp);
  }

  /**
   * Creates the operations table.
   * 
   * @param parent
   *          the parent Composite.
   */
  private void createoperationsTable(Composite parent) {
    // With the CHECK style, rows are marked for deletion by their check box, and the delete button
    // removes the checked rows.
    operationsTable = toolkit.createTable(parent, SWT.FULL_SELECTION | SWT.HIDE_SELECTION | SWT.CHECK);
    operationsTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    operationsTable.setHeaderVisible(true);
    operationsTable.setLinesVisible(true);

    TableColumn nameCol = new TableColumn(operationsTable, SWT.LEFT);
    nameCol.setText("Name");
    nameCol.setToolTipText("Operation Name");
    nameCol.setWidth(100);

    operationEditor = new TableEditor(operationsTable);
    operationEditor.grabHorizontal = true;
    operationsTable.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        // Editors from the previous selection are disposed first so only one set of in-place
        // controls is live at a time.
        disposeOldEditors();
        TableItem item = (TableItem) e.item;

        // The clicked row's index is used directly as an index into the model list, so table rows
        // must stay in the same order as element.getOperations().
        curOperation = element.getOperations().get(operationsTable.indexOf(item));
        curCondition = curOperation.getCondition();
        curConnector = curOperation.getConnectors();

        setConditionsTableEnabled(true);
        setConnectorsTableEnabled(true);
        setParametersTableEnabled(true);

        if (curCondition != null) {
          preText.setText(curCondition.getPrecondition());
          postText.setText(curCondition.getPostcondition());
        } else {
          preText.setText("");
          postText.setText("");
        }
        if (curConnector != null) {
          protText.setText(curConnector.getProtocol());
          eventText.setText(curConnector.getEvent().getName());
          parametersTable.removeAll();
          for (Parameter p : curOperation.getParameters()) {
            String[] data = { p.getName(), p.getCollection(), p.getType() };
            addTableRow(parametersTable, data);
          }
        } else {
          protText.setText("");
          eventText.setText("");
        }

        // The control that will be the editor must be a child of the Table
        final Text text = new Text(operationsTable, SWT.SINGLE);
        text.setText(item.getText(0));
        text.addModifyListener(new ModifyListener() {
          public void modifyText(ModifyEvent event) {
            // Set the text of the editor's control back into the cell
            Text newText = (Text) event.getSource();
            operationEditor.getItem().setText(0, newText.getText());
            // This runs on every keystroke. The rename command is executed directly rather than
            // through the command stack, so it does not go onto the stack's undo history.
            // forceRefresh then redraws the element.
            Command cmd = new ChangeNameCommand(curOperation, newText.getText());
            if (cmd.canExecute()) {
              cmd.execute();
            }
            element.forceRefresh();
          }
        });
        // The editor is bound to column 0 of the clicked row, and its text starts fully selected
        // so typing replaces the name.
        operationEditor.setEditor(text, item, 0);
        text.selectAll();
        text.setFocus();
      }
    });
  }

  /**
   * Creates the buttons for adding and deleting operations.
   * 
   * @param parent
   *          the parent composite.
   */
  private void createOperationButtons(Composite parent) {
    Composite buttonComp = toolkit.createComposite(parent);
    buttonComp.setLayout(new GridLayout());
    buttonComp.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false, false));

    addOperationButton = new Button(buttonComp, SWT.PUSH);
    addOperationButton.setImage(loadImage(parent, "/icons/add.png"));
    addOperationButton.setToolTipText("New Operation");
    addOperationButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        // The default name uses the current row count, so with 3 rows the new one is "Operation3".
        // The row is added before the command so the table and model list keep the same order.
        String name = "Operation" + operationsTable.getItemCount();
        String[] values = new String[] { name };
        addTableRow(operationsTable, values);
        Operation operation = new Operation(element, name);
        operation.setCondition(new Condition("", ""));
        operation.setConnectors(new Connector("", new Event("", null)));
        getCommandStack().execute(new CreateOperationCommand(element, operation));
      }
    });
    deleteOperationButton = new Button(buttonComp, SWT.PUSH);
    deleteOperationButton
        .setImage(loadImage(parent, "/icons/delete.png"));
    deleteOperationButton.setToolTipText("Delete Checked Operations");
    deleteOperationButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        disposeOldEditors();
        // getItems returns an array snapshot, so disposing items inside the loop does not skip
        // any. updateOperations then rebuilds the model list from the rows that remain.
        for (TableItem item : operationsTable.getItems()) {
          if (item.getChecked()) {
            item.dispose();
          }
        }
        updateOperations();
      }
    });
  }

  /**
   * Creates the Connectors views and any children it may have.
   * 
   * @param parent
   *          the parent Composite.
   */
  private void createConnectorsSection(Composite parent) {
    Section conditionsSection = toolkit.createSection(parent, -1);
    conditionsSection.setText("Connectors");
    conditionsSection.setDescription(CONNECTORS_DESCRITPION);
    conditionsSection.setToolTipText("Modify Element Connectors");
    conditionsSection.setLayout(new GridLayout());
    conditionsSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    Composite conditionsComp = toolkit.createComposite(conditionsSection);
    conditionsComp.setLayout(new GridLayout(2, false));
    conditionsSection.setClient(conditionsComp);
    createConnectorsTable(conditionsComp);
  }

  /**
   * Creates the connectors table.
   * 
   * @param parent
   *          the parent Composite.
   */
  private void createConnectorsTable(Composite parent) {
    toolkit.createLabel(parent, "Protocol:");
    protText = toolkit.createText(parent, "", SWT.SINGLE);
    protText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    // Input is limited to 25 characters, the same limit used by the event and condition fields.
    protText.setTextLimit(25);
    protText.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        // element and curOperation are null while the view is empty or before a row is chosen, and
        // this guard keeps setText calls from issuing commands then.
        if (element != null && curOperation != null) {
          // Each keystroke replaces the whole connector with one built from both fields, so
          // editing one field keeps the other field's current text.
          Command cmd = new SetConnectorsCommand(curOperation, new Connector(protText.getText(), new Event(eventText
              .getText(), null)));
          if (cmd.canExecute()) {
            getCommandStack().execute(cmd);
          }
        }
      }
    });

    toolkit.createLabel(parent, "Event:");
    eventText = toolkit.createText(parent, "", SWT.SINGLE);
    eventText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    eventText.setTextLimit(25);
    eventText.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        if (element != null && curOperation != null) {
          Command cmd = new SetConnectorsCommand(curOperation, new Connector(protText.getText(), new Event(eventText
              .getText(), null)));
          if (cmd.canExecute()) {
            getCommandStack().execute(cmd);
          }
        }
      }
    });
  }

  /**
   * Creates the Condition views and any children it may have.
   * 
   * @param parent
   *          the parent Composite.
   */
  private void createConditionsSection(Composite parent) {
    Section conditionsSection = toolkit.createSection(parent, -1);
    conditionsSection.setText("Conditions");
    conditionsSection.setDescription(CONDITIONS_DESCRITPION);
    conditionsSection.setToolTipText(CONDITIONS_DESCRITPION);
    conditionsSection.setLayout(new GridLayout());
    conditionsSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    Composite conditionsComp = toolkit.createComposite(conditionsSection);
    conditionsComp.setLayout(new GridLayout(2, false));
    conditionsSection.setClient(conditionsComp);
    createConditionsTable(conditionsComp);
  }

  /**
   * Creates the conditions table.
   * 
   * @param parent
   *          the parent Composite.
   */
  private void createConditionsTable(Composite parent) {
    toolkit.createLabel(parent, "Pre-condition:");
    preText = toolkit.createText(parent, "", SWT.SINGLE);
    preText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    preText.setTextLimit(25);
    preText.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        if (element != null && curOperation != null) {
          // Both fields are read on every change so that the condition always holds the current
          // precondition and postcondition together.
          Command cmd = new SetConditionsCommand(curOperation, new Condition(preText.getText(), postText.getText()));
          if (cmd.canExecute()) {
            getCommandStack().execute(cmd);
          }
        }
      }
    });

    toolkit.createLabel(parent, "Post-condition:");
    postText = toolkit.createText(parent, "", SWT.SINGLE);
    postText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    postText.setTextLimit(25);
    postText.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        if (element != null && curOperation != null) {
          Command cmd = new SetConditionsCommand(curOperation, new Condition(preText.getText(), postText.getText()));
          if (cmd.canExecute()) {
            getCommandStack().execute(cmd);
          }
        }
      }
    });
  }

  /**
   * Creates the buttons for adding and deleting parameters.
   * 
   * @param parent
   *          the parent composite.
   */
  private void createParameterButtons(Composite parent) {
    Composite buttonComp = toolkit.createComposite(parent);
    buttonComp.setLayout(new GridLayout());
    buttonComp.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false, false));

    addParameterButton = new Button(buttonComp, SWT.PUSH);
    addParameterButton.setImage(loadImage(parent, "/icons/add.png"));
    addParameterButton.setToolTipText("New Parameter");
    addParameterButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        // The default name uses the current row count, so with 2 rows the new one is "Parameter2".
        // No check is made that it is unused.
        String name = "Parameter" + parametersTable.getItemCount();
        // These placeholders must match the strings the table editors skip, so that they are never
        // added to CollectionTypes or DataTypes.
        String collection = "Collection";
        String type = "Type";
        String[] values = new String[] { name, collection, type };
        addTableRow(parametersTable, values);
        getCommandStack().execute(new CreateParameterCommand(curOperation, new Parameter(name, collection, type)));
      }
    });
    deleteParameterButton = new Button(buttonComp, SWT.PUSH);
    deleteParameterButton.setImage(loadImage(parent, "/icons/delete.png"));
    deleteParameterButton.setToolTipText("Delete Checked Parameters");
    deleteParameterButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        disposeOldEditors();
        // This uses the same snapshot deletion as for operations. The remaining rows then replace
        // the operation's parameter list.
        for (TableItem item : parametersTable.getItems()) {
          if (item.getChecked()) {
            item.dispose();
          }
        }
        updateParameters();
      }
    });
  }

  /**
   * Creates the parameters table and any buttons it may have.
   * 
   * @param parent
   *          the parent Composite.
   */
  private void createParametersSection(Composite parent) {
    Section parametersSection = toolkit.createSection(parent, -1);
    parametersSection.setText("Parameters");
    parametersSection.setDescription(PARAMETERS_DESCRIPTION);
    parametersSection.setToolTipText(PARAMETERS_DESCRIPTION);
    parametersSection.setLayout(new GridLayout());
    parametersSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    Composite parametersComp = toolkit.createComposite(parametersSection);
    parametersComp.setLayout(new GridLayout(2, false));
    parametersSection.setClient(parametersComp);
    createParametersTable(parametersComp);
    createParameterButtons(parametersComp);
  }

  /**
   * Creates the parameters table with in-place editors for name, collection and type.
   * 
   * @param parent
   *          the parent Composite.
   */
  private void createParametersTable(Composite parent) {
    parametersTable = toolkit.createTable(parent, SWT.FULL_SELECTION | SWT.HIDE_SELECTION | SWT.CHECK);
    parametersTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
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
    parametersTable.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        disposeOldEditors();
        TableItem item = (TableItem) e.item;
        // The control that will be the editor must be a child of the Table
        final Text text = new Text(parametersTable, SWT.SINGLE);
        text.setText(item.getText(0));
        text.addModifyListener(new ModifyListener() {
          public void modifyText(ModifyEvent event) {
            // Set the text of the editor's control back into the cell
            Text newText = (Text) event.getSource();
            parameterNameEditor.getItem().setText(0, newText.getText());
            // Each change rebuilds the whole parameter list from the table and replaces the
            // operation's parameters with one command.
            updateParameters();
          }
        });
        parameterNameEditor.setEditor(text, item, 0);
        text.selectAll();
        text.setFocus();

        // The control that will be the editor must be a child of the Table
        final CCombo comboC = new CCombo(parametersTable, SWT.NONE);
        comboC.setText(item.getText(1));
        comboC.addModifyListener(new ModifyListener() {
          public void modifyText(ModifyEvent event) {
            // Set the text of the editor's control back into the cell
            CCombo newSelection = (CCombo) event.getSource();
            parameterCollectionEditor.getItem().setText(1, newSelection.getText());
            updateParameters();
          }
        });
        // If the cell holds anything other than the "Collection" placeholder (compared
        // case-insensitively), that value is registered in CollectionTypes before the choices are
        // listed. A value typed earlier therefore appears in the combo.
        Set<String> parameterCollectionTypes = CollectionTypes.getTypes();
        String comboTextC = item.getText(1);
        if (!comboTextC.equalsIgnoreCase("Collection"))
          CollectionTypes.add(comboTextC);
        for (String type : parameterCollectionTypes) {
          comboC.add(type);
        }
        parameterCollectionEditor.setEditor(comboC, item, 1);

        // The control that will be the editor must be a child of the Table
        final CCombo comboT = new CCombo(parametersTable, SWT.NONE);
        comboT.setText(item.getText(2));
        comboT.addModifyListener(new ModifyListener() {
          public void modifyText(ModifyEvent event) {
            // Set the text of the editor's control back into the cell
            CCombo newSelection = (CCombo) event.getSource();
            parameterTypeEditor.getItem().setText(2, newSelection.getText());
            updateParameters();
          }
        });
        // This is the same rule as for collections: any cell value other than the "Type"
        // placeholder is added to DataTypes before the list is filled.
        Set<String> parameterTypes = DataTypes.getTypes();
        String comboTextT = item.getText(2);
        if (!comboTextT.equalsIgnoreCase("Type"))
          DataTypes.add(comboTextT);
        for (String type : parameterTypes) {
          comboT.add(type);
        }
        parameterTypeEditor.setEditor(comboT, item, 2);
      }
    });
  }

  /**
   * Sets whether or not the view is enabled.
   * 
   * @param isEnabled
   *          true if the view is visible and can be interacted with, false otherwise.
   */
  private void setViewEnabled(boolean isEnabled) {
    if (!areWidgetsDisposed()) {
      operationsTable.setEnabled(isEnabled);
      addOperationButton.setEnabled(isEnabled);
      deleteOperationButton.setEnabled(isEnabled);
      parametersTable.setEnabled(isEnabled);
      addParameterButton.setEnabled(isEnabled);
      deleteParameterButton.setEnabled(isEnabled);
      setConditionsTableEnabled(isEnabled);
      setConnectorsTableEnabled(isEnabled);
      setParametersTableEnabled(isEnabled);

      // Disabling also empties both tables. The detail text fields are disabled again here without
      // being cleared.
      if (!isEnabled) {
        operationsTable.removeAll();
        parametersTable.removeAll();
        preText.setEnabled(false);
        postText.setEnabled(false);
        protText.setEnabled(false);
        eventText.setEnabled(false);
      }
    }
  }
}
