/*
 * Public cache contract keyed by an integer type and a string key, with a timed put and runtime
 * info.
 */
package com.obrinor.cache.server.core;

import java.util.List;
import java.util.Map;

public interface ICache
{
	//取得缓存数据
	public Object get(int type, String key);
	
	public List<Map<String, Object>> getRuningInfo();
	
	//加载数据到缓存
	public void put(int type, String key, Object o);
	
	public void putWithAliveTime(int type, String key, Object o, int aliveTime);
	
	public void remove(int type, String key);
}
