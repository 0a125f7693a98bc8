/*
 * Base for cache pools, with empty data methods and an init that puts the server status entry into
 * the basic cache once.
 */
package com.obrinor.cache.server.core;

import com.obrinor.cache.server.CacheItemType;
import com.obrinor.cache.server.sys.CacheServerStatus;

import java.util.List;
import java.util.Map;

public abstract class CachePoolAdpter implements CachePool
{

	public Object get(int type, String key)
	{
		return null;
	}

	public void put(int type, String key, Object o)
	{
	}

	public void put(int type, String key, Object obj, int aliveTime)
	{
	}

	public void remove(int type, String key)
	{
	}

	public List<Map<String, Object>> getRuningInfo()
	{
		return null;
	}

	public void init(Object object)
	{
		/**
		 * 初始化全局配置信息缓存
		 */
		Object start = get(CacheItemType.BASIC_CACHE, CacheItemType.CACHE_SERVER_GLOBAL_STATUS_KEY);
		// The check calls this.get and the store calls this.put, so a subclass's real routing is
		// used. The status is stored only when no entry exists, so a repeated init keeps the first
		// start time.
		if (start == null)
		{
			CacheServerStatus serverStatus = CacheServerStatus.getInstance();
			serverStatus.setStartInitTime(System.currentTimeMillis());
			this.put(CacheItemType.BASIC_CACHE, CacheItemType.CACHE_SERVER_GLOBAL_STATUS_KEY, serverStatus);
		}
	}

}
