package com.iring.dao;

/**
 * Remote user operations.
 */
public interface UserDao {
	/**
	 * 收藏铃声：1 已收藏成功，2 之前已收藏，0 铃声不存在
	 */
	Integer addringfav(int userid, int musicid);
}
