/*
 * Declares one paged query that returns Day entries wrapped in a DayRpc.
 */
package com.by.piwigo.dao;

import com.by.piwigo.rpc.DayRpc;

public interface DayDao {
	DayRpc getDayListByPage(int pageSize, int page);
}
