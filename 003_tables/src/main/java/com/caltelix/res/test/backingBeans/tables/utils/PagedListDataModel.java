package com.caltelix.res.test.backingBeans.tables.utils;

import javax.faces.model.DataModel;

/**
 * Data model that holds one page of rows and fetches another page when a row
 * outside the loaded page is asked for, or when the loaded page is stale.
 */
public abstract class PagedListDataModel extends DataModel {

	private int pageSize;

	private int rowIndex = -1;

	// the loaded page is stale and is fetched again on the next access
	private boolean dirtyData = false;

	// the loaded page, null until the first fetch
	public DataPage page;

	public PagedListDataModel(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * Fetches the page of the given size that starts at the given row.
	 */
	public abstract DataPage fetchPage(int startRow, int pageSize);

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
		// a page of the old size is stale
		setDirtyData();
	}

	public void setDirtyData() {
		dirtyData = true;
	}

	public void setDirtyData(boolean dirtyData) {
		this.dirtyData = dirtyData;
	}

	/**
	 * Gets the page holding the given row, fetching it when the loaded page
	 * does not hold that row or is stale.
	 */
	private DataPage getPage(int row) {
		if (page == null || dirtyData || row < page.getStartRow()
				|| row >= page.getStartRow() + page.getData().size()) {
			page = fetchPage(row, pageSize);
		}
		return page;
	}

	@Override
	public int getRowCount() {
		// any loaded page knows the size of the data set
		return getPage(page == null ? 0 : page.getStartRow()).getDatasetSize();
	}

	@Override
	public boolean isRowAvailable() {
		if (rowIndex < 0 || page != null && rowIndex >= page.getDatasetSize()) {
			return false;
		}
		DataPage current = getPage(rowIndex);
		return rowIndex - current.getStartRow() < current.getData().size();
	}

	@Override
	public Object getRowData() {
		DataPage current = getPage(rowIndex);
		return current.getData().get(rowIndex - current.getStartRow());
	}

	@Override
	public int getRowIndex() {
		return rowIndex;
	}

	@Override
	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	@Override
	public Object getWrappedData() {
		return page == null ? null : page.getData();
	}

	@Override
	public void setWrappedData(Object data) {
		throw new UnsupportedOperationException("rows are fetched page by page");
	}
}
