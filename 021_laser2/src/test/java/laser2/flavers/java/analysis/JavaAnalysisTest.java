/*
 * Runs the command-line analysis tools of the Java front end on the twolock system and checks what
 * they print. Before each test, copySystem puts the repository, properties and tests folders under
 * dir and selects JavaArtifactBuilder. A test may then write extra test cases or properties into
 * dir, calls one or more tool mains with -path pointing at dir, and searches the text collected in
 * out. Some tools chain through files: BuildArtifacts writes a problem that FindAnomalousPath
 * reads back, and BuildTfg writes the TFG that AddMIPEdges and CCSpecDirectory read.
 */
package laser2.flavers.java.analysis;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import laser2.flavers.AbstractToolTest;
import laser2.flavers.analysis.commandline.BuildArtifacts;
import laser2.flavers.findpath.commandline.FindAnomalousPath;
import laser2.flavers.java.mhp.test.JavaMhpTest;
import laser2.flavers.java.tfg.commandline.AddMIPEdges;
import laser2.flavers.java.tfg.commandline.BuildTfg;
import laser2.flavers.java.tfg.commandline.CCSpecDirectory;
import laser2.flavers.java.tfg.translator.CCFlaversTransVarHeuristic;
import laser2.flavers.verifier.commandline.VerifierTest;

/**
 * The analyses run through the Java front end on two threads, Main and T, that
 * each take the lock of o: lock_then_unlock holds; t_unlocks_first fails, since
 * Main may take the lock before T gives it back.
 */
public class JavaAnalysisTest extends AbstractToolTest {
  @BeforeEach
  public void copySystem() throws Exception {
    copy("src/test/resources/java", "repository", "properties", "tests");
    // Names JavaArtifactBuilder under the property key
    // laser2.flavers.analysis.AbstractArtifactBuilder before any tool main runs in the test.
    System.setProperty("laser2.flavers.analysis.AbstractArtifactBuilder",
      JavaArtifactBuilder.class.getName());
  }

  @Test
  public void verifierTellsWhichPropertyHolds() throws Exception {
    VerifierTest.main(new String[] {"-path", dir.toString(), "-input_file", "tests/twolock.txt"});
    String text = out.toString();
    // The checks below pair PASS for t_unlocks_first with DOES NOT HOLD. So PASS reports agreement
    // with the outcome the test case expects, not that the property holds.
    assertTrue(text.contains("The property lock_then_unlock HOLDS -- results are CONCLUSIVE"));
    assertTrue(text.contains("The property t_unlocks_first DOES NOT HOLD"));
    assertTrue(text.contains("Property lock_then_unlock: PASS"));
    assertTrue(text.contains("Property t_unlocks_first: PASS"));
  }

  @Test
  public void bothThreadsTakeTheLockFirstInSomeExecution() throws Exception {
    // The test case names the main routine, the BIR file in the repository and the variable
    // heuristic; the loop then appends one property line per order.
    String test = "main_routine Main\nbir twolock.bir\nvariable=" + CCFlaversTransVarHeuristic.class.getName() + "\n";
    String[] orders = {"{Main, o___lk, lock}; {T, o___lk, lock}", "{T, o___lk, lock}; {Main, o___lk, lock}"};
    for (int i = 0; i < orders.length; i++) {
      // For i = 0 this writes properties/order0.qre, claiming no execution has Main lock before T,
      // and adds 'property order0.qre false' to the test case. A PASS for an expected false
      // therefore means some execution does have that order.
      Files.writeString(dir.resolve("properties/order" + i + ".qre"),
        "for events { {Main, o___lk, lock}, {T, o___lk, lock} }\nshow no executions satisfy\n" + orders[i]);
      test += "property order" + i + ".qre false\n";
    }
    Files.writeString(dir.resolve("tests/orders.txt"), test);
    VerifierTest.main(new String[] {"-path", dir.toString(), "-input_file", "tests/orders.txt"});
    // out is passed as the message, so a failure shows the whole verifier output.
    assertTrue(out.toString().contains("Property order0: PASS"), out.toString());
    assertTrue(out.toString().contains("Property order1: PASS"));
  }

  @Test
  public void failingPropertyGetsItsCounterExample() throws Exception {
    String problem = dir.resolve("fails.problem").toString();
    // With -persistent true the analysis problem is written to fails.problem, which
    // FindAnomalousPath then reads back through -analysis_problem.
    BuildArtifacts.main(new String[] {"-path", dir.toString(), "-persistent", "true",
      "-input_file", "tests/t_unlocks_first.txt", "-output_file", problem});
    // Asks for one path, printed as events.
    FindAnomalousPath.main(new String[] {"-path", dir.toString(), "-analysis_problem", problem,
      "-paths", "1", "-event", "true"});
    String text = out.toString();
    assertTrue(text.contains("{Main, o___lk, lock}"), text);
    // In the counterexample, Main takes the lock and later gives it back.
    assertTrue(text.indexOf("{Main, o___lk, lock}") < text.indexOf("{Main, o___lk, unlock}"));
    // Past the Path length line, T never unlocks. If that marker were absent, indexOf would give
    // -1 and substring would throw, failing the test.
    assertTrue(!text.substring(text.indexOf("Path length")).contains("{T, o___lk, unlock}"));
  }

  @Test
  public void tfgToolsBuildAddMIPEdgesAndListConstraints() throws Exception {
    String tfg = dir.resolve("twolock.tfg.per").toString();
    // -tfg is a name relative to -path, so the TFG lands at the tfg path above, which the next two
    // tools read.
    BuildTfg.main(new String[] {"-path", dir.toString(), "-input_file", "tests/twolock.txt",
      "-tfg", "twolock.tfg.per"});
    // The .mip output must end up larger than the TFG it was made from once the MIP edges are
    // added.
    AddMIPEdges.main(new String[] {"-input", tfg, "-output", tfg + ".mip"});
    CCSpecDirectory.main(new String[] {"-tfg", tfg});
    // Takes the system path without an extension.
    JavaMhpTest.main(new String[] {dir.resolve("twolock").toString()});
    String text = out.toString();
    assertTrue(new File(tfg + ".mip").length() > new File(tfg).length());
    assertTrue(text.contains("ownerCC o___lk {Main,T}"));
    // The base and reachability analyses must agree on two threads.
    assertTrue(text.contains("Compare M_Base and M_Reachability ...  Equal"));
  }

  @Test
  public void reachabilityKeepsAThirdThreadOutOfTheMonitor() throws Exception {
    // A three-thread BIR system: Main starts T at loc 0, starts U at loc 1, and ends at loc 2.
    String bir = "-- 0\n-- 0\n-- three\ntype Obj = record {lk : lock(false, false);};\nvar o : Obj;\n"
      + "thread Main main start 0 {\nloc 0: visible when true do { start(T); } goto 1;\n"
      + "loc 1: visible when true do { start(U); } goto 2;\nloc 2:\n}\n";
    // l takes only 3 and 6. T gets locs 3, 4 and 5, and U gets 6, 7 and 8; each locks o.lk,
    // unlocks it and stops, so no location number repeats across threads.
    for (int l = 3; l < 9; l += 3) {
      bir += "thread " + (l == 3 ? "T" : "U") + " start " + l + " {\nloc " + l
        + ": visible when true do { lock(field(o, Obj, lk)); } goto " + (l + 1) + ";\nloc " + (l + 1)
        + ": visible when true do { unlock(field(o, Obj, lk)); } goto " + (l + 2) + ";\nloc " + (l + 2) + ":\n}\n";
    }
    Files.writeString(dir.resolve("repository/three.bir"), bir);
    Files.writeString(dir.resolve("tests/three.txt"), "main_routine Main\nbir three.bir\nvariable="
      + CCFlaversTransVarHeuristic.class.getName() + "\n");
    BuildTfg.main(new String[] {"-path", dir.toString(), "-input_file", "tests/three.txt",
      "-tfg", "three.tfg.per"});
    JavaMhpTest.main(new String[] {dir.resolve("three").toString()});
    // With a third thread contending for the lock, the reachability result must still equal the
    // base one.
    assertTrue(out.toString().contains("Compare M_Base and M_Reachability ...  Equal"), out.toString());
  }
}
