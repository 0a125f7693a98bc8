/*
 * Provider names that SysInitializer compares with SysConfig.cacheProvider to choose which
 * CachePool bean to use.
 */
package com.obrinor.cache.server.sys;

/**
 * 缓存服务器提供类型
 */
public class CacheProviderType {
	public static final String EHCACHE = "ehcache";
	public static final String MEMCACHED = "memcached";
	public static final String OSCACHE = "oscache";
	public static final String JBOSSCACHE = "jbosscache";
}
