package laser2.flavers.java.util.variableeditor.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JMenuBar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import laser2.flavers.java.analysis.JavaAnalysisProblemSpec;
import laser2.flavers.java.analysis.JavaArtifactBuilder;
import laser2.flavers.java.tfg.translator.CCFlaversTransVarHeuristic;
import laser2.flavers.java.tfg.translator.FlaversTransVarTable;
import laser2.flavers.java.tfg.translator.VCFlaversTransVarHeuristic;
import laser2.flavers.java.util.JavaFEOptions;
import laser2.flavers.java.util.variableeditor.model.ThreadTableModel;

/**
 * The Variable Editor on the test case of two threads, Main and T: a heuristic
 * chosen for T in the thread table is saved with the test case and read back,
 * and Main keeps the one the test case gives all threads.
 */
public class VariableEditorTest {
  @TempDir
  Path dir;

  @Test
  public void heuristicChosenForAThreadIsSaved() throws Exception {
    Files.createDirectories(dir.resolve("repository"));
    Files.copy(Path.of("src/test/resources/java/repository/twolock.bir"), dir.resolve("repository/twolock.bir"));
    Files.copy(Path.of("src/test/resources/java/tests/twolock.txt"), dir.resolve("twolock.txt"));
    JavaArtifactBuilder builder = new JavaArtifactBuilder();
    builder.setPath(dir.toString());
    RootPanel panel = new RootPanel(null);
    panel.createJMenuBar(new JMenuBar());
    panel.load((JavaAnalysisProblemSpec)builder.buildAnalysisProblemSpec(dir.resolve("twolock.txt").toString()));

    // What the thread table does when a heuristic is picked in its row editor.
    FlaversTransVarTable varTable = panel.getFlaversTransVarTable();
    ThreadTableModel threads = new ThreadTableModel(varTable.getSystem(), varTable.getConfig(), true);
    threads.getThreadModel(threads.rowWithName("T"))
      .setFlaversTransVarHeuristic(VCFlaversTransVarHeuristic.class.getSimpleName());
    panel.load(threads.getJavaFEOptions());
    panel.getJavaAnalysisProblemSpec().toTestCase(dir.resolve("saved.txt").toString());

    JavaFEOptions saved = ((JavaAnalysisProblemSpec)builder.buildAnalysisProblemSpec(
      dir.resolve("saved.txt").toString())).getJavaTfgSpec().getJavaFEOptions();
    assertEquals(VCFlaversTransVarHeuristic.class, saved.getVariables("T"));
    assertEquals(CCFlaversTransVarHeuristic.class, saved.getVariables("Main"));
  }
}
