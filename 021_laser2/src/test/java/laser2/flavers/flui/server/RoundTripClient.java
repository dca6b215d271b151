/*
 * Acts as a FLAVERS client against servers reached through RMI on localhost. run registers a
 * RecordingUI with the analysis server to collect callbacks, then creates the door.ada system and
 * stores its source, its CFGs, two properties and two task automaton files. It then builds an
 * analysis spec through the client's Session classes, runs it and checks which properties the
 * analysis server reports as violated. runAnalysisWithoutServer starts the client's RunAnalysis
 * thread and reads the message of the dialog it shows.
 */
package laser2.flavers.flui.server;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import laser2.flavers.ada.flui.session.AdaSpecFactory;
import laser2.flavers.constraint.ConstraintSpecInterface;
import laser2.flavers.flui.session.AnalysisSpec;
import laser2.flavers.flui.session.Session;
import laser2.flavers.flui.session.SessionManager;
import laser2.flavers.flui.ui.Results;
import laser2.flavers.flui.ui.UICommunicatorInterface;
import laser2.flavers.property.PropertySpecInterface;
import laser2.util.sharing.Whiteboard;
import laser2.util.sharing.WhiteboardItem;

/**
 * The client side of ServerRoundTripTest: looks the LP server up, registers its
 * communicator with the analysis server as the FLAVERS client does, and works on
 * a system: adds a source, properties and task constraints, and runs an
 * analysis through the client's session classes.
 */
public class RoundTripClient {
  /** The client's side of the callbacks: records what the servers tell it. */
  static class RecordingUI extends UnicastRemoteObject implements UICommunicatorInterface {
    /**
     * Each callback adds a message that starts with a word naming its kind, for example source
     * door.adb, so run can check that one arrived with contains.
     */
    final List messages = new ArrayList();
    /**
     * Stays null until the analysis server calls notifyNewResults.
     */
    Results results;

    RecordingUI() throws RemoteException {
      super();
    }

    public void reportStatus(String message) {
      messages.add(message);
    }

    public void notifyNewSource(String name) {
      messages.add("source " + name);
    }

    public void notifyNewConstraint(String name) {
      messages.add("constraint " + name);
    }

    public void notifyNewProperty(String name) {
      messages.add("property " + name);
    }

    public void notifyNewTestCase(String name) {
      messages.add("test " + name);
    }

    public void notifyNewResults(Results results) {
      this.results = results;
    }
  }

  /**
   * Returns the file's characters, since putFile takes file contents as a char array.
   */
  private static char[] read(String file) throws Exception {
    return Files.readString(Path.of(file)).toCharArray();
  }

  public static void run(int port, Path home) throws Exception {
    LPServerInterface lp = (LPServerInterface)Naming.lookup("//localhost:" + port + "/LPServer");
    RecordingUI ui = new RecordingUI();
    // The UI is registered before any system is created, so the notification for the source file
    // reaches it.
    lp.getAnalysisServer().setUI(ui);
    lp.createSystem("door.ada");
    assertTrue(lp.getSystems().contains("door.ada"));
    char[] source = "procedure Door is begin null; end Door;\n".toCharArray();
    lp.putFile("door.ada", LPServerInterface.SOURCE_CODE_DIR, "door.adb", source);
    // Storing a source file must produce a new-source callback with the file's name.
    assertTrue(ui.messages.contains("source door.adb"));
    assertTrue(lp.openSystem("door.ada").toString().contains("door"));
    assertArrayEquals(source,
      lp.getFile("door.ada", LPServerInterface.SOURCE_CODE_DIR, "door.adb"));
    // A file name that climbs out of the system's source directory with ../ must be refused with
    // RemoteException.
    assertThrows(RemoteException.class,
      () -> lp.getFile("door.ada", LPServerInterface.SOURCE_CODE_DIR, "../../../fluiprop"));

    // The CFGs the Ada LP server reads when suppress.cfgs is set, then properties and a task
    // automaton for each task.
    Path cfgs = home.resolve("flavers/systems/door.ada/cfgs");
    Files.copy(Path.of("src/test/resources/ada/cfgs/caller.dot"), cfgs.resolve("task_cfg-Caller.dot"));
    Files.copy(Path.of("src/test/resources/ada/cfgs/server.dot"), cfgs.resolve("task_cfg-Server.dot"));
    lp.putFile("door.ada", "properties", "store_then_close.qre", read("src/test/resources/ada/properties/store_then_close.qre"));
    lp.putFile("door.ada", "properties", "log_then_close.qre", read("src/test/resources/ada/properties/log_then_close.qre"));
    // Each task automaton file holds only the name of its task.
    lp.putFile("door.ada", "constraints", "Caller.ta", "Caller".toCharArray());
    lp.putFile("door.ada", "constraints", "Server.ta", "Server".toCharArray());
    Whiteboard board = new Whiteboard();
    // The Session classes take the LP server from this whiteboard entry.
    board.add(new WhiteboardItem("lpServer", lp));
    Session session = new SessionManager(new AdaSpecFactory(lp), board).openSession("door.ada");
    AnalysisSpec analysis = session.openAnalysisSpec("run.txt", true);
    analysis.setSystemRoot(session.getSystemSpec().getSource("door.adb"));
    for (Object property : session.getSystemSpec().getProperties()) {
      analysis.addProperty((PropertySpecInterface)property);
    }
    for (Object constraint : session.getSystemSpec().getConstraints()) {
      analysis.addConstraint((ConstraintSpecInterface)constraint);
    }
    // Both task automaton files from the constraints directory are now constraints of the
    // analysis.
    assertEquals(2, analysis.numberOfConstraints());
    lp.getAnalysisServer().runAnalysis("door.ada", analysis.getAnalysisProblemSpec(), new ServerOptions());
    // The check reads ui.results as soon as runAnalysis returns, so the results callback must have
    // arrived by then. store_then_close is not among the violating properties, while
    // log_then_close is.
    assertEquals(List.of("ANY_PROPERTY", "log_then_close.qre"), ui.results.getViolatingProperties());
    // Unexports the callback object so that the RMI runtime no longer holds it after the test.
    UnicastRemoteObject.unexportObject(ui, true);
  }

  /** The client's Run Analysis once the analysis server has stopped: the user sees why. */
  public static void runAnalysisWithoutServer(int port, Path home) throws Exception {
    LPServerInterface lp = (LPServerInterface)Naming.lookup("//localhost:" + port + "/LPServer");
    // Reflection is used to reach the constructor; the first declared one must take the LP server,
    // the system name, null and the options, in that order.
    Constructor create = Class.forName("laser2.flavers.flui.ui.RunAnalysis").getDeclaredConstructors()[0];
    create.setAccessible(true);
    Thread analysis = (Thread)create.newInstance(lp, "door.ada", null, new ServerOptions());
    analysis.start();
    Object message = null;
    // Checks every 100 ms for a showing dialog while the thread runs, reads its option pane's
    // message and disposes of it. If the thread ends without a dialog, message stays null and the
    // assertion below fails.
    while (message == null && analysis.isAlive()) {
      for (Window window : Window.getWindows()) {
        if (window instanceof JDialog && window.isShowing()) {
          message = ((JOptionPane)((JDialog)window).getContentPane().getComponent(0)).getMessage();
          window.dispose();
        }
      }
      Thread.sleep(100);
    }
    // Waits for the thread to finish after its dialog has been disposed.
    analysis.join();
    assertTrue(String.valueOf(message).startsWith("Analysis cannot be run: "));
  }
}
