/*
 * getDao opens a JSON-RPC HTTP transport to the fixed url and asks JsonRpcInvoker for a proxy of
 * type cl under the name dao; any exception is printed and null is returned.
 */
package com.evvalio.ring.fragment;

import java.net.URL;

import org.json.rpc.client.HttpJsonRpcClientTransport;
import org.json.rpc.client.JsonRpcInvoker;

public class RpcUtils {
	static String url ="http://wallpaper.example:8080/ipiwigo/v1";
	public static<T> T  getDao(String dao,Class<T>cl){  
        T ser=null;

		try {
			HttpJsonRpcClientTransport transport = new HttpJsonRpcClientTransport(
			        new URL(url));

			  JsonRpcInvoker invoker = new JsonRpcInvoker();

			  ser = invoker.get(transport, dao,cl);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return ser;
	
	}
}
