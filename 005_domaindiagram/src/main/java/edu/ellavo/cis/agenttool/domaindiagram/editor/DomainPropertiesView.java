/*
 * Builds an Eclipse Forms properties panel with four check-box tables (attributes, constraints,
 * methods and parameters) for editing one DomainModelElement, and turns each edit into a GEF
 * command run on the view's command stack. populateFields loads an element's lists into the first
 * three tables. Selecting a method row sets curMethod and fills the parameters table, which stays
 * disabled until then. Selecting a row in any table puts in-place editors over its cells, and each
 * change either rebuilds a whole list (attributes, constraints, parameters) or changes the
 * selected Method directly; add buttons append a default row and a create command together, delete
 * buttons drop checked rows and resync. createPartControl must run before populateFields, because
 * that is where the tables are built.
 */
package edu.ellavo.cis.agenttool.domaindiagram.editor;

import edu.ellavo.cis.agenttool.core.command.ChangeNameCommand;
import edu.ellavo.cis.agenttool.core.command.SetParametersCommand;
import edu.ellavo.cis.agenttool.core.command.create.CreateParameterCommand;
import edu.ellavo.cis.agenttool.core.editor.AbstractPropertiesView;
import edu.ellavo.cis.agenttool.core.model.CollectionTypes;
import edu.ellavo.cis.agenttool.core.model.DataTypes;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.capability.Method;
import edu.ellavo.cis.agenttool.core.model.domain.Attribute;
import edu.ellavo.cis.agenttool.core.model.domain.DomainModelElement;
import edu.ellavo.cis.agenttool.domaindiagram.command.ChangeCollectionCommand;
import edu.ellavo.cis.agenttool.domaindiagram.command.ChangeTypeCommand;
import edu.ellavo.cis.agenttool.domaindiagram.command.SetAttributesCommand;
import edu.ellavo.cis.agenttool.domaindiagram.command.SetConstraintsCommand;
import edu.ellavo.cis.agenttool.domaindiagram.command.SetMethodsCommand;
import edu.ellavo.cis.agenttool.domaindiagram.command.create.CreateAttributeCommand;
import edu.ellavo.cis.agenttool.domaindiagram.command.create.CreateConstraintCommand;
import edu.ellavo.cis.agenttool.domaindiagram.command.create.CreateMethodCommand;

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
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The method selection handler assumes that row i of the methods table is item i of
 * element.getMethods(), so rows have to be added and removed in the same order as the model list.
 */
public class DomainPropertiesView extends AbstractPropertiesView {
	/**
	 * Each of these strings is shown both as a section's description and as its tooltip.
	 */
	private static final String ATTRIBUTES_DESCRIPTION = "Modify Element Attributes";
	private static final String CONSTRAINTS_DESCRITPION = "Modify Element Constraints";
	private static final String METHODS_DESCRITPION = "Modify Element Methods";
	private static final String PARAMETERS_DESCRIPTION = "Modify Method Parameters";

	/**
	 * The element being edited. It is null until populateFields gets a non-null element and is set
	 * back to null when it gets null; every attribute, constraint and method command built here
	 * targets it.
	 */
	protected DomainModelElement element;
	/**
	 * The method whose parameters fill the parameters table, set when a methods row is selected.
	 * Parameter edits and the parameter add button target it, and disabling the parameters table
	 * does not clear it.
	 */
	protected Method curMethod;

	protected Table attributesTable;
	protected Table constraintsTable;
	protected Table methodsTable;
	protected Table parametersTable;
	/**
	 * There is one TableEditor per editable column, made once per table and attached to whichever
	 * row is selected. All eleven are registered through setEditors, and each selection handler
	 * calls disposeOldEditors before it attaches new controls.
	 */
	protected TableEditor nameEditor;
	protected TableEditor collectionEditor;
	protected TableEditor typeEditor;
	protected TableEditor valueEditor;
	protected TableEditor constraintEditor;
	protected TableEditor methodNameEditor;
	protected TableEditor methodCollectionEditor;
	protected TableEditor methodTypeEditor;
	protected TableEditor parameterNameEditor;
	protected TableEditor parameterCollectionEditor;
	protected TableEditor parameterTypeEditor;

	/**
	 * Add and delete buttons for each table; setViewEnabled and setParametersTableEnabled toggle
	 * them together with their table, and dispose releases them.
	 */
	private Button addAttributeButton;
	private Button deleteAttributeButton;
	private Button addConstraintButton;
	private Button deleteConstraintButton;
	private Button addMethodButton;
	private Button deleteMethodButton;
	private Button addParameterButton;
	private Button deleteParameterButton;

	/**
	 * Images created by loadImage. This view owns them and frees them in dispose.
	 */
	private final List<Image> images = new ArrayList<Image>();

	@Override
	public void createPartControl(final Composite parent) {
		// This call comes before anything here uses toolkit, which this class reads but never
		// assigns.
		super.createPartControl(parent);
		//create main form
		Composite form = toolkit.createComposite(parent);
		// Four columns, so the four sections, each one cell that fills and grabs space, sit side
		// by side in one row.
		form.setLayout(new GridLayout(4, false));
		//create sections
		createAttributesSection(form);
		createConstraintsSection(form);
		createMethodsSection(form);
		createParametersSection(form);
		//register editors with super class
		setEditors(new TableEditor[] {nameEditor, collectionEditor, typeEditor,
				valueEditor, constraintEditor, methodNameEditor, methodCollectionEditor, methodTypeEditor, 
				parameterNameEditor, parameterCollectionEditor, parameterTypeEditor});
		//disable view, wait for element to populate it
		if (element == null) {
			// On a freshly built view element is normally still null, so every table and button
			// starts disabled until populateFields supplies an element.
			System.out.println("Element is not an Agent");
			setViewEnabled(false);
		}
	}

	@Override
	public void dispose() {
		// The tables and buttons go through the superclass helper first; the images and
		// super.dispose follow.
		disposeWidgets(new Widget[] {
				attributesTable, constraintsTable, addAttributeButton,
				deleteAttributeButton, addConstraintButton,
				deleteConstraintButton, methodsTable, addMethodButton,
				deleteMethodButton, parametersTable, addParameterButton,
				deleteParameterButton});
		// An SWT Image holds an operating-system resource that must be disposed explicitly, so
		// each image from loadImage is freed here. The isDisposed check avoids disposing one
		// twice.
		for (Image image : images)
			if (!image.isDisposed())
				image.dispose();
		// Emptied so that a repeated dispose call finds nothing left to free.
		images.clear();
		super.dispose();
	}

	/**
	 * Reads an image from the class path (the leading slash in the paths used here makes them
	 * absolute rather than relative to this package) and records it in images so dispose frees it.
	 * The finally block closes the stream whether or not the Image constructor succeeds, and it
	 * skips the close when the resource was missing and the stream is null.
	 */
	private Image loadImage(final Composite parent, final String path) {
		InputStream in = this.getClass().getResourceAsStream(path);
		try {
			Image image = new Image(parent.getDisplay(), in);
			images.add(image);
			return image;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// nothing more to release
				}
			}
		}
	}

	/**
	 * Replaces the rows of the attributes, constraints and methods tables with e's lists, then
	 * enables the view with the parameters table still off. A null argument clears element, then
	 * disables and empties every table. The tables must already exist, so createPartControl has to
	 * have run.
	 */
	public void populateFields(DomainModelElement e) {
		if (e == null) {
			element = null;
			setViewEnabled(false);
			return;
		} else
			element = e;
		//populate attributes
		attributesTable.removeAll();
		List<Attribute> attributes = element.getAttributes();
		// The column order (name, collection, type, initial value) must match updateAttributes,
		// which reads the cells back by index 0 to 3.
		for (Attribute att : attributes)
			addTableRow(attributesTable, new String[] {att.getName(), att.getCollection(), att.getType(), att.getInitialValue()});

		//populate constraints
		constraintsTable.removeAll();
		List<String> constraints = element.getConstraints();
		for (String con : constraints)
			addTableRow(constraintsTable, new String[] {con});

		//populate methods
		methodsTable.removeAll();
		for (Method method : element.getMethods()) {
			addTableRow(methodsTable, new String[] {method.getName(), method.getCollection(), method.getType()});
			// Each row keeps its own Method object as data, which updateMethods uses to tell apart
			// methods whose text columns are identical.
			methodsTable.getItem(methodsTable.getItemCount() - 1).setData(method);
		}
		//enable view
		setViewEnabled(true);
		// setViewEnabled(true) also enables the parameter controls, so they are switched off and
		// emptied again here. Parameters only make sense once a method row has set curMethod.
		setParametersTableEnabled(false);
	}

	/**
	 * Toggles the parameters table and its two buttons, and always empties the table, even when
	 * enabling; the method selection handler refills it afterwards. It does nothing once the
	 * superclass reports the widgets disposed.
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
	 * Replaces the element's whole attribute list with new Attribute objects built from every
	 * row's four cells, in table order. The cell editors call this on each modification, so typing
	 * "ab" into a name builds two SetAttributesCommands.
	 */
	protected void updateAttributes() {
		List<Attribute> attributes = new ArrayList<Attribute>(attributesTable
				.getItemCount());
		for (TableItem item : attributesTable.getItems()) {
			attributes.add(new Attribute(item.getText(0), item.getText(1),
					item.getText(2), item.getText(3)));
		}
		// The command runs only if canExecute allows it; the table row has already been changed
		// either way.
		Command cmd = new SetAttributesCommand(element, attributes);
		if (cmd.canExecute())
			getCommandStack().execute(cmd);
	}

	/**
	 * Same pattern as updateAttributes: one string per row from column 0, with the whole
	 * constraint list replaced through a SetConstraintsCommand.
	 */
	protected void updateConstraints() {
		List<String> constraints = new ArrayList<String>(constraintsTable
				.getItemCount());
		for (TableItem item : constraintsTable.getItems())
			constraints.add(item.getText(0));
		Command cmd = new SetConstraintsCommand(element, constraints);
		if (cmd.canExecute())
			getCommandStack().execute(cmd);
	}

	/**
	 * Rebuilds the method list from the rows left in the table. Each row reuses its own Method,
	 * kept in the row's data, while its name, collection and type match, so that Method keeps its
	 * parameters. A row with no match is dropped.
	 */
	protected void updateMethods() {
		List<Method> newMethods = new ArrayList<Method>(methodsTable.getItemCount());
		for (TableItem item : methodsTable.getItems()) {
			//keep the existing method object matching each remaining row
			for (Method oldMethod : element.getMethods()) {
				// A row whose data is null matches any method with the same three texts. A row
				// holding a Method matches only that object, and only while its texts still equal
				// the model's. For example, two methods both named "Method0" with collection
				// "Collection" and type "Type" stay distinct because each row points at its own
				// object.
				if ((item.getData() == null || item.getData() == oldMethod) &&
						oldMethod.getName().equals(item.getText(0)) &&
						oldMethod.getCollection().equals(item.getText(1)) &&
						oldMethod.getType().equals(item.getText(2))) {
					
					newMethods.add(oldMethod);
					// The first match wins, so each row contributes at most one method.
					break;
				}
			}
		}
		Command cmd = new SetMethodsCommand(element, newMethods);
		if (cmd.canExecute())
			getCommandStack().execute(cmd);
		// Deleting rows shifts indexes, so the parameters table is disabled and emptied. The user
		// then has to select a method again, which resets curMethod from the new row index.
		setParametersTableEnabled(false);
	}
	
	/**
	 * Rebuilds curMethod's parameter list from each row's name, collection and type cells and sets
	 * it through SetParametersCommand. It is called on every cell edit and after deletions in the
	 * parameters table.
	 */
	protected void updateParameters() {
		List<Parameter> parameters = new ArrayList<Parameter>(parametersTable.getItemCount());
		for (TableItem item : parametersTable.getItems()) {
			parameters.add(new Parameter(item.getText(0), item.getText(1), item.getText(2)));
		}
		Command cmd = new SetParametersCommand(curMethod, parameters);
		if (cmd.canExecute())
			getCommandStack().execute(cmd);
	}

	/**
	 * The buttons go into a one-column composite, which becomes the second cell beside the table
	 * in the section's two-column grid.
	 */
	private void createAttributeButtons(final Composite parent) {
		Composite buttonComp = toolkit.createComposite(parent);
		buttonComp.setLayout(new GridLayout());
		buttonComp.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false, false));
		addAttributeButton = new Button(buttonComp, SWT.PUSH);
		addAttributeButton.setImage(loadImage(parent, "/icons/add.png"));
		addAttributeButton.setToolTipText("New Attribute");
		addAttributeButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// The default name uses the row count before the add, so with three rows the new
				// one is "Attribute3". After a deletion a name can repeat: if Attribute0 and
				// Attribute2 remain, the next add gives a second "Attribute2".
				String name = "Attribute" + attributesTable.getItemCount();
				// "Collection" and "Type" are the placeholders that the cell editors below compare
				// against and do not register as new types.
				String collection = "Collection";
				String type = "Type";
				String value = "";
				// The row and the model entry are appended together, which keeps row indexes and
				// list indexes aligned. The create command is executed without a canExecute check.
				addTableRow(attributesTable, new String[] {name, collection, type, value});
				getCommandStack().execute(
						new CreateAttributeCommand(element, new Attribute(
								name, collection, type, value)));
			}
		});

		deleteAttributeButton = new Button(buttonComp, SWT.PUSH);
		deleteAttributeButton.setImage(loadImage(parent, "/icons/delete.png"));
		deleteAttributeButton.setToolTipText("Delete Checked Attributes");
		deleteAttributeButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// getItems returns a new array, so disposing rows inside the loop does not disturb
				// the iteration.
				int count = attributesTable.getItemCount();
				for (TableItem item : attributesTable.getItems())
					if (item.getChecked()) {
						item.dispose();
					}
				// The model is rewritten from the remaining rows only when at least one row was
				// removed; if nothing was checked, no command runs.
				if (attributesTable.getItemCount() < count) updateAttributes();
			}
		});
	}

	private void createAttributesSection(final Composite parent) {
		Section attributesSection = toolkit.createSection(parent, -1);
		attributesSection.setText("Attributes");
		attributesSection.setDescription(ATTRIBUTES_DESCRIPTION);
		attributesSection.setToolTipText(ATTRIBUTES_DESCRIPTION);
		attributesSection.setLayout(new GridLayout());
		attributesSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true));

		Composite attributesComp = toolkit.createComposite(attributesSection);
		attributesComp.setLayout(new GridLayout(2, false));
		attributesSection.setClient(attributesComp);

		createAttributesTable(attributesComp);
		createAttributeButtons(attributesComp);
	}

	private void createAttributesTable(final Composite parent) {
		// CHECK gives each row the box that the delete button reads, and FULL_SELECTION lets a
		// click anywhere in a row select it and fire the handler below.
		attributesTable = toolkit.createTable(parent, SWT.CHECK | SWT.FULL_SELECTION | SWT.HIDE_SELECTION);
		attributesTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true));
		attributesTable.setHeaderVisible(true);
		attributesTable.setLinesVisible(true);
		// create columns
		TableColumn nameCol = new TableColumn(attributesTable, SWT.LEFT);
		// Columns 0 to 3 here are the indexes that populateFields writes and updateAttributes
		// reads.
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
		// create table editor
		nameEditor = new TableEditor(attributesTable);
		// grabHorizontal makes each editor control fill its cell's width.
		nameEditor.grabHorizontal = true;
		collectionEditor = new TableEditor(attributesTable);
		collectionEditor.grabHorizontal = true;
		typeEditor = new TableEditor(attributesTable);
		typeEditor.grabHorizontal = true;
		valueEditor = new TableEditor(attributesTable);
		valueEditor.grabHorizontal = true;

		// add selection handler for cells
		attributesTable.addSelectionListener(new SelectionAdapter() {
			// Each row selection replaces the previous controls with a fresh set over the chosen
			// row: text fields for name and initial value, and combos for collection and type.
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// dispose of old editors
				disposeOldEditors();

				final TableItem item = (TableItem) e.item;
				// name cell
				Text text = new Text(attributesTable, SWT.SINGLE);
				// The text is filled in before the listener is added, so opening the editor does
				// not itself rewrite the model.
				text.setText(item.getText(0));
				text.addModifyListener(new ModifyListener() {
					@Override
					public void modifyText(final ModifyEvent event) {
						Text newText = (Text) event.getSource();
						// Writes to nameEditor.getItem(), the row the editor is attached to, then
						// rebuilds the attribute list from all rows.
						nameEditor.getItem().setText(0, newText.getText());
						updateAttributes();
					}
				});
				nameEditor.setEditor(text, item, 0);
				// The name is selected and focused so that typing replaces it at once.
				text.selectAll();
				text.setFocus();
				// collection cell. not uneditable, needs drop-down
				CCombo comboC = new CCombo(attributesTable, SWT.NONE);
				// Filled in before its listener is added, like the name text, so showing the
				// current value does not trigger updateAttributes.
				comboC.setText(item.getText(1));
				// Editable, so a value missing from the list can be typed. The check below
				// registers that value the next time the row is selected.
				comboC.setEditable(true);
				comboC.addModifyListener(new ModifyListener() {
					@Override
					public void modifyText(final ModifyEvent event) {
						CCombo newSelection = (CCombo) event.getSource();
						collectionEditor.getItem().setText(1,
								newSelection.getText());
						updateAttributes();
					}
				});
				//get collection types but first make sure that custom cell on menu
				Set<String> attributeCollectionTypes = CollectionTypes.getTypes();
				String comboTextC = item.getText(1);
				if (!comboTextC.equalsIgnoreCase("Collection")){
					CollectionTypes.add(comboTextC);
				}
				// The combo is created anew on every selection, so the whole list has to be added
				// each time.
				for (String type : attributeCollectionTypes) {
					comboC.add(type);// must re-add all types
				}
				collectionEditor.setEditor(comboC, item, 1);
				// type cell. not uneditable needs drop-down
				CCombo comboT = new CCombo(attributesTable, SWT.NONE);
				comboT.setText(item.getText(2));
				comboT.addModifyListener(new ModifyListener() {
					@Override
					public void modifyText(final ModifyEvent event) {
						CCombo newSelection = (CCombo) event.getSource();
						typeEditor.getItem().setText(2,
								newSelection.getText());
						updateAttributes();
					}
				});
				//get collection of data types but first make sure the new one is on the menu
				Set<String> attributeTypes = DataTypes.getTypes();
				String comboTextT = item.getText(2);
				if (!comboTextT.equalsIgnoreCase("Type")){
					DataTypes.add(comboTextT);
				}
				for (String type: attributeTypes) {
					comboT.add(type);// must re-add all types
				}
				typeEditor.setEditor(comboT, item, 2);
				// value cell, editable
				Text vText = new Text(attributesTable, SWT.SINGLE);
				// The initial value has no list of choices; the empty value from the add button
				// stays empty until the user types one.
				vText.setText(item.getText(3));
				vText.addModifyListener(new ModifyListener() {
					@Override
					public void modifyText(final ModifyEvent event) {
						Text newText = (Text) event.getSource();
						valueEditor.getItem().setText(3, newText.getText());
						updateAttributes();
					}
				});
				valueEditor.setEditor(vText, item, 3);
			}// end method
		});// end inner class
	}// end method

	private void createConstraintButtons(final Composite parent) {
		Composite buttonComp = toolkit.createComposite(parent);
		buttonComp.setLayout(new GridLayout());
		buttonComp.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false, false));
		addConstraintButton = new Button(buttonComp, SWT.PUSH);
		addConstraintButton.setImage(loadImage(parent, "/icons/add.png"));
		addConstraintButton.setToolTipText("New Constraint");
		addConstraintButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// "Constraint" plus the row count before the add, so the first constraint is
				// "Constraint0".
				String constraint = "Constraint"
						+ constraintsTable.getItemCount();
				addTableRow(constraintsTable, new String[] {constraint});
				// The row and the CreateConstraintCommand append together, so rows and the
				// element's constraints stay in the same order.
				getCommandStack().execute(
						new CreateConstraintCommand(element, constraint));
			}
		});

		deleteConstraintButton = new Button(buttonComp, SWT.PUSH);
		deleteConstraintButton.setImage(loadImage(parent, "/icons/delete.png"));
		deleteConstraintButton.setToolTipText("Delete Checked Constraints");
		deleteConstraintButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// Same check-and-dispose pattern as for attributes; updateConstraints runs only
				// when rows were actually removed.
				int count = constraintsTable.getItemCount();
				for (TableItem item : constraintsTable.getItems())
					if (item.getChecked()) {
						item.dispose();
					}
				if (constraintsTable.getItemCount() < count) updateConstraints();
			}
		});
	}

	private void createConstraintsSection(final Composite parent) {
		Section constraintsSection = toolkit.createSection(parent, -1);
		constraintsSection.setText("Constraints");
		constraintsSection.setDescription(CONSTRAINTS_DESCRITPION);
		constraintsSection.setToolTipText(CONSTRAINTS_DESCRITPION);
		constraintsSection.setLayout(new GridLayout());
		constraintsSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true));

		Composite constraintsComp = toolkit.createComposite(constraintsSection);
		constraintsComp.setLayout(new GridLayout(2, false));
		constraintsSection.setClient(constraintsComp);

		createConstraintsTable(constraintsComp);
		createConstraintButtons(constraintsComp);
	}

	private void createConstraintsTable(final Composite parent) {
		// Check boxes feed the delete button, as in the other tables.
		constraintsTable = toolkit.createTable(parent, SWT.CHECK | SWT.FULL_SELECTION | SWT.HIDE_SELECTION);
		constraintsTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true));
		constraintsTable.setHeaderVisible(true);
		constraintsTable.setLinesVisible(true);
		// create columns
		TableColumn nameCol = new TableColumn(constraintsTable, SWT.LEFT);
		nameCol.setText("Constraint");
		nameCol.setToolTipText("Constraint");
		nameCol.setWidth(300);
		// create table editor
		constraintEditor = new TableEditor(constraintsTable);
		// The single editor covers the table's only column.
		constraintEditor.grabHorizontal = true;

		// add selection handler for cells
		constraintsTable.addSelectionListener(new SelectionAdapter() {
			// There is only one editable column, so a selection opens a single text field over the
			// constraint.
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// dispose of old editors
				disposeOldEditors();

				final TableItem item = (TableItem) e.item;
				// name cell
				Text text = new Text(constraintsTable, SWT.SINGLE);
				// Filled in before the listener is added, so opening the editor does not rewrite
				// the constraint list.
				text.setText(item.getText(0));
				text.addModifyListener(new ModifyListener() {
					@Override
					public void modifyText(final ModifyEvent event) {
						Text newText = (Text) event.getSource();
						constraintEditor.getItem().setText(0,
								newText.getText());
						// Each modification replaces the whole constraint list through
						// updateConstraints.
						updateConstraints();
					}
				});
				constraintEditor.setEditor(text, item, 0);
				text.selectAll();
				text.setFocus();
			}// end method
		});// end inner class
	}// end method

	private void createMethodsSection(final Composite parent) {
		Section methodsSection = toolkit.createSection(parent, -1);
		methodsSection.setText("Methods");
		methodsSection.setDescription(METHODS_DESCRITPION);
		methodsSection.setToolTipText(METHODS_DESCRITPION);
		methodsSection.setLayout(new GridLayout());
		methodsSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true));

		Composite methodsComp = toolkit.createComposite(methodsSection);
		methodsComp.setLayout(new GridLayout(2, false));
		methodsSection.setClient(methodsComp);

		createMethodsTable(methodsComp);
		createMethodButtons(methodsComp);
	}

	private void createMethodsTable(final Composite parent) {
		// Same table style as the attributes table, with three columns and no initial-value
		// column.
		methodsTable = toolkit.createTable(parent, SWT.CHECK | SWT.FULL_SELECTION | SWT.HIDE_SELECTION);
		methodsTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true));
		methodsTable.setHeaderVisible(true);
		methodsTable.setLinesVisible(true);
		// create columns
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
		// create table editor
		methodNameEditor = new TableEditor(methodsTable);
		// One editor for each of the three method columns.
		methodNameEditor.grabHorizontal = true;
		methodCollectionEditor = new TableEditor(methodsTable);
		methodCollectionEditor.grabHorizontal = true;
		methodTypeEditor = new TableEditor(methodsTable);
		methodTypeEditor.grabHorizontal = true;

		// add selection handler for cells
		methodsTable.addSelectionListener(new SelectionAdapter() {
			// Besides opening editors, selecting a method row switches the parameters table to
			// that method's parameters.
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// dispose of old editors
				disposeOldEditors();
				final TableItem item = (TableItem) e.item;
				//Load parameters for newly selected method and enable the parameter controls
				curMethod = element.getMethods().get(methodsTable.indexOf(item));
				// Enabling also empties the table. It is then refilled from curMethod's
				// parameters, in order.
				setParametersTableEnabled(true);
				parametersTable.removeAll();
				for (Parameter p : curMethod.getParameters())
					addTableRow(parametersTable,  new String[] {p.getName(), p.getCollection(), p.getType()});
				// name cell
				Text text = new Text(methodsTable, SWT.SINGLE);
				// As in the other tables, the value is set before the listener exists, so no
				// command runs on opening.
				text.setText(item.getText(0));
				text.addModifyListener(new ModifyListener() {
					@Override
					public void modifyText(final ModifyEvent event) {
						Text newText = (Text) event.getSource();
						methodNameEditor.getItem().setText(0, newText.getText());
						//update domain model
						Command cmd = new ChangeNameCommand(curMethod, newText.getText());
						if (cmd.canExecute())
							getCommandStack().execute(cmd);
						element.forceRefresh();
					}
				});
				methodNameEditor.setEditor(text, item, 0);
				text.selectAll();
				text.setFocus();
				// collection cell. not editable, needs drop-down
				CCombo comboC = new CCombo(methodsTable, SWT.NONE);
				comboC.setText(item.getText(1));
				// Not editable, so the return collection can only be chosen from CollectionTypes,
				// and nothing is registered from this combo.
				comboC.setEditable(false);
				comboC.addModifyListener(new ModifyListener() {
					@Override
					public void modifyText(final ModifyEvent event) {
						CCombo newSelection = (CCombo) event.getSource();
						methodCollectionEditor.getItem().setText(1,
								newSelection.getText());
						//update domain model
						Command cmd = new ChangeCollectionCommand(curMethod, newSelection.getText());
						if (cmd.canExecute())
							getCommandStack().execute(cmd);
						element.forceRefresh();
					}
				});
				//get collection types
				Set<String> methodCollection = CollectionTypes.getTypes();
				String comboTextC = item.getText(1);
				if (comboTextC.equalsIgnoreCase("Type")){
					
				}
				for (String type : methodCollection) {
					comboC.add(type);// must re-add all types
				}
				methodCollectionEditor.setEditor(comboC, item, 1);
				// type cell. editable, needs drop-down
				CCombo comboT = new CCombo(methodsTable, SWT.NONE);
				comboT.setText(item.getText(2));
				comboT.addModifyListener(new ModifyListener() {
					@Override
					public void modifyText(final ModifyEvent event) {
						CCombo newSelection = (CCombo) event.getSource();
						methodTypeEditor.getItem().setText(2,
								newSelection.getText());
						//update domain model
						Command cmd = new ChangeTypeCommand(curMethod, newSelection.getText());
						if (cmd.canExecute())
							getCommandStack().execute(cmd);
						element.forceRefresh();
					}
				});
				//get collection of data types
				Set<String> methodTypes = DataTypes.getTypes();
				String comboTextT = item.getText(2);
				if (comboTextT.equalsIgnoreCase("Type")){
					
				}
				for (String type : methodTypes) {
					comboT.add(type);// must re-add all types
				}
				methodTypeEditor.setEditor(comboT, item, 2);
			}// end method
		});// end inner class
	}// end method

	private void createMethodButtons(final Composite parent) {
		Composite buttonComp = toolkit.createComposite(parent);
		buttonComp.setLayout(new GridLayout());
		buttonComp.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false, false));
		addMethodButton = new Button(buttonComp, SWT.PUSH);
		addMethodButton.setImage(loadImage(parent, "/icons/add.png"));
		addMethodButton.setToolTipText("New Method");
		addMethodButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// The default name is "Method" plus the row count before the add, for example
				// "Method0" in an empty table.
				String name = "Method" + methodsTable.getItemCount();
				String collection = "Collection";
				String type = "Type";
				addTableRow(methodsTable, new String[] {name, collection, type});
				Method method = new Method(element, name, collection, type);
				// The new Method is stored as the row's data, so updateMethods can match this row
				// to this exact object.
				methodsTable.getItem(methodsTable.getItemCount() - 1).setData(method);
				// The row and the model append together, which keeps the index mapping that the
				// selection handler depends on.
				getCommandStack().execute(new CreateMethodCommand(element, method));
			}
		});

		deleteMethodButton = new Button(buttonComp, SWT.PUSH);
		deleteMethodButton.setImage(loadImage(parent, "/icons/delete.png"));
		deleteMethodButton.setToolTipText("Delete Checked Methods");
		deleteMethodButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				int count = methodsTable.getItemCount();
				for (TableItem item : methodsTable.getItems())
					if (item.getChecked()) {
						item.dispose();
					}
				// updateMethods rebuilds the list and also disables the parameter controls.
				if (methodsTable.getItemCount() < count) updateMethods();
			}
		});
	}
	
	private void createParameterButtons(final Composite parent) {
		Composite buttonComp = toolkit.createComposite(parent);
		buttonComp.setLayout(new GridLayout());
		buttonComp.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false, false));
		addParameterButton = new Button(buttonComp, SWT.PUSH);
		addParameterButton.setImage(loadImage(parent, "/icons/add.png"));
		addParameterButton.setToolTipText("New Parameter");
		addParameterButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// These buttons stay enabled only after a method row is selected, so curMethod is
				// set whenever this handler can run.
				String name = "Parameter" + parametersTable.getItemCount();
				String collection = "Collection";
				String type = "Type";
				addTableRow(parametersTable, new String[] {name, collection, type});
				// Adds the parameter to curMethod by command. The row and the list append
				// together, keeping their orders equal.
				getCommandStack().execute(
						new CreateParameterCommand(curMethod, new Parameter(name, collection, type)));
			}
		});

		deleteParameterButton = new Button(buttonComp, SWT.PUSH);
		deleteParameterButton.setImage(loadImage(parent, "/icons/delete.png"));
		deleteParameterButton.setToolTipText("Delete Checked Parameters");
		deleteParameterButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				int count = parametersTable.getItemCount();
				for (TableItem item : parametersTable.getItems())
					if (item.getChecked()) {
						item.dispose();
					}
				// Rewrites curMethod's parameters only when at least one checked row was removed.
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
		parametersComp.setLayout(new GridLayout(2, false));
		parametersSection.setClient(parametersComp);

		// Like the other sections: table first, buttons beside it in a two-column grid.
		createParametersTable(parametersComp);
		createParameterButtons(parametersComp);
		
	}

	private void createParametersTable(Composite parent) {
		// Same check-box and full-row selection style as the other three tables.
		parametersTable = toolkit.createTable(parent, SWT.CHECK | SWT.FULL_SELECTION | SWT.HIDE_SELECTION);
		parametersTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true));
		parametersTable.setHeaderVisible(true);
		parametersTable.setLinesVisible(true);
		// create columns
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
		// create table editor
		parameterNameEditor = new TableEditor(parametersTable);
		// One editor for each of the three parameter columns.
		parameterNameEditor.grabHorizontal = true;
		parameterCollectionEditor = new TableEditor(parametersTable);
		parameterCollectionEditor.grabHorizontal = true;
		parameterTypeEditor = new TableEditor(parametersTable);
		parameterTypeEditor.grabHorizontal = true;

		// add selection handler for cells
		parametersTable.addSelectionListener(new SelectionAdapter() {
			// Opens a text field for the name and combos for collection and type over the selected
			// parameter row. Each one calls updateParameters on every modification.
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// dispose of old editors
				disposeOldEditors();

				final TableItem item = (TableItem) e.item;
				// name cell
				Text text = new Text(parametersTable, SWT.SINGLE);
				// Set before the listener exists, so opening the editor runs no command.
				text.setText(item.getText(0));
				text.addModifyListener(new ModifyListener() {
					@Override
					public void modifyText(final ModifyEvent event) {
						Text newText = (Text) event.getSource();
						parameterNameEditor.getItem().setText(0, newText.getText());
						// Rebuilds curMethod's whole parameter list from the rows.
						updateParameters();
					}
				});
				parameterNameEditor.setEditor(text, item, 0);
				text.selectAll();
				text.setFocus();
				// collection cell. not editable, needs drop-down
				CCombo comboC = new CCombo(parametersTable, SWT.NONE);
				comboC.setText(item.getText(1));
				// Not editable, so only listed collections can be picked. A non-placeholder value
				// already in the row is still registered in CollectionTypes below.
				comboC.setEditable(false);
				comboC.addModifyListener(new ModifyListener() {
					@Override
					public void modifyText(final ModifyEvent event) {
						CCombo newSelection = (CCombo) event.getSource();
						parameterCollectionEditor.getItem().setText(1,
								newSelection.getText());
						updateParameters();
					}
				});
				//get collection types
				Set<String> parameterCollectionTypes = CollectionTypes.getTypes();
				String comboTextC = item.getText(1);
				if (!comboTextC.equalsIgnoreCase("Collection")){
					CollectionTypes.add(comboTextC);
				}
				for (String type : parameterCollectionTypes) {
					comboC.add(type);// must re-add all types
				}
				parameterCollectionEditor.setEditor(comboC, item, 1);
				// type cell. not uneditable needs drop-down
				CCombo comboT = new CCombo(parametersTable, SWT.NONE);
				comboT.setText(item.getText(2));
				comboT.addModifyListener(new ModifyListener() {
					@Override
					public void modifyText(final ModifyEvent event) {
						CCombo newSelection = (CCombo) event.getSource();
						parameterTypeEditor.getItem().setText(2,
								newSelection.getText());
						updateParameters();
					}
				});
				//get collection of data types but first make sure the new one is on the menu
				Set<String> parameterTypes = DataTypes.getTypes();
				String comboTextT = item.getText(2);
				if (!comboTextT.equalsIgnoreCase("Type")){
					DataTypes.add(comboTextT);
				}
				for (String type: parameterTypes) {
					comboT.add(type);// must re-add all types
				}
				parameterTypeEditor.setEditor(comboT, item, 2);
			}// end method
		});// end inner class
	}

	/**
	 * Turns all tables and buttons on or off together. Disabling also empties the three element
	 * tables, and the parameter call empties the fourth in both cases. Nothing happens once the
	 * superclass reports the widgets disposed.
	 */
	private void setViewEnabled(boolean isEnabled) {
		if (!areWidgetsDisposed()) {
			attributesTable.setEnabled(isEnabled);
			addAttributeButton.setEnabled(isEnabled);
			deleteAttributeButton.setEnabled(isEnabled);
			constraintsTable.setEnabled(isEnabled);
			addConstraintButton.setEnabled(isEnabled);
			deleteConstraintButton.setEnabled(isEnabled);
			methodsTable.setEnabled(isEnabled);
			addMethodButton.setEnabled(isEnabled);
			deleteMethodButton.setEnabled(isEnabled);
			setParametersTableEnabled(isEnabled);

			if (!isEnabled) {
				attributesTable.removeAll();
				constraintsTable.removeAll();
				methodsTable.removeAll();
			}
		}
	}
}
