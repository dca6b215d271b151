/*
 * Lays out a five-column proof table on top of GUIController: line number, variable, formula, rule
 * and line reference. It loads a RawProof into the content grid and builds one back from the grid
 * and the boxes in boxMan. Column minimums in characters become width fractions, and those become
 * pixel widths. Box nesting depth adds room before the variable column and sets each box's pixel
 * bounds. minRowsize is created only in setupProof, so the row-size methods need it to have run
 * with a non-null proof.
 */
package edu.ellavo.cis.ndpc.gui;

import edu.ellavo.cis.ndpc.Utils;

import java.awt.Dimension;

public class PredGUIController extends GUIController {
	private static final int COL_LNUM	= 0;
	private static final int COL_VAR		= 1;
	private static final int COL_FORM  	= 2;
	private static final int COL_RULE  	= 3;
	private static final int COL_LREF  	= 4;	
	

	/**
	 * Smallest width of each column in characters, indexed by the COL_ constants.
	 */
	private static final int[] DEF_MIN_ROWSIZE = {4, 3, 20, 8, 8}; 
	private int [] minRowsize;
	private int [] colWidth;
	/**
	 * Each column's share of the width. The defaults sum to 1.0; recalcRowFrac,
	 * recalcColWidthFracs and resizeColumns replace them.
	 */
	private double[] colWidthFrac = {0.05, 0.10, 0.45, 0.20, 0.20};
	
	protected int getVariableColumn() {
		return COL_VAR;
	}
	
	protected int getFormulaColumn() {
		return COL_FORM;
	}
	
	protected int getLinerefColumn() {
		return COL_LREF;
	}

	protected void setupColumns() {
		int columnCount = 5;
		content = new GUIContent(columnCount, 1);
		colWidth = new int[columnCount];
		for (int i = 0; i < columnCount; i++)
			colWidth[i] = 0;
		
		// Pixel widths stay zero until resizeColumns runs.
		content.getCol(COL_LNUM).getRow(0).append("1.");	    	
	}
	
	protected void goToFirstCol() {
		// The line-number column is never a cursor target.
		cursor.col = COL_VAR;
	}
	
	protected void goToLastCol() {
		cursor.col = COL_LREF;
	}
	
	protected void goToFormulaCol() {
		cursor.col = COL_FORM;
	}
	
	protected boolean isLastCol(int col) {
		if (col == COL_LREF)
			return true;
	  else
	  	return false;
	} 

	protected boolean isFirstCol(int col) {
		if (col == COL_VAR) 
	  	return true;
	  else
	  	return false;
	}
  
	public RawProof getProof() {
		Col cv	= content.getCol(COL_VAR);
		Col cf	= content.getCol(COL_FORM);	
		Col cr	= content.getCol(COL_RULE);
		Col cl	= content.getCol(COL_LREF);
		int rows = content.getRowCount();
		RawProof proof = new RawProof(0);
		RawStatement statement;
		GUIBox uibox;
		RawBox rbox;

		for (int row = 0; row < rows; row++) {
			statement = new RawStatement();
			// Empty rows are added as blank statements
			if (content.getRowLength(row, true) > 0) {
				statement.setVariable(cv.getRow(row).toString());
				// "_" in formula and rule text is stored as "_|_", the reverse of the step in
				// setupProof.
				statement.setFormula(Utils.replaceAll(cf.getRow(row).toString(), "_", "_|_"));
				statement.setRule(Utils.replaceAll(cr.getRow(row).toString(), "_", "_|_"));
				statement.setLineRef(cl.getRow(row).toString());
			}
			proof.addStatement(statement);
		}
		
		for (int i = 0; i < boxMan.boxCount(); i++) {
			uibox = boxMan.get(i);
			// RawBox gets endRow - 1, the last row inside the half-open range, so [2,5) becomes
			// RawBox(2, 4).
			rbox = new RawBox(uibox.startRow(), uibox.endRow() - 1);
			proof.addBox(rbox);
		}
		
		return proof;
	}

	protected void setupProof(RawProof proof) {
		// Rows are always cleared; a null proof leaves the grid empty and the sizes untouched.
		content.removeAllRows();
		if (proof != null) {
			  	RawStatement statement = null;
			    int rowCount = proof.size();
			    content.appendRows(rowCount);
			    Col cln	= content.getCol(COL_LNUM);
			    Col cv	= content.getCol(COL_VAR);
					Col cf	= content.getCol(COL_FORM);	
					Col cr	= content.getCol(COL_RULE);
					Col cl	= content.getCol(COL_LREF);
					// Minimums start from the defaults and widen to the longest text, so a
					// 35-character formula raises COL_FORM from 20 to 35.
					minRowsize = new int[DEF_MIN_ROWSIZE.length];
					for (int i = 0; i < DEF_MIN_ROWSIZE.length; i++)
						minRowsize[i] = DEF_MIN_ROWSIZE[i];

					for (int i = 0; i < rowCount; i++) {	
			      statement = proof.getStatement(i);
					  String item = null;
			      cln.getRow(i).setData(Integer.toString(i + 1));
			      
			      if (statement != null) {
			      	item = statement.getVariable();
							if (item != null) {
			      		cv.getRow(i).setData(item);
			      		if (item.length() > minRowsize[COL_VAR])
			      			minRowsize[COL_VAR] = item.length();
							}
			      	item = statement.getFormula();
		      		if (item != null) {
		      			item = Utils.replaceAll(item, "_|_", "_");
		      			cf.getRow(i).setData(item);
			      		if (item.length() > minRowsize[COL_FORM])
			      			minRowsize[COL_FORM] = item.length();
							}
			      	item = statement.getRule();
		      		if (item != null) {
		      			item = Utils.replaceAll(item, "_|_", "_");
		      			cr.getRow(i).setData(item);            	
			      		if (item.length() > minRowsize[COL_RULE])
			      			minRowsize[COL_RULE] = item.length();
							}
			      	item = statement.getLineref();
			      	if (item != null) {
			      		cl.getRow(i).setData(item);
			      		if (item.length() > minRowsize[COL_LREF])
			      			minRowsize[COL_LREF] = item.length();
			      	}
			      }
					}
					
					// Padding goes on every column except the line-number column.
					for (int i = 1; i < minRowsize.length; i++)
			      minRowsize[i] += cellPadding;

					recalcRowFrac();
			}
	}

	private void recalcRowFrac() {
		double rowsize = getRowsize();
		// Each fraction is the column's minimum over the total; with minimums {4, 5, 30, 10, 10}
		// the formula gets 30 / 59, about 0.51.
		for (int i = 0; i < minRowsize.length; i++) {
			colWidthFrac[i] = minRowsize[i] / rowsize;
		}
	}

	protected Boundary calcBoxBounds(int startRow, int endRow, int h) {
		int rowCount = 0;
		int width 	 	 = 0;
		int x 			 = 0;
		int y 			 = 0;
		int height   = 0;
		
		// With startRow after endRow, the box hangs upward from the top of startRow with a
		// negative height. Otherwise it starts boxHPixels below that top and grows down.
		if (startRow > endRow) {
			rowCount = startRow - endRow;
			y += margin.top + (getRowHeight() * startRow);	// Get top y of startRow
			y -= (boxPixels + boxHPixels + rowSpacing);			 
			height = -getBoxHeight(rowCount);
		} else {
			rowCount = endRow - startRow;
			y += margin.top + (getRowHeight() * startRow) + boxHPixels;	// Get top y of startRow
			height = getBoxHeight(rowCount);	
		}
			
    // Move past left margin and line number column
		int spacing;
		x += margin.left + getColWidth(COL_LNUM);
		x += getColSpacing(COL_LNUM, COL_VAR);
		
		// Move by spacing due to boxes between this one and the formula col
		spacing = h * (boxPixels + boxHPixels + BoxHandler.getSpacing());
		x -= spacing + boxPixels + boxHPixels;
		
		x += boxHPixels;		
		
		// So now we should be at X coordinate of variable
		for (int i = COL_VAR; i < content.getColumnCount(); i++) {
			width += getColWidth(i);
			width += getColSpacing(i, i + 1);
		}

		// Add space for remaining boxes
		width += h * (boxPixels + boxHPixels + BoxHandler.getSpacing()) * 2;		
		width += boxPixels; // Add extra to width for boxes
  
		return new Boundary(x, y, x + width, y + height);
	}
  
	protected int getColWidth(int col)
	{
		if (col >= 0 && col < content.getColumnCount())
			return colWidth[col];
		else
			return 0;
	}
	
	/**
	 * The preferred width grows by the same pixels, so other columns keep their widths; fractions
	 * are then taken against the new total.
	 */
	protected void resizeColumn(int col, int pixels) {
		colWidth[col] += pixels;		
		Dimension d = gui.getPreferredSize();			
		gui.setPreferredSize(new Dimension(d.width + pixels, d.height));
		
		recalcBoxBounds();
		recalcColWidthFracs();
	}
	
	private void recalcColWidthFracs() {
		int width = gui.getPreferredSize().width;
		for (int i = 0; i < colWidth.length; i++)
			colWidthFrac[i] = (colWidth[i] * 1.0) / width;
	}
	
	protected int getColSpacing(int col1, int col2) {
		int diff = col2 - col1;
		int spacing = 0;
		for (int i = 0; i < diff; i++) {
			col1 = col1 + i;
			if (col1 == COL_LNUM) {
				// The gap after the line-number column also holds the box gutters: one border pair
				// per boxMan level, plus BoxHandler spacing between levels. The last column adds
				// no gap.
				spacing += colSpacing;
				if (boxMan.height() >= 2) {
					// Add spacing for extra boxes
					spacing += (boxMan.height() - 1) * BoxHandler.getSpacing();
				}	
				spacing += boxMan.height() * (boxPixels + boxHPixels);
			} else if (!isLastCol(col1)) {
				spacing += colSpacing;
			}
		}		
		return spacing;
	}
	
	protected void resizeColumns() {
		int guiWidth = gui.getPreferredSize().width;
		// Widths of 100 pixels or less leave the columns unchanged.
		if (guiWidth > 100) {
			int width = guiWidth;			
			width -= margin.left;
			width -= margin.right;
			width -= colSpacing * (content.getColumnCount() - 1);

			// Adjust for box spacing
			if (boxMan.height() >= 2) {
				width -= (boxMan.height() - 1) * BoxHandler.getSpacing() * 2;
			}
			width -= boxMan.height() * (boxPixels + boxHPixels) * 2;				
					
			colWidth[COL_LNUM] = (int) Math.floor(width * colWidthFrac[COL_LNUM]);
			colWidth[COL_VAR] = (int) Math.floor(width * colWidthFrac[COL_VAR]);
			colWidth[COL_RULE] = (int) Math.floor(width * colWidthFrac[COL_RULE]);
			colWidth[COL_LREF] = (int) Math.floor(width * colWidthFrac[COL_LREF]);
			// Four columns are floored from their fractions and the formula column takes the rest,
			// so the widths sum to the available width. Example: 1000 pixels with the default
			// fractions gives 50, 100, 200 and 200, and 450 for the formula.
			colWidth[COL_FORM] = (width - (colWidth[COL_LNUM] + colWidth[COL_VAR] + colWidth[COL_RULE] + colWidth[COL_LREF]));
			
			// Recompute the formula column's fraction from its new width
			colWidthFrac[COL_FORM] = (colWidth[COL_FORM] * 1.0) / guiWidth;
			recalcBoxBounds();
		}
	}
	
	protected int getRowsize() {
		int rowsize = 0;
		for (int i = 0; i < minRowsize.length; i++) {
			rowsize += minRowsize[i];
		}
		return rowsize;
	}
	
	protected int getRowsize(int col) {
		return minRowsize[col];
	}
		
	protected void setRowsize(int col, int size) {
		// Sizes under the default are raised to it before the fractions are recalculated.
		if (size < DEF_MIN_ROWSIZE[col]) {
			minRowsize[col] = DEF_MIN_ROWSIZE[col];
		} else {
			minRowsize[col] = size;
		}
		
		recalcRowFrac();
	}
	
	protected void resetRowsize(int col) {
		int size = DEF_MIN_ROWSIZE[col];
		Col c = content.getCol(col);
		int rowlength = 0;
		// Takes the longest text in the column, never less than the default, then adds
		// cellPadding.
		for (int i = 0; i < c.rowCount(); i++) {
			rowlength = c.getRow(i).length();
			if (rowlength > size) size = rowlength;
		}
		minRowsize[col] = size + cellPadding;
		
		recalcRowFrac();
	}
	
	protected void updateLineNums(int startRow) {
		Col col = content.getCol(COL_LNUM);
		updateLineNums(startRow, col.rowCount() - 1);
	}
	
	
	protected void updateLineNums(int startRow, int endRow) {
		Col col = content.getCol(COL_LNUM);
		// Rows get 1-based numbers from startRow through endRow inclusive; the one-argument form
		// runs to the last row.
		for (int i = startRow; i <= endRow; i++) {
			col.getRow(i).setData(Integer.toString(i + 1));
		}
	}
}
