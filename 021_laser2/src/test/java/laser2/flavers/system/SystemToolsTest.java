/*
 * Checks the directory trees the system tools make: the setup and create tools are run under a
 * redirected user.home, and the two system constructors are run directly on a JUnit temporary
 * directory.
 */
package laser2.flavers.system;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import laser2.flavers.ada.system.AdaFlaversSystem;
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
    // user.home is shared by the whole JVM, so it is pointed at the temporary directory and
    // restored in finally for the tests that follow.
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

  @Test
  public void eachSystemKindGetsItsOwnDirectories() throws Exception {
    // Both are built with the flag true; only the Ada kind is expected to gain the config
    // directory.
    new FlaversSystem(home.toString(), "plain", true);
    new AdaFlaversSystem(home.toString(), "ada", true);
    assertFalse(Files.exists(home.resolve("plain").resolve(AdaFlaversSystem.CFG_DIRECTORY)));
    assertTrue(Files.isDirectory(home.resolve("ada").resolve(AdaFlaversSystem.CFG_DIRECTORY)));
  }
}
