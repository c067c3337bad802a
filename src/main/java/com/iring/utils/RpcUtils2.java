package com.iring.utils;

import java.net.URL;

import org.json.rpc.client.HttpJsonRpcClientTransport;
import org.json.rpc.client.JsonRpcInvoker;

import com.iring.dao.MusicDao;
import com.iring.dao.UserDao;

public class RpcUtils2 {
	static String url = "http://ring-server.example:8999/iring/v1";

	public static MusicDao getMusicDao() {
		return getDao("musicDao", MusicDao.class, 0);
	}

	/**
	 * The music service with a 10 second connect and read timeout.
	 */
	public static MusicDao getMusicDaoTime() {
		return getDao("musicDao", MusicDao.class, 10000);
	}

	public static UserDao getUserRpc() {
		return getDao("userDao", UserDao.class, 0);
	}

	/**
	 * Returns a JSON-RPC proxy for the named service, or null on any failure; timeout 0 waits
	 * without limit.
	 */
	private static <T> T getDao(String dao, Class<T> cl, int timeout) {
		T ser = null;
		try {
			HttpJsonRpcClientTransport transport = new HttpJsonRpcClientTransport(
					new URL(url));
			transport.setTimeout(timeout);
			JsonRpcInvoker invoker = new JsonRpcInvoker();
			ser = invoker.get(transport, dao, cl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ser;
	}
}
