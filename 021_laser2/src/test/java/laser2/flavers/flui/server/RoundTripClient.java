package laser2.flavers.flui.server;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;

import laser2.flavers.flui.ui.Results;
import laser2.flavers.flui.ui.UICommunicatorInterface;

/**
 * The client side of ServerRoundTripTest: looks the LP server up, registers its
 * communicator with the analysis server as the FLAVERS client does, and works on
 * a system.
 */
public class RoundTripClient {
  /** The client's side of the callbacks: records what the servers tell it. */
  static class RecordingUI extends UnicastRemoteObject implements UICommunicatorInterface {
    final List messages = new ArrayList();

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
      messages.add("results");
    }
  }

  public static void run(int port) throws Exception {
    LPServerInterface lp = (LPServerInterface)Naming.lookup("//localhost:" + port + "/LPServer");
    RecordingUI ui = new RecordingUI();
    lp.getAnalysisServer().setUI(ui);
    lp.createSystem("door.ada");
    assertTrue(lp.getSystems().contains("door.ada"));
    char[] source = "procedure Door is begin null; end Door;\n".toCharArray();
    lp.putFile("door.ada", LPServerInterface.SOURCE_CODE_DIR, "door.adb", source);
    assertTrue(ui.messages.contains("source door.adb"));
    assertTrue(lp.openSystem("door.ada").toString().contains("door"));
    assertArrayEquals(source,
      lp.getFile("door.ada", LPServerInterface.SOURCE_CODE_DIR, "door.adb"));
    assertThrows(RemoteException.class,
      () -> lp.getFile("door.ada", LPServerInterface.SOURCE_CODE_DIR, "../../../fluiprop"));
    UnicastRemoteObject.unexportObject(ui, true);
  }
}
