/*
 * Runs the Bext command-line tools and debug dumps on the twolock BIR system and checks what they
 * print or write. Before each test, copySystem places the system at dir/twolock with no extension.
 * Bext then writes a visual form with .bir appended and a persistent form with .per appended, and
 * the persistent form is read back with readPersistent. Some tests overwrite the system text
 * before running a tool.
 */
package laser2.flavers.java.bext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import laser2.flavers.AbstractToolTest;
import laser2.flavers.java.bext.analyses.StateVarInfoTableBuilder;
import laser2.flavers.java.bext.commandline.BIRStatistics;
import laser2.flavers.java.bext.commandline.LockDirectory;
import laser2.flavers.java.bext.commandline.PredicateDirectory;
import laser2.flavers.java.bext.commandline.ThreadDirectory;
import laser2.flavers.java.bext.test.BIRTypes;
import laser2.flavers.java.bext.test.IntSetTest;
import laser2.flavers.java.bext.test.SelfLoopLocations;
import laser2.flavers.java.cc.commandline.CCSpecDirectory;

/**
 * The Bext tools on a system of two threads, Main and T, that each take the lock
 * of the record o and set its field n.
 */
public class BextToolsTest extends AbstractToolTest {
  private String bir;

  @BeforeEach
  public void copySystem() throws Exception {
    // Path with no extension; Bext appends .bir and .per to it for its outputs.
    bir = dir.resolve("twolock").toString();
    Files.copy(Paths.get("src/test/resources/java/repository/twolock.bir"), Paths.get(bir));
  }

  @Test
  public void directoriesListThreadsLocksPredicatesAndConstraints() throws Exception {
    ThreadDirectory.main(new String[] {"-bir", bir});
    LockDirectory.main(new String[] {"-bir", bir});
    PredicateDirectory.main(new String[] {"-bir", bir});
    BIRStatistics.main(new String[] {"-bir", bir});
    CCSpecDirectory.main(new String[] {"-bir", bir});
    // Normalising line separators lets the checks written with \n hold on any platform.
    String text = out.toString().replace(System.lineSeparator(), "\n");
    // ThreadDirectory runs first, so its thread names open the text, followed by the one lock
    // LockDirectory lists.
    assertTrue(text.startsWith("Main\nT\no___lk\n"), text);
    assertTrue(text.contains("P0 (shared n is two): (field(o, Obj, n) == 2)"));
    assertTrue(text.contains("Threads: 2\n"));
    // CCSpecDirectory runs last, so its owner constraint ends the text.
    assertTrue(text.endsWith("ownerCC o___lk {Main,T}\n"));
  }

  @Test
  public void aReferenceToAQuantificationExpandsToItsInstance() throws Exception {
    // Overwrites the system with one whose predicate P0 compares the quantification variable
    // quantification_q with p, both directly and under ref.
    Files.writeString(Paths.get(bir), "-- 0\n-- 1\n-- \"q is p\"\tP0\t0\n-- quant\n"
        + "type Obj = record {n : range(0, 2);};\nvar o : Obj;\nvar p : ref {o} = null;\n"
        + "var quantification_q : ref {o} = null;\n"
        + "predicate P0 = ((quantification_q == p) && (p == ref(quantification_q)));\n"
        + "thread Main main start 0 {\n    loc 0:\n}\n");
    PredicateDirectory.main(new String[] {"-bir", bir});
    // Both uses of quantification_q become ref(o), and the predicate name and its description both
    // gain the suffix __o of the instance o.
    assertTrue(out.toString().contains("P0__o (q is p__o): ((ref(o) == p) && (p == ref(o)))"), out.toString());
  }

  @Test
  public void bextWritesVisualAndPersistentFormsThatReadBack() throws Exception {
    Bext.main(new String[] {bir});
    String visual = Files.readString(Paths.get(bir + ".bir"));
    // The visual form keeps guard text in the lock transition, while the persistent form checked
    // below has none.
    assertTrue(visual.contains("guard; lock(field(o, Obj, lk)); goto 2; } goto 2;"), visual);
    assertTrue(visual.contains("OwnerSet: [Main, T]"));
    String persistent = Files.readString(Paths.get(bir + ".per"));
    assertFalse(persistent.contains("guard"));
    // Reading the .per file back restores the system's name, thread names and lock names.
    Bext system = (Bext) Bext.readPersistent(bir + ".per");
    assertEquals("twolock", system.getName());
    assertEquals("[Main, T]", system.getBirThreadNames().toString());
    assertEquals("[o___lk]", system.getLockNames().toString());
  }

  @Test
  public void bextKeepsAnInputThatEndsInTheVisualExtension() throws Exception {
    // The input already ends in .bir, the name Bext would give its visual form. The check below
    // requires that file to keep its original text.
    Files.copy(Paths.get(bir), Paths.get(bir + ".bir"));
    Bext.main(new String[] {bir + ".bir"});
    assertEquals(Files.readString(Paths.get(bir)), Files.readString(Paths.get(bir + ".bir")));
  }

  @Test
  public void debugDumpsRun() throws Exception {
    LockInfoTable.main(new String[] {bir});
    StateVarInfoTableBuilder.main(new String[] {bir});
    SelfLoopLocations.main(new String[] {bir});
    BIRTypes.main(new String[] {bir});
    // IntSetTest needs no system and runs with no arguments.
    IntSetTest.main(new String[0]);
    String text = out.toString();
    assertTrue(text.contains("OwnerSet: [Main, T]"));
    assertTrue(text.contains("Threads: [Main, T]"));
    assertTrue(text.contains("isSelfLoop: false"));
    assertTrue(text.contains("equals: true"));
    assertTrue(text.contains("isKind: INTSET: true"));
  }
}
