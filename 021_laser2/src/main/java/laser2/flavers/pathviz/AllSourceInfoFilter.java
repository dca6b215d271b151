package laser2.flavers.pathviz;

import laser2.util.SourceInfo;

/**
 * AllSourceInfoFilter for SourceInfoVisualizer
 * Pass through all of the source code filter.
 */
public class AllSourceInfoFilter extends SourceInfoFilter {
    /**
     * Constructor
     *
     */
    public AllSourceInfoFilter() {
        super();
    }

    /**
     * Accepts Visual Path Node
     * Pass source code line.
     *
     * @param vpNode combined node
     * @return Source Info
     */
    public SourceInfo accept(VisualPathNode vpNode) {
        // Every node is accepted; whatever source info the base class finds for it is returned, so
        // a null result means only that the node has none.
        return getSourceInfo(vpNode);
    }
    
}
