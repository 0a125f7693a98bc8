/*
 * Reads and updates the shared CacheServerStatus object kept in the basic cache under
 * CACHE_SERVER_GLOBAL_STATUS_KEY, through the CachePool set by setCachePool.
 */
package com.obrinor.cache.server.core;

import com.obrinor.cache.server.CacheItemType;
import com.obrinor.cache.server.sys.CacheServerStatus;

import org.springframework.stereotype.Component;

/**
 * 服务器状态
 *
 */
@Component("statusService")
public class ServerStatusService implements StatusService
{
	private CachePool cachePool;

	public CachePool getCachePool()
	{
		return cachePool;
	}

	public void setCachePool(CachePool cachePool)
	{
		this.cachePool = cachePool;
	}

	public boolean isInCacheRefresh()
	{
		CacheServerStatus serverStatus = getCacheServerStatus();
		if (serverStatus != null)
		{
			return serverStatus.isInCacheRefresh();
		}

		// An absent status entry counts as not refreshing.
		return false;
	}

	public void setInCacheRefresh(boolean inCacheRefresh)
	{
		CacheServerStatus serverStatus = getCacheServerStatus();
		// Expects the status entry to exist, as seeded by CachePoolAdpter.init; without it
		// serverStatus is null and this line throws NullPointerException.
		serverStatus.setInCacheRefresh(inCacheRefresh);
		// Writes the changed object back so that the cached entry holds the new flag.
		this.setCacheServerStatus(serverStatus);
	}

	public CacheServerStatus getCacheServerStatus()
	{
		return (CacheServerStatus) cachePool.get(CacheItemType.BASIC_CACHE,CacheItemType.CACHE_SERVER_GLOBAL_STATUS_KEY);
	}

	public void setCacheServerStatus(CacheServerStatus serverStatus)
	{
		cachePool.remove(CacheItemType.BASIC_CACHE,CacheItemType.CACHE_SERVER_GLOBAL_STATUS_KEY);
		cachePool.put(CacheItemType.BASIC_CACHE,CacheItemType.CACHE_SERVER_GLOBAL_STATUS_KEY, serverStatus);
	}
}
