package com.caltelix.res.test.backingBeans.tables;

import com.icesoft.faces.async.render.RenderManager;
import com.icesoft.faces.async.render.Renderable;
import com.icesoft.faces.component.dragdrop.DropEvent;
import com.icesoft.faces.component.ext.HtmlDataTable;
import com.icesoft.faces.context.DisposableBean;
import com.icesoft.faces.webapp.xmlhttp.FatalRenderingException;
import com.icesoft.faces.webapp.xmlhttp.PersistentFacesState;
import com.icesoft.faces.webapp.xmlhttp.RenderingException;
import com.icesoft.faces.webapp.xmlhttp.TransientRenderingException;
import com.caltelix.res.test.backingBeans.tables.userTable.UserBean;
import com.caltelix.res.test.backingBeans.tables.utils.DataPage;
import com.caltelix.res.test.backingBeans.tables.utils.DataSource;
import com.caltelix.res.test.backingBeans.tables.utils.PagedListDataModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import javax.faces.component.html.HtmlSelectBooleanCheckbox;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.DataModel;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/**
 * Abstract backing bean for a paged list of objects.
 * Each displayed object is represented by an ObjectBean which knows
 * this list bean.
 * 
 * Each object bean is identified by getBeanName(); this list bean joins
 * and leaves the on-demand render groups of that name at the RenderManager.
 */
public abstract class ListBean extends DataSource implements Renderable
						, DisposableBean
                        , HttpSessionBindingListener
{
	// Iceface framework stuff, injected
	private RenderManager renderManager;

	// table model: columns
	private DataModel columnsModel = null;
	/**
	 * Captured when the bean is created; getData replaces it on every call, so later renders use
	 * the state of the view that last read the data.
	 */
	private PersistentFacesState state = PersistentFacesState.getInstance();
	
	/**
	 * pageSize here is the DataSource value at construction and only sets the initial capacity;
	 * the list grows as needed.
	 */
	protected List<ObjectBean> uiBeans = new ArrayList<ObjectBean> (pageSize);
	
	// array strings giving the column labels
	private String[] columnLabels;
	
	// array strings giving the column names (id)
	private String[] columnNames;
	
	// definitions of the displayed table
	private TableDefinition tableDefinition;
	
	// current selected table page size
	private String selectedPageSize;
	
	// widths of table columns
	private String resizableColumnWidths="";
	
	// reference to this table component
	private HtmlDataTable componentBinding;
	
	// column list controls displayed?
	private boolean dialogColumnVisibilityRendered = false;

	/**
	 * Constructor. Sets up the columns from the default table definition,
	 * sorts by the first column and provides default page sizes if none
	 * are available.
	 */
	public ListBean()
	{
		super("");

		// Load default columns
		tableDefinition = getDefaultTableDefinition();
		TableColumn[] tableColumns = tableDefinition.getVisibleColumns();
		// The id and label arrays hold all columns, hidden ones too, in the definition's order.
		TableColumn[] allColumns = tableDefinition.getColumns();
		int numberOfColumns = allColumns.length;
		this.columnLabels = new String [ numberOfColumns ];
		this.columnNames = new String [ numberOfColumns ];
		for (int i=0; i<numberOfColumns; i++) {
			columnLabels[i] = allColumns[i].getColumnLabel();
			columnNames[i] = allColumns[i].getColumnId();
		}
		columnsModel = new TableColumnDataModel(tableColumns);
		// Sorting starts on the first visible column, so the default table definition must have at
		// least one visible column or this index throws.
		setSortColumnName(tableColumns[0].getColumnId());
		
		// With fewer than two page sizes there is nothing to choose from, so the choices become 5,
		// 10 and 25, starting at 5. Any exception from setPageSize is ignored and the previous
		// size stays.
		if (getAvailablePageSizes().length < 2) {
			setAvailablePageSizes(new int[] {5, 10, 25});
			try {
				setPageSize(5);
			} catch (Exception e) {
			}
		}
		
		// TODO read user specific table settings from DB
		System.out.println("Constructor: read table settings from DB");
	}

	/**
     * Gets table definition in case of default settings for this bean.
     * 
     * @return The default table definition
     */
	protected abstract TableDefinition getDefaultTableDefinition();
	
	/**
	 * Get the collection of all UI beans that share a common render
	 * group for all current objects in this list.
	 * 
	 * @return the UI beans of this list
	 */
	public List<ObjectBean> getUiBeans() {
		return uiBeans;
	}

	/**
	 * Columns are sorted ascending by default.
	 */	
	protected boolean isDefaultAscending(String sortColumn) {
		return true;
	}

	@Override
	public PersistentFacesState getState() {
		// Each time the framework fetches the state for a render, the page is marked dirty, so
		// that render reloads its rows through getDataPage.
		onePageDataModel.setDirtyData();
		return state;
	}

	@Override
	public void setRenderManager(RenderManager aRenderManager) {
		this.renderManager = aRenderManager;
	}

	public DataModel getData() {
		state = PersistentFacesState.getInstance();
		// The model is created lazily with the page size current at first use.
		if (onePageDataModel == null) {
			onePageDataModel = new LocalDataModel(pageSize);
		}
		return onePageDataModel;
	}

	public DataModel getColumns() {
		return columnsModel;
	}
	
	protected abstract DataPage getDataPage(int startRow, int pageSize);
	
	
	/**
	 * Data Model containing the table rows
	 *
	 */
    private class LocalDataModel extends PagedListDataModel {
		public LocalDataModel(int pageSize) {
			super(pageSize);
		}

		public DataPage<UserBean> fetchPage(int startRow, int pageSize) {
			return getDataPage(startRow, pageSize);
		}
	}

	
	/**
	 * Session ends or such. Unsubscribe from all render group beans.
	 */
	public void dispose() {
		leaveRenderGroups();
	}

	public void renderingException(RenderingException exception) {
		// Only fatal exceptions unsubscribe; after a transient one the bean stays in its groups
		// for the next render.
		if (!(exception instanceof TransientRenderingException) &&
		    (exception instanceof FatalRenderingException)) {
			leaveRenderGroups();
		}
	}

	/**
	 * Unsubscribe from the render groups of all current UI beans,
	 * provided a data page has been loaded.
	 */
	protected void leaveRenderGroups() {
		// Without a data model or a loaded page this returns early.
		if (onePageDataModel == null || onePageDataModel.page == null) {
			return;
		}

		for (ObjectBean uiBean : uiBeans) {
			// There is one on-demand render group per bean name; removing this bean from each
			// group stops re-renders triggered by those beans.
			renderManager.getOnDemandRenderer(uiBean.getBeanName()).remove(this);
		}
	}

	/**
	 * Subscribe to the render groups of all current UI beans.
	 */
	protected void joinRenderGroups() {
		for (ObjectBean uiBean : uiBeans) {
			// Once subscribed, a render requested on any bean's group also re-renders this list.
			renderManager.getOnDemandRenderer(uiBean.getBeanName()).add(this);
		}
	}

	public void dropColumnListener(DropEvent event){
		// Only drops are handled; every other drag and drop event is ignored.
		if(event.getEventType() == DropEvent.DROPPED){
			// The drag value is the moved column and the drop value the target; both must be
			// columns.
			Object movedO = event.getTargetDragValue();
			Object targetO = event.getTargetDropValue();
			// columns in component/model have other order now
			if (movedO instanceof TableColumn && targetO instanceof TableColumn) {
				TableColumn movedCol = (TableColumn)movedO;
				TableColumn targetCol = (TableColumn)targetO;
				moveColumnById(movedCol.getColumnId(), targetCol.getColumnId());
			} else {
				System.out.println("Drag and Drop values not valid");
			}
		}
	}
	
	/**
	 * dragListener : move the column 'movedColId' to the position of the column 'targetColId' 
	 * 
	 * @param movedColId
	 * @param targetColId
	 */
	private void moveColumnById(String movedColId, String targetColId) {
		boolean movedColAvailable = false;
		boolean targetColAvailable = false;
		
		int movedColIndexBeforeChange = -1;
		int targetColIndexBeforeChange = -1;

		// find the current positions of both columns
		for (int i=0; i<columnNames.length; i++) {
			if (columnNames[i].equals(targetColId)) {
				targetColAvailable = true;
				targetColIndexBeforeChange = i;
			}
			if (columnNames[i].equals(movedColId)) {
				movedColAvailable = true;
				movedColIndexBeforeChange = i;
			}
		}
		
		// If either id is unknown, nothing changes. The definition is reordered first, then the
		// local label and id arrays are shifted to match, and the column model is rebuilt from the
		// definition.
		if (movedColAvailable && targetColAvailable) {
			tableDefinition.moveColumn(movedColId, targetColId);
			// get column information and allocate with drop values ...
			if (movedColIndexBeforeChange > targetColIndexBeforeChange){ 
				String tempColLabel = columnLabels[movedColIndexBeforeChange]; 
				String tempColName = columnNames[movedColIndexBeforeChange];
	
				for (int i=movedColIndexBeforeChange; i>targetColIndexBeforeChange; i--) {
					columnLabels[i] = columnLabels[i-1];
					columnNames[i] = columnNames[i-1];
				}
				columnLabels[targetColIndexBeforeChange] = tempColLabel;
				columnNames[targetColIndexBeforeChange] = tempColName;
			   	// A new model is needed because the definition may have replaced its visible array
			   	// with a new instance.
			   	columnsModel = new TableColumnDataModel(tableDefinition.getVisibleColumns());
				return;
			}	
			// get column information and allocate with drop values ...
			if (movedColIndexBeforeChange < targetColIndexBeforeChange){ 
				String tempColLabel = columnLabels[movedColIndexBeforeChange];
				String tempColName = columnNames[movedColIndexBeforeChange];
	
				for (int i=movedColIndexBeforeChange; i<targetColIndexBeforeChange; i++) {
			  	columnLabels[i] = columnLabels[i+1];
			  	columnNames[i] = columnNames[i+1];
				}
				columnLabels[targetColIndexBeforeChange] = tempColLabel;
				columnNames[targetColIndexBeforeChange] = tempColName;
			 	columnsModel = new TableColumnDataModel(tableDefinition.getVisibleColumns());
			 	return;
			}
		}
	}
	
	/**
	 * Get current table column properties
	 *  
	 * @return table column properties
	 */
	public TableColumn getCurrentTableColumn() {
		if (onePageDataModel == null) {
			onePageDataModel = new LocalDataModel(pageSize);
		}
		// Both cursors must point at a row, as they do while the table iterates rows and columns.
		// The column index maps into the same visible array the column model was built from.
		if (onePageDataModel.isRowAvailable() && columnsModel.isRowAvailable()) {
			int col = columnsModel.getRowIndex();
			return tableDefinition.getVisibleColumns()[col];
		} else {
			System.out.println("getCurrentTableColumn() returns null because current row index not available in ICEfaces DataModel");
			return null;	
		}
		
	}

	/**
	 * Get the id of the current table column.
	 * If no column is available, an empty string is returned instead of null.
	 *  
	 * @return Column name
	 */
	public String getCurrentColumnName() {
		// This is only valid while the table iterates the column model, for example when
		// ObjectBean.getCellValue runs for a cell.
		if (columnsModel.isRowAvailable()) {
			int col = columnsModel.getRowIndex();
			return tableDefinition.getVisibleColumns()[col].getColumnId();
		} else {
			System.out.println("getCurrentColumnName() returns '' because current row index not available in ICEfaces DataModel");
			return "";	
		}
		
	}
	
	/**
	 * Get available selectable values of page size
	 * 
	 * @return Each value as SelectItem
	 */
	public SelectItem[] getPageSizesForSelection() {
		// Label and value are both the decimal size, so setSelectedPageSize can parse the chosen
		// value back. Example: {5, 10, 25} gives "5", "10", "25".
		SelectItem[] selectItems = new SelectItem[availablePageSizes.length];
		for (int i=0; i<selectItems.length; i++) {
			selectItems[i] = new SelectItem();
			selectItems[i].setLabel(String.valueOf(availablePageSizes[i]));
			selectItems[i].setValue(String.valueOf(availablePageSizes[i]));
		}
		return selectItems;
	}

	/**
	 * User selected another page size. 
	 * 
	 * @param selectedPageSize new page size
	 */
	public void setSelectedPageSize(String selectedPageSize) {
		this.selectedPageSize = selectedPageSize;
		// componentBinding must be bound before a page size is selected, because it is
		// dereferenced here.
		System.out.println("Current table column widths: " + componentBinding.getColumnWidths());
		System.out.println("Table widths: " + resizableColumnWidths);
		// Parsing happens outside the try, so a non-numeric value throws NumberFormatException to
		// the caller.
		int myPageSize = Integer.parseInt(this.selectedPageSize);
		try {
			setPageSize(myPageSize);
		} catch (Exception e) {
			// trust in JSF and ICEfaces to restrict available options. 
		}
	}

	/**
	 * Get current page size
	 * 
	 * @return current page size
	 */
	public String getSelectedPageSize() {
		return selectedPageSize;
	}

	/**
	 * Get current column widths. Comma separated list of integer values
	 * representing the columns from left to right.
	 * 
	 * @return Current list of column width
	 */
	public String getResizableColumnWidths() {
		return resizableColumnWidths;
	}

	/**
	 * Explicitly set the current column widths.
	 * 
	 * @param widths Column widths to display. 1st to last column
	 */
	public void setResizableColumnWidths(String widths) {
		this.resizableColumnWidths = widths;
	}

	/**
	 * Set reference to data table component. 
	 * 
	 * @param componentBinding data table component
	 */
	public void setComponentBinding(HtmlDataTable componentBinding) {
		this.componentBinding = componentBinding;
	}

	/** 
	 * Get component reference.
	 * 
	 * @return The table component
	 */
	public HtmlDataTable getComponentBinding() {
		return componentBinding;
	}

	/**
	 * Switch render status of column visibility dialog.
	 * JSF navigation substitute.
	 * 
	 * @param menuPopupEvent
	 */
	public void toggleColumnVisibilityDialog(ActionEvent menuPopupEvent) {
		dialogColumnVisibilityRendered = !dialogColumnVisibilityRendered;
	}

	/**
	 * Explicitly set column visibility dialog render status.
	 * 
	 * @param dialogColumnVisibilityRendered render status to set
	 */
	public void setDialogColumnVisibilityRendered(boolean dialogColumnVisibilityRendered) {
		this.dialogColumnVisibilityRendered = dialogColumnVisibilityRendered;
	}

	/**
	 * Get current render status of column visibility dialog.
	 * 
	 * @return render status
	 */
	public boolean isDialogColumnVisibilityRendered() {
		return dialogColumnVisibilityRendered;
	}	

	/**
	 * Get current table definition
	 * 
	 * @return tableDefinition
	 */
	public TableDefinition getTableDefinition() {
		return tableDefinition;
	}

  	/**
  	 * ValueChangeListener to get checked/unchecked VisibilityCheckBoxes
  	 * 
  	 * @param e triggering event
  	 */
  	public void columnVisibilityChanged(ValueChangeEvent e) {
  		if (e.getSource() instanceof HtmlSelectBooleanCheckbox) {
  			HtmlSelectBooleanCheckbox source = (HtmlSelectBooleanCheckbox)e.getSource(); 
  			// The checkbox label carries the column id, not a display label; setVisibility matches
  			// on the id.
  			String columnId = source.getLabel();
  			// Non-Boolean values are ignored and the columns stay as they are.
  			if (e.getNewValue() instanceof Boolean) {
  				boolean newValue = (Boolean)e.getNewValue();
  				tableDefinition.setVisibility(columnId, newValue);
  				// The model is rebuilt so the table picks up the new visible array instance.
  				columnsModel = new TableColumnDataModel(tableDefinition.getVisibleColumns());
  			}
  		}
  	}

  	/* (non-Javadoc)
  	 * @see javax.servlet.http.HttpSessionBindingListener#valueBound(javax.servlet.http.HttpSessionBindingEvent)
  	 */
	public void valueBound(HttpSessionBindingEvent event) {
		TableSettings tableSettings = new TableSettings();
		String userName = null;
		try {
			userName = FacesContext.getCurrentInstance().getExternalContext().getRemoteUser();
		} catch (Exception e) {
			e.printStackTrace();
			userName = null;
		}

		// The user name is only logged; the settings read below are the same for every user.
		if (userName != null && userName.length() != 0) {
			System.out.println("user '" + userName + "' logged in");
		} else {
			System.out.println("no user logged in");
		}
		// TODO read user specific table settings from Database
		System.out.println("valueBound(): TODO read user specific table settings from Database");
		// Only the first line is read. Any failure returns here, leaving the constructor defaults
		// in place, and no render is forced.
		try {
			File file = new File("D:/table.txt");
			FileReader fileR = new FileReader(file);
			BufferedReader br = new BufferedReader(fileR);
			String settings;
			try {
				settings = br.readLine();
			} finally {
				fileR.close();
			}
			System.out.println(settings);
			tableSettings.decodeTableSettings(settings);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		pageSize = tableSettings.getPageSize();
		// The string form is kept so the page size selector shows the restored value.
		selectedPageSize = Integer.toString(pageSize);
		// restore the stored column order and visibility
		TableDefinition columnInfo = tableSettings.getColumnInfo();
		if (columnInfo != null && columnInfo.getColumns() != null) {
			// This walks the stored order by index and moves the wanted column onto position i
			// when it differs. The stored columns must not outnumber the current ones, since index
			// i is also used on the current definition.
			for (int i=0; i<columnInfo.getColumns().length; i++) {
				TableColumn wantedColumnAtCurrentIndex = columnInfo.getColumns()[i];
				String wantedColumnIdAtCurrentIndex = wantedColumnAtCurrentIndex.getColumnId();
				// getColumns returns a fresh copy, so each step sees the order left by the
				// previous moves.
				String currentColumnIdAtCurrentIndex = tableDefinition.getColumns()[i].getColumnId();
				if (!wantedColumnIdAtCurrentIndex.equals(currentColumnIdAtCurrentIndex)) {
					moveColumnById(wantedColumnIdAtCurrentIndex, currentColumnIdAtCurrentIndex);
				}
				// Visibility is applied after the move and matches by id, so it reaches the column
				// wherever the move left it.
				tableDefinition.setVisibility(wantedColumnIdAtCurrentIndex, wantedColumnAtCurrentIndex.isVisible());
			}
		}
		resizableColumnWidths = tableSettings.getColumnWidths();
		// One rebuild after all moves and visibility changes.
		columnsModel = new TableColumnDataModel(tableDefinition.getVisibleColumns());
		// This skips the remaining lifecycle phases and goes straight to rendering with the
		// restored settings.
		FacesContext.getCurrentInstance().renderResponse();
	}

  	/* (non-Javadoc)
  	 * @see javax.servlet.http.HttpSessionBindingListener#valueUnbound(javax.servlet.http.HttpSessionBindingEvent)
  	 */
	public void valueUnbound(HttpSessionBindingEvent event) {
		// TODO save user specific table settings to Database
		System.out.println("valueUnbound(): TODO save user specific table settings from Database");

		String userName = null;
		try {
			userName = FacesContext.getCurrentInstance().getExternalContext().getRemoteUser();
		} catch (Exception e) {
			e.printStackTrace();
			userName = null;
		}

		if (userName != null && userName.length() != 0) {
			System.out.println("user '" + userName + "' logged in");
		} else {
			System.out.println("no user logged in");
		}

		// The same fields that valueBound restores: page size, column widths and the full column
		// definition.
		TableSettings tableSettings = new TableSettings();
		tableSettings.setPageSize(pageSize);
		tableSettings.setColumnWidths(resizableColumnWidths);
		tableSettings.setColumnInfo(tableDefinition);
		System.out.println("Table ID: " + tableDefinition.getTableId());
		System.out.println("Encoded table settings: " + tableSettings.encodeTableSettings());

		try {
			File file = new File("D:/table.txt");
			// The file is overwritten with one encoded line; failures are only printed.
			FileWriter fileW = new FileWriter(file);
			fileW.write(tableSettings.encodeTableSettings());
			fileW.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
 	
 	/**
 	 * Load the table settings.
 	 * 
 	 * @return the loaded settings
 	 */
 	public abstract TableSettingsByTableAndUser loadTableSettings();
 	
 	/**
 	 * Save the table settings.
 	 * 
 	 * @param settings to save
 	 */
 	public abstract void saveTableSettings(TableSettingsByTableAndUser settings);
}
