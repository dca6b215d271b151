/*
 * Runs the FLAVERS command-line tools through the Ada front end on the caller and server tasks.
 * Before each test, copySystem copies the Ada fixture directories cfgs, properties and tests into
 * the test directory and creates an empty repository directory. It also stores the Ada artifact
 * builder and minimize-constraints helper under the system property names for their interfaces,
 * and saves System.in, which restore puts back after each test. Each test then runs a tool's main
 * method and checks either the text collected in out or the files the tool wrote.
 */
package laser2.flavers.ada.analysis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import laser2.flavers.AbstractToolTest;
import laser2.flavers.ada.analysis.commandline.BuildCArtifacts;
import laser2.flavers.ada.cfg.commandline.DotToPer;
import laser2.flavers.ada.tapredict.commandline.TaPredictDriver;
import laser2.flavers.analysis.commandline.MinimizeConstraints;
import laser2.flavers.findpath.commandline.FindPathTest;
import laser2.flavers.verifier.commandline.VerifierTest;

/**
 * The analyses run through the Ada front end on the caller and server tasks:
 * store_then_close holds, since the caller closes only after the rendezvous
 * in which the server stores; log_then_close fails, since log and close run
 * in parallel.
 */
public class AdaAnalysisTest extends AbstractToolTest {
  /**
   * Saved so that a test that replaces standard input, as failingPropertyGetsItsCounterExample
   * does, cannot affect later tests.
   */
  private InputStream stdin;

  @BeforeEach
  public void copySystem() throws Exception {
    // Tests name test cases with paths relative to dir, for example tests/holds.txt, so these
    // copies must be in place first.
    copy("src/test/resources/ada", "cfgs", "properties", "tests");
    Files.createDirectories(dir.resolve("repository"));
    System.setProperty("laser2.flavers.analysis.AbstractArtifactBuilder",
      AdaArtifactBuilder.class.getName());
    System.setProperty("laser2.flavers.analysis.MinimizeConstraintsHelperInterface",
      AdaMinimizeConstraintsHelper.class.getName());
    stdin = System.in;
  }

  @AfterEach
  public void restore() {
    System.setIn(stdin);
  }

  @Test
  public void verifierTellsWhichPropertyHolds() throws Exception {
    // Both test cases print into the same out, so the checks below may match either run.
    VerifierTest.main(new String[] {"-path", dir.toString(), "-input_file", "tests/holds.txt"});
    VerifierTest.main(new String[] {"-path", dir.toString(), "-input_file", "tests/fails.txt"});
    String text = out.toString();
    assertTrue(text.contains("The property store_then_close HOLDS -- results are CONCLUSIVE"));
    assertTrue(text.contains("The property log_then_close DOES NOT HOLD"));
    // log_then_close reports PASS even though its property does not hold, so PASS does not mean
    // that the property holds.
    assertTrue(text.contains("Property store_then_close: PASS"));
    assertTrue(text.contains("Property log_then_close: PASS"));
  }

  @Test
  public void failingPropertyGetsItsCounterExample() throws Exception {
    // Supplies the answer n to the one question FindPathTest reads from standard input; restore
    // puts the real input back.
    System.setIn(new ByteArrayInputStream("n\n".getBytes()));
    FindPathTest.main(new String[] {"-path", dir.toString(), "-input_file", "tests/fails.txt",
      "-findpath_class", "laser2.flavers.findpath.genericfindpath.BFSFindPath", "-event"});
    String text = out.toString();
    // The counterexample must show close first and log later in the text, the order in which
    // log_then_close is violated; on failure the whole output is shown.
    int close = text.indexOf("{close}");
    assertTrue(close > 0 && text.indexOf("{log}", close) > 0, text);
  }

  @Test
  public void buildCArtifactsWritesTheTfgAndAutomata() throws Exception {
    String per = dir.resolve("caller.per").toString();
    // BuildCArtifacts takes a persistent CFG, so the caller's dot file is first converted to
    // caller.per.
    DotToPer.main(new String[] {"-input", dir.resolve("cfgs/caller.dot").toString(), "-output", per});
    Files.createDirectories(dir.resolve("c"));
    BuildCArtifacts.main(new String[] {"-qre", dir.resolve("properties/log_then_close.qre").toString(),
      "-variable", "variable GLOBAL ready boolean", "-cfg", per, "-artifacts", dir.resolve("c").toString()});
    String tfg = new String(Files.readAllBytes(dir.resolve("c/tfg.dot.txt")));
    assertTrue(tfg.startsWith("LANG:  Ada;"));
    assertTrue(tfg.contains("LABEL = {close}, TASK  = Caller"));
    assertTrue(Files.exists(dir.resolve("c/ready.dot.txt")));
    assertTrue(Files.exists(dir.resolve("c/property.dot.txt")));
  }

  @Test
  public void taPredictDriverRewritesTheTestCase() throws Exception {
    TaPredictDriver.main(new String[] {"-input_file", dir.resolve("tests/holds.txt").toString()});
    // The driver writes one rewritten copy of the test case for each approach, named with the
    // approach as a suffix, and each copy must still name the property with true.
    for (String approach : new String[] {"c", "e", "l", "lcp", "lcs"}) {
      String rewritten = new String(Files.readAllBytes(dir.resolve("tests/holds.txt." + approach)));
      assertTrue(rewritten.contains("property store_then_close.qre true"), approach);
    }
    String local = new String(Files.readAllBytes(dir.resolve("tests/holds.txt.l")));
    assertEquals(2, local.split("task_constraint").length - 1);
  }

  @Test
  public void minimizeConstraintsFindsOneTaskAutomatonEnough() throws Exception {
    MinimizeConstraints.main(new String[] {"-root_directory", dir.toString(), "-input_file",
      dir.resolve("tests/holds.txt").toString(), "-minimizer_class",
      "laser2.flavers.analysis.SimpleMinimizeConstraints"});
    // holds.txt starts with the two task automata, and one of them is enough for store_then_close
    // to hold.
    assertTrue(out.toString().contains("Starting set of size 2 WAS NOT minimal."));
  }

  @Test
  public void deltaDebuggingKeepsTheTaskAutomatonOnWhichThePropertyHolds() throws Exception {
    MinimizeConstraints.main(new String[] {"-root_directory", dir.toString(), "-input_file",
      dir.resolve("tests/holds.txt").toString(), "-minimizer_class",
      "laser2.flavers.analysis.DeltaDebuggingMinimizeConstraints"});
    // Delta debugging must end with only the Caller automaton among the indexed constraints.
    assertTrue(out.toString().contains("Indexed Constraints:\n\t\tCaller\n"), out.toString());
  }
}
