/*
 * Base for cache managers. It holds the CacheSegment that subclasses read and write, gives no-op
 * defaults for the data calls, and takes runtime info and size logging from that segment.
 */
package com.obrinor.cache.server.core;

import com.obrinor.cache.server.sys.SysConfig;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class CacheItemManagerAdapter implements CacheItemManager
{
	private static final Log logger = LogFactory.getLog(CacheItemManagerAdapter.class);
	
	/**
	 * 缓存段 必须要有的成员
	 */
	protected CacheSegment cacheSegment;

	public void init()
	{

	}

	public Object get(String key)
	{
		return null;
	}

	public void put(String key, Object o)
	{

	}

	public void put(String key, Object o, int aliveTime)
	{

	}
	
	public void remove(String key)
	{

	}

	public Map<String, Object> getRuningInfo()
	{
		return cacheSegment.getRuningInfo();
	}

	public void setCacheSegment(CacheSegment cacheSegment)
	{
		this.cacheSegment = cacheSegment;
		// init runs only after the segment is assigned, so an overriding init can use
		// cacheSegment.
		this.init();
	}
	
	/**
	 * 监控该类型的缓存池情况
	 * @param cacheName 如果是基本缓存BASIC 就传"基础"
	 */
	public void monitor(String cacheName)
	{
		if (SysConfig.monitor)
		{
			// The first line reports the memory-store count and the second the disk-store count,
			// under the same wording.
			logger.info("当前" + cacheName + "缓存池的缓存数量为：" + cacheSegment.getMemoryStoreSize());
			logger.info("当前" + cacheName + "缓存池的缓存数量为：" + cacheSegment.getDiskStoreSize());
		}
	}

}
