/*
 * Adds, removes and looks up SourceInfo annotations on graph nodes by passing each call on to the
 * node's own annotation methods. Lookup and bulk removal are keyed by the class held in
 * SRC_ANN_CLASS.
 */
package laser2.graph.annotation;

import java.util.Enumeration;

import laser2.graph.GraphNodeInterface;
import laser2.util.EmptyEnumeration;
import laser2.util.SourceInfo;

public class SourceManager {

	public static Class SRC_ANN_CLASS = (new SourceInfo()).getClass();

	public void addSourceInfo(GraphNodeInterface aNode, SourceInfo srcInfo) {
		aNode.addAnnotation(srcInfo);
	}

	public void removeSourceInfo(GraphNodeInterface aNode, SourceInfo srcInfo) {
		aNode.removeAnnotation(srcInfo);
	}

	public void removeAllSourceInfo(GraphNodeInterface aNode) {
		aNode.removeAnnotations(SRC_ANN_CLASS, false);
	}

	public boolean hasSourceInfo(GraphNodeInterface aNode) {
		Enumeration allSourceInfo = getAllSourceInfo(aNode);
		return allSourceInfo.hasMoreElements();
	}

	public Enumeration getAllSourceInfo(GraphNodeInterface aNode) {
		Enumeration toReturn = aNode.getAnnotations(SRC_ANN_CLASS, false);
		// A null from the node becomes an empty enumeration, so callers such as hasSourceInfo
		// never need a null check.
		if (toReturn == null) {
			toReturn = new EmptyEnumeration();
		}
		return toReturn;
	}

}
