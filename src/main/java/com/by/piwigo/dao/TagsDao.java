package com.by.piwigo.dao;

import com.by.piwigo.entity.Tags;
import com.by.piwigo.rpc.TagsRpc;

/**
 * Remote operations on tags, including linking them to an image.
 */
public abstract interface TagsDao {
	public abstract TagsRpc random(int count);

	public abstract TagsRpc page(int pageSize, int page);

	public abstract TagsRpc add(Tags tags);

	public abstract TagsRpc attachTagToImg(String tags, int imageId);
}
