/*
 * Edits one TriggerRelationship: its name and range min/max in text fields, and its parameters as
 * rows of a three-column table of name, collection and type. User edits are sent as commands on
 * the editor's command stack. populateFields loads a relationship, and isViewEnabled stops the
 * listeners from issuing commands while code fills or clears the widgets. Table cells are edited
 * through in-place editors that are rebuilt on each row selection. Deletes and cell edits read the
 * whole table back into one SetParametersCommand, while adding a row sends a
 * CreateParameterCommand for just the new parameter.
 */
package edu.ellavo.cis.agenttool.organizationdiagram.editor;

import edu.ellavo.cis.agenttool.core.command.ChangeNameCommand;
import edu.ellavo.cis.agenttool.core.command.ChangeRangeCommand;
import edu.ellavo.cis.agenttool.core.command.SetParametersCommand;
import edu.ellavo.cis.agenttool.core.command.create.CreateParameterCommand;
import edu.ellavo.cis.agenttool.core.editor.AbstractPropertiesView;
import edu.ellavo.cis.agenttool.core.model.CollectionTypes;
import edu.ellavo.cis.agenttool.core.model.DataTypes;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.goal.TriggerRelationship;

import java.io.IOException;
import java.io.InputStream;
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
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.forms.widgets.Section;

public class EventPropertiesView extends AbstractPropertiesView {
	private static final String PARAMETERS_DESCRIPTION = "Modify Event Parameters";
	private static final String PROPERTIES_DESCRITPION = "Edit Event Properties";
	protected boolean isViewEnabled = false;
	/**
	 * One in-place editor per table column, reused for whichever row is selected.
	 */
	protected TableEditor nameEditor, collectionEditor, typeEditor;
	protected Text nameText, minText, maxText;
	protected TriggerRelationship relationship;
	protected Table table;
		
	// Buttons
	private Button addButton, deleteButton;
	/**
	 * Loaded from the plug-in's icons; this view owns them and disposes them in dispose.
	 */
	private Image addImage, deleteImage;
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.part.ViewPart#createPartControl(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		
		Composite form = toolkit.createComposite(parent);
		form.setLayout(new GridLayout(2, true));
		createPropertiesSection(form);
		createParametersSection(form);
		
		// Set up the in-place editors
		setEditors(new TableEditor[] {nameEditor, collectionEditor, typeEditor});
		
		if (relationship == null)
			setViewEnabled(false);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.part.WorkbenchPart#dispose()
	 */
	@Override
	public void dispose() {
		disposeWidgets(new Widget[] {nameText, minText, maxText, table, addButton, deleteButton});
		// The button images are not widgets, so they are disposed separately.
		if (addImage != null) addImage.dispose();
		if (deleteImage != null) deleteImage.dispose();
		super.dispose();
	}
	
	/**
	 * Fill fields with the <code>TriggerRelationship</code>'s information, used on
	 * opening or gaining focus.
	 * @param rel The <code>TriggerRelationship</code>
	 */
	public void populateFields (TriggerRelationship rel) {
		if (rel == null) {
			relationship = null;
			setViewEnabled(false);
			return;
		}
		relationship = rel;
		// Cleared before the fields are written, so their modify listeners issue no commands while
		// the relationship is being loaded.
		isViewEnabled = false;
		
		// Fill fields with data
		nameText.setText(relationship.getName());
		// A null min or max is shown as an empty field.
		if (relationship.getMin() != null) {
			minText.setText(relationship.getMin());
		} else {
			minText.setText("");
		}
		
		if (relationship.getMax() != null) {
			maxText.setText(relationship.getMax());
		} else {
			maxText.setText("");
		}
		
		// Add rows
		disposeOldEditors();
		table.removeAll();

		List<Parameter> parameters = relationship.getParameters();
		for (Parameter parameter : parameters) {
			addTableRow(table, new String[] {parameter.getName(), parameter.getCollection(), parameter.getType()});
		}
		// The listeners are re-enabled only after every field and row is filled.
		setViewEnabled(true);
	}
		
	/* (non-Javadoc)
	 * @see org.eclipse.ui.part.ViewPart#setFocus()
	 */
	@Override
	public void setFocus() {
		nameText.selectAll();
		nameText.setFocus();
	}

	/**
	 * Tell the TriggerRelationship to update its Parameters
	 */
	protected void updateParameters() {
		// Each call sends the full list read from the table in row order, so the table is what
		// defines the parameters; for example, rows (p, List, int) and (q, Set, String) become two
		// Parameters in that order.
		List<Parameter> parameters = new ArrayList<Parameter>(table.getItemCount());

		// Collect the parameters from the table rows
		for (TableItem item : table.getItems()) {
			parameters.add(new Parameter(item.getText(0), item.getText(1), item.getText(2)));
		}
		
		Command cmd = new SetParametersCommand(relationship, parameters);
		// A command that reports it cannot execute is dropped, and the model keeps its previous
		// parameters.
		if (cmd.canExecute()) {
			getCommandStack().execute(cmd);
		}
	}
	
	private void createButtons(Composite parent) {
		Composite buttonComp = toolkit.createComposite(parent);
		buttonComp.setLayout(new GridLayout());
		buttonComp.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false, false));
		// Add button
		addButton = new Button(buttonComp, SWT.PUSH);
		addImage = loadImage(parent.getDisplay(), "/icons/add.png");
		addButton.setImage(addImage);
		addButton.setToolTipText("New Parameter");
		addButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The default name uses the row count before the new row is added, so with two
				// rows the new one is Parameter2. The collection and type cells get the
				// placeholders that the selection handler checks for.
				String name = "Parameter" + table.getItemCount();
				String collection = "Collection";
				String type = "Type";
				addTableRow(table, new String[] {name, collection, type});
				
				// Execute creation command
				getCommandStack().execute(new CreateParameterCommand(relationship, new Parameter(name, collection, type)));
			}
		});
		
		// Delete button
		deleteButton = new Button(buttonComp, SWT.PUSH);
		deleteImage = loadImage(parent.getDisplay(), "/icons/delete.png");
		deleteButton.setImage(deleteImage);
		deleteButton.setToolTipText("Delete Checked Parameters");
		deleteButton.addSelectionListener(new SelectionAdapter() {
			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Editors are disposed first so none is left on a row about to be disposed.
				disposeOldEditors();
				// Find the items
				for (TableItem item : table.getItems()) {
					if (item.getChecked()) {
						item.dispose();
					}
				}				
				
				// The remaining rows then replace the relationship's parameters in a single
				// command.
				updateParameters();
			}
		});
	}
	
	private Image loadImage(Display display, String path) {
		// The path is resolved against this class's resources, and the stream is closed whether or
		// not the Image is created.
		InputStream in = getClass().getResourceAsStream(path);
		try {
			return new Image(display, in);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// Nothing more to release.
			}
		}
	}
	
	private void createParametersSection(Composite parent) {
		Section paramsSection = toolkit.createSection(parent, -1);
		paramsSection.setText("Parameters");
		paramsSection.setDescription(PARAMETERS_DESCRIPTION);
		paramsSection.setToolTipText(PARAMETERS_DESCRIPTION);
		paramsSection.setLayout(new GridLayout());
		paramsSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		// Layout
		Composite paramsComp = toolkit.createComposite(paramsSection);
		paramsComp.setLayout(new GridLayout(2, false));
		paramsSection.setClient(paramsComp);
		
		// Parameters table
		createTable(paramsComp);
		
		createButtons(paramsComp);
	}
	
	private void createPropertiesSection(Composite parent) {
		Section propertiesSection = toolkit.createSection(parent, -1);
		propertiesSection.setText("Properties");
		propertiesSection.setDescription(PROPERTIES_DESCRITPION);
		propertiesSection.setToolTipText(PROPERTIES_DESCRITPION);
		propertiesSection.setLayout(new GridLayout());
		propertiesSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		// Layout
		Composite propertiesComp = toolkit.createComposite(propertiesSection);
		propertiesComp.setLayout(new GridLayout(2, false));
		propertiesSection.setClient(propertiesComp);
		
		// Event name
		toolkit.createLabel(propertiesComp, "Event Name:");
		nameText = toolkit.createText(propertiesComp, "", SWT.SINGLE);
		nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		nameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e)  {
				if (relationship != null && isViewEnabled)	{
					Command cmd = new ChangeNameCommand(relationship, nameText.getText());
					if (cmd.canExecute())
						getCommandStack().execute(cmd);
				}
			}
		});
		
		// Range min
		toolkit.createLabel(propertiesComp, "Range Min:");
		minText = toolkit.createText(propertiesComp, "", SWT.SINGLE);
		minText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e)  {
				if (relationship != null && isViewEnabled)	{
					Command cmd = new ChangeRangeCommand(relationship, minText.getText(), true);
					if (cmd.canExecute())
						getCommandStack().execute(cmd);
				}
			}
		});
		
		// Range max
		toolkit.createLabel(propertiesComp, "Range Max:");
		maxText = toolkit.createText(propertiesComp, "", SWT.SINGLE);
		maxText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e)  {
				if (relationship != null && isViewEnabled)	{
					Command cmd = new ChangeRangeCommand(relationship, maxText.getText(), false);
					if (cmd.canExecute())
						getCommandStack().execute(cmd);
				}
			}
		});
	}
	
	private void createTable(Composite parent) {
		table = toolkit.createTable(parent, 98336);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		
		// Table Columns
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
		
		// Create in-place editors
		nameEditor = new TableEditor(table);
		nameEditor.grabHorizontal = true;
		collectionEditor = new TableEditor(table);
		collectionEditor.grabHorizontal = true;
		typeEditor = new TableEditor(table);
		typeEditor.grabHorizontal = true;
		
		// Selection for in-place editors
		table.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Dispose old editors
				disposeOldEditors();
				
				// e.item is the row just selected, and all three editors below are attached to it.
				final TableItem item = (TableItem) e.item;
				
				// Text is set before the listener is added, so filling the editor does not call
				// updateParameters.
				final Text text = new Text(table, SWT.SINGLE);
				text.setText(item.getText(0));
				text.addModifyListener(new ModifyListener() {
					@Override
					public void modifyText(ModifyEvent event) {
						Text newText = (Text)event.getSource();
						// Writes into the row the editor is attached to, then resends every row,
						// so each keystroke issues one SetParametersCommand.
						nameEditor.getItem().setText(0, newText.getText());
						updateParameters();
					}
				});
				nameEditor.setEditor(text, item, 0);
				text.selectAll();
				text.setFocus();
				
				final CCombo comboC = new CCombo(table, SWT.NONE);
				comboC.setText(item.getText(1));
				comboC.addModifyListener(new ModifyListener() {
					@Override
					public void modifyText(ModifyEvent event) {
						CCombo newSelection = (CCombo)event.getSource();
						collectionEditor.getItem().setText(1, newSelection.getText());
						updateParameters();
					}
				});
				Set<String> parameterCollectionTypes = CollectionTypes.getTypes();
				String comboTextC = item.getText(1);
				// A cell value other than the add button's "Collection" placeholder, compared
				// ignoring case, is registered with CollectionTypes.
				if (!comboTextC.equalsIgnoreCase("Collection")) {
					CollectionTypes.add(comboTextC);
				}
				
				// The drop-down lists the set obtained from CollectionTypes.getTypes.
				for (String type : parameterCollectionTypes) {
					comboC.add(type);
				}
				collectionEditor.setEditor(comboC, item, 1);
				
				final CCombo comboT = new CCombo(table, SWT.NONE);
				comboT.setText(item.getText(2));
				comboT.addModifyListener(new ModifyListener() {
					@Override
					public void modifyText(ModifyEvent event) {
						CCombo newSelection = (CCombo)event.getSource();
						typeEditor.getItem().setText(2, newSelection.getText());
						updateParameters();
					}
				});
				Set<String> parameterTypes = DataTypes.getTypes();
				String comboTextT = item.getText(2);
				// The same rule applies to the type column: any value other than the "Type"
				// placeholder is registered with DataTypes.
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
	
	private void setViewEnabled(boolean isEnabled) {
		// The flag is set before the widgets are cleared, so the setText calls below fire
		// listeners that issue no commands.
		isViewEnabled = isEnabled;
		
		// When the widgets are already disposed, only the flag changes.
		if (!areWidgetsDisposed()) {
			nameText.setEnabled(isEnabled);
			minText.setEnabled(isEnabled);
			maxText.setEnabled(isEnabled);
			table.setEnabled(isEnabled);
			addButton.setEnabled(isEnabled);
			deleteButton.setEnabled(isEnabled);
			if (!isEnabled) {
				// Disabling empties the table and every field, so nothing from the last
				// relationship stays visible.
				table.removeAll();
				nameText.setText("");
				minText.setText("");
				maxText.setText("");
			}
		}
	}
}
