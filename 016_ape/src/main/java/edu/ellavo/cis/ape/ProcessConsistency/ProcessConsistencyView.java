package edu.ellavo.cis.ape.ProcessConsistency;

import edu.ellavo.cis.ape.activator.Activator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.WorkProductDescriptor;
import org.eclipse.epf.uma.impl.ActivityImpl;
import org.eclipse.epf.uma.impl.DeliveryProcessImpl;
import org.eclipse.epf.uma.impl.ProcessComponentImpl;
import org.eclipse.epf.uma.impl.TaskDescriptorImpl;
import org.eclipse.epf.uma.impl.WorkOrderImpl;
import org.eclipse.epf.uma.impl.WorkProductDescriptorImpl;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.ViewPart;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**<b>Process Consistency View</b>
 * <p>
 * It verifies the consistency of Process documentation.
 * It uses one of the Process Instances of the SPEM Process Models as input.
 * The output is the process consistency checked in a table. It contains
 * 4 columns. They are: index, description, delivery process and path
 * </p>
 * <p>
 * It is based on the Tasks Contexts where the mandatory input sections, and
 * the previous Task's out puts are used for consistency verification.
 * </p>
 *
 */
public class ProcessConsistencyView extends ViewPart {

	List<TaskElements> theTable;
	List<String> list_pre;
	String list_preconditions;
	List<String> list_workProducts;
	String[] pre;
	String workproduct_violation;
	private ProcessComponentImpl pci;
	private TableViewer viewer;
	private TableColumn indexColumn;
	private TableColumn descriptionColumn;
	private TableColumn deliveryProcessColumn;
	private TableColumn pathColumn;
	private Table table;
	private int index;

	// =========================================================
	/**
	 * <b>Task Preconditions Content Provider</b>
	 * <p>
	 * Provides the contents for the tasks table view : task preconditions.
	 */
	// =========================================================
	private class TaskPreconditionsContentProvider implements
			IStructuredContentProvider {
		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		// -----------------------------------------------------
		/**
		 * <b> Get Elements</b>
		 * 
		 * @param inputElement : an Object
		 * @return  Object[]
		 */
		// -----------------------------------------------------
		public Object[] getElements(Object inputElement) {
			// Only a Process input produces rows. Any other input yields null.
			if (inputElement instanceof org.eclipse.epf.uma.Process) {
				return getTasksElements((org.eclipse.epf.uma.Process) inputElement);
			}
			return null;
		}
	}

	// -----------------------------------------------------
	/**
	 * <b> Get TasksElements</b>
	 * 
	 * @param p : a Process
	 * @return  Object[]
	 */
	// -----------------------------------------------------
	/**It verifies each Task of the process and its activities
	 * and returns the records of the table
	 */
	private Object[] getTasksElements(org.eclipse.epf.uma.Process p) {
		// The rows from any earlier input are dropped, and numbering restarts at 1.
		workproduct_violation = "";
		theTable.clear();
		List<BreakdownElement> l = p.getBreakdownElements();
		index=1;
		// Search for the breakdown 
		for (int i = 0; i < l.size(); i++) {
			// Task descriptors are checked directly and activities are searched recursively.
			// selectBreakdownElement ignores every other kind of breakdown element.
			if (l.get(i) instanceof TaskDescriptorImpl) {
				verifyProcess((TaskDescriptorImpl) l.get(i), p);
			} else {
				selectBreakdownElement(l.get(i), p, index);
			}
		}
		return theTable.toArray();

	}

	// -----------------------------------------------------
	/**
	 * <b> Select Breakdown Element </b>
	 * 
	 * @param o : an Object
	 * @param p : a Process
	 * @param k // integer 
	 * @return  void
	 */
	// -----------------------------------------------------
	// Collecting Breakdown Element
	//=====================================================
	private void selectBreakdownElement(Object o, org.eclipse.epf.uma.Process p,
			int k) {
		if (o instanceof ActivityImpl) {
			// Each nested activity starts numbering from the caller's index plus one, which
			// overwrites the running index.
			index = k + 1;
			List<BreakdownElement> l = ((ActivityImpl) o).getBreakdownElements();
			for (int i = 0; i < l.size(); i++) {
				if (l.get(i) instanceof TaskDescriptorImpl) {
					verifyProcess((TaskDescriptorImpl) l.get(i), p);
				} else {
					selectBreakdownElement(l.get(i), p, index);
				}
			}
		} else
			return;
	}

	// -----------------------------------------------------
	/**
	 * <b> Get Column Image </b>
	 * @param Element : an Object
	 * @param columnIndex : an Integer
	 * @return  Image
	 */
	// -----------------------------------------------------
	//  Task Preconditions Label Provider
	// =====================================================
	public class TaskPreconditionsLabelProvider extends LabelProvider 
			implements ITableLabelProvider {

		public Image getColumnImage(Object Element, int columnIndex) {
			return null;
		}

		// -----------------------------------------------------
		/**
		 * <b> Get Column Text </b>
		 * @param element : an Object
		 * @param columnIndex : an Integer
		 * @return  String
		 */
		// -----------------------------------------------------
		//Get Column Text
		// =====================================================
		public String getColumnText(Object element, int columnIndex) {
			TaskElements te = (TaskElements) element;
			switch (columnIndex) {
				case 0 : {
					return te.Index.length() > 0 ? te.Index : "";
				}

				case 1 : {
					return te.Description.length() > 0 ? te.Description : "";
				}

				case 2 : {
					return te.Delivery_Process.length() > 0 ? te.Delivery_Process
							: "";
				}

				case 3 : {
					return te.Path.length() > 0 ? te.Path : "";
				}
				default :
					return "";
			}
		}
	}

	// -----------------------------------------------------
	/**
	 * <b>Create Part Control </b>
	 * @param parent : a Composite
	 * @return  void
	 */
	// -----------------------------------------------------
	/**It creates the table with its four columns, sets the content and
	 * label providers and registers the selection listener
	 */
	public void createPartControl(Composite parent) {
		/* To create the top level table */

		viewer = new TableViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		table = viewer.getTable();
		// All four columns start at the same width of 100 pixels.
		int width = 100;
		
			/* Create the columns */
			indexColumn = new TableColumn(table, SWT.LEFT | SWT.READ_ONLY);
			indexColumn.setText("Index");
			indexColumn.setWidth(width);
			descriptionColumn = new TableColumn(table, SWT.LEFT | SWT.READ_ONLY);
			descriptionColumn.setText("Description");
			descriptionColumn.setWidth(width);
			deliveryProcessColumn = new TableColumn(table, SWT.LEFT | SWT.READ_ONLY);
			deliveryProcessColumn.setText("Delivery Process");
			deliveryProcessColumn.setWidth(width);
			pathColumn = new TableColumn(table, SWT.LEFT | SWT.READ_ONLY);
			pathColumn.setText("Path");
			pathColumn.setWidth(width);

		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		/*To set the Content provider of the viewer */
		viewer.setContentProvider(new TaskPreconditionsContentProvider());

		/*To set the label provider of the viewer */
		viewer.setLabelProvider(new TaskPreconditionsLabelProvider());

		// To listen to the selection of current DeliveryProcess
		getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(DPListener);
	}

	// -----------------------------------------------------
	/**
	 * <b>Dispose </b>
	 * @return  void
	 */
	// -----------------------------------------------------
	/**It removes the selection listener that createPartControl registered
	 */
	public void dispose() {
		getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(DPListener);
		super.dispose();
	}

	// =========================================================
	/**
	 * <b> Listen to the selection of the Process Component </b>
	 * Whenever the workbench is changed, it receives a selection.
	 */
	// =========================================================
	private ISelectionListener DPListener = new ISelectionListener() {

		// -----------------------------------------------------
		/**
		 * <b> Selection Changed </b>
		 * @param sourcepart : an IWorkbenchPart
		 * @param selection : an ISelection 
		 * @return  void
		 */
		// -----------------------------------------------------
		/**
		 * It is the selection Listener.
		 * On every selection the list of String list_workProducts is initiated.
		 * When a Process Component, Delivery Process, Task or Activity is selected
		 * in another part, the process of the Process Component becomes the input of the view.
		 */
		public void selectionChanged(IWorkbenchPart sourcepart, ISelection selection) {
			// The available work products are reset on every selection and then accumulate across
			// all tasks of one traversal.
			list_workProducts = new ArrayList<String>();

			// Only a TreeSelection is read. Any other selection type is ignored.
			if (!(selection instanceof TreeSelection))
				return;
			TreeSelection tsel = (TreeSelection) selection;

			// When a different Process Component is selected
			if (sourcepart != ProcessConsistencyView.this && (tsel.getFirstElement() instanceof ProcessComponentImpl)) {
				theTable = new ArrayList<TaskElements>();
				String resourcePath = (((ProcessComponentImpl) tsel.getFirstElement()).eInternalResource().getURI().toFileString());
				// The root is the method plug-in folder, three levels above the model file. For example,
				// "/ws/lib/OMaSE/deliveryprocesses/x/model.xmi" and
				// "/ws/lib/OMaSE/capabilitypatterns/x/model.xmi" both give "/ws/lib/OMaSE/".
				Activator.OMaSEPath = new File(resourcePath).getParentFile().getParentFile().getParent() + File.separator;
				setProcessComponentImpl((ProcessComponentImpl) tsel.getFirstElement());
				org.eclipse.epf.uma.Process p = getProcessComponentImpl().getProcess();
				viewer.setInput(p);
			}

			// The selections below reuse the Process Component stored by the last Process
			// Component selection, so they are ignored until there is one.
			if (getProcessComponentImpl() == null)
				return;

			// When a Delivery Process is selected
			if (sourcepart != ProcessConsistencyView.this && (tsel.getFirstElement() instanceof DeliveryProcessImpl)) {
				theTable = new ArrayList<TaskElements>();
				org.eclipse.epf.uma.Process p = getProcessComponentImpl().getProcess();
				viewer.setInput(p);
			}

			// When a task Icon is selected
			if (sourcepart != ProcessConsistencyView.this && (tsel.getFirstElement() instanceof TaskDescriptorImpl)) {
				theTable = new ArrayList<TaskElements>();
				org.eclipse.epf.uma.Process p = getProcessComponentImpl().getProcess();
				viewer.setInput(p);				
			}
			// When an activity Icon is clicked
			if (sourcepart != ProcessConsistencyView.this && (tsel.getFirstElement() instanceof ActivityImpl)) {
				theTable = new ArrayList<TaskElements>();
				org.eclipse.epf.uma.Process p = getProcessComponentImpl().getProcess();
				viewer.setInput(p);				
			}
		}
	};

	// -----------------------------------------------------
	/**
	 * <b> Set ProcessComponentImpl</b>
	 * @param pci : a ProcessComponentImpl
	 * @return  void
	 */
	// -----------------------------------------------------
	public void setProcessComponentImpl(ProcessComponentImpl pci) {
		this.pci = pci;
	}

	// -----------------------------------------------------
	/**
	 * <b>get ProcessComponentImpl</b>
	 * @param void
	 * @return ProcessComponentImpl
	 */
	// -----------------------------------------------------
	public ProcessComponentImpl getProcessComponentImpl() {
		return pci;
	}

	// -----------------------------------------------------
	/**
	 * <b>setFocus</b>
	 * @param void
	 * @return void
	 */
	// -----------------------------------------------------
	/** Passing the focus request to the area */
	public void setFocus() {
		viewer.getControl().setFocus();
	}

	// ===================================================
	/**
	 * <b>TaskElements</b>
	 * <p>
	 * It is data structure for records
	 */
	// ===================================================
	private class TaskElements {
		String Index;
		String Description;
		String Delivery_Process;
		String Path;

		// -----------------------------------------------------
		/**
		 * <b> TaskElements constructor</b>
		 */
		// -----------------------------------------------------
		public TaskElements() {
		}

		// -----------------------------------------------------
		/**
		 * <b> TaskElements constructor</b>
		 * @param name : a String
		 * @param workProducts : a String 
		 * @param p_name : a String
		 * @param j : an integer
		 */
		// -----------------------------------------------------
		/**
		 * Initializes Index, Description, Delivery_Process.
		 * It creates new File with the path of the delivery_Process
		 */
		public TaskElements(String name, String workProducts, String p_name,
				int j) {
			// One-digit indexes get three spaces and larger ones get one, so "(7)   Plan" and
			// "(12) Plan" line up.
			if (j <= 9)
				Index = "(" + String.valueOf(j) + ")" + "   " + name;
			else
				Index = "(" + String.valueOf(j) + ")" + " " + name;

			Description = "The following workproduct(s) is(are) required :="
					+ workProducts;
			Delivery_Process = p_name;
			// The path is the process root plus the process name plus model.xmi.
			Path = new File(Activator.getOMaSEPath() + p_name + "//"+ "model.xmi").toString();
		}
	}

	// -----------------------------------------------------
	/**
	 * <b> getTaskPreconditions</b>
	 * @param task : a String
	 * @return list_pre
	 */
	// -----------------------------------------------------
	/**
	 * It extracts all the preconditions of the selected task from
	 * tasks.xml
	 * It uses StringTokenizer to split by comma(,) and creates new array of statring list list_pre 
	 */
	private ArrayList<String> getTaskPreconditions(String task) {
		String precondition = null;
		try {
			list_pre = new ArrayList<String>();
			File file = new File(Activator.OMaSEPath +"tasks.xml");
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// External general and parameter entities are turned off before tasks.xml is parsed.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(file);
			doc.getDocumentElement().normalize();
			NodeList nodeLst = doc.getElementsByTagName("Task");
			for (int s = 0; s < nodeLst.getLength(); s++) {
				Element node = (Element) nodeLst.item(s);
				Node fstNode = nodeLst.item(s);

				// Task names are matched exactly, as the Task Constraints view stores them, so only
				// the Task with the given name adds its preconditions.
				if (node.getAttribute("name").equals(task)) {
					if (fstNode.getNodeType() == Node.ELEMENT_NODE) {
						Element fstElmnt = (Element) fstNode;
						NodeList fstNmElmntLst = fstElmnt.getElementsByTagName("Precondition");
						// Only the first Precondition element and its first child node are read.
						Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
						NodeList fstNm = fstNmElmnt.getChildNodes();
												
						// The text "n.a." marks a task without preconditions and yields an empty
						// list.
						if(fstNm.item(0).getNodeValue().compareTo("n.a.")!=0){
						StringTokenizer token = new StringTokenizer(fstNm.item(0).getNodeValue(),",");
						while (token.hasMoreElements()) {
							precondition = token.nextToken();
							list_pre.add(precondition);
							}
					}
				}
			}
		} return (ArrayList<String>) list_pre; }
			catch (Exception e) {
			System.out.println("Method getTaskPreconditions " + e);
			// The preconditions read so far are kept, so a missing tasks.xml gives none.
			return (ArrayList<String>) list_pre;
		}
	}

//	 -----------------------------------------------------
	/**
	 * <b> verifyProcess</b>
	 * @param tdi : TaskDescriptorImpl
	 * @param p : a Process
	 * @return  void
	 */
	// -----------------------------------------------------	
	/**
	 * It gets list of workproducts(predecessorOutputs) in link to the predecessor task. And adds them in the list of String list_workProducts
	 * It extracts the input list from each task (mi) and records the inputs that are not available
	 * Then it extracts the preconditions of that current task and It verifies each task if it fulfills the conditions in the list
	 * Every inconsistent task gets putted in the table
	 */
	@SuppressWarnings("unchecked")

	public void verifyProcess(TaskDescriptorImpl tdi, org.eclipse.epf.uma.Process p) {
		workproduct_violation = "";

	/*			 Predecessor's workproducts */
		for (int kk = 0; kk < tdi.getLinkToPredecessor().size(); kk++) {
			// Each predecessor link is cast to WorkOrderImpl and its predecessor to
			// TaskDescriptorImpl. That predecessor's outputs become available to this task.
			List<WorkProductDescriptor> predecessorOutputs = ((TaskDescriptorImpl) tdi
					.getLinkToPredecessor().get(kk).basicGetPred()).getOutput();
			for (int p1 = 0; p1 < predecessorOutputs.size(); p1++) {
				list_workProducts.add(((WorkProductDescriptorImpl) predecessorOutputs.get(p1)).getWorkProduct().getName());
			}
		}

	/*			 Mandatory information required */
		List<WorkProductDescriptor> mi = tdi.getMandatoryInput();
		String mandatory_input;
		boolean satisfied;
		boolean problem_found = false;
		int k;
		for (int j = 0; j < mi.size(); j++) {
			mandatory_input = ((WorkProductDescriptorImpl) mi.get(j)).getName();
			satisfied = false;
			for (k = 0; k < list_workProducts.size(); k++) {
				// Names are compared after trimming, exactly and case-sensitively.
				String workproduct_storage = String .valueOf(list_workProducts.get(k));
				if (mandatory_input.trim().compareTo(workproduct_storage.trim()) == 0) {
					satisfied = true;
				}
			}

			if (!satisfied) {
				// The check is by substring, so a name already contained in the violation text is
				// not appended again.
				if (workproduct_violation.indexOf(mandatory_input) == -1) {
					workproduct_violation = (workproduct_violation + mandatory_input + ", ");
				}
				problem_found = true;
			}
		}

	/*				 Precondition */

		/*
		 *  if precondition contains and or or; evaluate each of them
		 * 
		 */
		String precondition;
		int i;
		boolean evaluation;
		boolean input_missing = problem_found;
		// Preconditions come from tasks.xml, found by task name. When at least one exists, this
		// branch records the row and the outputs and returns, and the code after it is skipped.
		if (this.getTaskPreconditions(tdi.getName()).size() > 0) {
			// The comma-separated entries act as alternatives. The first entry found satisfied
			// sets x past the end, which stops the scan with problem_found false.
			for (int x = 0; x < list_pre.size(); x++) {
				precondition = list_pre.get(x);
				/* if the preconditons conatins only one condition */
				if (precondition.indexOf(" or ") == -1) {
					if (precondition.indexOf(" and ") == -1) {
						satisfied = false;
						for (k = 0; k < list_workProducts.size(); k++) {
							String workproduct_storage = String .valueOf(list_workProducts.get(k));
							if ((cleaner(precondition)).compareTo(workproduct_storage.trim()) == 0) {
								// Setting k and x to their list sizes ends both loops as soon as
								// one match is found.
								k = list_workProducts.size();
								x = list_pre.size();
								satisfied = true;
							}
						}
						if (!satisfied) {
							if (workproduct_violation .indexOf(cleaner(precondition)) == -1) {
								workproduct_violation = (workproduct_violation + cleaner(precondition) + ", ");
							}
							problem_found = true;
						} else
							problem_found = false;
					}
				}
				/* if the preconditions contains multiple conditions with and OR */
				if (precondition.indexOf(" or ") != -1
						|| precondition.indexOf(" and ") != -1) {
					i = 0;
					// Parentheses are used as delimiters, so "(Plan) or (Vision)" gives the tokens
					// "Plan", "or" and "Vision" after trimming.
					StringTokenizer token = new StringTokenizer(precondition, "()");
					String[] pre = new String[token.countTokens()];
					while (token.hasMoreElements()) {
						pre[i++] = token.nextElement().toString().trim();
					}
					// One token means the entry had no parentheses, or a single group, and is
					// evaluated as it stands. Otherwise the tokens are joined with spaces into
					// "Plan or Vision".
					if (i == 1) {
						evaluation = evaluate_clause(pre[i - 1]);
						if (evaluation == true) {
							x = list_pre.size();
							problem_found = false;
						} else {
							problem_found = true;
						}
					} else {
						String joinedClause="";
						 for ( i=0; i < pre.length;i++){
							 joinedClause = joinedClause + pre[i] + " ";
						 }
						if (evaluate_clause(joinedClause.trim()) == true) {
							x = list_pre.size();
							problem_found = false;
						} else {
							problem_found = true;
						}
					}
				}
			}
			if (problem_found || input_missing) {
				// The last two characters are the trailing ", " left by the append steps, so
				// "Vision, Plan, " becomes "Vision, Plan". The index passed is the current value,
				// and it is then advanced for the next task.
				theTable.add(new TaskElements(tdi.getName(), workproduct_violation.substring(0, workproduct_violation.length() - 2), p.getName(), index++));
			} else {
				index++;
			}
			// Outputs are added only after this task's own check, so a task's outputs never
			// satisfy its own inputs. Tasks later in the traversal do see them.
			List<WorkProductDescriptor> outputs = tdi.getOutput();
			for (int j = 0; j < outputs.size(); j++) {
				list_workProducts.add(((WorkProductDescriptorImpl) outputs.get(j)).getWorkProduct().getName());
			}
			return;
		}
		/* if there is no precondition for this task; it adds the task record into the table when an input is missing. */
		index++;
		if (problem_found) {
			theTable.add(new TaskElements(tdi.getName(),workproduct_violation.substring(0,workproduct_violation.length() - 2),p.getName(), index++));
		}
		List<WorkProductDescriptor> outputs = tdi.getOutput();
		for (int j = 0; j < outputs.size(); j++) {
			list_workProducts.add(((WorkProductDescriptorImpl) outputs.get(j)).getWorkProduct().getName());
		}
	}

	// -----------------------------------------------------
	/**
	 * <b> cleaner </b>
	 * @param precondition : a String
	 * @return String
	 */
	// -----------------------------------------------------
	/** This method removes paranthesis. The tokens are created
	 * and the first token is returned
	 * 
	 * 
	 */
	private String cleaner(String precondition) {
		// This returns the first token between parentheses, trimmed, so "(Plan)" gives "Plan". A
		// string with no token, such as "" or "()", makes nextElement throw
		// NoSuchElementException.
		StringTokenizer token = new StringTokenizer(precondition, "()");
		return token.nextElement().toString().trim();
	}

	//  	 -----------------------------------------------------
	/**
	 * <b> evaluate clause </b>
	 * @param clause : a String
	 * @return boolean
	 */
	// -----------------------------------------------------
	/**
	 * It splits the clause at its first operator and evaluates both sides
	 */
	private boolean evaluate_clause(String clause) {
		// The clause is split at whichever operator occurs first, and the right side is evaluated
		// recursively. Evaluation groups to the right with no precedence, so "A and B or C" means
		// A and (B or C).
		int pos_or = clause.indexOf(" or ");
		int pos_and = clause.indexOf(" and ");
		boolean evaluation = false;
		/*
		 * If there is just "or"
		 */
		if (pos_and == -1 && pos_or > pos_and) {
			// pos_or + 3 skips " or" and pos_and + 4 skips " and". The leftover space is removed
			// by trim.
			evaluation = iterative_evaluation(
					clause.substring(0, pos_or).trim(), "or", clause.substring(
							pos_or + 3, clause.length()).trim());
		}
		/*
		 * If there are "or" and "and"; "or" appears first
		 */
		if (pos_or > -1 && pos_and > -1) {
			if (pos_or < pos_and) {
				evaluation = iterative_evaluation(clause.substring(0, pos_or)
						.trim(), "or", clause.substring(pos_or + 3,
						clause.length()).trim());
			}
		}
		/*
		 * If there is just "and"
		 */

		if (pos_or == -1 && pos_and > pos_or) {
			evaluation = iterative_evaluation(
					clause.substring(0, pos_and).trim(), "and",
					clause.substring(pos_and + 4, clause.length()).trim());
		}
		/*
		 * If there are "and" and "or"; "and" appears first
		 */
		if (pos_and > -1 && pos_or > -1) {
			if (pos_and < pos_or) {
				evaluation = iterative_evaluation(clause
						.substring(0, pos_and).trim(), "and", clause
						.substring(pos_and + 4, clause.length()).trim());
			}
		}
		// If no operator is found, none of the branches apply and the result is false.
		return evaluation;
	}

	//  	 -----------------------------------------------------
	/**
	 * <b> iterative evaluation </b>
	 * @param clause : a String
	 * @param operand :a 	 String
	 * @param rest : a String
	 * @return boolean
	 */
	// -----------------------------------------------------
	/**It assigns values to the boolean evaluation depending on
	 * the semantics of operators and clause  
	 */

	private boolean iterative_evaluation(String clause, String operand,	String rest) {
		// The conditions of these blocks overlap, and a later assignment overwrites an earlier
		// one. Whenever rest still holds " or " or " and ", the recursive form below decides the
		// result.
		boolean evaluation = false;
		
		/* If operand is "or" and rest lacks "or" or lacks "and" */
		if (operand.compareTo("or") == 0 && (rest.indexOf(" or ") == -1
				|| rest.indexOf(" and ") == -1)) {
			// The operators short-circuit. When the left side decides the result, the right side
			// is not checked and its missing names are not recorded.
			evaluation = evaluate_workproducts(clause) || evaluate_workproducts(rest);
		}
		/* If operand is "or" and rest have "or" and/or "and" */
		if (operand.compareTo("or") == 0 && (rest.indexOf(" or ") != -1 || rest.indexOf(" and ") != -1)) {
				evaluation = evaluate_workproducts(clause) || evaluate_clause(rest);
		}

		/* If operand is "and" and rest lacks "or" or lacks "and" */
		if (operand.compareTo("and") == 0 && (rest.indexOf(" or ") == -1
				|| rest.indexOf(" and ") == -1)) {
			evaluation = evaluate_workproducts(clause)
					&& evaluate_workproducts(rest);
		}
		/* If  operand is "and" and rest have "or" and/or "and" */
		if (operand.compareTo("and") == 0 && (rest.indexOf(" or ") != -1
				|| rest.indexOf(" and ") != -1)) {
				evaluation = evaluate_workproducts(clause) && evaluate_clause(rest);
		}
		return evaluation;
	}

	// -----------------------------------------------------
	/**
	 * <b> evaluate workproducts</b>
	 * @param workproduct : a String
	 * @return boolean
	 */
	// -----------------------------------------------------
	/**
	 * It checks whether the workproduct is available
	 */
	private boolean evaluate_workproducts(String workproduct) {
		// Matching is exact with no trimming, unlike the mandatory-input check.
		boolean found = false;
		for (int i = 0; i < list_workProducts.size(); i++) {
			if (workproduct.compareTo(list_workProducts.get(i)) == 0)
				found = true;
		}
		// As a side effect, every missing name reaches the violation text that is shown in the
		// table.
		if (!found) {
			if (workproduct_violation.indexOf(workproduct) == -1) {
				workproduct_violation = (workproduct_violation + workproduct + ", ");
			}
		}
		return found;
	}
}
