package com.caltelix.res.test.backingBeans.tables.utils;

import com.icesoft.faces.async.render.RenderManager;

/**
 * Base of a paged, sortable list: page size, the page sizes offered, sort
 * column and direction, and the data model of the shown page.
 */
public abstract class DataSource {

	protected int pageSize;

	protected int[] availablePageSizes = new int[0];

	protected boolean sortAscending = true;

	// created by getData() of the list
	protected PagedListDataModel onePageDataModel;

	private String sortColumnName;

	/**
	 * @param sortColumnName initial sort column
	 */
	public DataSource(String sortColumnName) {
		this.sortColumnName = sortColumnName;
	}

	/**
	 * Injects the render manager that the list's render groups belong to.
	 */
	public abstract void setRenderManager(RenderManager renderManager);

	public int getPageSize() {
		return pageSize;
	}

	/**
	 * @param pageSize one of the available page sizes
	 * @throws Exception if that page size is not offered; the old one stays
	 */
	public void setPageSize(int pageSize) throws Exception {
		for (int availablePageSize : availablePageSizes) {
			if (availablePageSize == pageSize) {
				this.pageSize = pageSize;
				if (onePageDataModel != null) {
					onePageDataModel.setPageSize(pageSize);
				}
				return;
			}
		}
		throw new Exception("page size " + pageSize + " not available");
	}

	public int[] getAvailablePageSizes() {
		return availablePageSizes;
	}

	public void setAvailablePageSizes(int[] availablePageSizes) {
		this.availablePageSizes = availablePageSizes;
	}

	public String getSortColumnName() {
		return sortColumnName;
	}

	public void setSortColumnName(String sortColumnName) {
		this.sortColumnName = sortColumnName;
	}

	public boolean isSortAscending() {
		return sortAscending;
	}

	public void setSortAscending(boolean sortAscending) {
		this.sortAscending = sortAscending;
	}
}
