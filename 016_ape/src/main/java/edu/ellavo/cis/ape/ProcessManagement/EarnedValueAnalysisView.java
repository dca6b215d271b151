/*
 * An Eclipse properties view that shows earned value figures for a process as read-only label and
 * text rows. createPartControl builds the rows; populateFields parses process.xml from the
 * workspace folder named after the current process component, sums task effort by completion dates
 * and writes the totals, ratios and differences into the text fields. setViewEnabled keeps the
 * isViewEnabled flag and clears every field when disabling, which happens on null input and on any
 * failure while reading. createPartControl must run before populateFields or setFocus, since both
 * dereference the text fields it creates.
 */
package edu.ellavo.cis.ape.ProcessManagement;

import edu.ellavo.cis.agenttool.core.editor.AbstractPropertiesView;
import edu.ellavo.cis.ape.ProcessManagement.Date.Date;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.forms.widgets.Section;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@SuppressWarnings({ "restriction", "rawtypes", "unused" })
public class EarnedValueAnalysisView extends AbstractPropertiesView {

	/**
	 * Text controls used to display the values represented by this view.
	 */
	protected Text pnameText;
	protected Text bacText;
	protected Text bcwpText;
	protected Text evText;
	protected Text bcwsText;
	protected Text spiText;
	protected Text svText;
	protected Text acwpText;
	protected Text cpiText;
	protected Text cvText;

	protected Table table;
	protected Combo comboY;
	protected Combo comboM;
	protected Combo comboD;

	/**
	 * Flag indicating whether the view is enabled for the currently selected item or not.
	 */
	protected boolean isViewEnabled = false;

	/**
	 * {@inheritDoc}
	 */
	public void createPartControl(Composite parent) {
		// The superclass call comes first; the toolkit used below is inherited from
		// AbstractPropertiesView.
		super.createPartControl(parent);

		Composite form = toolkit.createComposite(parent);
		form.setLayout(new GridLayout(1, true));

		createPropertiesSection(form);
	}// createPartControl

	/**
	 * {@inheritDoc}
	 */
	public void dispose() {
		// Hands the ten text controls built in createPropertiesSection to the inherited helper
		// before the superclass disposes the rest of the view.
		disposeWidgets(new Widget[] { pnameText, bacText, bcwpText, evText, bcwsText, spiText, svText, acwpText, cpiText, cvText });
		super.dispose();
	}// dispose

	/**
	 * Populate controls with the earned value data of the specified process.
	 * 
	 * @param pname
	 *            name of the process for which data is populated.
	 */
	@SuppressWarnings("unchecked")
	public void populateFields(String pname) {
		// Nothing to display
		if (pname == null) {
			// Disabling also blanks every field, so a null name leaves the view empty rather than
			// showing the previous process.
			setViewEnabled(false);
			pnameText.setEditable(false);
			bacText.setEditable(false);
			bcwpText.setEditable(false);
			evText.setEditable(false);
			bcwsText.setEditable(false);
			spiText.setEditable(false);
			svText.setEditable(false);
			acwpText.setEditable(false);
			cpiText.setEditable(false);
			cvText.setEditable(false);
			return;
		}

		try {
			// The path comes from the static process component, not from pname. For a workspace at
			// /ws and a component named P it is "/ws/P//process.xml"; java.io.File collapses the
			// doubled separator.
			String xmlFilePath = Platform.getLocation() + "/" + ProcessManagementView.getProcessComponentImpl().getName().toString() + "//"
					+ "process.xml";

			// Parsing the XML file for populating data
			File file = new File(xmlFilePath);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Entity references in the file are neither resolved from outside sources nor expanded
			// while parsing.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(file);
			doc.getDocumentElement().normalize();

			// Collects every element named Element at any depth, in document order.
			NodeList nodeLst = doc.getElementsByTagName("Element");

			// Totals are kept as strings and reparsed on each update; only slots 0, 1, 3 and 6 are
			// read below.
			ArrayList<String> totals = new ArrayList<String>();
			totals.add(0, "0.0"); // BAC
			totals.add(1, "0.0"); // BCWP
			totals.add(2, "0.0");
			totals.add(3, "0.0"); // BCWS
			totals.add(4, "0.0");
			totals.add(5, "0.0");
			totals.add(6, "0.0"); // ACWP
			totals.add(7, "0.0");
			totals.add(8, "0.0");
			for (int s = 0; s < nodeLst.getLength(); s++) {
				Element node = (Element) nodeLst.item(s);
				// Only elements whose Type attribute contains TaskDescriptorImpl count; a missing
				// attribute reads as an empty string and is skipped.
				if (node.getAttribute("Type").indexOf("TaskDescriptorImpl") != -1) {
					// bac
					double val = Double.parseDouble(totals.get(0));
					// estEff and actEff must be integer strings. A missing or decimal value throws
					// NumberFormatException, which aborts the loop and clears and disables the
					// view.
					double updt = val + Integer.parseInt(node.getAttribute("estEff"));
					totals.set(0, String.valueOf(updt));
					// bcwp
					Calendar cal = Calendar.getInstance();
					// Sets today's date but keeps the current time of day. taskDate below is cleared
					// first, so it holds midnight of its date and any date up to today is before
					// or equal to cal.
					cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
					String actCom = node.getAttribute("actCom");
					String[] result = actCom.split("/");
					// An empty date or a first part containing the character 0 skips this task for
					// BCWP and ACWP. A date with fewer than three parts throws
					// ArrayIndexOutOfBoundsException, which disables the view.
					if (actCom.length() > 0 && (result[0].indexOf("0") == -1)) {
						Calendar taskDate = Calendar.getInstance();
						taskDate.clear();
						taskDate.set(Integer.parseInt(result[2]), Date.getMonthN(result[0]), Integer.parseInt(result[1]));
						// A task whose actual completion date is yesterday or today counts; one
						// dated tomorrow does not.
						if (taskDate.before(cal) || taskDate.equals(cal)) {
							val = Double.parseDouble(totals.get(1));
							updt = val + Integer.parseInt(node.getAttribute("estEff"));
							// BCWP grows by the task's estimated effort, not its actual effort,
							// once the task has an actual completion date that has passed.
							totals.set(1, String.valueOf(updt));
							// ACWP
							val = Double.parseDouble(totals.get(6));
							updt = val + Integer.parseInt(node.getAttribute("actEff"));
							totals.set(6, String.valueOf(updt));
						}
					}
					// BCWS
					String schCom = node.getAttribute("schCom");
					result = schCom.split("/");
					// BCWS uses the same date rule on the scheduled completion date, so a task
					// counts here once its schedule says it should be done, whether or not it is
					// finished.
					if (schCom.length() > 0 && (result[0].indexOf("0") == -1)) {
						Calendar taskDate = Calendar.getInstance();
						taskDate.clear();
						taskDate.set(Integer.parseInt(result[2]), Date.getMonthN(result[0]), Integer.parseInt(result[1]));
						if (taskDate.before(cal) || taskDate.equals(cal)) {
							val = Double.parseDouble(totals.get(3));
							updt = val + Integer.parseInt(node.getAttribute("estEff"));
							totals.set(3, String.valueOf(updt));
						}
					}
				}
			}
			double bac = Double.parseDouble(totals.get(0));
			double bcwp = Double.parseDouble(totals.get(1));
			double bcws = Double.parseDouble(totals.get(3));
			double acwp = Double.parseDouble(totals.get(6));

			// BAC is shown as the stored string, which equals Double.toString of the same sum.
			bacText.setText(totals.get(0));
			bcwpText.setText(Double.toString(bcwp));
			// Double division never throws: with BAC 40 and BCWP 10 this shows 0.25, and with both
			// zero it shows NaN.
			evText.setText(Double.toString(bcwp / bac));
			bcwsText.setText(Double.toString(bcws));
			// With BCWP 10 and BCWS 20, SPI is 0.5 and SV below is -10.0; a zero BCWS gives
			// Infinity or NaN.
			spiText.setText(Double.toString(bcwp / bcws));
			svText.setText(Double.toString(bcwp - bcws));
			acwpText.setText(Double.toString(acwp));
			// With BCWP 10 and ACWP 12, CPI is 0.8333333333333334 and CV below is -2.0. Before any
			// task has an actual completion, both totals are 0 and CPI shows NaN.
			cpiText.setText(Double.toString(bcwp / acwp));
			cvText.setText(Double.toString(bcwp - acwp));
		} catch (Exception e) {
			// A missing file, bad XML, bad number or short date ends here; the fields are cleared
			// and the process name is not shown.
			System.out.println(e);
			setViewEnabled(false);
			return;
		}

		// The name is written only after every figure succeeded, and enabling does not clear, so
		// these values stay visible.
		pnameText.setText(pname);

		setViewEnabled(true);
	}// populateFields

	/**
	 * {@inheritDoc}
	 */
	public void setFocus() {
		// Select the whole text in Name text.
		pnameText.selectAll();
		// The field is already read-only from creation; the text is selected before focus moves to
		// it.
		pnameText.setEditable(false);
		pnameText.setFocus();
	}// setFocus

	/**
	 * Creates the properties section.
	 * 
	 * @param parent
	 *            the parent composite.
	 * 
	 */
	private void createPropertiesSection(Composite parent) {
		// The section fills both directions of its parent and holds a single client composite.
		Section propertiesSection = toolkit.createSection(parent, SWT.DEFAULT);
		propertiesSection.setText("Earned Value Analysis");
		propertiesSection.setLayout(new GridLayout());
		propertiesSection.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

		Composite propertiesComp = toolkit.createComposite(propertiesSection);
		// Two columns pair each label with its text, so the creation order below is the row order
		// on screen.
		propertiesComp.setLayout(new GridLayout(2, false));
		propertiesSection.setClient(propertiesComp);

		// Name of the Process
		toolkit.createLabel(propertiesComp, "Process Name:");
		pnameText = toolkit.createText(propertiesComp, "", SWT.SINGLE);
		pnameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Every field is read-only; values are written only by populateFields and setViewEnabled.
		pnameText.setEditable(false);

		// Budget at Completion
		toolkit.createLabel(propertiesComp, "Budget at Completion (BAC):");
		bacText = toolkit.createText(propertiesComp, "", SWT.SINGLE);
		bacText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		bacText.setEditable(false);

		// BCWP
		toolkit.createLabel(propertiesComp, "Budgeted Cost of Work Perfromed (BCWP):");
		bcwpText = toolkit.createText(propertiesComp, "", SWT.SINGLE);
		bcwpText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		bcwpText.setEditable(false);

		// EV
		toolkit.createLabel(propertiesComp, "Earned Value (EV):");
		evText = toolkit.createText(propertiesComp, "", SWT.SINGLE);
		evText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		evText.setEditable(false);

		// BCWS
		toolkit.createLabel(propertiesComp, "Budgeted Cost of Work Scheduled (BCWS):");
		bcwsText = toolkit.createText(propertiesComp, "", SWT.SINGLE);
		bcwsText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		bcwsText.setEditable(false);

		// SPI
		toolkit.createLabel(propertiesComp, "Schedule Performance Index (SPI):");
		spiText = toolkit.createText(propertiesComp, "", SWT.SINGLE);
		spiText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		spiText.setEditable(false);

		// SV
		toolkit.createLabel(propertiesComp, "Schedule Variance (SV):");
		svText = toolkit.createText(propertiesComp, "", SWT.SINGLE);
		svText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		svText.setEditable(false);

		// ACWP
		toolkit.createLabel(propertiesComp, "Actual Cost of Work Performed (ACWP):");
		acwpText = toolkit.createText(propertiesComp, "", SWT.SINGLE);
		acwpText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		acwpText.setEditable(false);

		// CPI
		toolkit.createLabel(propertiesComp, "Cost Performance Index (CPI):");
		cpiText = toolkit.createText(propertiesComp, "", SWT.SINGLE);
		cpiText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		cpiText.setEditable(false);

		// CV
		toolkit.createLabel(propertiesComp, "Cost Variance (CV):");
		cvText = toolkit.createText(propertiesComp, "", SWT.SINGLE);
		cvText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		cvText.setEditable(false);
	}// createPropertiesSection

	/**
	 * Sets the enablement status for the view.
	 * 
	 * @param isEnabled
	 *            <code>true</code> represents that view is to be enabled, else <code>false</code>.
	 */
	private void setViewEnabled(boolean isEnabled) {
		// The flag is updated even when the widgets are gone, so it reflects the last request.
		isViewEnabled = isEnabled;
		// Skips all widget calls after disposal, when touching the controls would fail.
		if (!areWidgetsDisposed()) {
			// Enable/Disable text controls
			pnameText.setEnabled(isEnabled);
			bacText.setEnabled(isEnabled);
			bcwpText.setEnabled(isEnabled);
			evText.setEnabled(isEnabled);
			bcwsText.setEnabled(isEnabled);
			spiText.setEnabled(isEnabled);
			svText.setEnabled(isEnabled);
			acwpText.setEnabled(isEnabled);
			cpiText.setEnabled(isEnabled);
			cvText.setEnabled(isEnabled);

			// Reset text controls if the view is disabled
			if (!isEnabled) {
				// Clearing happens only when disabling; enabling keeps whatever populateFields has
				// just written.
				pnameText.setText("");
				bacText.setText("");
				bcwpText.setText("");
				evText.setText("");
				bcwsText.setText("");
				spiText.setText("");
				svText.setText("");
				acwpText.setText("");
				cpiText.setText("");
				cvText.setText("");
			}
		}// if
	}// setViewEnabled

}// EarnedValueAnalysisView
