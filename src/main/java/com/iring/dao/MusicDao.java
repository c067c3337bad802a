package com.iring.dao;

import com.iring.rpc.MusicRpc;

/**
 * Remote music lookups; size is the page size, page counts from 0.
 */
public interface MusicDao {
	MusicRpc pageByNew(int size, int page);

	MusicRpc pageByType(int type, int size, int page);

	MusicRpc pageByUserId(int userid, int size, int page);

	MusicRpc search(String name, int size, int page);

	/**
	 * Counts one download of the music; returns its download count, 0 for an unknown id.
	 */
	Integer addDownCount(int id);
}
