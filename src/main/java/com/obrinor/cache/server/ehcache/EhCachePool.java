/*
 * Ehcache-backed pool that dispatches each call by type to a manager. Setter injection pairs
 * BasicCacheManager with the basic segment and ExtCacheManager with the ext segment, and registers
 * them in cacheItemManagers under BASIC_CACHE (1) and EXT_CACHE (2). The data calls look up the
 * manager and pass the key through, and getRuningInfo gathers one map per registered manager.
 */
package com.obrinor.cache.server.ehcache;

import com.obrinor.cache.server.CacheItemType;
import com.obrinor.cache.server.core.BasicCacheManager;
import com.obrinor.cache.server.core.CacheItemManager;
import com.obrinor.cache.server.core.CachePoolAdpter;
import com.obrinor.cache.server.core.CacheSegment;
import com.obrinor.cache.server.core.ExtCacheManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component("ehCachePool")
public class EhCachePool extends CachePoolAdpter
{

	@Autowired
	@Qualifier("basicEhCacheSegment")
	private CacheSegment basicCacheSegment;

	@Autowired
	@Qualifier("extEhCacheSegment")
	private CacheSegment extCacheSegment;

	protected Map<Integer, CacheItemManager> cacheItemManagers = new HashMap<Integer, CacheItemManager>();

	public EhCachePool()
	{
	}

	
	@Autowired
	public void setBasicCacheManager(BasicCacheManager basicCacheManager) {
		// Reads the autowired basicCacheSegment field; Spring injects annotated fields before it
		// calls annotated methods, so the field is already set when this runs.
		basicCacheManager.setCacheSegment(basicCacheSegment);
		cacheItemManagers.put(CacheItemType.BASIC_CACHE, basicCacheManager);
	}

	
	@Autowired
	public void setExtCacheManager(ExtCacheManager extCacheManager) {
		extCacheManager.setCacheSegment(extCacheSegment);
		cacheItemManagers.put(CacheItemType.EXT_CACHE, extCacheManager);
	}

	
	public Object get(int type, String key) {
		// A type with no registered manager gets null from the map, and the call throws
		// NullPointerException; put and remove behave the same way.
		return cacheItemManagers.get(type).get(key);
	}

	
	public void put(int type, String key, Object o) {
		cacheItemManagers.get(type).put(key, o);
	}

	
	public void put(int type, String key, Object obj, int aliveTime) {
		cacheItemManagers.get(type).put(key, obj, aliveTime);
	}

	
	public void remove(int type, String key) {
		cacheItemManagers.get(type).remove(key);
	}

	
	public List<Map<String, Object>> getRuningInfo()
	{
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		for (Integer key : cacheItemManagers.keySet())
		{
			result.add(cacheItemManagers.get(key).getRuningInfo());
		}
		return result;
	}
	
	
	/**
	 * Runs the status seeding of CachePoolAdpter.init for this pool.
	 */
	public void init(Object obj)
	{
		super.init(obj);
	}
	
}
