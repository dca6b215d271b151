package laser2.fsaeditor.genericFsaEditor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import laser2.alphabet.Label;
import laser2.fsaeditor.FileStore;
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
    GraphicStateInterface idle = creator.newGraphicStateInterface(gfsa, 100, 100, true, true);
    GraphicStateInterface busy = creator.newGraphicStateInterface(gfsa, 300, 100, false, false);
    creator.newGraphicTransitionInterface(idle, busy, open);
    creator.newGraphicTransitionInterface(busy, idle, close);
    gfsa.setLayout(new RingLayoutStrategy());
    gfsa.computeLayout();
    Object busyCenter = ((GraphicState)busy).getCenter();

    String name = new File(dir.toFile(), "door").getPath();
    FileStore store = new FileStore(name);
    store.makePersistent(null, gfsa);
    assertEquals(name + ".per", gfsa.getTitle());

    GraphicFSA read = new GraphicFSA();
    new FileStore(name + ".per").readPersistent(null, read);
    assertEquals(name + ".per", read.getTitle());
    assertEquals(gfsa.numberOfStates(), read.numberOfStates());
    assertEquals(busyCenter, ((GraphicState)read.getStateWithID(busy.getID())).getCenter());

    Engine engine = new Engine(read);
    assertEquals(2, engine.step(open));
    assertEquals(4, engine.step(Label.parseString("{lock}")));
    assertEquals(0, engine.step(close));
    engine.backstep();
    assertEquals(0, engine.step(Label.parseString("{close}")));
  }

  @Test
  public void insertWithoutSelectionAppends() throws Exception {
    EventList list = new EventList();
    Label open = Label.parseString("{open}");
    Label close = Label.parseString("{close}");
    list.insert(open);
    list.insert(close);
    assertEquals(open, list.elementAt(0));
    assertEquals(close, list.elementAt(1));
  }
}
