/*
 * Implements CacheSegment over one Ehcache Cache bound by bindCache: writes wrap the value in an
 * Element, reads unwrap it, and size and statistics queries go straight to the cache. Subclasses
 * bind a named cache at injection time, and every method needs that binding first.
 */
package com.obrinor.cache.server.ehcache;

import com.obrinor.cache.server.core.CacheSegment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

/**
 * 由于Ehcache的绑定并非直接拿cacheManager去绑定 这里加了一个Adapter 统一调用
 */
public abstract class EhCacheSegmentAdapter implements CacheSegment
{

	/**
	 * Null until bindCache runs, and still null if the CacheManager had no cache of the requested
	 * name.
	 */
	protected Cache cache;

	public void put(String key, Object obj)
	{
		this.remove(key);
		Element elem = new Element(key, obj);
		cache.put(elem);
	}

	/**
	 * Like put, with an Element that lives aliveTime seconds.
	 */
	public void put(String key, Object obj, int aliveTime)
	{
		this.remove(key);
		Element elem = new Element(key, obj);
		// Ehcache counts time-to-live in seconds, so an aliveTime of 60 makes the element expire
		// 60 seconds after it is created.
		elem.setTimeToLive(aliveTime);
		cache.put(elem);
	}

	public void remove(String key)
	{
		cache.remove(key);
	}

	public Object get(String key)
	{
		Object obj = null;
		Element elem = cache.get(key);
		// Ehcache returns null for a missing or expired key, and this method passes that on as
		// null.
		if (elem != null)
		{
			obj = elem.getObjectValue();
		}
		return obj;
	}

	public long getMemoryStoreSize()
	{
		return cache.getMemoryStoreSize();
	}

	public int getDiskStoreSize()
	{
		return cache.getDiskStoreSize();
	}

	public Map<String, Object> getRuningInfo()
	{
		Map<String, Object> result = new HashMap<String, Object>();

		result.put("name", cache.getName());
		result.put("guid", cache.getGuid());
		result.put("elementSize", cache.getSize());
		result.put("elementSizeInMemory", cache.getMemoryStoreSize());
		result.put("elementSizeOnDisk", cache.getDiskStoreSize());
		result.put("objectCount", cache.getStatistics().getObjectCount());
		result.put("objectCountInMemory", cache.getStatistics().getMemoryStoreObjectCount());
		result.put("objectCountOnDisk", cache.getStatistics().getDiskStoreObjectCount());
		result.put("cacheHits", cache.getStatistics().getCacheHits());
		result.put("cacheHitsInMemory", cache.getStatistics().getInMemoryHits());
		result.put("cacheHitsOnDisk", cache.getStatistics().getOnDiskHits());
		result.put("cacheMisses", cache.getStatistics().getCacheMisses());
		result.put("averageGetTime", cache.getAverageGetTime());
		result.put("evictionCount", cache.getStatistics().getEvictionCount());

		// Each key becomes its own single-entry map under "keyName", so two keys give two maps;
		// getKeys walks every key, so this cost grows with the size of the cache.
		List<Map<String, Object>> keyList = new ArrayList<Map<String, Object>>();
		List<Object> keys = cache.getKeys();
		for (Object key : keys)
		{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("keyName", key);
			keyList.add(map);
		}
		result.put("keyList", keyList);
		return result;
	}

	/**
	 * 绑定缓存
	 * 
	 * @param cache
	 */
	public void bindCache(Cache cache)
	{
		this.cache = cache;
	}
}
