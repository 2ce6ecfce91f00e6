/*
 * A stand-in for the shop's own web service, which can't be had here. It answers the URLs of
 * utils/Config that the app's WSHelper sends (SERVER_URL + /webservice/<area>/<script>.php) and the
 * product and brand images under /api/images/..., on the JDK's HTTP server, on 127.0.0.1 and a free
 * port. The catalogue comes
 * from catalogue.xml beside this class; accounts, addresses, carts and orders live in memory (see
 * Shop) for as long as the process runs. Mails can't be sent: the sign-up mail, the secure-key mail
 * and the contact messages (to contact@shop.example) go to a log (see mails()) and a line on stdout.
 *
 * One command: java -cp <test-classes> com.solrefen.stubs.shop.ShopServer [port]
 */
package com.solrefen.stubs.shop;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ShopServer {

	/** One mail the shop would have sent. */
	public static final class Mail {
		public final String to;
		public final String subject;
		public final String body;

		Mail(String to, String subject, String body) {
			this.to = to;
			this.subject = subject;
			this.body = body;
		}

		@Override
		public String toString() {
			return "to " + to + ": " + subject + " | " + body;
		}
	}

	private final Shop shop = new Shop(Catalogue.load());
	private HttpServer http;
	private ExecutorService executor;

	/** Binds 127.0.0.1 on a free port and returns the base URL, "http://127.0.0.1:<port>". */
	public String start() throws IOException {
		return start(0);
	}

	public String start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "shop-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(executor);
		http.start();
		return url();
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** The mails sent so far, oldest first. */
	public List<Mail> mails() {
		return shop.mails();
	}

	/**
	 * Marks the account of this e-mail active or not yet active (accounts start active; sign-in to
	 * an inactive one answers "inactive"). False when there is no such account.
	 */
	public boolean setActive(String email, boolean active) {
		return shop.setActive(email, active);
	}

	/**
	 * From now on keeps the parameters of each request to this call ("area/script", e.g.
	 * "commandes/create") in the list returned, oldest first, with the URL's own query string under
	 * "?"; the shop answers them as before. Once per call and server.
	 */
	public List<Map<String, String>> record(String call) {
		List<Map<String, String>> seen = new java.util.concurrent.CopyOnWriteArrayList<>();
		http.createContext("/webservice/" + call + ".php", ex -> {
			byte[] body = readAll(ex.getRequestBody());
			ex.setStreams(new java.io.ByteArrayInputStream(body), null);
			Map<String, String> params = new HashMap<>();
			parse(ex.getRequestURI().getRawQuery(), params);
			parse(new String(body, StandardCharsets.UTF_8), params);
			params.put("?", String.valueOf(ex.getRequestURI().getRawQuery()));
			seen.add(params);
			handle(ex);
		});
		return seen;
	}

	public static void main(String[] args) throws IOException {
		ShopServer server = new ShopServer();
		System.out.println(server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
			Map<String, String> params = new HashMap<>();
			parse(ex.getRequestURI().getRawQuery(), params);
			byte[] body = readAll(ex.getRequestBody());
			if (body.length > 0)
				parse(new String(body, StandardCharsets.UTF_8), params);

			if (path.startsWith("/api/images/")) {
				String[] parts = path.substring("/api/images/".length()).split("/");
				if (parts.length >= 2 && (parts[0].equals("products") || parts[0].equals("manufacturers"))) {
					int id = Integer.parseInt(parts[parts.length - 1]);
					if (parts[0].equals("products") ? shop.hasProductImage(Integer.parseInt(parts[1]), id)
							: shop.hasBrand(id)) {
						send(ex, 200, "image/png", Images.placeholder(id));
						return;
					}
				}
				send(ex, 404, "text/plain; charset=utf-8", "no such image".getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (path.startsWith("/webservice/") && path.endsWith(".php")) {
				String call = path.substring("/webservice/".length(), path.length() - ".php".length());
				String answer = shop.answer(call, params);
				if (answer != null) {
					String type = answer.startsWith("<?xml") ? "text/xml; charset=utf-8" : "text/plain; charset=utf-8";
					send(ex, 200, type, answer.getBytes(StandardCharsets.UTF_8));
					return;
				}
			}
			send(ex, 404, "text/plain; charset=utf-8", ("no such call: " + path).getBytes(StandardCharsets.UTF_8));
		} catch (Shop.Refused e) {
			send(ex, e.status, "text/plain; charset=utf-8", e.getMessage().getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void parse(String raw, Map<String, String> params) {
		if (raw == null || raw.isEmpty())
			return;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}
}
