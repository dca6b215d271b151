package edu.ellavo.cis.ape;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * The workbench as the views see it, for tests: a view site whose window's selection service
 * keeps the listeners the views add, whose page shows the views given to it, and whose status
 * line keeps the last message.
 */
public class TestSite implements InvocationHandler {

	/** The message last shown on the site's status line. */
	public String message;

	private final List<ISelectionListener> listeners = new ArrayList<ISelectionListener>();
	private final Map<String, IViewPart> views = new HashMap<String, IViewPart>();

	/**
	 * @return a view site of this workbench
	 */
	public IViewSite site() {
		return proxy(IViewSite.class);
	}

	/**
	 * @param id a view id
	 * @param view the view the page shows for it
	 */
	public void addView(String id, IViewPart view) {
		views.put(id, view);
	}

	/**
	 * Selects an element in a tree of another part, as the host's library view does.
	 * @param element the element
	 */
	public void select(Object element) {
		publish(new TreeSelection(new TreePath(new Object[] { element })));
	}

	/**
	 * Publishes a selection of any kind from another part.
	 * @param selection the selection
	 */
	public void publish(ISelection selection) {
		for (ISelectionListener listener : new ArrayList<ISelectionListener>(listeners)) {
			listener.selectionChanged(null, selection);
		}
	}

	/**
	 * @return the controls below the composite of the type, depth first
	 */
	public static <T extends Control> List<T> find(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Control c : parent.getChildren()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Composite) {
				found.addAll(find((Composite) c, type));
			}
		}
		return found;
	}

	public Object invoke(Object proxy, Method method, Object[] args) {
		switch (method.getName()) {
			case "getWorkbenchWindow": return proxy(IWorkbenchWindow.class);
			case "getSelectionService": return proxy(ISelectionService.class);
			case "addSelectionListener": listeners.add((ISelectionListener) args[0]); return null;
			case "removeSelectionListener": listeners.remove(args[0]); return null;
			case "getActionBars": return proxy(IActionBars.class);
			case "getStatusLineManager": return proxy(IStatusLineManager.class);
			case "setMessage": message = (String) args[args.length - 1]; return null;
			case "getPage": return proxy(IWorkbenchPage.class);
			case "showView": return views.get(args[0]);
			case "hashCode": return System.identityHashCode(proxy);
			case "equals": return proxy == args[0];
			default: return null;
		}
	}

	private <T> T proxy(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { type }, this));
	}
}
