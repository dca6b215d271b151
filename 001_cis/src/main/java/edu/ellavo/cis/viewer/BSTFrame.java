package edu.ellavo.cis.viewer;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
	<title>class <code>BSTFrame</code></title>
	<desc>A window showing one binary search tree. A key typed in the field is put into or
	removed from the tree; every change is kept, so Back and Forward walk through the
	earlier and later trees. Clone opens another window on the current tree.</desc>
*/

public class BSTFrame extends JFrame {

	private static final Integer[] FONT_SIZES = {8, 10, 12, 14, 16, 18, 20, 22};

	BSTInterface tree;
	/**
	 * The trees before the current one, the latest first, and those after it that Back left.
	 */
	ConsList past = new ConsList();
	ConsList future = new ConsList();
	JTextField keyField = new JTextField(10);
	JComboBox fontBox = new JComboBox(FONT_SIZES);
	private JScrollPane pane = new JScrollPane();

	public BSTFrame (BSTInterface t) {

		//Opens a window showing tree t, with no history.

		super("Binary Search Tree");
		tree = t;

		JButton put = new JButton("Put");
		JButton remove = new JButton("Remove");
		JButton back = new JButton("Back");
		JButton forward = new JButton("Forward");
		JButton clone = new JButton("Clone");
		put.addActionListener(new PutListener(this));
		keyField.addActionListener(new PutListener(this));
		remove.addActionListener(new RemoveListener(this));
		back.addActionListener(new BackListener(this));
		forward.addActionListener(new ForwardListener(this));
		clone.addActionListener(new CloneListener(this));
		fontBox.setSelectedItem(TreeComponent.DEFAULT_FONT.getSize());
		fontBox.addActionListener(new FontListener(this));

		JPanel controls = new JPanel();
		controls.add(new JLabel("Key: "));
		controls.add(keyField);
		controls.add(put);
		controls.add(remove);
		controls.add(back);
		controls.add(forward);
		controls.add(clone);
		controls.add(new JLabel("Font size: "));
		controls.add(fontBox);

		getContentPane().add(controls, BorderLayout.NORTH);
		getContentPane().add(pane, BorderLayout.CENTER);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(700, 450);
		showTree();

	}

	public void put () {

		//Puts the key of the field into the tree; a blank key is ignored.

		String key = keyField.getText().trim();
		if (key.length() > 0) change(tree.put(key));

	}

	public void remove () {

		//Removes the key of the field from the tree; a blank key is ignored.

		String key = keyField.getText().trim();
		if (key.length() > 0) change(tree.remove(key));

	}

	private void change (BSTInterface t) {

		//Shows t, after the current tree in the history; the trees that Back left are dropped.
		//An unchanged tree leaves all as it is.

		if (t == tree) return;

		past = new ConsList(tree, past);
		future = new ConsList();
		tree = t;
		keyField.selectAll();
		showTree();

	}

	public void back () {

		//Shows the tree before the current one, if any.

		if (past.isEmpty()) return;

		future = new ConsList(tree, future);
		tree = (BSTInterface) past.getHead();
		past = past.getTail();
		showTree();

	}

	public void forward () {

		//Shows the tree that Back left, if any.

		if (future.isEmpty()) return;

		past = new ConsList(tree, past);
		tree = (BSTInterface) future.getHead();
		future = future.getTail();
		showTree();

	}

	public void makeClone () {

		//Opens another window on a copy of the current tree.

		BSTFrame f = new BSTFrame((BSTInterface) tree.clone());
		f.fontBox.setSelectedItem(fontBox.getSelectedItem());
		f.setLocation(getX() + 30, getY() + 30);
		f.setVisible(true);

	}

	public void adjustFont () {

		//Draws the tree again in the chosen font size.

		showTree();

	}

	private void showTree () {

		Font f = TreeComponent.DEFAULT_FONT.deriveFont(((Integer) fontBox.getSelectedItem()).floatValue());
		pane.setViewportView(tree.getDrawing(f));

	}

}
