/*
 * Manager for the extension cache type: each put, timed put and remove goes to the assigned
 * cacheSegment and then logs the pool sizes through monitor with the label "扩展"; get only reads
 * the segment.
 */
package com.obrinor.cache.server.core;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Component;

@Component
public class ExtCacheManager extends CacheItemManagerAdapter
{
	private static final Log logger = LogFactory.getLog(ExtCacheManager.class);
	
	public ExtCacheManager()
	{
		
	}
	
	public void init()
	{

	}

	public void put(String key, Object o)
	{
		cacheSegment.put(key, o);
		monitor("扩展");
	}
	
	public void put(String key, Object o, int aliveTime)
	{
		cacheSegment.put(key, o, aliveTime);
		monitor("扩展");
	}
	
	public void remove(String key)
	{
		cacheSegment.remove(key);
		monitor("扩展");
	}
	
	public Object get(String key)
	{
		return cacheSegment.get(key);
	}
}
