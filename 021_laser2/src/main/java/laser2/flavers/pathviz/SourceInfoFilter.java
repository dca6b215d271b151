package laser2.flavers.pathviz;

import java.util.Enumeration;

import laser2.graph.annotation.SourceManager;
import laser2.graph.tfg.TfgNodeInterface;
import laser2.util.SourceInfo;

/**
 * Abstract class for filtering source information.
 */
public abstract class SourceInfoFilter {
  /**
   * The source manager that we will use to 
   * access source information.
   */
  private SourceManager srcManager_;

  /**
   * Constructor.
   */
  protected SourceInfoFilter() {
    // A single SourceManager is created per filter and reused for every lookup.
    srcManager_ = new SourceManager();
  }

  /**
   * Helper function to retrieve source information for
   * the given <code>VisualPathNode</code>.
   * @param vpNode a <code>VisualPathNode</code>
   * @return a <code>SourceInfo</code> object or null if it does not exits
   */
  protected SourceInfo getSourceInfo(VisualPathNode vpNode) {
    // First we get the current TfgNode that 
    // this VisualPathNode represents.
    TfgNodeInterface tfgNode = vpNode.getPathNode().getTfgNode();
    // Null is the result when the node has no source information.
    SourceInfo srcInfo = null;

    // Using the source manager we query to see
    // if the current TfgNode contains any source
    // information.
    if(srcManager_.hasSourceInfo(tfgNode)) {
      Enumeration allSrcInfo = srcManager_.getAllSourceInfo(tfgNode);
      // Only the first entry is returned, and any later entries for the same node are ignored.
      srcInfo = (SourceInfo) allSrcInfo.nextElement();
    }
    return srcInfo;
  }

  /**
   * Abstract method that is used to filter source information.
   * @param vpNode a <code>VisualPathNode</code>
   * @return a <code>SourceInfo</code> object or null if SourceInfo does not exist
   */
  public abstract SourceInfo accept(VisualPathNode vpNode);
}
