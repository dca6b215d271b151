/*
 * An OptionsPanel whose createJMenuBar, addActionListener and setEnabled overrides only call the
 * inherited versions, so OptionEditor can build and wire the menus through them; it also opens a
 * VariableDialog owned by a given OptionEditor.
 */
package laser2.flavers.java.flui.ui;

import java.awt.event.ActionListener;

import javax.swing.JMenuBar;

import laser2.flavers.java.util.optioneditor.editor.OptionsPanel;
import laser2.flavers.java.util.optioneditor.editor.VariableDialog;

/**
 * The Options panel of the OptionEditor. It accepts most of the actions from the menubar.
 *
 */
public class OptionPanel extends OptionsPanel{
	
	public OptionPanel(){
		super();
	}
	
	protected void createJMenuBar(JMenuBar menuBar) {
		super.createJMenuBar(menuBar);
	}
	
	protected void addActionListener(String menuItemText, ActionListener actionListener) {
		super.addActionListener(menuItemText, actionListener);
	}
	
	protected void setEnabled(String menuItemText, boolean enabled) {		
		super.setEnabled(menuItemText, enabled);
	}
	
	 /**
	  * The dialog receives both the owning editor and this panel.
	  */
	 public void openVariableDialog(OptionEditor parent) {
		 new VariableDialog(parent,this);
	 }
	
}
