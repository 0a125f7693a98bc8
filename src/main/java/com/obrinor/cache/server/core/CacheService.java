/*
 * Spring component "cacheService" that implements ICache by handing each call to the CachePool
 * given through setCachePool; putWithAliveTime maps to the pool's timed put.
 */
package com.obrinor.cache.server.core;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component("cacheService")
public class CacheService implements ICache
{
	
	
	/**
	 * This must be set before any method runs, because every call dereferences it through
	 * getCachePool.
	 */
	private CachePool cachePool;

	public CacheService()
	{
	}

	public Object get(int type, String key)
	{
		return this.getCachePool().get(type, key);
	}

	public void put(int type, String key, Object o)
	{
		this.getCachePool().put(type, key, o);
	}

	public void putWithAliveTime(int type, String key, Object o, int aliveTime)
	{
		this.getCachePool().put(type, key, o, aliveTime);
	}

	public void remove(int type, String key)
	{
		this.getCachePool().remove(type, key);
	}

	public List<Map<String, Object>> getRuningInfo()
	{
		// Returns one map per cache type, as built by the pool.
		return this.getCachePool().getRuningInfo();
	}

	public CachePool getCachePool()
	{
		return cachePool;
	}

	public void setCachePool(CachePool cachePool)
	{
		this.cachePool = cachePool;
	}

}
