/*
 * Runs an HTTP server on the loopback address for tests, at a port the OS picks, and lets each
 * test script the response and then inspect what the client sent. Each exchange on the server
 * thread is copied into a Request. It is passed to answer, gzipped if gzip is set, and sent with
 * the current status. Only then is it queued, so a test that gets a request from takeRequest knows
 * the response has already gone out. Tests set status, gzip and answer before the call they
 * trigger, and close (via try-with-resources) stops the server.
 */
package com.lorbebex.common;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.zip.GZIPOutputStream;

/**
 * A server on 127.0.0.1 for the tests: records each request and answers with what the test says.
 */
public class LocalServer implements AutoCloseable {
	/**
	 * Plain holder filled in by handle; every field is set before the test ever sees the object.
	 */
	public static class Request {
		public String method;
		public String uri;
		public String body;
		public String acceptEncoding;

		/** The value of a form or query parameter, decoded. */
		public String param(String name) throws IOException {
			// A non-empty body wins, so a POST's form fields are searched and any query string is
			// ignored. Example: uri "/a?x=1&y=2" with an empty body gives "x=1&y=2". With no '?',
			// indexOf is -1 and the whole uri is searched.
			String query = body.isEmpty() ? uri.substring(uri.indexOf('?') + 1) : body;
			for (String pair : query.split("&")) {
				// Matching on name plus "=" keeps "a" from matching a pair such as "ab=1"; with
				// duplicate names the first pair wins.
				if (pair.startsWith(name + "=")) {
					return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
				}
			}
			// Null means the name was not present at all, as opposed to present with an empty
			// value.
			return null;
		}
	}

	/**
	 * Written by the test thread and read by the server thread on each request, so set it before
	 * the client call it should affect.
	 */
	public int status = 200;
	public boolean gzip;
	/**
	 * Defaults to a fixed body so a server used only to record requests still answers 200 "ok".
	 */
	public Function<Request, String> answer = request -> "ok";
	/**
	 * Unbounded hand-off from the server thread to the test thread; requests stay queued until
	 * taken, in arrival order.
	 */
	private final BlockingQueue<Request> requests = new LinkedBlockingQueue<Request>();
	private final HttpServer server;

	public LocalServer() throws IOException {
		// Port 0 asks the OS for a free port and backlog 0 takes the system default, so parallel
		// tests do not clash.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String url(String path) {
		// Reads the port actually bound, which is only known after create.
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public Request takeRequest() throws InterruptedException {
		// Waits at most 10 seconds; a timeout gives null, which is turned into a test failure
		// instead of a hang.
		Request request = requests.poll(10, TimeUnit.SECONDS);
		if (request == null) {
			throw new AssertionError("no request reached the server");
		}
		return request;
	}

	private void handle(HttpExchange exchange) throws IOException {
		Request request = new Request();
		request.method = exchange.getRequestMethod();
		request.uri = exchange.getRequestURI().toString();
		request.body = new String(readAll(exchange.getRequestBody()), "UTF-8");
		request.acceptEncoding = exchange.getRequestHeaders().getFirst("Accept-Encoding");
		byte[] response = answer.apply(request).getBytes("UTF-8");
		if (gzip) {
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			// Closing the GZIP stream writes its trailer, so the bytes must be taken only after
			// this block.
			try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
				out.write(response);
			}
			response = zipped.toByteArray();
			exchange.getResponseHeaders().set("Content-Encoding", "gzip");
		}
		// The length is that of the bytes actually sent (the compressed size when gzipping); for
		// this API a length of 0 means a chunked body.
		exchange.sendResponseHeaders(status, response.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(response);
		}
		// Queued last, so if answer throws, the request never reaches takeRequest and the test
		// sees a timeout.
		requests.add(request);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Stops on -1 at end of stream, and also on a read of 0.
		for (int n; (n = in.read(buffer)) > 0; ) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}

	@Override
	public void close() {
		// No grace period: open exchanges are cut at once.
		server.stop(0);
	}
}
