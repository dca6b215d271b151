/*
 * Runs a local HTTP server on a free port and points the form's service property at it. Then
 * checks both the request that submit sends and the text it returns.
 */
package edu.ellavo.cis.agenttool.regform.form;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * What the registration form posts to the service named by its property, and what it shows of
 * the answer.
 */
class RegFormTest
{
	@Test
	void submitPostsTheEncodedDetailsAndReturnsTheAnswer() throws Exception
	{
		List<String> received = new ArrayList<String>();
		// Port 0 lets the system pick a free port, which is read back for the property below.
		HttpServer service = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		service.createContext("/register", exchange ->
		{
			received.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type") + " "
					+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// A 403 answer makes submit read the error stream, so the body still comes back as the
			// answer.
			exchange.sendResponseHeaders(HttpURLConnection.HTTP_FORBIDDEN, 0);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write("refused".getBytes(StandardCharsets.UTF_8));
			}
		});
		service.start();
		System.setProperty(RegForm.SERVICE_PROPERTY,
				"http://localhost:" + service.getAddress().getPort() + "/register");
		try
		{
			assertEquals("refused", new RegForm().submit("Ann Lee", "K&S", "ann@example.org"));
			// URLEncoder turns the space into +, the & into %26 and the @ into %40.
			assertEquals(List.of("POST application/x-www-form-urlencoded name=Ann+Lee&organization=K%26S&email=ann%40example.org"),
					received);
		}
		finally
		{
			service.stop(0);
			// Clearing the property brings back the default service for later code.
			System.clearProperty(RegForm.SERVICE_PROPERTY);
		}
	}
}
