package com.by.piwigo.dao;

import com.by.piwigo.rpc.ImageRpc;

public abstract interface ImageDao {
	public abstract ImageRpc findImagesByRand(int count);

	/**
	 * FirstActivity calls this with page 0 for the first page.
	 */
	public abstract ImageRpc findImagesByCategory(int categoryId, int pageSize,
			int page);

	public abstract ImageRpc findImagesByTags(String tags,
			int pageSize, int page);

	public abstract ImageRpc findImagesByDateAvailable(int pageSize, int page);

	/**
	 * The boolean picks which direction from the given image to look.
	 */
	public abstract ImageRpc findNeighborImages(int imageId,
			boolean next);
}
