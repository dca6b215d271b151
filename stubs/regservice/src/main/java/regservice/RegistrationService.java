/*
 * Stand-in for the registration service that the registration form of 013_regform
 * (edu.ellavo.cis.agenttool.regform.form.RegForm) submits the user's details to. The real service
 * is not rebuilt: this one reads each submission and refuses it, so the registration status stays
 * 0.
 */
package regservice;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * An HTTP server on this machine that answers every registration posted to
 * <code>/register</code> with 403 and a refusal naming the submitter.
 */
public class RegistrationService
{
	/** The port the form's default setting points at. */
	public static final int DEFAULT_PORT = 8642;

	/**
	 * Starts the service on the loopback address.
	 * @param port the port to listen on (0 for any free one)
	 * @return the running server
	 */
	public static HttpServer start(int port) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/register", RegistrationService::refuse);
		server.start();
		return server;
	}

	/** Reads the posted form and answers with a refusal. */
	private static void refuse(HttpExchange exchange) throws IOException
	{
		String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String name = "";
		for (String field : form.split("&"))
		{
			if (field.startsWith("name="))
			{
				name = URLDecoder.decode(field.substring(5), StandardCharsets.UTF_8);
			}
		}
		byte[] answer = ("Registration refused for " + name + ": this service registers no one.")
				.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(HttpURLConnection.HTTP_FORBIDDEN, answer.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(answer);
		}
	}

	/**
	 * Runs the service until the process is ended.
	 * @param args an optional port, else {@link #DEFAULT_PORT}
	 */
	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		start(port);
		System.out.println("Registration service stand-in listening on http://localhost:" + port + "/register");
	}
}
