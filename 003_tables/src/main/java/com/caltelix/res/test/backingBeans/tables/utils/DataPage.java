package com.caltelix.res.test.backingBeans.tables.utils;

import java.util.List;

/**
 * One page of a data set: its rows and where they start in the whole set.
 *
 * @param <T> type of the rows
 */
public class DataPage<T> {

	// size of the whole data set
	private int datasetSize;

	// index of the first row of this page in the whole data set
	private int startRow;

	// rows of this page
	private List<T> data;

	public DataPage(int datasetSize, int startRow, List<T> data) {
		this.datasetSize = datasetSize;
		this.startRow = startRow;
		this.data = data;
	}

	public int getDatasetSize() {
		return datasetSize;
	}

	public int getStartRow() {
		return startRow;
	}

	public List<T> getData() {
		return data;
	}
}
