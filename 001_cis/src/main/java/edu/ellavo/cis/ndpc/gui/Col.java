package edu.ellavo.cis.ndpc.gui;

import java.util.ArrayList;

/**
 * Keeps track of all the rows in a sheet.
 * 
 */
class Col {

	
	/** The list of rows */
	private ArrayList rowList;	
	
	
	/**
	 * Constructor.
	 */
	public Col() { rowList = new ArrayList(); }

	
	/**
	 * Returns the number of rows.
	 * @return row count
	 */
	public int rowCount() { return rowList.size(); }
	
	
	/**
	 * Returns the row information
	 * @param row row
	 * @return row information
	 */
	public Row getRow(int row) {
		
		Row r = null;
		if (row>=0 && row<rowList.size()) r = (Row)rowList.get(row);
		return r;
	}
	
	
	/**
	 * Appends a row.
	 */
	public Row appendRow() {
		
		Row row = new Row();
	  rowList.add(row);
	  return row;
	}


	/**
	 * Inserts a row at the specified position.
	 * @param position position
	 */
	public void insertRow(int position) {
	  
	  // An out-of-range position appends at the end instead of throwing.
	  if (position<0 || position>rowList.size()) position = rowList.size();
		rowList.add(position, new Row());
	}
	

	/**
	 * Appends rows.
	 * @param numRows number of rows to insert
	 */
	public void appendRows(int numRows) {    
		
		// A zero or negative count adds nothing.
		for (int i=1; i<=numRows; i++) rowList.add(new Row());
	}

	
	/**
	 * Append the number of rows specified by numRows and 
	 * inserting them starting from the specified position.
	 * @param position position
	 * @param numRows number of rows to insert
	 */
	public void insertRows(int position, int numRows) {
		
		if (numRows<=0) return;
		
		if (position<0 || position>rowList.size()) position = rowList.size(); 
	  // position increases each time so the new rows keep their order. For example, inserting 2
	  // rows at index 1 fills indexes 1 and 2.
	  for (int i=1; i<=numRows; i++) rowList.add(position++, new Row());
	}
	
	
	/**
	 * Removes a row at the specified position.
	 * @param row row
	 */
	public void removeRow(int row) {  
		// Out-of-range rows are ignored silently.
		if (row>=0 && row<rowList.size()) rowList.remove(row);
	}
	
	
	/**
	 * Removes all the rows.
	 */
	public void removeAllRows() { 
	  rowList.clear();
	}


	
}// class Col
