/*
 * Saves and reopens a fixed propositional proof through IO, and exports it through Latex.
 * saveAndOpen writes the proof with openOutputFile and writeToFile, then reads it with
 * openInputFile and readFromFile. When IO reports TYPE_TEXT, the data is parsed again by
 * RawProof.fromString. The two save tests differ only in the file name: after saving proof.txt the
 * file on disk must equal TEXT, while proof.ndp is only checked after reading back. The export
 * test runs Latex.export while a helper thread finds and approves the file chooser it opens.
 */
package edu.ellavo.cis.ndpc.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import edu.ellavo.cis.ndpc.gui.RawProof;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Saving, reopening and exporting a proof through IO and Latex, as Main does once a file is chosen.
 */
public class ProofFileTest {

  static final String NL = System.lineSeparator();

  /**
   * This is the same proof as in the checker tests: box "2,4;" covers rows 3 to 5, which ~i cites
   * as 3-5.
   */
  static final String TEXT = "Begin Proof:Propositional Logic proof:2,4;" + NL
      + "_:p->q:premise:_" + NL + "_:~q:premise:_" + NL + "_:p:assumption:_" + NL
      + "_:q:->e:1,3" + NL + "_:_|_:~e:4,2" + NL + "_:~p:~i:3-5" + NL + "End Proof" + NL;

  /**
   * JUnit gives each test a new temporary directory, so files from one test never reach another.
   */
  @TempDir
  Path dir;

  /** Writes the proof to a file as Main's save does, then reads it back as Main's open does. */
  private RawProof saveAndOpen(String name) throws Exception {
    File file = dir.resolve(name).toFile();
    OutputFile out = IO.openOutputFile(file);
    IO.writeToFile(out, RawProof.fromString(TEXT));
    out.close();

    InputFile in = IO.openInputFile(file);
    Object data = IO.readFromFile(in);
    // readFromFile returns a String for text files and a RawProof otherwise, so getType decides
    // which cast applies.
    RawProof proof = (IO.getType(in) == IO.TYPE_TEXT) ? RawProof.fromString((String) data) : (RawProof) data;
    in.close();
    return proof;
  }

  @Test
  void saveAndOpenText() throws Exception {
    RawProof proof = saveAndOpen("proof.txt");
    // The comparison includes the line separators, so the text format must write exactly the
    // separator used in TEXT.
    assertEquals(TEXT, Files.readString(dir.resolve("proof.txt")));
    assertEquals(TEXT, proof.toString());
  }

  @Test
  void saveAndOpenSerialized() throws Exception {
    RawProof proof = saveAndOpen("proof.ndp");
    assertEquals(TEXT, proof.toString());
  }

  /** Export asks for the file in a chooser, so this one needs a screen; it approves "proof" there. */
  @Test
  void exportLatex() throws Exception {
    // The chooser needs a display, so the test is skipped when the environment is headless.
    assumeFalse(GraphicsEnvironment.isHeadless());
    IO.currentDirectory = dir.toString();
    // Latex.export does not return until its chooser is answered, so another thread polls every
    // 100 ms, up to 100 times, for a showing chooser.
    Thread approver = new Thread(() -> {
      try {
        for (int i = 0; i < 100; i++) {
          Thread.sleep(100);
          for (Window w : Window.getWindows()) {
            JFileChooser fc = w.isShowing() ? findChooser(w) : null;
            if (fc != null) {
              // Swing components must be changed on the event thread, so the selection and
              // approval run there and this thread waits for them.
              SwingUtilities.invokeAndWait(() -> {
                // The chosen name has no extension, yet the file returned must be proof.tex.
                fc.setSelectedFile(dir.resolve("proof").toFile());
                fc.approveSelection();
              });
              return;
            }
          }
        }
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    approver.start();
    File file = Latex.export(RawProof.fromString(TEXT));
    // join makes sure the helper thread has finished before the results are checked.
    approver.join();

    assertEquals(dir.resolve("proof.tex").toFile(), file);
    String tex = Files.readString(file.toPath());
    assertTrue(tex.contains("\\begin{tabular}{rc@{}|lllc@{}|}"), tex);
    // Row 3 opens the box, so a \cline over columns 3-6 comes right before it.
    assertTrue(tex.contains("\\cline{3-6}" + NL + "3 & &  & $p$ & assumption  & \\\\"), tex);
    assertTrue(tex.contains("$\\neg p$ & $\\neg$i 3-5"), tex);
    assertTrue(tex.contains("\\end{tabular}"), tex);
  }

  /**
   * Searches depth first through nested containers and returns the first chooser found, or null if
   * there is none.
   */
  private static JFileChooser findChooser(Container c) {
    for (Component child : c.getComponents()) {
      if (child instanceof JFileChooser) {
        return (JFileChooser) child;
      }
      if (child instanceof Container) {
        JFileChooser fc = findChooser((Container) child);
        if (fc != null) {
          return fc;
        }
      }
    }
    return null;
  }
}
