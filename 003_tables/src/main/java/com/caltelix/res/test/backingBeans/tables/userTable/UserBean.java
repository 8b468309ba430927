package com.caltelix.res.test.backingBeans.tables.userTable;

import com.caltelix.res.test.backingBeans.tables.ObjectBean;

/**
 * <p>Data bean for one user object.</p>
 * 
 */
public class  UserBean extends ObjectBean {

  /**
   * <p>User entity.</p>
   */
  private UserVO entity;

  /**
   * <p>Creates a {@link UserBean} object from the user transportation data
   * class.</p>
   * @param user user
   * @param userListBean list bean this bean belongs to
   */
  public UserBean(UserVO user, UserListBean userListBean) {

    entity = user;
    listBean = userListBean;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getBeanName() {
    return entity.getUsername();
  }
  
  /* (non-Javadoc)
   * @see com.caltelix.res.test.backingBeans.tables.ObjectBean#getObjectInfo(java.lang.String)
   */
  @Override
  public String getObjectInfo(String columnName) {
    
    // Only "username" and "description" are served, matching the column ids of the user table
    // definition.
    if ("username".equals(columnName)) {
      return entity.getUsername();
    } else if ("description".equals(columnName)) {
      return entity.getDescription();
    }
 
    // Unknown columns get a message string rather than an exception or null.
    return "column '" + columnName + "' undefined for entity in UserBean";
  }
}
