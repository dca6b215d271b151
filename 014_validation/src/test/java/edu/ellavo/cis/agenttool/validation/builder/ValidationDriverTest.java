package edu.ellavo.cis.agenttool.validation.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.ellavo.cis.agenttool.core.editor.SchemaCache;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Stream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.RegistryFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A full build of folders of small diagram files: in each fault folder every rule of one diagram
 * kind reports the fault it checks, and the clean folder gets no marker. The rules are those that
 * plugin.xml contributes, read from the extension registry as the driver reads them.
 */
class ValidationDriverTest {

	/** A marker the rules made: the rule that made it, the file it is on, and its attributes. */
	private static final class Problem {
		final String rule;
		final String file;
		final Map<String, Object> attributes = new HashMap<String, Object>();

		Problem(String rule, String file) {
			this.rule = rule;
			this.file = file;
		}

		@Override
		public String toString() {
			return rule + " " + file + ": " + attributes.get(IMarker.MESSAGE);
		}
	}

	@BeforeAll
	static void contributeRules() throws Exception {
		Object token = new Object();
		IExtensionRegistry registry = RegistryFactory.createRegistry(null, token, null);
		try (InputStream in = Files.newInputStream(Path.of("plugin.xml"))) {
			registry.addContribution(in, ContributorFactorySimple.createContributor("edu.ellavo.cis.agenttool.validation"),
					false, "plugin.xml", null, token);
		}
		RegistryFactory.setDefaultRegistryProvider(() -> registry);
	}

	/** The problem type of each contributed rule whose primary diagram is the given one, by class name. */
	private static Map<String, String> rulesOf(String primaryDiagram) {
		Map<String, String> rules = new TreeMap<String, String>();
		for (IExtension extension : Platform.getExtensionRegistry()
				.getExtensionPoint("edu.ellavo.cis.agenttool.validation.diagramRule").getExtensions())
			for (IConfigurationElement element : extension.getConfigurationElements())
				if (element.getAttribute("primaryDiagram").equals(primaryDiagram))
					rules.put(element.getAttribute("class").replaceAll(".*\\.", ""), element.getAttribute("problemType"));
		return rules;
	}

	private static List<Problem> build(String folder) throws Exception {
		SchemaCache.flush();
		return buildCached(folder);
	}

	/**
	 * Builds a project holding the files of the folder the way the full build does, and returns the
	 * markers left on them. Diagrams cached by earlier builds stay in the cache.
	 */
	private static List<Problem> buildCached(String folder) throws Exception {
		List<Problem> problems = new ArrayList<Problem>();
		List<IResource> members = new ArrayList<IResource>();
		IProject project = (IProject) Proxy.newProxyInstance(IProject.class.getClassLoader(), new Class<?>[] {IProject.class},
				(proxy, m, args) -> switch (m.getName()) {
					case "members" -> members.toArray(new IResource[0]);
					case "getProjectRelativePath" -> org.eclipse.core.runtime.Path.EMPTY;
					case "getType" -> IResource.PROJECT;
					// the project's own settings switch every rule and both problem types on
					case "getPersistentProperty" -> "true";
					case "hashCode" -> System.identityHashCode(proxy);
					case "equals" -> proxy == args[0];
					default -> "project";
				});
		try (Stream<Path> paths = Files.list(Path.of("src/test/resources", folder))) {
			for (Path path : paths.sorted().toList()) {
				members.add(file(path, project, problems));
			}
		}
		ValidationBuilder.ValidationVisitor visitor = new ValidationBuilder.ValidationVisitor();
		for (IResource member : members) {
			visitor.visit(member);
		}
		return problems;
	}

	/** A workspace file whose markers are kept in the list, each noted with the rule that made it. */
	private static IFile file(Path path, IProject project, List<Problem> problems) {
		String name = path.getFileName().toString();
		return (IFile) Proxy.newProxyInstance(IFile.class.getClassLoader(), new Class<?>[] {IFile.class},
				(proxy, m, args) -> switch (m.getName()) {
					case "getName", "toString" -> name;
					case "getFullPath" -> new org.eclipse.core.runtime.Path(path.toString());
					case "getFileExtension" -> name.substring(name.lastIndexOf('.') + 1);
					case "exists" -> true;
					case "getLocationURI" -> path.toUri();
					case "getParent", "getProject" -> project;
					case "getType" -> IResource.FILE;
					case "deleteMarkers" -> problems.removeIf(p -> p.file.equals(name));
					case "findMarkers" -> problems.stream().filter(p -> p.file.equals(name))
							.map(p -> marker(p, problems)).toArray(IMarker[]::new);
					case "createMarker" -> marker(new Problem(StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
							.walk(s -> s.map(StackWalker.StackFrame::getDeclaringClass)
									.filter(c -> Rule.class.isAssignableFrom(c) && c != Rule.class).findFirst())
							.get().getSimpleName(), name), problems);
					case "hashCode" -> System.identityHashCode(proxy);
					case "equals" -> proxy == args[0];
					default -> throw new UnsupportedOperationException(m.getName());
				});
	}

	private static IMarker marker(Problem problem, List<Problem> problems) {
		if (!problems.contains(problem))
			problems.add(problem);
		return (IMarker) Proxy.newProxyInstance(IMarker.class.getClassLoader(), new Class<?>[] {IMarker.class},
				(proxy, m, args) -> switch (m.getName()) {
					case "getAttribute" -> problem.attributes.get(args[0]);
					case "setAttribute" -> problem.attributes.put((String) args[0], args[1]);
					case "delete" -> problems.remove(problem);
					default -> throw new UnsupportedOperationException(m.getName());
				});
	}

	/**
	 * In each fault folder every rule of its diagram leaves a marker, each of the severity its
	 * problem type names.
	 */
	@Test
	void everyRuleReportsItsFault() throws Exception {
		Map<String, String> diagrams = Map.of("domain", "DomainDiagram", "goal", "GoalDiagram", "organization", "OrgDiagram",
				"capability", "CapabilityDiagram", "agent", "AgentDiagram", "role", "RoleDiagram", "protocol",
				"ProtocolDiagram", "plan", "PlanDiagram", "vgm", "VGMDiagram");
		for (Map.Entry<String, String> diagram : diagrams.entrySet()) {
			Map<String, String> rules = rulesOf(diagram.getValue());
			Set<String> silent = new TreeSet<String>(rules.keySet());
			List<Problem> problems = build(diagram.getKey());
			for (Problem problem : problems) {
				silent.remove(problem.rule);
				if (rules.containsKey(problem.rule))
					assertEquals("warning".equals(rules.get(problem.rule)) ? IMarker.SEVERITY_WARNING : IMarker.SEVERITY_ERROR,
							problem.attributes.get(IMarker.SEVERITY), problem.toString());
			}
			assertTrue(silent.isEmpty(), diagram.getKey() + " rules without a marker: " + silent + " markers: " + problems);
		}
	}

	@Test
	void cleanFolderHasNoProblem() throws Exception {
		assertEquals(List.of(), build("clean"));
	}

	/** Files named like the files of a folder built before are validated on their own diagrams. */
	@Test
	void sameNamedFilesOfAnotherFolderKeepTheirDiagrams() throws Exception {
		build("agent");
		assertEquals(List.of(), buildCached("clean"));
	}

	/** Agent methods of one name whose parameters differ in type are not duplicates. */
	@Test
	void overloadsAreNotDuplicates() throws Exception {
		assertEquals(List.of(), build("overloads"));
	}

	/**
	 * An actor with no protocol in the Role diagram or the Organization diagram, or with protocols to
	 * organizations only in the Agent diagram, is not marked.
	 */
	@Test
	void actorWithoutProtocolsIsNotMarked() throws Exception {
		for (Problem problem : build("role"))
			assertTrue(!problem.toString().contains("<<Courier>>"), problem.toString());
		for (Problem problem : build("agent"))
			assertTrue(!problem.rule.equals("SR4_12") || !problem.toString().contains("[Courier]"), problem.toString());
	}

	/** Two roles of a protocol linked in one of two role diagrams are not marked, whichever is read last. */
	@Test
	void protocolLinkInAnyRoleDiagramIsEnough() throws Exception {
		for (Problem problem : build("tworoles"))
			assertTrue(!problem.rule.equals("SR8_5"), problem.toString());
	}
}
