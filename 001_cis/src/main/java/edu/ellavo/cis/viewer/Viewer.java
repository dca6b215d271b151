package edu.ellavo.cis.viewer;

import javax.swing.JButton;
import javax.swing.JFrame;

/**
	<title>class <code>Viewer</code></title>
	<desc>The start window of the binary search tree viewer. Each click on its button opens
	a window on a new, empty tree; closing this window ends the program.</desc>
*/

public class Viewer extends JFrame {

	public static void main (String[] args) {

		new Viewer().setVisible(true);

	}

	public Viewer () {

		super("Binary Search Tree Viewer");
		JButton start = new JButton("New tree window");
		start.addActionListener(new StartButtonListener(this));
		getContentPane().add(start);
		addWindowListener(new Closer());
		pack();

	}

	public void openWindow () {

		//Opens a window on an empty binary search tree.

		new BSTFrame(new BST()).setVisible(true);

	}

}
