// Replacement for the app's own server (not to be had here): keeps accounts in memory and answers
// the five form POSTs of com.jalvefen.utility.ServiceURL with JSON {errNum, errFlag, errMsg, ...}.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class AppServer {

	/** Messages granted by one free claim. */
	private static final int FREE_MESSAGES = 10;

	static class Account {
		int messages;
		String lastRedeemDate;
		int adsTime;
		int tapjoyPoints;
	}

	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final HttpServer server;

	/**
	 * Serves on 127.0.0.1 at the port (0 for any free one) the accounts given as
	 * "token=messages" or "token=messages:adFreeTime".
	 */
	public AppServer(int port, String... tokens) throws IOException {
		for (String token : tokens) {
			String[] parts = token.split("[=:]");
			Account account = new Account();
			account.messages = Integer.parseInt(parts[1]);
			account.adsTime = parts.length > 2 ? Integer.parseInt(parts[2]) : 0;
			accounts.put(parts[0], account);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The base address for the system property "flirtero.server". */
	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public synchronized Integer messagesOf(String token) {
		Account account = accounts.get(token);
		return account == null ? null : account.messages;
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String answer = answer(exchange.getRequestURI().getPath().substring(1), form);
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	synchronized String answer(String service, Map<String, String> form) {
		String token = form.get("ent_sess_token");
		Account account = token == null ? null : accounts.get(token);
		if (account == null) {
			return json("9", "1", "Your session has expired, please login again.", "");
		}
		switch (service) {
		case "logout":
			accounts.remove(token);
			return json("41", "0", "Logged out.", "");
		case "deleteAccount":
			accounts.remove(token);
			return json("61", "0", "Account deleted.", "");
		case "getChatMsgCount":
			return json("75", "0", "Messages counted.", ",\"chatMsgs\":\"" + account.messages + "\"");
		case "redeemMessages":
			String date = form.get("ent_redeem_date");
			if (date == null || date.equals(account.lastRedeemDate)) {
				return json("73", "1", "Free messages were already claimed for this day.", "");
			}
			account.lastRedeemDate = date;
			account.messages += FREE_MESSAGES;
			return json("72", "0", FREE_MESSAGES + " free messages claimed.", ",\"remMsgs\":\"" + account.messages + "\"");
		case "updateMessages":
			int count;
			try {
				count = Integer.parseInt(form.get("ent_msg_count"));
			} catch (NumberFormatException e) {
				return json("78", "1", "Message count missing.", "");
			}
			if ("1".equals(form.get("ent_redeem_type"))) {
				// Tapjoy sends its running point total: credit only its growth since the last report.
				int total = count;
				count = Math.max(0, total - account.tapjoyPoints);
				account.tapjoyPoints = total;
			}
			account.messages += count;
			return json("77", "0", "Messages updated.", ",\"chatMsgs\":\"" + account.messages + "\",\"addsTime\":\"" + account.adsTime + "\"");
		default:
			return json("404", "1", "Unknown service " + service + ".", "");
		}
	}

	private static String json(String errNum, String errFlag, String errMsg, String more) {
		return "{\"errNum\":\"" + errNum + "\",\"errFlag\":\"" + errFlag + "\",\"errMsg\":\"" + errMsg + "\"" + more + "}";
	}
}
