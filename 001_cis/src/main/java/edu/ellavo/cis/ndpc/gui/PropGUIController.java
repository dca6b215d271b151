/*
 * Lays out a four-column proof grid for propositional logic (line number, formula, rule and line
 * reference) and converts between that grid and a RawProof. setupProof fills the cells from a
 * proof and sizes each column to its longest text, and getProof reads the cells back. Both map the
 * token stored as "_|_" to a single "_" in the cells and back again. Character widths in
 * minRowsize become fractions in colWidthFrac, resizeColumns turns those into pixel widths in
 * colWidth, and those widths drive column spacing and box bounds. setupColumns creates content and
 * colWidth, so it must run before anything that reads them.
 */
package edu.ellavo.cis.ndpc.gui;

import edu.ellavo.cis.ndpc.Utils;

import java.awt.Dimension;

/*
 * PropGUIController
 *
 * Handles the columns, layout and proof conversion specific to the
 * Propositional logic version of the proof tool.
 *
 */
public class PropGUIController extends GUIController {

   /**
    * Column indices into content; the layout code below assumes this left-to-right order.
    */
   private static final int COL_LNUM = 0;
   private static final int COL_FORM = 1;
   private static final int COL_RULE = 2;
   private static final int COL_LREF = 3;

   /**
    * Minimum width of each column in characters, rebuilt from DEF_MIN_ROWSIZE by setupProof; it
    * stays unset until setupProof receives a non-null proof.
    */
   private int[] minRowsize;
   /**
    * Lower bounds for minRowsize, one entry per column; setRowsize never goes below them.
    */
   private static final int[] DEF_MIN_ROWSIZE = { 4, 20, 8, 8 };

   private int[] colWidth;

   /**
    * Share of the usable width given to each column; the four defaults add up to 1.0.
    */
   private double[] colWidthFrac = { 0.05, 0.55, 0.20, 0.20 };

   /**
    * There is no column index for variables here, so -1 is returned.
    */
   protected int getVariableColumn() {
      return -1;
   }

   protected int getFormulaColumn() {
      return COL_FORM;
   }

   protected int getLinerefColumn() {
      return COL_LREF;
   }


   protected void setupColumns() {

      int columnCount = 4;
      content = new GUIContent(columnCount, 1);
      colWidth = new int[columnCount];
      for (int i=0; i< columnCount; i++) {
         colWidth[i] = 0;
      }

      //set the line number of the first row
      content.getCol(COL_LNUM).getRow(0).append("1.");
   }


   protected void goToFirstCol() {
      cursor.col = COL_FORM;
   }


   protected void goToLastCol() {
      cursor.col = COL_LREF;
   }

   protected void goToFormulaCol() {
      cursor.col = COL_FORM;
   }


   /**
    * Column 3 is COL_LREF and column 1 is COL_FORM, so the line-number column is never a cursor
    * stop.
    */
   protected boolean isLastCol(int col) {
      if (col == 3) {
         return true;
      }
      return false;
   }


   protected boolean isFirstCol(int col) {
      if (col == 1) {
         return true;
      }
      return false;
   }

   public RawProof getProof() {

      Col cf = content.getCol(COL_FORM);
      Col cr = content.getCol(COL_RULE);
      Col cl = content.getCol(COL_LREF);

      int rows = content.getRowCount();

      RawProof proof = new RawProof(RawProof.PROOF_PROP);

      for (int row=0; row<rows; row++) {
         RawStatement statement = new RawStatement();

         // A row that is blank after trimming still adds an empty RawStatement, so statement
         // indices keep matching row indices.
         if (content.getRowLength(row, true) > 0) {
            // A cell showing "p & _" is stored as "p & _|_"; setupProof reverses this mapping.
            statement.setFormula(Utils.replaceAll(cf.getRow(row).toString(), "_", "_|_"));
            statement.setRule(Utils.replaceAll(cr.getRow(row).toString(), "_", "_|_"));
            statement.setLineRef(cl.getRow(row).toString());
         }

         proof.addStatement(statement);
      }

      //add the boxes of the proof, if any
      for (int i=0; i < boxMan.boxCount(); i++) {
         GUIBox uibox = boxMan.get(i);
         // The stored last row is one less than the GUIBox's endRow.
         RawBox rbox  = new RawBox(uibox.startRow(), uibox.endRow()-1);
         proof.addBox(rbox);
      }

      return proof;
   }

   public void setupProof(RawProof proof) {

      // Rows are cleared even when proof is null, which leaves an empty grid.
      content.removeAllRows();

      if (proof != null) {

         RawStatement statement = null;
         int rowCount = proof.size();
         content.appendRows(rowCount);

         Col cln = content.getCol(COL_LNUM);
         Col cf  = content.getCol(COL_FORM);
         Col cr  = content.getCol(COL_RULE);
         Col cl  = content.getCol(COL_LREF);

         // Widths restart from the defaults so that a previously loaded proof's long lines don't
         // keep columns wide.
         minRowsize = new int[DEF_MIN_ROWSIZE.length];
         for (int i=0; i<DEF_MIN_ROWSIZE.length; i++) {
            minRowsize[i] = DEF_MIN_ROWSIZE[i];
         }

         for (int i=0; i < rowCount; i++) {

            statement = proof.getStatement(i);
            cln.getRow(i).setData( Integer.toString(i+1) );

            String item = null;
            if (statement != null) {

               item = statement.getFormula();
               if (item != null) {
                  // Cells show "_" where the stored form has "_|_".
                  item = Utils.replaceAll(item, "_|_", "_");
                  cf.getRow(i).setData(item);
                  if (item.length() > minRowsize[1]) {
                     minRowsize[1] = item.length();
                  }
               }

               item = statement.getRule();
               if (item != null) {
                  item = Utils.replaceAll(item, "_|_", "_");
                  cr.getRow(i).setData(item);
                  if (item.length() > minRowsize[2]) {
                     minRowsize[2] = item.length();
                  }
               }

               item = statement.getLineref();
               if (item != null) {
                  cl.getRow(i).setData(item);
                  if (item.length() > minRowsize[3]) {
                     minRowsize[3] = item.length();
                  }
               }
            } //end if
         } //end for i

         // Padding starts at index 1, so only the formula, rule and line-reference columns get
         // cellPadding here.
         for (int i=1; i<minRowsize.length; i++) {
            minRowsize[i] += cellPadding;
         }

         recalcRowFrac();

      } //end if: proof not null
   } //end setupProof()

   /**
    * Each column's share is its width divided by the total: the defaults 4+20+8+8=40 give 0.1,
    * 0.5, 0.2 and 0.2.
    */
   private void recalcRowFrac() {

      double rowsize = getRowsize();

      for (int i=0; i<minRowsize.length; i++) {
         colWidthFrac[i] = minRowsize[i]/rowsize;
      }
   }

   protected int getRowsize() {
      int rowsize = 0;
      for (int i=0; i<minRowsize.length; i++) {
         rowsize += minRowsize[i];
      }
      return rowsize;
   }

   protected int getRowsize(int col) {
      return minRowsize[col];
   }

   protected void setRowsize(int col, int size) {
      // Sizes below the default minimum are raised to it, so setRowsize(2, 3) stores 8.
      if (size < DEF_MIN_ROWSIZE[col]) {
         minRowsize[col] = DEF_MIN_ROWSIZE[col];
      }
      else {
         minRowsize[col] = size;
      }
      recalcRowFrac();
   }

   /**
    * Shrinks or grows one column to its longest current cell (at least the default), then adds
    * padding.
    */
   protected void resetRowsize(int col) {
      //set to one of default values based on col
      int size = DEF_MIN_ROWSIZE[col];
      Col c = content.getCol(col);
      int rowlength = 0;
      for (int i=0; i<c.rowCount(); i++) {
         rowlength = c.getRow(i).length();
         if (rowlength > size) {
            size = rowlength;
         }
      }

      minRowsize[col] = size + cellPadding;
      recalcRowFrac();
   }

   protected Boundary calcBoxBounds(int startRow, int endRow, int h) {

      int rowCount = 0;
      int width = 0, x = 0, y = 0, height = 0;

      //compute row units, starting at top of Line Num column
      if (startRow > endRow) { //if the box is inverted
         // For an inverted box, y starts at the top of startRow, is moved up by one box thickness
         // plus row spacing, and the height is made negative so the box extends upward.
         rowCount  = startRow - endRow;
         y        += margin.top + getRowHeight() * startRow;
         y        -= (boxPixels + boxHPixels + rowSpacing);
         height    = -getBoxHeight(rowCount);
      }
      else {
         rowCount = endRow - startRow;
         // A normal box starts boxHPixels below the top of startRow and spans endRow-startRow
         // rows.
         y += margin.top + getRowHeight() * startRow + boxHPixels;
         height = getBoxHeight(rowCount);
      }

      //compute col units
      x += margin.left + getColWidth(COL_LNUM) + getColSpacing(COL_LNUM,COL_FORM);
      // h is the nesting level; each level moves the left edge one box thickness plus BoxHandler
      // spacing further left.
      int spacing = h * (boxPixels+boxHPixels+BoxHandler.getSpacing());
      x -= spacing+boxPixels+boxHPixels;
      x += boxHPixels;

      // The span covers every column after the line-number column; the last column adds no spacing
      // because getColSpacing returns 0 for it.
      for (int i=1; i < content.getColumnCount(); i++) {
         width += getColWidth(i) + getColSpacing(i,i+1);
      }
      // Twice the nesting margin is added so that the box extends as far past the right edge as it
      // does past the left.
      width += h * (boxPixels+boxHPixels+BoxHandler.getSpacing()) * 2;
      width += boxPixels;

      return new Boundary(x, y, x+width, y+height);
   }

   protected int getColWidth(int col) {
      if (col >= 0 && col < content.getColumnCount()) {
         return colWidth[col];
      }
      return 0;
   }

   protected void resizeColumn(int col, int pixels) {
      colWidth[col] += pixels;
      Dimension d = gui.getPreferredSize();
      gui.setPreferredSize(new Dimension(d.width + pixels, d.height));
      recalcBoxBounds();
      recalcColWidthFracs();
   }

   private void recalcColWidthFracs() {
      int width = gui.getPreferredSize().width;
      for (int i=0; i<colWidth.length; i++) {
         colWidthFrac[i] = colWidth[i]*1.0 / width;
      }
   }

   protected int getColSpacing(int col1, int col2) {
      int spacing = 0;

      if (col1 == 0) {
         spacing = colSpacing;
         // The gap after the line-number column leaves room for every nesting level of boxes, plus
         // BoxHandler spacing between levels when there are two or more.
         if (boxMan.height() >= 2) {
            spacing += (boxMan.height()-1)*BoxHandler.getSpacing();
         }
         spacing += boxMan.height()*(boxPixels+boxHPixels);
      }
      else if (!isLastCol(col1)) {
         spacing = colSpacing;
      }

      return spacing;
   }

   protected void resizeColumns() {

      int guiWidth = gui.getPreferredSize().width;
      if (guiWidth > 100) {

         int width = guiWidth;
         width -= margin.left + margin.right + colSpacing * (content.getColumnCount()-1);
         if (boxMan.height() >=2 ) {
            width -= (boxMan.height()-1)*BoxHandler.getSpacing()*2;
         }
         width -= boxMan.height()*(boxPixels+boxHPixels)*2;

         // With 1000 usable pixels and the default shares, columns 0, 2 and 3 get 50, 200 and 200.
         colWidth[0] = (int)Math.floor(width*colWidthFrac[0]);
         colWidth[2] = (int)Math.floor(width*colWidthFrac[2]);
         colWidth[3] = (int)Math.floor(width*colWidthFrac[3]);
         // The formula column takes the remainder, here 550, so any pixels lost to flooring go to
         // it and the four widths add up exactly to width.
         colWidth[1] = width - (colWidth[0] + colWidth[2] + colWidth[3]);

         // This share is measured against the whole GUI width, not the usable width computed
         // above.
         colWidthFrac[1] = colWidth[1]*1.0/guiWidth;
         recalcBoxBounds();

      }
   }

   protected void updateLineNums(int startRow) {
      Col col = content.getCol(COL_LNUM);
      // Renumbers from startRow through the last row of the line-number column.
      updateLineNums(startRow, col.rowCount()-1);
   }

   protected void updateLineNums(int startRow, int endRow) {
      Col col = content.getCol(COL_LNUM);
      for (int i=startRow; i<=endRow; i++) {
         col.getRow(i).setData( Integer.toString(i+1) );
      }
   }

} //end class PropGUIController
