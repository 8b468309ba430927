/*
 * Checks that TableSettings survives an encode and decode round trip, and that TableDefinition
 * moves and locks columns. Page size, column order, visibility and widths are read back after
 * decoding. One, zero and malformed inputs are covered as well. The helpers build a definition
 * whose columns are all visible and join column ids into one string, such as "abc", so an order is
 * compared in a single assertion.
 */
package com.caltelix.res.test.backingBeans.tables;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The table settings that the session's end saves and the next session reads back. */
class TableSettingsTest {

	/**
	 * Adds one visible column per id, in argument order.
	 */
	private static TableDefinition definition(String... columnIds) {
		TableDefinition definition = new TableDefinition("test");
		for (String columnId : columnIds) {
			TableColumn column = new TableColumn();
			column.setColumnId(columnId);
			column.setVisible(true);
			definition.addColumn(column);
		}
		return definition;
	}

	/**
	 * The ids are joined with no separator, so only single-letter ids compare without ambiguity.
	 */
	private static String ids(TableColumn[] columns) {
		StringBuilder ids = new StringBuilder();
		for (TableColumn column : columns) {
			ids.append(column.getColumnId());
		}
		return ids.toString();
	}

	@Test
	void settingsSurviveEncodingAndDecoding() throws Exception {
		TableDefinition definition = definition("a", "b", "c");
		definition.setVisibility("b", false);
		TableSettings saved = new TableSettings();
		saved.setPageSize(10);
		saved.setColumnInfo(definition);
		saved.setColumnWidths("200px,300px");

		TableSettings read = new TableSettings();
		read.decodeTableSettings(saved.encodeTableSettings());
		assertEquals(10, read.getPageSize());
		assertEquals("abc", ids(read.getColumnInfo().getColumns()));
		assertFalse(read.getColumnInfo().getColumns()[1].isVisible());
		assertEquals("200px,300px", read.getColumnWidths());

		// An empty width string comes back as null after decoding, not as "".
		saved.setColumnWidths("");
		read.decodeTableSettings(saved.encodeTableSettings());
		assertNull(read.getColumnWidths());
	}

	@Test
	void oneColumnAndNoColumnsSurviveEncodingAndDecoding() throws Exception {
		TableSettings saved = new TableSettings();
		saved.setColumnInfo(definition("a"));
		TableSettings read = new TableSettings();
		read.decodeTableSettings(saved.encodeTableSettings());
		assertEquals("a", ids(read.getColumnInfo().getColumns()));
		// A null definition is encoded and decodes back to null.
		saved.setColumnInfo(null);
		read.decodeTableSettings(saved.encodeTableSettings());
		assertNull(read.getColumnInfo());
	}

	@Test
	void invalidSettingsAreRefused() {
		TableSettings settings = new TableSettings();
		// Each string breaks the format in one place: one field too few, a page size that is not a
		// number, or a visibility word other than true or false.
		assertThrows(Exception.class, () -> settings.decodeTableSettings("10;a true b true ;"));
		assertThrows(Exception.class, () -> settings.decodeTableSettings("ten;a true b true ; ;"));
		assertThrows(Exception.class, () -> settings.decodeTableSettings("10;a true b yes ; ;"));
	}

	@Test
	void movedColumnLandsAtTheTargetsIndex() {
		// Moving A onto C puts A at C's index 2, giving BCAD. D onto C then takes index 1, giving
		// BDCA. An unknown id like X changes nothing.
		TableDefinition definition = definition("A", "B", "C", "D");
		definition.moveColumn("A", "C");
		assertEquals("BCAD", ids(definition.getVisibleColumns()));
		definition.moveColumn("D", "C");
		assertEquals("BDCA", ids(definition.getVisibleColumns()));
		definition.moveColumn("X", "B");
		assertEquals("BDCA", ids(definition.getColumns()));
	}

	@Test
	void onlyTheLastVisibleColumnIsLocked() {
		// Hiding a leaves b as the only visible column, so b alone is locked.
		TableDefinition definition = definition("a", "b");
		definition.setVisibility("a", false);
		assertEquals("b", ids(definition.getVisibleColumns()));
		assertTrue(definition.getColumns()[1].isVisibilityChangeDisabled());
		assertFalse(definition.getColumns()[0].isVisibilityChangeDisabled());
	}
}
