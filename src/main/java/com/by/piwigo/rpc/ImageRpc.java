/*
 * Binds the list wrapper ListRpcSerializable to Image, so image queries get a concrete result
 * type.
 */
package com.by.piwigo.rpc;

import com.by.piwigo.entity.Image;

public class ImageRpc extends ListRpcSerializable<Image> {

}
