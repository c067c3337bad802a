/*
 * Declares image queries (random count, by category, by a tags string, by date, or the neighbour
 * of one image), each returning an ImageRpc list.
 */
package com.by.piwigo.dao;

import com.by.piwigo.rpc.ImageRpc;

public interface ImageDao {
	ImageRpc findImagesByRand(int count);

	ImageRpc findImagesByCategory(int categoryId, int pageSize,
			int page);

	ImageRpc findImagesByTags(String tags,
			int pageSize, int page);

	ImageRpc findImagesByDateAvailable(int pageSize, int page);

	ImageRpc findNeighborImages(int imageId,
			boolean next);
}
