package com.caltelix.res.test.backingBeans.tables;

/**
 * Base for one displayed row object. listBean must be set before getCellValue is used, because it
 * supplies the current column.
 */
public abstract class ObjectBean {
	// list which is displayed ...
	protected ListBean listBean;
	
	/**
	 * Gets the name of this UI bean.
	 */
	public abstract String getBeanName();

	/**
	 * Gets the current object information matching the given column.
	 * 
	 * @param columnId
	 * @return the object information for the column
	 */
	public abstract Object getObjectInfo(String columnId); 
	
	/**
	 * Gets the cell content of this object matching the current column
	 * of the list bean.
	 * 
	 * @return cell value for the current column
	 */
	public Object getCellValue() {
		// This is empty when the list bean has no current column, and getObjectInfo then receives
		// it as the column id.
		return getObjectInfo(listBean.getCurrentColumnName());
	}
}
