package edu.ellavo.cis.agenttool.policydiagram.editor;

import edu.ellavo.cis.agenttool.core.model.policy.ParameterMapper;
import edu.ellavo.cis.agenttool.core.model.policy.PartialOrdering;
import edu.ellavo.cis.agenttool.core.model.policy.Pattern;
import edu.ellavo.cis.agenttool.core.model.policy.Pattern.PatternName;
import edu.ellavo.cis.agenttool.core.model.policy.Pattern.PatternScope;
import edu.ellavo.cis.agenttool.core.model.policy.Policy;
import edu.ellavo.cis.agenttool.core.model.policy.Policy.PolicyType;
import edu.ellavo.cis.agenttool.core.model.policy.PolicySet;
import edu.ellavo.cis.agenttool.policydiagram.parser.PolicyLexer;
import edu.ellavo.cis.agenttool.policydiagram.parser.PolicyParser;

import java.util.ArrayList;
import java.util.List;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonTokenStream;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Resource;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

public class PolicyPage extends AbstractPolicyPage {
  
  /**
   * Default Orderings Description
   */
  private static final String ORDERING_DESCRIPTION = "Define Guidence Policy Partial Ordering";

  /**
   * Default Policies Description
   */
  private static final String PARAMETERS_DESCRIPTION = "Modify Active Policies";

  /**
   * Default Properties Description
   */
  private static final String PATTERN_DESCRIPTION = "Edit Pattern Properties";

  /**
   * Placeholder for the first policy of a new ordering row
   */
  private static final String POLICY1 = "<First Policy>";

  /**
   * Placeholder for the second policy of a new ordering row
   */
  private static final String POLICY2 = "<Second Policy>";

  /**
   * Currently selected policy
   */
  protected Policy curPolicy;
  
  /**
   * Description text label
   */
  protected Label descText;

  /**
   * Tracks modifications to page
   */
  protected boolean isDirty = false;
  
  /**
   * Determines if the pattern section is enabled or not
   */
  protected boolean isPatternSectionEnabled = false;
  
  /**
   * Editor to modify policy name
   */
  protected TableEditor nameEditor;

  /**
   * Editor to modify policy type
   */
  protected TableEditor typeEditor;
  
  /**
   * Editor to modify policy pattern predicate
   */
  protected TableEditor predicateEditor;
  
  /**
   * Editor to modify ordering pairs
   */
  protected TableEditor pCombo1;

  /**
   * Editor to modify ordering pairs
   */
  protected TableEditor pCombo2;
  
  /**
   * Count of how many policies in editor
   */
  protected int policyCount = 0;
  
  /**
   * Represents the set of policies to process
   */
  protected final PolicySet policySet;
  
  /**
   * Shows list of currently active policies
   */
  protected Table policyTable;
  
  /**
   * Shows properties of the user-selected policy
   */
  protected Table patternTable;
  
  /**
   * Shows ordering relations for Guidence policies
   */
  protected Table orderingTable;
  
  /**
   * Represents quantifier sentence for a policy
   */
  protected Text quantifierText;
  
  /**
   * Selects the pattern name and the pattern scope of the selected policy
   */
  protected CCombo patternCombo, scopeCombo;
  
  private Button addButton;
  private Button deleteButton;
  private Button addOrderingButton;
  private Button deleteOrderingButton;
  
  // A handle on the parent Policy Editor
  private final PolicyEditor policyEditor;

  /**
   * Constructs a new Policy Editor Page
   * @param editor The parent <code>PolicyEditor</code>
   * @param id A unique identifier
   * @param title Tab Text
   */
  public PolicyPage(FormEditor editor, String id, String title) {
    super(editor, id, title);
    policyEditor = (PolicyEditor) editor;
    policySet = policyEditor.getPolicySet();
  }
  
  /*
   * (non-Javadoc)
   * @see org.eclipse.ui.forms.editor.FormPage#dispose()
   */
  @Override
  public void dispose() {
    super.dispose();
    disposeWidgets(
      new Widget[] {
                    patternCombo, scopeCombo, policyTable, patternTable,
                    orderingTable, quantifierText, descText, addButton,
                    deleteButton, addOrderingButton, deleteOrderingButton});
  }
  
  /*
   * (non-Javadoc)
   * @see org.eclipse.ui.forms.editor.FormPage#isDirty()
   */
  @Override
  public boolean isDirty() {
    // The page is dirty if either its own flag or the form page's state says so.
    if (isDirty || super.isDirty())
      return true;
    else
      return false;
  }
  
  /**
   * Set status of dirty boolean
   * @param dirty new state of value
   */
  public void setDirty(boolean dirty) {
    // Only a real change is passed on, so repeated setDirty(true) calls do not keep notifying the
    // parent editor.
    if (dirty != isDirty) {
      this.isDirty = dirty;
      // Passes the combined state from isDirty(), not just the local flag.
      policyEditor.setDirty(isDirty());
    }
  }
  
  /*
   * (non-Javadoc)
   * @see edu.ellavo.cis.agenttool.policydiagram.editor.AbstractPolicyPage#createFormContent
   * (org.eclipse.ui.forms.IManagedForm)
   */
  @Override
  protected void createFormContent(final IManagedForm managedForm) {
    super.createFormContent(managedForm);
    final ScrolledForm form = managedForm.getForm();
    form.setText("Policy Editor");
    final Composite body = form.getBody();    
    body.setLayout(new GridLayout(2,true));   
    
    createPoliciesSection(body);
    createPatternSection(body);
    
    // Register the TableEditors so that old editors can be disposed
    setEditors(new TableEditor[] {nameEditor, typeEditor, predicateEditor, pCombo1, pCombo2});
    
    // Create rows for each available policies
    for (Policy policy: policySet.getPolicies())
      addTableRow(policyTable, new String[] {policy.getType().toString(), policy.getName()});

    // Create rows for each available ordering
    populateOrderingTable();
    
    // Nothing is selected when the page opens, so the pattern widgets start disabled and empty.
    setPatternSectionEnabled(false);
  }
  
  /**
   * Completely redraws the ordering table from the currently selected PolicySet.
   */
  protected void populateOrderingTable() {
    orderingTable.removeAll();
    for (PartialOrdering ordering: policySet.getPartialOrderings())
      addTableRow(orderingTable, new String[] {ordering.getFirst(), ordering.getSecond()});
  }
  
  /**
   * Completely redraws the pattern table based on given pattern information
   * @param pattern The Pattern associated with a Policy
   */
  protected void populatePatternTable(Pattern pattern) {
    patternTable.removeAll();
    // Counter for List of predicates based on List of ParameterMapper
    int index = 0; 
    List<String> predicates = pattern.getPredicates();
    
    for (ParameterMapper.FormalParameter fParam: pattern.getFormalParameters()) {
      // Add a new row for each formal parameter of the pattern
      addTableRow(patternTable, new String[] {fParam.toString(), predicates.get(index++)});
    }
    descText.setText(pattern.getDescription());
  }
  
  /**
   * Enable or disable the pattern table, combos and quantifier text
   * @param isEnabled New state of pattern sections
   */
  protected void setPatternSectionEnabled(boolean isEnabled) {
    isPatternSectionEnabled = isEnabled;
    // This can run after dispose, so the widgets are only touched while they still exist.
    if (!areWidgetsDisposed()) {
      patternTable.setEnabled(isEnabled);
      patternCombo.setEnabled(isEnabled);
      quantifierText.setEnabled(isEnabled);      
      scopeCombo.setEnabled(isEnabled);
      // Clear fields when disabled
      if (!isEnabled) {
        quantifierText.setText("");
        patternTable.removeAll();
      }
    }
  }
  
  /**
   * Updates ordering list in policy set based on table contents. This should be called whenever
   * a change is made to the sensitive ordering table.
   */
  protected void updateOrderings() {
    List<PartialOrdering> partialOrderings = new ArrayList<>(orderingTable.getItemCount());
    String first;
    String second;
    for (TableItem item: orderingTable.getItems()) {
      first = item.getText(0);
      second = item.getText(1);
      // Rows still showing a placeholder in either column are left out, so a new row only reaches
      // the policy set once both cells hold a policy name.
      if (!first.equals(POLICY1) && !second.equals(POLICY2))
        partialOrderings.add(new PartialOrdering(first, second));
    }
    // The whole ordering list is replaced from the table, so the table is the single source for
    // orderings after any edit to it.
    policySet.setPartialOrderings(partialOrderings);
    setDirty(true);
  }
  
  /**
   * Updates the pattern of the current policy
   */
  protected void updatePatterns() {
    List<Pattern> oldPatterns = curPolicy.getOldPatterns();
    // Both combos must hold a valid enum name here; the combo listeners only call this when
    // neither text is empty, and valueOf throws on any other unknown text.
    PatternName pName = PatternName.valueOf(patternCombo.getText());
    PatternScope pScope = PatternScope.valueOf(scopeCombo.getText());
    Pattern newPattern = null;
    // Check old patterns for an existing Pattern
    for (Pattern oldPattern: oldPatterns) {
      if (pName.equals(oldPattern.getName()) && pScope.equals(oldPattern.getScope())) {
        // Use old pattern
        newPattern = oldPattern;
        break;
      }
    }
    if (newPattern == null) // Create a new Pattern
      newPattern = new Pattern(pName, pScope);
    
    curPolicy.setPattern(newPattern);
    setDirty(true); // Mark page as modified
    populatePatternTable(newPattern); // Set table contents
  }
  
  /**
   * Disposes the given resource when the given widget is disposed.
   * @param widget widget that uses the resource
   * @param resource resource to dispose with the widget
   */
  private void disposeWithWidget(Widget widget, final Resource resource) {
    widget.addDisposeListener(new DisposeListener() {
      public void widgetDisposed(DisposeEvent e) {
        resource.dispose();
      }
    });
  }
  
  /**
   * Create the buttons associated with adding/deleting policies.
   * @param parent parent for the buttons
   */
  private void createButtons(Composite parent) {
    // Create a Composite inside above Composite with 2 buttons
    Composite buttonComp = toolkit.createComposite(parent);
    buttonComp.setLayout(new GridLayout());
    buttonComp.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false, false));
    
    // -- Add Button --
    addButton = new Button(buttonComp, SWT.PUSH);
    addButton.setImage(new Image(parent.getDisplay(),
                              getClass().getResourceAsStream("/icons/add.png")));
    disposeWithWidget(addButton, addButton.getImage());
    addButton.setToolTipText("New Policy");
    addButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        disposeOldEditors();
        // The set generates the name so the new row does not collide with an existing policy name,
        // which ordering rows and deletion match on.
        String name = policySet.generateUniqueName("Policy");
        // A new policy always starts with the first declared policy type.
        String type = Policy.PolicyType.values()[0].toString();
        addTableRow(policyTable, new String[] {type, name});
        policySet.addPolicy(new Policy(name, Policy.PolicyType.valueOf(type)));
        setDirty(true);
      }
    });
    
    // -- Delete Button --
    deleteButton = new Button(buttonComp, SWT.PUSH);
    deleteButton.setImage(new Image(parent.getDisplay(),
                                 getClass().getResourceAsStream("/icons/delete.png")));
    disposeWithWidget(deleteButton, deleteButton.getImage());
    deleteButton.setToolTipText("Delete Checked Policies");
    deleteButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        disposeOldEditors();
        // Delete any partial orderings with deleted policies
        for (TableItem item: policyTable.getItems()) {
          if (item.getChecked()) {
            String removedName = item.getText(1);
            List<PartialOrdering> toRemove = new ArrayList<>(policyTable.getItemCount());
            for (PartialOrdering ordering: policySet.getPartialOrderings()) {
              if (ordering.getFirst().equals(removedName) || ordering.getSecond().equals(removedName))
                toRemove.add(ordering);
            }
            policySet.getPartialOrderings().removeAll(toRemove);
            // Disposing the item removes the row; the rows left afterwards are what the policy
            // list is rebuilt from.
            item.dispose();
          }
        }
        // Redraw from the policy set so the ordering table no longer shows removed pairs.
        populateOrderingTable();
        List<Policy> newPolicies = new ArrayList<>(policyTable.getItemCount());
        // Set policies in policySet (should only include policies left)
        for (TableItem item: policyTable.getItems()) {
          String name = item.getText(1);
          PolicyType type = PolicyType.valueOf(item.getText(0));
          // Use old policy objects that are left
          for (Policy oldPolicy: policySet.getPolicies()) {
            // Surviving rows are matched back to existing policy objects by both name and type so
            // their patterns and quantifiers are kept.
            if (oldPolicy.getName().equals(name) && oldPolicy.getType().equals(type)) {
              newPolicies.add(oldPolicy);
              break;
            }
          }
        }
        policySet.setPolicies(newPolicies);
        setDirty(true);
        // Disable Attributes Property when Delete is pushed
        setPatternSectionEnabled(false);
      }
    });
  }
  
  /**
   * Create the description section associated with patterns
   * @param parent parent for the description section
   */
  private void createDescriptionSection(Composite parent) {
    // Create a Section inside main Section
    Section descSection =
      toolkit.createSection(parent, Section.TITLE_BAR | Section.EXPANDED);
    descSection.setText("Pattern Description");
    descSection.setToolTipText(PATTERN_DESCRIPTION);
    descSection.setLayout(new GridLayout());
    descSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    descText = toolkit.createLabel(descSection, "", SWT.WRAP);
    // Associate the descSection with the descText
    descSection.setClient(descText);
    
    // Change the size of the text to a specific level
    FontData fontData = new FontData("Courier New", 8, SWT.NORMAL);
    descText.setFont(new Font(parent.getDisplay(), fontData));
    disposeWithWidget(descText, descText.getFont());
  }
  
  /**
   * Create the buttons associated with adding/deleting orderings.
   * @param parent parent for the buttons
   */
  private void createOrderingButtons(Composite parent) {
    // Create a Composite inside above Composite with 2 buttons
    Composite buttonComp = toolkit.createComposite(parent);
    buttonComp.setLayout(new GridLayout());
    buttonComp.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false, false));
    
    // -- Add Button --
    addOrderingButton = new Button(buttonComp, SWT.PUSH);
    addOrderingButton.setImage(new Image(parent.getDisplay(),
                              getClass().getResourceAsStream("/icons/add.png")));
    disposeWithWidget(addOrderingButton, addOrderingButton.getImage());
    addOrderingButton.setToolTipText("New Partial Ordering");
    addOrderingButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        // The row only shows placeholders; updateOrderings skips it until both cells are chosen.
        addTableRow(orderingTable, new String[] {POLICY1, POLICY2});
      }
    });
    
    // -- Delete Button --
    deleteOrderingButton = new Button(buttonComp, SWT.PUSH);
    deleteOrderingButton.setImage(new Image(parent.getDisplay(),
                                 getClass().getResourceAsStream("/icons/delete.png")));
    disposeWithWidget(deleteOrderingButton, deleteOrderingButton.getImage());
    deleteOrderingButton.setToolTipText("Delete Checked Partial Orderings");
    deleteOrderingButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        for (TableItem item: orderingTable.getItems())
          if (item.getChecked()) item.dispose();
        // Rebuilds the orderings from the rows that remain after the checked ones are disposed.
        updateOrderings();
      }
    });
  }
  
  /**
   * Create the ordering section associated with adding/removing orderings.
   * @param parent parent for the orderings section
   */
  private void createOrderingSection(Composite parent) {
    GridLayout layout = new GridLayout();
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    
    // Create Guidence Policy Ordering Section
    Section orderingSection = toolkit.createSection(parent,
                                  Section.DESCRIPTION | Section.TITLE_BAR | Section.EXPANDED);
    orderingSection.setText("Guidence Policy Ordering");
    orderingSection.setDescription(ORDERING_DESCRIPTION);
    orderingSection.setToolTipText(ORDERING_DESCRIPTION);
    orderingSection.setLayout(layout);
    orderingSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    
    // Add it to the section
    Composite orderingComp = toolkit.createComposite(orderingSection);
    GridLayout compLayout = new GridLayout(2, false);
    compLayout.marginWidth = 0;
    orderingComp.setLayout(compLayout);
    orderingSection.setClient(orderingComp);
    
    // Create ordering table and add to section
    createOrderingTable(orderingComp);
    
    // Create add and delete buttons and add to section
    createOrderingButtons(orderingComp);
  }
  
  /**
   * Create the ordering table for modifying the ordering.
   * @param parent parent of the ordering Table
   */
  private void createOrderingTable(Composite parent) {
    
    // Create the Table for ordering
    int style = SWT.CHECK | SWT.HIDE_SELECTION | SWT.FULL_SELECTION;
    orderingTable = toolkit.createTable(parent, style);
    orderingTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    orderingTable.setHeaderVisible(true);
    orderingTable.setLinesVisible(true);
    
    // First columns
    TableColumn firstCol = new TableColumn(orderingTable, SWT.LEFT);
    firstCol.setText("Policy1 ->");
    firstCol.setToolTipText("First Guidance Policy");
    firstCol.setWidth(125);
       
    TableColumn secondCol = new TableColumn(orderingTable, SWT.LEFT);
    secondCol.setText("Policy2");
    secondCol.setToolTipText("Second Guidance Policy");
    secondCol.setWidth(125);
        
    // Instantiate and assign ordering editors
    pCombo1 = new TableEditor(orderingTable);
    pCombo1.grabHorizontal = true;
    pCombo2 = new TableEditor(orderingTable);
    pCombo2.grabHorizontal = true;
    
    // Add SelectionListener to rows (to edit combo box values in each cell)
    orderingTable.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        // Only one pair of combos exists at a time; the previous row's combos are disposed first.
        disposeOldEditors();
        TableItem item = (TableItem) e.item;
        // Left cell - Create a combo box for the current item
        CCombo combo1 = new CCombo(orderingTable, SWT.READ_ONLY);
        combo1.setText(item.getText(0));
        combo1.addModifyListener(new ModifyListener() {
          public void modifyText(ModifyEvent event) {
            // Assign the new value to the cell
            CCombo newSelection = (CCombo) event.getSource();
            // The editor's current item is the row being edited, so the chosen name goes into that
            // row's first cell before the orderings are rebuilt.
            pCombo1.getItem().setText(0, newSelection.getText());
            updateOrderings();
          }
        });
      
        // Assign allowable values for the combo
        for (Policy policy: policySet.getPolicies(PolicyType.Guidance))
          combo1.add(policy.getName());
    
        // Assign the combo to the editor
        pCombo1.setEditor(combo1, item, 0);
        
        // Right cell - Create a combo box for the current item
        CCombo combo2 = new CCombo(orderingTable, SWT.READ_ONLY);
        combo2.setText(item.getText(1));
        combo2.addModifyListener(new ModifyListener() {
          public void modifyText(ModifyEvent event) {
            // Assign the new value to the cell
            CCombo newSelection = (CCombo) event.getSource();
            // Same as the first cell, for the second column.
            pCombo2.getItem().setText(1, newSelection.getText());
            updateOrderings();
          }
        });
      
        // Assign allowable values for the combo
        for (Policy policy: policySet.getPolicies(PolicyType.Guidance))
          combo2.add(policy.getName());
    
        // Assign the combo to the editor
        pCombo2.setEditor(combo2, item, 1);
      }
    }); 
  }
  
  /**
   * Create the Pattern section where the pattern can be modified/created
   * @param parent parent for the pattern section
   */
  private void createPatternSection(Composite parent) {
    GridLayout layout = new GridLayout();
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    
    // Create a Composite of everything else
    Composite top = toolkit.createComposite(parent);
    top.setLayout(layout);
    top.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    
    // Create an Form Section to include sub-compositions
    Section propertiesSection =
      toolkit.createSection(top, Section.DESCRIPTION | Section.TITLE_BAR | Section.EXPANDED);
    propertiesSection.setText("Pattern");
    propertiesSection.setDescription(PATTERN_DESCRIPTION);
    propertiesSection.setToolTipText(PATTERN_DESCRIPTION);
    propertiesSection.setLayout(layout);
    propertiesSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    
    // Add it to the section
    Composite superComp = toolkit.createComposite(propertiesSection);
    GridLayout compLayout = new GridLayout();
    compLayout.marginWidth = 0;
    superComp.setLayout(compLayout);
    propertiesSection.setClient(superComp);
    
    // Create the comp to store the quantifier text
    Composite quantifierComp = toolkit.createComposite(superComp);
    quantifierComp.setLayout(new GridLayout(2, false));
    quantifierComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    // Quantifier Label
    toolkit.createLabel(quantifierComp, "Quantifier:");
    // Quantifier TextBox
    quantifierText = toolkit.createText(quantifierComp, "", SWT.SINGLE);
    quantifierText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    quantifierText.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        // Edits are only applied while a policy is selected and the section is enabled, which
        // excludes the setText calls made while loading a policy.
        if (curPolicy != null && isPatternSectionEnabled) {
          String text = quantifierText.getText();
          PolicyLexer lexer = new PolicyLexer(new ANTLRStringStream(text));
          CommonTokenStream tokens = new CommonTokenStream(); 
          tokens.setTokenSource(lexer);
          PolicyParser parser = new PolicyParser(tokens);
          // Validate the text
          parser.sentence();
          curPolicy.setQuantifier(text);
          setDirty(true);
        }
      }});
    
    // Create the Comp to store Pattern
    Composite patternComp = toolkit.createComposite(superComp);
    patternComp.setLayout(new GridLayout(4, false));
    patternComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    // Pattern Label
    toolkit.createLabel(patternComp, "Pattern:");
    // Pattern ComboBox
    patternCombo = new CCombo(patternComp, SWT.BORDER | SWT.READ_ONLY);
    patternCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    for (PatternName pName: PatternName.values())
      patternCombo.add(pName.toString());
    // Add a listener to this combo-box
    patternCombo.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        // Don't send null Policy for update when new Pattern selected and update null Policy
        if (curPolicy != null && isPatternSectionEnabled &&
            !scopeCombo.getText().equals("") && !patternCombo.getText().equals(""))
          updatePatterns();
      }
    });
    
    // Scope Label
    toolkit.createLabel(patternComp, "Scope:");
 
    // Scope ComboBox
    scopeCombo = new CCombo(patternComp, SWT.BORDER | SWT.READ_ONLY);
    scopeCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    for (PatternScope scope: PatternScope.values())
      scopeCombo.add(scope.toString());
    // Add a listener to this combo-box
    scopeCombo.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        // Don't send null-> Policy for update when new Pattern selected and update null Policy
        if (curPolicy != null && isPatternSectionEnabled &&
            !scopeCombo.getText().equals("") && !patternCombo.getText().equals(""))
          updatePatterns();
      }
    });
    
    // Create Composite for table
    Composite tableComp = toolkit.createComposite(superComp);
    tableComp.setLayout(new GridLayout());
    GridData data = new GridData(SWT.FILL, SWT.FILL, true, false);
    // Fixed height in pixels for the pattern table area.
    data.heightHint = 118;
    tableComp.setLayoutData(data);
    
    // Create properties table and add to section
    createPatternTable(tableComp);
    
    // Create description section inside main section
    createDescriptionSection(top);
  }
  
  /**
   * Create the table for modifying/viewing pattern properties.
   * @param parent parent of the properties Table
   */
  private void createPatternTable(Composite parent) {
    
    // Create the table for properties
    int style = SWT.HIDE_SELECTION | SWT.FULL_SELECTION;
    patternTable = toolkit.createTable(parent, style);
    patternTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    patternTable.setHeaderVisible(true);
    patternTable.setLinesVisible(true);

    // First column is for the attribute
    TableColumn paramCol = new TableColumn(patternTable, SWT.LEFT);
    paramCol.setText("Formal Parameter");
    paramCol.setToolTipText("Formal Parameter");
    paramCol.setWidth(100);

    // Second column is for the predicate value
    TableColumn predicateCol = new TableColumn(patternTable, SWT.LEFT);
    predicateCol.setText("Predicate");
    predicateCol.setToolTipText("Predicate Value");
    predicateCol.setWidth(150);

    // Instantiate and assign predicate editor
    predicateEditor = new TableEditor(patternTable);
    predicateEditor.grabHorizontal = true;

    // Add SelectionListener to rows (to edit text box values in each cell)
    patternTable.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        disposeOldEditors();
        TableItem item = (TableItem) e.item;

        // Create a textbox for the current item
        Text text = new Text(patternTable, SWT.SINGLE);
        text.setText(item.getText(1));
        text.addModifyListener(new ModifyListener() {
          public void modifyText(ModifyEvent event) {
            // Assign the new value to the cell
            Text newText = (Text) event.getSource();
            // The whole predicate list is rebuilt from the table in row order, matching the formal
            // parameter order used by populatePatternTable.
            predicateEditor.getItem().setText(1, newText.getText());
            if (curPolicy != null) {
              List<String> predicates = new ArrayList<>(patternTable.getItemCount());
              for (TableItem patternItem: patternTable.getItems())
                predicates.add(patternItem.getText(1));
              curPolicy.getPattern().setPredicates(predicates);
              setDirty(true);
            }
          }
        });
      
        // Assign the textbox to the editor
        predicateEditor.setEditor(text, item, 1);
        // Selecting and focusing the text lets the user type over the old predicate at once.
        text.selectAll();
        text.setFocus();
      }
    });
    
  }

  /**
   * Create the policies section associated with adding/modifying policies.
   * @param parent parent for the policies section
   */
  private void createPoliciesSection(Composite parent) {

    GridLayout layout = new GridLayout();
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    
    // Create a Composite of everything else
    Composite top = toolkit.createComposite(parent);
    top.setLayout(layout);
    top.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    
    // Create an Form Section to include sub-compositions
    Section policySection =
      toolkit.createSection(top, Section.DESCRIPTION | Section.TITLE_BAR | Section.EXPANDED);
    policySection.setText("Policies");
    policySection.setDescription(PARAMETERS_DESCRIPTION);
    policySection.setToolTipText(PARAMETERS_DESCRIPTION);
    policySection.setLayout(layout);
    policySection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    
    // Add it to the section
    Composite policyComp = toolkit.createComposite(policySection);
    GridLayout compLayout = new GridLayout(2, false);
    compLayout.marginWidth = 0;
    policyComp.setLayout(compLayout);
    policySection.setClient(policyComp);
    
    // Create policies table and add to section
    createPolicyTable(policyComp);
    
    // Create add and delete buttons and add to section
    createButtons(policyComp);
    
    createOrderingSection(top);
  }
  
  /**
   * A table to show the currently active policies.
   * @param parent parent of the policies Table
   */
  private void createPolicyTable(Composite parent) {
    // Create policies Table
    int style = SWT.CHECK | SWT.HIDE_SELECTION | SWT.FULL_SELECTION;
    policyTable = toolkit.createTable(parent, style);
    policyTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    policyTable.setHeaderVisible(true);
    policyTable.setLinesVisible(true);
    
    // First column is Type
    TableColumn typeCol = new TableColumn(policyTable, SWT.LEFT);
    typeCol.setText("Type");
    typeCol.setToolTipText("Policy Type");
    typeCol.setWidth(100);
    
    // Second column is Name
    TableColumn nameCol = new TableColumn(policyTable, SWT.LEFT);
    nameCol.setText("Name");
    nameCol.setToolTipText("Policy Name");
    nameCol.setWidth(150);
    
    // Instantiate and assign type, name editors
    typeEditor = new TableEditor(policyTable);
    typeEditor.grabHorizontal = true;
    
    nameEditor = new TableEditor(policyTable);
    nameEditor.grabHorizontal = true;
    
    // Add SelectionListener to rows (to edit combo box values in each cell)
    policyTable.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        disposeOldEditors();
        final TableItem item = (TableItem) e.item;
        
        // Set current selected policy and update table and buttons
        int index = policyTable.indexOf(item);
        if (index > -1) {
          // Row index doubles as the index into policySet.getPolicies(), so table row order must
          // stay the same as the policy list order; add and delete both keep them aligned by
          // appending to both and rebuilding the list in table order.
          curPolicy = policySet.getPolicies().get(index);
          // Disabling first makes the combo and quantifier listeners below ignore the programmatic
          // setText calls, so loading a policy neither rebuilds its pattern nor marks the page
          // dirty.
          setPatternSectionEnabled(false);
          // Update Quantifier Text field with curPolicy Value
          quantifierText.setText(curPolicy.getQuantifier());
          Pattern pattern = curPolicy.getPattern();
          // Update PatternCombo with value from curPolicy
          patternCombo.setText(pattern.getName().toString());
          // Update ScopeCombo with value from curPolicy
          scopeCombo.setText(pattern.getScope().toString());
          // Update the pattern table
          populatePatternTable(pattern);
          // Re-enabled only after every field holds the selected policy's values, so later edits
          // come from the user.
          setPatternSectionEnabled(true);
        }
        
        // Create a combo box for the current item
        CCombo combo = new CCombo(policyTable, SWT.READ_ONLY);
        combo.setText(item.getText(0));
        combo.addModifyListener(new ModifyListener() {
          public void modifyText(ModifyEvent event) {
            // Assign the new value to the cell
            String newType = ((CCombo) event.getSource()).getText();
            // Turning a Guidance policy into a Law removes its orderings, because only Guidance
            // policies may appear in the ordering table.
            if (curPolicy.getType().equals(PolicyType.Guidance) && newType.equals(PolicyType.Law.toString())) {
              // Remove any ordering from policy being changed
              List<PartialOrdering> toRemove = new ArrayList<>();
              String policyName = item.getText(1);
              for (PartialOrdering ordering: policySet.getPartialOrderings()) {
                if (ordering.getFirst().equals(policyName) || ordering.getSecond().equals(policyName))
                  toRemove.add(ordering);
              }
              policySet.getPartialOrderings().removeAll(toRemove);
              // Update ordering table
              populateOrderingTable();
            }
            typeEditor.getItem().setText(0, newType);
            // valueOf cannot fail here because the combo is read-only and filled from
            // PolicyType.values().
            curPolicy.setType(PolicyType.valueOf(newType));
            setDirty(true);
          }
        });
      
        // Assign allowable values for the combo
        for (PolicyType type: PolicyType.values())
          combo.add(type.toString());
      
        typeEditor.setEditor(combo, item, 0);
        
        // Create a textbox for the current item
        final Text text = new Text(policyTable, SWT.SINGLE);
        text.setText(item.getText(1));
        text.addModifyListener(new ModifyListener() {
          public void modifyText(ModifyEvent event) {
            // Assign the new value to the cell
            String newName = ((Text) event.getSource()).getText();
            // The old name must be read before setName so the orderings that used it can be
            // renamed below.
            String oldName = curPolicy.getName();
            nameEditor.getItem().setText(1, newName);
            curPolicy.setName(newName);
            // Update old name to new name
            for (PartialOrdering ordering: policySet.getPartialOrderings()) {
              if (ordering.getFirst().equals(oldName)) ordering.setFirst(newName);
              if (ordering.getSecond().equals(oldName)) ordering.setSecond(newName);
            }
            setDirty(true);
          }
        });
        text.addFocusListener(new FocusListener() {
          public void focusGained(FocusEvent evt) {}
          public void focusLost(FocusEvent evt) {
            // Update names in ordering table when editor is disposed with new name
            populateOrderingTable();
          }
        });
      
        nameEditor.setEditor(text, item, 1);
      }
    });
  }

}
