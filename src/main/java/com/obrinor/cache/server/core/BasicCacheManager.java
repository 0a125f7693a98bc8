/*
 * Manager for the basic cache type: it forwards each put, timed put, remove and get to the
 * cacheSegment given by setCacheSegment, and after every write or remove it logs the pool sizes
 * through monitor with the label "基础".
 */
package com.obrinor.cache.server.core;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Component;

/**
 * 基本缓存管理器 
 */
@Component
public class BasicCacheManager extends CacheItemManagerAdapter
{
	private static final Log logger = LogFactory.getLog(BasicCacheManager.class);
	
	public BasicCacheManager()
	{
		
	}
	
	public void init()
	{

	}

	public void put(String key, Object o)
	{
		cacheSegment.put(key, o);
		monitor("基础");
	}
	
	public void put(String key, Object o, int aliveTime)
	{
		cacheSegment.put(key, o, aliveTime);
		monitor("基础");
	}
	
	public void remove(String key)
	{
		cacheSegment.remove(key);
		monitor("基础");
	}
	
	public Object get(String key)
	{
		return cacheSegment.get(key);
	}
}
