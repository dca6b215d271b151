/*
 * Checks the Ada CFG tools on the fixture CFGs in a fresh JUnit temporary directory per test.
 * DotToPer turns a dot CFG into a persistent AdaCfg, which is checked node by node and then
 * written back to dot and parsed again, and malformed dot input must make the parser throw.
 * ReduceCfg with a one-label alphabet must drop the events outside it while keeping the
 * rendezvous.
 */
package laser2.flavers.ada.cfg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import antlr.ANTLRException;
import laser2.alphabet.Alphabet;
import laser2.alphabet.Label;
import laser2.cfg.annotation.EventManager;
import laser2.flavers.ada.cfg.commandline.DotToPer;
import laser2.flavers.ada.cfg.commandline.ReduceCfg;

/**
 * The CFG tools of the Ada front end on the CFGs made for them: a caller
 * task that opens, calls the entry Server.Put and closes, and a server task
 * whose accept body stores.
 */
public class AdaCfgToolsTest {
  /**
   * A relative path, so it resolves against the working directory and the tests must run from the
   * project root.
   */
  private static final String CFGS = "src/test/resources/ada/cfgs/";

  @TempDir
  Path dir;

  @Test
  public void dotToPerKeepsWhatTheDotFormTells() throws Exception {
    String per = dir.resolve("server.per").toString();
    DotToPer.main(new String[] {"-input", CFGS + "server.dot", "-output", per});
    AdaCfg server = (AdaCfg)AdaCfg.readPersistent(per);

    assertEquals("Server", server.getFullyQualifiedName());
    assertEquals("TASK", server.getKind());
    assertEquals(6, server.numberOfNodes());
    assertEquals(5, server.numberOfEdges());
    AdaCfgNode accept = server.getNodeWithPID(1);
    assertEquals("ACCEPT_STMT", accept.getNodeKind());
    assertEquals("Server.Put", accept.getRendezvousName());
    // The accept statement's compound end is node 3, so the accept body lies between nodes 1 and
    // 3, with node 2 inside it.
    assertSame(server.getNodeWithPID(3), accept.getCompoundEnd());
    assertSame(server.getNodeWithPID(5), server.getFinalNode());
    // Node 2, inside the accept body, carries exactly one event.
    assertEquals(1, new EventManager().numberOfEvents(server.getNodeWithPID(2)));

    // What AdaCfg writes reads back the same
    String dot = dir.resolve("again").toString();
    // visualize adds the .dot suffix to the name it gets, which is why the parser is given dot +
    // ".dot".
    server.visualize(dot);
    AdaCfg again = DotToAdaCfgParser.parse(dot + ".dot");
    assertEquals(server.numberOfEdges(), again.numberOfEdges());
    assertEquals("Server.Put", again.getNodeWithPID(1).getRendezvousName());
    assertSame(again.getNodeWithPID(3), again.getNodeWithPID(1).getCompoundEnd());
  }

  @Test
  public void malformedDotIsRefused() throws Exception {
    Path bad = dir.resolve("bad.dot");
    Files.write(bad, "digraph \"bad\" { 0 -> ; }".getBytes());
    // Each malformed input must make parse throw ANTLRException instead of returning a CFG.
    assertThrows(ANTLRException.class, () -> DotToAdaCfgParser.parse(bad.toString()));
    Files.write(bad, "digraph \"bad\" { 0 [ event = \"{open}\" ]; }".getBytes());
    assertThrows(ANTLRException.class, () -> DotToAdaCfgParser.parse(bad.toString()));
  }

  @Test
  public void reduceCfgKeepsTheEventsOfTheAlphabet() throws Exception {
    String per = dir.resolve("caller.per").toString();
    DotToPer.main(new String[] {"-input", CFGS + "caller.dot", "-output", per});
    Alphabet alphabet = new Alphabet();
    // The alphabet holds close alone, so ReduceCfg must keep only close events.
    alphabet.addLabel(Label.parseString("{close}"));
    String alpha = dir.resolve("close.alpha").toString();
    alphabet.makePersistent(alpha);

    String reduced = dir.resolve("reduced.per").toString();
    ReduceCfg.main(new String[] {"-input", per, "-output", reduced, "-alphabet", alpha});
    AdaCfg cfg = (AdaCfg)AdaCfg.readPersistent(reduced);

    EventManager events = new EventManager();
    // The open event no longer appears anywhere in the reduced CFG.
    assertEquals(null, events.getEqualLabel(cfg, Label.parseString("{open}")));
    assertEquals(1, events.numberOfEvents(cfg.getNodeWithPID(3)));
    // The entry call is not an event of the alphabet, yet node 2 keeps its rendezvous name after
    // the reduction.
    assertEquals("Server.Put", cfg.getNodeWithPID(2).getRendezvousName());
  }
}
