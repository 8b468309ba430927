/*
 * Exercises UserListBean directly with a real RenderManager. It covers paging through the bean's
 * data model, page-size choice and sort direction. It also covers column drag and drop, column
 * visibility and render-group membership. The static block runs before any instance field builds a
 * RenderManager. Each test gets its own bean and manager through the constructor. The page and
 * cell helpers drive the models the way the table does: set a cursor, check the row is available,
 * then read its data.
 */
package com.caltelix.res.test.backingBeans.tables.userTable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caltelix.res.test.backingBeans.tables.ObjectBean;
import com.caltelix.res.test.backingBeans.tables.TableColumn;
import com.caltelix.res.test.backingBeans.tables.TableDefinition;
import com.icesoft.faces.async.render.RenderManager;
import com.icesoft.faces.component.dragdrop.DropEvent;
import com.icesoft.faces.component.ext.HtmlDataTable;
import com.icesoft.faces.component.ext.HtmlPanelGroup;
import com.icesoft.faces.webapp.xmlhttp.FatalRenderingException;
import com.icesoft.faces.webapp.xmlhttp.TransientRenderingException;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.faces.component.html.HtmlSelectBooleanCheckbox;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.DataModel;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import org.junit.jupiter.api.Test;

/** The user table's bean as faces-config builds it: with the application's RenderManager. */
class UserListBeanTest {

	static {
		// ICEfaces' servlet hands the RenderManager its servlet context; no init parameter is set
		ServletContext context = (ServletContext) Proxy.newProxyInstance(ServletContext.class.getClassLoader(),
				new Class<?>[] { ServletContext.class }, (proxy, method, args) -> null);
		// Every ServletConfig method returns the context proxy, and every context method returns
		// null, so no init parameter is ever found.
		RenderManager.setServletConfig((ServletConfig) Proxy.newProxyInstance(ServletConfig.class.getClassLoader(),
				new Class<?>[] { ServletConfig.class }, (proxy, method, args) -> context));
	}

	private final RenderManager renderManager = new RenderManager();

	private final UserListBean bean = new UserListBean();

	/**
	 * The manager is injected before any test body runs, as faces-config does.
	 */
	UserListBeanTest() {
		bean.setRenderManager(renderManager);
	}

	/** The user names of the page starting at startRow, as the table iterates it. */
	private List<String> page(int startRow) {
		DataModel data = bean.getData();
		List<String> names = new ArrayList<String>();
		// The loop covers one page's worth of indexes and skips rows that are not available. With
		// 34 users and size 5, page(30) yields only rows 30 to 33.
		for (int row = startRow; row < startRow + bean.getPageSize(); row++) {
			data.setRowIndex(row);
			if (data.isRowAvailable()) {
				names.add(((ObjectBean) data.getRowData()).getBeanName());
			}
		}
		return names;
	}

	/** The text of a cell, as ice:columns and the table set both cursors. */
	private Object cell(int row, int column) {
		// Both cursors are set before getRowData. In the first test, column 1 gives the
		// description text and column 0 the user name.
		bean.getData().setRowIndex(row);
		bean.getColumns().setRowIndex(column);
		return ((ObjectBean) bean.getData().getRowData()).getCellValue();
	}

	@Test
	void pagesHoldFiveUsersAndTheLastPageFour() {
		assertEquals(List.of("Username 0", "Username 1", "Username 2", "Username 3", "Username 4"), page(0));
		// 34 users make six full pages of five plus a last page of four.
		assertEquals(34, bean.getData().getRowCount());
		assertEquals(List.of("Username 30", "Username 31", "Username 32", "Username 33"), page(30));
		assertEquals("description of user 31", cell(31, 1));
	}

	@Test
	void selectedPageSizeIsUsedAndOnlyOfferedSizesAreTaken() throws Exception {
		page(0);
		bean.setComponentBinding(new HtmlDataTable());
		// The size arrives as the text "10", as a select menu sends it, and page(0) then returns
		// ten names.
		bean.setSelectedPageSize("10");
		assertEquals(10, page(0).size());
		// the shown page is fetched whole, so its first user's render group has the list
		assertTrue(renderManager.getOnDemandRenderer("Username 0").contains(bean));
		assertEquals(List.of("Username 30", "Username 31", "Username 32", "Username 33"), page(30));
		// 25 is the list bean's default choice; the user table offers 5, 10 and 20
		assertThrows(Exception.class, () -> bean.setPageSize(25));
		// The refused size leaves the earlier choice of 10 in place.
		assertEquals(10, bean.getPageSize());
	}

	@Test
	void descendingSortReversesTheUsersOnce() {
		page(0);
		bean.setSortAscending(false);
		assertEquals("Username 33", page(0).get(0));
		// Setting descending a second time still shows Username 33 first, so a repeated call does
		// not flip the order back.
		bean.setSortAscending(false);
		assertEquals("Username 33", page(0).get(0));
		bean.setSortAscending(true);
		assertEquals("Username 0", page(0).get(0));
	}

	@Test
	void droppedColumnsChangePlacesAndOtherDndEventsAreIgnored() {
		TableColumn[] columns = bean.getTableDefinition().getVisibleColumns();
		HtmlPanelGroup header = new HtmlPanelGroup();
		// A hover event changes nothing, so cell 0 still shows the user name.
		bean.dropColumnListener(new DropEvent(header, DropEvent.HOVER_START, null, columns[0], columns[1]));
		assertEquals("Username 0", cell(0, 0));
		bean.dropColumnListener(new DropEvent(header, DropEvent.DROPPED, null, columns[0], columns[1]));
		// The columns cursor is still at 0 from cell(0, 0), so the label read here is that of the
		// column now first.
		assertEquals("Beschreibung", ((TableColumn) bean.getColumns().getRowData()).getColumnLabel());
		assertEquals("description of user 0", cell(0, 0));
		assertEquals("Username 0", cell(0, 1));
	}

	@Test
	void theDraggedColumnMovesOntoTheDropTargetAlsoWhenItWasHiddenAtFirst() {
		// The appended column never has setVisible called, so it starts hidden by the boolean
		// default.
		UserListBean bean = new UserListBean() {
			@Override
			protected TableDefinition getDefaultTableDefinition() {
				TableDefinition definition = super.getDefaultTableDefinition();
				TableColumn hidden = new TableColumn();
				hidden.setColumnId("hidden");
				definition.addColumn(hidden);
				return definition;
			}
		};
		HtmlSelectBooleanCheckbox checkbox = new HtmlSelectBooleanCheckbox();
		checkbox.setLabel("hidden");
		// The checkbox label names the column, and the change from false to true shows it. This
		// gives three visible columns: username, description and hidden.
		bean.columnVisibilityChanged(new ValueChangeEvent(checkbox, false, true));
		TableColumn[] columns = bean.getTableDefinition().getVisibleColumns();
		HtmlPanelGroup header = new HtmlPanelGroup();
		// Dropping visible column 2, the formerly hidden one, onto column 0 moves it first. The
		// second drop drags a value that is not a column, and the order stays as it was.
		bean.dropColumnListener(new DropEvent(header, DropEvent.DROPPED, null, columns[2], columns[0]));
		bean.dropColumnListener(new DropEvent(header, DropEvent.DROPPED, null, "no column", columns[1]));
		TableColumn[] moved = bean.getTableDefinition().getVisibleColumns();
		assertEquals(List.of("hidden", "username", "description"),
				List.of(moved[0].getColumnId(), moved[1].getColumnId(), moved[2].getColumnId()));
	}

	@Test
	void theLastVisibleColumnCannotBeHidden() {
		HtmlSelectBooleanCheckbox checkbox = new HtmlSelectBooleanCheckbox();
		checkbox.setLabel("description");
		// Hiding description leaves username alone and locked. Showing description again restores
		// two columns and clears the lock.
		bean.columnVisibilityChanged(new ValueChangeEvent(checkbox, true, false));
		assertEquals(1, bean.getColumns().getRowCount());
		assertTrue(bean.getTableDefinition().getVisibleColumns()[0].isVisibilityChangeDisabled());
		bean.columnVisibilityChanged(new ValueChangeEvent(checkbox, false, true));
		assertEquals(2, bean.getColumns().getRowCount());
		assertFalse(bean.getTableDefinition().getVisibleColumns()[0].isVisibilityChangeDisabled());
	}

	@Test
	void shownUsersAreInTheirRenderGroupsUntilAFatalRenderingError() {
		// a session may end before its table was shown
		bean.dispose();
		// After dispose on a bean that never showed a page, loading page 0 still puts the bean in
		// Username 0's group.
		page(0);
		assertTrue(renderManager.getOnDemandRenderer("Username 0").contains(bean));
		// Loading page 30 takes the bean out of the old page's groups and into the new page's.
		page(30);
		assertFalse(renderManager.getOnDemandRenderer("Username 0").contains(bean));
		assertTrue(renderManager.getOnDemandRenderer("Username 30").contains(bean));
		// A transient error keeps the membership; only the fatal error below removes it.
		bean.renderingException(new TransientRenderingException("retry"));
		assertTrue(renderManager.getOnDemandRenderer("Username 30").contains(bean));
		bean.renderingException(new FatalRenderingException("gone"));
		assertFalse(renderManager.getOnDemandRenderer("Username 30").contains(bean));
	}
}
