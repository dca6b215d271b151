/*
 * Checks the SampleTfg model, the command-line tools that read persistent TFGs, and the analysis
 * engines. Before each test, writeTfg builds a fresh graph, writes it to sample.tfg in the test
 * directory, and stores SampleTfg's class name as the system properties named after TfgInterface
 * and AbstractTfg. Tests that change tfg in memory, such as removing a node or adding a self-loop,
 * leave the file untouched. Results come from assertions on returned objects, on files the tools
 * write, or on the printed text collected in out.
 */
package laser2.flavers.abstracttfg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import laser2.flavers.AbstractToolTest;
import laser2.flavers.abstracttfg.commandline.TaskToDot;
import laser2.flavers.analysis.AnalysisProblem;
import laser2.flavers.analysis.AnalysisResults;
import laser2.flavers.analysis.PropertyResult;
import laser2.flavers.findpath.finddistances.FindDistances;
import laser2.flavers.indexedconstraint.IndexedConstraint;
import laser2.flavers.indexedconstraint.commandline.ConstraintToIndexedConstraint;
import laser2.flavers.indexedproperty.commandline.PropertyToIndexedProperty;
import laser2.flavers.property.Property;
import laser2.flavers.property.regexpparser.QreToPropertyParser;
import laser2.flavers.statepropagation.StatePropagationPush;
import laser2.flavers.tabuilder.TABuilder;
import laser2.graph.tfg.TaskInterface;
import laser2.graph.tfg.TfgInterface;
import laser2.graph.tfg.TfgNodeInterface;
import laser2.graph.tfg.Variable;
import laser2.graph.GraphEdgeInterface;
import laser2.graph.tfg.ReversedEdgeOrdering;
import laser2.graph.tfg.commandline.ChangeTFGEdgeOrdering;
import laser2.graph.tfg.commandline.PrintTaskInformation;
import laser2.graph.tfg.commandline.TaskDirectory;
import laser2.graph.tfg.commandline.TfgToAlphabet;
import laser2.graph.tfg.commandline.VariableDirectory;
import laser2.ir.Bool;

/**
 * The TFG model, the tools over persistent TFGs and the analysis engine,
 * on SampleTfg.
 */
public class TfgToolsTest extends AbstractToolTest {
  private SampleTfg tfg;
  private String tfgFile;

  /**
   * Runs before every test, so each test gets a new graph and a new file, and no test sees
   * another's changes.
   */
  @BeforeEach
  public void writeTfg() throws Exception {
    tfg = SampleTfg.build();
    tfgFile = dir.resolve("sample.tfg").toString();
    tfg.makePersistent(tfgFile);
    System.setProperty(TfgInterface.class.getName(), SampleTfg.class.getName());
    System.setProperty(AbstractTfg.class.getName(), SampleTfg.class.getName());
  }

  /**
   * Given build()'s order of creation, ID 0 is initial, 1 is open, 2 is close and 3 is final.
   */
  private static TfgNodeInterface node(TfgInterface graph, int id) throws Exception {
    return (TfgNodeInterface)graph.getNodeWithID(id);
  }

  @Test
  public void persistentTfgKeepsNodesEdgesTasksAndVariables() throws Exception {
    SampleTfg read = (SampleTfg)SampleTfg.readPersistent(tfgFile);
    // The four edges are initial to open, open to close, close to open and close to final.
    assertEquals(4, read.numberOfNodes());
    assertEquals(4, read.numberOfEdges());
    assertEquals(2, read.getTask("Worker").numberOfNodes());
    // After reading back, the variable's graph holds the very same Worker task object as the graph
    // that was read, so that sharing survives serialization.
    assertSame(read.getTask("Worker"), read.getVariable("done").getTfg().getTask("Worker"));
    assertTrue(node(read, 0).isTau());
    assertEquals("{open}", node(read, 1).getLabel().getFullName());
    // The label on node 1 is the one the graph's alphabet holds, and open is the only node that
    // carries it.
    assertSame(read.getEqualLabel(node(read, 1).getLabel()), node(read, 1).getLabel());
    Enumeration opens = read.getNodesWithEqualLabel(node(read, 1).getLabel());
    assertSame(node(read, 1), opens.nextElement());
    assertFalse(opens.hasMoreElements());
    assertTrue(node(read, 3).isFinalNode());
  }

  @Test
  public void nodeAddedAfterARemovalGetsAnUnusedID() throws Exception {
    // Removes open (ID 1) and then adds a node; the set of IDs has as many entries as the graph
    // has nodes only if no ID is used twice.
    tfg.removeNode(node(tfg, 1));
    tfg.createNode(SampleTfg.LOCAL);
    Set ids = new HashSet();
    for (Enumeration nodes = tfg.getAllNodes(); nodes.hasMoreElements(); ) {
      ids.add(((TfgNodeInterface)nodes.nextElement()).getID());
    }
    assertEquals(tfg.numberOfNodes(), ids.size());
  }

  @Test
  public void copyIsDeepAndVariablesFollowTheirScope() throws Exception {
    SampleTfg copy = (SampleTfg)tfg.copy();
    assertNotSame(node(tfg, 1), node(copy, 1));
    assertEquals(tfg.numberOfEdges(), copy.numberOfEdges());
    assertNotSame(tfg.getVariable("done"), copy.getVariable("done"));
    assertSame(copy, copy.getVariable("done").getTfg());
    TaskInterface worker = tfg.getTask("Worker");
    // A Variable made with a task belongs to that task, and it is counted among the graph's local
    // variables.
    Variable local = new Variable(worker, "count", Bool.TYPE);
    assertSame(worker, local.getTask());
    assertEquals(1, tfg.getLocalVariables().size());
    // addGlobalVariable refuses with TfgException a GLOBAL variable named count while the local
    // count is in place.
    assertThrows(laser2.graph.tfg.TfgException.class,
      () -> tfg.addGlobalVariable(new Variable("GLOBAL", "count", Bool.TYPE)));
    worker.removeLocalVariable(local);
    // Removing the local variable leaves it with no graph.
    assertEquals(null, local.getTfg());
    // A spec with a scope and a name but no type, unlike the four-word spec that AdaAnalysisTest
    // passes to BuildCArtifacts, throws VariableException.
    assertThrows(laser2.ir.VariableException.class, () -> Variable.fromSpec("variable GLOBAL x"));
  }

  @Test
  public void tfgCommandLineTools() throws Exception {
    TaskDirectory.main(new String[] { "-tfg", tfgFile });
    VariableDirectory.main(new String[] { "-tfg", tfgFile });
    PrintTaskInformation.main(new String[] { "-tfg", tfgFile, "-task", "Worker" });
    // out holds the text of all three tools, so the checks below may match the output of any of
    // them.
    String printed = out.toString();
    assertTrue(printed.contains("Worker"));
    assertTrue(printed.contains("done"));
    // Worker's start node is open, whose ID is 1.
    assertTrue(printed.contains("Start node: 1"));
    TfgToAlphabet.main(new String[] { "-tfg", tfgFile, "-alphabet", file("tfg.alpha") });
    laser2.alphabet.Alphabet alphabet =
      (laser2.alphabet.Alphabet)laser2.alphabet.Alphabet.readPersistent(file("tfg.alpha"));
    assertEquals(3, alphabet.numberOfLabels());
    TaskToDot.main(new String[] { "-tfg", tfgFile, "-task", "Worker",
      "-output_file", file("worker.dot") });
    String dot = Files.readString(Path.of(file("worker.dot")));
    // The dot file shows the edge from open (ID 1) to close (ID 2).
    assertTrue(dot.contains(" 1 -> 2 "));
    assertTrue(dot.contains("start_node=1"));
    // Close (ID 2) got its edge to open before its edge to final; with the order reversed, the
    // first successor edge leads to final (ID 3).
    ChangeTFGEdgeOrdering.main(new String[] { "-input", tfgFile, "-output", file("rev.tfg"),
      "-successor", ReversedEdgeOrdering.class.getName() });
    SampleTfg reversed = (SampleTfg)SampleTfg.readPersistent(file("rev.tfg"));
    Enumeration successors = node(reversed, 2).getSuccessorEdges();
    assertEquals(3, ((GraphEdgeInterface)successors.nextElement()).getDestinationNode().getID());
  }

  @Test
  public void quotedValueOnTheStandardInputCommandLine() throws Exception {
    java.io.InputStream stdin = System.in;
    // With no arguments, TaskDirectory reads its command line from standard input, and the quotes
    // around the path must be removed for the file to be found.
    System.setIn(new ByteArrayInputStream(("-tfg \"" + tfgFile + "\"\n").getBytes()));
    try {
      TaskDirectory.main(new String[0]);
    }
    finally {
      // Puts back the real standard input even if the tool throws, so later tests are not
      // affected.
      System.setIn(stdin);
    }
    assertTrue(out.toString().contains("Worker"));
  }

  @Test
  public void indexedArtifactsAndTheirCRepresentation() throws Exception {
    Property property = QreToPropertyParser.generateProperty(new StringReader(
      "for events { {open}, {close} }\nshow all executions satisfy\n({open}; {close})*"));
    property.makePersistent(file("p.per"));
    PropertyToIndexedProperty.main(new String[] { "-input", file("p.per"), "-tfg", tfgFile,
      "-output", file("p.ipa") });
    laser2.flavers.indexedproperty.flaversc.makeCRepresentation.main(
      new String[] { file("p.ipa"), file("p.c") });
    String[] lines = Files.readString(Path.of(file("p.c"))).split("\\R");
    assertEquals("1", lines[0]);
    assertEquals("4", lines[2]);
    laser2.flavers.constraint.Constraint constraint =
      laser2.flavers.constraint.regexpparser.QreToConstraintParser.generateConstraint(
        new StringReader("for events { {open}, {close} }\nassume all executions satisfy\n"
          + "{open}; ({close}; {open})*; {close}"));
    constraint.makePersistent(file("c.cxt"));
    ConstraintToIndexedConstraint.main(new String[] { "-input", file("c.cxt"), "-tfg", tfgFile,
      "-output", file("c.icxt") });
    // The result is not used: the test only needs the constructor to accept the indexed constraint
    // read back from c.icxt without throwing.
    new AnalysisProblem(new Property[] { property }, new laser2.flavers.constraint.Constraint[0],
      new IndexedConstraint[] { (IndexedConstraint)IndexedConstraint.readPersistent(file("c.icxt")) }, tfg);
    laser2.flavers.indexedfsa.flaversc.makeCRepresentation.main(
      new String[] { file("c.icxt"), file("c.c") });
    assertTrue(Files.size(Path.of(file("c.c"))) > 0);
  }

  @Test
  public void verifierDecidesPropertiesOverTheTfg() throws Exception {
    // Every path goes initial, open, close, then repeats open and close or stops, so ({open};
    // {close})+ covers every execution and the result is CONCLUSIVE.
    Property always = QreToPropertyParser.generateProperty(new StringReader(
      "for events { {open}, {close} }\nshow all executions satisfy\n({open}; {close})+"));
    Property never = QreToPropertyParser.generateProperty(new StringReader(
      "for events { {open}, {close} }\nshow no executions satisfy\n{open}; {close}; {open}; .*"));
    // Properties are indexed by their position in this array, so result 0 belongs to always and
    // result 1 to never.
    AnalysisProblem problem = new AnalysisProblem(new Property[] { always, never },
      new laser2.flavers.constraint.Constraint[0], new IndexedConstraint[0], tfg);
    StatePropagationPush verifier = new StatePropagationPush();
    // initialize must come before each verify, and it is called again below for the new problem.
    verifier.initialize(problem, verifier.getArguments());
    AnalysisResults results = verifier.verify();
    assertEquals(PropertyResult.CONCLUSIVE, results.getResult(0).getResult());
    // The loop lets a path go open, close, open, so never is violated on some path and its result
    // is INCONCLUSIVE.
    assertEquals(PropertyResult.INCONCLUSIVE, results.getResult(1).getResult());
    // The Worker task automaton also allows the loop (see taskAutomatonFollowsTheTaskControlFlow),
    // so adding it as a constraint still leaves the violation and the result INCONCLUSIVE.
    IndexedConstraint workerTa = new TABuilder().buildTA(tfg, "Worker");
    AnalysisProblem constrained = new AnalysisProblem(Collections.singletonList(never),
      Collections.EMPTY_LIST, Collections.singletonList(workerTa), tfg);
    verifier.initialize(constrained, verifier.getArguments());
    assertEquals(PropertyResult.INCONCLUSIVE, verifier.verify().getResult(0).getResult());
  }

  @Test
  public void tuplesAddedThroughASelfLoopReachTheLaterSuccessors() throws Exception {
    SampleTfg.Node close = (SampleTfg.Node)node(tfg, 2);
    // The self-loop on close makes the event sequence open, close, close possible. The violation
    // can only be reached through that loop, and INCONCLUSIVE shows it was found.
    close.createCFSuccessorEdge(close);
    Property twice = QreToPropertyParser.generateProperty(new StringReader(
      "for events { {open}, {close} }\nshow no executions satisfy\n{open}; {close}; {close}"));
    AnalysisProblem problem = new AnalysisProblem(new Property[] { twice },
      new laser2.flavers.constraint.Constraint[0], new IndexedConstraint[0], tfg);
    StatePropagationPush verifier = new StatePropagationPush();
    verifier.initialize(problem, verifier.getArguments());
    assertEquals(PropertyResult.INCONCLUSIVE, verifier.verify().getResult(0).getResult());
  }

  @Test
  public void findDistancesDoesNotDeclareALaterViolationConclusive() throws Exception {
    // Both sequences occur in the graph: open then close at once, and open, close, open, close
    // through the back edge. Neither result may be CONCLUSIVE.
    Property first = QreToPropertyParser.generateProperty(new StringReader(
      "for events { {open}, {close} }\nshow no executions satisfy\n{open}; {close}"));
    Property later = QreToPropertyParser.generateProperty(new StringReader(
      "for events { {open}, {close} }\nshow no executions satisfy\n{open}; {close}; {open}; {close}"));
    AnalysisProblem problem = new AnalysisProblem(new Property[] { first, later },
      new laser2.flavers.constraint.Constraint[0], new IndexedConstraint[0], tfg);
    FindDistances verifier = new FindDistances();
    verifier.initialize(problem, verifier.getArguments());
    AnalysisResults results = verifier.verify();
    assertEquals(PropertyResult.INCONCLUSIVE, results.getResult(0).getResult());
    assertEquals(PropertyResult.INCONCLUSIVE, results.getResult(1).getResult());
  }

  @Test
  public void propertyResultReadBackIsTheSameConstant() throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // The constant is written and read back through Java serialization, and it must still report
    // isConclusive.
    new ObjectOutputStream(bytes).writeObject(PropertyResult.CONCLUSIVE);
    Object read = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    assertTrue(((PropertyResult)read).isConclusive());
  }

  @Test
  public void taskAutomatonFollowsTheTaskControlFlow() throws Exception {
    IndexedConstraint ta = new TABuilder().buildTA(tfg, "Worker");
    assertEquals("Worker", ta.getName());
    laser2.flavers.indexedfsa.IndexedFsaState state = ta.getStartState();
    // IDs 1, 2 and 3 are open, close and final, so this walks open, close, open, close, final,
    // which follows Worker's control flow and ends in an accept state.
    for (int id : new int[] { 1, 2, 1, 2, 3 }) {
      state = state.getNextState(id);
    }
    assertTrue(state.isAcceptState());
    // Starting with close, or with open twice, leaves Worker's control flow, and both lead to the
    // automaton's single violation state.
    assertSame(ta.getViolationState(), ta.getStartState().getNextState(2));
    assertSame(ta.getViolationState(), ta.getStartState().getNextState(1).getNextState(1));
  }
}
