/*
 * Contract for reading and setting the cache-refresh flag.
 */
package com.obrinor.cache.server.core;

public interface StatusService
{

	public boolean isInCacheRefresh();
	
	public void setInCacheRefresh(boolean isIn);
}
