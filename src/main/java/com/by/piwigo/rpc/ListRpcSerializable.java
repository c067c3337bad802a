package com.by.piwigo.rpc;

import java.io.Serializable;
import java.util.List;

/**
 * A list result of a remote call, sent as {"datas":[...]}.
 */
public class ListRpcSerializable<T> implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<T> datas;

	public List<T> getDatas() {
		return datas;
	}
}
