package laser2.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An artifact that can be written to a file and read back.  By convention
 * an implementing class also offers the static methods
 * <code>readPersistent(String)</code> and <code>readPersistent(InputStream)</code>,
 * which the command line tools call by reflection.
 */
public interface Persistence {
  /** Returns the name of the kind of artifact.
   * @return the artifact type.
   */
  public String getArtifactType();

  /** Returns the file extension of the persistent form.
   * @return the extension, with its leading period.
   */
  public String getArtifactExtension();

  /** Writes this artifact to the named file.
   * @param filename the file to write.
   * @throws IOException the file cannot be written.
   * @throws PersistenceException the artifact cannot be written.
   */
  public void makePersistent(String filename)
    throws IOException, PersistenceException;

  /** Writes this artifact to a stream.
   * @param out the stream to write.
   * @throws IOException the stream cannot be written.
   * @throws PersistenceException the artifact cannot be written.
   */
  public void makePersistent(OutputStream out)
    throws IOException, PersistenceException;
}
