/*
 * Declares comment queries for lookup by id, paged lookup by image or author, and adding one; list
 * results come back in a CommentsRpc.
 */
package com.by.piwigo.dao;

import com.by.piwigo.entity.Comments;
import com.by.piwigo.rpc.CommentsRpc;

public interface CommentsDao {
	CommentsRpc findAll();

	Comments findById(int id);

	CommentsRpc findByImageIdPage(int imageId, int pageSize,
			int page);

	CommentsRpc findByAuthorIdPage(int authorId, int pageSize,
			int page);

	CommentsRpc addOneComment(Comments comment);
}
