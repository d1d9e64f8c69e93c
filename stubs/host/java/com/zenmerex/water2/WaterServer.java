// Stand-in for the game's server (water.php), on 127.0.0.1: it keeps and prints each AddDevice request,
// answers NewGame with its promotion "text@package@imageURL" ({server} is its own address) and serves
// the promotion's image. The promotion is read from stubs/host/promotion.txt; null makes NewGame fail.
package com.zenmerex.water2;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public class WaterServer {
	public final List<String> devices = new ArrayList<>();
	public volatile String promotion;
	private final HttpServer server;

	public WaterServer() throws IOException {
		promotion = new String(Files.readAllBytes(Paths.get("stubs/host/promotion.txt")), UTF_8).trim();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/water/", this::handle);
		server.start();
	}

	public String address() {
		return "127.0.0.1:" + server.getAddress().getPort();
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
		}
		byte[] body = null;
		if (exchange.getRequestURI().getPath().equals("/water/promotion.png")) {
			body = Files.readAllBytes(Paths.get("stubs/host/promotion.png"));
		} else if ("AddDevice".equals(query.get("Type"))) {
			String device = "Country=" + query.get("Country") + " Device=" + query.get("Device");
			synchronized (devices) {
				devices.add(device);
			}
			System.out.println("server: AddDevice " + device);
			body = new byte[0];
		} else if ("NewGame".equals(query.get("Type")) && promotion != null) {
			System.out.println("server: NewGame");
			body = promotion.replace("{server}", address()).getBytes(UTF_8);
		}
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
		if (body != null && body.length > 0) exchange.getResponseBody().write(body);
		exchange.close();
	}

	public void stop() {
		server.stop(0);
	}
}
