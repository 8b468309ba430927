package com.caltelix.res.test.backingBeans.tables;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Table definition consisting of the columns and their properties.
 */
public class TableDefinition implements Serializable{

	private static final long serialVersionUID = -2779986294214918107L;

	private String tableId;
	
	/**
	 * List of columns, keep this persistent for later references by name
	 */
	ArrayList<TableColumn> columnsAsArrayList = new ArrayList<TableColumn>();
	
	/**
	 * List of all visible columns in right order.
	 * If order changes, compute by copying the order from columnsAsArrayList  
	 */
	TableColumn[] columnsAsArray = new TableColumn[0];
	
	/**
	 * Constructor: Define unique table ID for later user preference storing. 
	 * 
	 * @param tableId Table ID
	 */
	public TableDefinition(String tableId) {
		this.tableId = tableId;
	}
	
	/**
	 * Add a column to the table.
	 *  
	 * @param column Column definition
	 */
	public void addColumn (TableColumn column) {
		// Inserts directly after the first run of columns sharing the new column's group, and
		// group names must not be null. Example: groups [a,a,b] plus a gives [a,a,a,b], and
		// [a,b,a] plus a gives [a,a,b,a]. With no match the column is appended.
		boolean bGroupNameFound = false;
		
		// insert behind the last column with the same group name
		for (int i=0; i<columnsAsArrayList.size(); i++) {
			if (bGroupNameFound && !columnsAsArrayList.get(i).getGroupName().equals(column.getGroupName())) {
				columnsAsArrayList.add(i, column);
				createArrayOfVisibleColumns();
				return;
			} else {
				if (columnsAsArrayList.get(i).getGroupName().equals(column.getGroupName())) {
					bGroupNameFound = true;
				}
			}
		}
		// otherwise append to end of list
		columnsAsArrayList.add(column);
		// recompute the array of visible columns
		createArrayOfVisibleColumns();
	}
	
	/**
	 * Create an array of all visible columns in order undisturbed by
	 * columns which are hidden.
	 */
	private void createArrayOfVisibleColumns() {
		// only rebuild if the number of visible columns changed
		int numberOfVisibleColumns = 0;
		for (TableColumn column: columnsAsArrayList) {
			if (column.visible) {
				numberOfVisibleColumns++;
			}
		}
		// This only rebuilds when the visible count changed. An order change with the same count
		// needs columnsAsArray emptied first, as moveColumn does.
		if (columnsAsArray.length != numberOfVisibleColumns) {
			columnsAsArray = new TableColumn[numberOfVisibleColumns];
			int index = 0;
			for (TableColumn column: columnsAsArrayList) {
				if (column.visible) {
					columnsAsArray[index] = column;
					index++;
				}
			}
		}
	}

	/**
	 * Get all columns - not only the visible columns!
	 * 
	 * @return All columns of this table.
	 */
	public TableColumn[] getColumns() {
		// A new array is built on each call, so changing it leaves the list alone, but the column
		// objects are shared.
		return columnsAsArrayList.toArray(new TableColumn[0]);
	}

	/**
	 * Get all visible columns of this table, where the order of the
	 * column reflects its order in the display.
	 * 
	 * @return All visible columns of this table.
	 */
	public TableColumn[] getVisibleColumns() {
		// This is the internal array itself. A rebuild replaces it rather than updating it, so
		// holders of an old reference keep the old order.
		return columnsAsArray;
	}
	
	public void moveColumn(String movedColumnId, String targetColumnId) {
		boolean movedColAvailable = false;
		boolean targetColAvailable = false;
		
		int movedColIndexBeforeChange = -1;
		int targetColIndexBeforeChange = -1;

		for (int i=0; i<columnsAsArrayList.size(); i++) {
			TableColumn currentColumn = columnsAsArrayList.get(i);
			if (currentColumn.getColumnId().equals(targetColumnId)) {
				targetColAvailable = true;
				targetColIndexBeforeChange = i;
			}
			if (currentColumn.getColumnId().equals(movedColumnId)) {
				movedColAvailable = true;
				movedColIndexBeforeChange = i;
			}
		}
		if (movedColAvailable && targetColAvailable) {
			if ((targetColIndexBeforeChange != movedColIndexBeforeChange)) {
				// Removing first shifts the later indexes, so a forward move lands after the
				// target and a backward move lands before it. Example: [A,B,C,D], A onto C gives
				// [B,C,A,D], and D onto B gives [A,D,B,C]. This matches ListBean's array shift
				// when all columns are visible.
				TableColumn tempColumn = columnsAsArrayList.remove(movedColIndexBeforeChange);
				columnsAsArrayList.add(targetColIndexBeforeChange, tempColumn );
				// Recompute visible columns
				columnsAsArray = new TableColumn[0];
				// The emptied array forces a rebuild, since a move leaves the visible count
				// unchanged, unless no column is visible.
				createArrayOfVisibleColumns();

			}
		}
	}


	/**
	 * Set column with logical ID 'columnId' to new visibility state 'visible'
	 * 
	 * @param columnId Id of column
	 * @param visible New visibility
	 */
	public void setVisibility(String columnId, boolean visible) {
		for (TableColumn column: columnsAsArrayList) {		
    		if (!column.getColumnId().equals(columnId)) {
				continue;
			}
			// Only the first column with this id is changed. Toggling alters the visible count, so
			// the rebuild happens without emptying the array first.
			if (column.isVisible() != visible) {
				column.setVisible(visible);
				createArrayOfVisibleColumns();
			}
			break;
		}
		// the last visible column must not be hidden
		if (columnsAsArray.length < 2) {
			for (TableColumn column: columnsAsArrayList) {
				if (column.isVisible()) {
					column.setVisibilityChangeDisabled(true);
				} else {
					column.setVisibilityChangeDisabled(false);
				}
			}
		} else {
			for (TableColumn column: columnsAsArrayList) {
				column.setVisibilityChangeDisabled(false);
			}
		}
	}
	
	/**
	 * Get the ID of this table identifying the persistent 
	 * settings for this table independently of underlying data
	 * @return table ID
	 */
	public String getTableId() {
		return tableId;
	}

}
