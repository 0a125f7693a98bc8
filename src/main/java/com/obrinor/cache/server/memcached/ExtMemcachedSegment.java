/*
 * A Spring bean named extMemcachedSegment whose memcached client comes in through setCacheManager,
 * which passes it to bindCache in MemcachedSegmentAdapter.
 */
package com.obrinor.cache.server.memcached;

import com.danga.MemCached.MemCachedClient;

import org.springframework.stereotype.Component;

@Component("extMemcachedSegment")
public class ExtMemcachedSegment extends MemcachedSegmentAdapter {
	private static final String CACHE_NAME = "extCache";
	
	public void setCacheManager(MemCachedClient cacheClient){
		super.bindCache(cacheClient);
	}
}
