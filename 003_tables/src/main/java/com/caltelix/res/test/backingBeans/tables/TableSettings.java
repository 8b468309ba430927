package com.caltelix.res.test.backingBeans.tables;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * <p>This class is used to store the settings of a table.
 * Forms a unit with the {@link TableSettingsByTableAndUser} class.</p>
 * 
 */
public class  TableSettings implements Serializable {

  /**
   * generated serial version UID
   */
  private static final long serialVersionUID = 3591650676897589353L;

  // delimiter for attributes of objects
  private static final String attributeDelimiter = ";";
  
  // delimiter for tokens in the columnInfo define string
  private static final String columnInfoDelimiter = " ";

  // page size
  private int pageSize = 25;
  
  // table definition
  private TableDefinition columnInfo;
  
  // column widths of all columns in the table info for this table
  private String columnWidths;

  /**
   * Setter for page size.
   * @param pageSize page size.
   */
  public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }

  /**
   * Getter for page size.
   * @return page size.
   */
  public int getPageSize() {
    return pageSize;
  }

  /**
   * Setter for column info.
   * @param columnInfo column info.
   */
  public void setColumnInfo(TableDefinition columnInfo) {
    this.columnInfo = columnInfo;
  }

  /**
   * Getter for column info.
   * @return columnInfo column info.
   */
  public TableDefinition getColumnInfo() {
    return columnInfo;
  }

  /**
   * Setter for column widths.
   * @param columnWidths column widths.
   */
  public void setColumnWidths(String columnWidths) {
    this.columnWidths = columnWidths;
  }

  /**
   * Getter for column widths.
   * @return column widths.
   */
  public String getColumnWidths() {
    return columnWidths;
  }

  /**
   * <p>This method encodes this object's attributes into one String.</p>
   * @return encoded tableSettings.
   */
  public String encodeTableSettings() {
      // Builds three fields, each closed by ';': page size, column id/visibility pairs separated
      // by blanks, and the width string. Example: page size 25, username visible, description
      // hidden and no widths gives "25;username true description false ; ;".
      StringBuffer sbEncodedTableSettings = new StringBuffer();
      
      // pageSize
      if (pageSize != 0) {
        sbEncodedTableSettings.append(pageSize);
      } else {
        // A zero page size is written as a single blank so the first field is never empty.
        sbEncodedTableSettings.append(' ');
      }
      sbEncodedTableSettings.append(attributeDelimiter);

      // columnInfo
      if (columnInfo != null && columnInfo.getColumns().length != 0) {
    	  TableColumn[] columns = columnInfo.getColumns();
        for (int i = 0; i < columns.length; i++) {
          sbEncodedTableSettings.append(columns[i].getColumnId());
          sbEncodedTableSettings.append(columnInfoDelimiter);
          sbEncodedTableSettings.append(columns[i].isVisible());
          sbEncodedTableSettings.append(columnInfoDelimiter);
        }
      } else {
        // No columns are written as a single blank so the field is not empty; decoding maps that
        // blank back to null.
        sbEncodedTableSettings.append(columnInfoDelimiter);
      }
      sbEncodedTableSettings.append(attributeDelimiter);

      // width string for columns
      if (columnWidths != null && columnWidths.length() != 0) {
        sbEncodedTableSettings.append(columnWidths);
      }else{
        // Empty or null widths are written as a single blank so the field is not empty; decoding
        // maps that blank back to null.
        sbEncodedTableSettings.append(columnInfoDelimiter);
      }
      // close off
      sbEncodedTableSettings.append(attributeDelimiter);

      return sbEncodedTableSettings.toString();
  }

  /**
   * <p>This method decodes the String provided and tries to fill this object's
   * attributes with information gained from the String.</p>
   * @param encodedTableSettings encoded table settings
   * @throws Exception exceptions thrown during tokenization, if the data is
   *         not valid
   */
  public void decodeTableSettings(String encodedTableSettings)
    throws Exception {

    // StringTokenizer skips empty fields, so adjacent delimiters count as one and an empty field
    // removes a token.
    StringTokenizer st = new StringTokenizer(encodedTableSettings,
                                             attributeDelimiter, false);
    int numberOfTokens = st.countTokens();

    // Exactly three non-empty fields are accepted; the closing ';' adds no token.
    if (numberOfTokens != 3) {
      // escape function; return with error
      throw new Exception("tableSettings invalid. Wrong number of tokens.");
    } else {
      
      String pagesizeToken = st.nextToken();
      String columnInfoToken = st.nextToken();
      String columnWidthToken = st.nextToken();
      
      // check input values
      if (pagesizeToken == null || pagesizeToken.length() == 0) {
        // escape function; return with error
        throw new Exception("tableSettings invalid. Page size not available.");
      } 
      
      try {
        // Fields are assigned as they are parsed, so an exception further down leaves this new
        // page size in place while columnInfo and columnWidths keep their old values. A single
        // blank is the encoder's marker for page size zero.
        pageSize = " ".equals(pagesizeToken) ? 0 : Integer.parseInt(pagesizeToken);
      } catch (NumberFormatException nfe) {
        // page size is invalid
        throw new Exception("tableSettings invalid. Page size not a number.", nfe);
      }
      
      // check column information token
      if (columnInfoToken == null || columnInfoToken.trim().length() == 0) {
        columnInfo = null;
      } else {
      
        // split off column information token
        StringTokenizer stColumnInfo = 
          new StringTokenizer(columnInfoToken, columnInfoDelimiter, false);
        int numberOfColumnInfoTokens = stColumnInfo.countTokens();
        
        // At least two tokens are required: a single column is its id and flag.
        if (numberOfColumnInfoTokens < 2) {
          // escape function; return with error
          throw new Exception("tableSettings invalid. Number of column info tokens < 2 (" + numberOfColumnInfoTokens + "). No column available?");
        } else {
          // store results in ArrayList
          ArrayList<TableColumn> alColumns = new ArrayList<TableColumn>();
          
          String columnToken = stColumnInfo.nextToken();
          do {

            String columnId = null;
            boolean columnVisible;

            // columnId
            if (columnToken == null || columnToken.length() == 0) {
              // escape function; return with error
              throw new Exception("tableSettings invalid. Table id of a table column info not available.");
            } else {
              columnId = columnToken;
            }
            
            // visible flag
            columnToken = stColumnInfo.nextToken();
            // nextToken throws NoSuchElementException instead of returning null, so an id without
            // a flag ends decoding with that exception.
            if (columnToken == null) {
              // escape function; return with error
              throw new Exception("tableSettings invalid. Column visible flag of column '" + columnId + "' is not available.");
            } else if ("true".equals(columnToken)) {
              // Only the exact lowercase strings written by encodeTableSettings are accepted.
              columnVisible = true;
            } else if ("false".equals(columnToken)) {
              columnVisible = false;
            } else {
              // wrong flag token
              throw new Exception("tableSettings invalid. Column visible flag ('" + columnToken + "') of column '" + columnId + "' is not valid.");
            }
            
            // add column to list
            TableColumn column = new TableColumn();
            column.setColumnId(columnId);
            column.setVisible(columnVisible);
            alColumns.add(column);
            
            try {
              // Running out of tokens after a complete pair is the normal end of the list; null
              // stops the loop.
              columnToken = stColumnInfo.nextToken();
            } catch (NoSuchElementException ne) {
              columnToken = null;
            }
          } while (columnToken != null);
          
          if (alColumns.size() == 0) {
            throw new Exception("tableSettings invalid. No valid columns available.");
          } else {
            // store in a temporary table definition
            columnInfo = new TableDefinition("tmp");
            // add the collected columns
            Iterator<TableColumn> iterator = alColumns.iterator();
            // The rebuilt definition gets only ids and visibility flags, in encoded order; labels
            // and widths are not set here.
            while (iterator.hasNext()) {
              TableColumn tableColumn = iterator.next();
              columnInfo.addColumn(tableColumn);
            }
          }
        }
      }

      // check column width token
      if (columnWidthToken == null || columnWidthToken.length() == 0) {
        columnWidths = "";
      } else {
        // A single blank is the encoder's marker for no widths.
        if (" ".equals(columnWidthToken)) {
          columnWidths = null;
        } else {
          columnWidths = columnWidthToken;
        }
      }
    }
  }
}
