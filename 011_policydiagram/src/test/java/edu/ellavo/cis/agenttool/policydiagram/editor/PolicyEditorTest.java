/*
 * Checks that a policy file survives a trip through the editor. A sample resource is copied to a
 * temporary file, loaded with setInput through proxied workbench objects, and written back with
 * writeXML, and the result must match the file text exactly. A policy is then added, given a
 * pattern and a quantifier, and placed in a partial ordering. The set is saved and reloaded, and
 * the second serialization must equal the saved text.
 */
package edu.ellavo.cis.agenttool.policydiagram.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import edu.ellavo.cis.agenttool.core.model.policy.PartialOrdering;
import edu.ellavo.cis.agenttool.core.model.policy.Pattern;
import edu.ellavo.cis.agenttool.core.model.policy.Policy;
import edu.ellavo.cis.agenttool.core.model.policy.PolicySet;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.ui.IFileEditorInput;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The policy file as the editor opens it (setInput) and saves it (PolicySet.writeXML()).
 */
class PolicyEditorTest {

	@TempDir
	Path dir;

	/**
	 * The workspace file input the workbench gives the editor, for a file on disk.
	 */
	private static IFileEditorInput input(Path file) {
		// Each proxy handler picks its answer only by method name. The workspace answers null to
		// every call. The file answers itself with the workspace to getWorkspace and with the
		// file's URI to anything else. The input answers with the file to getFile and with the
		// file name to anything else.
		IWorkspace workspace = (IWorkspace) Proxy.newProxyInstance(PolicyEditorTest.class.getClassLoader(),
				new Class<?>[] {IWorkspace.class}, (proxy, m, args) -> null);
		IFile iFile = (IFile) Proxy.newProxyInstance(PolicyEditorTest.class.getClassLoader(),
				new Class<?>[] {IFile.class},
				(proxy, m, args) -> m.getName().equals("getWorkspace") ? workspace : file.toUri());
		return (IFileEditorInput) Proxy.newProxyInstance(PolicyEditorTest.class.getClassLoader(),
				new Class<?>[] {IFileEditorInput.class},
				(proxy, m, args) -> m.getName().equals("getFile") ? iFile : file.getFileName().toString());
	}

	@Test
	void aSavedPolicySetReopensUnchanged() throws Exception {
		Path file = dir.resolve("Policies.policy");
		// The comparison is character for character, so the sample must already be exactly what
		// writeXML writes.
		String sample = new String(getClass().getResourceAsStream("/Policies.policy").readAllBytes(), "UTF-8");
		Files.writeString(file, sample);
		PolicyEditor editor = new PolicyEditor();
		editor.setInput(input(file));
		PolicySet policySet = editor.getPolicySet();
		assertEquals(sample, policySet.writeXML());

		// a policy added, given a pattern, predicates and a quantifier, and ordered after another
		Policy policy = new Policy(policySet.generateUniqueName("Policy"), Policy.PolicyType.Guidance);
		Pattern pattern = new Pattern(Pattern.PatternName.Precedence, Pattern.PatternScope.Before);
		// The last predicate contains characters that are special in XML, so the save and reload
		// cover them too.
		pattern.setPredicates(List.of("g.done", "a.free", "a <b> & c"));
		policy.setPattern(pattern);
		policy.setQuantifier("exists g : Goal g.open");
		policySet.addPolicy(policy);
		policySet.addPartialOrdering(new PartialOrdering("PreferNear", policy.getName()));
		String saved = policySet.writeXML();
		Files.writeString(file, saved);

		// The policy set is fetched from the editor again, not taken from the earlier variable, so
		// the comparison uses what was read from disk.
		editor.setInput(input(file));
		assertEquals(saved, editor.getPolicySet().writeXML());
	}
}
