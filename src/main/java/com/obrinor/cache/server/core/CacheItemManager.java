/*
 * Contract for a per-type cache manager: init, keyed reads and writes with an optional lifetime,
 * removal, runtime info and size logging.
 */
package com.obrinor.cache.server.core;

import java.util.Map;

public interface CacheItemManager
{
	
	public void init();
	
	public void put(String key, Object o);
	
	public void put(String key, Object o, int aliveTime);
	
	public void remove(String key);
	
	public Object get(String key);
	
	public Map<String, Object> getRuningInfo();
	
	public void monitor(String cacheName);
}
