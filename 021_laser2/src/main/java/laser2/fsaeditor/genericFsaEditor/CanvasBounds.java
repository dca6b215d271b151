/*
 * Fixed drawing bounds: x and y each run from 0 to 2000.
 */
package laser2.fsaeditor.genericFsaEditor;

public interface CanvasBounds {
  public final int MIN_CANVAS_X=0;
  public final int MAX_CANVAS_X=2000;
  public final int MIN_CANVAS_Y=0;
  public final int MAX_CANVAS_Y=2000;
}
