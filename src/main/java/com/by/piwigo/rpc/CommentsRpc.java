/*
 * Binds the list wrapper ListRpcSerializable to Comments, so comment queries get a concrete result
 * type.
 */
package com.by.piwigo.rpc;

import com.by.piwigo.entity.Comments;

public class CommentsRpc extends ListRpcSerializable<Comments> {

}
