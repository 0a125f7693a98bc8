/*
 * Contract for a pool that routes cache calls by an integer type, BASIC_CACHE or EXT_CACHE, plus
 * init and per-type runtime info.
 */
package com.obrinor.cache.server.core;

import java.util.List;
import java.util.Map;

public interface CachePool
{

	 public Object get(int type, String key);

	 public void put(int type, String key, Object o);
	 
	 public void put(int type, String key, Object obj,int aliveTime);
	 
	 public void remove(int type,String key);
	 
	 public void init(Object ehcacheManager);
	 
	 public List<Map<String, Object>> getRuningInfo();
}
