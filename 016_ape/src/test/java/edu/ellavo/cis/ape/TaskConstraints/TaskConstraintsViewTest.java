/*
 * Drives the Task Constraints view through TestSite. Each test copies the sample plugin.xmi into a
 * fresh library folder, then reads that library, opens the view and selects the plug-in and then
 * its task "Model Roles". It then types preconditions, presses Add and Save, and checks the view's
 * lists, the status line message and the written tasks.xml. samplePlugin has to run before
 * openModelRoles, because the library is read from the folder that samplePlugin fills.
 */
package edu.ellavo.cis.ape.TaskConstraints;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.ellavo.cis.ape.TestSite;
import epf.host.LibraryReader;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.epf.uma.impl.MethodElementImpl;
import org.eclipse.epf.uma.impl.TaskImpl;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TaskConstraintsViewTest {

	/**
	 * JUnit gives each test its own empty directory, so a tasks.xml written by one test is never
	 * seen by the other.
	 */
	@TempDir
	Path library;

	/**
	 * These fields are set only by openModelRoles, so a test must call it before it touches them.
	 */
	private Shell shell;
	private TestSite host;
	private TaskConstraintsView view;

	/** The sample plug-in alone in the library; tasks.xml is made when the plug-in is selected. */
	private Path samplePlugin() throws Exception {
		Path plugin = Files.createDirectories(library.resolve("OMaSE"));
		Files.copy(new File(getClass().getResource("/workspace/library/OMaSE/plugin.xmi").toURI()).toPath(), plugin.resolve("plugin.xmi"));
		return plugin;
	}

	/** Reads the library, opens the view and selects the plug-in, then its task "Model Roles". */
	private void openModelRoles() throws Exception {
		List<MethodElementImpl> roots = new LibraryReader().read(library.toFile());
		shell = new Shell(Display.getDefault());
		host = new TestSite();
		view = new TaskConstraintsView();
		view.init(host.site());
		view.createPartControl(shell);
		// The plug-in is selected before its task, and the task selection is what fills list_mi,
		// list_oi and list_pre; if no task is named "Model Roles", no task gets selected.
		host.select(roots.get(0));
		for (Object o : roots.get(0).eInternalResource().getContents()) {
			if (o instanceof TaskImpl && ((TaskImpl) o).getName().equals("Model Roles")) {
				host.select(o);
			}
		}
	}

	@Test
	void addsWellFormedPreconditionsOfKnownWorkProductsAndSavesThem() throws Exception {
		Path plugin = samplePlugin();
		openModelRoles();
		// Both lists are checked item by item and in order, so adding, dropping or reordering a
		// work product in the sample plugin.xmi breaks these asserts.
		assertArrayEquals(new String[] { "Goal Model" }, view.list_mi.getItems());
		assertArrayEquals(new String[] { "Requirements Specification", "Domain Model" }, view.list_oi.getItems());

		// The unbalanced parenthesis gets the short message, the unknown name "Vision Document"
		// gets the longer one naming it, and only a well-formed formula of listed names reaches
		// list_pre.
		view.text_pre.setText("(Goal Model or Domain Model");
		view.addButton.notifyListeners(SWT.Selection, new Event());
		assertEquals("Check the precondition specification", host.message);
		view.text_pre.setText("Vision Document");
		view.addButton.notifyListeners(SWT.Selection, new Event());
		assertEquals("Check the precondition specification. The following expressions do not follow the specifications := Vision Document", host.message);
		view.text_pre.setText("Goal Model or Domain Model");
		view.addButton.notifyListeners(SWT.Selection, new Event());
		assertArrayEquals(new String[] { "Goal Model or Domain Model" }, view.list_pre.getItems());

		// Save writes tasks.xml into the plug-in folder; the assert wants the task element
		// followed straight by its precondition after a single newline.
		view.saveButton.notifyListeners(SWT.Selection, new Event());
		String tasks = Files.readString(plugin.resolve("tasks.xml"));
		assertTrue(tasks.contains("<Task name=\"Model Roles\">\n<Precondition>Goal Model or Domain Model</Precondition>"), tasks);
		shell.dispose();
	}

	@Test
	void aTaskWhoseNameBeginsAnotherKeepsItsOwnPreconditions() throws Exception {
		Path plugin = samplePlugin();
		// This other task's name begins with "Model Roles", so the test shows that neither loading
		// nor saving mixes its block with that of "Model Roles".
		String other = "<Task name=\"Model Roles and Goals\">\n<Precondition>Goal Model</Precondition>\n";
		Files.writeString(plugin.resolve("tasks.xml"), "<?xml version=\"1.0\"?>\n<OMaSETasks>\n" + other
				+ "</Task>\n<Task name=\"Model Roles\">\n<Precondition>n.a.</Precondition>\n</Task>\n</OMaSETasks>\n");
		openModelRoles();
		// Neither the stored "n.a." of Model Roles nor the other task's "Goal Model" shows up in
		// the list.
		assertEquals(0, view.list_pre.getItemCount());

		view.text_pre.setText("Domain Model");
		view.addButton.notifyListeners(SWT.Selection, new Event());
		view.saveButton.notifyListeners(SWT.Selection, new Event());
		String tasks = Files.readString(plugin.resolve("tasks.xml"));
		assertTrue(tasks.contains(other) && tasks.contains("<Task name=\"Model Roles\">\n<Precondition>Domain Model</Precondition>"), tasks);
		shell.dispose();
	}
}
