package laser2.flavers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Base of the tests that run the command-line tools in a folder of their own:
 * what the tools print goes to out while a test runs.
 */
public abstract class AbstractToolTest {
  @TempDir
  protected Path dir;
  protected ByteArrayOutputStream out = new ByteArrayOutputStream();
  private PrintStream stdout;

  @BeforeEach
  public void captureOutput() {
    stdout = System.out;
    System.setOut(new PrintStream(out, true));
  }

  @AfterEach
  public void restoreOutput() {
    System.setOut(stdout);
  }

  /** Returns the path of the file name in dir. */
  protected String file(String name) {
    return dir.resolve(name).toString();
  }

  /** Copies the folders subs of the test resource folder resources into dir. */
  protected void copy(String resources, String... subs) throws IOException {
    for (String sub : subs) {
      Files.createDirectories(dir.resolve(sub));
      for (File file : Paths.get(resources).resolve(sub).toFile().listFiles()) {
        Files.copy(file.toPath(), dir.resolve(sub).resolve(file.getName()));
      }
    }
  }
}
