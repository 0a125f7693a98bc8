/*
 * Ehcache segment for the extension type, bound to the cache named "extCache" when Spring injects
 * the CacheManager; if no cache has that name, the segment stays unbound.
 */
package com.obrinor.cache.server.ehcache;

import net.sf.ehcache.CacheManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("extEhCacheSegment")
public class ExtEhCacheSegment extends EhCacheSegmentAdapter
{
	private static final String CACHE_NAME = "extCache";

	@Autowired
	public void setCacheManager(CacheManager cacheManager)
	{
		super.bindCache(cacheManager.getCache(CACHE_NAME));
	}

}
