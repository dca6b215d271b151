package laser2.flavers.ada.tfg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import laser2.flavers.abstracttfg.AbstractTfgEdge;
import laser2.flavers.abstracttfg.AbstractTfgNode;
import laser2.flavers.ada.analysis.AdaArtifactBuilder;
import laser2.flavers.ada.cfg.commandline.DotToPer;
import laser2.flavers.ada.tfg.commandline.AddMIPEdges;
import laser2.flavers.ada.tfg.commandline.BuildTfg;
import laser2.flavers.ada.tfg.flaversc.makeCRepresentation;
import laser2.flavers.property.Property;
import laser2.flavers.property.regexpparser.QreToPropertyParser;
import laser2.graph.tfg.MIPEdgeInterface;

/**
 * The TFG tools of the Ada front end: the TFG of the caller and server
 * tasks, and its MIP edges under each strategy. Only close (caller) and log
 * (server) may happen in parallel, after the rendezvous has ended.
 */
public class AdaTfgToolsTest {
  private static final String ADA = "src/test/resources/ada/";

  @TempDir
  Path dir;
  private String tfgFile;

  @BeforeEach
  public void buildTfg() throws Exception {
    for (String task : new String[] {"caller", "server"}) {
      DotToPer.main(new String[] {"-input", ADA + "cfgs/" + task + ".dot",
        "-output", dir.resolve(task + ".per").toString()});
    }
    tfgFile = dir.resolve("main.tfg").toString();
    BuildTfg.main(new String[] {"-task_cfg", dir.resolve("caller.per").toString(),
      dir.resolve("server.per").toString(), "-tfg", tfgFile});
  }

  @Test
  public void buildTfgJoinsTheTasksAtTheRendezvous() throws Exception {
    AdaTfg tfg = (AdaTfg)AdaTfg.readPersistent(tfgFile);
    assertEquals(2, tfg.numberOfTasks());
    ComNode com = null;
    Enumeration nodes = tfg.getAllNodes();
    while (nodes.hasMoreElements()) {
      Object node = nodes.nextElement();
      if (node instanceof ComNode && !((ComNode)node).isComEnd()) {
        com = (ComNode)node;
      }
    }
    assertEquals("{server_put}", com.getLabel().getFullName());
    assertEquals("Caller", com.getTaskName());
    assertEquals("Server", com.getRcvTaskName());
    assertTrue(com.isInTask(0) && com.isInTask(1));
    ComNode end = com.getPartnerNode();
    assertTrue(end.isComEnd());
    // The caller resumes after the accept body: close follows the end of the rendezvous
    assertEquals("{close}", label(end, "Caller"));
    assertEquals("{log}", label(end, "Server"));
  }

  @Test
  public void everyMipStrategyLinksOnlyWhatRunsInParallel() throws Exception {
    String basic = dir.resolve("basic.tfg").toString();
    AddMIPEdges.main(new String[] {"-input", tfgFile, "-output", basic});
    Set closeAndLog = new TreeSet(Arrays.asList(new String[] {"{close}>{log}", "{log}>{close}"}));
    assertEquals(closeAndLog, mipEdges((AdaTfg)AdaTfg.readPersistent(basic)));

    Property property = QreToPropertyParser.generateProperty(ADA + "properties/log_then_close.qre");
    String fsa = dir.resolve("log_then_close.per").toString();
    property.makePersistent(fsa);
    String partialOrder = dir.resolve("po.tfg").toString();
    AddMIPEdges.main(new String[] {"-input", tfgFile, "-output", partialOrder, "-fsa", fsa});
    assertEquals(closeAndLog, mipEdges((AdaTfg)AdaTfg.readPersistent(partialOrder)));

    AdaTfg all = (AdaTfg)AdaTfg.readPersistent(tfgFile);
    new AdaArtifactBuilder().addMIPEdges("laser2.flavers.ada.tfg.analysis.AllEdgesMIPStrategy",
      new Object[0], all);
    // All edges: with the tau nodes that start and end the tasks too, but none to the
    // rendezvous or to the store that the caller waits for
    Set allEdges = mipEdges(all);
    assertTrue(allEdges.containsAll(closeAndLog));
    assertTrue(allEdges.contains("{open}>{tau}"));
    assertFalse(allEdges.toString().matches(".*(store|server_put|comend).*"));

    String text = dir.resolve("po.txt").toString();
    makeCRepresentation.main(new String[] {partialOrder, text, fsa});
    String written = new String(Files.readAllBytes(dir.resolve("po.txt")));
    assertTrue(written.startsWith("LANG:  Ada;"));
    assertEquals(2, written.split("TYPE = MIP;").length - 1);
  }

  /** Returns the MIP edges as "from>to" event names, in a sorted set. */
  private static Set mipEdges(AdaTfg tfg) {
    Set toReturn = new TreeSet();
    Enumeration edges = tfg.getAllEdges();
    while (edges.hasMoreElements()) {
      AbstractTfgEdge edge = (AbstractTfgEdge)edges.nextElement();
      if (edge instanceof MIPEdgeInterface) {
        toReturn.add(((AbstractTfgNode)edge.getSourceNode()).getLabel().getFullName() + ">"
          + ((AbstractTfgNode)edge.getDestinationNode()).getLabel().getFullName());
      }
    }
    return toReturn;
  }

  /** Returns the label of the successor of a node in the named task. */
  private static String label(ComNode node, String taskName) {
    Enumeration successors = node.getSuccessorNodes();
    while (successors.hasMoreElements()) {
      Object successor = successors.nextElement();
      if (successor instanceof LocalNode && ((LocalNode)successor).getTaskName().equals(taskName)) {
        return ((LocalNode)successor).getLabel().getFullName();
      }
    }
    return null;
  }
}
