/*
 * Declares tag queries for random or paged lists, adding a tag, and attaching a tags string to an
 * image.
 */
package com.by.piwigo.dao;

import com.by.piwigo.entity.Tags;
import com.by.piwigo.rpc.TagsRpc;

public interface TagsDao {
	TagsRpc random(int count);

	TagsRpc page(int pageSize, int page);

	TagsRpc add(Tags tags);

	TagsRpc attachTagToImg(String tags, int imageId);
}
