/*
 * Binds the list wrapper ListRpcSerializable to Day, so day queries get a concrete result type.
 */
package com.by.piwigo.rpc;

import com.by.piwigo.entity.Day;

public class DayRpc  extends ListRpcSerializable<Day>{

}
