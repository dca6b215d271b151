/*
 * Runs each spec command-line tool through its main on two small QRE spec files that are written
 * again before every test, then checks what the tools leave behind, either read back as persistent
 * objects or as text. Tools are chained by passing one tool's -output name as the next tool's
 * -input. The pipelines go from spec to property and back, from property and constraint to a
 * unified alphabet, from spec to LTSA text, from a minimized constraint back to spec, from
 * property to dot, and through the quoted-label parser.
 */
package laser2.flavers.property.commandline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static laser2.flavers.property.regexpparser.QreToPropertyParserTest.accepts;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import laser2.alphabet.Alphabet;
import laser2.alphabet.commandline.UnifyAlphabets;
import laser2.artifact.commandline.VisualizeArtifact;
import laser2.flavers.AbstractToolTest;
import laser2.flavers.constraint.Constraint;
import laser2.flavers.constraint.commandline.ConstraintToAlphabet;
import laser2.flavers.constraint.commandline.ConstraintToSpec;
import laser2.flavers.constraint.commandline.SpecToConstraint;
import laser2.flavers.property.Property;
import laser2.flavers.property.qretoproperty.QreToPropertyParser;

/**
 * The spec tools, each run through its main on small specs.
 */
public class SpecToolsTest extends AbstractToolTest {
  private String property;
  private String constraint;

  @BeforeEach
  public void writeSpecs() throws Exception {
    // The property spec accepts open/close pairs, optionally ending in one open: open, close, open
    // is accepted, while close on its own is rejected.
    property = file("safe.qre");
    Files.writeString(Path.of(property), "for events { {open}, {close} }\n"
      + "show all executions satisfy\n({open}; {close})*; {open}?\n");
    // The constraint lets each open be followed by at most one close (^{0-1}), so open, open,
    // close is accepted.
    constraint = file("order.qre");
    Files.writeString(Path.of(constraint), "for events { {open}, {close} }\n"
      + "assume all executions satisfy\n({open}; {close}^{0-1})*\n");
  }

  @Test
  public void specToPropertyAndBack() throws Exception {
    SpecToProperty.main(new String[] { "-input", property, "-output", file("safe.per") });
    // readPersistent returns a plain object, so it is cast; the test expects the name to match the
    // spec file's base name, safe.
    Property read = (Property)Property.readPersistent(file("safe.per"));
    assertEquals("safe", read.getName());
    // Mirrors the "show all executions" quantifier of the spec.
    assertTrue(read.isAll());
    assertTrue(accepts(read, "open", "close", "open"));
    assertFalse(accepts(read, "close"));
    PropertyToSpec.main(new String[] { "-input", file("safe.per"), "-output", file("back.qre") });
    // Fully qualified because the imported QreToPropertyParser is the qretoproperty one; the
    // regenerated spec must accept and reject the same sample words as the original.
    Property again = laser2.flavers.property.regexpparser.QreToPropertyParser
      .generateProperty(file("back.qre"));
    assertTrue(accepts(again, "open", "close", "open"));
    assertFalse(accepts(again, "close"));
  }

  @Test
  public void propertyToAlphabetAndUnify() throws Exception {
    SpecToProperty.main(new String[] { "-input", property, "-output", file("safe.per") });
    PropertyToAlphabet.main(new String[] { "-input", file("safe.per"), "-output", file("p.alpha") });
    // A third spec whose only event, lock, is shared with neither open nor close.
    Files.writeString(Path.of(file("more.qre")), "for events { {lock} }\n"
      + "assume all executions satisfy\n{lock}*\n");
    SpecToConstraint.main(new String[] { "-input", file("more.qre"), "-output", file("c.cxt") });
    ConstraintToAlphabet.main(new String[] { "-input", file("c.cxt"), "-output", file("c.alpha") });
    // -input takes two files here.
    UnifyAlphabets.main(new String[] { "-input", file("p.alpha"), file("c.alpha"),
      "-output", file("all.alpha") });
    Alphabet all = (Alphabet)Alphabet.readPersistent(file("all.alpha"));
    // Three labels: open and close from the property, plus lock from the constraint.
    assertEquals(3, all.numberOfLabels());
  }

  @Test
  public void specToLtsa() throws Exception {
    SpecToLTSA.main(new String[] { "-input", property, "-output", file("safe.lts") });
    String fsp = Files.readString(Path.of(file("safe.lts")));
    // The text is expected to start with the property keyword and to mention the events.
    assertTrue(fsp.startsWith("property"));
    assertTrue(fsp.contains("open"));
  }

  @Test
  public void constraintMinimizedAndBack() throws Exception {
    SpecToConstraint.main(new String[] { "-input", constraint, "-output", file("order.cxt"),
      "-minimize", "true" });
    Constraint read = (Constraint)Constraint.readPersistent(file("order.cxt"));
    // start (accepting), after open (accepting), and the violation state
    assertEquals(3, read.numberOfStates());
    // Both opens may skip their close, so this word stays inside the constraint.
    assertTrue(accepts(read, "open", "open", "close"));
    assertFalse(accepts(read, "close"));
    ConstraintToSpec.main(new String[] { "-input", file("order.cxt"), "-output", file("o.qre") });
    // Only the quantifier line of the regenerated spec is checked.
    assertTrue(Files.readString(Path.of(file("o.qre"))).contains("assume all executions satisfy"));
  }

  @Test
  public void visualizeArtifact() throws Exception {
    SpecToProperty.main(new String[] { "-input", property, "-output", file("safe.per") });
    // Set before main runs, because the input safe.per holds a Property.
    System.setProperty("laser2.artifact.ArtifactInterface", Property.class.getName());
    VisualizeArtifact.main(new String[] { "-input", file("safe.per"), "-output", file("safe") });
    // The output name is given without an extension; the test expects safe.dot, holding a digraph
    // named safe.
    assertTrue(Files.readString(Path.of(file("safe.dot"))).startsWith("digraph \"safe\""));
  }

  @Test
  public void antlrQreToPropertyParser() throws Exception {
    // Uses a comment line, quoted labels and the "show no" quantifier.
    Files.writeString(Path.of(file("q.qre")), "-- quoted labels\n"
      + "for events { \"{open}\", \"{close}\" }\nshow no executions satisfy\n"
      + "\"{close}\"; .*\n");
    // This parser takes its input and output as positional arguments.
    QreToPropertyParser.main(new String[] { file("q.qre"), file("q.dot") });
    String dot = Files.readString(Path.of(file("q.dot")));
    assertTrue(dot.contains("quantifier = none;"));
    assertTrue(dot.contains("label = \"{close}\""));
  }
}
