package org.cocos2dx.cpp;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;

/**
 * 替身: 更新服务器 (CHECKVER_SERVER) 不在此处. 在 127.0.0.1:8081 上 (HTTPS) 回答 test_fish.jsp 的版本检查, 并提供新版本的apk.
 */
public class UpdateServer {
	private final HttpsServer server;

	public UpdateServer(final String latest, final String info, final byte[] apk) throws Exception {
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 8081), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		server.createContext("/", (HttpExchange ex) -> {
			byte[] body = new byte[0];
			if (ex.getRequestURI().getPath().equals("/test_fish.jsp")) {
				Map<String, String> form = new HashMap<String, String>();
				for (String pair : new String(ex.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
					String[] kv = pair.split("=", 2);
					form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
				}
				if (compareVer(form.get("ver"), latest) < 0) {
					Map<String, String> vo = new HashMap<String, String>();
					vo.put("url", "https://update.example:8081/" + form.get("cp") + ".apk");
					vo.put("info", info);
					body = new Gson().toJson(vo).getBytes("UTF-8");
				}
			} else {
				body = apk;
			}
			ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
	}

	/** 按点分隔的数字比较版本号 */
	private static int compareVer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	public void stop() {
		server.stop(0);
	}
}
