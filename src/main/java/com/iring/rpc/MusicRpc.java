package com.iring.rpc;

import com.by.piwigo.rpc.ListRpcSerializable;
import com.iring.entity.Music;

/**
 * Typed list result for music lookups.
 */
public class MusicRpc extends ListRpcSerializable<Music> {
	private static final long serialVersionUID = 1L;
}
