/*
 * Ehcache segment for the basic type, bound to the cache named "basicCache" from the injected
 * CacheManager.
 */
package com.obrinor.cache.server.ehcache;

import net.sf.ehcache.CacheManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("basicEhCacheSegment")
public class BasicEhCacheSegment extends EhCacheSegmentAdapter
{
	// 配置里的缓存名
	private static final String CACHE_NAME = "basicCache";

	@Autowired
	public void setCacheManager(CacheManager cacheManager)
	{
		// getCache yields null if no cache has that name.
		super.bindCache(cacheManager.getCache(CACHE_NAME));

	}
	
}
