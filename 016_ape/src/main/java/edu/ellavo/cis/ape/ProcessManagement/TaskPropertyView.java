package edu.ellavo.cis.ape.ProcessManagement;

import edu.ellavo.cis.agenttool.core.editor.AbstractPropertiesView;
import edu.ellavo.cis.ape.ProcessManagement.Date.Date;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.Calendar;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.Section;

public class TaskPropertyView extends AbstractPropertiesView{

	private static EarnedValueAnalysisView view;
	private static final String VIEW_ID = "edu.ellavo.cis.ape.ProcessManagement.EarnedValueAnalysisView";

	private static final String PROPERTIES_DESCRITPION = "Edit Task Properties";

	protected Text nameText;
	protected Text estEffText;
	protected Text actEffText;
	protected Text schComText;
	protected Text actComText;
	protected Table table;
	protected Combo comboY;
	protected Combo comboM;
	protected Combo comboD;
	private Button chkBox;
	private Button saveButton;

	private String process;
	private int elementIndex;

	private String month = "0";
	private String year = "0";
	private String day = "0";


	/**
	 * Flag to note if this view is enabled (i.e., a task is selected).
	 */
	protected boolean isViewEnabled = false;

	/**
	 * Creates the parts of the composite.
	 * 
	 * @param parent Parent composite
	 */
	@Override
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);

		final Composite form = toolkit.createComposite(parent);
		form.setLayout(new GridLayout(1, true));

		createPropertiesSection(form);
	}

	/**
	 * Disposes the form and all its widgets.
	 */
	@Override
	public void dispose()
	{
		// Only the text widgets are passed here; the combos, table and buttons are left to the
		// parent composite.
		disposeWidgets(new Widget[] { nameText, estEffText, actEffText, schComText, actComText });
		super.dispose();
	}

	/**
	 * Populates fields on this view with corresponding values of parameter.
	 * 
	 * @param task Properties of this task are populated in the view fields.
	 */
	public void populateFields(final TreeParent task) {
		if(task == null)
		{
			setViewEnabled(false);
			return;
		}	    
		
		nameText.setText(task.getName());
		setViewEnabled(true);
		estEffText.setText(Integer.toString(task.getEE()));
		actEffText.setText(Integer.toString(task.getAE()));
		String[] result = task.getSC().split("/");
		// A saved schedule has the form month/day/year; the year part must be a positive number,
		// so the default "0/0/0" built from the unset fields shows the placeholders instead. Only
		// result.length > 1 is checked before reading result[2], so a value with exactly two parts
		// throws.
		if(result.length > 1 && Integer.parseInt(result[2]) > 0){
			comboM.select(Date.getMonthN(result[0]));
			// The day list depends on the month and has to be rebuilt before a day index is
			// selected in it.
			this.getDay(result[0]);
			//day items start with "1" at index 0
			comboD.select(Integer.parseInt(result[1]) - 1);
			// getYear returns -1 for a year outside 2008 to 2017, which leaves no year selected.
			comboY.select(this.getYear(result[2]));
			month = result[0];
			day = result[1];
			year = result[2];
		}else{
			comboM.setText("Month");
			comboD.setText("Day");
			comboY.setText("Year");
			month = day = year = "0";
		}
		actComText.setText(task.getAC());
		chkBox.setSelection(task.getCom());
		
	}
	
	/**
	 * Sets focus to the view.
	 */
	@Override
	public void setFocus() {
		nameText.selectAll();
		//prevent the user from editing the name of the task
		nameText.setEditable(false);
		nameText.setFocus();
		//prevent the user from editing the completed time of the task
		actComText.setEditable(false);
	}
	
	/**
	 * Creates the Section containing the properties of the task.
	 * 
	 * @param parent Parent composite.
	 */
	private void createPropertiesSection(Composite parent) {

		//Creates the section
		final Section propertiesSection = toolkit.createSection(parent, -1);
		propertiesSection.setText("Properties");
		propertiesSection.setDescription(PROPERTIES_DESCRITPION);
		propertiesSection.setToolTipText(PROPERTIES_DESCRITPION);
		propertiesSection.setLayout( new GridLayout() );
		propertiesSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));


		final Composite propertiesComp = toolkit.createComposite(propertiesSection);
		propertiesComp.setLayout(new GridLayout(2, false));
		propertiesSection.setClient(propertiesComp);

		//Creates labels and text box for the task properties
		toolkit.createLabel(propertiesComp, "Name:"); 
		nameText = toolkit.createText(propertiesComp, "", SWT.SINGLE);
		nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		toolkit.createLabel(propertiesComp, "Estimated Effort:");
		estEffText = toolkit.createText(propertiesComp, "", SWT.SINGLE);
		estEffText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		estEffText.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				// Clearing the field puts back "0", so the Save handler always sees a number
				// rather than an empty string.
				if(estEffText.getText().length()<1){
					estEffText.setText("0");
				}
			}	
		});

		toolkit.createLabel(propertiesComp, "Actual Effort so Far:");
		actEffText = toolkit.createText(propertiesComp, "", SWT.SINGLE);
		actEffText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		actEffText.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				if(actEffText.getText().length()<1){
					actEffText.setText("0");
				}
			}	
		});

		toolkit.createLabel(propertiesComp, "Schedule Completion:");
		//Creates the year, month and day combo boxes
		final Composite date = toolkit.createComposite(propertiesComp);
		date.setLayout(new GridLayout(3, false));
		comboY = new Combo(date, SWT.NONE);
		comboY.setData("FormWidgetFactory.drawBorder", "textBorder");

		comboY.setText("Year");
		// Years 2008 to 2017 only; getYear and populateFields depend on this fixed range.
		for(int i = 2008; i < 2018; i++){
			comboY.add(Integer.toString(i));
		}
		comboY.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				year = comboY.getText();
			}
		});

		comboM = new Combo(date, SWT.NONE);
		comboM.setData("FormWidgetFactory.drawBorder", "textBorder");
		comboM.setText("Month");
		for(int i = 0; i < 12; i++){
			comboM.add(Date.getMonthS(i));
		}
		comboM.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				month = comboM.getText();
				getDay(comboM.getText());
				day = "0";
			}
		});

		comboD = new Combo(date, SWT.NONE);
		comboD.setData("FormWidgetFactory.drawBorder", "textBorder");
		comboD.setText("Day");
		comboD.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				day = comboD.getText();
			}
		});
		toolkit.paintBordersFor(date);




		toolkit.createLabel(propertiesComp, "Actual Completion:");
		actComText = toolkit.createText(propertiesComp, "", SWT.SINGLE);
		actComText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		toolkit.createLabel(propertiesComp, "Completed:");
		chkBox = new Button(propertiesComp, SWT.CHECK );
		chkBox.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				if(chkBox.getSelection()){
					try{
						Calendar cal = Calendar.getInstance();
						// Calendar.MONTH is zero based, which matches the index that
						// Date.getMonthS is given when filling the month combo.
						actComText.setText(Date.getMonthS(cal.get(Calendar.MONTH)) + "/" + Integer.toString(cal.get(Calendar.DATE)) + "/" + Integer.toString(cal.get(Calendar.YEAR)));
					}catch(Exception ee){
						System.out.println("WidgetSelectedA" + ee);
					}
				}else{
					actComText.setText("");
				}
			}
		});


		saveButton = new Button(propertiesComp, 8192);
		saveButton.setText("Save");
		//saves the task properties, writes the process to process.xml and refreshes the earned value analysis view
		saveButton.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				if(e.doit){
					// The schedule date comes from the fields set by populateFields and the combo
					// listeners, not from the combo text; "0" stands for a part never set. Non-numeric
					// effort text is reported to the user here, before anything is saved.
					int estEff, actEff;
					try{
						estEff = Integer.parseInt(estEffText.getText());
						actEff = Integer.parseInt(actEffText.getText());
					}catch(NumberFormatException nfe){
						MessageBox box = new MessageBox(saveButton.getShell(), SWT.ICON_ERROR | SWT.OK);
						box.setMessage("Estimated and actual effort must be whole numbers.");
						box.open();
						return;
					}
					TaskPropertyView.this.setTaskProperties(estEff, actEff, month+"/"+day+"/"+year, actComText.getText(), chkBox.getSelection());
					TreeParent tp = ProcessManagementView.invisibleRoot;
					// An empty tree is not written, since getProcessElementsParent reads the first
					// child without checking.
					if(tp.getChildren().length > 0){
						
						process = "";
						process += "<?xml version=\"1.0\"?>\r\n";
						process += "<Process>\r\n";
						getProcessElementsParent(tp);
						process += "</Process>\r\n";
						try {
							//write the process string to a xml file process.xml
							BufferedWriter out = new BufferedWriter(new FileWriter(Platform.getLocation()+"/"+ProcessManagementView.getProcessComponentImpl().getName().toString()+"//"+"process.xml"));
							out.write(process);
							out.close();
						} catch (Exception e1) {
							System.out.println("WidgetSelect1" + e1);
							MessageBox box = new MessageBox(saveButton.getShell(), SWT.ICON_ERROR | SWT.OK);
							box.setMessage("The process could not be written to process.xml: " + e1.getMessage());
							box.open();
						}
					}
				}
				// The earned value view is refreshed even when e.doit is false or the write
				// failed.
				try{
					TaskPropertyView.view = (EarnedValueAnalysisView)PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(VIEW_ID, null, IWorkbenchPage.VIEW_VISIBLE);
					TaskPropertyView.view.setFocus();
					TaskPropertyView.view.populateFields(ProcessManagementView.getProcessComponentImpl().getName().toString());
				}catch(Exception e1){
					System.out.println("WidgetSelect2" + e1);
				}			
			}
		});
	}

	/**
	 * adds the days to the combo box according to chosed month
	 * @param month
	 */
	private void getDay(String month){

		comboD.removeAll();
		// Months are matched by substring, so any text containing a month's short name works.
		// February always gets 28 days, whatever the year.
		if(month.indexOf("Jan")!= -1){
			for(int i = 1; i < 32; i++){
				comboD.add(Integer.toString(i));
			}
		}
		if(month.indexOf("Feb")!= -1){
			for(int i = 1; i < 29; i++){
				comboD.add(Integer.toString(i));
			}
		}
		if(month.indexOf("Mar")!= -1){
			for(int i = 1; i < 32; i++){
				comboD.add(Integer.toString(i));
			}
		}
		if(month.indexOf("Apr")!= -1){
			for(int i = 1; i < 31; i++){
				comboD.add(Integer.toString(i));
			}
		}
		if(month.indexOf("May")!= -1){
			for(int i = 1; i < 32; i++){
				comboD.add(Integer.toString(i));
			}
		}
		if(month.indexOf("Jun")!= -1){
			for(int i = 1; i < 31; i++){
				comboD.add(Integer.toString(i));
			}
		}
		if(month.indexOf("Jul")!= -1){
			for(int i = 1; i < 32; i++){
				comboD.add(Integer.toString(i));
			}
		}
		if(month.indexOf("Aug")!= -1){
			for(int i = 1; i < 32; i++){
				comboD.add(Integer.toString(i));
			}
		}
		if(month.indexOf("Sep")!= -1){
			for(int i = 1; i < 31; i++){
				comboD.add(Integer.toString(i));
			}
		}
		if(month.indexOf("Oct")!= -1){
			for(int i = 1; i < 32; i++){
				comboD.add(Integer.toString(i));
			}
		}
		if(month.indexOf("Nov")!= -1){
			for(int i = 1; i < 31; i++){
				comboD.add(Integer.toString(i));
			}
		}
		if(month.indexOf("Dec")!= -1){
			for(int i = 1; i < 32; i++){
				comboD.add(Integer.toString(i));
			}
		}
	}

	/**
	 * returns the index of the year combo item contained in the given year, or -1
	 * @param year
	 * @return integer
	 */
	private int getYear(String year){
		int index = -1;

		for(int i = 0; i < comboY.getItemCount(); i++){
			// The match is by substring, so "12/5/2010" finds the item "2010".
			if(year.indexOf(comboY.getItem(i)) != -1){
				index = i;
				break;
			}
		}
		return index;
	}


	/**
	 * writes the elements of the process, starting at the first child of the root
	 * @param tp
	 */
	private void getProcessElementsParent(TreeParent tp){
		elementIndex = 0;
		// Only the first child of the root is written; later top-level children are not visited.
		// The counter must be reset to 0 before every save, or indexes would continue from the
		// last save.
		getProcessElementsObject(tp.getChildren()[0], 0, 0);
	}

	/**
	 * appends an Element entry for the object and, recursively, for its children
	 * @param treeObject
	 * @param level
	 * @param parent
	 */
	private void getProcessElementsObject(TreeObject treeObject, int level, int parent){
		if(treeObject instanceof TreeParent){
			// The "level" attribute is written from the running counter elementIndex, which is the element's
			// position in pre-order output, not the depth; "parent" is the elementIndex of the enclosing
			// element, so a parent always appears before its children and the first child of the
			// root gets parent 0, the same as its own index.
			this.process += "<Element name=\"" + escapeXml(((TreeParent)treeObject).getName()) + "\""  +" Type=\"" + escapeXml(((TreeParent)treeObject).getType()) + "\"" + " parent=\"" + parent + "\""+ " level=\"" + elementIndex  + "\""+" estEff=\""+ ((TreeParent)treeObject).getEE() + "\""+" actEff=\""+ ((TreeParent)treeObject).getAE() + "\""+" schCom=\""+ escapeXml(((TreeParent)treeObject).getSC()) + "\""+" actCom=\""+ escapeXml(((TreeParent)treeObject).getAC()) + "\""+" path=\""+ "n.a." + "\""+" Com=\""+ ((TreeParent)treeObject).getCom() + "\">"+"</Element>\r\n";
			// From here parent holds this element's index, so every child is written pointing back
			// to it; k restores it after each recursive call.
			parent = elementIndex;
			elementIndex++;
			for(int i = 0; i < ((TreeParent)treeObject).getChildren().length ; i++){
				final int k = parent;
				final TreeObject to = ((TreeParent)treeObject).getChildren()[i];
				getProcessElementsObject(to, level + 1, parent);
				parent = k;
			}
		}else{
			// Non-parent objects are always written as work products; the null effort and date
			// fields print as the literal text "null".
			this.process += "<Element name=\"" + escapeXml(treeObject.getName()) + "\"" + " Type=\"" + "WorkProduct" + "\"" + " parent=\"" + parent + "\"" + " level=\"" + elementIndex  + "\""+" estEff=\""+ null + "\""+" actEff=\""+ null + "\""+" schCom=\""+ null + "\""+" actCom=\""+ null + "\""+" path=\""+ escapeXml(treeObject.getPath()) + "\""+" Com=\""+ null + "\">"+"</Element>\r\n";
			elementIndex++;
		}
	}

	/**
	 * escapes a value for use inside a double quoted XML attribute
	 * @param value
	 * @return escaped text ("null" for null)
	 */
	private static String escapeXml(Object value){
		// String.valueOf turns null into "null" instead of throwing. Ampersand is replaced first
		// so the entities added after it are not escaped again.
		String text = String.valueOf(value);
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}


	private void setTaskProperties(int estEff, int actEff, String schCom, String actCom, boolean Com){
		// These values are always written to the node currently selected in ProcessManagementView,
		// whatever task populateFields last showed.
		ProcessManagementView.node.setEE(estEff);
		ProcessManagementView.node.setAE(actEff);
		ProcessManagementView.node.setSC(schCom);
		ProcessManagementView.node.setAC(actCom);
		ProcessManagementView.node.setCom(Com);
	}

	/**
	 * Enables or disables the view.
	 * 
	 * @param isEnabled Enable view if true, disable otherwise.
	 */
	private void setViewEnabled(final boolean isEnabled) {
		this.isViewEnabled = isEnabled;
		if (!areWidgetsDisposed())
		{
			nameText.setEnabled(isEnabled);
			estEffText.setEnabled(isEnabled);
			actEffText.setEnabled(isEnabled);
			actComText.setEnabled(isEnabled);
			this.chkBox.setEnabled(isEnabled);
			// Disabling clears the text fields, but the date combos and checkbox keep their old
			// values.
			if (!isEnabled)
			{
				nameText.setText("");
				estEffText.setText("");
				actEffText.setText("");
				actComText.setText("");
			}
		}
	}
}
