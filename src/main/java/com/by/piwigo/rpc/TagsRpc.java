/*
 * Binds the list wrapper ListRpcSerializable to Tags, so tag queries get a concrete result type.
 */
package com.by.piwigo.rpc;

import com.by.piwigo.entity.Tags;

public class TagsRpc extends ListRpcSerializable<Tags> {

}
