/*
 * Implements CacheSegment by passing put, get and remove, with the key unchanged, to a
 * MemCachedClient handed in through bindCache. bindCache must run before any of these calls.
 */
package com.obrinor.cache.server.memcached;

import com.danga.MemCached.MemCachedClient;
import com.obrinor.cache.server.core.CacheSegment;

import java.util.Map;

public abstract class MemcachedSegmentAdapter implements CacheSegment {
	/**
	 * Stays null until bindCache is called, so put, get or remove before that throws
	 * NullPointerException.
	 */
	protected MemCachedClient cache;
	
	@Override
	public void put(String key, Object obj) {
		cache.set(key, obj);
	}

	@Override
	public void remove(String key) {
		cache.delete(key);
	}

	@Override
	public Object get(String key) {
		return cache.get(key);
	}

	@Override
	public long getMemoryStoreSize() {
		return 0;
	}

	@Override
	public int getDiskStoreSize() {
		return 0;
	}

	@Override
	public void put(String key, Object obj, int aliveSeconds) {
		
	}

	@Override
	public Map<String, Object> getRuningInfo() {
		return null;
	}
	
	public void bindCache(MemCachedClient cache){
		this.cache = cache;
	}
}
