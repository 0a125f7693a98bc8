package com.obrinor.cache.server.core;

import java.util.Map;

/**
 * Storage for one named cache; managers delegate their key operations here.
 */
public interface CacheSegment
{

	/**
	 * 从缓存段取数据
	 * @param key 
	 * @return
	 */
	public Object get(String key);
	
	/**
	 * 清除缓存段中的缓存
	 * @param key
	 */
	public void remove(String key);
	
	/**
	 * 写入缓存
	 * @param key
	 * @param arg
	 */
	public void put(String key, Object arg);
	
	/**
	 * 写入缓存并指定存活时间
	 * @param key
	 * @param arg
	 * @param aliveTime
	 */
	public void put(String key,Object arg,int aliveTime);


	/**
	 * 获取内存缓存空间大小
	 * @return
	 */
	public long getMemoryStoreSize();
	
	/**
	 * Disk-side counterpart of getMemoryStoreSize, returned as int rather than long.
	 */
	public int getDiskStoreSize();
	
	/**
	 * 返回运行情况
	 * @return
	 */
	public Map<String, Object> getRuningInfo();
}
