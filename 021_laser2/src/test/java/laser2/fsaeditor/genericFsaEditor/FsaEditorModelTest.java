/*
 * Drives the graphic FSA model the way the editor does. A two-state open/close automaton is built
 * through GFSACreator, laid out, saved and read back through FileStore, compared by state count
 * and position, then stepped with an Engine. Other tests paint a display canvas into an image,
 * fire editor menu actions, and insert into an EventList.
 */
package laser2.fsaeditor.genericFsaEditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import laser2.alphabet.Label;
import laser2.flavers.propertyeditor.PropertyEditor;
import laser2.fsaeditor.DialogCreator;
import laser2.fsaeditor.FileStore;
import laser2.fsaeditor.FsaEditor;
import laser2.fsaeditor.gfsaInterfaces.GraphicFSAInterface;
import laser2.fsaeditor.gfsaInterfaces.GraphicStateInterface;
import laser2.fsaeditor.gfsaInterfaces.RingLayoutStrategy;
import laser2.fsaeditor.graphicfsa.GFSACreator;
import laser2.fsaeditor.graphicfsa.GraphicFSA;
import laser2.fsaeditor.graphicfsa.GraphicState;

/**
 * The FSA editor's model as the editor drives it: states and transitions made
 * through its creator, a layout, a save and a read back through its file store,
 * and a trace of the read FSA.
 */
public class FsaEditorModelTest {
  @TempDir
  Path dir;

  @Test
  public void editSaveReadBackAndTrace() throws Exception {
    GFSACreator creator = new GFSACreator();
    GraphicFSAInterface gfsa = creator.newGraphicFSAInterface();
    Label open = Label.parseString("{open}");
    Label close = Label.parseString("{close}");
    gfsa.addLabel(open);
    gfsa.addLabel(close);
    // States at (100,100) and (300,100), which differ in both boolean flags.
    GraphicStateInterface idle = creator.newGraphicStateInterface(gfsa, 100, 100, true, true);
    GraphicStateInterface busy = creator.newGraphicStateInterface(gfsa, 300, 100, false, false);
    creator.newGraphicTransitionInterface(idle, busy, open);
    creator.newGraphicTransitionInterface(busy, idle, close);
    // The layout runs before the save, and busy's center is captured after it, so the check after
    // reading back compares the laid-out position.
    gfsa.setLayout(new RingLayoutStrategy());
    gfsa.computeLayout();
    Object busyCenter = ((GraphicState)busy).getCenter();

    String name = new File(dir.toFile(), "door").getPath();
    FileStore store = new FileStore(name);
    // The test expects ".per" to be appended to the name and the title set to the full file name.
    store.makePersistent(null, gfsa);
    assertEquals(name + ".per", gfsa.getTitle());

    GraphicFSA read = new GraphicFSA();
    // Reading needs the full name, ".per" included.
    new FileStore(name + ".per").readPersistent(null, read);
    assertEquals(name + ".per", read.getTitle());
    assertEquals(gfsa.numberOfStates(), read.numberOfStates());
    // The state is found by its ID, showing that the saved center survives the round trip.
    assertEquals(busyCenter, ((GraphicState)read.getStateWithID(busy.getID())).getCenter());

    Engine engine = new Engine(read);
    // Step results are compared as plain numbers: 2 after open, 4 for the undeclared lock, 0 after
    // close.
    assertEquals(2, engine.step(open));
    assertEquals(4, engine.step(Label.parseString("{lock}")));
    assertEquals(0, engine.step(close));
    // Undoes the close, so stepping a freshly parsed close gives 0 again.
    engine.backstep();
    assertEquals(0, engine.step(Label.parseString("{close}")));
  }

  @Test
  public void displayDrawsTheAutomatonSwappedIn() throws Exception {
    GFSACreator creator = new GFSACreator();
    GraphicFSAInterface gfsa = creator.newGraphicFSAInterface();
    creator.newGraphicStateInterface(gfsa, 100, 100, true, true);
    // Built on an empty automaton and then swapped, so the paint must use the swapped one.
    FSADisplayCanvas display = new FSADisplayCanvas(creator.newGraphicFSAInterface());
    display.setGraphicFSA(gfsa);
    BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
    Graphics g = image.getGraphics();
    display.canvas.paint(g);
    g.dispose();
    // The TYPE_INT_RGB image starts all black; the mask drops alpha, and any nonzero pixel shows
    // that something was drawn.
    assertTrue(Arrays.stream(image.getRGB(0, 0, 200, 200, null, 0, 200)).anyMatch(rgb -> (rgb & 0xffffff) != 0));
  }

  @Test
  public void flipAndComplementLeaveTheAutomatonToBeSaved() throws Exception {
    // The spec path is relative, so this test depends on the working directory.
    PropertyEditor property = new PropertyEditor("examples/screens/safe.qre",
        new laser2.flavers.propertyeditor.FileStore(), false, new GFSACreator(), new DialogCreator());
    property.actionPerformed(new ActionEvent(property, 0, "Flip All/None"));
    FsaEditor fsa = new FsaEditor("examples/screens/safe.qre",
        new laser2.flavers.propertyeditor.FileStore(), false, new GFSACreator(), new DialogCreator());
    fsa.actionPerformed(new ActionEvent(fsa, 0, "Complement"));
    property.dispose();
    fsa.dispose();
    // Checked after dispose: the models stay flagged as modified once the windows close.
    assertTrue(property.gfsa.isModified());
    assertTrue(fsa.gfsa.isModified());
  }

  @Test
  public void insertWithoutSelectionAppends() throws Exception {
    EventList list = new EventList();
    Label open = Label.parseString("{open}");
    Label close = Label.parseString("{close}");
    // With nothing selected, each insert appends, keeping the order open, close.
    list.insert(open);
    list.insert(close);
    assertEquals(open, list.elementAt(0));
    assertEquals(close, list.elementAt(1));
  }
}
