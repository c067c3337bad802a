package com.braletec.imusic.cache;

import com.iring.entity.Music;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据缓存：缓存键 -> 铃声列表
 */
public class DataCache {
	public static Map<String, List<Music>> datas = new HashMap<String, List<Music>>();
}
