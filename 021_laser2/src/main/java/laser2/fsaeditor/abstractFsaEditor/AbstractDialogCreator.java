/*
 * Factory contract that returns each editor dialog as its abstract base type, so callers get
 * dialogs without naming concrete classes. Each method takes the owner frame and the graphic
 * automaton, state or transition being edited. A transition dialog can be built either from an
 * existing transition or from a source and target state pair.
 */
package laser2.fsaeditor.abstractFsaEditor;

import javax.swing.JFrame;

import laser2.fsaeditor.gfsaInterfaces.GraphicFSAInterface;
import laser2.fsaeditor.gfsaInterfaces.GraphicStateInterface;
import laser2.fsaeditor.gfsaInterfaces.GraphicTransitionInterface;

public interface AbstractDialogCreator {

    public AbstractAboutDialog getAboutDialog(JFrame frame);

    public AbstractAlphabetEditor getAlphabetEditor(JFrame frame, GraphicFSAInterface graphicFSA);

    public AbstractStateEditorDialog getStateEditorDialog(GraphicStateInterface state, JFrame frame);

    public AbstractTransitionEditDialog getTransitionEditDialog(GraphicTransitionInterface transition ,JFrame frame);

    public AbstractTransitionEditDialog getTransitionEditDialog(GraphicStateInterface from,GraphicStateInterface to, JFrame frame);

    public AbstractPreferenceDialog getPreferenceDialog(JFrame frame, GraphicFSAInterface graphicFSA);

    public AbstractNewEventDialog getNewEventDialog(JFrame frame, GraphicFSAInterface graphicFSA);
}
