package com.by.piwigo.dao;

import com.by.piwigo.entity.Comments;
import com.by.piwigo.rpc.CommentsRpc;

public abstract interface CommentsDao {
	public abstract CommentsRpc findAll();

	public abstract Comments findById(int id);

	/**
	 * Paged lookup by image; pageSize and page are passed through unchanged, and how page is
	 * counted is left to the implementation.
	 */
	public abstract CommentsRpc findByImageIdPage(int imageId, int pageSize,
			int page);

	public abstract CommentsRpc findByAuthorIdPage(int authorId, int pageSize,
			int page);

	public abstract CommentsRpc addOneComment(Comments comment);
}
