package edu.ellavo.cis.ape.ProcessManagement;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.Platform;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.Process;
import org.eclipse.epf.uma.WorkProductDescriptor;
import org.eclipse.epf.uma.impl.ActivityImpl;
import org.eclipse.epf.uma.impl.ProcessComponentImpl;
import org.eclipse.epf.uma.impl.TaskDescriptorImpl;
import org.eclipse.epf.uma.impl.WorkProductDescriptorImpl;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.ViewPart;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**<b>Process Management View</b>
 * <p>
 * It shows the process of the selected Process Component as a tree: the
 * process, its activities and tasks, and the work products each task makes.
 * Selecting a task opens the Task Properties view on it.
 * </p>
 * <p>
 * The effort, dates and completion of the tasks are the ones last saved to
 * process.xml in the process component's folder of the workspace.
 * </p>
 */
public class ProcessManagementView extends ViewPart {

	private static final String TASK_VIEW_ID = "edu.ellavo.cis.ape.ProcessManagement.TaskPropertyView";

	/** The root of the tree; its only child is the process. */
	static TreeParent invisibleRoot = new TreeParent("");

	/** The task selected last, which the Task Properties view edits. */
	static TreeParent node;

	private static ProcessComponentImpl processComponentImpl;

	private TreeViewer viewer;

	/**
	 * The content of the tree: the children of each TreeParent.
	 */
	private class ViewContentProvider implements ITreeContentProvider {
		public Object[] getElements(Object parent) {
			return getChildren(parent);
		}

		public Object[] getChildren(Object parent) {
			if (parent instanceof TreeParent) {
				return ((TreeParent) parent).getChildren();
			}
			return new Object[0];
		}

		public Object getParent(Object child) {
			return ((TreeObject) child).getParent();
		}

		public boolean hasChildren(Object parent) {
			return parent instanceof TreeParent && ((TreeParent) parent).hasChildren();
		}

		public void inputChanged(Viewer v, Object oldInput, Object newInput) {
		}

		public void dispose() {
		}
	}

	/**
	 * It creates the tree and registers the selection listeners
	 */
	public void createPartControl(Composite parent) {
		viewer = new TreeViewer(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
		viewer.setContentProvider(new ViewContentProvider());
		viewer.setLabelProvider(new LabelProvider());
		viewer.setInput(invisibleRoot);
		viewer.addSelectionChangedListener(taskListener);
		getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(PCListener);
	}

	public void dispose() {
		getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(PCListener);
		super.dispose();
	}

	/**
	 * When a Process Component is selected in another part, its process becomes the tree.
	 */
	private ISelectionListener PCListener = new ISelectionListener() {
		public void selectionChanged(IWorkbenchPart sourcepart, ISelection selection) {
			if (sourcepart != ProcessManagementView.this && selection instanceof IStructuredSelection
					&& ((IStructuredSelection) selection).getFirstElement() instanceof ProcessComponentImpl) {
				if (!setProcessComponentImpl((ProcessComponentImpl) ((IStructuredSelection) selection).getFirstElement())) {
					getViewSite().getActionBars().getStatusLineManager().setMessage("Some saved values of process.xml could not be read");
				}
				viewer.setInput(invisibleRoot);
				viewer.expandAll();
			}
		}
	};

	/**
	 * When a task of the tree is selected, it becomes the node the Task Properties view edits.
	 */
	private ISelectionChangedListener taskListener = new ISelectionChangedListener() {
		public void selectionChanged(SelectionChangedEvent event) {
			Object obj = ((IStructuredSelection) event.getSelection()).getFirstElement();
			if (obj instanceof TreeParent && ((TreeParent) obj).getType().indexOf("TaskDescriptorImpl") != -1) {
				node = (TreeParent) obj;
				try {
					TaskPropertyView view = (TaskPropertyView) getSite().getPage().showView(TASK_VIEW_ID);
					view.populateFields(node);
				} catch (Exception e) {
					System.out.println("Task Properties " + e);
				}
			}
		}
	};

	/**
	 * @return the Process Component whose process is the tree
	 */
	public static ProcessComponentImpl getProcessComponentImpl() {
		return processComponentImpl;
	}

	/**
	 * Makes the tree of the component's process and gives its tasks the values saved in the
	 * component's process.xml. The component's folder in the workspace is made if missing.
	 * 
	 * @param pci the Process Component
	 * @return false if process.xml exists but some of its values could not be read
	 */
	static boolean setProcessComponentImpl(ProcessComponentImpl pci) {
		processComponentImpl = pci;
		node = null;
		invisibleRoot = new TreeParent("");
		Process p = pci.getProcess();
		TreeParent process = newParent(p.getName(), p);
		invisibleRoot.addChild(process);
		addElements(process, p.getBreakdownElements());

		File folder = new File(Platform.getLocation() + "/" + pci.getName());
		folder.mkdirs();
		File file = new File(folder, "process.xml");
		return !file.exists() || load(file);
	}

	/**
	 * Adds the activities and tasks of a breakdown to the tree, and the work products each task
	 * makes below it.
	 */
	private static void addElements(TreeParent parent, List<BreakdownElement> elements) {
		for (BreakdownElement e : elements) {
			if (e instanceof ActivityImpl) {
				TreeParent activity = newParent(e.getName(), e);
				parent.addChild(activity);
				addElements(activity, ((ActivityImpl) e).getBreakdownElements());
			} else if (e instanceof TaskDescriptorImpl) {
				TreeParent task = newParent(e.getName(), e);
				parent.addChild(task);
				for (WorkProductDescriptor w : ((TaskDescriptorImpl) e).getOutput()) {
					TreeObject workProduct = new TreeObject(w.getName());
					workProduct.setType(w.getClass().getSimpleName());
					workProduct.setPath(((WorkProductDescriptorImpl) w).eInternalResource().getURI().toFileString());
					task.addChild(workProduct);
				}
			}
		}
	}

	private static TreeParent newParent(String name, Object element) {
		TreeParent tp = new TreeParent(name);
		tp.setType(element.getClass().getSimpleName());
		// No schedule yet: month, day and year unset
		tp.setSC("0/0/0");
		tp.setAC("");
		return tp;
	}

	/**
	 * Gives the elements of the tree the values of process.xml, whose Element entries follow the
	 * tree in pre-order; an entry whose name differs from its element's is skipped.
	 */
	private static boolean load(File file) {
		boolean read = true;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document doc = dbf.newDocumentBuilder().parse(file);
			NodeList nodeLst = doc.getElementsByTagName("Element");
			List<TreeObject> elements = new ArrayList<TreeObject>();
			preOrder(invisibleRoot.getChildren()[0], elements);
			for (int s = 0; s < nodeLst.getLength() && s < elements.size(); s++) {
				Element e = (Element) nodeLst.item(s);
				if (elements.get(s) instanceof TreeParent && e.getAttribute("name").equals(elements.get(s).getName())) {
					TreeParent tp = (TreeParent) elements.get(s);
					try {
						tp.setEE(Integer.parseInt(e.getAttribute("estEff")));
						tp.setAE(Integer.parseInt(e.getAttribute("actEff")));
					} catch (NumberFormatException nfe) {
						System.out.println("Process " + file + " effort of " + tp.getName() + " not read " + nfe);
						read = false;
					}
					tp.setSC(e.getAttribute("schCom"));
					tp.setAC(e.getAttribute("actCom"));
					tp.setCom(Boolean.parseBoolean(e.getAttribute("Com")));
				}
			}
		} catch (Exception e) {
			System.out.println("Process " + file + " not read " + e);
			return false;
		}
		return read;
	}

	private static void preOrder(TreeObject to, List<TreeObject> elements) {
		elements.add(to);
		if (to instanceof TreeParent) {
			for (TreeObject child : ((TreeParent) to).getChildren()) {
				preOrder(child, elements);
			}
		}
	}

	public void setFocus() {
		viewer.getControl().setFocus();
	}
}
