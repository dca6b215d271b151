package laser2.flavers.pathviz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.WindowListener;
import java.nio.file.Files;
import java.util.Collections;

import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

import laser2.flavers.AbstractToolTest;
import laser2.flavers.ada.analysis.AdaArtifactBuilder;
import laser2.flavers.pathviz.commandline.PathViz;

/**
 * PathViz on the Ada caller and server, with main.adb in the system's source
 * folder where the client's Source > Import Source puts it.
 */
public class PathVizTest extends AbstractToolTest {
  @Test
  public void sourcePaneShowsTheImportedFileAndHighlightsThePathLine() throws Exception {
    Files.createDirectories(dir.resolve("source"));
    Files.write(dir.resolve("source/main.adb"), Collections.nCopies(20, "null;"));
    VizFrame frame = openFailingPath();
    boolean highlighted = false;
    for (int step = 0; step < 8 && !highlighted; step++) {
      frame.getVizControl().next();
      highlighted = highlighted(frame);
    }
    close(frame);
    assertTrue(highlighted);
  }

  /**
   * On the failing path (property states 3,3,3,3,3,0,0,0,0) a task drops at step 5, where the
   * property also changes; the move from step 6 then runs to the end, not stopping at step 7.
   */
  @Test
  public void propertyTaskStrategyStopsOnlyWhereATaskDropsOrThePropertyChanges() throws Exception {
    VizFrame frame = openFailingPath();
    VizControl control = frame.getVizControl();
    control.setStrategy(new PropertyTaskStrategy(control.current(),
        new Object[] {Boolean.TRUE, new Object[] {0}, Boolean.FALSE}));
    StringBuilder stops = new StringBuilder();
    for (int step = 0; step < 5; step++) {
      control.next();
      stops.append(control.current().getID());
    }
    close(frame);
    assertEquals("13568", stops.toString());
  }

  /** PathViz on the Ada system's failing test case; its window. */
  private VizFrame openFailingPath() throws Exception {
    copy("src/test/resources/ada", "cfgs", "properties", "tests");
    Files.createDirectories(dir.resolve("repository"));
    System.setProperty("laser2.flavers.analysis.AbstractArtifactBuilder", AdaArtifactBuilder.class.getName());
    PathViz.main(new String[] {"-path", dir.toString(), "-input_file", "tests/fails.txt"});
    Frame[] frames = Frame.getFrames();
    return (VizFrame) frames[frames.length - 1];
  }

  /** Closes the window without the exit that its listeners would call. */
  private void close(VizFrame frame) {
    for (WindowListener listener : frame.getWindowListeners()) {
      frame.removeWindowListener(listener);
    }
    frame.dispose();
  }

  /** Whether a text area of the container shows main.adb with a line highlighted. */
  private boolean highlighted(Container container) {
    for (Component component : container.getComponents()) {
      if (component instanceof JTextArea) {
        JTextArea text = (JTextArea) component;
        if (text.getText().startsWith("null;") && text.getHighlighter().getHighlights().length > 0) {
          return true;
        }
      } else if (component instanceof Container && highlighted((Container) component)) {
        return true;
      }
    }
    return false;
  }
}
