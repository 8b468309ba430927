package com.caltelix.res.test.backingBeans.tables;

import javax.faces.model.ArrayDataModel;

public class TableColumnDataModel extends ArrayDataModel {

	/**
	 * Constructor with array of column definitions 
	 * 
	 * @param columns The column
	 */
	public TableColumnDataModel(TableColumn[] columns) {
		super(columns);
	}

	/**
	 * Constructor with array of column names 
	 * 
	 * @param columnLabels column labels
	 */
	public TableColumnDataModel(String[] columnLabels) {
		super(columnLabels);
	}
	
	/**
	 * Delegate to superclass: Get the row where cursor is placed 
	 * 
	 * @return currently active row
	 */
	@Override
	public Object getRowData() {
		// ArrayDataModel returns null only when no array is wrapped; a row index without data
		// throws instead.
		if (super.getRowData() != null) {
			return super.getRowData();
		} else {
			System.out.println("getRowData() liefert null!!!");			
			return null;
		}
	}
	
	/**
	 * Get the wrapped data
	 * 
	 * @return wrapped data
	 */
	@Override
	public Object getWrappedData() {
		if (super.getWrappedData() != null) {
			return super.getWrappedData();
		} else {
			System.out.println("getWrappedData() liefert null!!!");			
			return null;
		}
	}

	@Override
	public String toString() {
		// This shows the element at the current row index, so the text depends on the cursor; with
		// no row available it is the model's own description.
		return isRowAvailable() ? getRowData().toString() : super.toString();
	}
	
}
