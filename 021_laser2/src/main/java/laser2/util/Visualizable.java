package laser2.util;

import java.io.IOException;
import java.io.Writer;

/**
 * An artifact that can be drawn, usually as a DOT graph.
 */
public interface Visualizable {
  /** Returns the file extension of the drawing.
   * @return the extension, with its leading period.
   */
  public String getVisExtension();

  /** Writes the drawing to the named file.
   * @param filename the file to write.
   * @throws IOException the file cannot be written.
   * @throws VisualizableException the artifact cannot be drawn.
   */
  public void visualize(String filename)
    throws IOException, VisualizableException;

  /** Writes the drawing to a writer.
   * @param out the writer.
   * @throws IOException the writer fails.
   * @throws VisualizableException the artifact cannot be drawn.
   */
  public void visualize(Writer out)
    throws IOException, VisualizableException;
}
