/*
 * Holds the two cache type codes and the status entry key, and maps a cache name to its type
 * through the conf/cacheTypeConf bundle.
 */
package com.obrinor.cache.server;

import java.util.ResourceBundle;

/**
 * 定义缓存类型 这里暂时支持基本缓存和扩展缓存
 */
public class CacheItemType {
	/**
	 * 基本缓存类型
	 */
	public static final int BASIC_CACHE = 1;
	/**
	 * 扩展缓存类型
	 */
	public static final int EXT_CACHE = 2;
	/**
	 * 运行情况类型
	 */
	public static final String CACHE_SERVER_GLOBAL_STATUS_KEY = "cache_server_global_status_key";
	
	/**
	 * 缓存池配置
	 */
	private static ResourceBundle resourceBundle  = ResourceBundle.getBundle("conf/cacheTypeConf");
	
	/**
	 * An unknown name throws MissingResourceException, and a non-numeric value throws
	 * NumberFormatException.
	 */
	public static Integer getCacheItemType(String cacheName){
		return new Integer(resourceBundle.getString(cacheName));
	}
}
