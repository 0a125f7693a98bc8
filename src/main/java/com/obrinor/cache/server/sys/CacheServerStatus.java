/*
 * A single process-wide holder for whether the cache is being initialised or refreshed, which item
 * type is being refreshed, and when each began. Callers set and read it through getInstance. Each
 * field is volatile, so a change made by one thread is seen by the others. Checking a flag and
 * then setting it is still two separate steps and is not atomic.
 */
package com.obrinor.cache.server.sys;

import java.io.Serializable;

/**
 * 内部缓存服务主动状态
 * 包括缓存服务器初始化状态，更新状态等；
 * 该状态只限于服务内部，不是依赖状态
 */
@SuppressWarnings("serial")
public class CacheServerStatus implements Serializable {
	
	private volatile boolean inCacheInit = false; //是否处于初始化状态
	
	private volatile boolean inCacheRefresh = false; //是否处于缓存更新状态
	
	/**
	 * Stays 0 until a refresh sets an item type.
	 */
	private volatile int refreshItemType = 0; //更新缓存项类型
	
	private volatile long startRefreshTime = 0; //更新开始时间
	
	private volatile long startInitTime = 0; //初始化开始时间
	
	/**
	 * Created eagerly when the class loads. With the private constructor, getInstance always
	 * returns this one object.
	 */
	private static CacheServerStatus status = new CacheServerStatus();
	
	private CacheServerStatus(){}
	
	public static CacheServerStatus getInstance(){
		return status;
	}
	
	//---setters & getters-----------------------------------------------
	
	public boolean isInCacheRefresh() {
		return inCacheRefresh;
	}

	public void setInCacheRefresh(boolean inCacheRefresh) {
		this.inCacheRefresh = inCacheRefresh;
	}

	public int getRefreshItemType() {
		return refreshItemType;
	}

	public void setRefreshItemType(int refreshItemType) {
		this.refreshItemType = refreshItemType;
	}

	public long getStartRefreshTime() {
		return startRefreshTime;
	}

	public void setStartRefreshTime(long startRefreshTime) {
		this.startRefreshTime = startRefreshTime;
	}

	public boolean isInCacheInit() {
		return inCacheInit;
	}

	public void setInCacheInit(boolean inCacheInit) {
		this.inCacheInit = inCacheInit;
	}

	public long getStartInitTime() {
		return startInitTime;
	}

	public void setStartInitTime(long startInitTime) {
		this.startInitTime = startInitTime;
	}
	
}
