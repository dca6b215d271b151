/*
 * Extends the generic automaton editor for properties with a choice between an All and a None
 * quantifier. Two radio items in the edit menu set the quantifier on the current GraphicFSA, and a
 * run-menu item flips it by rebuilding the graph from a flipped copy. updateMenus keeps the radio
 * selection in line with the graph. actionPerformed handles the three new commands, ignores them
 * when the graph is not a GraphicFSA, and passes every other command to FsaEditor.
 */
package laser2.flavers.propertyeditor;

import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButtonMenuItem;

import laser2.flavers.property.Property;
import laser2.fsaeditor.FsaEditor;
import laser2.fsaeditor.abstractFsaEditor.AbstractDialogCreator;
import laser2.fsaeditor.abstractFsaEditor.GFSAInterfaceCreator;
import laser2.fsaeditor.genericFsaEditor.ModalWindow;
import laser2.fsaeditor.genericFsaEditor.Store;
import laser2.fsaeditor.gfsaInterfaces.GraphicFSAInterface;
import laser2.fsaeditor.graphicfsa.GraphicFSA;
import laser2.fsainterface.FsaError;

public class PropertyEditor extends FsaEditor {
    protected JRadioButtonMenuItem all;  // Indicates a regular expression to be matched
    protected JRadioButtonMenuItem none; // Indicates a regular expression to be avoided 
	
	public PropertyEditor(Store s) {
		super(s);
	}
	
	public PropertyEditor(Store s, boolean status, GFSAInterfaceCreator c, AbstractDialogCreator dc) {
		super(s,status,c,dc);
	}

	public PropertyEditor(Property newFSA, Store s, GFSAInterfaceCreator c, AbstractDialogCreator dc) {
		super(newFSA,s,c,dc);
	}
	
	public PropertyEditor(GraphicFSAInterface newGFSA, Store s, GFSAInterfaceCreator c, AbstractDialogCreator dc) {
		super(newGFSA,s,c,dc);
	}
	
	public PropertyEditor(String filename, Store s, boolean status, GFSAInterfaceCreator c, AbstractDialogCreator dc) {
	    super(filename,s,status,c,dc);
	}
	    
    /**
     * Both radio items share one ButtonGroup, so selecting one deselects the other. Their action
     * commands "All" and "None" are the strings actionPerformed matches, so changing one side
     * needs the other changed too. The fields are set only here, so updateMenus relies on init
     * having run first.
     */
    protected void init() {
      super.init();
      ButtonGroup group=new ButtonGroup();
      edit.addSeparator();
      all= new JRadioButtonMenuItem("All Property");
      group.add(all);
      all.setActionCommand("All");
      all.addActionListener(this);
      edit.add(all);
      none= new JRadioButtonMenuItem("None Property");
      group.add(none);
      none.setActionCommand("None");
      none.addActionListener(this);
      edit.add(none);
      run.add(createMenuItem("Flip All/None"));
    }
    
    protected String getEditorName() {
	    return "Property Editor";
	}
    
    protected void updateMenus() {
      // The radio selection is refreshed from the graph's quantifier on each menu update. Like
      // actionPerformed, it checks first that gfsa is a GraphicFSA.
      if (gfsa instanceof GraphicFSA) {
        // The shared group leaves exactly one item selected; a graph that is not All shows as
        // None.
        if (((GraphicFSA)gfsa).isAll()) all.setSelected(true); else none.setSelected(true);
      }
      super.updateMenus();
    }
    
    public void actionPerformed(ActionEvent evt) {
	    String cmd = evt.getActionCommand();
	    if (cmd.equals("All")) {
	        if (gfsa instanceof GraphicFSA) {
	            GraphicFSA g = (GraphicFSA)gfsa;
	            g.setAll();
	            // Marked modified so the change counts as unsaved, even when the quantifier
	            // already had this value.
	            g.setModified(true);
	        }	
	    } else if (cmd.equals("None")) {
	        if (gfsa instanceof GraphicFSA) {
	            GraphicFSA g = (GraphicFSA)gfsa;
	            g.setNone();
	            g.setModified(true);
	        }
	    } else if (cmd.equals("Flip All/None")) {
	        if (gfsa instanceof GraphicFSA) {
	            GraphicFSA g = (GraphicFSA)gfsa;
	            try {
	            	// flipQuantifier returns a separate automaton, and makeGraphicFSA rebuilds g
	            	// from it, so the editor keeps the same graph object; updatePane then redraws
	            	// it. If flipQuantifier throws, g is left unchanged.
	            	GraphicFSA flipped=(GraphicFSA)g.flipQuantifier();
	                g.makeGraphicFSA(flipped);
	                g.setModified(true);
	                updatePane();
	            } catch (FsaError e) {
	                // The error is printed to standard error and also shown to the user in a modal
	                // window.
	                e.printStackTrace();
	                ModalWindow.exceptionWindow(this,e.toString());
	            }
	        }
	    } else
	    	super.actionPerformed(evt);
    }
}
