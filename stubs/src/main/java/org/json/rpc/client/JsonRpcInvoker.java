/** Stand-in for the json-rpc client library's invoker (not available here): a proxy whose calls go out as JSON-RPC over a transport, on Gson. */
package org.json.rpc.client;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class JsonRpcInvoker {
	private static final AtomicInteger ids = new AtomicInteger();
	private final Gson gson = new Gson();

	/**
	 * Each call of the returned proxy POSTs {"method":"handle.method","params":[args]} and turns the
	 * reply's "result" into the method's return type; an "error" reply or a failed call throws.
	 */
	@SuppressWarnings("unchecked")
	public <T> T get(final HttpJsonRpcClientTransport transport, final String handle, Class<T> cl) {
		return (T) Proxy.newProxyInstance(cl.getClassLoader(), new Class<?>[] { cl }, (proxy, method, args) -> {
			JsonObject req = new JsonObject();
			req.addProperty("jsonrpc", "2.0");
			req.addProperty("id", ids.incrementAndGet());
			req.addProperty("method", handle + "." + method.getName());
			req.add("params", gson.toJsonTree(args == null ? new Object[0] : args));
			JsonObject reply;
			try {
				reply = JsonParser.parseString(transport.call(req.toString())).getAsJsonObject();
			} catch (Exception e) {
				throw new RuntimeException("JSON-RPC call " + handle + "." + method.getName() + " failed", e);
			}
			JsonElement error = reply.get("error");
			if (error != null && !error.isJsonNull()) {
				throw new RuntimeException("JSON-RPC error: " + error);
			}
			return gson.fromJson(reply.get("result"), method.getGenericReturnType());
		});
	}
}
