/*
 * Stand-in for the library navigator of the process-authoring host (EPF) of 016_ape: shows the
 * method library as a tree whose selections (plug-ins, tasks, process components, processes,
 * activities, task descriptors) reach the views listening to the workbench.
 */
package epf.host;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.epf.uma.impl.ActivityImpl;
import org.eclipse.epf.uma.impl.MethodPluginImpl;
import org.eclipse.epf.uma.impl.ProcessComponentImpl;
import org.eclipse.epf.uma.impl.TaskDescriptorImpl;
import org.eclipse.epf.uma.impl.TaskImpl;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

/**
 * The library tree. The library folder is the system property <code>epf.library</code>, or the
 * folder <code>library</code> of the workspace.
 */
public class LibraryView extends ViewPart {

	private TreeViewer viewer;

	public void createPartControl(Composite parent) {
		viewer = new TreeViewer(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
		viewer.setContentProvider(new ITreeContentProvider() {
			public Object[] getElements(Object input) {
				return ((List<?>) input).toArray();
			}

			public Object[] getChildren(Object o) {
				List<Object> children = new ArrayList<Object>();
				if (o instanceof MethodPluginImpl) {
					for (Object c : ((MethodPluginImpl) o).eInternalResource().getContents()) {
						if (c instanceof TaskImpl) {
							children.add(c);
						}
					}
				} else if (o instanceof ProcessComponentImpl) {
					children.add(((ProcessComponentImpl) o).getProcess());
				} else if (o instanceof ActivityImpl) {
					for (Object c : ((ActivityImpl) o).getBreakdownElements()) {
						if (c instanceof ActivityImpl || c instanceof TaskDescriptorImpl) {
							children.add(c);
						}
					}
				}
				return children.toArray();
			}

			public Object getParent(Object o) {
				return null;
			}

			public boolean hasChildren(Object o) {
				return getChildren(o).length > 0;
			}

			public void inputChanged(Viewer v, Object oldInput, Object newInput) {
			}

			public void dispose() {
			}
		});
		viewer.setLabelProvider(new LabelProvider());
		String library = System.getProperty("epf.library", Platform.getLocation() + "/library");
		try {
			viewer.setInput(new LibraryReader().read(new File(library)));
		} catch (Exception e) {
			System.out.println("Library " + library + " not read: " + e);
		}
		getSite().setSelectionProvider(viewer);
	}

	public void setFocus() {
		viewer.getControl().setFocus();
	}
}
