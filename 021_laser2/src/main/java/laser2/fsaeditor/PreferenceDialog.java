/*
 * Shows a modal dialog for the graphic FSA's font name, font style, font size, state color and
 * state size. The constructor builds a font panel on the west, a color and size panel on the east
 * and Ok and Cancel on the south. It then calls setDefaults, which fills every control from the
 * FSA's current values, so that call must come after both Init methods create the combo boxes. Ok
 * writes each choice back to the FSA and hides the dialog, and Cancel only hides it.
 */
package laser2.fsaeditor;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import laser2.fsaeditor.abstractFsaEditor.AbstractPreferenceDialog;
import laser2.fsaeditor.genericFsaEditor.ModalWindow;
import laser2.fsaeditor.genericFsaEditor.Util;
import laser2.fsaeditor.gfsaInterfaces.GraphicFSAInterface;
import laser2.fsaeditor.gfsaInterfaces.GraphicStateInterface;

/**
 * @title FsaEditor
 */
public class PreferenceDialog extends AbstractPreferenceDialog implements ActionListener {
	private JButton okBtn;
	private JButton cancelBtn;
	private JComboBox colorChoice;
	private JComboBox sizeChoice;
	private JComboBox fontNameChoice;
	private JComboBox fontStyleChoice;
	private JTextField fontSizeText;
	private GraphicFSAInterface gfsa;

	public PreferenceDialog(JFrame parent, GraphicFSAInterface _gfsa) {
		super(parent, "Preference", true);
		gfsa = _gfsa;

		JPanel p1 = new JPanel();
		JPanel p2 = new JPanel();
		JPanel p3 = new JPanel();

		Container cp = getContentPane();
		cp.setLayout(new BorderLayout());

		InitFontChoice(p1);
		cp.add("West", p1);

		// InitColorSizeChoice replaces this GridLayout with a GridBagLayout on the same panel.
		p2.setLayout(new GridLayout(0, 2));
		InitColorSizeChoice(p2);
		cp.add("East", p2);

		p3.setLayout(new FlowLayout());

		okBtn = new JButton("Ok");
		okBtn.setActionCommand("Ok");
		okBtn.addActionListener(this);
		p3.add(okBtn);

		cancelBtn = new JButton("Cancel");
		cancelBtn.setActionCommand("Cancel");
		cancelBtn.addActionListener(this);
		p3.add(cancelBtn);

		cp.add("South", p3);
		
		setDefaults();
		pack();
	}
	/**
	 * Builds the state color and state size rows. Each size is added as a string, so setDefaults
	 * and Ok match and parse sizes as text.
	 */
	private void InitColorSizeChoice(JPanel panel) {
		GridBagLayout gb = new GridBagLayout();
		panel.setLayout(gb);
	
		JLabel l1 = new JLabel(" State Color:");
		try {
			Util.addComponent(panel, l1, 0, 0, 1, 1, 0, GridBagConstraints.EAST);
			colorChoice = new JComboBox();
			Color colors[] = Util.getColorList();
			for( int i = 0; i < colors.length; i++) {
				// The check compares references, so it skips only entries that are the Color.black
				// or Color.red constants themselves.
				if (colors[i] == Color.black || colors[i] == Color.red)
					continue;
				colorChoice.addItem(Util.colorName(colors[i]));
			}
			Util.addComponent(panel, colorChoice, 1, 0, 1, 1, 0, GridBagConstraints.WEST);
	
			JLabel l2 = new JLabel("State Size:");
			Util.addComponent(panel, l2, 0, 1, 1, 1, 0, GridBagConstraints.EAST);
			sizeChoice = new JComboBox();
			sizeChoice.addItem("25");
			sizeChoice.addItem("30");
			sizeChoice.addItem("35");
			sizeChoice.addItem("40");
			sizeChoice.addItem("45");
			sizeChoice.addItem("50");
			Util.addComponent(panel, sizeChoice, 1, 1, 1, 1, 0, GridBagConstraints.WEST);
		} catch(AWTException e) {   
			System.err.println("problems laying out components");
		} 
		// The constructor calls pack() later, which resizes the dialog to its preferred size and
		// overrides this size.
		setSize(400, 200);
	}
	private void InitFontChoice(JPanel panel) {
		GridBagLayout gb = new GridBagLayout();
		panel.setLayout(gb);
		// The font list comes from the fonts installed on the local machine, so the choices vary
		// by system.
		String fontlist[] = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
	
		JLabel l1 = new JLabel("Font Name:");
		try {
			Util.addComponent(panel, l1, 0, 0, 1, 1, 0, GridBagConstraints.EAST);
			fontNameChoice = new JComboBox();
			for(int i=0; i<fontlist.length; i++ ) {	
				fontNameChoice.addItem(fontlist[i]);
			}
			Util.addComponent(panel, fontNameChoice, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
	
			JLabel l2 = new JLabel("Font Size:");
			Util.addComponent(panel, l2, 0, 1, 1, 1, 0, GridBagConstraints.EAST);
			fontSizeText = new JTextField(2);
			Util.addComponent(panel, fontSizeText, 1, 1, 1, 1, 0, GridBagConstraints.WEST);
			
			JLabel l3 = new JLabel("Font Style:");
			Util.addComponent(panel, l3, 0, 2, 1, 1, 0, GridBagConstraints.EAST);
			fontStyleChoice = new JComboBox();
			fontStyleChoice.addItem("PLAIN");
			fontStyleChoice.addItem("BOLD");
			fontStyleChoice.addItem("ITALIC");
			Util.addComponent(panel, fontStyleChoice, 1, 2, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST);
		} catch(AWTException e) {   
			System.err.println("problems laying out components");  
		}
	}
	/**
	 * The style index works because the items PLAIN, BOLD and ITALIC sit at indices 0, 1 and 2,
	 * matching java.awt.Font's constants. The state size is read from the crash state and turned
	 * into text, so a size of 30 selects "30", while a size such as 32 matches no item.
	 */
	public void setDefaults() {
		fontNameChoice.setSelectedItem(gfsa.getFontName());
		fontStyleChoice.setSelectedIndex(gfsa.getFontStyle());
		fontSizeText.setText(""+gfsa.getFontSize());
		colorChoice.setSelectedItem(Util.colorName(gfsa.getColor()));
		sizeChoice.setSelectedItem(""+((GraphicStateInterface)gfsa.getCrashState()).getSize());
	}
	public void actionPerformed(ActionEvent evt) {
		String cmd = evt.getActionCommand();
		if (cmd.equals("Ok")) {
			// Each setting is applied in turn. A font size such as "abc" throws only after the
			// radius, color, font name and style are already set, and the dialog still hides.
			gfsa.setRadius(Integer.parseInt((String)sizeChoice.getSelectedItem()));
			gfsa.setColor(Util.returnColor((String)colorChoice.getSelectedItem()));
			gfsa.setFontName((String)fontNameChoice.getSelectedItem());
			gfsa.setFontStyle(fontStyleChoice.getSelectedIndex());
			try {
				gfsa.setFontSize(Integer.parseInt(fontSizeText.getText()));
			} catch(NumberFormatException ne) {
				// The error window is given a new, empty JFrame as its parent rather than this
				// dialog.
				ModalWindow.errorWindow(new JFrame(),  "The font size must be a positive number.");
			}
			setVisible(false);
		} else if (cmd.equals("Cancel")) {
			setVisible(false);
		}
	
	}

}
