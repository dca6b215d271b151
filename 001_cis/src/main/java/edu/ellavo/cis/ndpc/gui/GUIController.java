/*
 * Holds the shared state and editing logic for a Swing panel that edits a proof laid out as a grid
 * of text columns and rows, with boxes drawn around row ranges. All controllers share one panel,
 * cursor, margin, box handler and blink thread, which are static and are created by init; init
 * must therefore run before anything else. setProof picks one of two lazily built subclass
 * instances by proof type and loads the proof into it. The subclass supplies column widths,
 * spacing, row sizes and box bounds. Painting goes GUI.paintComponent → redraw → cursorToPoint and
 * drawBoxes. Key and mouse handlers change rows or boxes, then resize, renumber line references
 * and repaint.
 */
package edu.ellavo.cis.ndpc.gui;

import edu.ellavo.cis.ndpc.LineRefParser;
import edu.ellavo.cis.ndpc.LineRefParserException;
import edu.ellavo.cis.ndpc.LineReference;
import edu.ellavo.cis.ndpc.Range;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;

/**
 * Superclass for GUI controllers.
 * 
 */
public abstract class GUIController {
	/**
	 * The one panel every controller draws on; it is null until init runs, so the static listener
	 * and sizing methods depend on init having been called.
	 */
	protected static JPanel gui;
	/**
	 * Set only at the end of init, so a second init call does nothing, and neither does a call
	 * with a font size below 8.
	 */
	private static boolean initialized = false;
	
	private static GUIManager guimgr;
	
	/**
	 * Keys for getController; setProof maps proof type 0 to CONTROLLER_PRED and type 1 to
	 * CONTROLLER_PROP.
	 */
	private static final int CONTROLLER_PRED = 0;
	private static final int CONTROLLER_PROP = 1;
	
	// Cursors for the GUI
	private static final Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
	/**
	 * mouseMove shows handCursor over any box that isn't selected, and over a selected box when
	 * the pointer is not on one of its handles.
	 */
	private static final Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);
	/**
	 * All three top handles get the north-resize cursor and all three bottom handles the
	 * south-resize cursor; the centre-left and centre-right handles get west and east.
	 */
	private static final Cursor TC_CURSOR = new Cursor(Cursor.N_RESIZE_CURSOR);
	private static final Cursor CL_CURSOR = new Cursor(Cursor.W_RESIZE_CURSOR);
	private static final Cursor CR_CURSOR = new Cursor(Cursor.E_RESIZE_CURSOR);
	private static final Cursor BC_CURSOR = new Cursor(Cursor.S_RESIZE_CURSOR);

	// GUI actions
	private static final int STATE_DEFAULT = 0;
	/**
	 * mousePress enters this state when it hits a box, and delete then removes the selected box
	 * instead of a character.
	 */
	private static final int STATE_BOX_SELECT = 10;

	/**
	 * Floor on the row count when the panel height is computed, so a short proof still gets a
	 * panel nine rows tall.
	 */
	private static final int MIN_VIEW_ROWS = 9;
	
	/**
	 * rowSpacing is the gap in pixels that getRowHeight adds below each row; getBoxHeight
	 * subtracts it again so boxes don't cover the gap.
	 */
	protected static int rowSpacing;
	protected static int colSpacing;
	/**
	 * boxPixels and boxHPixels each count twice in getRowHeight, and their sum is the stroke
	 * thickness of a highlighted box.
	 */
	protected static int boxPixels;
	protected static int boxHPixels;
	/**
	 * putChar widens a column once a row's length passes rowsize - cellPadding.
	 */
	protected static int cellPadding;
	/**
	 * The number of characters a column grows by each time; with the init values of 5 and 8, a
	 * column of rowsize 20 grows to 28 when its row reaches 16 characters.
	 */
	protected static int cellIncrease;
	/**
	 * Holds either STATE_DEFAULT or STATE_BOX_SELECT.
	 */
	protected static int state;
	protected static boolean boxSelected;
	/**
	 * mouseDrag, mouseDragEnd and cancel check these flags in the order drawing, resizing, moving,
	 * and act on the first one that is set.
	 */
	protected static boolean drawingBox;
	protected static boolean resizingBox;
	protected static boolean movingBox;
	/**
	 * Pixel position of the text cursor, at the top of its row slot; the blink thread draws at
	 * this point, so it only follows the cursor after setPoints runs.
	 */
	protected static Point point;
	protected static Margin margin;
	protected static TextCursor cursor;
	protected static TextCursorManager tcm;
	protected static Drawer drawer;
	protected static BoxHandler boxMan;
	protected static LineRefParser lineParser;
	
	/**
	 * Outlines of the drag in progress; each is null when no drag of that kind is active.
	 */
	private Boundary newBox;
	private Boundary resizeBox;
	private Boundary moveBox;
	/**
	 * Vertical distance the pointer must travel before a drag outline is redrawn; it is two thirds
	 * of a row height, so 16 when a row is 25 pixels tall.
	 */
	private static int drawBoxOffset;
	/**
	 * The fixed end of a draw or resize drag; the row under the pointer becomes the other end.
	 */
	private int boxStartRow;
	private int boxEndRow;
	/**
	 * moveBox adds or subtracts one row height here at each step, so the next step needs another
	 * full threshold of pointer travel.
	 */
	private int moveY;
	private static GUIBox selectedBox;
	
	/**
	 * Each controller has its own content; the static methods reach it through controller.content.
	 */
	protected GUIContent content;
	/**
	 * Pixel slack that setPoints keeps between the cursor and the viewport edges: one and a half
	 * row heights vertically and 200 pixels horizontally.
	 */
	private static int cursorVOffset;
	private static int cursorHOffset;
	
	/**
	 * One cached instance per proof kind; controller is the active one, is null when no proof is
	 * loaded, and is dereferenced by the static paint and resize code.
	 */
	private static GUIController predLController = null;
	private static GUIController propLController = null;
	private static GUIController controller = null;

	/**
	 * These forward to the shared panel, so they work only after init has created it.
	 */
	public static void addMouseListener(MouseListener listener) {
		gui.addMouseListener(listener);
	}

	public static void addMouseMotionListener(MouseMotionListener listener) {
		gui.addMouseMotionListener(listener);
	}
	
	public static void addKeyListener(KeyListener listener) {
		gui.addKeyListener(listener);
	}
	
	/**
	 * report sends messages here; while it is null, messages are dropped.
	 */
	public static void setGUIManager(GUIManager guimgr) {
		GUIController.guimgr = guimgr;
	}
	
	/**
	 * Both preferred dimensions are set before one revalidate, so layout runs once.
	 */
	private static void resizeGUI() {
		resizeGUIWidth(false);
		resizeGUIHeight(false);
		gui.revalidate();
	}

	private static void resizeGUIHeight(boolean revalidate) {
		int rows = controller.content.getRowCount();
		if(rows < MIN_VIEW_ROWS) {
			rows = MIN_VIEW_ROWS;
		}
		// Height is the vertical margins plus rows × row height; for example, 3 rows are raised to
		// 9, and with a row height of 25 and margins of 5+5 the height is 10 + 225 = 235.
		int height = margin.sumVertical() + (rows * getRowHeight());
		gui.setPreferredSize(new Dimension(gui.getPreferredSize().width, height));
		if(revalidate) {
			gui.revalidate();
		}
	}
	
	/**
	 * Width is the horizontal margins, plus rowsize characters, plus the subclass's spacing from
	 * column 0 to the line-reference column; resizeColumns then runs against the new preferred
	 * size.
	 */
	private static void resizeGUIWidth(boolean revalidate) {
		int rowsize = controller.getRowsize();
		int width = margin.sumHorizontal()
			+ (rowsize * drawer.getCharWidth())
			+ controller.getColSpacing(0, controller.getLinerefColumn()); 
		gui.setPreferredSize(new Dimension(width, gui.getPreferredSize().height));
		controller.resizeColumns();
		if(revalidate) {
			gui.revalidate();
		}
	}
	
	/**
	 * Does nothing until a proof is loaded. Otherwise it rebuilds the Drawer and the row ascent
	 * from the new font metrics and recomputes the drag threshold, since the row height changed.
	 * It then re-lays out the panel and moves the cursor point to match.
	 */
	public void setFontsize(int fontsize) {
		if(controller != null) {
			Font f = gui.getFont().deriveFont((float)fontsize);
			gui.setFont(f);
			FontMetrics fm = gui.getFontMetrics(f);
			drawer = new Drawer(fm.charWidth('A'), fm.getMaxAscent());
			Row.setAscent(fm.getMaxAscent());
			drawBoxOffset = (getRowHeight() * 2) / 3;
			resizeGUI();
			setPoints();
			gui.repaint();
		}
	}
	
	/**
	 * A null proof or type -1 clears the controller; type 0 selects the predicate controller, type
	 * 1 the propositional one, and any other type clears it. The blink thread is paused first and
	 * resumed only when a controller was chosen, so after a failed load it stays paused. Returns
	 * the active controller or null.
	 */
	public static GUIController setProof(RawProof proof) {
		if(proof == null || proof.getType() == -1) {
			controller = null;
		} else {
			// Pausing erases the blinking line before the content under it changes.
			if(!tcm.isPaused()) {
				tcm.pause();
			}
			switch(proof.getType()) {
			case 0:
				controller = getController(CONTROLLER_PRED);
				break;
			case 1:
				controller = getController(CONTROLLER_PROP);
				break;
			default:
				// XXX: Some other error message needs to go here
				controller = null;
			}
		}
		if(controller != null) {
			controller.setupProof(proof);
			// Boxes from the previously loaded proof are dropped before this proof's boxes are
			// added.
			boxMan.removeAllBoxes();
			for(int i = 0; i < proof.boxCount(); i ++) {
				RawBox box = proof.getBox(i);
				// The raw end row is raised by one to the exclusive end used elsewhere here, so a
				// raw box over rows 2..4 becomes (2, 5); addBox likewise accepts an end equal to
				// the row count.
				boxMan.addBox(box.startRow(), box.endRow() + 1);
			}
			// Sizing comes before cursor placement because setPoints reads the column widths.
			resizeGUI();
			controller.goToCol(controller.getFormulaColumn());
			controller.goToFirstRow();
			controller.goHome();
			controller.setPoints();
			tcm.resume();
		}
		return controller;
	}
	
	protected abstract void setupProof(RawProof proof);

	protected abstract int getRowsize();

	protected abstract int getRowsize(int col);
	
	protected abstract void setRowsize(int col, int size);
	
	protected abstract void resetRowsize(int col);

	/**
	 * Uses a default font size of 16.
	 */
	public static void init() {
		init(16);
	}
	
	/**
	 * The order matters: the font is set on the panel before its metrics are read, and the Row
	 * paddings and ascent are set before Row.getHeight feeds cursorVOffset and getRowHeight feeds
	 * drawBoxOffset. The blink thread starts here but stays paused until resume.
	 */
	public static void init(int fontsize) {
		if(!initialized && fontsize >= 8) {
			Font font = new Font("Monospaced", Font.PLAIN, fontsize);
			gui = new GUI();
			gui.setFocusable(true);
			gui.setFocusTraversalKeysEnabled(false);
			gui.setFont(font);
			boxMan = new BoxHandler();
			tcm = new TextCursorManager();
			lineParser = new LineRefParser();
			margin = new Margin(5, 5, 5, 5);
			point = new Point(margin.left, margin.top);
			cursor = new TextCursor();
			BoxHandler.setSpacing(3);
			colSpacing = 5;
			rowSpacing = 2;
			cellPadding = 5;
			cellIncrease = cellPadding + 3;
			FontMetrics fm = gui.getFontMetrics(font);
			drawer = new Drawer(fm.charWidth('A'), fm.getMaxAscent());
			Row.setLPad(1);
			Row.setRPad(1);
			Row.setTPad(2);
			Row.setBPad(3);
			Row.setAscent(fm.getMaxAscent());
			// Multiplication comes before division, so a row height of 21 gives 63/2 = 31 pixels.
			cursorVOffset = Row.getHeight() * 3/2;
			cursorHOffset = 200;
			boxPixels = 1;
			boxHPixels = 1;
			state = STATE_DEFAULT;
			boxSelected = false;
			drawingBox = false;
			resizingBox = false;
			movingBox = false;
			// drag distance needed before a box outline is redrawn
			drawBoxOffset = (getRowHeight() * 2) / 3;
			tcm.start();
			initialized = true;
		}
	}
	
	/**
	 * Builds each subclass once and then reuses it, so switching proof kinds returns to the same
	 * instance. An unknown type returns null.
	 */
	private static GUIController getController(int type) {
		GUIController c = null;
		switch(type) {
		case CONTROLLER_PRED:
			if(predLController == null) {
				predLController = new PredGUIController();
				initController(predLController);
			} 
			c = predLController;
			break;
		case CONTROLLER_PROP:
			if(propLController == null) {
				propLController = new PropGUIController();
				initController(propLController);
			}
			c = propLController;
			break;
		}	
		return c;
	}
	
	/**
	 * Puts the shared cursor in the new controller's formula column before the controller sets up
	 * its columns.
	 */
	private static void initController(GUIController c) {
		cursor.col = c.getFormulaColumn();
		c.setupColumns();
	}
	
	/**
	 * The drawing surface, which paints the grid through redraw. As a Scrollable it reports its
	 * preferred size as the viewport size, tracks the viewport in neither direction, and returns 0
	 * for both scroll increments.
	 */
	static class GUI extends JPanel
		implements Scrollable {
		static final long serialVersionUID = 1L;

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			redraw(g);
		}
		
		public Dimension getPreferredScrollableViewportSize() {
			return getPreferredSize();
		}
		
		public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation,
			int direction) {
			return 0;
		}
		
		public boolean getScrollableTracksViewportHeight() {
			return false;
		}
		
		public boolean getScrollableTracksViewportWidth() {
			return false;
		}
		
		public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation,
			int direction) {
			return 0;
		}
		
	}

	public JComponent getGUI() {
		return gui;
	}
	
	/**
	 * Renders the panel at its current size into an RGB image through paint. The blinking cursor
	 * is drawn straight onto the screen graphics by the blink thread, so it does not appear in the
	 * image.
	 */
	public BufferedImage getImage() {
		BufferedImage image = new BufferedImage(gui.getWidth(), gui.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = image.createGraphics();
		gui.paint(g2);
		g2.dispose();
		return image;
	}

	protected abstract int getVariableColumn();

	protected abstract int getFormulaColumn();

	protected abstract int getLinerefColumn();
	
	protected void report(String message) {
		if(guimgr != null) {
			guimgr.report(message);
		}
	}

	protected abstract void setupColumns();
	
	/**
	 * Goes across the columns, filling each with white over the full column height. It then draws
	 * every non-empty row at the position cursorToPoint gives, borrowing the shared cursor as
	 * scratch and restoring its col, row and offset at the end. Boxes are drawn last so their
	 * outlines sit on top of the white fills.
	 */
	private static void redraw(Graphics g) {
		int cursor_col = cursor.col;
		int cursor_row = cursor.row;
		int cursor_off = cursor.offset;
		Color c = g.getColor();
		int width = 0;
		int height = 0;
		int x = margin.left;
		int y = margin.top;
		// With the offset at zero, each row's text starts at the column's left pad.
		cursor.offset = 0;
		height = getColHeight();
		for(int i = 0; i < controller.content.getColumnCount(); i++) {
			width = controller.getColWidth(i);
			g.setColor(Color.WHITE);
			g.fillRect(x, y, width, height);
			g.setColor(c);
			x += width + controller.getColSpacing(i, i + 1);
			Col col = controller.content.getCol(i);
			for(int j = 0; j < col.rowCount(); j++) {
				Row row = col.getRow(j);
				if(row.length() > 0) {
					cursor.col = i;
					cursor.row = j;
					char[] data = row.getData();
					Point p = cursorToPoint(cursor);
					// Baseline = row top + both box strokes + the top pad + the ascent.
					p.y += boxPixels + boxHPixels + Row.getTPad() + Row.getAscent(); 
					drawer.draw(g, data, p.x, p.y, true);
				}
			}
		}
		drawBoxes(g);
		cursor.col = cursor_col;
		cursor.row = cursor_row;
		cursor.offset = cursor_off;
	}
	
	public void pauseCursor() {
		tcm.pause();
	}

	public void resumeCursor() {
		tcm.resume();
	}

	/**
	 * In the first column it moves to the end of the last column of the previous row, and does
	 * nothing on the first row. Otherwise it moves to the end of the previous column.
	 */
	public void tabBackward() {
		if(isFirstCol(cursor.col)) {
			if(!isFirstRow(cursor.row)) {
				goToLastCol();
				goToPrevRow();
				goEnd();
			}
		} else {
			goToPrevCol();
			goEnd();
		}
	}
	
	/**
	 * The mirror of tabBackward: from the last column it moves to the start of the next row's
	 * first column, and does nothing on the last row.
	 */
	public void tabForward() {
		if(isLastCol(cursor.col)) {
			if(!isLastRow(cursor.row)) {
				goToNextRow();
				goToFirstCol();
				goHome();
			}
		} else {
			goToNextCol();
			goHome();
		}
	}

	/**
	 * Keeps the column and offset, and fixCursor pulls the offset back when the new row is
	 * shorter. None of the navigation methods call setPoints, so point keeps its old value until
	 * that runs.
	 */
	public void arrowDown() {
		if(!isLastRow(cursor.row)) {
			goToNextRow();
			if(!cursorOk(cursor)) {
				cursor = fixCursor(cursor);
			}
		}
	}
		
	public void arrowUp() {
		if(!isFirstRow(cursor.row)) {
			goToPrevRow();
			if(!cursorOk(cursor)) {
				cursor = fixCursor(cursor);
			}
		}
	}

	/**
	 * At offset 0 it moves to the end of the previous cell.
	 */
	public void arrowLeft() {
		if(cursor.offset > 0) {
			cursor.offset--; 
		} else {
			tabBackward();
		}
	}

	/**
	 * The offset may equal the row length, which places the cursor after the last character.
	 */
	public void arrowRight() {
		if(cursor.offset < content.getCol(cursor.col).getRow(cursor.row).length()) {
				cursor.offset++;
		} else {
			tabForward();
		}
	}
	
	/**
	 * Only the column changes; the row and offset are left as they are.
	 */
	public void goExtremeLeft() {
		cursor.col = getFormulaColumn();
	}
	
	/**
	 * Moves to the last row of the line-reference column, after its last character.
	 */
	public void goCtrlEnd() {
		cursor.col = getLinerefColumn();
		cursor.row = content.getRowCount() - 1;
		cursor.offset = content.getCol(cursor.col).getRow(cursor.row).length();
	}

	public void goCtrlHome() {
		cursor.col = getFormulaColumn();
		cursor.row = 0;
		cursor.offset = 0;
	}
	
	public void goHome() {
		cursor.offset = 0;
	}

	public void goEnd() {
		cursor.offset = content.getCol(cursor.col).getRow(cursor.row).length();
	}

	/**
	 * Moves the pixel point one viewport height up and maps it back to a cell; with point.y = 400
	 * and a 300-pixel view, the target y is 100. fixCursor clamps a row above the top to 0.
	 */
	public void pageUp() {
		Rectangle aRect = gui.getVisibleRect();
		cursor = pointToCursor(point.x, point.y - aRect.height);
		cursor = fixCursor(cursor);
	}
	
	public void pageDown() {
		Rectangle aRect = gui.getVisibleRect();
		cursor = pointToCursor(point.x, point.y + aRect.height);
		cursor = fixCursor(cursor);
	}

	/**
	 * In default state it deletes the character after the cursor. At the end of a cell it removes
	 * the row if the cursor is in the last column, the whole row is empty and it is not the last
	 * row; otherwise it moves to the next cell. In box state it removes the selected box. Returns
	 * whether anything changed.
	 */
	public boolean delete() {
		boolean modified = false;
		if(state == STATE_DEFAULT) {
			Row row = content.getCol(cursor.col).getRow(cursor.row);
			int rowlength = row.length();
			if(cursor.offset < rowlength) {
				row.deleteCharAt(cursor.offset);
				rowlength = row.length();
				int rowsize = getRowsize(cursor.col);
				// Both tests hold only when rowlength equals rowsize - cellIncrease - 1. With
				// rowsize 28 and cellIncrease 8, the width is reset when the row drops from 20 to
				// 19 characters.
				if((rowlength < rowsize - cellIncrease)
					&& (rowlength + 1 == rowsize - cellIncrease)) {
					resetRowsize(cursor.col);
					resizeGUIWidth(true);
				}
				gui.repaint();
				modified = true;
			} else {
				// After removeRow the cursor keeps its row index, so it lands on the row that
				// moved up into that place.
				if(isLastCol(cursor.col) && content.getRowLength(cursor.row, true) == 0) {
					if(!isLastRow(cursor.row)) {
						removeRow(cursor.row);
						goToFirstCol();
						goHome();
						gui.repaint();
						modified = true;
					}
				} else {
					tabForward();
				}
			}
		} else if(state == STATE_BOX_SELECT) {
			// Clearing the selection and returning to default state keeps a second delete from
			// acting on boxes.
			if(boxSelected) {
				boxMan.removeSelectedBox();
				boxSelected = false;
				state = STATE_DEFAULT;
				resizeColumns();
				gui.repaint();
				modified = true;
			}
		}
		return modified;
	}
	
	/**
	 * Deletes the character before the cursor and shrinks the column with the same rule as delete.
	 * At offset 0 in the first column of an empty row that is not the first row, it removes the
	 * row and moves to the end of the previous row's last column. Otherwise it moves to the
	 * previous cell.
	 */
	public boolean backSpace() {
		boolean modified = false;
		if(cursor.offset > 0) {
			cursor.offset--;
			Row row = content.getCol(cursor.col).getRow(cursor.row);
			row.deleteCharAt(cursor.offset);
			int rowsize = getRowsize(cursor.col);
			int rowlength = row.length();
			if((rowlength < rowsize - cellIncrease)
				&& (rowlength + 1 == rowsize - cellIncrease)) {
				resetRowsize(cursor.col);
				resizeGUIWidth(true);
			}
			gui.repaint();
			modified = true;
		} else {
			// getRowLength is called with true for the whole row, so a row counts as empty only
			// when none of its columns holds text by that measure.
			if(isFirstCol(cursor.col) && content.getRowLength(cursor.row, true) == 0) {
				if(!isFirstRow(cursor.row)) {
					removeRow(cursor.row);
					goToPrevRow();
					goToLastCol();
					goEnd();
					gui.repaint();
					modified = true;
				}
			} else {
				tabBackward();
			}
		}
		return modified;
	}
	
	/**
	 * Inserts at the cursor, or appends when the cursor is at the row end, then moves past the new
	 * character. Always returns true.
	 */
	public boolean putChar(char c) {
		boolean modified = true;
		Col col = content.getCol(cursor.col);
		Row row = col.getRow(cursor.row);
		if(cursor.offset < row.length()) {
			row.insert(cursor.offset, c);
		} else {
			row.append(c);
		}
		cursor.offset++;
		int rowsize = getRowsize(cursor.col);
		// A rowsize-20 column with cellPadding 5 grows to 28 as the 16th character goes in;
		// resizeGUI then widens the panel to match.
		if(row.length() > rowsize - cellPadding) {
			int newRowsize = rowsize + cellIncrease;
			setRowsize(cursor.col, newRowsize);
			resizeGUI();
		}
		gui.repaint();
		return modified;
	}
	
	/**
	 * Inserts an empty row below the cursor. Unless the cursor is at the very end of the last
	 * column, the text after the cursor and every column to its right move into the new row. Line
	 * references are then renumbered, box bounds recomputed, and the cursor goes to the start of
	 * the formula column on the new row.
	 */
	public boolean enter() {
		boolean modified = true;
		Col col = content.getCol(cursor.col);
		int nextRow = cursor.row + 1;
		Row currRow = col.getRow(cursor.row);
		insertRow(nextRow);
		// At the end of the last column there is nothing to split, so the new row stays empty.
		if(isLastCol(cursor.col) && cursor.offset == currRow.length()) {
			// do nothing, for now
		} else {
			for(int i = cursor.col + 1; i < content.getColumnCount(); i++) {
				Col tempCol = content.getCol(i);
				tempCol.getRow(nextRow).append(tempCol.getRow(cursor.row).getData());
				tempCol.getRow(cursor.row).deleteAll();
			}
			col.getRow(nextRow).append(currRow.subchars(cursor.offset));
			currRow.deleteRest(cursor.offset);
		}
		int updateRow = nextRow;
		boolean blankRow = content.getRowLength(cursor.row, true) == 0;
		int textBefCursor = 0;
		// Columns from 1 up to the cursor's column are checked, skipping column 0, and the loop
		// stops at the first one holding text.
		for(int i = 1; i < cursor.col && textBefCursor == 0; i++) {
			textBefCursor += content.getCol(i).getRow(cursor.row).length(true);
		}
		if(textBefCursor == 0) {
			textBefCursor += currRow.substring(0, cursor.offset).trim().length();
		}
		if(!blankRow) {
			if(textBefCursor == 0) {
				updateRow = cursor.row;
			}
		} else {
			if(cursor.col <= getFormulaColumn()) {
				updateRow = cursor.row;
			}
		}
		// A positive add shifts every reference at or after line updateRow + 1 up by one, across
		// all rows below.
		updateLineRefs(updateRow, content.getRowCount() - 1, 1);
		recalcBoxBounds();
		goToFormulaCol();
		goToNextRow();
		goHome();
		return modified;
	}
	
	/**
	 * Abandons whichever drag is active without changing any box, and always returns false; the
	 * repaint erases outlines that were drawn straight onto the screen.
	 */
	public boolean cancel() {
		boolean modified = false;
		if(drawingBox) {
			newBox = null;
			drawingBox = false;
		} else if(resizingBox) {
			resizingBox = false;
			resizeBox = null;
		} else if(movingBox) {
			movingBox = false;
			moveBox = null;
		}
		gui.repaint();
		return modified;
	}
	
	public boolean drawBox(int startRow, int endRow) {
		return drawBox(startRow, endRow, false);
	}
	
	/**
	 * Goes through addBox, so the same row and overlap checks apply; it repaints only when asked
	 * to and when the box was added.
	 */
	public boolean drawBox(int startRow, int endRow, boolean repaint) {
		boolean draw = (addBox(startRow, endRow) != null);
		if(draw && repaint) {
			gui.repaint();
		}
		return draw;
	}

	/**
	 * A click near a box leaves the cursor alone. Otherwise the pixel is mapped to a cell,
	 * repaired if invalid, and setPoints scrolls to it.
	 */
	public void mouseClick(int x, int y) {
		GUIBox b;
		b = boxMan.closestBox(x, y);
		// If user clicks inside a box, don't change the cursor
		// position.
		if(b == null) {
			TextCursor clickCursor = pointToCursor(x, y);
			if(cursorOk(clickCursor)) {
				cursor = clickCursor;
			} else {
				cursor = fixCursor(clickCursor);
			}
			setPoints();
		}
	}

	/**
	 * After updating the active drag, it scrolls when the pointer comes within one row height of
	 * the viewport's bottom or top edge, shifting by the overshoot. With a view at y 0 of height
	 * 300 and a row height of 25, y = 290 shifts it down by 290 - 300 + 25 = 15.
	 */
	public void mouseDrag(int x, int y) {
		if(drawingBox) {
			newBox(x, y, true);
		} else if(resizingBox) {
			resizeBox(x, y, true);
		} else if(movingBox) {
			moveBox(x, y, true);
		}
		Rectangle aRect = gui.getVisibleRect();
		int aRectY = aRect.y + aRect.height;
		boolean scroll = false;
		if(y > aRectY - Row.getHeight()) {
			aRect.translate(0, y - aRectY + Row.getHeight());
			scroll = true;
		} else if(y < aRect.y + Row.getHeight()){
			aRect.translate(0, y - (aRect.y + Row.getHeight()));
			scroll = true;
		}
		if(scroll) {
			gui.scrollRectToVisible(aRect);
		}
	}

	/**
	 * Off any box, it starts a new box at the row boundary nearest the pointer. On the selected
	 * box, handle positions 8 and 9 start a resize anchored at the opposite edge, and other
	 * positions do nothing.
	 */
	public void mouseDragBegin(int x, int y) {
		GUIBox b;
		b = boxMan.closestBox(x, y);
		if(b == null) {
			drawingBox = true;
			boxStartRow = pointToRow(x, y);
			// pointToRow rounds down, so a pointer at least half a row below the row top moves to
			// the next boundary. With a top margin of 5 and rows 25 pixels tall, y = 45 is in row
			// 1 (top 30), and 15 ≥ 12 gives start row 2.
			if(Math.abs(rowTop(boxStartRow) - y) >= (getRowHeight() / 2)) {
				boxStartRow++;
			}
			int endRow = boxStartRow;
			newBox = calcBoxBounds(boxStartRow, endRow, 0);
			boxMan.drawBox(gui.getGraphics(), newBox);
		} else if(b == boxMan.getSelectedBox()){
			int handlePos = boxMan.getHandlePos(boxMan.getHandle(), x, y);
			selectedBox = b;
			// For handle 8 the anchor is the end row and y1/y2 are swapped, so y2 is always the
			// moving edge that resizeBox measures the pointer against.
			if(handlePos == 8 || handlePos == 9) {
				resizeBox = b.getBounds();
				if(handlePos == 8) {
					boxStartRow = b.endRow();
					int tempY = resizeBox.y1;
					resizeBox.y1 = resizeBox.y2;
					resizeBox.y2 = tempY;
				} else {
					boxStartRow = b.startRow();
				}
				resizingBox = true;
			}
		}
	}

	/**
	 * Commits the active drag; returns true only when a box was actually added, resized or moved.
	 */
	public boolean mouseDragEnd(int x, int y) {
		boolean modified = false;
		if(drawingBox) {
			modified = newBox(x, y, false);
		} else if(resizingBox) {
			modified = resizeBox(x, y, false);
		} else if(movingBox) {
			modified = moveBox(x, y, false);
		}
		return modified;
	}

	/**
	 * Takes keyboard focus first so later keys reach the panel. Hitting a box selects it and
	 * highlights it.
	 */
	public void mousePress(int x, int y) {
		gui.requestFocusInWindow();
		GUIBox box = boxMan.closestBox(x, y);
		if(box != null) {
			// If another box was already selected, a full repaint is needed to erase its old
			// highlight; otherwise highlighting directly is enough.
			boolean redraw = boxSelected;
			state = STATE_BOX_SELECT;
			boxMan.selectBox(box);
			boxSelected = true;
			tcm.pause();
			if(redraw) {
				gui.repaint();
			} else {
				boxMan.highLightSelectedBox(gui.getGraphics());
			}
			tcm.resume();
		} else {
			state = STATE_DEFAULT;
			if(boxSelected) {
				boxSelected = false;
				boxMan.clearSelection();
				gui.repaint();
			}
		}
	}

	/**
	 * Only the selected box shows resize cursors over its handles; any other box shows the hand
	 * cursor, and empty space shows the default cursor.
	 */
	public void mouseMove(int x, int y) {
		GUIBox b = boxMan.closestBox(x, y);
		if(b != null) {
			if(boxMan.getSelectedBox() == b) {
				int handle = boxMan.getHandleType(boxMan.getHandle(), x, y);
				switch(handle) {
				case BoxHandler.HANDLE_TLEFT:
					gui.setCursor(TC_CURSOR);
					break;
				case BoxHandler.HANDLE_TCENTER:
					gui.setCursor(TC_CURSOR);
					break;
				case BoxHandler.HANDLE_TRIGHT:
					gui.setCursor(TC_CURSOR);
					break;
				case BoxHandler.HANDLE_CLEFT:
					gui.setCursor(CL_CURSOR);
					break;
				case BoxHandler.HANDLE_CRIGHT:
					gui.setCursor(CR_CURSOR);
					break;
				case BoxHandler.HANDLE_BLEFT:
					gui.setCursor(BC_CURSOR);
					break;
				case BoxHandler.HANDLE_BCENTER:
					gui.setCursor(BC_CURSOR);
					break;
				case BoxHandler.HANDLE_BRIGHT:
					gui.setCursor(BC_CURSOR);
					break;
				default:
					gui.setCursor(handCursor);
				}
			} else {
				gui.setCursor(handCursor);
			}
		} else {
			gui.setCursor(defaultCursor);
		}
	}

	/**
	 * Puts the two rows in order, then adds the box only when the start is non-negative, the end
	 * is at most the row count and the box handler accepts it. Returns null when the box is
	 * rejected.
	 */
	private GUIBox addBox(int startRow, int endRow) {
		GUIBox newbox = null;
		int temp;
		if(startRow > endRow) {
			temp = startRow;
			startRow = endRow;
			endRow = temp;
		}
		if(startRow >= 0 && endRow <= content.getRowCount() && boxMan.canAddBox(startRow, endRow)) {
			newbox = boxMan.addBox(startRow, endRow);
			if(newbox != null) {
				resizeColumns();
				// A box whose end equals the row count runs past the last row, so an empty row is
				// appended and the line numbers are refreshed.
				if(endRow == content.getRowCount()) {
					insertRow(endRow);
					updateLineNums(content.getRowCount() - 1);
				}
			}
		}
		return newbox;
	}
	
	/**
	 * Draws every unselected outline first and the selected box last, so its highlight sits on
	 * top. During a resize or move, the drag code draws its own highlight instead.
	 */
	private static void drawBoxes(Graphics g) {
		GUIBox b = null;
		selectedBox = boxMan.getSelectedBox();
		for(int i = 0; i < boxMan.boxCount(); i++) {
			b = boxMan.get(i);
			if(b != selectedBox) {
				drawBox(g, b);
			}
		}
		if(selectedBox != null && !resizingBox && !movingBox) {
			highlightBox(g, selectedBox.getBounds());
		}
	}
	
	private static void drawBox(Graphics g, GUIBox box) {
		drawBox(g, box.getBounds());
	}
	
	/**
	 * Works with either order of y1 and y2; a zero-height boundary is drawn as a line.
	 */
	private static void drawBox(Graphics g, Boundary b) {
		if(b.y1 < b.y2) {
			g.drawRect(b.x1, b.y1, b.x2 - b.x1, b.y2 - b.y1);
		} else if(b.y1 > b.y2) {
			g.drawRect(b.x1, b.y2, b.x2 - b.x1, b.y1 - b.y2);
		} else {
			g.drawLine(b.x1, b.y1, b.x2, b.y2);
		}
	}

	private void clearBox(Graphics g, GUIBox box) {
		clearBox(g, box.getBounds());
	}

	/**
	 * Erases by drawing the same outline in white, which matches the white column background
	 * filled in by redraw.
	 */
	private void clearBox(Graphics g, Boundary b) {
		Color c = g.getColor();
		g.setColor(Color.WHITE);
		if(b.y1 < b.y2) {
			g.drawRect(b.x1, b.y1, b.x2 - b.x1, b.y2 - b.y1);
		} else if(b.y1 > b.y2) {
			g.drawRect(b.x1, b.y2, b.x2 - b.x1, b.y1 - b.y2);
		} else {
			g.drawLine(b.x1, b.y1, b.x2, b.y2);
		}
		g.setColor(c);
	}
	
	/**
	 * Draws four red bars, boxHPixels + boxPixels thick (2 with the init values), around the box,
	 * starting one pixel above and to the left. It then adds 6×6 squares at the six handle spots
	 * when computeHandle returns handles.
	 */
	private static void highlightBox(Graphics g, Boundary b) {
		int y1 = b.y1;
		int y2 = b.y2;
		if(y1 > y2) {
			int tempY = y1;
			y1 = y2;
			y2 = tempY;
		}
		Color c = g.getColor();
		g.setColor(Color.RED);
		g.fillRect(b.x1, y1 - 1, b.x2 - b.x1, boxHPixels + boxPixels);
		g.fillRect(b.x1 - 1, y1 - 1, boxHPixels + boxPixels, y2 - y1);
		g.fillRect(b.x2, y1 - 1, boxHPixels + boxPixels, y2 - y1);
		g.fillRect(b.x1, y2, b.x2 - b.x1, boxHPixels + boxPixels);
		FillHandle handle = boxMan.computeHandle(b);
		if(handle != null) {
			// top-left cell
			b = handle.topLeft;
			g.fillRect(b.x1, b.y1, 6, 6);
			// top-center cell
			b = handle.topCenter;
			g.fillRect(b.x1, b.y1, 6, 6);
			// top-right cell
			b = handle.topRight;
			g.fillRect(b.x1, b.y1, 6, 6);
			// bottom-left cell
			b = handle.bottomLeft;
			g.fillRect(b.x1, b.y1, 6, 6);
			// bottom-right cell
			b = handle.bottomRight;
			g.fillRect(b.x1, b.y1, 6, 6);
			// bottom-center cell
			b = handle.bottomCenter;
			g.fillRect(b.x1, b.y1, 6, 6);
		}
		g.setColor(c);
	}
	
	/**
	 * Paints the same shapes as highlightBox in white to erase a highlight drawn straight onto the
	 * screen.
	 */
	private void clearHighlightedBox(Graphics g, Boundary b) {
		int y1 = b.y1;
		int y2 = b.y2;
		if(y1 > y2) {
			int tempY = y1;
			y1 = y2;
			y2 = tempY;
		}
		Color c = g.getColor();
		g.setColor(Color.WHITE);
		g.fillRect(b.x1, y1 - 1, b.x2 - b.x1, boxHPixels + boxPixels);
		g.fillRect(b.x1 - 1, y1 - 1, boxHPixels + boxPixels, y2 - y1);
		g.fillRect(b.x2, y1 - 1, boxHPixels + boxPixels, y2 - y1);
		g.fillRect(b.x1, y2, b.x2 - b.x1, boxHPixels + boxPixels);
		FillHandle handle = boxMan.computeHandle(b);
		if(handle != null) {
			// top-left cell
			b = handle.topLeft;
			g.fillRect(b.x1, b.y1, 6, 6);
			// top-center cell
			b = handle.topCenter;
			g.fillRect(b.x1, b.y1, 6, 6);
			// top-right cell
			b = handle.topRight;
			g.fillRect(b.x1, b.y1, 6, 6);
			// bottom-left cell
			b = handle.bottomLeft;
			g.fillRect(b.x1, b.y1, 6, 6);
			// bottom-right cell
			b = handle.bottomRight;
			g.fillRect(b.x1, b.y1, 6, 6);
			// bottom-center cell
			b = handle.bottomCenter;
			g.fillRect(b.x1, b.y1, 6, 6);
		}
		g.setColor(c);
	}

	/**
	 * With temp set, it is a live preview; otherwise it is the final commit that also clears the
	 * drag state. The end row snaps to the nearest boundary the same way the start row did.
	 */
	private boolean newBox(int x, int y, boolean temp) {
		boolean modified = false;
		// While dragging, nothing happens until the pointer is drawBoxOffset pixels from the
		// outline's moving edge, which limits redraws; the commit ignores this threshold.
		if(!temp || Math.abs(newBox.y2 - y) >= drawBoxOffset) {
			int startRow = boxStartRow;
			int endRow = pointToRow(x, y);
			if(startRow == endRow) {
				if(Math.abs(rowTop(startRow) - y) >= (getRowHeight() / 2)) {
					endRow++;
				}
			} else {
				if(Math.abs(rowTop(endRow) - y) >= (getRowHeight() / 2)) {
					endRow++;
				}
			}
			if(temp) {
				// Draw the new box
				if(startRow >= 0 && endRow >= 0 && startRow <= content.getRowCount() && endRow <= content.getRowCount()) {
					// Erasing the old outline can cut through other boxes, so all of them are
					// redrawn before the new outline.
					boxMan.clearBox(gui.getGraphics(), newBox);
					boxMan.drawBoxes(gui.getGraphics());
					newBox = calcBoxBounds(startRow, endRow, 0);
					boxMan.drawBox(gui.getGraphics(), newBox);
					// XXX: Should report row position information instead
					report("");
				}
			} else {
				if(!drawBox(startRow, endRow, true)) {
					boxMan.clearBox(gui.getGraphics(), newBox);
					boxMan.drawBoxes(gui.getGraphics());
					// Rows are reported 1-based.
					report("Cannot draw box: Rows[" + (startRow + 1) + "," + (endRow + 1)
						+ "]\n");
				} else {
					modified = true;
				}
				drawingBox = false;
				newBox = null;
			}
		}
		return modified;
	}

	/**
	 * Works like newBox, but the live outline keeps the selected box's height and is drawn
	 * highlighted. The commit replaces the selected box with one over the new rows and selects it.
	 */
	private boolean resizeBox(int x, int y, boolean temp) {
		boolean modified = false;
		if(!temp || Math.abs(resizeBox.y2 - y) >= drawBoxOffset) {
			int startRow = boxStartRow;
			int endRow = pointToRow(x, y);
			if(startRow == endRow) {
				if(Math.abs(rowTop(startRow) - y) >= getRowHeight() / 2) {
					endRow++;
				}
			} else {
				if(Math.abs(rowTop(endRow) - y) >= getRowHeight() / 2) {
					endRow++;
				}
			}
			if(temp) {
				clearHighlightedBox(gui.getGraphics(), resizeBox);
				resizeBox = calcBoxBounds(startRow, endRow, selectedBox.height());
				drawBoxes(gui.getGraphics());
				highlightBox(gui.getGraphics(), resizeBox);
			} else {
				// The selected box is removed only after this check passes, so a rejected resize
				// leaves the box unchanged.
				if(boxMan.canAddBox(startRow, endRow)) {
					boxMan.removeSelectedBox();
					GUIBox box = addBox(startRow, endRow);
					boxMan.selectBox(box);
					modified = true;
					// XXX: Should report row position information instead
					report("");
				} else {
					report("Cannot resize box\n");
				}
				resizingBox = false;
				resizeBox = null;
				gui.repaint();
			}
		}
		return modified;
	}
	
	/**
	 * Each live step moves both ends of the box one row toward the pointer; it stops at the first
	 * row, or when the box's last row reaches the last row. The commit puts the box at the new
	 * rows if allowed, otherwise restores the original, and keeps it selected either way.
	 */
	private boolean moveBox(int x, int y, boolean temp) {
		boolean modified = false;
		if(temp) {
			int diff = Math.abs(moveY - y);
			if(diff >= drawBoxOffset) {
				boolean move = false;
				if(moveY > y) {
					if(!isFirstRow(boxStartRow)) {
						boxStartRow--;
						boxEndRow--;
						// Moving moveY by a full row keeps the stored pointer position matched to
						// the box's new row.
						moveY -= getRowHeight();
						move = true;
					}
				} else {
					if(!isLastRow(boxEndRow - 1)) {
						boxStartRow++;
						boxEndRow++;
						moveY += getRowHeight();
						move = true;
					}
				}
				if(move) {
					clearHighlightedBox(gui.getGraphics(), moveBox);
					moveBox = calcBoxBounds(boxStartRow, boxEndRow, selectedBox.height());
					drawBoxes(gui.getGraphics());
					highlightBox(gui.getGraphics(), moveBox);
				}
			}
		} else {
			// The box is taken out before canAddBox runs, so it does not block its own new
			// position.
			GUIBox box = boxMan.getSelectedBox();
			boxMan.removeSelectedBox();
			if(boxMan.canAddBox(boxStartRow, boxEndRow)) {
				box = boxMan.addBox(boxStartRow, boxEndRow);
				modified = true;
				// XXX: Should report row position information instead
				report("");
			} else {
				boxMan.addBox(box);
				report("Cannot move box\n");
			}
			boxMan.selectBox(box);
			movingBox = false;
			moveBox = null;
			recalcBoxBounds();
			gui.repaint();
		}
		return modified;
	}
	
	/**
	 * Recomputes the pixel point and scrolls so the cursor keeps cursorVOffset of vertical slack
	 * and cursorHOffset of horizontal slack.
	 */
	public void setPoints() {
		// The blink is paused first because pause erases the line at the old point before point
		// changes.
		tcm.pause();
		point = cursorToPoint(cursor);
		tcm.resume();
		Rectangle visibleRect = gui.getVisibleRect();
		if(point.y < visibleRect.y) {
			visibleRect.translate(0, point.y + Row.getHeight() - (visibleRect.y + cursorVOffset));
		} else if(point.y > visibleRect.y + visibleRect.height - cursorVOffset) {
			visibleRect.translate(0, point.y - (visibleRect.y + visibleRect.height) + cursorVOffset);
		}
		// For example, with the view at x 0 and 600 wide, point.x = 550 exceeds 600 - 200, so the
		// view shifts right by 550 - 600 + 200 = 150.
		if(point.x < visibleRect.x + cursorHOffset) {
			visibleRect.translate(point.x - (visibleRect.x + cursorHOffset), 0);
		} else if(point.x > visibleRect.x + visibleRect.width - cursorHOffset) {
			visibleRect.translate(point.x - (visibleRect.x + visibleRect.width) + cursorHOffset, 0);
		}
		gui.scrollRectToVisible(visibleRect);
	}

	private static Point cursorToPoint(TextCursor c) {
		return cursorToPoint(c.col, c.row, c.offset);
	}

	/**
	 * x is the left margin, plus the width and spacing of each earlier column, plus the left pad
	 * and offset × character width. y is the top margin plus row × row height. For example, column
	 * 0, row 2, offset 3, character width 10, left pad 1 and row height 25 give (36, 55).
	 */
	private static Point cursorToPoint(int col, int row, int offset) {
		int x = margin.left,
			y;
		for(int i = 0; i < col; i++) {
			x += controller.getColWidth(i) + controller.getColSpacing(i, i + 1);
		}
		x += Row.getLPad() + (offset * drawer.getCharWidth()); 
		y = margin.top + (row * getRowHeight());
		return new Point(x, y);
	}
	
	private int rowTop(int row) {
		return margin.top + (row * getRowHeight());
	}
	
	/**
	 * Finds the row and column, then the offset from the pixel distance past the cell's text
	 * start. The result can be out of range, so callers check it with cursorOk or fixCursor.
	 */
	private TextCursor pointToCursor(int x, int y) {
		TextCursor tc = new TextCursor();
		tc.row = pointToRow(x, y);
		tc.col = pointToCol(x, y);
		tc.offset = 0;
		Point tempP = cursorToPoint(tc); 
		// Adding half a character width rounds to the nearest character boundary; with characters
		// 10 pixels wide, 14 pixels past the start gives (14 + 5) / 10 = 1.
		tc.offset = (x - tempP.x + drawer.getCharWidth()/2)/drawer.getCharWidth();
		return tc;
	}

	/**
	 * Determines which row the given y position occupies, or -1 if it
	 * lies above the top margin.
	 */
	private int pointToRow(int x, int y) {
		// With a top margin of 5 and rows 25 pixels tall, y = 5 gives -1 and y = 30 gives row 1; a
		// y below the last row gives an index past the end.
		if(y > margin.top) {
			return (y - margin.top) / getRowHeight();
		} else {
			return -1;
		}
	}
	
	/**
	 * Adds each column's width plus its following spacing until the total reaches x; an x at or
	 * left of the left margin gives -1.
	 */
	private int pointToCol(int x, int y) {
		x -= margin.left;
		int col = -1;
		int width = 0;
		while(x > width) {
			col++;
			width += getColWidth(col) + getColSpacing(col, col+1);
		}
		return col;
	}
	
	/**
	 * Column 0 counts as invalid, so valid columns are 1 to count - 1. The offset may range from 0
	 * up to and including the row length.
	 */
	private boolean cursorOk(TextCursor tc) {
		boolean ok = true;
		if(tc.col <= 0 || tc.col > content.getColumnCount() - 1
			|| tc.row < 0 || tc.row >= content.getRowCount()
			|| tc.offset < 0 || tc.offset > content.getCol(tc.col).getRow(tc.row).length()) {
			ok = false;
		}
		return ok;
	}
	
	/**
	 * Returns a repaired copy and leaves the argument untouched. The column is fixed before the
	 * row, and the row before the offset, so the offset check reads a real cell; an out-of-range
	 * offset goes to the end of the row.
	 */
	private TextCursor fixCursor(TextCursor tc) {
		TextCursor newTc = (TextCursor)tc.clone();
		if(newTc.col <= 0 || newTc.col > content.getColumnCount() - 1) {
			newTc.col = getFormulaColumn();
			newTc.offset = 0;
		}
		if(newTc.row < 0) {
			newTc.row = 0;
		} else if(newTc.row >= content.getRowCount()) {
			newTc.row = content.getRowCount() - 1;
		}
		if(newTc.offset < 0 || newTc.offset > content.getCol(newTc.col).getRow(newTc.row).length()) {
			newTc.offset = content.getCol(newTc.col).getRow(newTc.row).length();
		}
		return newTc;
	}
	
	protected void insertRow(int position) {
		content.insertRow(position);
		// The box handler is told position - 1 when the row goes inside the content, and position
		// itself when the new row is the last one.
		if(position < content.getRowCount() - 1) {
			boxMan.insertRow(position - 1);
		} else {
			boxMan.insertRow(position);
		}
		updateLineNums(position);
		if(content.getRowCount() > MIN_VIEW_ROWS) {
			resizeGUIHeight(true);
		}
	}
	
	/**
	 * Rows after the removed one move up, so line numbers and references are shifted down and the
	 * panel height and box bounds are recomputed.
	 */
	protected void removeRow(int row) {
		content.removeRow(row);
		boxMan.removeRow(row);
		updateLineNums(row);
		// References to the removed line become "?" and later ones drop by one.
		updateLineRefs(row, content.getRowCount() - 1, -1);
		if(content.getRowCount() >= MIN_VIEW_ROWS) {
			resizeGUIHeight(true);
		}
		recalcBoxBounds();
	}
	
	/**
	 * The height of the grid area, which redraw fills with white; it excludes the top and bottom
	 * margins.
	 */
	protected static int getColHeight() {
		return gui.getPreferredSize().height - (margin.top + margin.bottom);
	}
	
	protected abstract int getColWidth(int col);

	protected abstract int getColSpacing(int fromCol, int toCol);
	
	/**
	 * With the init values, a Row height of 20 gives 20 + 2 × (1 + 1) + 2 = 26.
	 */
	protected static int getRowHeight() {
		return Row.getHeight() + ((boxPixels + boxHPixels) * 2) + rowSpacing;
	}

	/**
	 * Returns 0 for no rows. Two rows of 26 pixels give 52 - 2 - 2 = 48, dropping the trailing
	 * spacing and both horizontal strokes.
	 */
	protected int getBoxHeight(int rows) {
		if(rows <= 0)
			return 0;
		return (rows * getRowHeight()) - rowSpacing - (boxHPixels * 2);
	}
	
	protected void printWidths() {
		for(int i = 0; i < content.getColumnCount(); i++) {
			System.out.println("col(" + i + ").width: " + getColWidth(i));
		}
	}
	
	/**
	 * A negative value shrinks the preferred height.
	 */
	protected void resizeHeight(int pixels) {
		Dimension d = gui.getPreferredSize();
		gui.setPreferredSize(new Dimension(d.width, d.height + pixels));
		gui.revalidate();
	}
	
	/**
	 * Go through all the columns, find the maximum string length
	 * of the contents, and resize accordingly.
	 */
	protected abstract void resizeColumns();
	
	protected abstract void resizeColumn(int col, int width);
	
	/**
	 * Recalculate all the boxes' bounds (when columns are deleted e.g.)
	 */
	protected void recalcBoxBounds() {
		// Uses each box's stored rows and height, so the pixel bounds follow changes in row
		// height, column width or row positions.
		for(int i = 0; i < boxMan.boxCount(); i++) {
			GUIBox box = boxMan.get(i);
			box.setBounds(calcBoxBounds(box.startRow(), box.endRow(), box.height()));
		}
	}
	
	///////////////////////////////////////////////////////
	//
	// Column/Row changing functions
	//
	///////////////////////////////////////////////////////
	
	protected void goToRow(int row) {
		// These row and column setters change only the shared cursor, with no bounds check and no
		// setPoints.
		cursor.row = row;
	}
	
	protected void goToPrevRow() {
		cursor.row--;
	}
	
	protected void goToNextRow() {
		cursor.row++;
	}
	
	protected void goToFirstRow() {
		cursor.row = 0;
	}
	
	protected void goToLastRow() {
		cursor.row = content.getRowCount() - 1;
	}
	
	protected boolean isFirstRow(int row) {
		if(row == 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * True for the last row and for any row beyond it, including every row when the content is
	 * empty.
	 */
	protected boolean isLastRow(int row) {
		if(row + 1>= content.getRowCount()) {
			return true;
		}
		return false;
	}
	
	protected void goToCol(int col) {
		cursor.col = col;
	}
	
	protected void goToPrevCol() {
		cursor.col--;
	}
	
	protected void goToNextCol() {
		cursor.col++;
	}
	
	protected abstract void goToFormulaCol();
	
	protected abstract void goToFirstCol();
	
	protected abstract void goToLastCol();
	
	protected abstract boolean isFirstCol(int col);
	
	protected abstract boolean isLastCol(int col);
	
	protected abstract void updateLineNums(int row);
	
	protected abstract void updateLineNums(int startRow, int endRow);
	
	/**
	 * Rewrites the line-reference column for rows startRow to endRow. Only the sign of add
	 * matters, and the shift is always one. Inserting at startRow 2 turns "2,3-5" into "2,4-6";
	 * removing at startRow 2 turns "3,4-6" into "?,3-5". Pieces that fail to parse are kept as
	 * they were.
	 */
	protected void updateLineRefs(int startRow, int endRow, int add) {
		String lineref;
		Col col = content.getCol(getLinerefColumn());
		for(int i = startRow; i <= endRow; i++) {
			Row row = col.getRow(i);
			lineref = row.toString().trim();
			if(lineref.length() > 0) {
				row.deleteAll();
				// Each comma-separated piece is parsed on its own, and only the first reference
				// parsed from it is used.
				String[] linerefs = lineref.split(",");
				for(int k = 0; k < linerefs.length; k++) {
					lineref = linerefs[k];
					try {
						LineReference[] lrArr = lineParser.parse(lineref);
						LineReference lr = lrArr[0];
						// startRow + 1 is the 1-based number of the removed line: references to it
						// become "?", later ones drop by one, and earlier ones stay.
						if(add < 0) {
							if(lr.getBegin() == startRow + 1) {
								row.append('?');
							} else if(lr.getBegin() > startRow + 1) {
								row.append(Integer.toString(lr.getBegin() - 1));
							} else {
								row.append(Integer.toString(lr.getBegin()));
							}
							if(lr instanceof Range) {
								row.append('-');
								if(lr.getEnd() == startRow + 1) {
									row.append('?');
								} else if(lr.getEnd() > startRow + 1) {
									row.append(Integer.toString(lr.getEnd() - 1));
								} else {
									row.append(Integer.toString(lr.getEnd()));
								}
							}
						} else {
							if(lr.getBegin() >= startRow + 1) {
								row.append(Integer.toString(lr.getBegin() + 1));
							} else {
								row.append(Integer.toString(lr.getBegin()));
							}
							if(lr instanceof Range) {
								row.append('-');
								if(lr.getEnd() >= startRow + 1) {
									row.append(Integer.toString(lr.getEnd() + 1));
								} else {
									row.append(Integer.toString(lr.getEnd()));
								}
							}
						}
					} catch(LineRefParserException lrpe) {
						// If can't be parsed, just put old lineref there.
						row.append(lineref);
					}
					row.append(',');
				}
				// Removes the comma appended after the last piece.
				row.deleteCharAt(row.length() - 1);
			}
		}
	}

	public abstract RawProof getProof();
	
	protected abstract Boundary calcBoxBounds(int startRow, int endRow, int height);
	
	///////////////////////////////////////////////////////
	//
	// Member Classes
	//
	///////////////////////////////////////////////////////
	
	static class TextCursorManager
		implements Runnable {
		/**
		 * Tells whether the blink line is currently drawn, so the next tick knows whether to erase
		 * or draw; pause leaves it as it is.
		 */
		private volatile boolean on = false;
		private volatile boolean paused = true;
		/**
		 * Only stops start from launching a second blink thread.
		 */
		private boolean running = false;
 		
		/**
		 * Starts a thread that loops forever, waking every 500 ms.
		 */
		public void start() {
			if(!running) {
				new Thread(this).start();
				running = true;
			}
		}
		
		/**
		 * Each tick schedules a toggle on the Swing event thread; an interrupted sleep is ignored.
		 */
		public void run() {
			while(true) {
				try {
					Thread.sleep(500);
				} catch(Exception e) {}
				if(!paused) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							// paused is checked again here because pause can run between
							// scheduling and this code running.
							if(!paused) {
								if(on) {
									clearCursor();
								} else {
									drawCursor();
								}
								on = !on;
							}
						}
					});
				}
			}
		}
		
		public boolean isPaused() {
			return paused;
		}
		
		public boolean isRunning() {
			return running;
		}
		
		/**
		 * Erases at the current point; after resume, the first tick may erase rather than draw,
		 * depending on on.
		 */
		public void pause() {
			paused = true;
			clearCursor();
		}
		
		public void resume() {
			paused = false;
		}
		
		/**
		 * Draws a vertical line one text row tall at point, just below the box strokes, straight
		 * onto the screen graphics; the next repaint covers it.
		 */
		private void drawCursor() {
			Graphics g = gui.getGraphics();
			if(g != null) {
				Color c = g.getColor();
				g.setColor(Color.BLACK);
				int x = point.x;
				int y = point.y + boxPixels + boxHPixels;
				g.drawLine(x, y, x, y + Row.getHeight());
				g.setColor(c);
			}
		}
		
		private void clearCursor() {
			Graphics g = gui.getGraphics();
			if(g != null) {
				Color c = g.getColor();
				g.setColor(Color.WHITE);
				int x = point.x;
				int y = point.y + boxPixels + boxHPixels;
				g.drawLine(x, y, x, y + Row.getHeight());
				g.setColor(c);
			}
		}
	}
	
	/**
	 * Column index, row index and character offset within that cell; an offset equal to the row
	 * length means after the last character.
	 */
	static class TextCursor {
		int col;
		int row;
		int offset;
		
		TextCursor() {
			this(0, 0, 0);
		}
		
		TextCursor(int col, int row, int offset) {
			this.col = col;
			this.row = row;
			this.offset = offset;
		}
		
		@Override
		public String toString() {
			return "cursor:col=" + col + ",row=" + row + ",off=" + offset;
		}
		
		/**
		 * Returns a new, independent TextCursor built from the three fields.
		 */
		@Override
		public Object clone() {
			return new TextCursor(col, row, offset);
		}
	}

	/**
	 * Pixel margins around the grid; init sets all four to 5.
	 */
	static class Margin {
		int top;
		int left;
		int right;
		int bottom;
		
		public Margin() {
			this(0, 0, 0, 0);
		}
		
		/**
		 * The argument order is top, left, right, bottom.
		 */
		public Margin(int top, int left, int right, int bottom) {
			this.top = top;
			this.left = left;
			this.right = right;
			this.bottom = bottom;
		}
		
		public int sumHorizontal() {
			return left + right;
		}
		
		public int sumVertical() {
			return top + bottom;
		}
	}
}
