package edu.ellavo.cis.ape.ProcessConsistency;

import static org.junit.jupiter.api.Assertions.assertEquals;

import edu.ellavo.cis.ape.TestSite;
import epf.host.LibraryReader;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.epf.uma.impl.MethodElementImpl;
import org.eclipse.epf.uma.impl.ProcessComponentImpl;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProcessConsistencyViewTest {

	@TempDir
	Path dir;

	final Shell shell = new Shell(Display.getDefault());

	final TestSite host = new TestSite();

	@Test
	void listsTasksWhoseInputsOrPreconditionsNoEarlierTaskMakes() throws Exception {
		// The sample library: Model Goals needs the Requirements Specification, which no task makes,
		// and Model Plans' precondition names the Domain Model, which no task makes either.
		List<MethodElementImpl> library = sampleLibrary();
		open();

		host.select(library.get(1));

		Table table = TestSite.find(shell, Table.class).get(0);
		assertEquals(2, table.getItemCount());
		assertEquals("(3)   Model Goals", table.getItem(0).getText(0));
		assertEquals("The following workproduct(s) is(are) required :=Requirements Specification", table.getItem(0).getText(1));
		assertEquals("(8)   Model Plans", table.getItem(1).getText(0));
		assertEquals("The following workproduct(s) is(are) required :=Domain Model", table.getItem(1).getText(1));
		assertEquals("OMaSE Process", table.getItem(1).getText(2));
		shell.dispose();
	}

	@Test
	void listsMissingInputsOfALibraryWithoutTasksFile() throws Exception {
		// Without tasks.xml no task has preconditions, so only Model Goals, whose input no task
		// makes, is listed.
		copyLibraryWithoutTasksFile();
		List<MethodElementImpl> library = new LibraryReader().read(dir.toFile());
		open();

		host.select(library.get(1));

		Table table = TestSite.find(shell, Table.class).get(0);
		assertEquals(1, table.getItemCount());
		assertEquals("(3)   Model Goals", table.getItem(0).getText(0));
		shell.dispose();
	}

	@Test
	void readsTheTasksFileBesideACapabilityPattern() throws Exception {
		// The sample process stored as a capability pattern of the plug-in: its root is still the
		// plug-in folder, whose tasks.xml gives Model Plans' precondition.
		List<MethodElementImpl> library = sampleLibrary();
		String model = library.get(1).eResource().getURI().toFileString();
		library.get(1).eResource().setURI(URI.createFileURI(model.replace("deliveryprocesses", "capabilitypatterns")));
		open();

		host.select(library.get(1));

		assertEquals(2, TestSite.find(shell, Table.class).get(0).getItemCount());
		shell.dispose();
	}

	@Test
	void keepsItsTableWhenAPartSelectsOutsideATree() throws Exception {
		List<MethodElementImpl> library = sampleLibrary();
		open();
		host.select(library.get(1));

		host.publish(new StructuredSelection("text"));

		assertEquals(2, TestSite.find(shell, Table.class).get(0).getItemCount());
		shell.dispose();
	}

	@Test
	void waitsForAProcessComponentBeforeShowingItsDeliveryProcess() throws Exception {
		List<MethodElementImpl> library = sampleLibrary();
		open();

		host.select(((ProcessComponentImpl) library.get(1)).getProcess());
		host.select(library.get(1));

		assertEquals(2, TestSite.find(shell, Table.class).get(0).getItemCount());
		shell.dispose();
	}

	@Test
	void listsAMissingPreconditionWhoseNameHoldsOr() throws Exception {
		// Model Roles' one precondition, the Test Report, is made by no task.
		copyLibraryWithoutTasksFile();
		Files.write(dir.resolve("OMaSE/tasks.xml"), "<OMaSETasks><Task name=\"Model Roles\"><Precondition>Test Report</Precondition></Task></OMaSETasks>".getBytes());
		List<MethodElementImpl> library = new LibraryReader().read(dir.toFile());
		open();

		host.select(library.get(1));

		Table table = TestSite.find(shell, Table.class).get(0);
		assertEquals(2, table.getItemCount());
		assertEquals("The following workproduct(s) is(are) required :=Test Report", table.getItem(1).getText(1));
		shell.dispose();
	}

	@Test
	void listsAMissingInputOfATaskWhosePreconditionHolds() throws Exception {
		// Model Agent Classes also needs the Requirements Specification, which no task makes, while
		// its precondition, the Role Model, is made before it.
		copyLibraryWithoutTasksFile();
		Path model = dir.resolve("OMaSE/deliveryprocesses/OMaSEProcess/model.xmi");
		Files.write(model, new String(Files.readAllBytes(model)).replace("mandatoryInput=\"w_role\"", "mandatoryInput=\"w_role w_req\"").getBytes());
		Files.write(dir.resolve("OMaSE/tasks.xml"), "<OMaSETasks><Task name=\"Model Agent Classes\"><Precondition>Role Model</Precondition></Task></OMaSETasks>".getBytes());
		List<MethodElementImpl> library = new LibraryReader().read(dir.toFile());
		open();

		host.select(library.get(1));

		Table table = TestSite.find(shell, Table.class).get(0);
		assertEquals(2, table.getItemCount());
		assertEquals("(6)   Model Agent Classes", table.getItem(1).getText(0));
		assertEquals("The following workproduct(s) is(are) required :=Requirements Specification", table.getItem(1).getText(1));
		shell.dispose();
	}

	@Test
	void readsOnlyThePreconditionsOfTheTaskWithTheSameName() throws Exception {
		// Model Plans Review, a task named after Model Plans, has a precondition that holds; Model
		// Plans' own one, which needs the Domain Model, does not.
		copyLibraryWithoutTasksFile();
		Files.write(dir.resolve("OMaSE/tasks.xml"), ("<OMaSETasks><Task name=\"Model Plans\"><Precondition>Domain Model</Precondition></Task>"
				+ "<Task name=\"Model Plans Review\"><Precondition>Agent Class Model</Precondition></Task></OMaSETasks>").getBytes());
		List<MethodElementImpl> library = new LibraryReader().read(dir.toFile());
		open();

		host.select(library.get(1));

		Table table = TestSite.find(shell, Table.class).get(0);
		assertEquals(2, table.getItemCount());
		assertEquals("The following workproduct(s) is(are) required :=Domain Model", table.getItem(1).getText(1));
		shell.dispose();
	}

	@Test
	void ignoresSelectionsOnceClosed() throws Exception {
		List<MethodElementImpl> library = sampleLibrary();
		ProcessConsistencyView view = open();
		view.dispose();
		shell.dispose();

		host.select(library.get(1));
	}

	/** Reads the sample library. */
	private List<MethodElementImpl> sampleLibrary() throws Exception {
		return new LibraryReader().read(new File(getClass().getResource("/workspace/library").toURI()));
	}

	/** Opens the view in the shell, with the host as its site. */
	private ProcessConsistencyView open() throws Exception {
		ProcessConsistencyView view = new ProcessConsistencyView();
		view.init(host.site());
		view.createPartControl(shell);
		return view;
	}

	/** Copies the sample library into dir, all but its tasks.xml. */
	private void copyLibraryWithoutTasksFile() throws Exception {
		Path process = Files.createDirectories(dir.resolve("OMaSE/deliveryprocesses/OMaSEProcess"));
		Files.copy(new File(getClass().getResource("/workspace/library/OMaSE/plugin.xmi").toURI()).toPath(), dir.resolve("OMaSE/plugin.xmi"));
		Files.copy(new File(getClass().getResource("/workspace/library/OMaSE/deliveryprocesses/OMaSEProcess/model.xmi").toURI()).toPath(), process.resolve("model.xmi"));
	}
}
