package com.caltelix.res;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** Job 2: the started part renders the composite component backed by SimpleLevel2ComponentBean. */
class SimpleLevel2ComponentBeanIT {

	@Test
	void pageRendersTheComponentWithItsAttribute() throws Exception {
		HttpRequest request = HttpRequest.newBuilder(
				URI.create("http://localhost:" + System.getProperty("http.port") + "/index.xhtml")).build();
		String page = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
		assertTrue(page.contains("Level 2: Hallo Welt"), page);
		// the component is a naming container, so its children's ids carry its own
		assertTrue(page.contains("id=\"level2:text\""), page);
	}
}
