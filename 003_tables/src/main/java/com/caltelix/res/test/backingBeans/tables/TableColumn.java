package com.caltelix.res.test.backingBeans.tables;

import java.io.Serializable;

/**
 * Definition of one table column: its id, label, group, visibility and width.
 */
public class TableColumn implements Serializable {

	private static final long serialVersionUID = 1L;

	// logical id of the column, e.g. "username"
	private String columnId;

	// label shown in the column header
	private String columnLabel;

	// columns of one group stay side by side in the table definition; never null
	private String groupName = "";

	// read directly by TableDefinition
	boolean visible;

	// initial width in pixels
	private int width;

	// style class with the column's icon
	private String cssClassWithBackgroundImage;

	// set for the last visible column, which must not be hidden
	private boolean visibilityChangeDisabled;

	public String getColumnId() {
		return columnId;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	public String getColumnLabel() {
		return columnLabel;
	}

	public void setColumnLabel(String columnLabel) {
		this.columnLabel = columnLabel;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setCssClassWithBackgroundImage(String cssClassWithBackgroundImage) {
		this.cssClassWithBackgroundImage = cssClassWithBackgroundImage;
	}

	public boolean isVisibilityChangeDisabled() {
		return visibilityChangeDisabled;
	}

	public void setVisibilityChangeDisabled(boolean visibilityChangeDisabled) {
		this.visibilityChangeDisabled = visibilityChangeDisabled;
	}
}
