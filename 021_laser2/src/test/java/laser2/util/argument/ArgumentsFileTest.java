/*
 * Builds an Arguments set with a boolean, a long, a class option and an integer parameter, saves
 * it as name=value lines, loads those into a fresh set and compares the two. The other test checks
 * the lines that load refuses and the exception each one raises.
 */
package laser2.util.argument;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Argument files: saved and loaded back, and the lines that are refused.
 */
public class ArgumentsFileTest {
  @TempDir
  Path dir;

  /**
   * A fresh set on each call, so no load sees values left over from an earlier one.
   */
  private static Arguments arguments() {
    Arguments args = new Arguments("Verifier", new StringBuffer("Verifier options."));
    args.putArgument(new BooleanOption("immediate", false, "Stop at the first violation"));
    args.putArgument(new LongOption("SpaceBound", Long.MAX_VALUE, false, "Node-tuple bound"));
    args.putArgument(new JavaClassOption("worklist", "The worklist", CharSequence.class,
      String.class));
    args.putArgument(new IntegerParameter("bound"));
    return args;
  }

  @Test
  public void savedArgumentsLoadBack() throws Exception {
    Arguments args = arguments();
    ((BooleanOption)args.getArgument("immediate")).setValue(Boolean.TRUE);
    args.getArgument("worklist").parseValue("java.lang.StringBuilder");
    args.getArgument("bound").parseValue("7");
    File file = dir.resolve("verifier.args").toFile();
    args.save(file);
    // SpaceBound was never set and does not appear; the remaining values follow declaration order.
    // Line separators are normalized before comparing.
    assertEquals("immediate=true\nworklist=java.lang.StringBuilder\nbound=7\n",
      Files.readString(file.toPath()).replace(System.lineSeparator(), "\n"));
    Arguments loaded = arguments();
    loaded.load(file);
    assertEquals(args, loaded);
    // The unsaved option keeps its default.
    assertEquals(Long.MAX_VALUE, ((LongOption)loaded.getArgument("SpaceBound")).getLongValue());
    assertEquals(StringBuilder.class,
      ((JavaClassOption)loaded.getArgument("worklist")).getClassInstance().getClass());
  }

  @Test
  public void wrongLinesAreRefused() throws Exception {
    Path file = dir.resolve("bad.args");
    // The comment line passes, but the unknown name is refused.
    Files.writeString(file, "# comment\nbound=3\nunknown=1\n");
    assertThrows(ArgumentFormatException.class, () -> arguments().load(file.toFile()));
    Files.writeString(file, "bound=3\nbound=4\n");
    assertThrows(ArgumentNotRepeatableException.class, () -> arguments().load(file.toFile()));
    Files.writeString(file, "bound=three\n");
    assertThrows(ArgumentFormatException.class, () -> arguments().load(file.toFile()));
    // Thread is not a CharSequence, so the class option refuses it.
    Files.writeString(file, "worklist=java.lang.Thread\nbound=1\n");
    assertThrows(ArgumentFormatException.class, () -> arguments().load(file.toFile()));
    Files.writeString(file, "immediate=true\n");
    // bound is left out, and the message names it.
    ArgumentFormatException missing =
      assertThrows(ArgumentFormatException.class, () -> arguments().load(file.toFile()));
    assertTrue(missing.getMessage().contains("bound"));
  }
}
