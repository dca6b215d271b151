package laser2.flavers.system;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import laser2.flavers.system.commandline.CreateFlaversSystem;
import laser2.flavers.system.commandline.FlaversUserSetup;

/**
 * FlaversUserSetup and CreateFlaversSystem make the system trees under the user's home.
 */
public class SystemToolsTest {
  @TempDir
  Path home;

  @Test
  public void setupAndCreateSystem() throws Exception {
    String oldHome = System.getProperty("user.home");
    System.setProperty("user.home", home.toString());
    try {
      FlaversUserSetup.main(new String[] { "-create", "true" });
      assertTrue(Files.isDirectory(home.resolve("flavers").resolve("systems")));
      CreateFlaversSystem.main(new String[] { "-path", home.toString(), "-system_name", "demo" });
      Path demo = home.resolve("flavers").resolve("systems").resolve("demo");
      assertTrue(Files.isDirectory(demo.resolve("properties")));
      assertTrue(Files.isDirectory(demo.resolve("repository")));
    }
    finally {
      System.setProperty("user.home", oldHome);
    }
  }
}
