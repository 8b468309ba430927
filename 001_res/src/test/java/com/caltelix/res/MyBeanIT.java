/*
 * Loads the index page over HTTP and submits its form, scraping the view state from each returned
 * page for the next post. The requests share one client and its cookies, so they follow each other
 * in one server session. The first test expects the starting values "a" and "b", then expects
 * "abc" and "hello" to be shown back. It then expects "ab" to bring the "Input too short" message.
 * The second test writes a MyBean with a bound UIOutput to an object stream and fails on any
 * exception.
 */
package com.caltelix.res;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.component.UIOutput;

import org.junit.jupiter.api.Test;

/** Job 1: the form page of the started part, used over HTTP in one session. */
class MyBeanIT {

	/**
	 * The port comes from the http.port system property; if it is unset, the URL holds "null" and
	 * every request fails.
	 */
	private static final String PAGE = "http://localhost:" + System.getProperty("http.port") + "/index.xhtml";

	/**
	 * The cookie manager keeps the session cookie, so a posted view state belongs to the same
	 * session as the page it was read from.
	 */
	private final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

	private String send(HttpRequest.Builder request) throws Exception {
		HttpResponse<String> response = client.send(request.build(), HttpResponse.BodyHandlers.ofString());
		// Any status other than 200 fails the test here, before the body is looked at.
		assertEquals(200, response.statusCode());
		return response.body();
	}

	private String submit(String page, String text, String text2) throws Exception {
		// Only the first ViewState value on the page is taken; it is URL-encoded below, while text
		// and text2 are appended as given, so callers pass plain letters.
		Matcher viewState = Pattern.compile("name=\"javax.faces.ViewState\"[^>]*value=\"([^\"]+)\"").matcher(page);
		assertTrue(viewState.find());
		String form = "form=form&form%3Aexecute=x&form%3Atext=" + text + "&form%3Atext2=" + text2
				+ "&javax.faces.ViewState=" + URLEncoder.encode(viewState.group(1), StandardCharsets.UTF_8);
		return send(HttpRequest.newBuilder(URI.create(PAGE)).header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(form)));
	}

	@Test
	void validValuesUpdateTheModelAndShortOnesAreRefused() throws Exception {
		String page = send(HttpRequest.newBuilder(URI.create(PAGE)));
		assertTrue(page.contains("value=\"a\"") && page.contains("value=\"b\""));

		// Three letters are accepted, so both fields show the new values and no message appears.
		page = submit(page, "abc", "hello");
		assertTrue(page.contains("value=\"abc\"") && page.contains("value=\"hello\""));
		assertFalse(page.contains("Input too short"));

		// Two letters are refused with the message.
		page = submit(page, "ab", "world");
		assertTrue(page.contains("Input too short"));
	}

	@Test
	void theSessionBeanSerializesWithItsBoundInputs() throws Exception {
		MyBean bean = new MyBean();
		bean.setInput1(new UIOutput());
		// Only that writing finishes without an exception is checked; the written bytes are never
		// read.
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(bean);
	}
}
