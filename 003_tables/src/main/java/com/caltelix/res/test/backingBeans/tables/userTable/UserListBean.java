package com.caltelix.res.test.backingBeans.tables.userTable;

import com.caltelix.res.test.backingBeans.tables.ListBean;
import com.caltelix.res.test.backingBeans.tables.TableColumn;
import com.caltelix.res.test.backingBeans.tables.TableDefinition;
import com.caltelix.res.test.backingBeans.tables.TableSettingsByTableAndUser;
import com.caltelix.res.test.backingBeans.tables.utils.DataPage;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Data bean for one user list object.</p>
 * 
 */
public class  UserListBean extends ListBean {
	
	List<UserVO> allUsers;
	
	// number of users available for the user table
	int numberOfAllUsers = 34;
	
	public UserListBean() {

	  	// set page size and available page sizes and initialize list
	  	try {
	  		setPageSize(5);
	  		setAvailablePageSizes(new int[] { 5, 10, 20 });
	  	} catch(Exception e) {}
	  	
	  	// create dummy data:
	  	allUsers = new ArrayList<UserVO>();
	  	// Builds users "Username 0" to "Username 33"; getDataPage bounds pages by
	  	// numberOfAllUsers, so it must equal the list size.
	  	for(int i=0; i < numberOfAllUsers; i++) {
	  		UserVO newUser = new UserVO();
	  		newUser.setUsername("Username " + i);
	  		newUser.setDescription("description of user " + i);
	  		allUsers.add(newUser);
	  	}
	}
	
  /**
   * {@inheritDoc}
   */
  @Override
  protected DataPage getDataPage(int startRow, int pageSize) {
    
    // end index of the page, bounded by the total size
    int endIndex = startRow + pageSize;
    // Example: with 34 users, startRow 30 and page size 5 give endIndex 35, cut to 34, so the last
    // page holds four users.
    if(endIndex > numberOfAllUsers)	
    		endIndex = numberOfAllUsers;
    
    // this is the cut from allUsers:
    List<UserVO> pageUsers = new ArrayList<UserVO>();
    for(int i=startRow; i < endIndex; i++) {
    	pageUsers.add(allUsers.get(i));
    }
    	
    // detach the beans of the last page from their render groups
    leaveRenderGroups();

    // create the beans for a new page
    uiBeans.clear();
    for (UserVO pageUser : pageUsers) {
        uiBeans.add(new UserBean(pageUser, this));
    }

    // Called only once uiBeans holds the new page, just as leaveRenderGroups ran before the old
    // beans were cleared.
    joinRenderGroups();

    // update data model
    onePageDataModel.setDirtyData(false);  

    // return requested subset
    return new DataPage<>(numberOfAllUsers, startRow, uiBeans);
  }

  /* (non-Javadoc)
   * @see com.caltelix.res.test.backingBeans.tables.ListBean#getDefaultTableDefinition()
   */
@Override
protected TableDefinition getDefaultTableDefinition() {
    
    TableDefinition myTableDefinition = new TableDefinition("UserList table");
    TableColumn myColumn;
    myColumn = new TableColumn();
    // Column ids must match the names UserBean.getObjectInfo recognizes.
    myColumn.setColumnId("username");
    myColumn.setColumnLabel("Benutzername");
    myColumn.setGroupName("");
    myColumn.setVisible(true);
    myColumn.setWidth(200);
    myColumn.setCssClassWithBackgroundImage("resTableColumnIconTableUserColumnUserName");
    myTableDefinition.addColumn(myColumn);

    
    myColumn = new TableColumn();
    myColumn.setColumnId("description");
    myColumn.setColumnLabel("Beschreibung");
    myColumn.setGroupName("");
    myColumn.setVisible(true);
    myColumn.setWidth(300);
    myColumn.setCssClassWithBackgroundImage("resTableColumnIconTableUserColumnDescription");
    myTableDefinition.addColumn(myColumn);
    
    System.out.println("created table definition for user table");
    return myTableDefinition; 
    }

  /* (non-Javadoc)
   * @see com.caltelix.res.test.backingBeans.tables.ListBean#setSortAscending(boolean)
   */
  @Override
  public void setSortAscending(boolean sortAscending){
	  // Reversing undoes itself, so a call with the current direction must return early or a
	  // repeated call would flip the order.
	  if (sortAscending == this.sortAscending) {
	      // same status => no update in the sense of sorting
	      return;
	    }

	  	// ugly sorting, just to have something: reverses the list
	    int indexOfLastElement = allUsers.size()-1;
	    
	    // Each pass moves the last element to position i; [A,B,C] becomes [C,A,B], then [C,B,A],
	    // and the last pass changes nothing.
	    for(int i=0; i < allUsers.size(); i++ ) {
	    	UserVO tempUser = allUsers.remove(indexOfLastElement);
	    	allUsers.add(i, tempUser);
	    }
	    	    	
	    // Marks the cached page stale so the next fetch reads the reordered list.
	    onePageDataModel.setDirtyData();
	    this.sortAscending = sortAscending;
	    return;
	  }
	
  @Override
  public TableSettingsByTableAndUser loadTableSettings() {
	  return null;
  }

  @Override
  public void saveTableSettings(TableSettingsByTableAndUser settingsByUserAndTable) {
	
  }
}
