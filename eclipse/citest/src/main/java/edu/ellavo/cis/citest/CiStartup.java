package edu.ellavo.cis.citest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.osgi.framework.Bundle;

/**
 * Started by eclipse/ci-test.sh once the workbench is up: checks that the project's bundles resolved, opens one
 * file in its editor and one view, writes PASS or FAIL to citest-result.txt in the folder that
 * <code>-Dcitest.dir</code> names, and closes the workbench.
 * The file is the first sample under a part's src/test/resources whose extension an editor of the project's
 * plug-ins registers (a text file while they register none); the view is the first one they register (else the
 * Properties view).
 */
public class CiStartup implements IStartup
{

	/** The bundle id, under which a failure is logged. */
	private static final String PLUGIN_ID = "edu.ellavo.cis.citest";

	/** Runs the check in the UI thread. */
	public void earlyStartup()
	{
		final IWorkbench workbench = PlatformUI.getWorkbench();
		workbench.getDisplay().asyncExec(new Runnable()
		{
			public void run()
			{
				check(workbench);
			}
		});
	}

	/**
	 * Opens the editor and the view, then writes the result and closes the workbench a few seconds later, so
	 * that errors in painting them reach the log.
	 * @param workbench the running workbench
	 */
	private void check(final IWorkbench workbench)
	{
		Path dir = Paths.get(System.getProperty("citest.dir"));
		String result;
		try
		{
			List<String> mine = Files.readAllLines(dir.resolve("project-bundles.txt"));
			for (String name : mine)
			{
				Bundle bundle = Platform.getBundle(name);
				if (bundle == null || bundle.getState() == Bundle.INSTALLED)
				{
					throw new IllegalStateException("bundle not resolved: " + name);
				}
			}
			Map<String, String> editors = new HashMap<String, String>();
			String view = "org.eclipse.ui.views.PropertySheet";
			for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.editors"))
			{
				if (mine.contains(e.getContributor().getName()) && e.getAttribute("extensions") != null)
				{
					for (String ext : e.getAttribute("extensions").split(","))
					{
						editors.put(ext.trim(), e.getAttribute("id"));
					}
				}
			}
			for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.views"))
			{
				if (mine.contains(e.getContributor().getName()) && "view".equals(e.getName()))
				{
					view = e.getAttribute("id");
					break;
				}
			}
			Path sample = sample(Paths.get(System.getProperty("citest.root")), editors);
			if (sample == null && !editors.isEmpty())
			{
				throw new IllegalStateException("no file under a part's src/test/resources for the editors of " + editors.keySet());
			}
			final IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("citest");
			final IFile file = project.getFile(sample == null ? "citest.txt" : sample.getFileName().toString());
			try (final InputStream in = sample == null ? new ByteArrayInputStream("text\n".getBytes()) : Files.newInputStream(sample))
			{
				// one workspace operation, as the IDE's new-project and import wizards make it
				ResourcesPlugin.getWorkspace().run(new IWorkspaceRunnable()
				{
					public void run(IProgressMonitor monitor) throws CoreException
					{
						if (!project.exists())
						{
							project.create(monitor);
						}
						project.open(monitor);
						if (!file.exists())
						{
							file.create(in, true, monitor);
						}
					}
				}, null);
			}
			IWorkbenchPage page = workbench.getActiveWorkbenchWindow().getActivePage();
			IEditorPart editor = IDE.openEditor(page, file);
			String expected = sample == null ? null : editors.get(file.getFileExtension());
			if (editor == null || editor.getClass().getSimpleName().startsWith("Error")
				|| expected != null && !expected.equals(editor.getSite().getId()))
			{
				throw new IllegalStateException("editor not opened on " + file.getName());
			}
			IViewPart part = page.showView(view);
			if (part == null || part.getClass().getSimpleName().startsWith("Error"))
			{
				throw new IllegalStateException("view not opened: " + view);
			}
			result = "PASS " + file.getName() + " in " + editor.getSite().getId() + ", view " + view;
		}
		catch (Throwable e)
		{
			Platform.getLog(Platform.getBundle(PLUGIN_ID)).log(new Status(IStatus.ERROR, PLUGIN_ID, "CI test failed", e));
			result = "FAIL " + e;
		}
		final String line = result + "\n";
		workbench.getDisplay().timerExec(3000, new Runnable()
		{
			public void run()
			{
				try
				{
					Files.write(dir.resolve("citest-result.txt"), line.getBytes());
				}
				catch (Exception e)
				{
					Platform.getLog(Platform.getBundle(PLUGIN_ID)).log(new Status(IStatus.ERROR, PLUGIN_ID, "no result", e));
				}
				workbench.close();
			}
		});
	}

	/**
	 * Returns the first file under a part's src/test/resources whose extension has an editor.
	 * @param root the project's checkout
	 * @param editors editor id by file extension
	 * @return the file, or null when there is none
	 * @throws Exception when a folder cannot be read
	 */
	private Path sample(Path root, Map<String, String> editors) throws Exception
	{
		List<Path> found = new ArrayList<Path>();
		try (Stream<Path> parts = Files.list(root))
		{
			for (Path part : (Iterable<Path>) parts.sorted()::iterator)
			{
				Path resources = part.resolve("src/test/resources");
				if (Files.isDirectory(resources))
				{
					try (Stream<Path> files = Files.walk(resources))
					{
						files.filter(f -> editors.containsKey(extension(f))).sorted().forEach(found::add);
					}
				}
			}
		}
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * Returns a file's extension.
	 * @param file the file
	 * @return what follows its last dot, or "" when it has none
	 */
	private static String extension(Path file)
	{
		String name = file.getFileName().toString();
		return name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1);
	}
}
