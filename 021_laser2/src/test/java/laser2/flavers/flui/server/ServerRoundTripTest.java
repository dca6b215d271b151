package laser2.flavers.flui.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The LP server and the analysis server started from their mains on this
 * machine, with the shipped policy file and settings, and a client that looks
 * them up and works on a system the way the FLAVERS client does.
 */
public class ServerRoundTripTest {
  @TempDir
  Path home;

  private Process lpServer;
  private Process analysisServer;

  private Process start(String serverClass, String interfaceProperty, String... args)
    throws Exception {
    List command = new ArrayList(List.of(
      System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
      "-Duser.home=" + home,
      "-Djava.security.policy=src/main/resources/laser2/flavers/flui/flui.policy",
      "-D" + interfaceProperty,
      "-cp", System.getProperty("java.class.path"),
      serverClass));
    command.addAll(List.of(args));
    return new ProcessBuilder(command).redirectErrorStream(true).start();
  }

  private static void waitFor(Process process, String line) throws Exception {
    BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
    String read;
    while ((read = in.readLine()) != null) {
      if (read.startsWith(line)) {
        return;
      }
    }
    throw new AssertionError("server ended before: " + line);
  }

  @AfterEach
  public void stopServers() {
    if (analysisServer != null) {
      analysisServer.destroy();
    }
    if (lpServer != null) {
      lpServer.destroy();
    }
  }

  @Test
  public void clientWorksThroughBothServers() throws Throwable {
    runClient("run", startServers());
  }

  @Test
  public void runAnalysisTellsTheUserWhenTheAnalysisServerIsGone() throws Throwable {
    int port = startServers();
    analysisServer.destroy();
    analysisServer.waitFor();
    runClient("runAnalysisWithoutServer", port);
  }

  /** Starts both servers from their mains; the port of the LP server's registry. */
  private int startServers() throws Exception {
    Files.copy(Path.of("src/main/resources/laser2/flavers/flui/fluiprop"), home.resolve("fluiprop"));
    Files.createDirectories(home.resolve("flavers").resolve("systems"));
    int port;
    try (ServerSocket free = new ServerSocket(0)) {
      port = free.getLocalPort();
    }
    lpServer = start("laser2.flavers.flui.server.LPServer",
      "laser2.flavers.flui.server.LPServerInterface=laser2.flavers.ada.flui.server.AdaLPServer",
      String.valueOf(port));
    waitFor(lpServer, "LPServer bound");
    analysisServer = start("laser2.flavers.flui.server.AnalysisServer",
      "laser2.flavers.flui.server.AnalysisServerInterface=laser2.flavers.ada.flui.server.AdaAnalysisServer",
      "localhost", String.valueOf(port));
    waitFor(analysisServer, "Connection Established.");
    return port;
  }

  /** Runs the named method of RoundTripClient with the port and home. */
  private void runClient(String method, int port) throws Throwable {
    // The client runs in a class loader of its own: looking the servers up initializes
    // laser2.flavers.system.Flavers, whose home directory is fixed then, and this keeps it out
    // of the other tests of this JVM.
    String[] entries = System.getProperty("java.class.path").split(File.pathSeparator);
    URL[] path = new URL[entries.length];
    for (int i = 0; i < entries.length; i++) {
      path[i] = new File(entries[i]).toURI().toURL();
    }
    ClassLoader context = Thread.currentThread().getContextClassLoader();
    try (URLClassLoader own = new URLClassLoader(path, ClassLoader.getPlatformClassLoader())) {
      Thread.currentThread().setContextClassLoader(own);
      own.loadClass(RoundTripClient.class.getName()).getMethod(method, int.class, Path.class)
        .invoke(null, port, home);
    }
    catch (InvocationTargetException e) {
      throw e.getCause();
    }
    finally {
      Thread.currentThread().setContextClassLoader(context);
    }
  }
}
