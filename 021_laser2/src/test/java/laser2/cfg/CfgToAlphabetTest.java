/*
 * Two tests of control flow graphs. The first builds a Cfg with two event labels, saves it, runs
 * the CfgToAlphabet command line on the saved file and reads the written alphabet back to count
 * its labels. The second adds a second edge between the same two nodes, removes it, and checks
 * that the first edge is still linked at both ends.
 */
package laser2.cfg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import laser2.alphabet.Alphabet;
import laser2.alphabet.Label;
import laser2.cfg.annotation.EventManager;
import laser2.cfg.commandline.CfgToAlphabet;

/**
 * CfgToAlphabet writes the alphabet of the events of a persistent Cfg.
 */
public class CfgToAlphabetTest {
  @TempDir
  Path dir;

  @Test
  public void alphabetOfACfg() throws Exception {
    Cfg cfg = new Cfg("lock");
    EventManager events = new EventManager();
    events.addLabel(cfg, Label.parseString("{acquire}"));
    events.addLabel(cfg, Label.parseString("{release}"));
    // The same path is passed as -cfg below.
    cfg.makePersistent(dir.resolve("lock.cfg").toString());
    // The property stays set for the rest of the JVM run, so later tests see it too.
    System.setProperty("laser2.graph.cfg.CfgInterface", Cfg.class.getName());
    CfgToAlphabet.main(new String[] { "-cfg", dir.resolve("lock.cfg").toString(),
      "-alphabet", dir.resolve("lock.alpha").toString() });
    Alphabet alphabet = (Alphabet)Alphabet.readPersistent(dir.resolve("lock.alpha").toString());
    // tau and the two events
    assertEquals(3, alphabet.numberOfLabels());
  }

  @Test
  public void removingOneOfTwoParallelEdgesUnlinksThatEdge() throws Exception {
    Cfg cfg = new Cfg("twice");
    CfgNode from = (CfgNode)cfg.createNode(CfgNode.LOCAL);
    CfgNode to = (CfgNode)cfg.createNode(CfgNode.LOCAL);
    CfgEdge first = (CfgEdge)from.createEdge(CfgEdge.LOCAL, to);
    // The removed edge is parallel to first, so the asserts check that removal unlinks only the
    // edge given.
    from.removeEdge(from.createEdge(CfgEdge.LOCAL, to));
    assertSame(first, from.getSuccessorEdges().nextElement());
    assertSame(first, to.getPredecessorEdges().nextElement());
  }
}
