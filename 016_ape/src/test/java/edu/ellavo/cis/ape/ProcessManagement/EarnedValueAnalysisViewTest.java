package edu.ellavo.cis.ape.ProcessManagement;

import static org.junit.jupiter.api.Assertions.assertEquals;

import edu.ellavo.cis.ape.TestSite;
import epf.host.LibraryReader;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.internal.runtime.InternalPlatform;
import org.eclipse.epf.uma.impl.MethodElementImpl;
import org.eclipse.osgi.launch.EquinoxFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.launch.Framework;

class EarnedValueAnalysisViewTest {

	@TempDir
	Path workspace;

	@Test
	void savedTaskPropertiesGiveTheEarnedValueFigures() throws Exception {
		// The workspace holds the sample process.xml: Model Goals (estimated 10, actual 12) and
		// Model Roles (20, 15) are done, Model Agent Classes (30, 8) is scheduled but not done and
		// Model Plans (40) is not scheduled; all dates are in 2010.
		Path process = Files.createDirectories(workspace.resolve("OMaSEProcess"));
		Files.copy(new File(getClass().getResource("/workspace/OMaSEProcess/process.xml").toURI()).toPath(), process.resolve("process.xml"));
		Map<String, String> config = new HashMap<String, String>();
		config.put("osgi.instance.area", workspace.toUri().toString());
		config.put("org.osgi.framework.storage", workspace.resolve(".osgi").toString());
		Framework framework = new EquinoxFactory().newFramework(config);
		framework.start();
		InternalPlatform.getDefault().start(framework.getBundleContext());

		List<MethodElementImpl> library = new LibraryReader().read(new File(getClass().getResource("/workspace/library").toURI()));
		Shell shell = new Shell(Display.getDefault());
		TestSite host = new TestSite();
		ProcessManagementView tree = new ProcessManagementView();
		tree.init(host.site());
		tree.createPartControl(shell);
		TaskPropertyView properties = new TaskPropertyView();
		properties.createPartControl(shell);
		host.addView("edu.ellavo.cis.ape.ProcessManagement.TaskPropertyView", properties);

		// Select the process component, then Model Agent Classes in the tree, and raise its estimate
		// to 50; Save keeps its schedule
		host.select(library.get(1));
		Tree widget = TestSite.find(shell, Tree.class).get(0);
		TreeItem agents = widget.getItem(0).getItem(1).getItem(1);
		widget.setSelection(agents);
		Event click = new Event();
		click.item = agents;
		widget.notifyListeners(SWT.Selection, click);
		assertEquals("Model Agent Classes", properties.nameText.getText());
		properties.estEffText.setText("50");
		for (Button b : TestSite.find(shell, Button.class)) {
			if ("Save".equals(b.getText())) {
				b.notifyListeners(SWT.Selection, new Event());
			}
		}

		EarnedValueAnalysisView view = new EarnedValueAnalysisView();
		view.createPartControl(shell);
		view.populateFields("OMaSEProcess");

		// BAC 10+20+50+40, BCWP and ACWP of the two done tasks 10+20 and 12+15, BCWS of the three
		// scheduled ones 10+20+50
		assertEquals("120.0", view.bacText.getText());
		assertEquals("30.0", view.bcwpText.getText());
		assertEquals(Double.toString(30.0 / 120.0), view.evText.getText());
		assertEquals("80.0", view.bcwsText.getText());
		assertEquals("0.375", view.spiText.getText());
		assertEquals("-50.0", view.svText.getText());
		assertEquals("27.0", view.acwpText.getText());
		assertEquals(Double.toString(30.0 / 27.0), view.cpiText.getText());
		assertEquals("3.0", view.cvText.getText());

		// An emptied estimate of Model Goals, the first task, leaves the later saved values and is
		// reported
		Path saved = process.resolve("process.xml");
		Files.writeString(saved, Files.readString(saved).replace("estEff=\"10\"", "estEff=\"\""));
		host.select(library.get(1));
		TreeParent analysis = (TreeParent) ((TreeParent) ProcessManagementView.invisibleRoot.getChildren()[0]).getChildren()[1];
		assertEquals(20, ((TreeParent) analysis.getChildren()[0]).getEE());
		assertEquals("Some saved values of process.xml could not be read", host.message);
		shell.dispose();
		framework.stop();
		framework.waitForStop(10000);
	}
}
