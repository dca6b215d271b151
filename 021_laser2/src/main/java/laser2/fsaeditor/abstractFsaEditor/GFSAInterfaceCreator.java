/*
 * Factory contract for graphic automaton objects: a new automaton, a state placed at x, y with
 * initial and accepting flags inside a given automaton, and a labelled transition between two
 * states. Each method may throw FsaError.
 */
package laser2.fsaeditor.abstractFsaEditor;

import laser2.alphabet.Label;
import laser2.fsaeditor.gfsaInterfaces.GraphicFSAInterface;
import laser2.fsaeditor.gfsaInterfaces.GraphicStateInterface;
import laser2.fsaeditor.gfsaInterfaces.GraphicTransitionInterface;
import laser2.fsainterface.FsaError;

public interface GFSAInterfaceCreator {

    public GraphicFSAInterface newGraphicFSAInterface() throws FsaError;

    public GraphicStateInterface newGraphicStateInterface(GraphicFSAInterface graphicFSA, int x, int y, boolean isInitial, boolean isAccepting) throws FsaError ;

    public GraphicTransitionInterface newGraphicTransitionInterface(
            GraphicStateInterface from, GraphicStateInterface to, Label label)
            throws FsaError ;

}
