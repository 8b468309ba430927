/*
 * Fetches table.iface from the running server in one GET. It expects both German column headers,
 * and users 0 to 4 with their descriptions. User 5 must be absent, as on a first page of five
 * rows.
 */
package com.caltelix.res.test.backingBeans.tables.userTable;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** Job 3: the started part shows the first page of the user table. */
class UserTableIT {

	@Test
	void firstPageShowsTheColumnsAndFiveUsers() throws Exception {
		HttpRequest request = HttpRequest.newBuilder(
				URI.create("http://localhost:" + System.getProperty("http.port") + "/table.iface")).build();
		String page = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
		assertTrue(page.contains("Benutzername") && page.contains("Beschreibung"), page);
		for (int user = 0; user < 5; user++) {
			// The trailing "<" ends a cell's text, so "Username 1" does not match inside "Username
			// 10".
			assertTrue(page.contains("Username " + user + "<") && page.contains("description of user " + user + "<"));
		}
		assertFalse(page.contains("Username 5<"));
	}
}
