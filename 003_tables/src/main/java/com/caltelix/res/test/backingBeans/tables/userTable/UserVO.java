/*
 * Holds one user's name and description as a mutable bean with no checks; either field stays null
 * until it is set.
 */
package com.caltelix.res.test.backingBeans.tables.userTable;

/**
 * <p>Transportation data of one user.</p>
 */
public class UserVO {

	private String username;

	private String description;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
