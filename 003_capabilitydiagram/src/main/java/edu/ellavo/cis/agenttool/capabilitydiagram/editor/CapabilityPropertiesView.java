/*
 * Shows the selected capability as two editable SWT tables, one for attributes (name, collection,
 * type, initial value) and one for failures (probability, goal, goal parameter, agent).
 * populateFields fills both tables from the model, and selecting a row lays in-place editors over
 * its four cells through TableEditors. Each edit writes the cell text and then rebuilds the whole
 * list from the table rows into a SetAttributesCommand or SetFailuresCommand on the command stack.
 * The add buttons append a default row and run a create command, and the delete buttons drop
 * checked rows and replace the list. The goal, parameter and agent choices come from getCombos,
 * which reads goal and agent diagrams in the folder of the file given to setFile, so
 * createPartControl must run before populateFields and setFile before failure rows are edited.
 */
package edu.ellavo.cis.agenttool.capabilitydiagram.editor;

import edu.ellavo.cis.agenttool.capabilitydiagram.command.SetAttributesCommand;
import edu.ellavo.cis.agenttool.capabilitydiagram.command.SetFailuresCommand;
import edu.ellavo.cis.agenttool.capabilitydiagram.command.create.CreateAttributeCommand;
import edu.ellavo.cis.agenttool.capabilitydiagram.command.create.CreateFailureCommand;
import edu.ellavo.cis.agenttool.core.editor.AbstractPropertiesView;
import edu.ellavo.cis.agenttool.core.editor.SchemaCache;
import edu.ellavo.cis.agenttool.core.model.Capability;
import edu.ellavo.cis.agenttool.core.model.CollectionTypes;
import edu.ellavo.cis.agenttool.core.model.DataTypes;
import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.domain.Attribute;
import edu.ellavo.cis.agenttool.core.model.domain.Failure;
import edu.ellavo.cis.agenttool.core.xml.XMLParseException;

import java.util.ArrayList;
import java.util.Iterator;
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
 * CapabilityPropertiesView is a part to manage interactions between the user
 * and attributes for a capability.
 * 
 */
public class CapabilityPropertiesView extends AbstractPropertiesView {
    
    /* Strings for the sections in the view */
    private static final String ATTRIBUTES_DESCRIPTION = "Modify Capability Attributes";
    private static final String FAILURES_DESCRIPTION = "Modify Capabilities Failure Attributes";
    
    /* Tables that hold the attributes and failures */
    protected Table attributesTable;
    /**
     * Columns are probability, goal, goal parameter and agent at indexes 0 to 3. updateFailures
     * reads them by these indexes into the Failure constructor, so the column order must match its
     * argument order.
     */
    protected Table failuresCapability;
    
    /* Data model that this view represents. */
    protected Capability capability;
    
    /* Rows of editors that are swapped in and out on demand. */
    protected TableEditor nameEditor;
    /**
     * With nameEditor, these place editors over columns 0 to 3 of attributesTable. Each modify
     * listener asks its own editor's getItem() for the row to write back to.
     */
    protected TableEditor collectionEditor;
    protected TableEditor typeEditor;
    protected TableEditor valueEditor;
    
    /**
     * These are the failure table's editors for columns 0 to 3: the probability text and the goal,
     * goal parameter and agent combos.
     */
    protected TableEditor valueCEditor;
    protected TableEditor goalCEditor;
    protected TableEditor goalParamCEditor;
    protected TableEditor agentCEditor;

    
    /* Buttons to add/delete entries from the tables. */
    private Button addAttributeButton;
    private Button deleteAttributeButton;
    private Button addFailureButton;
    private Button deleteFailureButton;
    
    /**
     * Set through setFile. getCombos searches this file's folder for goal and agent diagrams and
     * does nothing while it is null.
     */
    private IFile file;


    /**
     * These combos are built only by getCombos, as children of failuresCapability, and each call
     * replaces them. The failure selection listener attaches them as editors for columns 1 to 3,
     * so they stay null until getCombos has run with a file set.
     */
    CCombo comboGoals;
    CCombo comboAgents;
    CCombo comboGoalsParam;
    
    /**
     * The failure selection listener rebuilds the combos only while this is true.
     */
    boolean failure = false;
    
    /**
     * Creates the part control of this view. 
     * 
     */
    @Override
    public void createPartControl(Composite parent) {
        super.createPartControl(parent);
        
        Composite form = toolkit.createComposite(parent);
        // Two grid columns, so the attributes section and the failures section sit side by side.
        form.setLayout(new GridLayout(2, false));
        createAttributesSection(form);
        createFailuresSection(form);

        // Hands all eight editors to the base class. Both row selection listeners call
        // disposeOldEditors before building new controls, and that call works on this registered
        // set.
        setEditors(new TableEditor[]{ 
                nameEditor, 
                collectionEditor, 
                typeEditor, 
                valueEditor, 
                valueCEditor,
                goalCEditor,
                goalParamCEditor,
                agentCEditor});
        
        // A view opened before any capability is chosen starts with its tables and buttons
        // disabled and empty.
        if (capability == null) {
            setViewEnabled(false);
        }
    }
    
    /**
     * Disposes the part control of this view. 
     * 
     */
    @Override
    public void dispose() {        
        // Disposing the buttons triggers the listeners from disposeImageOnDispose, which free
        // their icon images.
        disposeWidgets(new Widget[] { 
                attributesTable, addAttributeButton, deleteAttributeButton,
                failuresCapability, addFailureButton, deleteFailureButton });
                
        super.dispose();
    }
    
    /**
     * Populate the tables with the data for the selected capability.
     * 
     * @param c
     * The selected capability.
     */
    public void populateFields(Capability c) {
        // A null capability clears the reference and disables the view, and setViewEnabled(false)
        // also empties both tables.
        if (c == null) {
            this.capability = null;
            setViewEnabled(false);
            return;
        }
        
        this.capability = c;
        
        // Rows are cleared before refilling, so switching to another capability replaces the rows
        // instead of adding to them.
        attributesTable.removeAll();
        List<Attribute> attributes = capability.getAttributes();
        for (Attribute att : attributes) {
            // Cell order matches the Attribute constructor in updateAttributes, so a row rebuilt
            // from the table gives back the same attribute.
            addTableRow(attributesTable, new String[] { 
                    att.getName(), 
                    att.getCollection(), 
                    att.getType(), 
                    att.getInitialValue() });
        }
        
        failuresCapability.removeAll();
        List<Failure> failures = capability.getFailures();
        for (Failure fai : failures) {
        	// This flag is set once any capability with failures is shown or a failure is added.
        	// Nothing here resets it, so it stays set for every capability shown afterwards.
        	failure = true;
        	// The probability is written with Double.toString, e.g. 0.25 becomes "0.25", which
        	// updateFailures parses back with Double.valueOf.
        	addTableRow(failuresCapability, new String[]{
        			Double.toString(fai.getProbability()),
        			fai.getGoal(),
        			fai.getGoaParameter(),
        			fai.getAgent()
        	});
        }
            
        
        // Reached only for a non-null capability. It re-enables the widgets without clearing the
        // rows just added.
        setViewEnabled(true);
    }

    
    /**
     * Set function for the file that holds the selected capability.
     * 
     * @param file file that holds the selected capability.
     */
    public void setFile(IFile file) {
		// getCombos needs this file to find the neighbouring goal and agent diagrams.
		this.file = file;
	}
	
    /**
     * Get function for the file that holds the selected capability.
     * 
     * @return file that holds the selected capability.
     */
	public IFile getFile() {
		return this.file;
	}

    /**
     * Builds a new attribute list from every table row in display order and replaces the
     * capability's whole list through one command. Every text or combo change calls this, so
     * typing a word queues one command per keystroke. When canExecute is false nothing runs and
     * the table keeps the edited text.
     */
    protected void updateAttributes() {
        // Create a temporary list of the attributes
        // suitable for use in a SetAttributesCommand.
        List<Attribute> attributes = new ArrayList<Attribute>(attributesTable.getItemCount()); 
        
        for (TableItem item : attributesTable.getItems()) {
        	attributes.add(new Attribute(item.getText(0),item.getText(1), item.getText(2), item.getText(3)));
        }
        
        Command cmd = new SetAttributesCommand(capability, attributes);
        if (cmd.canExecute()) {
            getCommandStack().execute(cmd);
        }
    }
    
    /**
     * Works like updateAttributes for failures. Column 0 must hold text that Double.valueOf
     * accepts. The probability editor writes it through validate, and new rows start at "0.0", so
     * rows built by this view hold a number.
     */
    protected void updateFailures() {
        // Create a temporary list of the failures
        // suitable for use in a SetFailuresCommand.
        List<Failure> failures = new ArrayList<Failure>(failuresCapability.getItemCount()); 
        
        for (TableItem item : failuresCapability.getItems()) {
        	failures.add(new Failure((Double.valueOf(item.getText(0))).doubleValue(),item.getText(1), item.getText(2), item.getText(3)));
        }
        
        Command cmd = new SetFailuresCommand(capability, failures);
        if (cmd.canExecute()) {
            getCommandStack().execute(cmd);
        }
    }
    
    private void createAttributeButtons(Composite parent) {
        Composite buttonComp = toolkit.createComposite(parent);
        buttonComp.setLayout(new GridLayout());
        buttonComp.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false, false));

        addAttributeButton = new Button(buttonComp, SWT.PUSH);
        // Each icon is a new Image loaded from the classpath. SWT does not free it with the
        // button, so disposeImageOnDispose frees it.
        addAttributeButton.setImage(new Image(parent.getDisplay(), getClass().getResourceAsStream("/icons/add.png")));
        disposeImageOnDispose(addAttributeButton);
        addAttributeButton.setToolTipText("New Attribute");
        addAttributeButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(final SelectionEvent e) {
                // The default name uses the current row count, e.g. three rows give "Attribute3".
                // After a delete the count can repeat, so two rows may get the same default name.
                String name = "Attribute" + attributesTable.getItemCount();
                String collection = "Collection";
                String type = "Type";
                String value = "";
                // The row is added to the table before the command adds the same values to the
                // model, so table rows and model attributes line up by position.
                addTableRow(attributesTable, new String[]{ name, collection, type, value });
                getCommandStack().execute(new CreateAttributeCommand(capability, new Attribute(name, collection, type, value)));
            }
        });
        
        deleteAttributeButton = new Button(buttonComp, SWT.PUSH);
        deleteAttributeButton.setImage(new Image(parent.getDisplay(), getClass().getResourceAsStream("/icons/delete.png")));
        disposeImageOnDispose(deleteAttributeButton);
        deleteAttributeButton.setToolTipText("Delete Checked Attributes");
        deleteAttributeButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(final SelectionEvent e) {
                // The row count before deleting shows afterwards whether any checked row was
                // actually removed.
                int count = attributesTable.getItemCount();
                // getItems returns an array of the rows, so disposing checked items inside this
                // loop does not disturb the iteration.
                for (TableItem item : attributesTable.getItems()) {
                    if (item.getChecked()) {
                        item.dispose();
                    }
                }
                // The model list is replaced with the remaining rows when a row was removed.
                if (attributesTable.getItemCount() < count) {
                    updateAttributes();
                }
            }
        });
    }
    
    private void createAttributesSection(Composite parent) {
        // The section holds the table and a column of buttons in a two-column grid.
        Section attributesSection = toolkit.createSection(parent, -1);
        attributesSection.setText("Attributes");
        attributesSection.setDescription(ATTRIBUTES_DESCRIPTION);
        attributesSection.setToolTipText(ATTRIBUTES_DESCRIPTION);
        attributesSection.setLayout(new GridLayout());
        attributesSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        Composite attributesComp = toolkit.createComposite(attributesSection);
        attributesComp.setLayout(new GridLayout(2, false));
        attributesSection.setClient(attributesComp);
        
        createAttributesTable(attributesComp);
        createAttributeButtons(attributesComp);
    }
    
    private void createAttributesTable(Composite parent) {
        // CHECK adds the row check boxes that the delete button reads, and FULL_SELECTION lets a
        // click anywhere in a row select it for editing.
        attributesTable = toolkit.createTable(parent, SWT.FULL_SELECTION | SWT.HIDE_SELECTION | SWT.CHECK);
        attributesTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        attributesTable.setHeaderVisible(true);
        attributesTable.setLinesVisible(true);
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
        
        // There is one editor per column. grabHorizontal stretches each control to the full cell
        // width.
        nameEditor = new TableEditor(attributesTable);
        nameEditor.grabHorizontal = true;
        collectionEditor = new TableEditor(attributesTable);
        collectionEditor.grabHorizontal = true;
        typeEditor = new TableEditor(attributesTable);
        typeEditor.grabHorizontal = true;
        valueEditor = new TableEditor(attributesTable);
        valueEditor.grabHorizontal = true;
        
        // Each row selection throws away the old controls and builds four new ones over the
        // selected row, so only one row is editable at a time.
        attributesTable.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(final SelectionEvent e) {
                // Clean up any previous editor control
                disposeOldEditors();
                
                // Identify the selected row
                TableItem item = (TableItem) e.item;
                
                // The control that will be the editor must be a child of the Table
                Text text = new Text(attributesTable, SWT.SINGLE);
                // The text is set before the modify listener is added, so loading the current name
                // does not issue a command.
                text.setText(item.getText(0));
                text.addModifyListener(new ModifyListener() {
                    public void modifyText(final ModifyEvent event) {
                        // Assign the new value to the cell
                        Text newText = (Text) event.getSource();                
                        // getItem() is the row that setEditor bound below. The listener runs only
                        // after that binding, so the row is always set when a key is typed.
                        nameEditor.getItem().setText(0, newText.getText());
                        updateAttributes();
                    }
                });
                nameEditor.setEditor(text, item, 0);
                
                // Input the widget
                text.selectAll();
                text.setFocus();
                
                CCombo comboC = new CCombo(attributesTable, SWT.NONE);
                // The current collection is shown before the listener exists, so opening the
                // editor does not change the model. With setEditable(false) a new value can only
                // come from the list.
                comboC.setText(item.getText(1));
                comboC.setEditable(false);
                comboC.addModifyListener( new ModifyListener( ) {
                    public void modifyText(final ModifyEvent event) {
                        // Assign the new value to the cell
                        CCombo newSelection = (CCombo) event.getSource();                
                        collectionEditor.getItem().setText(1, newSelection.getText());
                        
                        updateAttributes();
                    }
                } );
                Set<String> attributeCollectionTypes = CollectionTypes.getTypes();
                String comboTextC = item.getText(1);
                // The cell's current value is registered with CollectionTypes unless it is the
                // placeholder "Collection", compared without regard to case, so "collection" is
                // skipped as well.
                if( !comboTextC.equalsIgnoreCase("Collection") )
                {
                    CollectionTypes.add(comboTextC);
                }
                Iterator<String> iterC = attributeCollectionTypes.iterator();
                while( iterC.hasNext() ) 
                {
                    // The list order is the iteration order of the set from
                    // CollectionTypes.getTypes.
                    comboC.add(iterC.next());
                }
                collectionEditor.setEditor(comboC, item, 1);
                
                CCombo comboT = new CCombo(attributesTable, SWT.NONE);
                // This combo stays editable, unlike the collection combo, so a type name can be
                // typed freely. Each keystroke updates the cell and the model.
                comboT.setText(item.getText(2));
                comboT.addModifyListener( new ModifyListener( ) {
                    public void modifyText(final ModifyEvent event) {
                        // Assign the new value to the cell
                        CCombo newSelection = (CCombo) event.getSource();                
                        typeEditor.getItem().setText(2, newSelection.getText());
                        updateAttributes();
                    }
                } );
                Set<String> attributeTypes = DataTypes.getTypes();
                String comboTextT = item.getText(2);
                // As with collections, the current type is registered with DataTypes unless it is
                // the placeholder "Type".
                if( !comboTextT.equalsIgnoreCase("Type") )
                {
                    DataTypes.add(comboTextT);
                }
                Iterator<String> iterT = attributeTypes.iterator();
                while( iterT.hasNext() ) 
                {
                    comboT.add(iterT.next());
                }
                typeEditor.setEditor(comboT, item, 2);
                
                // The initial value is free text with no parsing, and it is stored in the model as
                // typed.
                Text vText = new Text(attributesTable, SWT.SINGLE);
                vText.setText(item.getText(3));
                vText.addModifyListener(new ModifyListener() {
                    public void modifyText(final ModifyEvent event) {
                        // Assign the new value to the cell
                        Text newText = (Text) event.getSource();                
                        valueEditor.getItem().setText(3, newText.getText());
                        updateAttributes();
                    }
                });
                valueEditor.setEditor(vText, item, 3);
            }
        });
    }
    
    private void createFailuresSection(Composite parent) {
        // This section is laid out like the attributes section: the failure table on the left, add
        // and delete buttons on the right.
        Section failuresSection = toolkit.createSection(parent, -1);
        failuresSection.setText("Capability Failure Probability");
        failuresSection.setDescription(FAILURES_DESCRIPTION);
        failuresSection.setToolTipText(FAILURES_DESCRIPTION);
        failuresSection.setLayout(new GridLayout());
        failuresSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        Composite failuresComp = toolkit.createComposite(failuresSection);
        failuresComp.setLayout(new GridLayout(2, false));
        failuresSection.setClient(failuresComp);
        
        createFailuresCapability(failuresComp);
        createFailureButtons(failuresComp);
    }
    
    private void createFailuresCapability(Composite parent) {
        // The same styles as the attributes table, so the delete button can use the check boxes.
        failuresCapability = toolkit.createTable(parent, SWT.FULL_SELECTION | SWT.HIDE_SELECTION | SWT.CHECK);
        failuresCapability.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        failuresCapability.setHeaderVisible(true);
        failuresCapability.setLinesVisible(true);
        TableColumn valueCol  = new TableColumn(failuresCapability, SWT.LEFT);
        valueCol.setText("Value");
        TableColumn goalCol = new TableColumn(failuresCapability, SWT.LEFT);
        goalCol.setText("Goal");
        TableColumn paramCol = new TableColumn(failuresCapability, SWT.LEFT);
        paramCol.setText("Goal Parameter");
        TableColumn agentCol = new TableColumn(failuresCapability, SWT.LEFT);
        agentCol.setText("Agent");
        valueCol.setWidth(125);
        goalCol.setWidth(125);
        paramCol.setWidth(125);
        agentCol.setWidth(125);

        // Only the probability editor's control is created per selection. The three combo editors
        // reuse the combos from getCombos.
        valueCEditor = new TableEditor(failuresCapability);
        valueCEditor.grabHorizontal = true;
        
        goalCEditor = new TableEditor(failuresCapability);
        goalCEditor.grabHorizontal = true;
        
        goalParamCEditor = new TableEditor(failuresCapability);
        goalParamCEditor.grabHorizontal = true;
        
        agentCEditor = new TableEditor(failuresCapability);
        agentCEditor.grabHorizontal = true;
        
        
        failuresCapability.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(final SelectionEvent e) {
            	// While the flag is set, the goal, parameter and agent combos are rebuilt from the
            	// diagrams on every selection. A failure is printed and the selection goes on with
            	// whatever combos already exist.
            	if( failure ) 
            	{
            		try
            		{
            			getCombos();
            		} catch( Exception e1 )
            		{
            			System.out.println(e1);
            		}
            	}
            	
            	// Clean up any previous editor control
                disposeOldEditors();
                
                // Identify the selected row
                TableItem item = (TableItem) e.item;
                
                // The control that will be the editor must be a child of the Table
                Text text = new Text(failuresCapability, SWT.SINGLE);
                text.setText(item.getText(0));
                text.addModifyListener(new ModifyListener() {
                    public void modifyText(final ModifyEvent event) {
                        // Assign the new value to the cell
                        Text newText = (Text) event.getSource();                
                        // validate clamps the text before it reaches the cell, e.g. "1.5" is
                        // stored as "1.0" and "abc" as "0.0". The text box itself keeps what was
                        // typed.
                        valueCEditor.getItem().setText(0, validate(newText.getText()));
                        // updateFailures parses column 0, which now always holds the number
                        // validate produced.
                        updateFailures();
                    }
                });
                valueCEditor.setEditor(text, item, 0);
                
                // Input the widget
                text.selectAll();
                text.setFocus();

                // The combos are not created here, so they must already exist from getCombos. In
                // this call setText comes before the new listener is added, so showing the current
                // goal does not itself add a command.
                comboGoals.setText(item.getText(1));
                comboGoals.setEditable(false);
                comboGoals.addModifyListener( new ModifyListener( ) {
                    public void modifyText(final ModifyEvent event) {
                        // Assign the new value to the cell
                        CCombo newSelection = (CCombo) event.getSource();                
                        goalCEditor.getItem().setText(1, newSelection.getText());
                        updateFailures();
                    }
                } );
                goalCEditor.setEditor(comboGoals, item, 1);
                
                // Parameter choices from getCombos pool the parameters of all goals, so the list
                // is not narrowed to the goal chosen in column 1.
                comboGoalsParam.setText(item.getText(2));
                comboGoalsParam.setEditable(false);
                comboGoalsParam.addModifyListener( new ModifyListener( ) {
                    public void modifyText(final ModifyEvent event) {
                        // Assign the new value to the cell
                        CCombo newSelection = (CCombo) event.getSource();                
                        goalParamCEditor.getItem().setText(2, newSelection.getText());
                        updateFailures();
                    }
                } );
                goalParamCEditor.setEditor(comboGoalsParam, item, 2);
                
                comboAgents.setText(item.getText(3));
                comboAgents.setEditable(false);
                comboAgents.addModifyListener( new ModifyListener( ) {
                    public void modifyText(final ModifyEvent event) {
                        // Assign the new value to the cell
                        CCombo newSelection = (CCombo) event.getSource();                
                        agentCEditor.getItem().setText(3, newSelection.getText());
                        updateFailures();
                    }
                } );
                agentCEditor.setEditor(comboAgents, item, 3);
            }
        });
    }
    
    private void createFailureButtons(Composite parent) {
        Composite buttonComp = toolkit.createComposite(parent);
        buttonComp.setLayout(new GridLayout());
        buttonComp.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false, false));

        addFailureButton = new Button(buttonComp, SWT.PUSH);
        addFailureButton.setImage(new Image(parent.getDisplay(), getClass().getResourceAsStream("/icons/add.png")));
        disposeImageOnDispose(addFailureButton);
        addFailureButton.setToolTipText("New Failure Probability");
        addFailureButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(final SelectionEvent e) {
                // These are the defaults for a new failure row. "0.0" passes both
                // Double.parseDouble for the model and later Double.valueOf in updateFailures.
                String value = "0.0";
                String goal = "Goal";
                String goalParam = "Goal Paramater";
                String agent = "Agent";
                try
        		{
        			// The combos are built here before the row is added. Rows added to a
        			// capability that loaded with no failures then have combos to attach when
        			// selected, and later selections rebuild them. A failure in getCombos is
        			// printed and the row is still added.
        			failure = true;
        			getCombos();
        		} catch( Exception e1 )
        		{
        			System.out.println(e1);
        		}
                // As with attributes, the row is added before the create command, so table rows
                // and model failures line up by position.
                addTableRow(failuresCapability, new String[]{ value, goal, goalParam, agent });
                
                getCommandStack().execute(new CreateFailureCommand(capability, new Failure(Double.parseDouble(value), goal, goalParam, agent)));
            }
        });
        
        deleteFailureButton = new Button(buttonComp, SWT.PUSH);
        deleteFailureButton.setImage(new Image(parent.getDisplay(), getClass().getResourceAsStream("/icons/delete.png")));
        disposeImageOnDispose(deleteFailureButton);
        deleteFailureButton.setToolTipText("Delete Checked Capability Failure");
        deleteFailureButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(final SelectionEvent e) {
            	// Deletion works like attribute deletion: checked rows are disposed, and the model
            	// list is replaced only when the count dropped.
            	int count = failuresCapability.getItemCount();
            	for (TableItem item : failuresCapability.getItems()) {
                    if (item.getChecked()) {
                    	item.dispose();
                    }
                }
            	
            	if (failuresCapability.getItemCount() < count) {
            		updateFailures();
            	}
            }
        });
    }
    
    /**
     * Registers a dispose listener that frees the button's image when the button is disposed, as
     * images hold system resources apart from the widget.
     */
    private void disposeImageOnDispose(final Button button) {
        button.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                button.getImage().dispose();
            }
        });
    }

    private void setViewEnabled(boolean isEnabled) {
        // Guards calls that arrive after the view's widgets are gone, e.g. populateFields(null)
        // after dispose.
        if (areWidgetsDisposed()) {
            return;
        }
        
        attributesTable.setEnabled(isEnabled);
        addAttributeButton.setEnabled(isEnabled);
        deleteAttributeButton.setEnabled(isEnabled);
        failuresCapability.setEnabled(isEnabled);
        addFailureButton.setEnabled(isEnabled);
        deleteFailureButton.setEnabled(isEnabled);    
        
        // Disabling also clears both tables, so a disabled view never shows rows from an earlier
        // capability.
        if (!isEnabled) {
            attributesTable.removeAll();
            failuresCapability.removeAll();
        }
    }
    
    /**
     * Returns the list of other diagrams in this view's project.
     * 
     * @param type the type of diagram to return.
     * 
     * @param res the current IFile.
     * 
     * @return the list of diagrams of the given Type for this view's project.
     */
    protected static List<IFile> getDiagrams(IFile res, Schema.DiagramType type) {
        // Lists files directly inside the folder holding res, with no subfolders. Each file is
        // kept when its extension maps to the requested diagram type. A CoreException is logged
        // and yields an empty list, and a file whose extension Schema rejects with
        // XMLParseException is skipped.
        List<IFile> otherDiagrams = new ArrayList<IFile>();
        IResource[] allresources = null;

        IPath folder = res.getParent().getProjectRelativePath();
        // An empty project-relative path means the file sits at the project root, so the project's
        // own members are listed instead of a folder's.
        if (folder.isEmpty()) {
            try {
                allresources = res.getProject().members();
            } catch (CoreException e) {
                IStatus status = new Status(IStatus.ERROR,
                        "edu.ellavo.cis.agenttool.capabilitydiagram", IStatus.OK,
                        e.getMessage(), e);
                DiagramPlugin.getDefault().getLog().log(status);
            }
        } else {
            try {
                allresources = res.getProject().getFolder(folder).members();
            } catch (CoreException e) {
                IStatus status = new Status(IStatus.ERROR,
                        "edu.ellavo.cis.agenttool.capabilitydiagram", IStatus.OK,
                        e.getMessage(), e);
                DiagramPlugin.getDefault().getLog().log(status);
            }
        }
        if (allresources != null) {
            for (IResource tempRes : allresources) {
                if (tempRes.getType() == IResource.FILE) {
                    try {
                        if (Schema.extensionToType(tempRes.getFileExtension())
                                .equals(type)) {
                            otherDiagrams.add((IFile) tempRes);
                        }
                    } catch (XMLParseException e) {

                    }
                }
            }
            return otherDiagrams;
        } else {
            return otherDiagrams;
        }
    }

    /**
     * Gets a specified Schema from the cache of schemas for this plug-in.
     * 
     * @param res the IFile that holds the data for the desired schema.
     * 
     * @return The specified Schema.
     */
    protected static Schema getFromCache(IFile res) {
        // The cache is keyed by the file's workspace path, so each file has its own entry.
        Schema schema = SchemaCache.get(res.getFullPath().toString());
        // On a cache miss the schema is read from the resource and stored. A null result is not
        // stored, so the next call reads the file again.
        if (schema == null) {
            schema = Schema.resourceToSchema(res);
            if (schema != null) {
                SchemaCache.put(res.getFullPath().toString(), schema);
            }
        }
        return schema;
    }
    
    /*
     * Rebuilds the goal, goal parameter and agent combos from the goal and
     * agent diagrams next to this view's file.
     */
    void getCombos() {

    	// Without a file nothing is built, and the combo fields keep their earlier values, which
    	// are null if this never ran with a file.
    	if( getFile() != null ) {
    		Schema goalDiagram = null;

    		Schema agentDiagram = null;

    		// When a folder has several agent or goal diagrams, each loop keeps the last one in
    		// member order and the earlier ones are not used.
    		for (IFile resource : getDiagrams(getFile(), Schema.DiagramType.AGENT)) {
    			agentDiagram = getFromCache(resource);
    		}
    		for (IFile resource : getDiagrams(getFile(), Schema.DiagramType.GOAL)) {
    			goalDiagram = getFromCache(resource);
    		}

    		// Fresh combos are created on every call as children of the failure table. Each list
    		// starts with "*" followed by the names read from the diagrams.
    		comboGoals = new CCombo(failuresCapability, SWT.NONE);
    		comboGoalsParam = new CCombo(failuresCapability, SWT.NONE);
    		comboAgents = new CCombo(failuresCapability, SWT.NONE);
    		comboAgents.removeAll();
    		comboGoals.removeAll();
    		comboGoalsParam.removeAll();
    		comboAgents.add("*");
    		comboGoals.add("*");
    		comboGoalsParam.add("*");
    		// With no agent diagram in the folder, the agent list holds only "*". The goal and
    		// parameter lists work the same way.
    		if (agentDiagram != null) {
    			for (ModelElement agent : agentDiagram
    					.getChildren(ModelElement.ModelElementType.AGENT)) {
    				comboAgents.add(agent.getName());
    			}

    		}
    		if (goalDiagram != null) {
    			for (ModelElement goal : goalDiagram
    					.getChildren(ModelElement.ModelElementType.GOAL)) {
    				comboGoals.add(goal.getName());
    				// Every goal's parameters go into one shared list, so two goals with a
    				// parameter of the same name produce that name twice.
    				if( ((Goal)goal).getParameters().size() > 0 ) {
    					for( Parameter param : ((Goal)goal).getParameters() ) {
    						comboGoalsParam.add(param.getName());
    					}
    				}
    			}
    		}
    	}
    }

    /*
     * Parses a probability and clamps it to the range [0.0, 1.0];
     * unparsable text becomes 0.0.
     */
    String validate( String value ) {
    	// Text that does not parse counts as 0.0, and the result is then held to the range 0.0 to
    	// 1.0. For example "-0.2" gives "0.0", "0.35" gives "0.35" and "2" gives "1.0".
    	double probability = 0.0;
    	try {
    		probability = Double.parseDouble(value);
    	}catch(NumberFormatException e) {
    		probability = 0.0;
    	}
    	
    	if( probability < 0.0 ) {
    		probability = 0.0;
    	} else if( probability > 1.0 ) {
    		probability = 1.0;
    	}

    	// Double.toString always writes a decimal point, so "1" comes back as "1.0", the same form
    	// populateFields shows.
    	return Double.toString(probability);
    }
    
}
