/** Stand-in for the json-rpc client library's HTTP transport (not available here): POSTs a JSON-RPC request to a url. */
package org.json.rpc.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpJsonRpcClientTransport {
	private final URL url;
	private int timeout;

	public HttpJsonRpcClientTransport(URL url) {
		this.url = url;
	}

	/** Connect and read timeout in milliseconds; 0 (the default) waits without limit. */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/** Sends the request body and returns the reply body; a failed connection or an HTTP error throws. */
	public String call(String request) throws IOException {
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		con.setConnectTimeout(timeout);
		con.setReadTimeout(timeout);
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		try (OutputStream out = con.getOutputStream()) {
			out.write(request.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = con.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
