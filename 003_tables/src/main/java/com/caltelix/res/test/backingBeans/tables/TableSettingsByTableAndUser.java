package com.caltelix.res.test.backingBeans.tables;

/**
 * <p>This class holds the table settings per table and user.</p>
 * 
 */
public class 
            TableSettingsByTableAndUser {

    // table id: representing the table, these settings are made for  
    private String tableId;

    // user name: user, the settings are made for
    private String username;

    // settings, representing all the columns, their visible flags and the
    // current page size
    private String settings;
}
